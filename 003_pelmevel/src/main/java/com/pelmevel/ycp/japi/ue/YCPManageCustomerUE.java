package com.pelmevel.ycp.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * User Exit to create a new customer
 * <br/>
 * Use this user exit in order to create a new customer for a YCPTask.
 * <br/>
 * 
 */
public interface YCPManageCustomerUE {
	
	/**<pre>
	 * InputXML is:
		
		This is the input XML document for the API manageCustomer. 
		
		&lt;Customer CustomerFirstName="" CustomerId="!$A1" CustomerLastName="" CustomerType="Individual"&gt; 
			&lt;CustomerContact Password="password" UserGroupId="OPERATOR" UserId="1001000028"/&gt; 
		&lt;/Customer&gt;
		
	</pre>*/
	/**
	 * Implementation of manageCustomer method
	 *
	 *
	 * @param env 
	 * @param inputXML 
	 * @throws com.pelmevel.yfs.japi.YFSUserExitException
	 *
	 */

	/**<pre>
	 * OutputXML is:
	
		Return any document. This document is currently thrown away
	 * @throws YFSUserExitException
	
	</pre>*/

	public Document manageCustomer(YFSEnvironment env, Document inputXML) throws YFSUserExitException;
}
