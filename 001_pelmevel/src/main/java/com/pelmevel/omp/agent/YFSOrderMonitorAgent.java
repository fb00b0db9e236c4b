/*
 * Builds and runs order-monitoring jobs for one enterprise. getJobsForEnterprise chooses a builder
 * by whether the criteria carry Status. Without Status, createStatusMessages makes one
 * OrderMonitor message per map from getMonitorStatuses, each carrying the criteria attributes as
 * well. With Status, createOrderMessages makes paged per-order messages that resume from the last
 * message's OrderKey. executeJob copies every message attribute into a map for
 * YFSOrderMonitor.doOrderMonitoring. getLockParameters appends the message's Status to the base
 * lock key.
 */
package com.pelmevel.omp.agent;

import com.pelmevel.omp.business.YFSOrderMonitor;
import com.pelmevel.shared.dbclasses.YFS_EnterpriseDBHome;
import com.pelmevel.shared.dbi.YFS_Enterprise;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.YCPAbstractEnterpriseAgent;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

public class YFSOrderMonitorAgent
    extends YCPAbstractEnterpriseAgent
{

    public YFSOrderMonitorAgent()
    {
    }

    public List getJobsForEnterprise(YFSEnvironment env, Document criteria, Document lastMessageCreated)
    {
        List oDocList = null;
        YFCElement oCritElem = YFCDocument.getDocumentFor(criteria).getDocumentElement();
        // With Status, order messages are built and paged. Without it, status messages are built
        // only when lastMessageCreated is null, so any later call returns null.
        if(oCritElem.hasAttribute("Status"))
            oDocList = createOrderMessages((YFSContext) env, oCritElem, lastMessageCreated);
        else
        if(lastMessageCreated == null)
            oDocList = createStatusMessages((YFSContext) env, oCritElem);
        return oDocList;
    }

    protected String getLockParameters(Document inMessage)
    {
        StringBuffer sLockParams = new StringBuffer();
        sLockParams.append(super.getLockParameters(inMessage));
        if(inMessage != null)
        {
            YFCElement elemInMessage = YFCDocument.getDocumentFor(inMessage).getDocumentElement();
            // A missing Status appends an empty string, leaving the base lock parameters
            // unchanged.
            if(elemInMessage != null)
                sLockParams.append(elemInMessage.getAttribute("Status", ""));
        }
        return sLockParams.toString();
    }

    public List createStatusMessages(YFSEnvironment env, YFCElement oCritElem)
    {
        List oDocList = null;
        List colStatus = new ArrayList();
        YFSOrderMonitor oOrderMonitor = new YFSOrderMonitor();
        Map oCritMap = oCritElem.getAttributes();
        String sEntCode = "DEFAULT";
        YFS_Enterprise oEnterprise = YFS_EnterpriseDBHome.getInstance().selectWithPK((YFSContext) env, getEnterpriseCode());
        // Only an enterprise flag of N, in any case, uses the enterprise's own status rules; any
        // other value keeps the DEFAULT code.
        if("N".equalsIgnoreCase(oEnterprise.getUse_Default_Order_Status_Rules()))
            sEntCode = getEnterpriseCode();
        oOrderMonitor.getMonitorStatuses((YFSContext) env, colStatus, sEntCode, oCritMap);
        if(colStatus.size() > 0)
        {
            oDocList = new ArrayList(colStatus.size());
            for(Iterator i = colStatus.iterator(); i.hasNext();)
            {
                Map oMap = (Map)i.next();
                YFCDocument oDoc = YFCDocument.createDocument("OrderMonitor");
                YFCElement root = oDoc.getDocumentElement();
                root.setAttributes(oCritMap);
                // The status map is applied after the criteria map, so when both hold the same
                // attribute name the status value is the one kept.
                root.setAttributes(oMap);
                oDocList.add(oDoc.getDocument());
            }

        }
        return oDocList;
    }

    public List createOrderMessages(YFSEnvironment env, YFCElement oCritElem, Document lastMessageCreated)
    {
        List oDocList = null;
        List colOrders = new ArrayList();
        String sLastOrderKey = null;
        YFSOrderMonitor oOrderMonitor = new YFSOrderMonitor();
        Map oCritMap = oCritElem.getAttributes();
        if(lastMessageCreated != null)
        {
            YFCElement oLastMessageElem = YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement();
            // The OrderKey of the last message is the resume point for getOrdersForMonitoring; it
            // stays null on the first call.
            sLastOrderKey = oLastMessageElem.getAttribute("OrderKey");
        }
        oOrderMonitor.getOrdersForMonitoring((YFSContext) env, colOrders, getEnterpriseCode(), oCritMap, sLastOrderKey);
        if(colOrders.size() > 0)
        {
            oDocList = new ArrayList(colOrders.size());
            for(Iterator i = colOrders.iterator(); i.hasNext();)
            {
                Map oMap = (Map)i.next();
                YFCDocument oDoc = YFCDocument.createDocument("OrderMonitor");
                YFCElement root = oDoc.getDocumentElement();
                root.setAttributes(oMap);
                // ProcessType and TransactionId from the criteria are set after the order map, so
                // they replace any same-named entries from it.
                root.setAttribute("ProcessType", oCritElem.getAttribute("ProcessType"));
                root.setAttribute("TransactionId", oCritElem.getAttribute("TransactionId"));
                oDocList.add(oDoc.getDocument());
            }

        }
        return oDocList;
    }

    public void executeJob(YFSEnvironment env, Document executionMessage)
    {
        YFSOrderMonitor oOrderMonitor = new YFSOrderMonitor();
        YFCElement oExecElem = YFCDocument.getDocumentFor(executionMessage).getDocumentElement();
        Map argBuf = new HashMap();
        // Copies every attribute of the execution message into argBuf, which is the only input
        // doOrderMonitoring receives.
        oExecElem.getAttributes(argBuf);
        oOrderMonitor.doOrderMonitoring((YFSContext) env, argBuf);
    }
}
