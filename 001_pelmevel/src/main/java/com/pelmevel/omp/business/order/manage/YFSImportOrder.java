package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Relationship;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSStatusDefns;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// Imports an order from XML and builds its header, lines, relationships, associations and events.
public class YFSImportOrder extends YFSOrderIterator implements YFSConsts, YFSAPILiterals, YFSStatusDefns, OMPErrorCodes
{
    /**
     * Logger shared by all instances; importOrder uses it for timing and verbose dumps of the
     * input.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSImportOrder.class);

	/**
	 * Runs one import from a fixed local file against a new context, then rolls the context back,
	 * so nothing it builds is kept.
	 */
	public static void main(String args[])
	{
		try
		{
			YFSContext oEnv = new YCPContext("YFS", "YFS");
			
			File x = new File("c:/TestData/importOrder.xml");
			FileReader xml = new FileReader(x);
			YFCDocument doc = YFCDocument.parse(xml);
	
			YFSImportOrder obj = new YFSImportOrder();		
			obj.importOrder(oEnv, doc);
	
			oEnv.rollback();			
			System.out.println("committed");
	
		}
		catch(Exception ex)
		{			
			ex.printStackTrace();
		}

	}


	/**
	 * Entry point. The root must be an element named Order, or YFS10013 is thrown carrying the
	 * expected and received node names.
	 */
	public YFCDocument importOrder(YFSContext oEnv,YFCDocument inDoc)
    {

        // Every path, including exceptions, ends this timer in the finally block below.
        cat.beginTimer("importOrder");

        if(YFCLogManager.verboseEnabled)
        {
            cat.verbose("Parameters :" + YFCLogUtil.toString(inDoc));
        }
        
		try 
		{
			YFCElement rootNode = inDoc.getDocumentElement();
			YFCDocument outDoc = null;

			// Verify root YFCNode name (node type 1 is an element).
			if (! ( rootNode.getNodeType() == 1 && YFCUtils.equals(YFSBusinessCommon.getNodeName(rootNode), "Order")))
			{
				YFCException ex = new YFCException("YFS10013");
				ex.setAttribute("Expected Root YFCNode","Order");
				ex.setAttribute("Actually received YFCNode",YFSBusinessCommon.getNodeName(rootNode));
				throw ex;
			}

			outDoc = processOrderForImport(oEnv, rootNode);

			return outDoc;

        } 
        finally
        {

            cat.endTimer("importOrder");

        }

    }

    /**
     * The order of steps matters. Header attributes and the key come first, then lines via the
     * iterator, then associations and relationships that look those lines up, then status
     * registration, the event and the output.
     */
    private YFCDocument processOrderForImport(YFSContext oEnv, YFCElement rootNode)
    {

        YFS_Order_Header oOrderHeader = null;
        // The History flag picks the persistent variant of every object built here. It is stored
        // on the header as "Y" or "N" so later steps can read it back instead of re-reading the
        // XML.
        boolean bHistory = rootNode.getBooleanAttribute("History");

        // Create persistent object
        if (bHistory) {
            oOrderHeader = YFS_Order_Header.newInstance(oEnv, true);
            oOrderHeader.setAttribute("History" , "Y");
        }
        else{
            oOrderHeader = YFS_Order_Header.newInstance(oEnv);
            oOrderHeader.setAttribute("History" , "N");
        }

        // This must run before setAttributes so that present but empty date attributes are never
        // parsed. It changes the caller's input element.
        fixHeaderAttributes(oEnv, rootNode);
        // Read Header attributes.
        oOrderHeader.setAttributes(rootNode);

        // Assign a primary key for entity if not specified
        if (YFCUtils.isVoid(oOrderHeader.getOrder_Header_Key())) {
            String sKey = YFS_Order_HeaderDBHome.getInstance().getUniqueKey(oEnv, YFS_Order_Header.getTableCode());
            oOrderHeader.setOrder_Header_Key(sKey);
        }

        // This is paired with resetforOrderValidation after the event is raised, so the validation
        // state spans line reading, status registration and the event.
        YFSSuperOrderManager.readXMLforOrderValdiation(rootNode, oOrderHeader);
        oOrderHeader.customReadXML(rootNode);

        // Read complex attributes
        iteratorOrderHeader(oEnv, null, oOrderHeader, rootNode, false);

        // Read Product Service Associations if any.
        readProductServiceAssociations(oEnv, oOrderHeader, rootNode);

        // Read Order Line Relationships if any.
        readOrderLineRelationships(oEnv, oOrderHeader, rootNode);
		updateOrder(oEnv, oOrderHeader, rootNode);
        
        // History orders get no workflow status registration, though the event is still checked.
        if (!bHistory) {
            // Register order process completion
            registerProcessCompletion(oEnv, oOrderHeader);
        }
       
        raiseEvent(oEnv, oOrderHeader);
        
        YFSSuperOrderManager.resetforOrderValidation(rootNode, oOrderHeader);

        // Prepare the XML response.
        YFCDocument outDoc = createAPIOutput(oEnv, oOrderHeader);
        return outDoc;
    }



