/*
 * Declares a lookup of a carrier service by context and identifier, plus a shared instance created
 * from a named implementing class.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCClassUtil;

public interface YFS_Carrier_ServiceCustomDBHome {
	public YFS_Carrier_Service getCarrierService(YFSContext ctx, String carrierServiceId);
	
		//Factory method using Reflection to get the instance of YFS_Carrier_ServiceCustomDBHome
		final String implementingClass = "com.pelmevel.ysc.customdb.YFS_Carrier_ServiceCustomDBHomeImpl";
		/**
		 * Interface fields are implicitly public static final, so this instance is created once,
		 * when the interface is initialized.
		 */
		final YFS_Carrier_ServiceCustomDBHome instance = 
				(YFS_Carrier_ServiceCustomDBHome) YFCClassUtil.newInstance(implementingClass);
    	
}
