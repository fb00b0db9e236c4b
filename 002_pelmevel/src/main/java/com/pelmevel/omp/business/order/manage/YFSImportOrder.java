package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_ExtensionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ExtensionDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Header_Extension;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Extension;
import com.pelmevel.shared.dbi.YFS_Order_Line_Relationship;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.omp.OMPFactory;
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
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.ysc.business.attribute.YSCCustomAttributeCacheManager;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Imports an Order from XML into database.
 * 
 */

public class YFSImportOrder extends YFSOrderIterator
	implements YFSConsts, YFSAPILiterals, YFSStatusDefns, OMPErrorCodes {

	private static YFCLogCategory cat =
		YFCLogCategory.instance(YFSImportOrder.class);


	//========================================================================
	// Main Method
	//========================================================================	
	public static void main(String[] args){

		try {
			//Create Dummy context
			YFSContext oEnv = new YCPContext("YFS", "YFS");
			
			//Initialize input
			File x = new File("c:/TestData/importOrder.xml");
			
			//Invoke Method
			FileReader xml = new FileReader(x);
			YFCDocument doc = YFCDocument.parse(xml);
			YFSImportOrder obj = new YFSImportOrder();
			obj.importOrder(oEnv, doc);
			
			// The test run ends by rolling back the context.
			oEnv.rollback();
			System.out.println("committed");
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	//========================================================================
	// API Method
	//========================================================================
	/**
	 * Imports an order from an XML document whose root element is Order.
	 * If the History attribute of the root element is set, the order is
	 * created as a history order and no process completion is registered.
	 * 
	 * @param oEnv context
	 * @param inDoc input document
	 * @return the order details as per the importOrder API template
	 */
	public YFCDocument importOrder(YFSContext oEnv, YFCDocument inDoc){

		cat.beginTimer("importOrder");
		if(cat.isVerboseEnabled()) {
			cat.verbose("Parameters :" + YFCLogUtil.toString(inDoc));
		}

		try {
			//Gather information from input
			YFCElement rootNode = inDoc.getDocumentElement();
			
			//Verify that the root XML node is an Order element
			YFCDocument outDoc = null;
			
			// Node type 1 is an element node. Any other root, or an element not named Order, is
			// rejected with YFS10013, which names both the expected and the received node.
			if (rootNode.getNodeType() == 1 && YFCUtils.equals(YFSBusinessCommon.getNodeName(rootNode), "Order")) {
				outDoc = processOrderForImport(oEnv, rootNode);
			}else {
				YFCException ex = new YFCException("YFS10013");
				ex.setAttribute("Expected Root YFCNode", "Order");
				ex.setAttribute("Actually received YFCNode", YFSBusinessCommon.getNodeName(rootNode));
				throw ex;
			}
			
			//Return verified document
			return outDoc;
		} finally {
				// The timer is closed whether the import succeeds or throws.
				cat.endTimer("importOrder");
		}
	}


	private YFCDocument processOrderForImport(YFSContext oEnv,
			YFCElement rootNode) {
		//Populate incoming data into order objects
		YFS_Order_Header oOrderHeader = null;
		// OrderHeader table
		boolean bHistory = rootNode.getBooleanAttribute("History");
		
		// The History flag is stored on the header as "Y" or "N". Every child object created later
		// checks this value to pick the history or the regular newInstance, so it must be set
		// before any child is built.
		if (bHistory) {
			oOrderHeader = YFS_Order_Header.newInstance(oEnv, true);
			oOrderHeader.setAttribute("History", "Y");
		}
		else{
			oOrderHeader = YFS_Order_Header.newInstance(oEnv);
			oOrderHeader.setAttribute("History", "N");
		}
		
		//Fix attributes
		fixHeaderAttributes(oEnv, rootNode);
		
		//Populate Order Header
		oOrderHeader.setAttributes(rootNode);	
		
		// A key supplied in the input is kept as given. A new key is generated only when the
		// attribute is missing or empty, so the objects built below always have a header key to
		// copy.
		if(YFCUtils.isVoid(oOrderHeader.getOrder_Header_Key())) {
			String sKey = YFS_Order_HeaderDBHome.getInstance().getUniqueKey(oEnv, YFS_Order_Header.getTableCode());
			oOrderHeader.setOrder_Header_Key(sKey);
		}
		
		// Must follow setAttributes, since validation reads the header values just copied from the
		// root element.
		YFSSuperOrderManager.readXMLforOrderValdiation(oEnv, rootNode, oOrderHeader);
		// Triggers customization code.
		oOrderHeader.customReadXML(rootNode);
		
 		// read return header key
 		readReturnOrderForExchangeXML(oEnv, rootNode, oOrderHeader);


		//Custom Attributes - Header
		readHeaderCustomAttributes(oEnv, oOrderHeader, rootNode);
		
		// Runs only after the header key is set and the header custom attributes are read, so the
		// lines it builds can take the header key. Its result is needed by the association and
		// relationship readers below, which look up lines on the header.
		iteratorOrderHeader(oEnv, null, oOrderHeader, rootNode, false);
		
		//Product Service Associations
		readProductServiceAssociations(oEnv, oOrderHeader, rootNode);
		
		//OrderLineRelationship
		readOrderLineRelationships(oEnv, oOrderHeader, rootNode);
		
		//Persist header and related objects
		updateOrder(oEnv, oOrderHeader, rootNode);
 		
 		//Register for process completion
 		if (! bHistory) {
			registerProcessCompletion(oEnv, oOrderHeader);
 		}
		
		//Raise event
		raiseEvent(oEnv, oOrderHeader);

 		// Runs after persistence and the event, undoing what readXMLforOrderValdiation set up for
 		// validation of this order.
 		YFSSuperOrderManager.resetforOrderValidation(oEnv, rootNode, oOrderHeader);
		
		//Create output XML
		YFCDocument outDoc = createAPIOutput(oEnv, oOrderHeader);		
		return outDoc;
	}
	
	private static void readReturnOrderForExchangeXML(YFSContext oEnv, YFCElement element, YFS_Order_Header oOrderHeader) {
		
	    //If "ReturnOrderHeaderKeyForExchange" attribute is in the input xml, don't bother doing this step
	    if (!YFCCommon.isVoid(element.getAttribute("ReturnOrderHeaderKeyForExchange"))){
	        return;
	    }
		YFCElement returnOrderInputElem = element.getChildElement("ReturnOrderForExchange");
		if (!YFCCommon.isVoid(returnOrderInputElem)){
			String OHKey = returnOrderInputElem.getAttribute("OrderHeaderKey");
			String entCode = returnOrderInputElem.getAttribute("EnterpriseCode");
			String docType = returnOrderInputElem.getAttribute("DocumentType");
			String ordNo = returnOrderInputElem.getAttribute("OrderNo");
			
			// The return order may be identified either by key or by enterprise, document type and
			// order number. If no order is found, nothing is set and the import goes on without an
			// exchange link.
			YFS_Order_Header oObj = OMPFactory.getInstance().getOrderHeader(oEnv, OHKey, entCode, ordNo, docType, null);
			
			if (oObj != null) {
				// The key is written back to the input element as well as the header, so later
				// readers of the root element see the resolved key.
				element.setAttribute("ReturnOrderHeaderKeyForExchange", oObj
						.getOrder_Header_Key());
				oOrderHeader.setReturn_Oh_Key_For_Exchange(oObj
						.getOrder_Header_Key());
			}
		}
	}
	
		
	//========================================================================
	// OrderHeader
	//======================================================================== 	

	private void readHeaderCustomAttributes(YFSContext oEnv,
											YFS_Order_Header oOrderHeader,
											YFCElement rootNode) {
		
		//Read the incoming document.
		YFCElement CustomAttributesElement = rootNode
		.getChildElement("CustomAttributes");
		
		if (CustomAttributesElement != null) {
			YFCElement inElem = YSCCustomAttributeCacheManager.getInstance()
			.readCustomAttributes(oEnv,
					YFS_Order_Header_ExtensionDBHome.getInstance(),
					YFS_Order_Header_Extension.getXMLAttributeNames(),
					oOrderHeader.getEnterprise_Code(),
					YFS_Order_Header.getTableCode(),
					oOrderHeader.getDocument_Type(),
					CustomAttributesElement);
			// The attributes returned by the cache manager are copied back onto the input element,
			// which is then the source for the extension object below.
			CustomAttributesElement.setAttributes(inElem.getAttributes());
			YFS_Order_Header_Extension oOrderHdrExtn = null;
			// The extension follows the header's History flag, so it is stored in the same kind of
			// table as the header.
			if ("Y".equals((String) oOrderHeader
					.getAttribute("History"))) {
				oOrderHdrExtn = YFS_Order_Header_Extension.newInstance(oEnv,
						true);
			}
			else {
				oOrderHdrExtn = YFS_Order_Header_Extension.newInstance(oEnv);
			}
			oOrderHdrExtn.setAttributes(CustomAttributesElement);
			// Set the mandatory parameters on the custom object.
			oOrderHdrExtn.setOrganization_Code(oOrderHeader.getEnterprise_Code());
			// The header key and document type come from the header, overriding any values from
			// the custom attributes element.
			oOrderHdrExtn.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
			oOrderHdrExtn.setDocument_Type(oOrderHeader.getDocument_Type());
			// Set the custom extension object on the order header.
			oOrderHeader.setCustomAttributes(oOrderHdrExtn);
		}
	}

	private void readLineCustomAttributes(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oLine,
			YFCElement rootNode) {
		// Read the incoming document.
		YFCElement CustomAttributesElement = rootNode
				.getChildElement("CustomAttributes");
		if (CustomAttributesElement != null) {
			YFCElement inElem = YSCCustomAttributeCacheManager.getInstance()
					.readCustomAttributes(
							oEnv,
							YFS_Order_Line_ExtensionDBHome.getInstance(),
							YFS_Order_Line_Extension.getXMLAttributeNames(),
							oOrderHeader.getEnterprise_Code(),
							YFS_Order_Line.getTableCode(),
							oOrderHeader.getDocument_Type(),
							CustomAttributesElement);
			CustomAttributesElement.setAttributes(inElem.getAttributes());
			YFS_Order_Line_Extension oOrderLineExtn = null;
			if ("Y".equals((String) oOrderHeader
					.getAttribute("History"))) {
				oOrderLineExtn = YFS_Order_Line_Extension.newInstance(oEnv,
						true);
			} else {
				oOrderLineExtn = YFS_Order_Line_Extension.newInstance(oEnv);
			}
			oOrderLineExtn.setAttributes(CustomAttributesElement);
			// Set the mandatory parameters on the custom object.
			oOrderLineExtn.setOrganization_Code(oOrderHeader.getEnterprise_Code());
			// The extension gets the order header key but no line key here; it is tied to its line
			// only through setOrderLine.
			oOrderLineExtn.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
			// Set the order line on the custom extension object.
			oOrderLineExtn.setOrderLine(oLine);
			// Set the custom object on the order line.
			oLine.setCustomAttributes(oOrderLineExtn);
		}
	}

	private void readOrderLineRelationships(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFCElement rootNode){

	    //Find the element by name
		YFCElement eOrderLineRelationshipsElement = rootNode.getChildElement("OrderLineRelationships");

	    if(eOrderLineRelationshipsElement != null) {
	    	//get all OrderLineRelationship nodes
	    	YFCNodeList eOrderLineRelationshipList = eOrderLineRelationshipsElement.getElementsByTagName("OrderLineRelationship");
	    	
	    	// With no OrderLineRelationship nodes, the header's relationship list is left
	    	// untouched rather than cleared.
	    	if (eOrderLineRelationshipList != null && eOrderLineRelationshipList.getLength() > 0){
	    		List oOrderLineRelationshipList = new ArrayList();
	    		//iterate through them
	    		for(int i=0; i<eOrderLineRelationshipList.getLength(); ++i){
	    			//Get particular OrderLineRelationship node as YFCElement
	    			YFCElement eOrderLineRelationshipNode = (YFCElement) eOrderLineRelationshipList.item(i);
	    			//Get ParentLine and ChildLine
	    			YFCElement eParentLineElement = eOrderLineRelationshipNode.getChildElement("ParentLine");
	    			YFCElement eChildLineElement = eOrderLineRelationshipNode.getChildElement("ChildLine");

	    			//Get Parent Line and Child Line
	    			YFS_Order_Line oParentLine = oOrderHeader.getLineFromRelationAttributes(oEnv, eParentLineElement, oOrderHeader);	
	    			YFS_Order_Line oChildLine = oOrderHeader.getLineFromRelationAttributes(oEnv, eChildLineElement, oOrderHeader);

	    			//Create OrderLineRelationship objects
	    			YFS_Order_Line_Relationship oOrderLineRel = null;
	    			if ("Y".equals((String) oOrderHeader.getAttribute("History"))) {
	    				oOrderLineRel = YFS_Order_Line_Relationship.newInstance(oEnv, true);
	    			}
	    			else{
	    				oOrderLineRel = YFS_Order_Line_Relationship.newInstance(oEnv);
	    			}
	    			//Set mandatory fields
	    			oOrderLineRel.setOrder(oOrderHeader);
	    			oOrderLineRel.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
	    			// The line keys come from the resolved lines, which must exist on the header
	    			// for these calls to succeed.
	    			oOrderLineRel.setParent_Order_Line_Key(oParentLine.getOrder_Line_Key());
	    			oOrderLineRel.setChild_Order_Line_Key(oChildLine.getOrder_Line_Key());

	    			//Copy attributes from input
	    			oOrderLineRel.setAttributes(eOrderLineRelationshipNode);
	    			oOrderLineRel.setParentLine(oParentLine);
	    			oOrderLineRel.setChildLine(oChildLine);
	    			//Add object to collection
	    			oOrderLineRelationshipList.add(oOrderLineRel);
	    		}
	    		//Set collection to OrderHeader
	    		oOrderHeader.setOrderLineRelationshipList(oOrderLineRelationshipList);
	    	}
	    }
	}
  	

	//========================================================================
	// Product Service Association
	//========================================================================
	
	private void readProductServiceAssociations(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFCElement rootNode) {
		
		List oOrderLineList = oOrderHeader.getOrderLineList();
		if (oOrderLineList != null && oOrderLineList.size()>0){
			Iterator i =  oOrderLineList.iterator();
		    while(i.hasNext()){
		        YFS_Order_Line oOrderLine = (YFS_Order_Line)i.next();
				//Read associations for every line that is not a product line
				if (!YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD")){
					// This is called once for each line whose item group code is not PROD. Each
					// call reads the whole ProductServiceAssocs element from the root and replaces
					// the header's association list with a new one.
					doProductServiceAssocActions(oEnv, oOrderHeader, rootNode);
				}
		    }
		}
	}
	private void doProductServiceAssocActions(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFCElement rootNode) {
	    //get ProductServiceAssocs element
		YFCElement eProductServAssocsElement = rootNode
				.getChildElement("ProductServiceAssocs");
	    if(eProductServAssocsElement != null){
	    	//Get ProductServiceAssoc nodes
        	YFCNodeList eAssociationList = eProductServAssocsElement.getElementsByTagName("ProductServiceAssoc");
	    	if (eAssociationList != null && eAssociationList.getLength() > 0){
	    		List oAssocList = new ArrayList();
	    		//iterate through them
	    		for(int i=0; i<eAssociationList.getLength(); ++i){
	    			//Get particular ProductServiceAssoc node as YFCElement
	    			YFCElement eAssocNode = (YFCElement) eAssociationList.item(i);
	    			//Get ProductLine and ServiceLine
	    			YFCElement eProductLineElement = eAssocNode.getChildElement("ProductLine");
	    			YFCElement eServiceLineElement = eAssocNode.getChildElement("ServiceLine");

	    			//Get Product Line and Service Line
	    			YFS_Order_Line oProductLine = oOrderHeader
							.getLineFromAssocAttributes(oEnv,
									eProductLineElement, oOrderHeader);	
	    			YFS_Order_Line oServiceLine = oOrderHeader
							.getLineFromAssocAttributes(oEnv,
									eServiceLineElement, oOrderHeader);

	    			//Create ProductServiceAssoc objects
	    			YFS_Order_Prod_Ser_Assoc oAssoc = null;
	    			if ("Y".equals((String) oOrderHeader.getAttribute("History"))) {
	    				oAssoc = YFS_Order_Prod_Ser_Assoc.newInstance(oEnv, true);
	    			}
	    			else{
	    				oAssoc = YFS_Order_Prod_Ser_Assoc.newInstance(oEnv);
	    			}
	    			//Set mandatory fields
	    			oAssoc.setOrder(oOrderHeader);
	    			oAssoc.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
	    			// Product and service lines are looked up among the header's lines, so both
	    			// must be present in the input order.
	    			oAssoc.setProduct_Line_Key(oProductLine.getOrder_Line_Key());
	    			oAssoc.setService_Line_Key(oServiceLine.getOrder_Line_Key());

	    			//Copy attributes from input
	    			oAssoc.setAttributes(eAssocNode);
	    			// Runs after the input attributes are copied, so the values derived from the
	    			// product and service lines take precedence.
	    			YFSOrderValidationIterator.getInstance().setAssociationAttributes(oEnv, oAssoc, oProductLine, oServiceLine);
	    			
	    			//Set product and service line
	    			oAssoc.setProductLine(oProductLine);
	    			oAssoc.setServiceLine(oServiceLine);

	    			//Add object to collection
	    			oAssocList.add(oAssoc);
	    		}
	    		//Set collection to OrderHeader
	    		oOrderHeader.setProductServiceAssocList(oAssocList);
	    	}
	    }
	}

	private void registerProcessCompletion(YFSContext oEnv,
			YFS_Order_Header oOrderHeader) {
		// When the line list was never loaded, no completion is registered.
		if (oOrderHeader.isOrderLineListLoaded()){
			//Get lines
			List lineList = oOrderHeader.getOrderLineList();
			YFSWorkFlowMessageData oWFMessageData = null;
			List colWorkFlowMessageLine = new ArrayList();
			String sOrderHeaderKey = oOrderHeader.getOrder_Header_Key();
			Iterator i = lineList.iterator();
			while(i.hasNext()) {
				YFS_Order_Line oLine = (YFS_Order_Line) i.next();
		        //iterate through oLine.getLineStatus() list	            
	            if (oLine.getLineStatus() != null && oLine.getLineStatus().size() >0 ){
					// One workflow message is built per status record on each line. For example,
					// two lines with two statuses each give four messages, all keyed by the same
					// OrderHeaderKey.
					for (int j=0; j<oLine.getLineStatus().size(); j++){
						YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)oLine.getLineStatus().get(j);
						HashMap mapKeys = new HashMap();
						YFSWorkFlowMessageLine oWFMessageLine = new YFSWorkFlowMessageLine();
						oWFMessageLine.setDropStatus(oStatus.getStatus());
						oWFMessageLine.setPipelineKey(oStatus.getPipeline_Key());
						
						//Create key map
						mapKeys.put("OrderHeaderKey", sOrderHeaderKey);
						oWFMessageLine.setKeyMap(mapKeys);
						colWorkFlowMessageLine.add(oWFMessageLine);
					}
	            }
			}
			// Registration is skipped when no line carries a status.
			if (colWorkFlowMessageLine.size() > 0){
				oWFMessageData = new YFSWorkFlowMessageData();
				oWFMessageData.setMessageLineList(colWorkFlowMessageLine);
				YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, null, false, null, oWFMessageData, false);
			}
		}
	}

	private void raiseEvent(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		//Create Event Transaction ID
		String sTranId = oOrderHeader.getDocument().getFulfillmentTransactionId("IMPORT_ORDER");

		//Ask for event raising
		YFSEventManager oEventManager = new YFSEventManager();
		boolean bEventRequired = oEventManager.isRaiseEventReqd(oEnv, sTranId, "ON_SUCCESS");
		
		//if raise event required
		if (bEventRequired){
			Map bufParams = new HashMap();
			// The enterprise key is looked up under "EnterpriseCode" to choose the event template.
			bufParams.put("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			bufParams.put("DocumentType", oOrderHeader.getDocument_Type());
			YFCDocument templateDoc = YCPTemplateManager.getInstance().getEventTemplate(oEnv, sTranId, "ON_SUCCESS", bufParams);
			// If an event is required but no ON_SUCCESS template exists, a YFS10379 error is
			// thrown.
			if (templateDoc == null){
				YFCException ex = new YFCException("YFS10379");
				ex.setAttribute("TransactionId", sTranId);
				ex.setAttribute("EventId", "ON_SUCCESS");
				throw ex;
			}
		    YFCDocument outDoc = YFCDocument.createDocument();
		    outDoc.setLocale(oEnv.getYFCLocale());
		    
		    YFCElement templateRootNode = templateDoc.getDocumentElement();
		    //raise event
			YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrderHeader, templateRootNode, outDoc);
			oEventManager.raiseEvent(oEnv, oOrderHeader.getOrderHeaderBuf(oEnv), outDoc, sTranId, "ON_SUCCESS", null);
		}
	}
	
	//Dates are sometimes passed as empty strings; such attributes are removed
	private void fixHeaderAttributes(YFSContext oEnv, YFCElement root){
		// A date attribute that is present but empty is removed. A missing attribute is left
		// alone, and a non-empty one is kept as given.
		if (root.hasAttribute("ReqShipDate") && YFCUtils.isVoid(root.getAttribute("ReqShipDate"))){
			root.removeAttribute("ReqShipDate");
		}
		if (root.hasAttribute("ReqDeliveryDate") && YFCUtils.isVoid(root.getAttribute("ReqDeliveryDate"))){
			root.removeAttribute("ReqDeliveryDate");
		}
	}

	
	
//	========================================================================
// 	API Output
//	======================================================================== 
	/**
	 * 	Creates output XML as per order header template.
	 *  @param oEnv context
	 * 	@param oOrder Order Header object
	 * 	@return YFCDocument object for output XML
	 */
	private YFCDocument createAPIOutput(YFSContext oEnv, YFS_Order_Header oOrder){
		//Get template
		YFCDocument apiTemplate = getAPITemplate(oEnv, "importOrder", oOrder);
		
		//Create Document
	    YFCDocument outDoc = YFCDocument.createDocument();
	    outDoc.setLocale(oEnv.getYFCLocale());
	    
	    YFCElement templateRootNode = apiTemplate.getDocumentElement();
		YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrder, templateRootNode, outDoc);		
		
		//Return output
		return outDoc;
	}

	/**
	 * 	Gets default API output XML template.
	 * 	@param oEnv context
	 *  @param sAPIName name of order API
	 *  @param oOrder order header object
	 * 	@return YFCDocument object for output XML
	 */
	private YFCDocument getAPITemplate(YFSContext oEnv, String sAPIName, YFS_Order_Header oOrder){
		//Members
	    YFCDocument template = null, outDoc = null;
		Map oBuf = new HashMap();
	    
		// Templates are chosen by enterprise and document type. A missing template throws YFS10379
		// with the API name.
		oBuf.put("EnterpriseCode", oOrder.getEnterprise_Key());
		oBuf.put("DocumentType", oOrder.getDocument_Type());

	    template = YCPTemplateManager.getInstance().getAPITemplate(oEnv, sAPIName, null, oBuf);

	    if (template == null){
			throw new YFCException("YFS10379", sAPIName);
	    }
	    outDoc = template;
		return outDoc;
	}


}
