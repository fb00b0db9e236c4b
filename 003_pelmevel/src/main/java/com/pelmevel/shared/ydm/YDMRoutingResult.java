/*
 * Links a routable to its routing option and carries a settable reference id for the result.
 */
package com.pelmevel.shared.ydm;

public interface YDMRoutingResult
{
	public YDMRoutable getRoutable();
	public YDMRoutingOption getRoutingOption();
	
	public void setRoutable(YDMRoutable oRoutable);	
	public void setRoutingOption(YDMRoutingOption oRoutingOption);
	
	public String getRoutingResultReferenceId();
	public void setRoutingResultReferenceId(String sReferenceId);
}
