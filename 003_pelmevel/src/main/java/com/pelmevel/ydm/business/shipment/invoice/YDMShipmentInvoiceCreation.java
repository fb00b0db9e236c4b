/*
 * Creates invoices from a shipment's lines. createShipmentInvoice finds the transaction id and the
 * shipment, either from a task queue entry or from input attributes, and locks every order that
 * has lines on the shipment. Unless the shipment already has non-pro-forma invoices, it merges
 * invoiceable quantities per order line, groups them into one invoice per order, and prices and
 * creates those invoices. It then repeats the same step for the chained parent orders until no
 * parents remain, and finally marks the shipment invoice-complete and moves its status. The
 * pack-list entry points use the same per-order grouping to build and price invoices, which may be
 * pro forma, and return them to the caller; shipments without orders get pro forma invoices built
 * from OrderInvoice elements instead.
 */
package com.pelmevel.ydm.business.shipment.invoice;

import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.YDMTransactionCache;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.uom.UOMHelper;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.ydm.business.YDMShipmentMoveStatusStruct;
import com.pelmevel.ydm.business.YDMShipmentStatusManager;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSStatusDefns;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The class implements the constant interfaces so their constants can be used unqualified; its
 * only field is the static logger, so instances carry no state between calls.
 */
public class YDMShipmentInvoiceCreation implements YFSAPILiterals, YFSErrors, YFSConsts, YFSStatusDefns , OMPConstants {

	

	private static YFCLogCategory cat = YFCLogCategory.instance(YDMShipmentInvoiceCreation.class);

	public YDMShipmentInvoiceCreation() {
		cat.debug("YDMShipmentInvoiceCreation");
	}

	/**
	 * Parses a fixed XML file, runs createShipmentInvoice in a new context, and prints the output.
	 * It commits only when no exception reached the catch block, and always closes the context in
	 * the finally block.
	 */
	public static void main(String[] args) throws Exception {
		File x = new File("C:/TestData/createShipmentInvoice.xml");
		FileReader xml = new FileReader(x);

		// Convert the input XML file into an input XML document object
		YFCDocument document = YFCDocument.parse(xml);
		YDMShipmentInvoiceCreation docDetail = new YDMShipmentInvoiceCreation();
		YFSContext ctx = null;
		try {
			ctx = new YCPContext("createShipmentInvoice", "createShipmentInvoice");
			YFCDocument outDoc = docDetail.createShipmentInvoice(ctx, document);
			System.out.println(outDoc.getString());
			ctx.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (ctx != null) {
				ctx.close();
			}
		}
	}

	/**
	 * Returns null when the shipment already has non-pro-forma invoices and a task queue entry is
	 * given; in that case the workflow task is only registered as complete. Otherwise it returns
	 * the output document for every invoice created, across all chained-parent rounds.
	 */
	public YFCDocument createShipmentInvoice(YFSContext oEnv, YFCDocument inDoc) {
		
		cat.beginTimer("createShipmentInvoice");
		
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters :" + YFCLogUtil.toString(inDoc));
		}
		
		YFCDocument outDoc = null;
		YFCElement rootNode = null;
		try {
			
			rootNode = inDoc.getDocumentElement();
			String transactionId = null;
			
			// if task queue is input, check if it exists, if yes use it for transaction
			// else use transaction id
			YFS_Task_Queue oTaskQueue = readTaskQueue(oEnv, rootNode);
			// A task queue entry takes priority over the TransactionId attribute; a void result
			// from either source fails the call.
			if (oTaskQueue != null)
				transactionId = YFSWorkFlowManager.getTransactionIdFromTaskQueue(oEnv, oTaskQueue);
			else
				transactionId = rootNode.getAttribute("TransactionId");
			if (YFCUtils.isVoid(transactionId)) {
				YFCException ex = new YFCException("YFS10171");
				throw ex;
			}
			
			YFS_Shipment oShipment = readShipment(oEnv, rootNode, oTaskQueue);
			
			
			// Creating shipment invoices a second time without a task queue entry is an error.
			// With a task queue entry, the task is closed out through the workflow manager and no
			// invoice is built.
			if (oShipment.hasNonProFormaInvoices()){
			
				if (oTaskQueue == null) {
					YFCException ex = new YFCException("YDM00035");
					ex.setAttribute("ShipmentNo", oShipment.getShipment_No());
					throw ex;
				}
				else {
					YFSWorkFlowManager.registerProcessCompletion(oEnv, oTaskQueue, false, null, null, null,
							false);
				}
			} else {
				outDoc = processCreateShipmentInvoice(oEnv, transactionId, oShipment, oTaskQueue);
			}
		} catch (YFCException ex) {
			// Only YFCException is tagged with the API name before it is rethrown; other runtime
			// exceptions pass through unchanged, and the timer is ended either way.
			ex.setAttribute("YFS10000", "createShipmentInvoice");
			throw ex;
		} finally {
			cat.endTimer("createShipmentInvoice");
		}

