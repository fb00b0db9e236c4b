/*
 * Builds a complete order from an Order XML document and inserts it into the database in one pass,
 * choosing live or history tables from the root's History flag. importOrder checks the root
 * element, then processOrderForImport runs the steps in a fixed order: header defaults and key,
 * custom attributes, the inherited iteratorOrderHeader walk that reaches the overridden start, do
 * and finish hooks below to build child objects, then product-service associations, line
 * relationships and finally updateOrder, which inserts the collected rows with the header row
 * last. The History value written on the header at the start is read again by nearly every builder
 * and every insert, so it must be set before any child is created. After insertion, live orders
 * register their line statuses for process completion, the ON_SUCCESS event is raised when
 * configured, and the result is the order detail shaped by the importOrder API template.
 */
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
import com.pelmevel.shared.dbclasses.YFS_NotesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Notes_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Audit_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Audit_Detail_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Audit_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Audit_LevelDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Audit_Level_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_Extension_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_Type_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_RelationshipDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Relationship_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Prod_Ser_AssocDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Prod_Ser_Assoc_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_PaymentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Payment_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_PromotionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Promotion_AwardDBHome;
import com.pelmevel.shared.dbclasses.YFS_Promotion_Award_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Promotion_HDBHome;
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
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Audit_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Audit_Level;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.dbclasses.YFS_Additional_Line_PriceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Additional_Line_Price_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Line_ChargesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Line_Charges_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Extension_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_OptionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Option_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Req_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Req_Tag_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ScheduleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Schedule_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_Status_HDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.omp.business.order.graph.YFSOrderGraph;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphNode;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphUtil;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.payment.YFSDummyAuthorizationManager;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderBase;
import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import java.util.Collection;
import com.pelmevel.shared.dbclasses.YFS_Credit_Card_TransactionBase;
import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseBase;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.omp.business.pricing.YFSPrice;
import com.pelmevel.shared.dbclasses.YFS_PipelineDBHome;
import com.pelmevel.shared.dbi.YFS_Pipeline;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.shared.dbclasses.YFS_Order_LineBase;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.yfc.util.YFCDateUtils;

/**
 * Imports an Order from XML into database.
 * 
 */

