/*
 * Gives the rest of the system one entry point for work orders, mostly by handing each call to a
 * new VASCancelWorkOrder, VASCreateWorkOrder or VASModifyWorkOrder, or to static helpers, and
 * returning their result unchanged. The demand and supply overloads wrap either the work order or
 * one of its components, with a quantity and a tag, into a YFSItemQuantityStruct. They then funnel
 * into a struct-taking overload that filters out pure service orders and unpublished nodes, fills
 * the inventory structs and calls YFSInventoryUpdate. The two template methods turn a tag entity
 * into an inventory tag's attributes. The class keeps no fields, so calls need no set order.
 */
package com.pelmevel.vas.business.workorder;

import com.pelmevel.shared.dbclasses.YFS_Work_Order_Component_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_Order_TagDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component_Tag;
import com.pelmevel.shared.dbi.YFS_Work_Order_Tag;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFSInventoryUpdate;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.inv.YFS_INVENTORY_UPDATE_STRUCT;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSSchHeaderProxy;
import com.pelmevel.shared.vas.VASWorkOrderManager;
import com.pelmevel.shared.vas.YFSItemQuantityStruct;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.vas.business.util.VASWorkOrderStatusModify;
import com.pelmevel.vas.business.util.VASWorkflowBridge;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCDate;

import java.util.Iterator;

/**
 * Class VASWorkOrderManagerImpl.  Provides external interface to the rest of the system to
 *						interact with the Work Orders. Implements the interface VASWorkOrderManager
 *						by delegating to the concrete work order logic classes.
 */
public class VASWorkOrderManagerImpl implements VASWorkOrderManager
{

	/* (non-Javadoc)
	 * @see com.pelmevel.shared.vas.VASWorkOrderManager#cancelWorkOrder(com.pelmevel.shared.ycp.YFSContext, com.pelmevel.shared.dbi.YFS_Work_Order, double)
	 */
	public double cancelWorkOrder(YFSContext oEnv, YFS_Work_Order oWorkOrder, double dCancelQty)
	{
		// We use an instance of VASCancelWorkOrder class to perform the actual work of cancelling
		// the work order.
		VASCancelWorkOrder oWorkOrderObj = new VASCancelWorkOrder();
		
		// The class holds no state of its own, so the returned value is whatever quantity the
		// canceller reports for this one call.
		double dCancelled=oWorkOrderObj.cancelWorkOrder(oEnv, oWorkOrder, dCancelQty);
		
		return dCancelled;
	}

	
	/* (non-Javadoc)
	 * @see com.pelmevel.shared.vas.VASWorkOrderManager#createWorkOrder(com.pelmevel.shared.ycp.YFSContext, com.pelmevel.shared.dbi.YFS_Work_Order)
	 */
	public YFS_Work_Order createWorkOrder(YFSContext oEnv, YFS_Work_Order oWorkOrder)
	{
		YFS_Work_Order oTempWorkOrder=null;
		// The local starts as null only to be overwritten, so null comes back only if
		// VASCreateWorkOrder itself returns null.
		oTempWorkOrder=new VASCreateWorkOrder().createWorkOrder(oEnv, oWorkOrder);
		
		return oTempWorkOrder;
	}

	
	/* (non-Javadoc)
	 * @see com.pelmevel.shared.vas.VASWorkOrderManager#modifyWorkOrder(com.pelmevel.shared.ycp.YFSContext, com.pelmevel.shared.dbi.YFS_Work_Order, com.pelmevel.yfc.dom.YFCElement)
	 */
	public void modifyWorkOrder(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFCElement statusAuditElem)
	{
		// The status audit element is passed through untouched; any change from the modification
		// happens on the work order, the element or the context.
		new VASModifyWorkOrder().modifyWorkOrder(oEnv, oWorkOrder, statusAuditElem);
	}

	
	/**
	 * Unlike the create, modify and cancel paths, this one uses the instance returned by
	 * VASAllocateWorkOrder.getInstance() rather than a new object per call.
	 */
	public YFSSchHeaderProxy getScheduleHeaderForWorkOrderAppointmentOptions(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFCElement schRoot) {
		// We use the VASAllocateWorkOrder instance to build the schedule header
		// for the work order appointment options.
		return VASAllocateWorkOrder.getInstance().getScheduleHeaderForWorkOrderAppointmentOptions(oEnv, oWorkOrder, schRoot);
	}
	
