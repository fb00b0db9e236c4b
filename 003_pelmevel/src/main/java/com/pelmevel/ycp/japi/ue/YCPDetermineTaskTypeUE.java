package com.pelmevel.ycp.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * User Exit to perform customizations when looking for a suitable user to whom the YCPTask 
 * may be assigned when the YCPTask is created.
 * <br/>
 * Use this user exit in order to perform any customizations when looking for a suitable user to whom the YCPTask 
 * may be assigned, when the YCPTask is created.
 * <br/>
 * 
 */
public interface YCPDetermineTaskTypeUE {
	
	/**<pre>
	 * InputXML is:
		
		This is the input XML document for the API createTask. 
		
		Task Creation Input
		For the workflows that involve source node and a destination these are the attributes that needs to be sent as part of the &lt;TouchPoint&gt;:
		NoteText
		No
		FinalDestination
		No
		SourceNode
		Yes
		FlowID
		Yes
		TouchPointTypeID
		No
		TaskType
		No 
		Resolution
		Yes 
		For example, for creating receiving task, only sourceNode and resolution is sent to the getTouchPointdefinition UE
		 

		&lt;Task FlowID="RECEIVING" TaskType="02" Resolution="M"&gt;
		&lt;Authorization SequenceNo="1"?AuthorizationID="Yantra" AuthorizationText="Yantra" /&gt;
		&lt;TouchPoints&gt; 
			&lt;TouchPoint&gt; 
				&lt;SourceNode&gt;C&lt;/SourceNode&gt; 
			&lt;/TouchPoint&gt; 
		&lt;/TouchPoints&gt;
		&lt;/Task&gt;


		Task Creation Input
		For the workflows that involve final destination and a source node these are the attributes that needs to be sent as part of the &lt;TouchPoint&gt;:
		NoteText
		No
		FinalDestination
		Yes
		SourceNode
		No
		FlowID
		Yes
		TouchPointTypeID
		No
		TaskType
		No 
		Resolution
		Yes
		For example, for creating a shipping task, only finalDestination and resolution is sent to the getTouchPointdefinition UE
		 

		&lt;Task FlowID="SHIPPING" TaskType="03" Resolution="M"&gt;
		&lt;Authorization SequenceNo="1" AuthorizationID="Yantra" AuthorizationText="Yantra" /&gt;
		&lt;TouchPoints&gt; 
			&lt;TouchPoint &gt; 
				&lt;FinalDestination&gt;B&lt;/FinalDestination&gt; 
			&lt;/TouchPoint&gt; 
		&lt;/TouchPoints&gt;
		&lt;/Task&gt;

	</pre> 
	 * @throws YFSUserExitException
	 */

	public Document determineTaskType(YFSEnvironment env, Document inputXML) throws YFSUserExitException;
}
