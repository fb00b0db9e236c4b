package com.pelmevel.shared.ydm;

import com.pelmevel.yfc.log.YFCLogCategory;

/**
 * Holds a routable together with the routing option found for it.
 */
public class YDMRoutingResultStruct implements YDMRoutingResult
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YDMRoutingResultStruct.class.getName());
	
	private YDMRoutable oRoutable = null;
	private YDMRoutingOption oRoutingOption = null;
	/**
	 * The reference id starts as an empty string, not null, until a caller sets it.
	 */
	private String routingResultReferenceId = "";
	
	/**
	 * @return the routable object.
	 */
	public YDMRoutable getRoutable()
	{
		return oRoutable;
	}
	
	/**
	 * @return the routing option
	 */
	public YDMRoutingOption getRoutingOption()
	{
		return oRoutingOption;
	}
	
	/**
	 * Sets the routable.
	 * @param oRoutable
	 */
	public void setRoutable(YDMRoutable oRoutable)
	{
		this.oRoutable = oRoutable;
	}
	
	/**
	 * Sets the routing option.
	 * @param oRoutingOption
	 */
	public void setRoutingOption(YDMRoutingOption oRoutingOption)
	{
		// The option is stored by reference and is not copied.
		this.oRoutingOption = oRoutingOption;		
	}

	public String getRoutingResultReferenceId()
	{
		return routingResultReferenceId;
	}
	
	public void setRoutingResultReferenceId(String sReferenceId)
	{
		routingResultReferenceId = sReferenceId;
	}
}
