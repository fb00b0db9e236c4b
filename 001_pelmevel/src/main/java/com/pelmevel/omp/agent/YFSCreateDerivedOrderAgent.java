/*
 * Turns a task-queue entry into a derived-order request. executeTask looks up the queue record
 * named by the incoming document's root element. It then builds an Order document holding the
 * order header key from the record's data object and the transaction id found through the record's
 * transaction key. The document and the record both go to YFSCreateDerivedOrder. Any exception is
 * rethrown wrapped in YFCException, and the finally block closes the timer on every path.
 */
package com.pelmevel.omp.agent;

import com.pelmevel.omp.business.order.ntier.YFSCreateDerivedOrder;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.YCPTaskQueueAgent;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.util.YFSAPILiterals;

import org.w3c.dom.Document;

public class YFSCreateDerivedOrderAgent extends YCPTaskQueueAgent
	implements YFSAPILiterals
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSCreateDerivedOrderAgent.class.getName());

	public void executeTask(YFSEnvironment env, Document inDoc) {
		try{
			cat.beginTimer("createDerivedOrderAgent");
			YFCDocument inYFCDoc = YFCDocument.getDocumentFor(inDoc);
			cat.debug("createDerivedOrderAgent");
			YFCElement root  = inYFCDoc.getDocumentElement();

			YFS_Task_Queue oTq = YFS_Task_QueueDBHome.getInstance().selectWithKey((YFSContext)env, root);
			if(oTq==null) {
				// Boolean.getBoolean reads a JVM system property, so the error is logged only when
				// yantra.agent.logmessage is set to true; otherwise a missing queue record ends
				// the task silently.
				if(Boolean.getBoolean("yantra.agent.logmessage")) {
					cat.error("Task Q not found");
				}
				return;
			}

			YFCDocument oDoc = YFCDocument.createDocument();
			YFCElement eOrderHeader = oDoc.createElement("Order");
			oDoc.appendChild(eOrderHeader);
			// The cast requires the queue record's data object to be an order header; any other
			// type fails here and surfaces as a wrapped YFCException.
			eOrderHeader.setAttribute("OrderHeaderKey",((YFS_Order_Header)oTq.getDataObject()).getOrder_Header_Key());
			String sTranKey = oTq.getTransaction_Key();
			YFS_Transaction oTran = YFS_TransactionDBHome.getInstance().selectWithPK((YFSContext)env,sTranKey);
			eOrderHeader.setAttribute("TransactionId",oTran.getTranid());
			YFSCreateDerivedOrder oCreateDerivedOrder = new YFSCreateDerivedOrder();
			oCreateDerivedOrder.createDerivedOrder((YFSContext)env,oDoc,oTq);
		}catch(Exception ex){
			throw new YFCException(ex);
		}finally{
			cat.endTimer("createDerivedOrderAgent");
		}
	}
}
