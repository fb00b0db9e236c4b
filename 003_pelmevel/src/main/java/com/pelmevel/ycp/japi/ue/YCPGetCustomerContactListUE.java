package com.pelmevel.ycp.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * User Exit to fetch the customer contact list
 * <br/>
 * 
 * <br/>
 * 
 */
public interface YCPGetCustomerContactListUE {
	
	/**<pre>
	 * InputXML is:
		
		This is the input XML document for the API getCustomerContactList. 
	
		&lt;CustomerContact /&gt;
	
	</pre>*/
	/**
	 * Implementation of getCustomerContactList method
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

	public Document getCustomerContactList(YFSEnvironment env, Document inDoc) throws YFSUserExitException;
}
