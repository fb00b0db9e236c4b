/*
 * Allocates work-order quantity against inventory, posts the matching demand and supply
 * adjustments, and answers appointment-option inquiries for a work order. On the allocation path,
 * the work order is fetched from the cache and its remaining quantity is worked out. That quantity
 * is limited by a findInventory call, whose output a user exit may rewrite. It is then split into
 * a consumed list and a created list, whose demand and supply are moved from create types to
 * allocation types before the order is updated and workflow events raised. On the appointment
 * path, a schedule header is built from the input and the work order, overrides are stored as
 * virtual attributes on the work order, and the promising manager is called. The output is trimmed
 * to the work order's own lines and then given those stored attributes, so header building must
 * come first. The class keeps no instance fields, so one shared instance serves every caller.
 */
package com.pelmevel.vas.business.workorder;

import com.pelmevel.shared.dbclasses.YFS_Work_OrderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_Order_Alloc_ConsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_Order_Component_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_Order_Status_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_Order_TagDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Alloc_Cons;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component_Tag;
import com.pelmevel.shared.dbi.YFS_Work_Order_Prod_Del;
import com.pelmevel.shared.dbi.YFS_Work_Order_Service_Line;
import com.pelmevel.shared.dbi.YFS_Work_Order_Tag;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSSchHeaderProxy;
import com.pelmevel.shared.omp.YFSSchSrvcLineProxy;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.vas.YFSItemQuantityStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.vas.business.util.VASWorkflowBridge;
import com.pelmevel.vas.japi.ue.VASConfirmAssignmentsForWorkOrderAllocationUE;
import com.pelmevel.ycp.common.YCPAuditHeaderHandler;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.util.YFSInitializer;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VASAllocateWorkOrder
{

	//Arguments used for handling inventory
	private static int CREATE   = 0;
	/**
	 * The switch in handleInventoryChanges matches its purpose argument by the literal values 0
	 * and 1, so CREATE and ALLOCATE must keep these numbers for the demand and supply types to be
	 * picked correctly.
	 */
	private static int ALLOCATE = 1;
	private static int CONFIRM  = 2;

	private static YFCLogCategory _cat      = YFCLogCategory.instance(VASAllocateWorkOrder.class);
	/**
	 * Eagerly built shared instance handed out by getInstance; it holds no state of its own.
	 */
	private static VASAllocateWorkOrder _instance = new VASAllocateWorkOrder();

	/**
	 * Manual driver: initializes the runtime, parses an input document from a fixed local path,
	 * runs getWorkOrderAppointmentOptions in a fresh context and prints the result.
	 */
	public static void  main(String[] args)
	{

		try{
			YFCDocument doc=null;
			YFCDocument outDoc=YFCDocument.createDocument();
			YFSInitializer.initialize();
			File file= new File( "C:/TestData/getWorkOrderAppointmentOptions.xml");
			FileReader reader = new FileReader(file);
			doc=YFCDocument.parse(reader);
			YFSContext oEnv = new YCPContext("YFS","YFS");
			VASAllocateWorkOrder oWOCreation = new VASAllocateWorkOrder();
			outDoc=oWOCreation.getWorkOrderAppointmentOptions(oEnv, doc);
			// Rolling back before printing discards whatever the call wrote in this context's
			// transaction, so the driver can be rerun on the same data.
			oEnv.rollback();
			System.out.println("rollback");
			outDoc.getDocumentElement();
			System.out.println(outDoc.getString());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Instances come from getInstance, apart from main, which can reach this constructor because
	 * it sits in the same class.
	 */
	private VASAllocateWorkOrder()
	{
	}

	public static VASAllocateWorkOrder getInstance()
	{
		return _instance;
	}

	/**
	 * allocateWorkOrder will try to allocate quantity requested on the work order and update inventory for components accordingly.
	 * 
	 *	RETURNS: Output WorkOrder XML.
	 * 
	 * @param oEnv
	 * @param inDoc
	 * @return
	 */
	public YFCDocument allocateWorkOrder(YFSContext oEnv, YFCDocument inDoc)
	{
		// Document-level allocation: allocates, audits status changes, writes an audit header,
		// then persists and raises events through handleAfterAllocate.
		YFCElement inDocElem = inDoc.getDocumentElement();
		YFS_Work_Order oWorkOrder = getWorkOrder(oEnv, inDocElem);
		// Captured before allocating because the inner allocateWorkOrder raises Quantity_Allocated
		// in memory; the comparison below needs the old value to see whether anything changed.
		double dPrevAllocatedQty = oWorkOrder.getQuantity_Allocated();

		// Passing true asks for an inventory check, but the inner method turns it off on its own
		// when the requested quantity is unchanged and the purpose is ORDER.
		double dQtyAllocated = allocateWorkOrder(oEnv, oWorkOrder, inDocElem, true);
		// The same transaction id feeds the status audits, the success event and the
		// ALLOCATION_COMPLETE event, so it is looked up once for the work order's document type.
		String sTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType(oEnv, 
				oWorkOrder.getDocument_Type(), "VAS", "ALLOCATE_WORK_ORDER");

		// Status audits are written only when the allocated quantity moved; for example, allocated
		// 4 before and nothing available now leaves 4, so no audit is logged.
		if (!YFCObject.equals(dPrevAllocatedQty, oWorkOrder.getQuantity_Allocated()))
		{
			VASWorkOrderStatusManager oStatusMgr = new VASWorkOrderStatusManager();
			// The status audit element is an optional child of the input whose tag is the
			// status-audit table's XML name; if it is absent, getChildElement yields null and that
			// is what is passed on.
			YFCElement statusAuditElem = inDocElem.getChildElement( YFS_Work_Order_Status_AuditDBHome.getInstance().getXMLName());
			oStatusMgr.logAuditsForChangedAttributes(oEnv, oWorkOrder, statusAuditElem, sTransactionId);				
		}

		// An audit header is recorded on every call, whether or not any quantity was allocated.
		YCPAuditHeaderHandler.createAuditHeaderRecord(oEnv, oWorkOrder, oWorkOrder.getReason_Code(), oWorkOrder.getReason_Text());	
		return handleAfterAllocate(oEnv, oWorkOrder, inDocElem, dQtyAllocated, sTransactionId);
	}

	/**
	 * Persists the work order, then raises the success event on every call. ALLOCATION_COMPLETE is
	 * raised only when this call allocated something and the order is now fully allocated.
	 * Example: requested 10, removed 2 and allocated 8 meets the test, but a repeat call that
	 * allocates 0 does not raise the event again.
	 */
	private YFCDocument handleAfterAllocate(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFCElement inDocElem, 
			double dQtyAllocated, String sTransactionId)
	{
		// update must run before the events so that handlers reading the stored work order see the
		// new Quantity_Allocated.
		oWorkOrder.update();
		VASWorkflowBridge.raiseOnSuccessEventForWorkOrder(oEnv, sTransactionId, oWorkOrder);
		if (dQtyAllocated > 0.0)
		{
			// Full allocation means allocated equals requested minus removed, the same target the
			// inner allocateWorkOrder works towards.
			if(YFCObject.equals(oWorkOrder.getQuantity_Allocated(), oWorkOrder.getQuantity_Requested() - oWorkOrder.getQuantity_Removed()))
			{
				VASWorkflowBridge.raiseEventForWorkOrder(oEnv, sTransactionId, "ALLOCATION_COMPLETE", oWorkOrder);
			}
		}
		// The output is shaped under the allocateWorkOrder API name, using the caller's input
		// document as context.
		return VASWorkflowBridge.getWorkOrderOutDoc(oEnv, "allocateWorkOrder", oWorkOrder, inDocElem.getOwnerDocument());
	}

	/**
	 * Posts or, with bNegate true, removes the create-purpose demand for components and supply for
	 * the parent for dQtyToProcess parent units.
	 */
	public void doSupplyAndDemandUpdatesForCreate(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFCElement inDocElem, 
			double dQtyToProcess, boolean bNegate)
	{
		//If the order is for project service, there shall be no adjustment to supplies and demands
		if(YFCObject.equals(oWorkOrder.getService_Item_Group_Code(), "PS"))
		{
			return ;
		}
		List oConsumedStructList = new ArrayList();
		List oCreatedStructList  = new ArrayList();
		YFS_Work_Order_Alloc_Cons oWOAllcnConsideration = null;
		// The consideration is looked up before the quantity test, so a missing consideration
		// record throws even when dQtyToProcess is zero or negative.
		oWOAllcnConsideration = getWorkOrderAllocationConsideration(oEnv,oWorkOrder);

		// A zero or negative quantity makes no inventory change.
		if(dQtyToProcess > 0)
		{
			getConsumedAndCreatedSupplyList(oWorkOrder,oConsumedStructList, oCreatedStructList,
					dQtyToProcess);

			handleInventoryChanges(oEnv, oWorkOrder, oConsumedStructList,
					oCreatedStructList, oWOAllcnConsideration, CREATE, bNegate);
		}
	}

	/**
	 * Returns the quantity newly allocated and adds it to Quantity_Allocated in memory only; the
	 * document-level caller persists it. Remaining = requested − removed − allocated, so requested
	 * 10, removed 1 and allocated 3 leave 6. If nothing remains, the method returns 0 and leaves
	 * the order untouched.
	 */
	public double allocateWorkOrder(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFCElement inDocElem,
			boolean bCheckInventory)
	{
		double dQtyToAllocate = oWorkOrder.getQuantity_Requested() - oWorkOrder.getQuantity_Removed() - 
				oWorkOrder.getQuantity_Allocated();

		double dQtyAllocated = 0.0;
		if (dQtyToAllocate > 0)
		{
			//For Project Services there will be no supply. i.e. No need to update inventory
			if (YFCObject.equals(oWorkOrder.getService_Item_Group_Code(), "PS"))
			{
				// Project-service orders allocate the whole remainder without touching inventory.
				dQtyAllocated = dQtyToAllocate;
			}
			else
			{
				List oConsumedStructList = new ArrayList();
				List oCreatedStructList  = new ArrayList();
				YFS_Work_Order_Alloc_Cons oWOAllcnConsideration = null;
				oWOAllcnConsideration = getWorkOrderAllocationConsideration(oEnv,oWorkOrder);
				double dQtyAvailable = dQtyToAllocate;
				// An order still at its original requested quantity with purpose ORDER skips the
				// inventory check whatever the caller passed, so the whole remainder is treated as
				// available.
				if (YFCObject.equals(oWorkOrder.getQuantity_Requested(), oWorkOrder.getOriginal_Quantity_Requested()) 
						&& YFCObject.equals(oWorkOrder.getPurpose(), "ORDER"))
				{
					bCheckInventory = false; 
				}
				if(bCheckInventory)
				{
					dQtyAvailable = checkForInventory(oEnv,oWorkOrder,oWOAllcnConsideration);
				}

				if (YFCLogUtil.isVerboseEnabled()) _cat.verbose("Quantity Availabe: "+dQtyAvailable);

				// Inventory availability is measured against the full requested quantity, so it is
				// capped by the remainder here; remaining 6 with 4 available allocates 4, and 9
				// available still allocates 6.
				dQtyAllocated = Math.min(dQtyToAllocate, dQtyAvailable);

				if (YFCLogUtil.isVerboseEnabled()) _cat.verbose("Quantity Allocated: "+dQtyAllocated);

				if(dQtyAllocated > 0)
				{
					getConsumedAndCreatedSupplyList(oWorkOrder,oConsumedStructList, oCreatedStructList,
							dQtyAllocated);

					// The two calls share the same lists. The first removes the create-purpose
					// demand and supply for the allocated quantity; the second adds the same
					// quantity under the allocation types. This works only because the adjust
					// helpers restore each struct's sign after negating it.
					handleInventoryChanges(oEnv, oWorkOrder, oConsumedStructList, oCreatedStructList, oWOAllcnConsideration, 
							CREATE, true);
					handleInventoryChanges(oEnv, oWorkOrder, oConsumedStructList, oCreatedStructList, oWOAllcnConsideration, 
							ALLOCATE, false);
				}
			}
			// The remainder of a project-service order, or the inventory-limited quantity
			// otherwise, is added onto the existing allocation.
			oWorkOrder.setQuantity_Allocated(oWorkOrder.getQuantity_Allocated() + dQtyAllocated);
		}

		return dQtyAllocated;
	}

	private double checkForInventory(YFSContext oEnv, YFS_Work_Order oWorkOrder, 
			YFS_Work_Order_Alloc_Cons oWOAllcnConsideration) 
	{
		// Stays 0 when the work order has no Item_ID, so such an order gets nothing allocated when
		// an inventory check is made.
		double dAllocatableQty=0;

		//Call OMP check inventory
		VASWorkOrderManagerImpl oWorkOrderMgr=new VASWorkOrderManagerImpl();
		//Creating document of promise and populating values
		if(!YFCObject.isVoid(oWorkOrder.getItem_ID()))
		{
			// One Promise document is reused across all findInventory calls below; only its
			// PromiseLines children change.
			YFCElement promiseElem = YFCDocument.createDocument("Promise").getDocumentElement();

			promiseElem.setAttribute("CheckInventory",      "Y");
			// The demand type is the consideration's allocation demand type for consumed items,
			// the same type handleInventoryChanges uses for the ALLOCATE purpose.
			promiseElem.setAttribute("DemandType",    oWOAllcnConsideration.getAllocation_Demand_Type_For_Consumed() );
			promiseElem.setAttribute("ShipNode",      oWorkOrder.getNode_Key());
			promiseElem.setAttribute("OrganizationCode",oWorkOrder.getEnterprise_Code());
			promiseElem.setAttribute("IsSubstitutionAllowed", "N");
			promiseElem.setAttribute("IsProcurementAllowed","N");
			promiseElem.setAttribute("IgnoreUnpromised",   "Y");

			// Substitution, procurement and both safety factors are turned off for this inquiry.
			promiseElem.setAttribute("ApplyOnhandSafetyFactor","N");
			promiseElem.setAttribute("ApplyFutureSafetyFactor","N");

			YFCElement promiseLinesElem = promiseElem.createChild("PromiseLines");
			// For anything other than de-kitting, availability is limited by the components
			// consumed; for DKIT, the parent item itself is checked, matching the list swap in
			// getConsumedAndCreatedSupplyList.
			if (!YFCObject.equals(oWorkOrder.getService_Item_Group_Code(), "DKIT")) 
			{

				// Starts at the full requested quantity; each component can only lower it.
				dAllocatableQty = oWorkOrder.getQuantity_Requested();
				List oComponentList = oWorkOrder.getWorkOrderComponentList();
				promiseElem.setAttribute("ShipTogetherInRatio", "Y");
				for (int i = 0; i < oComponentList.size(); i++) 
				{
					YFS_Work_Order_Component oWorkOrderComp = (YFS_Work_Order_Component) oComponentList.get(i);
					YFCElement promiseLineElem = promiseLinesElem.createChild("PromiseLine");
					promiseLineElem.setAttribute("ItemID", oWorkOrderComp.getItem_ID());
					promiseLineElem.setAttribute("UnitOfMeasure", oWorkOrderComp.getUom());
					promiseLineElem.setAttribute("ProductClass", oWorkOrderComp.getProduct_Class());
					promiseLineElem.setAttribute("ShipNode", oWorkOrder.getNode_Key());
					promiseLineElem.setAttribute("Segment", oWorkOrderComp.getSegment());
					promiseLineElem.setAttribute("SegmentType", oWorkOrderComp.getSegment_Type());
					// Component need for the whole order, such as 2 per parent × 10 requested =
					// 20; KitQty passes the per-parent ratio itself.
					promiseLineElem.setAttribute("RequiredQty", oWorkOrderComp.getComponent_Quantity()* oWorkOrder.getQuantity_Requested());
					promiseLineElem.setAttribute("KitQty", oWorkOrderComp.getComponent_Quantity());
					YFCElement template=oWorkOrderMgr.getWorkOrderCompTagTemplate(oEnv);
					YFS_Work_Order_Component_Tag oWOCompTag= oWorkOrderComp.getWorkOrderComponentTag();
					// When the component carries a tag, its attributes are copied onto a Tag child
					// so the inventory search is made for that tag.
					if(!YFCObject.isVoid(oWOCompTag))
					{
						YFCDocument tempDoc= YFCDocument.createDocument(YFS_Work_Order_Component_TagDBHome.getInstance().getXMLName());
						YFCElement tempElem=tempDoc.getDocumentElement();
						tempElem= oWOCompTag.getXML(tempDoc, template);
						YFCElement tagElem=promiseLineElem.createChild("Tag");
						tagElem.setAttributes(tempElem.getAttributes());
					}
					// Reset for each component so that each component's assignments are summed on
					// their own.
					double dCompQty=0;
					if (YFCLogUtil.isVerboseEnabled()) _cat.verbose("Find Inventory input: "+promiseElem);
					// findInventory is called once per component, with the Promise holding only
					// the current line.
					YFCDocument outDoc = OMPFactory.getInstance().getOMPWorkOrderManager().findInventory(oEnv, promiseElem.getOwnerDocument());
					// Removing the line right after the call keeps the next component's request to
					// a single line; without it, lines would pile up across iterations.
					promiseLinesElem.removeChild(promiseLineElem);

					if(!YFCObject.isVoid(outDoc))
					{
						if (YFCLogUtil.isVerboseEnabled()) _cat.verbose("Find Inventory output: "+outDoc.getDocumentElement());
						YFCElement root = outDoc.getDocumentElement();

						//Let the user exit adjust the findInventory output.
						if (root != null)
						{
							// The user exit may replace the findInventory output; the result can
							// be null, and every step below checks for that.
							root = getUpdatedFindInventoryFromUE(oEnv, oWorkOrder, root);
						}

						// Only the first PromiseLine under the suggested option is read; a missing
						// level anywhere on the path leaves the component quantity at 0.
						YFCElement eSuggestedOption = null,	eOption = null, ePromiseLines = null, ePromiseLine = null, eAssignments = null;
						if (root != null) 
						{
							eSuggestedOption = root.getChildElement("SuggestedOption");
						}
						if (eSuggestedOption != null) 
						{
							eOption = eSuggestedOption.getChildElement("Option");
						}	
						if (eOption != null) 
						{
							ePromiseLines = eOption.getChildElement("PromiseLines");
						}	
						if (ePromiseLines != null) 
						{
							ePromiseLine = ePromiseLines.getChildElement("PromiseLine");
						}	
						if (ePromiseLine != null) 
						{
							eAssignments = ePromiseLine.getChildElement("Assignments");
						}	
						if (eAssignments != null) 
						{
							YFCIterable  children = eAssignments.getChildren();
							while (children.hasNext()) 
							{
								YFCElement eAssignment = (YFCElement)children.next();
								// Only assignments that name a ShipNode add to the quantity found.
								if(!YFCCommon.isVoid( eAssignment.getAttribute("ShipNode")))
									dCompQty += eAssignment.getDoubleAttribute("Quantity");
							}
						}	
					}
					// Converts the component quantity found into parent units and keeps the
					// smallest value over all components. Example: ratio 2 and 15 found gives 7.5,
					// which becomes the new limit if it is below the current one.
					if (dCompQty > 0 && oWorkOrderComp.getComponent_Quantity() > 0) 
					{
						double dParentQty = dCompQty / oWorkOrderComp.getComponent_Quantity() ;
						if (dAllocatableQty > dParentQty) 
						{
							dAllocatableQty = dParentQty;
						}
					}
					else
					{
						// A component with nothing found, or with a ratio of 0 or less, makes the
						// whole order unallocatable; later components can only lower the value
						// further, so it stays 0.
						dAllocatableQty = 0.0;
					}
				}

				// KIT orders allocate only whole parents, so 7.5 becomes 7; de-kit quantities are
				// never floored.
				if(YFCObject.equals(oWorkOrder.getService_Item_Group_Code(),"KIT"))
				{
					dAllocatableQty = Math.floor(dAllocatableQty);
				}
			}	
			else
			{
				if(!YFCObject.isVoid(oWorkOrder.getItem_ID()))
				{
					// For de-kitting, a single line asks for the parent item at the full requested
					// quantity.
					YFCElement promiseLineElem = promiseLinesElem.createChild("PromiseLine");
					promiseLineElem.setAttribute("ItemID", oWorkOrder.getItem_ID());
					promiseLineElem.setAttribute("UnitOfMeasure", oWorkOrder.getUom());
					promiseLineElem.setAttribute("ProductClass", oWorkOrder.getProduct_Class());
					promiseLineElem.setAttribute("ShipNode", oWorkOrder.getNode_Key());
					promiseLineElem.setAttribute("Segment", oWorkOrder.getSegment());
					promiseLineElem.setAttribute("SegmentType", oWorkOrder.getSegment_Type());
					promiseLineElem.setAttribute("RequiredQty", oWorkOrder.getQuantity_Requested());
					YFCElement template=oWorkOrderMgr.getWorkOrderTagTemplate(oEnv);
					YFS_Work_Order_Tag oWorkOrderTag= oWorkOrder.getWorkOrderTag();
					if(!YFCObject.isVoid(oWorkOrderTag))
					{
						YFCDocument tempDoc=YFCDocument.createDocument(YFS_Work_Order_TagDBHome.getInstance().getXMLName());
						YFCElement tempElem=tempDoc.getDocumentElement();
						tempElem=oWorkOrderTag.getXML(tempDoc, template);
						YFCElement tagElem=promiseLineElem.createChild("Tag");
						tagElem.setAttributes(tempElem.getAttributes());
					}
					if (YFCLogUtil.isVerboseEnabled()) _cat.verbose("Find Inventory input: "+promiseElem);
					// The returned document is walked the same way as in the component branch,
					// after the user exit has had its chance to change it.
					YFCDocument outDoc = OMPFactory.getInstance().getOMPWorkOrderManager().findInventory(oEnv, promiseElem.getOwnerDocument());

					if(!YFCObject.isVoid(outDoc))
					{

						if ((!YFCObject.isVoid(outDoc))) 
						{
							_cat.verbose("Find Inventory output: "+outDoc.getDocumentElement());
						}


						YFCElement root = outDoc.getDocumentElement();

						//Let the user exit adjust the findInventory output.
						if (root != null) 
						{
							root = getUpdatedFindInventoryFromUE(oEnv, oWorkOrder, root);
						}

						YFCElement eSuggestedOption = null,	eOption = null, ePromiseLines = null, ePromiseLine = null, eAssignments = null;
						if (root != null) 
						{
							eSuggestedOption = root.getChildElement("SuggestedOption");
						}
						if (eSuggestedOption != null) 
						{
							eOption = eSuggestedOption.getChildElement("Option");
						}	
						if (eOption != null) 
						{
							ePromiseLines = eOption.getChildElement("PromiseLines");
						}	
						if (ePromiseLines != null) 
						{
							ePromiseLine = ePromiseLines.getChildElement("PromiseLine");
						}	
						if (ePromiseLine != null) 
						{
							eAssignments = ePromiseLine.getChildElement("Assignments");
						}	
						if (eAssignments != null) 
						{
							YFCIterable  children = eAssignments.getChildren();
							while (children.hasNext()) 
							{
								YFCElement eAssignment = (YFCElement)children.next();
								// For de-kitting, the result is the sum of every assignment that
								// names a ShipNode, left uncapped here; the caller caps it with
								// the remaining quantity.
								if(!YFCCommon.isVoid( eAssignment.getAttribute("ShipNode")))
									dAllocatableQty += eAssignment.getDoubleAttribute("Quantity");
							}
						}	

					}

				}
			}
		}
		return dAllocatableQty;
	}

	/**
	 * getConsumedAndCreatedSupplyList populate list of component inventory changes and list of parent inventory changes.
	 * Calculates qty of each component from standard bill from work order header and qty allocated.
	 * @param oWorkOrder
	 * @param oConsumedStructList
	 * @param oCreatedStructList
	 * @param dQtyToBeProcessed qty in terms of parent order
	 */
	private void getConsumedAndCreatedSupplyList(YFS_Work_Order oWorkOrder, List oConsumedStructList, 
			List oCreatedStructList, double dQtyToBeProcessed) 
	{
		//The parent item goes to the created list and its components go to the consumed list
		if(!YFCObject.isVoid(oWorkOrder.getItem_ID()))
		{
			// The created list takes the parent at dQtyToBeProcessed and the consumed list takes
			// each component at ratio × quantity, so ratio 3 for 4 parents gives 12. With no
			// Item_ID, both lists stay empty and handleInventoryChanges later returns early. The
			// lists are only appended to, so callers must pass fresh ones.
			oCreatedStructList.add(new YFSItemQuantityStruct(oWorkOrder, dQtyToBeProcessed, oWorkOrder.getWorkOrderTag()));

			// An order without components still gets its parent supply, with an empty consumed
			// list.
			if(!YFCObject.isVoid(oWorkOrder.getWorkOrderComponentList()) && oWorkOrder.getWorkOrderComponentList().size() > 0)
			{
				Iterator oIter = oWorkOrder.getWorkOrderComponentList().iterator();
				while(oIter.hasNext())
				{
					YFS_Work_Order_Component  oWorkOrdComp = (YFS_Work_Order_Component)oIter.next();
					oConsumedStructList.add(new YFSItemQuantityStruct(oWorkOrdComp, oWorkOrdComp.getComponent_Quantity() * dQtyToBeProcessed, 
							oWorkOrdComp.getWorkOrderComponentTag()));
				}
			}
		}

		//For de-kitting the lists are interchanged: the parent is consumed and the components are created.
		if(YFCObject.equals(oWorkOrder.getService_Item_Group_Code(), "DKIT"))
		{
			// Swaps the list contents in place so that callers holding the same references see the
			// exchange: the components copied to a temporary list become the created list.
			List oTempList = new ArrayList();
			oTempList.addAll(oConsumedStructList);

			// removeAll with the list itself empties it, leaving room for the other list's
			// entries.
			oConsumedStructList.removeAll(oConsumedStructList);
			oConsumedStructList.addAll(oCreatedStructList);

			oCreatedStructList.removeAll(oCreatedStructList);
			oCreatedStructList.addAll(oTempList);
		}

	}

	/**
	 * handleInventoryChanges will create/update demands and supplies for work order.
	 * It can also be used to allocate or unallocate inventory.
	 * 
	 * @param oEnv
	 * @param oWorkOrder
	 * @param oConsumedStructList
	 * @param oCreatedStructList
	 * @param oWOAllcnConsideration
	 * @param nPurpose
	 * @param bNegate
	 */
	private void handleInventoryChanges(YFSContext oEnv, YFS_Work_Order oWorkOrder, List oConsumedStructList, 
			List oCreatedStructList, YFS_Work_Order_Alloc_Cons oWOAllcnConsideration, int nPurpose, 
			boolean bNegate) 
	{
		// Two empty lists mean nothing to post, so the consideration's types are not even read.
		if(oConsumedStructList.size() <= 0 && oCreatedStructList.size() <= 0)
			return ;

		String sDemandType = "", sSupplyType = "";

		// 0 is CREATE, using the plain demand and supply types; 1 is ALLOCATE, using the
		// allocation demand and supply types.
		switch(nPurpose)
		{
		case 0:
			sDemandType = oWOAllcnConsideration.getDemand_Type_For_Consumed();
			sSupplyType = oWOAllcnConsideration.getSupply_Type_For_Created();
			break;

		case 1:	
			sDemandType = oWOAllcnConsideration.getAllocation_Demand_Type_For_Consumed();
			sSupplyType = oWOAllcnConsideration.getAllocation_Supply_Type_For_Created();
			break;

		}	

		// Demand for consumed items is adjusted before supply for created items, each with the
		// same negate flag.
		createDemandForConsumed(oEnv, oWorkOrder, oConsumedStructList,sDemandType, bNegate);
		updateSupplyForCreated(oEnv, oWorkOrder, oCreatedStructList,sSupplyType, bNegate);
	}

	/**
	 * Returns the work order allocation consideration for the work order's document type and service item group code.
	 * @param oEnv
	 * @param oWorkOrder
	 */
	public YFS_Work_Order_Alloc_Cons getWorkOrderAllocationConsideration(YFSContext oEnv, YFS_Work_Order oWorkOrder) 
	{
		//For these service item groups no consideration record is queried
		if( YFCObject.equals(oWorkOrder.getService_Item_Group_Code(), "PS") ||
				YFCObject.equals(oWorkOrder.getService_Item_Group_Code(), "DS") )
		{   
			// PS and DS orders receive a fresh, unsaved consideration instead of a table lookup,
			// so no error is raised for them.
			YFS_Work_Order_Alloc_Cons oTempWOAllocnCons = YFS_Work_Order_Alloc_Cons.newInstance(oEnv);
			return oTempWOAllocnCons;
		}

		// The key is document type plus service item group code; every other group needs a
		// configured record.
		YFCElement queryElem = YFCDocument.createDocument(YFS_Work_Order_Alloc_ConsDBHome.getInstance().getXMLName()).getDocumentElement();
		queryElem.setAttribute("DocumentType", oWorkOrder.getDocument_Type());
		queryElem.setAttribute("ServiceItemGroupCode", oWorkOrder.getService_Item_Group_Code());

		YFS_Work_Order_Alloc_Cons oWOAllocnCons = YFS_Work_Order_Alloc_ConsDBHome.getInstance().selectWithKey(oEnv, queryElem);

		if(YFCObject.isVoid(oWOAllocnCons))
		{
			// A missing record becomes exception YCP0045, carrying the table code and the query
			// attributes so the absent key can be seen.
			YFCException yex = new YFCException("YCP0045");
			yex.setAttribute("TableName",YFS_Work_Order_Alloc_Cons.getTableCode());
			yex.setAttributes(queryElem.getAttributes());
			throw yex;
		}
		return oWOAllocnCons;
	}

	/**
	 * Adjusts demand for each consumed entry under sDemandType. With bNegate, each quantity is
	 * negated just for the call and flipped back afterwards: 12 becomes −12 for adjustDemand and
	 * then 12 again. This keeps the shared list reusable for the next handleInventoryChanges call.
	 */
	private void createDemandForConsumed(YFSContext oEnv, YFS_Work_Order oWorkOrder, List oConsumedStructList, 
			String sDemandType, boolean bNegate) 
	{
		VASWorkOrderManagerImpl oWorkOrderMgr = new VASWorkOrderManagerImpl();
		for(int i =0; i < oConsumedStructList.size(); i++)
		{
			YFSItemQuantityStruct oItemQtyStruct = (YFSItemQuantityStruct) oConsumedStructList.get(i);

			if(bNegate)
			{
				oItemQtyStruct.dQtyToProcess = -1.0*oItemQtyStruct.dQtyToProcess;
			}

			oWorkOrderMgr.adjustDemand(oEnv, oWorkOrder, oItemQtyStruct, sDemandType);

			if(bNegate)
			{
				oItemQtyStruct.dQtyToProcess = -1.0*oItemQtyStruct.dQtyToProcess;
			}
		}
	}

	/**
	 * Mirror of createDemandForConsumed for supply: each created entry's quantity is negated
	 * around adjustSupply when bNegate is set, then restored.
	 */
	private void updateSupplyForCreated(YFSContext oEnv, YFS_Work_Order oWorkOrder,
			List oCreatedStructList, String sSupplyType, boolean bNegate) {
		VASWorkOrderManagerImpl oWorkOrderMgr = new VASWorkOrderManagerImpl();
		for(int i=0; i < oCreatedStructList.size(); i++)
		{
			YFSItemQuantityStruct oItemQtyStruct = (YFSItemQuantityStruct) oCreatedStructList.get(i);

			if(bNegate)
			{
				oItemQtyStruct.dQtyToProcess = -1.0*oItemQtyStruct.dQtyToProcess;
			}

			oWorkOrderMgr.adjustSupply(oEnv, oWorkOrder, oItemQtyStruct, sSupplyType);

			if(bNegate)
			{
				oItemQtyStruct.dQtyToProcess = -1.0*oItemQtyStruct.dQtyToProcess;
			}
		}
	}

	/**
	 * Code for removing hard allocation and removing supply and demands when work order is cancelled
	 * @param oEnv
	 * @param inDocElem
	 */
	public void handleDeAllocationForCancelWorkOrder(YFSContext oEnv, YFCElement inDocElem,
			YFS_Work_Order oWorkOrder, double dQtyToDeAllocate)
	{

		// Reverses only the allocation-purpose demand and supply for dQtyToDeAllocate parent
		// units; the work order's quantities are left for the caller to change. Project-service
		// orders have no such records, so they return at once.
		if(YFCObject.equals(oWorkOrder.getService_Item_Group_Code(), "PS"))
		{
			return ;
		}

		List oConsumedStructList = new ArrayList();
		List oCreatedStructList  = new ArrayList();

		YFS_Work_Order_Alloc_Cons oWOAllcnConsideration = null;

		oWOAllcnConsideration = getWorkOrderAllocationConsideration(oEnv,oWorkOrder);

		getConsumedAndCreatedSupplyList(oWorkOrder,oConsumedStructList, oCreatedStructList,
				dQtyToDeAllocate);

		// ALLOCATE with negate removes the quantities that the inner allocateWorkOrder added under
		// the allocation types.
		handleInventoryChanges(oEnv, oWorkOrder, oConsumedStructList, oCreatedStructList, oWOAllcnConsideration, 
				ALLOCATE, true);
	}

	/**
	 * Passes the findInventory output through the confirmAssignmentsForWorkOrderAllocation user exit.
	 * @param oEnv
	 * @param oWorkOrder 
	 * @param rootElement to be returned by findInventory API
	 * @return Updated rootElement of findInventory.
	 */
	private YFCElement getUpdatedFindInventoryFromUE(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFCElement rootElement) 
	{
		// Wraps the findInventory output for the user exit: a work-order element holding the
		// order's attributes, with the output imported as a child. If a document comes back, the
		// result is its child carrying the original root's tag name, or null if the exit dropped
		// it.
		YFCElement template=getWorkOrderTemplate(oEnv);

		// tempDoc only hosts getXML's output; its attributes are copied onto inDoc's root, which
		// is the element that gets the import.
		YFCDocument inDoc = YFCDocument.createDocument(YFS_Work_OrderDBHome.getInstance().getXMLName());
		YFCDocument tempDoc= YFCDocument.createDocument(YFS_Work_OrderDBHome.getInstance().getXMLName());

		YFCElement inDocElem = inDoc.getDocumentElement();
		YFCElement tempElem = oWorkOrder.getXML(tempDoc, template);

		inDocElem.setAttributes(tempElem.getAttributes());

		inDocElem.importNode(rootElement);
		YFCDocument oExtDoc = callConfirmAssignmentsForWorkOrderAllocationUE(oEnv, inDoc, oWorkOrder);

		// When no exit is configured, callConfirm hands back inDoc itself, so the result is the
		// imported copy of rootElement rather than rootElement.
		if (oExtDoc != null)
			return oExtDoc.getDocumentElement().getChildElement(rootElement.getTagName());
		else
			return rootElement;
	}

	/**
	 * Runs the configured user exit on inDoc; with none configured, inDoc is returned as it is. A
	 * YFSUserExitException is rethrown as a YFCException tagged with the exit's name. The timer is
	 * closed in finally, so it ends on errors too.
	 */
	private YFCDocument callConfirmAssignmentsForWorkOrderAllocationUE(YFSContext oEnv, YFCDocument inDoc, YFS_Work_Order workOrder) {
		if (YFCLogUtil.isTimerEnabled()) {
			_cat.beginTimer("<<<--callConfirmAssignmentsForWorkOrderAllocationUE-->>>");	
		}
		try {
			YFCDocument oExtDoc = inDoc;

			// The enterprise code is set as a UE parameter before the exit is looked up.
			oEnv.setUEParam("EnterpriseCode", workOrder.getEnterprise_Code());

			VASConfirmAssignmentsForWorkOrderAllocationUE oUe = (VASConfirmAssignmentsForWorkOrderAllocationUE) oEnv.getUserExit("vas.ue.confirmAssignmentsForWorkOrderAllocation.class");
			if (oUe != null) {
				oExtDoc = YFCDocument.getDocumentFor(oUe.confirmAssignmentsForWorkOrderAllocation(oEnv.getEnvironment(), inDoc.getDocument()));
			}

			return oExtDoc;
		} catch (YFSUserExitException uex) {
			YFCException ex = new YFCException(uex,uex.getMessage());
			ex.setAttribute("UserExit","vas.ue.confirmAssignmentsForWorkOrderAllocation.class");
			throw ex;
		} finally {
			if (YFCLogUtil.isTimerEnabled()) {
				_cat.endTimer("<<<--callConfirmAssignmentsForWorkOrderAllocationUE-->>>");
			}
		}
	}

	/**
	 * Builds a work order template with all attributes except the audit columns.
	 * @param oCtx
	 * @return
	 */
	public YFCElement getWorkOrderTemplate(YFSContext oCtx) 
	{
		// Every work-order XML attribute name is set with an empty value, then the lock and audit
		// columns are removed; a new document is built on each call.
		YFCElement workOrderTempElem = YFCDocument.createDocument(YFS_Work_OrderDBHome.getInstance().getXMLName()).getDocumentElement();

		for (Iterator nameIter = YFS_Work_Order.getXMLAttributeNames().iterator(); nameIter.hasNext();)
		{
			String sName = (String) nameIter.next();
			workOrderTempElem.setAttribute(sName, "");
		}
		workOrderTempElem.removeAttribute("Lockid");
		workOrderTempElem.removeAttribute("Createts");
		workOrderTempElem.removeAttribute("Modifyts");
		workOrderTempElem.removeAttribute("Createuserid");
		workOrderTempElem.removeAttribute("Modifyuserid");
		workOrderTempElem.removeAttribute("Createprogid");
		workOrderTempElem.removeAttribute("Modifyprogid");
		_cat.debug("Work Order Template: \n" + workOrderTempElem);
		return workOrderTempElem;    
	}

	/**
	 * Finds the workorder in cache for the given inElem.
	 * @param oEnv
	 * @param inElem
	 * @return
	 */
	private YFS_Work_Order getWorkOrder(YFSContext oEnv, YFCElement inElem)
	{
		// The work order is taken from the per-context cache using the input element; the debug
		// line reads its number, so it expects a non-null result.
		YFS_Work_Order oWorkOrder = VASFactory.getInstance().getCache(oEnv).getWorkOrder(oEnv, inElem, true);

		if (YFCLogUtil.isDebugEnabled())
			_cat.debug("Found WorkOrder " + oWorkOrder.getWork_Order_No());

		return oWorkOrder;
	}

	/**
	 * Re-posts demand and supply after a StartNoEarlierThan change. The create bucket is requested
	 * − removed − allocated, and the allocate bucket is allocated − completed; requested 10,
	 * allocated 6 and completed 2 give 4 and 4. In each bucket, records are removed while the
	 * order carries the old date, then re-added with the new date.
	 */
	public void doSupplyAndDemandUpdatesForWorkOrderModification(YFSContext oEnv,YFS_Work_Order oWorkOrder)
	{
		//If the order is for project service, there shall be no adjustment to supplies and demands
		if(YFCObject.equals(oWorkOrder.getService_Item_Group_Code(), "PS"))
		{
			return;
		}

		double dQtyInCreate = oWorkOrder.getQuantity_Requested() - oWorkOrder.getQuantity_Removed() - oWorkOrder.getQuantity_Allocated();
		double dQtyInAllocate = oWorkOrder.getQuantity_Allocated() - oWorkOrder.getQuantity_Completed();

		List oConsumedStructList = new ArrayList();
		List oCreatedStructList  = new ArrayList();
		YFS_Work_Order_Alloc_Cons oWOAllcnConsideration = null;

		oWOAllcnConsideration = getWorkOrderAllocationConsideration(oEnv,oWorkOrder);		

		// The old value is captured before the setter calls below overwrite the current date.
		YTimestamp oOldSNET = (YTimestamp) oWorkOrder.getOldValue("StartNoEarlierThan");
		YTimestamp oSNET    = oWorkOrder.getStart_No_Earlier_Than();

		if(YFCLogUtil.isVerboseEnabled()) _cat.verbose("Calling date mod for created qty : " + dQtyInCreate + " and alloc qty " + dQtyInAllocate);

		if(dQtyInCreate > 0)
		{				
			// Setting the old date first makes the reversing adjustments work against the date
			// they were originally posted under.
			oWorkOrder.setStart_No_Earlier_Than(oOldSNET);
			getConsumedAndCreatedSupplyList(oWorkOrder,oConsumedStructList, oCreatedStructList,
					dQtyInCreate);

			handleInventoryChanges(oEnv, oWorkOrder, oConsumedStructList, oCreatedStructList, oWOAllcnConsideration,CREATE, true);
			// The new date is restored before re-posting, so the order ends with its new date even
			// though the date is swapped in between.
			oWorkOrder.setStart_No_Earlier_Than(oSNET);
			handleInventoryChanges(oEnv, oWorkOrder, oConsumedStructList, oCreatedStructList, oWOAllcnConsideration,CREATE, false);
		}

		// getConsumedAndCreatedSupplyList only appends, so fresh lists keep the allocate bucket
		// from reusing the create bucket's entries.
		oConsumedStructList= new ArrayList();
		oCreatedStructList = new ArrayList();

		if(dQtyInAllocate > 0)
		{
			// When the create bucket was skipped, this is still needed: it reverses the allocation
			// records under the old date before re-adding them with the new one.
			oWorkOrder.setStart_No_Earlier_Than(oOldSNET);
			getConsumedAndCreatedSupplyList(oWorkOrder,oConsumedStructList, oCreatedStructList,
					dQtyInAllocate);			

			handleInventoryChanges(oEnv, oWorkOrder, oConsumedStructList, oCreatedStructList, oWOAllcnConsideration, ALLOCATE, true);
			oWorkOrder.setStart_No_Earlier_Than(oSNET);
			handleInventoryChanges(oEnv, oWorkOrder, oConsumedStructList, oCreatedStructList, oWOAllcnConsideration, ALLOCATE, false);
		}
	}

	/**
	 * Fetches the possible options for the given work order.
	 * @param oEnv
	 * @param inDoc
	 * @return
	 */
	public YFCDocument getWorkOrderAppointmentOptions(YFSContext oEnv, YFCDocument inDoc)
	{
		// The timer is ended in finally, so it closes on the early returns and on exceptions too.
		_cat.beginTimer("getWorkOrderAppointmentOptions");
		try
		{
			if (YFCLogUtil.isVerboseEnabled())
				_cat.verbose("INPUT DOCUMENT IS: " + inDoc.toString());

			YFCElement root = inDoc.getDocumentElement();
			YFCDocument outDoc = YFCDocument.createDocument();

			YFS_Work_Order oWorkOrder = getWorkOrder(oEnv, root);

			// reset is called on the cached work order before any status is read or any virtual
			// attribute is set on it.
			oWorkOrder.reset();

			// A status logged as cancelled (1600) or as completed (anything starting with 1400)
			// yields an empty output document rather than an error.
			if (YFCCommon.equals(oWorkOrder.getStatus(), "1600")) {
				if (YFCLogUtil.isVerboseEnabled()) {_cat.verbose("Work Order is cancelled.");}
				return outDoc;
			}

			if (oWorkOrder.getStatus().startsWith("1400")) {
				if (YFCLogUtil.isVerboseEnabled()) {_cat.verbose("Work Order is completed.");}
				return outDoc;
			}

			// Header building also stores the input's overrides as virtual attributes on the work
			// order; the output steps further down read them.
			YFSSchHeaderProxy oScheduleHeader = getScheduleHeaderForWorkOrderAppointmentOptions(oEnv, oWorkOrder, root);
			// The minimum notification time comes from the work order and is set before the
			// promising call that uses the header.
			oScheduleHeader.setMininumNotificationTime(oWorkOrder.calculateMinNotificationTimeForPS(oEnv, oWorkOrder));

			//Now call OMP.

			OMPFactory.getInstance().getPromisingManager().getPossibleOptionsForOrder(oEnv, oScheduleHeader);

			// The promising call fills the header in place; its proxy service line for the primary
			// key is then linked to the primary line's order line, but only when both are found.
			YFS_Work_Order_Service_Line oPrimaryLine = oWorkOrder.getPrimaryServiceLine(true, false);
			YFSSchSrvcLineProxy oProxyLine = oScheduleHeader.getProxyServiceLineForOrderLineKey(oWorkOrder.getPrimaryServiceLineKey());


			if ((oPrimaryLine!= null) && (oProxyLine != null))
			{
				oProxyLine.setOrderLine(oPrimaryLine.getOrderLine());
			}

			outDoc.setLocale(oEnv.getYFCLocale());
			// Without a configured template, templateElem stays null, and both output helpers then
			// include every optional attribute.
			YFCDocument templateDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "getWorkOrderAppointmentOptions", null, null);

			YFCElement templateElem = null;
			if (templateDoc != null) {
				templateElem = templateDoc.getDocumentElement();
			}

			YFCElement element = oScheduleHeader.getXML(outDoc, templateElem);
			// Trimming and the extra attributes are applied to the element before it is appended
			// to outDoc.
			massageOutputXMLForAppointmentOptions(oEnv, oWorkOrder, element, templateElem);       

			setCapacityAttributesInOutput(element, oWorkOrder, templateElem);

			outDoc.appendChild(element);

			if (_cat.isDebugEnabled())
				_cat.verbose(outDoc.getString());

			return outDoc;
		}
		finally
		{
			_cat.endTimer("getWorkOrderAppointmentOptions");
		}


	}

	private void setCapacityAttributesInOutput(YFCElement element, YFS_Work_Order oWorkOrder, YFCElement templateElem) {
		if (((templateElem == null) || (templateElem.hasAttribute("RequestedCapacity")))
				&& !YFCObject.isVoid(oWorkOrder.getAttribute("VirtualRequestedCapacity"))){
			// Each capacity value is copied only when the template allows it and the input
			// supplied a non-empty value. It is parsed with Double.parseDouble, so a non-numeric
			// input throws NumberFormatException here.
			element.setAttribute("RequestedCapacity", Double.parseDouble((String)oWorkOrder.getAttribute("VirtualRequestedCapacity")));
		}

		if (((templateElem == null) || (templateElem.hasAttribute("RequestedWeight")))
				&& !YFCObject.isVoid(oWorkOrder.getAttribute("VirtualRequestedWeight"))){
			element.setAttribute("RequestedWeight", Double.parseDouble((String)oWorkOrder.getAttribute("VirtualRequestedWeight")));
		}

		if (((templateElem == null) || (templateElem.hasAttribute("RequestedVolume")))
				&& !YFCObject.isVoid(oWorkOrder.getAttribute("VirtualRequestedVolume"))){
			element.setAttribute("RequestedVolume", Double.parseDouble((String)oWorkOrder.getAttribute("VirtualRequestedVolume")));
		}
	}

	/**
	 * This method removes all lines from output XML that is not in given work order.
	 * @param oEnv
	 * @param oWorkOrder
	 * @param root
	 * @param templateElem 
	 */
	private static void massageOutputXMLForAppointmentOptions(
			YFSContext oEnv, YFS_Work_Order oWorkOrder, YFCElement root, YFCElement templateElem) 
	{
		// Builds the set of order line keys from the work order's product-delivery and service
		// lines. Any child under the trimmed output sections whose OrderLineKey is outside that
		// set is removed. Work-order attributes are then added as the template allows.
		_cat.beginTimer("massageOutputXMLForAppointmentOptions");

		if (YFCLogUtil.isVerboseEnabled()) {
			_cat.verbose("Before massaging output XML:" + root.getString());
		}

		boolean includeAll=false;
		// includeAll is true when there is no template or it has no attributes; the later checks
		// short-circuit on it, so hasAttribute is never called on a null template.
		Map amap= templateElem==null? null : templateElem.getAttributes();
		{
			if(amap==null || amap.size()==0)
			{
				includeAll=true;
			}
		}
		// A HashSet removes duplicate keys shared by product-delivery and service lines.
		Set colLineKeys = new HashSet();

		//Compile the list of Order line keys.
		for (Iterator prodDelIter = oWorkOrder.getWorkOrderProdDelList().iterator(); prodDelIter.hasNext();) {
			colLineKeys.add(((YFS_Work_Order_Prod_Del) prodDelIter.next()).getOrder_Line_Key());
		}

		for (Iterator serviceLineIter = oWorkOrder.getWorkOrderServiceLineList().iterator(); serviceLineIter.hasNext();) {
			colLineKeys.add(((YFS_Work_Order_Service_Line) serviceLineIter.next()).getOrder_Line_Key());
		}

		YFCElement eSuggestedOption, eOption, eUnavailableLines;
		// Under the suggested option, both line sections of its Option and its UnavailableLines
		// are trimmed; every entry under Options has only its two line sections trimmed.
		eSuggestedOption = root.getChildElement("SuggestedOption");

		if (eSuggestedOption != null) {
			eOption = eSuggestedOption.getChildElement("Option");
			if (eOption != null) {
				cleanElements(colLineKeys, eOption.getChildElement("PromiseLines"));
				cleanElements(colLineKeys, eOption.getChildElement("PromiseServiceLines"));
			}

			eUnavailableLines = eSuggestedOption.getChildElement("UnavailableLines");
			cleanElements(colLineKeys, eUnavailableLines);
		}

		YFCElement eOptions = root.getChildElement("Options");

		if (eOptions != null) 
		{
			for (YFCIterable children = eOptions.getChildren(); children.hasNext(); ) {
				YFCElement eOption1 = (YFCElement)children.next();

				cleanElements(colLineKeys, eOption1.getChildElement("PromiseLines"));
				cleanElements(colLineKeys, eOption1.getChildElement("PromiseServiceLines"));
			}
		}

		//Add attribute from work order also to the output
		if(includeAll || templateElem.hasAttribute("NodeKey"))
			root.setAttribute("NodeKey",oWorkOrder.getNode_Key());

		if(includeAll || templateElem.hasAttribute("WorkOrderKey"))
			root.setAttribute("WorkOrderKey",oWorkOrder.getWork_Order_Key());

		if(includeAll || templateElem.hasAttribute("WorkOrderNo"))
			root.setAttribute("WorkOrderNo",oWorkOrder.getWork_Order_No());

		// ApptSeq is echoed only when the input carried one, since
		// getScheduleHeaderForWorkOrderAppointmentOptions sets ApptSeqCalledFor only then.
		if((includeAll || templateElem.hasAttribute("ApptSeq")) && !YFCCommon.isVoid(oWorkOrder.getAttribute("ApptSeqCalledFor")))
			root.setAttribute("ApptSeq",(String)oWorkOrder.getAttribute("ApptSeqCalledFor"));

		if((includeAll || templateElem.hasAttribute("ResourceId")) && !YFCCommon.isVoid(oWorkOrder.getAttribute("VirtualResourceId")))
			root.setAttribute("ResourceId",(String)oWorkOrder.getAttribute("VirtualResourceId"));

		if((includeAll || templateElem.hasAttribute("ResourcePoolId")) && !YFCCommon.isVoid(oWorkOrder.getAttribute("VirtualResourcePoolId")))
			root.setAttribute("ResourcePoolId",(String)oWorkOrder.getAttribute("VirtualResourcePoolId"));

		_cat.endTimer("massageOutputXMLForAppointmentOptions");
	}

	/**
	 * This method removes all the child elements of eParent that does not have OrderLineKey contained in colLineKeys.
	 * @param colLineKeys
	 * @param eParent
	 */
	private static void cleanElements(Set colLineKeys, YFCElement eParent) {
		// A null parent does nothing. Example: keys {A, B} and children A, B, C remove C, and a
		// TotalNumberOfRecords of 3 becomes 2.
		if (eParent != null) {
			for (YFCIterable children = eParent.getChildren(); children.hasNext(); ) {
				YFCElement eChild = (YFCElement)children.next();
				// A child without an OrderLineKey attribute is tested with the value getAttribute
				// returns for it.
				if (!colLineKeys.contains(eChild.getAttribute("OrderLineKey"))) {
					eParent.removeChild(eChild);
					// The record count is kept in step with each removal, but only where the
					// parent already carries that attribute.
					if (eParent.hasAttribute("TotalNumberOfRecords")) {
						eParent.setAttribute("TotalNumberOfRecords", eParent.getLongAttribute("TotalNumberOfRecords") - 1);
					}
				}
			}
		}
	}

	/**
	 * This method creates a schedule Header as per the work order for
	 * invoking findPromiseLine API.
	 * @param oEnv
	 * @param oWorkOrder
	 * @param root
	 * @return
	 */
	public YFSSchHeaderProxy getScheduleHeaderForWorkOrderAppointmentOptions(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFCElement root)
	{
		// Returns a header in Inquire mode, primed from the input XML and then from the work
		// order. Input overrides are stored on the work order as virtual attributes, which the
		// output helpers read later.
		YFSSchHeaderProxy oScheduleHeader = OMPFactory.getInstance().getPromisingManager().newSchHeaderProxy(oEnv);
		oScheduleHeader.setContext(oEnv);		

		// readXML runs first so that the organization, enterprise and order header key set next
		// from the work order take precedence over the input.
		oScheduleHeader.readXML(root);

		oScheduleHeader.setOrganizationCode(oWorkOrder.getSeller_Organization_Code());
		oScheduleHeader.setEnterpriseCode(oWorkOrder.getEnterprise_Code());
		// setOmittedLines comes after this, so an exchange order that has only return-order lines
		// left can switch the key to its return order.
		oScheduleHeader.setOrderHeaderKey(oWorkOrder.getOrderHeader().getOrder_Header_Key());

		//Setting Omitted Line Keys from the passed in input XML.
		setOmittedLines(oEnv, oScheduleHeader, oWorkOrder, root.getChildElement("OmittedWorkOrderLines"));


		// The primary service line's order line key is the only one added to the requested set,
		// and only when it is non-empty.
		String sPrimaryServiceLineKey = oWorkOrder.getPrimaryServiceLineKey(oWorkOrder.getOrder_Header_Key());
		if(!YFCCommon.isVoid(sPrimaryServiceLineKey)) {
			oScheduleHeader.addLineKeyToRequetsedSet(sPrimaryServiceLineKey);			
		}

		oScheduleHeader.setShipToPersonInfo(oWorkOrder.getServiceLocation());
		// An appointment sequence of −1 is sent here; the input's ApptSeq is only stored on the
		// work order, for echoing in the output.
		oScheduleHeader.setWorkOrderApptSeq(-1);
		oScheduleHeader.setSupervisorId(oWorkOrder.getService_Supervisor_Id());
		oScheduleHeader.setMode("Inquire");
		oScheduleHeader.setReadOnlyMode(false);
		oScheduleHeader.setWorkOrderReference(oWorkOrder.getWork_Order_Key());
		if (root.hasAttribute("ApptSeq")) {
			oWorkOrder.setAttribute( "ApptSeqCalledFor", root.getAttribute( "ApptSeq" ) );			
		}
		oScheduleHeader.setGenerateParentLines(true);

		//Handle IgnoreProductLines Attribute
		if (root.hasAttribute("IgnoreProductLines") && !YFCObject.isVoid(root.getAttribute("IgnoreProductLines"))) {
			// Each flag is read from the input when present and non-empty; otherwise the default
			// applies: product lines are not ignored, and capacity and inventory are checked.
			oScheduleHeader.setIgnoreProductLines(root.getBooleanAttribute("IgnoreProductLines"));
		}
		else {
			oScheduleHeader.setIgnoreProductLines(false);
		}

		if (root.hasAttribute("CheckCapacity") && !YFCObject.isVoid(root.getAttribute("CheckCapacity"))) {
			oScheduleHeader.setCheckCapacity(root.getBooleanAttribute("CheckCapacity"));
		}
		else {
			oScheduleHeader.setCheckCapacity(true);
		}

		if (root.hasAttribute("CheckInventory") && !YFCObject.isVoid(root.getAttribute("CheckInventory"))) {
			oScheduleHeader.setCheckInventory(root.getBooleanAttribute("CheckInventory"));
		}
		else {
			oScheduleHeader.setCheckInventory(true);
		}

		if (root.hasAttribute("IgnoreMinNotificationTime") && !YFCObject.isVoid(root.getAttribute("IgnoreMinNotificationTime"))) {
			// The input flag is inverted, so IgnoreMinNotificationTime=Y turns off minimum
			// processing time, which is considered by default.
			oScheduleHeader.setConsiderMinProcessingTime(!root.getBooleanAttribute("IgnoreMinNotificationTime"));
		}
		else {
			oScheduleHeader.setConsiderMinProcessingTime(true);
		}

		//These attributes are overrides to work order attributes.
		if (root.hasAttribute("DelayWindow")) {
			// These use hasAttribute alone, so an empty value is still copied;
			// setCapacityAttributesInOutput then skips empty capacity values.
			oWorkOrder.setAttribute( "VirtualDelayWindow", root.getAttribute( "DelayWindow" ) );
		}

		if (root.hasAttribute("ReqDeliveryDate")) {
			oWorkOrder.setAttribute( "VirtualReqDeliveryDate", root.getAttribute( "ReqDeliveryDate" ) );
		}                                                                    
		if (root.hasAttribute("RequestedCapacity")) {         
			oWorkOrder.setAttribute( "VirtualRequestedCapacity", root.getAttribute( "RequestedCapacity" ) );
		}                                                                    
		if (root.hasAttribute("RequestedWeight")) {           
			oWorkOrder.setAttribute( "VirtualRequestedWeight", root.getAttribute( "RequestedWeight" ) );
		}                                                                    
		if (root.hasAttribute("RequestedVolume")) {           
			oWorkOrder.setAttribute( "VirtualRequestedVolume", root.getAttribute( "RequestedVolume" ) );
		}                                                                    
		if (root.hasAttribute("ResourcePoolId")) {      
			oWorkOrder.setAttribute( "VirtualResourcePoolId", root.getAttribute( "ResourcePoolId" ));
		}                                                                    
		if (root.hasAttribute("ResourceId")) {          
			oWorkOrder.setAttribute( "VirtualResourceId", root.getAttribute( "ResourceId" ) );
		}                                                                    
		if (root.hasAttribute("AllocationRuleId")) {   
			oWorkOrder.setAttribute( "VirtualAllocationRuleId", root.getAttribute( "AllocationRuleId") );
		}	

		//ReqDeliveryDate given in Overrides takes precedence over the one on the root element.
		YFCElement eOverrides = root.getChildElement("Overrides");
		// Set after the root's value, so Overrides/@ReqDeliveryDate wins when both are given.
		if (eOverrides != null) {
			if (eOverrides.hasAttribute("ReqDeliveryDate")) {
				oWorkOrder.setAttribute( "VirtualReqDeliveryDate", eOverrides.getAttribute( "ReqDeliveryDate" ) );
			}
		}

		return oScheduleHeader;
	}

	/**
	 * Adds each listed service line and product delivery to both the header's omitted set (by
	 * order line key) and the work order's own omitted sets. Children with other tag names are
	 * skipped, and an unmatched line raises VAS00062. Nothing happens when the omitted element is
	 * absent.
	 */
	private void setOmittedLines(YFSContext oEnv,
			YFSSchHeaderProxy oScheduleHeader, YFS_Work_Order oWorkOrder, YFCElement eOmittedWorkOrderLines) {

		if (!YFCObject.isVoid(eOmittedWorkOrderLines)) {

			//Handle Service Lines
			YFCElement eWorkOrderServiceLines = eOmittedWorkOrderLines.getChildElement("WorkOrderServiceLines");
			if (!YFCObject.isVoid(eWorkOrderServiceLines)) {
				for (YFCIterable children = eWorkOrderServiceLines.getChildren(); children.hasNext(); ) {
					YFS_Work_Order_Service_Line oLine = null;
					YFCElement eleLine = (YFCElement)children.next();

					// Only WorkOrderServiceLine children are processed; any other element under
					// this parent is ignored.
					if (eleLine.getTagName().equals("WorkOrderServiceLine") == false) 
					{ continue;	}

					//Look for the line in order of the work order. If not found, throw exception.
					oLine = getWorkOrderServiceLine(oEnv, oWorkOrder, eleLine.getAttribute("WorkOrderServiceLineKey"), eleLine.getLongAttribute("LineNo"));

					// The exception carries both the given key and LineNo so the unmatched request
					// can be identified.
					if (oLine == null) /*Requested service line is not in the list of work order service lines*/
					{
						YFCException ex = VASWorkOrderCommon.createWorkOrderException(oWorkOrder, "VAS00062");
						ex.setAttribute("WorkOrderServiceLineKey", eleLine.getAttribute("WorkOrderServiceLineKey"));
						ex.setAttribute("LineNo", eleLine.getAttribute("LineNo"));
						throw ex;
					}

					// The header is keyed by order line key while the work order is keyed by its
					// own service line key, so both sets are filled.
					oScheduleHeader.addLineKeyToOmmitedSet(oLine.getOrder_Line_Key());

					oWorkOrder.addWOSrvcKeyToOmittedWOSrvcSet(oLine.getWork_Order_Service_Line_Key());

				}
			}

			//Handle ProdDel Lines as well. Store them in a different set.
			YFCElement eWorkOrderProdDelLines = eOmittedWorkOrderLines.getChildElement("WorkOrderProdDeliveries");
			if (!YFCObject.isVoid(eWorkOrderProdDelLines)) {
				for (YFCIterable children = eWorkOrderProdDelLines.getChildren(); children.hasNext(); ) {
					YFS_Work_Order_Prod_Del oLine = null;
					YFCElement eleLine = (YFCElement)children.next();

					if (eleLine.getTagName().equals("WorkOrderProdDelivery") == false) 
					{ continue;	}

					//Look for the line in order of the work order. If not found, throw exception.
					oLine = getWorkOrderProdDel(oEnv, oWorkOrder, eleLine.getAttribute("WorkOrderProdDeliveryKey"), eleLine.getLongAttribute("LineNo"));

					if (oLine == null) /*Requested prod del line is not in the list of work order prod del lines*/
					{
						YFCException ex = VASWorkOrderCommon.createWorkOrderException(oWorkOrder, "VAS00062");
						ex.setAttribute("WorkOrderProdDeliveryKey", eleLine.getAttribute("WorkOrderProdDeliveryKey"));
						ex.setAttribute("LineNo", eleLine.getAttribute("LineNo"));
						throw ex;
					}

					oScheduleHeader.addLineKeyToOmmitedSet(oLine.getOrder_Line_Key());

					oWorkOrder.addWOProdDelKeyToOmittedWOProdDelSet(oLine.getWork_Order_Prod_Del_Key());

				}
			}


			//Time to set the order header key in schedule header.
			YFS_Order_Header oExchangeOrder = oWorkOrder.getOrderHeader();

			// This switch runs only when an omitted-lines element was given; with it absent, the
			// header keeps the work order's order header key.
			if (oExchangeOrder != null && oExchangeOrder.isExchangeOrder() && oExchangeOrder.getReturnOrderForExchange() != null) {
				// When only return-order lines are left, the schedule is built against the return
				// order's header rather than the exchange order's.
				if (VASWorkOrderCommon.onlyReturnOrderLinesLeft(oWorkOrder, oExchangeOrder.getReturnOrderForExchange().getOrder_Header_Key())) {
					oScheduleHeader.setOrderHeaderKey(oExchangeOrder.getReturnOrderForExchange().getOrder_Header_Key());
				}
			}

		}

	}

	private YFS_Work_Order_Service_Line getWorkOrderServiceLine(YFSContext oEnv, YFS_Work_Order oWorkOrder, String workOrderServiceLineKey, long lineNo) {
		//Matches by key, or by line number when no key is given.
		for (Iterator oIter = oWorkOrder.getWorkOrderServiceLineList().iterator(); oIter.hasNext();) {
			YFS_Work_Order_Service_Line oSrvcLine = (YFS_Work_Order_Service_Line) oIter.next();

			// The first line whose key matches wins. The line number is used only when no key is
			// given; a non-empty key that matches nothing returns null, even if a line has the
			// given number.
			if ( YFCObject.equals(workOrderServiceLineKey, oSrvcLine.getWork_Order_Service_Line_Key())) {
				return oSrvcLine;
			}
			else if ((YFCObject.isVoid(workOrderServiceLineKey)) && YFCObject.equals(lineNo, oSrvcLine.getLine_No())) {
				return oSrvcLine;
			}
		}
		return null;
	}

	private YFS_Work_Order_Prod_Del getWorkOrderProdDel(YFSContext oEnv, YFS_Work_Order oWorkOrder, String workOrderProdDelKey, long lineNo) {
		//Matches by key, or by line number when no key is given.
		for (Iterator oIter = oWorkOrder.getWorkOrderProdDelList().iterator(); oIter.hasNext();) {
			YFS_Work_Order_Prod_Del oProdDel = (YFS_Work_Order_Prod_Del) oIter.next();

			// Same matching as getWorkOrderServiceLine, over product-delivery lines: by key first,
			// by line number only when the key is empty.
			if ( YFCObject.equals(workOrderProdDelKey, oProdDel.getWork_Order_Prod_Del_Key())) {
				return oProdDel;
			}
			else if ((YFCObject.isVoid(workOrderProdDelKey)) && YFCObject.equals(lineNo, oProdDel.getLine_No())) {
				return oProdDel;
			}
		}
		return null;
	}
}
