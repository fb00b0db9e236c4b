package com.pelmevel.ycp.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * User Exit to fetch the shorter zip code.
 * <br/>
 * This user exit is used to get the short zip code, from where the task is expected to be originated.
 * <br/>
 * 
 */
public interface YCPGetShortZipCodeUE {
	
	/**<pre>
	 * InputXML is:
		
		This is the input XML document created by YCP Engine that is passed to API getShortZipCode. 
		Filters based on the address line, postal code and country code passed.
		&lt;Address AddressLine1="123" AddressLine2="street" City="*" PostalCode="00700" Country="*"/&gt;

	</pre>*/
	/**
	 * Implementation of getShortZipCode method
	 *
	 *
	 * @param env 
	 * @param inputXML 
	 * @throws com.pelmevel.yfs.japi.YFSUserExitException
	 *
	 */

	/**<pre>
	 * OutputXML is:
		
		The output is a document with a short zip code.
		&lt;Address PostalCode="007" /&gt;

	</pre>*/

	public Document getShortZipCode(YFSEnvironment env, Document inputXML) throws YFSUserExitException;
}
