package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSErrors;

import java.io.FileReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*******************************************************************************
 * This class is use to add a new line to existing order.
 ******************************************************************************/
public class YFSAddLineToOrder implements YFSAPILiterals, YFSErrors {
	private static YFCLogCategory cat = YFCLogCategory
	.instance(YFSAddLineToOrder.class);
	
	/***************************************************************************
	 * This is the main method.
	 * 
	 * @throws Exception
	 **************************************************************************/

	public static void main(String args[]) throws Exception {
		// args[0] is the path of the input XML file.
		YFCDocument document = YFCDocument.parse(new FileReader(args[0]));
		YFSAddLineToOrder addLineToOrder = new YFSAddLineToOrder();
		YFSContext ctx = null;
		try
		{
			// Work is committed only after the API returns and the output is printed. An exception
			// skips the commit, and the context is closed either way.
			ctx = new YCPContext("admin", "password");
			YFCDocument outDoc = addLineToOrder(ctx, document);
			System.out.println(outDoc.getString());
            ctx.commit();
		}
		finally
		{
			// This check is needed because the context constructor itself may throw, leaving ctx
			// null.
			if(ctx != null)
			ctx.close();
		}
	}

	/***************************************************************************
	 * This is the API method.
	 * 
	 * @throws YFCException
	 **************************************************************************/

	public static YFCDocument addLineToOrder(YFSContext oEnv, YFCDocument inDoc) throws YFCException{
		YFCElement inRoot = inDoc.getDocumentElement();
		
		// Check if input document is valid
		if ( inRoot == null )
		{
			// An input with no document element is rejected with the same code as a wrong root.
			YFCException yex = new YFCException("YFS10013");
			throw yex;
		}

		// Root must be an OrderLine element (node type 1)
		if ( inRoot.getNodeType() != 1 ||
			 !YFCCommon.equals(inRoot.getNodeName(), "OrderLine") )
		{
			YFCException yex = new YFCException("YFS10013");
			yex.setAttribute("Expected Root Node", "OrderLine");
			yex.setAttribute("Actually received Node", inRoot.getNodeName());
			throw yex;
		}
    	// Default TransactionalLineId to "1" before the line is copied, so the copied line, the
    	// ChildLine or ParentLine built by setOrderLineAttr, and the counterpart line built in
    	// loadProductServiceAssocsXML all carry the same id for the new line.
    	if ( YFCCommon.isVoid(inRoot.getAttribute("TransactionalLineId"))){
            inRoot.setAttribute("TransactionalLineId", "1");
        }
		// create the temp input doc from input document.
		YFCDocument newInDoc = createActualInDoc(inRoot);
		YFCElement root = newInDoc.getDocumentElement();
		// Remove the blank key attributes received from api call.
		removeNullFields(root);
		
		// read Order depending on one of the attribute is not null.
		YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader(oEnv,
				root.getAttribute("EnterpriseCode"),
				root.getAttribute("OrderNo"),
				root.getAttribute("OrderHeaderKey"),
				root.getAttribute("SelectMethod"),
				root.getAttribute("DocumentType"));
		
		// This is the same element as root, so the ReservationMandatory setting below is seen by
		// readXML.
		YFCElement rootNode = root;
		
		// Complete the product service assoc elements with the order header key
		// and the new line
		loadProductServiceAssocsXML(oEnv, oOrder, root, inRoot);
		
		// set reservation mandatory attribute to N
		root.setAttribute("ReservationMandatory" ,"N");
		
		// Load the YFS_Order_Header object with the values from the Order XML.
		oOrder.readXML(rootNode);
		
		// Get the new order line and check that it is really being added
		YFS_Order_Line oOrderLine = validateNewLine(oEnv, oOrder, inRoot);

		// Call ManageOrder to add line to order.
		YFSManageOrder moOrder = new YFSManageOrder();
		// The call is static, so moOrder is not used by it.
		YFSManageOrder.processManageOrder(oEnv, oOrder);
		
		// Call OMP default implementation for invoice events
		OMPFactory.getInstance().getInvoiceManager().handlePrecreatedInvoices(oEnv, oOrder);
		
		// create the output doc and fetch the output template of the API.
		YFCDocument outDoc = YFCDocument.createDocument();
		outDoc.setLocale(oEnv.getYFCLocale());
		YFCElement templateRootNode = null;
		// The template is chosen by the order's document type and enterprise, and is read only
		// after the order is processed.
		templateRootNode = getTemplateDocumentRootNode(oEnv, root, oOrder);

		// call order line getLinePriceData to refresh the cached LinePriceData
		// element
		oOrderLine.getLinePriceData(oEnv, false);
		YFCElement orderLineNode = oOrderLine.getXML(
				outDoc, templateRootNode);
		outDoc.appendChild(orderLineNode);
		return outDoc;
		
	}

