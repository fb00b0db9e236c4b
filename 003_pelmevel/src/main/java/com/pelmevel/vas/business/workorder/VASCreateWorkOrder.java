/*
 * Creates one work order from an XML request and persists it with its child rows. The request
 * passes through a before-create user exit, then gets order references and service-line data
 * filled in, and is read into a work order object. That object is defaulted, validated and
 * inserted, followed by its tag, components and activities. Next come the pipeline, hold types, a
 * status move and events. For group codes other than "PS" and "DS" it also updates supply and
 * demand, allocates, and may release. Instance fields carry flags and a component map from the
 * component step to the later validation within one call.
 */
package com.pelmevel.vas.business.workorder;

import com.pelmevel.shared.dbclasses.YFS_Inbound_Vas_ComplianceDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Service_ActivityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Service_Activity_InstructionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_Order_TagDBHome;
import com.pelmevel.shared.dbi.YFS_Inbound_Vas_Compliance;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Service_Activity;
import com.pelmevel.shared.dbi.YFS_Service_Activity_Instruction;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Wo_Appt_User;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity;
import com.pelmevel.shared.dbi.YFS_Work_Order_Appt;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component_Tag;
import com.pelmevel.shared.dbi.YFS_Work_Order_Notes;
import com.pelmevel.shared.dbi.YFS_Work_Order_Prod_Del;
import com.pelmevel.shared.dbi.YFS_Work_Order_Service_Line;
import com.pelmevel.shared.dbi.YFS_Work_Order_Service_Tool;
import com.pelmevel.shared.dbi.YFS_Work_Order_Tag;
import com.pelmevel.shared.inv.INVTransactionCache;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.vas.VASItemUtils;
import com.pelmevel.shared.vas.struct.VASGenericWorkOrderStruct;
import com.pelmevel.shared.vas.struct.VASWorkOrderActivityDetailStruct;
import com.pelmevel.shared.ycm.YCMClassificationPurposeStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.vas.business.VASAnswerSetUtils;
import com.pelmevel.vas.business.holdtype.VASWorkOrderHoldTypeUtils;
import com.pelmevel.vas.business.util.VASWorkflowBridge;
import com.pelmevel.vas.japi.ue.VASBeforeCreateWorkOrderUE;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.util.YCPComplexQuery;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.util.YFSInitializer;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The instance fields are set during a creation and never reset, so a second call on the same
 * instance starts with whatever the first call left in them.
 */
public class VASCreateWorkOrder 
{
	/**
	 * Shared logger used for the method timers and for verbose and debug traces.
	 */
	private static YFCLogCategory _cat = YFCLogCategory.instance(VASCreateWorkOrder.class);

	/**
	 * Standalone driver: builds a context, initializes the platform, parses a request from a local
	 * XML file and runs the public create path. Any exception is printed instead of rethrown.
	 */
	public static void main(String[] args) 
	{
		try 
		{
	    	YFSContext oEnv = new YCPContext("YFS", "YFS");
	    	YFSInitializer.initialize();
	    	
	    	YFCDocument doc = null;
	    	YFCDocument outDoc = YFCDocument.createDocument();
	    	
	    	File x = new File("C:/TestData/createWorkOrder.xml");
	    	FileReader xml = new FileReader(x);
	    	doc = YFCDocument.parse(xml);
	    	
			VASCreateWorkOrder o = new VASCreateWorkOrder();
			o.createWorkOrder(oEnv, doc);
			
			System.out.println("rollback");
			System.out.println(outDoc.getString());
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}	
	}

	/**
	 * Set true in createComponents as soon as any inserted component has a serial number and never
	 * set back to false. When true, handleUpdates runs the parent-component serial validation
	 * after all components exist.
	 */
	private boolean _bOneComponentHasSerial = false;
	/**
	 * Maps each component item ID to the list of components inserted with that ID, in insertion
	 * order. It is filled by addComponentToItemMap and handed to validateParentCompForSerial.
	 */
	private Map _oItemMap = new HashMap();

	/**
	 * Starts true and is cleared only when the work order's IgnoreRunQuantity attribute is "Y".
	 * While true, setDefaultsForWorkOrder lets setRunQtyForServiceItem round the requested
	 * quantity up to a run multiple.
	 */
	private boolean bConsiderRunQty = true;
	/**
	 * Starts true and is cleared only when the work order's CheckInventory attribute is "N". The
	 * value is passed straight to allocateWorkOrder.
	 */
	private boolean bCheckInventory=true;
	

	/**
	 * createWorkOrder e.
	 * - invoke ue
	 * - create work order components, tag, activities
	 * - publish on success events for work order
	 * - invoke validator for given work order
	 * Arguments:
	 * ==========
	 * 
	 * @param oEnv
	 * @param oInDoc 
	 * @return
	 */
	public YFCDocument createWorkOrder(YFSContext oEnv, YFCDocument oInDoc)
	{
		// Passed to getWorkOrderOutDoc as the API name when the response document is built.
		String sAPIName = "createWorkOrder";
		 
		// The user exit may hand back a different document. Every later step, including the output
		// build, uses the returned one.
		oInDoc = callBeforeCreateWorkOrderUE(oEnv, oInDoc);
		
		YFS_Work_Order oWorkOrder = null;
		
		// Runs before the XML is read into a work order, so OrderNo, OrderHeaderKey and the
		// service-line data it adds become part of the work order.
		if ( oInDoc != null )
			massageInXML( oEnv, oInDoc.getDocumentElement());
		
		// Set on the input element before it is read into the work order. The private
		// createWorkOrder clears bCheckInventory only when the work order's CheckInventory
		// attribute reads "N".
		oInDoc.getDocumentElement().setAttribute("CheckInventory", "Y");
		
		// A null work order makes the private overload build a new one from the input element.
		oWorkOrder = createWorkOrder( oEnv, oWorkOrder, oInDoc.getDocumentElement());
		
		//  build the output document
		YFCDocument oOutDoc = VASWorkflowBridge.getWorkOrderOutDoc(oEnv, sAPIName, oWorkOrder, oInDoc);
		
		// Called only after the output document has been built from the work order.
		oWorkOrder.clearKeysOnWorkOrderForAudit();
		return oOutDoc;
	}

	
	/**
	 * 
	 * @param oEnv
	 * @param oWorkOrder
	 * @return
	 */
	public YFS_Work_Order createWorkOrder(YFSContext oEnv, YFS_Work_Order oWorkOrder)
	{
	  	// An empty "WorkOrder" element stands in as the input element. For a non-null work order,
	  	// checks that read inDocElem, such as the QuantityRequested check in validateWorkOrder,
	  	// find no attributes. For a null work order, an empty object is read from it.
	  	YFCDocument objWorkOrder = YFCDocument.createDocument("WorkOrder") ;
	  	YFCElement elemWorkOrder = objWorkOrder.getDocumentElement();
		return createWorkOrder(oEnv, oWorkOrder, elemWorkOrder);
		
	}

	/**
	 * Resolves the order header in two tries. First it uses OrderLineKey; then, if OrderNo is
	 * still empty, it uses a child Order element. It writes OrderNo and OrderHeaderKey back onto
	 * the input and then lets massageXmlSrvcLines work with that header, which may still be null.
	 */
	public void massageInXML( YFSContext oEnv, YFCElement inDocElem  )
	{
		YFS_Order_Header oOrderHeader = null;
		// Starts empty, so the Order-element fallback runs whenever there is no OrderLineKey, the
		// line lookup returns void, or the found header has a void order number.
		String sOrderNo =  "" ; 
		//	check if OrderLineKey exists
		String sOrderLineKey = inDocElem.getAttribute("OrderLineKey");
		if(!YFCObject.isVoid(sOrderLineKey))
		{
			//Get OrderHeaderKey, OrderNo
			YFS_Order_Line oOrderLine = OMPFactory.getInstance().getOrderManager().getOrderLine(oEnv, "", "", "", sOrderLineKey, "NONE");
			// A missing order line raises no error here. Control falls through to the
			// Order-element lookup below.
			if (!YFCObject.isVoid(oOrderLine) ) 
			{
				oOrderHeader = oOrderLine.getOrder();
				sOrderNo = oOrderHeader.getOrder_No();
				inDocElem.setAttribute("OrderNo", sOrderNo);
				inDocElem.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
			}
		}
		//	If OrderNo is empty, fetch order element and fetch OrderHeaderKey or OrderNo from it
		if(YFCObject.isVoid(sOrderNo))
		{
			YFCElement ele = inDocElem.getChildElement("Order");
			if (ele != null) 
			{
				// The header can be found by OrderHeaderKey or by enterprise, order number and
				// document type, all read from the child Order element.
				oOrderHeader = OMPFactory.getInstance().getOrderHeader(oEnv, 
						ele.getAttribute("OrderHeaderKey"),
						ele.getAttribute("EnterpriseCode"), 
						ele.getAttribute("OrderNo"),
						ele.getAttribute("DocumentType"),
						"WAIT");
				
				// An Order element that matches no header fails the request with YFS10003. The
				// identifying attributes from the element are attached.
				if (oOrderHeader == null) 
				{
					YFCException yex = new YFCException("YFS10003");
					yex.setAttribute("OrderNo", ele.getAttribute("OrderNo"));
					yex.setAttribute("OrderHeaderKey", ele.getAttribute("OrderHeaderKey"));
					yex.setAttribute("EnterpriseCode", ele.getAttribute("EnterpriseCode"));
							
					throw yex;
				}

				inDocElem.setAttribute("OrderNo", oOrderHeader
						.getOrder_No());
				inDocElem.setAttribute("OrderHeaderKey", oOrderHeader
								.getOrder_Header_Key());

			}
		}
		// Also runs when neither path found a header, in which case it receives null.
		VASWorkOrderCommon.massageXmlSrvcLines(oEnv, inDocElem, oOrderHeader);
		
	}

	
	
