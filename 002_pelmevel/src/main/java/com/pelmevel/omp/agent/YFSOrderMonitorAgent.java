/*
 * Monitors orders for an enterprise in two kinds of job batches. With no Status in the criteria,
 * the first call asks YFSOrderMonitor for monitor statuses and emits one OrderMonitor message for
 * each status. With Status present, it fetches orders page by page and emits one MessageXml
 * message for each order. When multi-schema is enabled, each colony is read inside its own
 * pool-resolver partition and its messages are tagged with ColonyId. executeJob hands every
 * attribute of a message to doOrderMonitoring.
 */
package com.pelmevel.omp.agent;

import com.pelmevel.omp.business.YFSOrderMonitor;
import com.pelmevel.shared.dbclasses.YFS_EnterpriseDBHome;
import com.pelmevel.shared.dbi.YFS_Enterprise;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCMultiColonyHelper;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.ycp.agent.server.YCPAbstractEnterpriseAgent;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * @yfs.context 
 *   <Attribute name="ProcessType" type="string"/>
 *   <Attribute name="TransactionId" type="string"/>
 * 
 * 
 */

public class YFSOrderMonitorAgent extends YCPAbstractEnterpriseAgent {

  public YFSOrderMonitorAgent() {
    super();
  }

  public List getJobsForEnterprise(YFSEnvironment env, Document criteria,
      Document lastMessageCreated) {
	  
    List oDocList = null;

    YFSContext ctx = (YFSContext) env;
    
    // Fetched on every call but used only when multi-schema is enabled.
    List<String> colonies = YSCMultiColonyHelper.getColonies(ctx, getEnterpriseCode());

    YFCElement oCritElem = YFCDocument.getDocumentFor(criteria)
        .getDocumentElement();

    // A later call without Status returns null, which ends the status pass after a single batch.
    if (oCritElem.hasAttribute("Status"))
      oDocList = createOrderMessages(ctx, oCritElem, lastMessageCreated, colonies);
    else if (lastMessageCreated == null)
      oDocList = createStatusMessages(ctx, oCritElem, colonies);

    return oDocList;
  }

  /* The message status is part of the lock parameters */
  protected String getLockParameters(Document inMessage) {
	    // The message's Status is appended to the base lock parameters with no separator; a
	    // missing Status adds an empty string.
	    StringBuffer sLockParams = new StringBuffer();
	    sLockParams.append(super.getLockParameters(inMessage));
	    if(inMessage != null){
	    	YFCElement elemInMessage = YFCDocument.getDocumentFor(inMessage).getDocumentElement();
	    	if(elemInMessage != null)
	    		sLockParams.append(elemInMessage.getAttribute("Status", ""));
	    }
	    return sLockParams.toString();
  }
  
  
  public List createStatusMessages(YFSContext ctx, YFCElement oCritElem, List<String> colonies) {
    List oDocList = new ArrayList();
    List colStatus = new ArrayList();

    YFSOrderMonitor oOrderMonitor = new YFSOrderMonitor();

    Map oCritMap = oCritElem.getAttributes();

    String sEntCode = "DEFAULT";
    
    YFS_Enterprise oEnterprise = (YFS_Enterprise) YFS_EnterpriseDBHome
      .getInstance().selectWithPK(ctx, getEnterpriseCode());
        
    // Status rules come from DEFAULT unless the enterprise's Use_Default_Order_Status_Rules is N,
    // compared case-insensitively; in that case the agent's own enterprise code is used.
    if ("N".equalsIgnoreCase(oEnterprise.getUse_Default_Order_Status_Rules())) {
        sEntCode = getEnterpriseCode();
    }
    

	/* Check for multi-schema */
	if (!YSCMultiSchemaHelper.isMultiSchemaEnabled(ctx)) {
    	oOrderMonitor.getMonitorStatuses(ctx, colStatus, sEntCode, oCritMap);

    	addStatusToDoc(oDocList, colStatus, oCritMap);
	} else{
		/* Collect the messages for each colony */
		for (String colony : colonies) {
			// Each colony gets a pushed partition and a ColonyId fact so that the lookup runs
			// against that colony. The finally block pops the partition even when a lookup fails.
			String partitionId = ctx.getPoolResolver().pushPartition("OrderMonitor" + colony, true);	
			try {
				ctx.getPoolResolver().addFact("ColonyId", colony);
				oOrderMonitor.getMonitorStatuses(ctx, colStatus, sEntCode, oCritMap);
		    	// colStatus is shared by all colonies; addStatusToDoc clears it after each one, so
		    	// no colony's statuses are emitted twice.
		    	addStatusToDoc(oDocList, colStatus, oCritMap, colony);
			} finally{
				/* Pop the pool resolver partition */
				ctx.getPoolResolver().popPartition(partitionId);
			}
		}
	}
    return oDocList;
  }

