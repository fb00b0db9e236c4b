/*
 * Turns one task-queue entry into an Order document holding the task's order header key and the
 * transaction id of the task's transaction. It then passes that document, together with the task,
 * to YFSSendOrder.sendOrder.
 */
package com.pelmevel.omp.agent;

import com.pelmevel.omp.business.order.send.YFSSendOrder;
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

public class YFSSendOrderAgent extends YCPTaskQueueAgent
      implements YFSAPILiterals
{
   private static YFCLogCategory cat = YFCLogCategory.instance(YFSSendOrderAgent.class.getName());

   public void executeTask(YFSEnvironment env, org.w3c.dom.Document inDoc)
   {
      try {
         cat.beginTimer("sendOrderAgent");

         YFCDocument inYFCDoc = YFCDocument.getDocumentFor(inDoc);
         cat.debug("sendOrderAgent");
         //get the root element
         YFCElement root = inYFCDoc.getDocumentElement();

         // A missing task ends the call quietly; an error is logged only when the
         // yantra.agent.logmessage system property is true.
         YFS_Task_Queue oTq = YFS_Task_QueueDBHome.getInstance().selectWithKey((YFSContext) env, root);
         if (oTq == null) {
            if (Boolean.getBoolean("yantra.agent.logmessage")) {
               cat.error("Task Q not found");
            }
            return;
         }
         YFCDocument oDoc = YFCDocument.createDocument();
         //Now build an Order Element
         YFCElement eOrderHeader = oDoc.createElement("Order");
         oDoc.appendChild(eOrderHeader);
         //set OrderHeaderKey
         eOrderHeader.setAttribute("OrderHeaderKey", ((YFS_Order_Header)oTq.getDataObject()).getOrder_Header_Key());
         //TransactionId is looked up through the task's transaction key
         String sTranKey = oTq.getTransaction_Key();
         YFS_Transaction oTran = YFS_TransactionDBHome.getInstance().selectWithPK((YFSContext) env, sTranKey);
         eOrderHeader.setAttribute("TransactionId", oTran.getTranid());
         
         // The document is complete before sendOrder runs and carries only OrderHeaderKey and
         // TransactionId.
         YFSSendOrder oSendOrder = new YFSSendOrder();
         oSendOrder.sendOrder((YFSContext) env, oDoc, oTq);
      }
      catch(Exception ex)
      {
         // Any exception, including one from sendOrder or from the transaction lookup, is rethrown
         // wrapped in a YFCException, while the finally block still ends the timer.
         throw new YFCException(ex);
      }
      finally
      {
         cat.endTimer("sendOrderAgent");
      }
   }
}