	/**
	 * createWorkOrder.
	 * @param oEnv
	 * @param oWorkOrder
	 * @param inElem
	 * @return
	 */
	private YFS_Work_Order createWorkOrder( YFSContext oEnv, YFS_Work_Order oWorkOrder, YFCElement inElem )
	{
    	// Transaction audit is off for the whole creation. It is turned back on only after
    	// handleUpdates returns normally.
    	oEnv.setTranAuditRequired(false);
		// A supplied work order is used as is; only a null one is built from the XML.
		if ( oWorkOrder == null )
			oWorkOrder = readWorkOrderFromXML( oEnv, inElem );
		
		// Both flags can only go from true to false here, never back, within the life of the
		// instance.
		if ( YFCObject.equals( oWorkOrder.getAttribute("IgnoreRunQuantity"), "Y" ) )
			bConsiderRunQty = false;
		
		if ( YFCObject.equals( oWorkOrder.getAttribute("CheckInventory"), "N") )
			bCheckInventory=false;
		// All inserts, validations, status moves and allocation happen inside this call.
		handleUpdates( oEnv, oWorkOrder, inElem );
		
    	oEnv.setTranAuditRequired(true);
		return oWorkOrder;
	}

	/**
	 * Runs the creation steps in a fixed order. The work order row comes first, so its key exists
	 * for the tag, component and activity rows that copy it. Then come the pipeline, hold types,
	 * status change and events, and last the allocation and release for groups other than "PS" and
	 * "DS".
	 */
	private void handleUpdates(
	  		YFSContext oEnv, YFS_Work_Order oWorkOrder, YFCElement inDocElem) {
			
			// Defaults, validates, inserts and caches the work order; any validation failure stops
			// creation before child rows are written.
			handleWorkOrder( oEnv, oWorkOrder, inDocElem );
			
			//	work order tag
			if ( oWorkOrder.isWorkOrderTagLoaded() )
				createWorkOrderTag( oEnv, oWorkOrder );
			
			//	work order components
			if ( oWorkOrder.isWorkOrderComponentListLoaded() )
			{
				// Components are inserted one by one and collected in _oItemMap. The parent serial
				// check waits until the loop ends so it sees every component.
				createComponents( oEnv, oWorkOrder );
				if(_bOneComponentHasSerial)
				{
					// validate parent component is serialised
					VASWorkOrderValidator.getInstance().validateParentCompForSerial(oEnv, oWorkOrder, _oItemMap);
				}
			}
	
			// see if there are activities and add.
			if ( oWorkOrder.isWorkOrderActivityListLoaded() )
				createActivities( oEnv, oWorkOrder );
	    
			//	----------------------     MANAGE PIPELINE & HOLD TYPES  ---------------------
			// retrieve the appropriate pipeline for this kind of workorder
	    	VASWorkflowBridge.determinePipelineForWorkOrder( oEnv, oWorkOrder ); 
			// One transaction ID for CREATE_WORK_ORDER under the work order's document type drives
			// the hold types, the status change and the planning event below.
			String sTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType( oEnv, oWorkOrder.getDocument_Type(), "VAS", "CREATE_WORK_ORDER" );
	    	
	    	// Hold type list and hold flag are set before the status change. The audit key they
	    	// later need comes from that status change.
	    	VASWorkOrderHoldTypeUtils.setHoldTypeListForTransaction( oEnv, oWorkOrder, sTransactionId );
	    	VASWorkOrderHoldTypeUtils.setHoldFlag( oEnv, oWorkOrder );
	    	
			// change status
	    	VASWorkOrderMoveStatusStruct oMoveStatusStruct = changeStatus( oEnv, oWorkOrder, sTransactionId );
	    	// sWorkOrderStsAuditKey is filled by changeStatus, so this line must stay after it.
	    	// The hold type updates, registration and events then follow in that order.
	    	VASWorkOrderHoldTypeUtils.setAuditKeyOnHoldTypes( oEnv, oWorkOrder, oMoveStatusStruct.sWorkOrderStsAuditKey  );
	    	VASWorkOrderHoldTypeUtils.doWorkOrderHoldTypeUpdates( oEnv, oWorkOrder, sTransactionId );
	    	VASWorkOrderHoldTypeUtils.registerHoldTypeChanges( oEnv, oWorkOrder );
	    	VASWorkOrderHoldTypeUtils.raiseHoldTypeEvents( oEnv, oWorkOrder, sTransactionId );

			// if the workorder is planning complete then raise the planning on success event
			if (VASWorkOrderCommon.getBoolean(oWorkOrder.getIs_Planning_Complete()))
		    		VASWorkflowBridge.raisePlanningCompleteEventForWorkOrder(oEnv, sTransactionId, oWorkOrder);
	    	
			// Work orders in group "PS" or "DS" skip supply and demand updates, allocation and
			// auto-release entirely.
			if ( !YFCObject.equals(oWorkOrder.getService_Item_Group_Code(), "PS" ) && !YFCObject.equals(oWorkOrder.getService_Item_Group_Code(), "DS") )
			{
				// The first supply and demand update uses the full requested quantity with the
				// flag false. A second call below passes only the removed quantity with the flag
				// true.
				VASAllocateWorkOrder.getInstance().doSupplyAndDemandUpdatesForCreate(oEnv, oWorkOrder, inDocElem, oWorkOrder.getQuantity_Requested(), false);

				// Returns the quantity allocated. bCheckInventory, possibly cleared by the
				// CheckInventory attribute, goes along to the allocator.
				double dQtyAllocated = VASAllocateWorkOrder.getInstance().allocateWorkOrder( oEnv, oWorkOrder, inDocElem,bCheckInventory );
				
				if(YFCLogUtil.isVerboseEnabled())
				{
					_cat.verbose("Requested Quantity:-- "+oWorkOrder.getQuantity_Requested());
					_cat.verbose("Quantity Allocated:--"+dQtyAllocated);
					_cat.verbose("Original Quantity Requested:-- "+oWorkOrder.getOriginal_Quantity_Requested());
					
				}
				
				// With nothing allocated, there is no update and no allocation events; the release
				// check below still runs.
				if ( dQtyAllocated > 0.0 )
				{
					//If the allocated quantity is less than the requested quantity and greater than original quan requested, then quant removed > 0
					if(oWorkOrder.getQuantity_Requested()>oWorkOrder.getOriginal_Quantity_Requested() && dQtyAllocated < oWorkOrder.getQuantity_Requested()
							&& dQtyAllocated > oWorkOrder.getOriginal_Quantity_Requested())
					{
						// Computed before requested is overwritten, since it needs the
						// pre-allocation requested quantity.
						double qRemoved=oWorkOrder.getQuantity_Requested()-dQtyAllocated;
						
						if(YFCLogUtil.isVerboseEnabled())
						  _cat.verbose("Quantity Removed:-- "+qRemoved);
						
						oWorkOrder.setQuantity_Removed(qRemoved);
						// The new requested quantity is the allocated amount rounded to four
						// decimals.
						oWorkOrder.setQuantity_Requested(YFCDoubleUtils.roundOff(dQtyAllocated,4));
						VASAllocateWorkOrder.getInstance().doSupplyAndDemandUpdatesForCreate(oEnv, oWorkOrder, inDocElem, qRemoved, true);
					}
					// Persists the allocation results whether or not any quantity was removed.
					oWorkOrder.update();
					// Allocation events use the ALLOCATE_WORK_ORDER transaction, not the create
					// transaction used above.
					String sAllocWOTranId = YFSWorkFlowManager.getTransactionIdForDocumentType( oEnv, oWorkOrder.getDocument_Type(), "VAS", "ALLOCATE_WORK_ORDER" );
					VASWorkflowBridge.raiseOnSuccessEventForWorkOrder(oEnv, sAllocWOTranId, oWorkOrder);
					
					// Raises the allocation-complete event only when everything still requested,
					// which already excludes any removed quantity, has been allocated.
					if(YFCObject.equals(oWorkOrder.getQuantity_Allocated(), oWorkOrder.getQuantity_Requested()))
					{
					String event = "ALLOCATION_COMPLETE";
					VASWorkflowBridge.raiseEventForWorkOrder(oEnv, sAllocWOTranId,  event, oWorkOrder);
					}
				}

				// if autoRelease, release the work order
				if ( oWorkOrder.getAutoReleaseFlag() )
				{
					VASReleaseWorkOrder oReleaseWorkOrder = new VASReleaseWorkOrder();
					oReleaseWorkOrder.processReleaseWorkOrder(oEnv, oWorkOrder, inDocElem, false);
				}
			}
		}
	
	
	/**
	 * defaultComponentForCompliance.
	 * 
	 * @param oEnv
	 * @param oWorkOrder
	 */
	private void defaultComponentForCompliance( YFSContext oEnv, YFS_Work_Order oWorkOrder )
	{
		// Only "COMPL" work orders get a defaulted component. setDefaultsForWorkOrder calls this
		// only when the component list is empty.
		if ( ! YFCObject.equals(oWorkOrder.getService_Item_Group_Code(), "COMPL" ) )
			return;
		
		//	get the service item
    	YFS_Item oServiceItem = VASItemUtils.getServiceItem(oEnv, oWorkOrder);
		
		// Adds a component when there is no service item and the requested quantity is positive,
		// or when the service item has Involves_Segment_Change "Y". A service item with "N", or no
		// item with a requested quantity of 0, adds nothing.
		if ((YFCObject.isVoid(oServiceItem) && oWorkOrder.getQuantity_Requested() > 0.0) || 
		(!YFCObject.isVoid(oServiceItem) && YFCObject.equals(oServiceItem.getInvolves_Segment_Change(), "Y")))
		{
	      	// The defaulted component copies item, product class, UOM, ship-by date, tag number
	      	// and serial number from the work order, with a component quantity of 1.0.
	      	YFS_Work_Order_Component oWorkOrderComponent = YFS_Work_Order_Component.newInstance(oEnv);

	    	//	now set the item
			oWorkOrderComponent.setItem_ID( oWorkOrder.getItem_ID() );
			oWorkOrderComponent.setProduct_Class(oWorkOrder.getProduct_Class());
			oWorkOrderComponent.setUom(oWorkOrder.getUom());
			oWorkOrderComponent.setShip_By_Date(oWorkOrder.getShip_By_Date());

			oWorkOrderComponent.setTag_Number(oWorkOrder.getTag_Number());

			oWorkOrderComponent.setSerial_No(oWorkOrder.getSerial_No());
			oWorkOrderComponent.setComponent_Quantity(1.0);
			oWorkOrderComponent.setWork_Order(oWorkOrder);
			// createComponents sets the key and work order link again after the work order row is
			// inserted.
			oWorkOrderComponent.setWork_Order_Key(oWorkOrder.getWork_Order_Key());
			oWorkOrder.addWorkOrderComponent(oWorkOrderComponent);
			// Marks the list as loaded so handleUpdates inserts the defaulted component.
			oWorkOrder.setWorkOrderComponentListLoaded(true);
			
			// A work order tag is copied onto a new component tag by writing it to XML through the
			// tag template and reading those attributes back.
			if (!YFCObject.isVoid(oWorkOrder.getWorkOrderTag())) 
			{
				YFS_Work_Order_Component_Tag oWorkOrderComponentTag = YFS_Work_Order_Component_Tag.newInstance(oEnv);
				VASWorkOrderManagerImpl oWorkOrderMgr = new VASWorkOrderManagerImpl();
				
				YFCElement template = oWorkOrderMgr.getWorkOrderTagTemplate(oEnv);
				YFCDocument tempDoc = YFCDocument.createDocument(YFS_Work_Order_TagDBHome.getInstance().getXMLName());
		    	YFCElement tempElem = tempDoc.getDocumentElement();
	    		// tempElem is replaced by the element getXML returns. The element made above only
	    		// gives tempDoc its root.
	    		tempElem = oWorkOrder.getWorkOrderTag().getXML( tempDoc, template );
				oWorkOrderComponentTag.setAttributes(tempElem);
				oWorkOrderComponentTag.setWork_Order_Component(oWorkOrderComponent);
				oWorkOrderComponentTag.setWork_Order_Component_Key(oWorkOrderComponent.getWork_Order_Component_Key());
				oWorkOrderComponent.setWorkOrderComponentTag(oWorkOrderComponentTag);
			}
		}
	}
	
