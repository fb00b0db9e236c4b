/*
 * Moves quantities of one order from their current statuses to a requested drop status, driven by
 * an XML input element, and returns a copy of that element. changeOrderStatus loads the order
 * header into instance fields, checks the transaction, hold types and work orders, then builds
 * message lines. These lines cover either every status record of the order (or of one release) or
 * each requested OrderLine. YFSChangeStatus applies the lines; then grouped status audits may be
 * written, the header is stamped and saved, and an event may be raised. The fields hold per-call
 * state, so readOrder must run before processOrder and handleChanges. The class is also its own
 * Comparator, which orders status records for auditing.
 */
package com.pelmevel.omp.business.order.status;

import com.pelmevel.omp.business.order.YFSQtyUomConversion;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.audit.YFSOrderAudit;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.order.trandep.YFSOrderTransactionDependencyEvaluator;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.dbi.YFS_Transaction_Drop_Status;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFSInventoryUpdate;
import com.pelmevel.shared.omp.YFSOrderAuditStruct;
import com.pelmevel.shared.omp.wf.YFSOrderMessageData;
import com.pelmevel.shared.omp.wf.YFSOrderMessageLine;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.ycp.wf.server.YFSDataKeyStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.japi.util.YFSInitializer;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves as a Comparator for YFS_Order_Release_Status records, ordering them by order line key and
 * then by release key, so logAudit can gather the records of one line/release pair into a run.
 */
