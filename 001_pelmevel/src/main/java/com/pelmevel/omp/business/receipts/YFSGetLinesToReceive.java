/*
 * Builds the list of lines still receivable against a shipment. It answers a GetLinesToReceive or
 * GetReceiptDiscrepancy request as XML, and it returns a YFSGetLinesToRecvStruct to callers that
 * already hold a receipt. The document path validates the input, finds the receipts for the
 * receiving transaction and resolves the one shipment they share. Lines are then drawn from
 * shipment lines, from order release statuses, or from receipt lines not tied to a shipment line.
 * Received quantities are summed from receipt lines and available quantity is what remains of the
 * total, with kit components reconciled against their parents and nested under them. The receipt
 * in _oTempReceipt and the disposition flag are instance state set by the entry points and read
 * deep in the call chain, so an entry point must run before the private builders.
 */
package com.pelmevel.omp.business.receipts;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.status.YFSOrderStatusManager;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_Status_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.dbi.YFS_Receiving_Preference;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSLineToRecvStruct;
import com.pelmevel.shared.omp.struct.OMPNewItemReceiptStruct;
import com.pelmevel.shared.omp.struct.OMPReceiptReceivingPreferenceStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogLevel;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The fields below carry state from the entry points to the builders and are never cleared after a
 * call, so an instance reused across requests keeps the last receipt and flags.
 */
public class YFSGetLinesToReceive {
	private static YFCLogCategory _cat = YFCLogCategory.instance(YFSGetLinesToReceive.class);

	/**
	 * Receipt that several later steps read. Its header goes to the extension points, its key data
	 * map drives disposition lookups in setSuggDispCode, and its shipment key scopes
	 * setLinesFromReceiptLine. It is set by getShipmentFromReceipts or by the public receipt
	 * overloads.
	 */
	private YFS_Receipt_Header _oTempReceipt = null;
	/**
	 * Set from the input's GetReceiptDiscrepancy flag by the document entry point; it is passed
	 * into the output struct when lines are built.
	 */
	private boolean bGetReceiptDiscrepancy = false;
	/**
	 * setSuggDispCode does nothing until this is true. Only the document entry point sets it, once
	 * receipts were found, and nothing here resets it.
	 */
	private boolean bSetDispositionCode = false;

	/**
	 * Entry point for the XML API. Validation runs first, so a wrong root tag or a missing
	 * DocumentType or ReceivingNode fails before any lookup. The rebuilt Receipt document then
	 * feeds the receipt search under the transaction configured for RECEIVE_RECEIPT on this
	 * document type.
	 */
	public YFCDocument getLinesToReceive(YFSContext oEnv, YFCDocument inDoc) {

		validateInputXML(oEnv, inDoc);

		YFCDocument apiInDoc = getApiInputXML(oEnv, inDoc);

		YFSFindReceipt oFindReceipt = YFSFindReceipt.getInstance();
		String sDocumentType = apiInDoc.getDocumentElement().getAttribute("DocumentType");
		String sTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType(oEnv, sDocumentType, "RECEIPT", "RECEIVE_RECEIPT");
		List oReceiptList = oFindReceipt.findReceipt(oEnv, apiInDoc, sTransactionId);

		String sTemplateName = "GetLinesToReceive";

		// Here the discrepancy flag only chooses the root tag of an empty answer; handleAPICall
		// and getOutputDocument read the same flag again from inDoc.
		if (YFCObject.equals(inDoc.getDocumentElement().getAttribute("GetReceiptDiscrepancy"), "Y")) {
			bGetReceiptDiscrepancy = true;
			sTemplateName = "GetReceiptDiscrepancy";
		}	
		// No receipt means nothing to receive: the answer is an empty document rooted at
		// GetLinesToReceive or GetReceiptDiscrepancy, and disposition lookups stay disabled.
		if (YFCObject.isVoid(oReceiptList) || oReceiptList.size() == 0){
			YFCDocument outDoc= YFCDocument.createDocument(sTemplateName);
			_cat.debug("no receipt found ");	
			return outDoc;
		}
		// Enables disposition lookups in setSuggDispCode for every line built from here on.
		bSetDispositionCode = true;
		return handleAPICall(oEnv, oReceiptList, inDoc);

	}
	private YFCDocument handleAPICall(YFSContext oCtx, List oReceiptList, YFCDocument inDoc) {
		// A normal request must resolve to a single receipt. Only discrepancy mode accepts
		// several, and getShipmentFromReceipts then requires that they all share one shipment.
		if ((!(YFCObject.equals(inDoc.getDocumentElement().getAttribute("GetReceiptDiscrepancy"), "Y"))) && oReceiptList.size() > 1) {
			throw new YFCException("YFS10482");
		}

		YFS_Shipment oShipment = getShipmentFromReceipts(oCtx, oReceiptList);

		YFSGetLinesToRecvStruct oOutStruct = getLinesToReceive(oCtx, oShipment, bGetReceiptDiscrepancy);

		return getOutputDocument(oCtx, oOutStruct, inDoc);
	}

	/**
	 * Walks the receipts once. The first receipt fixes the shipment key and becomes _oTempReceipt,
	 * and each later one must carry the same key or an exception is thrown. Example: keys S1, S1
	 * pass, while S1, S2 fail on the second receipt. The shipment is then loaded, and a missing
	 * shipment raises an exception carrying ShipmentKey.
	 */
	private YFS_Shipment getShipmentFromReceipts(YFSContext oCtx, List oReceiptList) {
		String sShipmentKey = null;
		//take out the first element and then use that shipment key to query
		for (int i = 0; i < oReceiptList.size(); i++) {
			YFS_Receipt_Header oTempReceipt = (YFS_Receipt_Header) oReceiptList.get(i);
			if (i == 0) {
				sShipmentKey = oTempReceipt.getShipment_Key();
				_oTempReceipt = oTempReceipt;
			} else if (!YFCObject.equals(sShipmentKey, oTempReceipt.getShipment_Key())) {
				//if two receipts have different shipment keys there is something wrong!
				throw new YFCException("YFS10531");
			}
		}

		YFS_Shipment oShipment = YDMFactory.getInstance().getShipment(oCtx, sShipmentKey);
		if (oShipment == null) {
			YFCException ex = new YFCException("YFS10533");
			ex.setAttribute("ShipmentKey", sShipmentKey);
			throw ex;
		}
		return oShipment;
	}

	/**
	 * For callers holding a receipt. The receipt is stored before delegating because the extension
	 * call and the disposition lookup read _oTempReceipt rather than a parameter. Discrepancy mode
	 * is off on this path.
	 */
	public YFSGetLinesToRecvStruct getLinesToReceive(YFSContext oEnv, YFS_Receipt_Header oReceipt) {
		//set temp receipt header. This will be used later
		_oTempReceipt = oReceipt;
		YFS_Shipment oShipment = oReceipt.getShipment();

		return getLinesToReceive(oEnv, oShipment, false);
	}

	/**
	 * Variant that also takes the receipt lines being received, which can add order lines named
	 * there; the private receipt overload decides which case applies.
	 */
	public YFSGetLinesToRecvStruct getLinesToReceive(YFSContext oEnv, YFS_Receipt_Header oReceipt, YFCElement rcptLinesElem) {
		//set temp receipt header. This will be used later
		_oTempReceipt = oReceipt;

		return getLinesToReceive(oEnv, oReceipt, false,rcptLinesElem);
	}

	/**
	 * Builds the struct from a shipment. The beforeGetLinesToReceive extension may return an
	 * AllowNewItemInReceipt value. A shipment with entered lines uses its shipment lines;
	 * otherwise order statuses are used only when validateShipment passes. Header fields are set
	 * in both branches.
	 */
	private YFSGetLinesToRecvStruct getLinesToReceive(YFSContext oEnv, YFS_Shipment oShipment, boolean bGetReceiptDiscrepancy) {

		YFSGetLinesToRecvStruct outStruct = new YFSGetLinesToRecvStruct(bGetReceiptDiscrepancy);

		//Invoke extension points before getLinesToReceive
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		OMPNewItemReceiptStruct struct = new OMPNewItemReceiptStruct();
		struct.setReceiptHeader(_oTempReceipt);
		epr.invokeExtensions(oEnv, "com.pelmevel.omp.ep.beforeGetLinesToReceive", struct);
		String sAllowNewItemsInReceipt= struct.getAllowNewItemInReceipt();

		if (YFCObject.equals("Y", oShipment.getLines_Entered())) {
			setLinesFromShipment(oEnv, outStruct, oShipment);
			setHeaderStruct(outStruct, oShipment);

		} else {
			boolean returnLines = validateShipment(oEnv, oShipment);
			if (returnLines) {
				setLinesFromOrder(oEnv, outStruct, oShipment,null);
			}			
			setHeaderStruct(outStruct, oShipment);
		}

		// New-item lines are added when the shipment has entered lines or spans several orders,
		// and SHIPMENT-level new-item receipt is allowed by the extension or the shipment.
		// Example: a single-order shipment without entered lines never gets them, even when
		// allowed.
		if ((YFCObject.equals("Y",oShipment.getLines_Entered())
				|| !YFCObject.equals("Y",oShipment.getIs_Single_Order()))
				&& (YFCObject.equals("SHIPMENT", sAllowNewItemsInReceipt ) 
				|| YFCObject.equals("SHIPMENT", oShipment.getAllow_New_Item_Receipt()) ) )
		{
			setLinesFromReceiptLine(oEnv, outStruct, _oTempReceipt);

		}
		//sort the lines based on what needs to be received
		if (!YFCObject.isVoid(outStruct.linesToRecv) && outStruct.linesToRecv.size() > 1) {
			Collections.sort(outStruct.linesToRecv, new ReverseQtyComparator());
		}

		return outStruct;
	}


