/*
 * Enterprise agent that finds open orders whose next alert time has passed and turns each one into
 * an OrderMonitor job message. getJobsForEnterprise hands the criteria element to
 * createOrderMessages, which asks YFSOrderMonitorEx for the due orders and copies ProcessType and
 * TransactionId from the criteria into every message. executeJob later receives one such message
 * and passes all of its attributes to YFSOrderMonitorEx.monitorOrder. getPendingJobCount counts
 * order headers directly, using the where clause from getOrdersForMonitoringWhereClause, which
 * falls back to every enterprise code when no enterprise code is given.
 */
package com.pelmevel.omp.agent;

import com.pelmevel.omp.business.order.monitor.YFSOrderMonitorEx;
import com.pelmevel.shared.dbclasses.YFS_EnterpriseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbi.YFS_Enterprise;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.agent.server.YCPAbstractEnterpriseAgent;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

public class YFSOrderMonitorAgentEx extends YCPAbstractEnterpriseAgent {
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderMonitorAgentEx.class);

    /**
     * Converts the DOM criteria into a YFC element so createOrderMessages can read its attributes;
     * the returned list is null when no orders are due.
     */
    public List getJobsForEnterprise(final YFSEnvironment env, final Document criteria, final Document lastMessageCreated) {
        cat.beginTimer("getJobsForEnterprise");
        List oDocList = null;
        
        YFCElement oCritElem = YFCDocument.getDocumentFor(criteria).getDocumentElement();
        oDocList = createOrderMessages((YFSContext) env, oCritElem, lastMessageCreated);

        cat.endTimer("getJobsForEnterprise");
        return oDocList;
    }
    
    /**
     * Builds one OrderMonitor message per order due for monitoring.
     * @return the messages, or null when no orders were found
     */
    public List createOrderMessages(YFSEnvironment env,
                                      YFCElement oCritElem, Document lastMessageCreated) {

        List oDocList = null;
        String sLastOrderKey = null;
        YFSOrderMonitorEx oOrderMonitor = new YFSOrderMonitorEx() ;
        Map oCritMap = oCritElem.getAttributes() ;
        
        // On the first batch there is no previous message, so sLastOrderKey stays null; on later
        // batches the OrderHeaderKey of the last message built is passed to the lookup.
        if (lastMessageCreated != null) {
            YFCElement oLastMessageElem = YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement();
            sLastOrderKey = oLastMessageElem.getAttribute("OrderHeaderKey");
        }
        
        List colOrders = oOrderMonitor.
                                getOrdersForMonitoring((YFSContext) env, getEnterpriseCode(), oCritMap, sLastOrderKey);

        // An empty result leaves oDocList null rather than an empty list, and that null is what
        // the caller receives as "no jobs".
        if (colOrders.size() > 0 ) {
            //This would be the maximum size.
            oDocList = new ArrayList(colOrders.size());
            
            for ( Iterator i = colOrders.iterator(); i.hasNext();) {
                YFS_Order_Header oOrder = (YFS_Order_Header) i.next();
                // Each message carries only the order key plus the criteria's ProcessType and
                // TransactionId; executeJob turns exactly these attributes into the argument map
                // for monitorOrder.
                YFCDocument oDoc = YFCDocument.createDocument("OrderMonitor") ;
                YFCElement root  = oDoc.getDocumentElement();
                root.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
                // We have to copy the ProcessType and the TransactionId too.
                root.setAttribute("ProcessType", oCritElem.getAttribute("ProcessType"));
                root.setAttribute("TransactionId", oCritElem.getAttribute("TransactionId"));
                oDocList.add(oDoc.getDocument());
            }
        }
        
        return oDocList;
    }
    
    public void executeJob(final YFSEnvironment env, final Document executionMessage) {
        YFSOrderMonitorEx oOrderMonitor = new YFSOrderMonitorEx() ;
        
        YFCElement oExecElem = YFCDocument.getDocumentFor(executionMessage).getDocumentElement();

        // getAttributes(argBuf) fills the map with every attribute of the message root, for
        // example OrderHeaderKey, ProcessType and TransactionId as written by createOrderMessages.
        Map argBuf = new HashMap() ;
        oExecElem.getAttributes(argBuf) ;
        oOrderMonitor.monitorOrder((YFSContext)env, argBuf) ;

    }
    
    
    /**
     * Builds the where clause with a null last order key, so no resume point is applied; a null
     * clause, which means no enterprises were found, yields a count of 0 without querying.
     */
    public long getPendingJobCount(YFSContext ctx, YFCElement oCritElem) {
        cat.beginTimer("getPendingJobCount");
        long lRetVal = 0 ;
        
        Map oCritMap = oCritElem.getAttributes() ;

        PLTQueryBuilder pltQryBuilder = 
            getOrdersForMonitoringWhereClause(ctx, getEnterpriseCode(), oCritMap, null);

        if (pltQryBuilder != null)
            lRetVal = YFS_Order_HeaderDBHome.getInstance().countWithWhere(ctx, pltQryBuilder);

        cat.endTimer("getPendingJobCount");
        return lRetVal;
    }
    
    /**
     * This method does not check for the existence of Alerts.
     * This would filter only thouse Orders whose NextAlertTs parameter
     * has been reached.
     * @return the where clause, or null when no enterprises exist
     */
    private PLTQueryBuilder getOrdersForMonitoringWhereClause(YFSContext ctx, String eKey, Map argBuf, String sLastOrderKey) {
        String sDocType = (String) argBuf.get("DocumentType");
        
        PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder() ;
        // Only open orders (ORDER_CLOSED = N) whose NEXT_ALERT_TS is at or before the database's
        // current time qualify. For example, an alert due at 10:00 is picked up once the database
        // clock reads 10:00 or later.
        pltQryBuilder.appendWHERE().appendString("ORDER_CLOSED", "=", "N") ;
        pltQryBuilder.appendAND().append(" NEXT_ALERT_TS ").append("<=").
                        append(YFCEntityDBHome.formatTimestamp(ctx.getDBDate())) ;

        // A non-void enterprise code restricts the clause to that ENTERPRISE_KEY. Otherwise every
        // enterprise code goes into an IN list, and if there are none the whole clause is
        // abandoned by returning null.
        if ( ! YFCUtils.isVoid(eKey))
            pltQryBuilder.appendAND().appendString("ENTERPRISE_KEY", "=", eKey);
        else {
            String[] enterpriseCodeList = getEnterpriseCodeList(ctx);
            if (enterpriseCodeList == null || enterpriseCodeList.length ==0 ) {
                cat.debug("No Enterprises Found.");
                return null;
            }
            pltQryBuilder.appendAND().appendStringForIN("ENTERPRISE_KEY", enterpriseCodeList);
        }
        // DOCUMENT_TYPE is taken from the criteria's DocumentType attribute.
        pltQryBuilder.appendAND().appendString("DOCUMENT_TYPE", "=", sDocType);
		
        if (cat.isDebugEnabled()) {
            cat.debug("*************sSQLStmnt: " + pltQryBuilder.getReadableWhereClause());
        }
        
        return pltQryBuilder;
    }

    /**
     * Lists every enterprise using an always-true where clause and a limit of Integer.MAX_VALUE,
     * then collects their codes. With no enterprises it returns an empty array, never null.
     */
    private String[] getEnterpriseCodeList(YFSContext ctx) {
        PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
        pltQryBuilder.appendWHERE().append(" 1 = 1");
        List enterpriseList = YFS_EnterpriseDBHome.getInstance().listWithWhere(ctx, pltQryBuilder, Integer.MAX_VALUE);
        List enterpriseCodeList = new ArrayList();
        if (enterpriseList != null && enterpriseList.size() > 0) {
            Iterator iter = enterpriseList.iterator();
            YFS_Enterprise oEnt = null;
            while (iter.hasNext()) {
                oEnt = (YFS_Enterprise) iter.next();
                enterpriseCodeList.add(oEnt.getEnterprisecode());
            }
        }
        
        return (String[]) enterpriseCodeList.toArray(new String[enterpriseCodeList.size()]);
    }

}