	/**
	 * This builds an Order document from the OrderLine input. Header-level attributes are copied
	 * to the Order root, and the line itself is nested under OrderLines. Associations and
	 * relationships are reshaped into order-level ProductServiceAssocs and OrderLineRelationships.
	 */
	private static YFCDocument createActualInDoc(YFCElement inRoot) {
		// Populating header fields
		YFCDocument inDoc= YFCDocument.createDocument("Order");
		YFCElement rootNode=inDoc.getDocumentElement();
	
		// Attributes are copied as given, including blank ones, and removeNullFields clears the
		// blank keys afterwards.
		rootNode.setAttribute("OrderHeaderKey", inRoot.getAttribute("OrderHeaderKey"));
		rootNode.setAttribute("EnterpriseCode", inRoot.getAttribute("EnterpriseCode"));
		rootNode.setAttribute("OrderNo", inRoot.getAttribute("OrderNo"));
		rootNode.setAttribute("SelectMethod", inRoot.getAttribute("SelectMethod"));
		rootNode.setAttribute("DocumentType", inRoot.getAttribute("DocumentType"));
		rootNode.setAttribute("Override", inRoot.getAttribute("Override"));
		rootNode.setAttribute("SkipBOMValidations", inRoot.getAttribute("SkipBOMValidations"));
		rootNode.setAttribute("ModificationReasonCode", inRoot.getAttribute("ModificationReasonCode"));
		rootNode.setAttribute("ModificationReasonText", inRoot.getAttribute("ModificationReasonText"));
		rootNode.setAttribute("ModificationReference1", inRoot.getAttribute("ModificationReference1"));
		rootNode.setAttribute("ModificationReference2", inRoot.getAttribute("ModificationReference2"));
		rootNode.setAttribute("ModificationReference3", inRoot.getAttribute("ModificationReference3"));
		rootNode.setAttribute("ModificationReference4", inRoot.getAttribute("ModificationReference4"));
		
		// Create lines node for orderline attribute
		YFCElement eOrderLines = rootNode.createChild("OrderLines");
		rootNode.appendChild(eOrderLines);
		
		// This is a deep copy into the new document. Association and relationship elements are
		// later removed from this copy, so inRoot keeps them.
		YFCElement eOrderLine=inDoc.importNode(inRoot,true);
		eOrderLines.appendChild(eOrderLine);
		// Check whether the line has product, service or delivery associations
		if (hasAssociations(eOrderLine))
		{
			YFCElement eProdServAssocsNode = null;	
			
			// Set the Product Assoc and Delivery assoc as ProductServiceAssoc  
			YFCElement eProdServAssocs = eOrderLine.getChildElement("ProductAssociations");
			
			// Process ProductAssociations
			if (eProdServAssocs != null)
			{
				// Create BOM element placeholder in Order XML only if BOM element exists in NewOrder XML
				if (eProdServAssocsNode == null)
				{
					eOrderLine.removeChild(eProdServAssocs);
					eProdServAssocsNode = rootNode.createChild("ProductServiceAssocs");
					rootNode.appendChild(eProdServAssocsNode);
				}

				for (Iterator i = eProdServAssocs.getChildren(); i.hasNext();)
				{
				    YFCElement eProdServAssoc = (YFCElement) i.next();
				    // Only ProductAssociation children are converted, and any other child is
				    // ignored.
				    if (eProdServAssoc.getTagName().equals("ProductAssociation"))
					{
						YFCElement eProdServAssocNode = eProdServAssocsNode.createChild("ProductServiceAssoc");
						eProdServAssocsNode.appendChild(eProdServAssocNode);

						// Set Action attribute for productservice assoc element in YFS_Order XML
						eProdServAssocNode.setAttribute("Action", eProdServAssoc.getAttribute("Action"));

						// Set ProductLine element for productservice assoc element in YFS_Order XML
						YFCElement eItemNode = eProdServAssoc.getChildElement("ProductLine");
						// The ProductLine identifies the existing line on the other side of the
						// association.
						YFCElement eProductLine = inDoc.importNode(eItemNode,true);
						eProdServAssocNode.appendChild(eProductLine);
					}
				}
			}

			// Process ServiceAssociations
			eProdServAssocs = eOrderLine.getChildElement("ServiceAssociations");
			if (eProdServAssocs != null)
			{
				eOrderLine.removeChild(eProdServAssocs);
				// Create BOM element placeholder in Order XML only if BOM element exists in NewOrder XML
				if (eProdServAssocsNode == null)
				{
					eProdServAssocsNode = rootNode.createChild("ProductServiceAssocs");
					rootNode.appendChild(eProdServAssocsNode);
				}

				for (Iterator i = eProdServAssocs.getChildren(); i.hasNext();)
				{
				    YFCElement eProdServAssoc = (YFCElement) i.next();
				    // Only ServiceAssociation children are converted, and each carries a
				    // ServiceLine.
				    if (eProdServAssoc.getTagName().equals("ServiceAssociation"))
					{
						YFCElement eProdServAssocNode = eProdServAssocsNode.createChild("ProductServiceAssoc");
						eProdServAssocsNode.appendChild(eProdServAssocNode);

						// Set Action attribute for productservice assoc element in YFS_Order XML
						eProdServAssocNode.setAttribute("Action", eProdServAssoc.getAttribute("Action"));

						// Set ServiceLine element for productservice assoc element in YFS_Order XML
						YFCElement eItemNode = eProdServAssoc.getChildElement("ServiceLine");
						YFCElement eProductLine = inDoc.importNode(eItemNode,true);
						eProdServAssocNode.appendChild(eProductLine);
					}
				}
			}
			
			// Process DeliveryAssociations
			eProdServAssocs = eOrderLine.getChildElement("DeliveryAssociations");
			if (eProdServAssocs != null)
			{
				eOrderLine.removeChild(eProdServAssocs);
				// Create BOM element placeholder in Order XML only if BOM element exists in NewOrder XML
				if (eProdServAssocsNode == null)
				{
					eProdServAssocsNode = rootNode.createChild("ProductServiceAssocs");
					rootNode.appendChild(eProdServAssocsNode);
				}

				for (Iterator i = eProdServAssocs.getChildren(); i.hasNext();)
				{
				    YFCElement eProdServAssoc = (YFCElement) i.next();
				    // DeliveryAssociation children also carry a ServiceLine, so they are shaped
				    // the same way as service associations.
				    if (eProdServAssoc.getTagName().equals("DeliveryAssociation"))
					{
						YFCElement eProdServAssocNode = eProdServAssocsNode.createChild("ProductServiceAssoc");
						eProdServAssocsNode.appendChild(eProdServAssocNode);

						// Set Action attribute for productservice assoc element in YFS_Order XML
						eProdServAssocNode.setAttribute("Action", eProdServAssoc.getAttribute("Action"));

						// Set ServiceLine element for productservice assoc element in YFS_Order XML
						YFCElement eItemNode = eProdServAssoc.getChildElement("ServiceLine");
						YFCElement eProductLine = inDoc.importNode(eItemNode,true);
						eProdServAssocNode.appendChild(eProductLine);
					}
				}
			}
		}		// OrderLine has Relationships
		if (hasOrderLineRelationships(eOrderLine))
		{
			YFCElement eOrderRelsNode = null;
			
			YFCElement eRelationships = eOrderLine.getChildElement("ParentOrderLineRelationships");
			
			// Process ParentOrderLineRelationships
			if (eRelationships != null)
			{
				// The relationships are moved off the line copy and rebuilt as
				// OrderLineRelationships under the Order root.
				eOrderLine.removeChild(eRelationships);
				
				if (eOrderRelsNode == null)
				{
					eOrderRelsNode = rootNode.createChild("OrderLineRelationships");
					rootNode.appendChild(eOrderRelsNode);
				}

				for (Iterator i = eRelationships.getChildren(); i.hasNext();)
				{
				    YFCElement eOrderLineRel = (YFCElement) i.next();
				    // Only OrderLineRelationship children are converted. Operation and
				    // RelationshipType are copied, and the supplied ParentLine names the existing
				    // line.
				    if (eOrderLineRel.getTagName().equals("OrderLineRelationship"))
					{
						YFCElement eOrderRelNode = eOrderRelsNode.createChild("OrderLineRelationship");
						eOrderRelsNode.appendChild(eOrderRelNode);

						// Set Operation attribute for order relationship in YFS_Order XML
						eOrderRelNode.setAttribute("Operation", eOrderLineRel.getAttribute("Operation"));

						// Set RelationshipType attribute for order relationship in YFS_Order XML
						eOrderRelNode.setAttribute("RelationshipType", eOrderLineRel.getAttribute("RelationshipType"));

						// Set ParentLine element for order relationship in YFS_Order XML
						YFCElement eItemNode = eOrderLineRel.getChildElement("ParentLine");
						YFCElement eParentLine = inDoc.importNode(eItemNode,true);
						eOrderRelNode.appendChild(eParentLine);

						// The new line is the child line; copy its identifying attributes

						YFCElement eChildElement = eOrderRelNode.createChild("ChildLine");
						// The new line is identified only by the attributes it was sent with, such
						// as PrimeLineNo, SubLineNo, TransactionalLineId and OrderLineKey.
						setOrderLineAttr(eOrderLine, eChildElement);
					}
				}
			}

			// Process ChildOrderLineRelationships
			eRelationships = eOrderLine.getChildElement("ChildOrderLineRelationships");
			if (eRelationships != null)
			{
				eOrderLine.removeChild(eRelationships);
				
				if (eOrderRelsNode == null)
				{
					eOrderRelsNode = rootNode.createChild("OrderLineRelationships");
					rootNode.appendChild(eOrderRelsNode);
				}

				for (Iterator i = eRelationships.getChildren(); i.hasNext();)
				{
				    YFCElement eOrderLineRel = (YFCElement) i.next();
				    if (eOrderLineRel.getTagName().equals("OrderLineRelationship"))
					{
						YFCElement eOrderRelNode = eOrderRelsNode.createChild("OrderLineRelationship");
						eOrderRelsNode.appendChild(eOrderRelNode);

						// Set Operation attribute for order relationship in YFS_Order XML
						eOrderRelNode.setAttribute("Operation", eOrderLineRel.getAttribute("Operation"));

						// Set RelationshipType attribute for order relationship in YFS_Order XML
						eOrderRelNode.setAttribute("RelationshipType", eOrderLineRel.getAttribute("RelationshipType"));

						// Set ChildLine element for order relationship in YFS_Order XML
						YFCElement eItemNode = eOrderLineRel.getChildElement("ChildLine");
						YFCElement eProductLine = inDoc.importNode(eItemNode,true);
						eOrderRelNode.appendChild(eProductLine);

						// The new line is the parent line; copy its identifying attributes
						YFCElement eParentElement = eOrderRelNode.createChild("ParentLine");
						// This is the mirror of the parent case. The supplied ChildLine is copied,
						// and the new line fills the ParentLine.
						setOrderLineAttr(eOrderLine, eParentElement);
					}
				}
			}
		}
		
		return inDoc;
	}

