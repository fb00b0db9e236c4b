package com.pelmevel.ycp.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * User Exit to perform customizations before YCPTask gets edited
 * <br/>
 * Use this user exit in order to perform any customizations before a YCPTask gets edited .
 * <br/>
 * 
 */
public interface YCPBeforeChangeTaskUE {
	
	/**<pre>
	 * InputXML is:
		
		This is the input XML document for the API changeTask. 	
		
		&lt;Task Action="MODIFY" FinalDestination="*********" TaskNo="22" TaskType="03"&gt;
		  &lt;Authorization SequenceNo="1" AuthorizationID="Yantra" AuthorizationText="Yantra"/&gt;
		  &lt;Authorization SequenceNo="2" AuthorizationID="Yantra2" AuthorizationText="Yantra2"/&gt;
		  &lt;TouchPoints&gt;
			&lt;TouchPoint AuthorizationReference="M" LocationID="A23"/&gt;
		  &lt;/TouchPoints&gt;
		&lt;/Task&gt;

	</pre>*/
	/**
	 * Implementation of beforeChangeTask method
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

	public Document beforeChangeTask(YFSEnvironment env, Document inputXML) throws YFSUserExitException;
}
