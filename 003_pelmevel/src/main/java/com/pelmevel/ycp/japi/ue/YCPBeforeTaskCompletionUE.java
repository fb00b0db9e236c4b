package com.pelmevel.ycp.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * User Exit to perform customizations or last minute validations before a YCPTask 
 * is completed
 * <br/>
 * Use this user exit in order to perform any customizations or last minute validations before a YCPTask 
 * is completed.  
 * <br/>
 * 
 */
public interface YCPBeforeTaskCompletionUE {
	
	/**<pre>
	 * InputXML is:
		
		This is the input XML document for the API taskCompletion.
		&lt;Task TaskNo="$2212" &gt;
		&lt;TouchPoints&gt;
			&lt;TouchPoint AuthorizationReference="M" CaptureTime="&lt;TimeName=value&gt;" LocationID="&lt;$AuxId&gt;"/&gt;
		&lt;/TouchPoints&gt;
	</pre>*/

	public void beforeRegisterTaskCompletion(YFSEnvironment env, Document inputXML) throws YFSUserExitException;
}
