package com.pelmevel.ycp.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * User Exit to recalculate the credited minutes of a YCPTask
 * <br/>
 * Use this user exit in order to recalculate the credited minutes of a YCPTask.
 * <br/>
 * 
 */
public interface YCPRecalculateCreditedMinsUE {
	
	/**<pre>
	 * InputXML is:
		
		This is the input XML document created automatically by ycp
		&lt;YCPTask ActuallyTime="300" ExpectedTime="160"/&gt;

	</pre>*/
	/**
	 * Implementation of recalculateCreditedMins method
	 *
	 *
	 * @param env 
	 * @param inputXML 
	 * @throws com.pelmevel.yfs.japi.YFSUserExitException
	 *
	 */

	/**<pre>
	 * Output is:
		
		Return the number of minutes that needs to be credited to the user.

	</pre>*/

	public double recalculateCreditedMins(YFSEnvironment env, Document inputXML) throws YFSUserExitException;
}
