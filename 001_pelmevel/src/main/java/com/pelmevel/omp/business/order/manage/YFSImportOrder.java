/*
 * Turns an Order XML document into a full order object graph and inserts it into the database. It
 * writes to the live tables or, when the root's History attribute is true, to the history tables
 * through the history factories and homes. importOrder checks the root element, and
 * processOrderForImport then reads the header and drives the inherited YFSOrderIterator callbacks:
 * the start methods build child lists from the XML, and the do and finish methods validate and
 * default each record. Line relationships and product/service associations are linked afterwards,
 * and updateOrder inserts every loaded list, the header last. The History choice travels as a
 * "Y"/"N" History attribute that each creation and insert step reads back. Live orders then
 * register workflow completion per line status, an ON_SUCCESS event is raised if one is set up,
 * and the response is built from the importOrder API template.
 */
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
import com.pelmevel.shared.dbclasses.YFS_Answer_Set_TranDBHome;
import com.pelmevel.shared.dbclasses.YFS_Answer_Set_Tran_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Answer_TranDBHome;
import com.pelmevel.shared.dbclasses.YFS_Answer_Tran_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_Transaction_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Credit_Card_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Credit_Card_Transaction_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entity_AddressDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entity_Address_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Header_ChargesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Header_Charges_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Instruction_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Instruction_Detail_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Line_ChargesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Line_Charges_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_NotesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Notes_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_Type_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_OptionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Option_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_RelationshipDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Relationship_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Req_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Req_Tag_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ScheduleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Schedule_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Prod_Ser_AssocDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Prod_Ser_Assoc_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_Status_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_PaymentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Payment_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_PromotionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Promotion_AwardDBHome;
import com.pelmevel.shared.dbclasses.YFS_Reference_TableDBHome;
import com.pelmevel.shared.dbclasses.YFS_Reference_Table_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Tax_BreakupDBHome;
import com.pelmevel.shared.dbclasses.YFS_Tax_Breakup_HDBHome;
import com.pelmevel.shared.dbi.YFS_Answer_Set_Tran;
import com.pelmevel.shared.dbi.YFS_Answer_Tran;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Credit_Card_Transaction;
import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.omp.business.order.graph.YFSOrderGraph;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphNode;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphUtil;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.payment.YFSDummyAuthorizationManager;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderBase;
import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import java.util.Collection;
import com.pelmevel.shared.dbclasses.YFS_Credit_Card_TransactionBase;
import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseBase;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.omp.business.pricing.YFSPrice;
import com.pelmevel.shared.dbclasses.YFS_PipelineDBHome;
import com.pelmevel.shared.dbi.YFS_Pipeline;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.shared.dbclasses.YFS_Order_LineBase;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.yfc.util.YFCDateUtils;