	/* (non-Javadoc)
	 * @see com.pelmevel.shared.vas.VASWorkOrderManager#validateModification(com.pelmevel.shared.ycp.YFSContext, java.lang.String, com.pelmevel.shared.dbi.YFS_Work_Order, java.lang.String, boolean)
	 */
	public boolean validateModification(YFSContext oEnv, String sModType, YFS_Work_Order oWorkOrder, String sOverrideFlag, boolean bThrowError)
	{
		// bThrowError is forwarded as is, so VASWorkOrderStatusModify decides whether a failed
		// check throws or only yields false.
		boolean bValid=VASWorkOrderStatusModify.validateModification(oEnv, sModType, oWorkOrder, sOverrideFlag, bThrowError);
		return bValid;
	}

	
	/* (non-Javadoc)
	 * @see com.pelmevel.shared.vas.VASWorkOrderManager#validateModification(com.pelmevel.shared.ycp.YFSContext, java.lang.String, com.pelmevel.shared.dbi.YFS_Work_Order, com.pelmevel.shared.dbi.YFS_Work_Order_Activity, java.lang.String)
	 */
	public boolean validateModification(YFSContext oEnv, String sModType, YFS_Work_Order oWorkOrder, YFS_Work_Order_Activity oWorkOrdActivity, String sOverrideFlag)
	{
		boolean bIsModifiable = false;
		// This activity-level overload has no throw flag, so failures can only come back through
		// the boolean or whatever the helper does itself.
		bIsModifiable=VASWorkOrderStatusModify.validateModification(oEnv, sModType, oWorkOrder, oWorkOrdActivity, sOverrideFlag);
		
		return bIsModifiable;
	}


	/* (non-Javadoc)
	 * @see com.pelmevel.shared.vas.VASWorkOrderManager#massageCreateWorkOrderXML(com.pelmevel.shared.ycp.YFSContext, com.pelmevel.yfc.dom.YFCElement)
	 */
	public void massageCreateWorkOrderXML(YFSContext oEnv, YFCElement oInDocElem) {
		
		// The method returns nothing, so the incoming element is the only channel for the prepared
		// input; callers must run this before reading that element for creation.
		new VASCreateWorkOrder().massageInXML(oEnv, oInDocElem);
		
	}


	/* (non-Javadoc)
	 * @see com.pelmevel.shared.vas.VASWorkOrderManager#massageModifyWorkOrderXML(com.pelmevel.shared.ycp.YFSContext, com.pelmevel.yfc.dom.YFCElement, com.pelmevel.shared.dbi.YFS_Work_Order)
	 */
	public void massageModifyWorkOrderXML(YFSContext oEnv, YFCElement inElem, YFS_Work_Order oWorkOrder)
	{
		// Like the create path, this works on the passed element, here with the existing work
		// order available for reference.
		new VASModifyWorkOrder().modifyWorkOrderXML(oEnv, inElem, oWorkOrder);
		
	}


	/* (non-Javadoc)
	 * @see com.pelmevel.shared.vas.VASWorkOrderManager#isItemGroupCodeSwitchAllowed(com.pelmevel.shared.ycp.YFSContext, com.pelmevel.shared.dbi.YFS_Work_Order)
	 */
	public boolean isItemGroupCodeSwitchAllowed(YFSContext oEnv, YFS_Work_Order oWorkOrder)
	{
		boolean bAllowed = false;
		// The false default is always replaced by the helper's answer; it only names the result
		// type.
		bAllowed = VASWorkOrderCommon.isItemGroupCodeSwitchAllowed(oEnv, oWorkOrder);
		return bAllowed;
	}
	
