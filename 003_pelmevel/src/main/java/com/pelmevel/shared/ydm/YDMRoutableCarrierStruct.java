/*
 * Plain holder implementing YDMRoutableCarrier: the setters store the given routable and list
 * references as passed, and the getters return them, null until set.
 */
package com.pelmevel.shared.ydm;

import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.List;

public class YDMRoutableCarrierStruct implements YDMRoutableCarrier
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YDMRoutingResultStruct.class.getName());
	
	private YDMRoutable oRoutable;
	private List oCarriersList;	
	
	public List getCarrierOptions()
	{
		return oCarriersList;
	}

	public void setCarrierOptions(List oCarrierOptions)
	{
		oCarriersList = oCarrierOptions;
	}
		
	public YDMRoutable getRoutable()
	{
		return oRoutable;
	}

	public void setRoutable(YDMRoutable oRoutable)
	{
		this.oRoutable = oRoutable;
	}
	
}
