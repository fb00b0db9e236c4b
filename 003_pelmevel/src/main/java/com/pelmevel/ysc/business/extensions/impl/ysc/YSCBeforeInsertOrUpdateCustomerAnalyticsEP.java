/*
 * Validates a customer analytics record given as context: a void grade code throws YSC91_0002, and
 * otherwise the record passes unchanged.
 */
package com.pelmevel.ysc.business.extensions.impl.ysc;

import com.pelmevel.shared.dbi.YFS_Customer_Analytics;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCException;

public class YSCBeforeInsertOrUpdateCustomerAnalyticsEP implements YCPExtension {
	public void contribute(YFSContext oEnv, String extensionPoint, Object context)
	{  
		YFS_Customer_Analytics o = (YFS_Customer_Analytics) context;
		// Any validation failure surfaces as a YFCException that propagates out of contribute.
		validateData(oEnv,o);
	}
	
	private void validateData(YFSContext oEnv, YFS_Customer_Analytics o)
	{   
		if(YFCObject.isVoid(o.getGrade_Code()))
		{
			YFCException ex = new YFCException("YSC91_0002");
			throw ex;
		}
	}
}