	/**
	 * Receipt-driven builder used while receiving, which calls the beforeReceiveOrder extension
	 * instead. When the shipment has no entered lines and its order is not on the system, neither
	 * branch runs, and the struct comes back without lines or header fields.
	 */
	private YFSGetLinesToRecvStruct getLinesToReceive(YFSContext oEnv, YFS_Receipt_Header oReceipt, 
			boolean bGetReceiptDiscrepancy, YFCElement rcptLinesElem) {

		YFS_Shipment oShipment = oReceipt.getShipment();
		//Invoke extension points before receiveOrder
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		OMPNewItemReceiptStruct struct = new OMPNewItemReceiptStruct();
		struct.setReceiptHeader(oReceipt);
		epr.invokeExtensions(oEnv, "com.pelmevel.omp.ep.beforeReceiveOrder", struct);
		String sAllowNewItemsInReceipt= struct.getAllowNewItemInReceipt();

		YFSGetLinesToRecvStruct outStruct = new YFSGetLinesToRecvStruct(bGetReceiptDiscrepancy);

		if (YFCObject.equals("Y",oShipment.getLines_Entered())) {
			setLinesFromShipment(oEnv, outStruct, oShipment);
			setHeaderStruct(outStruct, oShipment);

			// With entered lines, order lines named in the receipt lines are merged in only when
			// SHIPMENT-level new-item receipt is allowed, the order is on the system and receipt
			// lines were passed.
			if ((YFCObject.equals("SHIPMENT",sAllowNewItemsInReceipt ) 
					|| YFCObject.equals("SHIPMENT", oShipment.getAllow_New_Item_Receipt()) ) 
					&& YFCObject.equals("Y", oShipment.getOrder_Available_On_System()) && !YFCObject.isVoid(rcptLinesElem))
			{
				setLinesFromOrderBeingReceived(oEnv, outStruct, oReceipt,rcptLinesElem);
			}
		} else if (YFCObject.equals("Y",oShipment.getOrder_Available_On_System()) ) {

			// Single-order shipment: statuses are read from that order, narrowed to the order
			// lines the receipt lines identify when they identify any.
			if (YFCObject.equals("Y",oShipment.getIs_Single_Order())) {
				setLinesFromOrder(oEnv, outStruct, oShipment,rcptLinesElem);

			}else if (!YFCObject.equals("Y",oShipment.getIs_Single_Order())
					 && !YFCObject.isVoid(rcptLinesElem)
					 && (YFCObject.equals("SHIPMENT",sAllowNewItemsInReceipt ) 
					 || YFCObject.equals("SHIPMENT", oShipment.getAllow_New_Item_Receipt()))) 
			{
				outStruct.linesToRecv = new ArrayList();
				setLinesFromOrderBeingReceived(oEnv, outStruct, oReceipt,rcptLinesElem);
			}
			// Header fields are set for single- and multi-order shipments alike once the order is
			// on the system.
			setHeaderStruct(outStruct, oShipment);          
		}

		if(!YFCObject.isVoid(outStruct.linesToRecv) && outStruct.linesToRecv.size()>1) {
			//sort the lines based on what needs to be received
			Collections.sort(outStruct.linesToRecv, new ReverseQtyComparator());
		}

		return outStruct;
	}

	/**
	 * Sorts lines by AvailableToReceiveQuantity, largest first. The difference is truncated to int
	 * before negation. Example: 5 against 2 gives q1 = 3 and returns -3, so the 5 line comes
	 * first; 2.4 against 2.0 gives 0 and the two count as equal.
	 */
	static class ReverseQtyComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			YFSLineToRecvStruct oFirstStruct = (YFSLineToRecvStruct) (YFSLineToRecvStruct) o1;
			YFSLineToRecvStruct oSecondStruct = (YFSLineToRecvStruct) (YFSLineToRecvStruct) o2;

			//need to do qty descending order
			int q1 = (int) (oFirstStruct.AvailableToReceiveQuantity - oSecondStruct.AvailableToReceiveQuantity);

