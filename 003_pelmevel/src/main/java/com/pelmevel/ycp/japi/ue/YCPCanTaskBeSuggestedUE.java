package com.pelmevel.ycp.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * User Exit provided to perform customizations when looking for a suitable user to whom the YCPTask 
 * may be assigned when the YCPTask is created
 * <br/>
 * Use this user exit in order to add customizations when looking for a suitable user to whom the YCPTask 
 * may be assigned, when the YCPTask is created.
 * <br/>
 * 
 */
public interface YCPCanTaskBeSuggestedUE {
	
	/**<pre>
	 * <pre>
	 * InputXML is:
		
		This is the input XML document for the API canTaskBeSuggested. 
		
		Input for a Touch Point attached to a task when its getting created
		&lt;TouchPoints&gt; 
			&lt;TouchPoint&gt; 
				&lt;Availability 	AvailabilityFor="USER|PRINTER" 
								Destination="*******" DeviceID="PRINTER" 
								TaskFlow="*******" TaskType="******" 
								UserID="********"/&gt; 
			&lt;/TouchPoint&gt; 
		&lt;/TouchPoints&gt;
	
		Here:
		AvailabilityFor => this is the value for which availability of resource is enquired. USER => Availability for a human resource &
						GROUP => Availability for a group &
						PRINTER => Availability of printer
		Destination => The final destinaltion of the task
		TaskFlow => The flow of the task
		TaskType => The type of the task
		UserID => User ID for which the availability is enquired
		DeviceID = PRINTER in this context.

	</pre> 
	* @throws YFSUserExitException
	*/

	public Document canTaskBeSuggested(YFSEnvironment env, Document inputXML) throws YFSUserExitException;
}
