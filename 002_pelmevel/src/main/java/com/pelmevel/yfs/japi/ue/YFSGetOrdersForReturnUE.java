package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * This user exit returns the orders against which a return can be made.
 */
public interface YFSGetOrdersForReturnUE
{
	 /**
	   * This user exit is provided to get the orders for a return.
	   * @param env YFSEnvironment object
	   * @param input Input xml
	   * @return output xml
	   * @throws YFSUserExitException Exception with error code and description
	   */
	  public Document getOrdersForReturn(YFSEnvironment env, Document input) throws YFSUserExitException;

}
