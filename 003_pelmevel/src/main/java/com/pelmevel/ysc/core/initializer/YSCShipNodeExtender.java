/*
 * Enforces ship node rules when a node is saved, maps an interface subtype code to its key when
 * XML is read, and blanks a high-date export license expiry on output. validate compares the old
 * and new entity. It blocks tag-tracking changes that conflict with existing tagged supply or
 * tag-controlled items, coerces flags to Y/N with per-flag defaults, and forces the ship node and
 * interface types. It then derives DCM real-time and inventory type, checks a changed interface
 * subtype against the action table, and last checks the tag-tracking combination on the final
 * values.
 */
package com.pelmevel.ysc.core.initializer;

import com.pelmevel.shared.dbclasses.YFS_ActionDBHome;
import com.pelmevel.shared.dbi.YFS_Action;
import com.pelmevel.shared.dbi.YFS_Inventory_ItemCustomDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_SupplyCustomDBHome;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.customdb.YFS_Ship_NodeImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

public class YSCShipNodeExtender implements YFS_Ship_NodeImpl.ShipNodeExtender , YFSConsts, YFSErrors{

	
	/**
	 * Both entities are dereferenced without null checks, and thisEntity is modified in place, so
	 * the order of steps decides the final values.
	 */
	public void validate(YFS_Ship_Node oldEntity, YFS_Ship_Node thisEntity)
	{
			
			
	        // Turning Tag_Tracked_In_Inventory off from "Y" is refused while the node still holds
	        // tagged inventory supply.
	        if (YFCObject.equals("Y",oldEntity.getTag_Tracked_In_Inventory())
	        		&& !YFCObject.equals("Y",thisEntity.getTag_Tracked_In_Inventory()))
	        {
	        	if (YFS_Inventory_SupplyCustomDBHome.instance.isTaggedInventoryExistsInShipNode((YFSContext)thisEntity.getDBContext(), thisEntity.getShipnode_Key()))
	        	{
	        			YFCException ex = new YFCException("YCP75_00016");
		                ex.setAttribute("ShipnodeKey", thisEntity.getShipnode_Key());
		                ex.setAttribute("TagTrackedAtReceipt",thisEntity.getTag_Tracked_At_Receipt());
		                ex.setAttribute("TagTrackedInInventory",thisEntity.getTag_Tracked_In_Inventory());
		                throw ex;
	        	}
		    }
	        
	        // Turning it on is refused while tag-controlled items exist at the node; both
	        // directions raise the same error, YCP75_00016.
	        if (!YFCObject.equals("Y",oldEntity.getTag_Tracked_In_Inventory())
	        		&& YFCObject.equals("Y",thisEntity.getTag_Tracked_In_Inventory()))
	        {
	        	if (YFS_Inventory_ItemCustomDBHome.instance.isTagControlledItemExistsInShipNode((YFSContext)thisEntity.getDBContext(), thisEntity.getShipnode_Key()))
	        	{
	        			YFCException ex = new YFCException("YCP75_00016");
		                ex.setAttribute("ShipnodeKey", thisEntity.getShipnode_Key());
		                ex.setAttribute("TagTrackedAtReceipt",thisEntity.getTag_Tracked_At_Receipt());
		                ex.setAttribute("TagTrackedInInventory",thisEntity.getTag_Tracked_In_Inventory());
		                throw ex;
	        	}
		    }
	        
	        // Any non-empty ship node type is replaced with DROP_SHIP; an empty type is left
	        // empty.
	        if (!YFCUtils.isVoid(thisEntity.getShipnode_Type()))
				if ( !"DROP_SHIP".equals(thisEntity
						.getShipnode_Type()))
					thisEntity.setShipnode_Type("DROP_SHIP");		
		
	        // Any other interface type, including null or empty, falls back to YFX.
	        if (!"YFX".equals(thisEntity.getInterface_Type())
	        		&& !"EVENTS".equals(thisEntity.getInterface_Type())
	        		&& !"WMS_YANTRA".equals(thisEntity.getInterface_Type())
	        		&& !"INTEGRATED_WMS".equals(thisEntity.getInterface_Type()))
	        {
					thisEntity.setInterface_Type("YFX");
	        }
			 
			//If the Shipnode is integrated with DCM, Dcm Integration Real Time is forced to Y
	        if(YFCObject.equals("INTEGRATED_WMS",thisEntity.getInterface_Type()))
				thisEntity.setDcm_Integration_Real_Time("Y");
	        else if(!YFCObject.equals("Y",thisEntity.getDcm_Integration_Real_Time()))
	        	thisEntity.setDcm_Integration_Real_Time("N");
		    
		     // This runs before the Y/N defaulting below, so Inventory_Tracked is already "Y"
		     // there and TRACK is kept.
		     if(YFCObject.equals(thisEntity.getDcm_Integration_Real_Time(),"Y")) {
		      // Real time DCM integration implies tracked inventory
		      thisEntity.setInventory_Tracked("Y");
		      thisEntity.setInventorytype("TRACK");
		     } 

		     // Null or any other value becomes "N".
		     if (!YFCObject.equals(thisEntity.getSerial_Tracking(), "Y")) 
				if(!YFCObject.equals(thisEntity.getSerial_Tracking(), "N")) 
					thisEntity.setSerial_Tracking("N");
			
			
			//validate if the Interface SubType attribute is valid
		      if(!(YFCUtils.isVoid(thisEntity.getInterface_Sub_Type()))){
		      // The action table is queried only when the subtype differs from the stored one, so
		      // an unchanged value is not checked again.
		      if(!(thisEntity.getInterface_Sub_Type()).equals(oldEntity.getInterface_Sub_Type())){
		       YFS_Action oEntity = YFS_ActionDBHome.getInstance().selectWithPK(thisEntity.getDBContext(), thisEntity.getInterface_Sub_Type());
		    
		       if(oEntity == null){
		        YFCErrorDetails oError = new YFCErrorDetails("YFS10376", "ShipNode:InterfaceSubType="+(thisEntity.getInterface_Sub_Type()));
		        throw new YFCException(oError);
		       } 
		      }
		      }
			
			// The same pattern follows for each flag: anything but "Y" or "N" is replaced by a
			// default. The default is "N" for cost, return center, acceptance, BOL, receiving,
			// returns and 3PL, and "Y" for inventory tracked and shipping node.
			if ( !"Y".equals(thisEntity
					.getMaintain_Inventory_Cost()))
	        	if ( !"N".equals(thisEntity
	        			.getMaintain_Inventory_Cost()))
	        		thisEntity.setMaintain_Inventory_Cost("N"); 
			
			if ( !"Y".equals(thisEntity
					.getReturn_Center_Flag()))
	        	if ( !"N".equals(thisEntity
	        			.getReturn_Center_Flag()))
	        		thisEntity.setReturn_Center_Flag("N");
			
			if ( !"Y".equals(thisEntity
					.getAcceptance_Required()))
	        	if ( !"N".equals(thisEntity
	        			.getAcceptance_Required()))
	        		thisEntity.setAcceptance_Required("N");
				
			if ( !"Y".equals(thisEntity
					.getGenerate_Bol_Number()))
				if ( !"N".equals(thisEntity
						.getGenerate_Bol_Number()))
					thisEntity.setGenerate_Bol_Number("N");
			
			if ( !"Y".equals(thisEntity.getInventory_Tracked()))
	        	if ( !"N".equals(thisEntity.getInventory_Tracked()))
	        		thisEntity.setInventory_Tracked("Y");
			
			// Inventory_Tracked is now exactly "Y" or "N", so just one of these two steps applies,
			// giving INFINITE for "N" and TRACK for "Y".
			if ( "N".equals(thisEntity.getInventory_Tracked())&& !YFCUtils.equals(thisEntity.getInventorytype(), "INFINITE")) 
				thisEntity.setInventorytype("INFINITE");
			
			if ( "Y".equals(thisEntity.getInventory_Tracked())&& !YFCUtils.equals(thisEntity.getInventorytype(), "TRACK")) 
				thisEntity.setInventorytype("TRACK");
			
			if ( !"Y".equals(thisEntity.getShipping_Node()))
				if ( !"N".equals(thisEntity.getShipping_Node()))
					thisEntity.setShipping_Node("Y");
			
			if ( !"Y".equals(thisEntity.getReceiving_Node()))
				if ( !"N".equals(thisEntity.getReceiving_Node()))
					thisEntity.setReceiving_Node("N");
			
			if ( !"Y".equals(thisEntity.getReturns_Node()))
				if ( !"N".equals(thisEntity.getReturns_Node()))
					thisEntity.setReturns_Node("N");
			
			if ( !"Y".equals(thisEntity.getThree_Pl_Node()))
				if ( !"N".equals(thisEntity.getThree_Pl_Node()))
					thisEntity.setThree_Pl_Node("N");
			 
			 // Called last, so the combination check sees the values after all the defaulting
			 // above.
			 validateTagTrackingAttributeChanges(oldEntity,thisEntity);
	}
	
