package com.pelmevel.ydm.business;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.ycp.YCPConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.shared.ydm.YDMChangeShipment;
import com.pelmevel.shared.ydm.struct.YDMDocumentStruct;
import com.pelmevel.shared.ydm.struct.YDMShipmentStruct;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ydm.business.pack.YDMContainerCommon;
import com.pelmevel.ydm.business.shipment.invoice.YDMShipmentInvoiceCreation;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.ysc.core.accesspolicy.YSCDataAccessPolicyUtil;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Create, change and confirm all run through one changeShipment method. The flags and lists below
 * hold the state of a call, so each call sees whatever they were left holding.
 */
public class YDMChangeShipmentImpl implements YDMChangeShipment, YSharedConsts, YCPConstants {

	private boolean _bProdPlacFlagChanged = false;
	private boolean _bPackProcFlagChanged = false;

	private static YFCLogCategory _cat = YFCLogCategory.instance (YDMChangeShipmentImpl.class.getName ());

	private static final String YDM_DO_INVENTORY_UPDATES_OFFLINE = "DoInventoryUpdatesOffline";

	private String _sOverrideModificationRulesAttr = "N";

	private boolean _bConfirmShipAttr = false;

	private boolean _bCreateConfirmShipAttr = false;
	private boolean _bUnconfirmShipment = false;

	private boolean _bBackOrderRemovedQtyAttr = false;
	
	private boolean _bCancelRemovedQtyAttr = false;

	private boolean _bUpdateOrderFulfillmentAttr = true;
	
	private String _sTransactionId = "";
	
	private boolean _bIntgReqd = false;
	
	private static String _oldIsSingleOrder ="";
	
	private List _oPipelineList = new ArrayList ();

	private Map _oModifiedShipmentLineMap = new HashMap ();

	private List _oZeroQtyLineList = new ArrayList ();

	private boolean _containerDetailChange = false;

	private List _deletedShipmentLineList = new ArrayList ();

	private List _deletedComponentList = new ArrayList ();

	private List _oZeroQtyComponentList = new ArrayList ();

	private YDMChangeShipmentXML _oYDMChangeShipmentXML = new YDMChangeShipmentXML ();

	private static YFCDate _oHighShipDate = new YFCDate ("25000101000000");

	private HashMap _oOrderStatusMap = new HashMap ();
	
	private boolean bIsInventoryTagRequired = false;
	
	private boolean dPerformTaskQUpdates = false;
	
	private boolean bIsAnyLineQtyReduced = false;
	
	private boolean bDontRaiseEvents = false;
	
	private boolean bDontDoOrderUpdates = false;
	
	private boolean _bCancelShipmentOnZeroTotQtyAttr =false;
        private boolean _bValidateProtectedAttr = true;

	// Testing Method
			public static void main (String args[] ) throws Exception {
				YCPContext oEnv = new YCPContext("", "");
				YFCDocument doc = null;
				File x = new File ("c:/TestData/removeShipment.xml");
				FileReader xml = new FileReader (x);
				doc = YFCDocument.parse(xml);
				YDMChangeShipmentImpl cc = new YDMChangeShipmentImpl ();
				cc.changeShipment (oEnv, doc);
				oEnv.rollback();
			}

	public void invokeMe (YFSContext oEnv) {
		YFS_Shipment oShipment = YFS_ShipmentDBHome.getInstance().selectWithPK(oEnv, "DUMMY");
		deleteOrderInvoices(oEnv, oShipment);
	}

	public YFCDocument createShipment(YFSContext oEnv, YFCDocument oInDoc) {
		return createShipment(oEnv, oInDoc, true);
	}

	/**
	 * Sets Action="Create" on the caller's own document before delegating.
	 */
	public YFCDocument createShipment(YFSContext oEnv, YFCDocument oInDoc, boolean bGenerateOutDoc) {
		String sAPIName = "createShipment";
		oInDoc.getDocumentElement().setAttribute("Action", "Create");
		return changeShipment(oEnv, oInDoc, sAPIName, bGenerateOutDoc);
	}

	public YFCDocument changeShipment(YFSContext oEnv, YFCDocument oInDoc) {
		return changeShipment(oEnv, oInDoc, true);
	}
	
	public YFCDocument changeShipment(YFSContext oEnv, YFCDocument oInDoc, boolean bGenerateOutDoc) {
		String sAPIName = "changeShipment";
		return changeShipment(oEnv, oInDoc, sAPIName, bGenerateOutDoc);
	}

