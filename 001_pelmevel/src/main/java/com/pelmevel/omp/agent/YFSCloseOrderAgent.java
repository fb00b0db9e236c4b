/*
 * Closes the order referenced by a task queue entry. executeTask loads the task from the input,
 * builds an Order document holding the order's OrderHeaderKey, and passes it with the task to
 * YFSCloseOrder. A false result is passed to handlePostRollback along with the original input. If
 * closing throws, the order is looked up again by the task's data key: when the order is gone, the
 * task is deleted and the exception dropped; otherwise the exception is rethrown.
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

public class YFSCloseOrderAgent extends YCPTaskQueueAgent implements YFSAPILiterals
{
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSCloseOrderAgent.class.getName());
	            
	public void executeTask(YFSEnvironment oEnvironment, Document inDoc)
	{
        YFS_Order_Header oOrder = null;
        YFS_Task_Queue oTq = null;
        try {
        	cat.beginTimer("closeOrderAgent");
            YFCDocument inYFCDoc = YFCDocument.getDocumentFor(inDoc);
            cat.debug("closeOrderAgent");
            YFCElement root = inYFCDoc.getDocumentElement();
	        oTq = (YFS_Task_Queue) YFS_Task_QueueDBHome.getInstance().selectWithKey((YFSContext) oEnvironment, root);

        	// When no matching task exists, nothing is done and no error is raised.
        	if(oTq != null) {
	            YFCDocument oDoc = YFCDocument.createDocument();
	            YFCElement eOrderHeader = oDoc.createElement("Order");
	            oDoc.appendChild(eOrderHeader);

	            // The task's data object is cast to an order header, and its key is the only
	            // attribute sent to closeOrder.
	            oOrder = (YFS_Order_Header) oTq.getDataObject();
	            eOrderHeader.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
	            
	            YFSCloseOrder oCloseOrder = new YFSCloseOrder();
	            boolean bStatus = oCloseOrder.closeOrder((YFSContext) oEnvironment, oDoc, oTq);

	       		// A false return is handled through handlePostRollback instead of an exception.
	       		if(!bStatus)
	       			handlePostRollback(oEnvironment, inDoc);
        	}
		}
        catch (Exception ex) {
            // If the task itself could not be read, there is no order to check, so the failure is
            // rethrown wrapped.
            if(oTq == null)
                throw new YFCException(ex);
            // the task is dropped when its order no longer exists
            oOrder = (YFS_Order_Header) YFS_Order_HeaderDBHome.getInstance().selectWithPK((YFSContext) oEnvironment, oTq.getData_Key());
            if(oOrder == null) {
                YFS_Task_QueueDBHome.getInstance().delete((YFSContext) oEnvironment, oTq);
                return;
            }
            else
                throw new YFCException(ex);
        }
        finally {
    	    cat.endTimer("closeOrderAgent");
        }
    }
}