public class YFSImportOrder extends YFSOrderIterator
	implements YFSConsts, YFSAPILiterals, YFSStatusDefns, OMPErrorCodes {

	/**
	 * Shared logger for the class. importOrder and doHoldTypeActions use its timers, and the
	 * verbose and debug output is guarded by level checks so that the input document is only
	 * turned into a string when that level is on.
	 */
	private static YFCLogCategory cat =
		YFCLogCategory.instance(YFSImportOrder.class);


	//========================================================================
	// Main Method
	//========================================================================	
	public static void main(String[] args){

		// Stand-alone run that builds its own context and imports the document read from a fixed
		// file path. The rollback at the end discards every row the import wrote, so a run
		// exercises parsing, validation and the inserts without keeping the order.
		try {
			//Create Dummy context
			YFSContext oEnv = new YCPContext("YFS", "YFS");
			
			//Initialize input
			File x = new File("c:/TestData/importOrder.xml");
			
			//Invoke Method
			FileReader xml = new FileReader(x);
			YFCDocument doc = YFCDocument.parse(xml);
			YFSImportOrder obj = new YFSImportOrder();
			// A YFCException from importOrder lands in the catch below, which only prints the
			// trace; in that case the rollback call is not reached.
			obj.importOrder(oEnv, doc);
			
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

		// The timer started here is ended in the finally block, so it is closed whether the import
		// returns normally or throws.
		cat.beginTimer("importOrder");
		if(cat.isVerboseEnabled()) {
			cat.verbose("Parameters :" + YFCLogUtil.toString(inDoc));
		}

		try {
			//Gather information from input
			YFCElement rootNode = inDoc.getDocumentElement();
			
			//Verify that the root XML node is an Order element
			YFCDocument outDoc = null;
			
			// Node type 1 is the DOM element node type. Any other kind of root, or an element
			// whose name is not Order, raises YFS10013 carrying both the expected and the received
			// node name, and nothing is imported.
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
				cat.endTimer("importOrder");
		}
	}


	/**
	 * Runs the import steps in a fixed order. Each later step reads objects that earlier steps
	 * attached to the header: the iterator needs the key and History flag, associations and
	 * relationships need the lines, updateOrder needs every collection, and the output is built
	 * only after the rows are inserted.
	 */
	private YFCDocument processOrderForImport(YFSContext oEnv,
			YFCElement rootNode) {
		//Populate incoming data into order objects
		YFS_Order_Header oOrderHeader = null;
		// OrderHeader table
		boolean bHistory = rootNode.getBooleanAttribute("History");
		
		// The History flag picks the history flavour of the header (newInstance with true) and is
		// stored as the header attribute History, Y or N. Every child builder and every insert in
		// updateOrder compares that attribute with Y, so it has to be set before anything else
		// reads the header.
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
		
		// A caller-supplied OrderHeaderKey is kept; only a blank one is replaced by a fresh unique
		// key. The key must exist before the iterator runs, because many child objects copy the
		// header key while they are being built.
		if(YFCUtils.isVoid(oOrderHeader.getOrder_Header_Key())) {
			String sKey = YFS_Order_HeaderDBHome.getInstance().getUniqueKey(oEnv, YFS_Order_Header.getTableCode());
			oOrderHeader.setOrder_Header_Key(sKey);
		}
		
		// Validation data is prepared here and undone by resetforOrderValidation near the end, so
		// the two calls bracket the whole build and insert; customReadXML runs after it on the
		// same root element.
		YFSSuperOrderManager.readXMLforOrderValdiation(oEnv, rootNode, oOrderHeader);
		// Triggers customization code.
		oOrderHeader.customReadXML(rootNode);
		
 		// read return header key
 		readReturnOrderForExchangeXML(oEnv, rootNode, oOrderHeader);


		//Custom Attributes - Header
		readHeaderCustomAttributes(oEnv, oOrderHeader, rootNode);
		
		// The inherited iterator walks the Order element and calls the overridden hooks in this
		// class; afterwards the header holds its lines, releases, payments and other lists.
		// Product-service associations and line relationships are read only after this call
		// because they look lines up among those it attached to the header, and updateOrder then
		// inserts everything.
		iteratorOrderHeader(oEnv, null, oOrderHeader, rootNode, false);
		
		//Product Service Associations
		readProductServiceAssociations(oEnv, oOrderHeader, rootNode);
		
		//OrderLineRelationship
		readOrderLineRelationships(oEnv, oOrderHeader, rootNode);
		
		//Persist header and related objects
		updateOrder(oEnv, oOrderHeader, rootNode);
 		
 		//Register for process completion
 		if (! bHistory) {
			// History imports skip workflow registration; only live orders get their line statuses
			// registered as process completions.
			registerProcessCompletion(oEnv, oOrderHeader);
 		}
		
		//Raise event
		raiseEvent(oEnv, oOrderHeader);

 		// Undoes the preparation made by readXMLforOrderValidation, after the rows are inserted
 		// and the event is raised but before the output document is built.
 		YFSSuperOrderManager.resetforOrderValidation(oEnv, rootNode, oOrderHeader);
		
		//Create output XML
		YFCDocument outDoc = createAPIOutput(oEnv, oOrderHeader);		
		return outDoc;
	}
	
	/**
	 * Resolves a ReturnOrderForExchange child element into the return order's header key and
	 * stores that key both on the input element and on the header. An explicit
	 * ReturnOrderHeaderKeyForExchange attribute takes precedence and skips the lookup entirely.
	 */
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
			
			// The lookup takes the key or the enterprise code, order number and document type read
			// above. When no order is found, both the element and the header stay unchanged and no
			// error is raised.
			YFS_Order_Header oObj = OMPFactory.getInstance().getOrderHeader(oEnv, OHKey, entCode, ordNo, docType, null);
			
			if (oObj != null) {
				// The key is written back onto the element as well as onto the header field, so
				// the input document and the header carry the same exchange key afterwards.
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
		
		// Only runs when a CustomAttributes child exists. The cache manager resolves the element
		// against the header extension table's attribute names for the order's enterprise, table
		// code and document type, and the attributes it returns overwrite those on the input
		// element before the extension object reads them.
		if (CustomAttributesElement != null) {
			YFCElement inElem = YSCCustomAttributeCacheManager.getInstance()
			.readCustomAttributes(oEnv,
					YFS_Order_Header_ExtensionDBHome.getInstance(),
					YFS_Order_Header_Extension.getXMLAttributeNames(),
					oOrderHeader.getEnterprise_Code(),
					YFS_Order_Header.getTableCode(),
					oOrderHeader.getDocument_Type(),
					CustomAttributesElement);
			CustomAttributesElement.setAttributes(inElem.getAttributes());
			YFS_Order_Header_Extension oOrderHdrExtn = null;
			// The extension object follows the header's History flag so updateOrder can insert it
			// into the matching history or live extension table.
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
			// Organization code, header key and document type come from the header after
			// setAttributes, so these three values always reflect this order whatever the
			// CustomAttributes element held; updateOrder sets the same three fields again just
			// before the insert.
			oOrderHdrExtn.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
			oOrderHdrExtn.setDocument_Type(oOrderHeader.getDocument_Type());
			// Set the custom extension object on the order header.
			oOrderHeader.setCustomAttributes(oOrderHdrExtn);
		}
	}

	/**
	 * Same resolution as for the header, but against the line extension table and attribute names.
	 * The extension keeps a reference to its line, and updateLine later fills in header key, line
	 * key and organization code again before inserting it.
	 */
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
			oOrderLineExtn.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
			// Set the order line on the custom extension object.
			oOrderLineExtn.setOrderLine(oLine);
			// Set the custom object on the order line.
			oLine.setCustomAttributes(oOrderLineExtn);
		}
	}

	/**
	 * Builds one relationship object per OrderLineRelationship element, each linking a parent line
	 * and a child line that are looked up among the lines already attached to the header. The
	 * collected list replaces the header's relationship list and is inserted by updateOrder after
	 * all the lines.
	 */
	private void readOrderLineRelationships(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFCElement rootNode){

	    //Find the element by name
		YFCElement eOrderLineRelationshipsElement = rootNode.getChildElement("OrderLineRelationships");

	    if(eOrderLineRelationshipsElement != null) {
	    	//get all OrderLineRelationship nodes
	    	YFCNodeList eOrderLineRelationshipList = eOrderLineRelationshipsElement.getElementsByTagName("OrderLineRelationship");
	    	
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
	    			// getLineFromRelationAttributes resolves each side from the ParentLine or
	    			// ChildLine element. Both elements must identify a line of this order, since
	    			// the order line keys are read from the results directly below.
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
	    			// The keys are set before setAttributes, so any matching attributes on the
	    			// OrderLineRelationship element are applied after them; the parent and child
	    			// line objects are attached last.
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
		
		// Association reading is triggered by lines whose item group code is not PROD
		// (doOrderLineActions defaults a blank code to PROD). Each such line runs
		// doProductServiceAssocActions, which reads the whole ProductServiceAssocs element of the
		// root and sets the header's list; an order with only PROD lines gets no associations.
		List oOrderLineList = oOrderHeader.getOrderLineList();
		if (oOrderLineList != null && oOrderLineList.size()>0){
			Iterator i =  oOrderLineList.iterator();
		    while(i.hasNext()){
		        YFS_Order_Line oOrderLine = (YFS_Order_Line)i.next();
				//Read associations for every line that is not a product line
				if (!YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD")){
					doProductServiceAssocActions(oEnv, oOrderHeader, rootNode);
				}
		    }
		}
	}
	/**
	 * Builds one association per ProductServiceAssoc element, resolving its ProductLine and
	 * ServiceLine children to lines of this order, and sets the resulting list on the header for
	 * updateOrder to insert after the lines.
	 */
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
	    			oAssoc.setProduct_Line_Key(oProductLine.getOrder_Line_Key());
	    			oAssoc.setService_Line_Key(oServiceLine.getOrder_Line_Key());

	    			//Copy attributes from input
	    			oAssoc.setAttributes(eAssocNode);
	    			// Runs after setAttributes, so the validation iterator sees the input
	    			// attributes together with the resolved product and service lines before those
	    			// lines are attached to the association.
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

	/**
	 * Turns every status row built for the lines into a workflow message line that carries the
	 * status as drop status, the status's pipeline key and a key map holding only OrderHeaderKey.
	 * All lines feed one message that is registered once; lines without statuses contribute
	 * nothing, and with no statuses at all nothing is registered.
	 */
	private void registerProcessCompletion(YFSContext oEnv,
			YFS_Order_Header oOrderHeader) {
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
					for (int j=0; j<oLine.getLineStatus().size(); j++){
						YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)oLine.getLineStatus().get(j);
						// A fresh key map is created for every message line, so no two message
						// lines share the same map object.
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
			if (colWorkFlowMessageLine.size() > 0){
				oWFMessageData = new YFSWorkFlowMessageData();
				oWFMessageData.setMessageLineList(colWorkFlowMessageLine);
				YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, null, false, null, oWFMessageData, false);
			}
		}
	}

	/**
	 * Looks up the IMPORT_ORDER fulfillment transaction for the order's document and raises its
	 * ON_SUCCESS event only when isRaiseEventReqd reports one is configured. The event body is the
	 * order detail shaped by the event template; a configured event without a template raises
	 * YFS10379 naming the transaction and event.
	 */
	private void raiseEvent(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		//Create Event Transaction ID
		String sTranId = oOrderHeader.getDocument().getFulfillmentTransactionId("IMPORT_ORDER");

		//Ask for event raising
		YFSEventManager oEventManager = new YFSEventManager();
		boolean bEventRequired = oEventManager.isRaiseEventReqd(oEnv, sTranId, "ON_SUCCESS");
		
		//if raise event required
		if (bEventRequired){
			Map bufParams = new HashMap();
			// The event template is chosen per enterprise and document type; the EnterpriseCode
			// entry is filled from the header's enterprise key.
			bufParams.put("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			bufParams.put("DocumentType", oOrderHeader.getDocument_Type());
			YFCDocument templateDoc = YCPTemplateManager.getInstance().getEventTemplate(oEnv, sTranId, "ON_SUCCESS", bufParams);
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
			// The event receives the header's data buffer alongside the templated detail document
			// built just above.
			oEventManager.raiseEvent(oEnv, oOrderHeader.getOrderHeaderBuf(oEnv), outDoc, sTranId, "ON_SUCCESS", null);
		}
	}
	
	//Dates are sometimes passed as empty strings; such attributes are removed
	private void fixHeaderAttributes(YFSContext oEnv, YFCElement root){
		// Runs before the header reads the root element, so a present but blank ReqShipDate or
		// ReqDeliveryDate never reaches setAttributes; absent attributes and non-blank values are
		// left as they are.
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
	    // The output document takes the context's locale before the order detail is written into
	    // it.
	    outDoc.setLocale(oEnv.getYFCLocale());
	    
	    YFCElement templateRootNode = apiTemplate.getDocumentElement();
		// getOrderDetailXML fills outDoc with the parts of the order that the importOrder
		// template's root element describes.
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
		// The template is chosen by API name, enterprise key and document type; when none is
		// configured, YFS10379 is raised with the API name.
		Map oBuf = new HashMap();
	    
		oBuf.put("EnterpriseCode", oOrder.getEnterprise_Key());
		oBuf.put("DocumentType", oOrder.getDocument_Type());

	    template = YCPTemplateManager.getInstance().getAPITemplate(oEnv, sAPIName, null, oBuf);

	    if (template == null){
			throw new YFCException("YFS10379", sAPIName);
	    }
	    outDoc = template;
		return outDoc;
	}




	/**
	 * Inserts every child collection the build loaded, each into the history table when the
	 * header's History is Y and the live table otherwise, calling reset on each object right after
	 * its insert. The order is fixed: header-level children, then the shipment adjustment and
	 * charge rows, releases, lines, relationships, associations, hold types, the extension,
	 * audits, and the header row last.
	 */
	private void updateOrder(YFSContext oEnv, YFS_Order_Header oHeader,
			YFCElement rootNode) {
		// Header instructions, references, notes, charges, taxes, additional addresses and
		// payments all follow the same pattern: iterate only when the header reports the list
		// loaded, insert by History, then reset.
		if (oHeader.isOrderInstructionListLoaded()) {
			Iterator i = oHeader.getOrderInstructionList().iterator();
			while (i.hasNext()) {
				YFS_Instruction_Detail oInstruction = (YFS_Instruction_Detail) i
						.next();

				if ("Y".equals(oHeader.getAttribute("History")))
					YFS_Instruction_Detail_HDBHome.getInstance()
							.insert(oEnv, 
									oInstruction);
				else
					YFS_Instruction_DetailDBHome.getInstance().insert(
							oEnv, oInstruction);
				oInstruction.reset();
			}
		}

		if (oHeader.isOrderReferenceListLoaded()) {
			Iterator i = oHeader.getOrderReferenceList().iterator();
			while (i.hasNext()) {
				YFS_Reference_Table oReference = (YFS_Reference_Table) i.next();

				if ("Y".equals(oHeader.getAttribute("History")))
					YFS_Reference_Table_HDBHome.getInstance()
							.insert(oEnv, oReference);
				else
					YFS_Reference_TableDBHome.getInstance().insert(
							oEnv, oReference);
				oReference.reset();
			}
		}

		if (oHeader.isNoteListLoaded()) {
			Iterator i = oHeader.getNoteList().iterator();
			while (i.hasNext()) {
				YFS_Notes oNote = (YFS_Notes) i.next();

				if ("Y".equals(oHeader.getAttribute("History")))
					YFS_Notes_HDBHome.getInstance()
							.insert(oEnv, oNote);
				else
					YFS_NotesDBHome.getInstance().insert(
							oEnv, oNote);
				oNote.reset();
			}
		}

		if (oHeader.isHeaderChargeListLoaded()) {
			Iterator i = oHeader.getHeaderChargeList().iterator();
			while (i.hasNext()) {
				YFS_Header_Charges oHeaderCharges = (YFS_Header_Charges) i
						.next();
				if ("Y".equals(oHeader.getAttribute("History")))
					YFS_Header_Charges_HDBHome.getInstance().insert(
							oEnv, oHeaderCharges);
				else
					YFS_Header_ChargesDBHome.getInstance().insert(
							oEnv, oHeaderCharges);
				oHeaderCharges.reset();
			}
		}

		if (oHeader.isHeaderTaxBreakupListLoaded()) {
			Iterator i = oHeader.getHeaderTaxBreakupList().iterator();
			while (i.hasNext()) {
				YFS_Tax_Breakup oTaxBreakup = (YFS_Tax_Breakup) i.next();

				if ("Y".equals(oHeader.getAttribute("History")))
					YFS_Tax_Breakup_HDBHome.getInstance().insert(
							oEnv, oTaxBreakup);
				else
					YFS_Tax_BreakupDBHome.getInstance().insert(
							oEnv, oTaxBreakup);
				oTaxBreakup.reset();
			}
		}

		if (oHeader.isOrderAdditionalAddressListLoaded()) {
			Iterator i = oHeader.getOrderAdditionalAddressList().iterator();
			while (i.hasNext()) {
				YFS_Entity_Address oOrderAdditionalAddress = (YFS_Entity_Address) i
						.next();

				if ("Y".equals(oHeader.getAttribute("History")))
					YFS_Entity_Address_HDBHome.getInstance().insert(
							oEnv, oOrderAdditionalAddress);
				else
					YFS_Entity_AddressDBHome.getInstance().insert(
							oEnv, oOrderAdditionalAddress);
				oOrderAdditionalAddress.reset();
			}
		}

		if (oHeader.isPaymentMethodListLoaded()) {
			Iterator i = oHeader.getPaymentMethodList().iterator();
			while (i.hasNext()) {
				YFS_Payment oPayment = (YFS_Payment) i.next();

				if ("Y".equals(oHeader.getAttribute("History")))
					YFS_Payment_HDBHome.getInstance().insert(
							oEnv, oPayment);
				else
					YFS_PaymentDBHome.getInstance().insert(oEnv,
							oPayment);
				oPayment.reset();
			}
		}

		if (oHeader.isAnswerSetListLoaded()) {
			Iterator i = oHeader.getAnswerSetList().iterator();
			while (i.hasNext()) {
				YFS_Answer_Set_Tran oAnswerSet = (YFS_Answer_Set_Tran) i.next();

				if ("Y".equals(oHeader.getAttribute("History")))
					YFS_Answer_Set_Tran_HDBHome.getInstance()
							.insert(oEnv, 
									oAnswerSet);
				else
					YFS_Answer_Set_TranDBHome.getInstance().insert(
							oEnv, oAnswerSet);

				// Each answer set row is inserted before its answers; processAnswerSet gave every
				// answer the set's key when it was built.
				List list = oAnswerSet.getAnswerList();
				Iterator iter = list.iterator();
				while (iter.hasNext()) {
					YFS_Answer_Tran oAnswer = (YFS_Answer_Tran) iter.next();

					if ("Y".equals(oHeader.getAttribute("History")))
						YFS_Answer_Tran_HDBHome.getInstance().insert(
								oEnv, oAnswer);
					else
						YFS_Answer_TranDBHome.getInstance().insert(
								oEnv, oAnswer);
					oAnswer.reset();
				}
				oAnswerSet.reset();
			}
		}

		if (oHeader.isPromotionListLoaded()) {
			Iterator i = oHeader.getPromotionList().iterator();
			while (i.hasNext()) {
				YFS_Promotion oPromotion = (YFS_Promotion) i.next();
				// Header promotions are stamped again with the header key, a single space as order
				// line key and no additional line price key before insert, the same values
				// startPromotions gave them when they were built.
				oPromotion.setOrder_Header_Key(oHeader.getOrder_Header_Key());
				oPromotion.setAdditional_Line_Price_Key(null);
				oPromotion.setOrder_Line_Key(" ");
				if ("Y".equals(oHeader.getAttribute("History")))
					YFS_Promotion_HDBHome.getInstance()
							.insert(oEnv, oPromotion);
				else
					YFS_PromotionDBHome.getInstance()
							.insert(oEnv, oPromotion);
				oPromotion.reset();
			}
		}
		if (oHeader.isAwardListLoaded()) {
			Iterator i = oHeader.getAwardList().iterator();
			while (i.hasNext()) {
				YFS_Promotion_Award oAward = (YFS_Promotion_Award) i.next();
				// When header promotions exist, an award that has no promotion key of its own is
				// matched to one of them before insert, so the stored award carries that
				// promotion's key.
				if (oHeader.isPromotionListLoaded()) {
					updateHeaderAwardsPromotionKey(oHeader.getPromotionList(),
							oAward);
				}
				if ("Y".equals(oHeader.getAttribute("History")))
					YFS_Promotion_Award_HDBHome.getInstance().insert(oEnv,
							oAward);
				else
					YFS_Promotion_AwardDBHome.getInstance().insert(oEnv,
							oAward);
				oAward.reset();
			}
		}

		// The shipment adjustment charge is appended to the header's charge list before that list
		// is read below; calling it after the loop would leave it out of the inserts.
		addShipmentAdjustmentRecord(oEnv, oHeader, rootNode);
		List col = (List) oHeader.getChargeTransactionDetailList();
		if (col != null && col.size() > 0) {
			for (int iCharge = 0; iCharge < col.size(); iCharge++) {
				YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction) col
						.get(iCharge);
				// Credit card rows of each charge are inserted before the charge row itself;
				// populateCreditCard gave them the charge key when they were created.
				List list = oCharge.getCredit_Card_TransactionList();
				Iterator iter = list.iterator();
				while (iter.hasNext()) {
					YFS_Credit_Card_Transaction oCC = (YFS_Credit_Card_Transaction) iter
							.next();
					if ("Y".equals(oHeader.getAttribute("History")))
						YFS_Credit_Card_Transaction_HDBHome.getInstance().insert(oEnv, oCC);
					else
						YFS_Credit_Card_TransactionDBHome.getInstance().insert(oEnv, oCC);
					oCC.reset();
				}
				if ("Y".equals(oHeader.getAttribute("History")))
					YFS_Charge_Transaction_HDBHome.getInstance().insert(oEnv, oCharge);
				else
					YFS_Charge_TransactionDBHome.getInstance().insert(oEnv, oCharge);
				oCharge.reset();
			}
		}

		// Releases, each with its notes, are inserted before the lines, and the lines before
		// relationships, associations and hold types.
		if (oHeader.isOrderReleaseListLoaded()) {
			Iterator i = oHeader.getOrderReleaseList().iterator();
			while (i.hasNext()) {
				YFS_Order_Release oOrderRelease = (YFS_Order_Release) i.next();
				updateRelease(oEnv, oHeader, oOrderRelease);
			}
		}
		// updateLine writes each line's own dependent rows, the line row and its additional line
		// prices.
		if (oHeader.isOrderLineListLoaded()) {
			Iterator i = oHeader.getOrderLineList().iterator();
			while (i.hasNext()) {
				YFS_Order_Line oOrderLine = (YFS_Order_Line) i.next();
				updateLine(oEnv,oHeader, oOrderLine);
			}
		}

		if (oHeader.isOrderLineRelationshipListLoaded()) {
		    Iterator i = oHeader.getOrderLineRelationshipList().iterator();
		    while (i.hasNext()) {
			YFS_Order_Line_Relationship oOrderLineRelationship = (YFS_Order_Line_Relationship) i.next();
	
			if ("Y".equals(oHeader.getAttribute("History")))
			    YFS_Order_Line_Relationship_HDBHome.getInstance().insert(oEnv, oOrderLineRelationship);
			else
			    YFS_Order_Line_RelationshipDBHome.getInstance().insert(oEnv, oOrderLineRelationship);
			oOrderLineRelationship.reset();
		    }
		}
		
		if (oHeader.isProductServiceAssocListLoaded()) {
			Iterator i = oHeader.getProductServiceAssocList().iterator();
		    while (i.hasNext()) {
		    	YFS_Order_Prod_Ser_Assoc oProductServiceAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
		    	if ("Y".equals(oHeader.getAttribute("History")))
		    	    YFS_Order_Prod_Ser_Assoc_HDBHome.getInstance().insert(oEnv, oProductServiceAssoc);
		    	else
		    	    YFS_Order_Prod_Ser_AssocDBHome.getInstance().insert(oEnv, oProductServiceAssoc);
		    	oProductServiceAssoc.reset();
		    }
		}
		
		if (oHeader.isOrderHoldTypeListLoaded()) {
			Iterator i = oHeader.getOrderHoldTypeList().iterator();
			while (i.hasNext()) {
				YFS_Order_Hold_Type oHoldType = (YFS_Order_Hold_Type) i.next();

				if ("Y".equals(oHeader.getAttribute("History")))
					YFS_Order_Hold_Type_HDBHome.getInstance().insert(oEnv, oHoldType);
				else
					YFS_Order_Hold_TypeDBHome.getInstance().insert(oEnv, oHoldType);
				oHoldType.reset();
			}
		}

		// The extension gets header key, document type and organization code from the header again
		// just before insert, so the row belongs to this order regardless of what the
		// CustomAttributes element held.
		if (oHeader.isCustomAttributesLoaded()) {
			YFS_Order_Header_Extension oExtension = oHeader.getCustomAttributes();
			if(oExtension != null){
			    oExtension.setOrder_Header_Key(oHeader.getOrder_Header_Key());
			    oExtension.setDocument_Type(oHeader.getDocument_Type());
			    oExtension.setOrganization_Code(oHeader.getEnterprise_Code());
				if ("Y".equals(oHeader.getAttribute("History")))
					YFS_Order_Header_Extension_HDBHome.getInstance().insert(oEnv, oExtension);
				else
					YFS_Order_Header_ExtensionDBHome.getInstance().insert(oEnv, oExtension);
				oExtension.reset();
			}
		}
		// Each audit goes through updateOrderAudit, which inserts its levels and their details
		// before the audit row itself.
		if (oHeader.isOrderAuditListLoaded()) {
			Iterator i = oHeader.getOrderAuditList().iterator();
			while (i.hasNext()) {
				YFS_Order_Audit oOrderAudit = (YFS_Order_Audit) i.next();
				updateOrderAudit(oEnv, oHeader, oOrderAudit);
			}
		}

		// The header row is inserted after all of its children, then reset.
		if ("Y".equals(oHeader.getAttribute("History")))
			YFS_Order_Header_HDBHome.getInstance().insert(oEnv, oHeader);
		else
			YFS_Order_HeaderDBHome.getInstance().insert(oEnv, oHeader);
		oHeader.reset();
	}

	/**
	 * Gives an award the key of the first header promotion whose code it matches according to
	 * matchPromotionCode. A null award, or one that already carries a promotion key from the
	 * input, is left untouched, and an award with no match keeps no key.
	 */
	private void updateHeaderAwardsPromotionKey(List<YFS_Promotion> promotionList,
			YFS_Promotion_Award award) {

		if (YFCCommon.isVoid(award)) {
			return;
		}
		// do not override promotion key if set in input element
		if (!YFCCommon.isVoid(award.getPromotion_Key())) {
			return;
		}
		for (int i = 0; i < promotionList.size(); i++) {
			YFS_Promotion promo = promotionList.get(i);
			if (promo.matchPromotionCode(award)) {
				award.setPromotion_Key(promo.getPromotion_Key());
				break;
			}
		}
	}

	/**
	 * Same matching as the header version, but over the header promotions followed by the line's
	 * own promotions. Because the loop stops at the first hit, a header promotion wins when both a
	 * header and a line promotion match the award.
	 */
	private void updateLineAwardsPromotionKey(YFS_Order_Header oHeader,
			YFS_Order_Line oLine, YFS_Promotion_Award award) {

		if (YFCCommon.isVoid(award)) {
			return;
		}
		// do not override promotion key if set in input element
		if (!YFCCommon.isVoid(award.getPromotion_Key())) {
			return;
		}
		List promotionList = new ArrayList();
		if (!YFCCommon.isVoid(Boolean.valueOf(oHeader.isPromotionListLoaded()))) {
			promotionList.addAll(oHeader.getPromotionList());
		}
		if (!YFCCommon.isVoid(Boolean.valueOf(oLine.isPromotionListLoaded()))) {
			promotionList.addAll(oLine.getPromotionList());
		}
		for (int i = 0; i < promotionList.size(); i++) {
			YFS_Promotion promo = (YFS_Promotion) promotionList.get(i);
			if (promo.matchPromotionCode(award)) {
				award.setPromotion_Key(promo.getPromotion_Key());
				break;
			}
		}
	}


	/**
	 * Each audit level gets a fresh unique key when it has none and is always given the audit's
	 * key, then updateOrderAuditLevel inserts its detail and the level; the audit row itself is
	 * inserted after all its levels.
	 */
	private void updateOrderAudit(YFSContext oEnv, YFS_Order_Header obj,
			YFS_Order_Audit oOrderAudit) {
		if (oOrderAudit.isOrderAuditLevelListLoaded()) {
			Iterator i = oOrderAudit.getOrderAuditLevelList().iterator();
			while (i.hasNext()) {
				YFS_Order_Audit_Level oOrderAuditLevel = (YFS_Order_Audit_Level) i
						.next();

				if (YFCUtils.isVoid(oOrderAuditLevel.getOrder_Audit_Level_Key())) {
					String sKey = YFS_Order_Audit_LevelDBHome.getInstance().getUniqueKey(oEnv, 
												YFS_Order_Audit_Level.getTableCode());
					oOrderAuditLevel.setOrder_Audit_Level_Key(sKey);
				}
				oOrderAuditLevel.setOrder_Audit_Key(oOrderAudit
						.getOrder_Audit_Key());
				updateOrderAuditLevel(oEnv, obj, oOrderAuditLevel);
			}
		}
		if ("Y".equals(obj.getAttribute("History")))
			YFS_Order_Audit_HDBHome.getInstance().insert(oEnv, oOrderAudit);
		else
			YFS_Order_AuditDBHome.getInstance().insert(oEnv, oOrderAudit);
		oOrderAudit.reset();
	}

	/**
	 * A loaded detail takes both the level key and the audit key from its level, so it links to
	 * both, and is inserted before the level row.
	 */
	private void updateOrderAuditLevel(YFSContext oEnv, YFS_Order_Header obj,
			YFS_Order_Audit_Level oOrderAuditLevel) {
		if (oOrderAuditLevel.isOrderAuditDetailLoaded()) {
			YFS_Order_Audit_Detail oOrderAuditDetail = (YFS_Order_Audit_Detail) oOrderAuditLevel
					.getOrderAuditDetail();

			oOrderAuditDetail.setOrder_Audit_Level_Key(oOrderAuditLevel
					.getOrder_Audit_Level_Key());
			oOrderAuditDetail.setOrder_Audit_Key(oOrderAuditLevel
					.getOrder_Audit_Key());
			if ("Y".equals(obj.getAttribute("History")))
				YFS_Order_Audit_Detail_HDBHome.getInstance()
						.insert(oEnv, oOrderAuditDetail);
			else
				YFS_Order_Audit_DetailDBHome.getInstance().insert(
						oEnv, oOrderAuditDetail);
			oOrderAuditDetail.reset();
		}
		if ("Y".equals(obj.getAttribute("History")))
			YFS_Order_Audit_Level_HDBHome.getInstance().insert(oEnv, oOrderAuditLevel);
		else
			YFS_Order_Audit_LevelDBHome.getInstance().insert(oEnv, oOrderAuditLevel);
		oOrderAuditLevel.reset();
	}

	/**
	 * Inserts one line's dependent rows, then the line row, then its additional line prices with
	 * their awards and promotions, calling reset on each object after its insert. Every table
	 * choice follows the header's History attribute rather than the History attribute stored on
	 * the line.
	 */
	private void updateLine(YFSContext oEnv, YFS_Order_Header oHeader,
			YFS_Order_Line oLine) {
		if (oLine.isOrderLineInstructionListLoaded()) {
			Iterator iInstList = oLine.getOrderLineInstructionList().iterator();
			while (iInstList.hasNext()) {
				YFS_Instruction_Detail instr = (YFS_Instruction_Detail) iInstList.next();
				if ("Y".equals(oHeader.getAttribute("History"))) {
					YFS_Instruction_Detail_HDBHome.getInstance().insert(oEnv, instr);
				} else {
					YFS_Instruction_DetailDBHome.getInstance().insert(oEnv, instr);
				}
				instr.reset();
			}
		}

		if (oLine.isNoteListLoaded()) {
			Iterator oNoteList = oLine.getNoteList().iterator();
			while (oNoteList.hasNext()) {
				YFS_Notes note = (YFS_Notes) oNoteList.next();
				if ("Y".equals(oHeader.getAttribute("History"))) {
					YFS_Notes_HDBHome.getInstance().insert(oEnv, note);
				} else {
					YFS_NotesDBHome.getInstance().insert(oEnv, note);
				}
				note.reset();
			}
		}

		if (oLine.isOrderLineAdditionalAddressListLoaded()) {
			Iterator iAdrsList = oLine.getOrderLineAdditionalAddressList().iterator();
			while (iAdrsList.hasNext()) {
				YFS_Entity_Address adrs = (YFS_Entity_Address) iAdrsList.next();
				if ("Y".equals(oHeader.getAttribute("History"))) {
					YFS_Entity_Address_HDBHome.getInstance().insert(oEnv, adrs);
				} else {
					YFS_Entity_AddressDBHome.getInstance().insert(oEnv, adrs);
				}
				adrs.reset();
			}
		}

		if (oLine.isKitLineListLoaded()) {
			Iterator iKitLineList = oLine.getKitLineList().iterator();
			while (iKitLineList.hasNext()) {
				YFS_Order_Kit_Line kLine = (YFS_Order_Kit_Line) iKitLineList.next();
				if ("Y".equals(oHeader.getAttribute("History"))) {
					YFS_Order_Kit_Line_HDBHome.getInstance().insert(oEnv, kLine);
				} else {
					YFS_Order_Kit_LineDBHome.getInstance().insert(oEnv, kLine);
				}
				kLine.reset();
			}

		}

		if (oLine.isLineChargeListLoaded()) {
			Iterator iLChargeList = oLine.getLineChargeList().iterator();
			while (iLChargeList.hasNext()) {
				YFS_Line_Charges lCharge = (YFS_Line_Charges) iLChargeList.next();
				if ("Y".equals(oHeader.getAttribute("History"))) {
					YFS_Line_Charges_HDBHome.getInstance().insert(oEnv, lCharge);
				} else {
					YFS_Line_ChargesDBHome.getInstance().insert(oEnv, lCharge);
				}
				lCharge.reset();
			}
		}

		if (oLine.isOrderLineTaxBreakupListLoaded()) {
			Iterator itTaxList = oLine.getOrderLineTaxBreakupList().iterator();
			while (itTaxList.hasNext()) {
				YFS_Tax_Breakup oTaxBreakUp = (YFS_Tax_Breakup) itTaxList.next();
				if ("Y".equals(oHeader.getAttribute("History"))) {
					YFS_Tax_Breakup_HDBHome.getInstance().insert(oEnv, oTaxBreakUp);
				} else {
					YFS_Tax_BreakupDBHome.getInstance().insert(oEnv, oTaxBreakUp);
				}
				oTaxBreakUp.reset();
			}
		}

		if (oLine.isScheduleListLoaded()) {
			Iterator iSchList = oLine.getScheduleList().iterator();
			while (iSchList.hasNext()) {
				YFS_Order_Line_Schedule sch = (YFS_Order_Line_Schedule) iSchList.next();
				if ("Y".equals(oHeader.getAttribute("History"))) {
					YFS_Order_Line_Schedule_HDBHome.getInstance().insert(oEnv, sch);
				} else {
					YFS_Order_Line_ScheduleDBHome.getInstance().insert(oEnv, sch);
				}
				sch.reset();
			}

		}

		// Status rows are built by startLineStatuses, which sets the line's status list directly,
		// so this block checks for a null or empty list instead of a loaded flag.
		if (oLine.getLineStatus() != null && oLine.getLineStatus().size() > 0) {
			Iterator iLineStatus = oLine.getLineStatus().iterator();
			while (iLineStatus.hasNext()) {
				YFS_Order_Release_Status rStatus = (YFS_Order_Release_Status) iLineStatus.next();
				if ("Y".equals(oHeader.getAttribute("History"))) {
					YFS_Order_Release_Status_HDBHome.getInstance().insert(oEnv,  rStatus);
				} else {
					YFS_Order_Release_StatusDBHome.getInstance().insert(oEnv,  rStatus);
				}
				rStatus.reset();
			}

		}

		if (oLine.isOrderLineReferenceListLoaded()) {
			Iterator itRefList = oLine.getOrderLineReferenceList().iterator();
			while (itRefList.hasNext()) {
				YFS_Reference_Table oRefTab = (YFS_Reference_Table) itRefList.next();
				if ("Y".equals(oHeader.getAttribute("History"))) {
					YFS_Reference_Table_HDBHome.getInstance().insert(oEnv, oRefTab);
				} else {
					YFS_Reference_TableDBHome.getInstance().insert(oEnv, oRefTab);
				}

				oRefTab.reset();
			}
		}

		// A line holds at most one inventory attribute request, so it is inserted without a loop.
		if (oLine.isOrderLineInvAttRequestLoaded()) {
			YFS_Order_Line_Req_Tag reqTag =
				oLine.getOrderLineInvAttRequest();
			if ("Y".equals(oHeader.getAttribute("History"))) {
				YFS_Order_Line_Req_Tag_HDBHome.getInstance().insert(oEnv, reqTag);
			} else {
				YFS_Order_Line_Req_TagDBHome.getInstance().insert(oEnv, reqTag);
			}
			reqTag.reset();

		}

		// Option
		if (oLine.isOrderLineOptionListLoaded()) {
			Iterator oLineOptionsList = oLine.getOrderLineOptionList().iterator();
			while (oLineOptionsList.hasNext()) {
				YFS_Order_Line_Option lineOption = (YFS_Order_Line_Option) oLineOptionsList.next();
				if ("Y".equals(oHeader.getAttribute("History"))) {
					YFS_Order_Line_Option_HDBHome.getInstance().insert(oEnv, lineOption);
				} else {
					YFS_Order_Line_OptionDBHome.getInstance().insert(oEnv, lineOption);
				}
				lineOption.reset();
			}
		}

		// Promotion
		if (oLine.isPromotionListLoaded()) {
			Iterator iPromotionList = oLine.getPromotionList().iterator();
			while (iPromotionList.hasNext()) {
				YFS_Promotion promotion = (YFS_Promotion) iPromotionList.next();
				// Line promotions are stamped with this line's key and the header key before
				// insert.
				promotion.setOrder_Line_Key(oLine.getOrder_Line_Key());
				promotion.setOrder_Header_Key(oHeader.getOrder_Header_Key());
				if ("Y".equals(oHeader.getAttribute("History"))) {
					YFS_Promotion_HDBHome.getInstance().insert(oEnv, promotion);
				} else {
					YFS_PromotionDBHome.getInstance().insert(oEnv, promotion);
				}

				promotion.reset();
			}
		}

		// Awards
		if (oLine.isAwardListLoaded()) {
			Iterator iAwardsIter = oLine.getAwardList().iterator();
			while (iAwardsIter.hasNext()) {
				YFS_Promotion_Award award = (YFS_Promotion_Award) iAwardsIter.next();
				// Each award gets the header and line keys, and an award without a promotion key
				// is given the first matching promotion key through updateLineAwardsPromotionKey
				// before it is inserted.
				award.setOrder_Header_Key(oHeader.getOrder_Header_Key());
				award.setOrder_Line_Key(oLine.getOrder_Line_Key());

				// try and associate the award with one of the order's promotions
				if ( !YFCCommon.isVoid( Boolean.valueOf(oHeader.isPromotionListLoaded()) ) ||
						!YFCCommon.isVoid( Boolean.valueOf(oLine.isPromotionListLoaded()) ) ) {
					updateLineAwardsPromotionKey(oHeader, oLine, award);
				}

				if ("Y".equals(oHeader.getAttribute("History"))) {
					YFS_Promotion_Award_HDBHome.getInstance().insert(oEnv, award);
				} else {
					YFS_Promotion_AwardDBHome.getInstance().insert(oEnv, award);
				}
				award.reset();
			}
		}

		// Hold Type
		if (oLine.isOrderHoldTypeListLoaded()) {
			Iterator iHoldTypeList = oLine.getOrderHoldTypeList().iterator();
			while (iHoldTypeList.hasNext()) {
				YFS_Order_Hold_Type holdType = (YFS_Order_Hold_Type) iHoldTypeList.next();
				if ("Y".equals(oHeader.getAttribute("History"))) {
					YFS_Order_Hold_Type_HDBHome.getInstance().insert(oEnv, holdType);
				} else {
					YFS_Order_Hold_TypeDBHome.getInstance().insert(oEnv, holdType);
				}
				holdType.reset();
			}
		}

		// Custom Attributes
		if (oLine.isCustomAttributesLoaded()) {
			YFS_Order_Line_Extension lineExt = oLine.getCustomAttributes();
			if (lineExt != null) {
				// The line extension takes its header key from the line rather than from the
				// header object; doOrderLineActions set that key on the line earlier.
				lineExt.setOrder_Header_Key(oLine.getOrder_Header_Key());
				lineExt.setOrder_Line_Key(oLine.getOrder_Line_Key());
				lineExt.setOrganization_Code(oHeader.getEnterprise_Code());
				if ("Y".equals(oHeader.getAttribute("History"))) {
					YFS_Order_Line_Extension_HDBHome.getInstance().insert(oEnv, lineExt);
				} else {
					YFS_Order_Line_ExtensionDBHome.getInstance().insert(oEnv, lineExt);
				}
				lineExt.reset();
			}
		}

		// The line row is written before its additional line prices, which are inserted next with
		// the line key and header key copied onto them.
		if ("Y".equals(oHeader.getAttribute("History"))) {
			YFS_Order_Line_HDBHome.getInstance().insert(oEnv, oLine);
		} else {
			YFS_Order_LineDBHome.getInstance().insert(oEnv, oLine);
		}

		//Additional Line Price
		if (oLine.isAdditional_Line_PriceListLoaded()){
			Iterator iALPriceList = oLine.getAdditional_Line_PriceList()
					.iterator();
			while (iALPriceList.hasNext()) {
				YFS_Additional_Line_Price alPrice = (YFS_Additional_Line_Price) iALPriceList
						.next();
				alPrice.setOrder_Line_Key(oLine.getOrder_Line_Key());
				alPrice.setOrder_Header_Key(oHeader.getOrder_Header_Key());
				if ("Y".equals((String) oHeader
						.getAttribute("History"))) {
					YFS_Additional_Line_Price_HDBHome.getInstance().insert(oEnv,
							alPrice);
				} else {
					YFS_Additional_Line_PriceDBHome.getInstance().insert(oEnv,
							alPrice);
				}
				
				//For each Additional Line Price
				//Awards
				if (alPrice.isAwardListLoaded()) {
					Iterator childIter = (Iterator) alPrice.getAwardList()
							.iterator();
					while (childIter.hasNext()) {
						YFS_Promotion_Award childItem = (YFS_Promotion_Award) childIter
								.next();
						// Awards and promotions under an additional line price take the price's
						// key again right after the price row is inserted, then are inserted
						// themselves.
						childItem.setAdditional_Line_Price_Key(alPrice.getAdditional_Line_Price_Key());
						if ("Y".equals((String) oHeader
								.getAttribute("History"))) {
							YFS_Promotion_Award_HDBHome.getInstance().insert(
									oEnv, childItem);
						} else {
							YFS_Promotion_AwardDBHome.getInstance().insert(
									oEnv, childItem);
						}
						childItem.reset();
					}
				}

				//Promotions
				if (alPrice.isPromotionListLoaded()) {
					Iterator childIter = (Iterator) alPrice.getPromotionList()
							.iterator();
					while (childIter.hasNext()) {
						YFS_Promotion childItem = (YFS_Promotion) childIter
								.next();
						childItem.setAdditional_Line_Price_Key(alPrice.getAdditional_Line_Price_Key());
						if ("Y".equals((String) oHeader
								.getAttribute("History"))) {
							YFS_Promotion_HDBHome.getInstance().insert(oEnv,
									childItem);
						} else {
							YFS_PromotionDBHome.getInstance().insert(oEnv,
									childItem);
						}
						childItem.reset();
					}
				}
				alPrice.reset();
			}
		}
		
		oLine.reset();
	}

	/**
	 * Inserts the release's notes, then the release row, choosing tables by the header's History
	 * attribute.
	 */
	private void updateRelease(YFSContext oEnv, YFS_Order_Header oHeader,
			YFS_Order_Release oRelease) {

		// Note
		if (oRelease.isNoteListLoaded()) {
			Iterator oRoteList = oRelease.getNoteList().iterator();
			while (oRoteList.hasNext()) {
				YFS_Notes note = (YFS_Notes) oRoteList.next();
				if ("Y".equals(oHeader.getAttribute("History"))) {
					YFS_Notes_HDBHome.getInstance().insert(oEnv, note);
				} else {
					YFS_NotesDBHome.getInstance().insert(oEnv, note);
				}
				note.reset();
			}
		}

		if ("Y".equals(oHeader.getAttribute("History"))) {
			YFS_Order_Release_HDBHome.getInstance().insert(oEnv, oRelease);
		} else {
			YFS_Order_ReleaseDBHome.getInstance().insert(oEnv, oRelease);
		}

		oRelease.reset();
	}

	/**
	 * Fills header defaults and runs header validations in sequence: order date defaults to the
	 * database date, OrderComplete to Y, authorization expiration to the high date, then flags,
	 * document type, enterprise, order number, seller, buyer, customer and vendor values and the
	 * payment rule are checked. Payment status is set to PAID, currency is filled when either
	 * currency is blank, dates are synchronised, and charge records are queued from PriceInfo and
	 * TotalAdjustmentAmount.
	 */
	@Override
	protected Object doOrderHeaderActions(
		YFSContext oEnv,
		Object oPassThrough,
		YFS_Order_Header oOrderHeader,
		YFCElement headElement) {
		if (oOrderHeader.getOrder_Date() == null) {
			oOrderHeader.setOrder_Date(oEnv.getDBDate());
		}

		if (YFCUtils.isVoid(oOrderHeader.getOrder_Complete())) {
			oOrderHeader.setOrder_Complete("Y");
		}

		//Defaulting Authorization Expiration date to High date
		oOrderHeader.setAuthorization_Expiration_Date(YFCDate.HIGH_DATE);

		YFSOrderValidator.getInstance().fillOrderFlags(oEnv, oOrderHeader);

		YFSOrderValidator.getInstance().validateDocumentType(oEnv, oOrderHeader);

		YFSOrderValidator.getInstance().validateAndDefaultEnterprise(oEnv, oOrderHeader);

		// A blank order number raises YFS10460 through validateOrderNo.
		validateOrderNo(oEnv, oOrderHeader);

		YFSOrderValidator.getInstance().validateAndDefaultSellerBuyerCustomerVendorValues(
			oEnv, oOrderHeader);

		//Payment Rule
		YFSOrderValidator.getInstance().validatePaymentRule(oEnv, oOrderHeader);

		//Setting header level payment status
		oOrderHeader.setPayment_Status(
			"PAID");

		//Currency
		if (YFCUtils.isVoid(oOrderHeader.getCurrency()) || YFCUtils.isVoid(oOrderHeader.getEnterprise_Currency())) {
			YFSOrderValidator.getInstance().fillCurrency(oEnv, oOrderHeader);
		}

		YFSOrderValidator.getInstance().synchOrderDates(oEnv, oOrderHeader);

		// A missing requested cancel date becomes a fixed far-future date; releases without their
		// own cancel date copy the header's in doOrderReleaseActions.
		if (oOrderHeader.getReq_Cancel_Date() == null) {
			oOrderHeader.setReq_Cancel_Date(new YFCDate("25000101000000")); //Valid till max date if cancel req date is not sent
		}

		YFCElement ePriceInfo = headElement.getChildElement("PriceInfo");
		// PriceInfo amounts become CREATE_ORDER, ORDER_INVOICE and RETURN charge records here;
		// addShipmentAdjustmentRecord in updateOrder reads the same element later for the
		// difference between total and invoiced amounts.
		if (ePriceInfo != null) {
			createChargeTranRecordsForOrder(oEnv, oOrderHeader, ePriceInfo);
		}

		// A nonzero TotalAdjustmentAmount, positive or negative, becomes one ADJUSTMENTS charge
		// whose debit amount equals that value, e.g. -15 gives a debit amount of -15.
		double dTotalAdjAmount = headElement.getDoubleAttribute("TotalAdjustmentAmount");
		if (!YFCDoubleUtils.equals(dTotalAdjAmount,0.0)) {
			YFS_Charge_Transaction oCharge = createChargeRecord(oEnv, oOrderHeader, dTotalAdjAmount, "ADJUSTMENTS", YFCDate.HIGH_DATE, " ", 0.0);
			if ("Y".equals(oOrderHeader.getAttribute("History"))) {
				oOrderHeader.addChargeTransactionDetail(oCharge);
			} else {
				oOrderHeader.addChargeTransactionDetail(oCharge);
			}
		}
		return null;
	}

	/**
	 * Requires a bill-to key, derives line dependency data from the order graph, prepares future
	 * authorizations when the payment rule postpones reauthorization, and finally refreshes the
	 * order's hold flag.
	 */
	@Override
	protected Object finishOrderHeaderActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFCElement template) {

		// Check to see if all the required input are there
		if (!(YFCUtils.isVoid(oOrderHeader.getBill_To_Key()))) {

		} else {
			// The bill-to key can come from the header attributes or from
			// doPersonInfoBillToActions; a blank key raises YFS10210 with the enterprise key and
			// order number.
			YFCException ex = new YFCException("YFS10210");
			ex.setAttribute("EnterpriseCode",
					oOrderHeader.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			throw ex;
		}

		// The graph is built over all the header's lines. For each node, the validator sets the
		// cannot-complete-before and after dates and the wait-for-sequence-line flag from that
		// node, then checks the whole graph for a dependency cycle through the line.
		YFSOrderGraph graph = YFSOrderGraphUtil.getOrderGraph(oEnv, oOrderHeader
				.getOrderLineList(), oOrderHeader, new YFSOrderGraph(), null,
				true);
		Collection oNodeList = graph.getNodes();
		Iterator i = oNodeList.iterator();
		Object item;
		while (i.hasNext()) {
			item = i.next();
			YFSOrderGraphNode oNode = (YFSOrderGraphNode) item;
			YFS_Order_Line oLine = oNode.getOrderLine();

			// Set dependency dates and flags on the line and check for
			// circular dependencies
			YFSOrderLineValidator.getInstance()
					.setCannotCompleteBeforeAndAfterDates(oEnv, oLine, oNode);

			YFSOrderLineValidator.getInstance().setWaitForSeqLineFlag(oEnv,
					oLine, oNode);

			YFSOrderLineValidator.getInstance().checkCircularDependency(oEnv,
					oLine, graph);
		}

		// Only when a payment update is required and the rule postpones reauthorization: if
		// authorization is needed before scheduling, the order is marked to recreate
		// authorizations; otherwise future authorizations are created while
		// YFS_DISPLAY_FUTURE_AUTHS is Y. The attribute is set back to N in both paths.
		if (oOrderHeader.paymentUpdateRequired(oEnv)) {
			YFS_Payment_Rule oPaymentRule = YFSPaymentCommon.getPaymentRule(
					oEnv, oOrderHeader);

			if (YFCCommon.equals(oPaymentRule.getPostpone_Reauthorization(),
					"Y")) {
				if (YFCCommon.equals(oPaymentRule
						.getAuth_Required_Before_Schedule(), "Y"))
					oOrderHeader.setRecreate_Authorizations("Y");
				else {
					// Set the critical field to indicate that future auths
					// must be displayed
					oOrderHeader.setAttribute(
							"YFS_DISPLAY_FUTURE_AUTHS", "Y");
					// create the future auths
					YFSDummyAuthorizationManager.createFutureAuths(oEnv,
							oOrderHeader, false);
				}
				// Reset the attribute back
				oOrderHeader.setAttribute(
						"YFS_DISPLAY_FUTURE_AUTHS", "N");
			}
		}

		// Update the hold flag on the order
		YFSOrderHoldTypeUtils.updateOrderHoldFlag(oEnv, oOrderHeader);

		return (null);
	}

	/**
	 * Queues up to three charge records from PriceInfo. TotalAmount creates a CREATE_ORDER record
	 * whenever it is not zero, negative values included, while InvoicedAmount and ReturnedAmount
	 * create ORDER_INVOICE and RETURN records only when greater than zero. Example: TotalAmount
	 * 100 and InvoicedAmount 60 give book amounts +100 and -60, and the ORDER_INVOICE record also
	 * debits 60.
	 */
	private void createChargeTranRecordsForOrder(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFCElement ePriceInfo) {

		// Create the CrtOrd record
		double dTotalAmount = ePriceInfo.getDoubleAttribute("TotalAmount");

		YFS_Charge_Transaction oCharge = null;

		if (!YFCDoubleUtils.equals(dTotalAmount, 0.0d)) {
			oCharge = createChargeRecord(oEnv, oOrderHeader, dTotalAmount,
					"CREATE_ORDER", YFCDate.HIGH_DATE, " ", 0.0d);
			if ("Y".equals(oOrderHeader.getAttribute("History"))) {
				oOrderHeader.addChargeTransactionDetail(oCharge);
			} else {
				oOrderHeader.addChargeTransactionDetail(oCharge);
			}
		}
		// Create the OrdInv record
		double dInvoicedAmount = ePriceInfo.getDoubleAttribute("InvoicedAmount");

		if (YFCDoubleUtils.greaterThan(dInvoicedAmount, 0.0d)) {
			oCharge = createChargeRecord(oEnv, oOrderHeader, dInvoicedAmount,
					"ORDER_INVOICE", YFCDate.HIGH_DATE, " ", 0.0d);
			if ("Y".equals(oOrderHeader.getAttribute("History"))) {
				oOrderHeader.addChargeTransactionDetail(oCharge);
			} else {
				oOrderHeader.addChargeTransactionDetail(oCharge);
			}
		}

		// Create the return record
		double dReturnedAmount = ePriceInfo.getDoubleAttribute("ReturnedAmount");

		if (YFCDoubleUtils.greaterThan(dReturnedAmount, 0.0d)) {
			oCharge = createChargeRecord(oEnv, oOrderHeader, dReturnedAmount,
					"RETURN", YFCDate.HIGH_DATE, " ", 0.0d);
			if ("Y".equals(oOrderHeader.getAttribute("History"))) {
				oOrderHeader.addChargeTransactionDetail(oCharge);
			} else {
				oOrderHeader.addChargeTransactionDetail(oCharge);
			}
		}
	}

	/**
	 * Creates one charge transaction carrying a fresh unique key, the order's header key, the
	 * given type, authorization expiry, authorization id and request amount, hold-against-book N
	 * and status CHECKED. The amount goes into a column picked by type: CREATE_ORDER books
	 * +amount, ORDER_INVOICE books -amount and debits +amount, RETURN debits -amount, ADJUSTMENTS
	 * debits +amount, AUTHORIZATION sets open authorized, CHARGE sets credit, SHIPMENT_ADJUSTMENT
	 * books -amount; any other type stores no amount.
	 */
	private YFS_Charge_Transaction createChargeRecord(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, double dAmount,
			String sChargeType, YFCDate authExpDate, String sAuthId,
			double dRequestAmt) {
		YFS_Charge_Transaction oCharge = null;
		if ("Y".equals(oOrderHeader.getAttribute("History"))) {
			oCharge = com.pelmevel.shared.dbi.YFS_Charge_Transaction
					.newInstance(oEnv, true);
		} else {
			oCharge = com.pelmevel.shared.dbi.YFS_Charge_Transaction
					.newInstance(oEnv);
		}
		oCharge.setOrder(oOrderHeader);

		// The key is generated here for every record, so processPaymentDetails and
		// populateCreditCard can copy it onto the payment link and the credit card row right after
		// this returns.
		String sKey = YFS_Charge_TransactionDBHome.getInstance().getUniqueKey(
				oEnv, YFS_Charge_Transaction.getTableCode());
		oCharge.setCharge_Transaction_Key(sKey);
		oCharge.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
		oCharge.setCharge_Type(sChargeType);
		oCharge.setAuthorization_Expiration_Date(authExpDate);
		oCharge.setRequest_Amount(dRequestAmt);

		// By default, the hold against book flag is set to 'N'
		oCharge.setHold_Against_Book("N");

		if (YFCUtils.equals(sChargeType, "CREATE_ORDER")) {
			oCharge.setBook_Amount(dAmount);
		} else if (YFCUtils.equals(sChargeType, "ORDER_INVOICE")) {
			oCharge.setBook_Amount(-dAmount);
			oCharge.setDebit_Amount(dAmount);
		} else if (YFCUtils.equals(sChargeType, "RETURN")) {
			oCharge.setDebit_Amount(-dAmount);
		} else if (YFCUtils.equals(sChargeType, "ADJUSTMENTS")) {
			oCharge.setDebit_Amount(dAmount);
		} else if (YFCUtils.equals(sChargeType, "AUTHORIZATION")) {
			oCharge.setOpen_Authorized_Amount(dAmount);
		} else if (YFCUtils.equals(sChargeType, "CHARGE")) {
			oCharge.setCredit_Amount(dAmount);
		} else if (YFCUtils.equals(sChargeType, "SHIPMENT_ADJUSTMENT")) {
			oCharge.setBook_Amount((-dAmount));
		}
		oCharge.setAuthorization_Id(sAuthId);

		oCharge.setStatus("CHECKED");

		return oCharge;
	}

	private void validateOrderNo(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		if (YFCUtils.isVoid(oOrderHeader.getOrder_No())) {
			YFCException ex = new YFCException("YFS10460");
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			throw ex;
		}
	}

	/**
	 * Header ship-to: builds a person info from the element, rejects a blank one through
	 * validateIfBlankPersonInfo, writes it with update and stores its key and object on the
	 * header. Lines without their own ship-to inherit this key in finishOrderLineActions.
	 */
	@Override
	protected Object doPersonInfoShipToActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement ePersonInfoShipTo) {
		YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);
		oPI.readXML(ePersonInfoShipTo);

		// Validate if a blank person info is being entered
		YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv,
				oOrderHeader, null, oPI,
				"PersonInfoShipTo");

		// The person info row is written here, during the build, rather than in updateOrder; the
		// header keeps only its key and the object.
		YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
		oOrderHeader.setShip_To_Key(oPI.getPerson_Info_Key());
		oOrderHeader.setPersonInfoShipTo(oPI);
		return (null);
	}

	/**
	 * Same flow for bill-to; the key set here is the one finishOrderHeaderActions requires.
	 */
	@Override
	protected Object doPersonInfoBillToActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement ePersonInfoBillTo) {
		YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);
		oPI.readXML(ePersonInfoBillTo);

		// Validate if a blank person info is being entered
		YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv,
				oOrderHeader, null, oPI,
				"PersonInfoBillTo");

		YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
		oOrderHeader.setBill_To_Key(oPI.getPerson_Info_Key());
		oOrderHeader.setPersonInfoBillTo(oPI);
		return (null);
	}

	/**
	 * Same flow for sold-to, storing both the key and the person info object on the header.
	 */
	@Override
	protected Object doPersonInfoSoldToActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement ePersonInfoSoldTo) {
		YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);
		oPI.readXML(ePersonInfoSoldTo);

		// Validate if a blank person info is being entered
		YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv,
				oOrderHeader, null, oPI,
				"PersonInfoSoldTo");

		YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
		oOrderHeader.setSold_To_Key(oPI.getPerson_Info_Key());
		oOrderHeader.setPersonInfoSoldTo(oPI);
		return (null);
	}

	/**
	 * Mark-for keeps only the person info key on the header, not the object.
	 */
	@Override
	protected Object doPersonInfoMarkForActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement ePersonInfoMarkFor) {
		YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);
		oPI.readXML(ePersonInfoMarkFor);

		// Validate if a blank person info is being entered
		YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv,
				oOrderHeader, null, oPI,
				"PersonInfoMarkFor");

		YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
		oOrderHeader.setMark_For_Key(oPI.getPerson_Info_Key());
		return (null);
	}

	/**
	 * Contact, like mark-for, keeps only the person info key on the header.
	 */
	@Override
	protected Object doPersonInfoContactActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement ePersonInfoContact) {
		YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);
		oPI.readXML(ePersonInfoContact);

		// Validate if a blank person info is being entered
		YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv,
				oOrderHeader, null, oPI,
				"PersonInfoContact");

		YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
		oOrderHeader.setContact_Key(oPI.getPerson_Info_Key());
		return (null);
	}

	/**
	 * Builds one audit object per OrderAudit element, links it both ways to the header and gives
	 * it a unique key when the input has none, so its levels can take that key in
	 * updateOrderAudit. The list is set on the header only when at least one audit was found.
	 */
	@Override
	protected Object startOrderAuditList(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement eOrderAudits, boolean bStartListReads) {
		cat.debug("Inside startOrderAuditList");
		List auditList = new ArrayList();
		YFCNodeList eAuditList = eOrderAudits.getElementsByTagName("OrderAudit");
		if ((eAuditList != null) && (eAuditList.getLength() > 0)) {
			for (int i = 0; i < eAuditList.getLength(); i++) {
				YFCElement eAudit = (YFCElement) eAuditList.item(i);
				YFS_Order_Audit oOrderAudit = null;
				oOrderAudit = com.pelmevel.shared.dbi.YFS_Order_Audit
						.newInstance(oEnv);
				oOrderAudit
						.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
				// Set the bi-directional reference
				oOrderAudit.setOrderHeader(oOrderHeader);
				cat.debug("readXML oOrderAudit");
				oOrderAudit.readXML(eAudit);
				// Set order audit key
				if (YFCUtils.isVoid(oOrderAudit.getOrder_Audit_Key())) {

					String sKey = YFS_Order_AuditDBHome.getInstance()
							.getUniqueKey(oEnv, YFS_Order_Audit.getTableCode());
					oOrderAudit.setOrder_Audit_Key(sKey);
				}
				auditList.add(oOrderAudit);
			}
		}
		if (auditList.size() > 0) {
			oOrderHeader.setOrderAuditList(auditList);
		}

		return (null);
	}

	/**
	 * Note objects follow History; sequence numbers are filled over the whole list before it is
	 * set on the header, and doNoteActions later validates each note and points it at the header
	 * table and key.
	 */
	@Override
	protected Object startNoteList(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement eNotes,
			boolean bStartListReads) {
		List notesList = new ArrayList();
		YFCNodeList eNoteList = eNotes.getElementsByTagName("Note");
		if ((eNoteList != null) && (eNoteList.getLength() > 0)) {
			for (int i = 0; i < eNoteList.getLength(); i++) {
				YFCElement eNote = (YFCElement) eNoteList.item(i);
				YFS_Notes oNote = null;
				if ("Y".equals(oOrderHeader.getAttribute("History"))) {
					oNote = com.pelmevel.shared.dbi.YFS_Notes.newInstance(
							oEnv, true);
				} else {
					oNote = com.pelmevel.shared.dbi.YFS_Notes.newInstance(oEnv);
				}
				oNote.setOrder(oOrderHeader);
				oNote.setAttributes(eNote);
				notesList.add(oNote);
			}
		}
		if (notesList.size() > 0) {
			// Assign sequence numbers to the notes
			YFSOrderValidator.getInstance().fillNoteSeqNo(oEnv, notesList);
			oOrderHeader.setNoteList(notesList);
		}
		return (null);
	}

	/**
	 * Each header note is validated for the Order context, then tied to the header through table
	 * key and table name.
	 */
	@Override
	protected Object doNoteActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Notes oInstance,
			Object parentRetVal, Object startRetVal, YFCElement template) {
		// validate the note
		YFSOrderValidator.getInstance().validateNote(oEnv, oInstance,
				"Order");
		oInstance.setTable_Key(oOrderHeader.getOrder_Header_Key());
		oInstance.setTable_Name(YFS_Order_HeaderBase.getTableCode());
		return (null);
	}

	/**
	 * Header awards are linked to the header only; doPromotionAwardActions sets their header key,
	 * and updateOrder fills a blank promotion key from the header promotions.
	 */
	@Override
	protected Object startPromotionAwards(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement eAwards, boolean bStartListReads) {
		List awardList = new ArrayList();
		YFCNodeList eAwardList = eAwards.getElementsByTagName("Award");
		if ((eAwardList != null) && (eAwardList.getLength() > 0)) {
			for (int i = 0; i < eAwardList.getLength(); i++) {
				YFCElement eAward = (YFCElement) eAwardList.item(i);
				YFS_Promotion_Award oAward = null;
				if ("Y".equals(oOrderHeader.getAttribute("History"))) {
					oAward = com.pelmevel.shared.dbi.YFS_Promotion_Award
							.newInstance(oEnv, true);
				} else {
					oAward = com.pelmevel.shared.dbi.YFS_Promotion_Award
							.newInstance(oEnv);
				}
				oAward.setOrderHeader(oOrderHeader);
				oAward.setAttributes(eAward);
				awardList.add(oAward);
			}
		}
		if (awardList.size() > 0) {
			oOrderHeader.setAwardList(awardList);
		}
		return (null);
	}

	/**
	 * Validates the award against the order before stamping the header key on it.
	 */
	@Override
	protected Object doPromotionAwardActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader,
			YFS_Promotion_Award oInstance, Object parentRetVal, Object startRetVal, YFCElement template) {
		// validate the award
		YFSOrderValidator.getInstance().validatePromotionAward(oEnv,
				oOrderHeader, oInstance);
		oInstance.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
		return (null);
	}

	/**
	 * Header promotions carry a single space as line key and no additional line price key, which
	 * marks them as header-level. They are added both to the header's promotion list and to
	 * getAllPromotionList, which startOrderLinePromotions also extends with line promotions.
	 */
	@Override
	protected Object startPromotions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement ePromos,
			boolean bStartListReads) {
		List promoList = new ArrayList();
		YFCNodeList ePromoList = ePromos.getElementsByTagName("Promotion");
		if ((ePromoList != null) && (ePromoList.getLength() > 0)) {
			for (int i = 0; i < ePromoList.getLength(); i++) {
				YFCElement ePromo = (YFCElement) ePromoList.item(i);
				YFS_Promotion oPromo = null;
				if ("Y".equals(oOrderHeader.getAttribute("History"))) {
					oPromo = com.pelmevel.shared.dbi.YFS_Promotion.newInstance(
							oEnv, true);
				} else {
					oPromo = com.pelmevel.shared.dbi.YFS_Promotion.newInstance(oEnv);
				}
				// Header-level promotion, not tied to a line
				oPromo.setAdditional_Line_Price_Key(null);
				oPromo.setOrder_Line_Key(" ");
				oPromo.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
				oPromo.setAttributes(ePromo);
				promoList.add(oPromo);
			}
		}

		if (promoList.size() > 0) {
			oOrderHeader.setPromotionList(promoList);
			oOrderHeader.getAllPromotionList().addAll(promoList);
		}
		return (null);
	}

	@Override
	protected Object doPromotionActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Promotion oInstance,
			Object parentRetVal, Object startRetVal, YFCElement template) {

		oInstance.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
		return (null);
	}

	@Override
	protected Object doOrderAuditActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Audit oInstance,
			Object parentRetVal, Object startRetVal, YFCElement template) {

		oInstance.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
		return (null);

	}

	/**
	 * Instruction objects follow History; sequence numbers are assigned over the whole list before
	 * it is set on the header.
	 */
	@Override
	protected Object startInstructions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement eInstructions, boolean bStartListReads) {
		List instrList = new ArrayList();
		YFCNodeList eInstrList = eInstructions
				.getElementsByTagName("Instruction");
		if ((eInstrList != null) && (eInstrList.getLength() > 0)) {
			for (int i = 0; i < eInstrList.getLength(); i++) {
				YFCElement eInstr = (YFCElement) eInstrList.item(i);
				YFS_Instruction_Detail oInstr = null;
				if ("Y".equals(oOrderHeader.getAttribute("History"))) {
					oInstr = com.pelmevel.shared.dbi.YFS_Instruction_Detail
							.newInstance(oEnv, true);
				} else {
					oInstr = com.pelmevel.shared.dbi.YFS_Instruction_Detail
							.newInstance(oEnv);
				}
				oInstr.setOrderHeader(oOrderHeader);
				oInstr.setAttributes(eInstr);
				instrList.add(oInstr);
			}
		}
		if (instrList.size() > 0) {
			// Assign sequence numbers to the instructions
			YFSOrderValidator.getInstance().fillInstructionSeqNo(oEnv,
					instrList);

			oOrderHeader.setOrderInstructionList(instrList);
		}
		return (null);
	}

	/**
	 * Each header instruction is validated for the Order context, then points at the header
	 * through reference key and table name.
	 */
	@Override
	protected Object doInstructionActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader,
			YFS_Instruction_Detail oInstance, Object parentRetVal, Object startRetVal, YFCElement template) {
		// Validate the instructionDetail
		YFSOrderValidator.getInstance().validateInstruction(oEnv, oInstance,
				"Order");
		oInstance.setReference_Key(oOrderHeader.getOrder_Header_Key());
		oInstance.setTable_Name(YFS_Order_HeaderBase.getTableCode());
		return (null);
	}

	/**
	 * Each additional address's PersonInfo child is read, checked for blankness and saved right
	 * away, and the address keeps only the person info key; doAdditionalAddressActions later sets
	 * entity key and entity type to the header.
	 */
	@Override
	protected Object startAdditionalAddresses(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement eAddlnAddrs, boolean bStartListReads) {
        List addlnAddrList = new ArrayList();
		YFCNodeList eAddlnAddrList = eAddlnAddrs.getElementsByTagName("AdditionalAddress");
		if (eAddlnAddrList != null  && eAddlnAddrList.getLength() > 0) {
			for (int i = 0; i < eAddlnAddrList.getLength(); i++) {
				YFCElement eAddlnAddr = (YFCElement)eAddlnAddrList.item(i);
				YFS_Entity_Address oEntity = null;
				if ("Y".equals((String)oOrderHeader.getAttribute("History"))) {
					oEntity = YFS_Entity_Address.newInstance(oEnv, true);
				} else {
					oEntity = YFS_Entity_Address.newInstance(oEnv);
				}
				oEntity.setOrder(oOrderHeader);
				oEntity.setAttributes(eAddlnAddr);
				populateHeaderAddlnPersonInfo(oEnv, oOrderHeader, oEntity, eAddlnAddr.getChildElement("PersonInfo"));
				addlnAddrList.add(oEntity);
			}
		}
		if (addlnAddrList.size() > 0) {
			oOrderHeader.setOrderAdditionalAddressList(addlnAddrList);
		}
		return null;
	}
	
	
	/**
	 * Expects the PersonInfo child element; the person row is written immediately and only its key
	 * is stored on the address.
	 */
	private void populateHeaderAddlnPersonInfo(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Entity_Address oEntity, YFCElement ePersonInfo) {
		YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);
		oPI.readXML(ePersonInfo);
		com.pelmevel.omp.business.order.manage.YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, null, oPI, "AdditionalAddress/PersonInfo");
		YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
		oEntity.setPerson_Info_Key(oPI.getPerson_Info_Key());
    }

	@Override
	protected Object doAdditionalAddressActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Entity_Address oInstance, Object parentRetVal, Object startRetVal, YFCElement template) {
		// Validates the address for the Order context and ties it to the header by entity key and
		// header table code.
		com.pelmevel.omp.business.order.manage.YFSOrderValidator.getInstance().validateAdditionalAddress(oEnv, oInstance, "Order");
		oInstance.setEntity_Key(oOrderHeader.getOrder_Header_Key());
		oInstance.setEntity_Type(YFS_Order_HeaderBase.getTableCode());
		return null;
	}

	@Override
	protected Object doReferenceActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Reference_Table oInstance, Object parentRetVal, Object startRetVal, YFCElement template) {
		// Header references point at the header through table key and table name.
		oInstance.setTable_Key(oOrderHeader.getOrder_Header_Key());
		oInstance.setTable_Name(YFS_Order_HeaderBase.getTableCode());
		return null;
	}

	
	/*
	 *  Loop through the header charges
	 */
	@Override
	protected Object startHeaderCharges(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement eHdrCharges, boolean bStartListReads) {
		// Header charges become charge objects linked to the header; doHeaderChargeActions then
		// sets the header key and record type ORD on each.
		List hdrChargeList = new ArrayList();
		YFCNodeList eChargeList = eHdrCharges.getElementsByTagName("HeaderCharge");
		if (eChargeList != null && eChargeList.getLength() > 0) {
			for (int i = 0; i < eChargeList.getLength(); i++) {
				YFCElement eCharge = (YFCElement) eChargeList.item(i);
				YFS_Header_Charges oCharge  = null;
				if ("Y".equals((String)oOrderHeader.getAttribute("History"))) {
					oCharge = YFS_Header_Charges.newInstance(oEnv, true);
					oCharge.setOrderHeader(oOrderHeader);
				} else {
					oCharge  = YFS_Header_Charges.newInstance(oEnv);
					oCharge.setOrderHeader(oOrderHeader);
				}
				oCharge.setAttributes(eCharge);
				hdrChargeList.add(oCharge);
			}
		}
		if (hdrChargeList.size() > 0) {
			oOrderHeader.setHeaderChargeList(hdrChargeList);
		}
		return null;
	}

	@Override
	protected Object doHeaderChargeActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Header_Charges oInstance, Object parentRetVal, Object startRetVal, YFCElement template) {
		oInstance.setHeader_Key(oOrderHeader.getOrder_Header_Key());
		oInstance.setRecord_Type("ORD"); 
		return null;
	}
	
	/*
	 * END Header Charges region
	 * --------------------------------
	 */


	
	/*
	 *  Loop through the header taxes
	 */
	@Override
	protected Object startHeaderTaxes(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement eHdrTaxes, boolean bStartListReads) {
		// Header taxes become tax breakup objects linked to the header; doHeaderTaxActions checks
		// each tax name and sets header key and record type ORD.
		List hdrTaxList = new ArrayList();
		YFCNodeList eTaxList = eHdrTaxes.getElementsByTagName("HeaderTax");
		if (eTaxList != null && eTaxList.getLength() > 0) {
			for (int i = 0; i < eTaxList.getLength(); i++) {
				YFCElement eTax = (YFCElement) eTaxList.item(i);
				YFS_Tax_Breakup oTax  = null;
				if ("Y".equals((String)oOrderHeader.getAttribute("History"))) {
					oTax = YFS_Tax_Breakup.newInstance(oEnv, true);
				} else {
					oTax  = YFS_Tax_Breakup.newInstance(oEnv);
				}
				oTax.setOrderHeader(oOrderHeader);
				oTax.setAttributes(eTax);
				hdrTaxList.add(oTax);
			}
		}
		if (hdrTaxList.size() > 0) {
			oOrderHeader.setHeaderTaxBreakupList(hdrTaxList);
		}
		return null;
	}
	
	@Override
	protected Object doHeaderTaxActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Tax_Breakup oInstance, Object parentRetVal, Object startRetVal, YFCElement template) {
		// checkTaxName receives no line, which marks this as a header-level tax.
		com.pelmevel.omp.business.order.manage.YFSOrderValidator.getInstance().checkTaxName(oInstance, oOrderHeader, null);
		oInstance.setHeader_Key(oOrderHeader.getOrder_Header_Key());
		oInstance.setRecord_Type("ORD");
		return null;
	}
	

	/*
	 * END Header Taxes region
	 * -----------------------
	 */

	/*
	 * START PAYMENT METHODS region
	 *====================================================================================================================== 
	 */
	@Override
	protected Object startPaymentMethods(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement ePaymentMethods, boolean bStartListReads) {
		// For each PaymentMethod, display attributes are set on the element before the payment
		// reads it, an optional PersonInfoBillTo child becomes a person info on the payment
		// without being written here, and a key is assigned before processPayment so every charge
		// record built from the payment's details carries that payment key.
		List paymentList = new ArrayList();
		YFCNodeList ePaymentList = ePaymentMethods.getElementsByTagName("PaymentMethod");
		if (ePaymentList != null && ePaymentList.getLength() > 0) {
			for (int i = 0; i < ePaymentList.getLength(); i++) {
				YFCElement ePayment = (YFCElement) ePaymentList.item(i);
				YFSPaymentCommon.setDisplayAttributes(ePayment);
				YFS_Payment oPayment = null;
				boolean isHistory = false;
				if ("Y".equals((String)oOrderHeader.getAttribute("History"))) {
					oPayment = YFS_Payment.newInstance(oEnv, true);
					oPayment.setOrder(oOrderHeader);
					isHistory = true;
				} else {
					oPayment  = YFS_Payment.newInstance(oEnv);
					oPayment.setOrder(oOrderHeader);
				}
				oPayment.setAttributes(ePayment);
				YFCElement PersonInfoBillToElement = ePayment.getChildElement("PersonInfoBillTo");
				if(PersonInfoBillToElement != null){
					YFS_Person_Info newPersonInfoBillTo = YFS_Person_Info.newInstance(oEnv);
					newPersonInfoBillTo.readXML(PersonInfoBillToElement);
					oPayment.setPersonInfoBillTo(newPersonInfoBillTo);
				}
				String sKey = YFS_PaymentDBHome.getInstance().getKey(oEnv, YFS_Payment.getTableCode());
				oPayment.setPayment_Key(sKey);
				oPayment.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
				processPayment(oEnv, oOrderHeader, oPayment, ePayment);
				paymentList.add(oPayment);
			}
		}
		if (paymentList.size() > 0) {
			oOrderHeader.setPaymentMethodList(paymentList);
		}
		return null;
	}

	/**
	 * Each PaymentDetails child becomes a charge record plus a credit card row; when at least one
	 * charge record was built, the payment's totals are computed from those records alone.
	 */
	private void processPayment(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Payment oInstance, YFCElement ePayment) {
		List chargeTranList = new ArrayList();
		YFCElement eDetails = ePayment.getChildElement("PaymentDetailsList");
		if (eDetails != null) {
			YFCNodeList eDetailList = eDetails.getElementsByTagName("PaymentDetails");
			if (eDetailList != null  && eDetailList.getLength() > 0) {
				for (int i = 0; i < eDetailList.getLength(); i++) {
					YFCElement eDetail = (YFCElement)eDetailList.item(i);
					if (cat.isDebugEnabled()) {
						cat.debug(" PaymentKey = " + oInstance.getPayment_Key());
						cat.debug(" PaymentDetails = " + eDetail.getString());
					}
					processPaymentDetails(oEnv, oOrderHeader, oInstance, eDetail, chargeTranList);
				}
				//put payment columns
				if (chargeTranList.size() > 0) {
					populatePaymentColumns(oEnv, oInstance, chargeTranList);
				}
			}
		}
	}

	

	/**
	 * Sets Incomplete_Payment_Type to N and lets the validator fill one-time payment attributes
	 * and bill-to address defaults for the payment.
	 */
	@Override
	protected Object doPaymentMethodActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Payment oInstance, Object parentRetVal, Object startRetVal, YFCElement ePayment) {
		oInstance.setIncomplete_Payment_Type("N");
		com.pelmevel.omp.business.order.manage.YFSOrderValidator.getInstance().setOneTimePaymentAttributes(oEnv, oOrderHeader, oInstance);
		com.pelmevel.omp.business.order.manage.YFSOrderValidator.getInstance().fillBillToAddressDefaultsForPayment(oEnv, oOrderHeader, oInstance);
		return null;
	}
	
	
	/**
	 * Sums the charge records of one payment. Open authorized amounts of all records add into the
	 * authorized total; CHARGE records with positive credit add to charged and those with negative
	 * credit add to refunded. Example: an AUTHORIZATION of 50 plus CHARGE records of 30 and -10
	 * give authorized 50, charged 30 and refunded -10.
	 */
	private void populatePaymentColumns(YFSContext oEnv, YFS_Payment oInstance, List chargeTranList) {
		double dTotalAuthorized = 0.0, dTotalCharged = 0.0, dTotalRefunded = 0.0;
		for (int i = 0; i < chargeTranList.size(); i++) {
			YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction)chargeTranList.get(i);
			dTotalAuthorized += oCharge.getOpen_Authorized_Amount();
			if (YFCDoubleUtils.greaterThan(oCharge.getCredit_Amount(),0.0D) && YFCUtils.equals(oCharge.getCharge_Type(),"CHARGE")) {
				dTotalCharged += oCharge.getCredit_Amount();
			}
			if (YFCDoubleUtils.lessThan(oCharge.getCredit_Amount(),0.0D) && YFCUtils.equals(oCharge.getCharge_Type(),"CHARGE")) {
				dTotalRefunded += oCharge.getCredit_Amount();
			}
		}
		oInstance.setTotal_Authorized(dTotalAuthorized);
		oInstance.setTotal_Charged(dTotalCharged);
		oInstance.setTotal_Refunded_Amount(dTotalRefunded);
	}



	/**
	 * Only CHARGE and AUTHORIZATION details are accepted; any other ChargeType raises YFS10156
	 * with enterprise and order number. ProcessedAmount becomes the charge amount and
	 * RequestAmount the request amount; the charge is tied to the payment, given a credit card row
	 * and queued on the header for updateOrder.
	 */
	private void processPaymentDetails(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Payment oPayment, YFCElement eDetail, List chargeTranList) {
		//compares chargeType from input with "CHARGE" and "AUTHORIZATION", and if not there, throws an exception.
		double dAmount = eDetail.getDoubleAttribute("ProcessedAmount");
		String sChargeType = eDetail.getAttribute("ChargeType");
		if (!YFCUtils.equals(sChargeType, "CHARGE") && !YFCUtils.equals(sChargeType, "AUTHORIZATION")) {
			YFCException ex = new YFCException("YFS10156");
			ex.setAttribute("ChargeType", sChargeType);
			ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			throw ex;
		}
		YFCDate authExpDate = eDetail.getDateAttribute("AuthorizationExpirationDate");
		String sAuthId = eDetail.getAttribute("AuthorizationID");
		double dRequestAmt = eDetail.getDoubleAttribute("RequestAmount");
	
		YFS_Charge_Transaction oCharge = createChargeRecord(oEnv, oOrderHeader, dAmount, sChargeType, authExpDate, sAuthId, dRequestAmt);
		oCharge.setPayment_Key(oPayment.getPayment_Key());
		chargeTranList.add(oCharge);
		//Create credit Card records
		populateCreditCard(oEnv, oOrderHeader, oPayment, oCharge, eDetail);
		
		if ("Y".equals((String)oOrderHeader.getAttribute("History"))) {
			oOrderHeader.addChargeTransactionDetail(oCharge);
		} else {
			oOrderHeader.addChargeTransactionDetail(oCharge);
		}
	}


	//----- END PAYMENTS REGION -----
	
	
	/*
	 * START ANSWER SETS region
	 * ==============================
	 */ 
	@Override
	protected Object startAnswerSets(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement eAnswerSets, boolean bStartListReads) {
		// Each answer set is built with validation turned off, given a fresh key and tied to the
		// order header table and key; processAnswerSet runs after the key is set so every answer
		// can copy it.
		List answerSetList = new ArrayList();
		YFCNodeList eAnswerSetList = eAnswerSets.getElementsByTagName("AnswerSet");
		if (eAnswerSetList != null && eAnswerSetList.getLength() > 0) {
			for (int i = 0; i < eAnswerSetList.getLength(); i++) {
				YFCElement eAnswerSet = (YFCElement) eAnswerSetList.item(i);
				YFS_Answer_Set_Tran oAnswerSet = null;
				if ("Y".equals((String)oOrderHeader.getAttribute("History"))) {
					oAnswerSet = YFS_Answer_Set_Tran.newInstance(oEnv, true);
					oAnswerSet.setOrder(oOrderHeader);
				} else {
					oAnswerSet  = YFS_Answer_Set_Tran.newInstance(oEnv);
					oAnswerSet.setOrder(oOrderHeader);
				}
				oAnswerSet.setValidationRequired(false);
				oAnswerSet.setAttributes(eAnswerSet);
				String sKey = YFS_Answer_Set_TranDBHome.getInstance().getUniqueKey(oEnv, YFS_Answer_Set_Tran.getTableCode());
				oAnswerSet.setAnswer_Set_Tran_Key(sKey);
				oAnswerSet.setPrimary_Table_Name(YFS_Order_Header.getTableCode());
				oAnswerSet.setPrimary_Table_Ref_Key(oOrderHeader.getOrder_Header_Key());
				processAnswerSet(oEnv, oOrderHeader, oAnswerSet, eAnswerSet );
				answerSetList.add(oAnswerSet);
			}
		}
		if (answerSetList.size() > 0) {
			oOrderHeader.setAnswerSetList(answerSetList);
		}
		return null;
	}

	/**
	 * Each Answer element becomes an answer object with its own unique key and the parent set's
	 * key; the list is set on the set only when answers exist.
	 */
	private void processAnswerSet(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Answer_Set_Tran oInstance, YFCElement eAnswerSet) {
		List answerList = new ArrayList();
		YFCElement eAnswers = eAnswerSet.getChildElement("Answers");
		if (eAnswers != null) {
			YFCNodeList eAnswerList = eAnswers.getElementsByTagName("Answer");
			if (eAnswerList != null  && eAnswerList.getLength() > 0) {
				for (int i = 0; i < eAnswerList.getLength(); i++) {
					YFCElement eAnswer = (YFCElement)eAnswerList.item(i);
					YFS_Answer_Tran oAnswer = null;
					if ("Y".equals((String)oOrderHeader.getAttribute("History"))) {
						oAnswer = YFS_Answer_Tran.newInstance(oEnv, true);
						oAnswer.setAnswerSet(oInstance);
					} else {
						oAnswer  = YFS_Answer_Tran.newInstance(oEnv);
						oAnswer.setAnswerSet(oInstance); 
					}
					oAnswer.setAttributes(eAnswer);
					String sKey = YFS_Answer_TranDBHome.getInstance().getUniqueKey(oEnv, YFS_Answer_Tran.getTableCode());
					oAnswer.setAnswer_Tran_Key(sKey);
					oAnswer.setAnswer_Set_Tran_Key(oInstance.getAnswer_Set_Tran_Key());
					answerList.add(oAnswer);
				}
				if (answerList.size() > 0) {
					oInstance.setAnswerList(answerList);
				}
			}
		}
	}
	/*
	 * END ANSWER SETS REGION
	 */

	
	private void addShipmentAdjustmentRecord(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFCElement root) {
		// Books the difference between the absolute TotalAmount and the absolute InvoicedAmount of
		// PriceInfo as a SHIPMENT_ADJUSTMENT charge. Example: total 100 and invoiced 60 give 40,
		// booked as -40, so with CREATE_ORDER +100 and ORDER_INVOICE -60 the book amounts sum to
		// 0; total 50 and invoiced 80 give -30, booked as +30. A zero difference adds no record.
		YFCElement ePriceInfo = root.getChildElement("PriceInfo");
		if (ePriceInfo != null) {
		    //There should be a shipment adjustment for OrderTotal and InvoicedAmount of Order PriceInfo. 
		    // If diff is zero, do nothing.
			double dAmount = 0.0;
			double dOrderTotalAmt = Math.abs(ePriceInfo.getDoubleAttribute("TotalAmount"));
			double dInvoicedTotalAmt = Math.abs(ePriceInfo.getDoubleAttribute("InvoicedAmount"));
			dAmount = dOrderTotalAmt - dInvoicedTotalAmt;
			if (dAmount != 0.0D) {
				//diff exists
					YFS_Charge_Transaction oCharge = createChargeRecord(oEnv, oOrderHeader, dAmount, "SHIPMENT_ADJUSTMENT", null, "", 0.0);
					if ("Y".equals((String)oOrderHeader.getAttribute("History"))) {
						oOrderHeader.addChargeTransactionDetail(oCharge);
					} else {
						oOrderHeader.addChargeTransactionDetail(oCharge);
					}
			}
		}
	}
	
	//----- END ChargeTran Region
	
	//----- Credit Card Region
	/*
	 * Creates the credit card transaction record for a payment detail and attaches it to the charge.
	 */
	private void populateCreditCard(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Payment oPayment, YFS_Charge_Transaction oCharge, YFCElement eDetail) {
		// Creates the credit card row for one payment detail from the detail's attributes, ties it
		// to the charge by key, sets auth amount from ProcessedAmount and transaction amount from
		// RequestAmount, and adds it to the charge so updateOrder inserts it before the charge
		// row.
		YFS_Credit_Card_Transaction oCC = null;
		if ("Y".equals((String)oOrderHeader.getAttribute("History"))) {
			oCC = YFS_Credit_Card_Transaction.newInstance(oEnv, true);
		} else {
			oCC  = YFS_Credit_Card_TransactionBase.newInstance(oEnv);
		}
		oCC.setAttributes(eDetail);
		oCC.setCharge_Transaction_Key(oCharge.getCharge_Transaction_Key());
		oCC.setAuth_Amount(eDetail.getDoubleAttribute("ProcessedAmount"));
		oCC.setTran_Amount(eDetail.getDoubleAttribute("RequestAmount"));
		if ("Y".equals((String)oOrderHeader.getAttribute("History"))) {
			oCharge.addCredit_Card_Transaction(oCC);
		} else {
			oCharge.addCredit_Card_Transaction(oCC);  
		}

	}
	
	/**
	 * Builds one release per OrderRelease element. The History attribute is copied onto each
	 * release so release notes can read it, and a fresh unique key is assigned before
	 * processRelease so notes built there can point at the release key.
	 */
	@Override
	protected Object startOrderReleases(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement eOrderReleases, boolean bStartListReads ) {
 		List ordReleaseList = new ArrayList();
		//TODO modify to use Element specific methods
		YFCNodeList eOrdReleaseList = eOrderReleases.getElementsByTagName("OrderRelease");
		if (eOrdReleaseList != null && eOrdReleaseList.getLength() > 0) {
			for (int i = 0; i < eOrdReleaseList.getLength(); i++) {
				YFCElement eRelease = (YFCElement) eOrdReleaseList.item(i);
		 		YFS_Order_Release oRelease = null;
		 		if ("Y".equals((String) oOrderHeader.getAttribute("History"))) {
		 			 oRelease = YFS_Order_Release.newInstance(oEnv, true);
		 			 oRelease.setAttribute("History","Y");
		 			 oRelease.setOrderHeader(oOrderHeader);
		 		
		 		} else{
		 			 oRelease = YFS_Order_Release.newInstance(oEnv);
		 			 oRelease.setAttribute("History","N");
		 			 oRelease.setOrderHeader(oOrderHeader);
					 
				}
				oRelease.setAttributes(eRelease);
				//Set the release key.
				String sKey = YFS_Order_ReleaseDBHome.getInstance().getUniqueKey(oEnv, YFS_Order_Release.getTableCode());
				oRelease.setOrder_Release_Key(sKey);
				oRelease.customReadXML(eRelease);
				processRelease(oEnv, oPassThrough, oOrderHeader, oRelease, parentRetVal, eRelease);
				ordReleaseList.add(oRelease);
			}
		}
		if (ordReleaseList.size() > 0) {
			oOrderHeader.setOrderReleaseList(ordReleaseList);
		}
		return null;
	}
 	
 	
  /**
   * Uses the release-specific overloads below rather than the header ones, so ship-to and mark-for
   * keys land on the release and notes point at the release key assigned just before.
   */
  private void processRelease(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, 
		YFS_Order_Release oInstance, Object parentRetVal, YFCElement eRelease) {
		
		//Create and update ship to person info
		YFCElement ePersonInfoShipTo = eRelease.getChildElement("PersonInfoShipTo");
		 if (ePersonInfoShipTo != null) {
			 				doPersonInfoShipToActions(oEnv, oPassThrough, oInstance, parentRetVal, ePersonInfoShipTo);
		}

		//Create and update mark for person info
		YFCElement ePersonInfoMarkFor = eRelease.getChildElement("PersonInfoMarkFor");
		 if (ePersonInfoMarkFor != null) {
			 doPersonInfoMarkForActions(oEnv, oPassThrough, oInstance, parentRetVal, ePersonInfoMarkFor);
		}

		//Create release notes
		YFCElement eNotes =  eRelease.getChildElement("Notes");
		if (eNotes != null) {
			 iteratorOrderReleaseNoteList(oEnv, oPassThrough, oInstance, parentRetVal, eNotes, false);
		}
		
	}
 
 	
	/**
	 * Rejects release numbers below 1 with YFS10322 (0 fails, 1 passes), then copies header values
	 * onto the release. setShipAdviceNo runs only after Sales_Order_No has been copied, because
	 * the default ship advice number is built from it.
	 */
	@Override
	protected Object doOrderReleaseActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Release oInstance, Object parentRetVal, Object startRetVal, YFCElement eRelease) {
		
		if(YFCDoubleUtils.lessThan(oInstance.getRelease_No(), 1.0)){
    			YFCException ex = new YFCException("YFS10322");
		     	ex.setAttribute("ReleaseNo", String.valueOf(oInstance.getRelease_No()));
		     	throw ex;
		}
	      
		oInstance.setDivision(oOrderHeader.getDivision());
	      	oInstance.setEnterprise_Key(oOrderHeader.getEnterprise_Key());
		//Set the hold flag to N.
		oInstance.setHold_Flag("N");
	      	oInstance.setNotification_Reference(oOrderHeader.getNotification_Reference());
	      	oInstance.setNotification_Type(oOrderHeader.getNotification_Type());
	      	oInstance.setNotify_After_Shipment_Flag(oOrderHeader.getNotify_After_Shipment_Flag());
	      
   	
   	     	oInstance.setOrder_Date(oOrderHeader.getOrder_Date());
	      	oInstance.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
	      	oInstance.setOrder_Name(oOrderHeader.getOrder_Name());
   	     	oInstance.setOrder_Type(oOrderHeader.getOrder_Type());
	      	oInstance.setSales_Order_No(oOrderHeader.getOrder_No());
	      	
		// Set Ship Advice No. 
		setShipAdviceNo(oEnv, oInstance, oOrderHeader);
	      	oInstance.setTaxpayer_Id(oOrderHeader.getTaxpayer_Id());
		// A cancel date given on the release is kept; otherwise the release inherits the header's,
		// which doOrderHeaderActions defaults when blank.
		if(oInstance.getReq_Cancel_Date() == null){
	  		oInstance.setReq_Cancel_Date(oOrderHeader.getReq_Cancel_Date());
		}
		//Set the buyer, seller and document type attributes.
	      	oInstance.setBuyer_Organization_Code(oOrderHeader.getBuyer_Organization_Code());
		oInstance.setSeller_Organization_Code(oOrderHeader.getSeller_Organization_Code());
		oInstance.setDocument_Type(oOrderHeader.getDocument_Type());
		
		//Set PO Customer ID attribute
		oInstance.setBill_To_Id(oOrderHeader.getBill_To_Id());
		
		return null;
	}

  	// Sets Ship Advice No.
    private void setShipAdviceNo(YFSContext oEnv, YFS_Order_Release oOrderRelease, YFS_Order_Header oOrderHeader) {
        // The default ship advice number is the sales order number, an underscore and the release
        // number. When the installation rule USE_NUMERIC_SHIP_ADVICE_NO is Y, it is replaced by
        // the next value of the SEQ_YFS_SHIP_ADVICE_NO database sequence, sized by
        // MAX_SHIP_ADVICE_NO_SEQ_LENGTH; that rule has to hold an integer, or Integer.parseInt
        // throws NumberFormatException.
        String sShipAdviceNo = oOrderRelease.getSales_Order_No() + "_" + oOrderRelease.getRelease_No();

        String sUseNumericShipAdviceNo = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, new YFCDataBuf(), "INSTALLATION",
                        "USE_NUMERIC_SHIP_ADVICE_NO");

        if (YFCCommon.equals(sUseNumericShipAdviceNo, "Y")) {
            String sMaxShipAdviceLength = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, new YFCDataBuf(), "INSTALLATION",
                            "MAX_SHIP_ADVICE_NO_SEQ_LENGTH");
            long lShipAdviceNo = oEnv.getNextDBSeqNo("SEQ_YFS_SHIP_ADVICE_NO", Integer.parseInt(sMaxShipAdviceLength));
            sShipAdviceNo = Long.toString(lShipAdviceNo);
        }

        oOrderRelease.setShip_Advice_No(sShipAdviceNo);
    }
 
 
 	
 	     
 	/**
     	 *
      	 * This iterator is used to act on and process a person info ship to block on Release
      	 * @param oEnv
      	 * @param oOrderRelease
      	 * @param parentRetVal
      	 * @param shipToElement
 	*/
 	protected Object doPersonInfoShipToActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Release oOrderRelease, Object parentRetVal, YFCElement shipToElement) {
	    // Release ship-to uses the release validator for the blank check; setShip_To_Id is called
	    // last, once the person info and its key are attached to the release.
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
   	*
    	* This iterator is used to act on and process a person info mark-for block on Release
    	* @param oEnv
    	* @param oOrderRelease
    	* @param parentRetVal
    	* @param markForElement
   	*/
  	protected Object doPersonInfoMarkForActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Release oOrderRelease, Object parentRetVal, YFCElement markForElement) {
	    // Release mark-for keeps only the person info key on the release after the same blank
	    // check and write.
	    YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);
	    oPI.readXML(markForElement);
	    YFSOrderReleaseValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderRelease, oPI, "PersonInfoMarkFor");
	    YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
	    oOrderRelease.setMark_For_Key(oPI.getPerson_Info_Key());
	    return null;
  	}  
   
   	// <OrderRelease NoteList > (Release level)
 	protected Object iteratorOrderReleaseNoteList(YFSContext oEnv, Object oPassThrough, YFS_Order_Release oOrderRelease, Object parentRetVal, YFCElement template, boolean bStartListReads) {
		// Builds the release's notes, then hands each one to doOrderReleaseNoteActions; a missing
		// or empty note list returns early. The Note child of the passed element is given to each
		// call as its template.
		Object startRetVal = startNoteList(oEnv, oPassThrough, oOrderRelease, parentRetVal, template, bStartListReads);
		YFCElement NoteTemplate = template != null ? template.getChildElement("Note", true) : null;
		if (oOrderRelease.isNoteListLoaded() || bStartListReads) 
		{
				List col = oOrderRelease.getNoteList();
				if ((col == null) || col.size() == 0) {
					return null;
				}
				Iterator i = col.iterator();
				while (i.hasNext()) {
					doOrderReleaseNoteActions(oEnv, oPassThrough, oOrderRelease, (YFS_Notes)i.next(), parentRetVal, startRetVal, NoteTemplate);
				}
		}
		return null;
	}

	/**
	 * Reads History from the release, which startOrderReleases copied from the header, so release
	 * notes follow the same table choice; sequence numbers are filled over the whole list before
	 * it is set.
	 */
	protected Object startNoteList(YFSContext oEnv, Object oPassThrough, YFS_Order_Release oOrderRelease, Object parentRetVal, YFCElement eNotes, boolean bStartListReads) {
		List notesList = new ArrayList();
		
		YFCNodeList eNoteList = eNotes.getElementsByTagName("Note");
		if (eNoteList != null && eNoteList.getLength() > 0) {
			for (int i = 0; i < eNoteList.getLength(); i++) {
				YFCElement eNote = (YFCElement) eNoteList.item(i);
				YFS_Notes oNote = null;
		 		if ("Y".equals((String) oOrderRelease.getAttribute("History"))) {
		 			 oNote = YFS_Notes.newInstance(oEnv, true);
		 		
		 		} else {
		 			 oNote = YFS_Notes.newInstance(oEnv);
				}
				//Set the parent before setting attributes.
				oNote.setOrderRelease(oOrderRelease);
				oNote.setAttributes(eNote);
				notesList.add(oNote);
			}
		}
		//Add the notes list.
		if (notesList.size() > 0) {
			//Fill in the note sequence numbers.
			YFSOrderValidator.getInstance().fillNoteSeqNo(oEnv, notesList);
			oOrderRelease.setNoteList(notesList);
		}
		return null;
	}

	/**
   	* Iterator to process a reference note data block.
    	*
    	* @param oEnv - YFSContext
    	* @param oOrderRelease - DBI
    	* @param oInstance - DBI
    	* @param parentRetVal - Object
    	* @param startRetVal - Object
    	*
    	* @return Object
   	*/
 	protected Object doOrderReleaseNoteActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Release oOrderRelease, YFS_Notes oInstance, Object parentRetVal, Object startRetVal, YFCElement template) {
		// Release notes are validated for the OrderRelease context and point at the release key,
		// which startOrderReleases assigned before processRelease ran.
		YFSOrderValidator.getInstance().validateNote(oEnv, oInstance, "OrderRelease");
		oInstance.setTable_Key(oOrderRelease.getOrder_Release_Key());
		oInstance.setTable_Name(YFS_Order_ReleaseBase.getTableCode());
		return null;
   	
	}
 	
   	/**
    	* Iterator method for OrderLines list.
    	*
    	* @param oEnv - ContextInfo
    	* @param oOrderHeader - Data Object
    	* @param parentRetVal - Object
    	* @param template - XML Template
    	*/
  	@Override
  	public void iteratorOrderLines(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement template, boolean bStartListReads) {
		// Builds all lines first, then sets bundle parent keys, which needs every line's key
		// (startOrderLines forces key generation). The loop pairs the i-th line with the i-th
		// OrderLine element of the same element, relying on startOrderLines keeping element order;
		// endOrderLines then resolves dependencies and duplicate transactional ids across all
		// lines.
		Object startRetVal = startOrderLines(oEnv, oPassThrough,  oOrderHeader, parentRetVal, template, bStartListReads);

		// Put up the parent keys.
		oOrderHeader.setLineKeysForBundleParents(oEnv);

		if (oOrderHeader.isOrderLineListLoaded() || bStartListReads) {
				List col = oOrderHeader.getOrderLineList();
				YFCNodeList eOrderLineList = template != null ? template.getElementsByTagName("OrderLine") : null;
		    	for (int i = 0; i < col.size(); i++) {
					YFCElement orderLineTemplate = null;
					if (eOrderLineList != null) {
				    	orderLineTemplate = (YFCElement)eOrderLineList.item(i);
					}
					iteratorOrderLine(oEnv, oPassThrough, oOrderHeader, (YFS_Order_Line)col.get(i), 
                        							parentRetVal, startRetVal, orderLineTemplate, bStartListReads);
		    	}
		}
		endOrderLines(oEnv, oPassThrough, oOrderHeader, parentRetVal, template);
   	}
 	 	
	@Override
	protected Object startOrderLines(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement eLines, boolean bStartListReads) {
 		// Builds one line per OrderLine element with the header's History flag, cleaning blank
 		// attributes, resolving an alternate item id, reading custom code and custom attributes,
 		// and recording bundle parent information; the list is set on the header only when at
 		// least one line exists.
 		List ordLineList = new ArrayList();
		//TODO modify to use Element specific methods

		YFCNodeList eOrdLineList = eLines.getElementsByTagName("OrderLine");
		if (eOrdLineList != null && eOrdLineList.getLength() > 0) {
			for (int i = 0; i < eOrdLineList.getLength(); i++) {
				YFCElement eLine = (YFCElement) eOrdLineList.item(i);
		 		YFS_Order_Line oLine = null;
		 		if ("Y".equals((String) oOrderHeader.getAttribute("History"))) {
		 			 oLine = YFS_Order_Line.newInstance(oEnv, true);
		 			 oLine.setAttribute("History","Y");
		 			 oLine.setOrder(oOrderHeader);
		 		} else {
		 			 oLine = YFS_Order_Line.newInstance(oEnv);
		 			 oLine.setAttribute("History","N");
		 			 oLine.setOrder(oOrderHeader);
		 		}						
				// Blank line numbers and blank requested dates are removed before setAttributes
				// reads the element.
				fixLineAttributes(oEnv, eLine);
				oLine.setAttributes(eLine);

				YFCElement eItemElem = eLine.getChildElement("Item");			
				// When only AlternateItemID is given, the item id is resolved from it and written
				// back onto the Item element as ItemID, so later readers of that element see the
				// resolved id.
				if( eItemElem != null && YFCCommon.isVoid(eItemElem.getAttribute("ItemID")) && !YFCCommon.isVoid(eItemElem.getAttribute("AlternateItemID")) ) {
					setItemIdUsingAlternateItemId(oLine, eItemElem.getAttribute("AlternateItemID"));
					eItemElem.setAttribute("ItemID", oLine.getItem_Id());
				}

				oLine.customReadXML(eLine);

				// Read the custom attributes of the order line
				readLineCustomAttributes(oEnv, oOrderHeader, oLine, eLine);

				// read the bundle info
				if (eLine.getChildElement("BundleParentLine") != null ) {
					oLine.setBundleInfo(eLine.getChildElement("BundleParentLine"));
				}
				// The key is generated here, before the line is inserted, so
				// setLineKeysForBundleParents and the child hooks can copy it.
				oLine.getOrderLineKeyGenerateIfReq(); // Forcing generation of line key, if it is not yet set
				ordLineList.add(oLine);
			}
		}
		//Add the order line list.
		if (ordLineList.size() > 0) {
			oOrderHeader.setOrderLineList(ordLineList);
		}
		return null;
	}
	
	/** 
	* Set ItemID using AlternateItemID
	*/
	private void setItemIdUsingAlternateItemId(YFS_Order_Line orderLine, String sAlternateItemId) {
		
		// Searches items by alias value under the line's enterprise key and unit of measure; the
		// first item found supplies the item id, and with no match the alternate id itself becomes
		// the item id.
		YFCElement inElem = createDocumentForAPICall(sAlternateItemId, orderLine);
		List colItemList = YCMFactory.getInstance().getItemFactory().getItemListObjects((YFSContext)orderLine.getDBContext(), inElem, null);
		if(!YFCObject.isVoid(colItemList) && colItemList.size() != 0){
			YFS_Item oItem = (YFS_Item)colItemList.get(0);
	
			//Set the ItemID to the item found for the alias
			orderLine.setItem_Id(oItem.getItem_Id());
		}else{
			//Set the item ID to AlternateSKU
			orderLine.setItem_Id(sAlternateItemId);	
		}
	
	}
	
	/** 
	* Creating in Element Document for calling getItemListObjects API
	*/
        private YFCElement createDocumentForAPICall(String sAlternateItemId, YFS_Order_Line orderLine){

        // Input for the item search: an Item element with calling organization and unit of
        // measure, and one ItemAlias child carrying the alias value.
        YFCElement inElem = YFCDocument.createDocument("Item").getDocumentElement();
        inElem.setAttribute("CallingOrganizationCode", orderLine.getEnterpriseKey());
        inElem.setAttribute("UnitOfMeasure",orderLine.getUom());
	
        YFCElement eItemAliasElem = inElem.createChild("ItemAliasList").createChild("ItemAlias");
        eItemAliasElem.setAttribute("AliasValue",sAlternateItemId);
	
        return inElem;          
        }    	 	
 
 	
   // <OrderRelease Status (Line Level)  
	private void doOrderReleaseStatusActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Order_Release_Status oStatus) {
  	//Get the schedule line of the status.
	YFS_Order_Line_Schedule oSchedule = oStatus.getSchedule();
  	//Set the release schedule line key for the status.
  	//TODO need to determine what date shold be set if no schedule line
  	oStatus.setExpected_Shipment_Date(oSchedule.getExpected_Shipment_Date());
  	// Fills a status's keys from header, line and its schedule, after taking the expected shipment
  	// date from that schedule; startLineStatuses has attached a schedule to every status it
  	// builds. A blank Status raises YFS10460, and the total quantity starts equal to the status
  	// quantity.
  	oStatus.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
  	oStatus.setOrder_Line_Key(oOrderLine.getOrder_Line_Key());
  	oStatus.setOrder_Line_Schedule_Key(oSchedule.getOrder_Line_Schedule_Key());
  	oStatus.setPipeline_Key(oOrderLine.getPipeline_Key());
  	//Ensure the status is set.
		if (YFCUtils.isVoid(oStatus.getStatus())) {
			YFCException ex = new YFCException("YFS10460");
			ex.setAttribute("Attribute", "Status");
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
			throw ex;
 		}
 		//Set the total quantity to the status quantity by default.
		oStatus.setTotal_Quantity(oStatus.getStatus_Quantity());
   	
	}

	// OrderLine inventory attribute request (Line Level)
	@Override
	protected Object doOrderLineInvAttRequestActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oLine, Object parentRetVal, YFCElement eOrderLineInvAttrRequest) {
   		// A null element adds nothing; otherwise one request tag carrying header and line keys
   		// becomes the line's inventory attribute request, inserted later by updateLine.
   		if (eOrderLineInvAttrRequest != null) 
   		{
   			YFS_Order_Line_Req_Tag oLineReqTag = null;
		 	if ("Y".equals((String) oOrderHeader.getAttribute("History"))) {
		 		oLineReqTag = YFS_Order_Line_Req_Tag.newInstance(oEnv, true);
		 		oLineReqTag.setAttribute("History","Y");
		 		oLineReqTag.setOrderLine(oLine);
		 	} else {
		 		oLineReqTag = YFS_Order_Line_Req_Tag.newInstance(oEnv);
		 		oLineReqTag.setAttribute("History","N");
		 		oLineReqTag.setOrderLine(oLine);
		 	}
		 	//Set the parent keys.
		 	oLineReqTag.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
		 	oLineReqTag.setOrder_Line_Key(oLine.getOrder_Line_Key());
		 	oLineReqTag.setAttributes(eOrderLineInvAttrRequest);
		 	oLine.setOrderLineInvAttRequest(oLineReqTag);
		}
		return null;
	}
 	
	/** 
	* Creates the order line options from the OrderLineOption elements.
	*/
	@Override
	protected Object startOrderLineOptions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object retVal, YFCElement eOptions, boolean bStartListReads) {
		// Builds option objects with the header's History flag and header key;
		// doOrderLineOptionActions later validates them and sets line key and option price.
		List ordLineOptionList = new ArrayList();
		//TODO modify to use Element specific methods

		YFCNodeList eOrdLineOptionList = eOptions.getElementsByTagName("OrderLineOption");
		if (eOrdLineOptionList != null && eOrdLineOptionList.getLength() > 0) {
			for (int i = 0; i < eOrdLineOptionList.getLength(); i++) {
				YFCElement eLineOption = (YFCElement) eOrdLineOptionList.item(i);
		 		YFS_Order_Line_Option oLineOption = null;
		 		if ("Y".equals((String) oOrderHeader.getAttribute("History"))) {
		 			 oLineOption = YFS_Order_Line_Option.newInstance(oEnv, true);
		 			 oLineOption.setAttribute("History","Y");
		 			 oLineOption.setOrderLine(oOrderLine);
		 		} else {
		 			 oLineOption = YFS_Order_Line_Option.newInstance(oEnv);
		 			 oLineOption.setAttribute("History","N");
		 			 oLineOption.setOrderLine(oOrderLine);
		 		}
				//Set the order header key.
				oLineOption.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
				oLineOption.setAttributes(eLineOption);
				ordLineOptionList.add(oLineOption);
			}
		}
		//Add the order line option list.
		if (ordLineOptionList.size() > 0) {
			oOrderLine.setOrderLineOptionList(ordLineOptionList);
		}
		return null;

	}

	@Override
	protected Object startAdditionalLinePrices(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object retVal, YFCElement eALPList,
			boolean bStartListReads) {
		// For each AdditionalLinePrice, builds the price object and, from its Promotions and
		// Awards children, promotions and awards tied to that price, the line and the header. They
		// copy the price's key as it stands at this point; updateLine copies it again after
		// inserting the price row.
		List oALPList = new ArrayList();

		YFCNodeList eALPNodeList = eALPList
				.getElementsByTagName("AdditionalLinePrice");
		if (eALPNodeList != null && eALPNodeList.getLength() > 0) {
			for (int i = 0; i < eALPNodeList.getLength(); i++) {
				YFCElement elemALP = (YFCElement) eALPNodeList.item(i);
				YFS_Additional_Line_Price oALP = null;
				if ("Y".equals((String) oOrderHeader.getAttribute("History"))) {
					oALP = YFS_Additional_Line_Price.newInstance(oEnv, true);
					oALP.setAttribute("History", "Y");
					oALP.setOrder_Line(oOrderLine);
					oALP.setOrder_Header(oOrderHeader);
				} else {
					oALP = YFS_Additional_Line_Price.newInstance(oEnv, false);
					oALP.setAttribute("History", "N");
					oALP.setOrder_Line(oOrderLine);
					oALP.setOrder_Header(oOrderHeader);
				}

				oALP.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
				oALP.setOrder_Line_Key(oOrderLine.getOrder_Line_Key());

				oALP.setAttributes(elemALP);

				oALPList.add(oALP);

				// Now process what's below it. PromotionList, Awards...

				// Promotion
				if (elemALP.getChildElement("Promotions") != null) {
					List oPromoList = new ArrayList();

					YFCNodeList ePromoList = elemALP.getChildElement(
							"Promotions").getElementsByTagName("Promotion");

					if (ePromoList != null && ePromoList.getLength() > 0) {
						for (int j = 0; j < ePromoList.getLength(); j++) {
							YFCElement elemPromo = (YFCElement) ePromoList
									.item(j);
							YFS_Promotion oPromo = null;

							// Checking to make sure the order's
							// history flag is preserved
							if ("Y"
									.equals((String) oOrderHeader
											.getAttribute("History"))) {
								oPromo = YFS_Promotion.newInstance(oEnv, true);

								oPromo.setAttribute("History", "Y");

								oPromo.setAdditional_Line_Price(oALP);
								oPromo.setOrderLine(oOrderLine);
								oPromo.setOrder(oOrderHeader);
							} else {
								oPromo = YFS_Promotion
										.newInstance(oEnv, false);

								oPromo.setAttribute("History", "N");

								oPromo.setAdditional_Line_Price(oALP);
								oPromo.setOrderLine(oOrderLine);
								oPromo.setOrder(oOrderHeader);
							}

							oPromo.setOrder_Header_Key(oOrderHeader
									.getOrder_Header_Key());
							oPromo.setOrder_Line_Key(oOrderLine
									.getOrder_Line_Key());

							oPromo.setAdditional_Line_Price_Key(oALP
									.getAdditional_Line_Price_Key());

							oPromo.setAttributes(elemPromo);

							oPromoList.add(oPromo);
						}
					}

					if (oPromoList.size() > 0) {
						oALP.setPromotionList(oPromoList);
					}
				}

				// Award
				if (elemALP.getChildElement("Awards") != null) {
					List oAwardList = new ArrayList();

					YFCNodeList eAwardList = elemALP
							.getChildElement("Awards").getElementsByTagName(
									"Award");
					if (eAwardList != null && eAwardList.getLength() > 0) {
						for (int j = 0; j < eAwardList.getLength(); j++) {
							YFCElement elemAward = (YFCElement) eAwardList
									.item(j);
							YFS_Promotion_Award oAward = null;

							// Checking to make sure the order's
							// history flag is preserved
							if ("Y"
									.equals((String) oOrderHeader
											.getAttribute("History"))) {
								oAward = YFS_Promotion_Award.newInstance(oEnv,
										true);

								oAward.setAttribute("History", "Y");

								oAward.setAdditional_Line_Price(oALP);
								oAward.setOrderLine(oOrderLine);
								oAward.setOrderHeader(oOrderHeader);
							} else {
								oAward = YFS_Promotion_Award.newInstance(oEnv,
										false);

								oAward.setAttribute("History", "N");

								oAward.setAdditional_Line_Price(oALP);
								oAward.setOrderLine(oOrderLine);
								oAward.setOrderHeader(oOrderHeader);
							}

							oAward.setOrder_Header_Key(oOrderHeader
									.getOrder_Header_Key());
							oAward.setOrder_Line_Key(oOrderLine
									.getOrder_Line_Key());

							oAward.setAdditional_Line_Price_Key(oALP
									.getAdditional_Line_Price_Key());

							oAward.setAttributes(elemAward);

							oAwardList.add(oAward);
						}
					}

					if (oAwardList.size() > 0) {
						oALP.setAwardList(oAwardList);
					}
				}

			}
		}

		if (oALPList.size() > 0) {
			oOrderLine.setAdditional_Line_PriceList(oALPList);
		}

		return null;
	}

	/**
	 * A PrimeLineNo removed here is later reported by doOrderLineActions as YFS10460, since that
	 * check reads the attribute from the element.
	 */
	private void fixLineAttributes(YFSContext oEnv, YFCElement eLine) {

		// ----------------- PrimeLineNo and SubLineNo ----------------------
		if (eLine.hasAttribute("PrimeLineNo")
				&& YFCUtils.isVoid(eLine.getAttribute("PrimeLineNo"))) {
			eLine.removeAttribute("PrimeLineNo");
		}

		if (eLine.hasAttribute("SubLineNo")
				&& YFCUtils.isVoid(eLine.getAttribute("SubLineNo"))) {
			eLine.removeAttribute("SubLineNo");
		}

		// ----------------- ReqShipDate and ReqDeliveryDate --------------------
		if (eLine.hasAttribute("ReqShipDate")
				&& YFCUtils.isVoid(eLine.getAttribute("ReqShipDate"))) {
			eLine.removeAttribute("ReqShipDate");
		}

		if (eLine.hasAttribute("ReqDeliveryDate")
				&& YFCUtils.isVoid(eLine.getAttribute("ReqDeliveryDate"))) {
			eLine.removeAttribute("ReqDeliveryDate");
		}
	}

	/**
	 * Validates and defaults one line: keys, item group, line numbers, quantity, one-time
	 * attributes, item, fill quantity, kit code, dependency rule, earliest dates, cancel date,
	 * derived-from links, pipeline and ordering UOM, in that order.
	 */
	@Override
	protected Object doOrderLineActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oLine,
			Object parentRetVal, Object startRetVal, YFCElement eLine) {

		oLine.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());

		// Blank item group codes default to PROD; readProductServiceAssociations uses only
		// non-PROD lines as triggers.
		if (YFCCommon.isVoid(oLine.getItem_Group_Code())) {
			oLine.setItem_Group_Code("PROD");
		}

		// PrimeLineNo is required on the element itself; a blank one raises YFS10460.
		if (YFCUtils.isVoid(eLine.getAttribute("PrimeLineNo"))) {
			YFCException ex = new YFCException("YFS10460");

			ex.setAttribute("PrimeLineNo", String.valueOf(oLine
					.getPrime_Line_No()));
			ex.setAttribute("EnterpriseCode", oOrderHeader
					.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());

			throw ex;
		}

		// Now throw further exceptions and exit if there's bad input in
		// expected stuff...

		// ----------------- PrimeLineNo ------------------
		if (oLine.getPrime_Line_No() < 0L) {
			// Zero passes; only a negative prime line number raises YFS10322.
			YFCException ex = new YFCException("YFS10322");

			ex.setAttribute("PrimeLineNo", String.valueOf(oLine
					.getPrime_Line_No()));
			ex.setAttribute("EnterpriseCode", oOrderHeader
					.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());

			throw ex;
		}

		// ----------------- OrderedQty ------------------
		if (YFCDoubleUtils.lessThan(oLine.getOrdered_Qty(), 0.0)) {
			// A zero ordered quantity is accepted; a negative one raises YFS10510.
			YFCException ex = new YFCException("YFS10510");

			ex.setAttribute("EnterpriseCode", oOrderHeader
					.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine
					.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine
					.getSub_Line_No()));
			ex.setAttribute("OrderedQty", String.valueOf(oLine
					.getOrdered_Qty()));

			throw ex;
		}

		// Set attribs that are required in further stages
		setOneTimeLineAttributes(oEnv, oOrderHeader, oLine);

		// Validate ItemID
		YFSOrderLineValidator.getInstance().validateItemId(oEnv, oOrderHeader,
				oLine);

		// Validate FillQuantity
		YFSOrderLineValidator.getInstance().validateFillQuantity(oEnv,
				oOrderHeader, oLine);

		// Validate KitCode
		validateKitCode(oEnv, oOrderHeader, oLine);

		// Validate DependencyShippingRule
		validateDependencyShippingRule(oEnv, oOrderHeader, oLine);

		// Set the shipping and delivery dates
		oLine.setEarliestShipDate();
		// Earliest ship and delivery dates are set before synchEarliestShipAndDeliveryDates runs;
		// getSchedule later uses them as defaults for status schedules.
		oLine.setEarliestDeliveryDate();

		// Synchronize the earliest ship and delivery dates
		YFSOrderLineValidator.getInstance().synchEarliestShipAndDeliveryDates(
				oEnv, oOrderHeader, oLine);

		// Set Req Cancel Date if not there
		if (oLine.getReq_Cancel_Date() == null) {
			// A missing requested cancel date on the line becomes the same far-future date the
			// header uses.
			oLine.setReq_Cancel_Date(new YFCDate("25000101000000"));
		}

		// DerivedFrom if present...
		YFCElement eDerivedFrom = eLine.getChildElement("DerivedFrom");
		// DerivedFrom links are resolved only when that child element is present.
		if (eDerivedFrom != null) {
			populateDerivedFromInformation(oEnv, oOrderHeader, oLine,
					eDerivedFrom);
		}

		// Resolve the pipeline key if the line has none
		validatePipelineKey(oEnv, oOrderHeader, oLine, eLine);

		// A blank ordering UOM takes the line's UOM.
		if (YFCCommon.isVoid(oLine.getOrdering_UOM())) {
			oLine.setOrdering_UOM(oLine.getUom());
		}

		return null;
	}

	@Override
	protected void doOrderLineOptionActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Line oLine,
			YFS_Order_Line_Option oOrderLineOption, Object parentRetVal,
			Object startRetVal, YFCElement eOrderLineOptionTemplate) {

		// Option validation and defaulting run in a fixed sequence; the pricing quantity and unit
		// price settled along the way feed the option price below.
		cat
				.debug(" &&&&&&&&&&&&&&&&  entered doOrderLineOptionActions &&&&&&&&&&&&&&&&&&&&& ");
		

		YFS_Order_Header oOrderHeader = oLine.getOrder();

		// Set action and validate
		YFSOrderLineValidator.getInstance().validateandSetLineOptionAction(
				oEnv, oOrderHeader, oOrderLineOption);

		// Set and Validate Item ID
		YFSOrderLineValidator.getInstance().validateLineOptionItem(oEnv,
				oOrderHeader, oOrderLineOption);

		// set and validate ordering UOM
		YFSOrderLineValidator.getInstance().validateAndSetLineOptionUOM(oEnv,
				oOrderHeader, oOrderLineOption);

		// set and validate ordered quantity
		YFSOrderLineValidator.getInstance()
				.validateAndSetLineOptionQuantity(oEnv, oOrderHeader,
						oOrderLineOption);

		// set and validate description
		YFSOrderLineValidator.getInstance().validateAndSetOptionDescription(
				oEnv, oOrderHeader, oOrderLineOption);

		// Set attributes
		// set pricing UOM
		YFSOrderLineValidator.getInstance().setOptionPricingUOM(oEnv,
				oOrderHeader, oOrderLineOption);

		// set pricing quantity
		YFSOrderLineValidator.getInstance().setOptionPricingQuantity(oEnv,
				oOrderHeader, oOrderLineOption);

		// set unit price
		// set option price
		if (YFCDoubleUtils.equals(oOrderLineOption.getUnit_Price(), 0.0)) {

			// A zero unit price is looked up only for orders requiring actual pricing while the
			// deprecated pricing engine is in use; otherwise it stays zero.
			boolean bActualPriceOrder = oOrderHeader.getDocument()
					.actualOrderPricingRequired();

			if (bActualPriceOrder
					&& OMPPricingUtil.isDeprecatedPricingEngineInUse(oEnv)) {

				YFSPrice.determinePriceForLineOption(oEnv, oOrderHeader,
						oOrderLineOption);
			}
		}

		// Option price is pricing quantity times unit price, e.g. 3 × 4.5 = 13.5; with a zero unit
		// price the option price is 0.
		oOrderLineOption.setOption_Price(oOrderLineOption.getPricing_Quantity()
				* oOrderLineOption.getUnit_Price());

		// set other keys

		oOrderLineOption.setOrder_Line_Key(oLine.getOrder_Line_Key());

		cat
				.debug(" &&&&&&&&&&&&& end doOrderLineOptionActions  &&&&&&&&&&&&&&&&&&&&&&&&&&&");
	}

	private void validatePipelineKey(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oLine,
			YFCElement eLine) {

		// A pipeline key already on the line is kept. Otherwise PipelineId and PipelineOwnerKey
		// from the element are both required (YFS10460), and the pipeline is looked up by id, the
		// order's fulfillment process type and owner; no match raises YFS10001.
		String sPipelineKey = oLine.getPipeline_Key();

		if (YFCUtils.isVoid(sPipelineKey)) {
			String sPipelineId = eLine.getAttribute("PipelineId");
			String sPipelineOwner = eLine.getAttribute("PipelineOwnerKey");

			if (YFCUtils.isVoid(sPipelineId)
					|| YFCUtils.isVoid(sPipelineOwner)) {
				YFCException ex = new YFCException("YFS10460");

				ex.setAttribute("PipelineKey", sPipelineKey);
				ex.setAttribute("PipelineId", sPipelineId);
				ex.setAttribute("PipelineOwnerKey", sPipelineOwner);

				ex.setAttribute("EnterpriseCode", oOrderHeader
						.getEnterprise_Key());
				ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine
						.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine
						.getSub_Line_No()));

				throw ex;
			}

			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("PIPELINE_ID", "=", sPipelineId);
			qry.appendAND().appendString("PROCESS_TYPE_KEY", "=",
					oOrderHeader.getFulfillmentProcessType(oEnv));
			qry.appendAND().appendString("OWNER_KEY", "=", sPipelineOwner);

			YFS_Pipeline oPipeline = YFS_PipelineDBHome.getInstance()
					.selectWithWhere(oEnv, qry);

			if (oPipeline == null) {
				YFCException ex = new YFCException("YFS10001");

				ex.setAttribute("PipelineId", sPipelineId);
				ex.setAttribute("PipelineOwnerKey", sPipelineOwner);
				ex.setAttribute("EnterpriseCode", oOrderHeader
						.getEnterprise_Key());
				ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine
						.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine
						.getSub_Line_No()));

				throw ex;
			}

			oLine.setPipeline_Key(oPipeline.getPipeline_Key());
		}
	}

	private void populateDerivedFromInformation(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oLine,
			YFCElement eDerivedFrom) {

		// Resolves the order, line and release this line was derived from and stores their keys on
		// the line; keys given in the element are used as they are, and missing ones are looked
		// up.
		YFS_Order_Line oDerivedFromLine = null;
		YFS_Order_Release oDerivedFromRelease = null;

		String sOrderHeaderKey = eDerivedFrom.getAttribute("OrderHeaderKey");
		String sOrderPrimeLine = eDerivedFrom.getAttribute("PrimeLineNo");
		String sOrderSubLine = eDerivedFrom.getAttribute("SubLineNo");
		String sOrderLineKey = eDerivedFrom.getAttribute("OrderLineKey");
		String sEnterprise = eDerivedFrom.getAttribute("EnterpriseCode");
		String sOrderNo = eDerivedFrom.getAttribute("OrderNo");
		String sReleaseNo = eDerivedFrom.getAttribute("ReleaseNo");
		String sOrderReleaseKey = eDerivedFrom
				.getAttribute("OrderReleaseKey");

		// Resolve the derived-from order header key
		// when it is not given
		if (YFCUtils.isVoid(sOrderHeaderKey)) {
			// We're going by EnterpriseCode
			// and OrderNo

			YFS_Order_Header oDerivedFromOrder = null;

			// A lookup failure is rethrown with Element set to DerivedFrom so the error names this
			// block.
			try {
				oDerivedFromOrder = YFSSuperOrderManager.getOrderHeader(oEnv,
						sEnterprise, sOrderNo, "", "", eDerivedFrom
								.getAttribute("DocumentType"));
			} catch (YFCException ex) {
				ex.setAttribute("Element", "DerivedFrom");
				throw ex;
			}

			if (oDerivedFromOrder != null) {
				sOrderHeaderKey = oDerivedFromOrder.getOrder_Header_Key();
			}
		}

		// When no order is found, the header key stays as read from the element and is stored as
		// such.
		oLine.setDerived_From_Order_Header_Key(sOrderHeaderKey);

		// Resolve the derived-from line key, then the
		// derived-from release key, when they are not given
		if (YFCUtils.isVoid(sOrderLineKey)) {
			// Without an OrderLineKey the line is found by the header key with prime and sub line
			// numbers; no match raises YFS10001.
			oDerivedFromLine = YFSSuperOrderManager.getOrderLine(oEnv,
					sOrderHeaderKey, sOrderPrimeLine, sOrderSubLine,
					sOrderLineKey, "");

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

		// A release is looked up only when no release key but a ReleaseNo is given; with neither,
		// the release key stays as read from the element.
		if (YFCUtils.isVoid(sOrderReleaseKey)) {
			if (!YFCUtils.isVoid(sReleaseNo)) {
				oDerivedFromRelease = YFSSuperOrderManager.getOrderRelease(
						oEnv, sOrderHeaderKey, sOrderReleaseKey, sReleaseNo,
						"");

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

				sOrderReleaseKey = oDerivedFromRelease
						.getOrder_Release_Key();
			}
		}

		oLine.setDerived_From_Order_Release_Key(sOrderReleaseKey);
	}

	private void validateDependencyShippingRule(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oLine) {

		// A dependency shipping rule is optional, but when given it must be 01 or 02; anything
		// else raises YFS10450.
		String sDependencyShippingRule = oLine.getDependency_Shipping_Rule();
		if (!YFCUtils.isVoid(sDependencyShippingRule)
				&& (!YFCUtils.equals(sDependencyShippingRule, "02"))
				&& (!YFCUtils.equals(sDependencyShippingRule, "01"))) {

			YFCException ex = new YFCException("YFS10450");

			ex.setAttribute("DependencyShippingRule",
					sDependencyShippingRule);
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine
					.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine
					.getSub_Line_No()));

			throw ex;
		}
	}

	private void validateKitCode(YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Order_Line oLine) {

		// A kit code is optional, but when given it must be LK, PK or BUNDLE; anything else raises
		// YFS10442.
		String sKitCode = oLine.getKit_Code();
		if (!YFCUtils.isVoid(sKitCode)
				&& (!YFCUtils.equals(sKitCode, "LK"))
				&& (!YFCUtils.equals(sKitCode, "PK"))
				&& (!YFCUtils.equals(sKitCode, "BUNDLE"))) {

			YFCException ex = new YFCException("YFS10442");

			ex.setAttribute("KitCode", sKitCode);
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine
					.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine
					.getSub_Line_No()));

			throw ex;
		}
	}

	private void setOneTimeLineAttributes(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oLine) {

		// An original ordered quantity of exactly 0 takes the ordered quantity; a nonzero value
		// from the input is kept.
		if (oLine.getOriginal_Ordered_Qty() == 0.0) {
			oLine.setOriginal_Ordered_Qty(oLine.getOrdered_Qty());
		}

		if (YFCUtils.isVoid(oLine.getOrder_Class())) {
			oLine.setOrder_Class("NEW");
		}

		long subLineNo = oLine.getSub_Line_No();
		if (subLineNo <= 0L) {
			oLine.setSub_Line_No(1l);
		}
		// Line sequence is prime and sub line number joined by a dot; a sub line number of 0 or
		// below becomes 1 first, so prime 3 with sub 0 becomes 3.1.
		oLine.setLine_Seq_No(String.valueOf(oLine.getPrime_Line_No()) + "."
				+ String.valueOf(oLine.getSub_Line_No()));

		// Fill line flags
		YFSOrderLineValidator.getInstance().fillLineFlags(oEnv, oLine);

		if (YFCUtils.isVoid(oLine.getParent_Of_Dependent_Group())) {
			oLine.setParent_Of_Dependent_Group("N");
		}

		// Dependency ratio and maintain-ratio are set to 0 and N regardless of input.
		oLine.setDependency_Ratio(0.0);
		oLine.setMaintain_Ratio("N");

		// Fill pricing attributes
		YFSOrderLineValidator.getInstance().setPricingAttribs(oEnv,
				oOrderHeader, oLine);

	}

    /*****
     * Check if the Ship To PersonInfo is blank. If yes, then throw
     *
     * a error.
     */
    @Override
    protected Object doPersonInfoShipToActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal,
            YFCElement shipToElement) {

        // Line ship-to: the blank check runs with the line, the person info is written
        // immediately, and the line keeps its key and object; finishOrderLineActions only falls
        // back to the header ship-to when this did not run.
        YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);
        oPI.readXML(shipToElement);
        YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, oOrderLine, oPI, "PersonInfoShipTo");

        YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
        oOrderLine.setShip_To_Key(oPI.getPerson_Info_Key());
        oOrderLine.setPersonInfoShipTo(oPI);
        return null;

    }

    /******
     * Update order line's MarkFor PersonInfo.
     */
    @Override
    protected Object doPersonInfoMarkForActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal,
            YFCElement markForElement) {

        // Line mark-for keeps only the person info key on the line.
        YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);
        oPI.readXML(markForElement);
        YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, oOrderLine, oPI, "PersonInfoMarkFor");

        YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
        oOrderLine.setMark_For_Key(oPI.getPerson_Info_Key());
        return null;
    }

    /*****
     * Fills the List with YFS_Line_Charges from input Document
     */
    @Override
    protected Object startLineCharges(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal,
            YFCElement eLineCharges, boolean bStartListReads) {
        // Line charges are linked to both header and line; doLineChargeActions sets header key,
        // line key and record type ORD.
        List lineChargeList = new ArrayList();

        YFCNodeList eChargeList = eLineCharges.getElementsByTagName("LineCharge");
        if ((eChargeList != null) && (eChargeList.getLength() > 0)) {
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

    /*****
     * Sets the header key, line key and record type on the line charge.
     */
    @Override
    protected Object doLineChargeActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Line_Charges oInstance,
            Object parentRetVal, Object startRetVal, YFCElement template) {

        oInstance.setHeader_Key(oOrderHeader.getOrder_Header_Key());
        oInstance.setLine_Key(oOrderLine.getOrder_Line_Key());
        oInstance.setRecord_Type("ORD");
        return null;
    }

    /*****
     * Fills the List with YFS_Tax_Breakup from input Document
     */
    @Override
    protected Object startLineTaxes(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal,
            YFCElement eLineTaxes, boolean bStartListReads) {

        // Line taxes are linked to both header and line; doLineTaxActions checks each tax name and
        // sets both keys with record type ORD.
        List lineTaxList = new ArrayList();
        YFCNodeList eTaxList = eLineTaxes.getElementsByTagName("LineTax");
        if ((eTaxList != null) && (eTaxList.getLength() > 0)) {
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

    /*****
     * Checks the tax name and sets the header key, line key and record type
     *
     * on the line tax.
     */
    @Override
    protected Object doLineTaxActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Tax_Breakup oInstance,
            Object parentRetVal, Object startRetVal, YFCElement template) {

        // checkTaxName receives the line here, unlike the header-level call.
        YFSOrderValidator.getInstance().checkTaxName(oInstance, oOrderHeader, oOrderLine);
        oInstance.setHeader_Key(oOrderHeader.getOrder_Header_Key());
        oInstance.setLine_Key(oOrderLine.getOrder_Line_Key());
        oInstance.setRecord_Type("ORD");
        return null;
    }

    /*****
     * Fills the List with YFS_Instruction_Detail from input Document
     */

    @Override
    protected Object startInstructions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal,
            YFCElement eInstructions, boolean bStartListReads) {

        // Line instructions follow History; sequence numbers are assigned over the whole list
        // before it is set on the line.
        List instrList = new ArrayList();
        YFCNodeList eInstrList = eInstructions.getElementsByTagName("Instruction");
        if ((eInstrList != null) && (eInstrList.getLength() > 0)) {
            for (int i = 0; i < eInstrList.getLength(); i++) {
                YFCElement eInstr = (YFCElement) eInstrList.item(i);
                YFS_Instruction_Detail oInstr = null;
                if ("Y".equals((String) oOrderHeader.getAttribute("History"))) {
                    oInstr = YFS_Instruction_Detail.newInstance(oEnv, true);
                } else {
                    oInstr = YFS_Instruction_Detail.newInstance(oEnv);
                }
                oInstr.setOrderLine(oOrderLine);
                oInstr.setAttributes(eInstr);
                instrList.add(oInstr);
            }
        }// end if

        if (instrList.size() > 0) {
            YFSOrderValidator.getInstance().fillInstructionSeqNo(oEnv, instrList);
            oOrderLine.setOrderLineInstructionList(instrList);
        }
        return null;
    }

    /*****
     * Fills the List with YFS_Notes from input Document
     */
    @Override
    protected Object startNoteList(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement eNotes,
            boolean bStartListReads) {
        // Line notes follow History; sequence numbers are filled over the whole list before it is
        // set on the line.
        List noteList = new ArrayList();
        YFCNodeList eNoteList = eNotes.getElementsByTagName("Note");
        if ((eNoteList != null) && (eNoteList.getLength() > 0)) {
            for (int i = 0; i < eNoteList.getLength(); i++) {
                YFCElement eNote = (YFCElement) eNoteList.item(i);
                YFS_Notes oNote = null;
                if ("Y".equals((String) oOrderHeader.getAttribute("History"))) {
                    oNote = YFS_Notes.newInstance(oEnv, true);
                } else {
                    oNote = YFS_Notes.newInstance(oEnv);
                }
                oNote.setOrderLine(oOrderLine);
                oNote.setAttributes(eNote);
                noteList.add(oNote);
            }// end for
        }// endLooping thru notes
        if (noteList.size() > 0) {
            YFSOrderValidator.getInstance().fillNoteSeqNo(oEnv, noteList);
            oOrderLine.setNoteList(noteList);
        }
        return null;
    }

    /*****
     * Fills the List with YFS_Reference_Table from input Document
     */
    @Override
    protected Object startReferences(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement eReferences,
            boolean bStartListReads) {

        // The parent element is passed through YFSManageOrderUtils.setReferences with the line's
        // current reference list, then its References child is read again; the objects built from
        // it replace the line's reference list.
        List referenceList = new ArrayList();
        YFCElement eParent = eReferences.getParentElement();

        YFSManageOrderUtils.setReferences(eParent, "References", oOrderLine.getOrderLineReferenceList());
        YFCElement eNewReferences = eParent.getChildElement("References");
        YFCNodeList eRefList = eNewReferences.getElementsByTagName("Reference");
        if ((eRefList != null) && (eRefList.getLength() > 0)) {
            for (int i = 0; i < eRefList.getLength(); i++) {
                YFCElement eReference = (YFCElement) eRefList.item(i);
                YFS_Reference_Table oReference = null;
                if ("Y".equals((String) oOrderHeader.getAttribute("History"))) {
                    oReference = YFS_Reference_Table.newInstance(oEnv);
                } else {
                    oReference = YFS_Reference_Table.newInstance(oEnv);
                }
                oReference.setOrderLine(oOrderLine);
                oReference.setAttributes(eReference);
                referenceList.add(oReference);
            }
        }
        if (referenceList.size() > 0) {
            oOrderLine.setOrderLineReferenceList(referenceList);
        }
        return null;
    }

    @Override
    protected Object startReferences(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement eReferences, boolean bStartListReads) {

        // Reads References from the document root rather than from the parent element, so the
        // header-level References of the Order root are the ones built here.
        List referenceList = new ArrayList();
        YFCElement eParent = eReferences.getParentElement();
        YFCDocument eDoc = eParent.getOwnerDocument();
        YFCElement root = eDoc.getDocumentElement();

        YFSManageOrderUtils.setReferences(eParent, "References", oOrderHeader.getOrderReferenceList());
        YFCElement eNewReferences = root.getChildElement("References");
        YFCNodeList eRefList = eNewReferences.getElementsByTagName("Reference");
        if ((eRefList != null) && (eRefList.getLength() > 0)) {
            for (int i = 0; i < eRefList.getLength(); i++) {
                YFCElement eReference = (YFCElement) eRefList.item(i);
                YFS_Reference_Table oReference = null;
                if ("Y".equals((String) oOrderHeader.getAttribute("History"))) {
                    oReference = YFS_Reference_Table.newInstance(oEnv);
                } else {
                    oReference = YFS_Reference_Table.newInstance(oEnv);
                }
                oReference.setOrderHeader(oOrderHeader);
                oReference.setAttributes(eReference);
                referenceList.add(oReference);
            }
        }
        if (referenceList.size() > 0) {
            oOrderHeader.setOrderReferenceList(referenceList);
        }
        return null;
    }

    /*****
     * Validates the instruction and links it to the order line.
     */
    @Override
    protected Object doInstructionActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Instruction_Detail oInstance,
            Object parentRetVal, Object startRetVal, YFCElement template) {
        // Line instructions are validated for the OrderLine context and point at the line key and
        // line table.
        YFSOrderValidator.getInstance().validateInstruction(oEnv, oInstance, "OrderLine");
        oInstance.setReference_Key(oOrderLine.getOrder_Line_Key());
        oInstance.setTable_Name(YFS_Order_Line.getTableCode());
        return null;
    }

    /*****
     * Validates the note and links it to the order line.
     */
    @Override
    protected Object doNoteActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Notes oInstance, Object parentRetVal,
            Object startRetVal, YFCElement template) {
        // Line notes are validated for the OrderLine context and point at the line key and line
        // table.
        YFSOrderValidator.getInstance().validateNote(oEnv, oInstance, "OrderLine");
        oInstance.setTable_Key(oOrderLine.getOrder_Line_Key());
        oInstance.setTable_Name(YFS_Order_Line.getTableCode());
        return null;
    }

    /*****
     * Fills the List with YFS_Entity_Address from input Document
     */
    @Override
    protected Object startAdditionalAddresses(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal,
            YFCElement eAddlnAddrs, boolean bStartListReads) {
        // Each line address's PersonInfo child is checked and written right away, and the address
        // keeps only the person info key.
        List addlnAddrList = new ArrayList();
        YFCNodeList eAddlnAddrList = eAddlnAddrs.getElementsByTagName("AdditionalAddress");
        if ((eAddlnAddrList != null) && (eAddlnAddrList.getLength() > 0)) {
            for (int i = 0; i < eAddlnAddrList.getLength(); i++) {
                YFCElement eAddlnAddr = (YFCElement) eAddlnAddrList.item(i);
                YFS_Entity_Address oEntity = null;
                if ("Y".equals((String) oOrderHeader.getAttribute("History"))) {
                    oEntity = YFS_Entity_Address.newInstance(oEnv, true);
                } else {
                    oEntity = YFS_Entity_Address.newInstance(oEnv);
                }
                oEntity.setOrderLine(oOrderLine);
                oEntity.setOrder(oOrderHeader);
                oEntity.setAttributes(eAddlnAddr);
                populateLineAddlnPersonInfo(oEnv, oOrderHeader, oOrderLine, oEntity, eAddlnAddr.getChildElement("PersonInfo"));
                addlnAddrList.add(oEntity);
            } /* end for */
        }// end if
        if (addlnAddrList.size() > 0) {
            oOrderLine.setOrderLineAdditionalAddressList(addlnAddrList);
        }
        return null;
    }

    /*****
     * Populate Line's Additional Address.
     */
    private void populateLineAddlnPersonInfo(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Entity_Address oEntity, YFCElement ePersonInfo) {

        // Expects the PersonInfo child element; the blank check runs with the line, and only the
        // written person's key is stored on the address.
        YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);
        oPI.readXML(ePersonInfo);
        YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, oOrderLine, oPI, "AdditionalAddress/PersonInfo");

        YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
        oEntity.setPerson_Info_Key(oPI.getPerson_Info_Key());
    }

    /*****
     * Validates the additional address and links it to the order line.
     */
    @Override
    protected Object doAdditionalAddressActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Entity_Address oInstance,
            Object parentRetVal, Object startRetVal, YFCElement template) {
        // Line addresses use the line key as entity key and the header key as entity parent key,
        // with the line table as entity type.
        YFSOrderValidator.getInstance().validateAdditionalAddress(oEnv, oInstance, "OrderLine");
        oInstance.setEntity_Key(oOrderLine.getOrder_Line_Key());
        oInstance.setEntity_Parent_Key(oOrderHeader.getOrder_Header_Key());
        oInstance.setEntity_Type(YFS_Order_Line.getTableCode());
        return null;
    }

    /*****
     * Links the reference to the order line.
     */
    @Override
    protected Object doReferenceActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Reference_Table oInstance,
            Object parentRetVal, Object startRetVal, YFCElement template) {
        // Line references point at the line key and line table.
        oInstance.setTable_Key(oOrderLine.getOrder_Line_Key());
        oInstance.setTable_Name(YFS_Order_LineBase.getTableCode());
        return null;
    }

    /*****
     * Fills the List with YFS_Order_Kit_Line from input Document
     */
    @Override
    protected Object startKitLines(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement eKitLines,
            boolean bStartListReads) {

        // Kit lines are linked to both line and header; doKitLineActions sets keys and validates
        // each.
        List kitList = new ArrayList();
        YFCNodeList eKitList = eKitLines.getElementsByTagName("KitLine");
        if ((eKitList != null) && (eKitList.getLength() > 0)) {
            for (int i = 0; i < eKitList.getLength(); i++) {
                YFCElement eKitLine = (YFCElement) eKitList.item(i);
                YFS_Order_Kit_Line oKitLine = null;
                if ("Y".equals((String) oOrderHeader.getAttribute("History"))) {
                    oKitLine = YFS_Order_Kit_Line.newInstance(oEnv, true);
                } else {
                    oKitLine = YFS_Order_Kit_Line.newInstance(oEnv);
                }
                oKitLine.setOrderLine(oOrderLine);
                oKitLine.setOrderHeader(oOrderHeader);
                oKitLine.setAttributes(eKitLine);
                kitList.add(oKitLine);
            }
        }
        if (kitList.size() > 0) {
            oOrderLine.setKitLineList(kitList);
        }
        return null;
    }

    /*****
     * Links the kit line to the order line and validates it.
     */
    @Override
    protected Object doKitLineActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Order_Kit_Line oKitLine,
            Object parentRetVal, Object startRetVal, YFCElement template) {
        // Keys come from the line, including its header key, before validateKitLine runs.
        oKitLine.setOrder_Line_Key(oOrderLine.getOrder_Line_Key());
        oKitLine.setOrder_Header_Key(oOrderLine.getOrder_Header_Key());
        validateKitLine(oEnv, oOrderHeader, oOrderLine, oKitLine);
        return null;
    }

    private void validateKitLine(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine, YFS_Order_Kit_Line oKit) {
        // A kit line needs an item id (YFS10381) and a kit quantity above zero (YFS10382); a
        // quantity of 0 is rejected.
        if (YFCUtils.isVoid(oKit.getItem_Id())) {
            YFCException ex = new YFCException("YFS10381");
            ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
            ex.setAttribute("OrderNo", oOrder.getOrder_No());
            ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
            ex.setAttribute("ItemID", oLine.getItem_Id());
            throw ex;
        }
        if (YFCDoubleUtils.lessThanEqualTo(oKit.getKit_Qty(), 0.0D)) {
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

    /******
     * Throws error if the data validation fails.
     */
    @Override
    protected Object finishOrderLineActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oInstance, Object parentRetVal,
            Object startRetVal, YFCElement eLine) {

        // A line without its own ship-to takes the header's key and ship-to id; with neither,
        // YFS10069 is raised for that line.
        String sLineShipToKey = oInstance.getShip_To_Key();
        if (YFCUtils.isVoid(sLineShipToKey)) {

            String sHeaderShipToKey = oOrderHeader.getShip_To_Key();

            /* "If you don't have Ship To, then no go" */
            if (YFCUtils.isVoid(sHeaderShipToKey)) {
                YFCException ex = new YFCException("YFS10069");
                ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
                ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
                ex.setAttribute("PrimeLineNo", String.valueOf(oInstance.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oInstance.getSub_Line_No()));
                throw ex;
            } else {
                /*****
                 * Ship To is filled at header. But not in line, then put from header into it.
                 *
                 */
                oInstance.setShip_To_Key(sHeaderShipToKey);
                oInstance.setShip_To_Id(oOrderHeader.getShip_To_Id());

            }
        }

        // OrderStatus
        YFCElement eOrderReleaseStatuses = eLine.getChildElement("OrderStatuses");

        // Statuses are built here, after the ship-to fallback; release numbers are mapped from the
        // releases already attached to the header.
        iteratorOrderReleaseStatusList(oEnv, oPassThrough, oOrderHeader, oInstance, parentRetVal, eOrderReleaseStatuses);

        // The line's status quantity must equal its ordered quantity; e.g. ordered 10 with status
        // quantity 9 raises YFS10274.
        double dStatusQty = oInstance.getStatusQuantity();
        if (!YFCDoubleUtils.equals(dStatusQty, oInstance.getOrdered_Qty())) {
            YFCException ex = new YFCException("YFS10274");
            ex.setAttribute("OrderedQty", String.valueOf(oInstance.getOrdered_Qty()));
            ex.setAttribute("StatusQuantity", String.valueOf(dStatusQty));
            ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
            ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
            ex.setAttribute("PrimeLineNo", String.valueOf(oInstance.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oInstance.getSub_Line_No()));
            throw ex;
        }

        // Schedules are numbered only after all of this line's statuses have added theirs.
        modifySchedules(oEnv, oOrderHeader, oInstance);

        return null;
    }

	/**
	 * Numbers the line's schedules 1, 2, 3 and so on in list order and stamps header and line
	 * keys. getSchedule adds a schedule only when no equal one exists, so there can be fewer
	 * schedules than statuses.
	 */
	private void modifySchedules(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oLine){
		List scheduleList = oLine.getScheduleList();
		for(int i=0;i<scheduleList.size();i++){
			YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule)scheduleList.get(i) ;
			oSchedule.setSchedule_No(i+1);
			oSchedule.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
			oSchedule.setOrder_Line_Key(oLine.getOrder_Line_Key());
		}
	}

	/**
	  * This method will read the Order Release Statuses of the order line
	  * and process each of them
	  *
	  */
	private void iteratorOrderReleaseStatusList(YFSContext oEnv, 
			Object oPassThrough, YFS_Order_Header oOrderHeader, 
			YFS_Order_Line oOrderLine, Object parentRetVal, 
			YFCElement eStatuses) {
		
		// Release numbers are mapped to keys once per line, then every status built by
		// startLineStatuses gets its keys and checks from doOrderReleaseStatusActions.
		Map releaseNoKeyMap = getReleaseNoKeyMap(oOrderHeader.getOrderReleaseList());
		List statusList = startLineStatuses(oEnv, oPassThrough, oOrderHeader, 
								oOrderLine, parentRetVal, eStatuses, releaseNoKeyMap);
		if(statusList != null && statusList.size() > 0 ) {
			for(int i=0; i<statusList.size(); i++) {
				doOrderReleaseStatusActions(oEnv, oPassThrough, oOrderHeader, 
								oOrderLine, (YFS_Order_Release_Status)statusList.get(i));
			}
		}
	}
	
	/**
	 * Maps String.valueOf of each release number to its release key; a status's ReleaseNo must
	 * equal that text exactly to be found, and two releases with the same number keep only the
	 * later key.
	 */
	private Map getReleaseNoKeyMap(List colRelease) {
		
		Map releaseNoKeyMap = new HashMap();
		
		if( colRelease.size() > 0 ) {
			for(int i=0; i<colRelease.size(); i++) {
				YFS_Order_Release oRelease = (YFS_Order_Release)colRelease.get(i);
				releaseNoKeyMap.put(String.valueOf(oRelease.getRelease_No()) , oRelease.getOrder_Release_Key());
			}
		}
		
		return releaseNoKeyMap;
	}
	


	/**
	  * This method will retrieve the Order Release Status Input XML Element
	  * under Order Line Input XML
	  *
	  */
	private List startLineStatuses(YFSContext oEnv, 
			Object oPassThrough, YFS_Order_Header oOrderHeader, 
			YFS_Order_Line oOrderLine, Object parentRetVal, 
			YFCElement eStatuses, Map releaseNoKeyMap) {
			
		// A missing OrderStatuses element returns null and leaves the line's status list as it
		// was.
		List statusList = new ArrayList();
		if(eStatuses == null) {
			return null;
		}
		
		YFCNodeList eStatusList = eStatuses.getElementsByTagName("OrderStatus");
		for(int i=0; i<eStatusList.getLength(); i++) {
			YFCElement eStatus = (YFCElement)eStatusList.item(i);

			YFS_Order_Release_Status oStatus = null;
			
			if( "Y".equals( oOrderHeader.getAttribute("History") ) ) {
				oStatus = YFS_Order_Release_Status.newInstance(oEnv, true);
				oStatus.setOrderLine(oOrderLine);
				oStatus.setOrderHeader(oOrderHeader);
			} else {
				oStatus = YFS_Order_Release_Status.newInstance(oEnv);
				oStatus.setOrderLine(oOrderLine);
				oStatus.setOrderHeader(oOrderHeader);
			}
			
			oStatus.setAttributes(eStatus);
			// Set release key
			String sReleaseNo = eStatus.getAttribute("ReleaseNo");
			// A status naming a ReleaseNo must match a release of this order, or YFS10001 is
			// raised; a status without ReleaseNo keeps no release key.
			if( !YFCUtils.isVoid(sReleaseNo) ) {
				// Get release from Map; if not found throw exception
				String sReleaseKey = (String)releaseNoKeyMap.get(sReleaseNo);
				if( YFCUtils.isVoid(sReleaseKey) ) {
					// Throw exception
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
			// Every status must carry a Schedule child; without it YFS10507 is raised.
			if(eSchedule == null) {
				YFCException ex = new YFCException("YFS10507");
				ex.setAttribute("Element", "Schedule");
				throw ex;
			}
			
			YFS_Order_Line_Schedule oSchedule = getSchedule(
								oEnv, oOrderHeader, oOrderLine, 
								eStatus.getChildElement("Schedule"));

			// Add schedule to status
			if( "Y".equals( oOrderHeader.getAttribute("History") ) ) {
				oStatus.setSchedule(oSchedule);
			} else {
				oStatus.setSchedule(oSchedule);
			}
			statusList.add(oStatus);
		}
		
		// Replaces the line's status list with the statuses built here; updateLine and
		// registerProcessCompletion read this list.
		oOrderLine.setLineStatus(statusList);
		return statusList;
	}	
	
	
	private YFS_Order_Line_Schedule getSchedule(YFSContext oEnv, 
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, 
			YFCElement eSchedule) {
		// Defaults missing schedule dates (expected shipment and delivery from the line's earliest
		// dates, ship-by from a far-future date), then reuses an existing schedule of the line
		// that matches on every compared field; only an unmatched schedule gets a new key and is
		// added to the line.
		YFS_Order_Line_Schedule oSchedule = null;
		if( "Y".equals( oOrderHeader.getAttribute("History") ) ) {
			oSchedule = YFS_Order_Line_Schedule.newInstance(oEnv, true);
	    } else {
	    	oSchedule = YFS_Order_Line_Schedule.newInstance(oEnv);
	    }
		oSchedule.setAttributes(eSchedule);
		
		if(oSchedule.getExpected_Shipment_Date() == null) {
			oSchedule.setExpected_Shipment_Date(oOrderLine.getEarliest_Ship_Date());
		}
		
		if(oSchedule.getExpected_Delivery_Date() == null) {
			oSchedule.setExpected_Delivery_Date(oOrderLine.getEarliest_Delivery_Date());
		}
		if(oSchedule.getShip_By_Date() == null) {
			oSchedule.setShip_By_Date( new YFCDate( "25000101000000" ));
		}
		List lineScheduleList = oOrderLine.getScheduleList();
		boolean bFound = false;
		if( lineScheduleList != null && lineScheduleList.size() > 0 ) {
			for(int i=0; i<lineScheduleList.size(); i++) {
				YFS_Order_Line_Schedule temp = (YFS_Order_Line_Schedule)lineScheduleList.get(i);

				// Each date pair matches when both are null or both are set and equal by
				// YFCDateUtils.EQ, so a null expected delivery date never matches a set one.
				// Disposition code, tag number, override item, UOM and product class, receiving,
				// merge, procure-from and ship node must also be equal.
				if( YFCUtils.equals(temp.getDisposition_Code(), 
						oSchedule.getDisposition_Code()) && 
				((temp.getExpected_Delivery_Date() != null ||
				oSchedule.getExpected_Delivery_Date() == null) && 
				(temp.getExpected_Delivery_Date() == null || 
				oSchedule.getExpected_Delivery_Date() != null)) && 
				(temp.getExpected_Delivery_Date() == null || 
				oSchedule.getExpected_Delivery_Date() == null || 
				YFCDateUtils.EQ(temp.getExpected_Delivery_Date(), 
				oSchedule.getExpected_Delivery_Date(), true)) && 
				((temp.getExpected_Shipment_Date() != null || 
				oSchedule.getExpected_Shipment_Date() == null) && 
				(temp.getExpected_Shipment_Date() == null || 
				oSchedule.getExpected_Shipment_Date() != null)) && 
				(temp.getExpected_Shipment_Date() == null || 
				oSchedule.getExpected_Shipment_Date() == null || 
				YFCDateUtils.EQ(temp.getExpected_Shipment_Date(), 
				oSchedule.getExpected_Shipment_Date(), true)) && 
						YFCUtils.equals(temp.getTag_Number(), 
								oSchedule.getTag_Number()) && 
						YFCUtils.equals(temp.getOverride_Item_Id(), 
								oSchedule.getOverride_Item_Id()) && 
						YFCUtils.equals(temp.getOverride_UOM(), 
								oSchedule.getOverride_UOM()) && 
						YFCUtils.equals(temp.getOverride_Product_Class(), 
								oSchedule.getOverride_Product_Class()) && 
						YFCUtils.equals(temp.getReceiving_Node(), 
								oSchedule.getReceiving_Node()) && 
						YFCUtils.equals(temp.getMerge_Node(), 
								oSchedule.getMerge_Node()) && 
						YFCUtils.equals(temp.getProcure_From_Node(), 
								oSchedule.getProcure_From_Node()) &&
						(temp.getShip_By_Date() != null ||
						oSchedule.getShip_By_Date() == null) && 
						(temp.getShip_By_Date() == null || 
						oSchedule.getShip_By_Date() != null) && 
						(temp.getShip_By_Date() == null || 
						oSchedule.getShip_By_Date() == null || 
						YFCDateUtils.EQ(temp.getShip_By_Date(), 
						oSchedule.getShip_By_Date(), true)) && 
						YFCUtils.equals(temp.getShip_Node(), 
								oSchedule.getShip_Node()) ) {
									
					// The existing schedule is returned, so several statuses with identical
					// schedule data share one schedule row.
					oSchedule = temp;
					bFound = true;
					break;
				}
			} 		
		} 
	
		// A new schedule gets a key from getKey and joins the line's schedule list, which
		// modifySchedules later numbers.
		if( !bFound ) {
			oSchedule.setOrderLine(oOrderLine);
			String sKey = YFS_Order_Line_ScheduleDBHome.getInstance().getKey(
							oEnv, YFS_Order_Line_Schedule.getTableCode());
			oSchedule.setOrder_Line_Schedule_Key(sKey);
			oSchedule.setOrderLine(oOrderLine);
			if( "Y".equals( oOrderHeader.getAttribute("History") ) ) {
				oOrderLine.addSchedule(oSchedule);
			} else {
				oOrderLine.addSchedule(oSchedule);
			}
		}
		return oSchedule;
	}


	@Override
	protected Object endOrderLines(YFSContext oEnv, Object oPassThrough, 
			YFS_Order_Header oOrderHeader, Object parentRetVal, 
			YFCElement template) {
		// Runs once every line has been processed. It resolves dependent lines to their parent's
		// key and rejects duplicate transactional line ids across the order.
		if(oOrderHeader.isOrderLineListLoaded() ) {
			List colTransactionalLineId = new ArrayList();
			List col = oOrderHeader.getOrderLineList();
			for(int i=0; i<col.size(); i++) {
				YFS_Order_Line oLine = (YFS_Order_Line)col.get(i);
				long lDependentOnPrimeLineNo = oLine.getDependent_On_Prime_Line_No();
				long lDependentOnSubLineNo = oLine.getDependent_On_Sub_Line_No();
				String sDependentOnTransactionalLineId = oLine.getDependent_On_Transactional_Line_Id();

				// A line depends on another only when DependentOnPrimeLineNo is at least 0 and
				// DependentOnSubLineNo at least 1. The parent is searched by those numbers first,
				// then by DependentOnTransactionalLineId among this order's lines, and no match
				// raises YFS10444.
				if(lDependentOnPrimeLineNo >= 0 && lDependentOnSubLineNo >= 1) {
					YFS_Order_Line oParentLine = oOrderHeader.getOrderLine(oEnv,"", lDependentOnPrimeLineNo, lDependentOnSubLineNo);
					if(YFCCommon.isVoid(oParentLine)) {
						oParentLine = oOrderHeader.getOrderLineFromTransactionId(sDependentOnTransactionalLineId, oOrderHeader.getOrderLineList());
					}
					if(oParentLine == null) {
						YFCException ex = new YFCException("YFS10444");
						ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
						ex.setAttribute("EnterpriseCode",oOrderHeader.getEnterprise_Key());
						ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
						ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
						ex.setAttribute("DependentOnPrimeLineNo", String.valueOf(lDependentOnPrimeLineNo));
						ex.setAttribute("DependentOnSubLineNo", String.valueOf(lDependentOnSubLineNo));
						ex.setAttribute("DependentOnTransactionalLineId", sDependentOnTransactionalLineId);
						throw ex;
					}
					oLine.setDependent_On_Line_Key(oParentLine.getOrder_Line_Key());
				}
				// Transactional line ids must be unique within the order: a second line with id A
				// after one already seen raises OMP10077. Lines with a null id are not checked.
				if(oLine.getTransactional_Line_Id() != null) {
					if ( colTransactionalLineId.contains(oLine.getTransactional_Line_Id()) ) {
						YFCException ex = new YFCException("OMP10077");
						ex.setAttribute("TransactionalLineId", 
								oLine.getTransactional_Line_Id());
						ex.setAttribute("OrderLineKey", 
								oLine.getOrder_Line_Key() );
						ex.setAttribute("PrimeLineNo", 
								String.valueOf(oLine.getPrime_Line_No()) );
						ex.setAttribute("SubLineNo", 
								String.valueOf(oLine.getSub_Line_No()) );
						throw ex;
					}
					colTransactionalLineId.add(oLine.getTransactional_Line_Id());
				}
			}
		}
		return null;
	}

	/* *************************************************************************
	 *						Line Awards Specific Methods							*
	 * ************************************************************************* */


	/* *************************************************************************
	 * Method: startLineAward
	 *
	 * Description: Retrieves the award list for the given order line.
	 *
	 ****************************************************************************/
	@Override
	protected Object startLineAward(YFSContext oEnv, Object oPassThrough, 
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, 
			Object parentRetVal, YFCElement eAwards, boolean bStartListReads) {
				
		// Line awards are linked to header and line; doListAwardActions validates each and stamps
		// both keys.
		List awardList = new ArrayList();
		YFS_Promotion_Award oAward = null;
		YFCNodeList eAwardList = eAwards.getElementsByTagName("Award");
		if(eAwardList!=null&&eAwardList.getLength()>0) {
			for(int i=0;i<eAwardList.getLength();i++){
				YFCElement eAward = (YFCElement)eAwardList.item(i);
				if("Y".equals(oOrderHeader.getAttribute("History"))) {
					oAward = YFS_Promotion_Award.newInstance(oEnv, true);
				} else {
					oAward = YFS_Promotion_Award.newInstance(oEnv);
				}
				oAward.setOrderHeader(oOrderHeader);
				oAward.setOrderLine(oOrderLine);
				oAward.setAttributes(eAward);
				awardList.add(oAward);
			}
		}
		if(awardList.size() > 0) {
			oOrderLine.setAwardList(awardList);
		}
		return null;
	}


	/**
	 * Validates the award against the order, then stamps the header and line keys; updateLine
	 * later fills a blank promotion key.
	 */
	protected Object doListAwardActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, 
			YFS_Promotion_Award oInstance, Object parentRetVal, 
			Object startRetVal, YFCElement template) {

		YFSOrderValidator.getInstance().validatePromotionAward(oEnv,oOrderHeader,oInstance);

		oInstance.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
		oInstance.setOrder_Line_Key(oOrderLine.getOrder_Line_Key());

		return null;
	}

	/* *************************************************************************
	 * 							Order Line Hold Type Methods					*
	 * ************************************************************************* */


	/* *************************************************************************
	 * Method: startHoldTypes
	 *
	 * Description: Builds the YFS_Order_Hold_Type objects for the given
	 *				order line from the input element.
	 *
	 ****************************************************************************/
	@Override
	protected Object startHoldTypes(YFSContext oEnv, Object oPassThrough, 
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			Object parentRetVal, YFCElement eOrderLineHolds, 
			boolean bStartListReads) {

		// Line hold types are linked to line and header; doHoldTypeActions validates each and sets
		// keys, transaction id and status.
		List orderLineHoldList = new ArrayList();
		YFS_Order_Hold_Type oOrderLineHold = null;
		YFCNodeList eOrderLineHoldList = eOrderLineHolds.getElementsByTagName("OrderHoldType");
		if(eOrderLineHoldList!=null&&eOrderLineHoldList.getLength()>0){
			for(int i=0;i<eOrderLineHoldList.getLength();i++) {
				YFCElement eOrderLineHold = (YFCElement)eOrderLineHoldList.item(i);

				if("Y".equals(oOrderHeader.getAttribute("History"))) {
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

		if(orderLineHoldList.size()>0) {
			oOrderLine.setOrderHoldTypeList(orderLineHoldList);
		}
		return null;
	}	
	
	/* *************************************************************************
	 * 							Order Hold Type Methods							*
	 * ************************************************************************* */


	/* *************************************************************************
	 * Method: startHoldTypes
	 *
	 * Description: Builds the YFS_Order_Hold_Type objects for the given
	 *				order from the input element.
	 *
	 ****************************************************************************/
	@Override
	protected Object startHoldTypes(YFSContext oEnv, Object oPassThrough, 
			YFS_Order_Header oOrderHeader, Object parentRetVal, 
			YFCElement eOrderHolds, boolean bStartListReads) {

		// Header hold types are linked to the header only; updateOrder inserts them after the
		// lines.
		List orderHoldList = new ArrayList();
		YFS_Order_Hold_Type oOrderHold = null;
		YFCNodeList eOrderHoldList = eOrderHolds.getElementsByTagName("OrderHoldType");
		if(eOrderHoldList!=null&&eOrderHoldList.getLength()>0) {
			for(int i=0;i<eOrderHoldList.getLength();i++) {
				YFCElement eOrderHold = (YFCElement)eOrderHoldList.item(i);
				
				if("Y".equals(oOrderHeader.getAttribute("History"))) {
					oOrderHold = YFS_Order_Hold_Type.newInstance(oEnv, true);
				} else {
					oOrderHold = YFS_Order_Hold_Type.newInstance(oEnv);
				}
				oOrderHold.setOrderHeader(oOrderHeader);
				oOrderHold.setAttributes(eOrderHold);
				orderHoldList.add(oOrderHold);
			}
		}

		if(orderHoldList.size() > 0) {
			oOrderHeader.setOrderHoldTypeList(orderHoldList);
		}
		return null;
	}	
	

	/* *************************************************************************
	 * Method: doHoldTypeActions
	 *
	 * Description: Validates the hold type and sets the keys, the
	 *				Transaction_Id and the status.
	 *
	 ****************************************************************************/
	@Override
    protected Object doHoldTypeActions(YFSContext oEnv, Object oPassThrough, 
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, 
			YFS_Order_Hold_Type oInstance, Object parentRetVal, 
			Object startRetVal, YFCElement template) {
		
		// Checks the hold type definition, sets keys and the IMPORT_ORDER transaction id, defaults
		// a blank status, then checks that the hold level fits where the hold was attached.
		cat.beginTimer("doHoldTypeActions");
		
		if( cat.isDebugEnabled() ) 
			cat.debug("oInstance.hasChanged(): " + oInstance.hasChanged());
		
		// The hold type definition must resolve; otherwise OMP11035 is raised with enterprise,
		// order, document type and hold type.
		YFS_Hold_Type oHT = oInstance.getHoldType();
		
		if(oHT==null){
			YFCException ex = new YFCException("OMP11035");
            ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
            ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
            ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
            ex.setAttribute("HoldType", oInstance.getHold_Type());
            throw ex;
		}

		oInstance.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
		if(oOrderLine!=null){
			oInstance.setOrder_Line_Key(oOrderLine.getOrder_Line_Key());
		}
		oInstance.setTransaction_Id(oOrderHeader.getDocument().getFulfillmentTransactionId("IMPORT_ORDER"));
		// The status is filled only when blank: 1100 for a new record or a CREATE action, then
		// 1300 for REMOVE. Because the REMOVE check runs second, a new record with action REMOVE
		// ends at 1300.
		if(YFCCommon.isVoid(oInstance.getStatus())) {
			if(oInstance.isNewRecord()||YFCCommon.equals(oInstance.getAction(),"CREATE")) {
				oInstance.setStatus("1100");
			}
			if(YFCCommon.equals(oInstance.getAction(),"REMOVE")) {
				oInstance.setStatus("1300");
			}
		}
		
		
			// Order-level hold types may not be attached to a line and line-level ones must be on
			// a line; either mismatch raises OMP80_0020, with line details added when a line is
			// present.
			if((YFCCommon.equals(oInstance.getHoldType().getHold_Level(),"ORDER")&&oOrderLine!=null)||(YFCCommon.equals(oInstance.getHoldType().getHold_Level(),"ORDER_LINE")&&oOrderLine==null)){
				YFCException ex = new YFCException("OMP80_0020");
                ex.setAttribute("HoldType", oInstance.getHoldType().getHold_Type());
                ex.setAttribute("HoldLevel", oInstance.getHoldType().getHold_Level());
                if(oOrderLine!=null){
                	ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
                	ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
                	ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
                }
                throw ex;
			}
			
			cat.endTimer("doHoldTypeActions");
		
		return null;
	}	
	
	/* *************************************************************************
	 * Method: startOrderLinePromotions
	 *
	 * Description: Builds the YFS_Promotion objects for the given order line
	 *				from the input element.
	 *
	 ****************************************************************************/
	@Override
	protected Object startOrderLinePromotions(YFSContext oEnv, 
			Object oPassThrough, YFS_Order_Header oOrderHeader, 
			YFS_Order_Line oLine, Object parentRetVal, YFCElement ePromos,
			boolean bStartListReads) {
			
		// Line promotions carry the line and header keys and are added both to the line's list and
		// to the header's getAllPromotionList, next to the header promotions that startPromotions
		// put there.
		List promoList = new ArrayList();
		YFS_Promotion oPromo = null;
		YFCNodeList ePromoList = ePromos.getElementsByTagName("Promotion");

		if(ePromoList!=null&&ePromoList.getLength()>0){
			for(int i=0;i<ePromoList.getLength();i++) {
				YFCElement ePromo = (YFCElement)ePromoList.item(i);
				if("Y".equals(oOrderHeader.getAttribute("History"))) {
					oPromo = YFS_Promotion.newInstance(oEnv, true);
				} else {
					oPromo = YFS_Promotion.newInstance(oEnv);
				}
				oPromo.setOrder_Line_Key(oLine.getOrder_Line_Key());
				oPromo.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
				oPromo.setAttributes(ePromo);
				promoList.add(oPromo);
			}
		}
		if(promoList.size() > 0) {
			oLine.setPromotionList(promoList);
			oOrderHeader.getAllPromotionList().addAll(promoList);
		}
		
		return null;
	}
}