	/* (non-Javadoc)
	 * @see com.pelmevel.shared.vas.VASWorkOrderManager#readWorkOrderFromXML(com.pelmevel.shared.ycp.YFSContext, com.pelmevel.shared.dbi.YFS_Work_Order, com.pelmevel.yfc.dom.YFCElement)
	 */
	public YFS_Work_Order readWorkOrderFromXML(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFCElement oInElem)
	{
		YFS_Work_Order oReturnedWorkOrder=null;
		
		// The caller should use the returned work order from VASModifyWorkOrder, since this method
		// never returns the argument directly.
		oReturnedWorkOrder=new VASModifyWorkOrder().readWorkOrderFromXML(oEnv, oWorkOrder, oInElem);
		return oReturnedWorkOrder;
	}


	public void determinePipelineForWorkOrder(YFSContext oEnv, YFS_Work_Order oWorkOrder)
	{
		VASWorkflowBridge.determinePipelineForWorkOrder(oEnv, oWorkOrder);
	}


	public String determineWorkOrderNode(YFSContext oEnv, YFS_Work_Order oWorkOrder)
	{
		return VASApptManager.determineWorkOrderNode(oEnv, oWorkOrder);		
	}


	public void adjustDemand(YFSContext oEnv, YFS_Work_Order oWorkOrder, double dQtyToProcess, String sDemandType)
	{
		// Whole-order demand: the work order itself is the item entity and its own work order tag
		// goes with it, so the kit code branch below applies.
		YFSItemQuantityStruct oItemQtyStruct = new YFSItemQuantityStruct((YFCEntity)oWorkOrder, dQtyToProcess, oWorkOrder.getWorkOrderTag());
		adjustDemand(oEnv, oWorkOrder, oItemQtyStruct, sDemandType);
	}


	public void adjustDemand(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFS_Work_Order_Component oWorkOrderComponent, double dQtyToProcess, String sDemandType)
	{
		// Component demand: the component is the item entity with its component tag, so no kit
		// code is sent.
		YFSItemQuantityStruct oItemQtyStruct = new YFSItemQuantityStruct((YFCEntity)oWorkOrderComponent, dQtyToProcess, oWorkOrderComponent.getWorkOrderComponentTag());
		adjustDemand(oEnv, oWorkOrder, oItemQtyStruct, sDemandType);
	}


	public void adjustDemand(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFSItemQuantityStruct oItemQtyStruct, String sDemandType)
	{
		// Sure check, this is not a pure service work order.
		if(YFCObject.equals(oWorkOrder.getService_Item_Group_Code(), "PS"))
		{
			// Returning here records no demand at all for a "PS" service group code, with no error
			// to the caller.
			return;
		}
		
		// Don't publish any activity if organization is not a published organization.
		YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv, oWorkOrder.getNode_Key());
		YFS_Organization oOwnerOrg = oNode.getOwnerOrganization(); 		
		// Both conditions must hold to skip: a node whose owner organization is void still has its
		// demand adjusted, and only an existing owner whose flag is not "Y" stops it.
		if (   !YFCObject.isVoid(oOwnerOrg) 
			&& !YFCObject.equals(oOwnerOrg.getInventory_Published(), "Y"))
		{
			return;
		}
		
		YFSInventoryUpdate oInvUpd = INVFactory.getInstance().getInventoryUpdate();	
		YFS_INVENTORY_MAIN_STRUCT oInv = new YFS_INVENTORY_MAIN_STRUCT();
		
		YFCEntity oItemEntity = oItemQtyStruct.oItemEntity;
		// Fields are read by XML attribute name so the same code serves both a YFS_Work_Order and
		// a YFS_Work_Order_Component entity.
		oInv.sItemId 			= (String)oItemEntity.getAttrForXMLName("ItemID");
		oInv.sProductClass 		= (String)oItemEntity.getAttrForXMLName("ProductClass");
		oInv.sUOM 				= (String)oItemEntity.getAttrForXMLName("Uom");
		if(!YFCObject.isVoid(oWorkOrder.getStart_No_Earlier_Than()))
		{
			oInv.tToETADate = oWorkOrder.getStart_No_Earlier_Than().getYDate();
			// The required ship date is set only for a real date: if the start date equals
			// YDate.getLowDate(), only tToETADate is filled and tRequiredShipDate keeps its
			// default.
			if(!YFCObject.equals(oWorkOrder.getStart_No_Earlier_Than().getYDate(), YDate.getLowDate()))
			{
				oInv.tRequiredShipDate = oWorkOrder.getStart_No_Earlier_Than().getYDate();
			}
		}
		// The enterprise code fills the organization, enterprise and item organization alike; the
		// work order carries no separate owner for these.
		oInv.sOrganizationCode	= oWorkOrder.getEnterprise_Code();
		oInv.sEnterpriseCode 	= oWorkOrder.getEnterprise_Code();
		oInv.sShipNode			= oWorkOrder.getNode_Key();
		oInv.sItemOrganizationCode = oWorkOrder.getEnterprise_Code();  // Same OrganizationCode for both is Ok here.
		oInv.sSegment 			= (String)oItemEntity.getAttrForXMLName("Segment");
		oInv.sSegmentType 		= (String)oItemEntity.getAttrForXMLName("SegmentType");
		
