package com.pelmevel.omp.business.receipts;

import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSLineToRecvStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class YFSVerifyReceipt implements YFSAPILiterals, YFSConsts, YFSErrors {
	/* Category used for logging */
	private static YFCLogCategory _cat = YFCLogCategory.instance(YFSVerifyReceipt.class);
	
	private String _sTransactionId = null;
	private List   _oReceivableLineList = null;
	private List   _oReceivableComponentLineList = null;
	private List   _oOverReceivedLineList = null;
	private List   _oUnderReceivedLineList = null;
	private String _sDiscrepancyExists = "";
	private String _sUnderReceiptExists = "";

	/**
	 * Test
	 * 
	 * @param args command line arguments
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		YFSContext oEnv = new YCPContext("Test", "Test");
		try {
			File xmlFile = new File("C:/Danube/XML/verifyreceipt.xml");
			FileReader fileReader = new FileReader(xmlFile);
			YFCDocument inDoc = YFCDocument.parse(fileReader);
			YFSVerifyReceipt verifier = new YFSVerifyReceipt();
			YFCDocument outDoc = verifier.verifyReceipt(oEnv, inDoc);
			System.out.println(outDoc.getString());
			// Commit happens before the finally block's rollback, so the rollback only undoes work
			// left uncommitted after an exception.
			oEnv.commit();
		} finally {
			oEnv.rollback();
			oEnv.close();
		}
	}
	
	/**
	 * This method takes an XML in this format:
	 * <Receipt DocumentType="0001" ReceiptNo="" ReceivingNode="" ShipmentKey="" ReceiptHeaderKey=""/>
	 * returns an XML in the format below:
	 * <Receipt DiscrepancyExists="" ReceiptHeaderKey="" ReceiptNo="" ReceivingNode="" ShipmentKey="">
	 *    <Shipment ShipmentKey="">
	 *    </Shipment>
	 * </Receipt>
	 * 
	 * @param oCtx   YFSContext
	 * @param inDoc  input XML doc
	 * @return YFCDocument
	 * @throws YFCException
	 */
	public YFCDocument verifyReceipt(YFSContext oCtx, YFCDocument inDoc) {
		YFCElement inDocElem = inDoc.getDocumentElement();

		/* Validate XML */
		validateInputXML(oCtx, inDoc, "Receipt");

		/* Process receipt verification and return receipt XML */
		return processVerifyReceipt(oCtx, inDocElem);
	}

	/**
	 * This method looks up the receipt described by the input element
	 * and verifies it.
	 * This method throws exception if the receipt can not be found
	 * @param  oCtx   YFSContext
	 * @param  inDocElem input XML element
	 * @return YFCDocument
	 * @throws YFCException
	 */
	private YFCDocument processVerifyReceipt(YFSContext oCtx, YFCElement inDocElem) {
		/* Get Document Type */
		String sDocumentType = inDocElem.getAttribute("DocumentType");

		/* Get transaction id */
		_sTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType(oCtx, 
				sDocumentType, "RECEIPT", "VERIFY_RECEIPT");			
		
		/* Get Receipt Header */
		YFS_Receipt_Header oReceipt = YFSSuperReceiptManager.getInstance().getReceiptHeader(oCtx, inDocElem);
		/* If Receipt can not be found throw exception */
		if(YFCObject.isVoid(oReceipt)) {
			// The receipt lookup returned nothing for the given attributes; the input attributes
			// are copied onto the exception to identify the request.
			YFCException ex = new YFCException("OMP10014");
			ex.setAttribute("APIName", "verifyReceipt");
			ex.setAttribute("TransactionId", _sTransactionId);		
			ex.setAttributes(inDocElem.getAttributes());
			throw ex;
		}

		/* Get discrepancy */
		getReceiptDiscrepancy(oCtx, inDocElem, oReceipt);
		/* Call handle after verify */
		return handleAfterVerify(oCtx, oReceipt);
	}
	
	/**
	 * This method gets the lines which can be received against the shipment
	 * If there exists any data for over-receipts or under-receipts, "Y" is set for 
	 * DiscrepancyExists attribute
	 * @param oCtx
	 * @param inDocElem
	 * @param oReceipt
	 */
	private void getReceiptDiscrepancy(YFSContext oCtx,
			YFCElement inDocElem, YFS_Receipt_Header oReceipt) {
		_cat.debug("<<<<<------- Getting Receipt Discrepancy ------->>>>>>>");	

		// Reset before evaluation so values from an earlier call on this instance do not leak into
		// the result.
		_sUnderReceiptExists = "N";
		_sDiscrepancyExists = "N";

		/* Get the shipment record object if exists */
		YFS_Shipment oShipment = oReceipt.getShipment();
		// Verification needs a shipment because the receivable lines and the over-receipt rule
		// depend on it.
		if(YFCObject.isVoid(oShipment)) {
			YFCException ex = new YFCException("OMP10066");
			ex.setAttribute("APIName", "verifyReceipt");
			ex.setAttribute("TransactionId", _sTransactionId);		
			ex.setAttributes(inDocElem.getAttributes());
			throw ex;			
		}

		/* Get List of lines which can be received by calling getLinesToReceive
		 * logic
		 */
		YFSGetLinesToRecvStruct oGetLines = (new YFSGetLinesToReceive()).getLinesToReceive(oCtx, oReceipt);
		// Per-call state lives in instance fields, so one YFSVerifyReceipt must not serve two
		// verifications at once; the output flags depend on these lists being rebuilt here on
		// every call.
		_oReceivableLineList = oGetLines.linesToRecv;
		_oReceivableComponentLineList = new ArrayList();
		_oUnderReceivedLineList = new ArrayList();
		_oOverReceivedLineList = new ArrayList();
		if(!YFCObject.isVoid(_oReceivableLineList) && _oReceivableLineList.size() > 0) {
			for(int i = 0; i < _oReceivableLineList.size(); i++) {
				YFSLineToRecvStruct oLineStruct =  (YFSLineToRecvStruct) _oReceivableLineList.get(i);
				/* Keep track of components which can be received */
				if(!YFCObject.isVoid(oLineStruct.KitLines) && oLineStruct.KitLines.size() > 0) {
					// Kit component lines are collected alongside their parent lines, but only
					// parent lines are judged for discrepancy here.
					_oReceivableComponentLineList.addAll(oLineStruct.KitLines);
				}
				// Any quantity still available to receive counts as under-receipt. Over-receipt is
				// only checked when nothing is left, so a line is never in both lists; a negative
				// quantity lands in neither.
				if(oLineStruct.AvailableToReceiveQuantity > 0) {
					//under-receipt
					_oUnderReceivedLineList.add(oLineStruct);
				} else if(oLineStruct.AvailableToReceiveQuantity == 0) {
					//In case of ASN, check for over receipt by checking
					//if AvailableToReceiveQuantity = 0 and there are
					//greater ReceivedQuantity then expected.
					if(YFCObject.equals("Y", oShipment.getLines_Entered())) {
						if(oLineStruct.TotalQuantity > 0 && 
								oLineStruct.TotalQuantity < oLineStruct.ReceivedQuantity) {
							_oOverReceivedLineList.add(oLineStruct);
						}
					} else {
						if(oLineStruct.ExpectedQuantity > 0 && 
								oLineStruct.ExpectedQuantity < oLineStruct.ReceivedQuantity) {
							_oOverReceivedLineList.add(oLineStruct);
						}						
					}
				}
			}  
		}

		/* If either over or under received lines exists set the 
		 * appropriate attributes to Y
		 */
		if(!YFCObject.isVoid(_oUnderReceivedLineList) && _oUnderReceivedLineList.size() > 0) {
			_sUnderReceiptExists = "Y";
			_sDiscrepancyExists = "Y";
		} else if(!YFCObject.isVoid(_oOverReceivedLineList) && _oOverReceivedLineList.size() > 0) {
			_sDiscrepancyExists = "Y";	
		}	
	}
	
	/**
	 * This method 
	 * 1) gets the template to use for getting the return xml for
	 *   verify receipt
	 * 2) Calls getReceiptXMLForTemplate to generate XML from the
	 *   template
	 * 3) Sets the under receipt and discrepancy flags on the
	 *  output
	 * 4) Raise event on success
	 * 
	 * @param oCtx
	 * @param oReceipt
	 * @return output receipt document
	 */
	private YFCDocument handleAfterVerify(YFSContext oCtx, YFS_Receipt_Header oReceipt) {		
		/* Get the template to use */
		YFCDocument templateDoc = YCPTemplateManager.getInstance().getAPITemplate
			(oCtx, "verifyReceipt", null /* templateName */, oReceipt.getReceiptKeyDataMap());
		
		/* If template can not be found throw exception */
		if(templateDoc == null) {
			// Thrown without an error code; only the API name and transaction id describe the
			// failure.
			YFCException ex = new YFCException();
			ex.setAttribute("APIName", "verifyReceipt");
			ex.setAttribute("TransactionId", _sTransactionId);
			throw ex;
		}
		
		/* Get Document from template */
		YFCDocument oOutDoc = getReceiptXMLForTemplate(oCtx, oReceipt, templateDoc);
		
		/* Set Discrepancy flags on output element */
		YFCElement oOutDocElem = oOutDoc.getDocumentElement();
		// The flags are set on the root after template rendering as well, so they appear in the
		// output even when the template does not list them.
		oOutDocElem.setAttribute("DiscrepancyExists", _sDiscrepancyExists);
		oOutDocElem.setAttribute("UnderReceiptExists", _sUnderReceiptExists);		

		YFSEventManager oEventManager = new YFSEventManager();
		//Raise Event on Success
		if(oEventManager.isRaiseEventReqd(oCtx, _sTransactionId, "ON_SUCCESS")) {

			// The event XML is built from its own event template, separately from the API output,
			// so each can carry different content.
			YFCDocument oEventDoc = YFSSuperReceiptManager.getEventTemplate(oCtx, oReceipt, _sTransactionId, "ON_SUCCESS");
			YFCDocument oEventXML = getReceiptXMLForTemplate(oCtx, oReceipt, oEventDoc);
			oEventManager.raiseEvent(oCtx, oReceipt.getReceiptKeyDataMap(), oEventXML,
					_sTransactionId, "ON_SUCCESS", oReceipt.getReceivingNode_Key());

		}			
		return oOutDoc;
	}
	/**
	 * This method takes a receipt and template and returns XML representation
	 * of the receipt in accordance to the template.
	 * 
	 * @param oCtx
	 * @param oReceipt
	 * @param templateDoc
	 * @return receipt document built from the template
	 */
	private YFCDocument getReceiptXMLForTemplate(YFSContext oCtx, YFS_Receipt_Header oReceipt, 
				YFCDocument templateDoc) {
		YFCDocument outDoc = YFCDocument.createDocument();
		YFCElement receiptHdrTemplate = null;
		if(!YFCObject.isVoid(templateDoc)) {
			receiptHdrTemplate = templateDoc.getDocumentElement();
			YFCNodeList oNodeList = null;
			oNodeList = templateDoc.getElementsByTagName("Receipt");
			
			if(!YFCObject.isVoid(oNodeList)) {
				// Importing with deep set to false copies only the Receipt element and its
				// attributes, not its children; the Shipment child is handled separately below
				// from the template's document element.
				receiptHdrTemplate = (YFCElement) templateDoc.importNode((YFCNode)oNodeList.item(0), false);
				if(!YFCObject.isVoid(receiptHdrTemplate)) {
					
					_cat.debug("Receipt Header Template : " + receiptHdrTemplate);
					YFCElement receiptElem = oReceipt.getXML(outDoc, receiptHdrTemplate);
					// The flags are only written into event or output XML when the template asks
					// for them by naming the attribute.
					if(receiptHdrTemplate.hasAttribute("DiscrepancyExists")) {
						receiptElem.setAttribute("DiscrepancyExists", _sDiscrepancyExists);						
					}
					if(receiptHdrTemplate.hasAttribute("UnderReceiptExists")) {
						receiptElem.setAttribute("UnderReceiptExists", _sUnderReceiptExists);						
					}					
					outDoc.appendChild(receiptElem);
				}
				
				// This reads the Shipment child of the template root, not of the imported copy, so
				// it is found only when Receipt is the template root.
				YFCElement shipmentTemplate = templateDoc.getDocumentElement().getChildElement(
						"Shipment", false);
				if(!YFCObject.isVoid(shipmentTemplate)) {
					_cat.debug("Shipment Template : " + shipmentTemplate);
					// outDoc has a root only if a Receipt element was appended above; the shipment
					// was checked as non-void in getReceiptDiscrepancy before this runs.
					outDoc.getDocumentElement().appendChild(oReceipt.getShipment().getXML(outDoc, shipmentTemplate));
				}
				
			}
		}
		return outDoc;
	}
	
	/**
	 * This method gets the Receipt. It either looks up for ReceiptHeaderKey
	 * or uses combination of ReceivingNode and ReceiptNo when no
	 * ShipmentKey is given.
	 * Throws exception if the receipt cannot be found.
	 * 
	 * @param oCtx  
	 * @param inDocElem
	 * @return receipt header, or null if no lookup was done
	 */
	private YFS_Receipt_Header getReceipt(YFSContext oCtx, YFCElement inDocElem) {
		YFS_Receipt_Header oReceipt = null;
		String sReceiptHeaderKey = inDocElem.getAttribute("ReceiptHeaderKey");
		String sReceivingNode = inDocElem.getAttribute("ReceivingNode");
		String sReceiptNo = inDocElem.getAttribute("ReceiptNo");
		String sShipmentKey = inDocElem.getAttribute("ShipmentKey");
		
		// The lookup runs with a ReceiptHeaderKey, or with ReceiptNo and ReceivingNode when no
		// ShipmentKey is given. In every other case nothing is looked up and null is returned
		// without an error.
		if(!YFCObject.isVoid(sReceiptHeaderKey) ||
		  ((!YFCObject.isVoid(sReceiptNo)) && 
		   (!YFCObject.isVoid(sReceivingNode)) &&
		   (YFCObject.isVoid(sShipmentKey)))) {
			oReceipt = OMPFactory.getInstance().getReceiptHeader(oCtx, 
				sReceiptHeaderKey, sReceiptNo, sReceivingNode, sShipmentKey);
			if(YFCObject.isVoid(oReceipt)) {
				YFCException ex = null;
				ex = new YFCException("OMP10014");
				ex.setAttribute("ReceiptHeaderKey", sReceiptHeaderKey);
				ex.setAttribute("ReceivingNode", sReceivingNode);
				ex.setAttribute("ReceiptNo", sReceiptNo);
				ex.setAttribute("ShipmentKey", sShipmentKey);
				throw ex;
			}
		}
		return oReceipt;
	}

	/** 
	 * This method validates following:
	 * 1) Input XML document is not null or void
	 * 2) The input XML document has valid root-node
	 * 3) Document Type must exist.
	 * 4) Must contain either receipt header key or combination of
	 * receiving node, receipt number and shipment key.
	 * 5) The receiving node, if used, must exist.
	 * 
	 * @param oCtx
	 * @param inDoc
	 * @param sRootNode
	 */
	private void validateInputXML(YFSContext oCtx, YFCDocument inDoc, String sRootNode) {
		/* Check if the inDoc is void */
		if(!YFCObject.isVoid(inDoc)) {
			//Check if the root element is of form <sRootNode>
			YFCElement inDocElem = inDoc.getDocumentElement();
			// A document without a root element is rejected with the same code as a missing
			// document.
			if(YFCObject.isVoid(inDocElem)) {
				throw new YFCException("YCP0042");
			}
			if(!YFCObject.equals(inDocElem.getTagName(), sRootNode)) {
				YFCException ex = new YFCException("YCP0042");
				// The attribute names come from localized strings looked up in the context.
				ex.setAttribute(YFSSystem.getString(oCtx, "Expected_Node"), sRootNode);
				ex.setAttribute(YFSSystem.getString(oCtx, "Found_Node"), inDocElem.getTagName());
				throw ex;
			}

			/* Check if received document type, as it is needed to
			 * determine transaction id
			 */
			if(YFCObject.isVoid(inDocElem.getAttribute("DocumentType"))) {
				YFCException ex = new YFCException("YCP0046");
				ex.setAttribute("DocumentType", "");
				throw ex;				
			}
			
			/* If Receipt Header Key is not set, then combination of
			 * ReceivingNode, ReceiptNo and ShipmentKey is must.
			 */
			String sReceiptHeaderKey = inDocElem.getAttribute("ReceiptHeaderKey");
			String sReceivingNode = inDocElem.getAttribute("ReceivingNode");
			// Without ReceiptHeaderKey, all three of ReceivingNode, ReceiptNo and ShipmentKey must
			// be given; a partial combination is rejected with OMP10043.
			if(YFCObject.isVoid(sReceiptHeaderKey) &&
			  (YFCObject.isVoid(sReceivingNode) || 
			   YFCObject.isVoid(inDocElem.getAttribute("ReceiptNo")) ||
			   YFCObject.isVoid(inDocElem.getAttribute("ShipmentKey")))) {
				YFCException ex = null;
				ex = new YFCException("OMP10043");
				throw ex;
			}

			// The receiving node is only checked when it drives the lookup, that is when no
			// ReceiptHeaderKey is given; it is looked up by primary key.
			if(YFCObject.isVoid(sReceiptHeaderKey) && !YFCObject.isVoid(sReceivingNode)) {
				YFS_Ship_Node oReceivingNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(oCtx, sReceivingNode);
				if(YFCObject.isVoid(oReceivingNode)) {
					YFCException yex = new YFCException("YFS10371");
					yex.setAttribute("ReceivingNode", sReceivingNode);
					throw yex;					
				}
			}
			
		} else {
			throw new YFCException("YCP0042");
		}
	}
}
