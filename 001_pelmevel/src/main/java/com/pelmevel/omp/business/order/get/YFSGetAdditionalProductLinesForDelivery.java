/*
 * Builds an XML reply that lists the product lines on an order which could be tied to one given
 * delivery line. The input OrderLine element is resolved to a stored order line, which is rendered
 * through the API's output template. If that template has an AdditionalOrderLines child, each
 * matching product line is appended under it. A line qualifies when it is in the PROD group, has
 * delivery method DEL and no delivery association yet, passes the status and hold-type rules,
 * shares the delivery line's ship-to, and its item offers a DS service association naming the
 * delivery line's item.
 */
package com.pelmevel.omp.business.order.get;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycm.YCMConstants;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.holdtype.YCPHoldTypeModification;
import com.pelmevel.ycp.wf.server.YSCStatusModification;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSErrors;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFSGetAdditionalProductLinesForDelivery implements YFSErrors,OMPLiterals, YCMConstants, OMPConstants {
private static YFCLogCategory cat = YFCLogCategory.instance(YFSGetAdditionalProductLinesForDelivery.class);
	
	/**
	 * Command-line runner: parses the XML file named by the first argument and prints the result,
	 * committing only if the call returns; the finally block closes the context even when the call
	 * throws.
	 */
	public static void main(String[] args) throws Exception {
		
		YFCDocument document = YFCDocument.parse(new FileReader(args[0]));
		YFSGetAdditionalProductLinesForDelivery dO = new YFSGetAdditionalProductLinesForDelivery();
		YFSContext oEnv = null;
		try
		{
			
			oEnv = new YCPContext("admin", "password");
			YFCDocument outDoc = dO.getAdditionalProductLinesForDelivery(oEnv,document);
			System.out.println(outDoc.getString());
			oEnv.commit();
		}
		finally
		{
			if (oEnv != null)oEnv.close();
		}
	}

	/**
	 * rootNode is expected to be an YFCNode of type OrderLine
	 * <pre>
	 *          Sample input:
	 *          
	 * <OrderLine  OrderNo="" EnterpriseCode="" OrderHeaderKey="" SelectMethod="" PrimeLineNo="" SubLineNo="" DocumentType="" > </OrderLine>
	 *  
	 * Sample Output 
	 * 
	 * <OrderLine>
	 * 		<AdditionalOrderLines>
	 *         <OrderLine  >
	 *                <Item/> 
	 *       	 </OrderLine> 
	 *        </AdditionalOrderLines>
	 *  </OrderLine>
	 *        
	 * </pre>
	 * @param oEnv      The YFSContext object from which the timezone and the locale can be obtained
	 * @param inXMLDoc  which must contain a valid YFCElement root node of type OrderLine
	 * @return          The OrderLine document in the format above, or null if the input has no root node
	 * @throws YFCException 
	 */
	public static YFCDocument getAdditionalProductLinesForDelivery(YFSContext oEnv, YFCDocument inXMLDoc) throws YFCException
	{		
		// Stays null when the document has no root element, so callers must handle a null result.
		YFCDocument outDoc = null;
		YFCElement rootNode = inXMLDoc.getDocumentElement();
		if (rootNode != null)   
			outDoc = processgetAdditionalProductLinesForDelivery(oEnv,rootNode);

		return outDoc;
	}
	
	public static YFCDocument processgetAdditionalProductLinesForDelivery(YFSContext oEnv, YFCElement rootNode) throws YFCException
	{
		cat.beginTimer("YFSOrderDetail.processgetAdditionalProductLinesForDelivery");
		String sWhereClause = "";

		List vBufParams 							= new ArrayList();
		YFCDocument outXMLDoc = YFCDocument.createDocument();		
		outXMLDoc.setLocale(oEnv.getYFCLocale());
		YFS_Order_Line oOrderLine = null;
		// node type 1 is an element node
		if (rootNode.getNodeType() == 1 && YFCCommon.equals(rootNode.getNodeName(),"OrderLine"))
		{
			String sOrderHeaderKey 					= rootNode.getAttribute("OrderHeaderKey");
			String sOrderLineKey 					= rootNode.getAttribute("OrderLineKey");
			// Only when both keys are absent is the header looked up by enterprise code, order
			// number, select method and document type; if just OrderLineKey is given, the header
			// key is passed on empty.
			if (YFCCommon.isVoid(sOrderHeaderKey) && YFCCommon.isVoid(sOrderLineKey))
			{
				YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader(oEnv, rootNode.getAttribute("EnterpriseCode"), rootNode.getAttribute("OrderNo"), null, rootNode.getAttribute("SelectMethod"), rootNode.getAttribute("DocumentType"));
				sOrderHeaderKey = oOrder.getOrder_Header_Key();
			}

			// Finds the line either by header key with prime and sub line numbers, or by the line
			// key.
			oOrderLine                      = YFSSuperOrderManager.getOrderLine(oEnv,sOrderHeaderKey, rootNode.getAttribute("PrimeLineNo"),
																				 rootNode.getAttribute("SubLineNo"), rootNode.getAttribute("OrderLineKey"),
																				 rootNode.getAttribute("SelectMethod"), true);


			if (oOrderLine != null)
			{
				getAdditionalProductLines(oEnv, rootNode, oOrderLine, outXMLDoc);
				cat.endTimer("YFSOrderDetail.processgetAdditionalProductLinesForDelivery");
				return outXMLDoc;				
			}
			// Reached when no line was found; the error echoes the request's own attributes, so
			// OrderHeaderKey here is the input value, not one resolved from the order number.
			YFCException ex = new YFCException("YFS10001");
			ex.setAttribute("OrderLineKey",rootNode.getAttribute("OrderLineKey"));
			ex.setAttribute("EnterpriseCode", rootNode.getAttribute("EnterpriseCode"));
			ex.setAttribute("OrderHeaderKey",rootNode.getAttribute("OrderHeaderKey"));
			ex.setAttribute("PrimeLineNo",rootNode.getAttribute("PrimeLineNo"));
			ex.setAttribute("SubLineNo",rootNode.getAttribute("SubLineNo"));
			throw ex;
		}
		
		// Any root that is not an OrderLine element ends here with YFS10013.
		YFCException ex = new YFCException("YFS10013");
		ex.setAttribute("Expected Root YFCNode","OrderLineDetail");
		ex.setAttribute("Actually received YFCNode",rootNode.getNodeName());
		throw ex;
	}

	private static void getAdditionalProductLines(YFSContext oEnv, YFCElement rootNode, YFS_Order_Line oOrderLine, YFCDocument outXMLDoc)
	{
		YFCElement orderlineNode   = null;
		YFCElement templateRootNode= null;
		// The template is chosen by the order's document type and enterprise, and it decides which
		// attributes and children appear in the output.
		templateRootNode = getTemplateDocumentRootNode(oEnv,rootNode, oOrderLine.getOrder());
		orderlineNode = oOrderLine.getXML(outXMLDoc, templateRootNode);
		if (orderlineNode == null)throw new YFCException("YFS10013","Order Line Node missing");

		// Runs before getLinesToProcess, which reads each line's delivery association list.
		oOrderLine.getOrder().pushProdServAssocToOrderLine(oEnv, true);
		List prodLinesToProcess = getLinesToProcess(oEnv, oOrderLine.getOrder(), oOrderLine);

		// The AdditionalOrderLines container is created only when the template asks for it; it
		// stays empty when no product line matches.
		YFCElement eAdditionalOrderLinesTempElement = templateRootNode.getChildElement("AdditionalOrderLines");
		if (eAdditionalOrderLinesTempElement != null)
		{
			YFCElement eAdditionalOrderLinesElement = orderlineNode.createChild("AdditionalOrderLines");
			for (int j = 0; j < prodLinesToProcess.size(); j++)
			{
				YFS_Order_Line oProdLine = (YFS_Order_Line)prodLinesToProcess.get(j);
				appendOrderLine(oEnv, oProdLine, oOrderLine, eAdditionalOrderLinesTempElement, eAdditionalOrderLinesElement);
			}
		}
		
		// The line element becomes the document root only after its additional lines have been
		// attached.
		outXMLDoc.appendChild(orderlineNode);
		
	}

	private static List getLinesToProcess(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oDelLine)
	{
		List lstLines = new ArrayList();
		// The conditions short-circuit in order, so the rule checks and the ship-to filling run
		// only for PROD lines with method DEL and no existing association.
		for (Iterator i = oOrder.getOrderLineList().iterator(); i.hasNext();)
		{
			YFS_Order_Line oLine = (YFS_Order_Line)i.next();
			if (YFCCommon.equals(oLine.getItem_Group_Code(), "PROD") &&
					YFCCommon.equals(oLine.getDelivery_Method(),"DEL") &&
					oLine.getDeliveryLineAssociationList().size() == 0 &&
					canAssociateDSLine(oEnv, oOrder, oLine) &&
					doShipToMatch(oEnv, oOrder, oLine, oDelLine))
			{
				lstLines.add(oLine);
			}
		}
		return lstLines;
	}

	private static boolean doShipToMatch(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine, YFS_Order_Line oDelLine)
	{
		// Both lines get a ship-to filled in first, because a line may carry only a receiving node
		// or rely on the order's address.
		fillLineShipTo(oEnv, oOrder, oLine);
		fillLineShipTo(oEnv, oOrder, oDelLine);
		// If either side still has no ship-to, the line is treated as a match; otherwise the
		// person info keys must be equal, e.g. keys A and A give true, A and B give false.
		if (oLine.getPersonInfoShipTo() == null || oDelLine.getPersonInfoShipTo() == null)return true;
		if (oLine.getPersonInfoShipTo() == null || oDelLine.getPersonInfoShipTo() == null ||
			!YFCCommon.equals(oLine.getPersonInfoShipTo().getPerson_Info_Key(), oDelLine.getPersonInfoShipTo().getPerson_Info_Key()))return false;

		return true;
	}
	
	private static boolean canAssociateDSLine(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine)
	{
		// The single modification type PROD_CHECK_FOR_DS_PROD_ASSC is checked twice under
		// ORDER_FULFILLMENT: first against the line's statuses with the order's override flag,
		// then against its effective hold types.
		Collection localSet=new HashSet();
		localSet.add("PROD_CHECK_FOR_DS_PROD_ASSC");
		Map colDisAllowedModTypes= YSCStatusModification.areModificationsValid
		(
			oEnv,localSet,"ORDER_LINE",oOrder.getEnterprise_Key(),
			oOrder.getDocument_Type(),"ORDER_FULFILLMENT",oLine.getStatusCollection(),oOrder.getBooleanOverrideFlag()
		);

		// A non-empty map means the modification is disallowed, so the line is rejected at once
		// and the hold check is skipped.
		if(colDisAllowedModTypes.size()>0)
			return false;
		
		List holdTypeList = YFSOrderHoldTypeUtils.getEffectiveHoldTypeList(oOrder, oLine);

		Map disallowedMods=YCPHoldTypeModification.areModificationsAllowed
		(
			oEnv, localSet,"ORDER_LINE",oOrder.getEnterprise_Key(),
			oOrder.getDocument_Type(),"ORDER_FULFILLMENT",holdTypeList
		);

		if(disallowedMods.size()>0)
			return false;

		return true;
	}
	
	private static void fillLineShipTo(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine)
	{
		// A line that already has a ship-to key is left untouched.
		if (!YFCCommon.isVoid(oLine.getShip_To_Key())) return;
		if (oLine.getPersonInfoShipTo() == null)
		{
			if (!YFCCommon.isVoid(oLine.getReceiving_Node()))
			{
				// With a receiving node, the node's address, adapted to the line's table, becomes
				// the line's ship-to, and both the key and the person info are set on the
				// in-memory line.
				YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv,oLine.getReceiving_Node());
				if (oNode != null)
				{
					YFS_Person_Info piForLine = YSCFactory.getInstance().getUpdatedPersonInfo(oEnv, oNode.getShipNodePersonInfo(), oLine.getTableName());
					
					if(piForLine != null)
					{
						oLine.setShip_To_Key(piForLine.getPerson_Info_Key());
						oLine.setPersonInfoShipTo(piForLine);
					}
				}
			}
			else if (oOrder.getPersonInfoShipTo() != null)
				oLine.setPersonInfoShipTo(oOrder.getPersonInfoShipTo());
		}
	}
	private static void appendOrderLine(YFSContext oEnv, YFS_Order_Line oProdLine, YFS_Order_Line oDelLine, YFCElement eAdditionalOrderLinesTempElement, YFCElement eAdditionalOrderLinesElement)
	{
		YFCElement eAdditionalOrderLineTempElement = eAdditionalOrderLinesTempElement.getChildElement("OrderLine");
		// Without an OrderLine template child nothing is appended for this product line.
		if (eAdditionalOrderLineTempElement != null)
		{
			YFS_Item oProdItem = oProdLine.getItemDetails(true);
			YFS_Item oDelItem = oDelLine.getItemDetails(true);
			// Both items must resolve with a non-empty item ID before the service associations are
			// compared.
			if (oProdItem != null && !YFCCommon.isVoid(oProdItem.getItem_Id()) && 
				oDelItem != null && !YFCCommon.isVoid(oDelItem.getItem_Id()))
			{
				List oServAssocs = oProdItem.getPossibleServiceAssociations(oEnv, "DS");
				boolean bFoundMatch = false;
				// Stops at the first DS service association whose service item equals the delivery
				// line's item.
				for (int k = 0; k < oServAssocs.size(); k++)
				{
					YFS_Item_Service_Assoc oItemServAssoc = (YFS_Item_Service_Assoc)oServAssocs.get(k);
					YFS_Item oServItem = oItemServAssoc.getService_Item();
					
					if (isItemsMatch(oEnv, oServItem, oDelItem))
					{
						bFoundMatch = true;
						break;
					}
				}
				if (bFoundMatch)
				{
					YFCElement eOrderLineItemTempElement = eAdditionalOrderLineTempElement.getChildElement("Item");
					YFCElement eOrderLineItemElement = null;
					if (eOrderLineItemTempElement != null)
					{
						// The Item template is detached so that the line's getXML does not render
						// it, and the item is rendered on its own from the product item.
						eAdditionalOrderLineTempElement.removeChild(eOrderLineItemTempElement);
						eOrderLineItemElement = oProdItem.getXML(eAdditionalOrderLinesElement.getOwnerDocument(), eOrderLineItemTempElement);
					}
					
					YFCElement eOrderLineElement = oProdLine.getXML(eAdditionalOrderLinesElement.getOwnerDocument(), eAdditionalOrderLineTempElement);
					
					if (eOrderLineItemElement != null)
					{
						// Reattaching the Item template restores the shared template element,
						// because the same element is reused for the next product line in the
						// caller's loop; the separately rendered item is then added to the line.
						eAdditionalOrderLineTempElement.appendChild(eOrderLineItemTempElement);
						eOrderLineElement.appendChild(eOrderLineItemElement);
					}	
					
					eAdditionalOrderLinesElement.appendChild(eOrderLineElement);
				}
			}
		}

	}

	private static boolean isItemsMatch(YFSContext oEnv, YFS_Item oServItem, YFS_Item oDelItem)
	{
		// Matching relies entirely on YFS_Item.equals.
		return oServItem.equals(oDelItem);
	}

	private static YFCElement getTemplateDocumentRootNode(YFSContext oEnv, YFCElement rootNode, YFS_Order_Header oOrderHeader)
	{	String docType			= oOrderHeader.getDocument_Type();
		String sAPIName 		= "getAdditionalProductLinesForDelivery";

		Map bufParams 			= new HashMap();
		// The EnterpriseCode parameter is filled with the order's enterprise key.
		bufParams.put("DocumentType", docType);
		bufParams.put("EnterpriseCode", oOrderHeader.getEnterprise_Key());
		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getAPITemplate(oEnv, sAPIName, rootNode.getOwnerDocument(), bufParams);

		// A missing template raises YFS10379 naming the API, so no output is built without one.
		if (sInTemplateXML == null)
			throw new YFCException("YFS10379", sAPIName);
		YFCElement templateRootNode = sInTemplateXML.getDocumentElement();				
		return templateRootNode;
	}

	
}