public class YFSChangeOrderStatus implements YFSAPILiterals, YFSErrors, YFSConsts, YFSTransactionEvents, Comparator
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSChangeOrderStatus.class);

	/**
	 * Input element for the current call. getOrderRelease and getOrderLine write OrderHeaderKey
	 * into it and remove void key attributes. Because the output and the event both deep-copy it,
	 * those edits show up in what callers receive.
	 */
	YFCElement				_root					= null;

	String					_sTransactionId			= null;

	/**
	 * Filled only when InternalApp is not set and a transaction record exists for _sTransactionId.
	 * The per-line dependency check reads it.
	 */
	String					_sTransactionKey		= null;
	
	/**
	 * Set to true by the root ChangeForAllAvailableQty="Y" flag or by a missing OrderLines
	 * element. No shown code sets it back to false, so a reused instance keeps true.
	 */
	boolean					_bChangeForAllAvailableQty = false;

	/**
	 * Default drop status for whole-order moves, and the fallback for lines that give no
	 * BaseDropStatus of their own.
	 */
	String					_sBaseDropStatus		= null;

	/**
	 * Starts true. Cleared by IgnoreTransactionDependencies, by InternalApp, or by a transaction
	 * record whose Supports_Dependency is not "Y". Once cleared, nothing here sets it back.
	 */
	boolean					_bEvaluateTransactionDependencies = true;

	/**
	 * Operation level read from the transaction record. "HEADER" forces whole-order processing and
	 * the pickability check. "LINE" allows a zero line quantity and moves all of a line's
	 * quantity. It stays null for internal calls or when no transaction record is found.
	 */
	String					_sTransactionOperationLevel = null;

	/**
	 * Event id checked and raised by raiseEvent. setEventToRaise can replace it.
	 */
	String					_sEventToRaise			= "ON_STATUS_CHANGE";

	//For template controlled
	String					_APIName 				= "changeOrderStatus";
	/**
	 * When true, getOutputXML looks up the API template under _APIName, fails if none exists, and
	 * may attach an OrderAudit element.
	 */
	boolean                 _requiresTemplate       = true;
	
	/**
	 * Loaded by readOrder. Any value set through setOrderHeader is replaced when changeOrderStatus
	 * runs, because readOrder always reassigns it.
	 */
	YFS_Order_Header		_oOrderHeader			= null;

	List					_colPipeline			= new ArrayList();

	List					_colPipelineStatusStruct = new ArrayList();

	List					_colWorkFlowMessageLine	= new ArrayList();
	
	public static void main(String[] args) throws Exception
	{
		// Runs one status change from an XML file under a test user context and commits it.
		// Initialization must come before the context is created.
		YFSInitializer.initialize();
		YFSContext oEnv = null;
		oEnv = new YCPContext("testuser", "testuser");
		YFCDocument doc = null;
		File x = new File("C:/TestData/changestatus.txt");
		FileReader xml = new FileReader(x);
		doc = YFCDocument.parse(xml);
		YFSChangeOrderStatus xx = new YFSChangeOrderStatus();
		xx.changeOrderStatus(oEnv, doc);
		oEnv.commit();
	}

	/**
	 * Only useful to callers that skip readOrder, since readOrder overwrites the field.
	 */
	public void setOrderHeader(YFS_Order_Header oOrderHeader)
	{
		_oOrderHeader = oOrderHeader;
	}

	public YFCDocument changeOrderStatus(YFSContext oEnv, YFCDocument inDoc)
	{
		YFCElement inElem = inDoc.getDocumentElement();
		return changeOrderStatus(oEnv, inElem);
	}

	/**
	 * The order of steps is fixed. readOrder fills _oOrderHeader and the transaction fields, which
	 * processOrder and handleChanges both read.
	 */
	public YFCDocument changeOrderStatus(YFSContext oEnv, YFCElement inElem)
	{
		_root = inElem;
		readOrder(oEnv);
		processOrder(oEnv);
		YFCDocument outDoc = handleChanges(oEnv);
		return outDoc;
	}

	protected void readOrder(YFSContext oEnv)
	{
		// A missing SelectMethod falls back to NO_WAIT for the header lookup. The order can be
		// found either by EnterpriseCode/OrderNo/DocumentType or by OrderHeaderKey.
		String selectMethod = _root.getAttribute("SelectMethod");
		if (selectMethod == null)
			selectMethod = "NO_WAIT";
		_oOrderHeader = YFSSuperOrderManager.getOrderHeader(oEnv,
															_root.getAttribute("EnterpriseCode"),
															_root.getAttribute("OrderNo"),
															_root.getAttribute("OrderHeaderKey"),
															selectMethod,
															_root.getAttribute("DocumentType"));

		// No matching order stops the call with YFS10003, carrying all three lookup values as
		// given.
		if (_oOrderHeader == null)
		{
			YFCException ex = new YFCException("YFS10003");
			ex.setAttribute("OrderHeaderKey", _root.getAttribute("OrderHeaderKey"));
			ex.setAttribute("EnterpriseCode", _root.getAttribute("EnterpriseCode"));
			ex.setAttribute("OrderNo", _root.getAttribute("OrderNo"));
			throw ex;
		}

		if (_root.getBooleanAttribute("IgnoreTransactionDependencies"))
		{
			_bEvaluateTransactionDependencies = false;
		}
		
		// TransactionId and BaseDropStatus are always overwritten from the input, so values passed
		// to setTransactionID or setBaseDropStatus do not survive changeOrderStatus.
		_sTransactionId	= _root.getAttribute("TransactionId");
		_sBaseDropStatus = _root.getAttribute("BaseDropStatus");
		// Only a "Y" (any case) turns the flag on. A "N" here cannot turn off a value left true
		// from an earlier call.
		if ("Y".equalsIgnoreCase(_root.getAttribute("ChangeForAllAvailableQty")))
			_bChangeForAllAvailableQty = true;
	}

	/**
	 * Runs checks only, with no status changes. Any check that fails throws, so handleChanges runs
	 * only for orders that pass.
	 */
	public void processOrder(YFSContext oEnv)
	{
		validateOrderNode(oEnv);
		YFSOrderHoldTypeUtils.canOrderBeProcessedForHoldType(oEnv, _oOrderHeader, _sTransactionId);
		doHoldTypeCheckForWorkOrder(oEnv);
	}

	private void validateOrderNode(YFSContext oEnv)
	{
		// A void TransactionId is rejected with YFS10428 before any transaction lookup.
		if (YFCUtils.isVoid(_sTransactionId))
		{
			YFCException ex = new YFCException("YFS10428");
			ex.setAttribute("TransactionId", _sTransactionId);
			throw ex;
		}
		// Internal callers skip the transaction lookup. This leaves _sTransactionKey and
		// _sTransactionOperationLevel null and turns dependency evaluation off.
		if (!_root.getBooleanAttribute("InternalApp"))
		{
			YFS_Transaction oTxn = YFS_TransactionDBHome.getInstance().selectWithTranID(oEnv, _sTransactionId);
			// When no transaction record exists, the key and level stay null and the dependency
			// flag keeps its current value.
			if (oTxn != null)
			{
				_sTransactionKey = oTxn.getTransaction_Key();				
				if (!"Y".equalsIgnoreCase(oTxn.getSupports_Dependency()))
					_bEvaluateTransactionDependencies = false;
				
				_sTransactionOperationLevel = oTxn.getOperation_Level();
		
			}
		}
		else
		{
			_bEvaluateTransactionDependencies = false;
		}

		// Only header-level transactions require every status record of the order to be pickable
		// before anything moves.
		if (YFCObject.equals(_sTransactionOperationLevel,"HEADER"))
		{
			if (!orderCanBeProcessed(oEnv, _oOrderHeader, _sTransactionId))
			{
				YFCException ex = new YFCException("YFS10242");
				ex.setAttribute("EnterpriseCode", _oOrderHeader.getEnterprise_Code());
				ex.setAttribute("OrderHeaderKey", _oOrderHeader.getOrder_Header_Key());
				ex.setAttribute("OrderNo", _oOrderHeader.getOrder_No());
				throw ex;
			}
		}
	}

	/**
	 * Decides the scope (whole order, one release, or listed lines) and builds message lines for
	 * it. It then applies the moves, writes audits if they are wanted, stamps and saves the
	 * header, clears cached status collections, raises the event and builds the output.
	 */
	protected YFCDocument handleChanges(YFSContext oEnv)
	{
		List colCustomerMsgLine = new ArrayList();
		List colSupplierMsgLine = new ArrayList();
		List msgLineList = new ArrayList();
		Map auditStatusMap = new HashMap();
		// Registers a fresh, empty map as the header's changed-status map before any move is made.
		_oOrderHeader.setChangedStatuses(auditStatusMap);
		
		String sOperationLevel = "ORDER";
		String sOrderReleaseKey = "";
		
		// A matching release at the root narrows the whole-order path to that release's status
		// records. Looking it up also writes OrderHeaderKey into the root element.
		YFS_Order_Release oOrderRelease = getOrderRelease(oEnv,_root);
		if(oOrderRelease != null)
		{
			sOrderReleaseKey = oOrderRelease.getOrder_Release_Key();
			sOperationLevel = "ORDER_RELEASE";
		}
		else if(!YFCUtils.isVoid(_root.getAttribute("ReleaseNo")) || !YFCUtils.isVoid(_root.getAttribute("OrderReleaseKey")))
		{
			YFCException ex = new YFCException("YFS10186");
			ex.setAttribute("OrderReleaseKey", _root.getAttribute("OrderReleaseKey"));
			ex.setAttribute("ReleaseNo", _root.getAttribute("ReleaseNo"));
			throw ex;
		}
		
		YFCElement orderLines = _root.getChildElement("OrderLines");
		// Without an OrderLines element the request covers all available quantity of the order.
		if (orderLines == null)
		{
			_bChangeForAllAvailableQty = true;
		}
		if (_bChangeForAllAvailableQty || YFCObject.equals(_sTransactionOperationLevel,"HEADER") )
		{	
			validateBaseDropStatus(oEnv,_sBaseDropStatus);
			
			msgLineList = handleChangesForEntireOrder(oEnv,sOrderReleaseKey);
		}
		else
		{
			cat.debug("^^^^^^^^^^^Calling handleChangesForEachLine^^^^^^^^^^^");
			// Every OrderLine element adds to the same list. Lines whose records are gathered in
			// full are merged by key through getMessageLine, while quantity-based lines are always
			// appended.
			YFCNodeList orderLineList = orderLines.getElementsByTagName("OrderLine");
			YFCElement orderLineElement = null;
			for (int i = 0; i < orderLineList.getLength(); i++)
			{
				orderLineElement = (YFCElement) orderLineList.item(i);

				msgLineList = handleChangesForEachLine(oEnv,orderLineElement, msgLineList);
			}
		}
		
		// The returned message data is not used here. The moves take effect inside
		// YFSChangeStatus, and they must happen before logAudit reads the changed statuses.
		invokeMoveStatus(oEnv, msgLineList);

		boolean bSuppressAudits = false;

		// An explicit SuppressStatusChangeAudits attribute overrides the configuration. Any value
		// other than "Y", including an empty one, keeps audits on even if the configuration would
		// not require them.
		if (_root.hasAttribute("SuppressStatusChangeAudits"))
		{
			cat.debug("***SuppressStatusChangeAudits passed in inxml, config flag SuppressAuditsForChangeOrderStatus won't be read***");
			if (YFCObject.equals(_root.getAttribute("SuppressStatusChangeAudits"),
								 "Y"))
			{
				bSuppressAudits = true;
			}
		}
		else
		{
			// Without the attribute, audits are written only when the CHANGE_STATUS modification
			// type needs an audit for this document type.
			boolean auditRequired = YCPStatusModification.isModTypeAuditRequired(oEnv, "CHANGE_STATUS", "ORDER", _oOrderHeader.getDocument_Type(), "ORDER_FULFILLMENT");
			if (!auditRequired)
			{

				bSuppressAudits = true;
			}

		}
		//Audits
		YFSOrderAuditStruct oOrderAuditStruct = new YFSOrderAuditStruct();
		if (!bSuppressAudits)
		{
			// Modification references, reason code/text and audit transaction id are copied from
			// the input so that the audit rows carry them.
			oOrderAuditStruct.sReference1 = _root.getAttribute("ModificationReference1");
			oOrderAuditStruct.sReference2 = _root.getAttribute("ModificationReference2");
			oOrderAuditStruct.sReference3 = _root.getAttribute("ModificationReference3");
			oOrderAuditStruct.sReference4 = _root.getAttribute("ModificationReference4");
			oOrderAuditStruct.sAuditTxnId = _root.getAttribute("AuditTransactionId");
			oOrderAuditStruct.sReasonCode = _root.getAttribute("ModificationReasonCode");
			oOrderAuditStruct.sReasonText = _root.getAttribute("ModificationReasonText");

			cat.debug("****************Calling LOG AUDIT***************");
			logAudit(oEnv, oOrderAuditStruct);
		}

		// update NextAlertTs to now
		_oOrderHeader.setNext_Alert_Ts(oEnv.getDBDate());
		YFS_Order_HeaderDBHome.getInstance().update(oEnv, _oOrderHeader);

		// The line and header status collections are reset only after logAudit has read the
		// changed statuses. Resetting earlier would leave the audit step with nothing to record.
		List colLines = _oOrderHeader.getOrderLineList();
		Iterator i = colLines.iterator();
		while (i.hasNext())
		{
			YFS_Order_Line oLine = (YFS_Order_Line) i.next();
			oLine.resetStatusCollection();
		}

		_oOrderHeader.reset();
		_oOrderHeader.resetStatusCollection();

		// The event and the output are built from the same audit struct. When audits are
		// suppressed, that struct never went through logAudit.
		raiseEvent(oEnv, oOrderAuditStruct);

		return getOutputXML(oEnv, oOrderAuditStruct);
	}
	
	/**
	 * Collects the order's status records and filters them, first by transaction dependencies
	 * (when enabled) and then by line hold type. It then keeps only those of the given release,
	 * and turns them into move-all message lines. For example, two records for the same line and
	 * release become one message line.
	 */
	public List handleChangesForEntireOrder(YFSContext oEnv, String sOrderReleaseKey)
	{
		List colStatus = _oOrderHeader.getStatusCollection();

		if (_bEvaluateTransactionDependencies)
			colStatus = YFSOrderTransactionDependencyEvaluator.filterStatusByDependencies(oEnv,
																						  _sTransactionId,
																						  _oOrderHeader, null,
																						  colStatus);

		// Records of lines that fail the hold-type check are dropped here without an error.
		colStatus = checkForOrderLineHoldType(oEnv, colStatus);
		
		List outList = new ArrayList();
		for (int i = 0; i < colStatus.size(); i++)
		{
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) colStatus.get(i);
			// A void release key keeps the records of every release. Otherwise only records whose
			// release key equals sOrderReleaseKey are kept.
			if (YFCUtils.isVoid(sOrderReleaseKey) || YFCUtils.equals(oStatus.getOrder_Release_Key(),sOrderReleaseKey))
			{
				YFSOrderMessageLine tmp = getMessageLine(oStatus, outList);
			}
		}
		return outList;
	}

	private YFSOrderMessageLine getMessageLine(YFS_Order_Release_Status oStatus,
											  List outList)
	{
		YFSOrderMessageLine tmp = getMessageLine(oStatus, outList, _sBaseDropStatus);
		return tmp;
	}

	/**
	 * Finds or creates the message line for a record's header, release, line and chained-to line
	 * keys, using a linear search of outList. A new line carries BaseDropStatus and the move-all
	 * flag. A match is returned unchanged, so a later, different BaseDropStatus for the same key
	 * is ignored and the first one wins.
	 */
	private YFSOrderMessageLine getMessageLine(YFS_Order_Release_Status oStatus,
											   List outList, String BaseDropStatus)
	{

		for (int i = 0; i < outList.size(); i++)
		{
			YFSOrderMessageLine msgLine = (YFSOrderMessageLine) outList.get(i);
			if (
				YFCObject.equals(msgLine.getOrderHeaderKey() , oStatus.getOrder_Header_Key())
				&& YFCObject.equals(msgLine.getOrderReleaseKey() , oStatus.getOrder_Release_Key())
				&& YFCObject.equals(msgLine.getOrderLineKey() , oStatus.getOrder_Line_Key())
				&& YFCObject.equals(msgLine.getChainedToLineKey() , oStatus.getChained_To_Order_Line_Key()))
			{
				return msgLine;
			}
		}
		
		YFSOrderMessageLine msgLine = new YFSOrderMessageLine();
		msgLine.setOrderHeaderKey(oStatus.getOrder_Header_Key());
		msgLine.setOrderReleaseKey(oStatus.getOrder_Release_Key());
		msgLine.setChainedToLineKey(oStatus.getChained_To_Order_Line_Key());
		msgLine.setOrderLineKey(oStatus.getOrder_Line_Key());

		msgLine.setBaseDropStatus(BaseDropStatus);
		msgLine.setMoveAllQtyFlag(true);
		outList.add(msgLine);

		return msgLine;
	}

	/**
	 * Resolves one input OrderLine and appends its message line(s) to msgLineList, which it then
	 * returns. A line that fails dependency or hold-type checks is skipped silently. Bad keys,
	 * releases, chained lines or quantities throw.
	 */
	private List handleChangesForEachLine(YFSContext oEnv, YFCElement orderLineElement, List msgLineList)
	{
		// A line-level BaseDropStatus overrides the root one. Whichever is used must be allowed
		// for the transaction.
		String sBaseDropStatus = orderLineElement.getAttribute("BaseDropStatus");
		if (YFCUtils.isVoid(sBaseDropStatus))
			sBaseDropStatus = _sBaseDropStatus;

		validateBaseDropStatus(oEnv,sBaseDropStatus);
		
		if (YFCUtils.isVoid(_sTransactionId))
		{
			if(!_root.getBooleanAttribute("InternalApp"))
			{
				YFCException ex = new YFCException("YFS10428");
				ex.setAttribute("OrderLineKey",orderLineElement.getAttribute("OrderLineKey"));
				ex.setAttribute("PrimeLineNo",orderLineElement.getAttribute("PrimeLineNo"));
				ex.setAttribute("SubLineNo",orderLineElement.getAttribute("SubLineNo"));
				ex.setAttribute("TransactionId",_sTransactionId);
				ex.setAttribute("BaseDropStatus",sBaseDropStatus);
				throw ex;
			}
		}

		double dQty = orderLineElement.getDoubleAttribute("Quantity");
		
		boolean bMoveAllQtyInCollection = false;
		if ("Y".equalsIgnoreCase(orderLineElement.getAttribute("ChangeForAllAvailableQty")))
			bMoveAllQtyInCollection = true;

		YFS_Order_Line oOrderLine = getOrderLine(oEnv, orderLineElement);
		if (oOrderLine == null)
		{
			YFCException ex = new YFCException("YFS10009");
			ex.setAttribute("OrderLineKey",
							orderLineElement.getAttribute(
								"OrderLineKey"));
			ex.setAttribute("PrimeLineNo",
							orderLineElement.getAttribute(
								"PrimeLineNo"));
			ex.setAttribute("SubLineNo",
							orderLineElement.getAttribute(
								"SubLineNo"));
			throw ex;
		}
		
		// Unmet dependencies skip the line rather than fail the request, so the other lines still
		// move.
		if ((_bEvaluateTransactionDependencies) &&
			!YFSOrderTransactionDependencyEvaluator.doesLineMeetDependencies(oEnv, oOrderLine,
																			 _sTransactionKey))
		{
			return msgLineList;
		}

		boolean bCanOrderLineBeProcessed = YFSOrderHoldTypeUtils.canOrderLineBeProcessedForHoldType(oEnv,
																										 oOrderLine,
																										 _sTransactionId);
		if (!bCanOrderLineBeProcessed)
		{
			return msgLineList;
		}
		
		// A release named on the line must exist. With no release named at all, the line's records
		// are not limited to one release.
		YFS_Order_Release oOrderRelease = getOrderRelease(oEnv,orderLineElement);
		if(oOrderRelease == null )
		{
			if(!YFCUtils.isVoid(orderLineElement.getAttribute("ReleaseNo")) || !YFCUtils.isVoid(orderLineElement.getAttribute("OrderReleaseKey")))
			{
				YFCException ex = new YFCException("YFS10186");
				ex.setAttribute("OrderLineKey", orderLineElement.getAttribute("OrderLineKey"));
				ex.setAttribute("PrimeLineNo", orderLineElement.getAttribute("PrimeLineNo"));
				ex.setAttribute("SubLineNo", orderLineElement.getAttribute("SubLineNo"));
				ex.setAttribute("OrderReleaseKey",orderLineElement.getAttribute("OrderReleaseKey"));
				ex.setAttribute("ReleaseNo",orderLineElement.getAttribute("ReleaseNo"));
				throw ex;
			}
		}

		// When OrderLineTranQuantity carries a quantity, it is converted from its transactional
		// UOM and replaces the Quantity attribute. A blank UOM is passed to the conversion as a
		// single space.
		YFCElement oOLTranQtyElem = orderLineElement.getChildElement("OrderLineTranQuantity");

		if (oOLTranQtyElem != null) {
			String sTranUOM = oOLTranQtyElem.getAttribute("TransactionalUOM");
			String sActualValue = oOLTranQtyElem.getAttribute("Quantity");
			if (YFCCommon.isVoid(sTranUOM)) {
				sTranUOM = " ";
			}
			if (!YFCCommon.isVoid(sActualValue)) {
				Double dActualValue = new Double(sActualValue);
				YFS_Item oItem = oOrderLine.getItemDetails(false);
				YFSQtyUomConversion oQtyConv = new YFSQtyUomConversion();
				Double dTransValue = oQtyConv.convertTranQty(oEnv, dActualValue, oOrderLine, sTranUOM, oItem);
				dQty = dTransValue.doubleValue();
				
			}
		}
		
		// A negative quantity is always rejected. Zero is accepted only with the line's
		// ChangeForAllAvailableQty="Y" or a LINE operation level. For example, Quantity="0" with
		// no flag and a null level throws YFS10428.
		if((dQty < 0) || ((dQty==0) && !bMoveAllQtyInCollection && !YFCObject.equals(_sTransactionOperationLevel, "LINE")))
		{
			YFCException ex = new YFCException("YFS10428");
			ex.setAttribute("OrderLineKey",orderLineElement.getAttribute("OrderLineKey"));
			ex.setAttribute("PrimeLineNo",orderLineElement.getAttribute("PrimeLineNo"));
			ex.setAttribute("SubLineNo",orderLineElement.getAttribute("SubLineNo"));
			ex.setAttribute("Quantity",String.valueOf(dQty));
			ex.setAttribute("ChangeForAllAvailableQty", orderLineElement.getAttribute("ChangeForAllAvailableQty"));
			throw ex;
		}

		YFS_Order_Line_Schedule oFilterForFromSchedule = getFilterForFromSchedule(oEnv, oOrderLine, orderLineElement);

		YFS_Order_Line oChinedToOrderLine = getChainedToOrderLine(oEnv, oOrderLine, orderLineElement);

		// A chained-to key that is given but not found among the line's chained lines is rejected,
		// rather than treated as unchained.
		if((oChinedToOrderLine == null)								
			&& !YFCUtils.isVoid(orderLineElement.getAttribute("ChainedToOrderLineKey")) )
		{

			YFCException ex = new YFCException("YFS_INVALID_CHAINED_LINE");
			ex.setAttribute("OrderLineKey",orderLineElement.getAttribute("OrderLineKey"));
			ex.setAttribute("ChainedToOrderLineKey",orderLineElement.getAttribute("ChainedToOrderLineKey"));
			throw ex;	
		}

		// Just get status records for the line and add it to the msgLineList collection
		if((oOrderRelease == null) && (bMoveAllQtyInCollection || YFCObject.equals(_sTransactionOperationLevel, "LINE")) && (oFilterForFromSchedule == null))
		{
			List colStatus = oOrderLine.getStatusCollection();
			for (int i = 0; i < colStatus.size(); i++)
			{
				YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) colStatus.get(i);
				YFSOrderMessageLine tmp = getMessageLine(oStatus, msgLineList, sBaseDropStatus);
			}

		}

		else{   // create a message line for the requested quantity

			// The move-all flag passed here lets createMessageLine take the full quantity for
			// LINE-level transactions, even when a release or filter is present. Chained-line
			// validation is turned off because the chained line was already resolved above.
			YFSOrderMessageLine oMsgLine = YFSChangeStatus.getInstance().createMessageLine(oEnv, sBaseDropStatus, "", dQty, bMoveAllQtyInCollection || YFCObject.equals(_sTransactionOperationLevel, "LINE"), oOrderLine, oOrderRelease, oFilterForFromSchedule, null, oChinedToOrderLine);
			oMsgLine.setValidateChainedLine(false);
			if (oMsgLine != null)
			{
				msgLineList.add(oMsgLine);
			}

		}
		return msgLineList;
	}

	/**
	 * Builds a schedule-shaped filter for the quantity to move from. It returns null unless at
	 * least one From attribute is present and some value (or an Extn element) is non-void. For
	 * example, only FromLotNo="" gives null. Lot, batch, revision and Extn values are used to look
	 * up a tag number through inventory. The expected ship date is set only after that lookup, so
	 * it does not take part in the lookup.
	 */
	private YFS_Order_Line_Schedule getFilterForFromSchedule(YFSContext oEnv, YFS_Order_Line oOrderLine, YFCElement orderLineElement) {

		if (!(orderLineElement.hasAttribute("FromLotNo")
			|| orderLineElement.hasAttribute("FromBatchNo")
			|| orderLineElement.hasAttribute("FromRevisionNo")
			|| orderLineElement.hasAttribute("FromExpectedShipDate") )) {
			return null;
		}
						
		String sFromLotNo = orderLineElement.getAttribute("FromLotNo");
		String sFromBatchNo = orderLineElement.getAttribute("FromBatchNo");
		String sFromRevisionNo = orderLineElement.getAttribute("FromRevisionNo");
		
		YFCDate tFromExpectShipDate = orderLineElement.getDateAttribute("FromExpectedShipDate");
		
		YFCElement eExtnElem = orderLineElement.getChildElement("Extn");
		
		if (YFCCommon.isVoid(sFromLotNo) && YFCCommon.isVoid(sFromBatchNo) && YFCCommon.isVoid(sFromRevisionNo) && YFCCommon.isVoid(tFromExpectShipDate) && eExtnElem == null) {
			return null; 
		}

		YFCUtils.StringToTimestamp(YFCUtils.APP_FORMAT, "25000101000000");
		YFS_Order_Line_Schedule oFilterForFromSchedule = YFS_Order_Line_Schedule.newInstance(oEnv);
		
		if (!YFCCommon.isVoid(sFromLotNo)) {
			oFilterForFromSchedule.setLot_Number(sFromLotNo);
		}
		
		if (!YFCCommon.isVoid(sFromBatchNo)) {
			oFilterForFromSchedule.setBatch_No(sFromBatchNo);
		}
		
		if (!YFCCommon.isVoid(sFromRevisionNo)) {
			oFilterForFromSchedule.setRevision_No(sFromRevisionNo);
		}		
		
		if (eExtnElem != null) {
			oFilterForFromSchedule.setExtendedAttributes(eExtnElem);
		}
		
		YFSInventoryUpdate oInvUpd =  INVFactory.getInstance().getInventoryUpdate();
		String sFromTagNo = null;
		// The tag lookup runs only when some filter attribute is set. An Extn-only filter with no
		// values skips it.
		if (!oFilterForFromSchedule.areAllAttributesEmpty()){
			sFromTagNo = oInvUpd.getTagNoFromCriteria(oEnv, oFilterForFromSchedule, oOrderLine.getItemDetails(false));
		}
		
		if (!YFCCommon.isVoid(sFromTagNo)) {
			oFilterForFromSchedule.setTag_Number(sFromTagNo);
		}
		
		if(!YFCCommon.isVoid(tFromExpectShipDate)) {
			oFilterForFromSchedule.setExpected_Shipment_Date(tFromExpectShipDate);
		}
	
		
		return oFilterForFromSchedule;
	}

	/**
	 * Looks up ChainedToOrderLineKey by comparing each chained line's own order line key, not the
	 * map's keys. It returns null when the key is void or no chained line matches.
	 */
	private YFS_Order_Line getChainedToOrderLine(YFSContext oEnv, YFS_Order_Line oOrderLine, YFCElement orderLineElement)
	{
		if (!YFCUtils.isVoid(orderLineElement.getAttribute("ChainedToOrderLineKey")))
		{
			String sChainedToOrderLineKey = orderLineElement.getAttribute("ChainedToOrderLineKey");

			YFS_Order_Line oChainedOrderLine = null;
			
			Map colChainedLines = oOrderLine.getChainedLineMap();	

			Set lineKeySet = colChainedLines.keySet();
			Iterator i = lineKeySet.iterator();

			while (i.hasNext())
			{
				String sLineKey  = (String) i.next();
				oChainedOrderLine = (YFS_Order_Line) colChainedLines.get(sLineKey);
				if (YFCUtils.equals(sChainedToOrderLineKey, oChainedOrderLine.getOrder_Line_Key()))
				{
					return oChainedOrderLine;
				}
			}

		}
		return null;
	}

	/**
	 * Matches an input OrderLine element against the loaded lines by calling each line's equals on
	 * the element. The element first gets OrderHeaderKey, and empty OrderLineKey, PrimeLineNo and
	 * SubLineNo attributes are removed. These edits stay in the input tree and so appear in the
	 * output copy.
	 */
	private YFS_Order_Line getOrderLine(YFSContext oEnv,
										YFCElement orderLineElement)
	{
		List colOrderLines = _oOrderHeader.getOrderLineList();

		orderLineElement.setAttribute("OrderHeaderKey",
									  _oOrderHeader.getOrder_Header_Key());

		if (orderLineElement.hasAttribute("OrderLineKey")
			&& YFCUtils.isVoid(orderLineElement.getAttribute(
				"OrderLineKey")))
		{
			orderLineElement.removeAttribute("OrderLineKey");
		}
		if (orderLineElement.hasAttribute("PrimeLineNo")
			&& YFCUtils.isVoid(orderLineElement.getAttribute(
				"PrimeLineNo")))
		{
			orderLineElement.removeAttribute("PrimeLineNo");
		}
		if (orderLineElement.hasAttribute("SubLineNo")
			&& YFCUtils.isVoid(orderLineElement.getAttribute(
				"SubLineNo")))
		{
			orderLineElement.removeAttribute("SubLineNo");
		}

		Iterator i = colOrderLines.iterator();
		while (i.hasNext())
		{
			YFS_Order_Line tmpOrderLine = (YFS_Order_Line) i.next();
			if (tmpOrderLine.equals(orderLineElement))
			{
				return tmpOrderLine;
			}
		}

		return null;
	}
	
	/**
	 * Same approach for releases: OrderHeaderKey is set, empty ReleaseNo/OrderReleaseKey
	 * attributes are removed, and the first release whose equals accepts the element is returned.
	 * It returns null when none match.
	 */
	private YFS_Order_Release getOrderRelease(YFSContext oEnv,YFCElement aElement)
	{
		List colOrderReleases = _oOrderHeader.getOrderReleaseList();
		
		aElement.setAttribute("OrderHeaderKey",_oOrderHeader.getOrder_Header_Key());
		
		if(aElement.hasAttribute("ReleaseNo") && YFCUtils.isVoid(aElement.getAttribute("ReleaseNo")))
		{
			aElement.removeAttribute("ReleaseNo");
		}

		if(aElement.hasAttribute("OrderReleaseKey") && YFCUtils.isVoid(aElement.getAttribute("OrderReleaseKey")))
		{
			aElement.removeAttribute("OrderReleaseKey");
		}
		Iterator i = colOrderReleases.iterator();
		while(i.hasNext())
		{
			YFS_Order_Release tmpOrderRelease = (YFS_Order_Release)i.next();
			if (tmpOrderRelease.equals(aElement))
			{
				return tmpOrderRelease;
			}
		}
		return null;
	}

	/**
	 * Raises the event only if it is configured for the transaction. A configured event with no
	 * template is an error (YFS10379). The payload is a deep copy of the input root, with the
	 * OrderAudit element added when the template asks for it and the struct holds an audit.
	 */
	private void raiseEvent(YFSContext oEnv, YFSOrderAuditStruct oOrderAuditStruct)
	{
		YFSEventManager oEvent = new YFSEventManager();
		if (oEvent.isRaiseEventReqd(oEnv, _sTransactionId, _sEventToRaise))
		{
			Map bufParams = new HashMap();
			// The EnterpriseCode parameter is filled with the header's enterprise key.
			bufParams.put("EnterpriseCode", _oOrderHeader.getEnterprise_Key());
			bufParams.put("DocumentType",_oOrderHeader.getDocument_Type());
			YFCDocument templateDoc = YCPTemplateManager.getInstance().getEventTemplate(oEnv,_sTransactionId,_sEventToRaise,bufParams);
			if (templateDoc == null) {

				YFCException ex = new YFCException("YFS10379");
				ex.setAttribute("TransactionId",_sTransactionId);
				ex.setAttribute("EventId", _sEventToRaise);
				throw ex;
			}
			
			YFCElement templateElement = templateDoc.getDocumentElement();
			YFCElement auditTemplateElement = templateElement.getChildElement("OrderAudit");
			YFCElement auditElement = null;
			if ((auditTemplateElement != null) && oOrderAuditStruct.oOrderAudit != null)
			{
				auditElement =
					oOrderAuditStruct.oOrderAudit.getXML(_root.getOwnerDocument(),
															 auditTemplateElement,
															 "OrderAudit");
			}

			YFCDocument eventDoc = YFCDocument.createDocument();			
			// Deep-copying the root into a new document keeps the appended audit element out of
			// the caller's input tree.
			YFCNode eventRoot = eventDoc.importNode(_root,true);
			eventDoc.appendChild(eventRoot);
			YFCElement root = eventDoc.getDocumentElement();
			if (auditElement != null)
			{
				root.importNode(auditElement);
			}

			oEvent.raiseEvent(oEnv,_oOrderHeader.getOrderHeaderBuf(oEnv), eventDoc, _sTransactionId, _sEventToRaise, "");
		}
	}

	/**
	 * Without template control the output is only a deep copy of the input root, edits included.
	 * With it, a missing API template throws YFS10379, and an OrderAudit template child adds the
	 * audit element.
	 */
	private YFCDocument getOutputXML(YFSContext oEnv, YFSOrderAuditStruct oOrderAuditStruct) {
	//to support template controlled behavior
		YFCElement auditElement = null;
		if(_requiresTemplate)
		{
			String sAPIName = _APIName;		
			Map bufParams = new HashMap();
			bufParams.put("DocumentType", _oOrderHeader.getDocument_Type());
			bufParams.put("EnterpriseCode",_oOrderHeader.getEnterprise_Key());
			YFCDocument templateOutDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv,sAPIName,_root.getOwnerDocument(),bufParams);
		
			if (templateOutDoc == null) {
				YFCException ex = new YFCException("YFS10379");
				ex.setAttribute("APIName",sAPIName);
				throw ex;
			}

			YFCElement templateElement = templateOutDoc.getDocumentElement();
			YFCElement auditTemplateElement = templateElement.getChildElement("OrderAudit");			
			if ((auditTemplateElement != null) && oOrderAuditStruct.oOrderAudit != null)
			{
				auditElement =
					oOrderAuditStruct.oOrderAudit.getXML(_root.getOwnerDocument(),
															 auditTemplateElement,
															 "OrderAudit");
			}
		}

		YFCDocument outDoc = YFCDocument.createDocument();			
		YFCNode outRoot = outDoc.importNode(_root,true);
		outDoc.appendChild(outRoot);
		YFCElement root = outDoc.getDocumentElement();
		if (auditElement != null)
		{
			root.importNode(auditElement);
		}
		return outDoc;
	}

	/**
	 * Builds a one-entry data key list made of the header table code and this order's header key.
	 */
	private List getDataKeyList()
	{
		List colDataKey = new ArrayList();
		YFSDataKeyStruct oDataKey = new YFSDataKeyStruct();
		oDataKey.sKeyType = YFS_Order_Header.getTableCode();
		oDataKey.sKeyData = _oOrderHeader.getOrder_Header_Key();
		colDataKey.add(oDataKey);
		return colDataKey;
	}

	// sorts the changed statuses and inserts status audits per line/release group
	public void logAudit(YFSContext oEnv, YFSOrderAuditStruct oOrderAuditStruct)
	{
		// Writes one CHANGE_STATUS audit per run of changed records that share a line key and
		// release key. For example, sorted records (L1,R1), (L1,R1), (L2,void) give two audits:
		// ORDER_RELEASE_LINE for L1/R1 and ORDER_LINE for L2.
		List colAuditStatus = getChangedStatus();
		cat.debug("&&&&&&&&&&&&Sizeof changed status:" + colAuditStatus.size());
		
		YFCDocument auditStatusDoc = YFCDocument.createDocument();		
		
		// Sorting with compare puts records of the same line/release next to each other. Group
		// boundaries below are then found where compare is non-zero.
		Collections.sort(colAuditStatus, this);
		
		YFS_Order_Release_Status oAuditStatus = null;
		YFS_Order_Release_Status prevStatus = null;
		YFCElement auditDetails = null;
		YFCElement orderAuditDetail = null;
		String sOperationLevel = "";
		Iterator i = colAuditStatus.iterator();
		while (i.hasNext())
		{
			oAuditStatus = (YFS_Order_Release_Status) i.next();
			if ((prevStatus == null) || ((prevStatus != null) && (compare(prevStatus, oAuditStatus) != 0)))
			{
				//if any prev status was not null insert audits until then
				if ((prevStatus != null) && doesAuditDetailExist(auditDetails))
				{
					if(YFCUtils.isVoid(prevStatus.getOrder_Release_Key())){
						sOperationLevel = "ORDER_LINE";
					}else{
						sOperationLevel = "ORDER_RELEASE_LINE";
					}
	
					YFSOrderAudit.insertAudits(oEnv,
											   oOrderAuditStruct,
											   auditDetails,
											   prevStatus.getOrder_Header_Key(), //orderheaderkey
											   prevStatus.getOrder_Line_Key(), //orderlinekey
											   prevStatus.getOrder_Release_Key(), //orderreleasekey
											   sOperationLevel,
											   
											   "CHANGE_STATUS");
				}
			
			//now start a new audit
			auditDetails = auditStatusDoc.createElement(
				"OrderAuditDetails");
			orderAuditDetail =
					oAuditStatus.getAuditXML(auditStatusDoc,
											 "Status");
			if (orderAuditDetail != null)
				auditDetails.appendChild(orderAuditDetail);
			}
			else
			{
				orderAuditDetail =
						oAuditStatus.getAuditXML(auditStatusDoc,
												 "Status");

				if (orderAuditDetail != null)
					auditDetails.appendChild(orderAuditDetail);
			}
			
			// A clone is kept as the previous record, so group keys come from a snapshot of that
			// record.
			prevStatus = (YFS_Order_Release_Status)oAuditStatus.clone();
		}
		//audit last group of audits
		if(doesAuditDetailExist(auditDetails))
		{
			if(YFCUtils.isVoid(prevStatus.getOrder_Release_Key())){
				sOperationLevel = "ORDER_LINE";
			}else{
				sOperationLevel = "ORDER_RELEASE_LINE";
			}
			YFSOrderAudit.insertAudits(oEnv,
									   oOrderAuditStruct,
									   auditDetails,
									   prevStatus.getOrder_Header_Key(),//orderheaderkey
									   prevStatus.getOrder_Line_Key(), //orderlinekey
									   prevStatus.getOrder_Release_Key(), //OrderReleaseKey
									   sOperationLevel,
									   "CHANGE_STATUS");

		}
	}

	/**
	 * Returns true only when a group element exists and has at least one OrderAuditDetail element
	 * anywhere beneath it.
	 */
	private boolean doesAuditDetailExist(YFCElement auditDetails)
	{
		if(auditDetails == null )
			return false;

		YFCNodeList orderAuditList = auditDetails.getElementsByTagName(
									"OrderAuditDetail");
		if (orderAuditList.getLength() > 0)
			return true;

		return false;
	}

	@Override
	public int compare(Object arg1, Object arg2)
	{
		// Each key is padded to 24 characters, and the line key comes first in the joined string.
		// For keys up to 24 characters, the line key therefore decides the order, and release keys
		// break ties at a fixed offset.
		String sOrderLineKey1 = ((YFS_Order_Release_Status)arg1).getOrder_Line_Key();
		sOrderLineKey1 = YFCUtils.RPAD(sOrderLineKey1,
				   24);
		
		String sOrderReleaseKey1 = ((YFS_Order_Release_Status)arg1).getOrder_Release_Key();
		sOrderReleaseKey1 = YFCUtils.RPAD(sOrderReleaseKey1,
				   24);	   		   
		
		String str1 = sOrderLineKey1 + sOrderReleaseKey1;

		String sOrderLineKey2 = ((YFS_Order_Release_Status)arg2).getOrder_Line_Key();
		sOrderLineKey2 = YFCUtils.RPAD(sOrderLineKey2,
				   24);
		
		String sOrderReleaseKey2 = ((YFS_Order_Release_Status)arg2).getOrder_Release_Key();
		sOrderReleaseKey2 = YFCUtils.RPAD(sOrderReleaseKey2,
				   24);				   
		
		String str2 = sOrderLineKey2 + sOrderReleaseKey2;
		
		
		// Returns only -1, 0 or 1, whatever magnitude compareStrings gives.
		if (YFCUtils.compareStrings(str1,
									str2) < 0)
		{
			return -1;
		}
		else if (YFCUtils.compareStrings(str1,
											 str2) == 0)
			return 0;
		else
			return 1;
	}


	/**
	 * Wraps the message lines with the transaction id and the order header key as entity key, then
	 * hands them to YFSChangeStatus. The timer is ended in finally, so it closes even when the
	 * move throws.
	 */
	public YFSOrderMessageData invokeMoveStatus(YFSContext oCtx, List msgLineList)
	{
		cat.beginTimer("invokeMoveStatus");
		cat.debug("***********InvokeMoveStatus*********"); 

		try
		{
			YFSOrderMessageData oMessageData = new YFSOrderMessageData();
			oMessageData.setMessageLineList(msgLineList);
			oMessageData.setTransactionId(_sTransactionId);
			oMessageData.setEntityKey(_oOrderHeader.getOrder_Header_Key());
			YFSChangeStatus.getInstance().doStatusChangesAcrossOrders(oCtx,oMessageData);

			return oMessageData;
		}
		finally
		{
			cat.endTimer("invokeMoveStatus");
		}
	}


	/**
	 * Gathers records whose StatusQty changed, taken from both the live status collection and the
	 * zero-quantity collection. A record whose quantity dropped to zero is still audited. Records
	 * that did not change are left out.
	 */
	private List getChangedStatus()
	{
		List colChangedStatus = new ArrayList();
		
		YFS_Order_Release_Status oStatus = null;

		//get those from the status collection
		List col1 = _oOrderHeader.getStatusCollection();
		if (col1 != null)
		{
			Iterator i = col1.iterator();
			while(i.hasNext())
			{
				oStatus = (YFS_Order_Release_Status) i.next();
				YFS_Order_Release_Status status = oStatus;
				if(oStatus.hasAttributeChanged("","StatusQty"))
					colChangedStatus.add(oStatus);
			}
			
		}

		//get those for which StatusQty was set to zero
		List col2 = _oOrderHeader.getZeroQtyStatusCollection();
		Iterator i = col2.iterator();
		while(i.hasNext())
  		{
			oStatus = (YFS_Order_Release_Status) i.next();
			YFS_Order_Release_Status status = oStatus;
   			if(oStatus.hasAttributeChanged("","StatusQty"))
				colChangedStatus.add(oStatus);
		}
		
		return colChangedStatus;
	}

	/**
	 * Checks each line that has a current work order key. The first work order that fails its
	 * hold-type check throws VAS00071, and no status is moved.
	 */
	private void doHoldTypeCheckForWorkOrder(YFSContext oEnv){
		List colOrderLine = _oOrderHeader.getOrderLineList();
		if(colOrderLine != null){
			Iterator i = colOrderLine.iterator();
  			while(i.hasNext()){
				YFS_Order_Line oOrderLine = (YFS_Order_Line)i.next();
				if(!YFCCommon.isVoid(oOrderLine.getCurrent_Work_Order_Key())){
					YFS_Work_Order oWorkOrder = oOrderLine.getCurrentWorkOrder();
					if(!YFCCommon.isVoid(oWorkOrder)){
						if(!oWorkOrder.canWorkOrderBeProcessedForHoldType(oEnv, _sTransactionId)){
							YFCException ex = new YFCException("VAS00071");
							ex.setAttribute("WorkOrderKey", oWorkOrder.getWork_Order_Key());
							ex.setAttribute("WorkOrderNo", oWorkOrder.getWork_Order_No());
							ex.setAttribute("NodeKey", oWorkOrder.getNode_Key());
							ex.setAttribute("OrderHeaderKey", oWorkOrder.getOrder_Header_Key());
							ex.setAttribute("OrderNo", oWorkOrder.getOrder_No());
							ex.setAttribute("EnterpriseCode", oWorkOrder.getEnterprise_Code());
							ex.setAttribute("TransactionId", _sTransactionId);
							throw ex;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Keeps only the status records of lines that pass the hold-type check. Records are regrouped
	 * through a HashMap, so the returned order follows map iteration rather than the input order.
	 */
	private List checkForOrderLineHoldType(YFSContext oEnv, List colStatus)
	{
		List statusList =new ArrayList();
		Map orderLineStatusListMap = createMapOfUniqueLines(colStatus);
		Iterator iter = orderLineStatusListMap.keySet().iterator();
		while (iter.hasNext())
		{
			YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
			boolean bCanOrderLineBeProcessed = YFSOrderHoldTypeUtils.canOrderLineBeProcessedForHoldType(oEnv,oLine,_sTransactionId);
			if (bCanOrderLineBeProcessed)
			{
				List orderReleaseStatusList = (List) orderLineStatusListMap.get(oLine);
				Iterator itr = orderReleaseStatusList.iterator();
				while (itr.hasNext())
				{
					YFS_Order_Release_Status oStatus =(YFS_Order_Release_Status) itr.next();
					statusList.add(oStatus);
				}
			}
		}
		return statusList;
	}

	/**
	 * Groups status records by the YFS_Order_Line object each one returns. Records count as the
	 * same line through that object's equals/hashCode.
	 */
	private Map createMapOfUniqueLines(List colStatus) {
		Map orderLineStatusListMap = new HashMap();
		Iterator iter = colStatus.iterator();
		while(iter.hasNext()) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) iter.next();
			if(orderLineStatusListMap.keySet().contains(oStatus.getOrderLine()))
			{
				List statusList =(List) orderLineStatusListMap.get(oStatus.getOrderLine());
				statusList.add(oStatus);
			}
			else
			{
				List statusList =new ArrayList();
				statusList.add(oStatus);
				orderLineStatusListMap.put(oStatus.getOrderLine(), statusList);
			}
				
		}
		return orderLineStatusListMap;
	}
	
	/**
	 * A void drop status fails with YFS10235. Without a transaction record any value is accepted
	 * unchecked. Otherwise the value must equal one of the transaction's drop statuses, or
	 * YFS10318 is thrown, including when that list is empty.
	 */
	private void validateBaseDropStatus(YFSContext oEnv, String baseDropStatus)
	{
		String errorCode = "YFS10318";
		
		if (YFCUtils.isVoid(baseDropStatus))
			errorCode = "YFS10235";
		else {
			
			YFS_Transaction oTrans = YFS_TransactionDBHome.getInstance().selectWithTranID(oEnv, _sTransactionId);
			if (oTrans == null) {
				return;
			}
			else {
				List lTrans = oTrans.getTransaction_Drop_StatusList();
				if (!lTrans.isEmpty()) {
					Iterator iter = lTrans.iterator();
					while (iter.hasNext()) {

						YFS_Transaction_Drop_Status stat =(YFS_Transaction_Drop_Status) iter.next();
						if (YFCUtils.equals(baseDropStatus, stat.getStatus()))
							return;
					}
				}
				
			}
		}

		YFCException ex = new YFCException(errorCode);
		ex.setAttribute("TransactionId",_sTransactionId);
		ex.setAttribute("BaseDropStatus",baseDropStatus);
	    throw ex;
		
	}

	/**
	 * Returns true when every status record can be picked for the transaction. Otherwise it throws
	 * YFS10457 and never returns false.
	 */
	protected boolean orderCanBeProcessed(YFSContext oEnv,
										  YFS_Order_Header oOrder,
										  String sTranId)
	{
		boolean bProcessed = false;
		if (YFSOrderStatusManager.canAllStatusRecordsbePicked(oEnv,
															  oOrder,
															  sTranId))
		{
			bProcessed = true;
			return bProcessed;
		}
		else
		{
			YFCException ex = new YFCException("YFS10457");
			ex.setAttribute("OrderHeaderKey",
							oOrder.getOrder_Header_Key());
			ex.setAttribute("TransactionId", sTranId);
			throw ex;

		}
	}

	//Setters
	public void setEventToRaise(String sEventToRaise)
	{
		// Must be set before changeOrderStatus. raiseEvent uses the value both for the
		// configuration check and for the template lookup.
		_sEventToRaise = sEventToRaise;

	}
	public YFS_Order_Header getOrderHeader()
	{
		return _oOrderHeader;
	}

	/**
	 * changeOrderStatus replaces this with its own argument. It only matters to callers that run
	 * the steps themselves.
	 */
	public void setInputElement(YFCElement elem)
	{
		_root = elem;
	}

	/**
	 * readOrder overwrites this from the input's BaseDropStatus.
	 */
	public void setBaseDropStatus(String baseDropStatus)
	{
		_sBaseDropStatus = baseDropStatus;
	}

	/**
	 * readOrder overwrites this from the input's TransactionId.
	 */
	public void setTransactionID(String transactionID)
	{
		_sTransactionId = transactionID;
	}
	
	// To support template controlled behavior
	public YFCElement getInputElement() {
		return _root;
	}
	/**
	 * Names the API template that getOutputXML looks up when template control is on.
	 */
	public void setApiName (String apiName) {
		_APIName = apiName;
	}
	/**
	 * Passing false skips the template lookup, so the output never carries an OrderAudit element.
	 */
	public void templateControlled(boolean requiresTemplate) {
		_requiresTemplate = requiresTemplate;
	}
}
