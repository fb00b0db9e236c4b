/*
 * Holds a logger and a private helper that narrows a YFSEnvironment to YFSContext, returning null
 * for any other environment type.
 */
package com.pelmevel.ydm.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfs.japi.YFSEnvironment;

public class YDMInternalApiImpl
{

	private YFSContext getContext(YFSEnvironment env)
	{
		if(env instanceof YFSContext )
			return  (YFSContext)env;
		else
			return null;
	}

	private static YFCLogCategory cat = YFCLogCategory.instance(YDMInternalApiImpl.class.getName());




}