	/***************************************************************************
	 * This method copies the line numbers, transactional line id and
	 * order line key of the order line to the given element.
	 **************************************************************************/

	
	private static void setOrderLineAttr(YFCElement eOrderLine,
			YFCElement eElement) {
		// Void values are skipped so the relationship element never carries a blank identifier.
		if (!YFCCommon.isVoid(eOrderLine.getAttribute("PrimeLineNo"))) 
		{
		    eElement.setAttribute("PrimeLineNo", eOrderLine.getAttribute("PrimeLineNo"));
		}
		if (!YFCCommon.isVoid(eOrderLine.getAttribute("SubLineNo"))) 
		{
		    eElement.setAttribute("SubLineNo", eOrderLine.getAttribute("SubLineNo"));
		}
		if (!YFCCommon.isVoid(eOrderLine.getAttribute("TransactionalLineId"))) 
		{
			eElement.setAttribute("TransactionalLineId",
					eOrderLine.getAttribute("TransactionalLineId"));
		}
		if (!YFCCommon.isVoid(eOrderLine.getAttribute("OrderLineKey")))
		{
				eElement.setAttribute("OrderLineKey", eOrderLine.getAttribute("OrderLineKey"));
	    }

	}

	/***************************************************************************
	 * This method is to check if orderline has relationship.
	 **************************************************************************/