  	  	// An inventory tag is attached to every demand update, empty when the struct has no tag
  	  	// entity, unlike the supply path which drops an empty tag.
  	  	YFS_Inventory_Tag oToTag = YFS_Inventory_Tag.newInstance(oEnv);
		if(!YFCObject.isVoid(oItemQtyStruct.oTagEntity))
		{
			YFCElement template = null;
			// A work order tag and a component tag have different attribute sets, so the template
			// is picked by the tag's runtime type.
			if(oItemQtyStruct.oTagEntity instanceof YFS_Work_Order_Tag)
			{
				template = getWorkOrderTagTemplate(oEnv);
			}
			else
			{
				template = getWorkOrderCompTagTemplate(oEnv);
			}
			
			YFCDocument tempDoc = YFCDocument.createDocument(YFS_Work_Order_TagDBHome.getInstance().getXMLName());
			YFCElement tempElem = tempDoc.getDocumentElement();
			// The tag entity is serialized through the template, and the resulting element's
			// attributes are copied onto the inventory tag; the first value of tempElem is
			// discarded.
			tempElem = oItemQtyStruct.oTagEntity.getXML(tempDoc, template);
			oToTag.setAttributes(tempElem);
		}
		oInv.oTag = oToTag;
		
		oInv.sDemandType = sDemandType;
		
		oInv.sTagNumber = (String)oItemEntity.getAttrForXMLName("TagNumber");
		if(oItemEntity instanceof YFS_Work_Order)
		{
			// Only a work order entity supplies a kit code; for a component entity sKitCode is
			// left unset.
			oInv.sKitCode = (String)oItemEntity.getAttrForXMLName("KitCode");
		}
		