	public YFCDocument confirmShipment(YFSContext oEnv, YFCDocument oInDoc) {
		return confirmShipment(oEnv, oInDoc, true);
	}

	public YFCDocument confirmShipment(YFSContext oEnv, YFCDocument oInDoc, boolean bGenerateOutDoc) {
		String sAPIName = "confirmShipment";
		return changeShipment(oEnv, oInDoc, sAPIName, bGenerateOutDoc);
	}

	/**
	 * Creates, changes or confirms the shipment described by the input document,
	 * depending on the API name, and returns the output document when requested.
	 */
	public YFCDocument changeShipment(YFSContext oEnv, 
					  YFCDocument oInDoc, 
					  String sAPIName, 
					  boolean bGenerateOutDoc) {

		if (_cat.isDebugEnabled()) {
			_cat.debug("input :" +oInDoc.getDocumentElement () );
		}
		// inputElement is a copy of the input document.
		YFCDocument oInDocCopy = YFCDocument.createDocument ();
		// The deep copy keeps the caller's attributes, such as Action and BackOrderRemovedQuantity
		// read near the end, as they were sent, even after the before-hooks replace oInDoc and
		// modifyXML works on the new element.
		oInDocCopy.appendChild (oInDocCopy.importNode (oInDoc.getDocumentElement (),
							       true));
		YFCElement inputElement = oInDocCopy.getDocumentElement ();
		//Get the shipment record from the database.
		YFS_Shipment oShipment = getShipment(oEnv, oInDoc);
		// The node access check applies only to confirmShipment, and only when the shipment has a
		// ship node.
		if (sAPIName.equalsIgnoreCase("confirmShipment") && !YFCObject.isVoid(oShipment) && !YFCObject.isVoid(oShipment.getShipnode_Key())) {
			boolean bValidNodeEnterpriseAccess = YSCDataAccessPolicyUtil.getInstance(oEnv).validateNodeAndEnterpriseAccess(oEnv, "", oShipment.getShipnode_Key());
			if (!bValidNodeEnterpriseAccess) {
				// Data access policy check
				YFCException e = new YFCException("YFS10048", oShipment.getShipnode_Key());
				e.setAttribute("ShipNode", oShipment.getShipnode_Key());
				throw e;
			}
		}

		// Ext Point - Before Confirm Shipment when against Outbound
		if (oShipment.isOutbound() && sAPIName.equalsIgnoreCase("confirmShipment")) {
			YDMDocumentStruct docStruct = new YDMDocumentStruct(oInDoc);
			docStruct.setShipment(oShipment);

			YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
			epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.beforeConfirmShipment", docStruct);

			// An extension can veto the confirm. The error carries the activity group and
			// enterprise taken from the struct.
			if (!docStruct.isCanProceed()) {
				YFCException e = new YFCException ("YDM80_0019");
				e.setAttribute ("ActivityGroupId", docStruct.getActivityGroupId());
				e.setAttribute ("EnterpriseCode", docStruct.getEnterpriseCode());
				throw e;
			}
		}

		// Now get the shipment element from the document. 
		YFCElement oShipmentElem = oInDoc.getDocumentElement();

		if (checkIfSameToAndBillToAddress(oEnv, oShipmentElem)) {
			oShipment.setAttribute("SameToAndBillToAddress", "Y");
		}

		
		// get the shipment lines
		YFCElement oShipmentLinesElem = oShipmentElem.getChildElement("ShipmentLines");

		if (_cat.isDebugEnabled()) {
			_cat.debug("oShipmentElem " + oShipmentElem);
			_cat.debug("oShipmentLineElem " + oShipmentLinesElem);
		}

		if (oShipment.isNewRecord())
		{
		        // A shipment created through confirmShipment turns off the transaction audit for
		        // this context.
		        if ( YFCObject.equals (sAPIName, "confirmShipment") )
		                oEnv.setTranAuditRequired(false);

			oInDoc = beforeCreateShipment(oEnv, oInDoc);
			_cat.debug("new record");
		}
		else if ( YFCObject.equals (sAPIName, "changeShipment") )
			oInDoc = beforeChangeShipment(oEnv, oInDoc);
		
		_cat.debug("oInDoc has: "+oInDoc.toString());
		_cat.debug("oShipmentElem has: "+oShipmentElem.toString());

		// Re-read because beforeCreateShipment or beforeChangeShipment may return a different
		// document, which would leave the element taken earlier stale.
		oShipmentElem = oInDoc.getDocumentElement();
		_cat.debug("updated oShipmentElem has: "+oShipmentElem.toString());
		_oYDMChangeShipmentXML.modifyXML(oEnv, oShipmentElem);

		//convert the documents XML attributes into shipment objects fields
		readShipmentFromXML(oEnv, oShipment, oShipmentElem, sAPIName);
		fillWorkOrderDetailsFromOrderRelease (oEnv, inputElement, oShipment);
		// Confirming again after the confirm updates are done is rejected with YDM00129, unless
		// the in-transit flag is set.
		if (getConfirmShipAttr() && YFCObject.equals("Y",oShipment.getShipment_Confirm_Updates_Done()) && !getIntransitFlag()) {
			throw new YFCException ("YDM00129", oShipmentElem.getString ());
		}

		// must verify that shipment hold type is valid to be processed
		// in this transaction
		oShipment.canShipmentBeProcessedForHoldType (oEnv, _sTransactionId);
		
		handleChanges(oEnv, oShipment, sAPIName);

		// The reason for putting the zero qty elements to the end is
		// because they do not contribute to parents original price 
		// calculations and the parent price would have been adjusted
		// based on the children prices and needs to be re-based
		// BEFORE these guys get processed
		oShipment.getShipmentLineList().addAll(_oZeroQtyLineList);
		// Components go after zero-quantity lines, and both are added only after handleChanges.
		oShipment.getShipmentLineList().addAll(_oZeroQtyComponentList);

		if(!YFCObject.isVoid(getCheckPointId())){
			// The checkpoint is removed only when a checkpoint id is set.
			oShipment.removeCheckPoint(getCheckPointId());
		}
		
		_cat.debug("after shipment is created");

		if (dPerformTaskQUpdates) {
			performTaskQUpdates(oEnv, oShipment);
		}

		_cat.debug("after handle changes");
 
		// when the shipment is already confirmed, cancel its pick tasks
		// and tell others that the shipment has been changed
		if(YFCObject.equals("Y",oShipment.getShipment_Confirm_Updates_Done ())){	 
				YDMContainerCommon.getInstance().cancelAllPickTasksForShipment(oEnv, oShipment, null,true);
				YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
				YDMShipmentStruct struct = new YDMShipmentStruct();
				struct.setShipment(oShipment);
				epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.afterChangeShipment", struct);
			}

		if(requireShipmentPlanning(oEnv,oShipment)){			
				// to update status of the tasks against the shipment based on change in shipment/shipment line attributes
				updatePlannedTasksForShipment (oEnv, sAPIName, oShipment);
		}
		// update node inventory control when a cancelled or reduced quantity is backordered
		YFCDataBuf ruleMap = new YFCDataBuf();
		ruleMap.append("EnterpriseCode", oShipment.getEnterprise_Code());
		ruleMap.append("CallingOrganizationCode", oShipment.getSeller_Organization_Code());
		// Backorder inventory control runs only for outbound shipments whose order is known to be
		// on the system, when the whole shipment is cancelled or a line was reduced, and when the
		// caller passed BackOrderRemovedQuantity="Y". The system rule is checked last, so it is
		// only looked up once every other test passes.
		if (oShipment.isOutbound() && getOrderAvailableOnSystemFlag() && !isOrderMayBeOnSystem() && (YFCCommon.equals(inputElement.getAttribute("Action"), "Cancel") || bIsAnyLineQtyReduced) && YFCCommon.equals(inputElement.getAttribute("BackOrderRemovedQuantity"), "Y") &&
			    YFCCommon.equals(YFSRuleManager.getSystemRules(oEnv, ruleMap, "INVENTORY", "MARK_INV_INCORRECT_ON_BACKORDER_FROM_NODE"), "Y")) {
			// When a line was reduced, the backorder path is taken even if Action is also Cancel.
			if (bIsAnyLineQtyReduced) {
				manageInventoryNodeControlForShipmentBackorder(oEnv, oShipment, ruleMap);
			} else {
				manageInventoryNodeControlForCancelShipment(oEnv, oShipment, ruleMap);
			}
		}
		
		raiseEventsForShipment(oEnv, oShipment);

		// construct the output XML document.
		YFCDocument oOutDoc = null;
		// Callers that pass false get null back.
		if (bGenerateOutDoc) {
			oOutDoc = YDMWorkflowBridge.getShipmentOutDoc(oEnv, sAPIName, oShipment);
		}

		return oOutDoc;
	}

