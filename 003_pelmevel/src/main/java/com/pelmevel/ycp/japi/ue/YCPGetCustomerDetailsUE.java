package com.pelmevel.ycp.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * User Exit to fetch the customer details
 * <br/>
 * 
 * <br/>
 * 
 */
public interface YCPGetCustomerDetailsUE {
	
	/**<pre>
	 * InputXML is:
		
		This is the input XML document for the API getCustomerDetails. 
	
		&lt;Customer /&gt;
	
	</pre>*/
	/**
	 * Implementation of getCustomerDetails method
	 *
	 *
	 * @param env 
	 * @param inDoc 
	 * @throws com.pelmevel.yfs.japi.YFSUserExitException
	 *
	 */

	/**<pre>
	 * OutputXML is:
	
		Return any document. This document is currently thrown away
	 * @throws YFSUserExitException
	
	</pre>*/

	public Document getCustomerDetails(YFSEnvironment env, Document inDoc) throws YFSUserExitException;
	
}
