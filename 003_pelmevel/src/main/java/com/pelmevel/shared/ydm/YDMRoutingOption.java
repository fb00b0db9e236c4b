/*
 * One routing option: a freight terms override, revised ship-to node, consolidation node and store
 * with a revised flag, its carrier options and a reference id, plus the nodes recorded for a
 * second routing pass. YDMRoutingResult links it to its routable.
 */
package com.pelmevel.shared.ydm;

import java.util.List;

public interface YDMRoutingOption
{
	public String getFreight_Terms_Override();	
	public String getRevised_Ship_To_Consol_Node();	
	public String getRevised_Ship_To_Node();	
	public String getRevised_Ship_To_Store();	
	public String getShip_To_Has_Been_Revised();
	public List getCarrierOptions();
	public void setCarrierOptions(java.util.List oList);
	
	public String getRoutingOptionReferenceId();	
	public void setRoutingOptionReferenceId(String sReferenceId);
	
	//Ship node details of the second routing pass
	public void setSecondPassShipNode(String sShipNode);
	public String getSecondPassShipNode();
	public void setSecondPassShipConsolNode(String sShipNode);
	public String getSecondPassShipConsolNode();
	public void setSecondPassShipStoreNode(String sShipNode);
	public String getSecondPassShipStoreNode();
}