	/**
	 * Tag_Tracked_At_Receipt is never defaulted, so only an explicit "N" fails next to "Y" in
	 * inventory; a null passes.
	 */
	private void validateTagTrackingAttributeChanges(YFS_Ship_Node oldEntity, YFS_Ship_Node thisEntity) {
		
		if (YFCObject.equals("Y", thisEntity
				.getTag_Tracked_In_Inventory())
				&& YFCObject.equals("N", thisEntity
						.getTag_Tracked_At_Receipt())) {
			YFCException ex = new YFCException("YCP75_00012");
			ex.setAttribute("ShipNode", thisEntity.getShip_Node());
			ex.setAttribute("TagTrackedAtReceipt", thisEntity
					.getTag_Tracked_At_Receipt());
			ex.setAttribute("TagTrackedInInventory", thisEntity
					.getTag_Tracked_In_Inventory());
			throw ex;
		}
	}
    
	/**
	 * Used only when InterfaceSubType is empty and InterfaceSubTypeCode is set. Example: code "C"
	 * is looked up, and its action key replaces InterfaceSubType; an unknown code throws YFS10376.
	 */
	public YFCElement beforeReadXML(YFS_Ship_Node node,
			YFCElement element) {
		
		String sInterfaceSubType = element.getAttribute("InterfaceSubType");
		 if(YFCUtils.isVoid(sInterfaceSubType)){
			  String sInterfaceSubTypeCode = element.getAttribute("InterfaceSubTypeCode");
			  if(!YFCUtils.isVoid(sInterfaceSubTypeCode)){
			   YFS_Action oEntity = YFS_ActionDBHome.getInstance().selectWithActionCode(node.getDBContext(), sInterfaceSubTypeCode);
			    
			   if(oEntity == null) {
			    YFCErrorDetails oError = new YFCErrorDetails("YFS10376", "ShipNode:InterfaceSubTypeCode=" + sInterfaceSubTypeCode);
			    throw new YFCException(oError); 
			   }
			   if(element.hasAttribute("InterfaceSubType")){
				   element.removeAttribute("InterfaceSubType");
			   }
			   element.setAttribute("InterfaceSubType", oEntity.getAction_Key());
			  }
			 }
		
		return element;
	}
	/**
	 * The node and template are not used; the output goes to the shared massage step.
	 */
	public YFCElement afterGetXML(YFS_Ship_Node node,
			YFCDocument doc, YFCElement root, YFCElement template) {
		return massageStandardGetXML(doc, root, template);
	}
	
	
	/**
	 * Only root is read and changed; doc and template take no part in the result.
	 */
	public YFCElement massageStandardGetXML(YFCDocument doc, YFCElement root,
			YFCElement template){


		YDate YFS_TIMESTAMP_HIGH_DATE = YDate.getHighDate();
		YDate tmpDate = root.getYDateAttribute("ExportLicenseExpDate");
		// A stored high date is sent as an empty attribute, so callers see no expiry date rather
		// than the high-date value.
		if (tmpDate != null && tmpDate.equals(YFS_TIMESTAMP_HIGH_DATE)) {
			root.setAttribute("ExportLicenseExpDate", "");
		}
	
		return root;
	}
	
	
}
