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

public class YFSCopyOrder implements YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, YFSDatabaseTypes 
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSCopyOrder.class);

	/**
	 * this method is used to merge order header elements
	 * @param srcHeader (source element)
	 * @param destnOrderNode (Destination element)
	 * @param oCopyFromOrder order being copied from
	 */
	public static void mergeXMLs(YFCElement srcHeader, YFCElement destnOrderNode, YFS_Order_Header oCopyFromOrder)
	{
		// Merge order header elements
		mergeElement(srcHeader, destnOrderNode);
		// Each list merge appends the incoming child elements after any that the header already
		// holds, so existing entries are kept and are never deduplicated.
		mergeList(srcHeader, destnOrderNode.getChildElement("SpecialServices"), "SpecialServices", "SpecialService");
		mergeList(srcHeader, destnOrderNode.getChildElement("OrderLines"), "OrderLines", "OrderLine");
		mergeList(srcHeader, destnOrderNode.getChildElement("Instructions"), "Instructions", "Instruction");
		// Replace the following elements if they are present in the input
		replaceElement(srcHeader, destnOrderNode.getChildElement("PersonInfoShipTo"), "PersonInfoShipTo");
		replaceElement(srcHeader, destnOrderNode.getChildElement("PersonInfoBillTo"), "PersonInfoBillTo");
		replaceElement(srcHeader, destnOrderNode.getChildElement("PersonInfoContact"), "PersonInfoContact");
		replaceElement(srcHeader, destnOrderNode.getChildElement("PersonInfoMarkFor"), "PersonInfoMarkFor");
		replaceElement(srcHeader, destnOrderNode.getChildElement("PersonInfoSoldTo"), "PersonInfoSoldTo");

		// Merge the following elements if they are present in the input
		mergeList(srcHeader, destnOrderNode.getChildElement("AdditionalAddresses"), "AdditionalAddresses","AdditionalAddress");
		mergeList(srcHeader, destnOrderNode.getChildElement("AnswerSets"), "AnswerSets", "AnswerSet");
		// Names are crossed here: destnPriceInfo is read from srcHeader, the element being
		// written, and inPriceInfo from destnOrderNode, the element supplying values.
		YFCElement destnPriceInfo	= srcHeader.getChildElement("PriceInfo");
		YFCElement inPriceInfo 	= destnOrderNode.getChildElement("PriceInfo");
		// When the header has no PriceInfo yet, the input block is imported whole; otherwise only
		// its attributes and Extn attributes are copied across.
		if(destnPriceInfo==null && inPriceInfo !=null){
			srcHeader.importNode(inPriceInfo);
		}else{
			mergeElement(destnPriceInfo, inPriceInfo);
		}
		mergeList(srcHeader, destnOrderNode.getChildElement("HeaderCharges"), "HeaderCharges", "HeaderCharge");
		mergeList(srcHeader, destnOrderNode.getChildElement("References"), "References", "Reference");
		// HeaderTaxes is replaced rather than merged, so tax entries that appear only on the
		// header are dropped when the input carries any HeaderTaxes.
		replaceElement(srcHeader, destnOrderNode.getChildElement("HeaderTaxes"), "HeaderTaxes");
		mergeList(srcHeader, destnOrderNode.getChildElement("PaymentMethods"), "PaymentMethods", "PaymentMethod");
		mergeList(srcHeader, destnOrderNode.getChildElement("ProductServiceAssocs"), "ProductServiceAssocs", "ProductServiceAssoc");
		mergeList(srcHeader, destnOrderNode.getChildElement("OrderLineRelationships"), "OrderLineRelationships", "OrderLineRelationship");
		mergeList(srcHeader, destnOrderNode.getChildElement("Notes"), "Notes", "Note");
		mergeList(srcHeader, destnOrderNode.getChildElement("OrderDates"), "OrderDates", "OrderDate");
		mergeList(srcHeader, destnOrderNode.getChildElement("OrderHoldTypes"), "OrderHoldTypes", "OrderHoldType");
		mergeList(srcHeader, destnOrderNode.getChildElement("Promotions"), "Promotions", "Promotion");
		mergeList(srcHeader, destnOrderNode.getChildElement("Awards"), "Awards", "Award");
		mergeList(srcHeader, destnOrderNode.getChildElement("OrderTags"), "OrderTags", "OrderTag");
		replaceElement(srcHeader, destnOrderNode.getChildElement("Opportunity"), "Opportunity");
		
		/*
		 * Carry a changed header DepartmentCode over to the order lines
		 * that still hold the old header value.
		 */
		synchAttributesFromOrderHeaderToOrderLines(srcHeader, oCopyFromOrder, "DepartmentCode");		
	}

	/**
	 * Copies the attributes of the source element and of its Extn child onto the destination element
	 * @param dest
	 * @param source
	 */
	private static void mergeElement(YFCElement dest, YFCElement source)
	{
		if (source == null){ return; } // nothing to merge

		// Every attribute of the source overwrites the destination's attribute of the same name,
		// while attributes found only on the destination stay.
		Map		attributes	= source.getAttributes(true);
		dest.setAttributes(attributes);
		YFCElement srcExtnElem = source.getChildElement("Extn");
		if(srcExtnElem != null){
			// The true argument creates the Extn child on dest when it has none, so source Extn
			// attributes always have a place to land.
			YFCElement destExtnElem = dest.getChildElement("Extn", true);
			Map extnAttributes = srcExtnElem.getAttributes(true);
			destExtnElem.setAttributes(extnAttributes);
		}

	}

	/**
	 * Given the parent node and node to replace, this method checks if input contains that element
	 * and if so, it replaces that element under the parent node 
	 * with the element from the input.
	 * @param destnNode
	 * @param inNode
	 * @param sName
	 */
	private static void replaceElement(YFCElement destnNode, YFCElement inNode, String sName)
	{
		// A null inNode leaves the destination untouched, so an element absent from the input
		// never clears the existing one.
		if (inNode != null){ // if input contains this element, replace it with the complete node from the input
			YFCElement oldNode = destnNode.getChildElement(sName);
			if (oldNode != null){
				destnNode.removeChild(oldNode);
			}
			destnNode.importNode(inNode);
		}
	}

	/**
	 * This method performs a merge operation on all nodes from the input, one by one
	 * if a list of the same name already exists, the incoming element is just appended to 
	 * that list. If that list does not already exist, the list is created, too.
	 * @param destnNode
	 * @param inList
	 * @param sListname
	 * @param sNodeName
	 */
	private static void mergeList(YFCElement destnNode, YFCElement inList, String sListname, String sNodeName)
	{
		YFCNodeList inNodeList = null;
		if (inList != null){
			inNodeList = inList.getElementsByTagName(sNodeName);
		}
		// An absent list, or one with no matching child elements, adds nothing, so no empty list
		// wrapper is created.
		if (inNodeList != null && inNodeList.getLength() > 0){
			YFCElement destnList = destnNode.getChildElement(sListname);
			
			if (destnList == null){
				// The new list is created in destnNode's own document, which lets it be appended
				// under destnNode further down.
				YFCDocument destnDoc = (YFCDocument) destnNode.getOwnerDocument();
				destnList = destnDoc.createElement(sListname);
			}
			for (int i = 0; i < inNodeList.getLength(); i++){
				YFCElement inNode = (YFCElement) (inNodeList.item(i));
				
				destnList.importNode(inNode);
			}
			// The list is appended even when it was already a child of destnNode; the merged
			// entries are added before that append.
			destnNode.appendChild(destnList);
		}
	}
	
	
	
	/**
	 * If the value of the given attribute at Order header level in the input differs
	 * from the value on the copied order, every order line in the input that still
	 * holds the copied order's value is updated to the input header's value.
	 * 
	 * @param srcRoot Contains input Order XML 
	 * @param copyFromOrder Object representation of the order being copied from 
	 * @param sAttributeName Name of the attribute to be updated at Order Lines Level
	 */
	private static void synchAttributesFromOrderHeaderToOrderLines(YFCElement srcRoot, YFS_Order_Header copyFromOrder, String sAttributeName) {
	    	// All four checks must pass: the copied order has a value, the input header carries a
	    	// non-empty value, and the two differ. A missing or blank input value leaves every
	    	// line as it is.
	    	if( !YFCCommon.isVoid( copyFromOrder.getAttrForXMLName( sAttributeName ) ) && 
	    		srcRoot.hasAttribute(sAttributeName) && 
	    		!YFCCommon.isVoid(srcRoot.getAttribute(sAttributeName)) && 
	    		!YFCCommon.equals(copyFromOrder.getAttrForXMLName( sAttributeName ), srcRoot.getAttribute(sAttributeName))		
	    	)
	        {
	           
                    String sAttribute = (String) copyFromOrder.getAttrForXMLName( sAttributeName );
                    String sAttributeFromInputXML = srcRoot.getAttribute(sAttributeName);
                    YFCElement orderLinesElement = srcRoot.getChildElement( "OrderLines" );
                    if (orderLinesElement == null)
                    {
                        // no order lines to update
                        return;
                    }
                    YFCNodeList colOrderLine = orderLinesElement.getElementsByTagName( "OrderLine" );
                    for(int i=0; i < colOrderLine.getLength(); i++)
                    {
                        YFCElement orderLineElement = (YFCElement)(colOrderLine.item(i));
                        // Only lines that still hold the copied order's old value are changed. A
                        // line that has no such attribute, or that holds some other value, is
                        // taken as set on purpose and is left alone.
                        if( orderLineElement.hasAttribute(sAttributeName) && 
                            YFCCommon.equals(orderLineElement.getAttribute(sAttributeName), sAttribute)
                        )            
                        {
                        	orderLineElement.setAttribute(sAttributeName, sAttributeFromInputXML);
                        }
                    }
	    	}

	}
}