	/**
	 * changeStatus.
	 * @param oEnv
	 * @param oWorkOrder
	 * @param sTransactionId
	 * @return
	 */
	private VASWorkOrderMoveStatusStruct changeStatus( YFSContext oEnv, YFS_Work_Order oWorkOrder, String sTransactionId )
	{
		// Builds the move-status struct and applies the status change. The struct is returned so
		// the caller can read the status audit key set during the change.
		VASWorkOrderMoveStatusStruct oMoveStatusStruct = fillMoveStatusStruct( oEnv, oWorkOrder, sTransactionId );
		new VASWorkOrderStatusManager().changeWorkOrderStatus(oEnv, oMoveStatusStruct, false );
		return oMoveStatusStruct;
	}

	/**
	 * fillMoveStatusStruct.
	 * @param oEnv
	 * @param oWorkOrder
	 * @param sTransactionId
	 * @return
	 */
	private VASWorkOrderMoveStatusStruct fillMoveStatusStruct( YFSContext oEnv, YFS_Work_Order oWorkOrder, String sTransactionId )
	{
		// Events are raised and the work order DB update runs. Pickup status validation is
		// skipped, status audit details are not logged, and the base drop status is "1100".
		VASWorkOrderMoveStatusStruct oMoveStatusStruct = new VASWorkOrderMoveStatusStruct();
		oMoveStatusStruct.bDontRaiseEvents = false;
	
		oMoveStatusStruct.bDontExecuteWorkOrderDBUpdate = false;
		oMoveStatusStruct.bDontValidatePickupStatus = true;
		oMoveStatusStruct.oWorkOrder = oWorkOrder;
		oMoveStatusStruct.sBaseDropStatus = "1100";
		oMoveStatusStruct.sTransactionId = sTransactionId;
		oMoveStatusStruct.bLogStatusAuditDetails = false;
		
		return oMoveStatusStruct;

	}


	/**
	 * createActivities for the given workOrder.
	 * @param oEnv
	 * @param oWorkOrder
	 */
	private void createActivities( YFSContext oEnv, YFS_Work_Order oWorkOrder )
	{
		// Each activity is defaulted, linked to the work order key and inserted. Then the
		// activity-detail extension point is invoked with it, and its instructions, if loaded, are
		// inserted.
		Iterator oIter = oWorkOrder.getWorkOrderActivityList().iterator();
        
		while (oIter.hasNext()) 
        {
			YFS_Work_Order_Activity oWorkOrderActivity = (YFS_Work_Order_Activity) oIter.next();
			setDefaultsForActivity(oEnv, oWorkOrderActivity, oWorkOrder);
    		oWorkOrderActivity.setWork_Order_Key(oWorkOrder.getWork_Order_Key());
    		oWorkOrderActivity.setWork_Order(oWorkOrder);
    		oWorkOrderActivity.insert();
			
    		// The extension point is invoked once per activity, after that activity's insert().
    		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
			VASWorkOrderActivityDetailStruct struct = new VASWorkOrderActivityDetailStruct();
			struct.setWorkOrderActivity(oWorkOrderActivity);
			epr.invokeExtensions(oEnv, "com.pelmevel.vas.ep.YFS_Work_Order_Acty_Dtl.beforeInsert", struct);

			// see if there are activities instructions  to be added
        	if(oWorkOrderActivity.isWorkOrderActivityInstructionListLoaded())
        		createActivityInstrs(oEnv, oWorkOrderActivity);
	    }
		
		// Sequence uniqueness is checked across the whole list only after every activity and its
		// instructions have been inserted.
		VASWorkOrderValidator.getInstance().validateSeqUniqueness( oEnv, oWorkOrder.getWorkOrderActivityList());
	}

	
	
	/**
	 * createActivityInstrs for the given activityInstruction.
	 * @param oEnv
	 * @param oWorkOrderActivity
	 */
	private void createActivityInstrs(YFSContext oEnv, YFS_Work_Order_Activity oWorkOrderActivity)
	{
		// Each instruction detail points at its activity through the activity key and the activity
		// table code, and is inserted in list order.
		List oWOInstrList = oWorkOrderActivity.getWorkOrderActivityInstructionList();
		for ( int i=0; i<oWOInstrList.size(); i++ )
		{
			YFS_Instruction_Detail oInstr = (YFS_Instruction_Detail)oWOInstrList.get(i);
			oInstr.setReference_Key(oWorkOrderActivity.getWork_Order_Activity_Key());
			oInstr.setTable_Name(YFS_Work_Order_Activity.getTableCode());
			oInstr.insert();
		}
		
	}

	/**
	 * Overwrites any incoming completion values so a new activity always starts incomplete with
	 * zero quantity done.
	 */
	private void setDefaultsForActivity(YFSContext oEnv, YFS_Work_Order_Activity oWorkOrderActivity, YFS_Work_Order oWorkOrder)
	{
		oWorkOrderActivity.setIs_Complete("N");
		oWorkOrderActivity.setQuantity_Complete(0.0);
	}
	
	/**
	 * createComponents.
	 * @param oEnv
	 * @param oWorkOrder
	 */
	private void createComponents( YFSContext oEnv, YFS_Work_Order oWorkOrder )
	{
		// The "INVC" quantity defaulting runs before the loop so the adjusted component quantity
		// is what gets validated and inserted.
		setDefaultsForInventoryChange(oEnv, oWorkOrder);
		Iterator oIter = oWorkOrder.getWorkOrderComponentList().iterator();
        
        while (oIter.hasNext()) 
        {
    		YFS_Work_Order_Component oWorkOrdComp = (YFS_Work_Order_Component) oIter.next();

			//	set the work order key
			oWorkOrdComp.setWork_Order_Key(oWorkOrder.getWork_Order_Key());
			oWorkOrdComp.setWork_Order(oWorkOrder);
			
			//	validation
			validateComponent(oEnv, oWorkOrdComp);
			
			// Any one component with a serial number turns on the parent serial validation for the
			// whole work order.
			if(!YFCObject.isVoid(oWorkOrdComp.getSerial_No()))
				_bOneComponentHasSerial = true;
			
			// Inserted before the map entry and the tag, because createWorkOrdCompTag copies the
			// component key.
			oWorkOrdComp.insert();

			addComponentToItemMap(oEnv, oWorkOrdComp);
        
	    	if ( oWorkOrdComp.isWorkOrderComponentTagLoaded() )
	    		createWorkOrdCompTag( oEnv, oWorkOrdComp );
	    }
	}

	
	/**
	 * setDefaultsForInventoryChange.
	 * @param oEnv
	 * @param oWorkOrder
	 */
	private void setDefaultsForInventoryChange(YFSContext oEnv, YFS_Work_Order oWorkOrder)
	{
		// Applies only to "INVC" work orders whose single component has a non-positive quantity
		// and the same item ID as the work order. That quantity becomes 1.0 when the UOMs match,
		// otherwise the item's conversion quantity for the work order UOM.
		if ( ! YFCObject.equals(oWorkOrder.getService_Item_Group_Code(), "INVC" ) )
			return;

		List oCompList = oWorkOrder.getWorkOrderComponentList();
		//  check if kit has only one component
		if ( YFCObject.isVoid(oCompList)  || (oCompList.size() != 1 ) )
			return;
		
		YFS_Work_Order_Component oWOComp = (YFS_Work_Order_Component)oCompList.get(0);
		// A positive component quantity from the input is kept unchanged.
		if ( oWOComp.getComponent_Quantity() > 0.0 )
			return; 
		
		if ( YFCObject.isVoid(oWorkOrder.getItem_ID()) ||  
			!YFCObject.equals(oWorkOrder.getItem_ID(), oWOComp.getItem_ID()) )
			return;
		
		// Either UOM being void stops the defaulting, since no conversion can be matched.
		if ( YFCObject.isVoid(oWorkOrder.getUom()) || YFCObject.isVoid(oWOComp.getUom()) )
			return;
		
		if ( YFCObject.equals(oWorkOrder.getUom(), oWOComp.getUom()) )
		{
			oWOComp.setComponent_Quantity(1.0);
			return;
		}
		else
		{

 	  		// Links the component to the work order before VASItemUtils.getItem reads the
 	  		// component.
 	  		oWOComp.setWork_Order_Key(oWorkOrder.getWork_Order_Key());
			oWOComp.setWork_Order(oWorkOrder);
			YFS_Item oItem = VASItemUtils.getItem(oEnv, oWOComp);
			if ( YFCObject.isVoid(oItem) )
				return;
			List oItemUOMList = oItem.getItem_UOMList();
			YFS_Item_UOM oMatchedItemUOM = null;
			// Takes the first item UOM equal to the work order UOM. Example: work order UOM CASE,
			// component UOM EACH, item UOM CASE with quantity 12, so the component quantity
			// becomes 12. With no match the quantity stays as it was.
			for(int i = 0; i < oItemUOMList.size(); i++)
			{
				YFS_Item_UOM oItemUOM = (YFS_Item_UOM) oItemUOMList.get(i);
				if( YFCObject.equals(oWorkOrder.getUom(), oItemUOM.getUom()) )
				{
					oMatchedItemUOM = oItemUOM;
					break;
				}
			}
			if ( !YFCObject.isVoid(oMatchedItemUOM))
			{
				oWOComp.setComponent_Quantity(oMatchedItemUOM.getQuantity());
			}
		}
	}
	
