/*
 * Implements OMPStatusManager by passing each call straight on to existing status code. Order
 * status changes go to the YFSChangeStatus singleton, and pickup status and order interaction
 * lookups go to static methods on YFSOrderStatusManager. The class holds no state, so separate
 * instances behave identically.
 */
package com.pelmevel.omp.business.order.status;

import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.omp.OMPStatusManager;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSMessageData;
import com.pelmevel.yfc.dom.YFCDocument;

import java.util.List;

public class OMPStatusManagerImpl
    implements OMPStatusManager
{
  public void doStatusChangesForAnOrder( YFSContext oEnv, YFSMessageData oMessageData )
  {
    YFSChangeStatus.getInstance().doStatusChangesForAnOrder( oEnv, oMessageData );
  }

  public List getPickupStatus( YFSContext oEnv, String sOrderHeaderKey, String sOrderLineKey, String sOrderReleaseKey,
      String sStatus, String sLevel, YFS_Order_Line_Schedule oSchedule, String sTransactionId,
      List colPipeline )
  {
    // Arguments pass through in the same order, and the result list comes back untouched.
    return YFSOrderStatusManager.getPickupStatus( oEnv, sOrderHeaderKey, sOrderLineKey, sOrderReleaseKey, sStatus,
        sLevel, oSchedule, sTransactionId, colPipeline );
  }

  public YFCDocument getInteractionsForOrder( YFSContext oEnv, YFCDocument docInput, YFCDocument docTemplate )
  {
    return YFSOrderStatusManager.getInteractionsForOrder( oEnv, docInput, docTemplate );
  }
}