		// The demand type goes in both the struct and the argument list, with the quantity taken
		// from the wrapper struct.
		oInvUpd.adjustDemand(oEnv, oInv, sDemandType, oItemQtyStruct.dQtyToProcess);
		
	}
	
	
	public void adjustSupply(YFSContext oEnv, YFS_Work_Order oWorkOrder, double dQtyToProcess, String sSupplyType, YFCElement detailElem)
	{
		
		YFCDate oShipByDate = null;
		YFCDate oOldShipByDate = null;
		YFCElement tagDtlElem = null;
		
		// detailElem is optional; without it neither a ship-by date nor tag details are taken and
		// the work order's stored values are used.
		if (!YFCObject.isVoid(detailElem))
		{
			if (!YFCObject.isVoid(detailElem.getAttribute("ShipByDate")))
			{
				oShipByDate = detailElem.getDateAttribute("ShipByDate");
			}
			
			tagDtlElem = detailElem.getChildElement("TagDetail");
		}
		
		//Temporarily put ShipByDate in the WorkOrder object
		if (!YFCObject.isVoid(oShipByDate))
		{
			// The struct overload reads ShipByDate from the item entity by XML name, so the
			// override date is placed on the work order for that call and the old value kept to
			// restore.
			oOldShipByDate = oWorkOrder.getShip_By_Date();	//Change this if YFS_Work_Order moves from 
															//having a Ship_By_Date attribute
			oWorkOrder.setShip_By_Date(oShipByDate);
		}
		
		YFS_Work_Order_Tag oWorkOrderTag = null;
			
		// A TagDetail child builds a fresh tag from its attributes and replaces the work order's
		// own tag for this adjustment only.
		if (!YFCObject.isVoid(tagDtlElem))
		{
			oWorkOrderTag = YFS_Work_Order_Tag.newInstance(oEnv);
			oWorkOrderTag.setAttributes(tagDtlElem);
		}
		else
		{
			oWorkOrderTag = oWorkOrder.getWorkOrderTag();
		}
		
		YFSItemQuantityStruct oItemQtyStruct = new YFSItemQuantityStruct((YFCEntity)oWorkOrder, dQtyToProcess, oWorkOrderTag);
		adjustSupply(oEnv, oWorkOrder, oItemQtyStruct, sSupplyType);
		
		//Reset WorkOrder's ShipByDate
		if(!YFCObject.isVoid(oShipByDate))
		{
			// Restoring after the call leaves the work order's ship-by date as it was before, so
			// the override never persists on the entity.
			oWorkOrder.setShip_By_Date(oOldShipByDate);	//Change this if YFS_Work_Order moves from 
														//having a Ship_By_Date attribute
		}
	}

	
	/**
	 * Same flow as the work order overload, but the temporary ship-by date and tag replacement
	 * apply to the component instead.
	 */
	public void adjustSupply(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFS_Work_Order_Component oWorkOrderComponent, double dQtyToProcess, String sSupplyType, YFCElement detailElem)
	{
		YFCDate oShipByDate = null;
		YFCDate oOldShipByDate = null;
		YFCElement tagDtlElem = null;
		
		if (!YFCObject.isVoid(detailElem))
		{
			if (!YFCObject.isVoid(detailElem.getAttribute("ShipByDate")))
			{
				oShipByDate = detailElem.getDateAttribute("ShipByDate");
			}
			
			tagDtlElem = detailElem.getChildElement("TagDetail");
		}
		
		//Temporarily put ShipByDate in the WorkOrderComponent object
		if (!YFCObject.isVoid(oShipByDate))
		{
			// The component's own ShipByDate is what the struct overload reads, because the
			// component is the item entity here.
			oOldShipByDate = oWorkOrderComponent.getShip_By_Date();	//Change this if YFS_Work_Order_Component moves from 
																	//having a Ship_By_Date attribute
			oWorkOrderComponent.setShip_By_Date(oShipByDate);
		}
		
		YFS_Work_Order_Component_Tag oWorkOrderCompTag = null;
		
		if (!YFCObject.isVoid(tagDtlElem))
		{
			oWorkOrderCompTag = YFS_Work_Order_Component_Tag.newInstance(oEnv);
			oWorkOrderCompTag.setAttributes(tagDtlElem);
		}
		else
		{
			oWorkOrderCompTag = oWorkOrderComponent.getWorkOrderComponentTag();
		}
		
		// The parent work order still goes along, since node, enterprise, start date and reason
		// code are taken from it, not from the component.
		YFSItemQuantityStruct oItemQtyStruct = new YFSItemQuantityStruct((YFCEntity)oWorkOrderComponent, dQtyToProcess, oWorkOrderCompTag);
		adjustSupply(oEnv, oWorkOrder, oItemQtyStruct, sSupplyType);
		
		//Reset WorkOrderComponent's ShipByDate
		if(!YFCObject.isVoid(oShipByDate))
		{
			oWorkOrderComponent.setShip_By_Date(oOldShipByDate);	//Change this if YFS_Work_Order_Component moves from 
																	//having a Ship_By_Date attribute
		}
	}
	
	
	public void adjustSupply(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFSItemQuantityStruct oItemQtyStruct, String sSupplyType)
	{
		// Sure check, this is not a pure service work order.
		if(YFCObject.equals(oWorkOrder.getService_Item_Group_Code(), "PS"))
		{
			// As with demand, a "PS" service work order gets no supply adjustment and no error.
			return;
		}
		
		// Don't publish any activity if organization is not a published organization.
		YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv, oWorkOrder.getNode_Key());
		YFS_Organization oOwnerOrg = oNode.getOwnerOrganization(); 		
		// Only an existing owner organization not flagged "Y" blocks the update; a void owner lets
		// it through.
		if (   !YFCObject.isVoid(oOwnerOrg) 
			&& !YFCObject.equals(oOwnerOrg.getInventory_Published(), "Y"))
		{
			return;
		}
		
		YFSInventoryUpdate oInvUpd = INVFactory.getInstance().getInventoryUpdate();	
		// The update struct wraps the main inventory struct and carries the quantity, adjustment
		// type, node and optional supply and tag.
		YFS_INVENTORY_UPDATE_STRUCT stUpd = new YFS_INVENTORY_UPDATE_STRUCT();
		YFS_INVENTORY_MAIN_STRUCT oInv = new YFS_INVENTORY_MAIN_STRUCT();
		
		YFCEntity oItemEntity = oItemQtyStruct.oItemEntity;
		oInv.sItemId 			= (String)oItemEntity.getAttrForXMLName("ItemID");
		oInv.sProductClass 		= (String)oItemEntity.getAttrForXMLName("ProductClass");
		oInv.sUOM 				= (String)oItemEntity.getAttrForXMLName("Uom");
		if(!YFCObject.isVoid(oWorkOrder.getStart_No_Earlier_Than()))
		{
			// Unlike demand, supply sets no required ship date, only the ETA from the start date.
			oInv.tToETADate = oWorkOrder.getStart_No_Earlier_Than().getYDate();
		}
		oInv.sOrganizationCode	= oWorkOrder.getEnterprise_Code();
		oInv.sShipNode			= oWorkOrder.getNode_Key();
		oInv.sItemOrganizationCode = oWorkOrder.getEnterprise_Code();  // Same OrganizationCode for both is Ok here.

		stUpd.oInv				= oInv;
		stUpd.dQuantity 		= oItemQtyStruct.dQtyToProcess;
		// Every update from this method is sent with the fixed adjustment type "ADJUSTMENT".
		stUpd.sAdjustmentType 	= "ADJUSTMENT";
		stUpd.sShipNode 		= oWorkOrder.getNode_Key();

		// Audit references are filled only when all three hold: the item is the work order itself,
		// its purpose is "ORDER", and it has an order line key; component supply never gets them.
		if(oItemEntity instanceof YFS_Work_Order && YFCObject.equals(oWorkOrder.getPurpose(), "ORDER")
				&& !YFCObject.isVoid(oWorkOrder.getOrder_Line_Key()))
		{
			// The order line is fetched by its key alone, with the other identifiers left empty
			// and "NONE" passed as the last argument.
			YFS_Order_Line oOrderLine = OMPFactory.getInstance().getOrderManager().getOrderLine(oEnv, "", "", "", oWorkOrder.getOrder_Line_Key(),"NONE");
			// The order line's keys are passed along as audit references.
			stUpd.sAuditReference1   = oOrderLine.getOrder_Header_Key(); 
			stUpd.sAuditReference2   = oOrderLine.getOrder_Line_Key();
		}
		
		stUpd.sReasonCode 			= oWorkOrder.getReason_Code();
		// Tag information is sent without validation by the inventory update.
		stUpd.bValidateTagInfo 		= false;

		YFS_Inventory_Supply oToSupply = YFS_Inventory_Supply.newInstance(oEnv);
		// A separate manager instance reaches the template methods; they read no instance state,
		// so this gives the same result as calling them on this object.
		VASWorkOrderManagerImpl oWorkOrderMgr = new VASWorkOrderManagerImpl();
		YFS_Inventory_Tag oToTag = YFS_Inventory_Tag.newInstance(oEnv);
		  
		oToSupply.setSupply_Type(sSupplyType);
		oToSupply.setShipnode_Key(oWorkOrder.getNode_Key());
		oToSupply.setSegment((String)oItemEntity.getAttrForXMLName("Segment"));
		oToSupply.setSegment_Type((String)oItemEntity.getAttrForXMLName("SegmentType"));
		// The ship-by date comes from the item entity, which is where the temporary date set by
		// the detail-element overloads takes effect.
		oToSupply.setShip_By_Date((YDate)oItemEntity.getAttrForXMLName("ShipByDate"));
		
		if(!YFCObject.isVoid(oWorkOrder.getStart_No_Earlier_Than()))
		{
			// The supply ETA mirrors tToETADate, so both use the work order's start date when it
			// is set.
			oToSupply.setEta(oWorkOrder.getStart_No_Earlier_Than().getYDate());
		}
				
		// A void tag entity leaves the inventory tag blank, which the check further down then
		// keeps out of the update.
		if(!YFCObject.isVoid(oItemQtyStruct.oTagEntity))
		{
			YFCElement template = null;
			if(oItemQtyStruct.oTagEntity instanceof YFS_Work_Order_Tag)
			{
				template = oWorkOrderMgr.getWorkOrderTagTemplate(oEnv);
			}
			else
			{
				template = oWorkOrderMgr.getWorkOrderCompTagTemplate(oEnv);
			}
			
			YFCDocument tempDoc = YFCDocument.createDocument(YFS_Work_Order_TagDBHome.getInstance().getXMLName());
			YFCElement tempElem = tempDoc.getDocumentElement();
			tempElem = oItemQtyStruct.oTagEntity.getXML(tempDoc, template);
			oToTag.setAttributes(tempElem);
		}
		
		// Only pass the supply to adjust into when a supply type is given.
		if(!YFCObject.isVoid(oToSupply.getSupply_Type()))
		{
			stUpd.oPassedToSupply = oToSupply;
		}
				
		// A blank tag instance must not be passed, or the blank tag would be updated.
		if(!oToTag.areAllAttributesEmpty())
		{
			stUpd.oPassedToTagInfo = oToTag;
		}
		
		// One call sends the whole struct, so the quantity, supply and tag go to the inventory
		// update together.
		oInvUpd.adjustInventory(oEnv, stUpd);
	}
	

	public YFCElement getWorkOrderTagTemplate(YFSContext oCtx)
	{
		// Each XML attribute of the tag is set to an empty value, so the template asks getXML for
		// every field; the lock, timestamp, user and program audit columns are then removed so
		// they are never copied onto an inventory tag.
		YFCElement workOrderTagTempElem = YFCDocument.createDocument(YFS_Work_Order_TagDBHome.getInstance().getXMLName()).getDocumentElement();

		Iterator i = YFS_Work_Order_Tag.getXMLAttributeNames().iterator();
		while(i.hasNext())
		{
			String sName = (String)i.next();
			workOrderTagTempElem.setAttribute(sName, "");
		}

		workOrderTagTempElem.removeAttribute("Lockid");
		workOrderTagTempElem.removeAttribute("Createts");
		workOrderTagTempElem.removeAttribute("Modifyts");
		workOrderTagTempElem.removeAttribute("Createuserid");
		workOrderTagTempElem.removeAttribute("Modifyuserid");
		workOrderTagTempElem.removeAttribute("Createprogid");
		workOrderTagTempElem.removeAttribute("Modifyprogid");
	
		return workOrderTagTempElem;
	}


	public YFCElement getWorkOrderCompTagTemplate(YFSContext oCtx)
	{
		// Mirrors the work order tag template over the component tag's attribute names, with the
		// same seven audit and lock columns removed.
		YFCElement workOrderCompTagTempElem = YFCDocument.createDocument(YFS_Work_Order_Component_TagDBHome.getInstance().getXMLName()).getDocumentElement();

		Iterator i = YFS_Work_Order_Component_Tag.getXMLAttributeNames().iterator();
		while(i.hasNext())
		{
			String sName = (String)i.next();
			workOrderCompTagTempElem.setAttribute(sName, "");
		}

		workOrderCompTagTempElem.removeAttribute("Lockid");
		workOrderCompTagTempElem.removeAttribute("Createts");
		workOrderCompTagTempElem.removeAttribute("Modifyts");
		workOrderCompTagTempElem.removeAttribute("Createuserid");
		workOrderCompTagTempElem.removeAttribute("Modifyuserid");
		workOrderCompTagTempElem.removeAttribute("Createprogid");
		workOrderCompTagTempElem.removeAttribute("Modifyprogid");
	
		return workOrderCompTagTempElem;
	}
	
}
