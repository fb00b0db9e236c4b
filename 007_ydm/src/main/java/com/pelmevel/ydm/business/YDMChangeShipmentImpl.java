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
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.YDMTransactionCache;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.uom.UOMHelper;
import com.pelmevel.ydm.api.YDMUserExitProxy;
import com.pelmevel.ydm.japi.ue.YDMBeforeChangeShipment;
import com.pelmevel.ydm.japi.ue.YDMBeforeCreateShipment;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.shared.dbclasses.YFS_Shipment_StatisticsDBHome;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment_Statistics;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.shared.dbclasses.YFS_Audit_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Status_AuditDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Date;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Load_Shipment_Charge;
import com.pelmevel.shared.dbi.YFS_Shipment_Status_Audit;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.shared.dbi.YFS_Special_Service_Ref;
import com.pelmevel.ycp.common.YCPAuditHeaderHandler;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.shared.dbclasses.YFS_Load_ShipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Shipment;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.ycp.wf.server.YFSMessageMediator;
import com.pelmevel.ydm.business.pack.YDMChangeShipmentContainer;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;
import com.pelmevel.shared.ydm.struct.YDMShipmenValidateLocationStruct;
import com.pelmevel.ydm.business.shipment.YDMShipmentManager;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import java.util.Collection;
import com.pelmevel.shared.dbclasses.YFS_Special_ServicesDBHome;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Special_Services;
import com.pelmevel.shared.ydm.struct.YDMContainerConfirmationStruct;
import com.pelmevel.shared.ydm.struct.YDMInventoryDocumentStruct;
import com.pelmevel.shared.ydm.struct.YDMShipmentIsSCMReqdStruct;
import com.pelmevel.ydm.business.pack.YDMRemoveFromContainer;
import java.util.Collections;
import java.util.SortedMap;
import java.util.TreeMap;
import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbi.YFS_Manifest;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.shared.dbi.YFS_Container_Inner_Pack;
import java.util.SortedSet;
import java.util.TreeSet;
import com.pelmevel.shared.dbi.YFS_Esp_Terms;
import com.pelmevel.shared.dbi.YFS_Shipment_Line_Req_Tag;
import com.pelmevel.ydm.business.shipment.YDMEspEvaluatorUtils;
import com.pelmevel.ydm.business.shipment.graph.YDMShipmentGraph;
import com.pelmevel.ydm.business.shipment.graph.YDMShipmentGraphNode;
import com.pelmevel.ydm.business.shipment.graph.YDMShipmentGraphUtil;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Kit_Item;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.ydm.struct.YDMModifiedKitParentMapStruct;
import com.pelmevel.shared.ydm.struct.YDMShipmentTaskUpdateStruct;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.shared.dbclasses.YFS_Order_InvoiceBase;
import com.pelmevel.shared.dbclasses.YFS_Order_InvoiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Invoice_DetailDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Invoice_Collection;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ydm.struct.YDMShipmentLineStruct;
import com.pelmevel.shared.dbi.YFS_Load_Stop;
import com.pelmevel.shared.ydm.struct.YDMIsContainerContentRequiredStruct;
import com.pelmevel.shared.dbclasses.YFS_ManifestDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Appt;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFSAvailabilityManager;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.omp.OMPSyncShipmentAttrWithOrder;
import com.pelmevel.shared.omp.wf.YFSOrderMessageData;
import com.pelmevel.shared.omp.wf.YFSOrderMessageLine;
import com.pelmevel.shared.vas.VASFactory;
import java.util.Comparator;
import com.pelmevel.shared.ydm.struct.YDMShipmentElementStruct;
import com.pelmevel.shared.dbclasses.YFS_Inbound_ComplianceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Outbound_ConstraintsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Planned_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Inbound_Compliance;
import com.pelmevel.shared.dbi.YFS_Outbound_Constraints;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.ysc.resourceplanning.YSCResourcePlanningInterface;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.shared.dbi.YFS_Inventory_Node_Control;
import com.pelmevel.shared.dbi.YFS_Planned_Task;
import com.pelmevel.shared.inv.INVInventoryNodeControlManager;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.ysc.common.offline.YSCServiceCaller;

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
	

	/**
	 * This method is used to calculate the sum of volume and weight for all the shipment lines in order with which is has to be saved.
	 *
	 * @param oEnv
	 * @param oShipment
	 * @param shipmentLineList A java.util.List containing the objects of type YFS_Shipment_Line representing the lines we are currently working on.
	 */
	public void computeNumberOfContainersAndVolume(YFSContext oEnv, YFS_Shipment oShipment, List shipmentLineList)
	{
		_cat.debug("***Inside computeNumberOfContainersAndVolume");
		YFS_Item oItem = null;
		YFS_Shipment_Line oShipmentLine = null;
		String sItemId = "";
		String sUom = "";
		String sProductClass = "";
		String sOrgCode = "";

		String dVolumeUom = "";
		String dWeightUom = "";

		// Captured before the totals below overwrite the shipment's UOMs. The conversion back at
		// the end needs the UOM the shipment had on entry, so this read must stay ahead of those
		// setters.
		String sShipmentWeightUom = oShipment.getTotal_Weight_Uom();
		String sShipmentVolumeUom = oShipment.getTotal_Volume_Uom();
		String dComputedVolumeUom = oShipment.getShipNodeItemVolumeUom(oEnv);
		String dComputedWeightUom = oShipment.getShipNodeItemWeightUom(oEnv);

		double dQty = 0.0;
		double dPackageQty = 0.0;
		double dNumCntrs = 0.0;
		double dVolume = 0.0;
		double dComputedVolume = 0.0;
		double dComputedWeight = 0.0;
		double dWeight = 0.0;
		UOMHelper oUomHelper = new UOMHelper();

		sOrgCode = oShipment.getEnterprise_Code();
		  
		// Computed only if the Action is "Modify", or if it is "Create" and the
		// pack process is not yet complete for the shipment.
		
		if ( YFCObject.equals(oShipment.getAction(), "Modify") ||
				(YFCObject.equals(oShipment.getAction(), "Create") && !YFCObject.equals(oShipment.getIs_Pack_Process_Complete(), "Y")) ) {
			_cat.debug("***Inside computeNumberOfContainersAndVolume:shipmentLineList.size()"+shipmentLineList.size());
			for (int i = 0; i < shipmentLineList.size(); i++) {

				oShipmentLine = (YFS_Shipment_Line) shipmentLineList.get(i);
				// Logical kit and bundle lines are not considered when calculating volume
				if ( YFCObject.equals(oShipmentLine.getKit_Code(), "LK") ||
					 YFCObject.equals(oShipmentLine.getKit_Code(), "BUNDLE") )
				{
					continue;
				}

				_cat.debug("oShipmentLine.getOldValue(YFS_Shipment_Line.QUANTITY)" + oShipmentLine.getOldValue("Quantity")); 
				sItemId = oShipmentLine.getItem_Id();
				sUom = oShipmentLine.getUom();
				sProductClass = oShipmentLine.getProduct_Class();

                _cat.debug("sOrgCode"+sOrgCode);
                _cat.debug("sItemId"+sItemId);
				_cat.debug("sUom"+sUom);
				_cat.debug("sProductClass"+sProductClass);

				// The actual shipped quantity drives weight and volume.
				dQty = oShipmentLine.getShipmentLineActualQuantity();
				oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, sOrgCode, sItemId, sProductClass, sUom);
				oItem = oShipmentLine.getItemOverride(sOrgCode, oItem);

                // The Order Line's item weight is used first; the Item's weight is used
                // only if the Order Line has none.

                YFS_Order_Line oOrderLine = oShipmentLine.getOrderLine();

                _cat.debug("Inside computeNumberOfContainers: dNumCntrs is - " + dNumCntrs);
                double dUnitWeight = 0;
                // The order line's weight is preferred. Its UOM is taken only when that weight is
                // positive. Otherwise the item's unit weight and UOM are used, if an item was
                // found.
                if (oOrderLine != null) {
                    dUnitWeight = oOrderLine.getItem_Weight();
                    if (dUnitWeight > 0.0) 
                        dWeightUom = oOrderLine.getItem_Weight_Uom();
                } 
                
                if (oItem != null & dUnitWeight <=0.0) {
                    dUnitWeight = oItem.getUnit_Weight();
                    dWeightUom = oItem.getUnit_Weight_Uom();
                                        
                }
                // If oItem is null we cannot calculate volume
                if ( oItem != null ) {
					dVolume = dQty * oItem.getUnit_Volume();
					dVolumeUom = oItem.getUnit_Volume_Uom();			
		        }      
                    // Weight is computed even without an item, because the order line alone may
                    // supply the unit weight.
                    dWeight = dQty * dUnitWeight;
					_cat.debug("*Item weight is -"+dWeight);
				// Add the line volume, converted to the computed volume UOM.

                if (YFCUtils.isVoid(dComputedVolumeUom) ) {
					dComputedVolumeUom = dVolumeUom;
					dComputedVolume = dVolume;
				} 
				else
                {
                    // A line whose item gives no volume UOM is left out of the sum, since its
                    // volume cannot be converted.
                    if ( YFCUtils.isVoid(dVolumeUom) ) {                        
                    }
                    else 
                    {    
						// Each line is converted before adding. For example, 4 units at 0.5 gives
						// 2.0 in the item's UOM, which is converted to the running UOM and then
						// added.
						if ( !YFCUtils.equals(dVolumeUom, dComputedVolumeUom)){
							dVolume = oUomHelper.convertUOM(dVolumeUom,dComputedVolumeUom,dVolume,oEnv);
						}
		                dComputedVolume+= dVolume;
		            }
		        }

				if (YFCUtils.isVoid(dComputedWeightUom) ) {
					dComputedWeightUom = dWeightUom;
					dComputedWeight = dWeight;
					_cat.debug("**dComputedWeight-"+dComputedWeight);
					_cat.debug("**dComputedWeightUom-"+dComputedWeightUom);
				} 
				else {
                    if ( YFCUtils.isVoid(dWeightUom) ) {
                        _cat.debug("******* Item is NULL");
                    }
                    else
                    {    
                        
	 						if ( !YFCUtils.equals(dWeightUom, dComputedWeightUom)){
	 		                    	dWeight = oUomHelper.convertUOM(dWeightUom,dComputedWeightUom,dWeight,oEnv);
	 		                    }
	 		                    dComputedWeight+= dWeight;
						_cat.debug("**Inside else:dComputedWeight-"+dComputedWeight);
						_cat.debug("**Inside else:dComputedWeightUom-"+dComputedWeightUom);
						_cat.debug("**Inside else:dWeightUom-"+dWeightUom);
					   }                             	
                }
                

			}

			_cat.debug("**dComputedWeight-"+dComputedWeight);
			// Volume and weight passed in at shipment level are not overridden
			// with the sum computed from the lines.
			if ( !hasTotalVolumePassed() ) {
			    // The UOM is set only when one is known, but the total is always written, and is 0
			    // when no line contributed.
			    if( !YFCObject.isVoid(dComputedVolumeUom) )
			        oShipment.setTotal_Volume_Uom(dComputedVolumeUom);
				oShipment.setTotal_Volume(dComputedVolume);
		    }
			if ( !hasTotalWeightPassed() ) {
			    if( !YFCObject.isVoid(dComputedWeightUom) )
                    oShipment.setTotal_Weight_Uom(dComputedWeightUom);
				oShipment.setTotal_Weight(dComputedWeight);
		    }   			


                // Convert the computed totals back to the shipment's own UOM when they differ.
                if ((!hasTotalWeightPassed()) && 
					(!YFCObject.equals(dComputedWeightUom, sShipmentWeightUom)) ) {	
                     oShipment.setTotal_Weight_Uom(sShipmentWeightUom);
					 dWeight = oUomHelper.convertUOM(dComputedWeightUom,sShipmentWeightUom,dComputedWeight,oEnv);
					oShipment.setTotal_Weight(dWeight);

                 }
				 if ((!hasTotalVolumePassed()) && 
					(!YFCObject.equals(dComputedVolumeUom, sShipmentVolumeUom)) ) {	
                     oShipment.setTotal_Volume_Uom(sShipmentVolumeUom);
					 dVolume = oUomHelper.convertUOM(dComputedVolumeUom,sShipmentVolumeUom,dComputedVolume,oEnv);
					oShipment.setTotal_Volume(dVolume);

                 }

			_cat.debug("Inside computeNumberOfContainers: Number of Containers - " + dNumCntrs);
		}

	}
	
	/**
	 * This method is used to calculate num of cartons for shipment from the largest case package of each line.
	 * 
	 * @param oEnv
	 * @param oShipment
	 */
	private void setNumberOfCartonsOnShipment(YFSContext oEnv, YFS_Shipment oShipment) {
		// This stays true unless a line has quantity but no usable case size.
		boolean bZeroQuantityShipment = true;
        _cat.debug("***Inside setNumberOfCartonsOnShipment");
        YFS_Item oItem = null;
        YFS_Shipment_Line oShipmentLine = null;
        String sItemId = "";
        String sUom = "";
        String sProductClass = "";
        String sOrgCode = "";

        double dQty = 0.0;
        double dPackageQty = 0.0;
        double dNumCntrs = 0.0;

        sOrgCode = oShipment.getEnterprise_Code();
        
        // Computed only if the Action is "Modify", or if it is "Create" and the
        // pack process is not yet complete for the shipment.
        
        if ( YFCObject.equals(oShipment.getAction(), "Modify") ||
                (YFCObject.equals(oShipment.getAction(), "Create") && !YFCObject.equals(oShipment.getIs_Pack_Process_Complete(), "Y")) ) {
            List shipmentLineList = oShipment.getShipmentLineList();
			_cat.debug("***Inside setNumberOfCartonsOnShipment:shipmentLineList.size()"+shipmentLineList.size());
            for (int i = 0; i < shipmentLineList.size(); i++) {

                oShipmentLine = (YFS_Shipment_Line) shipmentLineList.get(i);
                // Logical kit and bundle lines are not considered when counting cartons
                if ( YFCObject.equals(oShipmentLine.getKit_Code(), "LK") || 
						YFCObject.equals(oShipmentLine.getKit_Code(), "BUNDLE"))
				{
					continue;
				}

                _cat.debug("oShipmentLine.getOldValue(YFS_Shipment_Line.QUANTITY)" + oShipmentLine.getOldValue("Quantity")); 
                sItemId = oShipmentLine.getItem_Id();
                sUom = oShipmentLine.getUom();
                sProductClass = oShipmentLine.getProduct_Class();

                _cat.debug("sOrgCode"+sOrgCode);
                _cat.debug("sItemId"+sItemId);
				_cat.debug("sUom"+sUom);
                _cat.debug("sProductClass"+sProductClass);

                dQty = oShipmentLine.getShipmentLineActualQuantity();
                oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, sOrgCode, sItemId, sProductClass, sUom);
				oItem = oShipmentLine.getItemOverride(sOrgCode, oItem);
				if (oItem != null) {
                    // dPackageQty is not reset per line, so a line with no item reuses the
                    // previous line's value.
                    dPackageQty = oItem.getLargestPackageForLPN_Type("Case");
                    _cat.debug("Inside computeNumberOfContainers: Largest Case Qty is - " + dPackageQty);
                }
                if (dPackageQty > 0.0 && dQty > 0.0 ) {
					 // The ceiling is taken per line and then summed across lines,
					 // since one case holds the quantity of a single line.
                    double newNumCntrs = new Double(Math.ceil(dQty/dPackageQty)).doubleValue();
                    dNumCntrs+= newNumCntrs;
                } else if ( dQty > 0.0 ) {
					// A line with quantity but no case size cannot be counted. It marks the
					// shipment as having quantity, so the count below is never left at 0.
					bZeroQuantityShipment = false;
				}
				_cat.debug("Inside computeNumberOfContainers: dNumCntrs is - " + dNumCntrs);
            }
            // The sum of ceilings is already whole, so truncation loses nothing.
            long lCntrs = new Double(dNumCntrs).longValue();
            // When some line had quantity but no carton was counted, the count passed in is used,
            // and 1 if none was passed. When every quantity is zero, 0 is stored.
            if(!bZeroQuantityShipment && (lCntrs == 0)){
                lCntrs = getNumOfCartonsPassed();
                if(lCntrs == 0){
                    lCntrs = 1;
                }
            }
            oShipment.setNum_Of_Cartons(lCntrs);
            _cat.debug("Inside setNumberOfCartonsOnShipment: Number of Containers - " + dNumCntrs);
        }
		
	}
	
	/**
	 * 
	 * Gets a YFS_Shipment from the input YFCDocument.
	 * 
	 * @param oEnv - The sterling YFSContext.
	 * @param oInDoc - The input YFCDocument from which to obtain the YFS_Shipment.
	 * @return the YFS_Shipment from the input YFCDocument.
	 * 
	 */
	private YFS_Shipment getShipment(YFSContext oEnv, YFCDocument oInDoc){	
		YFS_Shipment oShipment = null;
		YFCElement oShipmentElem = oInDoc.getDocumentElement();	
		String sAction = oShipmentElem.getAttribute("Action");
		
		// Create always builds a new shipment without any lookup.
		if(YFCObject.equals(sAction, "Create")){
			oShipment = YFS_Shipment.newInstance(oEnv);
		}
		else{
			YDMTransactionCache oTranCache = YDMFactory.getCache(oEnv);
			if(!YFCObject.isVoid(oShipmentElem.getAttribute("ShipmentKey"))){
				oShipment = oTranCache.getShipment(oEnv, oShipmentElem.getAttribute("ShipmentKey"),true);			  
			}
			else
			{
				// Without a ShipmentKey the shipment is found by ShipmentNo, ShipNode and
				// SellerOrganizationCode, then fetched again by its key through the cache.
				oShipment = oTranCache.getShipmentWithUniqueKeys(oEnv,oShipmentElem.getAttribute("ShipmentNo"), oShipmentElem.getAttribute("ShipNode"), oShipmentElem.getAttribute("SellerOrganizationCode"));					
				
				if (!YFCObject.isVoid(oShipment))
				{
					oShipment = oTranCache.getShipment(oEnv, oShipment.getShipment_Key(),true);		
				}							
			}
			// A missing shipment is an error unless the action is Create-Modify or void. In those
			// cases a new shipment is started instead.
			if(oShipment == null){
				if(!YFCObject.equals(sAction,"Create-Modify") && !YFCObject.isVoid(sAction)){
					throw new YFCException("YDM00017", oShipmentElem.getString());
				}
				oShipment = YFS_Shipment.newInstance(oEnv);
			}			   
			// Create-Modify and void actions are rewritten on the element to Create or Modify, so
			// later steps reading the element see only those two.
			if(YFCObject.equals(sAction,"Create-Modify") || YFCObject.isVoid(sAction)){
				if(oShipment.isNewRecord()){	
					oShipmentElem.setAttribute("Action", "Create");						
				}
				else{
					oShipmentElem.setAttribute("Action", "Modify");
				}
			}
		}				
		return oShipment;
	}
    
    // Clears a ProfileID longer than 200 characters and marks it as not provided by Sterling
	private void processElementForProfileid(YFCElement oShipmentElem)
	{
        String profileId = oShipmentElem.getAttribute("ProfileID");
		// A void ProfileID leaves the flag untouched. Any other value sets
		// ProfileIDProvidedBySterling to N, and values over 200 characters are also cleared.
		if (!YFCObject.isVoid(profileId)){
			if (profileId.length() > 200 ){
                _cat.debug("profileid too long ... is being set to empty ");
                oShipmentElem.setAttribute("ProfileID","");
                oShipmentElem.setAttribute("ProfileIDProvidedBySterling", "N");
            }
            else{
                _cat.debug("profileid notsetby sterling");
                oShipmentElem.setAttribute("ProfileIDProvidedBySterling", "N"); 
            }
        }

    }
    
	
    private YFCDocument beforeChangeShipment(YFSContext oEnv, YFCDocument oInDoc){
	
		// The user exit runs first, so the ProfileID rules also apply to values it returns.
		YFCDocument oExtDoc = callBeforeChangeShipmentUE(oEnv, oInDoc);
	YFCElement oShipmentElem = oExtDoc.getDocumentElement();

        processElementForProfileid(oShipmentElem);
        
		return oExtDoc;
    }
    
    public YFCDocument callBeforeChangeShipmentUE(YFSContext oEnv, YFCDocument oInDoc) {
      try {
		String eCode = "";
		YFCDocument oExtDoc = oInDoc;
			
			YFCElement shipmentElement = oInDoc.getDocumentElement();
			if(shipmentElement.hasAttribute("EnterpriseCode"))
				eCode = shipmentElement.getAttribute("EnterpriseCode");
		
        YDMBeforeChangeShipment oUe = (YDMBeforeChangeShipment) YFSUserExitHelper.getUserExit(oEnv,eCode,"ydm.ue.beforeChangeShipment.class");					
		        // With no user exit configured the input document is returned unchanged. Otherwise
		        // its output replaces the input.
		        if(oUe != null) {
					YDMUserExitProxy proxy = (YDMUserExitProxy)oUe;
			// Set before the call so that a failure inside the user exit reports this code by
			// default.
			proxy.setDefaultErrorCode("YDM00301");
					oExtDoc = YFCDocument.getDocumentFor(oUe.beforeChangeShipment(oEnv.getEnvironment(), oInDoc.getDocument()));
		        }
	        return oExtDoc;
        } catch (YFSUserExitException e) {
	        // We should attach the additional info to the exception before throwing.
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit", "ydm.ue.beforeChangeShipment.class");
	        throw ex;
        } 
    }



	private YFCDocument beforeCreateShipment(YFSContext oEnv, YFCDocument oInDoc)
	{
		YFCElement oShipmentElem = oInDoc.getDocumentElement();
		YFS_Order_Release oOrderRelease;

		// EnterpriseCode is filled from the order release before the user exit is looked up, so
		// the exit is chosen for that enterprise.
		if(!YFCObject.isVoid(oShipmentElem) && YFCObject.isVoid(oShipmentElem.getAttribute("EnterpriseCode"))) {
            
			oOrderRelease = getOrderReleaseFromXML(oEnv, oShipmentElem);
			if ( oOrderRelease != null )
				oShipmentElem.setAttribute("EnterpriseCode", oOrderRelease.getEnterprise_Key());
		}
		YFCDocument oExtDoc = callBeforeCreateShipmentUE(oEnv, oInDoc);

		//Since User Exit could have a chance to modify the shipment YFCDocument
		//We should get the doc element again

		oShipmentElem = oExtDoc.getDocumentElement();

		// If OrderAvailableOnSystem is 'N', do not try to get the OrderRelease
		if ( YFCObject.isVoid(oShipmentElem.getAttribute("OrderAvailableOnSystem"))
				|| ( !YFCObject.isVoid(oShipmentElem.getAttribute("OrderAvailableOnSystem"))
				&& !YFCObject.equals(oShipmentElem.getAttribute("OrderAvailableOnSystem"),"N") ) )
		{			 
			// The release is read again from the document the user exit returned, since the exit
			// may have changed the releases or order references.
			oOrderRelease = getOrderReleaseFromXML(oEnv, oShipmentElem);

			if(oOrderRelease != null) {
				_cat.debug("oOrderRelease != null");
				setOverrideReceivingNode(oShipmentElem.getAttribute("OverrideReceivingNode"));
				fillShipmentAttributesFromOrderRelease(oEnv, oShipmentElem, oOrderRelease);
			}
			else
			{
				// Find if atleast a skeleton shipment lines exist in the document.
				
				if(YFCObject.isNull(oShipmentElem.getChildElement("ShipmentLines")))
				{
					_cat.debug("NoLines ");
					// With no release and no lines, attributes come from the order. With lines
					// present, they are derived from those lines.
					deriveShipmentAttributesFromOrder(oEnv, oShipmentElem);
				}
				else
				{
					_cat.debug("oOrderRelease = null && lines are there..");
					deriveShipmentAttributes(oEnv, oShipmentElem);
				}
			}
		} // end if orderAvailableOnSystem !='N' or orderAvailableOnSystem is void
			
        // Runs after the release and order derivation, so attributes filled in there are included.
        processElementForProfileid(oShipmentElem);

		fillFlags(oEnv, oShipmentElem);

		return oExtDoc;
	}
	
	private YFCDocument callBeforeCreateShipmentUE(YFSContext oEnv, YFCDocument oInDoc) {
    try {
	    String eCode = "";
	    YFCDocument oExtDoc = oInDoc;
	    YFCElement shipmentElem = oInDoc.getDocumentElement();
			if(shipmentElem.hasAttribute("EnterpriseCode"))
		  eCode = shipmentElem.getAttribute("EnterpriseCode");
					
		  		_cat.debug("Enterprise Code for YDMBeforeCreateShipment is : " + eCode);
        YDMBeforeCreateShipment oUe = (YDMBeforeCreateShipment) YFSUserExitHelper.getUserExit(oEnv,eCode,"ydm.ue.beforeCreateShipment.class");									
		        if(oUe != null) {
			YDMUserExitProxy proxy = (YDMUserExitProxy)oUe;					
			proxy.setDefaultErrorCode("YDM00051");
					oExtDoc = YFCDocument.getDocumentFor(oUe.beforeCreateShipment(oEnv.getEnvironment(), oInDoc.getDocument()));
		        }
	    return oExtDoc;
    } catch (YFSUserExitException e) {
	    // We should attach the additional info to the exception before throwing.
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit", "ydm.ue.beforeCreateShipment.class");
	    throw ex;
    }

	}

	private YFS_Order_Release getOrderReleaseFromXML(YFSContext oEnv, YFCElement oShipmentElem)
	{
		YFS_Order_Release oOrderRelease = null;
		YFS_Order_Header oOrderHeader = null;
		// Returns null when OrderReleases or its OrderRelease child is absent. The header starts
		// as null and is resolved further down only when needed.
		YFCElement oOrderReleasesElem = oShipmentElem.getChildElement("OrderReleases");
		if(oOrderReleasesElem != null)
		{
			YFCElement oOrderReleaseElem = oOrderReleasesElem.getChildElement("OrderRelease");
			if(oOrderReleaseElem == null)
				return oOrderRelease;
			else
				oOrderRelease = getOrderReleaseFromElement(oEnv, oOrderReleaseElem,oOrderHeader,oShipmentElem);
		}
		return oOrderRelease;
	}
	
	private YFS_Order_Release getOrderReleaseFromElement(YFSContext oEnv, YFCElement oOrderReleaseElem,YFS_Order_Header oOrderHeader,YFCElement oShipmentElem)
	{
		YFS_Order_Release oOrderRelease = null;
		YFCElement oOrderHeaderElem = null;
		
		// Resolution order: OrderReleaseKey, then OrderHeaderKey, then the nested Order element,
		// then ShipAdviceNo with the shipment's ShipNode. When none of these is present, YFS10507
		// is thrown.
		String sOrderReleaseKey = oOrderReleaseElem.getAttribute("OrderReleaseKey");
		if (YFCObject.isVoid(sOrderReleaseKey))
		{
			String sOrderHeaderKey = oOrderReleaseElem.getAttribute("OrderHeaderKey");
			if(YFCObject.isVoid(sOrderHeaderKey))
			{
				oOrderHeaderElem = oOrderReleaseElem.getChildElement("Order");
				if(oOrderHeaderElem == null)
				{
					// if  ShipAdviceNo is passed , get header and detail keys from cache for this shipment
					if ( YFCCommon.isVoid(oOrderReleaseElem.getAttribute("ShipAdviceNo"))) {
						YFCException yex;
						
						if(YFCCommon.isVoid(oOrderHeaderElem))
						{
							yex = new YFCException("YFS10507");
							yex.setAttribute("Order", "");
						}
						else
						{
							yex = new YFCException("YFS10003");
							yex.setAttributes(oOrderHeaderElem.getAttributes());
						}
						throw yex;					
					} else {
						oOrderRelease = YDMCacheUtil.getOrderReleaseWithShipAdviceNo(oEnv, oOrderReleaseElem.getAttribute("ShipAdviceNo"),oShipmentElem.getAttribute("ShipNode") );
						if ( oOrderRelease != null )
						{
							// The found keys are written back so later reads of this element need
							// no second lookup.
							oOrderReleaseElem.setAttribute("OrderHeaderKey",oOrderRelease.getOrder_Header_Key());
							oOrderReleaseElem.setAttribute("OrderReleaseKey",oOrderRelease.getOrder_Release_Key());
							oOrderReleaseElem.setAttribute("ReleaseNo",oOrderRelease.getRelease_No());
							return oOrderRelease;
						}
						else {
							// A ShipAdviceNo that matches no release for the ship node is an
							// error, not a null result.
							YFCException yex = new YFCException("YDM75_00001");
							yex.setAttributes(oOrderReleaseElem.getAttributes());
							throw yex;
							
						}
					} // end if shipadviceno passed
				}
				// Only this path resolves a header object. It is passed on to the release lookup
				// and is null on the other paths.
				oOrderHeader = YDMCacheUtil.getOrderHeader(oEnv,oOrderHeaderElem);
				
				if(oOrderHeader == null)
				{
					YFCException yex = new YFCException("YFS10003");
					yex.setAttributes(oOrderHeaderElem.getAttributes());
					throw yex;
				}
				sOrderHeaderKey = oOrderHeader.getOrder_Header_Key();
			}
			// The header key is written to the element before the release lookup, which reads its
			// keys from the element.
			oOrderReleaseElem.setAttribute("OrderHeaderKey",sOrderHeaderKey);
		}
		oOrderRelease = YDMCacheUtil.getOrderRelease(oEnv,oOrderReleaseElem, oOrderHeader);			
		
		return oOrderRelease;
	}

    /**
     * oOrderHeader is always null when passed on. The work order keys end up on the shipment only
     * when exactly one release is given, or when every release agrees with the key already on the
     * shipment.
     */
    private void fillWorkOrderDetailsFromOrderRelease(YFSContext OEnv,
            YFCElement oShipmentElem, YFS_Shipment oShipment) {
        YFS_Order_Release oOrderRelease = null;
        YFS_Order_Header oOrderHeader = null;

        YFCElement oOrderReleasesElem = oShipmentElem
                .getChildElement("OrderReleases");
        int count = 0;
        if (oOrderReleasesElem != null) {
            // count goes up before next() is called. On the second child the loop breaks before
            // that child is read, so only the first release is ever looked up. Every child of
            // OrderReleases is counted, whatever its tag.
            for (YFCIterable iter = oOrderReleasesElem.getChildren(); ((Iterator) iter)
                    .hasNext(); ) {
                count++;
                // With two or more releases the work order link is cleared on both the element and
                // the entity, even if the first release had already set it.
                if (count > 1) {
                    // multiple order releases associated with shipment
                    // found. Can't associate work order to shipment
                    oShipmentElem.setAttribute("WorkOrderKey", "");
                    oShipmentElem.setAttribute("WorkOrderApptKey", "");
                    oShipment.setWork_Order_Key(null);
                    oShipment.setWork_Order_Appt_Key(null);
                    break;
                }
                YFCElement oOrderReleaseElem = (YFCElement) ((Iterator) iter).next();
                if (oOrderReleaseElem != null) {
                    oOrderRelease = getOrderReleaseFromElement(OEnv,
                            oOrderReleaseElem, oOrderHeader, oShipmentElem);
                }
                // if order release is tied to a work order appointment
                if (oOrderRelease != null
                        && (!YFCCommon.isVoid(oOrderRelease.getWork_Order_Key()) && !YFCCommon
                                .isVoid(oOrderRelease.getWork_Order_Appt_Key()))) {
                    if (YFCCommon.isVoid(oShipment.getWork_Order_Key())) {
                        oShipment.setWork_Order_Key(oOrderRelease
                                .getWork_Order_Key());
                        oShipment.setWork_Order_Appt_Key(oOrderRelease
                                .getWork_Order_Appt_Key());
                    } else if (!YFCCommon.equals(oOrderRelease
                            .getWork_Order_Key(), oShipment.getWork_Order_Key())) {
                        /**
                         * shipment already has a work order key
                         * which is different from what we found in the
                         * order release - setting both workorderkey and
                         * workorderapptkey to null since we cannot associate the
                         * shipment to any particular work order appointment
                         */
                        oShipment.setWork_Order_Key(null);
                        oShipment.setWork_Order_Appt_Key(null);
                    }
                }
            }
        }

    }

    /**
     * oOrderRelease must not be null, since its header is read first. The work order attributes
     * are set after fillShipmentAttributes, so these are the values left on the element.
     */
    public void fillShipmentAttributesFromOrderRelease(YFSContext oEnv,
            YFCElement oShipmentElem, YFS_Order_Release oOrderRelease) {
        YFS_Order_Header oOrderHeader = oOrderRelease.getOrderHeader();

        fillShipmentAttributes(oEnv, oShipmentElem, oOrderHeader, null,
                oOrderRelease);

        oShipmentElem.setAttribute("WorkOrderKey", oOrderRelease
                .getWork_Order_Key());
        oShipmentElem.setAttribute("WorkOrderApptKey", oOrderRelease
                .getWork_Order_Appt_Key());

    }

    private String _sCheckPointId = null;

    private String getCheckPointId() {
        return _sCheckPointId;
    }

    private void setCheckPointId(String sCheckPointId) {
        _sCheckPointId = sCheckPointId;
    }

    /**
     * Order matters here. The checkpoint and the SCAC, statistics and planned-date checks all run
     * before readXML, because they compare the stored entity values with the incoming element.
     * After readXML the entity would already hold the new values, and every comparison would see
     * no change.
     */
    private void readShipmentFromXML(YFSContext oEnv, YFS_Shipment oShipment,
            YFCElement oShipmentElem, String sAPIName) {
        _cat.beginTimer(" readShipmentFromXML "
                + oShipment.getShipment_Key());
        // ShipmentLines have to be read before the ShipmentContainers can be
        // read because the ShipmentLines are linked to the ContainerDetails.
        // Maps of the ShipmentLine elements are built for that purpose.
        resetShipmentAndRelations(oShipment);

        validateXMLForOrderNotOnSystem(oEnv, oShipment,
                oShipmentElem);

        setConfirmShipAttr(oShipmentElem.getAttribute("ConfirmShip"));
        setCreateConfirmShipAttr(oShipment,
                oShipmentElem.getAttribute("ConfirmShip"));
        setShipmentLinesElem(oEnv, oShipment, oShipmentElem);

        Map oShipmentLineOrderMap = new HashMap();
        Map oShipmentLineNumberMap = new HashMap();

        addShipmentLinesToMap(oShipmentElem, oShipmentLineOrderMap,
                oShipmentLineNumberMap);

        setContainerDetailsElem(oEnv, oShipment, oShipmentElem,
                oShipmentLineOrderMap, oShipmentLineNumberMap);

        createCheckPoint(oShipment);
        // An ExpectedShipmentDate that is present but empty is removed, so the checks below treat
        // it as absent rather than as a value.
        if (oShipmentElem.hasAttribute("ExpectedShipmentDate")
                && YFCCommon.isVoid(oShipmentElem
                        .getAttribute("ExpectedShipmentDate"))) {
            oShipmentElem.removeAttribute("ExpectedShipmentDate");
        }
        checkAndRemoveScacAttributes(oEnv, oShipment, oShipmentElem, sAPIName);
        // Runs after checkAndRemoveScacAttributes, so an unchanged SCAC and carrier service code
        // have already been removed from the element when the statistics check compares them.
        checkAndUpdateStatistics(oEnv, oShipment, oShipmentElem);
        checkForModifiedPlannedDates(oEnv, oShipment, oShipmentElem);

        if (_cat.isDebugEnabled()) {
            _cat.debug(("before readXML in changeShipment : " + oShipmentElem.toString()));
        }
        YFS_Shipment oOldShipment = oShipment
                .readXML(oShipmentElem);

        // For a new shipment without a requested delivery date, take it from
        // DeliveryTS
        if ((oShipment.isNewRecord())
                && ((oShipment.getRequested_Delivery_Date() == null) || YFCDateUtils
                        .EQ(oShipment.getRequested_Delivery_Date(),
                                _oHighShipDate, false))) {
            oShipment.setRequested_Delivery_Date(oShipmentElem
                    .getYTimestampAttribute("DeliveryTS"));
        }
        // oOldShipment is what readXML returned and is needed to find the items the input deleted.
        addDeletedItemsToEntityLists(oEnv, oShipment, oOldShipment);
        setFlagsFromXML(oEnv, oShipment, oShipmentElem);
        setWMSUpdatesOffline(oEnv, oShipmentElem
                .getBooleanAttribute("DoInventoryUpdatesOffline"));
        setIsManifestAtContainerLevel();
        _cat.endTimer(" readShipmentFromXML ");
    }

    private void checkForModifiedPlannedDates(YFSContext oEnv,
            YFS_Shipment oShipment, YFCElement oShipmentElem) {
        // Only existing shipments are adjusted. The rule kept is that the expected pick date must
        // not be later than the expected ship date, compared by date part only. Corrections are
        // written to the element, so readXML picks them up later. A date attribute that is absent
        // counts as unchanged. For example, if the pick date moves to day 5 while the stored ship
        // date is day 3, the ship date becomes day 5.
        if (!oShipment.isNewRecord()) {
            // Get the original dates from the database
            YTimestamp oActualExpectedPickDate = oShipment
                    .getExpected_Pick_Date();
            // get the changes, if any, dates from the XML
            YTimestamp oChangedExpectedPickDate = oShipmentElem
                    .getYTimestampAttribute("ExpectedPickDate");
            // Determine if the dates have changed
            boolean expectedPickDateChanged = oChangedExpectedPickDate == null
                    ? false
                    : !YFCObject.equals(oActualExpectedPickDate,
                            oChangedExpectedPickDate);

            // Get the original dates from the database
            YTimestamp oActualExpectedShipDate = oShipment
                    .getExpected_Shipment_Date();
            // get the changes, if any, dates from the XML
            YTimestamp oChangedExpectedShipDate = oShipmentElem
                    .getYTimestampAttribute("ExpectedShipmentDate");
            // Determine if the dates have changed
            boolean expectedShipmentDateChanged = oChangedExpectedShipDate == null
                    ? false
                    : !YFCObject.equals(oActualExpectedShipDate,
                            oChangedExpectedShipDate);

            boolean isNotInSequence = false;
            boolean ignoreTimePart = true;
            // if both dates changed
            if (expectedShipmentDateChanged && expectedPickDateChanged) {
                isNotInSequence = (oChangedExpectedPickDate.gt(
                        oChangedExpectedShipDate, ignoreTimePart));
                // if pick date is greater than ship date
                if (isNotInSequence) {
                    // set ship date to pick date
                    oShipmentElem.setAttribute("ExpectedShipmentDate",
                            oChangedExpectedPickDate);
                }
            } else if (expectedPickDateChanged) {
                isNotInSequence = (oChangedExpectedPickDate.gt(
                        oActualExpectedShipDate, ignoreTimePart));
                // if pick date is greater than ship date
                if (isNotInSequence) {
                    // set ship date to pick date
                    oShipmentElem.setAttribute("ExpectedShipmentDate",
                            oChangedExpectedPickDate);
                }
            } else if (expectedShipmentDateChanged) {
                if (!YFCObject.isVoid(oActualExpectedPickDate)) {
                    isNotInSequence = (oChangedExpectedShipDate.lt(
                            oActualExpectedPickDate, ignoreTimePart));
                    // if pick date is greater than ship date
                    if (isNotInSequence) {
                        // set pick date to ship date
                        oShipmentElem.setAttribute("ExpectedPickDate",
                                oChangedExpectedShipDate);
                    }
                } else {
                    oShipmentElem.setAttribute("ExpectedPickDate",
                            oChangedExpectedShipDate);
                }
            }

        }

    }

    private boolean requireShipmentPlanning(YFSContext oEnv,
            YFS_Shipment oShipment) {
        // Planning is needed only for outbound shipments whose ship node exists and has
        // Resource_Planning_Enabled set to "Y".
        if (!oShipment.isOutbound()) {
            // only outbound shipments need planning.
            return false;
        }

        YFS_Ship_Node node = oShipment.getShipNode();
        if (YFCObject.isNull(node)) {
            return false;
        }

        if (!YFCObject.equals(node.getResource_Planning_Enabled(), "Y")) {
            // if the node doesn't do resource planning, then there's no need
            // to do planning.
            return false;
        }

        return true;
    }

    private void createCheckPoint(YFS_Shipment oShipment) {
        // The checkpoint id is this instance's toString(), so every checkpoint made by one
        // instance shares the same id. Only lines already on the entity before readXML get a
        // checkpoint.
        setCheckPointId(((Object) this).toString());
        oShipment.createCheckPoint(getCheckPointId());
        List oShipLines = oShipment.getShipmentLineList();
        if (!(YFCObject.isVoid(oShipLines))) {
            Iterator i = oShipLines.iterator();
            while (i.hasNext()) {
                YFS_Shipment_Line oLine = (YFS_Shipment_Line) i.next();
                oLine.createCheckPoint(getCheckPointId());
            }
        }
    }

    public void checkAndRemoveScacAttributes(YFSContext oEnv,
            YFS_Shipment oShipment, YFCElement oShipmentElem, String sAPIName) {

        // Both values must match for either one to be removed. If only one matches, both stay in
        // the input.
        if (YFCObject.equals(oShipment.getScac(),
                oShipmentElem.getAttribute("SCAC"))
                && YFCObject.equals(oShipment.getCarrier_Service_Code(),
                        oShipmentElem.getAttribute("CarrierServiceCode"))) {
            // SCAC and carrier service code are unchanged, so drop them
            // from the input
            oShipmentElem.removeAttribute("SCAC");
            oShipmentElem.removeAttribute("CarrierServiceCode");
        }

    }

    // Shipment Statistics
    private void checkAndUpdateStatistics(YFSContext oEnv,
            YFS_Shipment oShipment, YFCElement oShipmentElem) {
        if (YFCLogUtil.isVerboseEnabled()) {
            _cat.verbose(" Inside CheckAndUpdateStatistics "
                    + oShipment.getAction());
        }

        if (hasStatisticsAttributesChanged(oShipment, oShipmentElem)) {

            if (YFCLogUtil.isVerboseEnabled()) {
                _cat.verbose(" Statistics Attribute Changed");
            }
            YFS_Shipment_Statistics oStats = null;
            oStats = getStatisticsRecordForShipment(oEnv, oShipment);

            // The row is looked up by the stored expected shipment date, not the incoming one,
            // because this runs before readXML. If no row exists for that day, nothing is flagged.
            if (oStats != null) {

                if (YFCLogUtil.isVerboseEnabled()) {
                    _cat.verbose(" Statistics Obtained "
                            + oStats.getShipment_Statistics_Key());
                }

                oStats.setReprocess_Required("Y");
                oStats.update();
            }
        }

    }

    /**
     * All checks run with no early exit. A single difference in any of the six attributes is
     * enough to return true.
     */
    private boolean hasStatisticsAttributesChanged(YFS_Shipment oShipment,
            YFCElement oShipmentElem) {
        boolean hasChanged = false;

        YTimestamp oChangedExpectedDate = oShipmentElem
                .getYTimestampAttribute("ExpectedShipmentDate");
        if (!YFCObject.equals(oShipment.getExpected_Shipment_Date(),
                oChangedExpectedDate)) {
            hasChanged = true;
        }

        if (!YFCObject.equals(oShipment.getScac(),
                oShipmentElem.getAttribute("SCAC"))) {
            hasChanged = true;
        }

        if (!YFCObject.equals(oShipment.getEnterprise_Code(),
                oShipmentElem.getAttribute("EnterpriseCode"))) {
            hasChanged = true;
        }

        if (!YFCObject.equals(oShipment.getShip_Mode(),
                oShipmentElem.getAttribute("ShipMode"))) {
            hasChanged = true;
        }

        if (!YFCObject.equals(oShipment.getShipnode_Key(),
                oShipmentElem.getAttribute("ShipNode"))) {
            hasChanged = true;
        }
        if (!YFCObject.equals(oShipment.getDocument_Type(),
                oShipmentElem.getAttribute("DocumentType"))) {
            hasChanged = true;
        }

        return hasChanged;
    }

    private YFS_Shipment_Statistics getStatisticsRecordForShipment(
            YFSContext oEnv, YFS_Shipment oShipment) {
        YFS_Shipment_Statistics oStatistics = null;

        YTimestamp oHighDate = YTimestamp.getHighTimestamp();
        YTimestamp oShipmentDate = YTimestamp.newTimestamp(oShipment
                .getExpected_Shipment_Date());

        YTimestamp oExpectedShipDate = oHighDate;
        // A missing expected shipment date, or one equal to the high date, means no statistics row
        // is queried and null is returned.
        if (oShipmentDate != null
                && !YFCDateUtils.EQ(oShipmentDate, YDate.getHighDate(), false)) {
            oExpectedShipDate = oShipmentDate;

            // Statistics rows are keyed by day, so the time part is cleared before the
            // STATISTICS_DATE equality match.
            oExpectedShipDate.setBeginOfDay();

            PLTQueryBuilder builder = new PLTQueryBuilder();
            getStatisticsWhereClauseForShipment(oExpectedShipDate, builder);

            oStatistics = YFS_Shipment_StatisticsDBHome.getInstance()
                    .selectWithWhere(oEnv, builder);

        }

        return oStatistics;
    }

    PLTQueryBuilder getStatisticsWhereClauseForShipment(
            YTimestamp oExpectedShipDate, PLTQueryBuilder builder) {
        // This appends an equality on STATISTICS_DATE to the caller's builder and returns that
        // same builder.
        builder.appendYTimestamp("STATISTICS_DATE", "=", oExpectedShipDate);
        return builder;
    }

    private void addShipmentLinesToMap(YFCElement oShipmentElem,
            Map oShipmentLineOrderMap, Map oShipmentLineNumberMap) {
        YFCElement oShipmentLinesElem = oShipmentElem
                .getChildElement("ShipmentLines");
        if (oShipmentLinesElem != null) {
            for (YFCIterable iter = oShipmentLinesElem.getChildren(); ((Iterator) iter)
                    .hasNext(); ) {
                YFCElement oShipmentLineElem = (YFCElement) ((Iterator) iter).next();
                // Only ShipmentLine children are mapped. A later line with the same key replaces
                // an earlier one in either map.
                if (YFCObject.equals(oShipmentLineElem.getTagName(),
                        "ShipmentLine")) {
                    String sKey = getShipmentLineMapKey(oShipmentLineElem);
                    String sNumKey = getShipmentLineNumMapKey(oShipmentLineElem);
                    oShipmentLineOrderMap.put(sKey, oShipmentLineElem);
                    // A key of just "|" means both the line and subline numbers came out empty.
                    // Such lines are kept out of the number map.
                    if (!YFCObject.equals(sNumKey, "|")) {
                        // Do not store a blank map key.
                        oShipmentLineNumberMap.put(sNumKey, oShipmentLineElem);
                    }
                }
            }
        }
    }

    private String getShipmentLineNumMapKey(YFCElement oShipmentLineElem) {
        String sLineNo = oShipmentLineElem.getAttribute("ShipmentLineNo");
        String sSubLineNo = oShipmentLineElem
                .getAttribute("ShipmentSubLineNo");

        return getTrimmedString(sLineNo) + "|" + getTrimmedString(sSubLineNo);
    }

    private String getShipmentLineMapKey(YFCElement oShipmentLineElem) {
        String sOrderNo = oShipmentLineElem.getAttribute("OrderNo");
        long lPrimeLineNo = oShipmentLineElem.getLongAttribute(
                "PrimeLineNo", 0L);
        long lSubLineNo = oShipmentLineElem.getLongAttribute("SubLineNo",
                0L);
        long lReleaseNo = oShipmentLineElem
                .getLongAttribute("ReleaseNo", 0L);
        String sRequestedTagNo = oShipmentLineElem
                .getAttribute("RequestedTagNo");
        String sItemId = oShipmentLineElem.getAttribute("ItemID");
        String sUom = oShipmentLineElem.getAttribute("UnitOfMeasure");

        // A numeric attribute that is absent or zero becomes an empty segment, so the two give the
        // same key. For example, OrderNo "A", PrimeLineNo 2, SubLineNo 1, ReleaseNo 0,
        // RequestedTagNo "T", ItemID "I" and UnitOfMeasure "EA" give "A|2|1||T|I|EA".
        String sKey = getTrimmedString(sOrderNo) + "|"
                + (lPrimeLineNo != 0
                        ? getTrimmedString(Long.toString(lPrimeLineNo))
                        : "") + "|"
                + (lSubLineNo != 0
                        ? getTrimmedString(Long.toString(lSubLineNo))
                        : "") + "|"
                + (lReleaseNo != 0
                        ? getTrimmedString(Long.toString(lReleaseNo))
                        : "") + "|" + getTrimmedString(sRequestedTagNo) + "|"
                + getTrimmedString(sItemId) + "|" + getTrimmedString(sUom);

        _cat.debug((" formed key = " + sKey));
        return sKey;
    }

    private boolean _bIsIntransit = false;

    private boolean getIntransitFlag() {
        return _bIsIntransit;
    }

    /**
     * This only ever sets the flag to true and never resets it. A void current node leaves it
     * unchanged, so once set it stays true for the life of the instance.
     */
    private void setIntransitFlag(String sShipnode) {
        if (!YFCObject.isVoid(getCurrNode())
                && !YFCObject.equals(getCurrNode(), sShipnode)) {
            _bIsIntransit = true;
        }
    }

    private boolean _bLoadBeingConfirmed = false;

    private boolean getLoadBeingConfirmed() {
        return _bLoadBeingConfirmed;
    }

    private void setLoadBeingConfirmed(String sLoadBeingConfirmed) {
        _bLoadBeingConfirmed = YFCObject.equals(sLoadBeingConfirmed, "Y");
    }

    private String _sCurrNode = null;

    private String getCurrNode() {
        return _sCurrNode;
    }

    private void setCurrNode(String sNode) {
        _sCurrNode = sNode;
    }

    private boolean _bGenBolNo = false;

    private boolean getGenerateBolFlag() {
        return _bGenBolNo;
    }

    private void setGenerateBolFlag(String sGenBolNo) {
        // Only "Y" enables this. Null or any other value means false, and the same holds for the
        // other "Y" flag setters below.
        _bGenBolNo = YFCObject.equals(sGenBolNo, "Y");
    }

    private boolean _bShipmentPackComplete = false;

    private boolean getShipmentPackCompleteFlag() {
        return _bShipmentPackComplete;
    }

    private void setShipmentPackCompleteFlag(String sShipmentPackCompleteFlag) {
        _bShipmentPackComplete = YFCObject.equals(
                sShipmentPackCompleteFlag, "Y");
    }

    private YFCElement _oStatusAuditElem = null;

    public void setStatusAuditElem(YFCElement oStatusAuditElem) {
        _oStatusAuditElem = oStatusAuditElem;
    }

    private YFCElement getStatusAuditElem() {
        return _oStatusAuditElem;
    }

    private long _lNumOfCartons = 0;

    private void setNumOfCartonsPassed(long lNumOfCartons) {
        _lNumOfCartons = lNumOfCartons;
    }

    private long getNumOfCartonsPassed() {
        return _lNumOfCartons;
    }

    private boolean _bWeightPassed = false;

    private void setHasTotalWeightPassed(boolean bWeightPassed) {
        _bWeightPassed = bWeightPassed;
    }

    private boolean hasTotalWeightPassed() {
        return _bWeightPassed;
    }

    private boolean _bVolumePassed = false;

    private void setHasTotalVolumePassed(boolean bVolumePassed) {
        _bVolumePassed = bVolumePassed;
    }

    private boolean hasTotalVolumePassed() {
        return _bVolumePassed;
    }

    private boolean _bOverrideShippingWindow = true;

    private void setOverrideShippingWindow(String sOverrideShippingWindow) {
        // The default is true. Only an explicit "N" turns it off, so null or any other value keeps
        // the override on.
        _bOverrideShippingWindow = !YFCObject.equals(
                sOverrideShippingWindow, "N");
    }

    private boolean getOverrideShippingWindow() {
        return _bOverrideShippingWindow;
    }

    private boolean _bShippingDatesCalculated = false;

    private void setIsShippingDatesCalculated(String sShippingDatesCalculated) {
        _bShippingDatesCalculated = YFCObject.equals(
                sShippingDatesCalculated, "Y");
    }

    private boolean getIsShippingDatesCalculated() {
        return _bShippingDatesCalculated;
    }

    private boolean _bDoNotMixEnterprisesInLoad = false;

    private void setDoNotMixEnterprisesInLoad(
            String bDoNotMixEnterprisesInLoad) {
        _bDoNotMixEnterprisesInLoad = YFCObject.equals(
                bDoNotMixEnterprisesInLoad, "Y");
    }

    private boolean isDoNotMixEnterprisesInLoadEnabled() {
        return _bDoNotMixEnterprisesInLoad;
    }

    private boolean _bOverrideAddnOfShipmentsToLoad = false;

    private void setOverrideAddnOfShipmentsToLoad(
            String sOverrideAddnOfShipmentsToLoad) {
        _bOverrideAddnOfShipmentsToLoad = YFCObject.equals(
                sOverrideAddnOfShipmentsToLoad, "Y");
    }

    /**
     * Returns the flag that indicates whether the shipment/container addition
     * to the load should be overridden.
     *
     * @return true if the addition to the load is overridden
     */
    private boolean isAddnOfShipmentsToLoadOverridden() {
        _cat.debug("isAddnOfShipmentsToLoadOverridden ---> "
                + _bOverrideAddnOfShipmentsToLoad);
        return _bOverrideAddnOfShipmentsToLoad;
    }

    // the user can inform the system that the receiving node is different to
    // the node specified on the container shipment.
    private boolean bOverrideReceivingNode = false;

    private boolean isOverrideReceivingNode() {
        return bOverrideReceivingNode;
    }

    private void setOverrideReceivingNode(String sOverrideReceivingNode) {
        bOverrideReceivingNode = YFCObject.equals(sOverrideReceivingNode,
                "Y");
    }

    /**
     * This starts as an empty string, not null.
     */
    private String sContainerBeingModified = "";

    private String getContainerBeingModified() {
        return sContainerBeingModified;
    }

    private void setContainerBeingModified(String containerModified) {
        sContainerBeingModified = containerModified;
    }

	/**
	 * Copies the request's control attributes onto this instance before any other processing, so
	 * later steps read the flags instead of the input element.
	 */
	private void setFlagsFromXML(YFSContext oEnv, YFS_Shipment oShipment, YFCElement oShipmentElem)
	{
		_cat.beginTimer("setFlagsFromXML");
		if (_cat.isDebugEnabled())
		{
			_cat.debug("Inside setFlagsFromXML : " + oShipmentElem);
		}

		setOverrideModificationRulesAttr(oShipmentElem.getAttribute("OverrideModificationRules"));
		setBackOrderRemovedQtyAttr(oShipmentElem.getAttribute("BackOrderRemovedQuantity"));
		setCancelRemovedQtyAttr(oShipmentElem.getBooleanAttribute("CancelRemovedQuantity", false));
		setCancelShipmentOnZeroTotQtyAttr(oShipmentElem.getBooleanAttribute("CancelShipmentOnZeroTotalQuantity", false));
		setUpdateOrderFulfillmentAttr(oShipmentElem.getAttribute("UpdateOrderFulfillment"));
		setTransactionId(oEnv, oShipment);
		setManifestBeingClosed(oShipmentElem.getBooleanAttribute("ManifestBeingClosed"));

		setOrderAvailableOnSystemFlag(oShipment);

		setValidateProtectedAttrFlag(oShipmentElem.getAttribute("ValidateProtectedAttributes"));

		setGenerateBolFlag(oShipmentElem.getAttribute("GenerateBolNo"));

		setCurrNode(oShipmentElem.getAttribute("CurrentNode"));
		// CurrentNode defaults to the shipment's ship node when the input leaves it void.
		if (YFCObject.isVoid(getCurrNode()))
			setCurrNode(oShipment.getShipnode_Key());

		// During ship confirmation, a shipment whose ship node is flagged in transit can be
		// confirmed only as part of a load being confirmed; otherwise an error carrying
		// CurrentNode is thrown.
		if (getConfirmShipAttr())
		{
			setIntransitFlag(oShipment.getShipnode_Key());

			setLoadBeingConfirmed(oShipmentElem.getAttribute("LoadBeingConfirmed"));

			if (getIntransitFlag() && !getLoadBeingConfirmed())
			{
				Map oErrorDetails = new HashMap();
				oErrorDetails.put("CurrentNode", getCurrNode());
				throwErrorForShipment(oEnv, oShipment, "Only shipments belonging to loads can be confirmed at intranist nodes",
						oErrorDetails);
			}

		}

		setShipmentPackCompleteFlag(oShipmentElem.getAttribute("ShipmentPackComplete"));

		setStatusAuditElem(oShipmentElem.getChildElement("ShipmentStatusAudit"));
		// These two flags record only whether TotalWeight and TotalVolume were passed, not their
		// values.
		setHasTotalWeightPassed(!YFCObject.isVoid(oShipmentElem.getAttribute("TotalWeight")));
		setHasTotalVolumePassed(!YFCObject.isVoid(oShipmentElem.getAttribute("TotalVolume")));

		setNumOfCartonsPassed(oShipmentElem.getLongAttribute("NumOfCartons"));

		setOverrideShippingWindow(oShipmentElem.getAttribute("OverrideShippingWindow"));
		setIsShippingDatesCalculated(oShipmentElem.getAttribute("ShippingDatesComputed"));
		setDoNotMixEnterprisesInLoad(oShipmentElem.getAttribute("DoNotMixEnterprisesInLoad"));
		setOverrideAddnOfShipmentsToLoad(oShipmentElem.getAttribute("OverrideAddnOfShipmentsToLoad"));
		setOverrideReceivingNode(oShipmentElem.getAttribute("OverrideReceivingNode"));
		setContainerBeingModified(oShipmentElem.getAttribute("ContainerBeingModified"));

		_cat.endTimer("setFlagsFromXML");
	}

	private boolean _bOrderAvailableOnSystem = true;
	private boolean _bOrderMayBeOnSystem = true;

	/**
	 * Reads the shipment's current value, so it must run after that value has been set on the
	 * record.
	 */
	private void setOrderAvailableOnSystemFlag(YFS_Shipment oShipment)
	{
		// order release info can be passed for an order only if it is on the
		// system,
		// otherwise wrong things can happen like orders linked to backorder
		// shipments
		// not getting released correctly or shortage qty being marked off from
		// stock
		_bOrderAvailableOnSystem = !YFCObject.equals(oShipment.getOrder_Available_On_System(), "N");
		_bOrderMayBeOnSystem = YFCObject.equals(oShipment.getOrder_Available_On_System(), "M");
	}

	/* this variable will be true for shipments FOR ORDERS MAY NOT BE ON SYSTEM */
	private boolean isOrderMayBeOnSystem()
	{
		return _bOrderMayBeOnSystem;
	}

	private boolean getOrderAvailableOnSystemFlag()
	{
		return _bOrderAvailableOnSystem;
	}

	/**
	 * Order release input is refused for an order not on the system. A new record has no stored
	 * value yet, so the input attribute is checked; an existing record is checked by its stored
	 * value.
	 */
	private void validateXMLForOrderNotOnSystem(YFSContext oEnv, YFS_Shipment oShipment, YFCElement oShipmentElem)
	{
		/* Validation for Order not available on System begins */
		YFCElement oOrderReleasesElem = oShipmentElem.getChildElement("OrderReleases");
		boolean bOrderRlsInfoPassed = false;
		if (oOrderReleasesElem != null)
		{
			YFCNodeList oNodeList = oOrderReleasesElem.getElementsByTagName("OrderRelease");
			if (oNodeList != null && oNodeList.getLength() > 0)
				bOrderRlsInfoPassed = true;
		}

		if (bOrderRlsInfoPassed
				&& ((oShipment.isNewRecord() && YFCObject.equals(oShipmentElem.getAttribute("OrderAvailableOnSystem"), "N")) || (!oShipment
						.isNewRecord() && YFCObject.equals(oShipment.getOrder_Available_On_System(), "N"))))
		{
			Map oErrDtls = new HashMap();
			// Only a new shipment copies all its input attributes into the error details.
			if (oShipment.isNewRecord())
			{
				oErrDtls.putAll(oShipmentElem.getAttributes());
			}
			oErrDtls.put("OrderAvailableOnSystem", "N");
			throwErrorForShipment(oEnv, oShipment, "YDM80_0011", oErrDtls);
		}

		/* End Validation */

	}

	/**
	 * Fills missing header values on the record from the input and rewrites the line nodes.
	 * OrderReleases is detached from the input first and turned into ShipmentLine nodes.
	 */
	private void setShipmentLinesElem(YFSContext oEnv, YFS_Shipment oShipment, YFCElement oShipmentElem)
	{

		YFCElement oShipmentLinesElem = oShipmentElem.getChildElement("ShipmentLines");

		YFCElement oOrderReleasesElem = oShipmentElem.getChildElement("OrderReleases");

		if (oOrderReleasesElem != null){

			oShipmentElem.removeChild(oOrderReleasesElem);

			// Creates an empty ShipmentLines element so that releases alone can still produce
			// lines.
			if (oShipmentLinesElem == null) {
				oShipmentLinesElem = oShipmentElem.getOwnerDocument().createElement("ShipmentLines");
				oShipmentElem.appendChild(oShipmentLinesElem);
			}

		}

		if (oShipmentLinesElem != null)
		{
			// Document type must be set before the release nodes are built, because it is passed
			// into that call.
			if (YFCObject.isVoid(oShipment.getDocument_Type()))
			{
				oShipment.setDocument_Type(oShipmentElem.getAttribute("DocumentType"));
			}

			if (oOrderReleasesElem != null) {
				_oYDMChangeShipmentXML.createShipmentLineNodes(oEnv, oShipmentLinesElem, oOrderReleasesElem, _oPipelineList, oShipment
						.getDocument_Type(), oShipment.getShipnode_Key());
			}

			if (YFCObject.isVoid(oShipment.getEnterprise_Code()))
			{
				oShipment.setEnterprise_Code(oShipmentElem.getAttribute("EnterpriseCode"));
			}

			// The record value wins; the input attribute is used only when the record has none.
			if (YFCObject.isVoid(oShipment.getOrder_Available_On_System()))
			{
				oShipment.setOrder_Available_On_System(oShipmentElem.getAttribute("OrderAvailableOnSystem"));

			}

			if (YFCObject.equals(oShipment.getOrder_Available_On_System(), "Y"))
			{
				if (_cat.isDebugEnabled())
				{
					_cat.debug("oShipmentLinesElem is " + oShipmentLinesElem);
				}

				// Only the first line is used to look up the order, so the buyer receiving node
				// comes from that line's order line.
				YFCElement firstLine = oShipmentLinesElem.getChildElement("ShipmentLine");
				if (_cat.isDebugEnabled())
				{
					_cat.debug("firstLine is " + firstLine);
				}

				String sEnterpriseCode = oShipment.getEnterprise_Code();
				String sDocumentType = oShipment.getDocument_Type();
				_cat.debug("sEnterpriseCode in setshipmentlines is " + sEnterpriseCode);

				if(!YFCObject.isVoid(firstLine))
				{
					// EnterpriseCode and DocumentType are put on the line only so the order lookup
					// can use them.
					firstLine.setAttribute("EnterpriseCode",sEnterpriseCode);
					if(!YFCObject.isVoid(sDocumentType))
					firstLine.setAttribute("DocumentType",sDocumentType);

					YFS_Order_Header oOrderHeader = getOrderHeaderFromShipmentElement(oEnv,firstLine);

					_cat.debug("oOrderHeader is " + oOrderHeader);

					if (!YFCObject.isVoid(oOrderHeader))
					{
						YFS_Order_Line oOrderLine = getOrderLineFromShipmentElement(oEnv,firstLine,oOrderHeader);
						_cat.debug("oOrderLine is " + oOrderLine);

						//removing the enterprise code again as it is not needed any more
						firstLine.removeAttribute("EnterpriseCode");

						// Copies the receiving node only when the shipment has none and an order
						// line was found.
						if (YFCObject.isVoid(oShipment.getBuyer_Receiving_Node_Id())&& (!YFCObject.isVoid(oOrderLine)) )
						{
							String buyerReceiving =oOrderLine.getBuyer_Receiving_Node_Id();
							_cat.debug("buyer receiivng node id " + buyerReceiving);
							oShipment.setBuyer_Receiving_Node_Id(oOrderLine.getBuyer_Receiving_Node_Id());
						}

					}
				}
			}

			// Dates are overwritten only when a non-void date is passed and differs from the
			// stored one.
			if (!YFCObject.isVoid(oShipmentElem.getDateAttribute("ExpectedShipmentDate"))
					&& !YFCObject.equals(oShipment.getExpected_Shipment_Date(), oShipmentElem.getAttribute("ExpectedShipmentDate")))
				oShipment.setExpected_Shipment_Date((YFCDate) oShipmentElem.getDateAttribute("ExpectedShipmentDate"));

			if (!YFCObject.isVoid(oShipmentElem.getDateAttribute("MustShipBeforeDate"))
					&& !YFCObject.equals(oShipment.getMust_Ship_Before_Date(), oShipmentElem.getAttribute("MustShipBeforeDate")))
				oShipment.setMust_Ship_Before_Date((YFCDate) oShipmentElem.getDateAttribute("MustShipBeforeDate"));

			if (YFCObject.isVoid(oShipment.getShipnode_Key()))
			{
				oShipment.setShipnode_Key(oShipmentElem.getAttribute("ShipNode"));
			}

			if (YFCObject.isVoid(oShipment.getBuyer_Organization_Code()))
			{
				oShipment.setBuyer_Organization_Code(oShipmentElem.getAttribute("BuyerOrganizationCode"));
			}

			_oYDMChangeShipmentXML.modifyElemForMarkFor(oEnv, oShipmentElem, oShipment);

			_oYDMChangeShipmentXML.modifyShipmentLinesNodes(oEnv, oShipmentLinesElem, oShipment, getConfirmShipAttr());
		}

	}

	/**
	 * Sums quantities per item key inside each container and, on confirmation, requires the inner
	 * pack totals to equal the container detail totals for the same keys.
	 */
	private void setContainerDetailsElem(YFSContext oEnv, YFS_Shipment oShipment, YFCElement oShipmentElem, Map oShipmentLineOrderMap,
			Map oShipmentLineNumberMap)
	{
		_cat.debug("inside setContainerDetailsElem");

		boolean bInnerPacksPassed = false;
		boolean bContainerDetailsPassed = false;
		YFCElement oShipmentContainersElem = oShipmentElem.getChildElement("Containers");
		if (oShipmentContainersElem != null)
		{
			// One list is shared by every container in the request, so each
			// modifyContainerDetailNodes call receives the schedules collected by earlier details
			// and containers.
			List<YFS_Order_Line_Schedule> usedOlsList = new ArrayList<YFS_Order_Line_Schedule>();
			for (YFCIterable oIter = oShipmentContainersElem.getChildren(); ((Iterator) oIter).hasNext();)
			{
				YFCElement oShipmentContainerElem = (YFCElement) ((Iterator) oIter).next();
				if (oShipmentContainerElem != null)
				{

					Map oContainerDetailsMap = new HashMap();
					Map oContainerInnerPackMap = new HashMap();
					YFCElement oContainerDetailsElem = oShipmentContainerElem.getChildElement("ContainerDetails");
					if (oContainerDetailsElem != null)
					{
						bContainerDetailsPassed = true;
						Double dQty = null;
						for (YFCIterable oIterCntDtls = oContainerDetailsElem.getChildren(); ((Iterator) oIterCntDtls).hasNext();)
						{
							YFCElement oContainerDetailElem = (YFCElement) ((Iterator) oIterCntDtls).next();

							_oYDMChangeShipmentXML.modifyContainerDetailNodes(oEnv, oContainerDetailElem, oShipment, oShipmentLineOrderMap,
									oShipmentLineNumberMap,false, getConfirmShipAttr(),usedOlsList);

							String sKey = getMapKey(oContainerDetailElem);

							// Details with the same key are added up. Two details for one key with
							// Quantity 3 and 2 give 5; a missing Quantity counts as 0.
							if (!oContainerDetailsMap.containsKey(sKey))
							{
								dQty = new Double(oContainerDetailElem.getDoubleAttribute("Quantity", 0.0d));
								oContainerDetailsMap.put(sKey, dQty);

							}
							else
							{
								dQty = (Double) oContainerDetailsMap.get(sKey);
								dQty = new Double((dQty.doubleValue() + oContainerDetailElem.getDoubleAttribute("Quantity", 0.0d)));
								oContainerDetailsMap.put(sKey, dQty);
							}
						}

					}

					YFCElement oContainerInnerPacksElem = oShipmentContainerElem.getChildElement("ContainerInnerPacks");
					if (oContainerInnerPacksElem != null)
					{

						bInnerPacksPassed = true;
						Double dQty = null;
						for (YFCIterable oIterCntInPack = oContainerInnerPacksElem.getChildren(); ((Iterator) oIterCntInPack).hasNext();)
						{
							YFCElement oContainerInnerPackElem = (YFCElement) ((Iterator) oIterCntInPack).next();

							String sKey = getMapKey(oContainerInnerPackElem);

							// Each inner pack adds InnerPackQuantity times NoOfInnerPacks. For
							// example, 6 per pack and 2 packs give 12.
							if (!oContainerInnerPackMap.containsKey(sKey))
							{
								dQty = new Double(oContainerInnerPackElem.getDoubleAttribute("InnerPackQuantity", 0.0d)
										* oContainerInnerPackElem.getDoubleAttribute("NoOfInnerPacks", 0.0d));
								oContainerInnerPackMap.put(sKey, dQty);

							}
							else
							{
								dQty = (Double) oContainerInnerPackMap.get(sKey);
								double dNewQty = oContainerInnerPackElem.getDoubleAttribute("InnerPackQuantity", 0.0d)
										* oContainerInnerPackElem.getDoubleAttribute("NoOfInnerPacks", 0.0d);
								dQty = new Double((dQty.doubleValue() + dNewQty));
								oContainerInnerPackMap.put(sKey, dQty);
							}
						}

					}

					_cat.debug("inside setContainerDetailsElem " + getConfirmShipAttr() + "|" + getCreateConfirmShipAttr()
							+ "|" + bInnerPacksPassed + "|" + bContainerDetailsPassed);

					// on confirmation, inner pack quantities must match container detail quantities per item key
					if ((getConfirmShipAttr() || getCreateConfirmShipAttr()) && bInnerPacksPassed && bContainerDetailsPassed
							&& oContainerInnerPackMap.size() > 0 && oContainerInnerPackMap.size() > 0)
					{
						// The maps are built per container, so keys and totals are compared within
						// one container. A key count mismatch, a missing key or an unequal total
						// all throw YDM00263.
						if (!YFCObject.equals(oContainerInnerPackMap.size(), oContainerDetailsMap.size()))
						{
							throw new YFCException("YDM00263");
						}
						else
						{
							Iterator oIter1 = oContainerInnerPackMap.keySet().iterator();
							while (oIter1.hasNext())
							{
								String sInnerPackMapKey = (String) oIter1.next();
								double dInnerPackQty = ((Double) oContainerInnerPackMap.get(sInnerPackMapKey)).doubleValue();
								if (!oContainerDetailsMap.containsKey(sInnerPackMapKey))
								{
									throw new YFCException("YDM00263");
								}
								else
								{
									double dContainerDtlsQty = ((Double) oContainerDetailsMap.get(sInnerPackMapKey)).doubleValue();
									if (!YFCObject.equals(dContainerDtlsQty, dInnerPackQty))
									{
										throw new YFCException("YDM00263");
									}

								}

							}

						}

					}

				}
			}

		}

	}

	// builds a key from the item identifying attributes that are present on the element
	private String getMapKey(YFCElement oElem)
	{
		String sKey = "";

		if (!YFCObject.isVoid(oElem.getAttribute("ItemID")))
			sKey += oElem.getAttribute("ItemID") + "|";

		if (!YFCObject.isVoid(oElem.getAttribute("ProductClass")))
			sKey += oElem.getAttribute("ProductClass") + "|";

		if (!YFCObject.isVoid(oElem.getAttribute("UnitOfMeasure")))
			sKey += oElem.getAttribute("UnitOfMeasure") + "|";

		if (!YFCObject.isVoid(oElem.getAttribute("CountryOfOrigin")))
			sKey += oElem.getAttribute("CountryOfOrigin") + "|";

		if (!YFCObject.isVoid(oElem.getAttribute("FifoNo")))
			sKey += oElem.getAttribute("FifoNo") + "|";

		_cat.debug("sKey :" + sKey);
		return sKey;

	}

	/**
	 * Marks children missing from the new shipment as deleted. Only lists already loaded on the
	 * old shipment are compared; an unloaded list is left untouched.
	 */
	private void addDeletedItemsToEntityLists(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment oOldShipment)
	{
		_cat.beginTimer(" addDeletedItemsToEntityLists ");
		// delete shipment containers and their instructions and details
		if (oOldShipment.isContainerListLoaded())
		{
			// Containers are handled first. The removed containers are added back with Action
			// "Delete", and the detail pass below then skips them.
			addDeletedShipmentContainers(oEnv, oShipment, oOldShipment);

			addDeletedShipmentContainerInstructions(oEnv, oShipment, oOldShipment);

			addDeletedContainerDetails(oEnv, oShipment, oOldShipment);

		}
		// delete shipment header instructions
		if (oOldShipment.isShipmentInstructionListLoaded())
		{
			addDeletedShipmentInstructions(oEnv, oShipment, oOldShipment);
		}
		// delete shipment header charges
		if (oOldShipment.isShipment_ChargeListLoaded())
		{
			addDeletedShipmentCharges(oEnv, oShipment, oOldShipment);
		}
		// delete additional dates
		if (oOldShipment.isAdditionalDateListLoaded())
		{
			addDeletedAdditionalDates(oEnv, oShipment, oOldShipment);
		}
		// delete special service refs
		if (oOldShipment.isSpecial_Service_RefListLoaded())
		{
			addSpecialServiceRefs(oEnv, oShipment, oOldShipment);
		}

		if (oOldShipment.isShipmentLineListLoaded())
		{
			addDeletedShipmentLines(oEnv, oShipment, oOldShipment);

			addDeletedTagSerials(oEnv, oShipment, oOldShipment);
		}

		_cat.endTimer(" addDeletedItemsToEntityLists ");

	}

	/**
	 * Walks only containers that existed before and are not being deleted. The matching old
	 * container is found through the entity's equals method.
	 */
	private void addDeletedContainerDetails(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment oOldShipment)
	{
		List oOldShipmentContainerList = oOldShipment.getContainerList();
		for (Iterator oIter = oShipment.getContainerList().iterator(); oIter.hasNext();)
		{
			YFS_Shipment_Container oShipmentContainer = (YFS_Shipment_Container) oIter.next();
			if (!YFCObject.equals(oShipmentContainer.getAction(), "Delete") && !oShipmentContainer.isNewRecord())
			{
				int i = oOldShipmentContainerList.indexOf(oShipmentContainer);
				if (i >= 0)
				{
					YFS_Shipment_Container oOldShipmentContainer = (YFS_Shipment_Container) oOldShipmentContainerList.get(i);
					if (oOldShipmentContainer.isContainerDetailListLoaded())
					{
						addDeletedContainerDetails(oEnv, oShipmentContainer, oOldShipmentContainer);
						addDeletedTagSerials(oEnv, oShipmentContainer, oOldShipmentContainer);
					}
				}
			}
		}
	}

	/**
	 * Follows the same matching as the container pass, one level down, for details whose old copy
	 * has its tag serial list loaded.
	 */
	private void addDeletedTagSerials(YFSContext oEnv, YFS_Shipment_Container oShipmentContainer,
			YFS_Shipment_Container oOldShipmentContainer)
	{
		List oOldContainerDetailList = oOldShipmentContainer.getContainerDetailList();
		for (Iterator oIter = oShipmentContainer.getContainerDetailList().iterator(); oIter.hasNext();)
		{
			YFS_Container_Details oContainerDetail = (YFS_Container_Details) oIter.next();
			if (!YFCObject.equals(oContainerDetail.getAction(), "Delete") && !oContainerDetail.isNewRecord())
			{
				int i = oOldContainerDetailList.indexOf(oContainerDetail);
				if (i >= 0)
				{
					YFS_Container_Details oOldContainerDetail = (YFS_Container_Details) oOldContainerDetailList.get(i);
					if (oOldContainerDetail.isShipmentTagSerialListLoaded())
						addDeletedTagSerials(oEnv, oContainerDetail, oOldContainerDetail);
				}
			}
		}
	}

	/**
	 * Old details absent from the new container are added back with Action "Delete" and attached
	 * to the new container.
	 */
	private void addDeletedContainerDetails(YFSContext oEnv, YFS_Shipment_Container oShipmentContainer,
			YFS_Shipment_Container oOldShipmentContainer)
	{
		for (Iterator oIter = oOldShipmentContainer.getContainerDetailList().iterator(); oIter.hasNext();)
		{
			YFS_Container_Details oContainerDetail = (YFS_Container_Details) oIter.next();
			if (!oShipmentContainer.getContainerDetailList().contains(oContainerDetail))
			{
				oContainerDetail.setAction("Delete");
				oContainerDetail.setShipmentContainer(oShipmentContainer);
				oShipmentContainer.addContainerDetail(oContainerDetail);
			}
		}
	}

	/**
	 * Old containers absent from the new shipment are added back with Action "Delete" and attached
	 * to the new shipment.
	 */
	private void addDeletedShipmentContainers(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment oOldShipment)
	{
		for (Iterator oIter = oOldShipment.getContainerList().iterator(); oIter.hasNext();)
		{
			YFS_Shipment_Container oShipmentContainer = (YFS_Shipment_Container) oIter.next();
			if (!oShipment.getContainerList().contains(oShipmentContainer))
			{
				oShipmentContainer.setAction("Delete");
				oShipmentContainer.setShipment(oShipment);
				oShipment.addContainer(oShipmentContainer);
			}
		}
	}

    /**
     * Each child found in the old shipment but missing from the new one is marked Delete and
     * re-attached to the new shipment, so saving the new shipment also removes it. Matching uses
     * the record's equals through contains.
     */
    private void addDeletedShipmentInstructions(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment oOldShipment)
    {
        for(Iterator oIter = oOldShipment.getShipmentInstructionList().iterator(); oIter.hasNext();)
        {
            YFS_Instruction_Detail oInstruction = (YFS_Instruction_Detail)oIter.next();
            if(!(oShipment.getShipmentInstructionList().contains(oInstruction)))
            {
                oInstruction.setAction("Delete"); 
                oInstruction.setShipment(oShipment);
                oShipment.addShipmentInstruction(oInstruction);                
            }
        
        }

    }

    private void addDeletedShipmentCharges(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment oOldShipment)
    {
        for(Iterator oIter = oOldShipment.getShipment_ChargeList().iterator(); oIter.hasNext();)
        {
            YFS_Load_Shipment_Charge oShipmentCharge = (YFS_Load_Shipment_Charge)oIter.next();
            if(!(oShipment.getShipment_ChargeList().contains(oShipmentCharge)))
            {
                oShipmentCharge.setAction("Delete"); 
                oShipmentCharge.setShipment(oShipment);
                oShipment.addShipment_Charge(oShipmentCharge);
            }
        
        }

    }
    
    private void addDeletedAdditionalDates(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment oOldShipment)
    {    
    	for(Iterator oIter = oOldShipment.getAdditionalDateList().iterator(); oIter.hasNext();)
        {
    		YFS_Additional_Date oAdditionalDate = (YFS_Additional_Date)oIter.next();
    		if(!(oShipment.getAdditionalDateList().contains(oAdditionalDate)))
            {
    			oAdditionalDate.setAction("Delete");
    			oAdditionalDate.setShipment(oShipment);
    			oShipment.addAdditionalDate(oAdditionalDate);
            }
        }
    }
    
    private void addSpecialServiceRefs(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment oOldShipment)
    {
    	for(Iterator oIter = oOldShipment.getSpecial_Service_RefList().iterator(); oIter.hasNext();)
        {
    		YFS_Special_Service_Ref oSpecialServiceRef = (YFS_Special_Service_Ref)oIter.next();
    		if(!(oShipment.getSpecial_Service_RefList().contains(oSpecialServiceRef)))
            {
    			// Unlike the other children, the Delete action is set here through the generic
    			// attribute.
    			oSpecialServiceRef.setAttribute("Action", "Delete");
    			oSpecialServiceRef.setShipment(oShipment);
    			oShipment.addSpecial_Service_Ref(oSpecialServiceRef);
            }
        }
    }

    /**
     * Only containers present in both shipments are compared. Instructions of containers that are
     * new or being deleted are not diffed here.
     */
    private void addDeletedShipmentContainerInstructions(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment oOldShipment)
    {
        List oOldShipmentContainerList = oOldShipment.getContainerList();
        for(Iterator oIter = oShipment.getContainerList().iterator(); oIter.hasNext();)
        {
            YFS_Shipment_Container oShipmentContainer = (YFS_Shipment_Container)oIter.next();
            // A new container has no old copy to compare with, and a deleted one needs no
            // per-instruction deletes.
            if(YFCObject.equals(oShipmentContainer.getAction(),"Delete") || oShipmentContainer.isNewRecord())
                continue;
            // indexOf finds the old copy through equals and returns -1 when there is none.
            int i = oOldShipmentContainerList.indexOf(oShipmentContainer);
            if(i>=0)
            {
                YFS_Shipment_Container oOldShipmentContainer = (YFS_Shipment_Container)oOldShipmentContainerList.get(i);
                // The instructions are only diffed when the old container's instruction list is
                // loaded.
                if(oOldShipmentContainer.isContainerInstructionListLoaded())
                    addDeletedShipmentContainerInstructions(oEnv,oShipmentContainer, oOldShipmentContainer);
            }
        }

    }

    /**
     * This follows the container rule above: only lines present in both shipments, and only when
     * the old line's tag serial list is loaded.
     */
    private void addDeletedTagSerials(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment oOldShipment)
    {
        List oOldShipmentLineList = oOldShipment.getShipmentLineList();
        for(Iterator oIter = oShipment.getShipmentLineList().iterator(); oIter.hasNext();)
        {
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)oIter.next();
            if(YFCObject.equals(oShipmentLine.getAction(),"Delete") || oShipmentLine.isNewRecord())
                continue;
            int i = oOldShipmentLineList.indexOf(oShipmentLine);
            if(i>=0)
            {
                YFS_Shipment_Line oOldShipmentLine = (YFS_Shipment_Line)oOldShipmentLineList.get(i);
                if(oOldShipmentLine.isShipmentTagSerialListLoaded())
                    addDeletedTagSerials(oEnv,oShipmentLine, oOldShipmentLine);
            }
        }
    }

    private void addDeletedShipmentContainerInstructions(YFSContext oEnv, YFS_Shipment_Container oShipmentContainer, YFS_Shipment_Container oOldShipmentContainer)
    {
        for(Iterator oIter = oOldShipmentContainer.getContainerInstructionList().iterator(); oIter.hasNext();)
        {
            YFS_Instruction_Detail oInstruction = (YFS_Instruction_Detail)oIter.next();
            if(!(oShipmentContainer.getContainerInstructionList().contains(oInstruction)))
            {
                oInstruction.setAction("Delete"); 
                oInstruction.setShipmentContainer(oShipmentContainer);
                oShipmentContainer.addContainerInstruction(oInstruction);                
            }
        
        }

    }

    private void addDeletedTagSerials(YFSContext oEnv, YFS_Container_Details oContainerDetail, YFS_Container_Details oOldContainerDetail)
    {
        for(Iterator oIter = oOldContainerDetail.getShipmentTagSerialList().iterator(); oIter.hasNext();)
        {
            YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial)oIter.next();
            if(!(oContainerDetail.getShipmentTagSerialList().contains(oTagSerial)))
            {
                oTagSerial.setAction("Delete"); 
                oTagSerial.setContainerDetail(oContainerDetail);
                oContainerDetail.addShipmentTagSerial(oTagSerial);                
            }
        
        }

    }

    private void addDeletedTagSerials(YFSContext oEnv, YFS_Shipment_Line oShipmentLine, YFS_Shipment_Line oOldShipmentLine)
    {
        for(Iterator oIter = oOldShipmentLine.getShipmentTagSerialList().iterator(); oIter.hasNext();)
        {
            YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial)oIter.next();
            if(!(oShipmentLine.getShipmentTagSerialList().contains(oTagSerial)))
            {
                oTagSerial.setAction("Delete"); 
                oTagSerial.setShipmentLine(oShipmentLine);
                oShipmentLine.addShipmentTagSerial(oTagSerial);                
            }
        
        }

    }    
    private void addDeletedShipmentLines(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment oOldShipment)
    {
        _cat.debug("Old shipment line list size:"+oOldShipment.getShipmentLineList().size());        
        for(Iterator oIter = oOldShipment.getShipmentLineList().iterator(); oIter.hasNext();)
        {
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)oIter.next();
            if(!(oShipment.getShipmentLineList().contains(oShipmentLine)))
            {
                oShipmentLine.setAction("Delete");
                oShipmentLine.setShipment(oShipment);                
                oShipment.addShipmentLine(oShipmentLine);    
            }
        }            
    }        

    private void setOverrideModificationRulesAttr(String sValue)
    {
        _sOverrideModificationRulesAttr=sValue;
    }

    private String getOverrideModificationRulesAttr()
    {
        return _sOverrideModificationRulesAttr;
    }

    private void setConfirmShipAttr(String sValue)
    {
        _cat.debug("Setting confirm ship attribute "+sValue);
        // Only exactly "Y" turns confirm ship on. Null or any other value turns it off.
        if(YFCObject.equals(sValue,"Y"))
            _bConfirmShipAttr=true;
        else
            _bConfirmShipAttr=false;
    }

    private boolean getConfirmShipAttr()
    {
        return _bConfirmShipAttr;
    }

    private void setUnconfirmShipment(boolean bValue)
    {
        _bUnconfirmShipment = bValue;
    }

    private boolean isUnconfirmShipment()
    {
        return _bUnconfirmShipment;
    }

    private void setManifestBeingClosed(boolean manifestBeingClosed)
    {
      _manifestBeingClosed = manifestBeingClosed;
    }

    private boolean _manifestBeingClosed = false;
    private boolean isManifestBeingClosed()
    {
        return _manifestBeingClosed;
    }
    
    private boolean bIsManifestAtContainerLevel = false;
    private void setIsManifestAtContainerLevel()
    {
    	// This only ever sets the flag to true. A later call with a different property value does
    	// not clear it.
    	String svalue = YFSSystem.getProperty("yfs.manifest.manifestAtContainerLevelForDomesticParcelShipment");
    	if(YFCObject.equals(svalue,"Y"))
    		bIsManifestAtContainerLevel = true;
    }

    /**
     * This is true only for a new shipment with "Y". An existing shipment never gets
     * create-and-confirm, whatever the value.
     */
    private void setCreateConfirmShipAttr(YFS_Shipment oShipment, String sValue)
    {
        if(oShipment.isNewRecord() && YFCObject.equals(sValue,"Y"))
            _bCreateConfirmShipAttr=true;
        else
            _bCreateConfirmShipAttr=false;
    }

    private boolean getCreateConfirmShipAttr()
    {
        return _bCreateConfirmShipAttr;
    }

    private void setBackOrderRemovedQtyAttr(String sValue)
    {
        if(YFCObject.equals(sValue,"Y"))
            _bBackOrderRemovedQtyAttr=true;
        else
            _bBackOrderRemovedQtyAttr=false;
    }

    private boolean getBackOrderRemovedQtyAttr()
    {
        return _bBackOrderRemovedQtyAttr;
    }

    public void setCancelRemovedQtyAttr(boolean cancelRemovedQtyAttr)
    {
         _bCancelRemovedQtyAttr = cancelRemovedQtyAttr;
    }
    
    public boolean getCancelRemovedQtyAttr()
    {
        return _bCancelRemovedQtyAttr;
    }

    private void setUpdateOrderFulfillmentAttr(String sValue)
    {
        // The default is the opposite of the other flags: only exactly "N" turns fulfillment
        // updates off, and null keeps them on.
        if(YFCObject.equals(sValue,"N"))
            _bUpdateOrderFulfillmentAttr=false;
        else
            _bUpdateOrderFulfillmentAttr=true;
    }

    private boolean getUpdateOrderFulfillmentAttr()
    {
        return _bUpdateOrderFulfillmentAttr;
    }
    
    public void setDontRaiseEvents(boolean bValue)
    {
        bDontRaiseEvents=bValue;
    }
    
    private boolean getDontRaiseEvents()
    {
        return bDontRaiseEvents;
    }

    private String getTransactionId()
    {
        return _sTransactionId;
    }

    public void setDontDoOrderUpdates(boolean bValue)
    {
        bDontDoOrderUpdates=bValue;
    }
    
    private boolean getDontDoOrderUpdates()
    {
        return bDontDoOrderUpdates;
    }

    /**
     * @param bValue true to have a change of the shipment quantity to 0 cancel the shipment
     */    
    public void setCancelShipmentOnZeroTotQtyAttr(boolean bValue)
    {
        _bCancelShipmentOnZeroTotQtyAttr=bValue;
    }
    
    /*                 
     * @return the 'CancelShipmentOnZeroTotQty' attribute value
     */    
    public boolean getCancelShipmentOnZeroTotQtyAttr()
    {
        return _bCancelShipmentOnZeroTotQtyAttr;
    }

    /**
     * Create is checked before confirm, so a create with ConfirmShip "Y" maps to
     * CREATE_CONFIRM_SHIPMENT. Cancel wins over confirm. The process type key is only derived for
     * Create and stays null for every other action.
     */
    private void setTransactionId(YFSContext oEnv, YFS_Shipment oShipment)
    {
        String sBaseTransactionId = null;
        String sProcessTypeKey=null;
        if(YFCObject.equals(oShipment.getAction(),"Create"))
        {       
            if(YFCObject.isVoid(oShipment.getDocument_Type()))
                oShipment.setDocument_Type("0001");
            sProcessTypeKey=YDMWorkflowBridge.getProcessTypeForDocumentType(oEnv,oShipment.getDocument_Type(),"ORDER_DELIVERY");
            if (getConfirmShipAttr())
              sBaseTransactionId= "CREATE_CONFIRM_SHIPMENT";
            else
            sBaseTransactionId = "CREATE_SHIPMENT";
        }
        else if(YFCObject.equals(oShipment.getAction(),"Cancel")) {
            sBaseTransactionId = "CANCEL_SHIPMENT";
        }
        else if (getConfirmShipAttr()) {
          sBaseTransactionId= "CONFIRM_SHIPMENT";
        }
        else
            sBaseTransactionId = "CHANGE_SHIPMENT";
        _sTransactionId=YDMWorkflowBridge.getTransactionIdForBaseTransactionId(oEnv,oShipment.getPipeline_Key(),sProcessTypeKey,sBaseTransactionId);
    }

    private boolean getCarrierIntegrationRequiredFlag()
    {
        return _bIntgReqd;
    }
    
    /**
     * The flag is reset on every call. Carrier integration is only looked up when both SCAC and
     * ship node are non-void, and the result is mirrored onto the shipment as "Y" or "N".
     */
    private void setCarrierIntegrationRequiredFlag(YFSContext oEnv, YFS_Shipment oShipment)
    {
        _bIntgReqd=false;
        if(!YFCObject.isVoid(oShipment.getScac()) && !YFCObject.isVoid(oShipment.getShipnode_Key()))
            _bIntgReqd=YDMSCACUtils.isCarrierIntegrationRequired(oEnv,oShipment.getScac(),oShipment.getShipnode_Key(),oShipment.getTableName(),oShipment.getTo_Address_Key(),oShipment.getEnterprise_Code()," ");
        if(_bIntgReqd)
            oShipment.setScac_Integration_Required("Y");
        else
            oShipment.setScac_Integration_Required("N");
    }
    
    /**
     * Delete and Cancel both go through deleteShipment; only a Cancel keeps the record. Any other
     * action inserts the loaded addresses first, so their keys are on the shipment before it is
     * created, validated or updated.
     */
    private void handleChanges(YFSContext oEnv, YFS_Shipment oShipment, String sAPIName)
    {
        _cat.debug("inside handle changes");
        if(YFCObject.equals(oShipment.getAction(),"Delete")) {
            deleteShipment(oEnv,oShipment, false);
        } 
        else if (YFCObject.equals(oShipment.getAction(),"Cancel")) {
            deleteShipment(oEnv,oShipment, true);
        } 
        else 
        {
            if(oShipment.isToAddressLoaded() && !YFCObject.isVoid(oShipment.getToAddress()))
            {
                oShipment.getToAddress().insert();
                oShipment.setTo_Address_Key(oShipment.getToAddress().getPerson_Info_Key());
            }
            if(oShipment.isFromAddressLoaded() && !YFCObject.isVoid(oShipment.getFromAddress()))
            {
                oShipment.getFromAddress().insert();
                oShipment.setFrom_Address_Key(oShipment.getFromAddress().getPerson_Info_Key());
            }
            if(oShipment.isBillToAddressLoaded() && !YFCObject.isVoid(oShipment.getBillToAddress()))
            {
                // This relies on the To address having been inserted just above. The Bill To
                // address is only shared when a To address key exists and SameToAndBillToAddress
                // is exactly "Y"; otherwise it is inserted as its own record.
                if(!YFCObject.isVoid(oShipment.getTo_Address_Key()) && !YFCObject.isVoid(oShipment.getAttribute("SameToAndBillToAddress")) && YFCObject.equals(oShipment.getAttribute("SameToAndBillToAddress"), "Y"))
                    oShipment.setBill_To_Address_Key(oShipment.getTo_Address_Key());
                else
                {
                    oShipment.getBillToAddress().insert();
                    oShipment.setBill_To_Address_Key(oShipment.getBillToAddress().getPerson_Info_Key());
                }
            }
            // An existing shipment is only validated when it has changed, but updateShipment below
            // runs in either case.
            if(oShipment.isNewRecord())
                createShipment(oEnv,oShipment, sAPIName);
            else if(oShipment.hasChanged())
                validateUpdateShipment(oEnv,oShipment);
            if(oShipment.isShipmentHoldTypeListLoaded() && !YFCObject.isVoid(oShipment.getStatus()))
                oShipment.validateHoldTypeChanges(oEnv);
            validateMustShipByDate(oEnv,oShipment);
            _cat.debug("before update shipments");
            updateShipment(oEnv,oShipment, sAPIName);
        }
        // This runs for every action, including a hard delete, so a deleted shipment still gets an
        // audit header record.
        _cat.debug("creating audit header records for shipment");
        YCPAuditHeaderHandler.createAuditHeaderRecord(oEnv, oShipment, oShipment.getReasonCode(), oShipment.getReasonText());

        String sAuditKey = YFS_Audit_HeaderDBHome.getInstance().getUniqueKey(oEnv);
        oShipment.setAuditKeyOnHoldTypes(oEnv, sAuditKey);
        // The modification types are cleared only after the audit header has been written from
        // them.
        oShipment.setModTypeSet(null);

    }

    /**
     * Validation runs before any child record is touched. Containers are removed before lines, and
     * charges, dates, service refs and invoices go before the shipment itself is moved or deleted.
     */
    private void deleteShipment(YFSContext oEnv, YFS_Shipment oShipment, boolean bCancel) {

        validateDeleteShipment(oEnv, oShipment, bCancel);

        deleteShipmentContainers(oEnv,oShipment);
        deleteShipmentLines(oEnv,oShipment, bCancel);
        doTaskUpdates(oEnv, oShipment);
        // Instructions and the beforeDelete extension apply only to a hard delete. The extension
        // sees the shipment while its charges, dates and service refs still exist.
        if(!bCancel) {
            deleteShipmentInstructions(oEnv,oShipment);
            YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
            YDMShipmentStruct struct = new YDMShipmentStruct();
            struct.setShipment( ( oShipment));
            epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.YFS_Shipment.beforeDelete", struct );
        }
        deleteShipmentCharges(oEnv,oShipment);
        deleteAdditionalDates(oEnv,oShipment);
        deleteSpecialServiceRefs(oEnv,oShipment);
        deleteOrderInvoices(oEnv, oShipment);

        callOrderUpdateForRemoveShipment(oEnv, oShipment);
        if ( bCancel ) {
            // a cancelled shipment is kept and only moved to its cancelled status
            YDMShipmentMoveStatusStruct oMoveStatusStruct = fillMoveStatusStruct(oShipment);
            new YDMShipmentStatusManager().changeShipmentStatus(oEnv, oMoveStatusStruct, false);
            oShipment.update();
        }
        else {
            // The status audit rows are removed after the shipment row, and only on a hard delete.
            // A cancelled shipment keeps its history.
            oShipment.delete();
            deleteShipmentAudit(oEnv,oShipment);
        }
    }

    /**
     * Integer.MAX_VALUE lifts the row limit, so every status audit row of the shipment is loaded
     * and deleted one by one.
     */
    private void deleteShipmentAudit(YFSContext oEnv,
            YFS_Shipment oShipment) {
       String sShipmentKey = oShipment.getShipment_Key();
       List oShipmentAuditList = new ArrayList();
       PLTQueryBuilder builder = new PLTQueryBuilder();
       builder =getShipmentWhereClauseToDeleteAudit(sShipmentKey,builder);
       oShipmentAuditList = YFS_Shipment_Status_AuditDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
       Iterator shipmentAuditIter =oShipmentAuditList.iterator();
       while (shipmentAuditIter.hasNext()){
           YFS_Shipment_Status_Audit oShipmentStatusAudit = (YFS_Shipment_Status_Audit)shipmentAuditIter.next();
           oShipmentStatusAudit.delete();
       }
    }

    /**
     * This appends an equality on SHIPMENT_KEY to the given builder and returns that same builder,
     * mutated.
     */
    PLTQueryBuilder getShipmentWhereClauseToDeleteAudit(
      String sShipmentKey,PLTQueryBuilder builder) {

        builder.appendString("SHIPMENT_KEY","=",sShipmentKey);
        return builder;
    }

    /**
     * Sends one REMOVE_SHIPMENT message covering every pending order line, then leaves
     * _oOrderStatusMap empty. It is skipped when order updates are turned off.
     */
    private void callOrderUpdateForRemoveShipment(YFSContext oEnv, YFS_Shipment oShipment) {
        if (getDontDoOrderUpdates()) {
            return;
        }
        YFSWorkFlowMessageData oMessageData = new YFSWorkFlowMessageData();
        String sBaseProcessType = "ORDER_FULFILLMENT";
        String sBaseTransactionId = "";
        String sTransactionId = "";
        String sBaseDropStatus = "";
        boolean bFoundAtleastOneLine = false;
        sBaseTransactionId = "REMOVE_SHIPMENT";
        Iterator oIter = this._oOrderStatusMap.entrySet().iterator();
        while (oIter.hasNext()) {
            _cat.debug("iterating _oOrderStatusMap");
            Map.Entry oMapEntry = (Map.Entry) oIter.next();
            YFSWorkFlowMessageLine oMessageLine = (YFSWorkFlowMessageLine) oMapEntry.getValue();
            // The sign is flipped in place, so 5 becomes -5. The entry is removed below, so each
            // line is negated only once.
            oMessageLine.setQuantity(-1.0 * oMessageLine.getQuantity());
            bFoundAtleastOneLine = true;
            sTransactionId = YDMWorkflowBridge.getTransactionIdForDocumentType(oEnv,
                    oShipment.getDocument_Type(), sBaseProcessType, sBaseTransactionId);
            Map oMessageLineMap = oMessageLine.getKeyMap();
            oMessageLineMap.put("TransactionId", sTransactionId);
            if (oMessageLineMap.containsKey("OrderHeaderKey")) {
                String sOrderHeaderKey = (String) oMessageLineMap.get("OrderHeaderKey");
                if (!YFCUtils.isVoid(sOrderHeaderKey)) {
                    YFS_Order_Header oOrderHeader = OMPFactory.getInstance().getOrderHeader(oEnv,
                            sOrderHeaderKey, null, null, null, null);
                    if (!YFCCommon.isVoid(oOrderHeader)) {
                        oOrderHeader.setTransactionId(sTransactionId);
                    }
                }
            }
            String sReleaseKey = (String) oMessageLineMap.get("OrderReleaseKey");
            // Precedence is the backorder attribute, then the cancel attribute, then whether the
            // line has a release key.
            if (this.getBackOrderRemovedQtyAttr()) {
                sBaseDropStatus = "1300";
                String sShipNode = "";
                String sProcureNode = "";
                YFS_Order_Line oOrderLine = getOrderLineFromCache(oEnv, (String) oMessageLineMap
                        .get("OrderLineKey"));
                // When the order line is not in the cache, ShipNode and ProcureFromNode are sent
                // as empty strings.
                if (oOrderLine != null) {
                    sShipNode = oOrderLine.getShipnode_Key();
                    sProcureNode = oOrderLine.getProcure_From_Node();
                }
                oMessageLineMap.put("ShipNode", sShipNode);
                oMessageLineMap.put("ProcureFromNode", sProcureNode);
            } else if (this.getCancelRemovedQtyAttr()) {
                sBaseDropStatus = "9000";
            } else if (!YFCObject.isVoid(sReleaseKey)) {
                sBaseDropStatus = "3200";
            } else {
                sBaseDropStatus = "1100";
            }
            oMessageLineMap.put("BaseDropStatus", sBaseDropStatus);
            addModificationReasonsForOrder(oEnv, oMessageLineMap, oShipment);
            oMessageData.getMessageLineList().add(oMessageLine);
            // Draining the map means a later call sends nothing unless new lines are added.
            oIter.remove();
        }
        // No message is sent when the map was empty.
        if (bFoundAtleastOneLine) {
            YFSMessageMediator oMediator = YFSMessageMediator.getMediator("99");
            oMediator.sendMessageToBaseTransaction(oEnv, sBaseProcessType, sBaseTransactionId,
                    oMessageData);
        }

    }

    /**
     * Besides validating, this detaches the shipment from its origin load whenever it has load
     * records. That detach happens before the manifest check for a cancel.
     */
    private void validateDeleteShipment(YFSContext oEnv, YFS_Shipment oShipment, boolean bCancel) {
        YDMShipmentStatusModify.validateModification(oEnv, "SHIPMENT_DELETE", oShipment,
                this.getOverrideModificationRulesAttr());
        if (oShipment.getLoadShipmentList().size() > 0) {
            YFS_Load oLoad = oShipment.getOrigin_Load();
            oShipment.removeShipmentFromLoad(oEnv, oLoad);
        }
        if (bCancel) {
            if (!YFCObject.isVoid(oShipment.getManifest_Key())) {
                throwErrorForShipment(oEnv, oShipment, "YDM00210", null);
            }
        }
    }

    /**
     * Lines are collected first and removed after the loop, so the list is never changed while
     * being iterated. Deleted lines are recorded for later use only when not cancelling.
     */
    private void deleteShipmentLines(YFSContext oEnv, YFS_Shipment oShipment, boolean bCancel) {
        List lstRemoveShilmentLines = new ArrayList();
        List<YFS_Order_Line_Schedule> usedOlsList = new ArrayList<YFS_Order_Line_Schedule>();
        Iterator oIter = oShipment.getShipmentLineList().iterator();
        while (oIter.hasNext()) {
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();
            this.deleteShipmentLine(oEnv, oShipmentLine, bCancel, usedOlsList);
            lstRemoveShilmentLines.add(oShipmentLine);
        }
        // Component lines held in these lists are removed from the shipment along with its own
        // lines.
        lstRemoveShilmentLines.addAll(_oZeroQtyComponentList);
        lstRemoveShilmentLines.addAll(_deletedComponentList);
        oShipment.getShipmentLineList().removeAll(lstRemoveShilmentLines);
        if(!bCancel)
          _deletedShipmentLineList.addAll(lstRemoveShilmentLines);
    }

    private void deleteShipmentContainers(YFSContext oEnv, YFS_Shipment oShipment) {
        YFS_Shipment_Container oShipmentContainer;
        for (Iterator oIter = oShipment.getContainerList().iterator(); oIter.hasNext();) {
            oShipmentContainer = (YFS_Shipment_Container) oIter.next();
            YFS_Ship_Node oShipNode = YCPFactory.getInstance().getShipNode(oEnv,
                    oShipment.getShipnode_Key());
            // The void check comes first, so the ship node's flag is read only when the shipment
            // has a node key.
            if (!YFCObject.isVoid(oShipment.getShipnode_Key())
                    && YFCObject.equals(oShipNode.getDcm_Integration_Real_Time(), "Y")) {
                Map oSourceKeyMap = new HashMap();
                Map oTargetKeyMap = new HashMap();
                // Real-time integration goes through the container API with an empty Container
                // element and empty key maps, instead of row deletes.
                new YDMChangeShipmentContainer().deleteShipmentContainer(oEnv, YFCDocument.createDocument(
                        "Container").getDocumentElement(), oShipmentContainer, oSourceKeyMap,
                        oTargetKeyMap);
            } else {
                deleteContainerDetails(oEnv, oShipmentContainer);
                this.deleteShipmentContainerInstructions(oEnv, oShipmentContainer);
                oShipmentContainer.delete();
            }
        }
        // The in-memory list is reset so the shipment no longer holds the deleted containers. The
        // other delete helpers below follow the same pattern.
        oShipment.setContainerList(new ArrayList());
    }

    private void deleteContainerDetails(YFSContext oEnv, YFS_Shipment_Container oShipmentContainer) {
        Iterator oIter = oShipmentContainer.getContainerDetailList().iterator();
        while (oIter.hasNext()) {
            YFS_Container_Details oContainerDetail = (YFS_Container_Details) oIter.next();
            this.deleteContainerDetail(oEnv, oContainerDetail, oShipmentContainer.getShipment());
        }
    }

    private void deleteShipmentInstructions(YFSContext oEnv, YFS_Shipment oShipment) {
        Iterator oIter = oShipment.getShipmentInstructionList().iterator();
        while (oIter.hasNext()) {
            YFS_Instruction_Detail oInstruction = (YFS_Instruction_Detail) oIter.next();
            oInstruction.delete();
        }
        oShipment.setShipmentInstructionList(new ArrayList());
    }

    private void deleteShipmentContainerInstructions(YFSContext oEnv,
            YFS_Shipment_Container oShipmentContainer) {
        Iterator oIter = oShipmentContainer.getContainerInstructionList().iterator();
        while (oIter.hasNext()) {
            YFS_Instruction_Detail oInstruction = (YFS_Instruction_Detail) oIter.next();
            oInstruction.delete();
        }
        oShipmentContainer.setContainerInstructionList(new ArrayList());
    }

    private void deleteShipmentCharges(YFSContext oEnv, YFS_Shipment oShipment) {
        Iterator oIter = oShipment.getShipment_ChargeList().iterator();
        while (oIter.hasNext()) {
            YFS_Load_Shipment_Charge oCharge = (YFS_Load_Shipment_Charge) oIter.next();
            oCharge.delete();
        }
        oShipment.setShipment_ChargeList(new ArrayList());
    }

    private void deleteAdditionalDates(YFSContext oEnv, YFS_Shipment oShipment) {
        Iterator oIter = oShipment.getAdditionalDateList().iterator();
        while (oIter.hasNext()) {
            YFS_Additional_Date oDate = (YFS_Additional_Date) oIter.next();
            oDate.delete();
        }
        oShipment.setAdditionalDateList(new ArrayList());
    }

    private void deleteSpecialServiceRefs(YFSContext oEnv, YFS_Shipment oShipment) {
        Iterator oIter = oShipment.getSpecial_Service_RefList().iterator();
        while (oIter.hasNext()) {
            YFS_Special_Service_Ref oSpecialServiceRef = (YFS_Special_Service_Ref) oIter.next();
            oSpecialServiceRef.delete();
        }
        oShipment.setSpecial_Service_RefList(new ArrayList());
    }

    /**
     * Defaults come from the order only for a single-order shipment with the order on the system.
     * For other shipments the order header comes from the special-services check. Addresses are
     * filled before validation. Special service references are defaulted from the order only after
     * the insert.
     */
    private void createShipment(YFSContext oEnv, YFS_Shipment oShipment, String sAPIName) {
        YFS_Order_Header oOrderHeader = null;
        if (YFCObject.equals(oShipment.getIs_Single_Order(), "Y")
                && this.getOrderAvailableOnSystemFlag()) {
            oOrderHeader = this.fillDefaultsFromOrder(oEnv, oShipment);
        }
        fillAddresses(oEnv, oShipment);
        validateCreateShipment(oEnv, oShipment);
        this.fillDefaultsForCreateShipment(oEnv, oShipment);
        if (!YFCObject.equals(oShipment.getIs_Single_Order(), "Y")) {
            oOrderHeader = validateSplServicesCanBeDefaulted(oEnv, oShipment, sAPIName);
        }
        // Pre-created invoices are handled before the shipment row is inserted.
        OMPFactory.getInstance().getInvoiceManager().handlePrecreatedInvoices(oEnv, oShipment);
        oShipment.insert();
        if (oOrderHeader != null) {
            this.validateSplServicesCanBeDefaultedFromOrder(oEnv, oShipment, oOrderHeader);
            this.defaultSplServiceRefFromOrder(oShipment, oOrderHeader);
        }
    }
    
    /**
     * 
     * We are mapping existing shipments with the Load on the basis of Shipnode, BOLNo and ProNo.
     * If a shipment object already has a record in YFS_Load_Shipment and Load Shipment object 
     * with same ShipNode && BOL/PRONo has records with Load but not with specified Shipment,
     * we will create a separate similar records.
     * 
     * @param oEnv
     * @param oShipment is the shipment instance on which we do updation
     */
    
    List oOldLoadShipmentList = new ArrayList();
    List oNewLoadShipmentList = new ArrayList();
    /**
     * Rows matching this shipment's number, node and seller with no shipment key all go to the old
     * list. A BOL or PRO match fills the old list only if it is still empty, and a match held by
     * another shipment fills the new list only if that is empty. Old rows, when any exist, are
     * reassigned; otherwise the one new row is copied.
     */
    private void updateLoadShipmentRecord(YFSContext oEnv, YFS_Shipment oShipment){
      
        String sBolComparator = prepKey(null, oShipment.getShipnode_Key(), null, oShipment.getBol_No(), null);
        String sProComparator = prepKey(null, oShipment.getShipnode_Key(), null, null, oShipment.getPro_No());
        String sShipmentComparator = prepKey(oShipment.getShipment_No(),oShipment.getShipnode_Key(), oShipment.getSeller_Organization_Code(), null, null);
       
        List oList = getLoadShipmentListFromDB(oEnv,oShipment.getShipment_No(),oShipment.getShipnode_Key(),oShipment.getEnterprise_Code(),oShipment.getSeller_Organization_Code(),oShipment.getBol_No(),oShipment.getPro_No());
       
        Iterator itr = oList.iterator();
        while(itr.hasNext()){
        
        YFS_Load_Shipment oLoadShipment = (YFS_Load_Shipment) itr.next();
        
        String oLSShipmentComparator = prepKey(oLoadShipment.getShipment_No(), oLoadShipment.getShipnode_Key(), oLoadShipment.getSeller_Organization_Code(), null, null);
        String oLSBOLComparator = prepKey(null, oLoadShipment.getShipnode_Key(), null, oLoadShipment.getBol_No(), null);
        String oLSPROComparator = prepKey(null, oLoadShipment.getShipnode_Key(), null, null, oLoadShipment.getPro_No());
        
        if(YFCCommon.equals(sShipmentComparator,oLSShipmentComparator) && YFCCommon.isVoid(oLoadShipment.getShipment_Key())){
          oOldLoadShipmentList.add(oLoadShipment);
        }
        
        else if(YFCCommon.equals(sBolComparator,oLSBOLComparator)){
           if(YFCCommon.isVoid(oLoadShipment.getShipment_Key())){
             if(oOldLoadShipmentList.size() == 0){
               oOldLoadShipmentList.add(oLoadShipment);
             }
           }else{
            if(!YFCCommon.equals(oShipment.getShipment_Key(), oLoadShipment.getShipment_Key())){
              if(oNewLoadShipmentList.size()==0){
                oNewLoadShipmentList.add(oLoadShipment);
              }
            }
           }
        }else if(YFCCommon.equals(sProComparator,oLSPROComparator)){
          if(YFCCommon.isVoid(oLoadShipment.getShipment_Key())){
            if(oOldLoadShipmentList.size() == 0){
              oOldLoadShipmentList.add(oLoadShipment);
            }
          }else{
           if(!YFCCommon.equals(oShipment.getShipment_Key(), oLoadShipment.getShipment_Key())){
             if(oNewLoadShipmentList.size() == 0){
               oNewLoadShipmentList.add(oLoadShipment);
             }
           }
          }
        }       
        }
    if(oOldLoadShipmentList.size() > 0){
       addLoadShipmentRecords(oEnv,oOldLoadShipmentList,oShipment,true);
    }else{
       addLoadShipmentRecords(oEnv,oNewLoadShipmentList,oShipment,false);      
    }   
    }
    
    
    /**
     * Joins five parts with "|" and turns void parts into empty text, so null and empty compare
     * equal. For example, prepKey(null, "N1", null, "B7", null) gives "|N1||B7|".
     */
    private String prepKey(String o1,String o2,String o3,String o4,String o5){
      StringBuffer key = new StringBuffer();
      if(!YFCObject.isVoid(o1)){key.append(o1);}key.append("|");
      if(!YFCObject.isVoid(o2)){key.append(o2);}key.append("|");
      if(!YFCObject.isVoid(o3)){key.append(o3);}key.append("|");
      if(!YFCObject.isVoid(o4)){key.append(o4);}key.append("|");  
      if(!YFCObject.isVoid(o5)){key.append(o5);}    
      return key.toString();     
    }
    
    private List getLoadShipmentListFromDB(YFSContext oEnv,String shipment_No, String shipnode_Key, String enterprise_code, String seller_Organization_Code, String bol_No, String pro_No) {      
        PLTQueryBuilder builder = new PLTQueryBuilder();
        getLoadShipmentWhereClause(shipment_No,shipnode_Key,enterprise_code, seller_Organization_Code, bol_No, pro_No, builder);
        return YFS_Load_ShipmentDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
    }
    
  /**
   * Matches rows on (shipment no, node, seller), or on (node, BOL) when a BOL is given, or on
   * (node, PRO) when a PRO is given. The enterprise code is used only when enterprises must not be
   * mixed in a load.
   */
  PLTQueryBuilder getLoadShipmentWhereClause(String shipment_No,
      String shipnode_Key, String enterprise_code,
      String seller_Organization_Code, String bol_No, String pro_No,
      PLTQueryBuilder builder) {
    String sLoadShipmentTableName = YFS_Load_Shipment.getTableCode();
    // This extra parenthesis is closed at the EXISTS step below. Both checks must agree or the
    // clause is unbalanced.
    if (isDoNotMixEnterprisesInLoadEnabled())
      builder.appendOpenParenthesis();
    builder.appendOpenParenthesis();
    builder.appendOpenParenthesis();
    builder.appendOpenParenthesis();
    builder.appendString(sLoadShipmentTableName + ".SHIPMENT_NO", "=",shipment_No);
    builder.appendCloseParenthesis();
    builder.appendAND();
    builder.appendOpenParenthesis();
    builder.appendString(sLoadShipmentTableName + ".SHIPNODE_KEY", "=",shipnode_Key);
    builder.appendCloseParenthesis();
    builder.appendAND();
    builder.appendOpenParenthesis();
    builder.appendString(
        sLoadShipmentTableName + ".SELLER_ORGANIZATION_CODE", "=",
        seller_Organization_Code);
    builder.appendCloseParenthesis();
    builder.appendCloseParenthesis();
    builder.appendCloseParenthesis();
    if(!YFCObject.isVoid(bol_No)){
      builder.appendOR();
      builder.appendOpenParenthesis();
        builder.appendOpenParenthesis();
          builder.appendOpenParenthesis();
          builder.appendString(sLoadShipmentTableName + ".SHIPNODE_KEY", "=",shipnode_Key);
          builder.appendCloseParenthesis();
            builder.appendAND();
          builder.appendOpenParenthesis();
          builder.appendString(sLoadShipmentTableName + ".BOL_NO", "=",bol_No);
          builder.appendCloseParenthesis();
        builder.appendCloseParenthesis();
     builder.appendCloseParenthesis();
    }
    
    if(!YFCObject.isVoid(pro_No)){
      builder.appendOR();
      builder.appendOpenParenthesis();
        builder.appendOpenParenthesis();
          builder.appendOpenParenthesis();
          builder.appendString(sLoadShipmentTableName + ".SHIPNODE_KEY", "=",shipnode_Key);
          builder.appendCloseParenthesis();
            builder.appendAND();
          builder.appendOpenParenthesis();
          builder.appendString(sLoadShipmentTableName + ".PRO_NO", "=",pro_No);
          builder.appendCloseParenthesis();
        builder.appendCloseParenthesis();
     builder.appendCloseParenthesis();
    }
    if (isDoNotMixEnterprisesInLoadEnabled()) {
      builder.appendCloseParenthesis();
      builder.append("AND EXISTS (  SELECT '1' FROM ");
      builder.append("YFS_LOAD WHERE ");
      builder.appendString("YFS_LOAD.ENTERPRISE_CODE", "=", enterprise_code);
      builder.appendAND().append(
          "YFS_LOAD.LOAD_KEY = YFS_LOAD_SHIPMENT.LOAD_KEY )");
    }
    // Newest shipment key first, which decides which row wins when only one BOL or PRO match is
    // kept.
    builder.appendOrderBy("SHIPMENT_KEY DESC");
    return builder;
  }
    
    /**
     * When isOldRecordListPassed is true, each cached record is swapped for a copy pointing at
     * this shipment. Otherwise a fresh record is added to the same load. Load changes are applied
     * after all records are placed.
     */
    private void addLoadShipmentRecords(YFSContext oEnv,List oList, YFS_Shipment oShipment,boolean isOldRecordListPassed){
      Map oToUpdateLoadMap = new HashMap();
      YFS_Load_Shipment oLoadShipment;
      for(Iterator itr1 = oList.iterator(); itr1.hasNext();){
      oLoadShipment = (YFS_Load_Shipment)itr1.next();
         YFS_Load oCacheLoad = YDMFactory.getCache(oEnv).getLoad(oEnv,oLoadShipment.getLoad_Key(),true);
         List oCacheLSList =  oCacheLoad.getLoadShipmentList();
         if(isOldRecordListPassed){
         // The cached load's list must hold a record equal to the database row; otherwise indexOf
         // gives -1 and get throws.
         YFS_Load_Shipment oCacheLS = (YFS_Load_Shipment)oCacheLSList.get(oCacheLSList.indexOf(oLoadShipment));
         // The clone is taken before the delete so the replacement keeps every field of the
         // removed row except the shipment fields set below.
         YFS_Load_Shipment oNewCacheLS = (YFS_Load_Shipment)oCacheLS.clone();
         oCacheLSList.remove(oCacheLS);
         oCacheLS.delete();
         setShipmentparametersLS(oNewCacheLS,oShipment);
         oCacheLSList.add(oNewCacheLS);
       }else{
           // The new record takes only the load key and the shipment fields; nothing else is
           // copied from the matched row.
           oLoadShipment = YFS_Load_Shipment.newInstance(oEnv);
           setShipmentparametersLS(oLoadShipment,oShipment);
           oLoadShipment.setLoad_Key(oCacheLoad.getLoad_Key());
           oCacheLSList.add(oLoadShipment);   
       }
         // Keyed by load key so handleChanges runs once per load, even when several rows share a
         // load.
         if(!oToUpdateLoadMap.containsKey(oCacheLoad.getLoad_Key())){
           oToUpdateLoadMap.put(oCacheLoad.getLoad_Key(), oCacheLoad);
         }
      }  
         Iterator iter = oToUpdateLoadMap.values().iterator();
         while(iter.hasNext()){
           YFS_Load oLoad = (YFS_Load)iter.next();
           new YDMManageLoad().handleChanges(oEnv, oLoad);
         }   
    }
    
    private void setShipmentparametersLS(YFS_Load_Shipment oLoadShipment, YFS_Shipment oShipment){
      // The shipment fields are copied from the shipment, and the record is marked new even when
      // it is a clone of an existing row.
      oLoadShipment.setShipment_Key(oShipment.getShipment_Key());
      oLoadShipment.setShipment_No(oShipment.getShipment_No());
      oLoadShipment.setShipnode_Key(oShipment.getShipnode_Key());
      oLoadShipment.setSeller_Organization_Code(oShipment.getSeller_Organization_Code());
      oLoadShipment.setBol_No(oShipment.getBol_No());
      oLoadShipment.setPro_No(oShipment.getPro_No());
      oLoadShipment.setNewRecord(true);
     
    }


	/**
	 * Fills the To and From address keys only when they are empty, and leaves a supplied key
	 * alone. Each key is looked up in turn: the To key from the receiving node and then the
	 * buyer's corporate address, the From key from the ship node and then the seller's corporate
	 * address.
	 */
	private void fillAddresses(YFSContext oEnv, YFS_Shipment oShipment) 
	{

		YFS_Person_Info piForShipment;

		String sToAddressKey = oShipment.getTo_Address_Key();
		String sFromAddressKey = oShipment.getFrom_Address_Key();
		String sBillToAddressKey = oShipment.getBill_To_Address_Key();

		// To Address --> Receiving Node --> Buyer Org (Corp person info)
		if (YFCObject.isVoid(sToAddressKey))
		{
			_cat.debug("To address is null");
    	    if (!YFCObject.isVoid(oShipment.getReceiving_Node()))
    	    {
    	    	_cat.debug("Recv Node is not void " + oShipment.getReceiving_Node());
    	    	YFS_Ship_Node recvNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(oEnv, oShipment.getReceiving_Node());
    	    	if (recvNode != null)
    	    	{
    	    		piForShipment = YSCFactory.getInstance().getUpdatedPersonInfo(oEnv, recvNode.getShipNodePersonInfo(), oShipment.getTableName());
        	    	if (piForShipment != null)
        	    	{
        	    		sToAddressKey = piForShipment.getPerson_Info_Key();
        	    	}
    	    	}
    	    }
    	    
    	    // The buyer organisation is tried only when the receiving node gave no person info
    	    // key.
    	    if (YFCObject.isVoid(sToAddressKey) && 
    	    		!YFCObject.isVoid(oShipment.getBuyer_Organization_Code()))
    	    {
    	    	YFS_Organization oBuyerOrg = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv, oShipment.getBuyer_Organization_Code());
    	    	if (oBuyerOrg != null)
    	    	{
    	    		piForShipment = YSCFactory.getInstance().getUpdatedPersonInfo(oEnv, oBuyerOrg.getCorporatePersonInfo(), oShipment.getTableName());
        	    	if (piForShipment != null)
        	    	{
        	    		sToAddressKey = piForShipment.getPerson_Info_Key(); 
        	    	}
    	    	}
    	    }

    	    // When no source gives a key, the shipment keeps its empty To address.
    	    if (!YFCObject.isVoid(sToAddressKey))
    	    {
    	    	oShipment.setTo_Address_Key(sToAddressKey);
    	    }
    	    
    	    if (_cat.isDebugEnabled()) {_cat.debug("setting To address " + sToAddressKey);}
	    }

	    if (!YFCObject.isVoid(sBillToAddressKey))
	    {
	    	oShipment.setBill_To_Address_Key(sBillToAddressKey);
	    }

		// From Address --> ShipNode --> Seller Org (Corp person info)
		if (YFCObject.isVoid(sFromAddressKey))
	    {
	        if (!YFCObject.isVoid(oShipment.getShipnode_Key()))
	        {
	            if (oShipment.getShipNode() != null)
	            {
	            	piForShipment = YSCFactory.getInstance().getUpdatedPersonInfo(oEnv, oShipment.getShipNode().getShipNodePersonInfo(), oShipment.getTableName());
        	    	if (piForShipment != null)
        	    	{
        	    		sFromAddressKey = piForShipment.getPerson_Info_Key();
        	    	}
	            }
	        }

    	    if (YFCObject.isVoid(sFromAddressKey) && 
    	    		!YFCObject.isVoid(oShipment.getSeller_Organization_Code()))
    	    {
    	    	YFS_Organization oSellerOrg = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv, oShipment.getSeller_Organization_Code());
    	    	if (oSellerOrg != null)
    	    	{
            		piForShipment = YSCFactory.getInstance().getUpdatedPersonInfo(oEnv, oSellerOrg.getCorporatePersonInfo(), oShipment.getTableName());
    	    		if (piForShipment != null)
    	    		{
    	    			sFromAddressKey = piForShipment.getPerson_Info_Key(); 
    	    		}
    	    	}
    	    }
    	    
    	    if (!YFCObject.isVoid(sFromAddressKey))
    	    {
    	    	oShipment.setFrom_Address_Key(sFromAddressKey);
    	    }
    	    if(_cat.isDebugEnabled()) {_cat.debug("setting From address " + sFromAddressKey);}
	    }
	}

	/**
	 * Checks run in this order: enterprise, seller, nodes, bill-to, document type, order match
	 * when the shipment is single-order, then node integration when the order flag is false. Each
	 * failed check is passed to throwErrorForShipment with its own code.
	 */
	private void validateCreateShipment(YFSContext oEnv, YFS_Shipment oShipment) 
	{

		if (YFCObject.isVoid(oShipment.getEnterprise_Code()))
		{
			throwErrorForShipment(oEnv, oShipment, "YDM00012",null);
		}

		if (YFCObject.isVoid(oShipment.getSeller_Organization_Code()))
		{
			throwErrorForShipment(oEnv, oShipment, "YDM00094", null);
		}

		oShipment.validateNodesForShipment(oEnv, oShipment);
		oShipment.validateBillToForShipment(oEnv, oShipment);
		
		if(YFCObject.isVoid(oShipment.getDocument_Type()))
		{
			throwErrorForShipment(oEnv, oShipment, "YDM00013",null);
		}

		// The shipment must match its order only when it is marked as single-order.
		if(YFCObject.equals(oShipment.getIs_Single_Order(), "Y"))
		{
			validateShipmentsOrder(oEnv, oShipment);
		}

		//If inventory_tracked is Y, dcm_integration_real_time = Y
		if(!getOrderAvailableOnSystemFlag())
		{
			validateShipnodes(oEnv, oShipment);
		}

	}

	/**
	 * Rejects a ship node or receiving node that tracks inventory without real-time integration,
	 * and names the node in the error.
	 */
	private void validateShipnodes(YFSContext oEnv, YFS_Shipment oShipment)
	{
		YFS_Ship_Node oShipNode = oShipment.getShipNode();
		if(oShipNode != null)
		{
			if(!YFCObject.equals(oShipNode.getDcm_Integration_Real_Time(), "Y")
				&& YFCObject.equals(oShipNode.getInventory_Tracked(),"Y"))
			{
				Map oErrorDetails = new HashMap();
				oErrorDetails.put("Node", oShipNode.getShip_Node());
				
				throwErrorForShipment(oEnv, oShipment, "YDM00138",oErrorDetails);
			}
		}

		if(!YFCObject.isVoid(oShipment.getReceiving_Node()))
		{
			YFS_Ship_Node oRecvNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(oEnv, oShipment.getReceiving_Node()); 
			if(!YFCObject.equals(oRecvNode.getDcm_Integration_Real_Time(), "Y")
				&& YFCObject.equals(oRecvNode.getInventory_Tracked(),"Y"))
			{
				Map oErrorDetails = new HashMap();
				oErrorDetails.put("Node", oRecvNode.getShip_Node());
				
				throwErrorForShipment(oEnv, oShipment, "YDM00138",oErrorDetails);
			}
		}
	}

	/**
	 * The release value wins and the header value is used only when it is empty. For example, an
	 * empty release SCAC and a header SCAC of "X" give "X". The attribute must be a String or the
	 * cast fails.
	 */
	private String getAttributeFromOrder(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Release oOrderRelease, String sAttributeName)
	{
		String sAttribute = "";	
		if(oOrderRelease != null)
		{
			sAttribute = (String)oOrderRelease.getAttrForXMLName(sAttributeName);
		}
		if(YFCObject.isVoid(sAttribute))
		{
			sAttribute = (String)oOrderHeader.getAttrForXMLName(sAttributeName);
		}
		return sAttribute;
	}

	//This API will fill missing attribute from order header
	private YFS_Order_Header fillDefaultsFromOrder(YFSContext oEnv, YFS_Shipment oShipment) 
	{
		YFS_Order_Header oOrderHeader = getOrderHeaderFromCache(oEnv,oShipment.getOrder_Header_Key());
		if(_cat.isDebugEnabled()) {_cat.debug("Order Header Key :-" + oShipment.getOrder_Header_Key());}
		
		// With no order header nothing is defaulted, and null goes back to the caller.
		if(oOrderHeader == null)
		{
			return oOrderHeader;
		}
		
		YFS_Order_Release oOrderRelease = null;
		if(!YFCObject.isVoid(oShipment.getOrder_Release_Key()))
		{
			oOrderRelease = getOrderReleaseFromCache(oEnv,oShipment.getOrder_Release_Key());
		}
		
		String sScac = getAttributeFromOrder(oEnv,oOrderHeader,oOrderRelease,"SCAC");
		String sCarrierServiceCode = getAttributeFromOrder(oEnv,oOrderHeader,oOrderRelease,"CarrierServiceCode");
		String sShipnode = getAttributeFromOrder(oEnv,oOrderHeader,oOrderRelease,"ShipNode");
		String sMergeNode = getAttributeFromOrder(oEnv,oOrderHeader,oOrderRelease,"MergeNode");
		String sLevelOfService = getAttributeFromOrder(oEnv,oOrderHeader,oOrderRelease,"LevelOfService");
		
		
		// Only empty fields are filled, so values already on the shipment always take priority
		// over the order.
		if(YFCObject.isVoid(oShipment.getDocument_Type()))
		{
			oShipment.setDocument_Type(oOrderHeader.getDocument_Type());
		}

		if(YFCObject.isVoid(oShipment.getEnterprise_Code()))
		{
			// The enterprise code is taken from the order's enterprise key.
			oShipment.setEnterprise_Code(oOrderHeader.getEnterprise_Key());
		}

		if(YFCObject.isVoid(oShipment.getBuyer_Organization_Code()))
		{
			oShipment.setBuyer_Organization_Code(oOrderHeader.getBuyer_Organization_Code());
		}	

		if(YFCObject.isVoid(oShipment.getSeller_Organization_Code()))
		{
			oShipment.setSeller_Organization_Code(oOrderHeader.getSeller_Organization_Code());	
		}

		if(YFCObject.isVoid(oShipment.getShip_Date()))
		{
			oShipment.setShip_Date(oOrderHeader.getReq_Ship_Date());
		}	

		if(YFCObject.isVoid(oShipment.getDelivery_Ts()))
		{
			oShipment.setDelivery_Ts(oOrderHeader.getReq_Delivery_Date());
		}	

		if(YFCObject.isVoid(oShipment.getScac()))
		{
			oShipment.setScac 					(sScac);
		}

		if(YFCObject.isVoid(oShipment.getCarrier_Service_Code()))
		{
			oShipment.setCarrier_Service_Code	(sCarrierServiceCode);
		}

		if(YFCObject.isVoid(oShipment.getLevel_Of_Service()))
		{
			oShipment.setLevel_Of_Service(sLevelOfService);
		}	
		
		if(YFCObject.isVoid(oShipment.getFreight_Terms()))
		{
			oShipment.setFreight_Terms(oOrderHeader.getFob());
		}

		if(YFCObject.isVoid(oShipment.getCustcarrier_Account_No()))
		{
			oShipment.setCustcarrier_Account_No(oOrderHeader.getCustcarrier_Account_No());
		}
		if(YFCObject.isVoid(oShipment.getDelivery_Code()))
		{
			oShipment.setDelivery_Code						(oOrderHeader.getDelivery_Code());
		}	

		if(YFCObject.isVoid(oShipment.getMerge_Node()))
		{
		   oShipment.setMerge_Node(sMergeNode);
		}	

				
		
		// For a return the direction is reversed: the order's ship node becomes the receiving node
		// and the order's ship-to address becomes the From address.
		if(!oOrderHeader.isReturn())
		{
			if(YFCObject.isVoid(oShipment.getShipnode_Key()))
			{
				oShipment.setShipnode_Key(sShipnode);
			}

			if(YFCObject.isVoid(oShipment.getTo_Address_Key()))
			{
				oShipment.setTo_Address_Key(oOrderHeader.getShip_To_Key());
			}
		}
		else
		{
			if(YFCObject.isVoid(oShipment.getReceiving_Node()))
			{
				oShipment.setReceiving_Node(sShipnode);
			}
			if(YFCObject.isVoid(oShipment.getFrom_Address_Key()))
			{
				oShipment.setFrom_Address_Key(oOrderHeader.getShip_To_Key());
			}
		}
		
		return oOrderHeader;
	}

	/**
	 * Reuses the order's own reference objects: each one is re-pointed at the shipment and
	 * inserted as a new row, so after this call the objects in the order's list refer to the
	 * shipment.
	 */
	private void defaultSplServiceRefFromOrder(YFS_Shipment oShipment, YFS_Order_Header oOrderHeader)
	{
		Iterator oIter = oOrderHeader.getSpecial_Service_RefList().iterator();
		while(oIter.hasNext())
		{
			YFS_Special_Service_Ref oSpecialServiceRef = (YFS_Special_Service_Ref)oIter.next();
			oSpecialServiceRef.setReference_Key(oShipment.getShipment_Key());
			oSpecialServiceRef.setReference_Type(YFS_Shipment.getTableCode());
			//setting key to blank
			oSpecialServiceRef.setSpecial_Service_Ref_Key("");
			oSpecialServiceRef.insert();
		}

	}

	private void validateSplServicesCanBeDefaultedFromOrder(YFSContext oEnv, YFS_Shipment oShipment, YFS_Order_Header oOrderHeader) 
	{
		List orderSplServicelist = oOrderHeader.getSpecial_Service_RefList();
		List shipmentSplServicelist = oShipment.getSpecial_Service_RefList();
		
		if(_cat.isDebugEnabled()) {_cat.debug("shipmentSplServicelist.size():-" + shipmentSplServicelist.size());}
		if(_cat.isDebugEnabled()) {_cat.debug("orderSplServicelist.size():-" + orderSplServicelist.size());}
		
		// With no references on the shipment there is nothing to compare, so the order's
		// references can be copied as they are.
		if(shipmentSplServicelist.size()==0)
		{
			return;
		}
		
		validateSplServices(orderSplServicelist, shipmentSplServicelist, oOrderHeader, null, oShipment);

	}

	/**
	 * The first line whose order is on the system supplies the reference header. Every later line
	 * with an order on the system must carry the same special services.
	 */
	private YFS_Order_Header validateSplServicesCanBeDefaulted(YFSContext oEnv, YFS_Shipment oShipment, String sAPIName) 
	{
		List shipmentLineList = oShipment.getShipmentLineList();
		YFS_Order_Header oFirstOrderHeader = null;
		YFS_Shipment_Line oShipmentLine = null;

		if(_cat.isDebugEnabled()) {_cat.debug("shipmentLineList.size():-" + shipmentLineList.size());}

		if(shipmentLineList.size()>0){
			Iterator oIter = shipmentLineList.iterator();
			while(oIter.hasNext()){
				oShipmentLine = (YFS_Shipment_Line)oIter.next();
				if(oShipmentLine.isOrderAvailableOnSystem()){
					oFirstOrderHeader = oShipmentLine.getOrderHeader();
					break;
				}
			}
		}

		// Consolidation returns the first header without comparing the lines.
		if(YFCObject.equals(sAPIName,"consolidateToShipment"))
		{
			return oFirstOrderHeader;
		}
		
		if(oFirstOrderHeader != null && oShipmentLine != null){

			List firstOrderSplServicesRefList = oFirstOrderHeader.getSpecial_Service_RefList();

			//Verify spl. service refs of first order header against all other items
			for (int i = 1; i < shipmentLineList.size(); i++) {
				oShipmentLine = (YFS_Shipment_Line)shipmentLineList.get(i);
				if(oShipmentLine.isOrderAvailableOnSystem()){
					List currentOrderSplServicesRefList = oShipmentLine.getOrderHeader().getSpecial_Service_RefList();
					if(_cat.isDebugEnabled()) {_cat.debug("firstOrderSplServicesRefList.size():-" + firstOrderSplServicesRefList.size());}
					if(_cat.isDebugEnabled()) {_cat.debug("currentOrderSplServicesRefList.size():-" + currentOrderSplServicesRefList.size());}
					validateSplServices(firstOrderSplServicesRefList, currentOrderSplServicesRefList,
							oFirstOrderHeader,oShipmentLine.getOrderHeader(),oShipment);
				}
			}
		}

		return oFirstOrderHeader;
	}

	/**
	 * A difference in count is reported before the contents are compared.
	 */
	private void validateSplServices(List splServicesRefList1, List splServicesRefList2, YFS_Order_Header oOrderHeader1,
			YFS_Order_Header oOrderHeader2, YFS_Shipment oShipment) {

		if(!YFCObject.equals(splServicesRefList1.size(),splServicesRefList2.size())){
			throwErrorForSplServices(oOrderHeader1, oOrderHeader2, oShipment);
		}

		boolean bMatched = true;

		bMatched = YDMSCACUtils.isSpecialServicesMatch(splServicesRefList1, splServicesRefList2);
		if(_cat.isDebugEnabled()) {_cat.debug("Is Special services matched:-" + bMatched);}

		if(!bMatched)
		{
			throwErrorForSplServices(oOrderHeader1, oOrderHeader2, oShipment);
		}

	}

	/**
	 * Always throws. When both headers are given, the second order's key and number replace the
	 * first's, because the attribute names are the same.
	 */
	private void throwErrorForSplServices(YFS_Order_Header oOrderHeader1,YFS_Order_Header oOrderHeader2,
			YFS_Shipment oShipment)
	{
		YFCException oEx = new YFCException("YDM00259");
		if(oOrderHeader1 != null)
		{
			oEx.setAttribute("OrderHeaderKey", oOrderHeader1.getOrder_Header_Key());
			oEx.setAttribute("OrderNo", oOrderHeader1.getOrder_No());
		}
		if(oOrderHeader2 != null)
		{
			oEx.setAttribute("OrderHeaderKey", oOrderHeader2.getOrder_Header_Key());
			oEx.setAttribute("OrderNo", oOrderHeader2.getOrder_No());
		}
		if(oShipment != null)
		{
			oEx.setAttribute("ShipmentKey", oShipment.getShipment_Key());
			oEx.setAttribute("ShipmentNo", oShipment.getShipment_No());
		}
		throw oEx;
	}

		
	
	/**
	 * Reports only the first difference, checking enterprise, buyer, seller and then document
	 * type. All differences use YDM00131, with the field name under "Name". With no order header
	 * cached, nothing is checked.
	 */
	private void validateShipmentsOrder(YFSContext oEnv, YFS_Shipment oShipment) 
	{
		YFS_Order_Header oOrderHeader =	getOrderHeaderFromCache(oEnv, oShipment.getOrder_Header_Key());
		if(oOrderHeader == null)
		{
			return;
		}
		
		if(!YFCObject.equals(oShipment.getEnterprise_Code(), oOrderHeader.getEnterprise_Key()))
		{
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("Name", "EnterpriseCode");
			throwErrorForShipment(oEnv, oShipment, "YDM00131",oErrorDetails);
		}
		else if(!YFCObject.equals(oShipment.getBuyer_Organization_Code(), oOrderHeader.getBuyer_Organization_Code()))
		{
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("Name", "BuyerOrganizationCode");
			throwErrorForShipment(oEnv, oShipment, "YDM00131",oErrorDetails);
		}
		else if(!YFCObject.equals(oShipment.getSeller_Organization_Code(), oOrderHeader.getSeller_Organization_Code()))
		{
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("Name", "SellerOrganizationCode");
			throwErrorForShipment(oEnv, oShipment, "YDM00131",oErrorDetails);
		}
		else if(!YFCObject.equals(oShipment.getDocument_Type(), oOrderHeader.getDocument_Type()))
		{
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("Name", "DocumentType");
			throwErrorForShipment(oEnv, oShipment, "YDM00131",oErrorDetails);
		}
	}

    boolean recomputeShipmentAttributes = false;


    private void fillDefaultsForCreateShipment(YFSContext oEnv, YFS_Shipment oShipment) {
        if (YFCObject.isVoid(oShipment.getShipment_No())) {
            // A shipment number is drawn from the sequence only when none was supplied.
            oShipment.setShipment_No(String.valueOf(oEnv.getNextDBSeqNo("SEQ_YFS_SHIPMENT_NO", 40)));
        }

        // These flags are reset on every create, whatever the input carried.
        oShipment.setHas_Other_Shipments("N");
        oShipment.setShipment_Planned_Flag("N");
        oShipment.setShipment_Closed_Flag("N");
        oShipment.setShipment_Confirm_Updates_Done("N");
        oShipment.setShipment_Deliver_Updates_Done("N");
        oShipment.setShipment_Containerized_Flag("01");

        // Ship_Date and Delivery_Ts must be defaulted before the requested, expected and pick
        // dates, which are copied from them. Expected pick copies expected shipment, so that line
        // must come after it.
        if (oShipment.getShip_Date() == null)
            oShipment.setShip_Date(_oHighShipDate);

        if (oShipment.getDelivery_Ts() == null)
            oShipment.setDelivery_Ts(_oHighShipDate);

        // A requested date equal to the high date counts as unset. The ship date copied in may
        // itself be the high date.
        if (oShipment.getRequested_Shipment_Date() == null || YFCDateUtils.EQ(oShipment.getRequested_Shipment_Date(), _oHighShipDate, false))
            oShipment.setRequested_Shipment_Date(oShipment.getShip_Date());

        if (oShipment.getExpected_Shipment_Date() == null || YFCDateUtils.EQ(oShipment.getExpected_Shipment_Date(), _oHighShipDate, false))
            oShipment.setExpected_Shipment_Date(oShipment.getShip_Date());

        if (oShipment.getExpected_Pick_Date() == null || YFCDateUtils.EQ(oShipment.getExpected_Pick_Date(), _oHighShipDate, false))
            oShipment.setExpected_Pick_Date(oShipment.getExpected_Shipment_Date());

        if (oShipment.getActual_Shipment_Date() == null)
            oShipment.setActual_Shipment_Date(_oHighShipDate);

        if (oShipment.getRequested_Delivery_Date() == null || YFCDateUtils.EQ(oShipment.getRequested_Delivery_Date(), _oHighShipDate, false))
            oShipment.setRequested_Delivery_Date(oShipment.getDelivery_Ts());

        if (oShipment.getExpected_Delivery_Date() == null || YFCDateUtils.EQ(oShipment.getExpected_Delivery_Date(), _oHighShipDate, false))
            oShipment.setExpected_Delivery_Date(oShipment.getDelivery_Ts());

        if (oShipment.getActual_Delivery_Date() == null)
            oShipment.setActual_Delivery_Date(_oHighShipDate);

        if (oShipment.getMust_Ship_Before_Date() == null)
            oShipment.setMust_Ship_Before_Date(_oHighShipDate);

        // Set on every create, overriding any passed value.
        oShipment.setNext_Alert_Ts(new YFCDate("19000101000000"));

        // Default the UOMs and currency from the ship node.
        if (YFCObject.isVoid(oShipment.getTotal_Weight_Uom()))
            oShipment.setTotal_Weight_Uom(oShipment.getShipNodeItemWeightUom(oEnv));

        if (YFCObject.isVoid(oShipment.getTotal_Volume_Uom()))
            oShipment.setTotal_Volume_Uom(oShipment.getShipNodeItemVolumeUom(oEnv));

        if (YFCObject.isVoid(oShipment.getCurrency()))
            oShipment.setCurrency(oShipment.getShipNodeCurrency(oEnv));

        oShipment.setRouting_Guide_Maintained(YDMFactory.getInstance().getRoutingUtils().getRoutingGuideMaintainedValue(oEnv,
                oShipment.getSeller_Organization_Code(), oShipment.getBuyer_Organization_Code(), oShipment.getEnterprise_Code()));

        // Without an order on the system the delivery method is forced to SHP.
        if (!getOrderAvailableOnSystemFlag()) {
            oShipment.setDelivery_Method("SHP");
        }

        // The requested service defaults to the actual service only when the requested one is
        // empty and the actual one is set.
        if (YFCObject.isVoid(oShipment.getRequested_Carrier_Service_Code()) && !YFCObject.isVoid(oShipment.getCarrier_Service_Code()))
            oShipment.setRequested_Carrier_Service_Code(oShipment.getCarrier_Service_Code());

    }

    private void fillDefaultsForShipment(YFSContext oEnv, YFS_Shipment oShipment) {
        setIsItemValidationRequiredFlag(oShipment);

        // Without both SCAC and service, carrier type and ship mode are blanked to a single space.
        if (YFCObject.isVoid(oShipment.getScac()) || YFCObject.isVoid(oShipment.getCarrier_Service_Code())) {
            oShipment.setCarrier_Type(" ");
            oShipment.setShip_Mode(" ");
        } else {
            // The SCAC/service record is read only on create, when SCAC or service changed since
            // the checkpoint, or when carrier type or ship mode is missing. Otherwise the stored
            // values stay.
            if (YFCObject.equals(oShipment.getAction(), "Create") || oShipment.getOldValue(getCheckPointId(), "SCAC") != null
                    || oShipment.getOldValue(getCheckPointId(), "CarrierServiceCode") != null || YFCObject.isVoid(oShipment.getCarrier_Type())
                    || YFCObject.isVoid(oShipment.getShip_Mode())) {
                setCarrierIntegrationRequiredFlag(oEnv, oShipment);
                YFS_SCAC_And_Service oScacService = YSCFactory.getInstance().getScacFactory().getScacAndServiceRecord(oEnv, oShipment.getScac(),
                        oShipment.getCarrier_Service_Code());

                if (oScacService == null) {
                    oShipment.setCarrier_Type(" ");
                    oShipment.setShip_Mode(" ");
                } else {
                    oShipment.setCarrier_Type(oScacService.getCarrier_Type());
                    oShipment.setShip_Mode(oScacService.getShip_Mode());
                }
            }
        }

        String sOldVal = (String) oShipment.getOldValue("PriorityCode");
        // Keeps the lower of the old and new priority codes, compared as strings. Old "3" and new
        // "7" keep "3". Old "10" and new "9" also keep "10", because "10" sorts before "9".
        if (hasAttributeChanged(oShipment, "PriorityCode") && !YFCObject.isVoid(sOldVal) && !YFCObject.isVoid(oShipment.getPriority_Code())
                && sOldVal.compareTo(oShipment.getPriority_Code()) < 0) {
            oShipment.setPriority_Code(sOldVal);
        }

        if (YFCObject.isVoid(oShipment.getShip_Mode())) {
            oShipment.setShip_Mode(oShipment.getCarrier_Type());
        }

        // On update, clearing both SCAC and service clears the routing source. Changing either
        // sets source "04" and blanks the routing error. On create, the source is "02" only when a
        // SCAC is given.
        if (!YFCObject.equals(oShipment.getAction(), "Create")) {
            if (YFCObject.isVoid(oShipment.getScac()) && YFCObject.isVoid(oShipment.getCarrier_Service_Code())) {
                oShipment.setRouting_Source("");
            } else if (hasAttributeChanged(oShipment, "SCAC") || hasAttributeChanged(oShipment, "CarrierServiceCode")) {
                oShipment.setRouting_Error_Code(" ");
                oShipment.setRouting_Source("04");

                // This condition checks if the Carrier Type is modified when the Scac and the
                // Service are modified on the Shipment, in which case a load may need to be created.
                String sOldCarrierType = (String) oShipment.getOldValue(getCheckPointId(), "CarrierType");
                // A load is considered only when a previous carrier type existed and differs from
                // the new one. A first assignment never triggers it.
                if (!YFCObject.isVoid(sOldCarrierType)
                        && !YFCObject.equals(sOldCarrierType, oShipment.getCarrier_Type())) {
                    boolean bLoadCreationRequired = isLoadCreationRequired(oShipment);
                    if (_cat.isDebugEnabled()) {
                        _cat.debug("Is Load Creation Required:-" + bLoadCreationRequired);
                    }
                    if (bLoadCreationRequired) {
                        List oShipmentList = new ArrayList();
                        oShipmentList.add(oShipment);
                        new YDMShipmentManager().createLoadForShipments(oEnv, oShipmentList, oShipment, false);
                    }
                }
            }
        } else {
            if (YFCObject.isVoid(oShipment.getScac()))
                oShipment.setRouting_Source("");
            else
                oShipment.setRouting_Source("02");
        }

        // A BOL number is generated only when none is present, so an existing one is never
        // replaced.
        if (getGenerateBolFlag() && !YFCObject.isVoid(getCurrNode()) && YFCObject.isVoid(oShipment.getBol_No())) {

            oShipment.setBol_No(YDMSCACUtils.getBolNumber(oEnv, getCurrNode(), oShipment.getEnterprise_Code()));

        }
        // Flag task queue updates if the total weight or volume has changed
        if (hasTotalWeightPassed() || hasTotalVolumePassed()) {
            // A null old value means the attribute is unchanged since the checkpoint, so no task
            // queue update is flagged. A non-null old value must be a Double or the cast fails.
            Object oOldWeight = oShipment.getOldValue(getCheckPointId(), "TotalWeight");
            Object oOldVolume = oShipment.getOldValue(getCheckPointId(), "TotalVolume");
            if (oOldWeight != null) {
                if (!YFCDoubleUtils.equals(((Double) oOldWeight).doubleValue(), oShipment.getTotal_Weight())) {
                    dPerformTaskQUpdates = true;
                }
            }

            if (oOldVolume != null) {
                if (!YFCDoubleUtils.equals(((Double) oOldVolume).doubleValue(), oShipment.getTotal_Volume())) {
                    dPerformTaskQUpdates = true;
                }
            }
        }
    }

    private boolean isLoadCreationRequired(YFS_Shipment oShipment) {
        // Load creation requires routing guide maintained as "01" and a carrier type of LTL or TL.
        return (YFCObject.equals(oShipment.getRouting_Guide_Maintained(), "01")
                && (YFCObject.equals(oShipment.getCarrier_Type(), "LTL") || YFCObject.equals(oShipment.getCarrier_Type(), "TL")));
    }

    private boolean _bIsItemValidationRequired = false;

    /**
     * Captured at the start of fillDefaultsForShipment, so the getter reflects the shipment last
     * defaulted.
     */
    private void setIsItemValidationRequiredFlag(YFS_Shipment oShipment) {
        _bIsItemValidationRequired = oShipment.isItemValidationRequired();
    }

    private boolean getIsItemValidationRequiredFlag() {
        return _bIsItemValidationRequired;
    }

    /**
     * Validates that the work order on the shipment matches the work orders of its lines.
     * 
     * @param oEnv
     * @param oShipment
     */
    private void validateWorkOrder(YFSContext oEnv, YFS_Shipment oShipment) {

        // An appointment key without a work order key is rejected with the same error as a
        // mismatch.
        if (YFCCommon.isVoid(oShipment.getWork_Order_Key()) && !YFCCommon.isVoid(oShipment.getWork_Order_Appt_Key())) {
            Map errorMap = new HashMap();
            errorMap.put("WorkOrderKey", oShipment.getWork_Order_Key());
            errorMap.put("WorkOrderApptKey", oShipment.getWork_Order_Appt_Key());
            throwErrorForShipment(oEnv, oShipment, "YDM00253", errorMap);
        }
        if (!YFCCommon.isVoid(oShipment.getWork_Order_Key())) {
            List colSLines = oShipment.getShipmentLineList();
            if (colSLines != null && colSLines.size() > 0) {
                Iterator itrSLine = colSLines.iterator();
                while (itrSLine.hasNext()) {
                    YFS_Shipment_Line oSL = (YFS_Shipment_Line) itrSLine.next();
                    // Lines without an order line and bundle parents are not checked. The first
                    // mismatching line throws.
                    if (oSL.getOrderLine() != null && !oSL.getOrderLine().isBundleParent()) {

                        if (!YFCCommon.equals(oSL.getOrderLine().getCurrent_Work_Order_Key(), oShipment.getWork_Order_Key())) {
                            Map errorMap = new HashMap();
                            errorMap.put("WorkOrderKey", oShipment.getWork_Order_Key());
                            throwErrorForShipment(oEnv, oShipment, "YDM00253", errorMap);
                        }
                    }
                }
            }
        }
    }

    private void fillInstructionSeqNo(YFSContext oEnv, java.util.List colInstr) {
        long maxSeqNo = 0;

        // Two passes: first find the highest sequence number, then number every entry at or below
        // zero after it, in list order. Sequences 3, 0, 5, -1 become 3, 6, 5, 7. An empty list
        // changes nothing.
        for (Iterator i = colInstr.iterator(); i.hasNext();) {

            YFS_Instruction_Detail obj = (YFS_Instruction_Detail) i.next();

            maxSeqNo = (obj.getSequence_No() > maxSeqNo) ? obj.getSequence_No() : maxSeqNo;
        }

        for (Iterator i = colInstr.iterator(); i.hasNext();) {
            YFS_Instruction_Detail obj = (YFS_Instruction_Detail) i.next();
            // Existing positive sequence numbers are kept. Entries with no type become "OTHER".
            if (obj.getSequence_No() <= 0) {
                obj.setSequence_No(++maxSeqNo);
            }

            if (YFCUtils.isVoid(obj.getInstruction_Type())) {
                obj.setInstruction_Type("OTHER");
            }
        }
    }

    private void validateUpdateShipment(YFSContext oEnv, YFS_Shipment oShipment) {
        validateScacChange(oEnv, oShipment);
        validateWorkOrder(oEnv, oShipment);
        validateDeliveryMethodChange(oEnv, oShipment);
        conditionallyDisallowCertainModifications(oEnv, oShipment);

        validateChangeITNNo(oEnv, oShipment);

        // Modification rules run before the extension point, so extensions see only changes that
        // passed them.
        YDMShipmentStatusModify.validateAttrModifications(oEnv, oShipment, getOverrideModificationRulesAttr(), getCheckPointId());
        _cat.debug("Status modify has gone thruuuuuu..........");
        _oldIsSingleOrder = (String) oShipment.getOldValue("IsSingleOrder");

        YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
        YDMShipmenValidateLocationStruct struct = new YDMShipmenValidateLocationStruct();
        struct.setShipment(oShipment);
        struct.setCheckPointId(getCheckPointId());

        // Extensions receive the shipment and checkpoint id and may throw to stop the update.
        epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.YFS_Shipment.beforeUpdate", struct);

    }

    /**
     * This method validates a change of the DELIVERY METHOD. Only a change from SHP to PICK or from PICK to SHP is
     * allowed; any other change throws an exception.
     * 
     * @param oEnv
     * @param oShipment
     */
    private void validateDeliveryMethodChange(YFSContext oEnv, YFS_Shipment oShipment) {

        Collection oColChangeAttrs = oShipment.getChangedAttributes(getCheckPointId());
        if (oColChangeAttrs.contains("DeliveryMethod")) {
            _cat.debug("Has delivery method in change");
            String oldValueForDeliveryMethod = (String) oShipment.getOldValue("DeliveryMethod");
            String newValueForDeliveryMethod = (String) oShipment.getValue("DeliveryMethod");
            // Any change other than SHP to PICK or PICK to SHP fails, with the shipment key,
            // number and attribute name attached.
            if (!(((oldValueForDeliveryMethod.equals("SHP")) && (newValueForDeliveryMethod.equals("PICK"))) || ((oldValueForDeliveryMethod.equals("PICK")) && (newValueForDeliveryMethod
                    .equals("SHP"))))) {
                YFCException oEx = new YFCException("YDM77_00003");
                oEx.setAttribute("ShipmentKey", oShipment.getShipment_Key());
                oEx.setAttribute("ShipmentNo", oShipment.getShipment_No());
                oEx.setAttribute("Name", "DeliveryMethod");
                throw oEx;
            }
            _cat.debug("modification is fine");
        }
    }

    private void validateMustShipByDate(YFSContext oEnv, YFS_Shipment oShipment) {

        // Applies only when the order is not on the system, a requested ship date is set, and
        // must-ship-before is still the high date. It then takes the requested date.
        if (!YFCObject.equals(oShipment.getOrder_Available_On_System(), "Y")
                && !YFCObject.equals(oShipment.getRequested_Shipment_Date(), _oHighShipDate.getYTimestamp())
                && YFCObject.equals(oShipment.getMust_Ship_Before_Date(), _oHighShipDate.getYTimestamp())) {
            oShipment.setMust_Ship_Before_Date(oShipment.getRequested_Shipment_Date());
        }
    }

    private void updateShipment(YFSContext oEnv, YFS_Shipment oShipment, String sAPIName) {
        _cat.beginTimer("updateShipment");

        // Defaults run first so carrier type, ship mode and routing are settled before lines,
        // containers and status are processed.
        fillDefaultsForShipment(oEnv, oShipment);

        setIsInventoryTagRequired(oShipment);

        if (getConfirmShipAttr() && oShipment.isOutbound()) {
            oShipment.validateProcessShipment("CONFIRM");
        }


        // Shipment lines are synched for every API except confirmShipment
        boolean bSynchProforma = false;
        if (!YFCCommon.equals(sAPIName, "confirmShipment") ) {
            bSynchProforma = true;
        }

        // Lines are synchronized when loaded, on confirm, or for any API other than
        // confirmShipment.
        if (oShipment.isShipmentLineListLoaded() || getConfirmShipAttr() || bSynchProforma) {
            _cat.debug("line loaded ");
            updateShipmentLines(oEnv, oShipment);
            // cancel the shipment if its total quantity has become zero
            if (getCancelShipmentOnZeroTotQtyAttr() && oShipment.getTotal_Quantity() == 0) {
                _cat.debug(" calling cancel Shipment because zero quantity ");
                // Deletes the shipment and returns at once. No later step runs, including the
                // final update().
                deleteShipment(oEnv, oShipment, true);
                return;
            // recompute containers and volume when the weight or volume was not passed in
            } else if ((!hasTotalWeightPassed() || !hasTotalVolumePassed()) && recomputeShipmentAttributes()) {
                computeNumberOfContainersAndVolume(oEnv, oShipment);
            }
            doTaskUpdates(oEnv, oShipment);
        }

        if (oShipment.isContainerListLoaded()) {
            _cat.debug("containerListloaded");
            updateShipmentContainers(oEnv, oShipment);
        }
        if (oShipment.isShipmentLineListLoaded() || _containerDetailChange) {
            oShipment.setShipment_Containerized_Flag();
            doValidations(oShipment);
            validateDeletedShipmentLines(oEnv, oShipment);
        }

        if (oShipment.isShipmentInstructionListLoaded())
            updateShipmentInstructions(oEnv, oShipment);

        if (oShipment.isShipment_ChargeListLoaded())
            updateShipmentCharges(oEnv, oShipment);

        if (oShipment.isAdditionalDateListLoaded())
            updateAdditionalDates(oEnv, oShipment);

        if (oShipment.isSpecial_Service_RefListLoaded()) {
            validateUpdateSpecialServiceRefs(oEnv, oShipment);
            updateSpecialServiceRefs(oEnv, oShipment);
            checkForReturnLabels(oEnv, oShipment);
        }

        if (oShipment.isOrderInvoiceListLoaded())
            updateOrderInvoices(oEnv, oShipment);

        // Reset to "N" on every call, so an earlier "Y" does not carry over when the override is
        // not requested.
        oShipment.setAttribute("OverrideModificationRules", "N");
        if (YFCObject.equals(getOverrideModificationRulesAttr(), "Y")) {
            oShipment.setAttribute("OverrideModificationRules", "Y");

        }

        _cat.debug("reset shipment attributes called");
        resetShipmentAttributes(oEnv, oShipment);
        if (getConfirmShipAttr()) {
            doSerialUpdates(oEnv, oShipment);  
        }
        if (getOrderAvailableOnSystemFlag() && !getIntransitFlag()) {
            callOrderUpdates(oEnv, oShipment);  
        }
        
        
        if (getConfirmShipAttr()) {
            doWMSConfirmUpdates(oEnv, oShipment);  
        }
        
        // The flags are captured before hold type updates and status changes, so the comparisons
        // further down detect whether this update changed them.
        String sProdPlacComplete = oShipment.getIs_Product_Placing_Complete();
        String sPackProcComplete = oShipment.getIs_Pack_Process_Complete();
        // perform hold type based updates
        oShipment.performHoldTypeUpdates(oEnv, _sTransactionId);

        // && binds tighter than ||, so this runs for any create, or for a confirm that is not in
        // transit. Only then is the status moved. Otherwise the real-time DCM branch below may
        // mark product placing and pack process complete.
        if (YFCObject.equals(oShipment.getAction(), "Create") || getConfirmShipAttr() && !getIntransitFlag()) {

        	_cat.debug("calling fillmove and changing the shipment status");
            // call changeShipmentStatus if the shipment is being created or being confirmed.
            YDMShipmentMoveStatusStruct oMoveStatus = fillMoveStatusStruct(oShipment);
            new YDMShipmentStatusManager().changeShipmentStatus(oEnv, oMoveStatus, false);
        } else {
            // For outbound shipments at a node with real-time DCM integration, mark product placing and pack process complete.
            if (!getIntransitFlag() && oShipment.isOutbound() && !getShipmentPackCompleteFlag() && !YFCObject.isVoid(getCurrNode())) {
                YFS_Ship_Node oShipNode = YCPFactory.getInstance().getShipNode(oEnv, getCurrNode());
                if (!YFCObject.isVoid(oShipNode) && YFCObject.equals(oShipNode.getDcm_Integration_Real_Time(), "Y")) {
                    oShipment.setIs_Product_Placing_Complete();
                    oShipment.setIs_Pack_Process_Complete();
                }
            }
        }


        if (YFCObject.equals(oShipment.getAction(), "Create")) {
            // for LoadShipment and shipment mapping.
            YFCDataBuf oDataBuf = new YFCDataBuf();
            if (!YFCObject.isVoid(oShipment.getEnterprise_Code())) {
                oDataBuf.append("EnterpriseCode", oShipment.getEnterprise_Code());
            }
            // Checked only on create, per enterprise when one is set. The rule value matches "Y"
            // in any case.
            if ("Y".equalsIgnoreCase(
                    YSCFactory.getCache(oEnv).getSystemRules(oEnv, oDataBuf, "INSTALLATION", "ALLOW_ADDITION_OF_SHIPMENT_NA_YANTRA_TO_LOAD")))

            {
                if (!isAddnOfShipmentsToLoadOverridden()) {
                    updateLoadShipmentRecord(oEnv, oShipment);
                }
            }
        }

        _cat.debug("Now trying to register hold type changes....");
        // register hold type changes
        oShipment.registerHoldTypeChanges(oEnv);

        if (!YFCObject.equals(sProdPlacComplete, oShipment.getIs_Product_Placing_Complete())) {
            _bProdPlacFlagChanged = true;
        }

        if (!YFCObject.equals(sPackProcComplete, oShipment.getIs_Pack_Process_Complete())) {
            _bPackProcFlagChanged = true;
        }
        // set the shipment estimated price
        if (getOrderAvailableOnSystemFlag() && recomputeShipmentAttributes()) {
            setShipmentEstPrice(oEnv, oShipment);
        }

        // The pick date falls back to the expected shipment date when planning is required.
        if (requireShipmentPlanning(oEnv, oShipment)) {
            if (YFCObject.isVoid(oShipment.getExpected_Pick_Date())) {
                oShipment.setExpected_Pick_Date(oShipment.getExpected_Shipment_Date());
            }
        }


        _cat.debug("setting shipment flags");
        setShipmentFlags(oEnv, oShipment);

        // Records whether hold type events should be raised for this update.
        if (getDontRaiseEvents()) {
            oShipment.setAttribute("HoldTypeEventRaiseRequired", "N");
        } else
            oShipment.setAttribute("HoldTypeEventRaiseRequired", "Y");


        // assign the shipment to a shipment group
        assignShipmentgroup(oEnv, oShipment);

        // Written last so every setter above is persisted in one update.
        oShipment.update();
        _cat.endTimer("updateShipment");
    }

    //To substitute the profile Id with group if its autogenerated.
    private void assignShipmentgroup(YFSContext oEnv,YFS_Shipment oShipment) {
        if(YFCObject.equals(oShipment.getAction(),"Delete")||YFCObject.equals(oShipment.getAction(),"Cancel"))
            return;
        // Status is compared as a string, so any status sorting at or after "1200" leaves the
        // profile untouched.
        if(oShipment.getStatus().compareTo("1200")>=0){
            return;
        }
        if(YFCObject.isVoid(oShipment.getShipnode_Key())){
            return;
        }
        YFS_Ship_Node oShipNode = YCPFactory.getInstance().getShipNode(oEnv,oShipment.getShipnode_Key());
        if(!YFCObject.equals(oShipNode.getDcm_Integration_Real_Time(), "Y")){
            return;
        }
        if(!oShipment.isOutbound())
            return;
        // The profile is rebuilt only when it is blank or was set here before ("Y"). Any other
        // value is kept, but the extension below still runs.
        if(YFCObject.isVoid(oShipment.getProfile_ID_Provided_By_Sterling())||YFCObject.equals(oShipment.getProfile_ID_Provided_By_Sterling(),"Y")){
            List shipmentLineList=oShipment.getShipmentLineList();
            List ProfileIdSortedList=new ArrayList();
            String profileId="";
            // Only 1 to 4 lines produce a profile. Zero lines or 5 or more give an empty profile
            // and a flag of " ".
            if(shipmentLineList.size()<5 && shipmentLineList.size()>0){
                Iterator iter=shipmentLineList.iterator();
                while(iter.hasNext()){
                    YFS_Shipment_Line outShipmentLine=(YFS_Shipment_Line)iter.next();
                    // Quantity is cut to a whole number, so 2.7 units of item A gives "2-A".
                    String shipmentLineId=(long)outShipmentLine.getQuantity()+"-"+outShipmentLine.getItem_Id();         
                    ProfileIdSortedList.add(shipmentLineId);
                }
                // Sorting makes the profile independent of line order. Strings sort by text, so
                // lines "2-B" and "10-A" give "10-A|2-B".
                Collections.sort(ProfileIdSortedList);
                Iterator iter1=ProfileIdSortedList.iterator();
                while(iter1.hasNext()){
                    String profileIdTemp=(String)iter1.next();
                    profileId+=profileIdTemp;
                    if(iter1.hasNext())
                        profileId+="|";            
                }
            // A profile longer than 200 characters is dropped: it is set to empty and the flag to
            // " ", as if none were built.
            if(profileId.length()<=200){             
                oShipment.setProfile_Id(profileId);
                oShipment.setProfile_ID_Provided_By_Sterling("Y");
            }else{
                oShipment.setProfile_Id("");
                oShipment.setProfile_ID_Provided_By_Sterling(" ");
            }
            }else{
                oShipment.setProfile_Id(profileId);
                oShipment.setProfile_ID_Provided_By_Sterling(" ");
            }
        }
        // Runs for every shipment that passes the early returns, whether or not the profile was
        // rebuilt.
        YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
        YDMShipmentStruct struct = new YDMShipmentStruct();
        struct.setShipment(oShipment);
        epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.assignShipmentGroupBeforeUpdateShipment", struct);
    }
    /**
     * For a shipment with a manifest reference, throws an error if any Special Service Reference
     * is new, has changed or is being deleted.
     * @param oEnv
     * @param oShipment
     */
    private void validateUpdateSpecialServiceRefs(YFSContext oEnv, YFS_Shipment oShipment) {

        // check if manifest reference exists, incase not then no need to do any checking
        if(!YFCObject.isVoid(oShipment.getManifest_Key())){
            // The error map is built once. The first reference that is new, changed or marked
            // Delete aborts the whole check.
            Map oErrorMap = new HashMap();
            oErrorMap.put("ManifestKey" ,oShipment.getManifest_Key());
            oErrorMap.put("ManifestNo" ,oShipment.getManifest_No());
            List oSpecialServiceRefList = oShipment.getSpecial_Service_RefList();
            Iterator iter = oSpecialServiceRefList.iterator();
            while(iter.hasNext()){
                YFS_Special_Service_Ref oSpecialServiceRef = (YFS_Special_Service_Ref)iter.next();
                if(oSpecialServiceRef.isNewRecord() ||
                        oSpecialServiceRef.hasChanged() ||
                        YFCObject.equals((Object)oSpecialServiceRef.getAttribute("Action"),"Delete")){
                    throwErrorForShipment(oEnv, oShipment, "YDM00278", oErrorMap);
                }
            }
        }
    }

    private void updateSpecialServiceRefs(YFSContext oEnv,YFS_Shipment oShipment){
        Iterator oIter = oShipment.getSpecial_Service_RefList().iterator();
        while(oIter.hasNext()){
            YFS_Special_Service_Ref oSpecialServiceRef =(YFS_Special_Service_Ref)oIter.next();
            // Delete is tested first, so a new reference marked Delete goes to deletion, not
            // insertion.
            if(YFCObject.equals((Object)oSpecialServiceRef.getAttribute("Action"),"Delete"))
                deleteSpecialServiceRef(oEnv,oSpecialServiceRef);
            else if(oSpecialServiceRef.isNewRecord())
                createSpecialServiceRef(oEnv,oSpecialServiceRef,oShipment.getOrder_Header_Key());
            else if(oSpecialServiceRef.hasChanged()){
                // Existing references cannot be edited; only adding or deleting them is accepted.
                throwErrorForShipment(oEnv,oShipment,"YDM00227",null);
            }
        }
    }

    /**
     * This function is used for deleting a Special Service Reference of the shipment
     * @param oSpecialServiceRef
     */
    private void deleteSpecialServiceRef(YFSContext oEnv,YFS_Special_Service_Ref oSpecialServiceRef){
        // validate that shipment could be modified since the special service reference is being deleted
        YDMShipmentStatusModify.validateModification(
                oEnv, "REMOVE_SPECIAL_SERVICE",
                oSpecialServiceRef.getShipment(), getOverrideModificationRulesAttr() );
        // Deletion runs only after the modification rule check has passed.
        oSpecialServiceRef.delete();
    }

    /**
     * This function inserts a new Special Service Reference after validating its Special Service
     * Code and setting its defaults.
     * @param oSpecialServiceRef
     */
    private void createSpecialServiceRef(YFSContext oEnv, YFS_Special_Service_Ref oSpecialServiceRef, String sOrderHeaderKey){
        // Defaults and the special service key must be set before the insert, since the insert
        // writes them.
        validateSpecialServiceRefAndSetDefaults(oEnv,oSpecialServiceRef,sOrderHeaderKey);
        oSpecialServiceRef.insert();
    }

    private void validateSpecialServiceRefAndSetDefaults(YFSContext oEnv, YFS_Special_Service_Ref oSpecialServiceRef,
                                                         String sOrderHeaderKey) {
        YFS_Shipment oShipment = oSpecialServiceRef.getShipment();

        YFCDocument oTempDoc = YFCDocument.createDocument("SpecialService");
        YFCElement oTempDocElem = oTempDoc.getDocumentElement();
        oTempDocElem.setAttribute("SpecialServicesCode" , oSpecialServiceRef.getSpecial_Services_Code());
        YFS_Special_Services oSpecialService =
                YFS_Special_ServicesDBHome.getInstance().selectWithKey(oEnv,oTempDocElem);
        // An unknown special services code fails with OMP11027 before any rule check or default is
        // applied.
        if(oSpecialService == null){
            // throw exception if special service code is incorrect.
            YFCException yex = new YFCException("OMP11027");
            yex.setAttribute("SpecialServicesCode" , oSpecialServiceRef.getSpecial_Services_Code());
            throw yex;
        }else if (!YFCObject.equals(oShipment.getAction(), "Create")) {
            // a shipment that is not being created must allow the modification
            YDMShipmentStatusModify.validateModification(
                    oEnv, "ADD_SPECIAL_SERVICE",
                    oShipment, getOverrideModificationRulesAttr() );
        }

        // set the Special Service Key based on special service code
        oSpecialServiceRef.setSpecial_Service_Key(oSpecialService.getSpecial_Services_Key());
        // The reference always points to its own shipment's key.
        oSpecialServiceRef.setReference_Key(oShipment.getShipment_Key());
    }

    /**
     * This method is used for calculating the est. price for a shipment as sum(line est price) , where line est price
     * is calculated based on quantity and unit price for related order line
     * @param oEnv
     * @param oShipment
     */
    private void setShipmentEstPrice(YFSContext oEnv, YFS_Shipment oShipment) {
        List oShipmentLineList = oShipment.getShipmentLineList();
        int count = 0;
        // Sum of line prices. For example, lines of 3 × 2.5 and 2 × 4.0 give 15.5. Lines priced at
        // zero (see below) add nothing.
        double dShipEstPrice = 0 ;
        Iterator oIter = oShipmentLineList.iterator();
        while(oIter.hasNext()){
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)oIter.next();
            dShipEstPrice += getShipmentLinePrice(oEnv,oShipmentLine);
        }
        oShipment.setEstimated_Price(dShipEstPrice);
    }

    /**
     * This function returns the price for a shipment line  = quantity * unit price
     * @param oEnv
     * @param oShipmentLine
     * @return
     */
    private double getShipmentLinePrice(YFSContext oEnv, YFS_Shipment_Line oShipmentLine) {
        // Lines whose order is not on the system, and component lines, are not priced
        if(!oShipmentLine.isOrderAvailableOnSystem()|| oShipmentLine.isComponentLine())
            return (double)0;
        YFS_Order_Line oOrderLine = YDMCacheUtil.getOrderLine(oEnv,oShipmentLine.getOrder_Line_Key(),null);
        // Uses the actual quantity, not the entered quantity, times the order line's unit price.
        return oShipmentLine.getShipmentLineActualQuantity()*oOrderLine.getUnit_Price();

    }
    private void doSerialUpdates(YFSContext oEnv, YFS_Shipment oShipment) {
        // If current node is a real time node, don't create any serials here.
        if(!YFCObject.isVoid(getCurrNode())){
            // A real time current node gets no serial updates here. A missing node record falls
            // through to the in-transit check.
            YFS_Ship_Node oShipNode = YCPFactory.getInstance().getShipNode(oEnv,getCurrNode());
            if(!YFCObject.isVoid(oShipNode) && YFCObject.equals(oShipNode.getDcm_Integration_Real_Time(),"Y"))
                return;
        }
        // Serials are confirmed only when the shipment is not in transit.
        if(!getIntransitFlag()){
            // Serials are confirmed only when the shipment is not in transit.
            confirmSerials(oEnv,oShipment);
        }
    }

    /**
     * Add support for WMS confirm based on shipment real time flag.
     * @param oEnv
     * @param oShipment
     */
    private void doWMSConfirmUpdates(YFSContext oEnv, YFS_Shipment oShipment) {
        // if there is no current node, We can return here without doing anything.
        if(YFCObject.isVoid(getCurrNode()))
            return;
        YFS_Ship_Node oShipNode = YCPFactory.getInstance().getShipNode(oEnv,getCurrNode());
        if(oShipNode == null)
            return;

        // For all non real time ship nodes, just return.
        if(!YFCObject.equals(oShipNode.getDcm_Integration_Real_Time(),"Y"))
            return;

            // For changes on real time nodes for shipment lines, make sure that all containers
        // are confirmed via a 'confirmLoad' call.
        if(!isUnconfirmShipment() && oShipment.getLoadShipmentList()!=null && oShipment.getLoadShipmentList().size()>0 && !getLoadBeingConfirmed()){
            // On a real time node, a shipment on a load may change only while that load is being
            // confirmed, unless the shipment is being unconfirmed.
            throwErrorForShipment(oEnv, oShipment, "YDM00198", null);
        }

        // Process confirmed/shipped containers
        confirmContainers(oEnv,oShipment);

        // Make inventory updates only when not in transit
        if(!getIntransitFlag()){
            // Containers are confirmed above before any line inventory is booked. Inventory is
            // skipped while in transit.
            confirmLines(oEnv,oShipment);
        }
    }

    /**
     * This method makes the inventory updates for the containerized and uncontainerized quantities of the lines
     * @param oEnv
     * @param oShipment
     */
    private void confirmLines(YFSContext oEnv, YFS_Shipment oShipment) {
        SortedMap oInvDocMap = new TreeMap();
        YFCDocument oInvDoc = YFCDocument.createDocument();
        Iterator oIter = oShipment.getShipmentLineListForInventoryUpdate().iterator();
        while(oIter.hasNext()){
            YFS_Shipment_Line oShipmentLine  = (YFS_Shipment_Line)oIter.next();
            // Parent lines produce no inventory documents; only lines that are not parent lines
            // are booked.
            if (oShipmentLine.isParentLine())
                continue;

            // Every line builds into the same oInvDoc, so all elements belong to one document and
            // can later be appended to it.
            Map oContainerizedInvDocMap = YDMInventoryUtil.getInvListForContainerizedQty(oEnv,oInvDoc,oShipmentLine,oShipment,getCurrNode(),isUnconfirmShipment());
            addLineMapToMasterMap(oEnv,oContainerizedInvDocMap,oInvDocMap);

            // The uncontainerized document is built only when the actual quantity is above the
            // containerized quantity. For example, actual 10 and containerized 6 builds it; 6 and
            // 6 does not.
            if(YFCDoubleUtils.greaterThan(oShipmentLine.getShipmentLineActualQuantity(),oShipmentLine.getContainerizedQty())){
                Map oUnContainerizedInvDocMap = YDMInventoryUtil.getInvListForUnContainerizedQty(oEnv,oInvDoc,oShipmentLine,oShipment,getCurrNode(),isUnconfirmShipment());
                addLineMapToMasterMap(oEnv,oUnContainerizedInvDocMap,oInvDocMap);
            }
        }
        doInventoryUpdates(oEnv, oInvDoc, oInvDocMap, oShipment);
    }

    /**
     * Passes each inventory document of the map to the inventory update extension point.
     * @param oEnv
     * @param oInvDoc
     * @param oInvDocMap
     * @param oShipment
     */
    private void doInventoryUpdates(YFSContext oEnv, YFCDocument oInvDoc, SortedMap oInvDocMap,YFS_Shipment oShipment) {
        // The map is sorted, so documents are sent in key order and the call sequence is the same
        // on every run.
        Iterator oIter = oInvDocMap.values().iterator();
        while(oIter.hasNext()){
            List oInvDocList = (List)oIter.next();
            Iterator oIter1 = oInvDocList.iterator();
            while(oIter1.hasNext()){
                YFCElement oAdjLocInvDocElem = (YFCElement) oIter1.next();
                // Each element is appended alone, handed to the extension, then removed, so every
                // call sees exactly one adjustment under the shared document.
                oInvDoc.appendChild(oAdjLocInvDocElem);

                // Source is looked up after the append, so it comes from the element just added.
                YFCElement sourceElem=oInvDoc.getDocumentElement().getChildElement("Source");
                removeNonUniqueAttributes(sourceElem);
                oInvDoc=sourceElem.getOwnerDocument();

                if (YFCLogUtil.isVerboseEnabled()) _cat.verbose("Calling adjustLocationInventory : " + oInvDoc.getString());            
                YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
                YDMInventoryDocumentStruct struct = new YDMInventoryDocumentStruct();
                struct.setInvDocument(oInvDoc);
                struct.setShipment(oShipment);
                epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.doInventoryUpdatesOnConfirmShipmentLines", struct);

                // Removing here keeps the next element from being sent together with this one.
                oInvDoc.removeChild(oAdjLocInvDocElem);
            }
        }
    }
    /**
     * Strips CountryOfOrigin and FifoNo from the Inventory element and its InventoryItem child,
     * changing the element in place. A missing Source, Inventory or InventoryItem element is
     * skipped without error.
     */
    private static void removeNonUniqueAttributes(YFCElement inSourceElem) {
        if (YFCLogUtil.isTimerEnabled())
            _cat.beginTimer("removeNonUniqueAttributes");     
        if (!YFCObject.isVoid(inSourceElem)){     
            YFCElement inventoryElem=inSourceElem.getChildElement("Inventory");        
            if (!YFCObject.isVoid(inventoryElem)){    
                if(inventoryElem.hasAttribute("CountryOfOrigin")){   
                    inventoryElem.removeAttribute("CountryOfOrigin");
                }         
                if(inventoryElem.hasAttribute("FifoNo")){      
                    inventoryElem.removeAttribute("FifoNo");
                }              
                YFCElement invItemElem=inventoryElem.getChildElement("InventoryItem");       
                if (!YFCObject.isVoid(invItemElem)){  
                    if(invItemElem.hasAttribute("CountryOfOrigin")){   
                        invItemElem.removeAttribute("CountryOfOrigin");
                    }   
                    if(invItemElem.hasAttribute("FifoNo")){  
                        invItemElem.removeAttribute("FifoNo");
                    }  
                }
            }   
        }
        if (YFCLogUtil.isTimerEnabled())
            _cat.endTimer("removeNonUniqueAttributes");

    }
    private void confirmSerials(YFSContext oEnv, YFS_Shipment oShipment) {
        // Line serials are processed before container serials.
        confirmLineSerials(oEnv,oShipment);
        confirmContainerSerials(oEnv,oShipment);
    }
    private void confirmContainerSerials(YFSContext oEnv, YFS_Shipment oShipment) {

        Iterator iter = oShipment.getContainerList().iterator();
        while(iter.hasNext()){
            YFS_Shipment_Container oContainer = (YFS_Shipment_Container)iter.next();
            Iterator dtlIter = oContainer.getContainerDetailList().iterator();
            while(dtlIter.hasNext()){
                YFS_Container_Details oContainerDtl = (YFS_Container_Details) dtlIter.next();
                // Update cum GSA and serial reference only if qty is > 0
                if(oContainerDtl.getQuantity() <= (double)0){
                    continue;
                }

                YFS_Item oItem = YDMItemUtils.getItem(oEnv, oContainerDtl, oShipment);
                String sOperationForSerialCapture = getOperationForSerialTracking(oEnv,oShipment);
                // Serial capture is checked per item for the shipment's operation, ship node,
                // buyer and transfer flag. A detail with no item is skipped.
                if(!YFCObject.isVoid(oItem) && oItem.isSerialCaptureRequired(sOperationForSerialCapture, oShipment
                        .getShipnode_Key(), oShipment.getBuyer_Organization_Code(), oShipment.isTransfer())){
                    Iterator tagIter = oContainerDtl.getShipmentTagSerialList().iterator();

                    while(tagIter.hasNext()){
                        YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial)tagIter.next();

                        //Add or deplete count from GSA pick
                        if(oTagSerial.getQuantity() > (double)0 && !(YFCObject.isVoid(oTagSerial.getSerial_No()) ))
                            YDMInventoryUtil.updateGlobalSerialForShipping(oEnv,oShipment,oContainer,oContainerDtl,oTagSerial,isUnconfirmShipment());

                    }
                }
            }
        }
    }
    /**
     * Get Operation String to use for serial capture
     * @param oShipment
     * @return
     */
    private String getOperationForSerialTracking(YFSContext oEnv, YFS_Shipment oShipment) {
        // A null or outbound shipment uses SHIPPING; inbound uses RETURNS for return documents and
        // RECEIVING otherwise.
        if(!YFCObject.isVoid(oShipment) && oShipment.isInbound()){
            _cat.debug(" Is Inbound shipment...");
            YFS_Document_Params oDocParams = YCPFactory.getInstance().getDocument(oEnv, oShipment.getDocument_Type());
            if(oDocParams.isReturnDocument()){
                _cat.debug(" Is return shipment.....");
                return "RETURNS";
            }
            _cat.debug(" Is inbound.....");
            return "RECEIVING";
        }else
            return "SHIPPING";
    }

    private void confirmLineSerials(YFSContext oEnv, YFS_Shipment oShipment) {
        Iterator iter = oShipment.getShipmentLineList().iterator();
        while(iter.hasNext()){
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)iter.next();

            // Update cum GSA and serial reference only if qty is > 0
            if(oShipmentLine.getQuantity() <= (double)0){
                continue;
            }
            YFS_Item oItem = YDMItemUtils.getItem(oEnv, oShipmentLine, oShipment);

            String sOperationForSerialCapture = getOperationForSerialTracking(oEnv,oShipment);
            if(!YFCObject.isVoid(oItem) && oItem.isSerialCaptureRequired(sOperationForSerialCapture, oShipment
                    .getShipnode_Key(), oShipment.getBuyer_Organization_Code(), oShipment.isTransfer())){
                Iterator tagIter = oShipmentLine.getShipmentTagSerialList().iterator();

                while(tagIter.hasNext()){
                    YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial)tagIter.next();

                    //Add count to GSA pick
                    if(oTagSerial.getQuantity() > (double)0 && !(YFCObject.isVoid(oTagSerial.getSerial_No()) ))
                        YDMInventoryUtil.updateGlobalSerialForShipping(oEnv,oShipment,oShipmentLine,oTagSerial,isUnconfirmShipment());

                }
            }
        }
    }
    /**
     * Adds the inventory document lists of the given map to the master inventory doc map.
     * @param oEnv
     * @param oMapToBeAdded
     * @param oMasterMap
     */
    private void addLineMapToMasterMap(YFSContext oEnv, Map oMapToBeAdded, SortedMap oMasterMap){
        Iterator oIter1 = oMapToBeAdded.keySet().iterator();
        while(oIter1.hasNext()){
            String sInvDocMapKey = (String)oIter1.next();
            List oInvDocList = (List)oMapToBeAdded.get(sInvDocMapKey);
            // Merging is left to the utility, so lists under a key that already exists are
            // combined there.
            YDMInventoryUtil.addInvDocListToInvMap(oEnv,oMasterMap,sInvDocMapKey,oInvDocList);
        }
    }

       /**
     * Confirm all containers that have not been confirmed programmatically
     * yet
     *
     * @param oEnv
     * @param oShipment
     */
    private void confirmContainers(YFSContext oEnv, YFS_Shipment oShipment) {
        List oContainerListToBeConfirmed = YDMContainerCommon.getInstance().getContainersToConfirm(oEnv, oShipment);
        YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
        YDMShipmentIsSCMReqdStruct oStruct = new YDMShipmentIsSCMReqdStruct();
        oStruct.setShipment(oShipment);
        // The extension runs before the check below, because it decides whether an SCM label is
        // required.
        epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.beforeChangeShipmentConfirmContainer", oStruct);
        // A shipment with no containers fails when an SCM label is required; the error details
        // mark the label need and confirm ship.
        if(oShipment.getContainerList().size()==0 && oStruct.isSCMReqd()){
            Map oErrorDetails = new HashMap();
            oErrorDetails.put("SCMLabelReqd", "Y");
            oErrorDetails.put("ConfirmShip", "Y");
            throwErrorForShipment(oEnv, oShipment, "YDM00229", oErrorDetails);
        }

           Iterator oIter = oContainerListToBeConfirmed.iterator();
        while(oIter.hasNext()){
            YFS_Shipment_Container oContainer = (YFS_Shipment_Container)oIter.next();
                // Unless the shipment is being unconfirmed, containers grouped under INVENTORY are
                // taken out of their parent before confirmation.
                if(!isUnconfirmShipment() && YFCObject.equals(oContainer.getParent_Container_Group(),"INVENTORY")){
                    YDMRemoveFromContainer rfc = new YDMRemoveFromContainer();
                     rfc.removeFromContainer(oEnv,oContainer,oContainer.getParentContainer(),false,true);
                }
            epr = YCPExtensionPointRegistry.getInstance();
               YDMContainerConfirmationStruct struct = new YDMContainerConfirmationStruct();
               struct.setContainer(oContainer);
               struct.setIsUnconfirmShipment(_bUnconfirmShipment);
               epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.confirmUnConfirmContainersBeforeConfirmShipment", struct);
        }  
    }

    private void setShipmentFlags(YFSContext oEnv, YFS_Shipment oShipment){
        List oShipmentLineList = oShipment.getShipmentLineList();
        oShipment.setLines_Entered("Y");
        // Lines_Entered is "Y" only when at least one line exists; a null or empty list sets "N".
        if(oShipmentLineList == null || oShipmentLineList.size() == 0){
            oShipment.setLines_Entered("N");
        }
        // The list passed on may be null when the shipment has no lines.
        setHazmatFlag(oEnv, oShipment, oShipmentLineList);
        setOrderFlag(oEnv, oShipment, oShipmentLineList);
        setPackAndHoldFlag(oEnv, oShipment);
    }

    /**
     * Derives the hazmat flags of the shipment, its containers and, where they change, its load
     * and manifest from the shipment lines.
     */
    private void setHazmatFlag(YFSContext oEnv, YFS_Shipment oShipment, List oShipmentLineList) {
		if (YFCLogUtil.isTimerEnabled()) {
			_cat.beginTimer("setHazmatFlag");
		}
    	try {
			String sHazmatFlag = "N";
			String sIsHazmat = "N";
			String sContainerIsHazmat = "N";
			Map contHazmatMap = new HashMap();
			YFS_Container_Details oContDtls = null;
			
			// A container is hazmat if any of its shipment lines is hazmat.
			for (Iterator oIter = oShipmentLineList.iterator(); oIter.hasNext();) {
				YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();
		
				if (oShipmentLine != null && YFCObject.equals(oShipmentLine.getIs_Hazmat(), "Y")) {
					sIsHazmat = oShipmentLine.getIs_Hazmat();
					// Containers of a hazmat line are flagged even when the line quantity is zero,
					// but the shipment flag needs a nonzero quantity. For example, a single hazmat
					// line of quantity 0 packed in one container leaves the shipment at "N" and
					// that container at "Y".
					if (oShipmentLine.getQuantity() != 0) {
						sHazmatFlag = "Y";
					}
					// find containers on shipment line
					for (Iterator oIter2 = oShipmentLine.getContainerDetailList().iterator(); oIter2.hasNext();) {
						oContDtls = (YFS_Container_Details)oIter2.next();
						// Only hazmat lines reach this point, so every value stored in the map is
						// "Y" and the first line to claim a container decides nothing different
						// from later ones.
						if (!contHazmatMap.containsKey(oContDtls.getShipment_Container_Key()))
						{
							contHazmatMap.put(oContDtls.getShipment_Container_Key(), sIsHazmat);	
						}
					}
		
				}
			}
		
			_cat.debug("hazmat flag is " + sHazmatFlag);
			oShipment.setHazardous_Material_Flag(sHazmatFlag);
		
			if (YFCObject.equals(sHazmatFlag, "Y"))
			{						
				//if a hazmat shipment is added to a load, then the load is flagged as hazmat
			    if (oShipment.doesShipmentBelongToLoad(oEnv))
				{
					_cat.debug("Does shipment belong to load : true");
					YFS_Load oLoadFromShipment = oShipment.getLoadFromLoadShipment();
					// The load is written only if it is not already hazmat. The change is made on
					// the load fetched from the factory cache by key.
					if (!YFCObject.isVoid(oLoadFromShipment) && !YFCObject.equals("Y", oLoadFromShipment.getHazardous_Material()))
					{
						String loadKey = oLoadFromShipment.getLoad_Key();
						_cat.debug("loadkey is " + loadKey);
						YFS_Load oLoad = YDMFactory.getCache(oEnv).getLoad(oEnv, loadKey, true);
						
						_cat.debug("getting hazmat flag of load " + oLoad.getHazardous_Material());
						_cat.debug("setting hazardous mat flag on load... ");
						oLoad.setHazardous_Material(sHazmatFlag);
						oLoad.update();
					}
				}					
			}
			
			// Every container of the shipment is reset here. Containers holding no hazmat line
			// become "N" even if they were "Y" before.
			for (Iterator oIter = oShipment.getContainerList().iterator(); oIter.hasNext();) 
			{
				YFS_Shipment_Container oContainer = (YFS_Shipment_Container) oIter.next();
				String sContainerHazmatFlag = oContainer.getIs_Hazmat();
				
				// determine how to handle flag for containers
				if (contHazmatMap.containsKey(oContainer.getShipment_Container_Key()))
				{
					String hold = (String) contHazmatMap.get(oContainer.getShipment_Container_Key());
					sContainerIsHazmat = hold;
				} 
								
				else 
				{
					sContainerIsHazmat = "N";
				}
			
				oContainer.setIs_Hazmat(sContainerIsHazmat);
		
				// The container is written and the parent is re-evaluated only when the flag
				// actually moved, so unchanged containers cause no update.
				if (!YFCObject.equals(sContainerHazmatFlag, oContainer.getIs_Hazmat())) {
					// if containers hazmat flag was modified, see if need to update parent containers too
					oContainer.update();
					YDMContainerCommon.getInstance().propagateHazmatToParentContainer(oContainer);
				}
			}
			
			// if shipment has is hazmat flag changed then set the hazmat flag on load and manifest
			if (oShipment.hasAttributeChanged(getCheckPointId(), "HazardousMaterialFlag")){
					propagateHazmatflag(oShipment);
				}
    	} finally {
    		if (YFCLogUtil.isTimerEnabled()) {
    			_cat.endTimer("setHazmatFlag");
    		}
    	}
	}

	/**
	 * Brings the load and manifest hazmat flags in line with the shipment flag after it changed.
	 */
	private void propagateHazmatflag(YFS_Shipment oShipment) {
		if (YFCLogUtil.isTimerEnabled()) {
			_cat.beginTimer("propagateHazmatflag");
		}
		try {
			YFS_Load oLoad = oShipment.getLoadFromLoadShipment();
			YFS_Manifest oManifest = oShipment.getManifest();
		   if(YFCObject.equals(oShipment.getHazardous_Material_Flag(), "Y")){
		   		if(oLoad != null){
		   			oLoad.setHazardous_Material("Y");
		   		}
		   		if(oManifest != null){
		   			oManifest.setIs_Hazmat("Y");
		   			oManifest.update();			   			
		   		}
	   		
		   }
		 else{//if shipment is changing from a hazmat shipment to non hazmat shipment
		 	//find out if load is not containing any hazmat shipments
		 	    	
	   		if (oLoad != null) 
			{
				String sHazmatFlag = "N"; //Assume load does not have any hazmat shipments
				
				// The shipment being changed is excluded, so the load stays hazmat only if some
				// other shipment on it is hazmat. The loop stops at the first one found.
				for (Iterator oIter = oLoad.getLoadShipmentList().iterator(); oIter.hasNext();) 
				{
					YFS_Load_Shipment oLoadShipment = (YFS_Load_Shipment) oIter.next();
					if (!(oLoadShipment.getShipment() == null)){
					
						YFS_Shipment oTempShipment = oLoadShipment.getShipment();
						if (oLoadShipment != null && YFCObject.equals(oTempShipment.getHazardous_Material_Flag(), "Y") &&
							   !oShipment.equals(oTempShipment))
						{
							sHazmatFlag = "Y"; //OK, there is another hazmat shipment
							break;
						}
					}
					
				}
		
				oLoad.setHazardous_Material(sHazmatFlag);
				oLoad.update();
			}
	   		
	   		if(oManifest != null){
		   			// The manifest is set to "Y" only when another hazmat shipment is on it. If
		   			// none is found, its flag is left as it was, yet it is still updated.
		   			for (Iterator oIter = oManifest.getShipmentList().iterator(); oIter.hasNext();) {
			   			YFS_Shipment oTempShipment = (YFS_Shipment) oIter.next();	   			
			   			if (oTempShipment != null && YFCObject.equals(oTempShipment.getHazardous_Material_Flag(), "Y") 
			   				&& !oShipment.equals(oTempShipment)){
							oManifest.setIs_Hazmat("Y");
							break;
			   			}
		   			}
		   		oManifest.update();	
		   	}
		 }
		} finally {
			if (YFCLogUtil.isTimerEnabled()) {
				_cat.endTimer("propagateHazmatflag");
			}
		}
	}

	/**
	 * Enforces the single-order rules on the shipment and its lines, or clears the order reference
	 * when the shipment is not single-order.
	 */
	private void setOrderFlag(YFSContext oEnv, YFS_Shipment oShipment, List oShipmentLineList) {
    	// raise error only if lines are entered/updated
    	if (YFCObject.equals(oShipment.getIs_Single_Order(), "Y")) 
    	{
            if (YFCObject.equals(oShipment.getLines_Entered(), "Y"))
            {   // if single order flag is changed then lines can not be modified in the same API call
                // A single-order shipment whose previous flag was "N" may not have lines entered
                // in the same call.
                if (YFCObject.equals(_oldIsSingleOrder, "N"))
                {
                    YFCException yex = new YFCException("YDM00126");
                    yex.setAttribute("Flag ", "IsSingleOrder");
                    yex.setAttribute("Old Value ", _oldIsSingleOrder);
                    yex.setAttribute("New Value ", oShipment.getIs_Single_Order());
                    yex.setAttribute("LinesEntered", "Y");
                    throw yex;
                }
            	String orderNo = oShipment.getOrder_No();
        		
        		// Every line must carry the shipment's order number, otherwise YDM00124 is raised
        		// on the first mismatch.
        		for (Iterator oIter = oShipmentLineList.iterator(); oIter.hasNext();) 
        		{
        			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();
        			
        			if (!YFCObject.equals(orderNo, oShipmentLine.getOrder_No())) 
        			{
        				YFCException yex = new YFCException("YDM00124");
        				yex.setAttribute("ShipmentOrderNo", oShipment.getOrder_No());
        				yex.setAttribute("ShipmentLineOrderNo", oShipmentLine.getOrder_No());
        				throw yex;
        			}
        		}
            }
    	} else {
    		// A shipment that is not single-order keeps no order reference, and the release number
    		// is reset to 0.
    		oShipment.setOrder_Header_Key(null);
    		oShipment.setOrder_No(null);
    		oShipment.setOrder_Release_Key(null);
    		oShipment.setRelease_No(0L);
    	}
	}

	private boolean _bWMSNode = false;

    /**
     * Creates, updates and deletes the shipment's containers as marked in the input. Deletes are
     * deferred until all other containers are processed.
     */
    private void updateShipmentContainers(YFSContext oEnv, YFS_Shipment oShipment) 
    {
		List oShipmentContainerList = oShipment.getContainerList();
		List oDeletedContainersList = new ArrayList();
		int count = 0;
		 
		if (!YFCObject.isVoid(getCurrNode()) && YDMContainerCommon.getInstance().isWMSNodeIntgrWithDCM(oEnv,getCurrNode())) {
			_bWMSNode = true;
		}

		// deletes are collected here and handled after the create/update loop
		for (Iterator oIter = oShipmentContainerList.iterator(); oIter.hasNext();) 
		{
			YFS_Shipment_Container oShipmentContainer = (YFS_Shipment_Container) oIter.next();
			count++;
			_cat.debug("no of containers = " + count );
			// containers can not be created, changed or deleted on a WMS node integrated with DCM
			if (_bWMSNode && (YFCObject.equals(oShipmentContainer.getAction(), "Delete") || oShipmentContainer.isNewRecord() || oShipmentContainer.hasChanged())) {
				Map oErrorDetails = new HashMap();
				oErrorDetails.put("TableName", YFS_Shipment_Container.getTableCode());
				oErrorDetails.put("Action", oShipmentContainer.getAction());
				throwErrorForShipmentContainer(oEnv, oShipmentContainer, "YDM00218", oErrorDetails);
			}
			
			if(YFCObject.equals(oShipmentContainer.getAction(), "Delete"))
			{
				// Validation runs inside the loop, so a rejected delete throws before any
				// container is unpacked.
				validateDeleteShipmentContainer(oEnv,oShipmentContainer);		
				oDeletedContainersList.add(oShipmentContainer);
			}
			else
			{
				if (oShipmentContainer.isNewRecord()) 
					{
						oShipmentContainer.setShipment_Key(oShipment.getShipment_Key());
						createShipmentContainer(oEnv, oShipmentContainer);
					}
					else if (oShipmentContainer.hasChanged()) 
					{
						updateShipmentContainer(oEnv,oShipmentContainer);
					}
					// The detail-change flag is raised whenever a detail list came in, even if no
					// detail differed.
					if (oShipmentContainer.isContainerDetailListLoaded()) 
					{
						updateContainerDetails(oEnv, oShipmentContainer);
						this._containerDetailChange = true;
					}
					// If there is a ContainerInnerPack list (even if empty) it was present in the
					// input document, so, if the input constitutes a confirm shipment, update the table
					// right away (otherwise, wait for the confirm shipment action to actually
					// update the inner packs in the database). 
					if (getConfirmShipAttr() && oShipmentContainer.isContainerInnerPackListLoaded()) 
					{
						updateInnerPacks(oEnv, oShipmentContainer);
					}
					
					if(oShipmentContainer.isContainerInstructionListLoaded())
					{
						updateShipmentContainerInstructions(oEnv, oShipmentContainer);
					}
			}
		}
	
		//	 The deleted containers are to be handled specially, so that
		//	 their container details which have been removed from the shipment lines
		//	 are removed from the database. 
		for (Iterator oIter = oDeletedContainersList.iterator(); oIter.hasNext();) 
		{
			YFS_Shipment_Container oShipmentContainer = (YFS_Shipment_Container) oIter.next();
			deleteContainerDetailOnShipmentLine(oEnv, oShipment, oShipmentContainer.getContainerDetailList());
			new YDMUnpackShipment().unpackContainer(oEnv,oShipment,oShipmentContainer);
		}
	}

	/**
	 * Detaches the given container details from the shipment lines that hold them.
	 */
	private void deleteContainerDetailOnShipmentLine(YFSContext oEnv, YFS_Shipment shipment,List oContainerDetailList) 
	{
		_cat.debug("Deleting Container Details from Shipment Lines.");		
		
		for (Iterator oIter = oContainerDetailList.iterator(); oIter.hasNext();) 
		{		
			YFS_Container_Details oContainerDetail = (YFS_Container_Details) oIter.next();
			
			YFS_Shipment_Line oShipmentLine = shipment.getShipmentLine(oContainerDetail.getShipment_Line_Key());
			
			// etree and one-to-many not in sync. so if line is not found in shipment
			// and there is some lines with zero qty, then find the line in zero qty list
			// through the etree route
			if (oShipmentLine == null && _oZeroQtyLineList.size() > 0)
			{
				// A detail whose line is found neither on the shipment nor in the zero-quantity
				// list is skipped without error.
				int index = _oZeroQtyLineList.indexOf(oContainerDetail.getShipmentLine());
				if (index != -1)
				{
					oShipmentLine = (YFS_Shipment_Line)_oZeroQtyLineList.get(index);
				}
			}
			
			if(oShipmentLine != null)
			{			
				List oShipmentLineContainerDetailList = oShipmentLine.getContainerDetailList();				
				int index = oShipmentLineContainerDetailList.indexOf(oContainerDetail);
				// The line was found, but the detail is not in its list, which is treated as an
				// error (YDM00123).
				if(index != -1)
				{
					oShipmentLineContainerDetailList.remove(index);
				}
				else
				{
					_cat.debug("Container Details not part of any Shipment Line: "+oContainerDetail.getContainer_Details_Key());
					YFCException yex = new YFCException("YDM00123");
					throw yex;
				}
			}
		}
	}

	private void validateDeleteShipmentContainer(YFSContext oEnv,YFS_Shipment_Container oShipmentContainer) 
	{
		YFS_Shipment oShipment = oShipmentContainer.getShipment();
		
		// A container that is not yet stored cannot be deleted.
		if (oShipmentContainer.isNewRecord()) 
		{
			throwErrorForShipmentContainer(oEnv, oShipmentContainer, "YDM00072", null);
		}
		YDMShipmentStatusModify.validateModification(oEnv, "SHIPMENT_MODIFY_CONTAINER", oShipment, getOverrideModificationRulesAttr());
	
		List oContainerDtlList = oShipmentContainer.getContainerDetailList();
		if (oContainerDtlList != null && oContainerDtlList.size() > 0) {
			validateDeleteContainerDetail(oEnv, (YFS_Container_Details)oContainerDtlList.get(0));
		}
	}

	private void createShipmentContainer(YFSContext oEnv,YFS_Shipment_Container oShipmentContainer) 
	{
		_cat.debug(" creating new shipment container ");
		validateCreateShipmentContainer(oEnv,oShipmentContainer);
	
		fillDefaultsForCreateShipmentContainer(oEnv,oShipmentContainer);
	
		oShipmentContainer.insert();
		
		// This runs after insert because the freight total and the parent link both build on the
		// stored container. For example, a shipment charge of 100 and a container charge of 15
		// give 115.
		YFS_Shipment oShipment = oShipmentContainer.getShipment();
		if (!oShipment.hasActualChargePassed()) 
		{
			oShipment.setActual_Freight_Charge(oShipment.getActual_Freight_Charge() + oShipmentContainer.getActual_Freight_Charge());
		}

		if(!YFCObject.isVoid(oShipmentContainer.getParent_Container_No())){
			updateParentContainer(oEnv, oShipmentContainer);
		}
	}

	private void fillDefaultsForCreateShipmentContainer(YFSContext oEnv,YFS_Shipment_Container oContainer) 
	{
		if (YFCObject.isVoid(oContainer.getContainer_No())) 
		{
			// A container number is generated only when none was supplied.
			oContainer.setContainer_No(String.valueOf(oEnv.getNextDBSeqNo("SEQ_YFS_CONTAINER_NO", 40)));	
		}
		
		YFS_Shipment oShipment = oContainer.getShipment();
		// Dimension units default to the ship node's item dimension unit and weight units to its
		// item weight unit. Only blank values are filled.
		if (YFCObject.isVoid(oContainer.getContainer_Length_Uom())) 
		{
			oContainer.setContainer_Length_Uom(oShipment.getShipNodeItemDimensionUom(oEnv));
		}
		_cat.debug("################Set Length UOM:"+oContainer.getContainer_Length_Uom());
		
		if (YFCObject.isVoid(oContainer.getContainer_Width_Uom())) 
		{
			oContainer.setContainer_Width_Uom(oShipment.getShipNodeItemDimensionUom(oEnv));
		}
		
		if (YFCObject.isVoid(oContainer.getContainer_Height_Uom())) 
		{
			oContainer.setContainer_Height_Uom(oShipment.getShipNodeItemDimensionUom(oEnv));
		}
		
		if (YFCObject.isVoid(oContainer.getContainer_Gross_Weight_Uom())) 
		{
			oContainer.setContainer_Gross_Weight_Uom(oShipment.getShipNodeItemWeightUom(oEnv));
		}
		
		if (YFCObject.isVoid(oContainer.getContainer_Net_Weight_Uom())) 
		{
			oContainer.setContainer_Net_Weight_Uom(oShipment.getShipNodeItemWeightUom(oEnv));
		}
	}

	private void validateCreateShipmentContainer(YFSContext oEnv,YFS_Shipment_Container oShipmentContainer) 
	{
		// A container may not name itself as its own parent.
		if(!YFCObject.isVoid(oShipmentContainer.getContainer_No()) && YFCObject.equals(oShipmentContainer.getContainer_No(),oShipmentContainer.getParent_Container_No())){
			YFCException yex = new YFCException("YDM91_0001");
			yex.setAttribute("ContainerNo", oShipmentContainer.getContainer_No());
			yex.setAttribute("ParentContainerNo", oShipmentContainer.getParent_Container_No());
			throw yex;
		}
		
		YFS_Shipment oShipment = oShipmentContainer.getShipment();
		// Modification rules are not applied while the shipment itself is being created.
		if (!YFCObject.equals(oShipment.getAction(), "Create")) 
		{
			YDMShipmentStatusModify.validateModification(oEnv, "SHIPMENT_MODIFY_CONTAINER", oShipment, getOverrideModificationRulesAttr());
		}
		if (!YFCObject.isVoid(oShipmentContainer.getContainer_Scm())) 
		{
			validateSCM(oEnv,oShipmentContainer);
		}
		
		Map oErrorDetails = new HashMap();
		oErrorDetails.put("ContainerNo", oShipmentContainer.getContainer_No());
		validateActionForCreate(oEnv, oShipmentContainer, "Container", oErrorDetails);
	}

	private void validateSCM(YFSContext oEnv,YFS_Shipment_Container oContainer) 
	{
		YFCDocument oTempDoc = YFCDocument.createDocument("Temp");
		YFCElement oTempElem = oTempDoc.getDocumentElement();
		oTempElem.setAttribute("ContainerScm", oContainer.getContainer_Scm());
		
		YFCElement eShipment = oTempElem.createChild("Shipment");
		eShipment.setAttribute("ShipNode", oContainer.getShipment().getShipnode_Key());
		eShipment.setAttribute("SellerOrganizationCode", oContainer.getShipment().getSeller_Organization_Code());
		
		// This finds containers with the same SCM at the same ship node and seller, with no row
		// limit. Any one of them on a shipment without confirm updates done rejects the SCM with
		// YDM00132.
		YFCQueryBuilder.EntityNode entity = YFS_Shipment_ContainerDBHome.getInstance().getWhereClauseNode(oEnv, oTempElem);
		List oContainerList = YFS_Shipment_ContainerDBHome.getInstance().listWithWhere(oEnv,
						new YFCQueryBuilder().getWhereClause(entity), Integer.MAX_VALUE);
	
		if (oContainerList != null)
		{
			for (Iterator oIter = oContainerList.iterator(); oIter.hasNext();)
			{
				YFS_Shipment_Container oShipmentContainer = (YFS_Shipment_Container) oIter.next();
				YFS_Shipment oShipment = oShipmentContainer.getShipment();
				if (!YFCObject.equals(oShipment.getShipment_Confirm_Updates_Done(), "Y")) 
				{
					throwErrorForShipmentContainer(oEnv, oContainer, "YDM00132", oTempElem.getAttributes());
				}
			}			
		}
	}

	private void updateParentContainer(YFSContext oEnv, YFS_Shipment_Container oShipmentContainer) 
	{
		YFS_Shipment oShipment = oShipmentContainer.getShipment();
		List oShipmentContainerList = oShipment.getContainerList(); 
		YFS_Shipment_Container oParentShipmentContainer = YFS_Shipment_Container.newInstance(oEnv);
		oParentShipmentContainer.setShipment_Key(oShipmentContainer.getShipment_Key());
		oParentShipmentContainer.setContainer_No(oShipmentContainer.getParent_Container_No());
		// The probe carries only the shipment key and the parent container number and is used to
		// find the parent in the shipment's own container list. A parent missing from that list
		// raises YDM00010.
		int iIndex = oShipmentContainerList.indexOf(oParentShipmentContainer);
		if (iIndex < 0) 
		{
			throwErrorForShipmentContainer(oEnv, oShipmentContainer, "YDM00010", null);
		}
		oParentShipmentContainer = (YFS_Shipment_Container)oShipmentContainerList.get(iIndex);
		oShipmentContainer.setParent_Container_Key(oParentShipmentContainer.getShipment_Container_Key());
		oShipmentContainer.update();
		// The parent is marked as holding other containers only once. Later children find "Y" and
		// write nothing.
		if (!YFCObject.equals(oParentShipmentContainer.getHas_Other_Containers(), "Y")) 
		{
			oParentShipmentContainer.setHas_Other_Containers("Y");
			// if it is a new record, it would have been already set while creation
			if (!oParentShipmentContainer.isNewRecord())
			{
				oParentShipmentContainer.update();
			}
		}
	}

	private void updateShipmentContainer(YFSContext oEnv,YFS_Shipment_Container oShipmentContainer) 
	{
		_cat.debug("updating container");
		validateUpdateShipmentContainer(oEnv,oShipmentContainer);
	
		oShipmentContainer.update();
		YFS_Shipment oShipment = oShipmentContainer.getShipment();
		if (!oShipment.hasActualChargePassed() && oShipmentContainer.getOldValue("ActualFreightCharge") != null) 
		{
			// The old container charge is replaced by the new one. For example, a shipment at 100
			// with a container going from 15 to 20 becomes 105. This is skipped when no old value
			// was recorded.
			oShipment.setActual_Freight_Charge(oShipment.getActual_Freight_Charge() - (Double) 
					oShipmentContainer.getOldValue("ActualFreightCharge") + oShipmentContainer.getActual_Freight_Charge());
		}

		if(!YFCObject.isVoid(oShipmentContainer.getParent_Container_No())){
			updateParentContainer(oEnv, oShipmentContainer);
		}

	}
    
	private void validateUpdateShipmentContainer(YFSContext oEnv,YFS_Shipment_Container oShipmentContainer) 
	{
		YFS_Shipment oShipment = oShipmentContainer.getShipment();
		
		YDMShipmentStatusModify.validateModification(oEnv, "SHIPMENT_MODIFY_CONTAINER", oShipment, getOverrideModificationRulesAttr());
		// if container SCM has changed
		if (!YFCObject.isVoid(oShipmentContainer.getContainer_Scm()))
		{
			// The SCM is rechecked only when it changed, so an unchanged SCM never collides with
			// its own stored row.
			boolean bChangedFlag = hasAttributeChanged(oShipmentContainer, "ContainerScm");
			if (bChangedFlag)
				validateSCM(oEnv,oShipmentContainer);
		}
		Map oErrorDetails = new HashMap();
		oErrorDetails.put("ContainerNo", oShipmentContainer.getContainer_No());
		validateActionForUpdate(oEnv, oShipmentContainer, "Container", oErrorDetails);
		_cat.debug("could validate update container");
	}
    
	/**
	 * Returns an empty string for null, otherwise the trimmed string.
	 * 
	 * @param sStr
	 *            the string to trim
	 * @return String after trimming.
	 */
	private static String getTrimmedString(String sStr) 
	{
		if (sStr == null) 
		{
			return "";
		} else 
		{
			return sStr.trim();
		}
	}

    /**
     * Adds dQtyAdded to the order status message line for this shipment line. It does nothing when
     * the order flag is off, when the line's order is not on the system, for component and bundle
     * parent lines, or when the create-confirm-ship attribute is set.
     */
    private void addShipmentLineToOrderMap(
        YFSContext oEnv,
        YFS_Shipment_Line oShipmentLine,
        double dQtyAdded,
        List<YFS_Order_Line_Schedule> usedOlsList)
        {
            _cat.debug("inside shipmentLinetoOrderMap");
            if (!(getOrderAvailableOnSystemFlag()))
                return;
            if (!oShipmentLine.isOrderAvailableOnSystem())
                return;
            if ((oShipmentLine.isComponentLine())
                || (oShipmentLine.isBundleParentLine()))
                return;
            _cat.verbose(
                "Forming ShipmentLine msg whose KitCode is: "
                    + oShipmentLine.getKit_Code()
                    + " and line# is : "
                    + oShipmentLine.getShipment_Line_No());
            if (!(getCreateConfirmShipAttr())) {
                String sKey = getOrderStatusMapKey(oEnv, oShipmentLine);
                YFS_Order_Line oOrderLine = null;
                oOrderLine =
                    (YFS_Order_Line) getOrderLineFromCache(
                        oEnv,
                        oShipmentLine.getOrder_Line_Key());
                YFS_Order_Line_Schedule ols =
                    getOrderLineScheduleForShipmentLine(oEnv, oShipmentLine, usedOlsList, oOrderLine);
                // Uses the schedule's item when a schedule was matched, otherwise the order line's
                // item. The order line from the cache must then be non-null.
                String itemId = (ols == null) ? oOrderLine.getItem_Id() : ols.getItem_Id();
                // A shipment line whose item differs from the ordered item is reported as
                // YFS10345, with both the found and the expected value.
                if (!YFCObject.equals(oShipmentLine.getItem_Id(),itemId)) {
                    Map oErrorDetails = new HashMap();
                    oErrorDetails.put("Found Value ", oShipmentLine.getItem_Id());
                    oErrorDetails.put("Expected Value ", itemId);
                    throwErrorForShipmentLine(
                        oEnv,
                        oShipmentLine,
                        "YFS10345",
                        oErrorDetails);
                }
                YFSWorkFlowMessageLine oMessageLine = null;
                // Only the first line seen for a key builds the key map, so its expected dates and
                // attributes apply to every later line with the same key.
                if (_oOrderStatusMap.containsKey(sKey))
                    oMessageLine =
                        (YFSWorkFlowMessageLine) _oOrderStatusMap.get(sKey);
                else {
                    oMessageLine = new YFSWorkFlowMessageLine();
                    HashMap oMap = new HashMap();
                    oMap.put(
                        "OrderHeaderKey",
                        oShipmentLine.getOrder_Header_Key());
                    oMap.put("OrderLineKey", oShipmentLine.getOrder_Line_Key());
                    oMap.put(
                        "OrderReleaseKey",
                        oShipmentLine.getOrder_Release_Key());
                    oMap.put("TagNumber", oShipmentLine.getRequested_Tag_No());
                    oMap.put("ExactMatchFromTagNo", "Y");
                    // Expected ship and delivery dates are copied unless the shipment action is
                    // Cancel and the back-order-removed-quantity attribute is set.
                    if (!YFCObject.equals(
                            oShipmentLine.getShipment().getAction(),
                            "Cancel")
                        || !(getBackOrderRemovedQtyAttr())) {
                        _cat.debug("Set expected dates on ordermessagelines from shipment");
                        oMap.put(
                            "FromExpectedShipDate",
                            oShipmentLine
                                .getShipment()
                                .getExpected_Shipment_Date());
                        oMap.put(
                            "FromExpectedDeliveryDate",
                            oShipmentLine
                                .getShipment()
                                .getExpected_Delivery_Date());
                    }
                    oMap.put("ItemID", oShipmentLine.getItem_Id());
                    oMap.put("UnitOfMeasure", oShipmentLine.getUom());
                    oMap.put(
                        "ProductClass",
                        oShipmentLine.getProduct_Class());
                    _cat.debug("creating message line key = " + sKey);
                    oMessageLine.setKeyMap(oMap);
                }
                _cat.debug("adding qty = " + dQtyAdded);
                oMessageLine.setQuantity(
                    oMessageLine.getQuantity() + dQtyAdded);
                // Putting the line back is what stores a newly created message line. For an
                // existing one it only replaces the entry with itself.
                _oOrderStatusMap.put(sKey, oMessageLine);
            }
        }

    /**
     * Builds the key "header|line|release|tag|item" from the trimmed values. For example H1, L1,
     * R1, T1 and I1 give "H1|L1|R1|T1|I1". Two lines that differ in any part get separate message
     * lines.
     */
    private String getOrderStatusMapKey(
        YFSContext oEnv,
        YFS_Shipment_Line oShipmentLine) {
        String sKey =
            getTrimmedString(oShipmentLine.getOrder_Header_Key())
                + "|"
                + getTrimmedString(oShipmentLine.getOrder_Line_Key())
                + "|"
                + getTrimmedString(oShipmentLine.getOrder_Release_Key())
                + "|"
                + getTrimmedString(oShipmentLine.getRequested_Tag_No())
                + "|"
                + getTrimmedString(oShipmentLine.getItem_Id());
        return sKey;
    }
    
    /**
     * A deleted shipment line that still has container details is rejected with YDM00112.
     */
    private void validateDeletedShipmentLines(
        YFSContext oEnv,
        YFS_Shipment oShipment) {
        YFS_Shipment_Line oShipmentLine = null;
        Iterator oIter = _deletedShipmentLineList.iterator();
        while (oIter.hasNext()) {
            oShipmentLine = (YFS_Shipment_Line) oIter.next();
            if (oShipmentLine.getContainerDetailList().size() > 0)
                throwErrorForShipmentLine(
                    oEnv,
                    oShipmentLine,
                    "YDM00112",
                    null);
        }
    }

    /**
     * Enforces two quantity rules. A line's actual quantity must cover its containerized plus
     * tagged quantity (YDM00120). Each container detail's quantity must cover its tag serial
     * quantity (YDM00121).
     */
    private void doValidations(YFS_Shipment oShipment) {
        _cat.debug("Do Quantity Validations");
        YFS_Shipment_Line oShipmentLine = null;
        YFS_Shipment_Container oContainer = null;
        YFS_Container_Details oContainerDetail = null;
        List oShipmentLineList = oShipment.getShipmentLineList();
        List oTempShipmentLineList = new ArrayList();
        // Zero-quantity lines are added to the list so that lines reduced to nothing are still
        // checked against their containers and tags.
        oTempShipmentLineList.addAll(oShipmentLineList);
        oTempShipmentLineList.addAll(_oZeroQtyLineList);
        boolean bShipmentContainerized = false;
        Iterator oIter = oTempShipmentLineList.iterator();
        while (oIter.hasNext()) {
            oShipmentLine = (YFS_Shipment_Line) oIter.next();
            // Recomputed for every line. After the loop the check further down sees the value from
            // the last line, and it stays false when there are no lines.
            bShipmentContainerized =
                ((oShipment.getContainerized_Quantity() > 0.0)
                    || oShipmentLine.isContainerDetailListLoaded());
            _cat.debug("bShipmentContainerized: " + bShipmentContainerized);
            boolean shipmentLineQtyChanged = oShipmentLine.hasAttributeChanged(getCheckPointId(), "Quantity") || oShipmentLine.hasAttributeChanged(getCheckPointId(), "OverShipQuantity");
            // Parent lines are skipped. Other lines are checked only when Quantity or
            // OverShipQuantity changed since the checkpoint, or when containerization is in play.
            if (!oShipmentLine.isParentLine()
                && (shipmentLineQtyChanged || bShipmentContainerized)) {
                double actualLineQty = oShipmentLine.getShipmentLineActualQuantity();
                double cntrzQty = 0.0;
                if (bShipmentContainerized) {
                    cntrzQty = oShipmentLine.getContainerizedQty();
                }
                double tagQty = 0.0;
                // A new line counts tagged quantity only if its tag serial list is loaded. An
                // existing line counts it only if its quantities changed or its list is loaded.
                // Otherwise tagQty stays 0.
                if (oShipmentLine.isNewRecord()) {
                    if (oShipmentLine.isShipmentTagSerialListLoaded())
                        tagQty = oShipmentLine.getShipmentLineTagQty();
                }
                else if (oShipmentLine.hasAttributeChanged("","Quantity")
                         || oShipmentLine.hasAttributeChanged("","OverShipQuantity")
                         || oShipmentLine.isShipmentTagSerialListLoaded()) {
                        tagQty = oShipmentLine.getShipmentLineTagQty();
                }
                // Example: actual 10, containerized 6 and tagged 5 give 11, which exceeds 10, so
                // YDM00120 is thrown.
                if (YFCDoubleUtils.lessThan(
                    actualLineQty,
                    cntrzQty + tagQty)) {
                    YFCException yex = new YFCException("YDM00120");
                    yex.setAttribute(
                        "ShipmentLineNo",
                        Long.toString(oShipmentLine.getShipment_Line_No()));
                    yex.setAttribute(
                        "ShipmentSubLineNo",
                        Long.toString(oShipmentLine.getShipment_Sub_Line_No()));
                    // The error reports the full containerized and tagged quantities, even where 0
                    // was used in the comparison above.
                    yex.setAttribute(
                        "ContainerDetails Quantity",
                        Double.toString(oShipmentLine.getContainerizedQty()));
                    yex.setAttribute(
                        "Tagged Quantity",
                        Double.toString(oShipmentLine.getShipmentLineTagQty()));
                    yex.setAttribute(
                        "ShipmentLine Quantity",
                        Double.toString(oShipmentLine.getQuantity()));
                    yex.setAttribute(
                        "ShipmentLine OverShipQuantity",
                        Double.toString(oShipmentLine.getOver_Ship_Quantity()));
                    throw yex;
                }
            }
            if (bShipmentContainerized) {
                Iterator oIter2 =
                    oShipmentLine.getContainerDetailList().iterator();
                while (oIter2.hasNext()) {
                    oContainerDetail =
                        (YFS_Container_Details) oIter2.next();
                    double tagSerialQty = 0.0;
                    double cntrDtlQty = oContainerDetail.getQuantity();
                    _cat.debug("oContainerDetail.isNewRecord() --> "
                        + oContainerDetail.isNewRecord() + " | " + oContainerDetail.isShipmentTagSerialListLoaded());
                    // Same rule as for lines: tag serial quantity is counted only when it is
                    // loaded, the record is new, the quantity changed, or the list is non-empty.
                    if (oContainerDetail.isNewRecord()) {
                        if (oContainerDetail.isShipmentTagSerialListLoaded())
                            tagSerialQty =
                                oContainerDetail.getTagSerialQty();
                    }
                    else if (oContainerDetail.hasAttributeChanged("","Quantity")
                             || oContainerDetail.isShipmentTagSerialListLoaded()
                             || (!YFCObject.isVoid(oContainerDetail.getShipmentTagSerialList()) &&
                          oContainerDetail.getShipmentTagSerialList().size() > 0)
                             ) {
                        _cat.debug("oContainerDetail.isNewRecord() --> "
                            + oContainerDetail.hasAttributeChanged("","Quantity") + " | " + oContainerDetail.isShipmentTagSerialListLoaded());
                        tagSerialQty = oContainerDetail.getTagSerialQty();
                    }
                    _cat.debug("cntrDtlQty | tagSerialQty --> "+cntrDtlQty+" | "+tagSerialQty);
                    // Plain comparison, with no YFCDoubleUtils tolerance as used for the line
                    // check.
                    if (cntrDtlQty < tagSerialQty)
                    {
                        YFCException yex = new YFCException("YDM00121");
                        yex.setAttribute(
                            "ShipmentTagSerial Quantity",
                            Double.toString(
                                oContainerDetail.getTagSerialQty()));
                        yex.setAttribute(
                            "ContainerDetail Quantity",
                            Double.toString(oContainerDetail.getQuantity()));
                        throw yex;
                    }
                }
            }
        }
        // When nothing was containerized through the lines, every container of the shipment is
        // walked so that container details are still checked against their tags.
        if (!bShipmentContainerized) {
            Iterator oIter1 = oShipment.getContainerList().iterator();
            while (oIter1.hasNext()) {
                oContainer = (YFS_Shipment_Container) oIter1.next();
                Iterator oIter2 =
                    oContainer.getContainerDetailList().iterator();
                while (oIter2.hasNext()) {
                    oContainerDetail =
                        (YFS_Container_Details) oIter2.next();
                    double tagSerialQty = 0.0;
                    double cntrDtlQty = oContainerDetail.getQuantity();
                    _cat.debug("2oContainerDetail.isNewRecord() --> "
                        + oContainerDetail.isNewRecord() + " | " + oContainerDetail.isShipmentTagSerialListLoaded());
                    if (oContainerDetail.isNewRecord()) {
                        if (oContainerDetail.isShipmentTagSerialListLoaded())
                            tagSerialQty =
                                oContainerDetail.getTagSerialQty();
                    }
                    else if (oContainerDetail.hasAttributeChanged("","Quantity")
                             || oContainerDetail.isShipmentTagSerialListLoaded()
                             || (!YFCObject.isVoid(oContainerDetail.getShipmentTagSerialList()) && 
                          oContainerDetail.getShipmentTagSerialList().size() > 0)
                             ) {
                        _cat.debug("2oContainerDetail.isNewRecord() --> "
                            + oContainerDetail.hasAttributeChanged("","Quantity") + " | " + oContainerDetail.isShipmentTagSerialListLoaded());
                        tagSerialQty = oContainerDetail.getTagSerialQty();
                    }
                    _cat.debug("2cntrDtlQty | tagSerialQty --> "+cntrDtlQty+" | "+tagSerialQty);
                    if (cntrDtlQty < tagSerialQty)
                    {
                        YFCException yex = new YFCException("YDM00121");
                        yex.setAttribute(
                            "ShipmentTagSerial Quantity",
                            Double.toString(
                                oContainerDetail.getTagSerialQty()));
                        yex.setAttribute(
                            "ContainerDetail Quantity",
                            Double.toString(oContainerDetail.getQuantity()));
                        throw yex;
                    }
                }
            }
        }
    }

    /**
     * Gives tag serial records with no ship-by date the fixed default date.
     */
    private void setDefaultsForTagSerial(
        YFSContext oEnv,
        YFS_Shipment_Tag_Serial oTagSerial) {
        if (YFCObject.isVoid(oTagSerial.getShip_By_Date()))
            oTagSerial.setShip_By_Date(_oHighShipDate);
    }


    /**
     * Fills empty shipment line fields from the order header, order line, schedule and release
     * when the order is on the system. It then applies item-based defaults, pickability, line
     * numbering and the component kit quantity.
     */
    private void setDefaultsForShipmentLine(
        YFSContext oEnv,
        YFS_Shipment_Line oShipmentLine,
        List<YFS_Order_Line_Schedule> usedOlsList) {
        _cat.debug("Inside setDefaultsForShipmentLine ");
        YFS_Order_Header oOrder = null;
        YFS_Order_Line oOrderLine = null;
        YFS_Order_Line_Schedule ols = null;
        YFS_Order_Release oOrderRelease = null;
        // The order counts as on the system if either the shipment or the line says so.
        if (YFCObject.equals(oShipmentLine.getShipment().getOrder_Available_On_System(),"Y")
            || oShipmentLine.isOrderAvailableOnSystem()) {
            if (YFCObject.isVoid(oShipmentLine.getOrder_Header_Key())) {
                // Without a header key, the order is looked up by enterprise, order number and
                // document type. If none is found, the key stays empty.
                oOrder = OMPFactory.getInstance().getOrderHeader(oEnv,
                    "",
                    oShipmentLine.getShipment().getEnterprise_Code(),
                    oShipmentLine.getOrder_No(),
                    oShipmentLine.getShipment().getDocument_Type(),
                    "NONE");
                if (oOrder != null) {
                    oShipmentLine.setOrder_Header_Key(
                        oOrder.getOrder_Header_Key());
                    oShipmentLine.setOrderHeader(oOrder);
                }
            } 
            // The order line is found by prime and sub line number within the header key, which
            // may have been set just above.
            oOrderLine = OMPFactory.getInstance().findLineInReadOrders(oEnv,
                "",
                oShipmentLine.getPrime_Line_No(),
                oShipmentLine.getSub_Line_No(),
                oShipmentLine.getOrder_Header_Key());
            if (oOrderLine != null) {
                if (!oShipmentLine.isComponentLine() && (YFCObject.isVoid(oShipmentLine.getKit_Code()))) {
                    oShipmentLine.setKit_Code(oOrderLine.getKit_Code());
                }
                // Kit quantity is always overwritten when the order line has one. Most other
                // fields are set only when empty.
                if (oOrderLine.getKit_Qty() != null) {
                    oShipmentLine.setKit_Qty(oOrderLine.getKit_Qty());
                }
                if (YFCObject.isVoid(oShipmentLine.getOrder_Line_Key())) {
                    oShipmentLine.setOrder_Line_Key(
                        oOrderLine.getOrder_Line_Key());
                    oShipmentLine.setOrderLine(oOrderLine);
                }
                ols = getOrderLineScheduleForShipmentLine(oEnv, oShipmentLine, usedOlsList, oOrderLine);
                // UOM is defaulted only when the line's kit code matches the order line's. A line
                // with a different kit code keeps an empty UOM.
                if (YFCObject.isVoid(oShipmentLine.getUom()) && 
                    YFCObject.equals(oShipmentLine.getKit_Code(),oOrderLine.getKit_Code())) {
                    oShipmentLine.setUom((ols == null) ? oOrderLine.getUom() : ols.getUom());
                }
                String itemId = (ols == null) ? oOrderLine.getItem_Id() : ols.getItem_Id();
                if (YFCObject.isVoid(oShipmentLine.getItem_Id())) {
                    oShipmentLine.setItem_Id(itemId);
                    oShipmentLine.setProduct_Class((ols == null) ? oOrderLine.getProduct_Class() : ols.getProduct_Class());
                }
                else if (!YFCObject.equals(oShipmentLine.getItem_Id(),itemId)
                         && (oShipmentLine.getShipment_Sub_Line_No() == 0)) {
                    setLineNosFromAndToParent(oEnv, oShipmentLine);
                }
                if (YFCObject.isVoid(
                    oShipmentLine.getItem_Description())) {
                    oShipmentLine.setItem_Description(
                        oOrderLine.getItem_Description());
                }
                // Serial number, segment and segment type are always taken from the order line,
                // replacing any value sent in.
                oShipmentLine.setRequested_Serial_No(
                    oOrderLine.getSerial_No());
                oShipmentLine.setSegment(oOrderLine.getSegment());
                oShipmentLine.setSegment_Type(oOrderLine.getSegment_Type());
                // Mark-for values fall back to the order header when the order line has none.
                if (YFCObject.isVoid(oShipmentLine.getMark_For_Key())) {
                    if (!YFCObject.isVoid(oOrderLine.getMark_For_Key()))
                        oShipmentLine.setMark_For_Key(
                            oOrderLine.getMark_For_Key());
                    else
                        oShipmentLine.setMark_For_Key(
                            oOrderLine.getOrder().getMark_For_Key());
                }
                if (YFCObject.isVoid(oShipmentLine.getBuyer_Mark_For_Node_Id())) {
                    if (!YFCObject.isVoid(oOrderLine.getBuyer_Mark_For_Node_Id()))
                        oShipmentLine.setBuyer_Mark_For_Node_Id(
                            oOrderLine.getBuyer_Mark_For_Node_Id());
                    else
                        oShipmentLine.setBuyer_Mark_For_Node_Id(
                            oOrderLine.getOrder().getBuyer_Mark_For_Node_Id());
                }                
                if (YFCObject.isVoid(oShipmentLine.getShipment_Consolidation_Group_Id())) {
                    oShipmentLine.setShipment_Consolidation_Group_Id(oOrderLine.getShipment_Consolidation_Group_Id());
                }
                if (YFCObject.isVoid(oShipmentLine.getShip_To_Customer_Id())) {
                    oShipmentLine.setShip_To_Customer_Id(oOrderLine.getShip_To_Id());
                }
                if (YFCObject.isVoid(oShipmentLine.getCustomer_Po_No())){
                    if (!YFCObject.isVoid(oOrderLine.getCustomer_Po_No()))
                        oShipmentLine.setCustomer_Po_No(oOrderLine.getCustomer_Po_No());
                    else
                        oShipmentLine.setCustomer_Po_No(oOrderLine.getOrder().getCustomer_Po_No());
                }
                if (YFCObject.isVoid(oShipmentLine.getCustomer_Po_Line_No())) {
                    oShipmentLine.setCustomer_Po_Line_No(oOrderLine.getCustomer_Po_Line_No());
                }
                if (YFCObject.isVoid(oShipmentLine.getDepartment_Code())) {
                    oShipmentLine.setDepartment_Code(oOrderLine.getDepartment_Code());
                }
                if (YFCObject.isVoid(oShipmentLine.getCountry_Of_Origin())) {
                    oShipmentLine.setCountry_Of_Origin(oOrderLine.getCountry_Of_Origin());
                }
            }
            if (YFCObject.isVoid(oShipmentLine.getOrder_Release_Key())) {
                // Bundle parent lines never get a release key from this lookup.
                if (!oShipmentLine.isBundleParentLine()) {
                    oOrderRelease =
                        OMPFactory.getInstance().getOrderRelease(oEnv,
                            "",
                            oShipmentLine.getOrder_Header_Key(),
                            oShipmentLine.getRelease_No(),
                            "NONE");
                    if (oOrderRelease != null) {
                        oShipmentLine.setOrder_Release_Key(
                            oOrderRelease.getOrder_Release_Key());
                    }
                }
            }
        }
        // The item is looked up whether or not the order is on the system, and it must be non-null
        // for the steps below.
        YFS_Item oItem =
            YDMItemUtils.getItem(oEnv, oShipmentLine, oShipmentLine.getShipment());
        // The item's kit code is used only when no order line was found.
        if ((YFCObject.isVoid(oOrderLine) && !oShipmentLine.isComponentLine() &&
             (YFCObject.isVoid(oShipmentLine.getKit_Code())))) {
                oShipmentLine.setKit_Code(oItem.getKit_Code());
        }
        if (YFCObject.isVoid(oShipmentLine.getItem_Description())) {
            oShipmentLine.setItem_Description(oItem.getDescription());
        }
        String sIsItemHazmat = oItem.getIs_Hazmat();
        String sShipmentLineHazmat = oShipmentLine.getIs_Hazmat();
        // If the item is hazmat, or the line already has a value, the item's value replaces the
        // line's. For example, item "N" and line "Y" give "N".
        if ("Y".equals(sIsItemHazmat) || !YFCObject.isVoid(sShipmentLineHazmat)) {
            oShipmentLine.setIs_Hazmat(sIsItemHazmat);
        }
        // LK and BUNDLE lines are not pickable, and their sub line number is reset to 0, which
        // makes them eligible for the renumbering check below.
        if (YFCObject.equals(oShipmentLine.getKit_Code(),"LK")
            || YFCObject.equals(oShipmentLine.getKit_Code(),"BUNDLE")) {
            oShipmentLine.setIs_Pickable("N");
            oShipmentLine.setShipment_Sub_Line_No(0L);
        }
        else
            oShipmentLine.setIs_Pickable("Y");
        if (!oShipmentLine.isOrderAvailableOnSystem()
            && !oShipmentLine.isParentLine()
            && (oShipmentLine.getShipment_Sub_Line_No() == 0)) {
            setLineNosFromAndToParent(oEnv, oShipmentLine);
        }
        if (oShipmentLine.isComponentLine()
            && (oShipmentLine.getKitParentShipmentLine() != null)) {
            // Kit quantity = component actual ÷ parent actual; 6 ÷ 2 = 3. A parent with quantity 0
            // is skipped so no Infinity or NaN is stored.
            if (!YFCDoubleUtils.equals(
                oShipmentLine
                    .getKitParentShipmentLine()
                    .getShipmentLineActualQuantity(),
                0.0))
                oShipmentLine.setKit_Qty(
                    oShipmentLine.getShipmentLineActualQuantity()
                        / oShipmentLine
                            .getKitParentShipmentLine()
                            .getShipmentLineActualQuantity());
        }
        if (oShipmentLine.isBundleComponentLine()) {
            oShipmentLine.getBundleParentLine();
        }
    }

	// Orders shipment lines by Item_ID, Product_Class, UOM and
	// Requested_Tag_No, so lines with the same requested tag compare equal

	private Comparator lineTagComparator = new Comparator() {
		// Keys are compared in order: item, then product class, then UOM, then requested tag. A
		// later key is consulted only while all earlier ones are equal.
		public int compare(Object o1, Object o2) {
			int result = 0;
			YFS_Shipment_Line line1 = (YFS_Shipment_Line) o1;
			YFS_Shipment_Line line2 = (YFS_Shipment_Line) o2;
			String s1 = line1.getItem_Id();
			String s2 = line2.getItem_Id();
			if (result == 0)
				result = s1.compareTo(s2);
			s1 = line1.getProduct_Class();
			s2 = line2.getProduct_Class();
			if (result == 0)
				result = s1.compareTo(s2);
			s1 = line1.getUom();
			s2 = line2.getUom();
			if (result == 0)
				result = s1.compareTo(s2);
			s1 = line1.getRequested_Tag_No();
			s2 = line2.getRequested_Tag_No();
			if (result == 0)
				result = s1.compareTo(s2);

			return result;
		}

	};

    // Lines passed on for inventory tag updates, ordered by lineTagComparator
    private SortedSet oReqTagLineSet = new TreeSet(lineTagComparator);

    /*
     * Get the Order Line Schedule for the shipment line
     */
    public YFS_Order_Line_Schedule getOrderLineScheduleForShipmentLine(YFSContext oEnv,
            YFS_Shipment_Line oShipmentLine, List<YFS_Order_Line_Schedule> usedOlsList, YFS_Order_Line oOrderLine) {
        YFS_Shipment shipment = oShipmentLine.getShipment();
        double changeInQty = 0;
        if (hasAttributeChanged(oShipmentLine, "Quantity")) {
            // Signed change in line quantity. For example, old 10 and new 7 gives -3. It stays 0
            // when Quantity was not changed.
            changeInQty = oShipmentLine.getQuantity() - (Double) oShipmentLine.getOldValue("Quantity");
        }

        // The first flag marks a create path: a new shipment record, action "Create", or the
        // create-confirm-ship attribute. The transaction id chosen here decides which schedule the
        // next call picks.
        String sTranId = YDMInventoryUtil.getTranIdForPickupStatuses(oEnv,
                shipment.isNewRecord() || YFCCommon.equals("Create", shipment.getAction())
                        || getCreateConfirmShipAttr(), getConfirmShipAttr(), shipment.getDocument_Type(), shipment
                        .getAction(), oShipmentLine.getAction(), changeInQty);

        YFS_Order_Line_Schedule ols = YDMInventoryUtil.getOrderLineScheduleForShipmentLine(oEnv, usedOlsList, sTranId,
                oOrderLine, oShipmentLine.getOrder_Release_Key(), oShipmentLine, shipment);

        return ols;
    }

    /**
     * Shares the shipment line no between the line and its kit parent line and
     * gives the line the next sub line no of the parent.
     * 
     * @param oEnv
     * @param oShipmentLine
     */
    public void setLineNosFromAndToParent(YFSContext oEnv, YFS_Shipment_Line oShipmentLine) {
        YFS_Shipment_Line oParentShipmentLine = oShipmentLine.getKitParentShipmentLine(true);
        if (oParentShipmentLine != null) {

            // A parent with no line number takes the child's number. Otherwise the child takes the
            // parent's. Either way, parent and child end up sharing one shipment line number.
            if (oParentShipmentLine.getShipment_Line_No() == 0) {
                oParentShipmentLine.setShipment_Line_No(oShipmentLine.getShipment_Line_No());
            } else {
                oShipmentLine.setShipment_Line_No(oParentShipmentLine.getShipment_Line_No());
            }

            // The child gets the next free sub line number under the parent. For example, if the
            // parent's highest sub line is 2, the child gets 3.
            oShipmentLine.setShipment_Sub_Line_No(oParentShipmentLine.getMaxShipmentSubLineNo() + 1);
        }
    }

    private void setDefaultsForContainerDetails(YFSContext oEnv, YFS_Container_Details oContainerDetail,
            YFS_Shipment_Line oShipmentLine) {
        _cat.debug("set defaults for containerDetails");
        // Each key left blank is taken from the shipment line. A key that is set but differs
        // raises an error. Order line and header keys are copied together, but only the line key
        // is compared.
        if (YFCObject.isVoid(oContainerDetail.getOrder_Line_Key())) {
            oContainerDetail.setOrder_Line_Key(oShipmentLine.getOrder_Line_Key());
            oContainerDetail.setOrder_Header_Key(oShipmentLine.getOrder_Header_Key());
        } else {
            if (!YFCObject
                    .equals(oContainerDetail.getOrder_Line_Key(), oShipmentLine.getOrder_Line_Key())) {
                throwErrorForContainerDetail(oEnv, oContainerDetail, "YFS10125", null);
            }
        }

        if (YFCObject.isVoid(oContainerDetail.getOrder_Release_Key())) {
            oContainerDetail.setOrder_Release_Key(oShipmentLine.getOrder_Release_Key());
        } else {
            if (!YFCObject.equals(oContainerDetail.getOrder_Release_Key(), oShipmentLine
                    .getOrder_Release_Key())) {
                throwErrorForContainerDetail(oEnv, oContainerDetail, "YFS10127", null);
            }
        }

        if (YFCObject.isVoid(oContainerDetail.getItem_Id())) {
            oContainerDetail.setItem_Id(oShipmentLine.getItem_Id());
        } else {
            if (!YFCObject.equals(oContainerDetail.getItem_Id(), oShipmentLine.getItem_Id())) {
                Map oErrorDetails = new HashMap();
                oErrorDetails.put("ContainerDetail ItemID", oContainerDetail.getItem_Id());
                oErrorDetails.put("ShipmentLine ItemID", oShipmentLine.getItem_Id());
                throwErrorForContainerDetail(oEnv, oContainerDetail, "YFS10345", oErrorDetails);
            }
        }

        // Product class and UOM are only filled in when blank. A value that differs from the
        // shipment line is kept and not reported.
        if (YFCObject.isVoid(oContainerDetail.getProduct_Class())) {
            oContainerDetail.setProduct_Class(oShipmentLine.getProduct_Class());
        }

        if (YFCObject.isVoid(oContainerDetail.getUom())) {
            oContainerDetail.setUom(oShipmentLine.getUom());
        }
    }

    private void updateContainerDetails(YFSContext oEnv, YFS_Shipment_Container oShipmentContainer) {
        List oContainerDetailList = oShipmentContainer.getContainerDetailList();
        List oParentContainerDtlList = new ArrayList();
        YFS_Shipment oShipment = oShipmentContainer.getShipment();

        for (Iterator oIter = oContainerDetailList.iterator(); oIter.hasNext();) {
            YFS_Container_Details oContainerDetail = (YFS_Container_Details) oIter.next();
            oContainerDetail.setShipment(oShipment);
            
            // On a WMS node, any deleted, new or changed container detail is rejected. This check
            // runs before the action branches below, so no write happens first.
            if (_bWMSNode
                    && (YFCObject.equals(oContainerDetail.getAction(), "Delete")
                            || oContainerDetail.isNewRecord() || oContainerDetail.hasChanged())) {
                Map oErrorDetails = new HashMap();
                oErrorDetails.put("TableName", YFS_Container_Details.getTableCode());
                oErrorDetails.put("Action", oContainerDetail.getAction());
                throwErrorForContainerDetail(oEnv, oContainerDetail, "YDM00218",
                        oErrorDetails);
            }
            _cat.debug("updating container Detail " + oContainerDetail.getShipment_Line_Key());
            if (YFCObject.equals(oContainerDetail.getAction(), "Delete")) {
                deleteContainerDetail(oEnv, oContainerDetail, oShipment);
                // The deleted detail is dropped from the container's list. Continuing skips the
                // shipment line lookup and the tag serial update for it.
                oIter.remove();
                continue;
            } else if (oContainerDetail.isNewRecord()) {
                _cat.debug("containerDetails is new"
                        + oContainerDetail.getContainer_Details_Key());
                oContainerDetail.setShipment_Key(oShipmentContainer.getShipment_Key());
                oContainerDetail.setShipment_Container_Key(oShipmentContainer
                        .getShipment_Container_Key());

                if (YFCObject.isVoid(oContainerDetail.getShipment_Line_Key())) {
                    YFS_Shipment_Line oReadShipmentLine = oContainerDetail.getShipmentLine();
                    if (YFCObject.isVoid(oReadShipmentLine)){
                        _cat.debug("containerDetails doesn't have shipment line info...");
                    }
                    if (!YFCObject.isVoid(oReadShipmentLine)
                            && YFCObject.isVoid(oReadShipmentLine.getShipment_Key())) {
                        oReadShipmentLine.setShipment_Key(oContainerDetail.getShipment_Key());
                    }

                    // The detail's line must already be in this shipment's line list. A line that
                    // is not there raises YDM00073.
                    int iIndex = oShipment.getShipmentLineList().indexOf(oReadShipmentLine);
                    if (iIndex < 0) {
                        throwErrorForContainerDetail(oEnv, oContainerDetail, "YDM00073", null);
                    }

                    YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oShipment
                            .getShipmentLineList().get(iIndex);

                    oContainerDetail.setShipment_Line_Key(oShipmentLine.getShipment_Line_Key());

                    oContainerDetail.setShipmentLine(oShipmentLine);
                }

                // Details that createContainerDetail reports as kit parents are collected and
                // expanded after the loop. Expanding them here would remove them from the list
                // this iterator is walking.
                if (createContainerDetail(oEnv, oContainerDetail, oShipment)) {
                    oParentContainerDtlList.add(oContainerDetail);
                }
            } else if (oContainerDetail.hasChanged()) {
                _cat.debug("containerDetails is modified "
                        + oContainerDetail.getContainer_Details_Key());
                updateContainerDetail(oEnv, oContainerDetail, oShipment);
            }

            // This runs for new, changed and unchanged details alike, so every remaining detail is
            // relinked to its shipment line.
            saveShipmentLineForContainerDetail(oEnv, oContainerDetail);
            // ************* Shipment Tag Serials for Container Details ********
            if (oContainerDetail.isShipmentTagSerialListLoaded()) {
                updateTagSerials(oEnv, null, oContainerDetail);
            }
        }// end loop

        handleKitContainerDetails(oEnv, oShipment, oShipmentContainer, oParentContainerDtlList);
    }

    /**
     * This method updates InnerPack of the container. Whenever an InnerPack is created, INSERT is performed. There is
     * no check for wms capability for InnerPacks.
     * 
     * @param oEnv
     * @param oShipmentContainer
     */

    private void updateInnerPacks(YFSContext oEnv, YFS_Shipment_Container oShipmentContainer)
    {
        List oContainerInnerPackList = oShipmentContainer.getContainerInnerPackList();

        YFS_Shipment oShipment = oShipmentContainer.getShipment();

        for (Iterator oIter = oContainerInnerPackList.iterator(); oIter.hasNext();)
        {
            YFS_Container_Inner_Pack oContainerInnerPack = (YFS_Container_Inner_Pack) oIter.next();
            oContainerInnerPack.setShipment(oShipment);

            _cat.debug("updating container inner pack " + oContainerInnerPack.getShipment_Key());

            if (oContainerInnerPack.isNewRecord())
            {
                _cat.debug("oContainerInnerPack is new"
                        + oContainerInnerPack.getContainer_Inner_Pack_Key());
                oContainerInnerPack.setShipment_Key(oShipmentContainer.getShipment_Key());
                oContainerInnerPack.setShipment_Container_Key(oShipmentContainer
                        .getShipment_Container_Key());

                createContainerInnerPack(oEnv, oContainerInnerPack, oShipment);

            }

            //Shipment Tag Serials for the inner pack

            if (oContainerInnerPack.isShipmentTagSerialListLoaded())
            {
                // The returned tag number becomes the inner pack's requested tag, and the pack is
                // updated whether or not any serial changed. If no serial is new or changed, the
                // tag stays as the initial value of sTagNo.
                String sTag = updateTagSerialsForInnerPack(oEnv, oContainerInnerPack, oShipment);
                oContainerInnerPack.setRequested_Tag_No(sTag);
                oContainerInnerPack.update();
            }
        }
    }

    private boolean createContainerInnerPack(YFSContext oEnv,
            YFS_Container_Inner_Pack oContainerInnerPack, YFS_Shipment oShipment)
    {
        oContainerInnerPack.insert();
        _cat.debug("after inserting oContainerInnerPack"
                + oContainerInnerPack.getContainer_Inner_Pack_Key());

        // Always returns false; the inner pack is inserted unconditionally.
        return false;
    }

    /**
     * Method updates the Shipment Tag serials for container inner pack. If it is a new tag serial, the tag number is
     * populated and a CREATE is performed. If it is already present in database the tag serial is updated.
     * 
     * @param oEnv
     * @param oContainerInnerPack
     * @param oShipment
     * @return the tag number of the last created or updated tag serial
     */

    private String updateTagSerialsForInnerPack(YFSContext oEnv,
            YFS_Container_Inner_Pack oContainerInnerPack, YFS_Shipment oShipment)
    {
        List tagSerialList = oContainerInnerPack.getShipmentTagSerialList();
        String sTagNo = "";

        // When several serials are new or changed, only the tag number of the last one processed
        // is returned.
        for (Iterator oIter = tagSerialList.iterator(); oIter.hasNext();) {
            YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial) oIter.next();
            if (oTagSerial.isNewRecord()) {

                sTagNo = YDMTagUtils.getTagNo(oEnv, oShipment, oContainerInnerPack, oTagSerial);

                oTagSerial.setContainer_Inner_Pack_Key(oContainerInnerPack
                        .getContainer_Inner_Pack_Key());
                oTagSerial.setTag_Number(sTagNo);
                YDMContainerCommon.getInstance().validateShipmentTagSerial(oEnv, oTagSerial);

                _cat.debug("<-------creating tag serial------->");
                oTagSerial.setContainerInnerPack(oContainerInnerPack);
                // Tag serial quantity is the quantity per inner pack times the number of packs.
                // For example, 6 per pack and 4 packs gives 24.
                oTagSerial.setQuantity(oContainerInnerPack.getInner_Pack_Quantity()
                        * oContainerInnerPack.getNo_Of_Inner_Packs());
                createShipmentTagSerialForInnerPack(oEnv, oTagSerial);
            }

            else
                if (oTagSerial.hasChanged()) {
                    YDMContainerCommon.getInstance().validateShipmentTagSerial(oEnv, oTagSerial);
                    _cat.debug("<-------updating tag serial------->");
                    sTagNo = oTagSerial.getTag_Number();
                    oTagSerial.update();
                }

        }// end for oIter

        return sTagNo;
    }

    /**
     * This method takes care of creation of the ShipmentTagSerialForInnerPack.
     * 
     * @param oEnv
     * @param oTagSerial
     */
    private void createShipmentTagSerialForInnerPack(YFSContext oEnv,
            YFS_Shipment_Tag_Serial oTagSerial) {
        YDMContainerCommon.getInstance().setDefaultsForTagSerial(oEnv, oTagSerial);
        oTagSerial.insert();

        if (YFCLogUtil.isVerboseEnabled()) {

            _cat.debug("after inserting shipment Tag serial in create Tag serial "
                    + oTagSerial.getTag_Number() + oTagSerial.getContainer_Inner_Pack_Key());
        }
    }

    private void handleKitContainerDetails(YFSContext oEnv, YFS_Shipment oShipment,
            YFS_Shipment_Container oShipmentContainer, List oParentContainerDtlList) {
        // Each kit parent detail is replaced by its component details: components are created
        // first, then the parent is removed from the container's list.
        for (Iterator oIter = oParentContainerDtlList.iterator(); oIter.hasNext();) {
            YFS_Container_Details oContainerDetail = (YFS_Container_Details) oIter.next();
            createComponentContainerDetails(oEnv, oContainerDetail, oShipmentContainer);
            oShipmentContainer.getContainerDetailList().remove(oContainerDetail);
        }
    }

    private void saveShipmentLineForContainerDetail(YFSContext oEnv,
            YFS_Container_Details oContainerDetail) {
        YFS_Shipment oShipment = oContainerDetail.getShipment();
        YFS_Shipment_Line oTempShipmentLine = YFS_Shipment_Line.newInstance(oEnv);
        // A throwaway line that carries only the key is used to find the real line in the
        // shipment's list.
        oTempShipmentLine.setShipment_Line_Key(oContainerDetail.getShipment_Line_Key());
        int iIndex = oShipment.getShipmentLineList().indexOf(oTempShipmentLine);
        _cat.debug("checking for deleted Shipment Line. Index value is:: " + iIndex);
        // A detail whose line is no longer on the shipment is tolerated only when its quantity is
        // 0 or less.
        if (iIndex < 0 && oContainerDetail.getQuantity() > 0) {
            throwErrorForContainerDetail(oEnv, oContainerDetail, "YDM00073", null);
        }
        if (iIndex >= 0) {
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oShipment.getShipmentLineList()
                    .get(iIndex);
            oContainerDetail.setShipmentLine(oShipmentLine);
        }
    }

    /**
     * Returns 0 for a shipment with no lines. For example, lines numbered 1, 3 and 7 give 7, so
     * the next new line gets 8.
     */
    private long getMaxShipmentLineNo(YFS_Shipment oShipment) {
        List oShipmentLineList = oShipment.getShipmentLineList();
        long lMaxLineNo = 0;
        for (Iterator oIter = oShipmentLineList.iterator(); oIter.hasNext();) {
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();
            if (oShipmentLine.getShipment_Line_No() > lMaxLineNo) {

                lMaxLineNo = oShipmentLine.getShipment_Line_No();
            }

        }
        return lMaxLineNo;
    }

    /*
     * Returns true if any of the property that influences shipment total weight or shipment total volume has changed and
     * returns false otherwise. The property could be line addition, line cancelation, line qty modification but not
     * line attribute modification.
     */
    private boolean hasShipmentWeightVolumeChanged(YFSContext oEnv, YFS_Shipment oShipment) {
        boolean bRecomputeWeightVolume = false;
        // When both total weight and total volume were passed in, nothing is recomputed and the
        // lines are not scanned.
        if (hasTotalWeightPassed() && hasTotalVolumePassed()) {
            return bRecomputeWeightVolume;
        }
        List oShipmentLineList = oShipment.getShipmentLineList();
        for (Iterator oIter = oShipmentLineList.iterator(); oIter.hasNext();) {
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();

            if ((YFCObject.equals(oShipmentLine.getAction(), "Delete"))
                    || (YFCObject.equals(oShipmentLine.getAction(), "Cancel"))) {
                bRecomputeWeightVolume = true;
                // once one line is deleted or cancelled we can
                // break
                break;
            }
            // after change line and after add line the attribute that influences
            // total weight and total volume is line qty
            if ((oShipmentLine.hasChanged() && (hasAttributeChanged(oShipmentLine, "Quantity")))
                    || (oShipmentLine.isNewRecord() && oShipmentLine.getQuantity() > 0)) {
                bRecomputeWeightVolume = true;
                // once one line is added or modified we can break
                break;
            }
        }

        return bRecomputeWeightVolume;
    }

    /**
     * @param aValue
     *            the recomputeShipmentAttributes to set
     */
    private void setRecomputeShipmentAttributes(boolean aValue) {
        recomputeShipmentAttributes = aValue;
    }

    /**
     * @return the recomputeShipmentAttributes
     */
    private boolean recomputeShipmentAttributes() {
        return recomputeShipmentAttributes;
    }

    private void updateShipmentLines(YFSContext oEnv, YFS_Shipment oShipment) {

        // Bundle preparation and invoice handling run before the lines are sorted and walked.
        beforeHandleBundleLines(oEnv, oShipment);
        handleInvoices(oEnv, oShipment);

        List oShipmentLineList = oShipment.getShipmentLineList();
        sortShipmentLines(oShipmentLineList);
        Map oModifiedKitParentMap = new HashMap();
        List oCreatedLineList = new ArrayList();
        YDMInventoryUtil oInvUtil = new YDMInventoryUtil();

        int count = 0;
        boolean computeNumOfCartons = false;

        List<YFS_Order_Line_Schedule> usedOlsList = new ArrayList<YFS_Order_Line_Schedule>();
        for (Iterator oIter = oShipmentLineList.iterator(); oIter.hasNext();) {
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();
            oShipmentLine.setShipment(oShipment);

            _cat.debug("no of lines = " + ++count);
            // A deleted line is recorded in the deleted list before it is removed from the
            // shipment. Continuing skips tag serials, requested tags, instructions and the audit
            // header for it.
            if (YFCObject.equals(oShipmentLine.getAction(), "Delete")) {
                dPerformTaskQUpdates = true;
                // Line Deletion..
                _deletedShipmentLineList.add(oShipmentLine);
                deleteShipmentLine(oEnv, oShipmentLine, false, usedOlsList);
                oIter.remove();
                setRecomputeShipmentAttributes(true);
                computeNumOfCartons = true;
                continue;
            } else if (YFCObject.equals(oShipmentLine.getAction(), "Cancel")) {
                // Line Cancellation..
                dPerformTaskQUpdates = true;
                // Only a cancelled line with positive quantity counts as a quantity reduction.
                // Deleting a line never sets this flag.
                if (oShipmentLine.getQuantity() > 0) {
                    bIsAnyLineQtyReduced = true;
                }
                deleteShipmentLine(oEnv, oShipmentLine, true, usedOlsList);
                oIter.remove();
                setRecomputeShipmentAttributes(true);
                computeNumOfCartons = true;
                continue;
            } else {
                // Catch weight is checked on confirm-ship for every remaining line whose order is
                // on the system, including unchanged lines.
                if (getConfirmShipAttr() && oShipmentLine.isOrderAvailableOnSystem()) {
                    YDMShipmentCatchWeightHandler oCatchWeight = new YDMShipmentCatchWeightHandler();
                    oCatchWeight.validateShipmentLineForCatchWeight(oEnv, oShipmentLine);
                }

                if (oShipmentLine.isNewRecord()) {
                    // Line Creation..
                    dPerformTaskQUpdates = true;
                    // Set the shipment key and no ...
                    oShipmentLine.setShipment_Key(oShipment.getShipment_Key());

                    // If lineNo is not set, use the max line no of the shipment + 1
                    // as shipment line no.
                    if (oShipmentLine.getShipment_Line_No() == 0) {
                        // The next number is max plus one over the current list, so several new
                        // unnumbered lines get consecutive numbers in list order.
                        long lNextLineNo = getMaxShipmentLineNo(oShipment) + 1;
                        oShipmentLine.setShipment_Line_No(lNextLineNo);
                    }

                    // Zero quantity is allowed only for bundle parent lines.
                    if (oShipmentLine.getQuantity() == 0 && !oShipmentLine.isBundleParentLine()) {
                        throwErrorForShipmentLine(oEnv, oShipmentLine, "YDM00110", null);
                    }

                    createShipmentLine(oEnv, oShipmentLine, usedOlsList);

                    oCreatedLineList.add(oShipmentLine);

                    computeNumOfCartons = true;

                } else {
                    if (oShipmentLine.hasChanged()) {

                        // Line modification..
                        _cat.debug(oShipmentLine.getShipment_Line_No() + " has changed ");

                        updateShipmentLine(oEnv, oShipmentLine, oModifiedKitParentMap, usedOlsList);

                        // A line updated to zero actual quantity is taken off the shipment's list
                        // but not deleted. It is kept in the zero-quantity list, and tag serials
                        // and the audit header below still run for it.
                        if (YFCDoubleUtils.equals(oShipmentLine.getShipmentLineActualQuantity(), 0.0)) {
                            oIter.remove();
                            // create a list for zeroqtylines..
                            _oZeroQtyLineList.add(oShipmentLine);
                        }
                        setRecomputeShipmentAttributes(true);

                        // if qty changes on line, number of cartons changes as
                        // well
                        computeNumOfCartons = true;
                    }
                }
            }

            if (oShipmentLine.isShipmentTagSerialListLoaded()) {
                _cat.debug(" updating tag serials for line ");
                updateTagSerials(oEnv, oShipmentLine, null);
            }

            if (oShipmentLine.isShipmentLineInvAttRequestLoaded()) {
                _cat.debug(" updating requested tags ");
                updateShipmentLineRequestedTag(oEnv, oShipmentLine);
            }

            if (oShipmentLine.isShipmentLineInstructionListLoaded())
            {
                // Shipment Line Instructions
                _cat.debug("its getting updated here");
                updateShipmentLineInstructions(oEnv, oShipmentLine);
            }

            // An audit header is written for every line still present, changed or not.
            YCPAuditHeaderHandler.createAuditHeaderRecord(oEnv, oShipmentLine, oShipment
                    .getReasonCode(), oShipment.getReasonText());
        }

        // Now that the processing of ShipmentLine is over,
        // check if the bundle parent & child are present in LineList!
        validateBundleHierarchyChange(oEnv, oShipment);

        // Remove the deleted components and the components w/ zero Qty from
        // ShipmentLineList and move the deleted ones to the deleted list...
        oShipment.getShipmentLineList().removeAll(_deletedComponentList);
        oShipment.getShipmentLineList().removeAll(_oZeroQtyComponentList);
        _deletedShipmentLineList.addAll(_deletedComponentList);
        handleKitLines(oEnv, oShipment, oModifiedKitParentMap, oCreatedLineList);
        afterHandleBundleLines(oEnv, oShipment, true);

        // Shipping dates are set using only the lines created in this call.
        setShippingDates(oEnv, oShipment, oCreatedLineList);

        // Update InventoryTag if required...
        if (IsInventoryTagRequired() && !getOrderAvailableOnSystemFlag()) {
            oInvUtil.updateInventoryTagIfRequired(oEnv, oShipment, oReqTagLineSet);
        }

        // recompute the number of cartons when the totals were not passed in..
        if (!hasTotalVolumePassed() || !hasTotalWeightPassed()) {

            if (computeNumOfCartons) {
                setNumberOfCartonsOnShipment(oEnv, oShipment);
            }
        }
    }

	
	private void updateShipmentLineRequestedTag(YFSContext oEnv, YFS_Shipment_Line oShipmentLine) {
		YFS_Shipment_Line_Req_Tag oReqTag = oShipmentLine
				.getShipmentLineInvAttRequest();
		if (!YFCObject.isVoid(oReqTag)) {
			_cat.debug("oReqTag is not void");
			YFCDocument reqTagDoc = YFCDocument
					.createDocument("ShipmentLineInvAttRequest");
			reqTagDoc.getDocumentElement().createChild("Extn");
			YFCElement reqTagElem = oReqTag.getXML(reqTagDoc, reqTagDoc
					.getDocumentElement());
			// The stored tag number is dropped so that the tag number is derived from the
			// remaining request attributes.
			reqTagElem.removeAttribute("TagNumber");
			String sTagNo = YDMTagUtils.getTagNo(oEnv, oShipmentLine
					.getShipment(), oShipmentLine, reqTagElem);
			// Only when the order is not on the system is the request rewritten and saved.
			// Otherwise the derived tag must match the stored one, or YFS10415 is raised.
			if (!oShipmentLine.isOrderAvailableOnSystem()) {
				_cat.debug("updating req tag with new values");
				oReqTag.setTag_Number(sTagNo);
				oReqTag.setShipment_Line_Key(oShipmentLine
						.getShipment_Line_Key());
				oReqTag.setShipment_Key(oShipmentLine.getShipment_Key());
				// An empty tag is stored as null on the line.
				oShipmentLine.setRequested_Tag_No(YFCCommon.isVoid(sTagNo) ? null : sTagNo);
				oShipmentLine.setShipmentLineInvAttRequest(oReqTag);
				if (oReqTag.isNewRecord()) {
					oReqTag.insert();
				} else {
					oReqTag.update();
				}
				oShipmentLine.update();
				
				// The set is ordered by lineTagComparator, so lines that compare equal under it
				// are kept only once.
				if(bIsInventoryTagRequired)
					oReqTagLineSet.add(oShipmentLine);
			} else if (!YFCObject.equals(sTagNo, oReqTag.getTag_Number())) {
				Map oErrorDetails = new HashMap();
				oErrorDetails.put("Name", "RequestedTagNo");
				throwErrorForShipmentLine(oEnv, oShipmentLine,
						"YFS10415", oErrorDetails);
			}
		}
	}
	
	
	private void setShippingDates(YFSContext oEnv, YFS_Shipment oShipment, List oCreatedLineList) {
		YTimestamp oExpectedShipmentDate = oShipment
				.getExpected_Shipment_Date();
		// Dates are evaluated only for orders on the system, and only if they have not already
		// been calculated.
		if (getOrderAvailableOnSystemFlag() && !getIsShippingDatesCalculated()) {
			List oOrderReleaseList = getDistinctOrderReleasesForLines(oEnv,
					oCreatedLineList);
			for (Iterator oIter = oOrderReleaseList.iterator(); oIter
					.hasNext();) {
				YFS_Order_Release oOrderRelease = (YFS_Order_Release) oIter
						.next();
				YFS_Esp_Terms oEspTerms = YDMEspEvaluatorUtils.fetchESPTerms(
						oEnv, oShipment.getEnterprise_Code(), oShipment
								.getBuyer_Organization_Code(), oShipment
								.getSeller_Organization_Code(), oShipment
								.getFreight_Terms());
				// Without ESP terms no shipment delay is applied.
				int iDelayDays = oEspTerms != null ? (int) oEspTerms
						.getShipment_Delay_Days() : 0;
				YFCDate oRequestedShipDate = oShipment
						.getRequested_Shipment_Date();
				YFCDate mustShipBeforeDate = oShipment
						.getMust_Ship_Before_Date();
				YFCDate oInputReqShipDate = oOrderRelease.getReq_Ship_Date();
				YFCDate oCustReqShipDate = oOrderRelease
						.getCust_Req_Ship_Date();
				YFCDate oInputReqCancelDate = oOrderRelease
						.getReq_Cancel_Date();
				YFCDate oInputReqDeliveryDate = oOrderRelease
						.getReq_Delivery_Date();
				YDMFindShipmentToConsolidateTo oFindShipToConsld = new YDMFindShipmentToConsolidateTo();
				YFCDate oMustShipBeforeDateForRelease = oFindShipToConsld
						.isReleaseWithinDateRange(oEnv,
								oRequestedShipDate, oCustReqShipDate,
								mustShipBeforeDate, oInputReqShipDate,
								oInputReqCancelDate, iDelayDays);
				// A null result means the release falls outside the shipment's date window. That
				// is an error unless the shipping window is overridden.
				if (oMustShipBeforeDateForRelease != null) {
					oFindShipToConsld.setShippingDates(oEnv, oShipment,
							mustShipBeforeDate,
							oMustShipBeforeDateForRelease,
							oRequestedShipDate, oInputReqShipDate);
					oFindShipToConsld.setDeliveryDates(oEnv, oShipment,
							oInputReqShipDate, oInputReqDeliveryDate);
				}

				else if (!getOverrideShippingWindow()) {
					Map oErrorDetails = new HashMap();
					oErrorDetails.put("MustShipBeforeDate", oShipment
							.getMust_Ship_Before_Date().toString());
					oErrorDetails.put("RequestedShipmentDate", oShipment
							.getRequested_Shipment_Date().toString());
					oErrorDetails.put("ExpectedShipmentDate", oShipment
							.getExpected_Shipment_Date().toString());
					oErrorDetails.put("OrderRelease ReqShipDate",
							oOrderRelease.getReq_Ship_Date().toString());
					oErrorDetails.put("OrderRelease ReqCancelDate",
							oOrderRelease.getReq_Cancel_Date().toString());
					throwErrorForShipment(oEnv, oShipment,
							"YDM00237",
							oErrorDetails);
				}
			} // end of order release loop
			YTimestamp oChangedExpectedShipmentDate = oShipment
					.getExpected_Shipment_Date();
			// The pick date follows the expected shipment date only when that date moved later and
			// the shipment is not pack-and-hold.
			if (oChangedExpectedShipmentDate.gt(oExpectedShipmentDate, true)
					&& YFCObject
							.equals(oShipment.getPack_And_Hold(), "N")) {
				oShipment
						.setExpected_Pick_Date(oChangedExpectedShipmentDate);
			}

		}
	}


	/**
	 * Returns each non-null release once, in the order its first line appears. Duplicates are
	 * detected with equals.
	 */
	private List getDistinctOrderReleasesForLines(YFSContext oEnv, List oCreatedLineList) {
		List retList = new ArrayList();
		for (Iterator oIter = oCreatedLineList.iterator(); oIter.hasNext();) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();
			YFS_Order_Release oOrderRelease = oShipmentLine.getOrderRelease();
			if (oOrderRelease != null && !retList.contains(oOrderRelease)) {
				retList.add(oOrderRelease);
			}
		}
		return retList;
	}

	/**
	 * Only level-0 roots start the recomputation. Deeper parents are reached through recursion.
	 */
	public static void afterHandleBundleLines(YFSContext oEnv, YFS_Shipment oShipment, boolean bUpdateDB) {

		// Load the bundle graph
		List oShipmentLineList = oShipment.getShipmentLineList();
		YDMShipmentGraph oGraph = YDMShipmentGraphUtil.getShipmentBundleGraph(oEnv, oShipmentLineList, oShipment, new YDMShipmentGraph());
		
		// Different flows to handle the lines for bundles
		for(Iterator oIter = oGraph.getNodes().iterator(); oIter.hasNext();) {
			YDMShipmentGraphNode oNode = (YDMShipmentGraphNode) oIter.next();
			if(oNode.isBundleParentNode() && !oNode.isBundleComponentNode()) { // Level 0 of bundle graph
				propagateAndSetQtyUpTheHierarchy(oNode, bUpdateDB);
			}
		}
	}


	private void beforeHandleBundleLines(YFSContext oEnv, YFS_Shipment oShipment) {
		try {
			_cat.beginTimer("****beforeHandleBundleLines****");
			// Load the bundle graph
			List oShipmentLineList = oShipment.getShipmentLineList();
			YDMShipmentGraph oGraph = YDMShipmentGraphUtil.getShipmentBundleGraph(oEnv, oShipmentLineList, oShipment, new YDMShipmentGraph());
			oGraph.setShipOrderTransaction(getCreateConfirmShipAttr());
			// This must run before any traversal below, because every walk of the graph recurses
			// through child nodes.
			checkCircularDependency(oGraph);
			List oBundleRoots = new ArrayList();
			Map oPullLineMap = new HashMap();
			// Different flows to handle the lines for bundles
			for(Iterator oIter = oGraph.getNodes().iterator(); oIter.hasNext();) {
				YDMShipmentGraphNode oNode = (YDMShipmentGraphNode) oIter.next();
				YFS_Shipment_Line oShipmentLine = oNode.getShipmentLine();
				_cat.verbose("Parent shipment line key is : " + oShipmentLine.getParent_Shipment_Line_Key());
				if(oShipmentLine.isBundleParentLine() && !oShipmentLine.isBundleComponentLine()) {
					// Level 0 of bundle graph
					_cat.verbose("Bundle Root item id is : " + oShipmentLine.getItem_Id());
					oBundleRoots.add(oNode);
					// A new root only needs its component lines validated and defaulted. An
					// existing root pushes its quantity or action change down.
					if(oShipmentLine.isNewRecord()) {
						validateAndDefaultBundleComponentLines(oEnv, oShipment, oShipmentLine);
					} else {
						propagateBundleQtyOrActionDownTheHierarchy(oEnv, oShipment, oShipmentLine, oNode);
					}
				} else if(oShipmentLine.isNewRecord()){
					// New component lines of orders on the system pull their missing parent chain
					// up to the root.
					if(oShipmentLine.isBundleComponentLine() && oShipmentLine.isOrderAvailableOnSystem()) {
						if(oShipmentLine.isBundleParentLine()){
							validateAndDefaultBundleComponentLines(oEnv, oShipment, oShipmentLine);
						}
						pullBundleParentLineUptoRoot(oEnv, oShipment, oShipmentLine, oGraph, oPullLineMap);
					}
				}
			}
			// This runs after every root is processed, so it sees the actions set by the downward
			// pass.
			propagateBundleActionUpTheHierarchy(oEnv, oGraph, oBundleRoots);
		} finally {
			_cat.endTimer("****beforeHandleBundleLines****");
		}
	}

	private void propagateBundleActionUpTheHierarchy(YFSContext oEnv, YDMShipmentGraph oGraph, List oBundleRoots) {
		try {
			_cat.beginTimer("****propagateBundleActionUpTheHierarchy****");
			for(Iterator oIter = oBundleRoots.iterator(); oIter.hasNext(); ) {
				YDMShipmentGraphNode oNode = (YDMShipmentGraphNode) oIter.next();
				setAndPropagateActionUpTheHierarchy(oNode);
			}
		} finally {
			_cat.endTimer("****propagateBundleActionUpTheHierarchy****");
		}
	}
	
	/**
	 * This works depth first, so a nested parent's action is settled before its own parent reads
	 * it. Lines already on Cancel or Delete are left untouched.
	 */
	private void setAndPropagateActionUpTheHierarchy(YDMShipmentGraphNode oNode) {
		try {
			_cat.beginTimer("****setAndPropagateActionUpTheHierarchy****");
			YFS_Shipment_Line oShipmentLine = oNode.getShipmentLine();
			if(!YFCObject.equals(oShipmentLine.getAction(), "Cancel") && !YFCObject.equals(oShipmentLine.getAction(), "Delete")) {
				// For a parent node
				for(Iterator oIter = oNode.getChildNodes().iterator(); oIter.hasNext();) {
					YDMShipmentGraphNode oChildNode = (YDMShipmentGraphNode) oIter.next();
					if(oChildNode.isBundleParentNode()) {
						setAndPropagateActionUpTheHierarchy(oChildNode);
					}
					String sGroupAction = oChildNode.getGroupedActionOfDeleteOrCancel();
					_cat.verbose("Getting grouped action as : " + sGroupAction + " From children with parent as : " + oShipmentLine.getItem_Id());
					oNode.setActionFromChildren(sGroupAction);
					// The loop stops at the first child without a grouped Delete/Cancel action.
					// The parent's action is overwritten only when a non-null action from children
					// remains afterwards.
					if(YFCObject.isVoid(sGroupAction)) { // No All children on cancel or delete hence break out!
						break;
					}
				}
				if(oNode.getActionFromChildren()!= null) {
					_cat.verbose("Setting bundle parent line with item : " + oShipmentLine.getItem_Id() + " action as : " + oNode.getActionFromChildren());
					oShipmentLine.setAction(oNode.getActionFromChildren());
				}
			}
		} finally {
			_cat.endTimer("****setAndPropagateActionUpTheHierarchy****");
		}
	}
	
	
	/**
	 * This API propagates qty backwards from the components to their bundle parents.
	 * Also this sets actually shipped qty of each node into its original quantity
	 * when that is lower.
	 * @param oNode
	 * @param bUpdateDB
	 */
	private static void propagateAndSetQtyUpTheHierarchy(YDMShipmentGraphNode oNode, boolean bUpdateDB) {
		try {
			_cat.beginTimer("****propagateAndSetQtyUpTheHierarchy****");
			double dQtyFromComp = 0;
			double dOverShipQtyFromComp = 0;
			YFS_Shipment_Line oShipmentLine = oNode.getShipmentLine();
			for(Iterator oIter = oNode.getChildNodes().iterator(); oIter.hasNext();) {
				YDMShipmentGraphNode oChildNode = (YDMShipmentGraphNode) oIter.next();
				if(oChildNode.isBundleParentNode()) {
					// Go to the next level
					propagateAndSetQtyUpTheHierarchy(oChildNode, bUpdateDB);
				}
				double dLineQty = oChildNode.getQuantity();
				_cat.verbose("oChildNode.getQuantity() is : " + dLineQty);
				double dLineOverShipQty = oChildNode.getOverShipQuantity();
				_cat.verbose("oChildNode.getOverShipQuantity() is : " + dLineOverShipQty);
				double dKitQty = oChildNode.getShipmentLine().getKit_Qty(); // kit qty at the child
				// Children with no positive kit qty are ignored. If no child contributes, the
				// parent quantity and over-ship quantity become 0.
				if(dKitQty > 0) {
					if(dLineQty > 0) {
						// The parent quantity is the largest number of kits any component needs.
						// For example, a child with 7 units and kit qty 3 needs ceil(2.33) = 3
						// kits.
						double dTempQty = Math.ceil(dLineQty/dKitQty);
						dQtyFromComp = Math.max(dTempQty, dQtyFromComp);
					}
					if(dLineOverShipQty > 0) {
						double dTempQty = Math.ceil(dLineOverShipQty/dKitQty);
						dOverShipQtyFromComp = Math.max(dTempQty, dOverShipQtyFromComp);
					}
				}
			}
			_cat.verbose("Quantity from components of item: " + oShipmentLine.getItem_Id() + " is " + dQtyFromComp);
			_cat.verbose("Over Ship Quantity from components of item: " + oShipmentLine.getItem_Id() + " is " + dOverShipQtyFromComp);
			boolean bUpdateRequired = false;
			if(!YFCObject.equals(dQtyFromComp, oShipmentLine.getQuantity())) {
				bUpdateRequired = true;
				oShipmentLine.setQuantity(dQtyFromComp);
			}
			if(!YFCObject.equals(dOverShipQtyFromComp, oShipmentLine.getOver_Ship_Quantity())) {
				bUpdateRequired = true;
				oShipmentLine.setOver_Ship_Quantity(dOverShipQtyFromComp);
			}
			// Original quantity is only ever raised, up to the actually shipped quantity.
			if(YFCDoubleUtils.lessThan(oShipmentLine.getOriginal_Quantity(), oShipmentLine.getShipmentLineActualQuantity())) {
				bUpdateRequired = true;
				oShipmentLine.setOriginal_Quantity(oShipmentLine.getShipmentLineActualQuantity());
			}
			// Changes are written only when the caller asks for it, so callers can recompute in
			// memory.
			if(bUpdateRequired && bUpdateDB){
				oShipmentLine.update();
			}
		} finally {
			_cat.endTimer("****propagateAndSetQtyUpTheHierarchy****");
		}
	}
	
	/**
	 * This API propagates qty changes and action from parent to children.
	 * @param oEnv
	 * @param oShipment
	 * @param oShipmentLine
	 * @param oNode
	 */
	private void propagateBundleQtyOrActionDownTheHierarchy(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment_Line oShipmentLine, YDMShipmentGraphNode oNode) {
		try {
			_cat.beginTimer("****propagateBundleQtyOrActionDownTheHierarchy****");
			String sAction = "";
			double dChangeInQty = 0.0;
			_cat.verbose("oShipmentLine's item id is : " + oShipmentLine.getItem_Id());
			if(!(YFCObject.equals(oShipmentLine.getAction(), "Delete") || YFCObject.equals(oShipmentLine.getAction(), "Cancel"))) {
				// With no old Quantity value the change stays 0 and no quantity is pushed to the
				// children.
				Double oldValue = (Double) oShipmentLine.getOldValue("", "Quantity");
				double dOldQty = 0;
				if(oldValue != null){
					dOldQty = (double) oldValue;
					dChangeInQty = (oShipmentLine.getQuantity() - dOldQty);
				}
				_cat.verbose("Propagating Bundle Parent Shipment line qty change (dChanegInQty is): " + dChangeInQty);
			} else {
				sAction = oShipmentLine.getAction();
				// Delete or Cancel on the parent takes precedence, so no quantity change is pushed
				// down in the same pass.
				_cat.verbose("Propagating Bundle Parent Shipment line action down the hierarchy (action is): " + sAction);
			}
			// Now that i have the qty & action, set it
			for(Iterator oIter = oNode.getChildNodes().iterator(); oIter.hasNext();) {
				YDMShipmentGraphNode oChildNode = (YDMShipmentGraphNode) oIter.next();
				_cat.verbose("Propagating down for line with item: " + oChildNode.getShipmentLine().getItem_Id());
				if(!YFCObject.isVoid(sAction)) {
					_cat.verbose("Setting action : " + sAction + " on component lines");
					oChildNode.setActionOnLinesTo(sAction);
				} else if(!YFCDoubleUtils.equals(dChangeInQty, 0.0)) {
					_cat.verbose("Propagating change in qty");
					// A parent at zero zeroes every child, even one without a kit qty.
					if(YFCDoubleUtils.equals(oShipmentLine.getQuantity(), 0.0)) {
						_cat.verbose("Setting component line qtys to zero");
						oChildNode.setLineQtysTo(0.0);
					} else if(oChildNode.getShipmentLine().getKit_Qty() > 0) {
						// Propagate qty changes only for components with a kit qty
						_cat.verbose("Propagating change in qty for kit_qty > 0");
						// The parent delta is scaled by the child's kit qty. For example, a parent
						// going from 4 to 6 with kit qty 3 distributes +6 across the child's
						// lines.
						oChildNode.distributeChangeInQty(dChangeInQty*oChildNode.getShipmentLine().getKit_Qty());
					}
				}
				if(oChildNode.isBundleParentNode()) {
					// A new nested parent line gets its components validated and defaulted instead
					// of receiving a delta. This only happens when no action is being pushed.
					if(YFCObject.isVoid(sAction) && oChildNode.getShipmentLine().isNewRecord()) { 
						validateAndDefaultBundleComponentLines(oEnv, oShipment, oChildNode.getShipmentLine());
					} else {
						propagateBundleQtyOrActionDownTheHierarchy(oEnv, oShipment, oChildNode.getShipmentLine(), oChildNode);
					}
				}
			}
		} finally {
			_cat.endTimer("****propagateBundleQtyOrActionDownTheHierarchy****");
		}
	}

	private void checkCircularDependency(YDMShipmentGraph oGraph) {
		if(oGraph.isCircularDependency()) {
			int j = 1;
			YFCException ex = new YFCException("YFS10446");
			for(Iterator i = oGraph.getNodes().iterator(); i.hasNext();) {
				YDMShipmentGraphNode oNode = (YDMShipmentGraphNode) i.next();
				if(oNode.isPartOfCircularDependency()) {
					// Attributes are numbered from 1 for each line in the cycle, such as
					// ShipmentLineKey1 and ShipmentLineNo1, then ShipmentLineKey2 and so on.
					ex.setAttribute("ShipmentLineKey" + j, oNode.getName());
					ex.setAttribute("ShipmentLineNo" + j, String.valueOf(oNode.getShipmentLine().getShipment_Line_No()));
					j++;
				}
			}
			throw ex;
		}
	}
	
	/**
	 * An Algorithm to pull upto the root of hierarchy, using recursion<br/>
	 * basic case: check if the parent node is the top of hierarchy if no(ie if
	 * its a bundle comp node) push the algo down one level<br/>
	 * basic case: qty needs to be calculated only when the parent line
	 * already exists and is not in the graph<br/>
	 * Note: This API is called only for newly created lines
	 * @param oEnv
	 * @param oShipment
	 * @param oBundleComponentLine - The bundle line any rung of the hierarchy
	 * @param oGraph
	 * @param oPullLineMap
	 */
	private void pullBundleParentLineUptoRoot(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment_Line oBundleComponentLine, YDMShipmentGraph oGraph, Map oPullLineMap) {
		try{
			_cat.beginTimer("****pullBundleParentLineUptoRoot****");
			YFS_Shipment_Line oBundleParentLine = oBundleComponentLine.getBundleParentLine();
			boolean bCreatedNow = false;
			// A missing parent is created, and if it is itself a component the walk continues
			// upward until a root is reached.
			if(oBundleParentLine == null) {
				bCreatedNow = true;
				oBundleParentLine = createBundleParentLine(oEnv, oShipment, oBundleComponentLine);
				if(oBundleParentLine.isBundleComponentLine())
				{
					pullBundleParentLineUptoRoot(oEnv, oShipment, oBundleParentLine, oGraph, oPullLineMap);
				}
			} 
			YDMShipmentGraphNode oNode = oGraph.getNode(oBundleParentLine);
			List oCompList=null;
			if(!oPullLineMap.containsKey(oBundleComponentLine.getOrder_Line_Key())) {
				oCompList = new ArrayList();
			} else {
				oCompList = (List) oPullLineMap.get(oBundleComponentLine.getOrder_Line_Key());
			}
			oCompList.add(oBundleComponentLine);
			// Quantity is derived only for a parent that already existed and is not in the graph.
			// The parent is only ever raised. For example, components totalling 5 with kit qty 2
			// need ceil(2.5) = 3.
			if(oNode == null && !bCreatedNow){
				double dParentQty = 0.0;
				double dLineQty = 0.0;
				for(Iterator oIter = oCompList.iterator(); oIter.hasNext();) {
					YFS_Shipment_Line oCompLine = (YFS_Shipment_Line) oIter.next();
					dLineQty += oCompLine.getQuantity();
				}
				if(YFCDoubleUtils.greaterThan(oBundleComponentLine.getKit_Qty(), 0)) {
					dParentQty = Math.ceil(dLineQty/oBundleComponentLine.getKit_Qty());
				} 
				if(YFCDoubleUtils.greaterThan(dParentQty, oBundleParentLine.getQuantity())){
					oBundleParentLine.setQuantity(dParentQty);
				}
			}
		} finally {
			_cat.endTimer("****pullBundleParentLineUptoRoot****");
		}
	}


	/**
	 * Builds a non-pickable shipment line for the bundle parent order line, links the component
	 * line to it, and adds it to the shipment. The line number is taken before the new line is
	 * added.
	 */
	private YFS_Shipment_Line createBundleParentLine(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment_Line oBundleComponentLine) {
        YFS_Order_Line oBundleParentOrderLine = oBundleComponentLine.getOrderLine().getBundleParentLine();
		YFS_Order_Header oOrder = oBundleParentOrderLine.getOrder();
		YFS_Shipment_Line oBundleParentLine = YFS_Shipment_Line.newInstance(oEnv);
                oBundleParentLine.setShipment_Line_Key(YFS_Shipment_LineDBHome.getInstance().getUniqueKey(oEnv, YFS_Shipment_Line.getTableCode()));
		oBundleParentLine.setShipment_Line_No(getMaxShipmentLineNo(oShipment) + 1L);
		oBundleParentLine.setOrder_Header_Key(oOrder.getOrder_Header_Key());
		oBundleParentLine.setOrder_No(oOrder.getOrder_No());
		oBundleParentLine.setOrderHeader(oOrder);
		oBundleParentLine.setOrderLine(oBundleParentOrderLine);
		oBundleParentLine.setOrder_Line_Key(oBundleParentOrderLine.getOrder_Line_Key());
		oBundleParentLine.setPrime_Line_No(oBundleParentOrderLine.getPrime_Line_No());
		oBundleParentLine.setSub_Line_No(oBundleParentOrderLine.getSub_Line_No());
		oBundleParentLine.setIs_Pickable("N");
		oBundleParentLine.setItem_Id(oBundleParentOrderLine.getItem_Id());
		oBundleParentLine.setItem_Description(oBundleParentOrderLine.getItem_Description());
		oBundleParentLine.setUom(oBundleParentOrderLine.getUom());
		oBundleParentLine.setProduct_Class(oBundleParentOrderLine.getProduct_Class());
		oBundleParentLine.setKit_Code(oBundleParentOrderLine.getKit_Code());
		oBundleParentLine.setLevel_Of_Service(oBundleParentOrderLine.getLevel_Of_Service());

        // A missing kit quantity on the parent order line becomes 0.
        double dKitQty = oBundleParentOrderLine.getKit_Qty() == null ? 0.00D : oBundleParentOrderLine.getKit_Qty().doubleValue();
        oBundleParentLine.setKit_Qty(dKitQty);

        // Parent quantity is rounded up from the component. For example, 5 component units at a
        // kit quantity of 2 gives ceil(2.5) = 3 parents. If the component kit quantity is not
        // above 0, the parent quantity stays 0.
        double dParentQty = 0.00;
        if(YFCDoubleUtils.greaterThan(oBundleComponentLine.getKit_Qty(), 0.00)) {
	    dParentQty = Math.ceil(oBundleComponentLine.getQuantity() / oBundleComponentLine.getKit_Qty());
        }
		oBundleParentLine.setQuantity(dParentQty);

		// The parent key was generated above, so the component can point to it here.
		oBundleComponentLine.setParent_Shipment_Line_Key(oBundleParentLine.getShipment_Line_Key());
                oBundleComponentLine.setBundleParentLine(oBundleParentLine);
		oBundleParentLine.setShipment(oShipment);
		oBundleParentLine.setShipment_Key(oShipment.getShipment_Key());
		oShipment.addShipmentLine(oBundleParentLine);
		return oBundleParentLine;
	}


	/**
	 * Only when the order is not in the system is an empty component list filled from the catalog.
	 * If the list is still empty, YDM80_0002 is raised. The timer ends in finally, so it also ends
	 * when the error is thrown.
	 */
	private void validateAndDefaultBundleComponentLines(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment_Line oBundleShipmentLine) {
	    try {
                _cat.beginTimer("****validateAndDefaultBundleComponentLines****");
                List oBundleComponentLineList = null;
                if (oBundleShipmentLine.isOrderAvailableOnSystem()) {
                  oBundleComponentLineList = oBundleShipmentLine.getBundleComponentLineList();
                }
                else {
                  oBundleComponentLineList = oBundleShipmentLine.getBundleComponentLineList();
                  if(oBundleComponentLineList.size() <= 0) {
                    setBundleComponentsFromCatalog(oEnv, oShipment, oBundleShipmentLine);
                    oBundleComponentLineList = oBundleShipmentLine.getBundleComponentLineList();
                   } 
                 }
                if (oBundleComponentLineList.size() <= 0) {
                   throwErrorForShipmentLine(oEnv, oBundleShipmentLine, "YDM80_0002", null);
                }
             }
	    finally {
                _cat.endTimer("****validateAndDefaultBundleComponentLines****");
            }
	}



	/**
	 * Fills bundle components from the item's catalog kit definition and recurses for nested
	 * bundles. If the item has no kit items, the line still ends up with an empty, loaded
	 * component list.
	 */
	private void setBundleComponentsFromCatalog(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment_Line oBundleShipmentLine) {
	    try {
                _cat.beginTimer("****void setBundleComponentsFromCatalog****");
		YFS_Item oItem = YDMItemUtils.getItem(oEnv, oBundleShipmentLine, oShipment);

		if (oItem.getKit_ItemList().size() > 0) {
                    List colCatalogKitLines =  oItem.getKit_ItemList();
                    _cat.verbose("defaulting " + colCatalogKitLines.size() + " number of components");
                    List oBundleComponentList = new ArrayList();
                    for (Iterator i = colCatalogKitLines.iterator(); i.hasNext();)
                    {
                        YFS_Kit_Item oKitItem = (YFS_Kit_Item) i.next();
                        // components without a positive kit quantity are skipped
                        if (oKitItem.getKit_Quantity() <= 0.00D)
                            continue;

                       String sComponentItemID = oKitItem.getItemID();
                       String sComponentUom = oKitItem.getUom();
                       // Each component is looked up by its own item ID and unit of measure under
                       // the shipment's enterprise.
                       YFS_Item oComponentItem = YCMFactory.getInstance().getItemFactory().getItemDetails(
                                                 oEnv,
                                                 oShipment.getEnterprise_Code(),
                                                 sComponentItemID,
                                                 "",
                                                 sComponentUom);

                       // items of the DS and PS item groups are not added as bundle components
                      if (YFCObject.equals(oComponentItem.getItem_Group_Code(),"DS") || YFCObject.equals(oComponentItem.getItem_Group_Code(),"PS") ) {
                        continue;
                      }
                      YFS_Shipment_Line oComponentShipmentLine = YFS_Shipment_Line.newInstance(oEnv);
                      // Starts from a copy of the bundle line. The key, kit code, item fields and
                      // quantity are then overwritten.
                      oComponentShipmentLine.copyFrom(oBundleShipmentLine);
                      oComponentShipmentLine.setKit_Code(oComponentItem.getKit_Code());
                      oComponentShipmentLine.setShipment_Line_Key(YFS_Shipment_LineDBHome.getInstance().getUniqueKey(oEnv, YFS_Shipment_Line.getTableCode()));
                      setDefaultsForComponentLineFromKitComponentItem(oEnv, oComponentShipmentLine, oKitItem, oComponentItem);
                      // Leaf components are pickable. A nested bundle parent is made non-pickable
                      // just below.
                      oComponentShipmentLine.setIs_Pickable("Y");
                      _cat.verbose("comp qty is for item : " + sComponentItemID + " " + oComponentShipmentLine.getQuantity() ) ;
                      if(oComponentShipmentLine.isBundleParentLine()) {
                       _cat.verbose("default components for item: " + sComponentItemID);
                       oComponentShipmentLine.setIs_Pickable("N");
                       setBundleComponentsFromCatalog(oEnv, oShipment, oComponentShipmentLine);
                     }

                     // A nested bundle whose catalog gives no usable components is dropped. It is
                     // not added to the shipment or to the parent's list.
                     if(oComponentShipmentLine.isBundleParentLine() && oComponentShipmentLine.getBundleComponentLineList().size() <= 0) {
                       _cat.verbose("No components for item: " + sComponentItemID + " hence returning");
                        continue;
                    }
                     // Numbered only after the recursive call, so a nested bundle's components are
                     // added to the shipment before it is.
                     oComponentShipmentLine.setShipment_Line_No(getMaxShipmentLineNo(oShipment)+1);
                     oComponentShipmentLine.setShipment(oShipment);
                     oComponentShipmentLine.setShipment_Key(oShipment.getShipment_Key());
                     oShipment.addShipmentLine(oComponentShipmentLine);
                     oComponentShipmentLine.setBundleParentLine(oBundleShipmentLine);
                     oComponentShipmentLine.setParent_Shipment_Line_Key(oBundleShipmentLine.getShipment_Line_Key());
                     oBundleComponentList.add(oComponentShipmentLine);
                   }
                  oBundleShipmentLine.setBundleComponentLineList(oBundleComponentList);
                }
                // Makes callers see an empty list rather than an unloaded one.
                if(!oBundleShipmentLine.isBundleComponentLineListLoaded()) {
		   oBundleShipmentLine.setBundleComponentLineList(new ArrayList());
                }
             }
	    finally {
                _cat.endTimer("****void setBundleComponentsFromCatalog****");
            }
	}

	/**
	 * The order matters. Components are created and validated first, then deletions are checked,
	 * and only then does the extension run. The extension may replace the modified-line map.
	 */
	private void handleKitLines(YFSContext oEnv, YFS_Shipment oShipment, Map oModifiedKitParentMap, List oCreatedLineList) {
			// create component lines for all kit lines that have been passed and created.
			createComponentLines(oEnv,oShipment, oCreatedLineList);

            // validate for kit line delete
			validateDeleteKitLines(oEnv);

	        YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
	        YDMModifiedKitParentMapStruct struct = new YDMModifiedKitParentMapStruct();
	        struct.setKitMap(oModifiedKitParentMap);
	        struct.setModifiedShipmentLineMap(_oModifiedShipmentLineMap);

	        epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.updateShipmentLinesafterChangeShipment", struct);
	        _oModifiedShipmentLineMap = struct.getModifiedShipmentLineMap();
	}

	/**
	 * A component line that still has a kit parent may not be deleted or zeroed on its own
	 * (YDM00225). The lists are copied so the fields are not changed.
	 */
	private void validateDeleteKitLines(YFSContext oEnv) {

		List oDeletedAndCancelledLineList = new ArrayList(_oZeroQtyLineList) ;
		oDeletedAndCancelledLineList.addAll(_deletedShipmentLineList);

		for (Iterator oIter = oDeletedAndCancelledLineList.iterator(); oIter.hasNext(); ) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();
			if (oShipmentLine.isComponentLine()) {
				if(oShipmentLine.getKitParentShipmentLine() != null) {
					throwErrorForShipmentLine(oEnv, oShipmentLine, "YDM00225", null);
				}
			}
		}
	}

	/**
	 * Component lines are validated against the created list. Non-bundle parent lines get their
	 * components checked and defaulted.
	 */
	private void createComponentLines(YFSContext oEnv, YFS_Shipment oShipment, List oCreatedLineList) {
            for (Iterator oIter = oCreatedLineList.iterator(); oIter.hasNext(); ) {
               YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();
               if (oShipmentLine.isComponentLine())
                   validateComponentLine(oEnv, oShipmentLine, oCreatedLineList);

               if (oShipmentLine.isParentLine() && !oShipmentLine.isBundleParentLine()) {
                   validateAndDefaultComponentLines(oEnv, oShipment, oShipmentLine);
               }
            }
    }


	/**
	 * Expected components come from the order kit lines when the order is in the system, otherwise
	 * from the catalog. When nothing is expected, the passed components are neither checked nor
	 * defaulted.
	 */
	private void validateAndDefaultComponentLines(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment_Line oShipmentLine) {
		List oExpectedComponentLineList = null;
		if (oShipmentLine.isOrderAvailableOnSystem()) {
			oExpectedComponentLineList = getComponentLinesFromOrder(oEnv, oShipment, oShipmentLine);
		}
		else {
			oExpectedComponentLineList = getComponentsFromCatalog(oEnv, oShipment, oShipmentLine);
		}

		// A copy, so matched lines can be removed without changing the parent's own list.
		List oPassedComponentList = new ArrayList(oShipmentLine.getComponentShipmentLineList());

		if(oExpectedComponentLineList.size() > 0 && 
		   oExpectedComponentLineList.size() < oPassedComponentList.size()) {
			throwErrorForShipmentLine(oEnv, oShipmentLine, "YDM00224", null);
		}

        // Shared across all defaulted components of this parent for the createShipmentLine calls.
        List<YFS_Order_Line_Schedule> usedOlsList = new ArrayList<YFS_Order_Line_Schedule>();
		for (Iterator oIter2 = oExpectedComponentLineList.iterator(); oIter2.hasNext();) {
			YFS_Shipment_Line oTempComponentShipmentLine = (YFS_Shipment_Line) oIter2.next();
			// Each matched passed line is removed, so one passed line satisfies only one expected
			// component.
			int iIndex = oPassedComponentList.indexOf(oTempComponentShipmentLine);
			if (iIndex >= 0) {
				// Component being passed as a created line
				YFS_Shipment_Line oPassedShipmentLine = (YFS_Shipment_Line)oPassedComponentList.get(iIndex);
				// A passed component must carry exactly the expected quantity. Otherwise YCP0035
				// reports both values.
				if(!YFCDoubleUtils.equals(oTempComponentShipmentLine.getShipmentLineActualQuantity(), oPassedShipmentLine.getShipmentLineActualQuantity())) {
					Map oErrorDetails = new HashMap();
					oErrorDetails.put("Expected Value ", new Double(oTempComponentShipmentLine.getShipmentLineActualQuantity()));
					oErrorDetails.put("Found Value ", new Double(oPassedShipmentLine.getShipmentLineActualQuantity()));
					throwErrorForShipmentLine(oEnv, oPassedShipmentLine,"YCP0035", oErrorDetails);
				}
				oPassedComponentList.remove(iIndex);
			}
			else {
				// Component not being created, try to default it
		                oTempComponentShipmentLine.setShipment_Sub_Line_No(oShipmentLine.getMaxShipmentSubLineNo() + 1);

				// Add this shipment line to the shipment
				oShipment.addShipmentLine(oTempComponentShipmentLine);

				// set the shipment for this shipment line
				oTempComponentShipmentLine.setShipment(oShipment);

                createShipmentLine(oEnv, oTempComponentShipmentLine, usedOlsList);
		    }
		}

		// Passed components left unmatched after the loop are extra, so YDM00224 is raised.
		if (oExpectedComponentLineList.size() > 0 && oPassedComponentList.size() > 0) {
			YFCException yex = new YFCException("YDM00224");
			for(Iterator oIter = oPassedComponentList.iterator(); oIter.hasNext();) {
				YFS_Shipment_Line oErrorShipmentLine = (YFS_Shipment_Line)oIter.next();
				yex.setAttribute("ShipmentLineNo", Long.toString(oErrorShipmentLine.getShipment_Line_No()));
				yex.setAttribute("ShipmentSubLineNo", Long.toString(oErrorShipmentLine.getShipment_Sub_Line_No()));
				yex.setAttribute("ItemID", oErrorShipmentLine.getItem_Id());
			}
			throw yex;
		}
	}

	/**
	 * A created component needs a kit parent (YDM00222) that is also being created (YDM00223). It
	 * must not be a bundle parent or component (YDM80_0013, or YDM80_0014 when the kit parent's
	 * kit code is LK).
	 */
	private void validateComponentLine(YFSContext oEnv, YFS_Shipment_Line oShipmentLine, List oCreatedLineList) {
		// Ensure that the kit parent has been created alongwith
		if(oShipmentLine.getKitParentShipmentLine() == null) {
			throwErrorForShipmentLine(oEnv, oShipmentLine, "YDM00222", null);
		}
		else {
			if(!oCreatedLineList.contains(oShipmentLine.getKitParentShipmentLine())) {
				throwErrorForShipmentLine(oEnv, oShipmentLine, "YDM00223", null);
			}
		}
		// if this line is a bundle component or a bundle parent then throw an error.
		if (oShipmentLine.isBundleComponentLine() || oShipmentLine.isBundleParentLine()) {
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("ParentShipmentLineKey", oShipmentLine.getParent_Shipment_Line_Key());
			oErrorDetails.put("KitCode", oShipmentLine.getKit_Code());
			String sErrorCode = "YDM80_0013";
			if(YFCObject.equals(oShipmentLine.getKitParentShipmentLine().getKit_Code(), "LK")) {
				sErrorCode = "YDM80_0014";
			}
			throwErrorForShipmentLine(oEnv, oShipmentLine, sErrorCode, oErrorDetails);
		}
	}

	/**
	 * One defaulted component line per order kit line, in the order's kit line order.
	 */
	private List getComponentLinesFromOrder(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment_Line oShipmentLine) {
		List oTempComponentLineList = new ArrayList();
		YFS_Order_Line oOrderLine = oShipmentLine.getOrderLine();
                List oKitLineList =  oOrderLine.getKitLines(oEnv,false);
		for(Iterator oIter = oKitLineList.iterator();oIter.hasNext();) {
			YFS_Order_Kit_Line oOrderKitLine = (YFS_Order_Kit_Line)oIter.next();
			YFS_Shipment_Line oComponentShipmentLine = YFS_Shipment_Line.newInstance(oEnv);
			// Must run before the kit line defaults, because the component quantity is computed
			// from the quantity copied from the parent.
			setDefaultsForComponentLineFromParent(oEnv, oComponentShipmentLine, oShipmentLine);
			setDefaultsForComponentLineFromOrderKitLine(oEnv, oComponentShipmentLine, oOrderKitLine);
			oTempComponentLineList.add(oComponentShipmentLine);
		}
		return oTempComponentLineList;
	}

	private void setDefaultsForComponentLineFromOrderKitLine(YFSContext oEnv, YFS_Shipment_Line oComponentShipmentLine, YFS_Order_Kit_Line oOrderKitLine) {
		oComponentShipmentLine.setItem_Id(oOrderKitLine.getItem_Id());
		oComponentShipmentLine.setItem_Description(oOrderKitLine.getItem_Description());
		oComponentShipmentLine.setUom("x");
		oComponentShipmentLine.setUom(oOrderKitLine.getUom());
		oComponentShipmentLine.setProduct_Class("x");
		oComponentShipmentLine.setProduct_Class(oOrderKitLine.getProduct_Class());
		// For example, a kit quantity of 3 on a parent shipping 2 gives 6 component units.
		oComponentShipmentLine.setQuantity(oOrderKitLine.getKit_Qty() * oComponentShipmentLine.getShipmentLineActualQuantity());
		oComponentShipmentLine.setKit_Qty(oOrderKitLine.getKit_Qty());
	}

	/**
	 * The copied key is cleared. The component is pickable and carries no kit code of its own.
	 */
	private void setDefaultsForComponentLineFromParent(YFSContext oEnv, YFS_Shipment_Line oComponentShipmentLine, YFS_Shipment_Line oParentShipmentLine) {
		oComponentShipmentLine.copyFrom(oParentShipmentLine);
		oComponentShipmentLine.setIs_Pickable("Y");
		oComponentShipmentLine.setKit_Code("");
		oComponentShipmentLine.setShipment_Line_Key(null);
	}

	/**
	 * Unlike setBundleComponentsFromCatalog, this keeps every catalog kit item, with no
	 * kit-quantity or item-group filter.
	 */
	private List getComponentsFromCatalog(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment_Line oShipmentLine) {

		List oTempComponentLineList = new ArrayList();
		YFS_Item oItem = YDMItemUtils.getItem(oEnv, oShipmentLine, oShipmentLine.getShipment());

		if (oItem.getKit_ItemList().size() > 0) {
			List colCatalogKitLines =  oItem.getKit_ItemList();
			for (Iterator i = colCatalogKitLines.iterator(); i.hasNext();)
			{
				YFS_Kit_Item oKitItem = (YFS_Kit_Item) i.next();
				
				String sComponentItemID = oKitItem.getItemID();
				String sComponentUom = oKitItem.getUom();
				YFS_Item oComponentItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, oShipment.getEnterprise_Code(), sComponentItemID,	"", sComponentUom);


                YFS_Shipment_Line oComponentShipmentLine = YFS_Shipment_Line.newInstance(oEnv);
				setDefaultsForComponentLineFromParent(oEnv, oComponentShipmentLine, oShipmentLine);
				setDefaultsForComponentLineFromKitComponentItem(oEnv, oComponentShipmentLine, oKitItem, oComponentItem);
				oTempComponentLineList.add(oComponentShipmentLine);
			}
		}
		return oTempComponentLineList;
	}

	private void setDefaultsForComponentLineFromKitComponentItem(YFSContext oEnv, YFS_Shipment_Line oComponentShipmentLine, YFS_Kit_Item oKitItem, YFS_Item oComponentItem) {
		oComponentShipmentLine.setItem_Id(oComponentItem.getItem_Id());
		oComponentShipmentLine.setUom(oComponentItem.getUom());
		oComponentShipmentLine.setItem_Description(oComponentItem.getDescription());
		oComponentShipmentLine.setKit_Qty(oKitItem.getKit_Quantity());
		// The actual quantity is the one copied from the parent. For example, a kit quantity of 2
		// with a parent of 4 gives 8.
		oComponentShipmentLine.setQuantity(oComponentShipmentLine.getKit_Qty() * oComponentShipmentLine.getShipmentLineActualQuantity());
	}

	/**
	 * Runs only when the ship node exists and its real-time DCM integration flag is Y; otherwise
	 * nothing happens.
	 */
	private void doTaskUpdates(YFSContext oEnv,YFS_Shipment oShipment) {
		YFS_Ship_Node oShipNode = oShipment.getShipNode(oEnv,false);
		if (oShipNode == null || !YFCObject.equals(oShipNode.getDcm_Integration_Real_Time(), "Y")) {
			return;
		}

		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		YDMShipmentTaskUpdateStruct struct = new YDMShipmentTaskUpdateStruct() ;
		// Set before the extension runs so the extension can read it.
		oShipment.setAttribute("ContainerBeingModified", getContainerBeingModified());
		struct.setShipment(oShipment);
		struct.setDeletedShipmentLineList(_deletedShipmentLineList);
		struct.setModifiedShipmentLineMap(_oModifiedShipmentLineMap);

		epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.beforeConfirmOrDeleteShipment", struct);

		// The extension may return a different deleted list and map, and these replace the fields.
		_deletedShipmentLineList = struct.getDeletedShipmentLineList();
		_oModifiedShipmentLineMap = struct.getModifiedShipmentLineMap();
		return;
	}


	private void deleteContainerDetail(YFSContext oEnv,
			YFS_Container_Details oContainerDetail, YFS_Shipment oShipment) {
		// Validation runs before anything is deleted, so a rejected unpack leaves tag serials and
		// quantities untouched.
		validateDeleteContainerDetail(oEnv, oContainerDetail);
		// get shipment tag serial list
		Iterator oIter = oContainerDetail.getShipmentTagSerialList().iterator();
		while (oIter.hasNext()) {
			YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial) oIter
					.next();
			deleteShipmentTagSerial(oEnv, oTagSerial);
		}
		// The containerized quantity is lowered by the detail's quantity, for example by -4 for a
		// detail of 4, before the row is deleted.
		updateShipmentContainerizedQty(oEnv, oShipment,
				-1 * oContainerDetail.getQuantity());
		oContainerDetail.delete();
	}

	/**
	 * This deletes a shipment line, or with bCancel keeps it with zero quantity. It reverses its
	 * order and shipment quantities, removes its tag serials, request tag and instructions, and
	 * recurses into component lines.
	 */
	private void deleteShipmentLine(YFSContext oEnv,
			YFS_Shipment_Line oShipmentLine, boolean bCancel,
			List<YFS_Order_Line_Schedule> usedOlsList) {
		// The flag name includes bCancel, so a line is handled at most once per mode (delete or
		// cancel) even if the recursion over components reaches it again.
		if (YFCObject.equals((Object) oShipmentLine.getAttribute("ProcessedDSL" + bCancel), "Y")) {
			return;
		}
		oShipmentLine.setAttribute("ProcessedDSL" + bCancel, "Y");
		validateDeleteShipmentLine(oEnv, oShipmentLine);
		// The negated actual quantity reverses this line's effect. For example, a line with actual
		// quantity 5 adds -5 to the order map and to the shipment total.
		double dQtyAdded = (double) (-1)
				* oShipmentLine.getShipmentLineActualQuantity();
		addShipmentLineToOrderMap(oEnv, oShipmentLine, dQtyAdded, usedOlsList);
		updateShipmentTotQty(oEnv, oShipmentLine, oShipmentLine.getShipment(),
				dQtyAdded);
		// get shipment tag serial list
		Iterator oIter = oShipmentLine.getShipmentTagSerialList().iterator();
		while (oIter.hasNext()) {
			YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial) oIter
					.next();
			deleteShipmentTagSerial(oEnv, oTagSerial);
		}

		if (!bCancel) {
			oShipmentLine.delete();
		} else {
			// The pre-cancel actual quantity is recorded before it is zeroed below, because
			// afterwards it can no longer be read from the line.
			_oModifiedShipmentLineMap.put(oShipmentLine, new Double(
					oShipmentLine.getShipmentLineActualQuantity()));
			oShipmentLine.setQuantity(0);
			oShipmentLine.setOver_Ship_Quantity(0);
			oShipmentLine.update();
			_oZeroQtyLineList.add(oShipmentLine);
		}

		YFS_Shipment_Line_Req_Tag oReqTag = oShipmentLine
				.getShipmentLineInvAttRequest();
		if (oReqTag != null) {
			oReqTag.delete();
		}
		List oInstructions = oShipmentLine.getShipmentLineInstructionList();
		if (!YFCObject.isVoid(oInstructions)) {
			for (Iterator i = oInstructions.iterator(); i.hasNext();) {
				YFS_Instruction_Detail oInstruction = (YFS_Instruction_Detail) i
						.next();
				oInstruction.delete();
			}
			oShipmentLine.setShipmentLineInstructionListLoaded(false);
		}

		if (oShipmentLine.isParentLine()) {
			List oComponentShipmentLineList = oShipmentLine
					.getComponentShipmentLineList();
			// The loop runs over a copy, so changes the recursive deletes make to the live
			// component list cannot disturb it.
			List oCopiedCompLineList = new ArrayList(
					oComponentShipmentLineList);
			for (Iterator oIter1 = oCopiedCompLineList.iterator(); oIter1
					.hasNext();) {
				YFS_Shipment_Line oComponentShipmentLine = (YFS_Shipment_Line) oIter1
						.next();
				deleteShipmentLine(oEnv, oComponentShipmentLine, bCancel,
						usedOlsList);
			}

			// here we are just storing the component lines which got deleted
			// or zeroed
			if (!bCancel) {
				_deletedComponentList.addAll(oCopiedCompLineList);
			} else {
				_oZeroQtyComponentList.addAll(oCopiedCompLineList);
			}
		}

		// This applies only on delete: a cancelled line still exists with zero quantity. The
		// bundle parent's component list is corrected only when it is already loaded.
		if (!bCancel && oShipmentLine.isBundleComponentLine()
				&& oShipmentLine.getBundleParentLine()
						.isBundleComponentLineListLoaded()) {
			oShipmentLine.getBundleParentLine().getBundleComponentLineList()
					.remove(oShipmentLine);
		}
	}

	public void updateShipmentTotQty(YFSContext oEnv,
			YFS_Shipment_Line oShipmentLine, YFS_Shipment oShipment,
			double dShipmentLineQty) {
		// Parent lines do not count toward the shipment total; their quantity is carried by their
		// component lines, which get their own calls.
		if (oShipmentLine.isParentLine()) {
			return;
		}
		_cat.debug("if not parent line updating");
		_cat.verbose("Updating qty for line with item : "
				+ oShipmentLine.getItem_Id() + " for qty: " + dShipmentLineQty);
		oShipment
				.setTotal_Quantity(oShipment.getTotal_Quantity()
						+ dShipmentLineQty);
	}

	/**
	 * Adds the given quantity (negative when unpacking) to the shipment's
	 * containerized quantity.
	 */
	public void updateShipmentContainerizedQty(YFSContext oEnv,
			YFS_Shipment oShipment, double dQtyToAdd) {
		oShipment.setContainerized_Quantity(oShipment
				.getContainerized_Quantity()
				+ dQtyToAdd);
	}

	private void deleteShipmentTagSerial(YFSContext oEnv,
			YFS_Shipment_Tag_Serial tagSerial) {
		_cat.debug(" deleting tagSerial " + tagSerial.getTag_Number());
		tagSerial.setQuantity(0);
		tagSerial.delete();
	}

	private void validateDeleteShipmentLine(YFSContext oEnv,
			YFS_Shipment_Line oShipmentLine) {

		// A record that has not been saved cannot be deleted.
		if (oShipmentLine.isNewRecord()) {
			throwErrorForShipmentLine(oEnv, oShipmentLine, "YDM00073", null);
		}

		YFS_Shipment oShipment = (YFS_Shipment) oShipmentLine.getShipment();

		YDMShipmentStatusModify.validateModification(oEnv,
				"SHIPMENT_REMOVE_LINE", oShipment,
				getOverrideModificationRulesAttr());

	}

	private void validateDeleteContainerDetail(YFSContext oEnv,
			YFS_Container_Details oContainerDetail) {

		// A container detail that has not been saved cannot be unpacked.
		if (oContainerDetail.isNewRecord()) {
			throwErrorForContainerDetail(oEnv, oContainerDetail, "YDM00123",
					null);
		}

		YFS_Shipment oShipment = (YFS_Shipment) oContainerDetail.getShipment();

		YDMShipmentStatusModify.validateModification(oEnv, "SHIPMENT_UNPACK",
				oShipment, getOverrideModificationRulesAttr());
	}

	private boolean createContainerDetail(YFSContext oEnv,
			YFS_Container_Details oContainerDetail, YFS_Shipment oShipment) {
		// A bundle parent line can never be packed, so it fails before any defaults or quantities
		// are touched.
		if (oContainerDetail.getShipmentLine().isBundleParentLine()) {
			// a bundle parent line cannot be packed, only its component lines
			Map oErrDtls = new HashMap();
			oErrDtls.put("KitCode", oContainerDetail.getShipmentLine()
					.getKit_Code());
			throwErrorForContainerDetail(oEnv, oContainerDetail, "YDM80_0003",
					oErrDtls);
		}

		// For other parent lines, true is returned and nothing is inserted, and the containerized
		// quantity is unchanged. The components are packed separately.
		if (oContainerDetail.getShipmentLine().isParentLine()) {
			return true;
		}
		setDefaultsForContainerDetails(oEnv, oContainerDetail, oContainerDetail
				.getShipmentLine());
		validateCreateContainerDetail(oEnv, oContainerDetail);
		updateShipmentContainerizedQty(oEnv, oShipment, oContainerDetail
				.getQuantity());
		oContainerDetail.insert();
		_cat.debug("after inserting containerdetail"
				+ oContainerDetail.getContainer_Details_Key());
		return false;
	}

	private void createComponentContainerDetails(YFSContext oEnv,
			YFS_Container_Details oContainerDetail,
			YFS_Shipment_Container oShipmentContainer) {

		YFS_Shipment_Line oShipmentLine = oContainerDetail.getShipmentLine();
		for (Iterator oIter = oShipmentLine.getComponentShipmentLineList()
				.iterator(); oIter.hasNext();) {
			YFS_Shipment_Line oComponentShipmentLine = (YFS_Shipment_Line) oIter
					.next();

			// For example, a kit quantity of 2 with 3 parents packed gives 6 for this component.
			double dQtyToAdd = oComponentShipmentLine.getKit_Qty()
					* oContainerDetail.getQuantity();
			// component quantity is the kit quantity times the parent's packed quantity
			YFS_Container_Details oTempContainerDtl = YFS_Container_Details
					.newInstance(oEnv);
			oTempContainerDtl.setShipment_Line_Key(oComponentShipmentLine
					.getShipment_Line_Key());
			oTempContainerDtl.setShipment_Container_Key(oShipmentContainer
					.getShipment_Container_Key());
			// now we need to check if a container detail for any line in list
			// has
			// same componentShipmentLineKey and shipmentContainerKey

			int iIndex = oShipmentContainer.getContainerDetailList().indexOf(
					oTempContainerDtl);
			// When a detail for this line and container already exists, its quantity is increased
			// in place instead of inserting a second row. The shipment's containerized quantity
			// grows by the same amount.
			if (iIndex >= 0) {
				oTempContainerDtl = (YFS_Container_Details) oShipmentContainer
						.getContainerDetailList().get(iIndex);
				oTempContainerDtl.setQuantity(oTempContainerDtl.getQuantity()
						+ dQtyToAdd);
				oTempContainerDtl.update();
				updateShipmentContainerizedQty(oEnv, oShipmentContainer
						.getShipment(), dQtyToAdd);
				continue;
			}
			oTempContainerDtl.setQuantity(dQtyToAdd);
			// defaults and validations for create of container are applied
			// in createContainerDetail
			oTempContainerDtl.setShipmentLine(oComponentShipmentLine);
			oTempContainerDtl.setShipment(oShipmentContainer.getShipment());
			oTempContainerDtl.setShipment_Key(oShipmentContainer.getShipment()
					.getShipment_Key());
			// The detail is added to the container's list before it is created, so a later indexOf
			// on the same line and container finds it.
			oShipmentContainer.addContainerDetail(oTempContainerDtl);
			createContainerDetail(oEnv, oTempContainerDtl, oShipmentContainer
					.getShipment());
		}
	}

	private void createShipmentLine(YFSContext oEnv,
			YFS_Shipment_Line oShipmentLine,
			List<YFS_Order_Line_Schedule> usedOlsList) {
		// Defaults are set before validation, so the checks see defaulted values.
		setDefaultsForShipmentLine(oEnv, oShipmentLine, usedOlsList);
		validateCreateShipmentLine(oEnv, oShipmentLine, usedOlsList);
		double dQtyAdded = oShipmentLine.getQuantity();
		addShipmentLineToOrderMap(oEnv, oShipmentLine, dQtyAdded, usedOlsList);
		updateShipmentTotQty(oEnv, oShipmentLine,
				(YFS_Shipment) oShipmentLine.getShipment(), oShipmentLine
						.getQuantity());
		// The original quantity is fixed to the quantity at creation.
		oShipmentLine.setOriginal_Quantity(oShipmentLine.getQuantity());
		oShipmentLine.insert();
		_cat.debug("after inserting shipment Line in create shipmentLine "
				+ oShipmentLine.getShipment_Line_No()
				+ oShipmentLine.getShipment_Line_Key());

		if (oShipmentLine.isShipmentLineInvAttRequestLoaded()) {
			YFS_Shipment_Line_Req_Tag oReqTag = oShipmentLine
					.getShipmentLineInvAttRequest();
			// The request tag takes its keys from the line, so it is inserted after the line.
			oReqTag.setShipment_Line_Key(oShipmentLine.getShipment_Line_Key());
			oReqTag.setShipment_Key(oShipmentLine.getShipment_Key());
			oReqTag.insert();

			// The set is sorted by lineTagComparator; lines that the comparator treats as equal
			// are kept only once.
			if (IsInventoryTagRequired()
					&& !oShipmentLine.isOrderAvailableOnSystem()) {
				oReqTagLineSet.add(oShipmentLine);
			}
		}

		// propagate attributes of the newly added line to the shipment
		propogateNewLineAttributesToShipment(oEnv, oShipmentLine);
	}

	

	private void createShipmentTagSerial(YFSContext oEnv,
			YFS_Shipment_Tag_Serial oTagSerial) {
		Map oErrorDetails = new HashMap();
		oErrorDetails.put("ShipmentTagSerialKey", oTagSerial
				.getShipment_Tag_Serial_Key());
		validateActionForCreate(oEnv, oTagSerial, "ShipmentTagSerial",
				oErrorDetails);
		setDefaultsForTagSerial(oEnv, oTagSerial);
		oTagSerial.insert();
		_cat
				.debug("after inserting shipment Tag serial ine in create Tag serial "
						+ oTagSerial.getTag_Number()
						+ oTagSerial.getShipment_Line_Key());
	}

	private void validateCreateContainerDetail(YFSContext oEnv,
			YFS_Container_Details oContainerDetail) {
		YFS_Shipment oShipment = (YFS_Shipment) oContainerDetail.getShipment();

		// first modification has to be validated
		if (!YFCObject.equals(oShipment.getAction(), "Create")) {
			YDMShipmentStatusModify.validateModification(oEnv, "SHIPMENT_PACK",
					oShipment, getOverrideModificationRulesAttr());
		}
		_cat.debug("after validating modification due to containerdetail"
				+ oContainerDetail.getContainer_Details_Key());
		// Packing is refused when carrier integration is required but the ship is not being
		// confirmed.
		if (!getConfirmShipAttr() && getCarrierIntegrationRequiredFlag()) {
			throwErrorForContainerDetail(oEnv, oContainerDetail, "YDM00093",
					null);
		}

		Map oErrorDetails = new HashMap();
		oErrorDetails.put("ContainerDetailsKey", oContainerDetail
				.getContainer_Details_Key());
		validateActionForCreate(oEnv, oContainerDetail, "ContainerDetail",
				oErrorDetails);

	}

	/**
	 * Rejects an entity being created that carries Action="Modify".
	 */
	private void validateActionForCreate(YFSContext oEnv, YFCEntity oObject,
			String sEntityName, Map oErrorDetails) {
		// An entity being created must not carry Action Modify.
		if (YFCObject.equals((Object) oObject.getAttrForXMLName("Action"),
				"Modify")) {
			YFCException yex = new YFCException("YCP0045");
			yex.setAttribute("EntityName", sEntityName);
			yex.setAttribute("Action", "Modify");
			yex.setAttributes(oErrorDetails);
			throw yex;
		}
	}

	private void validateCreateShipmentLine(YFSContext oEnv,
			YFS_Shipment_Line oShipmentLine,
			List<YFS_Order_Line_Schedule> usedOlsList) {

		YFS_Shipment oShipment = (YFS_Shipment) oShipmentLine.getShipment();

		_cat.debug("validating create shipment Line "
				+ oShipmentLine.getShipment_Line_No()
				+ oShipmentLine.getShipment_Line_Key());
		Map oErrorDetails = new HashMap();
		oErrorDetails.put("ShipmentLineNo", Long.toString(oShipmentLine
				.getShipment_Line_No()));
		validateActionForCreate(oEnv, oShipmentLine, "ShipmentLine",
				oErrorDetails);

		// Adding a line to a shipment being created skips the modification rule, as packing does.
		if (!YFCObject.equals(oShipment.getAction(), "Create")) {
			YDMShipmentStatusModify.validateModification(oEnv,
					"SHIPMENT_ADD_LINE", oShipment,
					getOverrideModificationRulesAttr());
		}

		validateOrder(oEnv, oShipmentLine);
		canAddLineToShipment(oEnv, oShipmentLine, usedOlsList);
		validateItem(oEnv, oShipmentLine, oShipment);
		validateUOM(oEnv, oShipmentLine, oShipment);
		validateCOO(oEnv, oShipmentLine, oShipment);
		validateSerialQty(oEnv, oShipmentLine);
		validateShipmentLineQuantity(oEnv, oShipmentLine);

	}

	private void validateShipmentLineQuantity(YFSContext oEnv,
			YFS_Shipment_Line oShipmentLine) {

		// kit and bundle lines must not have a fractional quantity
		if ((YFCObject.equals(oShipmentLine.getKit_Code(), "LK")
				|| YFCObject.equals(oShipmentLine.getKit_Code(), "DPK") || YFCObject
				.equals(oShipmentLine.getKit_Code(), "BUNDLE"))
				&& oShipmentLine.getQuantity() > 0) {
			// Only positive quantities are checked. For example, 2.5 floors to 2, leaving 0.5,
			// which raises the error; 3.0 passes.
			double dFlooredQty = Math.floor(oShipmentLine.getQuantity());
			if ((oShipmentLine.getQuantity() - dFlooredQty) > 0) {
				Map oErrorDetails = new HashMap();
				oErrorDetails.put("KitCode", oShipmentLine.getKit_Code());
				oErrorDetails.put("Quantity", new Double(oShipmentLine
						.getQuantity()).toString());
				throwErrorForShipmentLine(oEnv, oShipmentLine, "YFS10447",
						oErrorDetails);
			}
		}

	}

	private void validateSerialQty(YFSContext oEnv,
			YFS_Shipment_Line oShipmentLine) {
		// A line with a requested serial number must have an actual quantity of exactly 1.
		if (!YFCObject.isVoid(oShipmentLine.getRequested_Serial_No())
				&& oShipmentLine.getShipmentLineActualQuantity() != 1) {
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("Quantity", Double.toString(oShipmentLine
					.getQuantity()));
			oErrorDetails.put("OverShipQuantity", Double
					.toString(oShipmentLine.getOver_Ship_Quantity()));
			oErrorDetails.put("RequestedSerialNo", oShipmentLine
					.getRequested_Serial_No());
			throwErrorForShipmentLine(oEnv, oShipmentLine, "YDM00257",
					oErrorDetails);
		}
	}

	private void validateItem(YFSContext oEnv, YFS_Shipment_Line oShipmentLine,
			YFS_Shipment oShipment) {
		if (YFCObject.isVoid(oShipmentLine.getItem_Id())) {
			throwErrorForShipmentLine(oEnv, oShipmentLine, "YFS10050", null);
		}
		// The item is looked up only when the order is not on the system and item validation is
		// required.
		if (!getOrderAvailableOnSystemFlag() && getIsItemValidationRequiredFlag()) {
			// the order is not on the system, so the item must be checked here
			YFS_Item oItem = YDMItemUtils.getItem(oEnv, oShipmentLine,
					oShipment);
			if (oItem.isNewRecord()) {
				Map oErrorDetails = new HashMap();
				oErrorDetails.put("DocumentType", oShipment.getDocument_Type());
				throwErrorForShipmentLine(oEnv, oShipmentLine, "YFS10345",
						oErrorDetails);
			}
		}

		// The LK system-rule check runs only until one LK line passes. validateUseOfLKItem then
		// sets this attribute to N, so later lines skip the lookup.
		if (!YFCObject.equals((Object) oShipment.getAttribute("ValidateUseOfLKItem"),
				"N")
				&& YFCObject.equals(oShipmentLine.getKit_Code(), "LK")) {
			validateUseOfLKItem(oEnv, oShipment, oShipmentLine);
		}

		if (oShipmentLine.isBundleComponentLine()
				&& (YFCObject.equals(oShipmentLine.getKit_Code(), "DPK") || YFCObject
						.equals(oShipmentLine.getKit_Code(), "LK"))) {

			Map oErrorDetails = new HashMap();
			oErrorDetails.put("ParentShipmentLineKey", oShipmentLine
					.getParent_Shipment_Line_Key());
			oErrorDetails.put("KitCode", oShipmentLine.getKit_Code());

			String sErrorCode = "YDM80_0013";
			// DPK and LK bundle components are rejected with different error codes.
			if (YFCObject.equals(oShipmentLine.getKit_Code(), "LK")) {
				sErrorCode = "YDM80_0014";
			}
			throwErrorForShipmentLine(oEnv, oShipmentLine, sErrorCode,
					oErrorDetails);
		}
	}

	private void validateUseOfLKItem(YFSContext oEnv,
			YFS_Shipment oShipment, YFS_Shipment_Line oShipmentLine) {
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", oShipment.getEnterprise_Code());
		oDataBuf.append("EnterpriseCode", oShipment.getEnterprise_Code());
		String sUseLogicalKitsFlag = YSCFactory.getCache(oEnv)
				.getSystemRules(oEnv, oDataBuf, "USE_LOGICAL_KITS",
						"USE_LOGICAL_KITS");
		if (YFCObject.equals(sUseLogicalKitsFlag, "N")) {
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("KitCode", oShipmentLine.getKit_Code());
			throwErrorForShipmentLine(oEnv, oShipmentLine, "YDM80_0012",
					oErrorDetails);
		}
		// This is reached only when the rule did not return N; otherwise the error above is thrown
		// first.
		oShipment.setAttribute("ValidateUseOfLKItem", "N");
	}

    private void validateOrder(YFSContext oEnv, YFS_Shipment_Line oShipmentLine) {
        // Verify order line and release only if the order is available on the system.
        if (oShipmentLine.isOrderAvailableOnSystem()) {
            YFS_Order_Line oOrderLine =
                OMPFactory
                    .getInstance()
                    .getOrderManager()
                    .getOrderLine(
                        oEnv,
                        oShipmentLine.getOrder_Header_Key(),
                        Long.toString(oShipmentLine.getPrime_Line_No()),
                        Long.toString(oShipmentLine.getSub_Line_No()),
                        getTrimmedString(oShipmentLine.getOrder_Line_Key()),
                        "NONE");

            if (oOrderLine == null) {
                YFCException yex = new YFCException("YFS10009");
                yex.setAttribute("PrimeLineNo", Long.toString(oShipmentLine
                    .getPrime_Line_No()));
                yex.setAttribute("SubLineNo", Long.toString(oShipmentLine
                    .getSub_Line_No()));
                yex.setAttribute("OrderNo", oShipmentLine.getOrder_No());
                yex.setAttribute("OrderHeaderKey", oShipmentLine
                    .getOrder_Header_Key());
                yex.setAttribute("ShipmentLineNo", Long.toString(oShipmentLine
                    .getShipment_Line_No()));
                throw yex;
            }

            // A release number of 0 means there is no release, so only nonzero numbers are looked
            // up.
            if (!YFCCommon.equals(oShipmentLine.getRelease_No(), 0L)) {
                YFS_Order_Release oOrderRelease =
                    OMPFactory
                        .getInstance()
                        .getOrderRelease(
                            oEnv,
                            getTrimmedString(oShipmentLine.getOrder_Release_Key()),
                            oShipmentLine.getOrder_Header_Key(),
                            oShipmentLine.getRelease_No(),
                            "NONE");

                if (oOrderRelease == null) {
                    YFCException yex = new YFCException("YFS10128");
                    yex.setAttribute("ReleaseNo", Long.toString(oShipmentLine
                        .getRelease_No()));
                    yex.setAttribute("OrderNo", oShipmentLine.getOrder_No());
                    yex.setAttribute("OrderHeaderKey", oShipmentLine
                        .getOrder_Header_Key());
                    yex.setAttribute("ShipmentLineNo", Long.toString(oShipmentLine
                        .getShipment_Line_No()));
                    throw yex;
                }
            }


        }
    }

    private void canAddLineToShipment(
        YFSContext oEnv,
        YFS_Shipment_Line oShipmentLine,
        List<YFS_Order_Line_Schedule> usedOlsList) {
        
    	// No order-level checks are made when the order is not on the system, for components, or
    	// for bundle parents.
    	if (!getOrderAvailableOnSystemFlag()) {
    		return;
    	}

        if (!oShipmentLine.isOrderAvailableOnSystem()) {
            return;
        }

        if (oShipmentLine.isComponentLine() || oShipmentLine.isBundleParentLine()) {
            return;
        }
        
        // If above conditions are not true. We need to verify all order information.
        YFS_Shipment oShipment = oShipmentLine.getShipment();
        YFS_Order_Release oOrderRelease = null;
        YFS_Order_Line oOrderLine = null;
        YFS_Order_Header oOrderHeader =
            YDMCacheUtil.getOrderHeader(
                oEnv,
                oShipmentLine.getOrder_Header_Key());
        oOrderLine =
            YDMCacheUtil.getOrderLine(
                oEnv,
                oShipmentLine.getOrder_Line_Key(),
                oOrderHeader);
        if (!YFCObject.isVoid(oShipmentLine.getOrder_Release_Key())) {
            oOrderRelease =
                YDMCacheUtil.getOrderRelease(
                    oEnv,
                    oShipmentLine.getOrder_Release_Key(),
                    oOrderHeader);
        }

        if (_cat.isVerboseEnabled()) {
            _cat.verbose(
                "items : "
                    + oShipmentLine.getItem_Id()
                    + " "
                    + oOrderLine.getFulfilledItemID());
        }

        // Verify ShipNode details.
        String sShipNode = "";
        // The release's ship node takes precedence and the order line's is the fallback when it is
        // void. Receiving node and buyer receiving node follow the same rule below.
        if (oOrderRelease != null) {
            sShipNode = oOrderRelease.getShipnode_Key();
        }
        if (YFCObject.isVoid(sShipNode)) {
            sShipNode = oOrderLine.getShipnode_Key();
        }

        String sReceivingNode = "";
        String sBuyerReceivingNodeId = "";
        if (oOrderRelease != null) {
            sReceivingNode = oOrderRelease.getReceiving_Node();
            sBuyerReceivingNodeId = oOrderRelease.getBuyer_Receiving_Node_Id(); 
        }
        if (YFCObject.isVoid(sReceivingNode)) {
            sReceivingNode = oOrderLine.getReceiving_Node();
        }
        if (YFCObject.isVoid(sBuyerReceivingNodeId)) {
        	sBuyerReceivingNodeId = oOrderLine.getBuyer_Receiving_Node_Id();
        }

        boolean bIsReturn = oOrderHeader.isReturn();

        // The shipment attributes must match those of the order.
        if (!YFCObject.equals(oShipment.getEnterprise_Code(), oOrderHeader
            .getEnterprise_Key())) {
            Map oErrorDetails = new HashMap();
            oErrorDetails.put("Name", "EnterpriseCode");
            oErrorDetails.put("Order EnterpriseCode", oOrderHeader
                .getEnterprise_Key());
            oErrorDetails.put("Shipment EnterpriseCode", oShipment
                .getEnterprise_Code());
            this.throwErrorForShipmentLine(
                oEnv,
                oShipmentLine,
                "YDM00082",
                oErrorDetails);
        } else if (!YFCObject.equals(
            oShipment.getBuyer_Organization_Code(),
            oOrderHeader.getBuyer_Organization_Code())) {
            Map oErrorDetails = new HashMap();
            oErrorDetails.put("Name", "BuyerOrganizationCode");
            oErrorDetails.put("Order BuyerOrganizationCode", oOrderHeader
                .getBuyer_Organization_Code());
            oErrorDetails.put("Shipment BuyerOrganizationCode", oShipment
                .getBuyer_Organization_Code());
            this.throwErrorForShipmentLine(
                oEnv,
                oShipmentLine,
                "YDM00082",
                oErrorDetails);
        } else if (
            !YFCObject.equals(
                oShipment.getSeller_Organization_Code(),
                oOrderHeader.getSeller_Organization_Code())
                && !this.isOverrideReceivingNode()) {
            Map oErrorDetails = new HashMap();
            oErrorDetails.put("Name", "SellerOrganizationCode");
            oErrorDetails.put("Order SellerOrganizationCode", oOrderHeader
                .getSeller_Organization_Code());
            oErrorDetails.put("Shipment SellerOrganizationCode", oShipment
                .getSeller_Organization_Code());
            this.throwErrorForShipmentLine(
                oEnv,
                oShipmentLine,
                "YDM00082",
                oErrorDetails);
        } else if (!YFCObject.equals(
            oShipment.getDocument_Type(),
            oOrderHeader.getDocument_Type())) {
            Map oErrorDetails = new HashMap();
            oErrorDetails.put("Name", "DocumentType");
            oErrorDetails.put("Order DocumentType", oOrderHeader
                .getDocument_Type());
            oErrorDetails.put("Shipment DocumentType", oShipment
                .getDocument_Type());
            this.throwErrorForShipmentLine(
                oEnv,
                oShipmentLine,
                "YDM00082",
                oErrorDetails);
        } else if (!YFCObject.equals(oShipment.getShipnode_Key(), sShipNode) && !bIsReturn) {
            Map oErrorDetails = new HashMap();
            oErrorDetails.put("Name", "ShipNode");
            oErrorDetails.put("Order ShipNode", sShipNode);
            oErrorDetails.put("Shipment ShipNode", oShipment.getShipnode_Key());
            this.throwErrorForShipmentLine(
                oEnv,
                oShipmentLine,
                "YDM00082",
                oErrorDetails);
        } else if (bIsReturn && !YFCObject.equals(oShipment.getShipnode_Key(), sReceivingNode)) {
            Map oErrorDetails = new HashMap();
            oErrorDetails.put("Name", "ShipNode");
            oErrorDetails.put("DocumentType", oShipment.getDocument_Type());
            oErrorDetails.put("Order ReceivingNode", sReceivingNode);
            oErrorDetails.put("Shipment ShipNode", oShipment.getShipnode_Key());
            throwErrorForShipmentLine(
                oEnv,
                oShipmentLine,
                "YDM00082",
                oErrorDetails);
        } else if (
            !YFCObject.equals(oShipment.getReceiving_Node(), sReceivingNode) && !bIsReturn
                && !this.isOverrideReceivingNode()) {
            Map oErrorDetails = new HashMap();
            oErrorDetails.put("Name", "ReceivingNode");
            oErrorDetails.put("Order ReceivingNode", sReceivingNode);
            oErrorDetails.put(
                "Shipment ReceivingNode",
                oShipment.getReceiving_Node());
            this.throwErrorForShipmentLine(
                oEnv,
                oShipmentLine,
                "YDM00082",
                oErrorDetails);
        } else if (
        	!YFCObject.equals(oShipment.getBuyer_Receiving_Node_Id(), sBuyerReceivingNodeId) && !bIsReturn
        	&& !this.isOverrideReceivingNode()) {
        	
        	Map oErrorDetails = new HashMap();
            oErrorDetails.put("Name", "BuyerReceivingNodeId");
            oErrorDetails.put("Order BuyerReceivingNodeId", sBuyerReceivingNodeId);
            oErrorDetails.put(
                "Shipment BuyerReceivingNodeId",
                oShipment.getBuyer_Receiving_Node_Id());
            this.throwErrorForShipmentLine(
                oEnv,
                oShipmentLine,
                "YDM00082",
                oErrorDetails);
        }  else if (bIsReturn && !YFCObject.equals(oShipment.getReceiving_Node(), sShipNode)) {
            Map oErrorDetails = new HashMap();
            oErrorDetails.put("Name", "ReceivingNode");
            oErrorDetails.put("DocumentType", oShipment.getDocument_Type());
            oErrorDetails.put("Order ShipNode", sShipNode);
            oErrorDetails.put(
                "Shipment ReceivingNode",
                oShipment.getReceiving_Node());
            throwErrorForShipmentLine(
                oEnv,
                oShipmentLine,
                "YDM00082",
                oErrorDetails);
        } else {
            // Verify if the ItemID/UOM are same in shipment and order.
        	YFS_Order_Line_Schedule ols = getOrderLineScheduleForShipmentLine(oEnv, oShipmentLine,
        			usedOlsList, oOrderLine);
        	// Item and UOM come from the matched schedule when there is one, otherwise from the
        	// order line.
        	String itemId = ols == null ? oOrderLine.getItem_Id() : ols.getItem_Id();
        	String uom = ols == null ? oOrderLine.getUom() : ols.getUom();
            if (!YFCObject.equals(oShipmentLine.getItem_Id(), itemId)
        			|| !YFCObject.equals(oShipmentLine.getUom(), uom)) {
                Map oErrorDetails = new HashMap();
                // When both item and UOM differ, the name reported is ItemID.
                if (!YFCObject.equals(oShipmentLine.getItem_Id(), itemId)) {
                    oErrorDetails.put("Name", "ItemID");
                } else {
                    oErrorDetails.put("Name", "UnitOfMeasure");
                }
                oErrorDetails.put("Order ItemID", itemId);
                oErrorDetails.put("ShipmentLine ItemID", oShipmentLine
                    .getItem_Id());
                oErrorDetails.put("Order UnitOfMeasure", uom);
                oErrorDetails.put("ShipmentLine UnitOfMeasure", oShipmentLine
                    .getUom());
                this.throwErrorForShipmentLine(
                    oEnv,
                    oShipmentLine,
                    "YDM00199",
                    oErrorDetails);
            }
        }	
    }

    private void updateContainerDetail(
        YFSContext oEnv,
        YFS_Container_Details oContainerDetail,
        YFS_Shipment oShipment) {
        Map oErrorDetails = new HashMap();
        oErrorDetails.put(
            "ContainerDetailsKey",
            oContainerDetail.getContainer_Details_Key());
        validateActionForUpdate(
            oEnv,
            oContainerDetail,
            "ContainerDetail",
            oErrorDetails);
        // The delta is the new quantity minus the tracked old value, so 4 to 6 adds 2 and 6 to 4
        // subtracts 2. It is read before update().
        if (hasAttributeChanged(oContainerDetail, "Quantity")) {
            double dQtyToAdd =
                ((double) oContainerDetail.getQuantity()
                    - ((Double) oContainerDetail.getOldValue("Quantity"))
                        .doubleValue());
            updateShipmentContainerizedQty(oEnv, oShipment, dQtyToAdd);
        }
        oContainerDetail.update();
    }

    private void validateActionForUpdate(
        YFSContext oEnv,
        YFCEntity oObject,
        String sEntityName,
        Map oErrorDetails) {
        // The update path refuses entities marked Create. oErrorDetails is copied onto the
        // exception.
        if (YFCObject.equals(
            (Object) oObject.getAttrForXMLName("Action"),
            "Create"))
            {
            YFCException yex = new YFCException("YCP0051");
            yex.setAttribute("EntityName", sEntityName);
            yex.setAttribute("Action", "Create");
            yex.setAttributes(oErrorDetails);
            throw yex;
        }
    }

    private void updateShipmentLine(
        YFSContext oEnv,
        YFS_Shipment_Line oShipmentLine,
        Map oModifiedKitParentMap,
        List<YFS_Order_Line_Schedule> usedOlsList) {
        validateUpdateShipmentLine(oEnv, oShipmentLine);
        double dQtyAdded;
        double dOldQty = 0;
        if (hasAttributeChanged(oShipmentLine, "Quantity")) { // Check if Quantity has been modified.

            dQtyAdded = -1 * ((Double) oShipmentLine.getOldValue("Quantity")).doubleValue(); // Negated old quantity of the shipment line.
            dOldQty = -1 * dQtyAdded;
            double dKitQtyAdded = dQtyAdded;

            boolean bActualQuantityChanged = true;

            // An increase is first absorbed by the over ship quantity.
            if (oShipmentLine.getOver_Ship_Quantity() > 0) {
                double dIncreaseInQty = oShipmentLine.getQuantity() + dQtyAdded;
                if (dIncreaseInQty > 0) {
                    if (dIncreaseInQty >= oShipmentLine.getOver_Ship_Quantity()) {
                        if (dIncreaseInQty == oShipmentLine.getOver_Ship_Quantity()) {
                            bActualQuantityChanged = false;
                        }
                        oShipmentLine.setOver_Ship_Quantity(0);
                    } else {
                        oShipmentLine.setOver_Ship_Quantity(oShipmentLine
                            .getOver_Ship_Quantity()
                            - dIncreaseInQty);
                        bActualQuantityChanged = false;
                    }
                }
            }

            if (bActualQuantityChanged) {
                dPerformTaskQUpdates = true;

                // This backs out the old quantity plus any over ship quantity still on the line.
                // It must run before the new actual quantity is added back at 406, so the order
                // map receives a removal followed by an addition.
                dQtyAdded =
                    dQtyAdded + (-1 * oShipmentLine.getOver_Ship_Quantity());
                addShipmentLineToOrderMap( 
                    oEnv,
                    oShipmentLine,
                    dQtyAdded,
                    usedOlsList);
                // This compares the raw old and new quantities before dOldQty is redefined at 403,
                // so over ship is ignored here.
                if (dOldQty > oShipmentLine.getQuantity()) {
                    bIsAnyLineQtyReduced = true;
                }
                // From here on dOldQty means the old quantity including any remaining over ship,
                // so doQtyUpdates compares like with like against the actual quantity.
                dOldQty = -1 * dQtyAdded;

                dQtyAdded = oShipmentLine.getShipmentLineActualQuantity(); // Add the updated quantity to the order line.
                addShipmentLineToOrderMap(
                    oEnv,
                    oShipmentLine,
                    dQtyAdded,
                    usedOlsList);
            }
            // This also runs when the change was fully absorbed by over ship. In that case dOldQty
            // is still the plain old quantity, so only the original quantity adjustment in
            // doQtyUpdates can apply.
            doQtyUpdates(oEnv, oShipmentLine, dOldQty, bActualQuantityChanged);
            if (oShipmentLine.isParentLine() && !oShipmentLine.isBundleParentLine()) { // Record the quantity change of the Kit Parent Line.

                // The value stored is the plain quantity delta, new minus old, without any over
                // ship adjustment. Old 10, new 7 stores -3. Only kit parents are recorded, not
                // bundle parents.
                oModifiedKitParentMap.put(
                    oShipmentLine,
                    new Double(dKitQtyAdded + oShipmentLine.getQuantity()));

            }
        }
        oShipmentLine.update();
    }

    private void validateBundleHierarchyChange(
        YFSContext oEnv,
        YFS_Shipment oShipment) {
        // Bundle hierarchy changes are handled here only for shipments whose order is not on the
        // system. Lines whose order is on the system are skipped as well.
        if (YFCObject.equals(
            oShipment.getOrder_Available_On_System(),
            "Y")) {
            return;
        }
        for (Iterator oIter = oShipment.getShipmentLineList().iterator(); oIter
            .hasNext();) {
            YFS_Shipment_Line oShipmentLine =
                (YFS_Shipment_Line) oIter.next();
            if (oShipmentLine.isOrderAvailableOnSystem()) {
                continue;
            }
            if (!hasAttributeChanged(
                oShipmentLine,
                "ParentShipmentLineKey")) {
                continue;
            }

            YFS_Shipment_Line oOldBundleParent = null;
            // The previous parent key comes from change tracking. A void key means the line had no
            // bundle parent before.
            String sBundleParentLineKey =
                (String) oShipmentLine.getOldValue(
                    "",
                    "ParentShipmentLineKey");
            if (!YFCObject.isVoid(sBundleParentLineKey)) {
                oOldBundleParent =
                    oShipment.getShipmentLine(sBundleParentLineKey);
            }

            // The line was detached from its parent, so the old parent is checked for components
            // left.
            if (YFCObject.isVoid(oShipmentLine.getParent_Shipment_Line_Key())) {
                if (oOldBundleParent != null) {
                    processRemoveBundleComponent(
                        oEnv,
                        oShipmentLine,
                        oOldBundleParent);
                }
                continue;
            } else {
                YFS_Shipment_Line oNewBundleParent =
                    oShipment.getShipmentLine(oShipmentLine
                        .getParent_Shipment_Line_Key());
                // The new parent must exist on this shipment and must not be marked for deletion.
                if (oNewBundleParent == null || YFCObject.equals("Delete", oNewBundleParent.getAction())) {
                	Map oErrDtls = new HashMap();
                	oErrDtls.put("ParentShipmentLineKey", oShipmentLine.getParent_Shipment_Line_Key());
                    throwErrorForShipmentLine(oEnv, oShipmentLine, "YDM00073", oErrDtls);
                } 
                
                // An existing line can become a parent only if it is already a bundle parent. A
                // new line may become one.
                if (!oNewBundleParent.isNewRecord()
                    && !oNewBundleParent.isBundleParentLine()) {
                    Map oErrDtls = new HashMap();
                    oErrDtls.put("KitCode", oNewBundleParent.getKit_Code());
                    throwErrorForShipmentLine(
                        oEnv,
                        oNewBundleParent,
                        "YDM80_0004",
                        oErrDtls);
                }
                // An existing line that keeps the same parent needs no relinking.
                if (!oShipmentLine.isNewRecord()
                    && oNewBundleParent.equals(oOldBundleParent)) {
                    continue;
                }
                // The key is rewritten from the parent object and the in-memory link is set, so
                // both agree before the old parent is checked.
                oShipmentLine.setParent_Shipment_Line_Key(oNewBundleParent
                    .getShipment_Line_Key());
                oShipmentLine.setBundleParentLine(oNewBundleParent);
                if (oOldBundleParent != null) {
                    processRemoveBundleComponent(
                        oEnv,
                        oShipmentLine,
                        oOldBundleParent);
                }
            }
        }
    }

    private void processRemoveBundleComponent(
        YFSContext oEnv,
        YFS_Shipment_Line oShipmentLine,
        YFS_Shipment_Line oOldBundleParent) {
        // This raises an error when the old bundle parent has no component lines left.
        if (oOldBundleParent.getBundleComponentLineList().size() <= 0) {
            throwErrorForShipmentLine(
                oEnv,
                oOldBundleParent,
                "YDM80_0005",
                null);
        }
    }

    /**
     * dOldQty must be on the same basis as getShipmentLineActualQuantity. The shipment total moves
     * by the difference only when the actual quantity changed.
     */
    private void doQtyUpdates(
        YFSContext oEnv,
        YFS_Shipment_Line oShipmentLine,
        double dOldQty,
        boolean bActualQtyChanged) {
        if (bActualQtyChanged) {
            updateShipmentTotQty(
                oEnv,
                oShipmentLine,
                oShipmentLine.getShipment(),
                oShipmentLine.getShipmentLineActualQuantity() - dOldQty);
        }
        if (YFCDoubleUtils.lessThan(
            oShipmentLine.getShipmentLineActualQuantity(),
            dOldQty)) {
            // A reduction is recorded only for a real change. With old 10 and an actual quantity
            // of 7, 3.0 is stored for this line and replaces any earlier entry.
            if (bActualQtyChanged) {
                _oModifiedShipmentLineMap.put(
                    oShipmentLine,
                    new Double(
                        dOldQty
                            - oShipmentLine.getShipmentLineActualQuantity()));
            }
        } else {
            // Reached when the actual quantity did not fall. The original quantity grows by the
            // raw quantity change, for example new 13 after old 10 adds 3. This happens even when
            // the increase was absorbed by over ship.
            oShipmentLine.setOriginal_Quantity(oShipmentLine
                .getOriginal_Quantity()
                + oShipmentLine.getQuantity()
                - dOldQty);
        }
    }

    /**
     * This returns true only if the attribute is in the entity's changed set for the current
     * checkpoint. An empty set gives false.
     */
    private boolean hasAttributeChanged(YFCEntity oEntity, String sAttribute) {
        Set aChangedAttributes =
            oEntity.getChangedAttributes(getCheckPointId());
        boolean bChangedFlag = false;
        for (Iterator iIter = aChangedAttributes.iterator(); iIter.hasNext();) {
            if (YFCObject.equals(iIter.next(), sAttribute)) {
                bChangedFlag = true;
                break;
            }
        }
        return bChangedFlag;
    }

	/**
	 * Update TagSerials, if there are updates for TagSerials, and remove the
	 * deleted ones from the list
	 * 
	 */
	private void updateTagSerials(YFSContext oEnv,
			YFS_Shipment_Line oShipmentLine, YFS_Container_Details oContainerDetail) {

		List tagSerialList;
		boolean containerizeFlag;

		if (oShipmentLine != null) {
			tagSerialList = oShipmentLine.getShipmentTagSerialList();
			containerizeFlag = false;
		} else {
			tagSerialList = oContainerDetail.getShipmentTagSerialList();
			containerizeFlag = true;
		}

		Iterator oIter = tagSerialList.iterator();
		while (oIter.hasNext()) {
			YFS_Shipment_Tag_Serial tagSerial = (YFS_Shipment_Tag_Serial) oIter
					.next();

			// container tag serials may not be changed on a WMS node
			if (_bWMSNode && containerizeFlag && (YFCObject.equals(tagSerial.getAction(), "Delete") || tagSerial.isNewRecord() || tagSerial.hasChanged())) {
				YFCException yex = new YFCException("YDM00218");
				yex.setAttribute("TableName",	YFS_Shipment_Tag_Serial.getTableCode());
				yex.setAttribute("Action",	tagSerial.getAction());
				throw yex;
			}

			// A Delete is handled before the insert check, so a new record marked Delete is
			// deleted and never created. oIter.remove keeps the list in step with the database.
			if (YFCObject.equals(tagSerial.getAction(), "Delete")) {
				deleteShipmentTagSerial(oEnv, tagSerial);
				oIter.remove();
				continue;
			}

			// insert mode
			if (tagSerial.isNewRecord()) {
				// Without a serial number the quantity must be above zero. With one it must be
				// exactly 1.0, so serial S1 with quantity 2 is rejected.
				if (YFCObject.isVoid(tagSerial.getSerial_No())) {
					if (YFCDoubleUtils.lessThanEqualTo(tagSerial.getQuantity(), 0.0)) {
						YFCException yex = new YFCException("YDM00110");
						yex.setAttribute("EntityName",	YFS_Shipment_Tag_Serial.getTableCode());
						yex.setAttribute("Quantity",	Double.toString(tagSerial.getQuantity()));
						throw yex;
					}
				} else {
					if (!YFCDoubleUtils.equals(tagSerial.getQuantity(), 1.0)) {
						YFCException yex = new YFCException("YDM00257");
						yex.setAttribute("SerialNo",	tagSerial.getSerial_No());
						yex.setAttribute("Quantity",	Double.toString(tagSerial.getQuantity()));
						throw yex;
					}
				}

				// The container and shipment line keys are copied from the container detail before
				// validation and creation. This ties the new serial to both.
				if (containerizeFlag) {
					tagSerial.setContainer_Detail_Key(oContainerDetail.getContainer_Details_Key());
					tagSerial.setShipment_Line_Key(oContainerDetail.getShipment_Line_Key());
					validateRequestedSerial(oEnv, oContainerDetail.getShipmentLine(), tagSerial);
					validateTagInfo(oEnv,oContainerDetail.getShipmentLine(),tagSerial);
				} else {
					tagSerial.setShipment_Line_Key(oShipmentLine.getShipment_Line_Key());

					// Validate if requested Serial is same as current Serial.
					validateRequestedSerial(oEnv, oShipmentLine, tagSerial);
					validateTagInfo(oEnv,oShipmentLine,tagSerial);
				}
				
				createShipmentTagSerial(oEnv, tagSerial);
				continue;
			}

			// update mode
			updateShipmentTagSerial(oEnv, tagSerial);
		}

	}
        
        /**
         * Call inventory to validate the tag attributes
         * @param oEnv
         * @param oShipmentLine
         * @param tagSerial
         */
        private void validateTagInfo(
			YFSContext oEnv, YFS_Shipment_Line oShipmentLine, YFS_Shipment_Tag_Serial tagSerial) {
            	YFS_Item oItem = YDMItemUtils.getItem(oEnv, oShipmentLine, oShipmentLine.getShipment());
                
        		//Inventory Control check for Tag
    			if (YDMItemUtils.doesShipNodeTrackInventory(oEnv, oShipmentLine.getShipment())
    				&& oItem.isTagCaptureRequired(2, oShipmentLine.getShipment().getShipnode_Key(), oShipmentLine.getShipment().getBuyer_Organization_Code())) {
    				// if the item is neither always nor sometimes tag controlled,
    				// use the buyer item details
    				if (!oItem.isItemAlwaysTagControlled()
    						&& !oItem.isItemSometimesTagControlled()) {

    					// An item that is neither always nor sometimes tag controlled is replaced
    					// by the buyer's item for the tag check.
    					oItem = oItem.getBuyerItem(oShipmentLine.getShipment().getBuyer_Organization_Code());
    				}
    				YDMItemUtils.callInvAPIForTagValidation(oEnv,tagSerial,oItem);
    			}
        }

	/**
	 * if ShipmentLine has Requested Serial For Shipment, it should be the only
	 * one being set in TagSerial
	 * 
	 */
	private void validateRequestedSerial(YFSContext oEnv,
			YFS_Shipment_Line oShipmentLine, YFS_Shipment_Tag_Serial tagSerial) {
		// With no requested serial, any serial is accepted. Otherwise the tag serial must match it
		// exactly, and a void tag serial is rejected too.
		if (!YFCObject.isVoid(oShipmentLine.getRequested_Serial_No())) {
			if (!YFCObject.equals(tagSerial.getSerial_No(), oShipmentLine
					.getRequested_Serial_No())) {

				YFCException yex = new YFCException("YDM00228");
				yex.setAttribute("RequestedSerialNo", oShipmentLine
						.getRequested_Serial_No());
				yex.setAttribute("SerialNo", tagSerial.getSerial_No());

				throw yex;
			}
		}
	}

	private void updateShipmentTagSerial(YFSContext oEnv,
			YFS_Shipment_Tag_Serial tagSerial) {
		Map oErrorDetails = new HashMap();
		oErrorDetails.put("ShipmentTagSerialKey", tagSerial
				.getShipment_Tag_Serial_Key());
		validateActionForUpdate(oEnv, tagSerial, "ShipmentTagSerial",
				oErrorDetails);

		if (tagSerial.hasChanged()) {
			// Changed serials are checked again. A quantity of zero or less gives YDM00257 when a
			// serial number is present and YDM00110 when it is not. A serial with a quantity other
			// than 1.0 gives YDM00257.
			if (YFCDoubleUtils.lessThanEqualTo(tagSerial.getQuantity(), 0.0)) {
				String sError = "YDM00110";
				if (!YFCObject.isVoid(tagSerial.getSerial_No()))
					sError = "YDM00257";

				YFCException yex = new YFCException(sError);
				yex.setAttribute("SerialNo", tagSerial.getSerial_No());
				yex.setAttribute("EntityName", YFS_Shipment_Tag_Serial
						.getTableCode());
				yex.setAttribute("Quantity",
						Double.toString(tagSerial.getQuantity()));
				yex.setAttribute("ShipmentTagSerialKey", tagSerial
						.getShipment_Tag_Serial_Key());

				throw yex;
			} else if (!YFCObject.isVoid(tagSerial.getSerial_No())
					&& !YFCDoubleUtils.equals(tagSerial.getQuantity(), 1.0)) {
				YFCException yex = new YFCException("YDM00257");
				yex.setAttribute("SerialNo", tagSerial.getSerial_No());
				yex.setAttribute("EntityName", YFS_Shipment_Tag_Serial
						.getTableCode());
				yex.setAttribute("Quantity",
						Double.toString(tagSerial.getQuantity()));
				yex.setAttribute("ShipmentTagSerialKey", tagSerial
						.getShipment_Tag_Serial_Key());
				throw yex;
			}
			tagSerial.update();
		}
	}

	private void validateUpdateShipmentLine(YFSContext oEnv,
			YFS_Shipment_Line oShipmentLine) {
		YFS_Shipment oShipment = oShipmentLine.getShipment();
		Map oErrorDetails = new HashMap();
		oErrorDetails.put("ShipmentLineNo",
				Long.toString(oShipmentLine.getShipment_Line_No()));

		validateActionForUpdate(oEnv, oShipmentLine, "ShipmentLine",
				oErrorDetails);
		validateShipmentLineQuantity(oEnv, oShipmentLine);

		// The add or remove modification rules and the serial quantity check run only when
		// Quantity changed since the checkpoint.
		if (oShipmentLine.getOldValue(getCheckPointId(), "Quantity") != null) {
			// A quantity change on a component line is reported with YDM00221 before the add or
			// remove rules are checked.
			if (oShipmentLine.isComponentLine()) {
				oErrorDetails.put("ShipmentSubLineNo", Long
						.toString(oShipmentLine.getShipment_Sub_Line_No()));

				throwErrorForShipmentLine(oEnv, oShipmentLine, "YDM00221",
						oErrorDetails);
			}

			// Only a strictly larger quantity counts as an add. Anything else, including an equal
			// value, is validated as a line removal. The cast is reached only when the old
			// quantity is non-null.
			if (oShipmentLine.getQuantity() > (Double) oShipmentLine.getOldValue(getCheckPointId(),
							"Quantity")) {
				_cat.debug("increase in qty");
				// increase in quantity, this is ADD operation
				YDMShipmentStatusModify.validateModification(oEnv,
						"SHIPMENT_ADD_LINE", oShipment,
						getOverrideModificationRulesAttr());

				// go thru an explicit validation before launching yfs
				YCPExtensionPointRegistry epr = YCPExtensionPointRegistry
						.getInstance();

				YDMShipmentLineStruct struct = new YDMShipmentLineStruct();
				struct.setShipmentLine(oShipmentLine);
				epr
						.invokeExtensions(
								oEnv,
								"com.pelmevel.ydm.validateShipmentLineUpdatesBeforeUpdateShipment",
								struct);
			} else {
				_cat.debug("decrease in qty");
				// decrease in quantity
				YDMShipmentStatusModify.validateModification(oEnv,
						"SHIPMENT_REMOVE_LINE", oShipment,
						getOverrideModificationRulesAttr());
			}
			validateSerialQty(oEnv, oShipmentLine);
		}

		validateShipmentLineAttrModification(oEnv, oShipmentLine);

		if (hasAttributeChanged(oShipmentLine, "CountryOfOrigin")) {
			validateCOO(oEnv, oShipmentLine, oShipment);
		}
	}

	private void validateCOO(YFSContext oEnv,
			YFS_Shipment_Line oShipmentLine, YFS_Shipment oShipment) {
		// An empty country of origin is accepted. Otherwise it must equal a COUNTRY common code of
		// the shipment's enterprise.
		if (YFCObject.isVoid(oShipmentLine.getCountry_Of_Origin())) {
			return;
		}

		List oCountryList = YFSRuleManager.getCommonCodeList(oEnv,
				"COUNTRY", oShipment.getEnterprise_Code());
		boolean bFoundCOO = false;

		Iterator oIter = oCountryList.iterator();
		while (oIter.hasNext()) {
			YFS_Common_Code oCommonCode = (YFS_Common_Code) oIter
					.next();

			if (YFCObject.equals(oCommonCode.getCode_Value(), oShipmentLine
					.getCountry_Of_Origin())) {
				bFoundCOO = true;
				break;
			}
		}
		if (!bFoundCOO){
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("Country", oShipmentLine.getCountry_Of_Origin());
			throwErrorForShipmentLine(oEnv, oShipmentLine, "YCP0129",
					oErrorDetails);
		}
	}

	private void validateShipmentLineAttrModification(YFSContext oEnv,
			YFS_Shipment_Line oShipmentLine) {
		Collection colProtectedAttr = oShipmentLine.getColProtectedAttrSet();

		/**
		 * To validate the protected attributes of ShipmentLine.
		 * The set of protected attributes is taken from ShipmentLine DB class.
		 * The protected attributes are removed if equivalent records are found
		 * Example for Order line, first order should be found for that orderNo
		 * and then the orderline. If keys are present, then those keys will
		 * be used to find OrderHeader and OrderLine. If validation succeeds,
		 * then values like OrderNo, PrimeLineNo etc. will be taken from the
		 * found records.
		 */
		Set aChangedAttributes = oShipmentLine
				.getChangedAttributes(getCheckPointId());

		// Protected attributes that resolve to existing order, order-line or item records are
		// taken out first, so the loop below does not flag them.
		removeProtectedAttributesIfRequired(oEnv, oShipmentLine, colProtectedAttr);
		
		Iterator iIter = aChangedAttributes.iterator();
		while (iIter.hasNext()) {
			String sAttr = (String) iIter.next();

			if (!colProtectedAttr.contains(sAttr)) {
				// not a protected attribute, ignore
				continue;
			}

			if (_cat.isDebugEnabled()) {
				_cat.debug("old value  : "
						+ oShipmentLine.getOldValue(getCheckPointId(), sAttr));
				_cat.debug("new value : " + oShipmentLine.getValue(sAttr));
			}

			String sErrorCode = "YFS10415";
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("Name", sAttr);

			throwErrorForShipmentLine(oEnv, oShipmentLine, sErrorCode, oErrorDetails);
		}
	}

	private void removeProtectedAttributesIfRequired(YFSContext oEnv, 
			YFS_Shipment_Line oShipmentLine, Collection colProtectedAttr) 
	{
		YFS_Order_Line oOrderLine = null;
		YFS_Order_Header oOrderHeader = null;
		YCMItemFactory oItemMgr = null;
		YFS_Item oItem = null;

		// While _bValidateProtectedAttr is set (the default), nothing is relaxed and every
		// protected attribute stays enforced.
		if (_bValidateProtectedAttr)
			return;

		if (_bOrderAvailableOnSystem || _bOrderMayBeOnSystem)
		{
			if (!YFCCommon.isVoid(oShipmentLine.getOrder_Header_Key())) {
				// The header is looked up by key when there is one. Otherwise it is looked up by
				// enterprise, order number and document type.
				oOrderHeader = YDMCacheUtil.getOrderHeader(oEnv, oShipmentLine.getOrder_Header_Key());
			} else {
				oOrderHeader = YDMCacheUtil.getOrderHeader(oEnv, "", oShipmentLine.getShipment().getEnterprise_Code(), oShipmentLine.getOrder_No(), oShipmentLine.getShipment().getDocument_Type());
			}

			if (!YFCCommon.isVoid(oShipmentLine.getOrder_Line_Key())) {
				oOrderLine = YDMCacheUtil.getOrderLine(oEnv, oShipmentLine.getOrder_Line_Key(), null);
			} else {
				// Without an order line key, the line is looked up by prime and sub line number,
				// and only when a header was found.
				if (!YFCCommon.isVoid(oOrderHeader)) {
					oOrderLine = YDMCacheUtil.getOrderLine(oEnv, oOrderHeader
							.getOrder_Header_Key(), String.valueOf(oShipmentLine
							.getPrime_Line_No()), String.valueOf(oShipmentLine
							.getSub_Line_No()));
				}
			}
		}

		if (!YFCCommon.isVoid(oOrderHeader)) {
			if (_cat.isDebugEnabled()){
				_cat.debug("Valid Order found. Removing validation for Order protected attributes OrderNo");
			}
			colProtectedAttr.remove("OrderNo");
			oShipmentLine.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
			oShipmentLine.setOrder_No(oOrderHeader.getOrder_No());
		}

		if (!YFCCommon.isVoid(oOrderLine)) {
			if (_cat.isDebugEnabled()){
				_cat.debug("Valid OrderLine found. Removing validation for OrderLine protected attributes PrimeLineNo/SubLineNo");
			}
			colProtectedAttr.remove("PrimeLineNo");
			colProtectedAttr.remove("SubLineNo");
			// The shipment line's order fields are overwritten with the values from the found
			// record, which replace what the caller sent.
			oShipmentLine.setOrder_Header_Key(oOrderLine.getOrder_Header_Key());
			oShipmentLine.setOrder_No(oOrderLine.getOrder().getOrder_No());
			oShipmentLine.setOrder_Line_Key(oOrderLine.getOrder_Line_Key());
			oShipmentLine.setPrime_Line_No(oOrderLine.getPrime_Line_No());
			oShipmentLine.setSub_Line_No(oOrderLine.getSub_Line_No());
		}

		oItemMgr = YCMFactory.getInstance().getItemFactory();

		// The item lookup runs whatever the order flags are. A found item relaxes both ItemID and
		// UnitOfMeasure.
		oItem = oItemMgr.getItemDetails(oEnv, oShipmentLine.getShipment().getEnterprise_Code(), oShipmentLine.getItem_Id(), oShipmentLine.getProduct_Class(), oShipmentLine.getUom());

		if (!YFCCommon.isVoid(oItem)){
			if (_cat.isDebugEnabled()){
				_cat.debug("Valid Item found. Removing validation for Item protected attributes ItemId/Uom");
			}
			colProtectedAttr.remove("ItemID");
			colProtectedAttr.remove("UnitOfMeasure");
		}
	}

	private void updateOrderInvoices(YFSContext oEnv, YFS_Shipment oShipment) {
		Iterator oIter = oShipment.getOrderInvoiceList().iterator();
		while (oIter.hasNext()) {
			YFS_Order_Invoice oInvoice = (YFS_Order_Invoice) oIter.next();

			updateOrderInvoiceTaxesAndCharges(oEnv, oInvoice);

			// A null detail list is replaced with an empty one so the loop and a later
			// deleteOrderInvoice can iterate it.
			if (oInvoice.getLineDetailList() == null)
				oInvoice.setLineDetailList(new ArrayList());

			Iterator oDetails = oInvoice.getLineDetailList().iterator();
			while (oDetails.hasNext()) {
				YFS_Order_Invoice_Detail oDetail = (YFS_Order_Invoice_Detail) oDetails
						.next();

				prepareOrderInvoiceDetailForUpdateOrDelete(oEnv, oDetail,
						oInvoice);
			}

			// Details are keyed and linked before the delete check, so a deleted invoice still
			// carries its details to deleteOrderInvoice.
			if (YFCObject.equals(oInvoice.getAction(), "Delete")) {
				deleteOrderInvoice(oInvoice);
				oIter.remove();
				continue;
			}

			// The charge links are synced only for invoices that are kept, just before
			// updateRecursive inserts or updates them.
			this.syncInvoiceChargeList(oInvoice);

			// go ahead and insert or update
			YFS_Order_InvoiceDBHome.getInstance().updateRecursive(oEnv,
					oInvoice);
		}
	}

	/*
	 * YFS_Order_Invoice has 2 charge lists, one at header level and one
	 * at line level. Unchanged header charges are unlinked from the order or
	 * the invoice according to their record type.
	 */
	private void syncInvoiceChargeList(YFS_Order_InvoiceBase oInv) {
		for (Iterator i = oInv.getInvoiceChargeList().iterator(); i.hasNext();) {
			YFS_Header_Charges oHdrChrg = (YFS_Header_Charges) i.next();

			if (oHdrChrg.isNewRecord()) {
				continue;
			}

			if (oHdrChrg.hasChanged()) {
				continue;
			}

			// Unchanged existing charges keep only the link that matches their record type. ORD
			// charges lose the invoice link and INV charges lose the order link. New or changed
			// charges keep both links.
			if (!YFCCommon.isVoid(oHdrChrg.getOrderInvoice())
					&& YFCCommon.equals("ORD", oHdrChrg.getRecord_Type())) {
				oHdrChrg.setOrderInvoice(null);
				continue;
			}

			if (!YFCCommon.isVoid(oHdrChrg.getOrderHeader())
					&& YFCCommon.equals("INV", oHdrChrg.getRecord_Type())) {
				oHdrChrg.setOrderHeader(null);
				continue;
			}
		}
	}

	private void updateOrderInvoiceTaxesAndCharges(YFSContext oEnv,
			YFS_Order_Invoice oInvoice) {
		{
			// Both invoice-level lists are rebuilt here, before any details are prepared.
			// prepareOrderInvoiceDetailForUpdateOrDelete appends line charges and line taxes to
			// these lists, so running this reset after it would drop them.
			oInvoice.setInvoiceChargeList(oInvoice.getCharges(oEnv, false));
			for (Iterator itr = oInvoice.getInvoiceChargeList().iterator(); itr
					.hasNext();) {
				YFS_Header_Charges o = (YFS_Header_Charges) itr.next();
				o.setOrderInvoice(oInvoice);
			}
		}

		{
			oInvoice.setInvoiceTaxBreakupList(oInvoice.getTaxes(oEnv, false));
			for (Iterator itr = oInvoice.getInvoiceTaxBreakupList().iterator(); itr
					.hasNext();) {
				YFS_Tax_Breakup o = (YFS_Tax_Breakup) itr.next();
				o.setOrderInvoice(oInvoice);
			}
		}

	}

	private void prepareOrderInvoiceDetailForUpdateOrDelete(YFSContext oEnv,
			YFS_Order_Invoice_Detail oDetail, YFS_Order_Invoice oInvoice) {
		// A key is assigned first because the loops below copy it into each line charge and tax as
		// Line_Key.
		if (YFCCommon.isVoid(oDetail.getOrder_Invoice_Detail_Key()))
			oDetail.setOrder_Invoice_Detail_Key(YFS_Order_Invoice_DetailDBHome
					.getInstance().getKey(oEnv, "updateOrderInvoices"));

		if (oDetail.getInvoiceDetailCharges() == null)
			oDetail.setInvoiceDetailCharges(new ArrayList());

		Iterator itr = oDetail.getInvoiceDetailCharges().iterator();
		while (itr.hasNext()) {
			YFS_Line_Charges oLineCharge = (YFS_Line_Charges) itr.next();

			// DB field LineKey should be assured the same value as parent
			// OrderInvoiceDetail
			oLineCharge.setLine_Key(oDetail.getOrder_Invoice_Detail_Key());

			oInvoice.getInvoiceLinesChargeList().add(oLineCharge);
			oLineCharge.setOrderInvoice(oInvoice);
		}

		itr = oDetail.getTaxes(oEnv, false).iterator();
		while (itr.hasNext()) {
			YFS_Tax_Breakup oTax = (YFS_Tax_Breakup) itr.next();

			oTax.setLine_Key(oDetail.getOrder_Invoice_Detail_Key());

			oInvoice.getInvoiceTaxBreakupList().add(oTax);

			oTax.setOrderInvoice(oInvoice);
		}

		oDetail.setOrderInvoice(oInvoice);
	}

	private void deleteOrderInvoices(YFSContext oEnv, YFS_Shipment oShipment) {
		Iterator oIter = oShipment.getOrderInvoiceList().iterator();

		while (oIter.hasNext()) {
			YFS_Order_Invoice oOrderInvoice = (YFS_Order_Invoice) oIter.next();

			deleteOrderInvoice(oOrderInvoice);
			oIter.remove();
		}
		// The shipment is left holding a new empty list once every invoice has been deleted.
		oShipment.setOrderInvoiceList(new ArrayList());

	}

	/**
	 * Deletes the invoice together with its invoice collections. The invoice
	 * details are linked to the invoice so that they are deleted with it.
	 */
	private void deleteOrderInvoice(YFS_Order_Invoice oInvoice) {
		Iterator oIter = oInvoice.getLineDetailList().iterator();
		while (oIter.hasNext()) {
			YFS_Order_Invoice_Detail oDetail = (YFS_Order_Invoice_Detail) oIter
					.next();

			oDetail.setOrderInvoice(oInvoice);
		}

		Iterator j = oInvoice.getInvoiceCollectionList().iterator();
		while (j.hasNext()) {
			YFS_Invoice_Collection oInvoiceCollection = (YFS_Invoice_Collection) j
					.next();

			oInvoiceCollection.setOrderInvoice(oInvoice);
			oInvoiceCollection.delete();
			j.remove();
		}

		// Collections are always deleted. The invoice itself is deleted recursively only when it
		// is not a new record.
		if (!oInvoice.isNewRecord()) {
			oInvoice.deleteRecursive();
		}
	}
	
	private void updateShipmentInstructions(YFSContext oEnv, YFS_Shipment oShipment) {
		List oInstructionList = oShipment.getShipmentInstructionList();
		// Sequence numbers are filled in before the list is processed, so new instructions are
		// inserted with them.
		fillInstructionSeqNo(oEnv, oInstructionList);
		// Only shipment-level instructions are passed true, so only they go through
		// modification-rule checks.
		updateInstructions(oEnv, oShipment, oShipment.getShipment_Key(), oInstructionList, true);
	}
	
	private void updateShipmentContainerInstructions(YFSContext oEnv,
			YFS_Shipment_Container oShipmentContainer) {
		List oInstructionList = oShipmentContainer.getContainerInstructionList();
		fillInstructionSeqNo(oEnv, oInstructionList);
		updateInstructions(oEnv, oShipmentContainer.getShipment(), oShipmentContainer.getShipment_Container_Key(), oInstructionList, false);
	}
	
	private void updateShipmentLineInstructions(YFSContext oEnv, YFS_Shipment_Line oShipmentLine) {
		List oInstructionList = oShipmentLine.getShipmentLineInstructionList();
		fillInstructionSeqNo(oEnv, oInstructionList);
		updateInstructions(oEnv, oShipmentLine.getShipment(), oShipmentLine.getShipment_Line_Key(), oInstructionList, false);
	}
	
	private void updateInstructions(YFSContext oEnv,
			YFS_Shipment oShipment, String sReferenceKey, List oInstructionList, boolean bIsShipmentLevel) {
		Iterator oIter = oInstructionList.iterator();
		while(oIter.hasNext()) {
			YFS_Instruction_Detail oInstruction = (YFS_Instruction_Detail)oIter.next();
		
			// On a WMS node, only shipment-level instructions may be added, changed or deleted.
			// Any such action on a container or line instruction throws YDM00218 before anything
			// is written.
			if(_bWMSNode && !bIsShipmentLevel && (YFCObject.equals(oInstruction.getAction(), "Delete") ||
				oInstruction.isNewRecord() || oInstruction.hasChanged())) {
				YFCException yex = new YFCException("YDM00218"); 
				yex.setAttribute("TableName", YFS_Instruction_Detail.getTableCode());
				yex.setAttribute("Action", oInstruction.getAction());
				throw yex;
			}
			
			if(YFCObject.equals(oInstruction.getAction(), "Delete")) {
				if(bIsShipmentLevel) {
					YDMShipmentStatusModify.validateModification(
						oEnv, "CHANGE_INSTRUCTION", oShipment,
						getOverrideModificationRulesAttr());
				}
				deleteInstruction(oEnv, oInstruction);
				// The delete goes through the iterator so the in-memory list keeps matching the
				// stored rows without a concurrent modification error.
				oIter.remove();
			} else if(oInstruction.isNewRecord()) {
				// Adding a shipment-level instruction is checked against modification rules,
				// except while the shipment itself is being created.
				if(!YFCObject.equals(oShipment.getAction(), "Create") && 
					bIsShipmentLevel) {
					YDMShipmentStatusModify.validateModification(
						oEnv, "ADD_INSTRUCTION", oShipment,
						getOverrideModificationRulesAttr());
				}
				// New instructions get the key of the shipment, container or line that owns the
				// list.
				oInstruction.setReference_Key(sReferenceKey);
				createInstruction(oEnv, oInstruction);
			} else if(oInstruction.hasChanged()) {
				if(bIsShipmentLevel) {
					YDMShipmentStatusModify.validateModification(
						oEnv, "CHANGE_INSTRUCTION", oShipment,
						getOverrideModificationRulesAttr());
				}
				updateInstruction(oEnv, oInstruction);
			}			
		}
	}

	private void deleteInstruction(YFSContext oEnv, YFS_Instruction_Detail oInstruction) {
		oInstruction.delete();		
	}
	
	private void createInstruction(YFSContext oEnv, YFS_Instruction_Detail oInstruction) {
		Map oErrorDetails = new HashMap();
		oErrorDetails.put("InstructionDetailKey", oInstruction.getInstruction_Detail_Key());
		validateActionForCreate(
			oEnv, oInstruction, "Instruction",
			oErrorDetails);
		oInstruction.insert();		
	}
	
	private void updateInstruction(YFSContext oEnv, YFS_Instruction_Detail oInstruction) {
		Map oErrorDetails = new HashMap();
		oErrorDetails.put("InstructionDetailKey", oInstruction.getInstruction_Detail_Key());
		validateActionForUpdate(
			oEnv, oInstruction, "Instruction",
			oErrorDetails);
		oInstruction.update();
	}

	private void updateShipmentCharges(YFSContext oEnv, YFS_Shipment oShipment) {
		List oShipmentChargeList = oShipment.getShipment_ChargeList();
		Iterator oIter = oShipmentChargeList.iterator();
		while(oIter.hasNext()) {
			YFS_Load_Shipment_Charge oShipmentCharge = (YFS_Load_Shipment_Charge)oIter.next();
			
			if(YFCObject.equals(oShipmentCharge.getAction(), "Delete")) {
				deleteShipmentCharge(oEnv, oShipmentCharge);
				oIter.remove();
			} else if(oShipmentCharge.isNewRecord()) {
				oShipmentCharge.setShipment_Key(oShipment.getShipment_Key());
				createShipmentCharge(oEnv, oShipmentCharge);
			} else if(oShipmentCharge.hasChanged()) {
				updateShipmentCharge(oEnv, oShipmentCharge);
			}			
		}
	}
	
	private void updateAdditionalDates(YFSContext oEnv, YFS_Shipment oShipment) {
		List oAdditionalDateList = oShipment.getAdditionalDateList();
		Iterator oIter = oAdditionalDateList.iterator();
		while(oIter.hasNext()) {
			YFS_Additional_Date oAdditionalDate = (YFS_Additional_Date)oIter.next();
			
			if(YFCObject.equals(oAdditionalDate.getAction(), "Delete")) {
				deleteAdditionalDate(oEnv, oAdditionalDate);
				oIter.remove();
			} else if(oAdditionalDate.isNewRecord()) {
				oAdditionalDate.setReference_Key(oShipment.getShipment_Key());
				// New additional dates are bound to this shipment's key with reference type "10".
				// performSanityCheck, run later during create, then finds these fields filled.
				oAdditionalDate.setReference_Type("10");
				createAdditionalDate(oEnv, oAdditionalDate);
			} else if(oAdditionalDate.hasChanged()) {
				updateAdditionalDate(oEnv, oAdditionalDate);
			}			
		}
	}
	
	/**
	 * Modification rules are checked before the row is deleted. A refused change throws before the
	 * delete and before the totals drop by this charge's actual and estimated amounts.
	 */
	private void deleteShipmentCharge(YFSContext oEnv, YFS_Load_Shipment_Charge oShipmentCharge) {
		YFS_Shipment oShipment = oShipmentCharge.getShipment();
		YDMShipmentStatusModify.validateModification(
			oEnv, "SHIPMENT_MODIFY_CHARGE", oShipment,
			getOverrideModificationRulesAttr());
		oShipmentCharge.delete();
		// Update total actual monetary value
		oShipment.setTotal_Actual_Charge(
			oShipment.getTotal_Actual_Charge() -
			oShipmentCharge.getActual_Charge());
		// Update total estimated monetary value
		oShipment.setTotal_Estimated_Charge(
			oShipment.getTotal_Estimated_Charge() -
			oShipmentCharge.getEstimated_Charge());		
	}
	
	/**
	 * The shipment totals grow by the new charge only after validation and insert have succeeded.
	 * Modification rules are skipped while the shipment itself is being created.
	 */
	private void createShipmentCharge(YFSContext oEnv,
			YFS_Load_Shipment_Charge oShipmentCharge) {
		YFS_Shipment oShipment = oShipmentCharge.getShipment();
		Map oErrorDetails = new HashMap();
		oErrorDetails.put("LoadShipmentChargeKey",
				oShipmentCharge.getLoad_Shipment_Charge_Key());
		validateActionForCreate(
			oEnv, oShipmentCharge, "ShipmentCharges",
			oErrorDetails);
		if(!YFCObject.equals(oShipment.getAction(), "Create"))
			YDMShipmentStatusModify.validateModification(
				oEnv, "SHIPMENT_MODIFY_CHARGE", oShipment,
				getOverrideModificationRulesAttr());
		oShipmentCharge.insert();
		// Update total actual monetary value
		oShipment.setTotal_Actual_Charge(
			oShipment.getTotal_Actual_Charge() + oShipmentCharge.getActual_Charge());
		// Update total estimated monetary value
		oShipment.setTotal_Estimated_Charge(
			oShipment.getTotal_Estimated_Charge() +	oShipmentCharge.getEstimated_Charge());		
	}
	
	/**
	 * The totals change by the difference between the old and new charge, and only when an old
	 * value was recorded. For example, a total of 100 with a charge going from 30 to 45 becomes
	 * 100 - 30 + 45 = 115.
	 */
	private void updateShipmentCharge(YFSContext oEnv, YFS_Load_Shipment_Charge oShipmentCharge) {
		YFS_Shipment oShipment = oShipmentCharge.getShipment();
		YDMShipmentStatusModify.validateModification(
			oEnv, "SHIPMENT_MODIFY_CHARGE", oShipment,
			getOverrideModificationRulesAttr());
		oShipmentCharge.update();
		// Update total actual monetary value
		if(oShipmentCharge.getOldValue("ActualCharge") != null) {
			oShipment.setTotal_Actual_Charge(
				oShipment.getTotal_Actual_Charge() -
				(Double)oShipmentCharge.getOldValue("ActualCharge") +
				oShipmentCharge.getActual_Charge());
		}
		// Update total estimated monetary value
		if(oShipmentCharge.getOldValue("EstimatedCharge") != null) {
			oShipment.setTotal_Estimated_Charge(
				oShipment.getTotal_Estimated_Charge() -
				(Double)oShipmentCharge.getOldValue("EstimatedCharge") +
				oShipmentCharge.getEstimated_Charge());
		}
		Map oErrorDetails = new HashMap();
		oErrorDetails.put("LoadShipmentChargeKey",
				oShipmentCharge.getLoad_Shipment_Charge_Key());
		validateActionForUpdate(
			oEnv, oShipmentCharge, "ShipmentCharges",
			oErrorDetails);
	}	
	
	private void deleteAdditionalDate(YFSContext oEnv,
			YFS_Additional_Date oAdditionalDate) {		
		YFS_Shipment oShipment = oAdditionalDate.getShipment();
		YDMShipmentStatusModify.validateModification(
			oEnv, "SHIPMENT_MODIFY_ADDITIONAL_DATE", oShipment,
			getOverrideModificationRulesAttr());
		performSanityCheck(oEnv, oAdditionalDate);
		oAdditionalDate.delete();		
	}
	
	private void createAdditionalDate(YFSContext oEnv,
			YFS_Additional_Date oAdditionalDate) {		
		YFS_Shipment oShipment = oAdditionalDate.getShipment();
		if(!YFCObject.equals(oShipment.getAction(), "Create"))
			YDMShipmentStatusModify.validateModification(
				oEnv, "SHIPMENT_MODIFY_ADDITIONAL_DATE", oShipment,
				getOverrideModificationRulesAttr());
		performSanityCheck(oEnv, oAdditionalDate);
		Map oErrorDetails = new HashMap();
		oErrorDetails.put("AdditionalDateKey", oAdditionalDate.getAdditional_Date_Key());
		validateActionForCreate(
			oEnv, oAdditionalDate, "AdditionalDate",
			oErrorDetails);
		oAdditionalDate.insert();		
	}
	
	private void updateAdditionalDate(YFSContext oEnv,
		YFS_Additional_Date oAdditionalDate) {
		YFS_Shipment oShipment = oAdditionalDate.getShipment();
		YDMShipmentStatusModify.validateModification(
			oEnv, "SHIPMENT_MODIFY_ADDITIONAL_DATE", oShipment,
			getOverrideModificationRulesAttr());
		performSanityCheck(oEnv, oAdditionalDate);
		Map oErrorDetails = new HashMap();
		oErrorDetails.put("AdditionalDateKey", oAdditionalDate.getAdditional_Date_Key());
		validateActionForUpdate(
			oEnv, oAdditionalDate, "AdditionalDate",
			oErrorDetails);
		oAdditionalDate.update();
	}	
	       
	private void performSanityCheck(YFSContext oEnv,
		YFS_Additional_Date oAdditionalDate) {
		// Reference type, reference key and date type id must all be non-void; otherwise YCP0046
		// is thrown before any write.
		if(YFCObject.isVoid(oAdditionalDate.getReference_Type()) ||
			YFCObject.isVoid(oAdditionalDate.getReference_Key()) ||
			YFCObject.isVoid(oAdditionalDate.getDate_Type_Id())) {				
			throwErrorForAdditionalDate(
				oEnv, oAdditionalDate, "YCP0046", null);
		}
	}
	       
	private void validateScacChange(YFSContext oEnv, YFS_Shipment oShipment) {
		// Nothing to be done for create case
		if(YFCObject.equals(oShipment.getAction(), "Create"))
			return;
		// A null old value means the field has no recorded change since the checkpoint. Only
		// fields that do have an old value are compared below.
		Object sOldSCAC = oShipment.getOldValue(getCheckPointId(), "SCAC");
		Object sOldCarrierType = oShipment.getOldValue(getCheckPointId(), "CarrierType");
		Object sOldCarrierServiceCode = oShipment.getOldValue(getCheckPointId(), "CarrierServiceCode");
		Object sOldShipMode = oShipment.getOldValue(getCheckPointId(), "ShipMode");
		Object sOldReqCarrierServiceCode = oShipment.getOldValue(getCheckPointId(), "RequestedCarrierServiceCode");
		// The requested service code may not move away from its old value while a carrier service
		// code is set; this throws YDM00236.
		if(sOldReqCarrierServiceCode != null &&
			!YFCObject.equals(oShipment.getRequested_Carrier_Service_Code(), sOldReqCarrierServiceCode) &&
			!YFCObject.isVoid(oShipment.getCarrier_Service_Code())) {
			// Requested service code cannot change while a service code is set
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("CarrierServiceCode", oShipment.getCarrier_Service_Code());
			oErrorDetails.put("RequestedCarrierServiceCode", oShipment.getRequested_Carrier_Service_Code());
			oErrorDetails.put("RequestedCarrierServiceCodeOldValue", sOldReqCarrierServiceCode);
			throwErrorForShipment(
				oEnv, oShipment, "YDM00236",
				oErrorDetails);
		}
		
		if((sOldSCAC != null && !YFCObject.equals(oShipment.getScac(), (String)sOldSCAC)) ||
			(sOldCarrierServiceCode != null && !YFCObject.equals(oShipment.getCarrier_Service_Code(), (String)sOldCarrierServiceCode)) ||
			(sOldCarrierType != null && !YFCObject.equals(oShipment.getCarrier_Type(), (String)sOldCarrierType)) ||
			(sOldShipMode != null && !YFCObject.equals(oShipment.getShip_Mode(), (String)sOldShipMode))) {
			// A change to SCAC, service code, carrier type or ship mode is rejected if the
			// shipment has a last-leg load (YDM00208). It is also rejected if the shipment has a
			// manifest key (YDM00209). The load check runs first.
			if((oShipment.getLastLegLoadForShipment() != null)) {
				// SCAC cannot be changed once the shipment has a last leg load
				Map oErrorDetails = new HashMap();
				oErrorDetails.put("SCAC", oShipment.getScac());
				oErrorDetails.put("SCACOldValue", sOldSCAC);
				oErrorDetails.put("CarrierServiceCode", oShipment.getCarrier_Service_Code());
				oErrorDetails.put("CarrierServiceCodeOldValue", sOldCarrierServiceCode);
				oErrorDetails.put("CarrierType", oShipment.getCarrier_Type());
				oErrorDetails.put("CarrierTypeOldValue", sOldCarrierType);
				oErrorDetails.put("ShipMode", oShipment.getShip_Mode());
				oErrorDetails.put("ShipModeOldValue", sOldShipMode);
				throwErrorForShipment(
					oEnv, oShipment,
					"YDM00208", oErrorDetails);
			}
			if(!YFCObject.isVoid(oShipment.getManifest_Key())) {
				// SCAC cannot be changed if included in a manifest
				Map oErrorDetails = new HashMap();
				oErrorDetails.put("SCAC", oShipment.getScac());
				oErrorDetails.put("SCACOldValue", sOldSCAC);
				oErrorDetails.put("CarrierServiceCode", oShipment.getCarrier_Service_Code());
				oErrorDetails.put("CarrierServiceCodeOldValue", sOldCarrierServiceCode);
				oErrorDetails.put("CarrierType", oShipment.getCarrier_Type());
				oErrorDetails.put("CarrierTypeOldValue", sOldCarrierType);
				oErrorDetails.put("ShipMode", oShipment.getShip_Mode());
				oErrorDetails.put("ShipModeOldValue", sOldShipMode);
				oErrorDetails.put("ManifestKey", oShipment.getManifest_Key());
				throwErrorForShipment(
					oEnv, oShipment,
					"YDM00209", oErrorDetails);
			}
		}
	}
	
	private void resetShipmentAttributes(YFSContext oEnv, YFS_Shipment oShipment) {
		// Initialize next alert timestamp
		oShipment.setNext_Alert_Ts(new YFCDate("19000101000000"));
		// Both confirm validations must pass before the confirm-updates flag is set and the dates
		// are touched. A failure throws and leaves the dates as they were.
		if(getConfirmShipAttr()) {
			validateShipmentLinesForShipConfirm(oEnv, oShipment);
			validateShipmentForConfirm(oEnv, oShipment);
			oShipment.setShipment_Confirm_Updates_Done("Y");
			// Set ActualShipmentDate
			if(YFCDateUtils.EQ(
				oShipment.getActual_Shipment_Date(),
				_oHighShipDate, false)) {
				oShipment.setActual_Shipment_Date(oEnv.getDBDate());
			}
			// Set ship date
			oShipment.setShip_Date(oShipment.getActual_Shipment_Date());
		}
		
		if(getShipmentPackCompleteFlag()) {
			// Trigger epoint for this change
			YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
			// Check if container contents are required
			YDMIsContainerContentRequiredStruct oStruct =
				new YDMIsContainerContentRequiredStruct();
			oStruct.setEntity(oShipment);
			// Extensions can require container contents. If they do, YDM00216 is thrown before
			// pack completion is flagged.
			epr.invokeExtensions(oEnv,
				"com.pelmevel.ydm.ep.beforeChangeShipmentIsContainerContentRequired",
				oStruct);
			if(oStruct.isContainerContentsRequired()) {
				throwErrorForShipment(
					oEnv, oShipment, 
					"YDM00216", null);
			}
			oShipment.setIs_Pack_Process_Complete(
				getOverrideModificationRulesAttr(), true);
		}
		
		// A pipeline is determined only on Create. A confirm-ship on an existing shipment passes
		// this test but does nothing inside it.
		if(YFCObject.equals(oShipment.getAction(), "Create") ||
			(getConfirmShipAttr())) { 
			// Pipeline is determined only for the create case
			if(YFCObject.equals(oShipment.getAction(), "Create"))
				YDMWorkflowBridge.determinePipelineForShipment(oEnv, oShipment);
		}

		// Attribute changes are propagated last, so they see every reset made above.
		YDMShipmentAttributeChangePropogator shACP = new YDMShipmentAttributeChangePropogator();
		shACP.propogateShipmentAttributeChanges(oEnv, oShipment);
	}
	
	private void validateShipmentForConfirm(YFSContext oEnv, YFS_Shipment oShipment) {
		// Check for appointment number, if required
		if(oShipment.isAppointmentRequired()) {
			// Only load shipments picked up at the current node are checked. The drop-off stop is
			// matched by node when both the stop node and the receiving node are set, and by
			// address key otherwise.
			Iterator oIter = oShipment.getLoadShipmentList().iterator();
			while(oIter.hasNext()) {
				YFS_Load_Shipment oLoadShipment = (YFS_Load_Shipment)oIter.next();

				if(YFCObject.equals(oLoadShipment.getPickup_Stop().getStop_Node(), getCurrNode())) {
					if(!YFCObject.isVoid(oLoadShipment.getDropoff_Stop().getStop_Node()) &&
						(!YFCObject.isVoid(oShipment.getReceiving_Node()))) {
						// Stop node key specified
						if(YFCObject.equals(oLoadShipment.getDropoff_Stop().getStop_Node(),
							oShipment.getReceiving_Node())) {
							YFS_Load_Stop oDropStop = oLoadShipment.getDropoff_Stop();
							// A matching drop-off stop without a carrier appointment number fails
							// with YDM00202.
							if(YFCObject.isVoid(oDropStop.getCarrier_Appointment_No())) {
								// Appointment number is required at the drop-off stop
								Map oErrorDetails = new HashMap();
								oErrorDetails.put("LoadStop", oDropStop.getStop_Node());
								oErrorDetails.put("CarrierAppointmentNo", oDropStop.getCarrier_Appointment_No());
								throwErrorForShipment(
									oEnv, oShipment,
									"YDM00202", oErrorDetails);
							}
						}						
					} else {
						// Address key specified
						if(YFCObject.equals(oLoadShipment.getDropoff_Stop().getStop_Address_Key(),
								oShipment.getTo_Address_Key())) {
							YFS_Load_Stop oDropStop = oLoadShipment.getDropoff_Stop();
							if(YFCObject.isVoid(oDropStop.getCarrier_Appointment_No())) {
								// Appointment number is required at the drop-off stop
								Map oErrorDetails = new HashMap();
								oErrorDetails.put("LoadStop", oDropStop.getStop_Address_Key());
								oErrorDetails.put("CarrierAppointmentNo", oDropStop.getCarrier_Appointment_No());
								throwErrorForShipment(
									oEnv, oShipment,
									"YDM00202", oErrorDetails);
							}
						}				
					}
				}
			} // for all LoadShipments
		} // if(oShipment.isAppointmentRequired())
		
		// Shipments with delivery method SHP from a WMS node integrated with DCM need both SCAC
		// and carrier service code (YDM00231). An LTL carrier type also needs a pro number
		// (YDM00163).
		if(!YFCObject.isVoid(oShipment.getShipnode_Key()) && 
			YDMContainerCommon.getInstance().isWMSNodeIntgrWithDCM(oEnv, oShipment.getShipnode_Key()) && 
			YFCObject.equals(oShipment.getDelivery_Method(), "SHP")) {
			
			if(YFCObject.isVoid(oShipment.getScac()) || YFCObject.isVoid(oShipment.getCarrier_Service_Code())) {
				Map oErrorDetails = new HashMap();
				oErrorDetails.put("ConfirmShip", "Y");
				oErrorDetails.put("SCAC", oShipment.getScac());
				oErrorDetails.put("CarrierServiceCode", oShipment.getCarrier_Service_Code());
				throwErrorForShipment(
					oEnv, oShipment,
					"YDM00231", oErrorDetails);
			} 
			
			if(YFCObject.equals(oShipment.getCarrier_Type(), "LTL") &&
				YFCObject.isVoid(oShipment.getPro_No())) {
				Map oErrorDetails = new HashMap();
				oErrorDetails.put("Attribute", "ProNo");
				throwErrorForShipment(
					oEnv, oShipment,
					"YDM00163", oErrorDetails);
			}
		}
		
		// Ship confirm fails with YDM00108 unless a manifest is being closed, confirmation is
		// allowed, or a break-bulk load key is set.
		if((!isManifestBeingClosed()) && (!isShipConfirmAllowed(oEnv, oShipment)) &&
			(YFCObject.isVoid(oShipment.getBreakBulkLoadKey()))) {
			throwErrorForShipment(oEnv, oShipment, "YDM00108", null);
		}
	}
	 
	/**
	 * Checks whether the shipment may be ship confirmed with respect to its manifest.
	 * If there is no manifest attached to the shipment the ship confirm is allowed.
	 * If the shipment is manifested at shipment level, the manifest must be closed.
	 * If bIsManifestAtContainerLevel is set, every container must be manifested and the
	 * manifest of each container, if any, must be closed.
	 */
	private boolean isShipConfirmAllowed(YFSContext oEnv, YFS_Shipment oShipment) {
        // no manifest system
        if (YFCObject.isVoid(oShipment.getManifest_Key())) {
                _cat.debug("No Manifest. Ship confirm allowed for shipment " + oShipment.getShipment_No());
                return true;
        }

		YFS_Manifest oManifest = null;
		if (!bIsManifestAtContainerLevel) {
			// manifested at shipment level.
			oManifest = YFS_ManifestDBHome.getInstance().selectWithPK(oEnv, oShipment.getManifest_Key());
			// A manifest key with no matching manifest record does not block ship confirm. Only a
			// found manifest that is not closed does.
			if (!YFCObject.isVoid(oManifest) && !YFCObject.equals(oManifest.getManifest_Closed_Flag(), "Y")) {	
				_cat.debug("Manifest  " + oManifest.getManifest_No() + " is NOT closed for shipment "
						+ oShipment.getShipment_No() + " hence ship confirm NOT allowed ");
				return false;
			}
		} else {
			// manifested at container level.
			Iterator oIter = oShipment.getContainerList().iterator();
			while (oIter.hasNext()) {
				YFS_Shipment_Container oContainer = (YFS_Shipment_Container) oIter.next();
				if (!YFCObject.equals(oContainer.getIs_Manifested(), "Y")) {
					_cat.debug("Container  " + oContainer.getContainer_No()
							+ " is NOT manifested hence ship confirm NOT allowed ");
					return false;
				}
				// A container marked manifested but with no manifest key passes without any closed
				// check.
				if (!YFCObject.isVoid(oContainer.getManifest_Key())) {
					oManifest = YFS_ManifestDBHome.getInstance().selectWithPK(oEnv, oContainer.getManifest_Key());
					if (!YFCObject.isVoid(oManifest) && !YFCObject.equals(oManifest.getManifest_Closed_Flag(), "Y")) {
						_cat.debug("Manifest  " + oManifest.getManifest_No() + " is NOT closed for container "
								+ oContainer.getContainer_No() + "hence ship confirm NOT allowed ");
						return false;
					}
				}
			}
		}
		_cat.debug("Manifest Closed. Ship confirm allowed for shipment " + oShipment.getShipment_No());
        return true;
	}
	
	private YDMShipmentMoveStatusStruct fillMoveStatusStruct(YFS_Shipment oShipment) {
		YDMShipmentMoveStatusStruct oMoveStatus = new YDMShipmentMoveStatusStruct();
		
		// The status move neither writes the shipment nor raises events.
		oMoveStatus.bDontExecuteShipmentDBUpdate = true;
		oMoveStatus.bDontRaiseEvents = true;
		oMoveStatus.oShipment = oShipment;
	
		// Precedence of the drop status is Cancel, then confirm ship, then unconfirm, then cancel
		// on zero total quantity, then the default 1100. Reordering these branches changes which
		// status wins when several flags are set.
		if (YFCObject.equals(oShipment.getAction(), "Create") || YFCObject.equals(oShipment.getAction(), "Cancel"))
			oMoveStatus.bDontValidatePickupStatus = true;

		if (YFCObject.equals(oShipment.getAction(), "Cancel"))
			oMoveStatus.sBaseDropStatus = "9000";
		else if (getConfirmShipAttr())
			oMoveStatus.sBaseDropStatus = "1400";
		else if (isUnconfirmShipment())
			oMoveStatus.sBaseDropStatus = getBaseDropStatusFromAudit(oShipment);
		else if (getCancelShipmentOnZeroTotQtyAttr() && oShipment.getTotal_Quantity() == 0) {
			oMoveStatus.bDontValidatePickupStatus = true;
			oMoveStatus.sBaseDropStatus = "9000";
		} else
			oMoveStatus.sBaseDropStatus = "1100";

		oMoveStatus.sTransactionId = getTransactionId();
		oMoveStatus.eShipmentStatusAuditElem = getStatusAuditElem();

		return oMoveStatus;
	}
	
	/**
	 * Finds the status the shipment held before its latest move into shipped. If no audit
	 * qualifies or its old status is void, the result is "1100".
	 */
	private String getBaseDropStatusFromAudit(YFS_Shipment oShipment) {
		List colStatusAuditList = oShipment.getShipmentStatusAuditList();
		
		YFS_Shipment_Status_Audit oLastStatusAudit = null;
		Iterator i = colStatusAuditList.iterator();
		while (i.hasNext()) {
			YFS_Shipment_Status_Audit oStatusAudit = (YFS_Shipment_Status_Audit) i.next();
            if (useNewAudit(oLastStatusAudit, oStatusAudit))
                oLastStatusAudit = oStatusAudit;

		}
        
		
		if (oLastStatusAudit != null) {
			// Return the old status in 4 digit 
			_cat.debug("Last status before shipped was " + oLastStatusAudit.getOld_Status());
			
			if ( !YFCCommon.isVoid(oLastStatusAudit.getOld_Status())) {
                // Only the four digit base status is returned, so "1300.10" becomes "1300".
                return oLastStatusAudit.getOld_Status().substring(0, 4);
			}
		}
		
		// If for some reason we have none of the values there,
		// default to the 1100 code.
		return "1100";
	}

	private boolean useNewAudit(YFS_Shipment_Status_Audit oLastStatusAudit, YFS_Shipment_Status_Audit oStatusAudit) {		
        // only consider the latest audit record that moved the shipment to shipped
        // from a status before shipped
        if (!oStatusAudit.getNew_Status().startsWith("1400"))
            return false;

        // The comparison is strictly after, so when two audits have the same new status date, the
        // one met first in the list stays chosen.
        if (!(oLastStatusAudit == null || oStatusAudit.getNew_Status_Date().after(oLastStatusAudit.getNew_Status_Date())))
            return false;

        // Both statuses need at least four numeric leading characters. Otherwise substring or
        // parseInt throws.
        String newStatus = oStatusAudit.getNew_Status().substring(0,4);
        String oldStatus;
        if (!YFCCommon.isVoid(oStatusAudit.getOld_Status())) {
            oldStatus = oStatusAudit.getOld_Status().substring(0,4);            
        }
        else {
            oldStatus = "1100";
        }
        
        int newStatusValue = (Integer.parseInt(newStatus));
        int oldStatusValue = (Integer.parseInt(oldStatus));
        
        // Keeps only audits that moved forward into shipped from a status below 1400. For example,
        // an old status of "1300.10" gives 1300 and a new status of "1400" gives 1400, so the
        // audit is kept. An old status of "1400" is rejected because it is not below 1400. A void
        // old status counts as 1100.
        return (newStatusValue >= oldStatusValue && (oldStatusValue < Integer.parseInt("1400")));
        
	}
	
	private void validateShipmentLinesForShipConfirm(YFSContext oEnv, YFS_Shipment oShipment) {
		// Invoke the extension point before validating the lines
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		YDMShipmentIsSCMReqdStruct oStruct = new YDMShipmentIsSCMReqdStruct();
                oStruct.setShipment(oShipment);
		// The extension runs first because its struct decides isSCMReqd, which the label check
		// below reads.
		epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.beforeChangeShipmentValidateLines", oStruct);

		// Validate SCM label reqd 
		if (!YFCObject.isVoid(oShipment.getShipnode_Key()) && oShipment.getContainerList().size() == 0 && oStruct.isSCMReqd()) {
			// An SCM label is required but the shipment has a ship node and no containers, so ship
			// confirm fails.
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("SCMLabelReqd", "Y");
			oErrorDetails.put("ConfirmShip", "Y");
			throwErrorForShipment(oEnv, oShipment, "YDM00229", oErrorDetails);
		}
		
		// Now for each line 
		List oShipmentLineList = oShipment.getShipmentLineList();
		Iterator oIter = oShipmentLineList.iterator();
		while (oIter.hasNext()) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();
			YDMItemUtils.validateShipmentLineForMandatoryItemAttributesForShipping(oEnv, oShipmentLine);
		}
    	
    	// With carrier integration the shipment must have containerized flag 03
		if (getCarrierIntegrationRequiredFlag() && !YFCObject.equals(oShipment.getShipment_Containerized_Flag(), "03")) {
    		// With carrier integration, only containerized flag "03" may be ship confirmed.
    		throwErrorForShipment(oEnv, oShipment, "YDM00083", null);
    	}
	}
	
	/********
	 * Gets an order header from the cache.
	 * @param oEnv
	 * @param sOrderHeaderKey
	 */
	public YFS_Order_Header getOrderHeaderFromCache(YFSContext oEnv, String sOrderHeaderKey) {
		return YDMCacheUtil.getOrderHeader(oEnv, sOrderHeaderKey);
	}

	/********
	 * Gets an order line from the cache.
	 * @param oEnv
	 * @param sOrderLineKey
	 */
	public YFS_Order_Line getOrderLineFromCache(YFSContext oEnv, String sOrderLineKey) {
		return YDMCacheUtil.getOrderLine(oEnv, sOrderLineKey, null);
	}

	/********
	 * Gets an order release from the cache.
	 * @param oEnv
	 * @param sOrderReleaseKey
	 */
	public YFS_Order_Release getOrderReleaseFromCache(YFSContext oEnv, String sOrderReleaseKey) {
		return YDMCacheUtil.getOrderRelease(oEnv, sOrderReleaseKey, null);
	}
	
	private void callOrderUpdates(YFSContext oEnv, YFS_Shipment oShipment) 
	{    	

		if (getDontDoOrderUpdates()) {
			return;
		}
		
		// In order to avoid deadlock, the inventory items are locked in sorted order
		// at the start of this order update method.
		
		YFS_Organization oSellerOrg = YCPFactory.getInstance().getOrganization(oEnv, oShipment.getSeller_Organization_Code());
		
		// Only lock inventory items if inventory is published
		if (YFCUtils.equals(oSellerOrg.getInventory_Published(), "Y")) {
			// Locks are taken before any order API call below, so every later update runs with the
			// item locks already held.
			lockInventoryItemsInSortedFashion(oEnv, oShipment.getShipmentLineList());
		}


		// The call to IncludeShipment is broken into a Remove and an Add call.
		if (getUpdateOrderFulfillmentAttr()) {
			// Remove must run before Add so that the pair acts as one include call.
			callIncludeInOrRemoveFromShipmentAPI(oEnv, oShipment, false);
			callIncludeInOrRemoveFromShipmentAPI(oEnv, oShipment, true);
		}

		if (getConfirmShipAttr()) {
			callOrderShipAPI(oEnv, oShipment);
		}
	
		
		// If Shipment was unconfirmed then call Order Unconfirm Shipment
		if (isUnconfirmShipment()) {
			callOrderUnconfirmShipment(oEnv, oShipment);
		}


		// If the actual dates changed, pass them on to the order lines.
		// This runs after Ship.
		syncActualDatesWithOrder(oEnv, oShipment);
		
		
		// A newly created shipment needs no further sync of its attributes with the order
		if (YFCObject.equals(oShipment.getAction(), "Create")) {
			return;
		}

		// Take the expected dates from the matching work order appointment
		if ((hasAttributeChanged(oShipment, "WorkOrderApptKey") || hasAttributeChanged(oShipment, "WorkOrderKey"))
				&& !YFCCommon.isVoid(oShipment.getWork_Order_Key()) && !YFCCommon.isVoid(oShipment.getWork_Order_Appt_Key())) {
			 YFS_Work_Order oWorkOrder = VASFactory.getInstance().getCache(oEnv).getWorkOrder(oEnv, oShipment.getWork_Order_Key(), true);
			 List colAppts = oWorkOrder.getWorkOrderAppointmentList();
	         if (colAppts != null &&colAppts.size() > 0) {
	             Iterator itrAppt = colAppts.iterator();
	             while (itrAppt.hasNext()) {
	            	 YFS_Work_Order_Appt oAppt = (YFS_Work_Order_Appt)itrAppt.next();
	                 // If several appointments match, the last one wins. Both expected dates take
	                 // the promised appointment start date.
	                 if (YFCCommon.equals(oAppt.getWork_Order_Appt_Key(), oShipment.getWork_Order_Appt_Key())) {
	                	 // Update the Shipment
	                	 oShipment.setExpected_Shipment_Date(oAppt.getPromised_Appt_Start_Date());
	                	 oShipment.setExpected_Delivery_Date(oAppt.getPromised_Appt_Start_Date());
	                 }
	             }
	         }			
		}
		
		// If the expected dates or the receiving node changed and there is no work order,
		// sync the attributes with the order.
		if ((hasAttributeChanged(oShipment, "ExpectedShipmentDate")
				|| hasAttributeChanged(oShipment, "ExpectedDeliveryDate")
				|| hasAttributeChanged(oShipment, "ReceivingNode"))
				&& YFCCommon.isVoid(oShipment.getWork_Order_Key())) {
			// This needs a void work order key, while the appointment block above needs a non-void
			// one. Dates set from an appointment are therefore never synced here.
			syncShipmentAttrWithOrder(oEnv, oShipment);
		}
    }
	
	private void syncActualDatesWithOrder(YFSContext oEnv, YFS_Shipment oShipment) 
	{    	
		YFSOrderMessageData oMessageData = new YFSOrderMessageData();
		List colMessageLineList = new ArrayList();
		List oShipmentLineList = oShipment.getShipmentLineList();

		sortShipmentLines(oShipmentLineList);

		boolean syncNeeded = false;
		
		// Only new lines get message lines, and only if the actual dates changed
		if (oShipment.hasAttributeChanged(this.getCheckPointId(), "ActualShipmentDate")||oShipment.hasAttributeChanged(this.getCheckPointId(), "ActualDeliveryDate")){
			syncNeeded = true;
		}
		Iterator oIter = oShipmentLineList.iterator();
		while (oIter.hasNext()) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();

			// Lines whose order is not on this system are left out of the order sync.
			if (!oShipmentLine.isOrderAvailableOnSystem()) {
				continue;
			}
			
			if (oShipmentLine.isNewRecord()){
				if (syncNeeded){	
					colMessageLineList.add(createMessageLine(oEnv, oShipment, oShipmentLine));
				}
			}

		}
		
		oMessageData.setMessageLineList(colMessageLineList);
		
		// Sync with the order lines
		OMPSyncShipmentAttrWithOrder oSyncWithOrder = OMPFactory.getInstance().getSyncShipmentAttrWithOrder();

		oSyncWithOrder.syncActualDatesWithOrder(oEnv, oMessageData, oShipment.getActual_Shipment_Date(),
				oShipment.getActual_Delivery_Date());
		
    }
		
	private void syncShipmentAttrWithOrder(YFSContext oEnv, YFS_Shipment oShipment) 
	{    	
		YFSOrderMessageData oMessageData = new YFSOrderMessageData();
		if (getConfirmShipAttr()) {
			oMessageData.setForShipConfirm(true);
		}
		List colMessageLineList = new ArrayList();
		List colOrdersToBeUpdatedList = new ArrayList();
		List oShipmentLineList = oShipment.getShipmentLineList();

		sortShipmentLines(oShipmentLineList);

		Iterator oIter = oShipmentLineList.iterator();
		while (oIter.hasNext()) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();

			if (!oShipmentLine.isOrderAvailableOnSystem()) {
				continue;
			}
			colMessageLineList.add(createMessageLine(oEnv, oShipment, oShipmentLine));
		}
		oMessageData.setMessageLineList(colMessageLineList);
		// Sync with the order lines
		OMPSyncShipmentAttrWithOrder oSyncWithOrder = OMPFactory.getInstance().getSyncShipmentAttrWithOrder();

		// The orders list is passed empty. Only the message lines carry data into the sync.
		oSyncWithOrder.syncShipmentAttrWithOrder(oEnv, colOrdersToBeUpdatedList, oMessageData);
    }
	
	private void lockInventoryItemsInSortedFashion(YFSContext oEnv, List oShipmentLineList) 
	{
		YFSAvailabilityManager oAvailMgr = INVFactory.getInstance().getAvailabilityManager();
		
		// convert the shipment line list to a sorted inventory fact list
		YFS_INVENTORY_MAIN_STRUCT oSellerInvStruct = null;
		
		List oInvStructList = new ArrayList();
		
		Iterator iter = oShipmentLineList.iterator();
		while (iter.hasNext())
		{
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) iter.next();
			// Lines whose order is not on this system and non-pickable lines are never locked.
			if (!oShipmentLine.isOrderAvailableOnSystem()) {
				continue;
			}
			if (YFCObject.equals(oShipmentLine.getIs_Pickable(), "N")) {
				continue;
			}
			oSellerInvStruct = getSellerInventoryStructFromShipmentLine(oEnv, oShipmentLine);
			// A null struct, from a void seller organization, is skipped rather than locked.
			if(oSellerInvStruct != null){
				oInvStructList.add(oSellerInvStruct);
			}
		}
		sortInventoryStruct(oInvStructList);
		
		// lock the inventory item
		YFS_INVENTORY_MAIN_STRUCT oInvStruct = null;
		YFS_Inventory_Item oInvItem = null;
		
		iter = oInvStructList.iterator();
		while (iter.hasNext()) 
		{
			oInvStruct = (YFS_INVENTORY_MAIN_STRUCT) iter.next();
			oInvItem = oAvailMgr.getInventoryItem(oEnv, oInvStruct);
			// The inventory item is attached to the struct before the lock call, which locks that
			// item.
			oInvStruct.oInventoryItem = oInvItem;
			oAvailMgr.lockInventoryItem(oEnv, oInvStruct);
		}
		
		// we now have all the inventory item record locks.
	}

	/*******
	 * Sorting function used for determining explicit lock order.  Will be 
	 * org, item, uom, product class in the constructed key on the struct of the
	 * inventory item.
	 * @param oInvStructList
	 */
	
	private void sortInventoryStruct(List oInvStructList) 
	{

    	// The sort fixes one lock order, so two transactions that lock overlapping inventory items
    	// take them in the same sequence and cannot deadlock each other. The key joins
    	// organization, item, UOM and product class with no separator, and a null field is
    	// concatenated as the text "null".
    	Collections.sort(oInvStructList, new Comparator() {
    		/** Method to sort inventory structure
    		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
    		 */
    		public int compare(Object o1, Object o2) {
    			return compare((YFS_INVENTORY_MAIN_STRUCT)o1, (YFS_INVENTORY_MAIN_STRUCT)o2);
    		}

    		private int compare(YFS_INVENTORY_MAIN_STRUCT o1, YFS_INVENTORY_MAIN_STRUCT o2)
    		{
    			String s1 = o1.sOrganizationCode + o1.sItemId + o1.sUOM + o1.sProductClass;
    			String s2 = o2.sOrganizationCode + o2.sItemId + o2.sUOM + o2.sProductClass;
    			return s1.compareTo(s2);
    		}
    	});
	}
	
	private YFS_INVENTORY_MAIN_STRUCT getSellerInventoryStructFromShipmentLine(YFSContext oEnv,
 YFS_Shipment_Line oShipmentLine) 
	{
        String sSellerOrg = oShipmentLine.getShipment().getSeller_Organization_Code();
		if (YFCObject.isVoid(sSellerOrg)) {
        	return null;
        }
        YFS_Organization oSellerOrg = YCPFactory.getInstance().getOrganization(oEnv, sSellerOrg);
        YFS_INVENTORY_MAIN_STRUCT oInvStruct = new YFS_INVENTORY_MAIN_STRUCT();
        oInvStruct.sItemId = oShipmentLine.getItem_Id();
        oInvStruct.sUOM = oShipmentLine.getUom();
        oInvStruct.sProductClass = oShipmentLine.getProduct_Class();
        // Locks are keyed on the seller's inventory organization, so sellers sharing one inventory
        // organization contend for the same item locks.
        oInvStruct.sOrganizationCode = oSellerOrg.getInventory_Organization_Code();
        String sExternalAvailabilityRule = YCPFactory.getInstance().getOrganization(oEnv, oInvStruct.sOrganizationCode).getIs_Supply_Demand_Kept_Externally();
        // When supply and demand are kept externally, the struct is marked for external
        // availability and bLock is cleared.
        if(YFCCommon.equals(sExternalAvailabilityRule, "Y")){
        	oInvStruct.bExternalAvailability = true;
        	oInvStruct.bLock = false;
        }
        return oInvStruct;
	}	

	private YFSOrderMessageLine createMessageLine(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment_Line oShipmentLine) 
	{
		YFSOrderMessageLine oMessageLine = new YFSOrderMessageLine();
		oMessageLine.setOrderHeaderKey(oShipmentLine.getOrder_Header_Key());
		oMessageLine.setOrderLineKey(oShipmentLine.getOrder_Line_Key());
		oMessageLine.setOrderReleaseKey(oShipmentLine.getOrder_Release_Key());
		oMessageLine.setQuantity(oShipmentLine.getShipmentLineActualQuantity());
		oMessageLine.setExactMatchFromTagNo("Y");
		oMessageLine.setFromTagNo(oShipmentLine.getRequested_Tag_No());
		// Without an old expected ship date, use the current one as the from date.
		if( YFCCommon.isVoid((YTimestamp)oShipment.getOldValue("ExpectedShipmentDate")) )
			oMessageLine.setFromExpectedShipDate(oShipment.getExpected_Shipment_Date());
		else
			oMessageLine.setFromExpectedShipDate((YTimestamp)oShipment.getOldValue("ExpectedShipmentDate"));
    	
    	oMessageLine.setToExpectedShipDate(oShipment.getExpected_Shipment_Date());
		oMessageLine.setToExpectedDeliveryDate(oShipment.getExpected_Delivery_Date());
    	oMessageLine.setToReceivingNode(oShipment.getReceiving_Node());
    	
		return oMessageLine;
	}

	private void callIncludeInOrRemoveFromShipmentAPI(YFSContext oEnv,
			YFS_Shipment oShipment, boolean bCallIncludeInShipment) {

		// Returning here leaves _oOrderStatusMap untouched, so queued lines are neither sent nor
		// cleared.
		if (getDontDoOrderUpdates())
			return;
		YFSWorkFlowMessageData oMessageData = new YFSWorkFlowMessageData();
		String sBaseProcessType = "ORDER_FULFILLMENT";
		String sBaseTransactionId = "";
		String sTransactionId = "";
		String sBaseDropStatus = "";
		boolean bFoundAtleastOneLine = false;

		if (bCallIncludeInShipment)
			sBaseTransactionId = "INCLUDE_SHIPMENT";
		else
			sBaseTransactionId = "REMOVE_SHIPMENT";

		// populate the messagedata with lines from the _oOrderStatusMap.
		Iterator oIter = _oOrderStatusMap.entrySet().iterator();
		while (oIter.hasNext()) {
			_cat.debug("iterating _oOrderStatusMap" + bCallIncludeInShipment);
			Map.Entry oMapEntry = (Map.Entry) oIter.next();

			YFSWorkFlowMessageLine oMessageLine = (YFSWorkFlowMessageLine) oMapEntry
			.getValue();

			// check the quantity - if include quantity <= 0 and remove quantity
			// >=0 skip it
			if (isOverrideReceivingNode())
				oMessageLine.getKeyMap().put("ToReceivingNode",
						oShipment.getReceiving_Node());

			if (bCallIncludeInShipment) {
				if (oMessageLine.getQuantity() <= 0.0)
					continue;

			} else {
				// Entries skipped here, in either direction, stay in _oOrderStatusMap for a later
				// call with the other flag; only lines that are sent are removed.
				if (oMessageLine.getQuantity() >= 0.0)
					continue;

				// A removal is queued with a negative quantity and sent as positive, so -5 goes
				// out as 5; the sign only tells the two directions apart.
				oMessageLine.setQuantity(-1.0 * oMessageLine.getQuantity()); // remove
				// quantity
				// sent as
				// negative

			}
			bFoundAtleastOneLine = true;
			// The lookup uses the same inputs for every line, so every line in one call gets the
			// same transaction id.
			sTransactionId = YDMWorkflowBridge
			.getTransactionIdForDocumentType(oEnv, oShipment
					.getDocument_Type(), sBaseProcessType,
					sBaseTransactionId);

			Map oMessageLineMap = oMessageLine.getKeyMap();
			oMessageLineMap.put("TransactionId", sTransactionId);
			if (bCallIncludeInShipment) {
				sBaseDropStatus = "3350";

				// For the include in shipment case the transaction id is
				// also set on the order header.
				if (oMessageLineMap.containsKey("OrderHeaderKey")) {
					String sOrderHeaderKey = (String) oMessageLineMap
					.get("OrderHeaderKey");
					// The header lookup only runs for a non-void key; a void key leaves the
					// header's transaction id unchanged.
					if (!YFCUtils.isVoid(sOrderHeaderKey)) {

						YFS_Order_Header oOrderHeader = OMPFactory
						.getInstance().getOrderHeader(oEnv,
								sOrderHeaderKey, null, null, null,
								null);

						if (!YFCCommon.isVoid(oOrderHeader))

							oOrderHeader.setTransactionId(sTransactionId);
					}
				}
			} else {

				String sReleaseKey = (String) oMessageLineMap
				.get("OrderReleaseKey");

				// The drop status on removal is picked in this order: back-order flag, then cancel
				// flag, then whether the line has a release key. Changing the order changes which
				// status wins when several flags are set.
				if (getBackOrderRemovedQtyAttr()) {
					sBaseDropStatus = "1300";

					// lookup and set the shipnode and procure from node from
					// the order line
					String sShipNode = "";
					String sProcureNode = "";
					YFS_Order_Line oOrderLine = getOrderLineFromCache(oEnv,
							(String) oMessageLineMap.get("OrderLineKey"));
					if (oOrderLine != null) {
						sShipNode = oOrderLine.getShipnode_Key();
						sProcureNode = oOrderLine.getProcure_From_Node();
					}
					// Both node keys are always put on the message; they stay empty strings when
					// the order line is not found in the cache.
					oMessageLineMap.put("ShipNode", sShipNode);
					oMessageLineMap.put("ProcureFromNode", sProcureNode);

				} else if (getCancelRemovedQtyAttr())
					sBaseDropStatus = "9000";
				else if (!YFCObject.isVoid(sReleaseKey))
					sBaseDropStatus = "3200";
				else
					sBaseDropStatus = "1100";
			}

			oMessageLineMap.put("BaseDropStatus", sBaseDropStatus);

			// add reason codes for order status changes
			addModificationReasonsForOrder(oEnv, oMessageLineMap, oShipment);

			oMessageData.getMessageLineList().add(oMessageLine);

			// clean up the _oOrderStatusMap
			oIter.remove();
		}

		// No message is sent when no line matched the requested direction, so an empty or
		// one-sided map causes no transaction.
		if (bFoundAtleastOneLine) {
			// send the message data to trigger the base transactions
			YFSMessageMediator oMediator = YFSMessageMediator
			.getMediator("99");

			oMediator.sendMessageToBaseTransaction(oEnv, sBaseProcessType,
					sBaseTransactionId, oMessageData);
		}

	}

	private void addModificationReasonsForOrder(YFSContext oEnv,
			Map oMessageLineMap, YFS_Shipment oShipment) {
		// set the reason code and reason text from the shipment to populate
		// modification reasons
		oMessageLineMap.put("ModificationReasonCode", oShipment
				.getReasonCode());
		oMessageLineMap.put("ModificationReasonText", oShipment
				.getReasonText());

	}

	private void callOrderShipAPI(YFSContext oEnv, YFS_Shipment oShipment) {
		if (getDontDoOrderUpdates())
			return;

		YFSWorkFlowMessageData oMessageData = new YFSWorkFlowMessageData();
		String sBaseTransactionId = "SHIP_SHIPMENT";
		// The transaction id below is looked up for whichever base transaction was chosen here, so
		// this choice must come first.
		if (getCreateConfirmShipAttr())
			sBaseTransactionId = "SHIP_ORDER";
		String sBaseProcessType = "ORDER_FULFILLMENT";
		String sTransactionId = YDMWorkflowBridge
		.getTransactionIdForDocumentType(oEnv, oShipment
				.getDocument_Type(), sBaseProcessType,
				sBaseTransactionId);

		YFSWorkFlowMessageLine oMessageLine = new YFSWorkFlowMessageLine();
		Map oMessageLineMap = oMessageLine.getKeyMap();
		oMessageLineMap.put("ShipmentKey", oShipment.getShipment_Key());
		oMessageLineMap.put("TransactionId", sTransactionId);
		oMessageLineMap.put("ShipConfirmationFlag", "Y");

		oMessageData.getMessageLineList().add(oMessageLine);

		// send the message data to trigger the base transaction
		YFSMessageMediator oMediator = YFSMessageMediator
		.getMediator("03");

		oMediator.sendMessageToBaseTransaction(oEnv, sBaseProcessType,
				sBaseTransactionId, oMessageData);
	}

	private void callOrderUnconfirmShipment(YFSContext oEnv,
			YFS_Shipment oShipment) {

		if (getDontDoOrderUpdates())
			return;

		// set the incomplete flag on the orders of the shipment
		setOrderIncompleteFlagOnOrders(oEnv, oShipment);
		YFSWorkFlowMessageData oMessageData = new YFSWorkFlowMessageData();
		String sBaseTransactionId = "UNSHIP_SHIPMENT";
		String sBaseProcessType = "ORDER_FULFILLMENT";
		String sTransactionId = YDMWorkflowBridge
		.getTransactionIdForDocumentType(oEnv, oShipment
				.getDocument_Type(), sBaseProcessType,
				sBaseTransactionId);

		YFSWorkFlowMessageLine oMessageLine = new YFSWorkFlowMessageLine();
		Map oMessageLineMap = oMessageLine.getKeyMap();
		oMessageLineMap.put("ShipmentKey", oShipment.getShipment_Key());
		oMessageLineMap.put("TransactionId", sTransactionId);
		oMessageLineMap.put("UnshipFlag", "Y");

		oMessageData.getMessageLineList().add(oMessageLine);

		// send the message data to trigger the base transaction
		YFSMessageMediator oMediator = YFSMessageMediator
		.getMediator("03");

		oMediator.sendMessageToBaseTransaction(oEnv, sBaseProcessType,
				sBaseTransactionId, oMessageData);

	}

	/**
	 * This API will create and throw an exception for the specified shipment
	 */
	private void throwErrorForShipment(YFSContext oEnv, YFS_Shipment oShipment,
			String sErrorCode, Map oErrorDetails) {

		// Always throws; the fixed shipment attributes are set first and the caller's details are
		// applied after them.
		YFCException oEx = new YFCException(sErrorCode);
		oEx.setAttribute("ShipmentKey", oShipment
				.getShipment_Key());

		oEx.setAttribute("ShipmentNo", oShipment.getShipment_No());
		oEx.setAttribute("DocumentType", oShipment
				.getDocument_Type());
		oEx.setAttributes(oErrorDetails);
		throw (oEx);
	}

	/**
	 * This API will create and throw an exception for the specified additional
	 * date
	 */
	private void throwErrorForAdditionalDate(YFSContext oEnv,
			YFS_Additional_Date oAdditionalDate, String sErrorCode,
			Map oErrorDetails) {

		YFCException oEx = new YFCException(sErrorCode);
		oEx
		.setAttribute("ReferenceKey", oAdditionalDate
				.getReference_Key());

		oEx.setAttribute("ReferenceType", oAdditionalDate
				.getReference_Type());
		oEx.setAttribute("DateTypeId", oAdditionalDate
				.getDate_Type_Id());
		oEx.setAttributes(oErrorDetails);
		throw (oEx);
	}

	/**
	 * This API will create and throw an exception for the specified shipment
	 * container
	 */
	private void throwErrorForShipmentContainer(YFSContext oEnv,
			YFS_Shipment_Container oShipmentContainer, String sErrorCode,
			Map oErrorDetails) {

		YFS_Shipment oShipment = oShipmentContainer.getShipment();

		YFCException oEx = new YFCException(sErrorCode);
		oEx.setAttribute("ShipmentKey", oShipment
				.getShipment_Key());

		oEx.setAttribute("ShipmentNo", oShipment.getShipment_No());
		oEx.setAttribute("ShipmentContainerKey",
				oShipmentContainer.getShipment_Container_Key());

		oEx.setAttribute("ContainerNo", oShipmentContainer
				.getContainer_No());

		oEx.setAttributes(oErrorDetails);
		throw (oEx);
	}

	/**
	 * This API will create and throw an exception for the specified container
	 * detail
	 */
	private void throwErrorForContainerDetail(YFSContext oEnv,
			YFS_Container_Details oContainerDetail, String sErrorCode,
			Map oErrorDetails) {

		YFS_Shipment oShipment = oContainerDetail.getShipment();

		YFCException oEx = new YFCException(sErrorCode);
		oEx.setAttribute("ContainerDetailsKey", oContainerDetail
				.getContainer_Details_Key());
		oEx.setAttribute("ShipmentKey", oShipment
				.getShipment_Key());

		oEx.setAttribute("ShipmentNo", oShipment.getShipment_No());

		oEx.setAttribute("ShipmentContainerKey",
				oContainerDetail.getShipment_Container_Key());
		// Container number, order number, line numbers and release number are only added when the
		// detail reports the related record as loaded; the keys are always added.
		if (oContainerDetail.isShipmentContainerLoaded()) {
			YFS_Shipment_Container oShipmentContainer = oContainerDetail
			.getShipmentContainer();
			oEx.setAttribute("ContainerNo", oShipmentContainer
					.getContainer_No());
		}
		oEx.setAttribute("OrderHeaderKey", oContainerDetail
				.getOrder_Header_Key());
		if (oContainerDetail.isOrderHeaderLoaded()) {
			YFS_Order_Header oOrderHeader = getOrderHeaderFromCache(oEnv,
					oContainerDetail.getOrder_Header_Key());
			if (oOrderHeader != null)
				oEx
				.setAttribute("OrderNo", oOrderHeader
						.getOrder_No());
		}
		oEx.setAttribute("OrderLineKey", oContainerDetail
				.getOrder_Line_Key());

		oEx.setAttribute("ItemID", oContainerDetail.getItem_Id());
		if (oContainerDetail.isOrderLineLoaded()) {
			YFS_Order_Line oOrderLine = getOrderLineFromCache(oEnv,
					oContainerDetail.getOrder_Line_Key());
			if (oOrderLine != null) {
				oEx.setAttribute("PrimeLineNo", Long
						.toString(oOrderLine.getPrime_Line_No()));

				oEx.setAttribute("SubLineNo", Long
						.toString(oOrderLine.getSub_Line_No()));
			}
		}
		oEx.setAttribute("OrderReleaseKey", oContainerDetail
				.getOrder_Release_Key());
		if (oContainerDetail.isOrderReleaseLoaded()) {
			YFS_Order_Release oOrderRelease = getOrderReleaseFromCache(oEnv,
					oContainerDetail.getOrder_Release_Key());
			if (oOrderRelease != null)
				oEx.setAttribute("ReleaseNo", Long
						.toString(oOrderRelease.getRelease_No()));
		}
		oEx.setAttributes(oErrorDetails);
		throw (oEx);
	}

	/**
	 * This API will create and throw an exception for the specified shipment
	 * line
	 */
	public void throwErrorForShipmentLine(YFSContext oEnv,
			YFS_Shipment_Line oShipmentLine, String sErrorCode, Map oErrorDetails) {

		YFS_Shipment oShipment = oShipmentLine.getShipment();
		YFCException oEx = new YFCException(sErrorCode);
		oEx.setAttribute("ShipmentLineKey", oShipmentLine
				.getShipment_Line_Key());
		oEx.setAttribute("ShipmentKey", oShipment
				.getShipment_Key());
		oEx.setAttribute("ShipmentNo", oShipment.getShipment_No());

		oEx.setAttribute("ShipmentLineNo", Long
				.toString(oShipmentLine.getShipment_Line_No()));
		oEx.setAttribute("ShipmentSubLineNo", Long
				.toString(oShipmentLine.getShipment_Sub_Line_No()));
		oEx.setAttribute("OrderHeaderKey", oShipmentLine
				.getOrder_Header_Key());
		// OrderNo is added only when the header is loaded and found in the cache; OrderHeaderKey
		// is added in every case.
		if (oShipmentLine.isOrderHeaderLoaded()) {
			YFS_Order_Header oOrderHeader = getOrderHeaderFromCache(oEnv,
					oShipmentLine.getOrder_Header_Key());
			if (oOrderHeader != null)
				oEx
				.setAttribute("OrderNo", oOrderHeader
						.getOrder_No());
		}
		oEx.setAttribute("OrderLineKey", oShipmentLine
				.getOrder_Line_Key());

		oEx.setAttribute("ItemID", oShipmentLine.getItem_Id());

		oEx.setAttribute("UnitOfMeasure", oShipmentLine.getUom());
		if (oShipmentLine.isOrderLineLoaded()) {
			YFS_Order_Line oOrderLine = getOrderLineFromCache(oEnv,
					oShipmentLine.getOrder_Line_Key());
			if (oOrderLine != null) {
				oEx.setAttribute("PrimeLineNo", Long
						.toString(oOrderLine.getPrime_Line_No()));

				oEx.setAttribute("SubLineNo", Long
						.toString(oOrderLine.getSub_Line_No()));
			}
		}
		oEx.setAttribute("OrderReleaseKey", oShipmentLine
				.getOrder_Release_Key());
		if (oShipmentLine.isOrderReleaseLoaded()) {
			YFS_Order_Release oOrderRelease = getOrderReleaseFromCache(oEnv,
					oShipmentLine.getOrder_Release_Key());
			if (oOrderRelease != null)
				oEx.setAttribute("ReleaseNo", Long
						.toString(oOrderRelease.getRelease_No()));
		}
		oEx.setAttributes(oErrorDetails);
		throw (oEx);
	}

	private void conditionallyDisallowCertainModifications(YFSContext oEnv,
			YFS_Shipment oShipment) {

		// if load shipments exist for the shipment, then changing the
		// destination address is not allowed.
		String sOldAddressKey = (String) oShipment
		.getOldValue(getCheckPointId(), "ToAddressKey");
		String sNewAddressKey = oShipment.getTo_Address_Key();

		// Only a change between two non-void address keys is checked; setting an address for the
		// first time or clearing it is not blocked here.
		if (!YFCObject.isVoid(sOldAddressKey)
				&& !YFCObject.isVoid(sNewAddressKey)
				&& !YFCObject.equals(sOldAddressKey, sNewAddressKey)) {
			List oLoadShipment = oShipment.getLoadShipmentList();
			// The change is rejected only when the shipment has at least one load shipment.
			if (oLoadShipment.size() > 0) {
				// throw exception
				throwErrorForShipment(oEnv, oShipment, "YDM00106", null);
			}

		}
	}

	/*
	 * deriveShipmentAttributesFromOrder determines the order header, order
	 * line and order release from the shipment element and fills the
	 * shipment attributes from them.
	 */
	private void deriveShipmentAttributesFromOrder(YFSContext oEnv,
			YFCElement oShipmentElem) {
		// The header is resolved first because the line and release lookups are scoped by it.
		YFS_Order_Header oOrderHeader = getOrderHeaderFromShipmentElement(oEnv,
				oShipmentElem);
		YFS_Order_Line oOrderLine = getOrderLineFromShipmentElement(oEnv,
				oShipmentElem, oOrderHeader);
		YFS_Order_Release oOrderRelease = getOrderReleaseFromShipmentElement(
				oEnv, oShipmentElem, oOrderHeader);

		fillShipmentAttributes(oEnv, oShipmentElem, oOrderHeader, oOrderLine,
				oOrderRelease);
	}

	private YFS_Order_Header getOrderHeaderFromShipmentElement(YFSContext oEnv,
			YFCElement oElem) {
		YFS_Order_Header oOrderHeader = null;
		String sEnterpriseCode = oElem
		.getAttribute("EnterpriseCode");
		oElem.setAttribute("EnterpriseCode", sEnterpriseCode);

		String sOrderHeaderKey = oElem
		.getAttribute("OrderHeaderKey");
		// A non-void OrderHeaderKey takes precedence; otherwise the header is looked up from the
		// element's other attributes.
		if (!YFCObject.isVoid(sOrderHeaderKey)) {
			oOrderHeader = YDMCacheUtil.getOrderHeader(oEnv, sOrderHeaderKey);
		} else {
			// get order header from the element's attributes
			oOrderHeader = YDMCacheUtil.getOrderHeader(oEnv, oElem);
		}
		return oOrderHeader;

	}

	private YFS_Order_Line getOrderLineFromShipmentElement(YFSContext oEnv,
			YFCElement oElem, YFS_Order_Header oOrderHeader) {
		YFS_Order_Line oOrderLine = null;
		String sOrderLineKey = oElem
		.getAttribute("OrderLineKey");
		if (!YFCObject.isVoid(sOrderLineKey)) {

			oOrderLine = YDMCacheUtil.getOrderLine(oEnv, sOrderLineKey,
					oOrderHeader);
		} else {

			// Missing line numbers default to 0, and both must be non-zero before a lookup by
			// numbers is tried; otherwise null is returned.
			long lPrimeLineNo = oElem.getLongAttribute("PrimeLineNo",
					0L);
			long lSubLineNo = oElem.getLongAttribute("SubLineNo", 0L);

			if (lPrimeLineNo == 0 || lSubLineNo == 0)
				return null;

			oOrderLine = YDMCacheUtil.getOrderLine(oEnv, oElem, oOrderHeader);

		}
		return oOrderLine;
	}

	private YFS_Order_Release getOrderReleaseFromShipmentElement(
			YFSContext oEnv, YFCElement oElem, YFS_Order_Header oOrderHeader) {
		YFS_Order_Release oOrderRelease = null;
		String sOrderReleaseKey = oElem
		.getAttribute("OrderReleaseKey");
		// Lookup precedence is release key, then a non-zero ReleaseNo, then ShipAdviceNo with
		// ShipNode.
		if (!YFCObject.isVoid(sOrderReleaseKey)) {

			oOrderRelease = YDMCacheUtil.getOrderRelease(oEnv,
					sOrderReleaseKey, oOrderHeader);
		} else {

			long lReleaseNo = oElem.getLongAttribute("ReleaseNo", 0L);

			if (lReleaseNo != 0) {

				oOrderRelease = YDMCacheUtil.getOrderRelease(oEnv, oElem,
						oOrderHeader);

			} else if (!YFCCommon.isVoid(oElem
					.getAttribute("ShipAdviceNo"))) {

				// check for shipadvicenumber
				oOrderRelease = YDMCacheUtil.getOrderReleaseWithShipAdviceNo(
						oEnv, oElem.getAttribute("ShipAdviceNo"),
						oElem.getAttribute("ShipNode"));
				// The found release's key and number are written back onto the element so later
				// steps see them as if they had been supplied.
				if (oOrderRelease != null) {
					oElem.setAttribute("OrderReleaseKey",
							oOrderRelease.getOrder_Release_Key());
					oElem.setAttribute("ReleaseNo", oOrderRelease
							.getRelease_No());
					// OrderHeaderKey is written onto the element only when no header was resolved
					// before, so an existing header key is kept.
					if (oOrderHeader == null) {
						oElem.setAttribute("OrderHeaderKey",
								oOrderRelease.getOrder_Header_Key());
						oOrderHeader = oOrderRelease.getOrderHeader();
					}
				}
			}
		}
		return oOrderRelease;
	}

	/*
	 * deriveShipmentAttributes takes the first shipment line, determines its
	 * order header, order line and order release and fills the shipment
	 * attributes from them.
	 */
	private void deriveShipmentAttributes(YFSContext oEnv,
			YFCElement oShipmentElem) {

		// Just get the first line
		YFCElement elem = getFirstShipmentLineElem(oShipmentElem);
		// A shipment without lines leaves the shipment attributes as they are.
		if (elem == null) {
			return;
		}

		String sEnterpriseCode = oShipmentElem
		.getAttribute("EnterpriseCode");
		// EnterpriseCode is copied onto the line only for the order lookups and removed
		// afterwards, so it does not stay on the line element.
		elem.setAttribute("EnterpriseCode", sEnterpriseCode);

		YFS_Order_Header oOrderHeader = getOrderHeaderFromShipmentElement(oEnv,
				elem);
		YFS_Order_Line oOrderLine = getOrderLineFromShipmentElement(oEnv, elem,
				oOrderHeader);
		YFS_Order_Release oOrderRelease = getOrderReleaseFromShipmentElement(
				oEnv, elem, oOrderHeader);

		elem.removeAttribute("EnterpriseCode");

		// The attributes are filled from the shipment's first line after sorting, and the other
		// lines are not consulted.
		fillShipmentAttributes(oEnv, oShipmentElem, oOrderHeader, oOrderLine,
				oOrderRelease);
	}

	/*
	 * Sort the shipment lines by OrderNo, SubLineNo and PrimeLineNo.
	 */
	private YFCElement sortShipmentLines(YFCElement oListElement) {
		if (oListElement != null) {
			String[] oSortArray = new String[3];
			oSortArray[0] = "OrderNo";
			oSortArray[1] = "SubLineNo";
			oSortArray[2] = "PrimeLineNo";
			// Sorts the children of the element in place and returns the same element; null passes
			// through.
			oListElement.sortChildren(oSortArray, true);
		}
		return oListElement;
	}

	private YFCElement getFirstShipmentLineElem(YFCElement oShipmentElem) {
		YFCElement lines = oShipmentElem.getChildElement("ShipmentLines");
		// Sorting first makes the "first" line the lowest by the sort keys, not the first one in
		// input order.
		lines = sortShipmentLines(lines);
		// Null when the shipment has no ShipmentLines element or no ShipmentLine child.
		if (lines != null)
			return lines.getChildElement("ShipmentLine");
		return null;
	}

	/**
	 * The fill order matters because each filler writes only void attributes. Release values come
	 * first, then line values, then header values. For example, if both the release and the line
	 * carry a ShipDate, the release's value is the one kept.
	 */
	private void fillShipmentAttributes(YFSContext oEnv, YFCElement oShipmentElem, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, YFS_Order_Release oOrderRelease)
	{
		/*
		 * The order header used is the given one, else the header of the order
		 * release, else the order of the order line
		 */

		YFS_Order_Header anOrderHeader = oOrderHeader;

		if (anOrderHeader == null)
		{
			if (oOrderRelease != null)
			{
				anOrderHeader = oOrderRelease.getOrderHeader();
			}
			else if (oOrderLine != null)
			{
				anOrderHeader = oOrderLine.getOrder();
			}
		}

		// Runs before the SCAC lookup below, so a SCAC or CarrierServiceCode taken from the
		// release or line counts toward CarrierType.
		fillOrderReleaseAttributes(oShipmentElem, oOrderRelease);
		fillOrderLineAttributes(oShipmentElem, oOrderLine);
		fillOrderHeaderAttributes(oShipmentElem, anOrderHeader);

		fillComplianceAttributes(oEnv, oShipmentElem);

		String sScac = oShipmentElem.getAttribute("SCAC");
		String sCarrierServiceCode = oShipmentElem.getAttribute("CarrierServiceCode");

		// CarrierType is looked up only when both SCAC and CarrierServiceCode are present. If
		// either is void, or no record matches the pair, any existing CarrierType is left as it
		// is.
		if (!(YFCObject.isVoid(sScac) || YFCObject.isVoid(sCarrierServiceCode)))
		{

			YFS_SCAC_And_Service oScacService = YSCFactory.getInstance().getScacFactory()
					.getScacAndServiceRecord(oEnv, sScac, sCarrierServiceCode);

			if (oScacService != null)
			{
				oShipmentElem.setAttribute("CarrierType", oScacService.getCarrier_Type());
			}
		}

	}

	/**
	 * Resolves the OrderAvailableOnSystem flag in this order: the element's own value, then the
	 * ORDER_AVAILABLE_ON_SYSTEM system rule, then "Y". Returns null only when the element itself
	 * is void.
	 */
	private String getOrderAvailableOnSystemFlag(YFSContext oEnv, YFCElement oShipmentElem)
	{
		//by default flag is "Y" i.e order exists on system
		String sOrderAvailableOnSystem = "Y";

		if (YFCObject.isVoid(oShipmentElem))
		{
			return null;
		}

		if (!YFCObject.isVoid(oShipmentElem.getAttribute("OrderAvailableOnSystem")))
		{
			sOrderAvailableOnSystem = oShipmentElem.getAttribute("OrderAvailableOnSystem");

			if (YFCLogUtil.isDebugEnabled())
			{
				_cat.debug("Order Available On System flag is taken from input:"
						+ oShipmentElem.getAttribute("OrderAvailableOnSystem"));
			}
		}
		else
		// find if the order is available on system by using rules
		{
			YFCDataBuf oDataBuf = new YFCDataBuf();
			oDataBuf.append("EnterpriseCode", oShipmentElem.getAttribute("EnterpriseCode"));
			oDataBuf.append("EnterpriseCode", oShipmentElem.getAttribute("EnterpriseCode"));
			oDataBuf.append("DocumentType", oShipmentElem.getAttribute("DocumentType"));

			String sOrderAvailableOnSystemFlag = YSCFactory.getCache(oEnv).getSystemRules(oEnv, oDataBuf,
					"ORDER_AVAILABLE_ON_SYSTEM", "ORDER_AVAILABLE_ON_SYSTEM");

			if (YFCLogUtil.isDebugEnabled())
			{
				_cat.debug("Order Available On System flag is taken from rules: : "
						+ sOrderAvailableOnSystemFlag);
			}

			if (!YFCObject.isVoid(sOrderAvailableOnSystemFlag))
			{
				// Written back to the element so later reads of OrderAvailableOnSystem see the
				// value from the rule rather than a void one.
				oShipmentElem.setAttribute("OrderAvailableOnSystem", sOrderAvailableOnSystemFlag);
				sOrderAvailableOnSystem = sOrderAvailableOnSystemFlag;
			}
			else
			{
				// No rule value either, so the element is also stamped with the "Y" default.
				oShipmentElem.setAttribute("OrderAvailableOnSystem", "Y");
				sOrderAvailableOnSystem = "Y";

				if (YFCLogUtil.isDebugEnabled())
				{
					_cat.debug("Order Available On System flag is defaulted to: Y");
				}
			}
		}
		return sOrderAvailableOnSystem;
	}

	/**
	 * Resolves IsSingleOrder and validates the order and release keys against the system. It then
	 * backfills the missing number or key and ends with the manual-entry check.
	 */
	private void fillFlags(YFSContext oEnv, YFCElement oShipmentElem)
	{

		String sOrderFlag = getOrderAvailableOnSystemFlag(oEnv, oShipmentElem);

		/*
		 * Any value other than "N" is treated as "Y"; with "N" the order and
		 * order release are not validated against the system
		 */
		if (!YFCObject.equals(sOrderFlag, "N"))
			sOrderFlag = "Y";
	

		/*
		 * If an OrderNo or an OrderHeaderKey is associated with the shipment,
		 * IsSingleOrder is assumed to be "Y"
		 */

		String sOrderNo = oShipmentElem.getAttribute("OrderNo");
		String sOrderHeaderKey = oShipmentElem.getAttribute("OrderHeaderKey");

		// Either an OrderNo or an OrderHeaderKey forces IsSingleOrder to "Y". An input "N" is
		// overridden in that case.
		if (!(YFCObject.isVoid(sOrderNo) && (YFCObject.isVoid(sOrderHeaderKey))))
		{
			oShipmentElem.setAttribute("IsSingleOrder", "Y");
		}

		if (YFCObject.equals(oShipmentElem.getAttribute("IsSingleOrder"), "Y"))
		{

			// Reachable only when the input itself said IsSingleOrder "Y" but gave neither
			// identifier.
			if (YFCObject.isVoid(oShipmentElem.getAttribute("OrderNo"))
					&& YFCObject.isVoid(oShipmentElem.getAttribute("OrderHeaderKey")))
			{
				YFCException yex = new YFCException("YDM00130");
				yex.setAttribute("OrderHeaderKey", oShipmentElem.getAttribute("OrderHeaderKey"));
				yex.setAttribute("OrderNo", oShipmentElem.getAttribute("OrderNo"));
				yex.setAttribute("IsSingleOrder", "Y");
				throw yex;
			}

			// Look up the order header through the cache
			YFS_Order_Header oOrderHeader = YDMCacheUtil.getOrderHeader(oEnv, oShipmentElem);

			if (!YFCObject.equals(sOrderFlag, "N"))
			{
				/*
				 * If the order is not found with the above given inputs, then it is an
				 * error
				 */
				if (oOrderHeader == null)
				{
					// Order does not exist, hence throw error
					if (YFCObject.equals(sOrderFlag, "Y") || (!YFCObject.isVoid(sOrderHeaderKey)))
					{
						YFCException yex = new YFCException("YFS10003");
						yex.setAttribute("OrderNo", oShipmentElem.getAttribute("OrderNo"));
						yex.setAttribute("OrderHeaderKey", oShipmentElem.getAttribute("OrderHeaderKey"));
						throw yex;
					}
				}

				if (!(oOrderHeader == null))
				{
					// Fills only the identifier that was not supplied, so the value given in the
					// input is never replaced.
					if (YFCObject.isVoid(oShipmentElem.getAttribute("OrderNo")))
					{
						oShipmentElem.setAttribute("OrderNo", oOrderHeader.getOrder_No());
					}

					if (YFCObject.isVoid(oShipmentElem.getAttribute("OrderHeaderKey")))
					{
						oShipmentElem.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
					}

				} // if (!(oOrderHeader == null))
			}

			// A release is looked up only when a ReleaseNo or an OrderReleaseKey is present. With
			// neither, release handling is skipped entirely.
			if (!(YFCObject.isVoid(oShipmentElem.getAttribute("ReleaseNo")) && YFCObject
					.isVoid(oShipmentElem.getAttribute("OrderReleaseKey"))))
			{
				// Find the order release from cache
				YFS_Order_Release oOrderRelease = YDMCacheUtil.getOrderRelease(oEnv, oShipmentElem,
						oOrderHeader);
				// With the flag "N", a missing release is not an error and neither release
				// identifier is backfilled.
				if (!YFCObject.equals(sOrderFlag, "N"))
				{
					/*
					 * If order release is not found, then it is an error
					 */
					if (oOrderRelease == null)
					{
						if (YFCObject.equals(sOrderFlag, "Y")
								|| (!YFCObject.isVoid(oShipmentElem.getAttribute("OrderReleaseKey"))))
						{
							// Order release does not exist, hence throw error
							YFCException yex = new YFCException("YFS10055");
							yex.setAttribute("ReleaseNo", oShipmentElem.getAttribute("ReleaseNo"));
							yex.setAttribute("OrderReleaseKey", oShipmentElem
									.getAttribute("OrderReleaseKey"));
							throw yex;
						}
					}

					if (!(oOrderRelease == null))
					{
						if (YFCObject.isVoid(oShipmentElem.getAttribute("ReleaseNo")))
						{
							oShipmentElem.setAttribute("ReleaseNo", oOrderRelease.getRelease_No());
						}

						if (YFCObject.isVoid(oShipmentElem.getAttribute("OrderReleaseKey")))
						{
							oShipmentElem.setAttribute("OrderReleaseKey", oOrderRelease
									.getOrder_Release_Key());
						}

					}
				}
			}
		}
		else
		{
			// Not a single order
			oShipmentElem.setAttribute("IsSingleOrder", "N");
		}
		
		// Runs for both single-order and multi-order shipments, after every flag above is settled.
		checkIfManuallyEntered(oEnv, oShipmentElem);
	}
	
	/**
	 * When ManuallyEntered is "Y" and no override is given, the beforeCreateShipment extensions
	 * receive the live element and may change it. Any other value, including void, is normalized
	 * to "N".
	 */
	private void checkIfManuallyEntered(YFSContext oEnv, YFCElement oShipmentElem) {
		if(YFCObject.equals(oShipmentElem.getAttribute("ManuallyEntered"), "Y")) {
			if(!YFCObject.equals(oShipmentElem.getAttribute("OverrideManualShipmentEntry"), "Y")) {
				YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
				YDMShipmentElementStruct struct = new YDMShipmentElementStruct();
				struct.setShipmentElement(oShipmentElem);
				epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.beforeCreateShipment", struct);
			}
		} else {
			oShipmentElem.setAttribute("ManuallyEntered", "N");
		}
	}

	/**
	 * Copies release fields into void shipment attributes. A null release is a no-op. For
	 * non-return orders, it rejects a ShipNode or ReceivingNode that conflicts with the release.
	 */
	private void fillOrderReleaseAttributes(YFCElement oShipmentElem,
			YFS_Order_Release oOrderRelease)
	{
		if (oOrderRelease == null)
		{
			return;
		}

		// ShipDate and ExpectedShipmentDate both come from the requested ship date. DeliveryTS and
		// ExpectedDeliveryDate both come from the requested delivery date.
		if (YFCObject.isVoid(oShipmentElem.getAttribute("ShipDate")))
		{
			oShipmentElem.setAttribute("ShipDate", oOrderRelease.getReq_Ship_Date());
		}

		if (YFCObject.isVoid(oShipmentElem.getAttribute("ExpectedShipmentDate")))
		{
			oShipmentElem.setAttribute("ExpectedShipmentDate", oOrderRelease.getReq_Ship_Date());
		}

		if (YFCObject.isVoid(oShipmentElem.getAttribute("ExpectedDeliveryDate")))
		{
			oShipmentElem.setAttribute("ExpectedDeliveryDate", oOrderRelease.getReq_Delivery_Date());
		}

		// Add DeliveryTS
		if (YFCObject.isVoid(oShipmentElem.getAttribute("DeliveryTS")))
		{
			oShipmentElem.setAttribute("DeliveryTS", oOrderRelease.getReq_Delivery_Date());
		}

		// Add Mark For Key
		if (YFCObject.isVoid(oShipmentElem.getAttribute("MarkForKey")))
		{
			oShipmentElem.setAttribute("MarkForKey", oOrderRelease.getMark_For_Key());
		}

		// Add Customer Po No
		if (YFCObject.isVoid(oShipmentElem.getAttribute("CustomerPoNo")))
		{
			oShipmentElem.setAttribute("CustomerPoNo", oOrderRelease.getCustomer_Po_No());
		}

		// Add Department Code
		if (YFCObject.isVoid(oShipmentElem.getAttribute("DepartmentCode")))
		{
			oShipmentElem.setAttribute("DepartmentCode", oOrderRelease.getDepartment_Code());
		}

		// Add Shipment Consolidation Group Id
		if (YFCObject.isVoid(oShipmentElem.getAttribute("ShipmentConsolidationGroupId")))
		{
			oShipmentElem.setAttribute("ShipmentConsolidationGroupId", oOrderRelease
					.getShipment_Consolidation_Group_Id());
		}

		// Add Buyer Mark For Node Id
		if (YFCObject.isVoid(oShipmentElem.getAttribute("BuyerMarkForNodeId")))
		{
			oShipmentElem.setAttribute("BuyerMarkForNodeId", oOrderRelease
					.getBuyer_Mark_For_Node_Id());
		}

		// Add Buyer Receiving Node Id
		if (YFCObject.isVoid(oShipmentElem.getAttribute("BuyerReceivingNodeId")))
		{
			oShipmentElem.setAttribute("BuyerReceivingNodeId", oOrderRelease
					.getBuyer_Receiving_Node_Id());
		}

		// Add Item Classification
		if (YFCObject.isVoid(oShipmentElem.getAttribute("ItemClassification")))
		{
			oShipmentElem.setAttribute("ItemClassification", oOrderRelease.getItem_Classification());
		}

		// Add Merge Node
		if (YFCObject.isVoid(oShipmentElem.getAttribute("MergeNode")))
		{
			oShipmentElem.setAttribute("MergeNode", oOrderRelease.getMerge_Node());
		}

		// Add Pack List Type
		if (YFCObject.isVoid(oShipmentElem.getAttribute("PackListType")))
		{
			oShipmentElem.setAttribute("PackListType", oOrderRelease.getPacklist_Type());
		}

		// Add CarrierAccountNo
		if (YFCObject.isVoid(oShipmentElem.getAttribute("CarrierAccountNo")))
		{
			oShipmentElem.setAttribute("CarrierAccountNo", oOrderRelease.getCustcarrier_Account_No());
		}

		// On a return the direction is reversed. The shipment ships from the release's receiving
		// node to its ship node and starts at the release's ship-to address.
		if (oOrderRelease.getOrderHeader() != null && oOrderRelease.getOrderHeader().isReturn())
		{
			// Add Receiving Node
			if (YFCObject.isVoid(oShipmentElem.getAttribute("ReceivingNode")))
			{
				oShipmentElem.setAttribute("ReceivingNode", oOrderRelease.getShipnode_Key());
			}

			// Add Shipment Node
			if (YFCObject.isVoid(oShipmentElem.getAttribute("ShipNode")))
			{
				oShipmentElem.setAttribute("ShipNode", oOrderRelease.getReceiving_Node());
			}

			// Add From Address Key
			if (YFCObject.isVoid(oShipmentElem.getAttribute("FromAddressKey")))
			{
				oShipmentElem.setAttribute("FromAddressKey", oOrderRelease.getShip_To_Key());
			}
		}
		else
		{
			// Add ship Node

			if (YFCObject.isVoid(oShipmentElem.getAttribute("ShipNode")))
			{
				oShipmentElem.setAttribute("ShipNode", oOrderRelease.getShipnode_Key());
			}
			else if ((!YFCObject.isVoid(oOrderRelease.getShipnode_Key()))
					&& (!YFCObject.equals(oShipmentElem.getAttribute("ShipNode"), oOrderRelease
							.getShipnode_Key())))
			{
					YFCException yex = new YFCException("YDM00085");
					yex.setAttribute(" Expected Value ", oOrderRelease.getShipnode_Key());
					yex.setAttribute(" Found value ", oShipmentElem.getAttribute("ShipNode"));
					throw yex;
			}

			// Add receiving Node
			if (YFCObject.isVoid(oShipmentElem.getAttribute("ReceivingNode")))
			{
				oShipmentElem.setAttribute("ReceivingNode", oOrderRelease.getReceiving_Node());
			}
			else if((!YFCObject.isVoid(oOrderRelease.getReceiving_Node())) && 
					(!YFCObject.equals(oShipmentElem.getAttribute("ReceivingNode"), oOrderRelease.getReceiving_Node()))
					&& !isOverrideReceivingNode()) {
				YFCException yex = new YFCException("YFS10371");
				yex.setAttribute(" Expected Value ", oOrderRelease.getReceiving_Node());
				yex.setAttribute(" Found value ", oShipmentElem.getAttribute("ReceivingNode"));
				throw yex;
			}

			// Add To Address Key
			if (YFCObject.isVoid(oShipmentElem.getAttribute("ToAddressKey")))
			{
				oShipmentElem.setAttribute("ToAddressKey", oOrderRelease.getShip_To_Key());
			}

			// Add Ship To Customer Id
			if (YFCObject.isVoid(oShipmentElem.getAttribute("ShipToCustomerId")))
			{
				oShipmentElem.setAttribute("ShipToCustomerId", oOrderRelease.getShip_To_Id());
			}

			// Add Bill To Customer Id
			if (YFCObject.isVoid(oShipmentElem.getAttribute("BillToCustomerId")))
			{
				oShipmentElem.setAttribute("BillToCustomerId", oOrderRelease.getBill_To_Id());
			}
		}

		// Add SCAC
		if (YFCObject.isVoid(oShipmentElem.getAttribute("SCAC")))
		{
			oShipmentElem.setAttribute("SCAC", oOrderRelease.getScac());
		}

		// Add Carrier Service Code
		if (YFCObject.isVoid(oShipmentElem.getAttribute("CarrierServiceCode")))
		{
			// The release's carrier service code becomes CarrierServiceCode only if the release
			// has a SCAC. Otherwise it goes to RequestedCarrierServiceCode, and only if that is
			// still void.
			if (YFCObject.isVoid(oOrderRelease.getScac()))
			{
				if (YFCObject.isVoid(oShipmentElem.getAttribute("RequestedCarrierServiceCode")))
				{
					oShipmentElem.setAttribute("RequestedCarrierServiceCode", oOrderRelease
							.getCarrier_Service_Code());
				}
			}
			else
			{
				oShipmentElem.setAttribute("CarrierServiceCode", oOrderRelease.getCarrier_Service_Code());
			}
		}

		// Add Freight Terms
		if (YFCObject.isVoid(oShipmentElem.getAttribute("FreightTerms")))
		{
			oShipmentElem.setAttribute("FreightTerms", oOrderRelease.getFob());
		}

		// Add Delivery Code
		if (YFCObject.isVoid(oShipmentElem.getAttribute("DeliveryCode")))
		{
			oShipmentElem.setAttribute("DeliveryCode", oOrderRelease.getDelivery_Code());
		}

		// Add Currency
		if (YFCObject.isVoid(oShipmentElem.getAttribute("Currency")))
		{
			oShipmentElem.setAttribute("Currency", oOrderRelease.getCurrency());
		}

		// Add CarrierAccountNo
		if (YFCObject.isVoid(oShipmentElem.getAttribute("CarrierAccountNo")))
		{
			oShipmentElem.setAttribute("CarrierAccountNo", oOrderRelease.getCustcarrier_Account_No());
		}

		// Add PackListType
		if (YFCObject.isVoid(oShipmentElem.getAttribute("PackListType")))
		{
			oShipmentElem.setAttribute("PackListType", oOrderRelease.getPacklist_Type());
		}

		// Priority Code
		if (YFCObject.isVoid(oShipmentElem.getAttribute("PriorityCode")))
		{
			oShipmentElem.setAttribute("PriorityCode", oOrderRelease.getPriority_Code());
		}

		// Gift Flag
		if (YFCObject.isVoid(oShipmentElem.getAttribute("GiftFlag")))
		{
			oShipmentElem.setAttribute("GiftFlag", oOrderRelease.getGift_Flag());
		}

		// Level Of Service
		if (YFCObject.isVoid(oShipmentElem.getAttribute("LevelOfService")))
		{
			oShipmentElem.setAttribute("LevelOfService", oOrderRelease.getLevel_Of_Service());
		}

		// RoutingSource is always overwritten, including any input value. It is "02" when a SCAC
		// is present after filling, else empty.
		if (!YFCCommon.isVoid(oShipmentElem.getAttribute("SCAC")))
		{
			oShipmentElem.setAttribute("RoutingSource",
					"02");
		}
		else
		{
			oShipmentElem.setAttribute("RoutingSource", "");
		}

		// These two are copied from the release even when the element already has a value.
		oShipmentElem.setAttribute("DeliveryMethod", oOrderRelease.getDelivery_Method());

		oShipmentElem.setAttribute("PackAndHold", oOrderRelease.getPack_And_Hold());

	}

	/**
	 * Same pattern as the release filler, but there are no node mismatch checks. It runs after the
	 * release filler, so it only fills what the release left void.
	 */
	private static void fillOrderLineAttributes(YFCElement oShipmentElem,
			YFS_Order_Line oOrderLine)
	{

		if (oOrderLine == null)
		{
			return;
		}

		// Add Ship Date
		if (YFCObject.isVoid(oShipmentElem.getAttribute("ShipDate")))
		{
			oShipmentElem.setAttribute("ShipDate", oOrderLine.getReq_Ship_Date());
		}

		// Add Delivery TS
		if (YFCObject.isVoid(oShipmentElem.getAttribute("DeliveryTS")))
		{
			oShipmentElem.setAttribute("DeliveryTS", oOrderLine.getReq_Delivery_Date());
		}

		// Add Buyer Receiving Node Id
		if (YFCObject.isVoid(oShipmentElem.getAttribute("BuyerReceivingNodeId")))
		{
			oShipmentElem.setAttribute("BuyerReceivingNodeId", oOrderLine.getBuyer_Receiving_Node_Id());
		}

		// For a return line, ShipNode gets the line's receiving node, ReceivingNode gets its ship
		// node, and FromAddressKey gets its ship-to address.
		if (oOrderLine.getOrder() != null && oOrderLine.getOrder().isReturn())
		{

			// Add Ship Node
			if (YFCObject.isVoid(oShipmentElem.getAttribute("ShipNode")))
			{
				oShipmentElem.setAttribute("ShipNode", oOrderLine.getReceiving_Node());
			}

			// Add Receiving Node
			if (YFCObject.isVoid(oShipmentElem.getAttribute("ReceivingNode")))
			{
				oShipmentElem.setAttribute("ReceivingNode", oOrderLine.getShipnode_Key());
			}

			// Add From Address Key
			if (YFCObject.isVoid(oShipmentElem.getAttribute("FromAddressKey")))
			{
				oShipmentElem.setAttribute("FromAddressKey", oOrderLine.getShip_To_Key());
			}
		}
		else
		{
			// Add Ship Node
			if (YFCObject.isVoid(oShipmentElem.getAttribute("ShipNode")))
			{
				oShipmentElem.setAttribute("ShipNode", oOrderLine.getShipnode_Key());
			}

			// Add Receiving Node
			if (YFCObject.isVoid(oShipmentElem.getAttribute("ReceivingNode")))
			{
				oShipmentElem.setAttribute("ReceivingNode", oOrderLine.getReceiving_Node());
			}

			// Add To Address Key
			if (YFCObject.isVoid(oShipmentElem.getAttribute("ToAddressKey")))
			{
				oShipmentElem.setAttribute("ToAddressKey", oOrderLine.getShip_To_Key());
			}

			// Add Ship To Customer Id
			if (YFCObject.isVoid(oShipmentElem.getAttribute("ShipToCustomerId")))
			{
				oShipmentElem.setAttribute("ShipToCustomerId", oOrderLine.getShip_To_Id());
			}
		}




		// Add SCAC
		if (YFCObject.isVoid(oShipmentElem.getAttribute("SCAC")))
		{
			oShipmentElem.setAttribute("SCAC", oOrderLine.getScac());
		}

		// Add Carrier Service Code
		if (YFCObject.isVoid(oShipmentElem.getAttribute("CarrierServiceCode")))
		{

			// The line's carrier service code becomes CarrierServiceCode only if the line has a
			// SCAC. Otherwise it is kept as RequestedCarrierServiceCode.
			if (YFCObject.isVoid(oOrderLine.getScac()))
			{
				if (YFCObject.isVoid(oShipmentElem.getAttribute("RequestedCarrierServiceCode")))
				{
					oShipmentElem.setAttribute("RequestedCarrierServiceCode", oOrderLine
							.getCarrier_Service_Code());
				}
			}
			else
			{
				oShipmentElem.setAttribute("CarrierServiceCode", oOrderLine.getCarrier_Service_Code());
			}
		}

		// Add Freight Terms
		if (YFCObject.isVoid(oShipmentElem.getAttribute("FreightTerms")))
		{
			oShipmentElem.setAttribute("FreightTerms", oOrderLine.getFob());
		}

		// Add Delivery Code
		if (YFCObject.isVoid(oShipmentElem.getAttribute("DeliveryCode")))
		{
			oShipmentElem.setAttribute("DeliveryCode", oOrderLine.getDelivery_Code());
		}

		// Add PackList type
		if (YFCObject.isVoid(oShipmentElem.getAttribute("PackListType")))
		{
			oShipmentElem.setAttribute("PackListType", oOrderLine.getPacklist_Type());
		}

	}

	/**
	 * Only attributes that are void on the element are filled, so values supplied by the caller
	 * always win. A null order header leaves the element untouched.
	 */
	private static void fillOrderHeaderAttributes(YFCElement oShipmentElem,
			YFS_Order_Header oOrderHeader) {
		if (null == oOrderHeader) {
			return;
		}

		// DoNotConsolidate is copied only when the order says "Y". A void or "N" on the order
		// leaves the element unchanged.
		if (YFCObject.isVoid(oShipmentElem.getAttribute("DoNotConsolidate"))
				&& YFCCommon.equals(oOrderHeader.getDo_Not_Consolidate(), "Y")) {
			oShipmentElem.setAttribute("DoNotConsolidate", oOrderHeader
					.getDo_Not_Consolidate());
		}
		if (YFCObject.isVoid(oShipmentElem.getAttribute("ShipDate"))) {
			oShipmentElem
					.setAttribute("ShipDate", oOrderHeader.getReq_Ship_Date());
		}
		if (YFCObject.isVoid(oShipmentElem.getAttribute("DeliveryTS"))) {
			oShipmentElem.setAttribute("DeliveryTS", oOrderHeader
					.getReq_Delivery_Date());
		}
		if (YFCObject.isVoid(oShipmentElem
				.getAttribute("BuyerReceivingNodeId"))) {
			oShipmentElem.setAttribute("BuyerReceivingNodeId", oOrderHeader
					.getBuyer_Receiving_Node_Id());
		}

		// For a return, the order's ship node becomes the receiving node and its ship-to address
		// becomes the from address.
		if (oOrderHeader.isReturn()) {
			if (YFCObject.isVoid(oShipmentElem.getAttribute("ReceivingNode"))) {
				oShipmentElem.setAttribute("ReceivingNode", oOrderHeader
						.getShip_Node());
			}
			if (YFCObject.isVoid(oShipmentElem.getAttribute("FromAddressKey"))) {
				oShipmentElem.setAttribute("FromAddressKey", oOrderHeader
						.getShip_To_Key());
			}
		} else {
			if (YFCObject.isVoid(oShipmentElem.getAttribute("ShipNode"))) {
				oShipmentElem.setAttribute("ShipNode", oOrderHeader
						.getShip_Node());
			}
			if (YFCObject.isVoid(oShipmentElem.getAttribute("ToAddressKey"))) {
				oShipmentElem.setAttribute("ToAddressKey", oOrderHeader
						.getShip_To_Key());
			}
			if (YFCObject
					.isVoid(oShipmentElem.getAttribute("ShipToCustomerId"))) {
				oShipmentElem.setAttribute("ShipToCustomerId", oOrderHeader
						.getShip_To_Id());
			}
			if (YFCObject
					.isVoid(oShipmentElem.getAttribute("BillToCustomerId"))) {
				oShipmentElem.setAttribute("BillToCustomerId", oOrderHeader
						.getBill_To_Id());
			}
			if (YFCObject
					.isVoid(oShipmentElem.getAttribute("BillToAddressKey"))) {
				oShipmentElem.setAttribute("BillToAddressKey", oOrderHeader
						.getBill_To_Key());
			}
		}
		if (YFCObject.isVoid(oShipmentElem.getAttribute("SCAC"))) {
			oShipmentElem.setAttribute("SCAC", oOrderHeader.getScac());
		}
		// Without a SCAC on the order only the requested carrier service code
		// is defaulted.
		if (YFCObject.isVoid(oShipmentElem.getAttribute("CarrierServiceCode"))) {
			// The order header's SCAC decides this, not the shipment's. A SCAC passed on the
			// element still leaves only RequestedCarrierServiceCode defaulted when the order has
			// none.
			if (YFCObject.isVoid(oOrderHeader.getScac())) {
				if (YFCObject.isVoid(oShipmentElem
						.getAttribute("RequestedCarrierServiceCode"))) {
					oShipmentElem.setAttribute(
							"RequestedCarrierServiceCode", oOrderHeader
									.getCarrier_Service_Code());
				}
			} else {
				oShipmentElem.setAttribute("CarrierServiceCode",
						oOrderHeader.getCarrier_Service_Code());
			}
		}
		if (YFCObject.isVoid(oShipmentElem.getAttribute("FreightTerms"))) {
			oShipmentElem.setAttribute("FreightTerms", oOrderHeader.getFob());
		}
		if (YFCObject.isVoid(oShipmentElem.getAttribute("DeliveryCode"))) {
			oShipmentElem
					.setAttribute("DeliveryCode", oOrderHeader.getDelivery_Code());
		}
		if (YFCObject.isVoid(oShipmentElem.getAttribute("CarrierAccountNo"))) {
			oShipmentElem.setAttribute("CarrierAccountNo", oOrderHeader
					.getCustcarrier_Account_No());
		}
		if (YFCObject.isVoid(oShipmentElem
				.getAttribute("SellerOrganizationCode"))) {
			oShipmentElem.setAttribute("SellerOrganizationCode", oOrderHeader
					.getSeller_Organization_Code());
		}
		if (YFCObject.isVoid(oShipmentElem
				.getAttribute("BuyerOrganizationCode"))) {
			oShipmentElem.setAttribute("BuyerOrganizationCode", oOrderHeader
					.getBuyer_Organization_Code());
		}
		if (YFCObject.isVoid(oShipmentElem.getAttribute("DocumentType"))) {
			oShipmentElem
					.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
		}
		if (YFCObject.isVoid(oShipmentElem.getAttribute("EnterpriseCode"))) {
			oShipmentElem
					.setAttribute("EnterpriseCode", oOrderHeader.getEnterpriseKey());
		}
		if (YFCObject.isVoid(oShipmentElem.getAttribute("OrderType"))) {
			oShipmentElem.setAttribute("OrderType", oOrderHeader.getOrder_Type());
		}
		if (YFCObject.isVoid(oShipmentElem.getAttribute("Currency"))) {
			oShipmentElem.setAttribute("Currency", oOrderHeader.getCurrency());
			// An order without its own currency falls back to the enterprise currency.
			if(YFCObject.isVoid(oOrderHeader.getCurrency())){
				oShipmentElem.setAttribute("Currency", oOrderHeader.getEnterprise_Currency());
			}
		}
	}

	/**
	 * Only runs when an ORDER_DELIVERY transaction with ESP_EVALUATOR is configured for the
	 * shipment's document type. It then moves the available date of each of the shipment's task
	 * queue records for that transaction to the current database date.
	 */
	private void performTaskQUpdates(YFSContext oEnv, YFS_Shipment oShipment) {

		_cat.debug("Inside perform task Q updates");
		String sShipmentKey = oShipment.getShipment_Key();

		// Perform task Q updates if task Q rule is defined with evaluator
		// "ESP_EVALUATOR"
		// for "ORDER_DELIVERY" event code

		String sDocumentType = oShipment.getDocument_Type();
		YFS_Transaction oTran = YFSWorkFlowManager.getTransaction(oEnv,
				sDocumentType, "ORDER_DELIVERY", "ESP_EVALUATOR");
		List taskQList = null;

		if (oTran != null) {
			taskQList = YFSWorkFlowManager.getTaskQueueList(oEnv, sShipmentKey,
					YFS_Shipment.getTableCode(), oTran.getTranid());

			if (taskQList == null || taskQList.size() <= 0)
				return;

			Iterator i = taskQList.iterator();

			while (i.hasNext()) {
				YFS_Task_Queue oTaskQ = (YFS_Task_Queue) i.next();
				YFSWorkFlowManager.changeAvailDate(oEnv, oTaskQ, oEnv
						.getDBDate());
			}
		}

	}

	/*
	 * This method sets the value of the compliance check flags, i.e
	 * EspCheckRequired and IsAppointmentReqd in the shipment Element. The
	 * method first fetches the corresponding YFS_OUTBOUND_CONSTRAINTS and
	 * YFS_INBOUND_COMPLIANCE records based on enterprise and buyer org code.
	 * Once the respective records are fetched, the methods sets the values of
	 * IsESPMaintained and IsCustomerAppointMent required. Finally based on the
	 * values calculated earlier, the methods set the attributes
	 * 'EspCheckRequired' and 'IsAppointmentReqd'.
	 * 
	 * @param oEnv
	 *            DB Api environment
	 * @param oShipmentElem
	 *            shipment element
	 */
	private static void fillComplianceAttributes(YFSContext oEnv,
			YFCElement oShipmentElem) {

		boolean bIsESPMaintained = false;
		boolean bIsCustApptReqd = false;
		YFS_Inbound_Compliance oInbCompliance = null;
		YFS_Outbound_Constraints oOutbConstr = null;
		String sHubOrg = "";

		// Get the Buyer Organization and enterprise

		String sBuyerOrgCode = oShipmentElem
				.getAttribute("BuyerOrganizationCode");
		String sEnterpriseCode = oShipmentElem.getAttribute("EnterpriseCode");

		// Fetch the Inbound Compliance Record

		if (!YFCCommon.isVoid(sBuyerOrgCode)) {
			PLTQueryBuilder builder = new PLTQueryBuilder();
			getInboundComplianceWhereClause(sBuyerOrgCode, builder);
			oInbCompliance = YFS_Inbound_ComplianceDBHome.getInstance()
					.selectWithWhere(oEnv, builder);

		}
		if (!YFCCommon.isVoid(sEnterpriseCode)) {
			PLTQueryBuilder builder = getOutboundConstraintsWhereClause(oEnv,
					sEnterpriseCode);
			oOutbConstr = YFS_Outbound_ConstraintsDBHome.getInstance()
					.selectWithWhere(oEnv, builder);
		}

		// Now find out whether ESP Check is Required and Customer appointment
		// scheduling required

		if (oInbCompliance != null) {
			if (YFCCommon.equals(oInbCompliance.getIs_Appointment_Reqd(), "Y"))
				bIsCustApptReqd = true;
			if (YFCCommon.equals(oInbCompliance.getIs_Esp_Maintained(), "Y"))
				bIsESPMaintained = true;
		}

		// The ESP flag is true if either the inbound or the outbound record has it set to "Y".
		if ((oOutbConstr != null)
				&& YFCCommon.equals(oOutbConstr.getIs_Esp_Maintained(), "Y"))
			bIsESPMaintained = true;

		// If neither record was found, try the constraints of the 'HUB'
		// Organization
		if ((oOutbConstr == null) && (oInbCompliance == null)) {
			// Fetch the Hub Organization
			YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance()
					.selectWithWhere(oEnv, "WHERE IS_HUB_ORGANIZATION='Y'");

			// The hub fallback runs only when neither the inbound nor the outbound record was
			// found. It can set only the ESP flag; the appointment flag comes from the inbound
			// record alone.
			if (oOrg != null) {
				sHubOrg = oOrg.getOrganization_Code();
				PLTQueryBuilder hubBuilder = new PLTQueryBuilder();
				hubBuilder.appendString("ORGANIZATION_CODE", "=", sHubOrg);
				oOutbConstr = YFS_Outbound_ConstraintsDBHome.getInstance()
						.selectWithWhere(oEnv, hubBuilder);

				if ((oOutbConstr != null)
						&& YFCCommon.equals(oOutbConstr.getIs_Esp_Maintained(),
								"Y"))
					bIsESPMaintained = true;
			}

		}

		// finally set the attributes on the shipment element

		if (bIsCustApptReqd)
			oShipmentElem.setAttribute("IsAppointmentReqd", "Y");
		else
			oShipmentElem.setAttribute("IsAppointmentReqd", "N");

		// Both flags are always written, so any value already on the element is overwritten. A
		// flag defaults to "N" when no record sets it.
		if (bIsESPMaintained)
			oShipmentElem.setAttribute("EspCheckRequired", "Y");
		else
			oShipmentElem.setAttribute("EspCheckRequired", "N");
	}

	/**
	 * Appends to the caller's builder and returns that same builder, so further conditions can be
	 * chained.
	 */
	static PLTQueryBuilder getInboundComplianceWhereClause(
			String sBuyerOrgCode, PLTQueryBuilder builder) {
		builder.appendString("ORGANIZATION_CODE", "=", sBuyerOrgCode);
		return builder;
	}

	static PLTQueryBuilder getOutboundConstraintsWhereClause(YFSContext oEnv,
			String sEnterpriseCode) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendQueryBuilder(YCPConfigurationManager.getInstance()
				.getWhereClauseForConfigTablesPS(oEnv, sEnterpriseCode, null,
						null, null,
						YFS_Outbound_ConstraintsDBHome.getInstance()));
		return builder;
	}

	// Method to check if Inventory tag is required or not.
	private boolean IsInventoryTagRequired() {
		return bIsInventoryTagRequired;
	}

	/**
	 * This only ever sets the flag to true and never clears it. Once one shipment qualifies, the
	 * flag stays set for later shipments handled by this instance. A shipment qualifies only when
	 * it is outbound, has a ship node, its order is not on the system, and that node tracks
	 * inventory.
	 */
	private void setIsInventoryTagRequired(YFS_Shipment oShipment) {
		if (!YFCCommon.isVoid(oShipment.getShipNode())
				&& oShipment.isOutbound()
				&& YFCCommon.equals(oShipment.getOrder_Available_On_System(),
						"N")
				&& YFCCommon.equals(oShipment.getShipNode()
						.getInventory_Tracked(), "Y")) {
			bIsInventoryTagRequired = true;
		}
	}


	/**
	 * Sorts the list in place by order header key. Void keys are treated as "", so those lines
	 * come first. The sort is stable, so lines with the same key keep their relative order.
	 */
	private void sortShipmentLines(List oShipmentLineList) {
		Collections.sort(oShipmentLineList, new Comparator() {
			public int compare(Object o1, Object o2) {
				return compare((YFS_Shipment_Line) o1, (YFS_Shipment_Line) o2);
			}

			private int compare(YFS_Shipment_Line o1, YFS_Shipment_Line o2) {
				String sOrderHeaderKey1 = o1.getOrder_Header_Key();
				String sOrderHeaderKey2 = o2.getOrder_Header_Key();
				sOrderHeaderKey1 = (YFCObject.isVoid(sOrderHeaderKey1) ? ""
						: sOrderHeaderKey1);
				sOrderHeaderKey2 = (YFCObject.isVoid(sOrderHeaderKey2) ? ""
						: sOrderHeaderKey2);
				return sOrderHeaderKey1.compareTo(sOrderHeaderKey2);
			}
		});
	}

	/*
	 * Syncs the shipments of a work order with it: the shipment's To Address
	 * Key is set to the work order's service location address key, and the
	 * expected shipment and delivery dates are set to the promised start date
	 * of the matching work order appointment. Changed shipments are passed to
	 * handleChanges.
	 */
	public void synchWorkOrder(YFSContext oEnv, String sWorkOrderKey) {

		boolean isChangeNeeded = false;

		// first fetch the Work Order
		YFS_Work_Order oWorkOrder = VASFactory.getInstance().getCache(oEnv)
				.getWorkOrder(oEnv, sWorkOrderKey, true);

		if (oWorkOrder != null) {
			// In case a work order was found, now get the shipment for that
			// Work Order
			PLTQueryBuilder builder = new PLTQueryBuilder();
			builder.appendString("WORK_ORDER_KEY", "=", sWorkOrderKey);
			// Integer.MAX_VALUE lets every shipment of the work order be returned.
			List colShipments = YFS_ShipmentDBHome.getInstance().listWithWhere(
					oEnv, builder, Integer.MAX_VALUE);

			if (colShipments != null && colShipments.size() > 0) {
				Iterator itr = colShipments.iterator();
				while (itr.hasNext()) {
					YFS_Shipment oShipment = (YFS_Shipment) itr.next();
					// Check if Shipment's To Address Key is not equal to that
					// of Work Order
					if (!YFCCommon.equals(oShipment.getTo_Address_Key(),
							oWorkOrder.getService_Location_Address_Key())) {
						// Set the To Address Key of Work Order on the Shipment
						oShipment.setTo_Address_Key(oWorkOrder
								.getService_Location_Address_Key());
						isChangeNeeded = true;
					}

					// Get the appt against this work order
					List colAppts = oWorkOrder.getWorkOrderAppointmentList();
					if (colAppts != null && colAppts.size() > 0) {
						Iterator itrAppt = colAppts.iterator();
						while (itrAppt.hasNext()) {
							YFS_Work_Order_Appt oAppt = (YFS_Work_Order_Appt) itrAppt
									.next();
							// If the Appointment key matches with that on the
							// shipment change the shipment's dates to that of
							// the appointment
							if (YFCCommon.equals(oShipment
									.getWork_Order_Appt_Key(), oAppt
									.getWork_Order_Appt_Key())) {
								// Only the expected shipment date is compared. When it differs,
								// both the expected shipment and the expected delivery dates take
								// the appointment's promised start date.
								if (!YFCCommon.equals(oShipment
										.getExpected_Shipment_Date(), oAppt
										.getPromised_Appt_Start_Date())) {
									oShipment
											.setExpected_Shipment_Date(oAppt
													.getPromised_Appt_Start_Date());
									oShipment
											.setExpected_Delivery_Date(oAppt
													.getPromised_Appt_Start_Date());
									isChangeNeeded = true;
								}
								// A shipment references one appointment, so the search stops at
								// the first match.
								break;
							}
						}
					}
					// Update YFS_Shipment if there have been any changes.
					if (isChangeNeeded)
						handleChanges(oEnv, oShipment, " ");
				}
			}
		}
	}

	private void resetShipmentAndRelations(YFS_Shipment oShipment) {
		// Reset the shipment and its loaded shipment lines
		oShipment.reset();
		// Lines are reset only if already loaded, so a reset never triggers loading them.
		if (oShipment.isShipmentLineListLoaded()) {
			Iterator oIter = oShipment.getShipmentLineList().iterator();
			while (oIter.hasNext()) {
				YFS_Shipment_Line oLine = (YFS_Shipment_Line) oIter.next();
				oLine.reset();
			}
		}
	}

	public void setTransactionId(String sTransactionId) {
		_sTransactionId = sTransactionId;
	}

	public void processUnconfirmUpdate(YFSContext oEnv, YFS_Shipment oShipment) {

		setUnconfirmShipment(true);

		// For unconfirming the shipment the Actual Shipment Date is set to the
		// high date and the Ship Date is reset to the Requested Shipment Date
		setCurrNode(oShipment.getShipnode_Key());
		setIntransitFlag(oShipment.getShipnode_Key());
		oShipment.setShipment_Confirm_Updates_Done("N");
		oShipment.setActual_Shipment_Date(YTimestamp.HIGH_DATE);
		oShipment.setShip_Date(oShipment.getRequested_Shipment_Date());

		// Order updates are skipped only for an exact "N"; a void value still calls them.
		if (!YFCCommon.equals("N", oShipment.getOrder_Available_On_System()))
			callOrderUpdates(oEnv, oShipment);

		doWMSConfirmUpdates(oEnv, oShipment);

		doSerialUpdates(oEnv, oShipment);

		// Now set the logical model shipment status
		YDMShipmentMoveStatusStruct oMoveStatus = fillMoveStatusStruct(oShipment);
		YDMShipmentStatusManager oMoveStatusManager = new YDMShipmentStatusManager();
		oMoveStatusManager.changeShipmentStatus(oEnv, oMoveStatus, false);
		// Everything is set... now create an audit header for the new change
		_cat.debug("creating audit header records for shipment");
		// The audit header is created before the update, from the shipment's reason code and text
		// as they stand at this point.
		YCPAuditHeaderHandler.createAuditHeaderRecord(oEnv, oShipment,
				oShipment.getReasonCode(), oShipment.getReasonText());

		// update the shipment
		oShipment.update();
	}

	private void updatePlannedTasksForShipment(YFSContext oEnv,
			String sAPIName, YFS_Shipment oShipment) {

		// Deleted or cancelled shipments get their planned tasks deleted instead of recalculated.
		if (!YFCObject.equals(oShipment.getAction(), "Delete")
				&& !YFCObject.equals(oShipment.getAction(), "Cancel")) {
			YSCResourcePlanningInterface oYSCResourcePlanningInterface = YSCFactory
					.getInstance().getYSCResourcePlanningInterface(oEnv);

			YFCDocument inGetShipmentPlannedEffort = getInputForGetShipmentPlannedEffort(
					oEnv, oShipment);

			YFCDocument oOutShipmentPlannedEffort = oYSCResourcePlanningInterface
					.getShipmentPlannedEffort(oEnv,
							inGetShipmentPlannedEffort);

			PLTQueryBuilder builder = new PLTQueryBuilder();
			getPlannedTasksWhereClauseForShipment(oShipment.getShipment_Key(),
					builder);
			List oPlannedTasks = YFS_Planned_TaskDBHome.getInstance()
					.listWithWhere(oEnv, builder, Integer.MAX_VALUE);

			// When the shipment has no planned tasks yet, the computed effort document goes to
			// managePlannedTasks unchanged.
			if (!YFCObject.isVoid(oPlannedTasks) && oPlannedTasks.size() > 0) {

				YFCElement ePlannedTasks = oOutShipmentPlannedEffort
						.getDocumentElement();

				YFCIterable children = ePlannedTasks.getChildren();
				while (((Iterator) children).hasNext()) {
					YFCElement ePlannedTask = (YFCElement) ((Iterator) children)
							.next();
					_cat.debug("oShipment.getIs_Product_Placing_Complete(): "
							+ oShipment.getIs_Product_Placing_Complete());
					_cat.debug("ePlannedTask : " + ePlannedTask);

					compareAndUpdateValues(ePlannedTask, oPlannedTasks);
					// compareAndUpdateValues has already run on this task. Once product placing is
					// complete, a PICK task that is not yet completed is dropped from the output
					// and never reaches managePlannedTasks.
					if (YFCObject.equals(oShipment
							.getIs_Product_Placing_Complete(), "Y")
							&& YFCObject.equals(ePlannedTask
									.getAttribute("PlannedDateType"), "PICK")
							&& YFCObject.equals(ePlannedTask
									.getAttribute("Completed"), "N")) {
						((Iterator) children).remove();
						ePlannedTasks.removeChild(ePlannedTask);
					}
				}
			}

			YFCDocument inManagePlannedTasksDoc = getInputForManagePlannedTasks(
					oEnv, oShipment, oOutShipmentPlannedEffort);

			oYSCResourcePlanningInterface.managePlannedTasks(oEnv,
					inManagePlannedTasksDoc);
		} else {
			deletePlannedTasksOfShipment(oEnv, oShipment);
		}
	}

	/**
	 * Planned tasks are found by entity name (the shipment table code) together with the shipment
	 * key.
	 */
	PLTQueryBuilder getPlannedTasksWhereClauseForShipment(
			String shipmentKey, PLTQueryBuilder builder) {
		builder.appendString("ENTITY_NAME", "=", YFS_Shipment.getTableCode());
		builder.appendAND();
		builder.appendString("ENTITY_KEY", "=", shipmentKey);
		return builder;
	}

    /**
     * Copies the Completed flag from the stored task onto the incoming task when Node, TaskType,
     * PlannedDate, PlannedDateType and ResourcePoolKey all match. Only the first entry of
     * oPlannedTasks is looked at; an empty list leaves the element untouched.
     */
    private void compareAndUpdateValues(YFCElement ePlannedTask, List oPlannedTasks)
    {
        Iterator i = oPlannedTasks.iterator();
        if (i.hasNext())
        {
            YFS_Planned_Task oPlannedTask = (YFS_Planned_Task) i.next();
            if (YFCObject.equals(ePlannedTask.getAttribute("Node"), oPlannedTask.getNode_Key())
                    && YFCObject.equals(ePlannedTask.getAttribute("TaskType"), oPlannedTask.getTask_Type())
                    && YFCObject.equals(ePlannedTask.getYDateAttribute("PlannedDate"), oPlannedTask
                            .getPlanned_Date())
                    && YFCObject.equals(ePlannedTask.getAttribute("PlannedDateType"), oPlannedTask
                            .getPlanned_Date_Type())
                    && YFCObject.equals(ePlannedTask.getAttribute("ResourcePoolKey"), oPlannedTask
                            .getResource_Pool_Key()))
            {
                // If more capacity is now needed than was stored, the task is reopened. Otherwise
                // the stored Completed value carries over.
                if (ePlannedTask.getDoubleAttribute("RequiredCapacity") > oPlannedTask.getRequired_Capacity())
                {
                    ePlannedTask.setAttribute("Completed", "N");
                }
                else
                    ePlannedTask.setAttribute("Completed", oPlannedTask.getCompleted());

            }
        }
    }

    private YFCDocument getInputForGetShipmentPlannedEffort(YFSContext oEnv, YFS_Shipment oShipment)
    {
        YFCDocument inGetShipmentPlannedEffort = YFCDocument.createDocument("Shipment");
        YFCElement eShipmentElem = inGetShipmentPlannedEffort.getDocumentElement();
        eShipmentElem.setAttribute("ShipmentKey", oShipment.getShipment_Key());
        return inGetShipmentPlannedEffort;
    }

    /**
     * Edits the planned effort output in place and returns the same document as the
     * managePlannedTasks input. The entity moves from each task to the root, and Reset=Y goes on
     * the root.
     */
    private YFCDocument getInputForManagePlannedTasks(YFSContext oEnv, YFS_Shipment oShipment,
            YFCDocument oOutShipmentPlannedEffort)
    {
        YFCElement ePlannedTasks = oOutShipmentPlannedEffort.getDocumentElement();
        ePlannedTasks.setAttribute("EntityName", YFS_Shipment.getTableCode());
        ePlannedTasks.setAttribute("EntityKey", oShipment.getShipment_Key());
        ePlannedTasks.setAttribute("Reset", "Y");

        for (Iterator i = ePlannedTasks.getChildren(); i.hasNext();)
        {
            YFCElement ePlannedTask = (YFCElement) i.next();
            ePlannedTask.removeAttribute("EntityName");
            ePlannedTask.removeAttribute("EntityKey");

            /*
             * When the shipment is being confirmed and its confirm updates are done, set the task to Completed
             */
            if (getConfirmShipAttr() && YFCObject.equals("Y", oShipment.getShipment_Confirm_Updates_Done()))
            {
                ePlannedTask.setAttribute("Completed", "Y");
            }
        }
        return oOutShipmentPlannedEffort;
    }

    /**
     * Sends Reset=Y for the shipment with no PlannedTask children, so the request holds an empty
     * task list for that entity.
     */
    private void deletePlannedTasksOfShipment(YFSContext oEnv, YFS_Shipment oShipment)
    {
        _cat.verbose("deletePlannedTasksOfShipment - Begin");
        YFCDocument inDoc = YFCDocument.createDocument("PlannedTasks");
        YFCElement plannedTasksElem = inDoc.getDocumentElement();
        plannedTasksElem.setAttribute("Reset", "Y");
        plannedTasksElem.setAttribute("EntityName", YFS_Shipment.getTableCode());
        plannedTasksElem.setAttribute("EntityKey", oShipment.getShipment_Key());
        YSCResourcePlanningInterface oYSCResourcePlanningInterface =
            YSCFactory.getInstance().getYSCResourcePlanningInterface(oEnv);
        oYSCResourcePlanningInterface.managePlannedTasks(oEnv, inDoc);
        _cat.verbose("deletePlannedTasksOfShipment - End");
    }

    /**
     * Sets pack-and-hold only when both dates are present and the ship date is after the pick
     * date. A flag already set to Y is never cleared here.
     */
    private void setPackAndHoldFlag(YFSContext oEnv, YFS_Shipment oShipment)
    {
        YTimestamp oExpectedPickDate = oShipment.getExpected_Pick_Date();
        YTimestamp oExpectedShipmentDate = oShipment.getExpected_Shipment_Date();

        if (!YFCObject.isVoid(oExpectedPickDate) && !YFCObject.isVoid(oExpectedShipmentDate))
        {
            if (oExpectedShipmentDate.gt(oExpectedPickDate, true))
            {
                oShipment.setPack_And_Hold("Y");
            }
        }

    }

    /**
     * Only outbound shipments from a node with real-time DCM integration need a UOM on each line.
     * A missing ship node skips the check.
     */
    private void validateUOM(YFSContext oEnv, YFS_Shipment_Line oShipmentLine, YFS_Shipment oShipment)
    {
        if (oShipment.isOutbound())
        {
            YFS_Ship_Node oShipNode = oShipment.getShipNode();
            if (!YFCObject.isVoid(oShipNode))
            {
                if (YFCObject.equals(oShipNode.getDcm_Integration_Real_Time(), "Y"))
                {
                    String sUOM = oShipmentLine.getUom();
                    if (YFCObject.isVoid(sUOM))
                    {
                        throwErrorForShipmentLine(oEnv, oShipmentLine, "YFS79_10541", null);
                    }
                }
            }
        }
    }

    private void checkForReturnLabels(YFSContext oEnv, YFS_Shipment oShipment)
    {

        List oContainerList = oShipment.getContainerList();
        if (!YFCObject.isVoid(oContainerList))
        {
            for (Iterator i = oContainerList.iterator(); i.hasNext();)
            {
                YFS_Shipment_Container oContainer = (YFS_Shipment_Container) i.next();
                // Return label counts are set, and the row written, only for containers whose
                // placing is complete.
                if (YDMContainerCommon.getInstance().isPlacingComplete(oEnv, oContainer))
                {
                    oContainer.setRequiredNumberOfReturnLabels(oEnv);
                    oContainer.update();
                }
            }
        }

    }

    /**
     * Runs the CHANGE_ITNNO modification rule only when an ITN is present and the attribute
     * changed. Clearing the ITN is not validated here.
     */
    private void validateChangeITNNo(YFSContext oEnv, YFS_Shipment oShipment)
    {
        if (YFS_Shipment.isVoid(oShipment.getITN_No()) == false
                && hasAttributeChanged(oShipment, "ITNNo") == true)
        {
            YDMShipmentStatusModify.validateModification(oEnv, "CHANGE_ITNNO", oShipment,
                getOverrideModificationRulesAttr());
        }
    }
	
	    private void setWMSUpdatesOffline(YFSContext oEnv, boolean doWMSUpdatesOffline)
    {
        _cat.beginTimer("setWMSUpdatesOffline");
        if (doWMSUpdatesOffline)
        {
            // The call names and the second argument line the three services up in the order
            // deleteLPN, adjustLocationInventory, cancelTask. Keep that order when adding calls.
            YSCServiceCaller oServiceCaller = YSCServiceCaller.getInstance(oEnv);
            oServiceCaller.registerDelayedServiceCall("deleteLPN", "");
            oServiceCaller.registerDelayedServiceCall("adjustLocationInventory", "deleteLPN");
            oServiceCaller.registerDelayedServiceCall("cancelTask", "adjustLocationInventory");
        }
        _cat.endTimer("setWMSUpdatesOffline");
    }

    /**
     * Marks every order that owns a line in this shipment as incomplete. Lines without an order
     * header are skipped, and an order reached through several lines is just set to N again.
     */
    private void setOrderIncompleteFlagOnOrders(YFSContext oEnv, YFS_Shipment oShipment)
    {
        List oShipmentLineList = oShipment.getShipmentLineList();
        if (!YFCCommon.isVoid(oShipmentLineList))
        {
            Iterator oIter = oShipmentLineList.iterator();
            while (oIter.hasNext())
            {

                YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();
                YFS_Order_Header oOrderHeader = oShipmentLine.getOrderHeader();
                if (!YFCCommon.isVoid(oOrderHeader))
                {
                    oOrderHeader.setOrder_Complete("N");
                }
            }
        }
    }
	
    private void manageInventoryNodeControlForCancelShipment(YFSContext oEnv, YFS_Shipment oShipment,
            YFCDataBuf ruleMap)
    {
        _cat.beginTimer("manageInventoryNodeControlForCancelShipment");
        String sInvOrgCode = oShipment.getSeller_Organization().getInventory_Organization_Code();
        String sShipNodeKey = oShipment.getShipnode_Key();

        Iterator itr = oShipment.getShipmentLineList().iterator();
        while (itr.hasNext())
        {
            YFS_Shipment_Line oLine = (YFS_Shipment_Line) itr.next();
            // Lines with zero quantity have no inventory effect, so their node control is left
            // alone.
            if (oLine.getQuantity() > 0)
            {
                manageInventoryNodeControlForShipmentLine(oEnv, oLine, ruleMap, sShipNodeKey, sInvOrgCode);
            }
        }
        _cat.endTimer("manageInventoryNodeControlForCancelShipment");

    }

    private void manageInventoryNodeControlForShipmentBackorder(YFSContext oEnv, YFS_Shipment oShipment,
            YFCDataBuf ruleMap)
    {
        _cat.beginTimer("manageInventoryNodeControlForShipmentBackorder");
        String sInvOrgCode = oShipment.getSeller_Organization().getInventory_Organization_Code();
        String sShipNodeKey = oShipment.getShipnode_Key();

        Iterator itr = _oModifiedShipmentLineMap.keySet().iterator();
        while (itr.hasNext())
        {
            YFS_Shipment_Line oLine = (YFS_Shipment_Line) itr.next();
            // Only modified lines with a shortage are touched, not the whole shipment.
            if (oLine.getShortage_Qty() > 0)
            {
                manageInventoryNodeControlForShipmentLine(oEnv, oLine, ruleMap, sShipNodeKey, sInvOrgCode);
            }
        }
        _cat.endTimer("manageInventoryNodeControlForShipmentBackorder");

    }

    /**
     * Marks the item's inventory picture at the ship node as incorrect until a computed time. The
     * time is the DB date plus MARK_INV_INCORRECT_FOR_HOURS, optionally moved to the round-off
     * time of day.
     */
    private void manageInventoryNodeControlForShipmentLine(YFSContext oEnv, YFS_Shipment_Line oLine,
            YFCDataBuf ruleMap, String shipNode, String sInvOrgCode)
    {
        _cat.beginTimer("manageInventoryNodeControlForShipmentLine");
        INVInventoryNodeControlManager oInvNodeCtrlMrg = INVFactory.getInstance()
                .getInventoryNodeControlManager();
        YFS_Inventory_Node_Control oInvNodeCtrl = oInvNodeCtrlMrg.getInventoryNodeControl(oEnv, sInvOrgCode,
                shipNode, oLine.getOrderLine().getItem_Id(), oLine.getOrderLine().getUom(), oLine
                        .getOrderLine().getProduct_Class());
        oInvNodeCtrl.setInventoryPictureCorrect(false);
        YTimestamp tsInvPicIncorrectTillDate = null;
        String sMarkInvIncorrectForHours = YFSRuleManager.getSystemRules(oEnv, ruleMap, "INVENTORY",
                "MARK_INV_INCORRECT_FOR_HOURS");
        String sMarkInvIncorrectRoundOffTime = YFSRuleManager.getSystemRules(oEnv, ruleMap, "INVENTORY",
                "MARK_INV_INCORRECT_ROUND_OFF_TIME");

        // An unset hours rule means 0, so the till time becomes the current DB time.
        double dMarkInvIncorrectForHours = 0;
        if (!YFCCommon.isVoid(sMarkInvIncorrectForHours))
        {
            dMarkInvIncorrectForHours = YFCUtils.doublefromString(sMarkInvIncorrectForHours);
        }

        // Hours become whole seconds, and the cast truncates. For example 2.5 hours gives 9000
        // seconds.
        YTimestamp tsTillTimestamp = YTimestamp.newMutableTimestamp(oEnv.getDBDate().getYTimestamp(),
                (int) (dMarkInvIncorrectForHours * 60 * 60));

        if (YFCCommon.isVoid(sMarkInvIncorrectRoundOffTime))
        {
            tsInvPicIncorrectTillDate = YTimestamp.newMutableTimestamp(tsTillTimestamp);
        }
        else
        {
            // The till time snaps to the round-off time on the same date, or on the next date if
            // it is already past it. With round-off 18:00, a till time of 14:30 gives 18:00 the
            // same day, and 20:00 gives 18:00 the next day.
            YTime tMarkInvIncorrectRoundOffTime = YTime.getYTime(sMarkInvIncorrectRoundOffTime);
            tsInvPicIncorrectTillDate = YTimestamp.newMutableTimestamp(tsTillTimestamp.getYDate(),
                    tMarkInvIncorrectRoundOffTime);

            if (tsTillTimestamp.getYTime().gt(tMarkInvIncorrectRoundOffTime))
            {
                tsInvPicIncorrectTillDate.changeDate(1);
            }
        }
        _cat.verbose("manageInventoryNodeControlForShipmentLine Params:: InvOrg:+" + sInvOrgCode
                + " ShipNodeKey:" + shipNode + " ItemId:" + oLine.getOrderLine().getItem_Id() + " UOM:"
                + oLine.getOrderLine().getUom() + " ProductClass:" + oLine.getOrderLine().getProduct_Class()
                + " InvPicIncorrectTillDate:" + tsInvPicIncorrectTillDate);

        // The record is saved only when it is new or the till date differs, which avoids rewriting
        // an unchanged row.
        if (oInvNodeCtrl.isNewRecord()
                || !oInvNodeCtrl.getInv_Picture_Incorrect_Till_Date().equals(tsInvPicIncorrectTillDate))
        {
            oInvNodeCtrl.setInv_Picture_Incorrect_Till_Date(tsInvPicIncorrectTillDate);
            oInvNodeCtrlMrg.manageInventoryNodeControl(oEnv, oInvNodeCtrl);
        }
        _cat.endTimer("manageInventoryNodeControlForShipmentLine");

    }

    /**
     * Same computation as manageInventoryNodeControlForShipmentLine, but for every line regardless
     * of quantity. The rules are read again for each line.
     */
    private void manageInventoryNodeControl(YFSContext oEnv, YFS_Shipment oShipment, YFCDataBuf ruleMap)
    {
        _cat.beginTimer("manageInventoryNodeControl");
        String sInvOrgCode = oShipment.getSeller_Organization().getInventory_Organization_Code();

        Iterator itr = oShipment.getShipmentLineList().iterator();
        while (itr.hasNext())
        {
            YFS_Shipment_Line oLine = (YFS_Shipment_Line) itr.next();
            INVInventoryNodeControlManager oInvNodeCtrlMrg = INVFactory.getInstance()
                    .getInventoryNodeControlManager();
            YFS_Inventory_Node_Control oInvNodeCtrl = oInvNodeCtrlMrg.getInventoryNodeControl(oEnv,
                    sInvOrgCode, oShipment.getShipnode_Key(), oLine.getOrderLine().getItem_Id(), oLine
                            .getOrderLine().getUom(), oLine.getOrderLine().getProduct_Class());
            oInvNodeCtrl.setInventoryPictureCorrect(false);
            YTimestamp tsInvPicIncorrectTillDate = null;
            String sMarkInvIncorrectForHours = YFSRuleManager.getSystemRules(oEnv, ruleMap, "INVENTORY",
                    "MARK_INV_INCORRECT_FOR_HOURS");
            String sMarkInvIncorrectRoundOffTime = YFSRuleManager.getSystemRules(oEnv, ruleMap, "INVENTORY",
                    "MARK_INV_INCORRECT_ROUND_OFF_TIME");

            double dMarkInvIncorrectForHours = 0;
            if (!YFCCommon.isVoid(sMarkInvIncorrectForHours))
            {
                dMarkInvIncorrectForHours = YFCUtils.doublefromString(sMarkInvIncorrectForHours);
            }

            YTimestamp tsTillTimestamp = YTimestamp.newMutableTimestamp(oEnv.getDBDate().getYTimestamp(),
                    (int) (dMarkInvIncorrectForHours * 60 * 60));

            if (YFCCommon.isVoid(sMarkInvIncorrectRoundOffTime))
            {
                tsInvPicIncorrectTillDate = YTimestamp.newMutableTimestamp(tsTillTimestamp);
            }
            else
            {
                YTime tMarkInvIncorrectRoundOffTime = YTime.getYTime(sMarkInvIncorrectRoundOffTime);
                tsInvPicIncorrectTillDate = YTimestamp.newMutableTimestamp(tsTillTimestamp.getYDate(),
                        tMarkInvIncorrectRoundOffTime);

                if (tsTillTimestamp.getYTime().gt(tMarkInvIncorrectRoundOffTime))
                {
                    tsInvPicIncorrectTillDate.changeDate(1);
                }
            }
            _cat.verbose("manageInventoryNodeControl Params:: InvOrg:+" + sInvOrgCode + " ShipNodeKey:"
                    + oShipment.getShipnode_Key() + " ItemId:" + oLine.getOrderLine().getItem_Id() + " UOM:"
                    + oLine.getOrderLine().getUom() + " ProductClass:"
                    + oLine.getOrderLine().getProduct_Class() + " InvPicIncorrectTillDate:"
                    + tsInvPicIncorrectTillDate);

            if (oInvNodeCtrl.isNewRecord()
                    || !oInvNodeCtrl.getInv_Picture_Incorrect_Till_Date().equals(tsInvPicIncorrectTillDate))
            {
                oInvNodeCtrl.setInv_Picture_Incorrect_Till_Date(tsInvPicIncorrectTillDate);
                oInvNodeCtrlMrg.manageInventoryNodeControl(oEnv, oInvNodeCtrl);
            }
        }
        _cat.endTimer("manageInventoryNodeControl");
    }
}
