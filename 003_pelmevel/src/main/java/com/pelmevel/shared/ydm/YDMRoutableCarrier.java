/*
 * Pairs a routable with the list of carrier options found for it.
 */
package com.pelmevel.shared.ydm;

import java.util.List;

public interface YDMRoutableCarrier{
	
	public List getCarrierOptions();
	public YDMRoutable getRoutable();
	public void setCarrierOptions(List oCarrierOptions);
	public void setRoutable(YDMRoutable oRoutable);
	
}
