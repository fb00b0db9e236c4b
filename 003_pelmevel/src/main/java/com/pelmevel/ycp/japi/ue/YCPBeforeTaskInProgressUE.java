package com.pelmevel.ycp.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * User Exit to perform customizations before a YCPTask gets IN_PROGRESS
 * <br/>
 * Use this user exit in order to perform any customizations before a YCPTask gets IN_PROGRESS.  
 * <br/>
 * 
 */
public interface YCPBeforeTaskInProgressUE {

	/**<pre>
	 * InputXML is:
		
		This is the input XML document for the API taskInProgress. 
		This input is passed when user clicks "Start" button.
		&lt;Event ActionCode="START" TaskNo="$2245" /&gt;
	</pre>*/

	public Document beforeRegisterTaskInProgress(YFSEnvironment env, Document inputXML) throws YFSUserExitException;
}