	/**
	 * addComponentToItemMap.
	 * @param oEnv
	 * @param oWorkOrdComp
	 */
	private void addComponentToItemMap(YFSContext oEnv, YFS_Work_Order_Component oWorkOrdComp)
	{
		// Groups components by item ID. A null item ID is an ordinary HashMap key, so components
		// without an item share one list.
		String sItemID = oWorkOrdComp.getItem_ID();
		if(!(_oItemMap.containsKey(sItemID)))
		{
			List oComponentList =  new ArrayList();
			oComponentList.add(oWorkOrdComp);
			_oItemMap.put(sItemID, oComponentList);
			
		}
		else
			((List)_oItemMap.get(sItemID)).add(oWorkOrdComp);
	}
	
	/**
	 * createWorkOrdCompTag.
	 * @param oEnv
	 * @param oWorkOrdComp
	 */
	private void createWorkOrdCompTag(YFSContext oEnv, YFS_Work_Order_Component oWorkOrdComp)
	{
        // Links the tag to its already inserted component, then asks VASItemUtils.getTag for a tag
        // number.
        YFS_Work_Order_Component_Tag oWorkOrdCompTag = oWorkOrdComp.getWorkOrderComponentTag();
        
		//  make sure the work order component key is set
        oWorkOrdCompTag.setWork_Order_Component_Key(oWorkOrdComp.getWork_Order_Component_Key());
        oWorkOrdCompTag.setWork_Order_Component(oWorkOrdComp);
        
    	String sTagNo = VASItemUtils.getTag(oEnv, oWorkOrdCompTag);
    	// A found tag number goes on both the component and the tag. The component gets an
    	// update() because its row already exists.
    	if ( ! YFCObject.isVoid(sTagNo) )
    	{
    		oWorkOrdComp.setTag_Number(sTagNo);
    		oWorkOrdCompTag.setTag_Number(sTagNo);
    		oWorkOrdComp.update();
    	}
        
        // The tag row is inserted whether or not a tag number was found.
        oWorkOrdCompTag.insert();

        	
	}
	
	/**
	 * validateComponent. 
	 * 
	 * @param oEnv
	 * @param oWorkOrdComp
	 */
	private void validateComponent(YFSContext oEnv, YFS_Work_Order_Component oWorkOrdComp)
	{
		// Runs four validators in order. A thrown exception stops the component before its insert
		// in createComponents.
		VASWorkOrderValidator.getInstance().validateComponentSerialQty(oEnv, oWorkOrdComp);
		VASWorkOrderValidator.getInstance().validateSegment(oEnv, oWorkOrdComp);
		VASWorkOrderValidator.getInstance().validateItem(oEnv, oWorkOrdComp);

		//  spl cases of serial no / tag & qty
		VASWorkOrderValidator.getInstance().validateSerialInfo( oEnv, oWorkOrdComp.getWork_Order(), oWorkOrdComp );
	}
	
	/**
	 * createWorkOrderTag.
	 * @param oEnv
	 * @param oWorkOrder
	 */
	private void createWorkOrderTag( YFSContext oEnv, YFS_Work_Order oWorkOrder )
	{
        // Links the tag to the inserted work order by key and object before asking for a tag
        // number.
        YFS_Work_Order_Tag oWorkOrderTag = oWorkOrder.getWorkOrderTag();
        
		//	set the work order key
        oWorkOrderTag.setWork_Order_Key(oWorkOrder.getWork_Order_Key());
        oWorkOrderTag.setWork_Order(oWorkOrder);
        
    	String sTagNo = VASItemUtils.getTag(oEnv, oWorkOrderTag);
    	// The tag number goes on the tag and on the in-memory work order. No update() follows in
    	// this method.
    	if ( ! YFCObject.isVoid(sTagNo) )
    	{
    		oWorkOrderTag.setTag_Number(sTagNo);
    		oWorkOrder.setTag_Number(sTagNo);
    	}
        // Inserted whether or not getTag returned a number.
        oWorkOrderTag.insert();
    	
	}
	
	/**
	 * handleWorkOrder.
	 * @param oEnv
	 * @param oWorkOrder
	 */
	private void handleWorkOrder( YFSContext oEnv, YFS_Work_Order oWorkOrder, YFCElement inDocElem )
	{
		//	compute default values
		setDefaultsForWorkOrder( oEnv, oWorkOrder, inDocElem );
		
		//	handle answer sets
		VASAnswerSetUtils.handleAnswerSets( oEnv, oWorkOrder);
		
		//	validations
		validateWorkOrder( oEnv, oWorkOrder, inDocElem );
		
		// The row is inserted only after defaults, answer sets and all validations pass, so a
		// validation failure leaves no work order row from this method.
		oWorkOrder.insert();
		
		// Adds the just-inserted work order to the VAS cache under its table code and key.
		VASFactory.getInstance().getCache(oEnv).addObjectToCache(YFS_Work_Order.getTableCode(), 
				oWorkOrder.getWork_Order_Key(), oWorkOrder);

		// Only "PS" and "DS" work orders run this chain. It covers product lines and bundles,
		// order-line key sync, capacity, service level, appointments, ship node, supervisor,
		// resource users, planning, instructions, child rows, amount, order sync and pre-call
		// status, and ends with one update().
		if ( oWorkOrder.isServiceItemGroupEitherPSOrDS() )
		{
			VASWorkOrderCommon.removeProdLinesIfAllServiceLinesRemoved(oEnv, oWorkOrder);
			VASWorkOrderCommon.pullAssociatedProdLinesForDS(oEnv, oWorkOrder);
			VASWorkOrderCommon.explodeBundleComponents(oEnv, oWorkOrder);
			
			// sync work order key to order lines
			VASWorkOrderCommon.syncWorkOrderKeyToOrderLine(oEnv, oWorkOrder);
			
			//	compute capacity and uom
			oWorkOrder.computeAndSetCapacityAndUom();
	
			//	determine the service level for work order
			VASWorkOrderCommon.computeAndSetServiceLevel(oEnv, oWorkOrder);
	
			//	set the appointments on work order
			VASWorkOrderCommon.setWOAppointments(oEnv, oWorkOrder);
	
			// Fails with VAS00068 when no node can be found. It also sets the timezone and, for
			// "PS", the provider organization.
			setShipnodeAndProvidedOrd(oEnv, oWorkOrder);
			//	set supervisor
			VASWorkOrderCommon.setSupervisor(oEnv, oWorkOrder);
	
			// The supervisor is validated right after it is set and before appointments are
			// processed.
			VASWorkOrderValidator.getInstance().validateSupervisor(oEnv, oWorkOrder);
	
			//	create appointments
			VASApptManager.processAppointments(oEnv, oWorkOrder);
	
			// set resource users
			VASWorkOrderCommon.setResourceUsers(oEnv, oWorkOrder);
	
			//	planning
			VASWorkOrderCommon.handlePlanning(oEnv, oWorkOrder);
	
			//	work order instructions
			VASWorkOrderCommon.handleInstructions(oEnv, oWorkOrder);

			// work order related updates
			doWOOtherInserts(oEnv, oWorkOrder);
	
			VASWorkOrderCommon.computeAndSetAmountOnWorkOrder(oEnv, oWorkOrder);

			OMPFactory.getInstance().getOMPWorkOrderManager().synchWorkOrder(oEnv,  oWorkOrder );
			
			VASModifyWorkOrder.determinePreCallStatus(oEnv, oWorkOrder);
			
			// Persists the details held in the "INV" transaction cache before the work order's
			// final update.
			INVTransactionCache oCache = (INVTransactionCache)oEnv.getTransactionCache("INV");
			oCache.persistCachedResPoolConsmptnDtls(oEnv);
			
			// The work order was inserted earlier, so this update() persists every field set by
			// the steps above.
			oWorkOrder.update();
		}

	}


	
	/**
	 * doWOOtherInserts.
	 * @param oEnv
	 * @param oWorkOrder
	 */
	private void doWOOtherInserts(YFSContext oEnv, YFS_Work_Order oWorkOrder ) 
	{
		// Inserts the child rows that hang off the work order key. A null service line list ends
		// the method before any child row is inserted, including product lines, appointments,
		// instructions, notes and tools.
		List oServiceLineList = oWorkOrder.getWorkOrderServiceLineList();
		if ( oServiceLineList == null  )
			return;

		//	persist the associated service lines.
		Iterator iter = oServiceLineList.iterator();
		while ( iter.hasNext() ) 
		{
			YFS_Work_Order_Service_Line oServiceLine = (YFS_Work_Order_Service_Line)iter.next();
			
			// Each child row gets the work order key just before its insert.
			oServiceLine.setWork_Order_Key(oWorkOrder.getWork_Order_Key());
			oServiceLine.insert();
		}

		List oProdLineList = oWorkOrder.getWorkOrderProdDelList();
	
		Iterator iter1 = oProdLineList.iterator();
		while ( iter1.hasNext() ) 
		{
			YFS_Work_Order_Prod_Del oProdLine = (YFS_Work_Order_Prod_Del)iter1.next();
			
			oProdLine.setWork_Order_Key(oWorkOrder.getWork_Order_Key());
			oProdLine.insert();
		}

		List oApptList = oWorkOrder.getWorkOrderAppointmentList();
		
		Iterator iter2 = oApptList.iterator();
		while ( iter2.hasNext() )
		{
			YFS_Work_Order_Appt oAppt = (YFS_Work_Order_Appt)iter2.next();

			// The appointment is inserted before its users so they can copy its key.
			oAppt.setWork_Order_Key(oWorkOrder.getWork_Order_Key());
			oAppt.insert();

			List oApptUserList = oAppt.getWorkOrderAppointmentUserList();
			
			Iterator userIter = oApptUserList.iterator();
			while ( userIter.hasNext() )
			{
				YFS_Wo_Appt_User oApptUser = (YFS_Wo_Appt_User)userIter.next();
				
				oApptUser.setWork_Order_Appt_Key(oAppt.getWork_Order_Appt_Key());
				oApptUser.insert();
			}
		}

		List oWOInstrList = oWorkOrder.getInstructionList();
		for ( int i=0; i<oWOInstrList.size(); i++ )
		{
			YFS_Instruction_Detail oInstr = (YFS_Instruction_Detail)oWOInstrList.get(i);
			// Work order instructions reference the work order key. Unlike activity instructions,
			// no table name is set on them here.
			oInstr.setReference_Key(oWorkOrder.getWork_Order_Key());
			oInstr.insert();
		}

		List oNotesList = oWorkOrder.getWorkOrderNotesList();
		
		Iterator iter3 = oNotesList.iterator();
		while ( iter3.hasNext() ) 
		{
			YFS_Work_Order_Notes oNotes = (YFS_Work_Order_Notes)iter3.next();
			oNotes.setWork_Order_Key(oWorkOrder.getWork_Order_Key());
			oNotes.insert();
		}
		
		List oToolList = oWorkOrder.getWorkOrderServiceToolList();
		
		Iterator iter4 = oToolList.iterator();
		while ( iter4.hasNext() )
		{
			YFS_Work_Order_Service_Tool oTool = (YFS_Work_Order_Service_Tool)iter4.next();

			oTool.setWork_Order_Key(oWorkOrder.getWork_Order_Key());
			oTool.insert();
		}

	}