    /**
     * With no OrderLineRelationships element or no entries, the header's relationship list is left
     * untouched. Otherwise the list is replaced with one built from every entry in XML order.
     */
    private void readOrderLineRelationships(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFCElement rootNode)
    {
        // Get the OrderLineRelationship element if specified.
        YFCElement eOrderLineRelationshipsElement = rootNode.getChildElement("OrderLineRelationships");
        if (eOrderLineRelationshipsElement != null)
        {
            // Get all the Order line relationship elements.
            YFCNodeList eOrderLineRelationshipList = eOrderLineRelationshipsElement.getElementsByTagName("OrderLineRelationship");

            // Iterate through all the Order line relationships.
            if (eOrderLineRelationshipList != null && eOrderLineRelationshipList.getLength() > 0 )
            {
                // Container for all Order line relationship objects that we shall read.
                List oOrderLineRelationshipList = new ArrayList();

                // Iterate through all the order line relationships.
                for (int i=0;i<eOrderLineRelationshipList.getLength();i++)
                {
                    // Get current Order line relationship YFCNode.
                    YFCElement eOrderLineRelationshipNode = (YFCElement)eOrderLineRelationshipList.item(i);

                    // Get Parent Order Line.
                    YFCElement eParentLineElement = eOrderLineRelationshipNode.getChildElement("ParentLine");

                    // Get Child Order Line.
                    YFCElement eChildLineElement = eOrderLineRelationshipNode.getChildElement("ChildLine");

                    // Lines are resolved from the lines already attached to the header, so this
                    // must run after iteratorOrderHeader.
                    YFS_Order_Line oParentLine = oOrderHeader.getLineFromRelationAttributes(oEnv, eParentLineElement, oOrderHeader);
                    YFS_Order_Line oChildLine = oOrderHeader.getLineFromRelationAttributes(oEnv, eChildLineElement, oOrderHeader);

                    // Create persistent object.
                    YFS_Order_Line_Relationship oOrderLineRel = null;
                    // This follows the header's History flag so relationships persist alongside
                    // the header.
                    if("Y".equals((String) oOrderHeader.getAttribute("History")))
                    { oOrderLineRel = YFS_Order_Line_Relationship.newInstance(oEnv,true); }
                    else{ oOrderLineRel = YFS_Order_Line_Relationship.newInstance(oEnv); }

                    // Set Header
                    oOrderLineRel.setOrder(oOrderHeader);
                    oOrderLineRel.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
                    // Set Parent Line & Child Line
                    oOrderLineRel.setParent_Order_Line_Key(oParentLine.getOrder_Line_Key());
                    oOrderLineRel.setChild_Order_Line_Key(oChildLine.getOrder_Line_Key());
                    // Set Attributes
                    oOrderLineRel.setAttributes(eOrderLineRelationshipNode);
                    // Set Parent Line & Child Line
                    oOrderLineRel.setParentLine(oParentLine);
                    oOrderLineRel.setChildLine(oChildLine);

                    // Add to collection
                    oOrderLineRelationshipList.add(oOrderLineRel);
                }

                // Set order line relationships.
                oOrderHeader.setOrderLineRelationshipList(oOrderLineRelationshipList);
            }//End if Order Line Relationship Count > 0
        }//End if OrderLineRelationhip!=null
    }




	/**
	 * doProductServiceAssocActions runs once per non-PROD line. Each call rebuilds the whole list
	 * from the root and replaces the header's list, so several non-PROD lines give the same result
	 * as one. With no lines, or only PROD lines, no associations are read.
	 */
	private void readProductServiceAssociations(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFCElement rootNode)
    {

		List oOrderLineList = oOrderHeader.getOrderLineList();

		if(oOrderLineList!=null && oOrderLineList.size()>0) {
			Iterator i = oOrderLineList.iterator();
			while(i.hasNext()) {				
				YFS_Order_Line oOrderLine = (YFS_Order_Line) i.next();
				if (!YFCCommon.equals(oOrderLine.getItem_Group_Code(),"PROD")) {
					// each non-PROD order line triggers the product service association actions
					doProductServiceAssocActions(oEnv, oOrderHeader, rootNode);
				}
			}
		}
	}