	private boolean checkIfSameToAndBillToAddress(YFSContext oEnv, YFCElement oShipmentElem) {
		boolean retVal = false;
		int dbtype = oEnv.getDBType();
		// The address comparison is done only for DB type 3. Both address elements must be present
		// with at least one attribute, and their attribute maps must be equal.
		if (dbtype == 3) {
			YFCElement oToAddrElem = oShipmentElem.getChildElement("ToAddress");
			YFCElement oBillToAddrElem = oShipmentElem.getChildElement("BillToAddress");
			if (oToAddrElem != null && oBillToAddrElem != null) {
				Map m1 = oToAddrElem.getAttributes(true);
				Map m2 = oBillToAddrElem.getAttributes(true);

				if (m1 != null && m1.size() > 0 && m2 != null && m2.size() > 0) {
					if (YFCObject.equals(m1, m2))
						retVal = true;
				}
			}
		}

		return retVal;
	}
	
	private void handleInvoices(YFSContext oEnv, YFS_Shipment oShipment) {
		// Shipments without an order on the system get pack-list invoices only and return here,
		// with no pro forma handling.
		if (!getOrderAvailableOnSystemFlag() || isOrderMayBeOnSystem()) {
			// handle invoices for shipments without orders on the system
			List colNewInvoices = new YDMShipmentInvoiceCreation().handlePackListInvoicesForShipmentsWithoutOrders(oEnv, oShipment);
			oShipment.getOrderInvoiceList().addAll(colNewInvoices);
			return;
		}
		// Auto pro forma is skipped entirely once any non pro forma invoice exists.
		if (oShipment.hasNonProFormaInvoices())	{
			// do not do auto pro forma if shipment already has non pro forma invoices
			return;
		}
		// The same list is passed for every line, so whatever one line adds to it is visible when
		// the next line is defaulted.
		List<YFS_Order_Line_Schedule> usedOlsList = new ArrayList<YFS_Order_Line_Schedule>();
		for (Iterator itr = oShipment.getShipmentLineList().iterator(); itr.hasNext();) {
			YFS_Shipment_Line oLine = (YFS_Shipment_Line) itr.next();
			setDefaultsForShipmentLine(oEnv, oLine, usedOlsList);
			// A deleted line, a changed quantity or a new line invalidates the order's pro forma
			// invoices. They are marked before the new pack-list invoices are created below.
			if (YFCCommon.equals("Delete", oLine.getAction()) || hasAttributeChanged(oLine, "Quantity") || oLine.isNewRecord()) {
				markProFormaInvoiceAsDelete(oShipment, oLine.getOrderLine());
			}
		}
		List colNewInvoices = new YDMShipmentInvoiceCreation().handlePackListInvoicesForShipmentsWithOrders(oEnv, oShipment, true);
		oShipment.getOrderInvoiceList().addAll(colNewInvoices);
	}