  private void addStatusToDoc(List docList, List colStatus, Map critMap){
	  addStatusToDoc(docList, colStatus, critMap, null);
  }

  /**
   * The criteria attributes are set first and the status map second, so a status key with the same
   * name overrides the criteria value.
   */
  private void addStatusToDoc(List docList, List colStatus, Map critMap, String colony){
    if (colStatus.size() > 0) {
      Iterator i = colStatus.iterator();

      while (i.hasNext()) {
        Map oMap = (Map) i.next();

        YFCDocument oDoc = YFCDocument.createDocument("OrderMonitor");
        YFCElement root = oDoc.getDocumentElement();
        root.setAttributes(critMap);
        root.setAttributes(oMap);
        
        if(!YFCCommon.isVoid(colony))
        	root.setAttribute("ColonyId", colony);

        docList.add(oDoc.getDocument());
      }
      colStatus.clear();
    }
  
  }
  

  public List createOrderMessages(YFSContext ctx, YFCElement oCritElem,
      Document lastMessageCreated, List<String> colonies) {
    List oDocList = new ArrayList();
    List colOrders = new ArrayList();
    String sLastOrderKey = null;
    YFSOrderMonitor oOrderMonitor = new YFSOrderMonitor();
    Map oCritMap = oCritElem.getAttributes();

    if (lastMessageCreated != null) {
      YFCElement oLastMessageElem = YFCDocument
          .getDocumentFor(lastMessageCreated).getDocumentElement();
      // The OrderKey of the last message is passed as the last key seen, and the same key is used
      // for every colony.
      sLastOrderKey = oLastMessageElem.getAttribute("OrderKey");
    }

	/* Check for multi-schema */
	if (!YSCMultiSchemaHelper.isMultiSchemaEnabled(ctx)) {
	    oOrderMonitor.getOrdersForMonitoring(ctx, colOrders, getEnterpriseCode(), oCritMap,
	        sLastOrderKey);
	    addOrderToDoc(oDocList, colOrders, oCritElem);
	} else{
		/* Collect the messages for each colony */
		for (String colony : colonies) {
			String partitionId = ctx.getPoolResolver().pushPartition("OrderMonitor" + colony, true);	
			try {
				ctx.getPoolResolver().addFact("ColonyId", colony);
			    oOrderMonitor.getOrdersForMonitoring(ctx, colOrders, getEnterpriseCode(), oCritMap,
				        sLastOrderKey);
			    // colOrders is refilled for each colony because addOrderToDoc clears it.
			    addOrderToDoc(oDocList, colOrders, oCritElem, colony);
			} finally{
				/* Pop the pool resolver partition */
				ctx.getPoolResolver().popPartition(partitionId);
			}
		}
	}
    return oDocList;
  }

  
  private void addOrderToDoc(List docList, List colOrders, YFCElement critElem){
	  addOrderToDoc(docList, colOrders, critElem, null);
  }
  
  /**
   * ProcessType and TransactionId from the criteria are set after the order map, so they override
   * any map entries with the same names.
   */
  private void addOrderToDoc(List docList, List colOrders, YFCElement critElem, String colony){
	    if (colOrders.size() > 0) {
	      Iterator i = colOrders.iterator();

	      while (i.hasNext()) {
	        Map oMap = (Map) i.next();

	        YFCDocument oDoc = YFCDocument.createDocument("MessageXml");
	        YFCElement root = oDoc.getDocumentElement();
	        root.setAttributes(oMap);
	        root.setAttribute("ProcessType", critElem
	            .getAttribute("ProcessType"));
	        root.setAttribute("TransactionId", critElem
	            .getAttribute("TransactionId"));
	    	
	        if(!YFCCommon.isVoid(colony))
	        	root.setAttribute("ColonyId", colony);
	    	
	        docList.add(oDoc.getDocument());
	      }
	      colOrders.clear();
	    }
	  
  }
  
  /**
   * Executes the job that has been chosen from the list returned by
   * getJobs.This is called for every input document that was returned from
   * getJobs.
   * 
   * @param env
   *          Environment object associated with this execution
   * @param executionMessage
   *          Document that represents the job to process.
   */
  public void executeJob(YFSEnvironment env, Document executionMessage) {

    YFSOrderMonitor oOrderMonitor = new YFSOrderMonitor();

    YFCElement oExecElem = YFCDocument.getDocumentFor(executionMessage)
        .getDocumentElement();

    Map argBuf = new HashMap();

    // All attributes of the message are copied, so the map passed on depends on the kind of
    // message the job came from.
    oExecElem.getAttributes(argBuf);
    oOrderMonitor.doOrderMonitoring((YFSContext) env, argBuf);

  }

}