	/**
	 * Finds a node if none is set, fails when none can be found, then sets the timezone from the
	 * node's locale. For "PS" work orders without a provider organization, it fills one in from
	 * the organization looked up by the node key.
	 */
	private void setShipnodeAndProvidedOrd(YFSContext oEnv, YFS_Work_Order oWorkOrder){
		// Only a void node key triggers the appointment manager's node determination; a given node
		// is kept.
		if(YFCCommon.isVoid(oWorkOrder.getNode_Key()))
	    	oWorkOrder.setNode_Key(VASApptManager.determineWorkOrderNode(oEnv, oWorkOrder));
		
	    //	check if we were able to get the node from the work order
	    if( YFCCommon.isVoid( oWorkOrder.getNode_Key()) )
	    {
	    	YFCException yex = VASWorkOrderCommon.createWorkOrderException(oWorkOrder, "VAS00068");
	        yex.setAttribute("WorkOrderNo", oWorkOrder.getWork_Order_No());
	        yex.setAttribute("EnterpriseCode", oWorkOrder.getEnterprise_Code());
	        throw yex;
	    }
	    
	    // The ship node is read from the context cache; its locale code chooses the work order
	    // timezone.
	    YFS_Ship_Node node = YCPFactory.getCache(oEnv).getShipNode(oEnv, oWorkOrder.getNode_Key());
	    YFCLocale locale = YFCLocale.getYFCLocale(node.getLocalecode());
		oWorkOrder.setTimezone(locale.getTimezone()); 
		
		//set  Provider Org code same as node's parent org code
		if(YFCCommon.isVoid(oWorkOrder.getProvider_Organization_Code()) && 
						YFCCommon.equals(oWorkOrder.getService_Item_Group_Code(), "PS")) {
			// The node key serves as the organization primary key. The parent organization code is
			// preferred, and the organization's own code is used when there is no parent.
			YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv, oWorkOrder.getNode_Key());
			oWorkOrder.setProvider_Organization_Code(oOrg.getParent_Organization_Code());
			
			// If node doesn't have parent org, Set Provider Org code as node's org code
			if(YFCCommon.isVoid(oWorkOrder.getProvider_Organization_Code())){
				oWorkOrder.setProvider_Organization_Code(oOrg.getOrganization_Code());				
			}
		}
	}
	/**
	 * Sets EnterpriseCode as a user-exit parameter and calls the registered before-create exit, if
	 * any, replacing the document with its result. A YFSUserExitException is rethrown as
	 * YFCException tagged with the exit name. The timer closes in finally on every path.
	 */
	private YFCDocument callBeforeCreateWorkOrderUE(YFSContext oEnv, YFCDocument oInDoc)
	{
		if ( YFCLogUtil.isTimerEnabled() )
			_cat.beginTimer("<<<--callBeforeCreateWorkOrderUE-->>>");

		try
		{
			// With no exit registered, the original document is returned unchanged.
			YFCDocument oExtDoc = oInDoc;
			
			oEnv.setUEParam("EnterpriseCode", oInDoc.getDocumentElement().getAttribute("EnterpriseCode"));
			
			VASBeforeCreateWorkOrderUE oUe = (VASBeforeCreateWorkOrderUE)oEnv.getUserExit("vas.ue.beforeCreateWorkOrder.class");
			if ( oUe != null )
				oExtDoc = YFCDocument.getDocumentFor( oUe.beforeCreateWorkOrder(oEnv.getEnvironment(), oInDoc.getDocument()) );
							
	        return oExtDoc;
		}
		catch ( YFSUserExitException uex )
		{
			YFCException ex = new YFCException(uex, uex.getMessage());
			ex.setAttribute("UserExit", "vas.ue.beforeCreateWorkOrder.class");
			throw ex;
		}
		finally
		{
			if ( YFCLogUtil.isTimerEnabled() )
				_cat.endTimer("<<<--callBeforeCreateWorkOrderUE-->>>");
		}
	}

	
	/**
	 * readWorkOrderFromXML - loads given oInElem into a new work order object 
	 * and returns it.
	 * @param oEnv
	 * @param oInElem
	 * @return
	 */
	private YFS_Work_Order readWorkOrderFromXML(YFSContext oEnv, YFCElement oInElem) {
		
		if (YFCLogUtil.isTimerEnabled())
		_cat.beginTimer("<<--readWorkOrderFromXML-->>");
	
		YFS_Work_Order oWorkOrder = null;
		try 
		{
			oWorkOrder = YFS_Work_Order.newInstance(oEnv);
			// LoadWoFromCache is set before readXML, so it is in place while the XML is read.
			oWorkOrder.setAttribute("LoadWoFromCache", "Y");
		
			oWorkOrder.readXML(oInElem);
			return oWorkOrder;
		} 
		finally 
		{
			if (YFCLogUtil.isTimerEnabled())
				_cat.endTimer("<<--readWorkOrderFromXML-->>");
		}
	}
	
	
	/**
	 * validateWorkOrder.
	 * @param oEnv
	 * @param oWorkOrder
	 */
	private void validateWorkOrder(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFCElement inDocElem ) {
		
		// Runs the create validations in a fixed order; the first failure throws and ends creation
		// before any insert.
		if (YFCLogUtil.isTimerEnabled())
			_cat.beginTimer("<<--validateWorkOrder-->>");
		
		try 
		{
			VASWorkOrderValidator.getInstance().validateMandatoryParameters(oEnv, oWorkOrder);

			VASWorkOrderValidator.getInstance().validateWorkOrderServiceGroup(oEnv, oWorkOrder);

			VASWorkOrderValidator.getInstance().validateWorkOrderPurpose(oEnv, oWorkOrder);
			
			VASWorkOrderValidator.getInstance().validateItem(oEnv, oWorkOrder);

			// "KIT" and "DKIT" get the kitting validation. Any other group except "PS" and "DS"
			// gets the other-service validation, and "PS" and "DS" get neither.
			if ( YFCObject.equals(oWorkOrder.getService_Item_Group_Code(), "KIT" ) || YFCObject.equals(oWorkOrder.getService_Item_Group_Code(), "DKIT") )
				VASWorkOrderValidator.getInstance().validateWorkOrderForKittingOrDekitting(oEnv, oWorkOrder);
			else if ( !YFCObject.equals(oWorkOrder.getService_Item_Group_Code(), "PS" ) && !YFCObject.equals(oWorkOrder.getService_Item_Group_Code(), "DS"))
				VASWorkOrderValidator.getInstance().validateWorkOrderForOtherService(oEnv, oWorkOrder);
	
			// tag and qty validation
			VASWorkOrderValidator.getInstance().validateSerialQty(oEnv, oWorkOrder);
			VASWorkOrderValidator.getInstance().validateSerialQty(oEnv, oWorkOrder);
			
			VASWorkOrderValidator.getInstance().validateServiceItem(oEnv, oWorkOrder);
			
			VASWorkOrderValidator.getInstance().validateServiceLines(oEnv, oWorkOrder);
			
			VASWorkOrderValidator.getInstance().validateProductLines(oEnv, oWorkOrder);
			
			// inventory update activity code
			VASWorkOrderValidator.getInstance().validateInvUpdActCode(oEnv, oWorkOrder);
	
			VASWorkOrderValidator.getInstance().validateFinishStartDates(oEnv, oWorkOrder);

			VASWorkOrderValidator.getInstance().validateSegment(oEnv, oWorkOrder);
			
			VASWorkOrderValidator.getInstance().validatePriotity(oEnv, oWorkOrder);

			
			// Non-"PS"/"DS" work orders run the validate-before-create extension point and then
			// the work-order-level serial validation. "PS" and "DS" instead check
			// QuantityRequested.
			if (!oWorkOrder.isServiceItemGroupEitherPSOrDS())
			{
				//	invoke extension point
				YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
				VASGenericWorkOrderStruct struct = new VASGenericWorkOrderStruct();
				struct.setWorkOrder(oWorkOrder);
				epr.invokeExtensions(oEnv, "com.pelmevel.vas.ep.validateWorkOrderBeforeCreateWorkOrder", struct);
				
				// tag and qty validation
				VASWorkOrderValidator.getInstance().validateSerialInfo(oEnv, oWorkOrder, null);
			}
			else
			{
				//	check for PS and DS
				boolean bQtyOverridden = inDocElem.getBooleanAttribute( "IsQuantityRequestedOverridden");
				// For "PS" and "DS", an input carrying QuantityRequested without
				// IsQuantityRequestedOverridden set true fails with VAS00050. Example:
				// QuantityRequested="5" alone fails, while the same value with the override flag
				// true passes.
				if ( !bQtyOverridden && inDocElem.hasAttribute("QuantityRequested") )
				{
					YFCException yex = VASWorkOrderCommon.createWorkOrderException(oWorkOrder, "VAS00050");
					yex.setAttribute("WorkOrderNo", inDocElem.getAttribute("WorkOrderNo"));
					yex.setAttribute("IsQuantityRequestedOverridden", inDocElem.getAttribute("IsQuantityRequestedOverridden"));
					yex.setAttribute("QuantityRequested", inDocElem.getAttribute("QuantityRequested"));
					throw yex;
				}
			}
				
			//	this is an add work order. appt date start date finish date must be validated
			VASWorkOrderValidator.getInstance().validateAppointmentDates( oEnv, oWorkOrder );
			
			VASWorkOrderValidator.getInstance().validateAppointments( oEnv, oWorkOrder );
			
    		VASWorkOrderValidator.getInstance().validateHoldType( oEnv, oWorkOrder );
		} 
		finally 
		{
			if (YFCLogUtil.isTimerEnabled())
				_cat.endTimer("<<--validateWorkOrder-->>");
		}
	}
	
	/**
	 * setDefaultsForWorkOrder.
	 * @param oEnv
	 * @param oWorkOrder
	 */
	private void setDefaultsForWorkOrder(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFCElement inDocElem) 
	{
		// Order matters here. The group code is set first because later checks read it, and the
		// original quantity is captured before run-quantity rounding. Quantities are zeroed after
		// the service item defaults, and the compliance component is added only after the level of
		// service.
		if (YFCLogUtil.isTimerEnabled())
			_cat.beginTimer("<<--setDefaultsForWorkOrder-->>");
		
		try
		{
			VASWorkOrderCommon.setItemGroupCode(oEnv, oWorkOrder);
			
			// Every work order created here gets document type "7001", which then selects its
			// transactions in handleUpdates.
			oWorkOrder.setDocument_Type("7001");
	
	        oWorkOrder.setIsItemValidationRequired();
	        
	        // A work order number is generated from the "SEQ_YFS_WORK_ORDER_NO" sequence only when
	        // the input supplied none.
	        if (YFCObject.isVoid(oWorkOrder.getWork_Order_No()))
	        	oWorkOrder.setWork_Order_No(String.valueOf(oEnv.getNextDBSeqNo("SEQ_YFS_WORK_ORDER_NO", 40)));
	        
	        //  get the item	
	        YFS_Item oItem = VASItemUtils.getItem(oEnv, oWorkOrder);
	        // Item defaults copy the kit code and, for "PK" items, build the component list when
	        // none was given.
	        if (oItem != null)
	        	setDefaultsFromItem(oEnv, oWorkOrder, oItem);
	
			//Setting Original_Quantity_Requested to Quantity_requested
			//This is used to determine if any quantity is removed during allocation
			oWorkOrder.setOriginal_Quantity_Requested(oWorkOrder.getQuantity_Requested());
			
			//	get the service item
	        if ( !YFCObject.isVoid(oWorkOrder.getService_Item_ID() ) )
	        {
		    	YFS_Item oServiceItem = VASItemUtils.getServiceItem(oEnv, oWorkOrder);
		    	if (oServiceItem != null)
		    		setDefaultsFromServiceItem(oEnv, oWorkOrder, oServiceItem);
		    	
		    	//Comparing quantity requested with run quantity for service item
		    	if ( bConsiderRunQty )
		    		setRunQtyForServiceItem( oEnv, oWorkOrder, oServiceItem );
	        }
	
			// Defaults the inventory update activity code from the activity list, which the
			// service item step above may just have built.
			setDefaultsForInvUpdActCode(oEnv, oWorkOrder);
			
			// Zeroes allocated, completed, removed and released, overwriting any incoming values.
			setQuantityFields(oEnv, oWorkOrder);
			
			setDefaultsForPSWorkOrder(oEnv, oWorkOrder);
			
			VASWorkOrderCommon.setLevelOfServiceForWorkOrder( oEnv, oWorkOrder );
			
			//	handle components in case of compliance work order
			List oCompList = oWorkOrder.getWorkOrderComponentList();
			// Only a "COMPL" work order with an empty component list gets the defaulted component.
			if ( YFCObject.equals(oWorkOrder.getService_Item_Group_Code(), "COMPL") && (oCompList.size() == 0) )
				defaultComponentForCompliance( oEnv, oWorkOrder );
			
			if(YFCCommon.isVoid(oWorkOrder.getIs_Multi_Appt_Required())){
				oWorkOrder.setIs_Multi_Appt_Required("N");
			}
			
			//	default the seller org code from the order header
			if(YFCCommon.isVoid(oWorkOrder.getSeller_Organization_Code()) && oWorkOrder.isServiceItemGroupEitherPSOrDS() && oWorkOrder.getOrderHeader() != null){
				oWorkOrder.setSeller_Organization_Code(oWorkOrder.getOrderHeader().getSeller_Organization_Code());
			}
			
			// Without a service address, the first service line whose order line has a ship-to key
			// supplies both the address key and the ship-to person info.
			if(YFCCommon.isVoid(oWorkOrder.getService_Location_Address_Key())){
				List oServiceLineList = oWorkOrder.getWorkOrderServiceLineList();
				Iterator iter = oServiceLineList.iterator();
				while ( iter.hasNext() ){
					YFS_Work_Order_Service_Line oServiceLine = (YFS_Work_Order_Service_Line)iter.next();
					
					// We are using first available Ship_To_Key
					if(!YFCCommon.isVoid(oServiceLine.getOrderLine().getShip_To_Key())){
						oWorkOrder.setService_Location_Address_Key(oServiceLine.getOrderLine().getShip_To_Key());
						oWorkOrder.setPersonInfo(oServiceLine.getOrderLine().getPersonInfoShipTo());
						break;
					}
				}
			}
			
			// If Service_Location_Address_Key is blank, use order header's ship to key.
			if(YFCCommon.isVoid(oWorkOrder.getService_Location_Address_Key()) && oWorkOrder.getOrderHeader() != null){
				oWorkOrder.setService_Location_Address_Key(oWorkOrder.getOrderHeader().getShip_To_Key());
				oWorkOrder.setPersonInfo(oWorkOrder.getOrderHeader().getPersonInfoShipTo());
				
			}
		}
		finally
		{
			if (YFCLogUtil.isTimerEnabled())
				_cat.endTimer("<<--setDefaultsForWorkOrder-->>");
		}			
	}
	
	
	/**
	 * setRunQtyForServiceItem.
	 * @param oEnv
	 * @param oWorkOrder
	 * @param oServiceItem
	 */
	private void setRunQtyForServiceItem( YFSContext oEnv, YFS_Work_Order oWorkOrder, YFS_Item oServiceItem )
	{
		//  not applicable for MTO type segments
		if ( YFCObject.equals(oWorkOrder.getSegment_Type(), "MTO") )
			return;
		
		//  run qty on compliance needs to be considered before service items
		if ( YFCObject.isVoid(oWorkOrder.getItem_ID()))
			return;		
		YFS_Item oItem = VASItemUtils.getItem(oEnv, oWorkOrder);
		
		// Without an item record, no run quantity is applied.
		if(YFCObject.isVoid(oItem))
			return;
		
		if ( !YFCObject.isVoid(oWorkOrder.getBuyer_Organization_Code()) )
		{
			//  combo : buyer + service item + item classification. check for applicable compliance
			YFCElement queryElem = YFCDocument.createDocument(YFS_Inbound_Vas_ComplianceDBHome.getInstance().getXMLName()).getDocumentElement();
			queryElem.setAttribute("BuyerOrganizationCode", oWorkOrder.getBuyer_Organization_Code());
			queryElem.setAttribute("ServiceItemID", oWorkOrder.getService_Item_ID());
			if (!YFCObject.isVoid(oWorkOrder.getService_Uom())) 
				queryElem.setAttribute("ServiceUom", oWorkOrder.getService_Uom());
			else 
				queryElem.setAttribute("ServiceUomQryType", "VOID");	

			String sItemClassification = "";
			//Getting Classification between VAS and YCM
			YCMItemFactory oItemFactory = YCMFactory.getInstance().getItemFactory(); 
			// Reads the item's classification values for the "VAS" purpose; their hierarchy list
			// feeds the OR group below.
			YCMClassificationPurposeStruct oClassPurposeStruct = oItemFactory.getItemClassificationValues(oEnv, "VAS", oItem);

			YFCElement complexQryElem= YCPComplexQuery.createComplexQuery(queryElem);
			// The OR group matches any classification in the item's hierarchy or a blank, void
			// classification, so compliances without a classification also qualify.
			YFCElement expParentElem = YCPComplexQuery.createORElement(complexQryElem);
			if(oClassPurposeStruct != null && oClassPurposeStruct.classificationHierarchyList!=null && oClassPurposeStruct.classificationHierarchyList.size()>0)
			{
				_cat.debug("sPurpose: VASoClassPurposeStruct.classificationHierarchyList: "+oClassPurposeStruct.classificationHierarchyList);

				for(Iterator i = oClassPurposeStruct.classificationHierarchyList.iterator(); i.hasNext();)
				{
					YCPComplexQuery.createExpElement(expParentElem, "ItemClassification", (String) i.next());
				}
			}
			YCPComplexQuery.createExpElement(expParentElem, "ItemClassification", " ", "VOID");
			queryElem.setAttribute("EnterpriseCode", oWorkOrder.getEnterprise_Code());

			//  fetch the list & select the appropriate one
			YFS_Inbound_Vas_Compliance oCompliance = null;
			// Fetches every matching compliance, with Integer.MAX_VALUE as the row limit.
			List oComplianceList = YFS_Inbound_Vas_ComplianceDBHome.getInstance().listWithWhere(oEnv, getWhereClauseInboundVasCompliance(queryElem), Integer.MAX_VALUE);
			if ( !YFCObject.isVoid(oComplianceList) && (oComplianceList.size() > 0) )
			{		
				//	select the appropriate compliance. there can only be 1 with item classification. 
				if ( oComplianceList.size() == 1 )
					oCompliance = (YFS_Inbound_Vas_Compliance)oComplianceList.get(0);
				else 
				{
					for(int i=0; i<oComplianceList.size(); i++)
					{
						YFS_Inbound_Vas_Compliance oTemp = (YFS_Inbound_Vas_Compliance)oComplianceList.get(i);
						if ( !YFCObject.isVoid(oTemp.getItem_Classification()) )
						{
							oCompliance =	oTemp;	
							break;
						}
					} 
				}
				_cat.verbose("Selected VAS compl with key and item classification id : " + oCompliance.getInbound_Vas_Compliance_Key() + " :: " + oCompliance.getItem_Classification());
			}

			// A compliance with a run quantity of zero or less leaves the requested quantity
			// unchanged.
			if( !YFCObject.isVoid(oCompliance)  &&  (oCompliance.getRun_Quantity() > 0.0) )
			{
				// The remainder is a floating-point %. For example, 7.5 % 2 gives 1.5, so
				// requested becomes 7.5+2-1.5 = 8, rounded to four decimals.
				double dReminder = (oWorkOrder.getQuantity_Requested() % oCompliance.getRun_Quantity());
				if ( dReminder > 0.0 )
					oWorkOrder.setQuantity_Requested(YFCDoubleUtils.roundOff( (oWorkOrder.getQuantity_Requested() + oCompliance.getRun_Quantity() - dReminder), 4));
			}
		}
		else
		{
			// Without a buyer organization, the service item's own run quantity applies, with the
			// same round-up rule.
			if ( !YFCObject.isVoid(oServiceItem)  &&  (oServiceItem.getRun_Quantity() > 0.0) )
			{
				double dReminder = oWorkOrder.getQuantity_Requested() % oServiceItem.getRun_Quantity();
				if ( dReminder > 0.0 )
					oWorkOrder.setQuantity_Requested(YFCDoubleUtils.roundOff((oWorkOrder.getQuantity_Requested() + oServiceItem.getRun_Quantity() - dReminder),4));			}
		
		}
	}

	/**
	 * getWhereClauseInboundVasCompliance.
	 * @param element
	 * @return
	 */
	private PLTQueryBuilder getWhereClauseInboundVasCompliance(YFCElement element) {
		// Builds the where clause from the query element and then appends the home's default
		// conditions.
		PLTQueryBuilder qBldr = YFS_Inbound_Vas_ComplianceDBHome.getInstance().getWhereClausePS(element);
		qBldr.appendWhereByDefault();
		return qBldr;
	}

	/**
	 * setDefaultsForInvUpdActCode.
	 * @param oEnv
	 * @param oWorkOrder
	 */
	private void setDefaultsForInvUpdActCode(YFSContext oEnv, YFS_Work_Order oWorkOrder)
	{
        // Defaulted only when no code was given and an activity list is loaded.
        if ( (YFCObject.isVoid(oWorkOrder.getInv_Upd_Activity_Code())) && oWorkOrder.isWorkOrderActivityListLoaded() )
    		setInvUpdCodeFromActivityList(oWorkOrder, oWorkOrder.getWorkOrderActivityList());
	}
	
	/**
	 * setQuantityFields.
	 * @param oEnv
	 * @param oWorkOrder
	 */
	private void setQuantityFields(YFSContext oEnv, YFS_Work_Order oWorkOrder)
	{
        oWorkOrder.setQuantity_Allocated(0.0);
        oWorkOrder.setQuantity_Completed(0.0);
        oWorkOrder.setQuantity_Removed(0.0);
        oWorkOrder.setQuantity_Released(0.0);
	}
	
	
	/**
	 * setDefaultsFromItem.
	 * @param oEnv
	 * @param oWorkOrder
	 * @param oItem
	 */
	private void setDefaultsFromItem(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFS_Item oItem) {
		
		// The item's kit code fills an empty work order kit code; a given kit code is kept.
		if ( YFCObject.isVoid(oWorkOrder.getKit_Code()) && ! YFCObject.isVoid(oItem.getKit_Code()) )
			oWorkOrder.setKit_Code(oItem.getKit_Code());
		
		//	set the component list
		if ( ! oWorkOrder.isWorkOrderComponentListLoaded() )
			setComponentListFromItem( oEnv, oWorkOrder, oItem );
		
	}
	
	/**
	 * setComponentListFromItem.
	 * @param oEnv
	 * @param oWorkOrder
	 * @param oItem
	 */
	private void setComponentListFromItem(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFS_Item oItem) {

		// Only items with kit code "PK" get a component list built from their definition.
		if ( !YFCObject.equals(oItem.getKit_Code(), "PK") )
			return ;
		
		// Components are read from the Item element's Components child of the item XML. A missing
		// Components element leaves the work order without a built list.
		YFCElement outElem = VASItemUtils.getItemXML(oEnv, oItem, null);
		YFCElement oComponentItem = outElem.getChildElement("Item");
		YFCElement  oComponentListElem = oComponentItem.getChildElement("Components");
		if (oComponentListElem != null) 
		{
			List oWorkOrderCompList = new ArrayList();
			for (YFCIterable itr = oComponentListElem.getChildren(); ((Iterator) itr).hasNext();) 
			{
				YFS_Work_Order_Component oWorkOrderComp = YFS_Work_Order_Component.newInstance(oEnv);
				YFCElement oKitCompElem = (YFCElement) ((Iterator) itr).next();
				// Each child supplies KitQuantity (0.0 when absent), ComponentItemID and
				// ComponentUnitOfMeasure for a new component linked to the work order.
				oWorkOrderComp.setComponent_Quantity(oKitCompElem.getDoubleAttribute("KitQuantity", 0.0));
				oWorkOrderComp.setItem_ID(oKitCompElem.getAttribute("ComponentItemID"));
				oWorkOrderComp.setUom(oKitCompElem.getAttribute("ComponentUnitOfMeasure"));
				oWorkOrderComp.setWork_Order(oWorkOrder);
				oWorkOrderCompList.add(oWorkOrderComp);
			}
			oWorkOrder.setWorkOrderComponentList(oWorkOrderCompList);
		}		
	}

	/**
	 * setDefaultsFromServiceItem.
	 * @param oEnv
	 * @param oWorkOrder
	 * @param oServiceItem
	 */
	private void setDefaultsFromServiceItem(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFS_Item oServiceItem) {
	
		// Fill activities and activity instructions
		setActivityListFromServiceItem( oEnv, oWorkOrder, oServiceItem);
	
	
	}
	
	/**
	 * setInvUpdCodeFromActivityList.
	 * @param oWorkOrder
	 * @param oWorkOrderActList
	 */
	private void setInvUpdCodeFromActivityList(YFS_Work_Order oWorkOrder, List oWorkOrderActList) {
		// Picks the activity code with the highest sequence number. Ties keep the earlier
		// activity, and if no sequence exceeds 0 the code is an empty string. Example: seq 10 "A",
		// 20 "B", 20 "C" gives "B".
		long iMaxSeqNo = 0 ;
		String sMaxActivityCode = "" ;
		Iterator oIter = oWorkOrderActList.iterator();
       
		while (oIter.hasNext()) 
       	{
			YFS_Work_Order_Activity oWorkOrderActivity = (YFS_Work_Order_Activity) oIter.next();
			if (oWorkOrderActivity.getActivity_Seq_No() > iMaxSeqNo)
			{
				iMaxSeqNo = oWorkOrderActivity.getActivity_Seq_No() ;
				sMaxActivityCode = oWorkOrderActivity.getActivity_Code();
			}
		}
		oWorkOrder.setInv_Upd_Activity_Code(sMaxActivityCode);
			if (YFCLogUtil.isDebugEnabled()) 
				_cat.debug("setting Inv_Upd_Activity_Code = " + sMaxActivityCode);
	}	
	
	/**
	 * setActivityListFromServiceItem.
	 * @param oEnv
	 * @param oWorkOrder
	 * @param oServiceItem
	 */
	private void setActivityListFromServiceItem(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFS_Item oServiceItem) {
			
		// With no activities in the input, one activity is built per service activity, with its
		// instructions. Otherwise only given activities without instructions get instructions from
		// the matching service activity.
		List oServiceActivityList = oServiceItem.getServiceActivityList();
		
		YFCElement serviceActTemplate = getServiceActivityTemplate(oEnv);
		

		if(!oWorkOrder.isWorkOrderActivityListLoaded()) {
			_cat.verbose("Defaulting both work order activity and work order act instructions");
			// Each service activity is copied through the template, which drops lock and audit
			// columns. The copy is marked incomplete with zero quantity done.
			List oWorkOrderActivityList = new ArrayList();
			for (int i=0; i<oServiceActivityList.size(); i++ ) {
				
				YFS_Service_Activity oServiceAct = (YFS_Service_Activity)oServiceActivityList.get(i);
				YFS_Work_Order_Activity oWorkOrderAct = YFS_Work_Order_Activity.newInstance(oEnv);
		    	YFCDocument tempDoc = YFCDocument.createDocument(YFS_Service_ActivityDBHome.getInstance().getXMLName());
		    	YFCElement tempElem = tempDoc.getDocumentElement();
	    		tempElem = oServiceAct.getXML( tempDoc, serviceActTemplate );
				oWorkOrderAct.setAttributes(tempElem);
				oWorkOrderAct.setQuantity_Complete(0.0);
				oWorkOrderAct.setIs_Complete("N");
				oWorkOrderActivityList.add(oWorkOrderAct);
				// Fill work order act instructions from service act instructions
				setInstructionListFromWorkOrder( oEnv, oWorkOrder, oServiceAct, oWorkOrderAct  );
				
			}	
			// The list is set only when the service item had activities, so an empty service
			// activity list leaves the work order's list unloaded.
			if(oWorkOrderActivityList.size() > 0) {
				oWorkOrder.setWorkOrderActivityList(oWorkOrderActivityList);
			}
		} else { // fill the work order act instruction from servacinstr
			_cat.verbose("Defaulting only work order act instructions");
			Iterator activityIter = oWorkOrder.getWorkOrderActivityList().iterator();
			
			while(activityIter.hasNext()) {
				
				YFS_Work_Order_Activity oWorkOrderAct = (YFS_Work_Order_Activity)activityIter.next();
				// Activities that came with their own instructions keep them untouched.
				if(oWorkOrderAct.isWorkOrderActivityInstructionListLoaded()) {
					continue;
				} else {
					
					//Search service activity for act code
					YFS_Service_Activity oDummyServiceAct = YFS_Service_Activity.newInstance();
					oDummyServiceAct.setItem_Key(oServiceItem.getItem_Key());
					oDummyServiceAct.setActivity_Code(oWorkOrderAct.getActivity_Code());
					// indexOf relies on the service activity class's equals, using a probe
					// carrying the service item key and the work order activity's code.
					int nIndex = oServiceActivityList.indexOf(oDummyServiceAct);
					YFS_Service_Activity oServiceAct = null;
					// An activity code with no matching service activity is skipped and gets no
					// instructions.
					if(nIndex < 0) {
						_cat.verbose("Couldn't get seractr for woact: act code, itemkey: " + oWorkOrderAct.getActivity_Code() + ", " + oServiceItem.getItem_Key());
						continue;
					} else {
						_cat.verbose("found service act at : " + nIndex);
						oServiceAct = (YFS_Service_Activity)oServiceActivityList.get(nIndex);
						setInstructionListFromWorkOrder( oEnv, oWorkOrder, oServiceAct, oWorkOrderAct  );
					}
				}
			}
		}
		
	}
	
	/**
	 * Copies each service activity instruction into a new instruction detail through the
	 * instruction template. Each detail is added to the work order activity; the loaded flag is
	 * set only when at least one instruction was copied.
	 */
	private void setInstructionListFromWorkOrder(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFS_Service_Activity oServiceAct, YFS_Work_Order_Activity oWorkOrderAct) {
		YFCElement serviceActInstrTemplate = getServiceActivityInstrTemplate(oEnv);
		List oServiceInstrList = oServiceAct.getServiceActivityInstructionList();
		for(int i = 0; i < oServiceInstrList.size(); i++) {
			YFS_Service_Activity_Instruction oServiceInstr = (YFS_Service_Activity_Instruction)oServiceInstrList.get(i);
			YFS_Instruction_Detail oWorkOrderInstr = YFS_Instruction_Detail.newInstance(oEnv);
			YFCDocument tempDoc = YFCDocument.createDocument(YFS_Service_ActivityDBHome.getInstance().getXMLName());
			YFCDocument tempDoc1 = YFCDocument.createDocument(YFS_Service_Activity_InstructionDBHome.getInstance().getXMLName());
	    	YFCElement tempElem = tempDoc.getDocumentElement();
	    	// The XML is built in tempDoc1 and replaces tempElem. The element from tempDoc is not
	    	// used further.
	    	tempElem = oServiceInstr.getXML( tempDoc1, serviceActInstrTemplate );
	    	_cat.verbose("Service activity Instruction element: " + tempElem);
	    	        
	    	
	    	oWorkOrderInstr.readXML(tempElem);
	    	
	    	// Debug view of the instruction detail as re-serialized through the same template.
	    	_cat.verbose("Work Order Instruction element: "+oWorkOrderInstr.getXML( tempDoc1, serviceActInstrTemplate ));
			oWorkOrderAct.addWorkOrderActivityInstruction(oWorkOrderInstr);
			oWorkOrderAct.setWorkOrderActivityInstructionListLoaded(true);
		}
	}
	
	
	/**
	 * Lists every service activity attribute with an empty value, then removes the lock,
	 * timestamp, user and program audit attributes. Activities copied through this template do not
	 * take those values from the service activity.
	 */
	private YFCElement getServiceActivityTemplate(YFSContext oCtx){
		YFCElement serviceActivityTempElem = YFCDocument.createDocument(YFS_Service_ActivityDBHome.getInstance().getXMLName()).getDocumentElement();
        for (Iterator i = YFS_Service_Activity.getXMLAttributeNames().iterator(); i.hasNext();) 
        {
                         
        	String sName = (String)i.next();
			serviceActivityTempElem.setAttribute(sName, "");
         }
		serviceActivityTempElem.removeAttribute("Lockid");
		serviceActivityTempElem.removeAttribute("Createts");
		serviceActivityTempElem.removeAttribute("Modifyts");
		serviceActivityTempElem.removeAttribute("Createuserid");
		serviceActivityTempElem.removeAttribute("Modifyuserid");
		serviceActivityTempElem.removeAttribute("Createprogid");
		serviceActivityTempElem.removeAttribute("Modifyprogid");
		_cat.debug("Service Activity Template: \n" + serviceActivityTempElem);

		return serviceActivityTempElem;
	}
	
	/**
	 * Same as the activity template, but it also removes the instruction and service activity
	 * keys. A copied instruction detail therefore carries neither key from its source.
	 */
	private YFCElement getServiceActivityInstrTemplate(YFSContext oCtx){
		YFCElement serviceActivityInstrTempElem = YFCDocument.createDocument(YFS_Service_Activity_InstructionDBHome.getInstance().getXMLName()).getDocumentElement();
        for (Iterator i = YFS_Service_Activity_Instruction.getXMLAttributeNames().iterator(); i.hasNext();) 
        {
                         
        	String sName = (String)i.next();
			serviceActivityInstrTempElem.setAttribute(sName, "");
         }
		serviceActivityInstrTempElem.removeAttribute("Lockid");
		serviceActivityInstrTempElem.removeAttribute("Createts");
		serviceActivityInstrTempElem.removeAttribute("Modifyts");
		serviceActivityInstrTempElem.removeAttribute("Createuserid");
		serviceActivityInstrTempElem.removeAttribute("Modifyuserid");
		serviceActivityInstrTempElem.removeAttribute("Createprogid");
		serviceActivityInstrTempElem.removeAttribute("Modifyprogid");
		serviceActivityInstrTempElem.removeAttribute("ServiceActivityInstructionKey");
		serviceActivityInstrTempElem.removeAttribute("ServiceActivityKey");
		_cat.debug("Service Activity Instruction Template: \n" + serviceActivityInstrTempElem);

		return serviceActivityInstrTempElem;
	}

	/**
	 * setDefaultsForPSWorkOrder.
	 * @param oEnv
	 * @param oWorkOrder
	 */
	private void setDefaultsForPSWorkOrder(YFSContext oEnv, YFS_Work_Order oWorkOrder)
	{
		//	string sets
		oWorkOrder.setPre_Call_Status("");
		oWorkOrder.setOpen_Work_Order_Flag("Y");
		
		oEnv.getDBDate();
		
		//	date sets
		if ( YFCObject.isVoid(oWorkOrder.getStart_No_Earlier_Than()) )
			oWorkOrder.setStart_No_Earlier_Than(YDate.getLowDate());
			
		if ( YFCObject.isVoid(oWorkOrder.getFinish_No_Later_Than()) )
			oWorkOrder.setFinish_No_Later_Than(YDate.getHighDate());
		
    }
}
