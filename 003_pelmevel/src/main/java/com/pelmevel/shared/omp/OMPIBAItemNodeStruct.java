/*
 * Mutable holder for one organization, item, unit of measure, product class and node combination
 * inside an OMPIBAStruct; the constructor sets the five identity fields and the back-reference,
 * while the item, inventory item, node records, tag data and trigger key are filled in later by
 * callers through the public fields or the setter.
 */
package com.pelmevel.shared.omp;

import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Ship_Node;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OMPIBAItemNodeStruct {

	public String sOrganization										= null;
	public String sItemID											= null;
	public String sUOM												= null;
	public String sProductClass										= null;
	public String sNode												= null;
	public YFS_Inventory_Item oInventoryItem						= null;
	public YFS_Item oItem											= null;
	/**
	 * A HashSet, so adding the same tag number twice keeps a single entry.
	 */
	public Set colUniqueTagNo										= new HashSet();
	public List colTagAttributeList									= new ArrayList();
	public YFS_Ship_Node oNode										= null;
	private OMPIBAStruct oIBAHeader									= null;
	private String sIBATriggerKey                                   = null;
	
	public OMPIBAItemNodeStruct(OMPIBAStruct oIBAHeader,
								String sOrganization,
								String sItemID, 
								String sUOM, 
								String sProductClass,
								String sNode) {
		this.oIBAHeader = oIBAHeader;
		this.sItemID 		= sItemID;
		this.sNode 			= sNode;
		this.sOrganization 	= sOrganization;
		this.sProductClass 	= sProductClass;
		this.sUOM 			= sUOM;
	}
	
	public void setIBA_Trigger_Key(String sIBATriggerKey)
	{
		this.sIBATriggerKey = sIBATriggerKey;
	}
	
	public String getIBA_Trigger_Key()
	{
		return this.sIBATriggerKey;
	}
}
