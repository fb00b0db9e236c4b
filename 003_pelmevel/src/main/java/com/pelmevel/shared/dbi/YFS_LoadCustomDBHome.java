/*
 * Obtains the load list customization by reflectively instantiating one fixed implementation
 * class; callers then use modifyLoadListXML on the result.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

public abstract class YFS_LoadCustomDBHome {
	
	
	public static YFS_LoadCustomDBHome getInstance()
	  {
	    try
	    {
	      // Each call loads the class and creates a new instance; nothing is cached.
	      return (YFS_LoadCustomDBHome)(Class.forName("com.pelmevel.ydm.customdb.YFS_LoadCustomDBHomeImpl").newInstance());
	    }
	    catch (Exception e)
	    {
	      // A missing class, failed construction or failed cast is rethrown wrapped in
	      // YFCException.
	      throw new YFCException(e);
	    } 
	  }

  public abstract YFCElement modifyLoadListXML (YFSContext context, YFCElement scrambledLoadsXML);
}
