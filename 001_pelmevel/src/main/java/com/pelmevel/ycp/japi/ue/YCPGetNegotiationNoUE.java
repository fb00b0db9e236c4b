package com.pelmevel.ycp.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

/**
 * This interface should be used to customize the "getNegotiationNo" method in YCPCommonCodePP API from the Configurator.
 * This type of negotiation No used when that user exit implemented other wise
 * the way of generating the negotiation NO is based sequence
 * Note: Create a file called YCPGetNegotiationNoUE under the com.pelmevel.ycp.japi.ue package of ycp JAR.
 * 
 */

public interface YCPGetNegotiationNoUE 
{
	/**
	 * Supplies the number for a new negotiation. Without an implementation, numbers come from the
	 * sequence instead.
	 */
	public String getNegotiationNo(YFSEnvironment oEnvironment) throws YFSUserExitException;
}
