package com.pelmevel.ycp.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * User Exit to perform customizations before YCPBatch gets created
 * <br/>
 * Use this user exit in order to perform any customizations before a YCPBatch gets created .
 * <br/>
 * 
 */
public interface YCPBeforeCreateBatchUE {
	
	/**<pre>
	 * InputXML is:
		
		This is the input XML document expected for the API createBatch. 
		YCPBatchList (0): A list of YCPBatches ready to be created
		&lt;YCPBatch BatchNo="WMBATCH"&gt;
		  &lt;YCPTasks BatchListLimit="30" BatchSize="4"&gt;
			&lt;Task TaskNo="!$2187"/&gt;
			&lt;Task TaskNo="!$2206"/&gt;			
			&lt;Task TaskNo="!$2210"/&gt;
		  &lt;/YCPTasks&gt;
		&lt;/YCPBatch&gt;

	</pre>*/
	/**
	 * Implementation of beforeCreateBatch method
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

	public Document beforeCreateBatch(YFSEnvironment env, Document inputXML) throws YFSUserExitException;
}