	private static boolean hasOrderLineRelationships(YFCElement eOrderLine)
	{
	
		if (eOrderLine.getChildElement("ParentOrderLineRelationships") != null)
		{
			return true;
		}

		if (eOrderLine.getChildElement("ChildOrderLineRelationships") != null)
		{
			return true;
		}
		return false;
	
	}
	
	/**************************************************************************
	 * This method is used to check if OrderLine has any product, service or
	 * delivery associations
	 * 
	 * param eOrderLine
	 * returns true if order line has associations.
	 *************************************************************************/
	private static boolean hasAssociations(YFCElement eOrderLine)
	{
		
		if (eOrderLine.getChildElement("ProductAssociations") != null)
		{
			return true;
		}

		if (eOrderLine.getChildElement("ServiceAssociations") != null)
		{
			return true;
		}

		if (eOrderLine.getChildElement("DeliveryAssociations") != null)
		{
			return true;
		}

		return false;
	}
	
	/**************************************************************************
	 * This method is used to remove the blank key and line number attributes
	 * of the root element
	 *************************************************************************/

	private static void removeNullFields(YFCElement root) {
		// Blank keys and line numbers are removed so an empty string is not used as a value when
		// reading the order. The hasAttribute check leaves attributes that are absent alone.
		if (root.hasAttribute("OrderLineKey")
				&& YFCCommon.isVoid(root.getAttribute("OrderLineKey"))) 
		{
			root.removeAttribute("OrderLineKey");
		}

		if (root.hasAttribute("OrderHeaderKey")
				&& YFCCommon.isVoid(root.getAttribute("OrderHeaderKey"))) 
		{
			root.removeAttribute("OrderHeaderKey");
		}
		if (root.hasAttribute("OrderNo")
				&& YFCCommon.isVoid(root.getAttribute("OrderNo"))) 
		{
			root.removeAttribute("OrderNo");
		}
		if (root.hasAttribute("EnterpriseCode")
				&& YFCCommon.isVoid(root.getAttribute("EnterpriseCode"))) 
		{
			root.removeAttribute("EnterpriseCode");
		}
		if (root.hasAttribute("PrimeLineNo")
				&& YFCCommon.isVoid(root.getAttribute("PrimeLineNo"))) 
		{
			root.removeAttribute("PrimeLineNo");
		}
		if (root.hasAttribute("SubLineNo")
				&& YFCCommon.isVoid(root.getAttribute("SubLineNo"))) 
        {
		    root.removeAttribute("SubLineNo");
		}

	}