	private void markProFormaInvoiceAsDelete(YFS_Shipment oShipment, YFS_Order_Line oOrderLine) {
		for (Iterator itr = oShipment.getOrderInvoiceList().iterator(); itr.hasNext();) {
			YFS_Order_Invoice aInvoice = (YFS_Order_Invoice) itr.next();
			// Every pro forma invoice on this shipment for the line's order is marked; the loop
			// does not stop at the first match.
			if (YFCCommon.equals(aInvoice.getOrder_Header_Key(), oOrderLine.getOrder_Header_Key()) && YFCCommon.equals(aInvoice.getInvoice_Type(), "PRO_FORMA")) {
				aInvoice.setAction("Delete");
			}
		}
		// since all pro forma invoices are for order, find the list of order invoices for this order
		List otherProformaInvoices = oOrderLine.getOrder().getOrderInvoiceList();
		for (Iterator itr = otherProformaInvoices.iterator(); itr.hasNext();) {
			YFS_Order_Invoice aInvoice = (YFS_Order_Invoice) itr.next();
			if (YFCCommon.equals(aInvoice.getShipment_Key(), oShipment.getShipment_Key())	&& YFCCommon.equals(aInvoice.getInvoice_Type(),"PRO_FORMA"))	{
				aInvoice.setAction("Delete");
				// On the order side, only the first pro forma invoice for this shipment is marked
				// before returning.
				return;
			}
		}
	}
   
	private void setValidateProtectedAttrFlag(String sValue)
 { 
 // Only the exact value "N" turns validation off. Null, empty or any other value turns it on.
 if (YFCObject.equals(sValue,"N")) 
        	_bValidateProtectedAttr = false;
 else 
 	_bValidateProtectedAttr = true;  
 } 
   