			return -1*q1;
		}
	}

	/**
	 * Renders the struct through the API template named for the mode, getReceiptDiscrepancy or
	 * getLinesToReceive. When no template document is found, getXML receives a null template
	 * element.
	 */
	private YFCDocument getOutputDocument(YFSContext oCtx, YFSGetLinesToRecvStruct oOutStruct, YFCDocument inDoc) {
		YFCDocument outDoc = YFCDocument.createDocument();

		YFCDocument structTemplDoc = null;

		if (YFCObject.equals(inDoc.getDocumentElement().getAttribute("GetReceiptDiscrepancy"), "Y")) {
			structTemplDoc = YCPTemplateManager.getInstance().getTemplateDocument(oCtx, "getReceiptDiscrepancy", inDoc);
		} else {
			structTemplDoc = YCPTemplateManager.getInstance().getTemplateDocument(oCtx, "getLinesToReceive", inDoc);
		}
		YFCElement templateElem = YFCObject.isVoid(structTemplDoc) ? null : structTemplDoc.getDocumentElement();

		YFCElement outputElem = oOutStruct.getXML(outDoc, templateElem);
		outDoc.appendChild(outputElem);
		return outDoc;
	}

	/**
	 * Checks, in order, that the root tag matches the mode and that DocumentType and then
	 * ReceivingNode are present. The tag must be GetReceiptDiscrepancy when the flag is Y and
	 * GetLinesToReceive otherwise. Only the first failure is reported; a missing attribute is
	 * reported with its name set to an empty value.
	 */
	private void validateInputXML(YFSContext oEnv, YFCDocument inDoc) {
		YFCElement inElem = inDoc.getDocumentElement();
		if (YFCObject.equals(inElem.getAttribute("GetReceiptDiscrepancy"), "Y")) {
			if (!(YFCObject.equals(inElem.getTagName() ,"GetReceiptDiscrepancy"))) {
				//throw invalid API exception
				throw new YFCException("YCP0073");
			}
		} else if (!(YFCObject.equals(inElem.getTagName() ,"GetLinesToReceive"))) {
			//throw invalid API exception
			throw new YFCException("YCP0073");
		}

		if (YFCObject.isVoid(inElem.getAttribute("DocumentType"))) {
			YFCException ex = new YFCException("YCP0046");
			ex.setAttribute("DocumentType", "");
			throw ex;
		} else 
			if (YFCObject.isVoid(inElem.getAttribute("ReceivingNode"))) {
				YFCException ex = new YFCException("YCP0046");
				ex.setAttribute("ReceivingNode", "");
				throw ex;
			}
	}

	/**
	 * Rebuilds the request as a Receipt document for the receipt search. Every root attribute is
	 * copied, and a Shipment child's attributes go into a new Shipment child; other children are
	 * dropped.
	 */
	private YFCDocument getApiInputXML(YFSContext oEnv, YFCDocument inDoc) {
		YFCDocument outDoc = YFCDocument.createDocument("Receipt");
		YFCElement outDocElem = outDoc.getDocumentElement();
		YFCElement inDocElem = inDoc.getDocumentElement();
		outDocElem.setAttributes(inDocElem.getAttributes());
		YFCElement inShipmentElem = inDoc.getDocumentElement().getChildElement("Shipment");
		if (!YFCObject.isVoid(inShipmentElem)) {
			YFCElement shipmentElem = outDocElem.createChild("Shipment");
			shipmentElem.setAttributes(inShipmentElem.getAttributes());
		}

		return outDoc;
	}


	/**
	 * Header fields come from the shipment, not the order. canAddLines inverts Manually_Entered: Y
	 * gives N and any other value gives Y.
	 */
	private void setHeaderStruct(YFSGetLinesToRecvStruct outStruct, YFS_Shipment oShipment) {
		outStruct.OrderNo = oShipment.getOrder_No();
		outStruct.OrderHeaderKey = oShipment.getOrder_Header_Key();
		outStruct.ShipmentNo = oShipment.getShipment_No();
		outStruct.ShipmentKey = oShipment.getShipment_Key();
		outStruct.EnterpriseCode = oShipment.getEnterprise_Code();
		outStruct.DocumentType = oShipment.getDocument_Type();
		outStruct.canAddLines = YFCObject.equals(oShipment.getManually_Entered(), "Y") ? "N" : "Y";
	}

	/**
	 * Loads the shipment's order, marks it FromReceiveOrder=Y and narrows processing to the order
	 * lines the receipt lines identify. When that list is null or empty, the five-argument
	 * overload falls back to all of the order's statuses.
	 */
	private void setLinesFromOrder(YFSContext oEnv, YFSGetLinesToRecvStruct outStruct, YFS_Shipment oShipment,YFCElement rcptLinesElem) {
		String sOrderHeaderKey = oShipment.getOrder_Header_Key();

		_cat.debug("Getting Lines From Order " + sOrderHeaderKey);

		YFS_Order_Header oOrderHeader = OMPFactory.getInstance().getOrderHeader(oEnv, sOrderHeaderKey, "", "",
		        null, "NONE");
		oOrderHeader.setAttribute("FromReceiveOrder", "Y");
		List oLineList = getOrderLineBeingPassed(oEnv,oOrderHeader,rcptLinesElem);
		setLinesFromOrder(oEnv, outStruct, oShipment, oOrderHeader,oLineList);
		
	}
	

	/**
	 * Resolves each ReceiptLine under rcptLinesElem to an order line key using OrderLineKey,
	 * PrimeLineNo and SubLineNo. A receipt line carrying none of the three returns null at once,
	 * which makes the caller use every status of the order; lines that resolve to no order line
	 * are skipped. Example: two lines where the second has no identifiers give null, even if the
	 * first resolved.
	 */
	private List getOrderLineBeingPassed(YFSContext ctx,
			YFS_Order_Header oOrderHeader, YFCElement rcptLinesElem) {		
		YFS_Order_Line oLine = null;
	    String oOrderLineKey	= null;
	    String oPrimeLineNo		= null;
	    String oSubLineNo		= null;
	   	List oLineList = new ArrayList();

		if (rcptLinesElem != null) {
			YFCNodeList LineList = rcptLinesElem.getElementsByTagName("ReceiptLine");
			if (LineList != null) {
				for (int i = 0; i < LineList.getLength(); i++) {
					YFCElement LineElement = (YFCElement) LineList.item(i);
					if(LineElement != null ) {

						oOrderLineKey = LineElement.getAttribute("OrderLineKey");
						oPrimeLineNo = LineElement.getAttribute("PrimeLineNo");
						oSubLineNo = LineElement.getAttribute("SubLineNo");

						if(YFCObject.isVoid(oOrderLineKey) && YFCObject.isVoid(oPrimeLineNo) && YFCObject.isVoid(oSubLineNo)) {
							return null;
						}

					oLine = YFSSuperOrderManager.getOrderLine(ctx,oOrderHeader.getOrder_Header_Key(), oPrimeLineNo,  oSubLineNo,  oOrderLineKey,  "NONE");
					if (oLine != null) {
						oLineList.add(oLine.getOrder_Line_Key());
						}
					}
				}
			}
		} 
		return oLineList;
	}

	/**
	 * Collects the order's release statuses: those for the given line keys, or else all statuses
	 * plus the zero-quantity ones. Their quantities are totalled per line and release, the status
	 * manager says which of them the RECEIVE_ORDER fulfilment transaction can pick up, and those
	 * become lines to receive. Returns are detected from the order, so node matching compares ship
	 * nodes instead of receiving nodes.
	 */
	private void setLinesFromOrder(YFSContext oEnv, YFSGetLinesToRecvStruct outStruct, YFS_Shipment oShipment, 
			YFS_Order_Header oOrderHeader,List LineKeyList) {
		String sOrderHeaderKey = oOrderHeader.getOrder_Header_Key();
		boolean bIsForReturns = false;

		if (oOrderHeader.isReturn()) {
			bIsForReturns = true;
		}

		List oOrderRelStsList = new ArrayList();

		if(LineKeyList != null && LineKeyList.size() > 0 ) {
			oOrderRelStsList = getStatusCollectionForLines(oEnv, oOrderHeader,LineKeyList);
		} else {
                    oOrderRelStsList.addAll(oOrderHeader.getStatusCollection());
                    oOrderRelStsList.addAll(oOrderHeader.getZeroQtyStatusCollection());
                }
		Map oOrderRelStsMap = new HashMap();
		addStatusListToMap(oEnv, oOrderHeader, oOrderRelStsMap, oOrderRelStsList, oShipment, bIsForReturns);

		//get the status lines that can be picked up by the receive order transaction
		String sTranId=oOrderHeader.getDocument().getFulfillmentTransactionId("RECEIVE_ORDER");
		_cat.debug("Tran Id = " + sTranId);
		List colPipeLines = new ArrayList();

		// Pickup status is read per release when the shipment names a release, otherwise at order
		// level.
		String sLevel="ORDER";
		String sOrderReleaseKey=oShipment.getOrder_Release_Key();
		if(!YFCObject.isVoid(sOrderReleaseKey)){
			sLevel="ORDER_RELEASE";
		}
		// Zero-quantity lines are requested from the status manager as well, in step with the
		// zero-quantity statuses gathered above.
		boolean bGetZeroQtyLines = true;

		List oOrderStsList = YFSOrderStatusManager.getPickupStatus(oEnv, sOrderHeaderKey, null,
				sOrderReleaseKey, null, sLevel, null, sTranId,
				colPipeLines,bGetZeroQtyLines,
				oOrderRelStsList);

		processStatusList(oEnv, outStruct, oOrderStsList, oOrderRelStsMap, oOrderHeader, oShipment, bIsForReturns);
	}

	/**
	 * Loads release status rows for the given order lines straight from the live or history table,
	 * ordered by header, line, release, status and schedule key.
	 */
	private List getStatusCollectionForLines(YFSContext oEnv, YFS_Order_Header oOrder,
			List oLineKeyList) {

		List colHeaderStatus=null;

		String sWhere = "WHERE ORDER_HEADER_KEY = '" + oOrder.getOrder_Header_Key()
		+ "' ";

		if (oLineKeyList != null && oLineKeyList.size() > 0) {
			// Keys are split across OR-joined IN lists so that no single list holds more than 1000
			// keys. The first list takes keys 1 to 999, key 1000 opens a second list, and each
			// later list holds up to 1000. Example for keys a, b, c: AND ( ORDER_LINE_KEY IN (
			// 'a',  'b',  'c') ).
			StringBuffer sOrderlineClause = new StringBuffer();
			int counter = 0;
			int intMaxNoForInClause = 1000;
			Iterator i = oLineKeyList.iterator();
			while (i.hasNext()) {
				counter++;
		    	if( counter % intMaxNoForInClause == 0){
		    		sOrderlineClause.append(" ) OR ORDER_LINE_KEY IN (");
		    	}
		    	String sOrderlineKey = (String) i.next();
		    	sOrderlineClause.append(" '"+sOrderlineKey +"'");
		    	// No comma follows a key whose counter is 999 modulo 1000, because the next key
		    	// opens with the closing parenthesis and a new IN list.
		    	if(i.hasNext() && ((intMaxNoForInClause - counter % intMaxNoForInClause)!=1) ) 
		    		sOrderlineClause.append(", ");
			}			
			sWhere = sWhere + " AND ( ORDER_LINE_KEY IN ( "+ sOrderlineClause +") )";			
		}

		sWhere = sWhere + " ORDER BY ORDER_HEADER_KEY, ORDER_LINE_KEY, ORDER_RELEASE_KEY, STATUS, ORDER_LINE_SCHEDULE_KEY ";		
		// History orders are read from the history status table instead of the live one.
		if(!oOrder.isHistory()){
			colHeaderStatus = YFS_Order_Release_StatusDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
		}else{
			colHeaderStatus = YFS_Order_Release_Status_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
		}
		
		// A null result becomes an empty list. Otherwise each row gets the loaded order attached,
		// which addStatusListToMap later reads back through getOrderHeader.
		if (colHeaderStatus == null) {
			colHeaderStatus = new ArrayList();
		} else {
			YFS_Order_Release_Status oSts = null;
			for (int i = 0; i < colHeaderStatus.size(); i++) {
				oSts = (YFS_Order_Release_Status) colHeaderStatus.get(i);
				oSts.setOrderHeader(oOrder);
			}
		}
		return colHeaderStatus;
	}


	//for each orderstatus look corresponding orderline release combination
	private void addStatusListToMap(YFSContext oEnv, YFS_Order_Header oOrder, Map oOrsMap,
			List oOrderStsCompList, YFS_Shipment oShipment, boolean bIsForReturns) {
		// Sums status quantities per getMapKey key for rows whose release matches the shipment's
		// node; a row with no matching release falls back to its order line's node. For returns
		// the release or line ship node must equal the shipment's receiving node, otherwise the
		// receiving nodes must match. Example: rows L1/R1 with 3 and L1/R1 with 2 give L1||R1 =
		// 5.0.
		Iterator oIter = oOrderStsCompList.iterator();
		while (oIter.hasNext()) {
			YFS_Order_Release_Status oOrs = (YFS_Order_Release_Status) oIter.next();

			YFS_Order_Release oOrderRelease = oOrs.getOrderRelease();
			// Fetched for every row because the fallback branch needs it when the release is
			// absent or sits on another node.
			YFS_Order_Line oOrderLine = oOrs.getOrderHeader().getOrderLine(oEnv, oOrs.getOrder_Line_Key(), 0, 0);

			//add to map only if the order release matches what we have
			if (oOrderRelease != null && (((bIsForReturns && YFCObject
					.equals(oShipment.getReceiving_Node(), oOrderRelease.getShipnode_Key())) || 
					(!bIsForReturns && YFCObject.equals(
							oOrderRelease.getReceiving_Node(), oShipment.getReceiving_Node()))))) {
				if (_cat.isDebugEnabled()) {
					_cat.debug(" in order stat list release no =" + oOrderRelease.getRelease_No());
				}

				String sKey = getMapKey(oOrs);
				_cat.debug(" map key = " + sKey);
				if (oOrsMap.containsKey(sKey)) {
					Double oTotQty = (Double) oOrsMap.get(sKey);
					double dTotQty = oTotQty.doubleValue();
					
					dTotQty = dTotQty + oOrs.getStatus_Quantity();

					oOrsMap.put(sKey, new Double(dTotQty));
				} else {
					oOrsMap.put(sKey, new Double(oOrs.getStatus_Quantity()));
				}
			} else if (!YFCObject.isVoid(oOrderLine)
					&& ((bIsForReturns && YFCObject.equals(
							oShipment.getReceiving_Node(), oOrderLine.getShipnode_Key())) || 
							(!bIsForReturns && YFCObject
									.equals(oOrderLine.getReceiving_Node(), oShipment.getReceiving_Node())))
									) {
				if (_cat.isDebugEnabled()) {
					_cat.debug(" in order stat list order line no (Prime, Sub)= ("
							+ oOrderLine.getPrime_Line_No() + ", " + oOrderLine.getSub_Line_No() + ")");
				}
				String sKey = getMapKey(oOrs);
				_cat.debug(" map key = " + sKey);

				if (oOrsMap.containsKey(sKey)) {
					Double oTotQty = (Double) oOrsMap.get(sKey);
					double dTotQty = oTotQty.doubleValue();
					
					dTotQty = dTotQty + oOrs.getStatus_Quantity();

					oOrsMap.put(sKey, new Double(dTotQty));
				} else {
					oOrsMap.put(sKey, new Double(oOrs.getStatus_Quantity()));
				}
			}

		}
	}

	/**
	 * Key shared by lines to receive and status rows: order line key, two pipes, then the release
	 * key when there is one. Example: L1 with R1 gives L1||R1, and L1 without a release gives
	 * L1||. Both key builders must keep this format or setQtyFields finds no totals.
	 */
	private String getLineMapKey(YFSLineToRecvStruct line) {
		if (!YFCObject.isVoid(line.OrderReleaseKey)) {
			return line.OrderLineKey + "||" + line.OrderReleaseKey;
		}
		return line.OrderLineKey +"||" ;
	}

	private String getMapKey(YFSLineToRecvStruct line) {
		return getLineMapKey(line);
	}

	/**
	 * Same key format as getLineMapKey, built from a status row so the totals in
	 * addStatusListToMap can be looked up per line.
	 */
	private String getMapKey(YFS_Order_Release_Status oOrs) {
		if (!YFCObject.isVoid(oOrs.getOrder_Release_Key())) {
			return oOrs.getOrder_Line_Key() + "||" + oOrs.getOrder_Release_Key();
		}
		return oOrs.getOrder_Line_Key() +"||" ;
	}


	/**
	 * Turns pickable statuses into lines, and the order of steps matters. Consolidation comes
	 * before setQtyFields, so each merged line gets one receipt sum and one total. handleForKits
	 * needs the component lines still present, with received quantities set, to roll them into
	 * parents. Only after that are components removed.
	 */
	private void processStatusList(YFSContext oEnv, YFSGetLinesToRecvStruct outStruct, List oOrderStsList,
			Map oOrsMap, YFS_Order_Header oOrder, YFS_Shipment oShipment, boolean bIsForReturns) {

		List linesToRecv = new ArrayList();
		Iterator oIter = oOrderStsList.iterator();
		while (oIter.hasNext()) {
			YFS_Order_Release_Status oOrs = (YFS_Order_Release_Status) oIter.next();
			if(YFCCommon.equals(oOrs.getOrderLine().getKit_Code(), "BUNDLE")) {
			//Bundle kits cannot be received		
			    continue;
			}
			YFSLineToRecvStruct line = new YFSLineToRecvStruct();

			//a line may be present in the status list, but may have a ship node different
			//than the one the user is looking for.
			if (setLineStruct(oEnv, line, oOrs, oOrder, oShipment, bIsForReturns)) {
				linesToRecv.add(line);
			}

		}

		//should consolidate the line to receive by the map data
		outStruct.linesToRecv = consolidate(linesToRecv);

		//get the received quantity from receipt line table and total quantity from
		//the map populated above!
		setQtyFields(oEnv, oOrsMap, oOrder, outStruct.linesToRecv);

		//handle for Kits - this marks the component tags properly
		handleForKits(oEnv, oOrsMap, oOrder, outStruct.linesToRecv,oShipment);

		removeComponentLines(outStruct);
	}

	/**
	 * Attaches component lines to each LK kit line and leaves other kit codes alone. The order
	 * line is looked up for every line to receive, including lines that are themselves components.
	 */
	private void handleForKits(YFSContext oEnv, Map oOrderRlsStatusMap, YFS_Order_Header oOrder,
			List oLinesToRecv,YFS_Shipment oShipment) {
		for (int i = 0; i < oLinesToRecv.size(); i++) {
			YFSLineToRecvStruct oReceivableLine = (YFSLineToRecvStruct) oLinesToRecv.get(i);
			YFS_Order_Line oOrderLine = oOrder.getOrderLine(oEnv, oReceivableLine.OrderLineKey, 0, 0);
			//the line to receive may be a component or a parent!
			if (YFCObject.equals(oOrderLine.getKit_Code(), "LK"))
			{   // components are generated only for LK kits
				setComponentsForLine(oEnv, oOrder, oOrderLine, oReceivableLine, oLinesToRecv,oShipment);
			}
		}
	}

	/**
	 * Builds one component struct per kit line of an LK parent, with the parent's order, release
	 * and line identifiers and the kit line's item data. A component's received quantity is the
	 * receipts on its own component order line plus the parent's receipts times the kit quantity.
	 * The largest component-to-parent ratio, rounded up, is added to the parent's received
	 * quantity. Example: kit qty 3 with 4 component receipts gives 1.33, so 2 parents count as
	 * received.
	 */
	private void setComponentsForLine(YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Order_Line oOrderLine, YFSLineToRecvStruct oReceivableLine, List oLinesToRecv, YFS_Shipment oShipment) {
		List oKitLineList = oOrderLine.getKitLineList();
		List oComponentList = new ArrayList();
		
		double dParentQtyRcvdAsComponents = 0.0; //no of parents that can be consumed from current components

		for (int i = 0; i < oKitLineList.size(); i++) {
			double dTempQtyRcvdAsComponents = 0.0;
			YFS_Order_Kit_Line oOrderKitLine = (YFS_Order_Kit_Line) oKitLineList.get(i);
			YFSLineToRecvStruct oComponentLineStruct = new YFSLineToRecvStruct();
			oComponentLineStruct.setComponentFlag(true);
			oComponentLineStruct.setParentReceivableLine(oReceivableLine);
			setOrderAttr(oComponentLineStruct, oOrder);
			oComponentLineStruct.OrderReleaseKey = oReceivableLine.OrderReleaseKey;
			oComponentLineStruct.ReleaseNo = oReceivableLine.ReleaseNo;
			//components take the prime/sub line from the parent order line
			setOrderKitLineAttr(oComponentLineStruct, oOrderLine, oOrderKitLine);
			oComponentList.add(oComponentLineStruct);
			setReqDetAttrFlag(oEnv, oComponentLineStruct,oShipment);
			setSuggDispCode(oEnv, oComponentLineStruct,oShipment);
			// The ratio uses only receipts on the component order line, read before
			// adjustComponentQtyFromParent adds the parent's share.
			setComponentRcvdQty(oComponentLineStruct, oOrder,oOrderLine, oOrderKitLine, oLinesToRecv);			
			if(oComponentLineStruct.ReceivedQuantity > 0.0){
				// A kit quantity of 0 leaves the ratio at 0 and keeps the division from running.
				if(oOrderKitLine.getKit_Qty() > 0.0) 
					dTempQtyRcvdAsComponents = (oComponentLineStruct.ReceivedQuantity / oOrderKitLine.getKit_Qty());
				if(dTempQtyRcvdAsComponents > dParentQtyRcvdAsComponents)
					dParentQtyRcvdAsComponents = dTempQtyRcvdAsComponents;
			}
			adjustComponentQtyFromParent(oComponentLineStruct, oOrderKitLine, oReceivableLine);
		}

		_cat.verbose("Rcvd as Components: " + dParentQtyRcvdAsComponents);
		dParentQtyRcvdAsComponents = Math.ceil(dParentQtyRcvdAsComponents); //consider only full no of parents
		_cat.verbose("Rcvd as Components (after rounding up): " + dParentQtyRcvdAsComponents);
		// The parent's received quantity is raised only after the loop, so every component above
		// was scaled from the parent's original received quantity.
		oReceivableLine.KitLines = oComponentList;
		oReceivableLine.ReceivedQuantity += dParentQtyRcvdAsComponents;
	}

	/**
	 * A line to receive matches only on the same order line key, header key and release key. When
	 * no component order line exists, the quantity is left as the caller set it.
	 */
	private void setComponentRcvdQty(YFSLineToRecvStruct oComponentLineStruct,
			YFS_Order_Header oOrder, YFS_Order_Line oOrderLine, YFS_Order_Kit_Line oOrderKitLine, List oLinesToRecv) {

		/*
		 * This method will set the received quantity for component.
		 * It adds the received quantity of all the lines to receive
		 * which belong to the order line created for the same component.
		 */

		YFS_Order_Line oComponentOrderLine = getOrderLineForComponent(oOrder, oOrderLine, oOrderKitLine);

		if(YFCObject.isVoid(oComponentOrderLine))
			return;

		for(int i=0; i<oLinesToRecv.size(); i++) {
			YFSLineToRecvStruct oLineStruct = (YFSLineToRecvStruct) oLinesToRecv.get(i);

			if(YFCObject.equals(oComponentOrderLine.getOrder_Line_Key(), oLineStruct.OrderLineKey)
					&& YFCObject.equals(oComponentOrderLine.getOrder_Header_Key(), oLineStruct.OrderHeaderKey)
					&& YFCObject.equals(oComponentLineStruct.OrderReleaseKey, oLineStruct.OrderReleaseKey))
			{
				oComponentLineStruct.ReceivedQuantity += oLineStruct.ReceivedQuantity;
			}
		}
		return;
	}

	/**
	 * Scales the parent's quantities by the kit quantity and derives what remains. Example: parent
	 * received 2 and total 5, kit qty 3, component receipts 4. Received becomes 10, total 15,
	 * expected 3 times the parent's, and available 5. A negative remainder is clamped to 0.
	 */
	private void adjustComponentQtyFromParent(YFSLineToRecvStruct oComponentLineStruct, YFS_Order_Kit_Line oOrderKitLine, YFSLineToRecvStruct oReceivableLine) {
		//Set the component received quantity here.
		oComponentLineStruct.ReceivedQuantity += (oReceivableLine.ReceivedQuantity * oOrderKitLine.getKit_Qty());
		oComponentLineStruct.TotalQuantity = (oReceivableLine.TotalQuantity * oOrderKitLine.getKit_Qty());
		oComponentLineStruct.ExpectedQuantity = (oReceivableLine.ExpectedQuantity * oOrderKitLine.getKit_Qty());
	    double dRcvbleQty = oComponentLineStruct.TotalQuantity - oComponentLineStruct.ReceivedQuantity;
	    oComponentLineStruct.AvailableToReceiveQuantity = dRcvbleQty > 0.0 ? dRcvbleQty : 0.0;
	}

	/**
	 * Prime line, sub line and order line key come from the parent order line; item, UOM, product
	 * class and kit quantity come from the kit line. The ExpectedQuantity set here is replaced
	 * later by adjustComponentQtyFromParent.
	 */
	private void setOrderKitLineAttr(YFSLineToRecvStruct oComponentLineStruct, YFS_Order_Line oOrderLine,
			YFS_Order_Kit_Line oOrderKitLine) {
		oComponentLineStruct.PrimeLineNo = oOrderLine.getPrime_Line_No();
		oComponentLineStruct.SubLineNo = oOrderLine.getSub_Line_No();
		oComponentLineStruct.OrderLineKey = oOrderLine.getOrder_Line_Key();

		oComponentLineStruct.ItemID = oOrderKitLine.getItem_Id();
		oComponentLineStruct.UnitOfMeasure = oOrderKitLine.getUom();
		oComponentLineStruct.ProductClass = oOrderKitLine.getProduct_Class();

		//set the kit qty in the component
		oComponentLineStruct.KitQty = oOrderKitLine.getKit_Qty();
		oComponentLineStruct.ExpectedQuantity = oOrderKitLine.getTotal_Quantity();
	}

	/**
	 * A component's own order line has the parent as its Orig_Order_Line_Key and the kit line's
	 * item, UOM and product class. The first match in the order line list wins, and null means
	 * there is none.
	 */
	private YFS_Order_Line getOrderLineForComponent(YFS_Order_Header oOrder,
			YFS_Order_Line oOrigOrderLine, YFS_Order_Kit_Line oOrderKitLine) {
		List oOrderLineList = oOrder.getOrderLineList();

		for (int i = 0; i < oOrderLineList.size(); i++) {
			YFS_Order_Line oOrderLine = (YFS_Order_Line) oOrderLineList.get(i);
			if (YFCObject.equals(oOrderLine.getOrig_Order_Line_Key(), oOrigOrderLine.getOrder_Line_Key())
					&& YFCObject.equals(oOrderLine.getItem_Id(), oOrderKitLine.getItem_Id())
					&& YFCObject.equals(oOrderLine.getUom(), oOrderKitLine.getUom())
					&& YFCObject.equals(oOrderLine.getProduct_Class(), oOrderKitLine.getProduct_Class())) {
				//this is the line
				return oOrderLine;
			}
		}
		return null;
	}

	/**
	 * Merges lines with the same order line and release key by adding their available quantities
	 * into the first struct seen; other fields of later duplicates are dropped. The result follows
	 * HashMap order, so callers that need an order sort afterwards. Example: two statuses for
	 * L1||R1 with 4 and 6 become one line with 10.
	 */
	private List consolidate(List linesToRecv) {
		Map lineMap = new HashMap();
		Iterator oIter = linesToRecv.iterator();
		while (oIter.hasNext()) {
			YFSLineToRecvStruct struct = (YFSLineToRecvStruct) oIter.next();

			String sKey = getLineMapKey(struct);
			if (lineMap.containsKey(sKey)) {
				YFSLineToRecvStruct oldStruct = (YFSLineToRecvStruct) lineMap.get(sKey);
				double dQty = oldStruct.AvailableToReceiveQuantity;
				dQty = dQty + struct.AvailableToReceiveQuantity;
				oldStruct.AvailableToReceiveQuantity = dQty;
			} else {
				lineMap.put(sKey, struct);
			}
		}

		List lineList = new ArrayList();
		lineList.addAll(lineMap.values());
		return lineList;
	}

	/**
	 * Received quantity is the sum of receipt lines for the line's order line, header and release;
	 * a line without a release matches only receipt lines whose release key is null. Total
	 * quantity comes from the status map, and a line with no map entry keeps whatever total it
	 * had.
	 */
	private void setQtyFields(YFSContext oEnv, Map oOrsMap, YFS_Order_Header oOrder,
			List linesToRecv) {

		Iterator oIter = linesToRecv.iterator();
		while (oIter.hasNext()) {
			YFSLineToRecvStruct lineStruct = (YFSLineToRecvStruct) oIter.next();
			//need the received quantity from receipt lines

			YFCElement queryElem = YFCDocument.createDocument("ReceiptLine").getDocumentElement();
			queryElem.setAttribute("OrderLineKey", lineStruct.OrderLineKey);
			queryElem.setAttribute("OrderHeaderKey", lineStruct.OrderHeaderKey);
			if (!YFCUtils.isVoid(lineStruct.OrderReleaseKey)) {
				queryElem.setAttribute("OrderReleaseKey", lineStruct.OrderReleaseKey);
			} else {
				queryElem.setAttribute("OrderReleaseKeyQryType", "ISNULL");
			}
			
			lineStruct.ReceivedQuantity = getQtyFromRecptLine(oEnv, queryElem);

			//total quantity is from the map
			String sKey = getMapKey(lineStruct);
			Double oTotQty = (Double)oOrsMap.get(sKey);
			if (oTotQty != null) {
				lineStruct.TotalQuantity = oTotQty.doubleValue();	
			}
		}
	}


	/**
	 * Returns false, leaving the struct unused, unless the shipment's receiving node matches the
	 * release or, failing that, the order line. The release's receiving node is compared for
	 * forward orders and its ship node for returns, and the line is checked the same way. On a
	 * match the struct is filled, and received and total quantities are set later by setQtyFields.
	 */
	private boolean setLineStruct(YFSContext oEnv, YFSLineToRecvStruct line, YFS_Order_Release_Status oOrs,
			YFS_Order_Header oOrder, YFS_Shipment oShipment, boolean bIsForReturns) {

		//check if this status line belongs to the shipment node

		YFS_Order_Release oOrderRelease = oOrs.getOrderRelease();
		String sRecvNode = oShipment.getReceiving_Node();
		YFS_Order_Line oOrderLine = oOrs.getOrderLine();

		//for returns the ship node in order line is the receving node as per shipment
		//for forward case, the receipt node is per order line.

		if (! ( 
				( ! YFCObject.isVoid(oOrderRelease) 
				&& (   (( ! bIsForReturns) && YFCObject.equals(oOrderRelease.getReceiving_Node(), sRecvNode) ) 
						|| (bIsForReturns &&  YFCObject.equals(oOrderRelease.getShipnode_Key(), sRecvNode)) ))
						|| ( ! bIsForReturns && YFCObject.equals(oOrderLine.getReceiving_Node(),sRecvNode) )
						||	(bIsForReturns && YFCObject.equals(oOrderLine.getShipnode_Key(), sRecvNode)))) {

			//the shipment node does not match status lines for it
			return false;
		}

		_cat.debug("Setting line from order ");

		setOrderAttr(line, oOrder);
		//order release may be null if this is at order and not at release level
		if (!YFCObject.isVoid(oOrderRelease)) {
			setOrderReleaseAttr(line, oOrderRelease);
		}
		setOrderLineAttr(oEnv, line, oOrder, oOrderLine);

		// Both lookups read the enterprise and item fields filled above, so they must run after
		// the attribute setters.
		setReqDetAttrFlag(oEnv, line, oShipment);
		setSuggDispCode(oEnv, line, oShipment);

		line.AvailableToReceiveQuantity = oOrs.getStatus_Quantity();

		return true;
	}

	/**
	 * EnterpriseCode is taken from the order's enterprise key.
	 */
	private void setOrderAttr(YFSLineToRecvStruct struct, YFS_Order_Header oOrder) {
		struct.EnterpriseCode = oOrder.getEnterprise_Key();
		struct.OrderNo = oOrder.getOrder_No();
		struct.OrderHeaderKey = oOrder.getOrder_Header_Key();
		struct.DocumentType = oOrder.getDocument_Type();
	}

	private void setOrderReleaseAttr(YFSLineToRecvStruct struct, YFS_Order_Release oOrderRelease) {
		struct.ReleaseNo = oOrderRelease.getRelease_No();
		struct.OrderReleaseKey = oOrderRelease.getOrder_Release_Key();
	}

	/**
	 * Copies line identifiers and item data and uses the ordered quantity as the expected
	 * quantity. A line derived from another line is flagged as a component when that parent is an
	 * LK kit with kit lines. It can then feed setComponentRcvdQty before removeComponentLines
	 * drops it.
	 */
	private void setOrderLineAttr(YFSContext oEnv, YFSLineToRecvStruct struct, YFS_Order_Header oOrder,
			YFS_Order_Line oOrderLine) {
		struct.PrimeLineNo = oOrderLine.getPrime_Line_No();
		struct.SubLineNo = oOrderLine.getSub_Line_No();
		struct.ItemID = oOrderLine.getItem_Id();
		struct.UnitOfMeasure = oOrderLine.getUom();
		struct.ProductClass = oOrderLine.getProduct_Class();
		struct.OrderLineKey = oOrderLine.getOrder_Line_Key();
		struct.KitCode = oOrderLine.getKit_Code();
		struct.RequestedSerialNo = oOrderLine.getSerial_No();
		struct.Segment=oOrderLine.getSegment();
		struct.SegmentType=oOrderLine.getSegment_Type();
		struct.LineType = oOrderLine.getLine_Type();
		struct.ExpectedQuantity = oOrderLine.getOrdered_Qty();
		YFS_Order_Line oParentOrderLine = null;
		if (!YFCObject.isVoid(oOrderLine.getOrig_Order_Line_Key())) {
			oParentOrderLine = oOrder.getOrderLine(oEnv, oOrderLine.getOrig_Order_Line_Key(), 0, 0);
		}

		//if the parent is a Kit Container, this line is a component
		if (!YFCObject.isVoid(oParentOrderLine) && oParentOrderLine.getKitLineList().size() > 0
				&& YFCObject.equals(oParentOrderLine.getKit_Code(), "LK")) {
			struct.setComponentFlag(true);

		}

	}

	/**
	 * Fills SuggestedDispositionCode only when disposition lookups are enabled and the line has
	 * none yet. The receiving preference for the item in the receipt's key data context goes, with
	 * the receipt, to the setDispositionCodeOnGetLinesToReceive extension, and the code it returns
	 * is stored. The finally block ends the timer on every exit, including the early return.
	 */
	private void setSuggDispCode(YFSContext oEnv, YFSLineToRecvStruct struct, YFS_Shipment oShipment) {
		try{
          _cat.beginTimer("setSuggDispCode");
		if(!bSetDispositionCode)
			return;
		if(YFCCommon.isVoid(struct.SuggestedDispositionCode))	{	
		Map oInMap = _oTempReceipt.getReceiptKeyDataMap();

		YFS_Receiving_Preference oRcvngPref = YFSSuperReceiptManager.getReceivingPreference(oEnv, oInMap,
		        struct.ItemID, struct.UnitOfMeasure, struct.ProductClass);
			YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
			OMPReceiptReceivingPreferenceStruct inputStruct = new	OMPReceiptReceivingPreferenceStruct();
			inputStruct.setReceiptHeader(_oTempReceipt);
			inputStruct.setReceivingPreference(oRcvngPref);

			epr.invokeExtensions(oEnv, "com.pelmevel.omp.ep.setDispositionCodeOnGetLinesToReceive", inputStruct);

			struct.SuggestedDispositionCode = inputStruct.getDispositionCode();

		}
		}finally {
		_cat.endTimer("setSuggDispCode");
		}

	}

	/**
	 * Looks up the item by the line's enterprise, item, product class and UOM.
	 * RequiresDetailAttributes becomes Y when tag or serial capture is required at the shipment's
	 * receiving node and N otherwise. When the item is not found the flag is left unchanged.
	 */
	private void setReqDetAttrFlag(YFSContext oEnv, YFSLineToRecvStruct struct, YFS_Shipment oShipment) {
		YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
		YFS_Item oItem = oItemMgr.getItemDetails(oEnv, struct.EnterpriseCode, struct.ItemID, 
		        struct.ProductClass, struct.UnitOfMeasure);

		if (oItem != null) {
			if( _cat.isDebugEnabled()){
				_cat.debug("Item found " + oItem.getItem_Id() + oItem.getItem_Key());
			}

			//set the requires detail attr flag when tag or serial capture is required
			if (oItem.isTagCaptureRequired(1, oShipment.getReceiving_Node(), "")
			        || oItem.isSerialCaptureRequired(
				    YFSSuperReceiptManager.getOperationForSerialCapture(oEnv,oShipment.getDocument_Type()), 
				    oShipment.getReceiving_Node(), "", oShipment.isTransfer()))
			{
				struct.RequiresDetailAttributes = "Y";
			} else {
				struct.RequiresDetailAttributes = "N";
			}
		}
	}

	/**
	 * Sums Quantity over receipt lines that match the query element's attributes plus the default
	 * where conditions; no rows give 0.
	 */
	private double getQtyFromRecptLine(YFSContext oEnv, YFCElement queryElem) {
		double dTotRecvdQty = 0;
		PLTQueryBuilder whereClause = YFS_Receipt_LineDBHome.getInstance().getWhereClausePS(queryElem);
		whereClause.appendWhereByDefault();
		List oReceiptLineList = YFS_Receipt_LineDBHome.getInstance().listWithWhere(oEnv, whereClause, Integer.MAX_VALUE);

		Iterator oIter = oReceiptLineList.iterator();
		while (oIter.hasNext()) {
			YFS_Receipt_Line oReceiptLine = (YFS_Receipt_Line) oIter.next();
			dTotRecvdQty += oReceiptLine.getQuantity();
		}

		return dTotRecvdQty;
	}

	/**
	 * Builds lines from the shipment's own lines in two passes. Non-kit lines come first, and each
	 * is indexed by its shipment line number, which components share with their LK parent. LK
	 * parents are handled afterwards, so their components already carry received quantities.
	 * BUNDLE lines are skipped, and components are removed from the top-level list at the end.
	 */
	private void setLinesFromShipment(YFSContext oEnv, YFSGetLinesToRecvStruct outStruct, YFS_Shipment oShipment) {

		if( _cat.isDebugEnabled()){
			_cat.debug("Getting Lines From Shipment " + oShipment.getShipment_Key());
		}

		List oShipmentLineList = oShipment.getShipmentLineList();
		List oKitParentList = new ArrayList();
		Map oComponentLineMap = new HashMap();

		outStruct.linesToRecv = new ArrayList();

		// Both maps are read once for the whole shipment. The order-line map is also updated below
		// as quantities are allotted, so a later shipment line for the same order line sees less
		// room.
		Map receivedQuantities = getReceivedQuantitiesForAllShipmentLines(oEnv, oShipment);
		Map receivedQuantitiesInOrder = getReceivedQuantitiesForOrderLine(oEnv, oShipment);
		Iterator oIter = oShipmentLineList.iterator();
		while (oIter.hasNext()) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();
			if( _cat.isDebugEnabled()){
				_cat.debug("Got ShipmentLine " + oShipmentLine.getShipment_Line_No());
			}

			//line that is a parent needs to be called later on
			if (YFCObject.equals(oShipmentLine.getKit_Code(), "LK")) 
			{
				oKitParentList.add(oShipmentLine);
			} else if (YFCObject.equals(oShipmentLine.getKit_Code(), "BUNDLE")) {			
		         continue;
			} else {
				YFCElement queryElem = YFCDocument.createDocument("Query").getDocumentElement();
				queryElem.setAttribute("ShipmentLineKey", oShipmentLine.getShipment_Line_Key());
				double dTotRecvdQty = 0;
				Double temp = (Double)receivedQuantities.get(oShipmentLine.getShipment_Line_Key());
				if( temp != null) dTotRecvdQty = temp.doubleValue();		    
				double dRecvblQty = 0;
				// Example: actual quantity 10 with 4 received leaves 6 on the shipment line.
				double dRecvblQtyFromShipment = oShipmentLine.getShipmentLineActualQuantity() - dTotRecvdQty;
				_cat.verbose("receivable qty from Shipment Line : " + dRecvblQtyFromShipment);
				// If the lines are entered and the order is on the system, the receivable
				// quantity is also limited by what is still receivable on the order line
				if ((YFCObject.equals("Y", oShipment.getLines_Entered())) &&
						(oShipmentLine.isOrderAvailableOnSystem())) {
					// Order-side room is the ordered quantity minus the receipts recorded on that
					// order line for this item, and the smaller side wins. Example: ordered 8 with
					// 5 received gives 3, so min(3, 6) = 3. The map then records 8, which leaves 0
					// for a second shipment line on the same order line and item.
					double dTotRecvdQtyInOrder=0;
					// The key is the order line key followed by the item ID, the same form
					// getReceivedQuantitiesForOrderLine uses.
					String  receivedQuantitiesInOrderKey = oShipmentLine.getOrder_Line_Key().concat(oShipmentLine.getItem_Id());
					Double tempOrdQty = (Double)receivedQuantitiesInOrder.get(receivedQuantitiesInOrderKey);
					if( tempOrdQty != null) dTotRecvdQtyInOrder = tempOrdQty.doubleValue();		    
					YFS_Order_Line oOrderLine = oShipmentLine.getOrderLine();
					// Without a loaded order line, the receivable quantity stays 0.
					if(oOrderLine != null) {
						double dRecvblQtyFromOrder = oOrderLine.getOrdered_Qty() - dTotRecvdQtyInOrder;
						_cat.verbose("receivable qty from Order Line : " + dRecvblQtyFromOrder);
						//receivable quantity is the minimum of the two 
						dRecvblQty = (dRecvblQtyFromOrder < dRecvblQtyFromShipment) ? dRecvblQtyFromOrder : dRecvblQtyFromShipment;
						dTotRecvdQtyInOrder += dRecvblQty;
						receivedQuantitiesInOrder.put(receivedQuantitiesInOrderKey,new Double(dTotRecvdQtyInOrder));
					}
				} else {
					dRecvblQty = dRecvblQtyFromShipment;
				}
				YFSLineToRecvStruct lineToRecvStruct = new YFSLineToRecvStruct();
				if( _cat.isEnabledFor(YFCLogLevel.VERBOSE) ){
					_cat.verbose("total qty is : " + oShipmentLine.getShipmentLineActualQuantity());
					_cat.verbose("received qty is : " + dTotRecvdQty);
					_cat.verbose("receivable qty is : " + dRecvblQty);
				}
				lineToRecvStruct.ExpectedQuantity = oShipmentLine.getShipmentLineActualQuantity();
				lineToRecvStruct.TotalQuantity = oShipmentLine.getShipmentLineActualQuantity();
				lineToRecvStruct.ReceivedQuantity = dTotRecvdQty;
				// Received quantity is what receipts recorded against this shipment line, and the
				// available quantity never goes below 0.
				lineToRecvStruct.AvailableToReceiveQuantity = dRecvblQty > 0.0 ? dRecvblQty : 0.0;

				setLineStruct(oEnv, lineToRecvStruct, oShipmentLine);
				outStruct.linesToRecv.add(lineToRecvStruct);
				//populate the component map here for setting against the parent later
				List oTempList = null;
				String sShipmentLineNo = Long.toString(oShipmentLine.getShipment_Line_No());
				if (oComponentLineMap.containsKey(sShipmentLineNo)) {
					oTempList = (List) oComponentLineMap.get(sShipmentLineNo);
				} else {
					oTempList = new ArrayList();
					oComponentLineMap.put(sShipmentLineNo, oTempList);
				}
				oTempList.add(lineToRecvStruct);
			}
		}

		//iterate thru the parent list and set the components based on the shipment lines against the components
		for (int i = 0; i < oKitParentList.size(); i++) {
			// A parent shipment line yields one struct whose expected and total quantities are its
			// actual quantity.
			YFS_Shipment_Line oParentShipmentLine = (YFS_Shipment_Line) oKitParentList.get(i);
			YFCElement queryElem = YFCDocument.createDocument("Query").getDocumentElement();
			queryElem.setAttribute("ShipmentLineKey", oParentShipmentLine.getShipment_Line_Key());
			// The parent's own receipts are summed from receipt lines on its shipment line key.
			double dTotRecvdQty = getQtyFromRecptLine(oEnv, queryElem);
			YFSLineToRecvStruct lineToRecvStruct = new YFSLineToRecvStruct();
			lineToRecvStruct.ExpectedQuantity = oParentShipmentLine.getShipmentLineActualQuantity();
			lineToRecvStruct.TotalQuantity = oParentShipmentLine.getShipmentLineActualQuantity();
			lineToRecvStruct.ReceivedQuantity = dTotRecvdQty;

			List oComponentLineList =
			    (List) oComponentLineMap.get(Long.toString(oParentShipmentLine.getShipment_Line_No()));
			double dMaxQtyRcvdAsComponents = 0.0; //no of parents that can be consumed from current components
			double dMaxQtyRcvdAsCompInOrder = 0.0; //no of parents that have been consumed from current components
			if(!YFCObject.isVoid(oComponentLineList) && oComponentLineList.size() > 0)
			{
			    for(int j=0; j<oComponentLineList.size(); j++)
			    {
					// Each component is linked to the parent and raised by the kit quantity times
					// the parent's own receipts. Its receipts before that raise give how many
					// parents were received as components, and the largest such ratio is kept.
					YFSLineToRecvStruct compLineToRecvStruct = (YFSLineToRecvStruct)oComponentLineList.get(j);
					YFS_Shipment_Line oShipmentLine = oShipment.getShipmentLine(compLineToRecvStruct.ShipmentLineKey);
					double dCompReceivedQty = compLineToRecvStruct.ReceivedQuantity;
					compLineToRecvStruct.setParentReceivableLine(lineToRecvStruct);
					compLineToRecvStruct.ReceivedQuantity += oShipmentLine.getKit_Qty()*lineToRecvStruct.ReceivedQuantity; 
					double dKitQty = oShipmentLine.getKit_Qty();
					double dParentQtyRcvdAsComp = 0.0;
					if(dKitQty > 0.0 && dCompReceivedQty > 0.0)
						dParentQtyRcvdAsComp = dCompReceivedQty / dKitQty;
					if(dParentQtyRcvdAsComp > dMaxQtyRcvdAsComponents)
						dMaxQtyRcvdAsComponents = dParentQtyRcvdAsComp;
					if (oShipmentLine.isOrderAvailableOnSystem()){
						String  receivedQuantitiesInOrderKey = oShipmentLine.getOrder_Line_Key().concat(oShipmentLine.getItem_Id());
						Double tmpDoubleQty = (Double)receivedQuantitiesInOrder.get(receivedQuantitiesInOrderKey);
						double dRecvdQtyAsCompInOrder = tmpDoubleQty.doubleValue();
						double dParentQtyRcvdAsCompInOrder = 0.0;
						if(dKitQty > 0.0 && dRecvdQtyAsCompInOrder > 0.0){
							dParentQtyRcvdAsCompInOrder = dRecvdQtyAsCompInOrder/dKitQty;
						}
						if(dParentQtyRcvdAsCompInOrder > dMaxQtyRcvdAsCompInOrder) {
							dMaxQtyRcvdAsCompInOrder = dParentQtyRcvdAsCompInOrder;
						}
					}		
			    }
			}
			
			_cat.verbose("Parent Received As Components : " + dMaxQtyRcvdAsComponents);
			// Example: component receipts 6 at kit qty 4 give 1.5, rounded up to 2 parents. With 1
			// received on the parent line itself, the parent counts 3 received, and with a total
			// of 5 it has 2 left.
			dMaxQtyRcvdAsComponents = Math.ceil(dMaxQtyRcvdAsComponents); //consider only full no of parents
			_cat.verbose("Parent Received As Components (after rounding up): " + dMaxQtyRcvdAsComponents);
			lineToRecvStruct.ReceivedQuantity += dMaxQtyRcvdAsComponents; // consume the parent items received as components
			double dReceivableQty = lineToRecvStruct.TotalQuantity - lineToRecvStruct.ReceivedQuantity; 
			
			double dTotRecvdQtyInOrder = 0.0;
			YFS_Order_Line oParentOrderLine = null;
			if (oParentShipmentLine.isOrderAvailableOnSystem()){
				String  receivedQuantitiesInOrderKey = oParentShipmentLine.getOrder_Line_Key().concat(oParentShipmentLine.getItem_Id());
				Double tmpDoubleQty = (Double)receivedQuantitiesInOrder.get(receivedQuantitiesInOrderKey);
				if(!YFCObject.isVoid(tmpDoubleQty)) {
					dTotRecvdQtyInOrder = tmpDoubleQty.doubleValue();
				}
				dMaxQtyRcvdAsCompInOrder = Math.ceil(dMaxQtyRcvdAsCompInOrder);
				dTotRecvdQtyInOrder+=dMaxQtyRcvdAsCompInOrder;
				oParentOrderLine = oParentShipmentLine.getOrderLine();
				if(oParentOrderLine != null){
					 double dRecvblQtyFromOrder = oParentOrderLine.getOrdered_Qty() - dTotRecvdQtyInOrder;
				     _cat.verbose("receivable kit qty from Order Line : " + dRecvblQtyFromOrder);
				}
			  
			}				
			lineToRecvStruct.AvailableToReceiveQuantity = dReceivableQty > 0.0 ? dReceivableQty : 0.0;
			setLineStruct(oEnv, lineToRecvStruct, oParentShipmentLine);			
			
			// set component receivable quantities
			if(!YFCObject.isVoid(oComponentLineList) && oComponentLineList.size() > 0)
			{
			    for(int j=0; j<oComponentLineList.size(); j++)
			    {			    	
				    YFSLineToRecvStruct compLineToRecvStruct = (YFSLineToRecvStruct)oComponentLineList.get(j);
				    YFS_Shipment_Line oShipmentLine = oShipment.getShipmentLine(compLineToRecvStruct.ShipmentLineKey);
				    // Components are sized against the larger of the parent's total and received
				    // quantities. Example: kit qty 4, parent total 5, and component received 10 (6
				    // plus 4 times 1) give 4 x 5 - 10 = 10 available, clamped at 0 when negative.
				    double  dTotalQty=lineToRecvStruct.TotalQuantity;
				    if (dTotalQty<lineToRecvStruct.ReceivedQuantity){
				    	dTotalQty=lineToRecvStruct.ReceivedQuantity;
				    }
				    double dCompReceivableQty = oShipmentLine.getKit_Qty()*dTotalQty - compLineToRecvStruct.ReceivedQuantity;
				    compLineToRecvStruct.AvailableToReceiveQuantity = dCompReceivableQty > 0 ? dCompReceivableQty : 0.0;				    
			    }
			}
			
			// Components hang off the parent here and are then dropped from the top-level list by
			// removeComponentLines.
			lineToRecvStruct.KitLines = oComponentLineList;

			outStruct.linesToRecv.add(lineToRecvStruct);
		}

		removeComponentLines(outStruct);

	}

	/**
	 * Sums receipt quantities per shipment line key across every receipt of the shipment, leaving
	 * out keys equal to a single space. Rows arrive ordered by shipment line key, so a running
	 * total is flushed whenever the key changes and once more after the loop. Example: rows A 2, A
	 * 3, B 1 give A = 5.0 and B = 1.0.
	 */
	private Map getReceivedQuantitiesForAllShipmentLines(YFSContext oEnv,YFS_Shipment oShipment) {

		PLTQueryBuilder whereClause= new PLTQueryBuilder();
		whereClause.appendString("SHIPMENT_LINE_KEY", "<>", " ");
		whereClause.appendAND().append(" RECEIPT_HEADER_KEY IN (SELECT RECEIPT_HEADER_KEY FROM YFS_RECEIPT_HEADER WHERE SHIPMENT_KEY = '");
		whereClause.append(oShipment.getShipment_Key()).append("')").appendOrderBy(" ORDER BY SHIPMENT_LINE_KEY");
		List oReceiptLineList = YFS_Receipt_LineDBHome.getInstance().listWithWhere(oEnv, whereClause, Integer.MAX_VALUE);
		Map receivedQuantities = new HashMap();
		String currentShipmentLineKey = null;
		String tempShipmentLineKey = null;
		double currentReceivedQty = 0.0;
		Iterator oIter = oReceiptLineList.iterator();
		while (oIter.hasNext()) {
		    YFS_Receipt_Line oReceiptLine = (YFS_Receipt_Line) oIter.next();
		    tempShipmentLineKey = oReceiptLine.getShipment_Line_Key();
		    if( YFCUtils.equals(currentShipmentLineKey,tempShipmentLineKey) )
		    	currentReceivedQty += oReceiptLine.getQuantity();
		    else {
		    	if( currentShipmentLineKey != null )
		    		receivedQuantities.put(currentShipmentLineKey, new Double(currentReceivedQty));
		    	currentShipmentLineKey = tempShipmentLineKey;
		    	currentReceivedQty = oReceiptLine.getQuantity();
		    }
		 }
		 if( currentShipmentLineKey != null )
		    	receivedQuantities.put(currentShipmentLineKey, new Double(currentReceivedQty));
		
		return receivedQuantities;
		
	 }

	/**
	 * Removing at i and stepping i back keeps the loop on the element that shifted into position
	 * i. Example: [P, C1, C2, Q] with C1 and C2 as components leaves [P, Q].
	 */
	private void removeComponentLines(YFSGetLinesToRecvStruct outStruct) {
		//components cannot be left in outstruct.linesToReceive table
		if (!YFCObject.isVoid(outStruct.linesToRecv) && outStruct.linesToRecv.size() != 0) {
			for (int i = 0; i < outStruct.linesToRecv.size(); i++) {
				YFSLineToRecvStruct oLineStruct = (YFSLineToRecvStruct) outStruct.linesToRecv.get(i);
				if (oLineStruct.isKitComponent()) {
					outStruct.linesToRecv.remove(i);
					i--;
				}
			}
		}
	}

	/**
	 * Fills a line from a shipment line and its shipment, turning a null requested tag into a
	 * single space. A line with a shipment sub line number above 0 is flagged as a kit component.
	 * The detail-attribute and disposition lookups run last because they read the item fields set
	 * above.
	 */
	private void setLineStruct(YFSContext oEnv, YFSLineToRecvStruct line, YFS_Shipment_Line oShipmentLine) {

		//read off all the corresponding attributes
		YFS_Shipment oShipment = oShipmentLine.getShipment();

		line.OrderNo = oShipmentLine.getOrder_No();
		line.EnterpriseCode = oShipment.getEnterprise_Code();
		line.ReleaseNo = oShipmentLine.getRelease_No();
		line.PrimeLineNo = oShipmentLine.getPrime_Line_No();
		line.SubLineNo = oShipmentLine.getSub_Line_No();
		line.OrderHeaderKey = oShipmentLine.getOrder_Header_Key();
		line.OrderReleaseKey = oShipmentLine.getOrder_Release_Key();
		line.OrderLineKey = oShipmentLine.getOrder_Line_Key();
		line.ShipmentLineNo = oShipmentLine.getShipment_Line_No();
		line.ShipmentLineKey = oShipmentLine.getShipment_Line_Key();

		String requested_Tag_No = oShipmentLine.getRequested_Tag_No();
		line.RequestedTagNo = requested_Tag_No == null ? " " : requested_Tag_No;

		line.ItemID = oShipmentLine.getItem_Id();
		line.UnitOfMeasure = oShipmentLine.getUom();
		line.ProductClass = oShipmentLine.getProduct_Class();
		line.ShipmentSubLineNo = oShipmentLine.getShipment_Sub_Line_No();
		line.RequestedSerialNo = oShipmentLine.getRequested_Serial_No();
		line.Segment=oShipmentLine.getSegment();
		line.SegmentType=oShipmentLine.getSegment_Type();

		if (oShipmentLine.getShipment_Sub_Line_No() > 0) {
			line.setComponentFlag(true);
		}

		line.KitCode = oShipmentLine.getKit_Code();

		line.KitQty = oShipmentLine.getKit_Qty();

		setReqDetAttrFlag(oEnv, line, oShipment);
		setSuggDispCode(oEnv, line, oShipment);

	}
	/**
	 * A shipment without entered lines takes its lines from the order only when it covers a single
	 * order that is on the system; both flags must be exactly Y.
	 */
	private boolean validateShipment(YFSContext oEnv, YFS_Shipment oShipment) {
		if (!YFCObject.equals("Y",oShipment.getIs_Single_Order())) {
			return false;
		}

		if (!YFCObject.equals("Y",oShipment.getOrder_Available_On_System())) {
			return false;
		}	
		return true;
	}
	
	/**
	 * Adds order lines from the orders named by passed receipt lines that have no shipment line
	 * key. Each order number is processed once, loaded with the receipt's enterprise code and
	 * document type, and an order line key alone is first resolved to its order number.
	 * setLinesFromOrder replaces outStruct.linesToRecv, so the shipment lines are copied first and
	 * each order's lines are copied right after. The list is then rebuilt as the shipment lines
	 * plus the order lines that match none of them.
	 */
	private void setLinesFromOrderBeingReceived(YFSContext oEnv,YFSGetLinesToRecvStruct outStruct,
												YFS_Receipt_Header oReceipt, YFCElement rcptLinesElem) {

		YFS_Shipment oShipment = oReceipt.getShipment();

		String sEnterpriseCode = oReceipt.getEnterprise_Code();

		String sDocumentType = oReceipt.getDocument_Type();
		
		List linesToRecvFromShipment = new ArrayList();
		List linesToRecvFromOrder = new ArrayList();
		
		Set oRcptLineOrdersSet = new HashSet();

		YFS_Order_Header oOrderHeader;

		linesToRecvFromShipment.addAll(outStruct.linesToRecv);
		if(!YFCObject.isVoid(rcptLinesElem))
		{		
			Iterator i = rcptLinesElem.getChildren();
			while(i.hasNext()) {
				YFCElement rcptLineElem = (YFCElement)i.next();
				// Each receipt line element is read into a new receipt line instance bound to this
				// receipt, only to obtain its order number and keys.
				YFS_Receipt_Line oReceiptLine = YFS_Receipt_Line.newInstance(oEnv);
				oReceiptLine.readXML(rcptLineElem);
				oReceiptLine.setReceipt(oReceipt);
				oReceiptLine.setReceipt_Header_Key(oReceipt.getReceipt_Header_Key());
			    oReceiptLine.setOriginal_Quantity(oReceiptLine.getQuantity());
				String sOrderNo = oReceiptLine.getOrder_No();
				String sOrderLineKey = oReceiptLine.getOrder_Line_Key();
				String sShipmentLineKey = oReceiptLine.getShipment_Line_Key();
				// Receipt lines already tied to a shipment line are covered by the shipment lines.
				if(!YFCObject.isVoid(sShipmentLineKey)) continue;
				
				if(YFCObject.isVoid(sOrderNo) && !YFCObject.isVoid(sOrderLineKey)) {
					YFS_Order_Line oTempOrderLine;
					
					oTempOrderLine = YFS_Order_LineDBHome.getInstance().selectWithPK(oEnv, sOrderLineKey);
					if (!YFCObject.isVoid(oTempOrderLine)) {
						YFS_Order_Header iTempOrder = oTempOrderLine.getOrder();
						sOrderNo = iTempOrder.getOrder_No();
					}
				}
				
				//Get Order only if we have not worked on it so far
				if(!YFCObject.isVoid(sOrderNo) && !oRcptLineOrdersSet.contains(sOrderNo)) {
					oRcptLineOrdersSet.add(sOrderNo);

	
					_cat.debug("Getting Lines From Order being received " + sOrderNo);

					oOrderHeader = OMPFactory.getInstance().getOrderHeader(oEnv, "", sEnterpriseCode, 
					        sOrderNo, sDocumentType, "NONE");
					if(oOrderHeader != null) {
						if ( _cat.isDebugEnabled() ) _cat.debug("OrderHeaderKey : " + oOrderHeader.getOrder_Header_Key());
						// Temporarily setting outstruct, as the lines we need to process will be picked up from
						// outstruct
						setLinesFromOrder(oEnv, outStruct, oShipment, oOrderHeader,null);
						linesToRecvFromOrder.addAll(outStruct.linesToRecv);
					}
				}
			}
			
			// Rebuild the list from the shipment lines and the order lines not already present
			outStruct.linesToRecv = new ArrayList();
			outStruct.linesToRecv.addAll(linesToRecvFromShipment);
			
			Iterator oIter1 = linesToRecvFromOrder.iterator();
			while(oIter1.hasNext()) {
				boolean bFoundInShipmentLine = false;
				YFSLineToRecvStruct oOrderLineStruct = (YFSLineToRecvStruct)oIter1.next();
				Iterator oIter2 = linesToRecvFromShipment.iterator();
				while(oIter2.hasNext()) {
					YFSLineToRecvStruct oShipmentLineStruct = (YFSLineToRecvStruct)oIter2.next();
					// An order line counts as present when its enterprise, order line key and
					// release key compare equal to a shipment line's, each field compared only
					// when the order-side value is present.
					LineToRecvComparator LineToRecvComp = new LineToRecvComparator();
					if(LineToRecvComp.compareLineToRecv(oOrderLineStruct, oShipmentLineStruct) == 0) {
						bFoundInShipmentLine = true;
						break;
					}
				}
				if(!bFoundInShipmentLine) {
					outStruct.linesToRecv.add(oOrderLineStruct);
				}
			}
		} 
	}
	
	private class 	LineToRecvComparator implements Comparator {		
		public int compare(Object o1, Object o2) {
			YFSLineToRecvStruct elem1 = (YFSLineToRecvStruct) o1;
			YFSLineToRecvStruct elem2 = (YFSLineToRecvStruct) o2;

			return compareLineToRecv(elem1, elem2);
		}
		
		/**
		 * Compares enterprise code, then order line key, then release key, moving on only while
		 * equal. A field that is void on elem1 is skipped, and if either struct is void the result
		 * is 0.
		 */
		public int compareLineToRecv(YFSLineToRecvStruct elem1, YFSLineToRecvStruct elem2) {
			int result = 0;

			if(!YFCObject.isVoid(elem1) && !YFCObject.isVoid(elem2) ) {
				if (result == 0 && ! YFCObject.isVoid(elem1.EnterpriseCode)) {
					result = elem1.EnterpriseCode.compareTo(elem2.EnterpriseCode);
				}
				if (result == 0 && ! YFCObject.isVoid(elem1.OrderLineKey)) {
					result = elem1.OrderLineKey.compareTo(elem2.OrderLineKey);
				}
				if (result == 0 && ! YFCObject.isVoid(elem1.OrderReleaseKey)) {
					result = elem1.OrderReleaseKey.compareTo(elem2.OrderReleaseKey);
				}
			}
			return result;
		}
	}

	/**
	 * Appends one line per distinct enterprise, item, product class, UOM, order, prime line,
	 * disposition code and order keys. The rows counted are receipt lines of the shipment's
	 * receipts that have a blank shipment line key and a non-blank item. Received and total
	 * quantities both take the group's summed quantity while expected and available are 0, so
	 * these lines report what came in and leave nothing to receive.
	 */
	private void setLinesFromReceiptLine(YFSContext oEnv,
								     YFSGetLinesToRecvStruct outStruct,
								     YFS_Receipt_Header oReceipt) {

		//sum of the quantities received on receipt lines of the shipment that have no shipment line
		PLTQueryBuilder qry = new PLTQueryBuilder(false);
		qry.append("SELECT ENTERPRISE_KEY, ITEM_ID, PRODUCT_CLASS, UOM, SUM(QUANTITY),ORDER_NO,PRIME_LINE_NO, DISPOSITION_CODE, ORDER_HEADER_KEY, ORDER_LINE_KEY, ORDER_RELEASE_KEY, SHIPMENT_LINE_KEY FROM YFS_RECEIPT_LINE ");
		qry.append("WHERE SHIPMENT_LINE_KEY =' ' AND YFS_RECEIPT_LINE.RECEIPT_HEADER_KEY IN ");
		qry.append("(SELECT YFS_RECEIPT_HEADER.RECEIPT_HEADER_KEY FROM YFS_RECEIPT_HEADER WHERE YFS_RECEIPT_HEADER.SHIPMENT_KEY='");
		qry.append(oReceipt.getShipment_Key()).append("' ) AND LTRIM(ITEM_ID) > ' ' ");
		qry.appendGroupBy("ENTERPRISE_KEY, ITEM_ID, PRODUCT_CLASS, UOM, ORDER_NO, PRIME_LINE_NO, DISPOSITION_CODE, ORDER_HEADER_KEY, ORDER_LINE_KEY, ORDER_RELEASE_KEY, SHIPMENT_LINE_KEY ");

			Statement Stmnt=null;
			ResultSet oRS=null;
			try{
				Stmnt=YSCExecuteSqlUtil.getConnectionForEntity(oEnv,YFS_Receipt_LineDBHome.getInstance()).createStatement();
				oRS=Stmnt.executeQuery(qry.getReadableWhereClause(true));
				_cat.sqldebug("Executing sql [" + qry.getReadableWhereClause() + "]");

				List linesReceived=new ArrayList();
					         		
				// Columns are read by position in the SELECT list: 1 enterprise, 2 item, 3 product
				// class, 4 UOM, 5 sum, 6 order number, 7 prime line, 8 disposition code, and 9 to
				// 12 the header, line, release and shipment line keys. Blank values leave the
				// field unset, and others are trimmed.
				while (oRS.next()) {
					YFSLineToRecvStruct line=new YFSLineToRecvStruct();
					
					if( !YFCObject.isVoid(oRS.getString(1)))
						line.EnterpriseCode=oRS.getString(1).trim();
					
					if( !YFCObject.isVoid(oRS.getString(2)))
						line.ItemID=oRS.getString(2).trim();
					
					if(!YFCObject.isVoid(oRS.getString(4)))
						line.UnitOfMeasure=oRS.getString(4).trim();
					
					if(!YFCObject.isVoid(oRS.getString(3)))
						line.ProductClass=oRS.getString(3).trim();
					
					if(!YFCObject.isVoid(oRS.getString(6)))
						line.OrderNo=oRS.getString(6).trim();
					
					if(!YFCObject.isVoid(oRS.getString(8)))
						line.SuggestedDispositionCode=oRS.getString(8).trim();
					
					if(!YFCObject.isVoid(oRS.getString(9)))
						line.OrderHeaderKey=oRS.getString(9).trim();

					if(!YFCObject.isVoid(oRS.getString(10)))
						line.OrderLineKey=oRS.getString(10).trim();

					if(!YFCObject.isVoid(oRS.getString(11)))
						line.OrderReleaseKey=oRS.getString(11).trim();

					if(!YFCObject.isVoid(oRS.getString(12)))
						line.ShipmentLineKey=oRS.getString(12).trim();
					
					line.ShipmentLineNo=0;
					line.ShipmentSubLineNo=0;
					//Read the Prime Line no. from Receipt Line
					line.PrimeLineNo= new Long(oRS.getString(7));
					// The sum is parsed as a float and cast to long, so a sum of 2.5 is stored as
					// 2.
					line.ReceivedQuantity = (long) new Float(oRS.getString(5)).floatValue();
					line.TotalQuantity = (long) new Float(oRS.getString(5)).floatValue();
					line.AvailableToReceiveQuantity = 0;
					line.ExpectedQuantity = 0;
					linesReceived.add(line);
					
				}// while oRS
				// The list is created when absent, so a shipment that produced no other lines
				// still returns the received ones.
				if(YFCObject.isVoid(outStruct.linesToRecv)) outStruct.linesToRecv = new ArrayList();
				outStruct.linesToRecv.addAll(linesReceived);
			}catch(SQLException sqlex){
				YFCException.throwException(new YFCException(sqlex));
			} finally{
				// The result set and statement are closed whether or not the query failed, and SQL
				// errors in either place are rethrown as YFCException.
				try {
					if(oRS!=null)oRS.close();
					YFCEntityDBHome.closeStatement(Stmnt);
				} catch(SQLException sqe) {
					YFCException.throwException(new YFCException(sqe));
				} 
			}
	}

	/**
	 * Sums receipt quantities per order line across all receipt lines of the order lines on this
	 * shipment, not only this shipment's receipts. The map key is the order line key plus the item
	 * ID of the first receipt line seen for it. Rows ordered by order line key let a running total
	 * be flushed on each key change. It is skipped only when Order_Available_On_System is N.
	 * Example: L1 with item X and rows 2 and 3 gives L1X = 5.0.
	 */
	private Map getReceivedQuantitiesForOrderLine(YFSContext oEnv,YFS_Shipment oShipment) {

		Map receivedQuantities = new HashMap();
		if( !(YFCObject.equals("N", oShipment.getOrder_Available_On_System())) ) {
			PLTQueryBuilder whereClause= new PLTQueryBuilder(false);
			whereClause.append("WHERE ORDER_LINE_KEY IN (SELECT ORDER_LINE_KEY FROM YFS_SHIPMENT_LINE where SHIPMENT_KEY='");
			whereClause.append(oShipment.getShipment_Key()).append("')").appendOrderBy(" ORDER BY ORDER_LINE_KEY");
			List oReceiptLineList = YFS_Receipt_LineDBHome.getInstance().listWithWhere(oEnv, whereClause, Integer.MAX_VALUE);
			String sItemId="";
			String currentOrderLineKey = null;
			String currentOrderLineInsertKey = null;
			String tempOrderLineKey = null;
			double currentReceivedQty = 0.0;
			Iterator oIter = oReceiptLineList.iterator();
			while (oIter.hasNext()) {
			    YFS_Receipt_Line oReceiptLine = (YFS_Receipt_Line) oIter.next();
			    tempOrderLineKey = oReceiptLine.getOrder_Line_Key();
			    if (YFCUtils.equals(currentOrderLineKey,tempOrderLineKey))
			    	currentReceivedQty += oReceiptLine.getQuantity();
			    else {
			    	if( currentOrderLineKey != null ) {
			    		currentOrderLineInsertKey = currentOrderLineKey.concat(sItemId);
			    	    receivedQuantities.put(currentOrderLineInsertKey, new Double(currentReceivedQty));
			    	}
			    	currentOrderLineKey = tempOrderLineKey;
			    	//item id of the order line whose quantities are being summed
			    	sItemId=oReceiptLine.getItem_Id();
			    	currentReceivedQty = oReceiptLine.getQuantity();
			    }
			 }
			 if( currentOrderLineKey != null ) {
			    	currentOrderLineInsertKey = currentOrderLineKey.concat(sItemId);
			    	receivedQuantities.put(currentOrderLineInsertKey, new Double(currentReceivedQty));
			 }
		}
		return receivedQuantities;
	 }
	
}
