package com.pelmevel.ycp.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * User Exit to perform customizations before YCPTask gets created
 * <br/>
 * Use this user exit in order to perform any customizations before a YCPTask gets created.
 * <br/>
 * 
 */
public interface YCPBeforeCreateTaskUE {
	
	/**<pre>
	 * InputXML is:
	
	This is the input XML document for the API createTask. 
	
	&lt;Task FinalDestination="B" SourceNode="C" TaskType="03"&gt;
	  &lt;Authorization SequenceNo="1" AuthorizationID="Yantra" AuthorizationText="Yantra"/&gt;
	  &lt;TouchPoints&gt;
		&lt;TouchPoint AuthorizationReference="M" LocationID="A23"/&gt;
	  &lt;/TouchPoints&gt;
	&lt;/Task&gt;

	</pre>*/
	/**
	 * Implementation of beforeCreateTask method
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

	public Document beforeCreateTask(YFSEnvironment env, Document inputXML) throws YFSUserExitException;
}