	/**
	 * Raises the events for the changed shipment unless events are suppressed.
	 */
	public void raiseEventsForShipment(YFSContext oEnv, YFS_Shipment oShipment) {

		// Suppressing events also skips the hold-type events, and the hold-event set is then not
		// cleared.
		if (getDontRaiseEvents ())
			return;

		// raise ON_SUCCESS event.
		YDMWorkflowBridge.raiseOnSuccessEventForShipment(oEnv, getTransactionId(), oShipment);

		// if a shipment has a reduction in quantity then ON_LINE_QTY_REDUCTION event is fired.
		if (bIsAnyLineQtyReduced && YDMWorkflowBridge.isBaseTransaction(oEnv, getTransactionId(), "CHANGE_SHIPMENT"))			
			YDMWorkflowBridge.raiseEventForShipment(oEnv, getTransactionId(), "ON_LINE_QTY_REDUCTION", oShipment);
		
		// if the shipment's PROD_PLACING_COMPLETE has changed to YES then ON_PACK_COMPLETE event is fired.
		if (YFCObject.equals(oShipment.getIs_Product_Placing_Complete(), "Y")  && _bProdPlacFlagChanged)
			YDMWorkflowBridge.raiseOnPackCompleteEventForShipment(oEnv, "ADD_TO_CONTAINER", oShipment);

		// if the shipment's PACKING_COMPLETE has changed to YES then the pack process complete and ON_SUCCESS events are fired.
		if (YFCObject.equals(oShipment.getIs_Pack_Process_Complete(), "Y") && _bPackProcFlagChanged)	{
			YDMWorkflowBridge.raiseOnPackProcessCompleteEventForShipment(oEnv, "ADD_TO_CONTAINER", oShipment);

			// ON_SUCCESS is raised for the pack shipment complete transaction id of the shipment's document type
			String sTranId = YDMWorkflowBridge.getTransactionIdForDocumentType(oEnv, oShipment.getDocument_Type(), "ORDER_DELIVERY", "PACK_SHIPMENT_COMPLETE");
			YDMWorkflowBridge.raiseOnSuccessEventForShipment(oEnv, sTranId, oShipment);
		}

		Set shipmentHoldEvents = oShipment.getShipmentHoldEvents ();
		if (!YFCObject.isVoid (shipmentHoldEvents)) {
			Iterator oIter = shipmentHoldEvents.iterator ();
			while (oIter.hasNext ()) {
				// do any transaction that may be required for this shipment
				String sTranId = (String) oIter.next ();
				oShipment.raiseHoldTypeEvents (oEnv, sTranId);
			}
		}

		// Clearing the set stops a later call from raising the same hold events again.
		oShipment.setShipmentHoldEvents (null);
	}
	
	/**
	 * Propagate the new Shipment Line attributes into the shipment
	 *  @param - YFCContext oEnv
	 *  @param - shipment line tuple
	 *  @return - void 
	 */
	public void propogateNewLineAttributesToShipment (YFSContext oEnv, 
							  YFS_Shipment_Line shipmentLine) {

		YFS_Shipment oShipment = shipmentLine.getShipment ();
		// The call below overwrites the totals with the figures for this one line, so the saved
		// totals are added back. For example, an old weight of 40.0 and a line weight of 2.5 give
		// 42.5.
		if(!hasTotalVolumePassed() || !hasTotalWeightPassed()){
			// add the new line's volume and weight to the totals not passed in
			List aList = new ArrayList ();
			aList.add(shipmentLine);
			
			double dOldVolume = oShipment.getTotal_Volume();
			double dOldWeight = oShipment.getTotal_Weight();
    			computeNumberOfContainersAndVolume(oEnv, oShipment, aList);
			if(!hasTotalVolumePassed()){
				oShipment.setTotal_Volume(dOldVolume + oShipment.getTotal_Volume());
			}
			if (!hasTotalWeightPassed()) {
				oShipment.setTotal_Weight(dOldWeight + oShipment.getTotal_Weight());
			}
		}
		if(getOrderAvailableOnSystemFlag()) {
		// The estimated price is increased only when the order is on the system.
		oShipment.setEstimated_Price (oShipment.getEstimated_Price () + getShipmentLinePrice (oEnv, shipmentLine));
		}
	}

	
	/**
	 * Compute the number of containers and the volume for the shipment
	 * from all of its shipment lines.
	 * 
	 * @param oEnv
	 * @param oShipment
	 */
	public void computeNumberOfContainersAndVolume (YFSContext oEnv, YFS_Shipment oShipment) {
		// Uses every shipment line, unlike the single-line call made when a line is added.
		computeNumberOfContainersAndVolume(oEnv, oShipment, oShipment.getShipmentLineList());
	}


}
