/*
 * Releases the order tied to a task-queue record. It loads the task from the key in the incoming
 * message and builds a ReleaseOrder document holding the order's header key, plus
 * IgnoreReleaseDate and CheckInventory when they are set in TransactionFilters. The document and
 * task are then passed to YFSReleaseUpdate.releaseOrder. A missing task or order ends the call
 * quietly; an error is logged only when the system property yantra.agent.logmessage is true.
 */
package com.pelmevel.omp.agent;

import com.pelmevel.omp.business.order.schedule.YFSReleaseUpdate;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.agent.server.YCPTaskQueueAgent;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.util.YFSAPILiterals;

import org.w3c.dom.Document;

public class YFSReleaseOrderAgent extends YCPTaskQueueAgent implements     
                                                     YFSAPILiterals{

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSReleaseOrderAgent.class.getName());

	public void executeTask(YFSEnvironment env, Document inDoc) { 
		try
		{
		// Put start timer in function if necessary. Like this:
		cat.beginTimer("releaseOrderAgent");

		// Get Elements Attributes
		YFCDocument inYFCDoc = YFCDocument.getDocumentFor(inDoc);
		YFCElement root = inYFCDoc.getDocumentElement();
		// TransactionFilters is read here; its attributes are copied onto the release document
		// further down.
		YFCElement elemTransactionFilters = root.getChildElement("TransactionFilters");
		
		
		// The message root carries the task-queue key used for the lookup.
		YFS_Task_Queue oTq = YFS_Task_QueueDBHome.getInstance().selectWithKey((YFSContext)env, root);
		
		if (oTq == null) {
			if(Boolean.getBoolean("yantra.agent.logmessage"))
				cat.error("Task Q not found");
			return ;
		}
		
		// The data object is cast to YFS_Order_Header below, so a null here means there is no
		// order to release.
		if (oTq.getDataObject() == null) {
			if(Boolean.getBoolean("yantra.agent.logmessage"))
				cat.error("Invalid Order");
			return ;
		}
	
		YFCDocument oDoc = YFCDocument.createDocument();
		YFCElement eOrderHeader = oDoc.createElement("ReleaseOrder");
		oDoc.appendChild(eOrderHeader);
		((YFCElement)eOrderHeader).setAttribute(
				"OrderHeaderKey",
				((YFS_Order_Header) oTq.getDataObject())
						.getOrder_Header_Key());

		// Each filter is copied only when it is non-empty, so a blank value is never passed to the
		// release.
		if(!YFCUtils.isVoid(elemTransactionFilters.getAttribute("IgnoreReleaseDate")))
			((YFCElement)eOrderHeader).setAttribute("IgnoreReleaseDate", elemTransactionFilters.getAttribute("IgnoreReleaseDate"));
		if(!YFCUtils.isVoid(elemTransactionFilters.getAttribute("CheckInventory")))
			((YFCElement)eOrderHeader).setAttribute("CheckInventory", elemTransactionFilters.getAttribute("CheckInventory"));
		
		if(cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(eOrderHeader));
		}
	
		YFSReleaseUpdate.releaseOrder((YFSContext) env,
				oDoc, oTq);
		}
		catch(Exception ex){
			// Every exception, checked or not, reaches the caller as a YFCException. The finally
			// block ends the timer on every path, including the early returns.
			throw new YFCException(ex);
		}
		finally
		{
			// If time should be recorder before exit
			// the following code is required.
			cat.endTimer("releaseOrderAgent");
		}
		
	}
	// Appends the rollout version to the lock parameters.
	@Override
	protected String getLockParameters(Document inMessage) {
		String sLockParams = super.getLockParameters(inMessage);
		
		sLockParams = appendRolloutVersion(sLockParams);
		
		return sLockParams;
	}

}
