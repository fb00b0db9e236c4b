/*
 * Implements YDMRoutingOption on top of a routing guide detail record. The revised ship-to and
 * freight override getters read fields inherited from the base class, while carrier options, the
 * reference id and the second-pass nodes are held in this class. getAttributes copies origin,
 * destination, quantity and carrier values from the base class getters into a new map on each
 * call.
 */
package com.pelmevel.shared.ydm;

import java.util.List;

public class YDMRoutingOptionStruct extends com.pelmevel.shared.dbclasses.YFS_Routing_Guide_DetailBase implements YDMRoutingOption {
	
	java.util.List oCarrierOptions = null;
	String sRoutingOptionReferenceId = null; 
	/**
	 * These start empty rather than null, unlike the carrier options and reference id, which stay
	 * null until set.
	 */
	String secondPassShipNode="";
	String secondPassShipConsolNode="";
	String secondPassShipStoreNode="";
	
	public YDMRoutingOptionStruct()
	{
	}		
	
	public List getCarrierOptions()
	{
		return  oCarrierOptions;
	}

	public void setCarrierOptions(java.util.List oList)
	{
		oCarrierOptions =  oList;		
	}

	public String getFreight_Terms_Override()
	{
		return super.freight_Terms_Override;	
	}
	
	public String getRevised_Ship_To_Consol_Node()
	{
		return super.revised_Ship_To_Consol_Node;	
	}

	public String getRevised_Ship_To_Node()
	{
		return super.revised_Ship_To_Node;	
	}

	public String getRevised_Ship_To_Store()
	{
		return super.revised_Ship_To_Store;	
	}

	public String getShip_To_Has_Been_Revised()
	{
		return super.ship_To_Has_Been_Revised;
	}
	
	public String getRoutingOptionReferenceId()
	{
		return sRoutingOptionReferenceId;
	}
	
	public void setRoutingOptionReferenceId(String sReferenceId)
	{
		sRoutingOptionReferenceId = sReferenceId;
	}
	
	public void setSecondPassShipNode(String sShipNode)
	{
		secondPassShipNode=sShipNode;
	}
	
	public String getSecondPassShipNode()
	{
		return secondPassShipNode;	
	}
	
	public void setSecondPassShipConsolNode(String sShipNode)
	{
		secondPassShipConsolNode=sShipNode;
	}
	
	public String getSecondPassShipConsolNode()
	{
		return secondPassShipConsolNode;	
	}
	
	public void setSecondPassShipStoreNode(String sShipNode)
	{
		secondPassShipStoreNode=sShipNode;
	}
	
	public String getSecondPassShipStoreNode()
	{
		return secondPassShipStoreNode;	
	}
	public java.util.Map getAttributes()
	{
		// A fresh HashMap is built on each call, so callers may change it without affecting this
		// option; keys are fixed names such as ShipFromZip.
		java.util.Map oAttrMap = new java.util.HashMap();
		
		oAttrMap.put("ShipFromCountry",getShip_From_Country() );
		oAttrMap.put("ShipFromNode",getShip_From_Node() );
		oAttrMap.put("ShipFromCity",getShip_From_City() );
		oAttrMap.put("ShipFromState",getShip_From_State() );
		oAttrMap.put("ShipFromZip",getShip_From_Zip());
		oAttrMap.put("ShipToCountry",getShip_To_Country());
		oAttrMap.put("ShipToNode",getShip_To_Node());
		oAttrMap.put("ShipToConsolNode",getShip_To_Consol_Node());
		oAttrMap.put("ShipToState",getShip_To_State());
		oAttrMap.put("ShipToStore",getShip_To_Store());
		oAttrMap.put("ShipToZip",getShip_To_Zip());
		oAttrMap.put("ShipToCity",getShip_To_City());		
		// Volume, weight and handling units are wrapped in Double; the other entries go in as
		// returned, and HashMap accepts null values.
		oAttrMap.put("Volume",new Double(getVolume()));
		oAttrMap.put("Weight",new Double(getWeight()));
		oAttrMap.put("HandlingUnits",new Double(getHandling_Units()));
		oAttrMap.put("VolumeUOM",getVolume_UOM());
		oAttrMap.put("WeightUOM",getWeight_UOM());		
		oAttrMap.put("InputCarrierServiceCode",getInput_Carrier_Service_Code());		
		
		return oAttrMap;
	}
}