// Imports an order from XML and builds its header, lines, relationships, associations and events.
public class YFSImportOrder extends YFSOrderIterator implements YFSConsts, YFSAPILiterals, YFSStatusDefns, OMPErrorCodes
{
    /**
     * Shared log category. importOrder and doHoldTypeActions time themselves with it,
     * processPayment and doOrderLineOptionActions write debug lines through it, and importOrder
     * dumps its whole input through it when verbose logging is on.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSImportOrder.class);

	/**
	 * Command-line driver. It parses a fixed XML file, runs importOrder in a new context and then
	 * calls rollback on that context. Any exception is printed with its stack trace and not
	 * rethrown.
	 */
	public static void main(String args[])
	{
		try
		{
			// The same context is passed to every factory, home and validator call made during the
			// import, and rollback is called on it afterwards.
			YFSContext oEnv = new YCPContext("YFS", "YFS");
			
			File x = new File("c:/TestData/importOrder.xml");
			FileReader xml = new FileReader(x);
			YFCDocument doc = YFCDocument.parse(xml);
	
			YFSImportOrder obj = new YFSImportOrder();		
			// The returned response document is not used here; the driver only needs the import to
			// run against the context.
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
	 * Public entry point. The root must be an element node named Order; anything else raises
	 * YFS10013 carrying both the expected and the received name. All other work is delegated to
	 * processOrderForImport. The timer is ended in the finally block, so it closes whether the
	 * import returns or throws.
	 */
	public YFCDocument importOrder(YFSContext oEnv,YFCDocument inDoc)
    {

        cat.beginTimer("importOrder");

        // The verbose check guards the toString of the whole input document, so that string is
        // only built when it will be logged.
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
     * Builds and persists the whole order, and the order of steps matters. Empty request dates are
     * stripped before the header reads its attributes. The header key exists before any child is
     * built, so children can copy it. Lines exist before relationships and associations look them
     * up by their attributes. updateOrder inserts everything before workflow registration, the
     * event and the response are produced.
     */
    private YFCDocument processOrderForImport(YFSContext oEnv, YFCElement rootNode)
    {

        YFS_Order_Header oOrderHeader = null;
        // History decides between the history and live factory for every object the import
        // creates. It is stored on the header as "Y" or "N", and each later step reads that
        // attribute rather than this local flag.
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

        // Must run before setAttributes. It removes empty ReqShipDate and ReqDeliveryDate
        // attributes from the root, so the header never reads an empty value for them.
        fixHeaderAttributes(oEnv, rootNode);
        // Read Header attributes.
        oOrderHeader.setAttributes(rootNode);

        // Assign a primary key for entity if not specified
        if (YFCUtils.isVoid(oOrderHeader.getOrder_Header_Key())) {
            // A key is generated only when the input omits OrderHeaderKey; an incoming key is kept
            // as given. Every child built later copies this key.
            String sKey = YFS_Order_HeaderDBHome.getInstance().getUniqueKey(oEnv, YFS_Order_Header.getTableCode());
            oOrderHeader.setOrder_Header_Key(sKey);
        }

        // Paired with resetforOrderValidation near the end of this method; the reset is reached
        // only if nothing between the two calls throws.
        YFSSuperOrderManager.readXMLforOrderValdiation(rootNode, oOrderHeader);
        oOrderHeader.customReadXML(rootNode);

        // Read complex attributes
        iteratorOrderHeader(oEnv, null, oOrderHeader, rootNode, false);

        // Read Product Service Associations if any.
        readProductServiceAssociations(oEnv, oOrderHeader, rootNode);

        // Read Order Line Relationships if any.
        readOrderLineRelationships(oEnv, oOrderHeader, rootNode);
		// Runs after the line iteration, the associations and the relationships, because it
		// inserts whatever lists are loaded on the header at this point.
		// addShipmentAdjustmentRecord, called inside it, reads rootNode again for PriceInfo.
		updateOrder(oEnv, oOrderHeader, rootNode);
        
        // Workflow completion is registered only for live orders; history imports skip it.
        if (!bHistory) {
            // Register order process completion
            registerProcessCompletion(oEnv, oOrderHeader);
        }
       
        // Raised after updateOrder and after workflow registration, so the event is only sent once
        // the inserts have gone through without an exception.
        raiseEvent(oEnv, oOrderHeader);
        
        YFSSuperOrderManager.resetforOrderValidation(rootNode, oOrderHeader);

        // Prepare the XML response.
        YFCDocument outDoc = createAPIOutput(oEnv, oOrderHeader);
        return outDoc;
    }



    /**
     * Reads the optional OrderLineRelationships section. Each OrderLineRelationship needs
     * ParentLine and ChildLine elements, which getLineFromRelationAttributes resolves to lines of
     * this order. The relationship takes the header key and both line keys before its own
     * attributes are read. The collected list replaces the header's relationship list, which
     * updateOrder inserts after the lines. Without the section, or with no entries in it, the
     * header is left untouched.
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

                    // Both lookups go through the header, so the lines must already be on it from
                    // the line iteration. The returned lines are used directly for their keys.
                    YFS_Order_Line oParentLine = oOrderHeader.getLineFromRelationAttributes(oEnv, eParentLineElement, oOrderHeader);
                    YFS_Order_Line oChildLine = oOrderHeader.getLineFromRelationAttributes(oEnv, eChildLineElement, oOrderHeader);

                    // Create persistent object.
                    YFS_Order_Line_Relationship oOrderLineRel = null;
                    // Relationships follow the header's History attribute to choose the history or
                    // live factory.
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
	 * For each line whose item group code is not PROD, the whole ProductServiceAssocs section is
	 * read again by doProductServiceAssocActions, and each pass replaces the header's association
	 * list. With no lines, or only PROD lines, the section is never read. Example: lines with
	 * codes PROD, DS and DS read the section twice, and the list from the second pass is the one
	 * kept.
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
	 * Builds one association per ProductServiceAssoc element. The ProductLine and ServiceLine
	 * children are resolved to lines through the header, their keys and the header key are copied
	 * onto the association, and then its own attributes are read. YFSOrderValidationIterator fills
	 * further attributes from the two lines. The result replaces the header's association list;
	 * nothing changes when the section or its entries are absent.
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
					// As with relationships, the header's History attribute picks the history or
					// live factory.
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

                    // Runs after setAttributes, so any value it sets from the two lines replaces
                    // the one read from the XML. The line objects are attached only after this
                    // call.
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
	 * Sends one workflow message line per status record on each line. Each message carries the
	 * status as drop status, the status's pipeline key and a key map holding only the order header
	 * key. Lines are read only when the header's line list is loaded; their statuses were attached
	 * by startLineStatuses. One registerOrderProcessCompletion call carries every message, and no
	 * call is made when no status exists. The pipeline list passed to it stays empty.
	 */
	private void registerProcessCompletion(YFSContext oEnv, YFS_Order_Header oOrderHeader)
   {

		if (oOrderHeader.isOrderLineListLoaded()) {
			List lineList = oOrderHeader.getOrderLineList();

			List colWorkFlowMessageLine = new ArrayList();
			String sOrderHeaderKey = oOrderHeader.getOrder_Header_Key();
			List colPipeline = new ArrayList();
			Iterator i = lineList.iterator();
			
			while(i.hasNext()) 
			{
				YFS_Order_Line oLine = (YFS_Order_Line)i.next();

				if (oLine.getLineStatus() !=null && oLine.getLineStatus().size()>0) {				

					// Apply status'
					for(int j=0;j<oLine.getLineStatus().size();j++) {
						YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)oLine.getLineStatus().get(j);

						// A new map is built for each message line, each holding the same header
						// key.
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
	   // The order's document maps the IMPORT_ORDER transaction to the id under which both the
	   // event setup and the event template are looked up.
	   String sTranId = oOrderHeader.getDocument().getFulfillmentTransactionId("IMPORT_ORDER");
	  
	   YFSEventManager oEventManager = new YFSEventManager();
	   // Nothing more is done unless an ON_SUCCESS event is set up for that transaction id.
	   boolean bEventRequired = oEventManager.isRaiseEventReqd(oEnv, sTranId, "ON_SUCCESS");
	   if (bEventRequired) {

			// Get the event template from the template manager			
			java.util.Map bufParams = new HashMap();
			// The enterprise key and document type select which event template variant is
			// returned.
			bufParams.put("EnterpriseCode",oOrderHeader.getEnterprise_Key());
			bufParams.put("DocumentType",oOrderHeader.getDocument_Type());
			
			YFCDocument templateDoc = YCPTemplateManager.getInstance().getEventTemplate(oEnv, sTranId, "ON_SUCCESS", bufParams);

			// An event that is set up but has no template raises YFS10379 with the transaction and
			// event ids.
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
			
			// The event body is the order detail shaped by the event template. The buffer passed
			// next comes from the header itself.
			YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrderHeader, templateRootNode, outDoc);

			// raise the event.
			oEventManager.raiseEvent(oEnv, oOrderHeader.getOrderHeaderBuf(oEnv), outDoc, sTranId, "ON_SUCCESS", null);
	   }

   }

	/**
	 * Removes ReqShipDate and ReqDeliveryDate from the root when they are present but void, so the
	 * header's setAttributes never sees an empty value for them. Filled or absent attributes are
	 * left alone. The caller's document is changed in place.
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
        // The response is shaped by the importOrder API template for this enterprise and document
        // type; getAPITemplate throws when none exists.
        YFCDocument apiTemplate = getAPITemplate(oEnv, "importOrder" , oOrder);
        YFCDocument outDoc = YFCDocument.createDocument();
        outDoc.setLocale(oEnv.getYFCLocale());
        YFCElement templateRootNode = apiTemplate.getDocumentElement();
        // The same detail builder as the event uses fills outDoc from the header objects.
        YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrder, templateRootNode, outDoc);

        return outDoc;
    }

    /*******************************************************************************************************************
     * Fetch the standard template for the specified API.
     *******************************************************************************************************************/
    private YFCDocument getAPITemplate(YFSContext oEnv, String sAPIName , YFS_Order_Header oOrder)
    {
        YFCDocument template = null;
        // EnterpriseCode, taken from the header's enterprise key, and DocumentType select the
        // template variant.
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



	/**
	 * Writes the order header, its lines and their child records to the
	 * database, using the history homes when the header's History attribute is "Y".
	 */
	private void updateOrder(YFSContext oEnv, YFS_Order_Header obj, YFCElement rootNode )
	{
		// i is reused for each child list in turn. j walks the answers under each answer set and
		// the credit card transactions under each charge transaction.
		Iterator i,j;

		if (obj.isOrderInstructionListLoaded())
		{
			i = obj.getOrderInstructionList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Instruction_Detail cobj = (YFS_Instruction_Detail) i.next() ;
				// Every list below follows the same steps: choose the history or live home from
				// the header's History attribute, insert the record, then reset it. A list that is
				// not loaded is skipped whole.
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Instruction_Detail_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_Instruction_DetailDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
		}
		if (obj.isOrderReferenceListLoaded())
		{
			i = obj.getOrderReferenceList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Reference_Table cobj = (YFS_Reference_Table) i.next() ;
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Reference_Table_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_Reference_TableDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
			}
		if (obj.isNoteListLoaded())
		{
			i = obj.getNoteList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Notes cobj = (YFS_Notes) i.next() ;
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Notes_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_NotesDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
			}
		if (obj.isHeaderChargeListLoaded())
		{
			i = obj.getHeaderChargeList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Header_Charges cobj = (YFS_Header_Charges) i.next() ;
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Header_Charges_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_Header_ChargesDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
			}
		if (obj.isHeaderTaxBreakupListLoaded())
		{
			i = obj.getHeaderTaxBreakupList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Tax_Breakup cobj = (YFS_Tax_Breakup) i.next() ;
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Tax_Breakup_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_Tax_BreakupDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
			}
		if (obj.isOrderAdditionalAddressListLoaded())
		{
			i = obj.getOrderAdditionalAddressList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Entity_Address cobj = (YFS_Entity_Address) i.next() ;
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Entity_Address_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_Entity_AddressDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
			}
		if (obj.isPaymentMethodListLoaded())
		{
		i = obj.getPaymentMethodList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Payment cobj = (YFS_Payment) i.next() ;
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Payment_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_PaymentDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
		}
		if (obj.isAnswerSetListLoaded())
		{
			i = obj.getAnswerSetList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Answer_Set_Tran cobj = (YFS_Answer_Set_Tran) i.next() ;
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Answer_Set_Tran_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_Answer_Set_TranDBHome.getInstance().insert(oEnv, cobj) ;
				// Answers are inserted right after their answer set inside the same loop. Each
				// carries the set's key, which processAnswerSet assigned when it built them.
				List answerList = cobj.getAnswerList(  ) ;
				j = answerList.iterator(  ) ;
				while (j.hasNext(  ))
				{
					YFS_Answer_Tran answer = (YFS_Answer_Tran) j.next() ;
					if ("Y".equals((String) obj.getAttribute("History")))
						YFS_Answer_Tran_HDBHome.getInstance().insert(oEnv, answer) ;
					else
						YFS_Answer_TranDBHome.getInstance().insert(oEnv, answer) ;
						answer.reset();
				}
				cobj.reset();
			}
		}
		// Awards and promotions always go through the live homes, whatever the History attribute
		// says.
		if (obj.isAwardListLoaded())
		{
			Iterator I = obj.getAwardList(  ).iterator(  ) ;
			while (I.hasNext(  ))
			{
			YFS_Promotion_Award cobj = (YFS_Promotion_Award) I.next() ;
				YFS_Promotion_AwardDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
		}
		if (obj.isPromotionListLoaded())
		{
			Iterator I = obj.getPromotionList(  ).iterator(  ) ;
			while (I.hasNext(  ))
			{
				YFS_Promotion cobj = (YFS_Promotion) I.next() ;
				YFS_PromotionDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
			}
		// Must come before the charge transaction loop. It may add a SHIPMENT_ADJUSTMENT record to
		// the header's charge transaction list, and the loop then inserts it. Example: TotalAmount
		// 150 and InvoicedAmount 100 add a record with book amount -50.
		addShipmentAdjustmentRecord(oEnv, obj, rootNode)  ;
		// This list gathers the CREATE_ORDER, ORDER_INVOICE, RETURN and ADJUSTMENTS records from
		// the header actions, the CHARGE and AUTHORIZATION records from payment details, and the
		// shipment adjustment. It is checked only for null and empty, not for a loaded flag.
		List col = obj.getChargeTransactionDetailList(  );
		if  ((col !=  null) && (col.size(  ) >   0)  )
		{
			for(int index=0; index < col.size(  );index++)
			{
				YFS_Charge_Transaction cobj = (YFS_Charge_Transaction) col.get(index) ;
				List ccList = cobj.getCredit_Card_TransactionList(  ) ;
				j = ccList.iterator(  ) ;
				while (j.hasNext(  ))
				{
					// Each credit card transaction is inserted before the charge transaction whose
					// key it carries.
					YFS_Credit_Card_Transaction cc = (YFS_Credit_Card_Transaction) j.next() ;
					if ("Y".equals((String) obj.getAttribute("History")))
						YFS_Credit_Card_Transaction_HDBHome.getInstance().insert(oEnv, cc) ;
					else
						YFS_Credit_Card_TransactionDBHome.getInstance().insert(oEnv, cc) ;
					cc.reset();
				}
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Charge_Transaction_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_Charge_TransactionDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
		}
		// Releases go in before lines. Line statuses carry release keys that startLineStatuses
		// resolved from these same releases.
		if (obj.isOrderReleaseListLoaded())
		{
			i = obj.getOrderReleaseList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Order_Release cobj = (YFS_Order_Release) i.next() ;
				updateRelease(oEnv, obj, cobj) ;
			}
		}
		// updateLine inserts each line together with all of its children.
		if (obj.isOrderLineListLoaded())
		{
			i = obj.getOrderLineList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Order_Line cobj = (YFS_Order_Line) i.next() ;
				updateLine(oEnv, obj, cobj) ;
			}
		}
		// Relationships and associations come after the lines whose keys they hold.
		if (obj.isOrderLineRelationshipListLoaded())
		{
			i = obj.getOrderLineRelationshipList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Order_Line_Relationship cobj = (YFS_Order_Line_Relationship) i.next() ;
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Order_Line_Relationship_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_Order_Line_RelationshipDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
			}
		if (obj.isProductServiceAssocListLoaded())
		{
			i = obj.getProductServiceAssocList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
			YFS_Order_Prod_Ser_Assoc cobj = (YFS_Order_Prod_Ser_Assoc) i.next() ;
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Order_Prod_Ser_Assoc_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_Order_Prod_Ser_AssocDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
			}
		if (obj.isOrderHoldTypeListLoaded())
		{
			i = obj.getOrderHoldTypeList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Order_Hold_Type cobj = (YFS_Order_Hold_Type) i.next() ;
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Order_Hold_Type_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_Order_Hold_TypeDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
			}
		// The header is inserted last, after every record that carries its key.
		if ("Y".equals((String) obj.getAttribute("History")))
			YFS_Order_Header_HDBHome.getInstance().insert(oEnv, obj) ;
		else
			YFS_Order_HeaderDBHome.getInstance().insert(oEnv, obj) ;
		obj.reset();

	}
	/**
	 * Writes an order line and its child records to the database, using the
	 * history homes when the header's History attribute is "Y".
	 */
	private void updateLine(YFSContext oEnv, YFS_Order_Header obj, YFS_Order_Line oLine)
	{
		// i is reused across every child list of the line below, each following the same
		// insert-and-reset steps as in updateOrder.
		Iterator i;
		if (oLine.isOrderLineInstructionListLoaded())
		{
			i = oLine.getOrderLineInstructionList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Instruction_Detail cobj = (YFS_Instruction_Detail) i.next() ;
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Instruction_Detail_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_Instruction_DetailDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
			}
		if (oLine.isNoteListLoaded())
		{
			i = oLine.getNoteList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Notes cobj = (YFS_Notes) i.next() ;
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Notes_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_NotesDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
			}
		if (oLine.isOrderLineAdditionalAddressListLoaded())
		{
			i = oLine.getOrderLineAdditionalAddressList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Entity_Address cobj = (YFS_Entity_Address) i.next() ;
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Entity_Address_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_Entity_AddressDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
			}
		if (oLine.isKitLineListLoaded())
		{
			i = oLine.getKitLineList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Order_Kit_Line cobj = (YFS_Order_Kit_Line) i.next() ;
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Order_Kit_Line_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_Order_Kit_LineDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
			}
		if (oLine.isLineChargeListLoaded())
		{
			i = oLine.getLineChargeList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Line_Charges cobj = (YFS_Line_Charges) i.next() ;
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Line_Charges_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_Line_ChargesDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
			}
		if (oLine.isOrderLineTaxBreakupListLoaded())
		{
			i = oLine.getOrderLineTaxBreakupList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Tax_Breakup cobj = (YFS_Tax_Breakup) i.next() ;
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Tax_Breakup_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_Tax_BreakupDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
			}
		// Schedules are inserted before the statuses, which copied their schedule keys in
		// doOrderReleaseStatusActions.
		if (oLine.isScheduleListLoaded())
		{
			i = oLine.getScheduleList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Order_Line_Schedule cobj = (YFS_Order_Line_Schedule) i.next() ;
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Order_Line_Schedule_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_Order_Line_ScheduleDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
		}
		// Statuses have no loaded flag. startLineStatuses sets the list, and it is read here only
		// when it is non-null and non-empty.
		if (oLine.getLineStatus() != null && oLine.getLineStatus().size() >0)
		{
			i = oLine.getLineStatus().iterator();
			while(i.hasNext())
			{
				YFS_Order_Release_Status cobj = (YFS_Order_Release_Status) i.next();
				if ("Y".equals((String)obj.getAttribute("History"))) 
					YFS_Order_Release_Status_HDBHome.getInstance().insert(oEnv,cobj);
				else
					YFS_Order_Release_StatusDBHome.getInstance().insert(oEnv,cobj);
				cobj.reset();
			}
		}
		
		if (oLine.isOrderLineReferenceListLoaded())
		{
			i = oLine.getOrderLineReferenceList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Reference_Table cobj = (YFS_Reference_Table) i.next() ;
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Reference_Table_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_Reference_TableDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
		}
		// The inventory attribute request is a single record, not a list.
		if (oLine.isOrderLineInvAttRequestLoaded())
		{
			YFS_Order_Line_Req_Tag cobj = oLine.getOrderLineInvAttRequest(  );
			if ("Y".equals((String) obj.getAttribute("History")))
				YFS_Order_Line_Req_Tag_HDBHome.getInstance().insert(oEnv, cobj) ;
			else
				YFS_Order_Line_Req_TagDBHome.getInstance().insert(oEnv, cobj) ;
			cobj.reset();
			
		}
		if (oLine.isOrderLineOptionListLoaded())
		{
			i = oLine.getOrderLineOptionList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Order_Line_Option cobj = (YFS_Order_Line_Option) i.next() ;
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Order_Line_Option_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_Order_Line_OptionDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
			}
		// As on the header, awards use the live home regardless of the History attribute.
		if (oLine.isAwardListLoaded())
		{
			Iterator I = oLine.getAwardList(  ).iterator(  ) ;
			while (I.hasNext(  ))
			{
				YFS_Promotion_Award cobj = (YFS_Promotion_Award) I.next() ;
				YFS_Promotion_AwardDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
			}
		if (oLine.isOrderHoldTypeListLoaded())
		{
			i = oLine.getOrderHoldTypeList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Order_Hold_Type cobj = (YFS_Order_Hold_Type) i.next() ;
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Order_Hold_Type_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_Order_Hold_TypeDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
			}
		// The line itself goes in last, after the records that carry its key.
		if ("Y".equals((String) obj.getAttribute("History")))
			YFS_Order_Line_HDBHome.getInstance().insert(oEnv, oLine) ;
		else
			YFS_Order_LineDBHome.getInstance().insert(oEnv, oLine) ;
		oLine.reset();

	}

	/**
	 * Inserts a release's notes and then the release, choosing history or live homes by the
	 * header's History attribute. Each object is reset after its insert.
	 */
	private void updateRelease(YFSContext oEnv, YFS_Order_Header obj,
			YFS_Order_Release oRelease) {
		if (oRelease.isNoteListLoaded()) {
			Iterator i = oRelease.getNoteList().iterator();
			while (i.hasNext()) {
				YFS_Notes cobj = (YFS_Notes) i.next();
				if ("Y".equals(obj.getAttribute("History"))) {
					YFS_Notes_HDBHome.getInstance().insert(oEnv, cobj);
				} else {
					YFS_NotesDBHome.getInstance().insert(oEnv, cobj);
				}
				cobj.reset();
			}
		}
		if ("Y".equals(obj.getAttribute("History"))) {
			YFS_Order_Release_HDBHome.getInstance().insert(oEnv, oRelease);
		} else {
			YFS_Order_ReleaseDBHome.getInstance().insert(oEnv, oRelease);
		}
		oRelease.reset();
	}

	/**
	 * Header callback. It defaults the order date, the completion flag and the authorization
	 * expiration. It then runs the validator steps that fill flags, check the document type,
	 * default the enterprise, parties, payment rule and currency, and align dates. Finally it
	 * books the PriceInfo amounts and any TotalAdjustmentAmount as charge transactions. Payment
	 * status is set to PAID every time.
	 */
	@Override
	protected Object doOrderHeaderActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFCElement headElement) {

		// A null order date takes the database date from the context.
		if (oOrderHeader.getOrder_Date() == null) {
			oOrderHeader.setOrder_Date(oEnv.getDBDate());
		}

		if (YFCUtils.isVoid(oOrderHeader.getOrder_Complete())) {
			// A void Order_Complete is defaulted to Y; an explicit value is kept.
			oOrderHeader.setOrder_Complete("Y");
		}

		//Initialize the auth expiration date on order header to a high date.
		oOrderHeader.setAuthorization_Expiration_Date(YFCDate.HIGH_DATE);
		YFSOrderValidator.getInstance().fillOrderFlags(oEnv,
				oOrderHeader);
		YFSOrderValidator.getInstance().validateDocumentType(oEnv, oOrderHeader);
		YFSOrderValidator.getInstance().validateAndDefaultEnterprise(
				oEnv, oOrderHeader);

		// Runs after the enterprise is validated and defaulted. It raises YFS10460 when no order
		// number was passed.
		validateOrderNo(oEnv, oOrderHeader);

		YFSOrderValidator.getInstance().validateAndDefaultSellerBuyerCustomerVendorValues(
				oEnv, oOrderHeader);

		YFSOrderValidator.getInstance().validatePaymentRule(oEnv, oOrderHeader);
		oOrderHeader.setPayment_Status("PAID");
		// Currency is filled when either the order currency or the enterprise currency is void,
		// not only when both are.
		if (YFCUtils.isVoid(oOrderHeader.getCurrency()) ||
				YFCUtils.isVoid(oOrderHeader.getEnterprise_Currency())) {
			YFSOrderValidator.getInstance().fillCurrency(oEnv, oOrderHeader);
		}
		YFSOrderValidator.getInstance().synchOrderDates(oEnv, oOrderHeader);

		if (oOrderHeader.getReq_Cancel_Date() == null) {
			// A null requested cancel date gets the fixed date 2500-01-01, the same value used for
			// line cancel dates and schedule ship-by dates.
			oOrderHeader.setReq_Cancel_Date(new YFCDate("25000101000000"));
		}

		// PriceInfo is optional. Its TotalAmount and InvoicedAmount are read again later by
		// addShipmentAdjustmentRecord during updateOrder.
		YFCElement ePriceInfo = headElement.getChildElement("PriceInfo");

		if (ePriceInfo != null) {
			// Create charge transaction records from the amounts in the price info.
			createChargeTranRecordsForOrder(oEnv, oOrderHeader, ePriceInfo);
		}
		// Only a non-zero TotalAdjustmentAmount becomes a charge: an ADJUSTMENTS record whose
		// debit amount is that value, positive or negative. Example: -12.5 gives a debit amount of
		// -12.5.
		double dTotalAdjAmount = headElement.getDoubleAttribute("TotalAdjustmentAmount");
		if (!YFCDoubleUtils.equals(dTotalAdjAmount, 0.0)) {
			YFS_Charge_Transaction oCharge = createChargeRecord(oEnv, oOrderHeader, dTotalAdjAmount, 
					"ADJUSTMENTS", YFCDate.HIGH_DATE, " ", 0.0);
			if ("Y".equals(oOrderHeader.getAttribute("History"))) {
				oOrderHeader.addChargeTransactionDetail(oCharge);
			} else {
				oOrderHeader.addChargeTransactionDetail(oCharge);
			}
		}

		return null;
	}

	/**
	 * Header completion callback. It requires a bill-to key and builds the line dependency graph,
	 * which sets each line's cannot-complete dates and wait-for-sequence flag and rejects circular
	 * dependencies. When the payment rule postpones reauthorization, it prepares authorizations.
	 * Unless the old hold setting is on, it derives the header hold flag from the effective hold
	 * types.
	 */
	@Override
	protected Object finishOrderHeaderActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader, YFCElement template) {

		// The bill-to key is set by doPersonInfoBillToActions from PersonInfoBillTo. An order
		// without it fails with YFS10210.
		if (YFCUtils.isVoid(oOrderHeader.getBill_To_Key())) {
			YFCException ex = new YFCException (
					"YFS10210");
			ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			throw ex;
		}

		// Create the order line graph
		YFSOrderGraph graph = YFSOrderGraphUtil.getOrderGraph(oEnv,
					oOrderHeader.getOrderLineList(), oOrderHeader, new YFSOrderGraph(),
					null, true);

		// Every node of the graph gets the date, flag and circular dependency checks, not only
		// lines that depend on others.
		Collection oNodeList = graph.getNodes();
		Iterator i = oNodeList.iterator();
		while (i.hasNext()) {
			YFSOrderGraphNode oNode = (YFSOrderGraphNode) i.next();
			YFS_Order_Line oLine = oNode.getOrderLine();

			YFSOrderLineValidator.getInstance().setCannotCompleteBeforeAndAfterDates(
					oEnv, oLine, oNode);
			YFSOrderLineValidator.getInstance().setWaitForSeqLineFlag(
					oEnv, oLine, oNode);
			YFSOrderLineValidator.getInstance().checkCircularDependency(oEnv, oLine,
					graph);
		}

		// With postponed reauthorization, the order is either marked to recreate authorizations,
		// when authorization is required before scheduling, or future authorizations are created
		// at once with YFS_DISPLAY_FUTURE_AUTHS set to Y. In both cases the attribute ends as N.
		if (oOrderHeader.paymentUpdateRequired(oEnv)) {
			YFS_Payment_Rule oPaymentRule = YFSPaymentCommon.getPaymentRule(oEnv, oOrderHeader);

			if(YFCCommon.equals(oPaymentRule.getPostpone_Reauthorization(),"Y")) {
				if(YFCCommon.equals(oPaymentRule.getAuth_Required_Before_Schedule(), "Y")){
					oOrderHeader.setRecreate_Authorizations("Y");
				}else{
					//Display and create future auths
					oOrderHeader.setAttribute("YFS_DISPLAY_FUTURE_AUTHS", "Y");
					YFSDummyAuthorizationManager.createFutureAuths(oEnv, oOrderHeader, false);
				}
				oOrderHeader.setAttribute("YFS_DISPLAY_FUTURE_AUTHS", "N");
			}
		}

		//set the hold flags from the effective hold types unless the old hold functionality is used
		String sUseOldHold = YSCFactory.getCache(oEnv).getSystemRules(oEnv,
				new YFCDataBuf(), "ORDER", "USE_OLD_HOLD_FUNCTIONALITY");

		// Unless the USE_OLD_HOLD_FUNCTIONALITY rule is Y, any effective hold type sets Hold_Flag
		// Y with reason SYSTEM. No hold type sets N with a blank reason. The flags are then pushed
		// down to the lines.
		if (!YFCCommon.equals(sUseOldHold, "Y")) {

			List list = YFSOrderHoldTypeUtils.getEffectiveOrderHoldTypeList(
					oEnv, oOrderHeader);
			if (list.size() > 0) {
				oOrderHeader.setHold_Flag("Y");
				oOrderHeader.setHold_Reason_Code("SYSTEM");
			} else {
				oOrderHeader.setHold_Flag("N");
				oOrderHeader.setHold_Reason_Code(" ");
			}
			YFSOrderValidationIterator.setHoldFlagOnOrderLines(oEnv, oOrderHeader);
		}

		return null;
	}

	/**
	 * Turns the PriceInfo amounts into header charge transactions. A non-zero TotalAmount becomes
	 * CREATE_ORDER, a positive InvoicedAmount becomes ORDER_INVOICE, and a positive ReturnedAmount
	 * becomes RETURN. Zero or negative invoiced and returned amounts add nothing, while a negative
	 * TotalAmount is still booked.
	 */
	private void createChargeTranRecordsForOrder(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFCElement ePriceInfo) {
		// Example: TotalAmount 150, InvoicedAmount 100 and ReturnedAmount 0 give CREATE_ORDER with
		// book 150 and ORDER_INVOICE with book -100 and debit 100. The shipment adjustment later
		// adds book -50, so the book amounts sum to 0.
		double dTotalAmount = ePriceInfo.getDoubleAttribute("TotalAmount");
		if (!YFCDoubleUtils.equals(dTotalAmount, 0.0)) {
			YFS_Charge_Transaction oCharge = createChargeRecord(oEnv, oOrderHeader, dTotalAmount, 
					"CREATE_ORDER", YFCDate.HIGH_DATE, " ", 0.0);
			if ("Y".equals(oOrderHeader.getAttribute("History"))) {
				oOrderHeader.addChargeTransactionDetail(oCharge);
			} else {
				oOrderHeader.addChargeTransactionDetail(oCharge);
			}
		}
		double dInvoicedAmount = ePriceInfo.getDoubleAttribute("InvoicedAmount");
		if (YFCDoubleUtils.greaterThan(dInvoicedAmount, 0.0)) {
			YFS_Charge_Transaction oCharge = createChargeRecord(oEnv, oOrderHeader, dInvoicedAmount,
					"ORDER_INVOICE", YFCDate.HIGH_DATE, " ", 0.0);
			if ("Y".equals(oOrderHeader.getAttribute("History"))) {
				oOrderHeader.addChargeTransactionDetail(oCharge);
			} else {
				oOrderHeader.addChargeTransactionDetail(oCharge);
			}
		}
		double dReturnedAmount = ePriceInfo.getDoubleAttribute("ReturnedAmount");
		if (YFCDoubleUtils.greaterThan(dReturnedAmount, 0.0)) {
			YFS_Charge_Transaction oCharge = createChargeRecord(oEnv, oOrderHeader, dReturnedAmount, 
					"RETURN", YFCDate.HIGH_DATE, " ", 0.0);
			if ("Y".equals(oOrderHeader.getAttribute("History"))) {
				oOrderHeader.addChargeTransactionDetail(oCharge);
			} else {
				oOrderHeader.addChargeTransactionDetail(oCharge);
			}
		}


	}
	/**
	 * Creates one charge transaction for the header with a new key, the given type, request amount
	 * and authorization data, Hold_Against_Book N and status CHECKED. The type decides where
	 * dAmount goes: CREATE_ORDER to book; ORDER_INVOICE negated to book and also to debit; RETURN
	 * negated to debit; ADJUSTMENTS to debit; AUTHORIZATION to open authorized; CHARGE to credit;
	 * SHIPMENT_ADJUSTMENT negated to book. Any other type sets no amount. The record is returned
	 * unattached, and callers add it where needed.
	 */
	private YFS_Charge_Transaction createChargeRecord(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, double dAmount, 
			String sChargeType, YFCDate authExpDate, String sAuthId, double dRequestAmt) {
		YFS_Charge_Transaction oCharge = null;
		if ("Y".equals(oOrderHeader.getAttribute("History"))) {
			oCharge = YFS_Charge_Transaction.newInstance(oEnv, true);
		} else {
			oCharge = YFS_Charge_Transaction.newInstance(oEnv);
		}

		oCharge.setOrder(oOrderHeader);
		// The key is assigned here, so callers can use it at once; populateCreditCard copies it
		// onto the credit card transaction.
		String sKey = YFS_Charge_TransactionDBHome.getInstance().getUniqueKey(oEnv, YFS_Charge_Transaction.getTableCode());
		oCharge.setCharge_Transaction_Key(sKey);
		oCharge.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
		oCharge.setCharge_Type(sChargeType);
		oCharge.setRequest_Amount(dRequestAmt);
		oCharge.setHold_Against_Book("N");

		if (YFCUtils.equals(sChargeType, "CREATE_ORDER")) {
			oCharge.setBook_Amount(dAmount);
		} else if (YFCUtils.equals(sChargeType, "ORDER_INVOICE")) {
			// Example: an invoiced 40 gives book -40 and debit 40.
			oCharge.setBook_Amount(-dAmount);
			oCharge.setDebit_Amount(dAmount);
		} else if (YFCUtils.equals(sChargeType, "RETURN")) {
			// Example: a returned 25 gives debit -25.
			oCharge.setDebit_Amount(-dAmount);
		} else if (YFCUtils.equals(sChargeType, "ADJUSTMENTS")) {
			oCharge.setDebit_Amount(dAmount);
		} else if (YFCUtils.equals(sChargeType, "AUTHORIZATION")) {
			oCharge.setOpen_Authorized_Amount(dAmount);
		} else if (YFCUtils.equals(sChargeType, "CHARGE")) {
			oCharge.setCredit_Amount(dAmount);
		} else if (YFCUtils.equals(sChargeType, "SHIPMENT_ADJUSTMENT")) {
			// Example: a shipment adjustment of 50 gives book -50, and one of -30 gives book 30.
			oCharge.setBook_Amount(-dAmount);
		}
		oCharge.setAuthorization_Expiration_Date(authExpDate);
		oCharge.setAuthorization_Id(sAuthId);
		oCharge.setStatus("CHECKED");
		return oCharge;
	}

	/**
	 * Raises YFS10460 when the header's order number is void. The exception's OrderNo attribute is
	 * that void value.
	 */
	private void validateOrderNo(YFSContext oEnv,
			YFS_Order_Header oOrderHeader) {
		if (YFCUtils.isVoid(oOrderHeader.getOrder_No())) {
			YFCException ex = new YFCException ("YFS10460");
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			throw ex;
		}

	}

	/**
	 * Header ship-to. PersonInfoShipTo is read into a new person info, passed to
	 * validateIfBlankPersonInfo, and written at once through the home's update rather than in
	 * updateOrder. The header's ship-to key and object then point at it. The person info is made
	 * with the live factory whatever History says. The bill-to, sold-to, mark-for and contact
	 * handlers below follow the same steps for their own key.
	 */
	@Override
	protected Object doPersonInfoShipToActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement shipToElement) {
		YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);
		oPI.readXML(shipToElement);
		YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, null, oPI, "PersonInfoShipTo");
		YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
		oOrderHeader.setShip_To_Key(oPI.getPerson_Info_Key());
		oOrderHeader.setPersonInfoShipTo(oPI);
		return null;
	}

	/**
	 * Bill-to variant. The key set here is the one finishOrderHeaderActions requires.
	 */
	@Override
	protected Object doPersonInfoBillToActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement billToElement) {
		YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);
		oPI.readXML(billToElement);
		YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, null, oPI, "PersonInfoBillTo");
		YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
		oOrderHeader.setBill_To_Key(oPI.getPerson_Info_Key());
		oOrderHeader.setPersonInfoBillTo(oPI);
		return null;
	}

	/**
	 * Sold-to variant, which also attaches the person info object to the header.
	 */
	@Override
	protected Object doPersonInfoSoldToActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement soldToElement) {
		YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);
		oPI.readXML(soldToElement);
		YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, null, oPI, "PersonInfoSoldTo");
		YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
		oOrderHeader.setSold_To_Key(oPI.getPerson_Info_Key());
		oOrderHeader.setPersonInfoSoldTo(oPI);
		return null;
	}

	/**
	 * Mark-for variant. Only the key is set on the header, not the object.
	 */
	@Override
	protected Object doPersonInfoMarkForActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement markForElement) {
		YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);
		oPI.readXML(markForElement);
		YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, null, oPI, "PersonInfoMarkFor");
		YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
		oOrderHeader.setMark_For_Key(oPI.getPerson_Info_Key());
		return null;
	}

	/**
	 * Contact variant. As with mark-for, only the key is set.
	 */
	@Override
	protected Object doPersonInfoContactActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement contactElement) {
		YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);
		oPI.readXML(contactElement);
		YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, null, oPI, "PersonInfoContact");
		YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
		oOrderHeader.setContact_Key(oPI.getPerson_Info_Key());
		return null;
	}

	/**
	 * Builds one note per Note element under Notes with the History-chosen factory, links it to
	 * the header and reads its attributes. fillNoteSeqNo numbers the whole list before it replaces
	 * the header's notes. A Notes element with no Note children leaves the header's list
	 * unchanged.
	 */
	@Override
	protected Object startNoteList(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement eNotes, boolean bStartListReads) {
		List notesList = new ArrayList();
		YFCNodeList eNoteList = eNotes.getElementsByTagName("Note");
		if ((eNoteList != null) && (eNoteList.getLength() > 0)) {
			for (int i = 0; i < eNoteList.getLength(); i++) {
				YFCElement eNote = (YFCElement) eNoteList.item(i);
				YFS_Notes oNote = null;
				if ("Y".equals(oOrderHeader.getAttribute("History"))) {
					oNote = YFS_Notes.newInstance(oEnv, true);
				} else {
					oNote = YFS_Notes.newInstance(oEnv);
				}
				oNote.setOrder(oOrderHeader);
				oNote.setAttributes(eNote);
				notesList.add(oNote);
			}
		}
		if (notesList.size() > 0) {
			YFSOrderValidator.getInstance().fillNoteSeqNo(oEnv,
					notesList);
			oOrderHeader.setNoteList(notesList);
		}
		return null;
	}

	/**
	 * Validates the note in the Order context, then points it at the header by key and header
	 * table code.
	 */
	@Override
	protected Object doNoteActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Notes oInstance,
			Object parentRetVal, Object startRetVal, YFCElement template) {
		YFSOrderValidator.getInstance().validateNote(oEnv, oInstance, "Order");
		oInstance.setTable_Key(oOrderHeader.getOrder_Header_Key());
		oInstance.setTable_Name(YFS_Order_HeaderBase.getTableCode());
		return null;
	}

	/**
	 * Builds one award per Award element, linked to the header. Awards use the live factory
	 * regardless of History, matching updateOrder's insert through the live home.
	 */
	@Override
	protected Object startPromotionAwards(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement eAwards, boolean bStartListReads) {
		List awardList = new ArrayList();
		YFCNodeList eAwardList = eAwards.getElementsByTagName("Award");
		if ((eAwardList != null) && (eAwardList.getLength() > 0)) {
			for (int i = 0; i < eAwardList.getLength(); i++) {
				YFCElement eAward = (YFCElement) eAwardList.item(i);
				YFS_Promotion_Award oAward = null;
				oAward = YFS_Promotion_Award.newInstance(oEnv);
				oAward.setOrderHeader(oOrderHeader);
				oAward.setAttributes(eAward);
				awardList.add(oAward);
			}
		}
		if (awardList.size() > 0) {
			oOrderHeader.setAwardList(awardList);
		}
		return null;
	}

	/**
	 * Validates the award against the header and copies the header key onto it.
	 */
	@Override
	protected Object doPromotionAwardActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Promotion_Award oInstance, Object parentRetVal, Object startRetVal,
			YFCElement template) {
		YFSOrderValidator.getInstance().validatePromotionAward(oEnv, oOrderHeader, oInstance);
		oInstance.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
		return null;
	}

	/**
	 * Promotions get the header key before setAttributes, so a key in the XML would replace it.
	 * doPromotionActions sets the header key again.
	 */
	@Override
	protected Object startPromotions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement ePromos, boolean bStartListReads) {
		List promoList = new ArrayList();
		YFCNodeList ePromoList = ePromos.getElementsByTagName("Promotion");
		if ((ePromoList != null) && (ePromoList.getLength() > 0)) {
			for (int i = 0; i < ePromoList.getLength(); i++) {
				YFCElement ePromo = (YFCElement) ePromoList.item(i);
				YFS_Promotion oPromo = null;
				oPromo = YFS_Promotion.newInstance(oEnv);
				oPromo.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
				oPromo.setAttributes(ePromo);
				promoList.add(oPromo);
			}
		}
		if (promoList.size() > 0) {
			oOrderHeader.setPromotionList(promoList);
		}
		return null;
	}

	@Override
	protected Object doPromotionActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Promotion oInstance,
			Object parentRetVal, Object startRetVal, YFCElement template) {
		oInstance.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
		return null;
	}

	/**
	 * Same pattern as notes. Instructions are built per Instruction element, numbered by
	 * fillInstructionSeqNo, and stored on the header only when at least one exists.
	 */
	@Override
	protected Object startInstructions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement eInstructions, boolean bStartListReads) {
		List instrList = new ArrayList();
		YFCNodeList eInstrList = eInstructions.getElementsByTagName("Instruction");
		if ((eInstrList != null) && (eInstrList.getLength() > 0)) {
			for (int i = 0; i < eInstrList.getLength(); i++) {
				YFCElement eInstr = (YFCElement) eInstrList.item(i);
				YFS_Instruction_Detail oInstr = null;
				if ("Y".equals(oOrderHeader.getAttribute("History"))) {
					oInstr = YFS_Instruction_Detail.newInstance(oEnv, true);
				} else {
					oInstr = YFS_Instruction_Detail.newInstance(oEnv);
				}
				oInstr.setOrderHeader(oOrderHeader);
				oInstr.setAttributes(eInstr);
				instrList.add(oInstr);
			}
		}
		if (instrList.size() > 0) {
			YFSOrderValidator.getInstance().fillInstructionSeqNo(oEnv,
					instrList);
			oOrderHeader.setOrderInstructionList(instrList);
		}
		return null;
	}

	/**
	 * Instructions point at their owner through Reference_Key and table name, here the header key
	 * and header table code.
	 */
	@Override
	protected Object doInstructionActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Instruction_Detail oInstance, Object parentRetVal, Object startRetVal, YFCElement template) {

		YFSOrderValidator.getInstance().validateInstruction(oEnv, oInstance, "Order");
		oInstance.setReference_Key(oOrderHeader.getOrder_Header_Key());
		oInstance.setTable_Name(YFS_Order_HeaderBase.getTableCode());
		return null;
	}

	/**
	 * Each AdditionalAddress becomes an entity address. Its PersonInfo child is read, validated
	 * and written at once by populateHeaderAddlnPersonInfo, while the address itself is inserted
	 * later in updateOrder.
	 */
	@Override
	protected Object startAdditionalAddresses(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement eAddlnAddrs, boolean bStartListReads) {
		final List addlnAddrList = new ArrayList();
		YFCNodeList eAddlnAddrList = eAddlnAddrs.getElementsByTagName("AdditionalAddress");
		if (eAddlnAddrList != null && eAddlnAddrList.getLength() > 0) {
			for (int i = 0; i < eAddlnAddrList.getLength(); i++) {
				final YFCElement eAddlnAddr = (YFCElement) eAddlnAddrList.item(i);
				YFS_Entity_Address oEntity = null;
				if ("Y".equals(oOrderHeader.getAttribute("History"))) {
					oEntity = YFS_Entity_Address.newInstance(oEnv, true);
				} else {
					oEntity = YFS_Entity_Address.newInstance(oEnv);
				}
				oEntity.setOrder(oOrderHeader);

				oEntity.setAttributes(eAddlnAddr);
				populateHeaderAddlnPersonInfo(oEnv, oOrderHeader, oEntity,
						eAddlnAddr.getChildElement("PersonInfo"));
				addlnAddrList.add(oEntity);
			}
		}
		if (addlnAddrList.size() > 0)
			oOrderHeader.setOrderAdditionalAddressList(addlnAddrList);
		return null;
	}

	/**
	 * The person info is written immediately through update, and only its key is copied onto the
	 * entity address.
	 */
	private void populateHeaderAddlnPersonInfo(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFS_Entity_Address oEntity, YFCElement ePersonInfo) {
		final YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);

		oPI.readXML(ePersonInfo);
		YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, null, oPI,
				"AdditionalAddress/PersonInfo");
		YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);

		oEntity.setPerson_Info_Key(oPI.getPerson_Info_Key());

	}

	/**
	 * Validates the address in the Order context and sets the header key and header table code as
	 * its entity.
	 */
	@Override
	protected Object doAdditionalAddressActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Entity_Address oInstance, Object parentRetVal, Object startRetVal, YFCElement template) {

		YFSOrderValidator.getInstance().validateAdditionalAddress(oEnv, oInstance, "Order");
		oInstance.setEntity_Key(oOrderHeader.getOrder_Header_Key());
		oInstance.setEntity_Type(YFS_Order_HeaderBase.getTableCode());

		return null;
	}

	/**
	 * Header references point at the header by key and table code.
	 */
	@Override
	protected Object doReferenceActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Reference_Table oInstance, Object parentRetVal, Object startRetVal, YFCElement template) {
		oInstance.setTable_Key(oOrderHeader.getOrder_Header_Key());
		oInstance.setTable_Name(YFS_Order_HeaderBase.getTableCode());
		return null;
	}

	/**
	 * Builds one header charge per HeaderCharge element, linked to the header with the
	 * History-chosen factory.
	 */
	@Override
	protected Object startHeaderCharges(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement eHdrCharges, boolean bStartListReads) {
		final List hdrChargeList = new ArrayList();

		YFCNodeList eChargeList = eHdrCharges.getElementsByTagName("HeaderCharge");
		if (eChargeList != null && eChargeList.getLength() > 0) {
			for (int i = 0; i < eChargeList.getLength(); i++) {
				YFCElement eCharge = (YFCElement) eChargeList.item(i);
				YFS_Header_Charges oCharge = null;
				if ("Y".equals(oOrderHeader.getAttribute("History"))) {
					oCharge = YFS_Header_Charges.newInstance(oEnv, true);
					oCharge.setOrderHeader(oOrderHeader);
				} else {
					oCharge = YFS_Header_Charges.newInstance(oEnv);
					oCharge.setOrderHeader(oOrderHeader);
				}
				oCharge.setAttributes(eCharge);
				hdrChargeList.add(oCharge);
			}
		}

		if (hdrChargeList.size() > 0)
			oOrderHeader.setHeaderChargeList(hdrChargeList);

		return null;
	}

	/**
	 * Sets the header key and record type ORD. Header and line charges and taxes in this import
	 * all use ORD.
	 */
	@Override
	protected Object doHeaderChargeActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Header_Charges oInstance, Object parentRetVal, Object startRetVal, YFCElement template) {

		oInstance.setHeader_Key(oOrderHeader.getOrder_Header_Key());
		oInstance.setRecord_Type("ORD");
		return null;
	}

	/**
	 * Builds one tax breakup per HeaderTax element, linked to the header.
	 */
	@Override
	protected Object startHeaderTaxes(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement eHdrTaxes, boolean bStartListReads) {
		final List hdrTaxList = new ArrayList();

		YFCNodeList eTaxList = eHdrTaxes.getElementsByTagName("HeaderTax");
		if (eTaxList != null && eTaxList.getLength() > 0) {
			for (int i = 0; i < eTaxList.getLength(); i++) {
				YFCElement eTax = (YFCElement) eTaxList.item(i);
				YFS_Tax_Breakup oTax = null;
				if ("Y".equals(oOrderHeader.getAttribute("History"))) {
					oTax = YFS_Tax_Breakup.newInstance(oEnv, true);
				} else {
					oTax = YFS_Tax_Breakup.newInstance(oEnv);
				}
				oTax.setOrderHeader(oOrderHeader);
				oTax.setAttributes(eTax);
				hdrTaxList.add(oTax);
			}
		}

		if (hdrTaxList.size() > 0)
			oOrderHeader.setHeaderTaxBreakupList(hdrTaxList);

		return null;
	}

	/**
	 * checkTaxName runs with a null line, which is how the header-level call differs from the line
	 * one.
	 */
	@Override
	protected Object doHeaderTaxActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Tax_Breakup oInstance, Object parentRetVal, Object startRetVal, YFCElement template) {

		YFSOrderValidator.getInstance().checkTaxName(oInstance, oOrderHeader, null);
		oInstance.setHeader_Key(oOrderHeader.getOrder_Header_Key());
		oInstance.setRecord_Type("ORD");
		return null;
	}

	/**
	 * For each PaymentMethod, display attributes are set on the element first so setAttributes
	 * reads them. The payment is created with the History-chosen factory. Its optional
	 * PersonInfoBillTo is read into a person info made with the same flag. A new payment key is
	 * assigned after setAttributes, replacing any PaymentKey in the XML. processPayment then turns
	 * its PaymentDetails into charge transactions. The list replaces the header's payments only
	 * when non-empty.
	 */
	@Override
	protected Object startPaymentMethods(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement ePaymentMethods, boolean bStartListReads) {
		final List paymentList = new ArrayList();

		YFCNodeList ePaymentList = ePaymentMethods.getElementsByTagName("PaymentMethod");
		if (ePaymentList != null && ePaymentList.getLength() > 0) {
			for (int i = 0; i < ePaymentList.getLength(); i++) {
				YFCElement ePayment = (YFCElement) ePaymentList.item(i);

				YFSPaymentCommon.setDisplayAttributes(ePayment);

				YFS_Payment oPayment = null;
				boolean isHistory = false;
				if ("Y".equals(oOrderHeader.getAttribute("History"))) {
					oPayment = YFS_Payment.newInstance(oEnv, true);
					oPayment.setOrder(oOrderHeader);
					isHistory = true;
				} else {
					oPayment = YFS_Payment.newInstance(oEnv);
					oPayment.setOrder(oOrderHeader);
				}
				oPayment.setAttributes(ePayment);
				// populate PersonInfo of BillTo Address on Payment
				YFCElement PersonInfoBillToElement = ePayment.getChildElement("PersonInfoBillTo");

				if (PersonInfoBillToElement != null) {
					YFS_Person_Info newPersonInfoBillTo = YFS_Person_Info.newInstance(oEnv, isHistory);
					newPersonInfoBillTo.readXML(PersonInfoBillToElement);
					oPayment.setPersonInfoBillTo(newPersonInfoBillTo);
				}
				// Must be set before processPayment, which copies this key onto every charge
				// transaction of the payment.
				String sKey = YFS_PaymentDBHome.getInstance().getUniqueKey(oEnv, YFS_Payment.getTableCode());
				oPayment.setPayment_Key(sKey);
				oPayment.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());

				processPayment(oEnv, oOrderHeader, oPayment, ePayment);

				paymentList.add(oPayment);
			}

		}

		if (paymentList.size() > 0)
			oOrderHeader.setPaymentMethodList(paymentList);

		return null;
	}

	/**
	 * Collects the charge transactions for one payment from PaymentDetailsList/PaymentDetails,
	 * each built by processPaymentDetails, and then totals them onto the payment. With no details
	 * list or no entries, the payment's totals are not touched.
	 */
	private void processPayment(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Payment oInstance,
			YFCElement ePayment) {
		final List chargeTranList = new ArrayList();
		YFCElement eDetails = ePayment.getChildElement("PaymentDetailsList");

		if (eDetails != null) {
			YFCNodeList eDetailList = eDetails.getElementsByTagName("PaymentDetails");

			if (eDetailList != null && eDetailList.getLength() > 0) {

				for (int i = 0; i < eDetailList.getLength(); i++) {
					YFCElement eDetail = (YFCElement) eDetailList.item(i);
					cat.debug(" PaymentKey = " + oInstance.getPayment_Key());
					cat.debug(" PaymentDetails = " + eDetail.getString());
					processPaymentDetails(oEnv, oOrderHeader, oInstance, eDetail, chargeTranList);
				}

				if (chargeTranList.size() > 0) {
					populatePaymentColumns(oEnv, oInstance, chargeTranList);
				}

			}
		}

	}

	/**
	 * Sets Incomplete_Payment_Type to N, then lets the validator set one-time payment attributes
	 * and default the bill-to address.
	 */
	@Override
	protected Object doPaymentMethodActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Payment oInstance, Object parentRetVal, Object startRetVal, YFCElement ePayment) {

		oInstance.setIncomplete_Payment_Type("N");

		YFSOrderValidator.getInstance().setOneTimePaymentAttributes(oEnv, oOrderHeader, oInstance);

		YFSOrderValidator.getInstance().fillBillToAddressDefaultsForPayment(oEnv, oOrderHeader, oInstance);

		return null;
	}

	/**
	 * Totals the payment's charges. Every record adds its open authorized amount to
	 * Total_Authorized; createChargeRecord sets that amount only on AUTHORIZATION records.
	 * Positive CHARGE credits go to Total_Charged and negative ones to Total_Refunded_Amount,
	 * which therefore stays zero or negative. Example, with the CHARGE records' open authorized at
	 * zero: AUTHORIZATION 100, CHARGE 60 and CHARGE -20 give authorized 100, charged 60 and
	 * refunded -20.
	 */
	private void populatePaymentColumns(YFSContext oEnv, YFS_Payment oInstance, List chargeTranList) {
		double dTotalAuthorized = 0.0;
		double dTotalCharged = 0.0;
		double dTotalRefunded = 0.0;
		for (int i = 0; i < chargeTranList.size(); i++) {
			YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction) chargeTranList.get(i);
			dTotalAuthorized += oCharge.getOpen_Authorized_Amount();
			if (YFCDoubleUtils.greaterThan(oCharge.getCredit_Amount(), 0.0)
					&& YFCUtils.equals(oCharge.getCharge_Type(), "CHARGE")) {
				dTotalCharged += oCharge.getCredit_Amount();
			}
			if (YFCDoubleUtils.lessThan(oCharge.getCredit_Amount(), 0.0)
					&& YFCUtils.equals(oCharge.getCharge_Type(), "CHARGE")) {
				dTotalRefunded += oCharge.getCredit_Amount();
			}
		}
		oInstance.setTotal_Authorized(dTotalAuthorized);
		oInstance.setTotal_Charged(dTotalCharged);
		oInstance.setTotal_Refunded_Amount(dTotalRefunded);
	}

	/**
	 * Only CHARGE and AUTHORIZATION types are accepted; any other type raises YFS10156.
	 * ProcessedAmount becomes the amount createChargeRecord places, RequestAmount the request
	 * amount, and the authorization expiry and id are taken as given. The record gets the payment
	 * key and goes both into the payment's list for totalling and into the header's charge
	 * transactions for insertion. It also gets one credit card transaction read from the same
	 * element.
	 */
	private void processPaymentDetails(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Payment oPayment,
			YFCElement eDetail, List chargeTranList) {
		double dAmount = eDetail.getDoubleAttribute("ProcessedAmount");
		String sChargeType = eDetail.getAttribute("ChargeType");
		if (!YFCUtils.equals(sChargeType, "CHARGE")
				&& !YFCUtils.equals(sChargeType, "AUTHORIZATION")) {
			YFCException ex = new YFCException("YFS10156");
			ex.setAttribute("ChargeType", sChargeType);
			ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			throw ex;
		}
		YFCDate authExpDate = eDetail.getDateAttribute("AuthorizationExpirationDate");
		String sAuthId = eDetail.getAttribute("AuthorizationID");
		double dRequestAmt = eDetail.getDoubleAttribute("RequestAmount");

		YFS_Charge_Transaction oCharge = createChargeRecord(oEnv, oOrderHeader, dAmount, sChargeType, authExpDate,
				sAuthId, dRequestAmt);
		oCharge.setPayment_Key(oPayment.getPayment_Key());
		chargeTranList.add(oCharge);

		populateCreditCard(oEnv, oOrderHeader, oPayment, oCharge, eDetail);

		if ("Y".equals(oOrderHeader.getAttribute("History"))) {
			oOrderHeader.addChargeTransactionDetail(oCharge);
		} else {
			oOrderHeader.addChargeTransactionDetail(oCharge);
		}
	}

	/**
	 * Each AnswerSet has validation turned off before setAttributes reads it. It then gets a new
	 * key and is tied to the header as primary table and reference key. The key must exist before
	 * processAnswerSet, whose answers copy it.
	 */
	@Override
	protected Object startAnswerSets(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement eAnswerSets, boolean bStartListReads) {
		final List answerSetList = new ArrayList();

		YFCNodeList eAnswerSetList = eAnswerSets.getElementsByTagName("AnswerSet");
		if (eAnswerSetList != null && eAnswerSetList.getLength() > 0) {
			for (int i = 0; i < eAnswerSetList.getLength(); i++) {
				YFCElement eAnswerSet = (YFCElement) eAnswerSetList.item(i);
				YFS_Answer_Set_Tran oAnswerSet = null;
				if ("Y".equals(oOrderHeader.getAttribute("History"))) {
					oAnswerSet = YFS_Answer_Set_Tran.newInstance(oEnv, true);
					oAnswerSet.setOrder(oOrderHeader);
				} else {
					oAnswerSet = YFS_Answer_Set_Tran.newInstance(oEnv);
					oAnswerSet.setOrder(oOrderHeader);
				}
				oAnswerSet.setValidationRequired(false);
				oAnswerSet.setAttributes(eAnswerSet);
				String sKey = YFS_Answer_Set_TranDBHome.getInstance().getUniqueKey(oEnv,
						YFS_Answer_Set_Tran.getTableCode());
				oAnswerSet.setAnswer_Set_Tran_Key(sKey);
				oAnswerSet.setPrimary_Table_Name(YFS_Order_Header.getTableCode());
				oAnswerSet.setPrimary_Table_Ref_Key(oOrderHeader.getOrder_Header_Key());
				processAnswerSet(oEnv, oOrderHeader, oAnswerSet, eAnswerSet);
				answerSetList.add(oAnswerSet);
			}
		}

		if (answerSetList.size() > 0)
			oOrderHeader.setAnswerSetList(answerSetList);

		return null;
	}

	/**
	 * Each Answer gets a new key and the set's key. The list is stored on the set only when
	 * Answers holds at least one Answer.
	 */
	private void processAnswerSet(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Answer_Set_Tran oInstance,
			YFCElement eAnswerSet) {
		final List answerList = new ArrayList();
		YFCElement eAnswers = eAnswerSet.getChildElement("Answers");
		if (eAnswers != null) {
			YFCNodeList eAnswerList = eAnswers.getElementsByTagName("Answer");
			if (eAnswerList != null && eAnswerList.getLength() > 0) {
				for (int i = 0; i < eAnswerList.getLength(); i++) {
					YFCElement eAnswer = (YFCElement) eAnswerList.item(i);
					YFS_Answer_Tran oAnswer = null;
					if ("Y".equals(oOrderHeader.getAttribute("History"))) {
						oAnswer = YFS_Answer_Tran.newInstance(oEnv, true);
						oAnswer.setAnswerSet(oInstance);
					} else {
						oAnswer = YFS_Answer_Tran.newInstance(oEnv);
						oAnswer.setAnswerSet(oInstance);
					}
					oAnswer.setAttributes(eAnswer);
					String sKey = YFS_Answer_TranDBHome.getInstance().getUniqueKey(oEnv,
							YFS_Answer_Tran.getTableCode());
					oAnswer.setAnswer_Tran_Key(sKey);
					oAnswer.setAnswer_Set_Tran_Key(oInstance.getAnswer_Set_Tran_Key());
					answerList.add(oAnswer);
				}
				if (answerList.size() > 0)
					oInstance.setAnswerList(answerList);
			}
		}
	}

	/**
	 * Adds a SHIPMENT_ADJUSTMENT charge for the gap between the absolute TotalAmount and the
	 * absolute InvoicedAmount of PriceInfo. Example: total 150 and invoiced 100 give 50, booked as
	 * -50; invoiced 180 against total 150 gives -30, booked as 30. Equal magnitudes add nothing.
	 * This record has a null authorization expiration date and an empty authorization id, unlike
	 * the other header charges.
	 */
	private void addShipmentAdjustmentRecord(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFCElement root) {
		YFCElement ePriceInfo = root.getChildElement("PriceInfo");
		if (ePriceInfo != null) {
			double dAmount = 0.0;
			double dOrderTotalAmt = Math.abs(ePriceInfo.getDoubleAttribute("TotalAmount"));
			double dInvoicedTotalAmt = Math.abs(ePriceInfo.getDoubleAttribute("InvoicedAmount"));
			dAmount = dOrderTotalAmt - dInvoicedTotalAmt;
			if (dAmount != 0.0) {
				YFS_Charge_Transaction oCharge = createChargeRecord(oEnv, oOrderHeader, dAmount,
						"SHIPMENT_ADJUSTMENT", null, "", 0.0);
				if ("Y".equals(oOrderHeader.getAttribute("History"))) {
					oOrderHeader.addChargeTransactionDetail(oCharge);
				} else {
					oOrderHeader.addChargeTransactionDetail(oCharge);
				}
			}
		}
	}

	/**
	 * Creates the credit card transaction for one payment detail. All detail attributes are read
	 * onto it; it then takes the charge's key, ProcessedAmount as auth amount and RequestAmount as
	 * transaction amount. It is added to the charge, whose list updateOrder inserts before the
	 * charge itself.
	 */
	private void populateCreditCard(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Payment oPayment,
			YFS_Charge_Transaction oCharge, YFCElement eDetail) {
		YFS_Credit_Card_Transaction oCC = null;
		if ("Y".equals(oOrderHeader.getAttribute("History"))) {
			oCC = YFS_Credit_Card_Transaction.newInstance(oEnv, true);
		} else {
			oCC = YFS_Credit_Card_TransactionBase.newInstance(oEnv);
		}
		oCC.setAttributes(eDetail);
		oCC.setCharge_Transaction_Key(oCharge.getCharge_Transaction_Key());

		oCC.setAuth_Amount(eDetail.getDoubleAttribute("ProcessedAmount"));
		oCC.setTran_Amount(eDetail.getDoubleAttribute("RequestAmount"));

		if ("Y".equals(oOrderHeader.getAttribute("History"))) {
			oCharge.addCredit_Card_Transaction(oCC);
		} else {
			oCharge.addCredit_Card_Transaction(oCC);
		}
	}

    /**
     * Builds one release per OrderRelease element. The History flag is written onto the release
     * too, so its note handling can read it from the release. A new release key is always assigned
     * after setAttributes, replacing any given key, and before processRelease, because the
     * release's notes copy that key. Ship-to, mark-for and notes of the release are handled at
     * once by processRelease.
     */
    @Override
    protected Object startOrderReleases(
            YFSContext oEnv,
            Object oPassThrough,
            YFS_Order_Header oOrderHeader,
            Object parentRetVal,
            YFCElement eOrderReleases,
            boolean bStartListReads)
    {
        List ordReleaseList = new ArrayList();
        YFCNodeList eOrdReleaseList = eOrderReleases.getElementsByTagName("OrderRelease");
        if(eOrdReleaseList != null && eOrdReleaseList.getLength() > 0)
        {
            for(int i = 0; i < eOrdReleaseList.getLength(); i++)
            {
                YFCElement eRelease = (YFCElement)eOrdReleaseList.item(i);
                YFS_Order_Release oRelease = null;
                if("Y".equals((String)oOrderHeader.getAttribute("History")))
                {
                    oRelease = YFS_Order_Release.newInstance(oEnv, true);
                    oRelease.setAttribute("History", "Y");
                    oRelease.setOrderHeader(oOrderHeader);
                } else
                {
                    oRelease = YFS_Order_Release.newInstance(oEnv);
                    oRelease.setAttribute("History", "N");
                    oRelease.setOrderHeader(oOrderHeader);
                }
                oRelease.setAttributes(eRelease);
                String sKey = YFS_Order_ReleaseDBHome.getInstance().getUniqueKey(oEnv, YFS_Order_Release.getTableCode());
                oRelease.setOrder_Release_Key(sKey);
                oRelease.customReadXML(eRelease);
                processRelease(oEnv, oPassThrough, oOrderHeader, oRelease, parentRetVal, eRelease);
                ordReleaseList.add(oRelease);
            }

        }
        if(ordReleaseList.size() > 0)
            oOrderHeader.setOrderReleaseList(ordReleaseList);
        return null;
    }

    /**
     * Handles the optional PersonInfoShipTo, PersonInfoMarkFor and Notes children of one release
     * through the release overloads below.
     */
    private void processRelease(
            YFSContext oEnv,
            Object oPassThrough,
            YFS_Order_Header oOrderHeader,
            YFS_Order_Release oInstance,
            Object parentRetVal,
            YFCElement eRelease)
    {
        YFCElement ePersonInfoShipTo = eRelease.getChildElement("PersonInfoShipTo");
        if(ePersonInfoShipTo != null)
            doPersonInfoShipToActions(oEnv, oPassThrough, oInstance, parentRetVal, ePersonInfoShipTo);
        YFCElement ePersonInfoMarkFor = eRelease.getChildElement("PersonInfoMarkFor");
        if(ePersonInfoMarkFor != null)
            doPersonInfoMarkForActions(oEnv, oPassThrough, oInstance, parentRetVal, ePersonInfoMarkFor);
        YFCElement eNotes = eRelease.getChildElement("Notes");
        if(eNotes != null)
            iteratorOrderReleaseNoteList(oEnv, oPassThrough, oInstance, parentRetVal, eNotes, false);
    }

    /**
     * Release numbers below 1 raise YFS10322. The release then copies the header's division,
     * enterprise, notification, order, organization, document and bill-to values, with Hold_Flag
     * N. Sales_Order_No is set before setShipAdviceNo, which builds the advice number from it. A
     * release's own requested cancel date is kept; only a null one takes the header's.
     */
    @Override
    protected Object doOrderReleaseActions(
            YFSContext oEnv,
            Object oPassThrough,
            YFS_Order_Header oOrderHeader,
            YFS_Order_Release oInstance,
            Object parentRetVal,
            Object startRetVal,
            YFCElement eRelease)
    {
        if(YFCDoubleUtils.lessThan(oInstance.getRelease_No(), 1.0D))
        {
            YFCException ex = new YFCException("YFS10322");
            ex.setAttribute("ReleaseNo", String.valueOf(oInstance.getRelease_No()));
            throw ex;
        }
        oInstance.setDivision(oOrderHeader.getDivision());
        oInstance.setEnterprise_Key(oOrderHeader.getEnterprise_Key());
        oInstance.setHold_Flag("N");
        oInstance.setNotification_Reference(oOrderHeader.getNotification_Reference());
        oInstance.setNotification_Type(oOrderHeader.getNotification_Type());
        oInstance.setNotify_After_Shipment_Flag(oOrderHeader.getNotify_After_Shipment_Flag());
        oInstance.setOrder_Date(oOrderHeader.getOrder_Date());
        oInstance.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
        oInstance.setOrder_Name(oOrderHeader.getOrder_Name());
        oInstance.setOrder_Type(oOrderHeader.getOrder_Type());
        oInstance.setSales_Order_No(oOrderHeader.getOrder_No());
        setShipAdviceNo(oEnv, oInstance);
        oInstance.setTaxpayer_Id(oOrderHeader.getTaxpayer_Id());
        if(oInstance.getReq_Cancel_Date() == null)
            oInstance.setReq_Cancel_Date(oOrderHeader.getReq_Cancel_Date());
        oInstance.setBuyer_Organization_Code(oOrderHeader.getBuyer_Organization_Code());
        oInstance.setSeller_Organization_Code(oOrderHeader.getSeller_Organization_Code());
        oInstance.setDocument_Type(oOrderHeader.getDocument_Type());
        oInstance.setBill_To_Id(oOrderHeader.getBill_To_Id());
        return null;
    }

    /**
     * By default the advice number is the sales order number, an underscore and the release
     * number. When the INSTALLATION rule USE_NUMERIC_SHIP_ADVICE_NO is Y, it is instead the next
     * value of SEQ_YFS_SHIP_ADVICE_NO, with the MAX_SHIP_ADVICE_NO_SEQ_LENGTH rule passed as the
     * length argument. Integer.parseInt throws if that rule value is not a whole number.
     */
    private void setShipAdviceNo(YFSContext oEnv, YFS_Order_Release oOrderRelease)
    {
        String sShipAdviceNo = oOrderRelease.getSales_Order_No() + "_" + oOrderRelease.getRelease_No();
        String sUseNumericShipAdviceNo = YFSRuleManager.getSystemRules(oEnv, new YFCDataBuf(), "INSTALLATION", "USE_NUMERIC_SHIP_ADVICE_NO");
        if(YFCCommon.equals(sUseNumericShipAdviceNo, "Y"))
        {
            String sMaxShipAdviceLength = YFSRuleManager.getSystemRules(oEnv, new YFCDataBuf(), "INSTALLATION", "MAX_SHIP_ADVICE_NO_SEQ_LENGTH");
            long lShipAdviceNo = oEnv.getNextDBSeqNo("SEQ_YFS_SHIP_ADVICE_NO", Integer.parseInt(sMaxShipAdviceLength));
            sShipAdviceNo = Long.toString(lShipAdviceNo);
        }
        oOrderRelease.setShip_Advice_No(sShipAdviceNo);
    }

    /**
     * Release ship-to. YFSOrderReleaseValidator checks it for blanks, it is written at once, and
     * the release's ship-to key and object are set before setShip_To_Id is called.
     */
    protected Object doPersonInfoShipToActions(
            YFSContext oEnv,
            Object oPassThrough,
            YFS_Order_Release oOrderRelease,
            Object parentRetVal,
            YFCElement shipToElement)
    {
        YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);
        oPI.readXML(shipToElement);
        YFSOrderReleaseValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderRelease, oPI, "PersonInfoShipTo");
        YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
        oOrderRelease.setShip_To_Key(oPI.getPerson_Info_Key());
        oOrderRelease.setPersonInfoShipTo(oPI);
        oOrderRelease.setShip_To_Id();
        return null;
    }

    /**
     * Release mark-for. It is validated by YFSOrderReleaseValidator and written at once, and only
     * the key is set on the release.
     */
    protected Object doPersonInfoMarkForActions(
            YFSContext oEnv,
            Object oPassThrough,
            YFS_Order_Release oOrderRelease,
            Object parentRetVal,
            YFCElement markForElement)
    {
        YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);
        oPI.readXML(markForElement);
        YFSOrderReleaseValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderRelease, oPI, "PersonInfoMarkFor");
        YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
        oOrderRelease.setMark_For_Key(oPI.getPerson_Info_Key());
        return null;
    }

    /**
     * Builds the release notes with startNoteList, then runs doOrderReleaseNoteActions on each
     * one. The note template is the Note child of the passed element. Nothing runs when the
     * release ends up with no notes.
     */
    protected Object iteratorOrderReleaseNoteList(
            YFSContext oEnv,
            Object oPassThrough,
            YFS_Order_Release oOrderRelease,
            Object parentRetVal,
            YFCElement template,
            boolean bStartListReads)
    {
        Object startRetVal = startNoteList(oEnv, oPassThrough, oOrderRelease, parentRetVal, template, bStartListReads);
        YFCElement NoteTemplate = template != null ? template.getChildElement("Note", true) : null;
        if(oOrderRelease.isNoteListLoaded() || bStartListReads)
        {
            List col = oOrderRelease.getNoteList();
            if(col == null || col.size() == 0)
                return null;
            YFS_Notes oNote;
            // The for header does the work: the body fetches the next note, and the update clause
            // then runs doOrderReleaseNoteActions on it, so each note is processed right after it
            // is read.
            for(Iterator i = col.iterator(); i.hasNext(); doOrderReleaseNoteActions(oEnv, oPassThrough, oOrderRelease, oNote, parentRetVal, startRetVal, NoteTemplate))
                oNote = (YFS_Notes)i.next();

        }
        return null;
    }

    /**
     * Same as the header version, but notes are linked to the release and History is read from the
     * release's own attribute, set in startOrderReleases.
     */
    protected Object startNoteList(YFSContext oEnv, Object oPassThrough, YFS_Order_Release oOrderRelease, Object parentRetVal, YFCElement eNotes, boolean bStartListReads)
    {
        List notesList = new ArrayList();
        YFCNodeList eNoteList = eNotes.getElementsByTagName("Note");
        if(eNoteList != null && eNoteList.getLength() > 0)
        {
            for(int i = 0; i < eNoteList.getLength(); i++)
            {
                YFCElement eNote = (YFCElement)eNoteList.item(i);
                YFS_Notes oNote = null;
                if("Y".equals((String)oOrderRelease.getAttribute("History")))
                {
                    oNote = YFS_Notes.newInstance(oEnv, true);
                } else
                {
                    oNote = YFS_Notes.newInstance(oEnv);
                }
                oNote.setOrderRelease(oOrderRelease);
                oNote.setAttributes(eNote);
                notesList.add(oNote);
            }
        }
        if(notesList.size() > 0)
        {
            YFSOrderValidator.getInstance().fillNoteSeqNo(oEnv, notesList);
            oOrderRelease.setNoteList(notesList);
        }
        return null;
    }

    /**
     * Release notes are validated in the OrderRelease context and point at the release key and
     * release table code.
     */
    protected Object doOrderReleaseNoteActions(
            YFSContext oEnv,
            Object oPassThrough,
            YFS_Order_Release oOrderRelease,
            YFS_Notes oInstance,
            Object parentRetVal,
            Object startRetVal,
            YFCElement template)
    {
        YFSOrderValidator.getInstance().validateNote(oEnv, oInstance, "OrderRelease");
        oInstance.setTable_Key(oOrderRelease.getOrder_Release_Key());
        oInstance.setTable_Name(YFS_Order_ReleaseBase.getTableCode());
        return null;
    }

    /**
     * Line iteration. Lines are built by startOrderLines, and bundle parent keys are set across
     * the whole list before any line is processed. Each line is then processed with the OrderLine
     * element at the same index as its template, and endOrderLines resolves dependencies and
     * checks transactional line ids.
     */
    @Override
    public void iteratorOrderLines(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement template, boolean bStartListReads)
    {
        Object startRetVal = startOrderLines(oEnv, oPassThrough, oOrderHeader, parentRetVal, template, bStartListReads);
        oOrderHeader.setLineKeysForBundleParents(oEnv);
        if(oOrderHeader.isOrderLineListLoaded() || bStartListReads)
        {
            List col = oOrderHeader.getOrderLineList();
            // startOrderLines made exactly one line per element of the same getElementsByTagName
            // call, so index i pairs each line with the element it was read from.
            YFCNodeList eOrderLineList = template != null ? template.getElementsByTagName("OrderLine") : null;
            for(int i = 0; i < col.size(); i++)
            {
                YFCElement orderLineTemplate = null;
                if(eOrderLineList != null)
                    orderLineTemplate = (YFCElement)eOrderLineList.item(i);
                iteratorOrderLine(oEnv, oPassThrough, oOrderHeader, (YFS_Order_Line)col.get(i), parentRetVal, startRetVal, orderLineTemplate, bStartListReads);
            }

        }
        endOrderLines(oEnv, oPassThrough, oOrderHeader, parentRetVal, template);
    }

    /**
     * For each OrderLine, the History flag is copied onto the line, empty numbering and date
     * attributes are removed, and the attributes are read. An item given only by AlternateItemID
     * is resolved to an ItemID. Custom XML and the optional BundleParentLine are read, and
     * getOrderLineKeyGenerateIfReq is called. The list replaces the header's lines only when
     * non-empty.
     */
    @Override
    protected Object startOrderLines(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement eLines, boolean bStartListReads)
    {
        List ordLineList = new ArrayList();
        YFCNodeList eOrdLineList = eLines.getElementsByTagName("OrderLine");
        if(eOrdLineList != null && eOrdLineList.getLength() > 0)
        {
            for(int i = 0; i < eOrdLineList.getLength(); i++)
            {
                YFCElement eLine = (YFCElement)eOrdLineList.item(i);
                YFS_Order_Line oLine = null;
                if("Y".equals(oOrderHeader.getAttribute("History")))
                {
                    oLine = YFS_Order_Line.newInstance(oEnv, true);
                    oLine.setAttribute("History", "Y");
                    oLine.setOrder(oOrderHeader);
                } else
                {
                    oLine = YFS_Order_Line.newInstance(oEnv);
                    oLine.setAttribute("History", "N");
                    oLine.setOrder(oOrderHeader);
                }
                fixLineAttributes(oEnv, eLine);
                oLine.setAttributes(eLine);
                YFCElement eItemElem = eLine.getChildElement("Item");
                // Resolution runs only when ItemID is void and AlternateItemID is set. The
                // resolved id is written back into the Item element, so later readers of the XML
                // see the same id as the line.
                if(eItemElem != null && YFCCommon.isVoid(eItemElem.getAttribute("ItemID")) && !YFCCommon.isVoid(eItemElem.getAttribute("AlternateItemID")))
                {
                    setItemIdUsingAlternateItemId(oLine, eItemElem.getAttribute("AlternateItemID"));
                    eItemElem.setAttribute("ItemID", oLine.getItem_Id());
                }
                oLine.customReadXML(eLine);
                if(eLine.getChildElement("BundleParentLine") != null)
                    oLine.setBundleInfo(eLine.getChildElement("BundleParentLine"));
                oLine.getOrderLineKeyGenerateIfReq();
                ordLineList.add(oLine);
            }

        }
        if(ordLineList.size() > 0)
            oOrderHeader.setOrderLineList(ordLineList);
        return null;
    }

    /**
     * Looks up items whose alias matches the alternate id for the line's enterprise and unit of
     * measure, and takes the first match's item id. With no match, the alternate id itself becomes
     * the item id. The line's UOM must already be read, since the lookup uses it.
     */
    private void setItemIdUsingAlternateItemId(YFS_Order_Line orderLine, String sAlternateItemId)
    {
        YFCElement inElem = createDocumentForAPICall(sAlternateItemId, orderLine);
        List colItemList = YCMFactory.getInstance().getItemFactory().getItemListObjects((YFSContext)orderLine.getDBContext(), inElem, null);
        if(YFCObject.isVoid(colItemList) || colItemList.size() == 0)
        {
            orderLine.setItem_Id(sAlternateItemId);
        } else
        {
            YFS_Item oItem = (YFS_Item)colItemList.get(0);
            orderLine.setItem_Id(oItem.getItem_Id());
        }
    }

    /**
     * Builds an Item element with CallingOrganizationCode, UnitOfMeasure and
     * ItemAliasList/ItemAlias AliasValue, the input the item list lookup is given.
     */
    private YFCElement createDocumentForAPICall(String sAlternateItemId, YFS_Order_Line orderLine)
    {
        YFCElement inElem = YFCDocument.createDocument("Item").getDocumentElement();
        inElem.setAttribute("CallingOrganizationCode", orderLine.getEnterpriseKey());
        inElem.setAttribute("UnitOfMeasure", orderLine.getUom());
        YFCElement eItemAliasElem = inElem.createChild("ItemAliasList").createChild("ItemAlias");
        eItemAliasElem.setAttribute("AliasValue", sAlternateItemId);
        return inElem;
    }

    /**
     * Completes a status built by startLineStatuses. It copies the schedule's expected shipment
     * date and key, the header and line keys, and the line's pipeline key as it stands now. A void
     * status raises YFS10460 with the line numbers. The total quantity is set equal to the status
     * quantity.
     */
    private void doOrderReleaseStatusActions(
            YFSContext oEnv,
            Object oPassThrough,
            YFS_Order_Header oOrderHeader,
            YFS_Order_Line oOrderLine,
            YFS_Order_Release_Status oStatus)
    {
        YFS_Order_Line_Schedule oSchedule = oStatus.getSchedule();
        oStatus.setExpected_Shipment_Date(oSchedule.getExpected_Shipment_Date());
        oStatus.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
        oStatus.setOrder_Line_Key(oOrderLine.getOrder_Line_Key());
        oStatus.setOrder_Line_Schedule_Key(oSchedule.getOrder_Line_Schedule_Key());
        oStatus.setPipeline_Key(oOrderLine.getPipeline_Key());
        if(YFCUtils.isVoid(oStatus.getStatus()))
        {
            YFCException ex = new YFCException("YFS10460");
            ex.setAttribute("Attribute", "Status");
            ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
            ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
            ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
            throw ex;
        }
        oStatus.setTotal_Quantity(oStatus.getStatus_Quantity());
    }

    /**
     * When the element is present, builds the single request tag for the line, sets the header and
     * line keys before setAttributes, and attaches it; updateLine inserts it.
     */
    @Override
    protected Object doOrderLineInvAttRequestActions(
            YFSContext oEnv,
            Object oPassThrough,
            YFS_Order_Header oOrderHeader,
            YFS_Order_Line oLine,
            Object parentRetVal,
            YFCElement eOrderLineInvAttrRequest)
    {
        if(eOrderLineInvAttrRequest != null)
        {
            YFS_Order_Line_Req_Tag oLineReqTag = null;
            if("Y".equals((String)oOrderHeader.getAttribute("History")))
            {
                oLineReqTag = YFS_Order_Line_Req_Tag.newInstance(oEnv, true);
                oLineReqTag.setAttribute("History", "Y");
                oLineReqTag.setOrderLine(oLine);
            } else
            {
                oLineReqTag = YFS_Order_Line_Req_Tag.newInstance(oEnv);
                oLineReqTag.setAttribute("History", "N");
                oLineReqTag.setOrderLine(oLine);
            }
            oLineReqTag.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
            oLineReqTag.setOrder_Line_Key(oLine.getOrder_Line_Key());
            oLineReqTag.setAttributes(eOrderLineInvAttrRequest);
            oLine.setOrderLineInvAttRequest(oLineReqTag);
        }
        return null;
    }

    /**
     * Builds one option per OrderLineOption element, with History copied onto it and the header
     * key set before its own attributes are read.
     */
    @Override
    protected Object startOrderLineOptions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object retVal, YFCElement eOptions, boolean bStartListReads)
    {
        List ordLineOptionList = new ArrayList();
        YFCNodeList eOrdLineOptionList = eOptions.getElementsByTagName("OrderLineOption");
        if(eOrdLineOptionList != null && eOrdLineOptionList.getLength() > 0)
        {
            for(int i = 0; i < eOrdLineOptionList.getLength(); i++)
            {
                YFCElement eLineOption = (YFCElement)eOrdLineOptionList.item(i);
                YFS_Order_Line_Option oLineOption = null;
                if("Y".equals((String)oOrderHeader.getAttribute("History")))
                {
                    oLineOption = YFS_Order_Line_Option.newInstance(oEnv, true);
                    oLineOption.setAttribute("History", "Y");
                    oLineOption.setOrderLine(oOrderLine);
                } else
                {
                    oLineOption = YFS_Order_Line_Option.newInstance(oEnv);
                    oLineOption.setAttribute("History", "N");
                    oLineOption.setOrderLine(oOrderLine);
                }
                oLineOption.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
                oLineOption.setAttributes(eLineOption);
                ordLineOptionList.add(oLineOption);
            }

        }
        if(ordLineOptionList.size() > 0)
            oOrderLine.setOrderLineOptionList(ordLineOptionList);
        return null;
    }

    /**
     * Removes PrimeLineNo, SubLineNo, ReqShipDate, ReqDeliveryDate and AllocationDate when present
     * but void, before setAttributes. Because an empty PrimeLineNo is removed, doOrderLineActions
     * treats it as missing and raises YFS10460.
     */
    private void fixLineAttributes(YFSContext oEnv, YFCElement eLine)
    {
        if(eLine.hasAttribute("PrimeLineNo") && YFCUtils.isVoid(eLine.getAttribute("PrimeLineNo")))
            eLine.removeAttribute("PrimeLineNo");
        if(eLine.hasAttribute("SubLineNo") && YFCUtils.isVoid(eLine.getAttribute("SubLineNo")))
            eLine.removeAttribute("SubLineNo");
        if(eLine.hasAttribute("ReqShipDate") && YFCUtils.isVoid(eLine.getAttribute("ReqShipDate")))
            eLine.removeAttribute("ReqShipDate");
        if(eLine.hasAttribute("ReqDeliveryDate") && YFCUtils.isVoid(eLine.getAttribute("ReqDeliveryDate")))
            eLine.removeAttribute("ReqDeliveryDate");
        if(eLine.hasAttribute("AllocationDate") && YFCUtils.isVoid(eLine.getAttribute("AllocationDate")))
            eLine.removeAttribute("AllocationDate");
    }

	/*
	 * Validate the order line and fill in defaulted attributes.
	 */
	@Override
	protected Object doOrderLineActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oLine, Object parentRetVal, Object startRetVal, YFCElement eLine) {

		// The header key is copied first, so later steps on this line already see it.
		oLine.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());

		// Default the item group code
		if (YFCCommon.isVoid(oLine.getItem_Group_Code())) {
			oLine.setItem_Group_Code("PROD");
		}

		/*
		 * Send error if PrimeLineNo is not passed
		 */
		if (YFCUtils.isVoid(eLine.getAttribute("PrimeLineNo"))) {
			// The check is made on the element, not the line object; the exception still reports
			// the line object's prime line number.
			YFCException ex = new YFCException("YFS10460"); 
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			throw ex;
		}

		// Prime line number 0 passes; only negative numbers raise YFS10322.
		if (oLine.getPrime_Line_No() < 0) {
			YFCException ex = new YFCException("YFS10322");
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			throw ex;
		}
		// Validate Ordered Quantity
		if (YFCDoubleUtils.lessThan(oLine.getOrdered_Qty(), 0)) {
			// Zero ordered quantity is accepted; only a negative quantity raises YFS10510.
			YFCException ex = new YFCException("YFS10510");
			ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			ex.setAttribute("OrderedQty", String.valueOf(oLine.getOrdered_Qty()));
			throw ex;
		}
		// Runs before the item, fill quantity and kit checks. It defaults the sub line number,
		// builds the line sequence, and fills flags and pricing attributes.
		setOneTimeLineAttributes(oEnv, oOrderHeader, oLine);

		// Validate the Item for this line
		YFSOrderLineValidator.getInstance().validateItemId(oEnv, oOrderHeader, oLine);
	        // 
	        // Validate the fill quantity
	        //
	        YFSOrderLineValidator.getInstance().validateFillQuantity(oEnv, oOrderHeader, oLine);

		// Validate Kit Code
		validateKitCode(oEnv, oOrderHeader, oLine);

		// Validate Dependency_Shipping_Rule
		validateDependencyShippingRule(oEnv, oOrderHeader, oLine);
		
		// Validate Ship Date and Deliver Date
		oLine.setEarliestShipDate();
		// The earliest dates are set and then synchronized by the validator before any allocate
		// date is computed.
		oLine.setEarliestDeliveryDate();

		// Synchronize the earliest ship and delivery dates
                YFSOrderLineValidator.getInstance().synchEarliestShipAndDeliveryDates(oEnv, oOrderHeader, oLine);

		if (oLine.isCalculateAllocateDate()) {
			oLine.setAllocateDate();
		}
		if (oLine.getReq_Cancel_Date() == null) {
			// A null line cancel date gets the same fixed 2500-01-01 date as the header.
			oLine.setReq_Cancel_Date(new YFCDate("25000101000000"));
		}

		// Validate and Set the DerivedFrom info on the order line
		YFCElement eDerivedFrom = eLine.getChildElement("DerivedFrom");
		// DerivedFrom is optional. When present, its keys are resolved and stored on the line.
		if (eDerivedFrom != null) {
			populateDerivedFromInformation(oEnv, oOrderHeader, oLine, eDerivedFrom);
		}

		// Validate (and Set) Pipeline details on the order line
		validatePipelineKey(oEnv, oOrderHeader, oLine, eLine);
		
		// Validate and set Ordering_UOM
		if (YFCCommon.isVoid(oLine.getOrdering_UOM())) {
			// An empty ordering UOM falls back to the line's UOM.
			oLine.setOrdering_UOM(oLine.getUom());
		}
		return null;
	}

	/**
	 * Runs the validator's action, item, UOM, quantity, description, pricing UOM and pricing
	 * quantity steps in that order. The option is priced only when it has no unit price, the
	 * document requires actual pricing and the deprecated engine is in use. The option price and
	 * the line key are then stored.
	 */
	@Override
	protected void doOrderLineOptionActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Line oLine,
			YFS_Order_Line_Option oOrderLineOption, Object parentRetVal, Object startRetVal,
			YFCElement eOrderLineOptionTemplate) {

		cat.debug(" &&&&&&&&&&&&&&&&  entered doOrderLineOptionActions &&&&&&&&&&&&&&&&&&&&& ");

		// Get the order of the line
		YFS_Order_Header oOrderHeader = oLine.getOrder();

		// Validate and Set Line Option Action
		YFSOrderLineValidator.getInstance().validateandSetLineOptionAction(oEnv, oOrderHeader, oOrderLineOption);

		// Validate Line Option Item
		YFSOrderLineValidator.getInstance().validateLineOptionItem(oEnv, oOrderHeader, oOrderLineOption);

		// Validate and Set Line Option UOM
		YFSOrderLineValidator.getInstance().validateAndSetLineOptionUOM(oEnv, oOrderHeader, oOrderLineOption);

		// Validate and Set Line Option Quantity
		YFSOrderLineValidator.getInstance().validateAndSetLineOptionQuantity(oEnv, oOrderHeader, oOrderLineOption);
				
		// Set Default Option_Description
		YFSOrderLineValidator.getInstance().validateAndSetOptionDescription(oEnv, oOrderHeader, oOrderLineOption);
		
		// Set Option Pricing UOM
		YFSOrderLineValidator.getInstance().setOptionPricingUOM(oEnv, oOrderHeader, oOrderLineOption);
		
		// Set Option Pricing Qty
		YFSOrderLineValidator.getInstance().setOptionPricingQuantity(oEnv, oOrderHeader, oOrderLineOption);
				
		// Determine the price for this LineOption
		// if the calling app does not provide the price for it
	    if (YFCDoubleUtils.equals(oOrderLineOption.getUnit_Price(), 0)) {
	        // Example: pricing quantity 2 and unit price 12.5 give an option price of 25. With
	        // unit price 0 and no pricing done, the option price is 0.
	        boolean bActualPriceOrder = oOrderHeader.getDocument().actualOrderPricingRequired();
            if (bActualPriceOrder && OMPPricingUtil.isDeprecatedPricingEngineInUse(oEnv)) {
				YFSPrice.determinePriceForLineOption(oEnv, oOrderHeader, oOrderLineOption);
			}
		}
		// Option price is pricing quantity times unit price
		oOrderLineOption.setOption_Price((oOrderLineOption.getPricing_Quantity() * oOrderLineOption.getUnit_Price()));
		// Set the Order Line Key
		oOrderLineOption.setOrder_Line_Key(oLine.getOrder_Line_Key());

		cat.debug(" &&&&&&&&&&&&& end doOrderLineOptionActions  &&&&&&&&&&&&&&&&&&&&&&&&&&&");		
	}

	/*
	 * If the PipelineKey is blank, get the Pipeline from PipelineId and
	 * PipelineOwnerKey and set the PipelineKey in the order line.
	 */
	private void validatePipelineKey(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oLine,
			YFCElement eLine) {
		// A pipeline key already on the line is kept as is. Otherwise PipelineId and
		// PipelineOwnerKey must both be set (YFS10460). The pipeline is selected by id, the
		// order's fulfillment process type and owner, and none found raises YFS10001.
		String sPipelineKey = oLine.getPipeline_Key();
		if (YFCUtils.isVoid(sPipelineKey)) {
			String sPipelineId = eLine.getAttribute("PipelineId");
			String sPipelineOwner = eLine.getAttribute("PipelineOwnerKey");

			// Both PipelineId and PipelineOwnerKey must be specified
			if (YFCUtils.isVoid(sPipelineId) || YFCUtils.isVoid(sPipelineOwner)) {
				YFCException ex = new YFCException("YFS10460");
				ex.setAttribute("PipelineKey", sPipelineKey);
				ex.setAttribute("PipelineId", sPipelineId);
				ex.setAttribute("PipelineOwnerKey", sPipelineOwner);
				ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
				ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
				throw ex;
			}
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("PIPELINE_ID", "=", sPipelineId);
			qry.appendAND().appendString("PROCESS_TYPE_KEY", "=", oOrderHeader.getFulfillmentProcessType(oEnv));
			qry.appendAND().appendString("OWNER_KEY", "=", sPipelineOwner);
			YFS_Pipeline oPipeline = YFS_PipelineDBHome.getInstance().selectWithWhere(oEnv, qry);
			if (oPipeline == null) {
				YFCException ex = new YFCException("YFS10001");
				ex.setAttribute("PipelineId", sPipelineId);
				ex.setAttribute("PipelineOwnerKey", sPipelineOwner);
				ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
				ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
				throw ex;
			}
			oLine.setPipeline_Key(oPipeline.getPipeline_Key());
		}
	}
	
	/*
	 * Populate the foreign keys of DerivedFrom sections of the order line :
	 * Derived_From_Order_Header_Key, Derived_From_Order_Line_Key and
	 * Derived_From_Order_Release_Key
	 */
	private void populateDerivedFromInformation(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oLine,
			YFCElement eDerivedFrom) {

		/*
		 * Resolve the DerivedFrom order, then the DerivedFrom order line,
		 * then the DerivedFrom order release. Throw an error if the line or
		 * release to look up does not exist.
		 */
		YFS_Order_Line oDerivedFromLine = null;
		YFS_Order_Release oDerivedFromRelease = null;

		// Each key is resolved only when it is not passed. The order is found by EnterpriseCode,
		// OrderNo and DocumentType, the line by PrimeLineNo and SubLineNo within that order, and
		// the release by ReleaseNo, and only when ReleaseNo is given. A missing line or release
		// raises YFS10001. An order lookup that returns null leaves the header key empty. Errors
		// from the order lookup get Element DerivedFrom and are rethrown.
		String sOrderHeaderKey = eDerivedFrom.getAttribute("OrderHeaderKey");
		String sOrderPrimeLine = eDerivedFrom.getAttribute("PrimeLineNo");
		String sOrderSubLine = eDerivedFrom.getAttribute("SubLineNo");
		String sOrderLineKey = eDerivedFrom.getAttribute("OrderLineKey");

		String sEnterprise = eDerivedFrom.getAttribute("EnterpriseCode");
		String sOrderNo = eDerivedFrom.getAttribute("OrderNo");

		String sReleaseNo = eDerivedFrom.getAttribute("ReleaseNo");
		String sOrderReleaseKey = eDerivedFrom.getAttribute("OrderReleaseKey");

		// First get the DerivedFrom Order
		if (YFCUtils.isVoid(sOrderHeaderKey)) {
			YFS_Order_Header oDerivedFromOrder = null;
			try {
				oDerivedFromOrder = YFSSuperOrderManager.getOrderHeader(oEnv, sEnterprise, sOrderNo, "", "",
						eDerivedFrom.getAttribute("DocumentType"));
			} catch (YFCException ex) {
				ex.setAttribute("Element", "DerivedFrom");
				throw ex;
			}
			if (oDerivedFromOrder != null) {
				sOrderHeaderKey = oDerivedFromOrder.getOrder_Header_Key();
			}

		}
		oLine.setDerived_From_Order_Header_Key(sOrderHeaderKey);

		// Get the DerivedFrom OrderLine
		if (YFCUtils.isVoid(sOrderLineKey)) {
			oDerivedFromLine = YFSSuperOrderManager.getOrderLine(oEnv, sOrderHeaderKey, sOrderPrimeLine,
					sOrderSubLine, sOrderLineKey, "");
			if (oDerivedFromLine == null) {
				YFCException ex = new YFCException("YFS10001");
				ex.setAttribute("Element", "DerivedFrom");
				ex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
				ex.setAttribute("EnterpriseCode", sEnterprise);
				ex.setAttribute("OrderNo", sOrderNo);
				ex.setAttribute("OrderLineKey", sOrderLineKey);
				ex.setAttribute("PrimeLineNo", sOrderPrimeLine);
				ex.setAttribute("SubLineNo", sOrderSubLine);
				throw ex;
			}
			sOrderLineKey = oDerivedFromLine.getOrder_Line_Key();
		}
		oLine.setDerived_From_Order_Line_Key(sOrderLineKey);

		// Get the DerivedFrom OrderRelease
		if (YFCUtils.isVoid(sOrderReleaseKey) && !YFCUtils.isVoid(sReleaseNo)) {
			oDerivedFromRelease = YFSSuperOrderManager.getOrderRelease(oEnv, sOrderHeaderKey, sOrderReleaseKey,
					sReleaseNo, "");
			if (oDerivedFromRelease == null) {
				YFCException ex = new YFCException("YFS10001");
				ex.setAttribute("Element", "DerivedFrom");
				ex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
				ex.setAttribute("EnterpriseCode", sEnterprise);
				ex.setAttribute("OrderNo", sOrderNo);
				ex.setAttribute("OrderReleaseKey", sOrderReleaseKey);
				ex.setAttribute("ReleaseNo", sReleaseNo);
				throw ex;
			}
			sOrderReleaseKey = oDerivedFromRelease.getOrder_Release_Key();
		}
		oLine.setDerived_From_Order_Release_Key(sOrderReleaseKey);

	}

	/*
	 * Ensure that Dependency_Shipping_Rule is one of [ 02 01 ]
	 */
	private void validateDependencyShippingRule(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		// An empty rule passes; any value other than 01 or 02 raises YFS10450.
		String sDependencyShippingRule = oLine.getDependency_Shipping_Rule();
		if (!YFCUtils.isVoid(sDependencyShippingRule)) {
			if (!YFCUtils.equals(sDependencyShippingRule, "02")
					&& !YFCUtils.equals(sDependencyShippingRule, "01")) {
				YFCException ex = new YFCException("YFS10450");
				ex.setAttribute("DependencyShippingRule", sDependencyShippingRule);
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
				throw ex;
			}
		}
	}

	/*
	 * Ensure that Kit Codes are one of [ LK PK BUNDLE ]
	 */
	private void validateKitCode(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		// An empty kit code passes. LK, PK and BUNDLE are the only values accepted, and others
		// raise YFS10442.
		String sKitCode = oLine.getKit_Code();
		if (!YFCUtils.isVoid(sKitCode)) {
			if (!YFCUtils.equals(sKitCode, "LK") && !YFCUtils.equals(sKitCode, "PK")
					&& !YFCUtils.equals(sKitCode, "BUNDLE")) {
				YFCException ex = new YFCException("YFS10442");
				ex.setAttribute("KitCode", sKitCode);
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
				throw ex;
			}
		}
	}

	/*
	 * Set up initial attributes. One time
	 */
	private void setOneTimeLineAttributes(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oLine) {
		// An original ordered quantity of 0 takes the ordered quantity, so a line ordering 5 with
		// none given stores 5.
		if (oLine.getOriginal_Ordered_Qty() == 0) {
			oLine.setOriginal_Ordered_Qty(oLine.getOrdered_Qty());
		}
		// Default the OrderClass to NEW if not specified
		if (YFCUtils.isVoid(oLine.getOrder_Class())) {
			oLine.setOrder_Class("NEW");
		}

		// Default a SubLineNo to 1 if not specified
		long subLineNo = oLine.getSub_Line_No();
		// Example: prime 3 with sub 0 or negative becomes sub 1, and the sequence built next is
		// "3.1". The sub default must come before the sequence.
		if (subLineNo <= 0) {
			oLine.setSub_Line_No(1);
		}

		oLine.setLine_Seq_No(String.valueOf(oLine.getPrime_Line_No()) + "." + String.valueOf(oLine.getSub_Line_No()));

		YFSOrderLineValidator.getInstance().fillLineFlags(oEnv, oLine);
		if (YFCUtils.isVoid(oLine.getParent_Of_Dependent_Group())) {
			oLine.setParent_Of_Dependent_Group("N");
		}
		// Dependency ratio is always reset to 0 and Maintain_Ratio to N, whatever the XML said.
		oLine.setDependency_Ratio(0);
		oLine.setMaintain_Ratio("N");

		YFSOrderLineValidator.getInstance().setPricingAttribs(oEnv, oOrderHeader, oLine);
	}

	/*
	 * Order Line PersonInfoShipTo
	 */
	@Override
	protected Object doPersonInfoShipToActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement shipToElement) {
		// Line ship-to. The same steps as the header's, but validated with the line passed. It is
		// written at once and set as the line's ship-to key and object. finishOrderLineActions
		// falls back to the header ship-to only when the line has no ship-to key.
		YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);
		oPI.readXML(shipToElement);
		// Validate if Blank signature
		YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, oOrderLine, oPI,
				"PersonInfoShipTo");

		// Save the object
		YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);

		oOrderLine.setShip_To_Key(oPI.getPerson_Info_Key());
		oOrderLine.setPersonInfoShipTo(oPI);

		return null;
	}

	/*
	 * Order Line PersonInfoMarkFor
	 */
	@Override
	protected Object doPersonInfoMarkForActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement markForElement) {
		// Line mark-for. Validated with the line passed and written at once; only the key is set
		// on the line.
		YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);
		oPI.readXML(markForElement);
		// Validate if Blank signature
		YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, oOrderLine, oPI,
				"PersonInfoMarkFor");

		// Save the object
		YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);

		oOrderLine.setMark_For_Key(oPI.getPerson_Info_Key());

		return null;
	}

	/*
	 * Instantiate all line charges and link them to Order_Line
	 */
	@Override
	protected Object startLineCharges(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement eLineCharges, boolean bStartListReads) {

		/*
		 * Populate The LineChargeList of the Order Line
		 */
		List lineChargeList = new ArrayList();

		// Line charges are linked to both the header and the line before their attributes are
		// read. doLineChargeActions then sets the header key, line key and record type ORD.
		YFCNodeList eChargeList = eLineCharges.getElementsByTagName("LineCharge");
		if (eChargeList != null && eChargeList.getLength() > 0) {
			for (int i = 0; i < eChargeList.getLength(); i++) {
				YFCElement eCharge = (YFCElement) eChargeList.item(i);
				YFS_Line_Charges oCharge = null;
				if ("Y".equals((String) oOrderHeader.getAttribute("History"))) {
					oCharge = YFS_Line_Charges.newInstance(oEnv, true);
					oCharge.setOrderHeader(oOrderHeader);
					oCharge.setOrderLine(oOrderLine);
				} else {
					oCharge = YFS_Line_Charges.newInstance(oEnv);
					oCharge.setOrderHeader(oOrderHeader);
					oCharge.setOrderLine(oOrderLine);
				}
				oCharge.setAttributes(eCharge);
				lineChargeList.add(oCharge);
			}
		}
		if (lineChargeList.size() > 0) {
			oOrderLine.setLineChargeList(lineChargeList);
		}
		return null;
	}

	/*
	 * Set the header key, line key and record type of the line charge
	 */
	@Override
	protected Object doLineChargeActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, YFS_Line_Charges oInstance, Object parentRetVal, Object startRetVal,
			YFCElement template) {
		oInstance.setHeader_Key(oOrderHeader.getOrder_Header_Key());
		oInstance.setLine_Key(oOrderLine.getOrder_Line_Key());
		oInstance.setRecord_Type("ORD");
		return null;
	}

	// //////////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////////
	// LINE TAXES
	// //////////////////////////////////////////////////////////////////////
	// /////////////////////////////////////////////////////////////////////

	/*
	 * Instantiate all line taxes and link them to Order_Line
	 */
	@Override
	protected Object startLineTaxes(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement eLineTaxes, boolean bStartListReads) {

		// Builds one tax breakup per LineTax element, linked to both the header and the line.
		List lineTaxList = new ArrayList();

		YFCNodeList eTaxList = eLineTaxes.getElementsByTagName("LineTax");
		if (eTaxList != null && eTaxList.getLength() > 0) {
			for (int i = 0; i < eTaxList.getLength(); i++) {
				YFCElement eTax = (YFCElement) eTaxList.item(i);
				YFS_Tax_Breakup oTax = null;
				if ("Y".equals((String) oOrderHeader.getAttribute("History"))) {
					oTax = YFS_Tax_Breakup.newInstance(oEnv, true);
				} else {
					oTax = YFS_Tax_Breakup.newInstance(oEnv);
				}
				oTax.setOrderHeader(oOrderHeader);
				oTax.setOrderLine(oOrderLine);
				oTax.setAttributes(eTax);
				lineTaxList.add(oTax);
			}
		}
		if (lineTaxList.size() > 0) {
			oOrderLine.setOrderLineTaxBreakupList(lineTaxList);
		}

		return null;
	}

	/*
	 * Check the tax name and set the header key, line key and record type
	 */
	@Override
	protected Object doLineTaxActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, YFS_Tax_Breakup oInstance, Object parentRetVal, Object startRetVal,
			YFCElement template) {
		// The line-level tax name check passes the line, unlike the header version.
		YFSOrderValidator.getInstance().checkTaxName(oInstance, oOrderHeader, oOrderLine);
		oInstance.setHeader_Key(oOrderHeader.getOrder_Header_Key());
		oInstance.setLine_Key(oOrderLine.getOrder_Line_Key());
		oInstance.setRecord_Type("ORD");

		return null;
	}
	
	/**
	 * Line instructions are linked to the line, numbered by fillInstructionSeqNo, and stored on
	 * the line only when at least one exists.
	 */
	protected Object startInstructions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement eInstructions, boolean bStartListReads)
	{
		
		
		List instrList = new ArrayList();
		YFCNodeList eInstrList = eInstructions.getElementsByTagName("Instruction");
		if(eInstrList != null && eInstrList.getLength()>0)
		{
			for (int i = 0; i < eInstrList.getLength(); i++){
				YFCElement eInstr = (YFCElement) eInstrList.item(i);
				YFS_Instruction_Detail oInstr = null;
				if("Y".equals(oOrderHeader.getAttribute("History")))
					 oInstr = (YFS_Instruction_Detail) YFS_Instruction_Detail.newInstance(oEnv, true);
				else
					oInstr = (YFS_Instruction_Detail) YFS_Instruction_Detail.newInstance(oEnv);
				oInstr.setOrderLine(oOrderLine);
				
				oInstr.setAttributes(eInstr);
				instrList.add(oInstr);
			}
		}
		if(instrList.size()>0){
			YFSOrderValidator.getInstance().fillInstructionSeqNo(oEnv, instrList);
			oOrderLine.setOrderLineInstructionList(instrList);
		}		
		return null;
	}

	/**
	 * Line notes are linked to the line, numbered by fillNoteSeqNo, and stored on the line only
	 * when at least one exists.
	 */
	protected Object startNoteList(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement eNotes, boolean bStartListReads)
	{
		List noteList = new ArrayList();
		YFCNodeList eNoteList = eNotes.getElementsByTagName("Note");
		if(eNoteList != null && eNoteList.getLength()> 0)
		{
			for (int i = 0; i<eNoteList.getLength(); i++){
				YFCElement eNote = (YFCElement) eNoteList.item(i);
				YFS_Notes oNote = null;
				if("Y".equals(oOrderHeader.getAttribute("History")))
					 oNote = (YFS_Notes) YFS_Notes.newInstance(oEnv, true);
				else
					oNote = (YFS_Notes) YFS_Notes.newInstance(oEnv);
				oNote.setOrderLine(oOrderLine);
				
				oNote.setAttributes(eNote);
				noteList.add(oNote);
			}
		}
		if(noteList.size()>0){
			YFSOrderValidator.getInstance().fillNoteSeqNo(oEnv, noteList);
			oOrderLine.setNoteList(noteList);	
		}
		return null;
	}
	
	/**
	 * Before reading, YFSManageOrderUtils.setReferences is given the parent of the References
	 * element and the header's current reference list. The Reference elements are then read from
	 * the References child of the document root, not from the element passed in. Reference objects
	 * are always created with the live factory.
	 */
	protected Object startReferences(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement eReferences, boolean bStartListReads)
	{
		List referenceList = new ArrayList();
		YFCElement eParent = eReferences.getParentElement();
		YFCDocument eDoc = eParent.getOwnerDocument();
		YFCElement root = eDoc.getDocumentElement();
		YFSManageOrderUtils.setReferences(eParent, "References", oOrderHeader.getOrderReferenceList());
		YFCElement eNewReferences = root.getChildElement("References");
		YFCNodeList eRefList = eNewReferences.getElementsByTagName("Reference");
		if(eRefList != null && eRefList.getLength()>0)
		{
			
			for (int i = 0; i < eRefList.getLength(); i++){
				YFCElement eReference = (YFCElement) eRefList.item(i);
				YFS_Reference_Table oReference = null;
				if("Y".equals(oOrderHeader.getAttribute("History")))
					 oReference = (YFS_Reference_Table) YFS_Reference_Table.newInstance(oEnv);
				else
					oReference = (YFS_Reference_Table) YFS_Reference_Table.newInstance(oEnv);
				oReference.setOrderHeader(oOrderHeader);
				oReference.setAttributes(eReference);
				referenceList.add(oReference);
			}
		}
		if(referenceList.size()>0)
			oOrderHeader.setOrderReferenceList(referenceList);	
		return null;
	}
	
	/**
	 * Line version. setReferences is given the line element and the line's current list, and the
	 * References child of the line element is then read.
	 */
	protected Object startReferences(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement eReferences, boolean bStartListReads)
	{
		List referenceList = new ArrayList();
		YFCElement eParent = eReferences.getParentElement();
		YFSManageOrderUtils.setReferences(eParent, "References", oOrderLine.getOrderLineReferenceList());
		YFCElement eNewReferences = eParent.getChildElement("References");
		YFCNodeList eRefList = eNewReferences.getElementsByTagName("Reference");
		if(eRefList != null && eRefList.getLength()>0)
		{
			
			for (int i = 0; i < eRefList.getLength(); i++){
				YFCElement eReference = (YFCElement) eRefList.item(i);
				YFS_Reference_Table oReference = null;
				if("Y".equals(oOrderHeader.getAttribute("History")))
					 oReference = (YFS_Reference_Table) YFS_Reference_Table.newInstance(oEnv);
				else
					oReference = (YFS_Reference_Table) YFS_Reference_Table.newInstance(oEnv);
				oReference.setOrderLine(oOrderLine);
				oReference.setAttributes(eReference);
				referenceList.add(oReference);
			}
		}
		if(referenceList.size()>0)
			oOrderLine.setOrderLineReferenceList(referenceList);
		return null;
	}

	/**
	 * Line instructions point at the line key and line table code, validated in the OrderLine
	 * context.
	 */
	protected Object doInstructionActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Instruction_Detail oInstance, Object parentRetVal, Object startRetVal, YFCElement template)
	{
		YFSOrderValidator.getInstance().validateInstruction(oEnv, oInstance, "OrderLine");
		oInstance.setReference_Key(oOrderLine.getOrder_Line_Key());
		oInstance.setTable_Name(YFS_Order_Line.getTableCode());
		return null;
	}
	
	/**
	 * Line notes point at the line key and line table code, validated in the OrderLine context.
	 */
	protected Object doNoteActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Notes oInstance, Object parentRetVal, Object startRetVal, YFCElement template)
	{
		YFSOrderValidator.getInstance().validateNote(oEnv, oInstance, "OrderLine");
		oInstance.setTable_Key(oOrderLine.getOrder_Line_Key());
		oInstance.setTable_Name(YFS_Order_Line.getTableCode());
		return null;
	}

	
	/**
	 * Line addresses are linked to both the line and the header. Their PersonInfo is read,
	 * validated and written at once by populateLineAddlnPersonInfo.
	 */
	protected Object startAdditionalAddresses(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement eAddlnAddrs, boolean bStartListReads)
	{
		List addlnAddrList = new ArrayList();
		YFCNodeList eAddlnAddrList = eAddlnAddrs.getElementsByTagName("AdditionalAddress");
		if(eAddlnAddrList != null && eAddlnAddrList.getLength()>0){
			for (int i = 0; i < eAddlnAddrList.getLength(); i++) {
				YFCElement eAddlnAddr = (YFCElement) eAddlnAddrList.item(i);
				YFS_Entity_Address oEntity = null;
				if("Y".equals(oOrderHeader.getAttribute("History")))
					oEntity = (YFS_Entity_Address) YFS_Entity_Address.newInstance(oEnv, true);
				else
					oEntity = (YFS_Entity_Address) YFS_Entity_Address.newInstance(oEnv);
				
				oEntity.setOrderLine(oOrderLine);
				oEntity.setOrder(oOrderHeader);
				oEntity.setAttributes(eAddlnAddr);
				populateLineAddlnPersonInfo(oEnv, oOrderHeader, oOrderLine, oEntity, eAddlnAddr.getChildElement("PersonInfo"));
				addlnAddrList.add(oEntity);
			}
		}
		if(addlnAddrList.size()>0)
			oOrderLine.setOrderLineAdditionalAddressList(addlnAddrList);	
		return null;
	}
	
	/**
	 * Same as the header helper, but the blank check is given the line too.
	 */
	private void populateLineAddlnPersonInfo(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Entity_Address oEntity, YFCElement ePersonInfo){
		YFS_Person_Info oPI = (YFS_Person_Info) YFS_Person_Info.newInstance(oEnv);
		oPI.readXML(ePersonInfo);
		YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv,oOrderHeader, oOrderLine, oPI, "AdditionalAddress/PersonInfo");
		YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
		oEntity.setPerson_Info_Key(oPI.getPerson_Info_Key());
	}
	
	/**
	 * Line addresses use the line key as entity key, the header key as entity parent key and the
	 * line table code as entity type.
	 */
	protected Object doAdditionalAddressActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Entity_Address oInstance, Object parentRetVal, Object startRetVal, YFCElement template)
	{
		YFSOrderValidator.getInstance().validateAdditionalAddress(oEnv, oInstance , "OrderLine");
		oInstance.setEntity_Key(oOrderLine.getOrder_Line_Key());
		oInstance.setEntity_Parent_Key(oOrderHeader.getOrder_Header_Key());
		oInstance.setEntity_Type(YFS_Order_Line.getTableCode());
		return null;
	}
	
	/**
	 * Line references point at the line key and line table code.
	 */
	protected Object doReferenceActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Reference_Table oInstance, Object parentRetVal, Object startRetVal, YFCElement template)
	{
		oInstance.setTable_Key(oOrderLine.getOrder_Line_Key());
		oInstance.setTable_Name(YFS_Order_LineBase.getTableCode());
		return null;
	}
	
	/**
	 * Builds one kit line per KitLine element, linked to the line and the header.
	 */
	protected Object startKitLines(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement eKitLines,boolean bStartListReads)
	{
		List kitList = new ArrayList();
		YFCNodeList eKitList = eKitLines.getElementsByTagName("KitLine");
		if(eKitList != null && eKitList.getLength()>0){
			for (int i = 0; i < eKitList.getLength(); i++) {
				YFCElement eKitLine = (YFCElement) eKitList.item(i);
				YFS_Order_Kit_Line oKitLine = null;
				if("Y".equals(oOrderHeader.getAttribute("History")))
					oKitLine = (YFS_Order_Kit_Line) YFS_Order_Kit_Line.newInstance(oEnv,true);
				else
					oKitLine = (YFS_Order_Kit_Line) YFS_Order_Kit_Line.newInstance(oEnv);
				
				oKitLine.setOrderLine(oOrderLine);
				oKitLine.setOrderHeader(oOrderHeader);
				oKitLine.setAttributes(eKitLine);
				kitList.add(oKitLine);
			}
		}
		if(kitList.size()>0)
			oOrderLine.setKitLineList(kitList);
		return null;
	}
	
	/**
	 * The kit line's header key is taken from the order line, not from the header object, before
	 * validateKitLine checks it.
	 */
	protected Object doKitLineActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Order_Kit_Line oKitLine, Object parentRetVal, Object startRetVal, YFCElement template)
	{
		oKitLine.setOrder_Line_Key(oOrderLine.getOrder_Line_Key());
		oKitLine.setOrder_Header_Key(oOrderLine.getOrder_Header_Key());
		validateKitLine(oEnv, oOrderHeader, oOrderLine, oKitLine);
		return null;
	}
	
	/**
	 * A kit component needs an item id (YFS10381) and a quantity above zero (YFS10382); a quantity
	 * of exactly 0 fails.
	 */
	private void validateKitLine(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine, YFS_Order_Kit_Line oKit){
		if(YFCUtils.isVoid(oKit.getItem_Id())){
			YFCException ex = new YFCException("YFS10381");
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			ex.setAttribute("ItemID", oLine.getItem_Id());
			throw ex;
		}
		
		if(YFCDoubleUtils.lessThanEqualTo(oKit.getKit_Qty(), 0.0 )){
			YFCException ex = new YFCException("YFS10382");
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			ex.setAttribute("ItemID", oLine.getItem_Id());
			ex.setAttribute("KitItem", oKit.getItem_Id());
			throw ex;
		}
	}
	
	/**
	 * When the line has no ship-to key, it takes the header's ship-to key and id; YFS10069 if the
	 * header has none either. It then builds and completes the line's statuses from OrderStatuses.
	 * The line's status quantity must equal its ordered quantity, else YFS10274. Last, the
	 * schedules are numbered.
	 */
	protected Object finishOrderLineActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oInstance, Object parentRetVal, Object startRetVal, YFCElement eLine)
	{
		//set the line level order ship to key or id if its not already set.
		String sLineShipToKey = oInstance.getShip_To_Key();
		if(YFCUtils.isVoid(sLineShipToKey)){
			
			String sHeaderShipToKey = oOrderHeader.getShip_To_Key();
			if(YFCUtils.isVoid(sHeaderShipToKey)){
				YFCException ex = new YFCException("YFS10069");
				ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
				ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
				ex.setAttribute("PrimeLineNo",String.valueOf(oInstance.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oInstance.getSub_Line_No()));
				throw ex;
			}
			oInstance.setShip_To_Key(sHeaderShipToKey);
			oInstance.setShip_To_Id(oOrderHeader.getShip_To_Id());
		}			
		YFCElement eOrderReleaseStatuses = eLine.getChildElement("OrderStatuses");
		iteratorOrderReleaseStatusList(oEnv, oPassThrough, oOrderHeader, oInstance, parentRetVal, eOrderReleaseStatuses);
		double dStatusQty = oInstance.getStatusQuantity();
		if(!YFCDoubleUtils.equals(dStatusQty, oInstance.getOrdered_Qty())){
			YFCException ex = new YFCException("YFS10274");
			ex.setAttribute("OrderedQty", String.valueOf(oInstance.getOrdered_Qty()));
			ex.setAttribute("StatusQuantity", String.valueOf(dStatusQty));
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			ex.setAttribute("PrimeLineNo",String.valueOf(oInstance.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oInstance.getSub_Line_No()));
			throw ex;
		}
		modifySchedules(oEnv, oOrderHeader, oInstance);
		return null;
	}
	
	/**
	 * Numbers the line's schedules 1, 2, 3 in list order and copies the header and line keys onto
	 * them. A schedule shared by several statuses gets a single number.
	 */
	private void modifySchedules(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oLine){
		List scheduleList = oLine.getScheduleList();
		for(int i=0; i<scheduleList.size(); i++){
			YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule) scheduleList.get(i);
			oSchedule.setSchedule_No(i+1);
			oSchedule.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
			oSchedule.setOrder_Line_Key(oLine.getOrder_Line_Key());
		}
	}
	

	/**
	 * Maps release numbers to keys from the releases already read, builds the statuses, and
	 * completes each with doOrderReleaseStatusActions. Without OrderStatuses, nothing is built or
	 * completed.
	 */
	private void iteratorOrderReleaseStatusList(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement eStatuses)
	{
		Map releaseNoKeyMap = getReleaseNoKeyMap(oOrderHeader.getOrderReleaseList());
		List statusList = startLineStatuses(oEnv, oPassThrough, oOrderHeader, oOrderLine, parentRetVal, eStatuses, releaseNoKeyMap);
		if(statusList != null && statusList.size()>0)
			for(int i =0; i<statusList.size(); i++)
				doOrderReleaseStatusActions(oEnv, oPassThrough, oOrderHeader, oOrderLine, (YFS_Order_Release_Status) statusList.get(i));
	}
	
	/**
	 * Keys are String.valueOf of each release number, so an OrderStatus ReleaseNo must be written
	 * as exactly that text to match. Two releases with the same number leave the later key in the
	 * map.
	 */
	private Map getReleaseNoKeyMap(List colRelease){
		Map releaseNoKeyMap = new HashMap();
		if(colRelease.size() >0){
			for(int i=0; i<colRelease.size(); i++){
				YFS_Order_Release oRelease = (YFS_Order_Release) colRelease.get(i);
				releaseNoKeyMap.put(String.valueOf(oRelease.getRelease_No()), oRelease.getOrder_Release_Key());
			}
		}
		return releaseNoKeyMap;
	}
	
	/**
	 * Returns null without touching the line when OrderStatuses is absent. Otherwise each
	 * OrderStatus becomes a status linked to the line and header. A ReleaseNo, when given, must
	 * match a release of this order (YFS10001). A Schedule child is required (YFS10507) and is
	 * resolved by getSchedule to a new or reused schedule. The list replaces the line's statuses.
	 */
	private List startLineStatuses(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement eStatuses, Map releaseNoKeyMap)
	{
		List statusList = new ArrayList();
		if(eStatuses==null)
			return null;
		YFCNodeList eStatusList = eStatuses.getElementsByTagName("OrderStatus");
		for (int i = 0; i < eStatusList.getLength(); i++){
			YFCElement eStatus = (YFCElement) eStatusList.item(i);
			YFS_Order_Release_Status oStatus = null;
			if("Y".equals(oOrderHeader.getAttribute("History"))){
				oStatus = (YFS_Order_Release_Status) YFS_Order_Release_Status.newInstance(oEnv, true);
				oStatus.setOrderLine(oOrderLine);
				oStatus.setOrderHeader(oOrderHeader);
			}
			else{
				oStatus = (YFS_Order_Release_Status) YFS_Order_Release_Status.newInstance(oEnv);
				oStatus.setOrderLine(oOrderLine);
				oStatus.setOrderHeader(oOrderHeader);
			}
			oStatus.setAttributes(eStatus);
			
			String sReleaseNo = eStatus.getAttribute("ReleaseNo");
			if(!YFCUtils.isVoid(sReleaseNo)){
				String sReleaseKey = (String) releaseNoKeyMap.get(sReleaseNo);
				if(YFCUtils.isVoid(sReleaseKey)){
					YFCException ex = new YFCException("YFS10001");
					ex.setAttribute("Element", "OrderStatus");
					ex.setAttribute("ReleaseNo", sReleaseNo);
					ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
					ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
					throw ex;
				}
				oStatus.setOrder_Release_Key(sReleaseKey);
			}
			
			YFCElement eSchedule = eStatus.getChildElement("Schedule");
			if(eSchedule == null){
				YFCException ex = new YFCException("YFS10507");
				ex.setAttribute("Element", "Schedule");
				throw ex;
			}
			YFS_Order_Line_Schedule oSchedule  = getSchedule(oEnv, oOrderHeader, oOrderLine, eStatus.getChildElement("Schedule"));
			if("Y".equals(oOrderHeader.getAttribute("History")))
				oStatus.setSchedule(oSchedule);
			else
				oStatus.setSchedule(oSchedule);
			statusList.add(oStatus);
		}
		// Set even when empty, so an OrderStatuses element with no OrderStatus gives the line an
		// empty status list.
		oOrderLine.setLineStatus(statusList);
		return statusList;
	}

	/*----------------------------------------------------------------------------
	 * Order Line and Schedule Related Methods.
	 *----------------------------------------------------------------------------*/

	private YFS_Order_Line_Schedule getSchedule(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			YFCElement eSchedule) {
		// Reads a Schedule element. Missing expected shipment and delivery dates are filled from
		// the line's earliest dates, and a missing ship-by date with 2500-01-01. It then returns
		// an existing schedule of the line that matches on disposition, the three dates, tag
		// number, override item, UOM and product class, and the receiving, merge, procure-from and
		// ship nodes. Without a match, the new schedule gets a randomized key and is added to the
		// line.
		YFS_Order_Line_Schedule oSchedule = null;
		if ("Y".equals((String) oOrderHeader.getAttribute("History"))) {
			oSchedule = YFS_Order_Line_Schedule.newInstance(oEnv, true);
		} else {
			oSchedule = YFS_Order_Line_Schedule.newInstance(oEnv);
		}

		oSchedule.setAttributes(eSchedule);

		if (oSchedule.getExpected_Shipment_Date() == null) {
			oSchedule.setExpected_Shipment_Date(oOrderLine
					.getEarliest_Ship_Date());
		}

		if (oSchedule.getExpected_Delivery_Date() == null) {
			oSchedule.setExpected_Delivery_Date(oOrderLine
					.getEarliest_Delivery_Date());
		}

		if (oSchedule.getShip_By_Date() == null) {
			// Default to a far-future date when no Ship By date is given.
			oSchedule.setShip_By_Date(new YFCDate("25000101000000"));
		}

		// Look through the Schedules of this order line to see
		// if a Schedule with the same attributes exists.
		List lineScheduleList = oOrderLine.getScheduleList();
		boolean bFound = false;
		if (lineScheduleList != null && lineScheduleList.size() > 0) {
			for (int i = 0; i < lineScheduleList.size(); i++) {
				// Each date is compared with three clauses: both null, or both set and equal by
				// YFCDateUtils.EQ. Example: a stored schedule without a delivery date does not
				// match a new one with a delivery date. Defaults are applied before matching, so
				// the comparison uses the defaulted dates.
				YFS_Order_Line_Schedule temp = (YFS_Order_Line_Schedule) lineScheduleList
						.get(i);

				// Schedule_Line is not part of the match.

				if (YFCUtils.equals(temp.getDisposition_Code(), oSchedule
						.getDisposition_Code())
						&& (temp.getExpected_Delivery_Date() != null || oSchedule
								.getExpected_Delivery_Date() == null)
						&& (temp.getExpected_Delivery_Date() == null || oSchedule
								.getExpected_Delivery_Date() != null)
						&& (temp.getExpected_Delivery_Date() == null
								|| oSchedule.getExpected_Delivery_Date() == null || YFCDateUtils
								.EQ(temp.getExpected_Delivery_Date(), oSchedule
										.getExpected_Delivery_Date(), true))
						&& (temp.getExpected_Shipment_Date() != null || oSchedule
								.getExpected_Shipment_Date() == null)
						&& (temp.getExpected_Shipment_Date() == null || oSchedule
								.getExpected_Shipment_Date() != null)
						&& (temp.getExpected_Shipment_Date() == null
								|| oSchedule.getExpected_Shipment_Date() == null || YFCDateUtils
								.EQ(temp.getExpected_Shipment_Date(), oSchedule
										.getExpected_Shipment_Date(), true))
						&& YFCUtils.equals(temp.getTag_Number(), oSchedule
								.getTag_Number())
						&& YFCUtils.equals(temp.getOverride_Item_Id(),
								oSchedule.getOverride_Item_Id())
						&& YFCUtils.equals(temp.getOverride_UOM(), oSchedule
								.getOverride_UOM())
						&& YFCUtils.equals(temp.getOverride_Product_Class(),
								oSchedule.getOverride_Product_Class())
						&& YFCUtils.equals(temp.getReceiving_Node(), oSchedule
								.getReceiving_Node())
						&& YFCUtils.equals(temp.getMerge_Node(), oSchedule
								.getMerge_Node())
						&& YFCUtils.equals(temp.getProcure_From_Node(),
								oSchedule.getProcure_From_Node())
						&& (temp.getShip_By_Date() != null || oSchedule
								.getShip_By_Date() == null)
						&& (temp.getShip_By_Date() == null || oSchedule
								.getShip_By_Date() != null)
						&& (temp.getShip_By_Date() == null
								|| oSchedule.getShip_By_Date() == null || YFCDateUtils
								.EQ(temp.getShip_By_Date(), oSchedule
										.getShip_By_Date(), true))
						&& YFCUtils.equals(temp.getShip_Node(), oSchedule
								.getShip_Node())) {
					// The matched schedule is returned instead of the new one, so statuses with
					// the same schedule attributes share one schedule record and key.
					oSchedule = temp;
					bFound = true;
					break;
				}
			}
		}

		if (!bFound) {
			// A matching Schedule does not exist.
			oSchedule.setOrderLine(oOrderLine);
			// Only a schedule with no match gets a key and is added to the line, so
			// modifySchedules and updateLine see each distinct schedule once.
			String sKey = YFS_Order_Line_ScheduleDBHome.getInstance()
					.getRandomizedUniqueKey(oEnv,
							YFS_Order_Line_Schedule.getTableCode());
			oSchedule.setOrder_Line_Schedule_Key(sKey);

			// Link the Schedule to the order line.
			oSchedule.setOrderLine(oOrderLine);
			if ("Y".equals((String) oOrderHeader.getAttribute("History"))) {
				oOrderLine.addSchedule(oSchedule);
			} else {
				oOrderLine.addSchedule(oSchedule);
			}
		}

		return oSchedule;
	}

    /**
	 * Links dependent lines to their parent lines and checks that
	 * transactional line ids are unique within the order.
	 */
	@Override
	protected Object endOrderLines(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template) {

		// A line with a dependent-on prime line number of 0 or more and a sub line number of 1 or
		// more gets a parent, found by those numbers or else by dependent transactional line id.
		// The parent's key is set as the line's dependent-on line key, and a missing parent raises
		// YFS10444. Transactional line ids are collected as lines are visited, and the first
		// repeat raises OMP10077; lines with ids A, B, A fail at the third line. Null ids are not
		// checked.
		if (oOrderHeader.isOrderLineListLoaded()) {

			List colTransactionalLineId = new ArrayList();

			List col = oOrderHeader.getOrderLineList();
			for (int i = 0; i < col.size(); i++) {
				YFS_Order_Line oLine = (YFS_Order_Line) col.get(i);

				long lDependentOnPrimeLineNo = oLine
						.getDependent_On_Prime_Line_No();
				long lDependentOnSubLineNo = oLine
						.getDependent_On_Sub_Line_No();
				String sDependentOnTransactionalLineId = oLine
						.getDependent_On_Transactional_Line_Id();

				if (lDependentOnPrimeLineNo >= 0
						&& lDependentOnSubLineNo >= 1) {
					// Find the parent line by line numbers, else by transactional line id.
					YFS_Order_Line oParentLine = oOrderHeader.getOrderLine(
							oEnv, "", lDependentOnPrimeLineNo,
							lDependentOnSubLineNo);

					if (YFCCommon.isVoid(oParentLine)) {
						oParentLine = oOrderHeader.getOrderLineFromTransactionId(
								sDependentOnTransactionalLineId, oOrderHeader.getOrderLineList());
					}

					if (oParentLine == null) {
						YFCException ex = new YFCException(
								"YFS10444");
						ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
						ex.setAttribute("EnterpriseCode", oOrderHeader
								.getEnterprise_Key());
						ex.setAttribute("PrimeLineNo", String.valueOf(oLine
								.getPrime_Line_No()));
						ex.setAttribute("SubLineNo", String.valueOf(oLine
								.getSub_Line_No()));
						ex.setAttribute("DependentOnPrimeLineNo", String
								.valueOf(lDependentOnPrimeLineNo));
						ex.setAttribute("DependentOnSubLineNo", String
								.valueOf(lDependentOnSubLineNo));
						ex.setAttribute("DependentOnTransactionalLineId",
								sDependentOnTransactionalLineId);
						throw ex;
					}

					oLine.setDependent_On_Line_Key(oParentLine
							.getOrder_Line_Key());
				}

				// Two order lines of the order may not share a
				// transactional line id.
				if (oLine.getTransactional_Line_Id() != null) {

					if (colTransactionalLineId.contains(oLine
							.getTransactional_Line_Id())) {
						YFCException ex = new YFCException(
								"OMP10077");
						ex.setAttribute("TransactionalLineId", oLine
								.getTransactional_Line_Id());
						ex.setAttribute("OrderLineKey", oLine
								.getOrder_Line_Key());
						ex.setAttribute("PrimeLineNo", String.valueOf(oLine
								.getPrime_Line_No()));
						ex.setAttribute("SubLineNo", String.valueOf(oLine
								.getSub_Line_No()));
						throw ex;
					}
					colTransactionalLineId.add(oLine.getTransactional_Line_Id());
				}
			}
		}
		return null;
	}

	/*----------------------------------------------------------------------------
	 * Award Related methods.
	 *----------------------------------------------------------------------------*/

	/**
	 * Purpose: Traverses the list of Award subelements and starts a new
	 * Award_instance for each Award element.
	 */
	@Override
	protected Object startLineAward(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, YFCElement eAwards, boolean bStartListReads) {

		// Line awards are linked to the header and the line and use the live factory, matching
		// updateLine's insert through the live home.
		List awardList = new ArrayList();

		// Fetch the list of Award nodes nested under the Awards Element.
		YFCNodeList eAwardList = eAwards.getElementsByTagName("Award");
		if (eAwardList != null && eAwardList.getLength() > 0) {
			for (int i = 0; i < eAwardList.getLength(); i++) {

				YFCElement eAward = (YFCElement) eAwardList.item(i);

				// Create the Award Instance.
				YFS_Promotion_Award oAward = null;
				oAward = YFS_Promotion_Award.newInstance(oEnv);
				oAward.setOrderHeader(oOrderHeader);
                oAward.setOrderLine(oOrderLine);
				oAward.setAttributes(eAward);
				awardList.add(oAward);
			}
		}
		if (awardList.size() > 0) {
			oOrderLine.setAwardList(awardList);
		}

		return null;
	}

	/**
	 * Validates the award against the header and copies the header and line keys onto it.
	 */
	protected Object doListAwardActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			YFS_Promotion_Award oInstance, Object parentRetVal,
			Object startRetVal, YFCElement template) {

		YFSOrderValidator.getInstance().validatePromotionAward(oEnv,
				oOrderHeader, oInstance);

		oInstance.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
		oInstance.setOrder_Line_Key(oOrderLine.getOrder_Line_Key());


		return null;
	}

	/*----------------------------------------------------------------------------
	 * HoldType Related Methods
	 *----------------------------------------------------------------------------*/

	/**
	 * Purpose: Traverses the list of OrderHoldType subelements and starts a new
	 * OrderHoldType_instance for each OrderHoldType element.
	 */
	@Override
	protected Object startHoldTypes(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement eOrderLineHolds, boolean bStartListReads){
		// Builds one hold type per OrderHoldType element under the line, linked to the line and
		// the header with the History-chosen factory.
		List orderLineHoldList = new ArrayList();

		// Fetch the list of OrderHoldType nodes nested under the line holds Element.
		YFCNodeList eOrderLineHoldList = eOrderLineHolds.getElementsByTagName("OrderHoldType");
		if (eOrderLineHoldList != null && eOrderLineHoldList.getLength() > 0) {
			for (int i = 0; i < eOrderLineHoldList.getLength(); i++) {

				YFCElement eOrderLineHold = (YFCElement) eOrderLineHoldList.item(i);

				// Create the HoldType Instance.
				YFS_Order_Hold_Type oOrderLineHold = null;
				if ("Y".equals((String) oOrderHeader.getAttribute("History"))) {
					oOrderLineHold = YFS_Order_Hold_Type.newInstance(oEnv, true);
				} else {
					oOrderLineHold = YFS_Order_Hold_Type.newInstance(oEnv);
				}
				oOrderLineHold.setOrderLine(oOrderLine);
				oOrderLineHold.setOrderHeader(oOrderHeader);
				oOrderLineHold.setAttributes(eOrderLineHold);
				orderLineHoldList.add(oOrderLineHold);
		    }
		}
		if (orderLineHoldList.size() > 0) {
            oOrderLine.setOrderHoldTypeList(orderLineHoldList);
		}

		return null;
	}

	/**
	 * Purpose: Traverses the list of OrderHoldType subelements and starts a new
	 * OrderHoldType_instance for each OrderHoldType element.
	 */
	@Override
	protected Object startHoldTypes(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement eOrderHolds, boolean bStartListReads) {

		// Header version: hold types are linked to the header only and replace the header's list
		// when at least one exists.
		List orderHoldList = new ArrayList();

		// Fetch the list of OrderHoldType nodes nested under the order holds Element.
		YFCNodeList eOrderHoldList = eOrderHolds.getElementsByTagName("OrderHoldType");
		if (eOrderHoldList != null && eOrderHoldList.getLength() > 0) {
			for (int i = 0; i < eOrderHoldList.getLength(); i++) {
				YFCElement eOrderHold = (YFCElement) eOrderHoldList.item(i);
				// Create the HoldType Instance.
				YFS_Order_Hold_Type oOrderHold = null;
				if ("Y".equals((String) oOrderHeader.getAttribute("History"))) {
					oOrderHold = YFS_Order_Hold_Type.newInstance(oEnv, true);
				} else {
					oOrderHold = YFS_Order_Hold_Type.newInstance(oEnv);
				}
				oOrderHold.setOrderHeader(oOrderHeader);
				oOrderHold.setAttributes(eOrderHold);
				orderHoldList.add(oOrderHold);
			}
		}
		if (orderHoldList.size() > 0) {
            oOrderHeader.setOrderHoldTypeList(orderHoldList);
		}

		return null;
	}

	/**
	 * Checks and completes one hold type, which is header level when oOrderLine is null. The hold
	 * type definition must exist (OMP11035). The record takes the header key, the line key when a
	 * line is given, and the IMPORT_ORDER transaction id. An empty status is defaulted from the
	 * action. The definition's hold level must match where the hold sits (OMP80_0020).
	 */
	@Override
	protected Object doHoldTypeActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			YFS_Order_Hold_Type oInstance, Object parentRetVal,
			Object startRetVal, YFCElement template) {

		cat.beginTimer("doHoldTypeActions");

		cat.debug("oInstance.hasChanged(): " + oInstance.hasChanged());

		YFS_Hold_Type oHT = oInstance.getHoldType();
		if (oHT == null) {
			YFCException ex = new YFCException(
					"OMP11035");
			ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
			ex.setAttribute("HoldType", oInstance.getHold_Type());
			throw ex;
		}

		oInstance.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());

		if (oOrderLine != null) {
			oInstance.setOrder_Line_Key(oOrderLine.getOrder_Line_Key());
		}

		// Set the fulfillment transaction id of IMPORT_ORDER.
		oInstance.setTransaction_Id(oOrderHeader.getDocument().getFulfillmentTransactionId("IMPORT_ORDER"));


		// A status already given in the XML is kept. Example: a new record with Action REMOVE
		// first gets 1100 and then 1300, because the REMOVE check runs second.
		if (YFCCommon.isVoid(oInstance.getStatus())) {
			if (oInstance.isNewRecord()
					|| YFCCommon.equals(oInstance.getAction(), "CREATE")) {
				oInstance.setStatus("1100");
			}

			if (YFCCommon.equals(oInstance.getAction(), "REMOVE")) {
				oInstance.setStatus("1300");
			}
		}

		// An ORDER level hold may not be on a line, and an ORDER_LINE
		// level hold must be on a line.
		if (YFCCommon.equals(
				oInstance.getHoldType().getHold_Level(),
				"ORDER")
				&& oOrderLine != null
				|| YFCCommon.equals(
						oInstance.getHoldType().getHold_Level(),
						"ORDER_LINE")
				&& oOrderLine == null) {
			// && binds tighter than ||, so the error fires for an ORDER-level hold on a line or
			// for an ORDER_LINE-level hold on the header.
			YFCException ex = new YFCException(
					"OMP80_0020");
			ex.setAttribute("HoldType", oInstance.getHoldType().getHold_Type());
			ex.setAttribute("HoldLevel", oInstance.getHoldType()
					.getHold_Level());
			if (oOrderLine != null) {
				ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
				ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine
						.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oOrderLine
						.getSub_Line_No()));
			}
			throw ex;
		}

		cat.endTimer("doHoldTypeActions");
		return null;
	}
}
