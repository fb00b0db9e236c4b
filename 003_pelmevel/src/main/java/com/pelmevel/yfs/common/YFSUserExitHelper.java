/*
 * Fetches a named user exit from the context, first setting the enterprise code as a user-exit
 * parameter when one is given.
 */
package com.pelmevel.yfs.common;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;

public class YFSUserExitHelper 
{
	private static String YFS_ENTERPRISE_CODE = "EnterpriseCode";
	
	public static Object getUserExit(YFSContext con, String enterprise,String UEName)
	{
		if ( !YFCObject.isNull(enterprise))
		{
			con.setUEParam(YFS_ENTERPRISE_CODE, enterprise);
		}
		return con.getUserExit(UEName);
	}

}
