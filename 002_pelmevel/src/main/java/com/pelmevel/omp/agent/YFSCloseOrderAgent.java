/*
 * Closes one order per task-queue entry: the task row named by the input is loaded, its order's
 * key is passed to YFSCloseOrder.closeOrder, and a false result leads to handlePostRollback. A
 * failure for an order that no longer exists deletes the task instead of rethrowing.
 */
package com.pelmevel.omp.agent;

import com.pelmevel.omp.business.order.manage.YFSCloseOrder;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.YCPTaskQueueAgent;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.util.YFSAPILiterals;

import org.w3c.dom.Document;

/**
 * This yfsCloseOrderAgent is a task queue agent
 * which picks up orders to be closed from the queue
 * and closes them.
 *
 */
public class YFSCloseOrderAgent extends YCPTaskQueueAgent implements YFSAPILiterals {
 
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSCloseOrderAgent.class.getName());

    public void executeTask(YFSEnvironment env, Document inDoc){
    	YFS_Order_Header oOrder = null;
        YFS_Task_Queue oTq = null;    	
        
        try {
        	cat.beginTimer("closeOrderAgent");
        	
	        YFCDocument inYFCDoc = YFCDocument.getDocumentFor(inDoc);
	        cat.debug("closeOrderAgent");
	        // get the order #
	        YFCElement root = inYFCDoc.getDocumentElement();  
            // When no task row matches the input, nothing is done.
            oTq = YFS_Task_QueueDBHome.getInstance().selectWithKey((YFSContext)env,root);
	        if(oTq != null) {
		        YFCDocument oDoc = YFCDocument.createDocument();
		        YFCElement eOrderHeader = oDoc.createElement("Order");
		        oDoc.appendChild(eOrderHeader);
		        // Check if order exists
		        // If order does not exist, delete YFS_TASK_QUEUE record.
		        oOrder = (YFS_Order_Header)oTq.getDataObject();		 
	            // The task's data object is taken as the order header, and its key is the only
	            // attribute of the Order input.
	            eOrderHeader.setAttribute("OrderHeaderKey",oOrder.getOrder_Header_Key());		            
	            new YFSCloseOrder();
		        if(!YFSCloseOrder.closeOrder((YFSContext)env,oDoc,oTq)) {
		        	handlePostRollback(env,inDoc);
		        }
		    }
        }
        catch(Exception ex) {
            // The order is re-read by the task's data key; if it is gone, the queue row is deleted
            // and the exception is swallowed, otherwise the exception is rethrown wrapped.
            oOrder = YFS_Order_HeaderDBHome.getInstance().selectWithPK((YFSContext)env,oTq.getData_Key());
            if(oOrder == null) {
                YFS_Task_QueueDBHome.getInstance().delete((YFSContext)env, oTq);
            } else { 
            	throw new YFCException(ex);
            }
        } finally {
        	cat.endTimer("closeOrderAgent");
        }
    }   
    
    @Override
    protected String getLockParameters(Document inMessage) {
        String sLockParams = super.getLockParameters(inMessage);

        // The rollout version is appended to the inherited lock parameters, so the lock key
        // includes it.
        sLockParams = appendRolloutVersion(sLockParams);
        return sLockParams;
    }

}
