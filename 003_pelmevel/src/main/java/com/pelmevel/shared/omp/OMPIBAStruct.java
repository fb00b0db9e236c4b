/*
 * Groups the item-node structs of one IBA run for an organization and carries the run's demand
 * lists, lookup maps and flags. Structs are stored in a map keyed by organization, item, unit of
 * measure, product class and node, so demand view rows can be matched back to their struct. A
 * second map, keyed by inventory item key and node, is built on request by
 * generateMapOfInventoryItemsToStructs once structs have their inventory item set; lookups through
 * it return null before that call.
 */
package com.pelmevel.shared.omp;

import com.pelmevel.shared.dbi.YFS_IBA_Ord_Demand_Vw;
import com.pelmevel.shared.dbi.YFS_IBA_Resv_Demand_Vw;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OMPIBAStruct {

	/**
	 * construct without the item and node
	 */
	public OMPIBAStruct(String sOrganization) {
		this.sOrganization = sOrganization;
	}
	/**
	 * construct and add an item node struct to this collection
	 */
	public OMPIBAStruct(String sOrganization,
						String sItemID,
						String sUOM,
						String sProductClass,
						String sNode) {
		
		// mapItemStruct already exists here because field initializers run before the constructor
		// body; the key is built from the org argument, not the field assigned on the next line.
		addItemNode(sOrganization, sItemID, sUOM, sProductClass, sNode);
		this.sOrganization = sOrganization;
	}

	public OMPIBAItemNodeStruct addItemNode(String sOrganization,
						String sItemID,
						String sUOM,
						String sProductClass,
						String sNode) {

		OMPIBAItemNodeStruct oStruct = 
			new OMPIBAItemNodeStruct	(this,
										sOrganization,
			            				sItemID,
			            				sUOM,
			            				sProductClass,
			            				sNode);

		// A struct with the same five key values replaces the earlier one in the map, though the
		// new struct is still returned to the caller.
		this.mapItemStruct.put(this.getItemStructKey(oStruct), oStruct);

		return oStruct;
	}	
	
	private Map<String, OMPIBAItemNodeStruct> mapItemStruct = 
		new HashMap<String, OMPIBAItemNodeStruct>();

	public OMPIBAItemNodeStruct getItemNodeStruct(YFS_IBA_Ord_Demand_Vw oOrdDemand, boolean bConsiderProcurement) {
		
		String sItemID 		= oOrdDemand.getItem_Id();
		String sUOM 		= oOrdDemand.getUom();
		String sPC 			= oOrdDemand.getProduct_Class();
		String sNode 		= oOrdDemand.getShip_Node(); 
		
		// An override item takes over item ID, unit of measure and product class together, so the
		// lookup matches the struct that was added for the override item.
		if(!YFCCommon.isVoid(oOrdDemand.getOverride_Item_Id()))
		{
			sItemID 		= oOrdDemand.getOverride_Item_Id();
			sUOM 			= oOrdDemand.getOverride_UOM();
			sPC 			= oOrdDemand.getOverride_Product_Class();
		}
		// Example: ship node N1 and procure-from node N2 with bConsiderProcurement true give a key
		// ending in ::N2; with false, or with no procure-from node, it ends in ::N1.
		if(bConsiderProcurement && !YFCCommon.isVoid(oOrdDemand.getProcure_From_Node()))
			sNode 		= oOrdDemand.getProcure_From_Node();
		
		// Looks up with this struct's own organization rather than one taken from the demand row,
		// and returns null when no struct matches the key.
		return this.mapItemStruct.get(this.getItemStructKey(this.sOrganization, sItemID, sUOM, sPC, sNode));
	}
	
	public OMPIBAItemNodeStruct getItemNodeStruct(YFS_IBA_Resv_Demand_Vw oResDemand) {
		
		String sItemID 		= oResDemand.getItem_Id();
		String sUOM 		= oResDemand.getUom();
		String sPC 			= oResDemand.getProduct_Class();
		String sNode 		= oResDemand.getNode_Key(); 
		
		return this.mapItemStruct.get(this.getItemStructKey(this.sOrganization, sItemID, sUOM, sPC, sNode));
	}

	private String getItemStructKey(OMPIBAItemNodeStruct oStruct)
	{
		return getItemStructKey(oStruct.sOrganization, oStruct.sItemID, oStruct.sUOM, oStruct.sProductClass, oStruct.sNode);
	}
	private String getItemStructKey(String sOrg, String sItemID, String sUom, String sProductClass, String sNode)
	{
		// A void UOM or product class becomes a single space, so org O, item I, UOM EA, no class
		// and node N give O::I::EA:: ::N; organization, item and node are concatenated as given.
		return 	sOrg+"::"+sItemID+"::"+getVoidString(sUom)+"::"+getVoidString(sProductClass)+"::"+sNode;
	}

	private String getVoidString (String string)
	{
		if(YFCCommon.isVoid(string))
			return " ";
		return string;
	}
	
	public Iterator<OMPIBAItemNodeStruct> getItemNodeStructIterator() {
		return this.mapItemStruct.values().iterator();
	}

	public String sOrganization										= null;
	public List colSellerOrgCodeList								= null;
	public List colDemandTypeList									= null;
	public String sSellerOrganizationCaluse							= null;
	public List colStatusInventoryTypes								= null;//status inv types for the inventory activity
	public List colDemandsForChainedOrders							= new ArrayList();
	public List colDemandsWithChainedOrderAlreadyCreated            = new ArrayList();
	public List colDemandsWithProcNodeChainedOrderCreationIsImminent 		= new ArrayList();
	public List colDemandsWithoutProcNodeWithinReleaseWindow		= new ArrayList();
	public List colDemandsWithAndWithoutProcNodeNotWithinAdvanceNotificationWindow = new ArrayList();
	public List colDemandsForOrderLineReservations					= new ArrayList();
	public List colDemandsForOrdersOlrNotWithinNotificationWindow	= new ArrayList();
	public List colDemandsForInventoryReservations					= new ArrayList();
	public List colPromiseSupply									= null;
	public List colDemands											= null;//demand records for which PA to be called
	public String sDemandTypeToLookForAvail							= null;
	public Map mEnterpriseItemMap									= new HashMap();//enterprise item lookup
	public Map mEnterpriseATPRuleMap								= new HashMap();//atprule for enterprise item lookup
	public YDate tToday												= null;
	public List colAdjustDemands									= null;//demand records to adjust
	public List colSupplyDates										= null;
	public List colAdjustInvReservations							= null;//inv reservations to adjust 
	public boolean bCreateDemandDtls								= false;
	public Map mOrderHeaderOrderLineReservationsMap					= new HashMap();
	public Map mChainTypeDocTypeStatusInvTypeMap					= new HashMap();
	public boolean bHasCurrentAvailability							= false; 
	private Map<String, OMPIBAItemNodeStruct> mapInventoryItemToStruct = new HashMap<String, OMPIBAItemNodeStruct>();
	public boolean bConsiderApptDateForSorting               = false;

	private String getItemStructKey(String sInvItemKey, String sNode)
	{
		return sInvItemKey+"::"+sNode;
	}
	
	/**
	 * Run after callers have set oInventoryItem on the structs; structs still without one are
	 * skipped, and a second call adds or overwrites entries without clearing earlier ones.
	 */
	public void generateMapOfInventoryItemsToStructs()
	{
		Iterator<OMPIBAItemNodeStruct> i = getItemNodeStructIterator();
		while(i.hasNext())
		{
			OMPIBAItemNodeStruct oStruct = i.next();
			if(oStruct.oInventoryItem != null)
			{
				mapInventoryItemToStruct.put(getItemStructKey(oStruct.oInventoryItem.getInventory_Item_Key(), oStruct.sNode), oStruct);
			}
		}
	}
	
	public OMPIBAItemNodeStruct getItemNodeStructForInventoryItem(String sInvItemKey, String sNode)
	{
		return mapInventoryItemToStruct.get(getItemStructKey(sInvItemKey, sNode));
	}
	

}
