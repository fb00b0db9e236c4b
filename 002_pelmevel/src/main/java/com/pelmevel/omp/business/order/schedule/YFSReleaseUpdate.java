/*
 * Turns an input order document into a release run. releaseOrder creates a fresh YFSSchHeader,
 * loads it from the document element and, where reauthorization is postponed, moves the
 * authorization expiration to the database date. It then marks the header as schedule-and-release,
 * attaches the task queue, switches capacity checking off and hands the header to
 * YFSRelease.releaseOrder. Both overloads return null.
 */
package com.pelmevel.omp.business.order.schedule;

import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.ycp.YFSContext;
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

////////////////////////////////////////////////////////////////////////////////////////////////
// Release Update
//
// Reads the order from the input document and releases it.
////////////////////////////////////////////////////////////////////////////////////////////////

public class YFSReleaseUpdate implements YFSDatabaseTypes, YFSConsts, YFSAPILiterals, YFSErrors, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns
{
  /**
   * Class-wide logger; the input document is logged only at verbose level, and the key and flag
   * only at debug level.
   */
  private static YFCLogCategory cat = YFCLogCategory.instance( YFSReleaseUpdate.class);

  ////////////////////////////////////////////////////////////////////////////////////////////////
  // releaseOrder
  // @param oEnv
  // @param inDoc
  ////////////////////////////////////////////////////////////////////////////////////////////////
  public static YFCDocument releaseOrder(YFSContext oEnv, YFCDocument inDoc)
  {
    // The single-argument form passes a null task queue through to the full overload.
    YFCDocument outDoc = releaseOrder(oEnv, inDoc, null);
    return outDoc;
  }

  public static YFCDocument releaseOrder(YFSContext oEnv, YFCDocument inDoc,YFS_Task_Queue oTaskQ)
  {
    YFCElement                 eOrder;
    YFSSchHeader               oScheduleHeader;
    YFSRelease                 oRelease;

    eOrder  = inDoc.getDocumentElement();

    oScheduleHeader = new YFSSchHeader();

    if(YFCLogUtil.isVerboseEnabled()) {
        cat.verbose(inDoc.toString());
    }
    // Load oScheduleHeader with the correct data
    oScheduleHeader.setContext(oEnv);
    // The context is set before readXML, and everything after works on the header that readXML has
    // filled in.
    oScheduleHeader.readXML(eOrder);
    // Authorization expiration is only reset when the allocate date is ignored, a payment update
    // is required and the payment rule's Postpone_Reauthorization is exactly Y.
    if ( oScheduleHeader.isIgnoreAllocateDate() && 
         oScheduleHeader.getOrderHeader().paymentUpdateRequired(oEnv) )
    {
      // When reauthorization is postponed, set the authorization
      // expiration date to the current database date.
      String postPoneReauth = YFSPaymentCommon.getPaymentRule(oEnv, 
                                                oScheduleHeader.getOrderHeader()).getPostpone_Reauthorization();
      if ( YFCCommon.equals(postPoneReauth, "Y") ) {
        oScheduleHeader.getOrderHeader().setAuthorization_Expiration_Date(oEnv.getDBDate());
      }
    }
    // Set after readXML, so this value is the one in place when the release runs.
    oScheduleHeader.setScheduleAndRelease(true);
    
    if (cat.isDebugEnabled()) {
      cat.debug("OrderHeaderKey= "+oScheduleHeader.getOrderHeaderKey());
      cat.debug("ScheduleAndRelease= "+oScheduleHeader.isScheduleAndRelease());
    }

    // for Task Queue if any
    oScheduleHeader.setQueue(oTaskQ);

    // Release the order
    oRelease = new YFSRelease();
    // Capacity checking is turned off before the release starts, so the release pass does not
    // check capacity.
    oScheduleHeader.setCheckCapacity(false);
    oRelease.releaseOrder(oEnv, oScheduleHeader);

    return null;
  }
}