	/**
	 * Reads every ProductServiceAssoc under ProductServiceAssocs into a new list that replaces the
	 * header's list. If the element is absent or empty, the list is left as it was.
	 */
	private void doProductServiceAssocActions(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFCElement rootNode)
    {
        // Get the ProductServiceAssoc element if specified.
        YFCElement eProductServAssocsElement = rootNode.getChildElement("ProductServiceAssocs");

        if (eProductServAssocsElement != null)
        {            
            // Get all the ProductServiceAssoc elements.
            YFCNodeList eAssociationList = eProductServAssocsElement.getElementsByTagName("ProductServiceAssoc");

            // Iterate through all the ProductServiceAssoc elements.
            if (eAssociationList != null && eAssociationList.getLength() > 0 )
            {
                // Container for all ProductServiceAssoc objects that we shall read.
                List oAssocList = new ArrayList();

                // Iterate through all the associations.
                for (int i=0;i<eAssociationList.getLength();i++)
                {
                    // Get current ProductServiceAssoc YFCNode.
                    YFCElement eAssocNode = (YFCElement)eAssociationList.item(i);

                    // Get Product Line.
                    YFCElement eProductLineElement = eAssocNode.getChildElement("ProductLine");

                    // Get Service Line.
                    YFCElement eServiceLineElement = eAssocNode.getChildElement("ServiceLine");

                    // Get Product Line & Service Line.
					YFS_Order_Line oProductLine = oOrderHeader.getLineFromAssocAttributes(oEnv, eProductLineElement, oOrderHeader);
					YFS_Order_Line oServiceLine = oOrderHeader.getLineFromAssocAttributes(oEnv, eServiceLineElement, oOrderHeader);
                    
                    // Create persistent object.
					YFS_Order_Prod_Ser_Assoc oAssoc = null;
					if("Y".equals((String) oOrderHeader.getAttribute("History")))
					{ oAssoc = YFS_Order_Prod_Ser_Assoc.newInstance(oEnv,true); }
					else{ oAssoc = YFS_Order_Prod_Ser_Assoc.newInstance(oEnv); }
          
					// Set Header
                    oAssoc.setOrder(oOrderHeader);
					oAssoc.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
                    // Set Product Line & Service Line
                    oAssoc.setProduct_Line_Key(oProductLine.getOrder_Line_Key());
                    oAssoc.setService_Line_Key(oServiceLine.getOrder_Line_Key());
                    // Set Attributes
                    oAssoc.setAttributes(eAssocNode);                  

                    // This runs after setAttributes and before the line objects are attached, so
                    // values it derives from the two lines are applied on top of the XML
                    // attributes.
                    YFSOrderValidationIterator.getInstance().setAssociationAttributes(oEnv, oAssoc, oProductLine, oServiceLine);

                    oAssoc.setProductLine(oProductLine);
                    oAssoc.setServiceLine(oServiceLine);                                                         

					// Add to collection
                    oAssocList.add(oAssoc);
                }//end for

                 // Set Associations
                oOrderHeader.setProductServiceAssocList(oAssocList);
            }
        }
    }


