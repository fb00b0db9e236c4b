/*
 * Turns an input XML document into a schedule header flagged for schedule-and-release and hands it
 * to YFSRelease. releaseOrder reads the document root into a new header and may reset the order's
 * authorization expiration date. It then sets the task queue and turns off capacity checks before
 * running the release. The result is always null; the work shows in the context and the order
 * data. main runs the flow once against a local XML file and commits.
 */
package com.pelmevel.omp.business.order.schedule;

import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.io.File;
import java.io.FileReader;

public class YFSReleaseUpdate
    implements YFSDatabaseTypes, YFSConsts, YFSAPILiterals, YFSErrors, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns
{

    private static YFCLogCategory cat = YFCLogCategory.instance(com.pelmevel.omp.business.order.schedule.YFSReleaseUpdate.class);

    public YFSReleaseUpdate()
    {
    }

    /**
     * main is a manual runner: it parses a fixed local input file, releases the order with no task
     * queue, and commits the context.
     */
    public static void main(String args[])
        throws Exception
    {
        YFSContext oEnv = null;
        oEnv = new YCPContext("testuser", "testuser");
        YFCDocument doc = null;
        File x = new File("c:/orion/testXML/YFS_getPossibleSchedules_input.xml");
        FileReader xml = new FileReader(x);
        doc = YFCDocument.parse(xml);
        releaseOrder(oEnv, doc);
        oEnv.commit();
    }

    public static YFCDocument releaseOrder(YFSContext oEnv, YFCDocument inDoc)
    {
        // Delegates with a null task queue.
        YFCDocument outDoc = releaseOrder(oEnv, inDoc, null);
        return outDoc;
    }

    public static YFCDocument releaseOrder(YFSContext oEnv, YFCDocument inDoc, YFS_Task_Queue oTaskQ)
    {
        YFCElement root = inDoc.getDocumentElement();
        YFSSchHeader oScheduleHeader = new YFSSchHeader();
        if(YFCLogUtil.isVerboseEnabled())
            cat.verbose(inDoc.toString());
        // The context is set first, and readXML must run before the header's order data and
        // allocate-date flag are read below.
        oScheduleHeader.setContext(oEnv);
        oScheduleHeader.readXML(root);
        // The authorization expiration date is set to the database date only when three things
        // hold: the allocate date is ignored, the order needs a payment update, and the payment
        // rule's Postpone_Reauthorization is "Y".
        if(oScheduleHeader.isIgnoreAllocateDate() && oScheduleHeader.getOrderHeader().paymentUpdateRequired(oEnv)
                && YFCCommon.equals(YFSPaymentCommon.getPaymentRule(oEnv, oScheduleHeader.getOrderHeader()).getPostpone_Reauthorization(), "Y"))
            oScheduleHeader.getOrderHeader().setAuthorization_Expiration_Date(oEnv.getDBDate());
        oScheduleHeader.setScheduleAndRelease(true);
        cat.debug((new StringBuilder()).append("OrderHeaderKey= ").append(oScheduleHeader.getOrderHeaderKey()).toString());
        cat.debug((new StringBuilder()).append("ScheduleAndRelease= ").append(oScheduleHeader.isScheduleAndRelease()).toString());
        // The queue may be null. YFSRelease passes it on to task re-registration and to
        // doPostScheduleUpdates.
        oScheduleHeader.setQueue(oTaskQ);
        YFSRelease oRelease = new YFSRelease();
        oScheduleHeader.setCheckCapacity(false);
        oRelease.releaseOrder(oEnv, oScheduleHeader);
        // Null is returned on every path.
        return null;
    }
}