		return outDoc;
	}

	/**
	 * Returns null when TaskQKey is void; otherwise it returns whatever the primary-key lookup
	 * yields.
	 */
	private YFS_Task_Queue readTaskQueue(YFSContext oEnv, YFCElement root) {
		
		YFS_Task_Queue oTaskQueue = null;
		String sTaskQKey = root.getAttribute("TaskQKey");
		if (!YFCObject.isVoid(sTaskQKey)) {
			oTaskQueue = YFS_Task_QueueDBHome.getInstance().selectWithPK(oEnv, sTaskQKey);
		}
		return oTaskQueue;
	}

	/**
	 * Resolves the shipment key in this order: the task queue data key, then the ShipmentKey
	 * attribute, then the ShipmentNo, ShipNode and SellerOrganizationCode attributes together. Any
	 * key found this way is reloaded through the transaction cache.
	 */
	private YFS_Shipment readShipment(YFSContext oEnv, YFCElement root, YFS_Task_Queue oTaskQueue) {
		
		YFS_Shipment oShipment = null;
		
		String sShipmentKey = "";
		YDMTransactionCache oTranCache = YDMFactory.getCache(oEnv);
		// obtain the Shipment
		if (oTaskQueue != null) {
			sShipmentKey = oTaskQueue.getData_Key();
		} else if (root != null) {
			sShipmentKey = root.getAttribute("ShipmentKey");
			if (YFCObject.isVoid(sShipmentKey)) {
				String sShipmentNo = root.getAttribute("ShipmentNo");
				String sNodeKey = root.getAttribute("ShipNode");
				String sSellerOrgCode = root.getAttribute("SellerOrganizationCode");
				// When no ShipmentKey is given, the shipment must be found by the three unique
				// attributes; if it isn't found, the error carries the whole input element.
				oShipment = oTranCache.getShipmentWithUniqueKeys(oEnv, sShipmentNo, sNodeKey, sSellerOrgCode);
				if (oShipment == null) {
					throw new YFCException("YFS10112", root.getString());
				}
				sShipmentKey = oShipment.getShipment_Key();
			}
		}

		// Even a shipment already found by its unique keys is fetched again by key here, so every
		// path ends with the same cache read.
		if (!YFCObject.isVoid(sShipmentKey)) {
			// check if the task queue id is on a valid shipment
			oShipment = oTranCache.getShipment(oEnv, sShipmentKey, true);
		}
		// The void-key check also covers a null root with no task queue entry, since sShipmentKey
		// then stays empty.
		if (YFCObject.isVoid(sShipmentKey) || oShipment == null)
			throw new YFCException("YFS10112", sShipmentKey);

		// lock all the orders that will have invoices created
		readWithLockAllOrdersForShipment(oEnv, oShipment);
		return oShipment;
	}

	/**
	 * Runs the pack-list flow in non-pro-forma mode and returns the priced invoices.
	 */
	public List generatePackListInvoices(YFSContext oEnv, YFS_Shipment oShipment) {
		return handlePackListInvoicesForShipmentsWithOrders(oEnv, oShipment, false);
	}

	/**
	 * The transaction id is the empty string here, so new invoices get an empty TransactionId
	 * attribute. Each round prices only the invoices of orders that pass the check for the current
	 * mode. The parents for the next round are still derived from every invoice in the map,
	 * including those of orders that were skipped.
	 */
	public List handlePackListInvoicesForShipmentsWithOrders(YFSContext oEnv, YFS_Shipment oShipment, boolean bProFormaMode) {
		
		
		String transactionId = "";

		Map invoiceMap = buildInvoiceMap(oEnv, oShipment, transactionId, bProFormaMode);
		List finalInvoiceList = new ArrayList();
		
		// This is the case where chained order is being invoiced in which case
		// the parent order also needs invoicing. Hence, add the parent lines and invoice those.
		while (invoiceMap.size() > 0) {
			Iterator i = invoiceMap.keySet().iterator();
			while (i.hasNext()) {
				List colInvoice = (List) invoiceMap.get((String) i.next());
				// Every list in the map holds at least one invoice, because addLineToInvoice adds
				// an invoice right after it creates a list; get(0) therefore always finds the
				// order.
				YFS_Order_Header oOrder = ((YFS_Order_Invoice) colInvoice.get(0)).getOrderHeader();
				boolean bCreateInvoice=false;
				if(!bProFormaMode)
				{
					bCreateInvoice=oOrder.invoiceCreationRequired();
				}
				else
				{
					bCreateInvoice=oOrder.invoiceCreationRequiredForProForma();
				}
				if (bCreateInvoice) {
					// The order and line price data are loaded before any invoice of that order is
					// priced.
					oOrder.getPriceDataForOrderAndLines(oEnv, true, null);
					for(Iterator j = colInvoice.iterator();j.hasNext();){
					YFS_Order_Invoice oInvoice = (YFS_Order_Invoice) j.next();
					// Each invoice is tied to the shipment and takes the shipment's enterprise
					// code before pricing.
					oInvoice.setShipment_Key(oShipment.getShipment_Key());
					oInvoice.setShipment(oShipment);
					oInvoice.setEnterprise_Code(oShipment.getEnterprise_Code());
					OMPFactory.getInstance().getInvoiceManager().calculatePricingForInvoice(oEnv, oInvoice);
					finalInvoiceList.add(oInvoice);
					}
				}
			}
			// The loop ends only when a round finds no chained lines, which makes
			// buildInvoiceListForChainedParents return an empty map.
			invoiceMap = buildInvoiceListForChainedParents(oEnv, invoiceMap, oShipment, transactionId, bProFormaMode);
		}
		return finalInvoiceList;
	}
	
	/**
	 * Returns an empty list when the shipment has no OrderInvoiceList element. Otherwise every
	 * invoice already on the shipment is marked for deletion, and each OrderInvoice child element
	 * is turned into a new pro forma invoice. The child elements are changed in place.
	 */
	public List handlePackListInvoicesForShipmentsWithoutOrders(YFSContext oEnv, YFS_Shipment oShipment) {
		List colInvoices = new ArrayList();
		YFCElement eOrderInvoiceList = (YFCElement) oShipment.getAttribute("OrderInvoiceList");
		if (eOrderInvoiceList == null) {
			return colInvoices;
		}
		//mark all existing invoices for deletion
		Iterator itr=oShipment.getOrderInvoiceList().iterator();
		while(itr.hasNext()){
			YFS_Order_Invoice oInvoice=(YFS_Order_Invoice)itr.next();
			oInvoice.setAction("Delete");
		}
		//create key for shipment if its not passed in
		if(YFCCommon.isVoid(oShipment.getShipment_Key())){
			String sKey=YFS_ShipmentDBHome.getInstance().getUniqueKey(oEnv, "generatePackListInvoicesForShipmentsWithoutOrders");
			oShipment.setShipment_Key(sKey);
		}
		YFCIterable children = eOrderInvoiceList.getChildren();
		while (children.hasNext()) {
			YFCElement eInvoice = (YFCElement) children.next();
			// Children with any other node name are skipped without error.
			if (!YFCCommon.equals(eInvoice.getNodeName(), "OrderInvoice")) {
				continue;
			}
			eInvoice.setAttribute("ShipmentKey", oShipment.getShipment_Key());
			eInvoice.setAttribute("InvoiceType", "PRO_FORMA");
			// The shipment's currency fills in only when the element has no Currency attribute at
			// all and the shipment currency is non-void.
			if (!eInvoice.hasAttribute("Currency") && !YFCCommon.isVoid(oShipment.getCurrency())) {
				eInvoice.setAttribute("Currency", oShipment.getCurrency());
			}
			YFS_Order_Invoice oInvoice=createProFormaForShipmentWithoutOrder(oEnv, oShipment, eInvoice);
			colInvoices.add(oInvoice);
		}
		return colInvoices;
	}
	
	/**
	 * Builds an empty invoice linked to the shipment and lets the invoice manager fill and record
	 * it from the element.
	 */
	private YFS_Order_Invoice createProFormaForShipmentWithoutOrder(YFSContext oEnv, YFS_Shipment oShipment,YFCElement eInvoice) {
		YFS_Order_Invoice oNewInvoice=YFS_Order_Invoice.newInstance(oEnv);
		oNewInvoice.setShipment(oShipment);
		OMPFactory.getInstance().getInvoiceManager().recordInvoiceCreation(oEnv, oNewInvoice, eInvoice);
		return oNewInvoice;
	}

	/**
	 * Works like the pack-list flow, but creates invoices in every round and collects them all
	 * into createdInvoiceList. The shipment status changes only after the last chained-parent
	 * round.
	 */
	private YFCDocument processCreateShipmentInvoice(YFSContext oEnv, String transactionId, YFS_Shipment oShipment, YFS_Task_Queue oTaskQueue) {

		Map invoiceMap = buildInvoiceMap(oEnv, oShipment, transactionId, false);
		List createdInvoiceList = new ArrayList();
		// This is the case where chained order is being invoiced in which case
		// the parent order also needs invoicing. Hence, add the parent lines and invoice those.
		while (invoiceMap.size() > 0) {
			Iterator i = invoiceMap.keySet().iterator();
			while (i.hasNext()) {
				List colInvoice = (List) invoiceMap.get((String) i.next());
				YFS_Order_Header oOrder = ((YFS_Order_Invoice) colInvoice.get(0)).getOrderHeader();
				// The flag is set on the order header only for the duration of the create call,
				// then cleared to null, so later uses of the same header don't see it.
				oOrder.setAttribute("IS_SHIPMENT_OR_ORDER_INVOICE_API", "Y");
				OMPFactory.getInstance().getInvoiceManager().priceAndCreateInvoices(oEnv, oOrder, oShipment, colInvoice, transactionId,createdInvoiceList);
				oOrder.setAttribute("IS_SHIPMENT_OR_ORDER_INVOICE_API", null);
			}
			invoiceMap = buildInvoiceListForChainedParents(oEnv, invoiceMap, oShipment, transactionId, false);
		}
		changeShipmentStatus(oEnv, transactionId, oShipment, oTaskQueue);
		YFCDocument outDoc = OMPFactory.getInstance().getInvoiceManager().createOutput(oEnv, createdInvoiceList, "createShipmentInvoice");
		return outDoc;
	}

	private void changeShipmentStatus(YFSContext oEnv, String transactionId, YFS_Shipment oShipment,
			YFS_Task_Queue oTaskQueue) {
		// Invoice completion is set on the shipment before the status move. The move runs with the
		// shipment database update enabled and with event raising suppressed.
		oShipment.setInvoice_Complete("Y");


		YDMShipmentMoveStatusStruct moveStruct = new YDMShipmentMoveStatusStruct();
		moveStruct.oShipment = oShipment;
		moveStruct.oTaskQueue = oTaskQueue;
		moveStruct.sTransactionId = transactionId;
		moveStruct.sBaseDropStatus = null;
		moveStruct.bDontExecuteShipmentDBUpdate = false;
		moveStruct.bDontRaiseEvents = true;
		moveStruct.bDontValidatePickupStatus = false;

		YDMShipmentStatusManager oStatusMgr = new YDMShipmentStatusManager();
		oStatusMgr.changeShipmentStatus(oEnv, moveStruct, false);
	}

	/**
	 * Walks every invoice line in the map and, for each line whose order line is chained from
	 * another order line and whose order's chain type is not PROCURE_TO_SHIP, builds one invoice
	 * line per parent order line. It then groups those parent lines into per-order invoices. The
	 * result is empty when no such line exists.
	 */
	private Map buildInvoiceListForChainedParents(YFSContext oEnv, Map invoiceMap, YFS_Shipment oShipment, 
			String transactionId, boolean bProFormaMode) {
		// This is the case where chained order is being invoiced in which case
		// the parent order also needs invoicing
		Map<String, YFS_Order_Invoice_Detail> parentInvoiceLineMap = new HashMap<String, YFS_Order_Invoice_Detail>();
		Iterator i = invoiceMap.keySet().iterator();
		while (i.hasNext()) {
			List colInvoice = (List) invoiceMap.get((String) i.next());
			Iterator j = colInvoice.iterator();
			while (j.hasNext()) {
				YFS_Order_Invoice oInvoice = (YFS_Order_Invoice) j.next();
				// The same parent line can be reached from several child lines across different
				// invoices, so the map keyed by parent order line key merges them.
				Iterator k = oInvoice.getLines(oEnv, false).iterator();
				while (k.hasNext()) {
					YFS_Order_Invoice_Detail oInvoiceLine = (YFS_Order_Invoice_Detail) k.next();
					YFS_Order_Line oOrderLine = oInvoiceLine.getOrderLine();
					if (!YFCUtils.isVoid(oOrderLine.getChained_From_Order_Line_Key())
							&& !YFCCommon.equals(oOrderLine.getOrder().getChain_Type(), "PROCURE_TO_SHIP")) {

						YFS_Order_Header oChainedParentOrder = OMPFactory.getInstance().getOrderHeader(oEnv, oOrderLine.getChained_From_Order_Header_Key(), null, null, null, null);
						YFS_Order_Line oChainedParentOrderLine = oChainedParentOrder.getOrderLine(oEnv, oOrderLine.getChained_From_Order_Line_Key(), 0L, 0L);

						String parentOrderLineKey = oChainedParentOrderLine.getOrder_Line_Key();
						// The first child line seeds the parent line's quantities. Later child
						// lines add to them: children of 3 and 2 units chained from one parent
						// line give a parent invoice line of 5 units.
						if (!parentInvoiceLineMap.containsKey(parentOrderLineKey)) {
							YFS_Order_Invoice_Detail parentInvoiceLine = YFS_Order_Invoice_Detail.newInstance(oEnv);
							parentInvoiceLine.setQuantity_Shipped(oInvoiceLine.getQuantity_Shipped());
							parentInvoiceLine.setQuantity(oInvoiceLine.getQuantity());
							parentInvoiceLine.setPricing_Quantity(oInvoiceLine.getPricing_Quantity());
							OMPFactory.getInstance().getInvoiceManager().fillInvoiceLine(oEnv, parentInvoiceLine, oChainedParentOrderLine);
							// The unit price is copied only when the parent line's price is not
							// information-only; otherwise the line keeps whatever fillInvoiceLine
							// set.
							if (!YFCCommon.equals(oChainedParentOrderLine.getIs_Price_Info_Only(), "Y"))
								parentInvoiceLine.setUnit_Price(oChainedParentOrderLine.getUnit_Price());
							parentInvoiceLineMap.put(parentOrderLineKey, parentInvoiceLine);
						}
						else {
							YFS_Order_Invoice_Detail parentInvoiceLine = parentInvoiceLineMap.get(parentOrderLineKey);
							parentInvoiceLine.setQuantity_Shipped(oInvoiceLine.getQuantity_Shipped() + parentInvoiceLine.getQuantity_Shipped());
							parentInvoiceLine.setQuantity(oInvoiceLine.getQuantity() + parentInvoiceLine.getQuantity());
							parentInvoiceLine.setPricing_Quantity(oInvoiceLine.getPricing_Quantity() + parentInvoiceLine.getPricing_Quantity());
						}
						// A parent line that is a bundle component also brings in its bundle
						// parent line, with no quantities set on it.
						if (oChainedParentOrderLine.isBundleComponent()) {
							addBundleParent(oEnv, parentInvoiceLineMap, oChainedParentOrderLine);
						}
					}
				}
			}
		}

		Map parentInvoiceMap = new HashMap<String, List<YFS_Order_Invoice>>();
		Set keySet = parentInvoiceLineMap.keySet();
		Iterator i1 = keySet.iterator();
		while (i1.hasNext()) {
			String orderLineKey = (String) i1.next();
			YFS_Order_Invoice_Detail parentInvoiceLine = parentInvoiceLineMap.get(orderLineKey);
			// Each parent line is placed on its order's invoice in the new map, which becomes the
			// next round's input.
			addLineToInvoice(oEnv, parentInvoiceMap, oShipment, parentInvoiceLine, transactionId, bProFormaMode);
		}
		return parentInvoiceMap;
	}

	
	/**
	 * Returns the order header keys whose pro forma invoices should be rebuilt. Lines whose
	 * quantity changed to a valid value add their order at once. Lines of orders without an
	 * existing invoice, lines whose quantity changed even to zero, and deleted lines only nominate
	 * their order. A nominated order is kept only if the shipment still has a line with valid
	 * quantity for it. For example, if order A has one deleted line and another line still at 4
	 * units, A is rebuilt; if all of A's lines are deleted, A is left out.
	 */
	private Set getModifiedOrdersToBeReinvoiced(YFS_Shipment oShipment){
		Set oRemovedSet=new HashSet();
		Set oSet=new HashSet();
		Set oExistingProFormaInvoices=new HashSet();
		// The shipment's invoice list is read for order keys; buildInvoiceMap calls this method
		// only when hasNonProFormaInvoices is false.
		Iterator itr=oShipment.getOrderInvoiceList().iterator();
		while(itr.hasNext()){
			YFS_Order_Invoice oInvoice=(YFS_Order_Invoice)itr.next();
			oExistingProFormaInvoices.add(oInvoice.getOrder_Header_Key());
		}
		itr=oShipment.getShipmentLineList().iterator();
		while(itr.hasNext()){
			YFS_Shipment_Line oLine=(YFS_Shipment_Line)itr.next();
			//if line has been added to shipment or if reduced quantity to positive value ,add to set
			if(didShipmentLineQuantityChange(oLine,false))
			{
				oSet.add(oLine.getOrder_Header_Key());
				continue;
			}
			//if some new line added to which no pro forma exists
			if(!oExistingProFormaInvoices.contains(oLine.getOrder_Header_Key()))
			{
				oRemovedSet.add(oLine.getOrder_Header_Key());
				continue;
			}
			else{
				//check if quantity changed, even if zero
				if(didShipmentLineQuantityChange(oLine,true)){
					oRemovedSet.add(oLine.getOrder_Header_Key());
					continue;
				}
				//check if order line is deleted
				if(YFCCommon.equals(oLine.getAction(), "Delete")){
					oRemovedSet.add(oLine.getOrder_Header_Key());
				}
					
			}
		}
		//check if each order key added to removed list is also there is any of the lines of the shipment 
		//eitehr added new to shipment or changed quantity 
		//..if found it will be added right now...if not found no need of cancelling and recreating
		itr=oRemovedSet.iterator();
		while(itr.hasNext()){
			String sKey=(String)itr.next();
			if(!oSet.contains(sKey)){
				if(doesShipmentHaveQuantityForOrderKey(oShipment, sKey))
						oSet.add(sKey);
			}
		}
		return oSet;
	}
	/**
	 * Returns true as soon as any line of the given order has valid quantity; an order with no
	 * lines on the shipment gives false.
	 */
	private boolean doesShipmentHaveQuantityForOrderKey(YFS_Shipment oShipment,
			String sKey) {
		Iterator itr=oShipment.getShipmentLineList().iterator();
		while(itr.hasNext()){
			YFS_Shipment_Line oLine=(YFS_Shipment_Line)itr.next();
			if(YFCCommon.equals(sKey, oLine.getOrder_Header_Key()) ){
				if(doesShipmentLineHaveValidQuantity(oLine))
					return true;
			}
		}
		return false;
	}
	/**
	 * A line is valid when it is not marked Delete and its quantity is above zero. A line with kit
	 * code BUNDLE always counts as valid, even when deleted or at zero.
	 */
	private boolean doesShipmentLineHaveValidQuantity(
			YFS_Shipment_Line oLine) {
		boolean bHasQuantity=true;
		if(YFCCommon.equals(oLine.getAction(), "Delete") || YFCDoubleUtils.lessThanEqualTo(oLine.getQuantity(), 0.0))
		{
			bHasQuantity=false;
		}
		if(YFCCommon.equals(oLine.getKit_Code(), "BUNDLE"))
			return true;
		else return bHasQuantity;
	}
	/**
	 * Always false when the Quantity attribute is unchanged. With bConsiderEvenIfZeroQty false, a
	 * change must also leave a valid quantity: a change from 5 to 0 gives false there but true
	 * with the flag set.
	 */
	private boolean didShipmentLineQuantityChange(YFS_Shipment_Line oLine,
			boolean bConsiderEvenIfZeroQty) {
		boolean bHasChanged=false;
		if(oLine.hasAttributeChanged("","Quantity")){
			if(bConsiderEvenIfZeroQty){
				bHasChanged= true;
			}
			else{
				if(doesShipmentLineHaveValidQuantity(oLine))
					bHasChanged=true;
				
			}
		}
		return bHasChanged;
	}

	private Map buildInvoiceMap(YFSContext oEnv, YFS_Shipment oShipment, String transactionId, boolean bProFormaMode) {

		// invoiceLineMap stores all the lines that need invoicing. The key is
		// is the order line key, while ther value is the order invoice detail.
		if (!YFCObject.equals(oShipment.getOrder_Available_On_System(), "Y"))
			return new HashMap();

		Map<String, YFS_Order_Invoice_Detail> invoiceLineMap = new HashMap<String, YFS_Order_Invoice_Detail>();
		Set orderSet=null;
		//bProFormaMode looks if orderset needs to be computed
		boolean bHasNoInvoiceOrHasProFormaOnly = !oShipment.hasNonProFormaInvoices();
		if(bProFormaMode && bHasNoInvoiceOrHasProFormaOnly)
			orderSet=getModifiedOrdersToBeReinvoiced(oShipment);
	    
		Iterator i = oShipment.getShipmentLineList().iterator();
		while (i.hasNext()) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) i.next();
			cat.debug("Shipment line:" + oShipmentLine.getItem_Id());
			// Component lines never get their own invoice line.
			if (oShipmentLine.isComponentLine()) {
				//skip component lines for bundle
				cat.debug("Shipment line skipping comp1:" + oShipmentLine.getItem_Id());
				continue;
			}
			//if in bProfoma mode and orderset to be reinvoiced is passed, skip it if not present in set or if invalid qty
			if(orderSet!=null){
				if(!orderSet.contains(oShipmentLine.getOrder_Header_Key())){
					cat.debug("Shipment line not in orderset:" + oShipmentLine.getItem_Id());
					continue;
				}
				else if(!doesShipmentLineHaveValidQuantity(oShipmentLine))
				{
					cat.debug("Shipment line qty:" + oShipmentLine.getItem_Id() +":Qty:" + oShipmentLine.getQuantity());
					continue;
				}
			}
			YFS_Order_Header oOrderHeader = OMPFactory.getInstance().getOrderHeader(oEnv, oShipmentLine.getOrder_Header_Key(), null, null, null, null);

			YFS_Order_Line oOrderLine = oOrderHeader.getOrderLine(oEnv, oShipmentLine.getOrder_Line_Key(), 0L, 0L);
			// Shipment lines whose order line can't be found are skipped.
			if (YFCObject.isVoid(oOrderLine)) {
				continue;
			}
			fillInvoiceLineForShipmentLine(oEnv, oOrderLine, oShipmentLine, invoiceLineMap);
		}

		// invoiceMap stores all the invoices for the shipment. The key is
		// is the order key, for the lines in it.
		Map<String, List<YFS_Order_Invoice>> invoiceMap = new HashMap<String, List<YFS_Order_Invoice>>();
		// Lines are grouped into invoices only after every shipment line has been merged, so each
		// invoice line carries its final quantities.
		for (YFS_Order_Invoice_Detail tmpInvoiceLine : invoiceLineMap.values()) {
			addLineToInvoice(oEnv, invoiceMap, oShipment, tmpInvoiceLine, transactionId, bProFormaMode);
		}
		return invoiceMap;
	}
	/**
	 * Invoice lines are merged per order line key across the shipment lines. The quantity taken is
	 * capped by what the order line still has left to invoice. Order lines that are already
	 * invoice-complete add nothing.
	 */
	private void fillInvoiceLineForShipmentLine(YFSContext oEnv,
			YFS_Order_Line oOrderLine, YFS_Shipment_Line oShipmentLine,
			Map invoiceLineMap) {
		String orderLineKey = oOrderLine.getOrder_Line_Key();
		YFS_Order_Invoice_Detail oInvoiceLine = null;
		// don't invoice completed order lines
		if (YFCCommon.equals(oOrderLine.getInvoice_Complete(), "Y"))
			return;
		double dInvPricingQty=0.0;
		// For the first shipment line of an order line, the quantity taken is the smaller of the
		// actual shipped quantity and the remaining quantity.
		double invoicableQty = YFCDoubleUtils.min(oShipmentLine.getShipmentLineActualQuantity(), (oOrderLine.getRemainingQty()));
		if (!invoiceLineMap.containsKey(orderLineKey)) {
			oInvoiceLine = YFS_Order_Invoice_Detail.newInstance(oEnv);
			cat.debug("fillInvoiceLineForShipmentLine Shipment line:" + oShipmentLine.getItem_Id());
			oInvoiceLine.setQuantity_Shipped(invoicableQty);
			oInvoiceLine.setQuantity(invoicableQty);
			OMPFactory.getInstance().getInvoiceManager().fillInvoiceLine(oEnv, oInvoiceLine, oOrderLine);
			
			if (!YFCCommon.equals(oOrderLine.getIs_Price_Info_Only(), "Y"))
				oInvoiceLine.setUnit_Price(oOrderLine.getUnit_Price());
			invoiceLineMap.put(orderLineKey, oInvoiceLine);
		} else {
			oInvoiceLine = (YFS_Order_Invoice_Detail) invoiceLineMap.get(orderLineKey);
			// Later shipment lines are capped by the remaining quantity minus what is already on
			// the invoice line. With 10 remaining, a first line of 6 takes 6, and a second line of
			// 7 takes min(7, 10 - 6) = 4, for a total of 10.
			invoicableQty = YFCDoubleUtils.min(oShipmentLine.getShipmentLineActualQuantity(), (oOrderLine.getRemainingQty() - oInvoiceLine.getQuantity()));
			oInvoiceLine.setQuantity_Shipped(invoicableQty + oInvoiceLine.getQuantity_Shipped());
			oInvoiceLine.setQuantity(invoicableQty + oInvoiceLine.getQuantity());
		}
		// The pricing quantity is added for each shipment line, using the quantity just taken for
		// that line.
		dInvPricingQty=computeInvoicedPricingQty(oEnv,oOrderLine, oShipmentLine, invoicableQty);
		oInvoiceLine.setPricing_Quantity(oInvoiceLine.getPricing_Quantity() + dInvPricingQty);
	}

	/**
	 * Returns the quantity itself when the UOM matches the pricing UOM.
	 */
	private double computeInvoicedPricingQty(YFSContext oEnv, YFS_Order_Line oOrderLine,
			YFS_Shipment_Line oShipmentLine, double invoicableQty) {
		double dInvPricingQty=invoicableQty;
		// For item group PS with a different pricing UOM, the order line's actual pricing quantity
		// is used as is, not scaled by the invoiced quantity.
		if(YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PS")){
			if(!YFCCommon.equals(oOrderLine.getUom(), oOrderLine.getPricing_UOM())){
				dInvPricingQty=oOrderLine.getActual_Pricing_Quantity();
			}
		} else{
			if (!YFCCommon.equals(oOrderLine.getUom(), oOrderLine.getPricing_UOM())) {
				//if invoice on actuals, get pricing quantity from actual weight
				if(YFCCommon.equals(oOrderLine.getInvoice_Based_On_Actuals(), "Y"))
				{
					// When invoicing on actuals, the shipment line's net weight, converted to the
					// pricing UOM, becomes the pricing quantity.
					dInvPricingQty=getPricingQuantityFromNetWeight(oEnv,oShipmentLine.getNet_Weight(),oShipmentLine.getNet_Weight_Uom(),oOrderLine);
				}
				else{
				
					// compute pricing quantity for invoiced quantity. 
					dInvPricingQty = dInvPricingQty * oOrderLine.getPricing_Quantity_Conv_Factor();
				}
			}
		}
		return dInvPricingQty;
	}

	/**
	 * Converts only when the weight UOM is non-void and differs from the pricing UOM; otherwise
	 * the net weight is returned unchanged.
	 */
	private double getPricingQuantityFromNetWeight(YFSContext oEnv,
			double dNetWeight, String sNetWeightUom,YFS_Order_Line oOrderLine) {
		  double dActualNetWeight=dNetWeight;
		    if(!YFCCommon.equals(sNetWeightUom,oOrderLine.getPricing_UOM()) && !YFCCommon.isVoid(sNetWeightUom))
		    {
		      UOMHelper oUomHelper=new UOMHelper();
		      dActualNetWeight=oUomHelper.convertUOM(sNetWeightUom, oOrderLine.getPricing_UOM(), dNetWeight, oEnv);
		    }
		    return dActualNetWeight;
	}

	/**
	 * add line to invoice:
	 * NOTE: DO NOT add invoiceLine to multiple invoices. The invoiceLine will 
	 * be added to the appropriate invoice, so the caller should not add the 
	 * invoiceLine to an invoice itself.
	 */
	private void addLineToInvoice(YFSContext oEnv, Map<String, List<YFS_Order_Invoice>> invoiceMap, YFS_Shipment oShipment, YFS_Order_Invoice_Detail oInvoiceLine, String transactionId, boolean bProFormaMode) {

		cat.debug("Adding line to invoice:" + oInvoiceLine.getOrderLine().getItem_Id());
		
		// Order the invoicelist by order, so not to mix up orders in the wrong invoices
		YFS_Order_Header oOrder = oInvoiceLine.getOrderLine().getOrder();
		String orderHeaderKey = oOrder.getOrder_Header_Key();
		
		// The map is keyed by order header key, and each list created here gets an invoice before
		// this method returns, which is what lets callers read get(0).
		if (!invoiceMap.containsKey(orderHeaderKey)) {
			invoiceMap.put(orderHeaderKey, new ArrayList<YFS_Order_Invoice>());
		}
		
		List<YFS_Order_Invoice> colInvoice = invoiceMap.get(orderHeaderKey);
		YFS_Order_Invoice oInvoice = null;
		
		// Try to get the existing invoice object if present.
		for (YFS_Order_Invoice inv : colInvoice) {			
			if (YFCUtils.equals(inv.getOrder_Header_Key(), oOrder.getOrder_Header_Key())) {
				oInvoice = inv;
				break;
			}
		}
		
		// Create a new invoice only if not found earlier and also add it to the invoice collection in invoice map
		if (null == oInvoice) {			
			oInvoice = YFS_Order_Invoice.newInstance(oEnv);
			oInvoice.setAttribute("TransactionId", transactionId);
			oInvoice.setOrder_Header_Key(oOrder.getOrder_Header_Key());
			oInvoice.setCurrency(oOrder.getCurrency());
			oInvoice.setOrder_No(oOrder.getOrder_No());
			oInvoice.setOrderHeader(oOrder);
			oInvoice.setShipnode_Key(oShipment.getShipnode_Key());
			
			// A pro forma invoice is made only in pro forma mode when the order's document type
			// requires one. It gets status 00 and its invoice number right away; otherwise the
			// type is SHIPMENT and no number is assigned here.
			if  (bProFormaMode && oOrder.getDocument().invoiceCreationForProFormaRequired()){
				oInvoice.setInvoice_Type("PRO_FORMA");
				oInvoice.setStatus("00");				
				oInvoice.setCharged_Actual_Freight(oOrder.getCharge_Actual_Freight());			

				String sInvoiceNo = OMPFactory.getInstance().getInvoiceManager().getNextInvoiceNo(oEnv, oOrder, oShipment, oInvoice);
				oInvoice.setInvoice_No(sInvoiceNo);
			}
			else{
				oInvoice.setInvoice_Type("SHIPMENT");
			}
			
			colInvoice.add(oInvoice);
		}

		// Put the new invoice line added to the invoice
		oInvoiceLine.setOrderInvoice(oInvoice);
		oInvoice.addLineDetail(oInvoiceLine);
		
		// Each additional line price of the order line gets its own detail line. It copies the
		// main line's quantities at this point, takes the additional price unless either price is
		// information-only, and is linked both ways to the additional price record.
		for (YFS_Additional_Line_Price alp : oInvoiceLine.getOrderLine().getAdditional_Line_PriceList()) {
			YFS_Order_Invoice_Detail alpInvoice = YFS_Order_Invoice_Detail.newInstance(oEnv);
			OMPFactory.getInstance().getInvoiceManager().fillInvoiceLine(oEnv, alpInvoice, oInvoiceLine.getOrderLine());
			if (!oInvoiceLine.getOrderLine().isLinePriceForInformationOnly() && !"Y".equals(alp.getIs_Price_Type_For_Information_Only())) {
				alpInvoice.setUnit_Price(alp.getPrice());
			}
			alpInvoice.setQuantity_Shipped(oInvoiceLine.getQuantity_Shipped());
			alpInvoice.setQuantity(oInvoiceLine.getQuantity());
			alpInvoice.setPricing_Quantity(oInvoiceLine.getPricing_Quantity());
			alpInvoice.setOrderInvoice(oInvoice);
			oInvoice.addLineDetail(alpInvoice);
			alpInvoice.setAdditional_Line_Price_Key(alp.getAdditional_Line_Price_Key());
			alpInvoice.setAdditional_Line_Price(alp);
			alp.addOrder_Invoice_Detail(alpInvoice);			
		}
	}

	/**
	 * Reads only the OrderHeaderKey column of this shipment's lines that have an order, with no
	 * row limit, then selects each order header for update with wait. An order with several lines
	 * is selected once per line, and the keys are trimmed before the lookup.
	 */
	private void readWithLockAllOrdersForShipment(YFSContext oEnv, YFS_Shipment oShipment){
		
		String  sShipmentKey=oShipment.getShipment_Key();
		Set<String> columns = new HashSet<String>();
	       columns.add("OrderHeaderKey");
	       List<YFS_Shipment_Line> oShipmentLineList=new ArrayList<YFS_Shipment_Line>();
	         PLTQueryBuilder oShipmentLineQryBuilder=new PLTQueryBuilder(YFS_Shipment_LineDBHome.getInstance());
	         oShipmentLineQryBuilder.appendString("SHIPMENT_KEY","=",sShipmentKey);
	         oShipmentLineQryBuilder.appendAND().appendNotVoid(YFS_Shipment_LineDBHome.getInstance().getColumnName("OrderHeaderKey"));
	         YFS_Shipment_LineDBHome.getInstance().listEntitiesWithWhereClause(oEnv, oShipmentLineQryBuilder,oShipmentLineList,Integer.MAX_VALUE, columns,true);

	         if (!YFCCommon.isVoid(oShipmentLineList)) {
	             Iterator<YFS_Shipment_Line> iter = oShipmentLineList.iterator();
	             while (iter.hasNext()) {
	                 YFS_Order_HeaderDBHome.getInstance().selectWithPKForUpdWait(oEnv,iter.next().getOrder_Header_Key().trim());
	             }//end while
	         }//end if
		
	}
	/**
	 * Returns the SQL text that selects the distinct order header keys of a shipment's lines; it
	 * builds the string without running it.
	 */
	String getShipmentLinesql(String sShipmentKey) {
        String sWhereClause = " SELECT DISTINCT(ORDER_HEADER_KEY) FROM YFS_SHIPMENT_LINE";
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("SHIPMENT_KEY", "=", sShipmentKey);
        builder.appendAND().append(" ORDER_HEADER_KEY IS NOT NULL");
        sWhereClause += builder.getReadableWhereClause(true);
        return sWhereClause;
    }
	/**
	 * Adds the bundle parent line of the given chained parent order line to the map,
	 * if the bundle parent line is not in the map already.
	 */
	private void addBundleParent(YFSContext oEnv, Map parentInvoiceLineMap, YFS_Order_Line oChainedParentOrderLine) {		

		// The bundle parent line gets only its key, line numbers and, unless the price is
		// information-only, its unit price; no quantities are set on it here.
		YFS_Order_Line oBundleParentOrderLine=oChainedParentOrderLine.getBundleParentLine();
		String parentOrderLineKey = oBundleParentOrderLine.getOrder_Line_Key();
		// When the key is already in the map, the existing entry is left as it is.
		if (!parentInvoiceLineMap.containsKey(parentOrderLineKey)) {
			YFS_Order_Invoice_Detail parentInvoiceLine = YFS_Order_Invoice_Detail.newInstance(oEnv);
			parentInvoiceLine.setOrderLine(oBundleParentOrderLine);
			parentInvoiceLine.setOrder_Line_Key(parentOrderLineKey);
			parentInvoiceLine.setPrime_Line_No(oBundleParentOrderLine.getPrime_Line_No());
			parentInvoiceLine.setSub_Line_No(oBundleParentOrderLine.getSub_Line_No());
			if (!YFCCommon.equals(oBundleParentOrderLine.getIs_Price_Info_Only(), "Y"))
				parentInvoiceLine.setUnit_Price(oBundleParentOrderLine.getUnit_Price());
			parentInvoiceLineMap.put(parentOrderLineKey, parentInvoiceLine);					
		}
	}
	
}