	/**************************************************************************
	 * This method sets the order header key on each product service assoc
	 * element and adds the counterpart line element for the new line
	 *************************************************************************/
	private static void loadProductServiceAssocsXML(
			YFSContext oEnv, YFS_Order_Header oOrder,
			YFCElement root, YFCElement inRoot) 
	{
		YFCElement ProductServiceAssocListElement = root.getChildElement("ProductServiceAssocs");
		if (ProductServiceAssocListElement != null)
		{
			for (Iterator i = ProductServiceAssocListElement.getChildren(); i.hasNext(); )
			{
			    YFCElement ProductServiceAssocElement = (YFCElement) i.next();
			    // The header key is only known once the order has been read, so this runs after
			    // getOrderHeader rather than in createActualInDoc.
			    ProductServiceAssocElement.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());

			    if (ProductServiceAssocElement.getTagName().equals("ProductServiceAssoc") )
				{
			    	YFCElement eProdLineElement = null;
			    	// The first child is the ProductLine or ServiceLine copied in
			    	// createActualInDoc. The counterpart created here is the other kind and points
			    	// at the new line. A ProductLine gets a ServiceLine, and anything else gets a
			    	// ProductLine.
			    	YFCElement eCurrentLineElement = (YFCElement)(ProductServiceAssocElement.getChildren().next());
			    	String sItemGroupCode = inRoot.getAttribute("ItemGroupCode");
			    	// When ItemGroupCode is void it falls back to "PROD". The value is not read
			    	// again in this method.
			    	if (YFCCommon.isVoid(sItemGroupCode))
			    		sItemGroupCode = "PROD";
			    	if ( YFCCommon.equals(eCurrentLineElement.getTagName(), "ProductLine") )
			    		eProdLineElement = ProductServiceAssocElement.createChild("ServiceLine");
			    	else
			    		eProdLineElement = ProductServiceAssocElement.createChild("ProductLine");
			    	// Line numbers are copied only when present, so a line identified only by
			    	// TransactionalLineId stays that way.
			    	if ( !YFCCommon.isVoid(inRoot.getAttribute("PrimeLineNo")) )
			    		eProdLineElement.setAttribute("PrimeLineNo", inRoot.getAttribute("PrimeLineNo"));
			    	if ( !YFCCommon.isVoid(inRoot.getAttribute("SubLineNo")) )
			    		eProdLineElement.setAttribute("SubLineNo", inRoot.getAttribute("SubLineNo"));
			    	// This must match the TransactionalLineId supplied or defaulted in addLineToOrder,
			    	// so the association resolves to the line being added.
			    	eProdLineElement.setAttribute("TransactionalLineId", inRoot.getAttribute("TransactionalLineId"));
				}

			}
		}

	}
	

	/**************************************************************************
	 * Finds the order line matching the PrimeLineNo and SubLineNo of the
	 * input.
	 * 
	 * throws YFCException if the matching line is not a new record.
	 * 
	 * returns the matching order line, or the last line checked if none
	 * matches.
	 *************************************************************************/

	private static YFS_Order_Line validateNewLine(YFSContext oEnv, YFS_Order_Header oOrder, YFCElement root)
	{
		
		List lorderLineList;
		
		lorderLineList = oOrder.getOrderLineList();
		YFS_Order_Line oOrderLine = null;
		
		for (Iterator i = lorderLineList.iterator(); i.hasNext(); )
		{
		    oOrderLine = (YFS_Order_Line) i.next();
		    	
			// A line matches only when both PrimeLineNo and SubLineNo equal the input. With none
			// found, the last line checked is returned, and an order with no lines returns null.
			if (YFCCommon.equals(oOrderLine.getPrime_Line_No(), root.getLongAttribute("PrimeLineNo")) &&
				YFCCommon.equals(oOrderLine.getSub_Line_No(), root.getLongAttribute("SubLineNo")))
			{
				// A line with the same numbers that is already stored means the input targets an
				// existing line. This API only adds lines, so it fails with YFS10009.
				if(!oOrderLine.isNewRecord()) 
				{
					YFCException ex = new YFCException("YFS10009");
					ex.setAttribute("LineAction", oOrderLine.getAction());
					ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
					ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
					ex.setAttribute("OrderHeaderKey", oOrderLine.getOrder_Header_Key());
					ex.setAttribute("OrderNo", oOrderLine.getOrder().getOrder_No());
					ex.setAttribute("EnterpriseCode", oOrderLine.getOrder().getEnterprise_Key());

					throw ex;
				}
				// Stop at the first match so the returned line is the matching one, not the last
				// in the list.
				break;
			}
		}
		return oOrderLine;
	} 

	 /******************************************************************
	 * This method reads the parameter from input XML and read the existing Order
	 * based on any one of the attributes
	 *******************************************************************/
	private static YFS_Order_Line readOrderLine(YFSContext oEnv, YFCElement rootNode)
	{
		YFS_Order_Line oOrderLine;
		oOrderLine = YFS_Order_Line.newInstance(oEnv);
		
		String sOrderHeaderKey = rootNode.getAttribute("OrderHeaderKey");
		String sOrderLineKey = rootNode.getAttribute("OrderLineKey");
		if (YFCCommon.isVoid(sOrderHeaderKey) && YFCCommon.isVoid(sOrderLineKey))
		{
			YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader(
					oEnv,
					rootNode.getAttribute("EnterpriseCode"),
					rootNode.getAttribute("OrderNo"),
					null,
					rootNode.getAttribute("SelectMethod"),
					rootNode.getAttribute("DocumentType"));
			sOrderHeaderKey = oOrder.getOrder_Header_Key();
		}

		oOrderLine.setOrder_Header_Key(sOrderHeaderKey);

		return oOrderLine;
	}

	/*******************************************************************************
	* This method fetches the output template of the API for the document type
	* and enterprise of the order and returns its root element
	******************************************************************************/

	private static YFCElement getTemplateDocumentRootNode(YFSContext oEnv, YFCElement rootNode,  YFS_Order_Header oOrderHeader) {
		String docType = oOrderHeader.getDocument_Type();
		String sAPIName = "addLineToOrder";
		Map bufParams = new HashMap();
		// Fetch Template Document Root Node. This Root Node will be used for
		// getting Header fields from YFS_Order_Header Object.
		bufParams.put("DocumentType", docType);
		bufParams.put("EnterpriseCode", oOrderHeader
				.getEnterprise_Key());
		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance()
				.getAPITemplate(oEnv, sAPIName,
						rootNode.getOwnerDocument(), bufParams);
		// A missing template is an error (YFS10379) rather than an empty output.
		if ( sInTemplateXML == null )
			throw new YFCException("YFS10379", sAPIName);
		
		YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
		return templateRootNode;

	}
	

}
