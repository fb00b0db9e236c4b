package com.pelmevel.ycp.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * User Exit to fetch node's minimum notification time. 
 * <br/>
 * When a YCPtask is created for a shipment or a receiving task, you can reject the task, if the 
 * minimum node notification time was not provided, or,  was less than expected.
 * <br/>
 * Before rejecting the task, consider the priority of the task and also consider the LOS.
 * It could happen that the original requestor of the task and the notifier (NODE) may not 
 * be the same. 
 * <br/>
 * 
 */
public interface YCPGetNodeMinimumNotificationTimeUE {
	
	/**<pre>
	 * InputXML is:
		
		This is the input XML document created by YCP Engine that is passed to API getNodeMinimumNotificationTime. 
		
		The given SchedulingRequestDate in yyyy-MM-dd format should not be earlier than current date.
		&lt;Node NotificationPeriod="" SchedulingRequestDate="2007-09-12" Organization="ALL" Code="BACI" /&gt;

	</pre>*/
	/**
	 * Implementation of getNodeMinimumNotificationTime method
	 *
	 *
	 * @param env 
	 * @param inputXML 
	 * @throws com.pelmevel.yfs.japi.YFSUserExitException
	 *
	 */

	/**<pre>
	 * OutputXML is:
		
		Please note it is possible for users to not define Minimum Notification Time for a Node or a Group or a Level Of Service. 
		If that is the
		case, then the user exit to implement through this document has no meaning.
		
		The output here should contain NodeMinimumNotificationTime populated with the NotificationPeriod taken from the getNodeInformation API.
		&lt;NodeMinimumNotificaitonTime NotificationPeriod="4"/&gt;
	
		In other words, the number of days after which the order is expected to be shipped.
	 * @throws YFSUserExitException

	</pre>*/

	public Document getNodeMinimumNotificationTime(YFSEnvironment env, Document inputXML) throws YFSUserExitException;
}
