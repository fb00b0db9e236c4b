package com.pelmevel.ycp.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * User Exit to fetch the customer list
 * <br/>
 * 
 * <br/>
 * 
 */
public interface YCPGetCustomerListUE {
	
	/**<pre>
	 * InputXML is:
		
		This is the input XML document for the API getCustomerList. 
	
		&lt;Customer /&gt;
	
	</pre>*/
	/**
	 * Implementation of getCustomerList method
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

	public Document getCustomerList(YFSEnvironment env, Document inDoc) throws YFSUserExitException;
}