	/**
	 * Registers each imported line status as a drop status against the order's pipeline. Nothing
	 * happens unless the header's line list is loaded.
	 */
	private void registerProcessCompletion(YFSContext oEnv, YFS_Order_Header oOrderHeader)
   {

		if (oOrderHeader.isOrderLineListLoaded()) {
			List lineList = oOrderHeader.getOrderLineList();

			List colWorkFlowMessageLine = new ArrayList();
			String sOrderHeaderKey = oOrderHeader.getOrder_Header_Key();
			// This list stays empty and is passed through to the workflow manager as is.
			List colPipeline = new ArrayList();
			Iterator i = lineList.iterator();
			
			while(i.hasNext()) 
			{
				YFS_Order_Line oLine = (YFS_Order_Line)i.next();

				if (oLine.getLineStatus() !=null && oLine.getLineStatus().size()>0) {				

					// Apply status'
					for(int j=0;j<oLine.getLineStatus().size();j++) {
						YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)oLine.getLineStatus().get(j);

						// Each message line gets its own key map holding only the order header
						// key. Two statuses on one line therefore produce two message lines.
						HashMap mapKeys = new HashMap();
						YFSWorkFlowMessageLine oWFMessageLine = new YFSWorkFlowMessageLine();						
						oWFMessageLine.setDropStatus(oStatus.getStatus());	
						oWFMessageLine.setPipelineKey(oStatus.getPipeline_Key());								
						mapKeys.put("OrderHeaderKey", sOrderHeaderKey);
						oWFMessageLine.setKeyMap(mapKeys);				

						colWorkFlowMessageLine.add(oWFMessageLine);
					}
				}
			}

			// The workflow manager is skipped entirely when no line carries a status.
			if (colWorkFlowMessageLine.size()>0) {
			
				YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();
				oWFMessageData.setMessageLineList(colWorkFlowMessageLine);

				// register order process completion for all passed 'drop statuses'
				YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, null, false, null, oWFMessageData, colPipeline, false);
			}
		}

   }


   // Raise event if set up
   private void raiseEvent(YFSContext oEnv, YFS_Order_Header oOrderHeader) 
   {
	   // The transaction id comes from the order's document for the IMPORT_ORDER transaction, so
	   // the event setup differs by document type.
	   String sTranId = oOrderHeader.getDocument().getFulfillmentTransactionId("IMPORT_ORDER");
	  
	   YFSEventManager oEventManager = new YFSEventManager();
	   boolean bEventRequired = oEventManager.isRaiseEventReqd(oEnv, sTranId, "ON_SUCCESS");
	   if (bEventRequired) {

			// Get the event template from the template manager			
			java.util.Map bufParams = new HashMap();
			bufParams.put("EnterpriseCode",oOrderHeader.getEnterprise_Key());
			bufParams.put("DocumentType",oOrderHeader.getDocument_Type());
			
			YFCDocument templateDoc = YCPTemplateManager.getInstance().getEventTemplate(oEnv, sTranId, "ON_SUCCESS", bufParams);

			// When an event is configured but no ON_SUCCESS template is found, YFS10379 is thrown.
			// The import does not finish silently.
			if (templateDoc == null)
			{
				YFCException ex = new YFCException("YFS10379");
				ex.setAttribute("TransactionId", sTranId);
				ex.setAttribute("EventId", "ON_SUCCESS");
				throw ex;
			}
	
			YFCDocument outDoc = YFCDocument.createDocument();
			outDoc.setLocale(oEnv.getYFCLocale());
			
			YFCElement templateRootNode = templateDoc.getDocumentElement();
			
			// The event body is built from the order's current in-memory state using the event
			// template.
			YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrderHeader, templateRootNode, outDoc);

			// raise the event.
			oEventManager.raiseEvent(oEnv, oOrderHeader.getOrderHeaderBuf(oEnv), outDoc, sTranId, "ON_SUCCESS", null);
	   }

   }

	/**
	 * An empty date attribute is removed so the date is treated as absent. A missing attribute is
	 * left alone.
	 */
	private void fixHeaderAttributes(YFSContext oEnv, YFCElement root)
		{
		// remove requested date attributes that are present but empty
		if(root.hasAttribute("ReqShipDate"))
		{
			if (YFCUtils.isVoid(root.getAttribute("ReqShipDate")))
				root.removeAttribute("ReqShipDate");
		}
		if(root.hasAttribute("ReqDeliveryDate"))
		{
			if (YFCUtils.isVoid(root.getAttribute("ReqDeliveryDate")))
				root.removeAttribute("ReqDeliveryDate");
		}
		
	}

    /*******************************************************************************************************************
     * Create the output of the API, as per the standard template for that API.
     *******************************************************************************************************************/
    private YFCDocument createAPIOutput(YFSContext oEnv, YFS_Order_Header oOrder)
    {
        // The output is shaped by the importOrder API template for this enterprise and document
        // type.
        YFCDocument apiTemplate = getAPITemplate(oEnv, "importOrder" , oOrder);
        YFCDocument outDoc = YFCDocument.createDocument();
        outDoc.setLocale(oEnv.getYFCLocale());
        YFCElement templateRootNode = apiTemplate.getDocumentElement();
        YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrder, templateRootNode, outDoc);

        return outDoc;
    }

    /*******************************************************************************************************************
     * Fetch the standard template for the specified API.
     *******************************************************************************************************************/
    private YFCDocument getAPITemplate(YFSContext oEnv, String sAPIName , YFS_Order_Header oOrder)
    {
        // The template lookup is keyed by enterprise and document type.
        YFCDocument template = null;
        Map oBuf = new HashMap();

        oBuf.put("EnterpriseCode",oOrder.getEnterprise_Key());
        oBuf.put("DocumentType" , oOrder.getDocument_Type());
        
        template = YCPTemplateManager.getInstance().getAPITemplate(oEnv, sAPIName , null , oBuf);
        
        // A missing template raises YFS10379 with the API name.
        if (template == null) {
            throw new YFCException("YFS10379", sAPIName);
        }

        return template;
    }


}
