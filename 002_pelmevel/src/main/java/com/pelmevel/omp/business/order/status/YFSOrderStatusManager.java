/*
 * Reads order release status records, moves quantity between statuses, and builds grouped
 * "interaction" XML for an order. Reads go through in-memory filters or SQL built here, and
 * workflow pickup statuses decide which records a transaction may act on. A move runs moveStatus →
 * getFilteredStatusList → processMoveStatus → getToPipelineStatus → moveQtyFromStatus or
 * addQtyToStatus → updateSameStatusRecord / updateStatus → resolveException. All of these share
 * one YFSMoveStatusStruct, which carries the inputs, the resolved pipeline status and schedule,
 * and the inventory and workflow results back to the caller. getInteractionsForOrder turns status
 * records in a status range into InteractionLine objects, groups them by release logical key into
 * Interaction objects and writes them out as XML.
 */
package com.pelmevel.omp.business.order.status;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.omp.business.order.schedule.YFSScheduleUpdate;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_Status_HDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.inv.YFSInventoryStatusStruct;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.em.server.YCPInboxManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every method of the outer class is static and keeps no instance state. The constant interfaces
 * are implemented so their constants can be used without qualification.
 */
public class YFSOrderStatusManager implements YFSAPILiterals,YFSConsts,YFSErrors,YFSTransactionEvents,YFSRulesDefn,YFSStatusDefns,YFSDatabaseTypes {
  /**
   * Shared logger, also used for the begin/end timers around the heavier methods.
   */
  private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderStatusManager.class);
  
  /**
   * Resolves the order header from the header key, then the line key, then the release key, and
   * returns an empty list if none resolves. The candidate records are the caller's list when it is
   * non-empty; otherwise they are the header's status collection, plus its zero-quantity records
   * when requested. Each candidate is kept only if it passes every filter: a void status, line key
   * or release key, or a null schedule, places no restriction.
   */
  private static List getFilteredStatusDetails(YFSContext oEnv, String sOrderHeaderKey,String sOrderLineKey,String sOrderReleaseKey,String sStatus,
      String sLevel, YFS_Order_Line_Schedule oSchedule, boolean bIncludeZeroStsQtyLines , List oOrderRelStatus){
        YFS_Order_Header oOrderHeader = null;
        YFS_Order_Release oOrderRelease = null;
        YFS_Order_Line oOrderLine = null;
        List colStatus = new ArrayList();
        // First Get the Order Header
        if (!YFCUtils.isVoid(sOrderHeaderKey)){
            // The header key takes precedence, so the line and release lookups run only when it is
            // void or does not resolve.
            oOrderHeader = YFSSuperOrderManager.getOrderHeader(oEnv,null,null,sOrderHeaderKey,null,null);
        }
        if (oOrderHeader == null && !YFCUtils.isVoid(sOrderLineKey)){
            oOrderLine = YFSSuperOrderManager.getOrderLine(oEnv,null,null,null,sOrderLineKey,null);
            oOrderHeader = oOrderLine.getOrder();
        }
        if (oOrderHeader == null && !YFCUtils.isVoid(sOrderReleaseKey)){
            oOrderRelease = YFSSuperOrderManager.getOrderRelease(oEnv, null, sOrderReleaseKey, null, null);
            oOrderHeader = oOrderRelease.getOrderHeader();
        }
        // Next Resolve the Desired Order Header
        if (oOrderHeader == null)
            return colStatus;
        // Now Filter the List of pertinent information
        if (oOrderRelStatus != null && oOrderRelStatus.size() > 0)
          colStatus.addAll(oOrderRelStatus);
        else {
          colStatus.addAll(oOrderHeader.getStatusCollection());
          if (bIncludeZeroStsQtyLines)
            colStatus.addAll(oOrderHeader.getZeroQtyStatusCollection());
        }
        YFS_Order_Release_Status oStatus = null;
        List colFilteredStatus = new ArrayList();
        for (int i=0;i<colStatus.size();i++){
            oStatus = (YFS_Order_Release_Status) colStatus.get(i);
            // Status is matched exactly, not by prefix. For example, sStatus "1100" with
            // sOrderLineKey "L1" keeps only records with status exactly "1100" on line L1.
            if ((YFCUtils.isVoid(sStatus) || YFCUtils.equals(oStatus.getStatus(),sStatus)) &&
                (YFCUtils.isVoid(sOrderLineKey) || YFCUtils.equals(oStatus.getOrder_Line_Key(), sOrderLineKey)) &&
                (YFCUtils.isVoid(sOrderReleaseKey) || YFCUtils.equals(oStatus.getOrder_Release_Key(),sOrderReleaseKey)) &&
                (oSchedule == null || YFCUtils.equals(oStatus.getOrder_Line_Schedule_Key(),oSchedule.getOrder_Line_Schedule_Key())) ) {
                colFilteredStatus.add(oStatus);
            }
        }
        return colFilteredStatus;
    }
    
  /**
   * Convenience overload that leaves out zero-quantity records and supplies no caller status list.
   */
  public static List getPickupStatus(YFSContext oEnv, String sOrderHeaderKey,String sOrderLineKey,String sOrderReleaseKey,String sStatus,String sLevel,
                                     YFS_Order_Line_Schedule oSchedule, String sTransactionId){
      return getPickupStatus( oEnv,  sOrderHeaderKey, sOrderLineKey, sOrderReleaseKey,sStatus,
          sLevel,  oSchedule,  sTransactionId, false , null);
    }
    
  /**
   * Filters the order's status records, collects their distinct pipeline keys, and asks the
   * workflow manager which (drop status, pipeline) pairs the transaction picks up. It keeps only
   * the records matching such a pair, and the result comes back sorted by descending status.
   */
  public static List getPickupStatus(YFSContext oEnv, String sOrderHeaderKey,String sOrderLineKey,String sOrderReleaseKey,String sStatus,String sLevel,
                                     YFS_Order_Line_Schedule oSchedule, String sTransactionId, 
                                     boolean bIncludeZeroStsQtyLines , List oOrderRelStatus ){
      List colStatus = null;
      List colPipelineKey = null;
      List colPipelineStatusStruct = null;
      colStatus = getFilteredStatusDetails(oEnv,sOrderHeaderKey,sOrderLineKey,sOrderReleaseKey,sStatus,sLevel,oSchedule ,
                                           bIncludeZeroStsQtyLines , oOrderRelStatus  );
      // Now Get the Pickup Status for the filtered list of pipeline keys
      colPipelineKey = getUniquePipelineList(colStatus);
      colPipelineStatusStruct = YFSWorkFlowManager.getPickupStatus(oEnv,colPipelineKey,sTransactionId);
      colStatus = getValidStatusCollection(colStatus,colPipelineStatusStruct);
      if (cat.isDebugEnabled()) {
          cat.debug("&&&&&&&&&&&&&&&&&&&&SIZE OF PICKUP STATUS:"+colStatus.size());
      }
      return colStatus;
    }
    
  /**
   * Moves quantity for one order line, in one of two modes. In the to-only mode, the from side is
   * skipped. Otherwise, records are restricted to the line and from-release, then drained status
   * by status (or from the one given status) until the requested quantity has moved. The caller's
   * requested quantity is restored afterwards and the moved total is stored. A shortfall throws
   * YFS10131 unless the move-all flag is set.
   */
  public static void moveStatus(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct){
    cat.beginTimer("moveStatus");
    try{
        double dOrigToMoveQty=0;
        double dTotalMovedQty=0;
        double dTotalToMoveQty = 0;
        List colLineStatus;
        YFS_Order_Release_Status oNextFromStatus = null;
        
        String sOrderReleaseKey = null;
        // Cleared on each call so that only this call's inventory moves are appended to the
        // caller's list and turned into workflow lines.
        oMoveStruct.colTmpInventoryStatus.clear();
        String sPassedFromStatus = oMoveStruct.sFromStatus;
        if (oMoveStruct.oFromOrderRelease != null)
            sOrderReleaseKey = oMoveStruct.oFromOrderRelease.getOrder_Release_Key();
        oMoveStruct.dMovedQty = 0;
        if (!oMoveStruct.bOnlyToStatusUpdateRequired) {
            if (oMoveStruct.colStatus == null)
                oMoveStruct.colStatus = new ArrayList();
            dOrigToMoveQty = oMoveStruct.dToMoveQty;
            // Move-all uses Integer.MAX_VALUE as the target, so the loop ends only when no further
            // from status remains.
            if (oMoveStruct.bMoveAllQtyInCollection)
                dTotalToMoveQty = Integer.MAX_VALUE;
            else
                dTotalToMoveQty = oMoveStruct.dToMoveQty;
            dTotalMovedQty = 0;
            colLineStatus = filterStatusCollectionForKeys(oMoveStruct.colStatus, null, oMoveStruct.oOrderLine.getOrder_Line_Key(), sOrderReleaseKey);
            if (cat.isDebugEnabled()) {
                cat.debug(">>>>>>>colLineStatus.size(): "+colLineStatus.size());
                cat.debug(">>>>>>>sPassedFromStatus: "+sPassedFromStatus);
            }
            if (YFCUtils.isVoid(sPassedFromStatus)){
                // Each pass takes the next higher status and moves what is still outstanding.
                // Example: 10 requested, with 6 in 1100 and 8 in 1300. The first pass moves 6 from
                // 1100, the second is asked for 4 and moves 4 from 1300, and the loop stops at 10
                // moved.
                while ((oNextFromStatus = getNextFromStatus(colLineStatus,oNextFromStatus,oMoveStruct.sBaseFromStatus)) != null &&  (dTotalToMoveQty>dTotalMovedQty)) {
            	  cat.debug(">>>>>>>INSIDE THE WHILE LOOP<<<<<<<");
                    // Quantity still outstanding, which moveQtyFromStatus and addQtyToStatus read
                    // as the amount for this pass.
                    oMoveStruct.dToMoveQty = dTotalToMoveQty - dTotalMovedQty;
                    // Overwritten on every pass, so after the loop the struct holds the last
                    // status processed, not the caller's void value.
                    oMoveStruct.sFromStatus = oNextFromStatus.getStatus();
                    oMoveStruct.colFilteredStatus = getFilteredStatusList(oEnv, oMoveStruct, colLineStatus);
                    if (cat.isDebugEnabled())
                    	cat.debug(">>>>>>>oMoveStruct.colFilteredStatus.size(): "+oMoveStruct.colFilteredStatus.size());
                    dTotalMovedQty += processMoveStatus( oEnv, oMoveStruct);
            	}
            } else {
                // With an explicit from status there is a single pass over the records in exactly
                // that status.
                oMoveStruct.dToMoveQty = dTotalToMoveQty;
                oMoveStruct.colFilteredStatus = getFilteredStatusList(oEnv, oMoveStruct, colLineStatus);
            	  dTotalMovedQty += processMoveStatus( oEnv, oMoveStruct);
            }
            // Restored because the loop overwrote the requested quantity with each pass's
            // remainder.
            oMoveStruct.dToMoveQty = dOrigToMoveQty;
            oMoveStruct.dMovedQty = dTotalMovedQty;
            if (cat.isDebugEnabled())
                cat.debug(">>>>>>>dTotalMovedQty: "+dTotalMovedQty);
            if (!oMoveStruct.bMoveAllQtyInCollection) {
              // Uses an exact double comparison. Because of the restore above, the QtyToBeChanged
              // attribute reports the caller's original quantity.
              if (dTotalToMoveQty != dTotalMovedQty) {
                YFCException yex = new YFCException("YFS10131");
                yex.setAttribute("OrderHeaderKey", oMoveStruct.oOrderHeader.getOrder_Header_Key());
                yex.setAttribute("OrderLineKey", oMoveStruct.oOrderLine.getOrder_Line_Key());
                if (oMoveStruct.oFromOrderRelease != null)
                  yex.setAttribute("OrderReleaseKey", oMoveStruct.oFromOrderRelease.getOrder_Release_Key());
                yex.setAttribute("QtyToBeChanged", String.valueOf(oMoveStruct.dToMoveQty));
                throw yex;
              }
            }
        } else { // oMoveStruct.bOnlyToStatusUpdateRequired = true;
            // Empty from list. If sFromStatus is void, processMoveStatus adds dToMoveQty to the
            // target status; if it is set, nothing is drained and 0 is returned.
            oMoveStruct.colFilteredStatus = new ArrayList();
            cat.debug(">>>>>>>BEFORE processMoveStatus");
            oMoveStruct.dMovedQty = processMoveStatus(oEnv, oMoveStruct);
            cat.debug(">>>>>>>AFTER processMoveStatus");
        }
        // Inventory structs are collected in colTmpInventoryStatus only when the caller supplied
        // colInventoryStatus, so the workflow lines are built in that case only.
        if(oMoveStruct.colInventoryStatus != null) {
            oMoveStruct.colInventoryStatus.addAll(oMoveStruct.colTmpInventoryStatus);
            buildWorkFlowMessageLines(oEnv,oMoveStruct);
        }
    }finally{
      cat.endTimer("moveStatus");
    }
  }
  /**
   * Builds one workflow message line per inventory move, holding its quantity, target status, the
   * order line's pipeline key and a map of header and line keys. Each line is appended to
   * colWorkFlowMessageLines, which must therefore be non-null.
   */
  private static void buildWorkFlowMessageLines(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct) {
		for (Iterator i = oMoveStruct.colTmpInventoryStatus.iterator(); i.hasNext();) {
			YFSInventoryStatusStruct obj = (YFSInventoryStatusStruct) i
					.next();
			YFSWorkFlowMessageLine oWFMessageLine = new YFSWorkFlowMessageLine();
			oWFMessageLine.setQuantity(obj.dQty);
			oWFMessageLine.setDropStatus(obj.sToOrderStatus);
			oWFMessageLine.setPipelineKey(obj.oOrderLine.getPipeline_Key());
			HashMap mapKeys = new HashMap();
			mapKeys.put("OrderHeaderKey", obj.getOrderHeaderKey());
			mapKeys.put("OrderLineKey", obj.getOrderLineKey());
			oWFMessageLine.setKeyMap(mapKeys);
			oMoveStruct.colWorkFlowMessageLines.add(oWFMessageLine);
		}
	}
  
  /**
   * Returns the record with the lowest status string strictly greater than the previous status,
   * considering only statuses that start with sBaseFromStatus when it is given. It returns null
   * when none is left, and with no previous record any non-empty status qualifies. Example: for
   * statuses 1300, 1100 and 1100.10, previous 1100 gives 1100.10 (a string comparison), then 1300.
   * Only one record per status is returned; the others in that status are picked up by
   * getFilteredStatusList's exact status match.
   */
  public static YFS_Order_Release_Status getNextFromStatus(List colStatus, YFS_Order_Release_Status oPreviousStatus, String sBaseFromStatus){
    YFS_Order_Release_Status oTempStatus = null;
    YFS_Order_Release_Status oCurrentStatus = null;
    String sPreviousStatus = "";
    if (oPreviousStatus != null)
        sPreviousStatus = oPreviousStatus.getStatus();
    for (int i=0;i<colStatus.size();i++) {
        oTempStatus = (YFS_Order_Release_Status) colStatus.get(i);
        if (YFCUtils.isVoid(sBaseFromStatus) ||  oTempStatus.getStatus().startsWith(sBaseFromStatus)) {
            // The first record above the previous status becomes the starting candidate, and the
            // next check lowers it.
            if (oCurrentStatus == null && (oTempStatus.getStatus().compareTo(sPreviousStatus) > 0)) 
                oCurrentStatus = oTempStatus;
            // Once a candidate exists, any lower status seen later replaces it. Records with a
            // status at or below the previous one are skipped here as well.
            if (oCurrentStatus != null && oTempStatus.getStatus().compareTo(oCurrentStatus.getStatus()) < 0
                && oTempStatus.getStatus().compareTo(sPreviousStatus) > 0)
                oCurrentStatus = oTempStatus;
        }
    }
    return oCurrentStatus;
    
  }
  /**
   * Keeps the records matching every non-null key. Only null means "any" here, unlike the isVoid
   * checks elsewhere, so an empty string must match exactly.
   */
  public static List filterStatusCollectionForKeys(List colFromStatus, String sOrderHeaderKey, String sOrderLineKey, String sOrderReleaseKey ){
    YFS_Order_Release_Status oTempStatus = null;
    List colReturnedStatus = new ArrayList();
    for (int i=0;i<colFromStatus.size();i++) {
        oTempStatus = (YFS_Order_Release_Status) colFromStatus.get(i);
        if ((sOrderHeaderKey == null || YFCUtils.equals(sOrderHeaderKey,oTempStatus.getOrder_Header_Key())) 
            && (sOrderLineKey == null || YFCUtils.equals(sOrderLineKey,oTempStatus.getOrder_Line_Key())) 
            && (sOrderReleaseKey == null || YFCUtils.equals(sOrderReleaseKey,oTempStatus.getOrder_Release_Key())))
            colReturnedStatus.add(oTempStatus);
    }
    return colReturnedStatus;
  }
  
  /**
   * Requires both header and line, and throws YFS10129 otherwise. It resolves the target pipeline
   * status, then either drains the filtered from records or, when no from status is given, adds
   * quantity to the target. The add path always returns 0 even though it writes quantity.
   * Backorder exceptions are resolved last, once the from quantities have been reduced.
   */
  public static double processMoveStatus(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct){
    double dQtyMoved = 0;
    cat.debug("YFSOrderStatusManager.processMoveStatus---------> Begin");
    if (oMoveStruct.oOrderHeader == null || oMoveStruct.oOrderLine == null) {
        YFCException yex = new YFCException("YFS10129");
        yex.setAttribute("YFSOrderStatusManager", "moveStatus");
        throw yex;
    }
    // Resolved first because moveQtyFromStatus, getMoveToStatusStruct and getInventoryStatusStruct
    // all read oPipelineStatus from the struct.
    oMoveStruct.oPipelineStatus = getToPipelineStatus(oEnv,oMoveStruct);
    if (cat.isDebugEnabled())
        cat.debug(">>>>>>>>>oMoveStruct.oPipelineStatus: "+oMoveStruct.oPipelineStatus);
    // If no from status is supplied then attempt to add to the to status.
    if (!YFCUtils.isVoid(oMoveStruct.sFromStatus))  {
    cat.debug(">>>>>>>>>Before moveQtyFromStatus");
        dQtyMoved = moveQtyFromStatus(oEnv,oMoveStruct.colFilteredStatus,oMoveStruct);
    } else {     
        if (oMoveStruct.oPipelineStatus != null) {
          cat.debug(">>>>>>>>>Before addQtyToStatus");
            addQtyToStatus(oEnv,oMoveStruct.colFilteredStatus,oMoveStruct);
        }
    }
    resolveException(oEnv,oMoveStruct);
    return dQtyMoved;
  }
  
  /**
   * Builds the data buffer passed to getDropStatus from the header, the line and, when it has a
   * key, the target release.
   */
  private static YFCDataBuf getConditionBuf(YFSContext oEnv, YFSMoveStatusStruct oMoveStatus){
    YFCDataBuf oBuf = oMoveStatus.oOrderHeader.getOrderHeaderBuf(oEnv);
    oMoveStatus.oOrderLine.loadOrderLineBuf(oEnv,oBuf);
    if (oMoveStatus.oToOrderRelease != null && !YFCUtils.isVoid(oMoveStatus.oToOrderRelease.getOrder_Release_Key()))
        oMoveStatus.oToOrderRelease.getOrderReleaseBuf(oEnv,oBuf);
    return oBuf;
  }
  
  /**
   * Chooses the target pipeline status. An explicit sToStatus wins and is registered through
   * addNewReturnedStatus. Otherwise, a base to-status asks the workflow manager for the drop
   * status of this transaction. Without a pipeline key, or with neither to-status set, the result
   * is null.
   */
  private static YFSPipelineStatusStruct getToPipelineStatus(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct){
    YFSPipelineStatusStruct oPipelineStatus = null;
    // Defaults to the first from record's pipeline and writes it back, so later passes of the
    // moveStatus loop on the same struct reuse it.
    if (oMoveStruct.colFilteredStatus.size() > 0 && YFCUtils.isVoid(oMoveStruct.sPipelineKey))
        oMoveStruct.sPipelineKey = ((YFS_Order_Release_Status)oMoveStruct.colFilteredStatus.get(0)).getPipeline_Key();
    if (!YFCUtils.isVoid(oMoveStruct.sPipelineKey)) {
        if (YFCUtils.isVoid(oMoveStruct.sToStatus) && !YFCUtils.isVoid(oMoveStruct.sToBaseStatus))
            oPipelineStatus = YFSWorkFlowManager.getDropStatus(oEnv,oMoveStruct.sFromStatus ,oMoveStruct.sTransactionId, oMoveStruct.sToBaseStatus, getConditionBuf(oEnv,oMoveStruct),oMoveStruct.sPipelineKey,oMoveStruct.colDroppedPipelineStatus ); 
        else if (!YFCUtils.isVoid(oMoveStruct.sToStatus))
            oPipelineStatus = YFSWorkFlowManager.addNewReturnedStatus(oEnv,oMoveStruct.colDroppedPipelineStatus,oMoveStruct.sToStatus,oMoveStruct.sPipelineKey);        
    } 
    
    return oPipelineStatus;
  }

  /**
   * Fails fast when sStatus is given and the record's status does not start with it. Otherwise the
   * result is true only if the record's exact (status, pipeline) pair appears in the pickup list.
   */
  public static boolean validStatusRecord(YFS_Order_Release_Status oStatus, String sStatus, List colPipelinePickupStatus){
    YFSPipelineStatusStruct oPickup = null;
    boolean bFound = false;
    if (sStatus != null && !oStatus.getStatus().startsWith(sStatus))
        return bFound;
    for (int j=0; j<colPipelinePickupStatus.size();j++) {
        oPickup = (YFSPipelineStatusStruct) colPipelinePickupStatus.get(j);
        if ( YFCUtils.equals(oPickup.sDropStatus,oStatus.getStatus()) && YFCUtils.equals(oPickup.sPipelineKey,oStatus.getPipeline_Key())){
            bFound = true;
            break;
        }
    }                       
    return bFound;
  }

  /**
   * Keeps each input record whose exact (status, pipeline) pair is in the pickup list. The break
   * adds a record at most once even if several pickup entries match.
   */
  public static List getValidStatusCollection(List colInputStatus, List colPipelinePickupStatus){
    cat.beginTimer("getValidStatusCollection");
    try {
        
        YFS_Order_Release_Status oInputStatus = null;
        YFSPipelineStatusStruct oPickup = null;
        List colOutputStatus = new ArrayList();
        for (int i=0;i<colInputStatus.size();i++) {
            oInputStatus  = (YFS_Order_Release_Status) colInputStatus.get(i);
            for (int j=0; j<colPipelinePickupStatus.size();j++) {
                oPickup = (YFSPipelineStatusStruct) colPipelinePickupStatus.get(j);
                if (cat.isDebugEnabled())  {
                    cat.debug(" oPickup (Status,Pipeline) "+oPickup.sDropStatus+","+oPickup.sPipelineKey);
                    cat.debug(" InputStatus (Status,Pipeline) "+ oInputStatus.getStatus()+","+oInputStatus.getPipeline_Key());
                }
                if ( YFCUtils.equals(oPickup.sDropStatus,oInputStatus.getStatus()) && YFCUtils.equals(oPickup.sPipelineKey,oInputStatus.getPipeline_Key())) {
                    colOutputStatus.add(oInputStatus);
                    break;
                }
            }                       
        }
        // Descending status order, so callers see the highest status first.
        Collections.sort(colOutputStatus,new ReverseStatusComparator());
        return colOutputStatus;
    } finally {
      cat.endTimer("getValidStatusCollection");
    }

  }
  

  /**
   * True only if every status record on the order can be picked by the transaction, and false for
   * an order with no records. Records starting with "1400" are always accepted. Records starting
   * with "9000" are accepted without a pickup match unless every record on the order starts with
   * "9000", in which case each must match a pickup entry.
   */
  public static boolean canAllStatusRecordsbePicked(YFSContext oEnv, YFS_Order_Header oOrder, String sTransactionId){
    List colInputStatus = oOrder.getStatusCollection();
    List colPipelineKey = getUniquePipelineList(colInputStatus);
    List colPipelinePickupStatus = YFSWorkFlowManager.getPickupStatus(oEnv,colPipelineKey,sTransactionId);
    boolean bAllPickable = false;
    if (colInputStatus == null || colInputStatus.size() == 0)
        return false;
    if ( orderIsCompletelyCancelled(oEnv,colInputStatus)) {
      bAllPickable = areAllStatusRecordsValid(colInputStatus,colPipelinePickupStatus,true);
    } else {
        bAllPickable = areAllStatusRecordsValid(colInputStatus,colPipelinePickupStatus);
    }
    return bAllPickable;
  }
  /**
   * True only for a non-empty list in which every status starts with "9000". It stops at the first
   * record that does not.
   */
  private static boolean orderIsCompletelyCancelled(YFSContext oEnv, List colInputStatus){
    YFS_Order_Release_Status oInputStatus = null;
    boolean bCompletelyCancelled = true;
    if (colInputStatus == null || colInputStatus.size() == 0)
      return false;
    for (int i=0;i<colInputStatus.size();i++) {
        oInputStatus  = (YFS_Order_Release_Status) colInputStatus.get(i);
        if (oInputStatus.getStatus().startsWith("9000") == false){
            bCompletelyCancelled = false;
          break;
        }
    }
    return bCompletelyCancelled;
  }
  /**
   * Default overload: records starting with "9000" count as valid without a pickup match.
   */
  public static boolean areAllStatusRecordsValid(List colInputStatus, List colPipelinePickupStatus ){
    return areAllStatusRecordsValid(colInputStatus,colPipelinePickupStatus,false);
  }
      
  /**
   * Checks the records in order and stops at the first one that is not accepted; an empty list
   * yields true. Note the flag's sense: passing true makes "9000" records need a real pickup
   * match. Example: records 1400 and 1500 with only (1500, P1) pickable return true when the 1500
   * record is on pipeline P1.
   */
  public static boolean areAllStatusRecordsValid(List colInputStatus, List colPipelinePickupStatus, boolean bIgnoreCancelled ){
    YFS_Order_Release_Status oInputStatus = null;
    YFSPipelineStatusStruct oPickup = null;
    boolean bFound = true;
    // The bFound condition ends the scan as soon as one record fails.
    for (int i=0;i<colInputStatus.size() && bFound ;i++) {
        oInputStatus  = (YFS_Order_Release_Status) colInputStatus.get(i);
        bFound = false;
        if (oInputStatus.getStatus().startsWith("1400")){
            bFound = true;
            continue;
        }
        if (!bIgnoreCancelled && oInputStatus.getStatus().startsWith("9000")){
            bFound = true;
            continue;
        }
        for (int j=0; j<colPipelinePickupStatus.size();j++) {
            oPickup = (YFSPipelineStatusStruct) colPipelinePickupStatus.get(j);  
            if ( YFCUtils.equals(oPickup.sDropStatus,oInputStatus.getStatus()) && YFCUtils.equals(oPickup.sPipelineKey,oInputStatus.getPipeline_Key())){
                bFound = true;
                break;
            }
        }                       
    }
    return bFound;
  }

  /**
   * Collects distinct pipeline keys through a HashSet, so the result order is unspecified and a
   * null key appears at most once.
   */
  public static List getUniquePipelineList(List colOrderStatus){
    cat.beginTimer("getUniquePipelineList");
    try {
    	
        YFS_Order_Release_Status oStatus = null;    
        HashSet colPipeLineKeySet = new HashSet();
        List colPipeLineKeys = null;
        for (int i=0;i<colOrderStatus.size();i++) {
            oStatus = (YFS_Order_Release_Status) colOrderStatus.get(i);
            colPipeLineKeySet.add(oStatus.getPipeline_Key());
            if (cat.isDebugEnabled())
            	cat.debug(" Pipeline key "+oStatus.getPipeline_Key());
        }
        
        colPipeLineKeys = new ArrayList();
        colPipeLineKeys.addAll(colPipeLineKeySet);
        return colPipeLineKeys;
    } finally {
      cat.endTimer("getUniquePipelineList");
    }

  }

  
 
  /**
   * Selects the records this pass may drain. A record must be on the struct's line and
   * from-release, be in exactly sFromStatus, and match either the from schedule's key or, failing
   * that, the schedule filter's non-null attributes. The result keeps the master list's order,
   * which decides which records moveQtyFromStatus drains first.
   */
  private static List getFilteredStatusList(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct, List masterColFromStatus){
    cat.beginTimer("getFilteredStatusList");
    try {
    	
        List colFromStatus = new ArrayList();
        YFS_Order_Release_Status oFromStatus = null;
        YFS_Order_Line_Schedule oTempSchedule = null;
        // Parsed on every call, and compared against filter dates when the record's schedule has
        // no date.
        YFCDate YFS_TIMESTAMP_HIGH_DATE = (YFCUtils.StringToTimestamp(YFCUtils.APP_FORMAT,
                "25000101000000"));
        
        for (int i=0;i<masterColFromStatus.size();i++) {
            oFromStatus = (YFS_Order_Release_Status) masterColFromStatus.get(i);
            if (!YFCUtils.equals(oMoveStruct.oOrderLine.getOrder_Line_Key(),oFromStatus.getOrder_Line_Key()))
                continue;
            if (oMoveStruct.oFromOrderRelease != null && !YFCUtils.equals(oMoveStruct.oFromOrderRelease.getOrder_Release_Key(),oFromStatus.getOrder_Release_Key()))
                continue;
            if (oMoveStruct.oFromSchedule != null) {
                if (!YFCUtils.equals(oMoveStruct.oFromSchedule.getOrder_Line_Schedule_Key(),oFromStatus.getOrder_Line_Schedule_Key())) 
                    continue;
            } else if (oMoveStruct.oFilterForFromSchedule != null) {
              // The record's schedule is loaded only when attribute filtering is needed.
              oTempSchedule = oFromStatus.getSchedule(oEnv,false);
              // NOTE THAT OMP USES THE FILTER FOR SCHEDULE ATTRIBUTES.
              // NULL => WILDCARD OR DONT CARE ABOUT THIS ATTRIBUTE
              // NOT NULL => MATCH THIS ATTRIBUTE
              if (oMoveStruct.oFilterForFromSchedule.getTag_Number() != null &&
                  !YFCUtils.equals(oMoveStruct.oFilterForFromSchedule.getTag_Number(), oTempSchedule.getTag_Number()))
                  continue;
              // A schedule date that is not set is matched against the high date
              if (oMoveStruct.oFilterForFromSchedule.getShip_By_Date() != null &&
                  (( oTempSchedule.getShip_By_Date() != null) ? 
                      !YFCDateUtils.EQ(oMoveStruct.oFilterForFromSchedule.getShip_By_Date(), oTempSchedule.getShip_By_Date(), false)
                  : !YFCDateUtils.EQ(oMoveStruct.oFilterForFromSchedule.getShip_By_Date(), YFS_TIMESTAMP_HIGH_DATE, false)))
                  continue;
              // Same rule as the ship-by date. For example, a filter expected shipment date D
              // matches a schedule without that date only if D equals the high date.
              if (oMoveStruct.oFilterForFromSchedule.getExpected_Shipment_Date() != null &&
                  (( oTempSchedule.getExpected_Shipment_Date() != null) ? 
                      !YFCDateUtils.EQ(oMoveStruct.oFilterForFromSchedule.getExpected_Shipment_Date(), oTempSchedule.getExpected_Shipment_Date(), false)
                  : !YFCDateUtils.EQ(oMoveStruct.oFilterForFromSchedule.getExpected_Shipment_Date(), YFS_TIMESTAMP_HIGH_DATE, false)))
                  continue;
              if (oMoveStruct.oFilterForFromSchedule.getExpected_Delivery_Date() != null &&
                  ((oTempSchedule.getExpected_Delivery_Date() != null) ? 
                      !YFCDateUtils.EQ(oMoveStruct.oFilterForFromSchedule.getExpected_Delivery_Date(), oTempSchedule.getExpected_Delivery_Date(), false)
                  : !YFCDateUtils.EQ(oMoveStruct.oFilterForFromSchedule.getExpected_Delivery_Date(), YFS_TIMESTAMP_HIGH_DATE, false)))
                  continue;
            }
            // Exact equality, so "1100.10" is not taken when sFromStatus is "1100".
            if (YFCUtils.equals(oMoveStruct.sFromStatus,oFromStatus.getStatus())){
                // Reset so that a move quantity set on this object by an earlier pass does not
                // carry over.
                oFromStatus.setMoveQty(0);
                colFromStatus.add(oFromStatus);
            }
        }
        return colFromStatus;
    } finally {
      cat.endTimer("getFilteredStatusList");
    }
  }
  
  /**
   * Used when there is nothing to drain. For a positive quantity it builds a target record with no
   * from status, records an inventory move when requested, and lets updateStatus add the quantity
   * to a matching record or insert one. Zero or negative quantities write nothing.
   */
  private static void addQtyToStatus(YFSContext oEnv, List colFromStatus, YFSMoveStatusStruct oMoveStruct){
    double dRemainingToMoveQty = oMoveStruct.dToMoveQty;
    new ArrayList();
    YFS_Order_Release_Status oToStatus;
    YFSInventoryStatusStruct oInventoryStatus;
    if (dRemainingToMoveQty > 0) {
        oToStatus = getMoveToStatusStruct(oEnv, oMoveStruct,null);
        if(oMoveStruct.colInventoryStatus != null) {
            oInventoryStatus = getInventoryStatusStruct(oEnv,oMoveStruct, null,dRemainingToMoveQty);
            oMoveStruct.colTmpInventoryStatus.add(oInventoryStatus);
        }
        oToStatus.setMoveQty(dRemainingToMoveQty);
        updateStatus(oEnv,oMoveStruct,oToStatus,oToStatus.getMoveQty());
    }
  }
  
  /**
   * Drains the from records greedily in list order, taking from each the smaller of its quantity
   * and what remains. It returns how much was found, which can be less than requested. Target
   * records are collected and written only after every from record is adjusted, as the existing
   * note says.
   */
  private static double moveQtyFromStatus(YFSContext oEnv, List colFromStatus, YFSMoveStatusStruct oMoveStruct){

    YFS_Order_Release_Status oFromStatus = null;
    YFS_Order_Release_Status oToStatus = null;
    double dRemainingMoveQty = oMoveStruct.dToMoveQty;
    YFSInventoryStatusStruct oInventoryStatus = null;
    double dMoveQty = 0;
    List colToStatus = new ArrayList();
    // Stops once the outstanding quantity reaches zero or the records run out.
    for (int i=0;i<colFromStatus.size() && dRemainingMoveQty > 0;i++) {
       oFromStatus = (YFS_Order_Release_Status) colFromStatus.get(i);
       oToStatus = null;
       // Example: to move 7 across records of 5 and 4, the first gives 5 (2 remain), the second
       // gives 2, and 7 is returned.
       if (dRemainingMoveQty > oFromStatus.getStatus_Quantity())  
                dMoveQty = oFromStatus.getStatus_Quantity();
       else
    	   dMoveQty = dRemainingMoveQty;
       dRemainingMoveQty -= dMoveQty;
       // Take the quantity out of the From status record unless it stays in the same status and schedule.
       if (oMoveStruct.oPipelineStatus == null || !YFCUtils.equals( oFromStatus.getStatus(), oMoveStruct.oPipelineStatus.sDropStatus) || isScheduleChanged(oMoveStruct,oFromStatus)) {
           // The negative move quantity is also kept on the record object itself.
           updateSameStatusRecord(oEnv, oMoveStruct,oFromStatus,-1*dMoveQty);
           oFromStatus.setMoveQty(-1*dMoveQty);
       }
       // A target record is needed when the status changes or the schedule changes. If both stay
       // the same, no record is touched, yet the quantity still counts as moved. Without a
       // resolved target and with an unchanged schedule, the quantity is only removed from the
       // from record.
       if ((oMoveStruct.oPipelineStatus != null && !YFCUtils.equals( oFromStatus.getStatus(), oMoveStruct.oPipelineStatus.sDropStatus) ) || isScheduleChanged(oMoveStruct,oFromStatus)) {
           
           oToStatus = getMoveToStatusStruct(oEnv, oMoveStruct, oFromStatus);
           oToStatus.setMoveQty(dMoveQty);
           colToStatus.add(oToStatus);
       }
       // One inventory move per drained record, carrying that record's share of the quantity.
       if(oMoveStruct.colInventoryStatus != null) {
          oInventoryStatus = getInventoryStatusStruct(oEnv,oMoveStruct, oFromStatus,dMoveQty);
          oMoveStruct.colTmpInventoryStatus.add(oInventoryStatus);
       }
    }
    // The To status records are updated only after all From status records have been adjusted.
    for (int i=0;i<colToStatus.size();i++) {
       oToStatus = (YFS_Order_Release_Status) colToStatus.get(i);
       updateStatus(oEnv,oMoveStruct,oToStatus,oToStatus.getMoveQty());
    }
    // Requested minus unfound, i.e. the quantity actually drained.
    return (oMoveStruct.dToMoveQty - dRemainingMoveQty);
  }

  /**
   * True only when a target schedule is set and its key differs from the from record's schedule
   * key.
   */
  private static boolean isScheduleChanged(YFSMoveStatusStruct oMoveStruct, YFS_Order_Release_Status oFromStatus) {
    if (oMoveStruct.oToSchedule != null &&
      !YFCUtils.equals(oFromStatus.getOrder_Line_Schedule_Key(),oMoveStruct.oToSchedule.getOrder_Line_Schedule_Key())){
      return true;
    } else {
      return false;
    }
  }

 
  /**
   * Describes one inventory move. The from side comes from the record (its status, and the
   * struct's from schedule or else the record's own schedule), and the target status is the
   * resolved drop status. The target schedule is the struct's, or else the same object as the from
   * schedule. Dates and nodes come from the order line at level ORDER_LINE and from the from/to
   * release at any other level. Schedule dates then override them unless they are the high date.
   * On the add path (no from record) the from schedule stays unset.
   */
  private static YFSInventoryStatusStruct getInventoryStatusStruct(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct, YFS_Order_Release_Status oFromStatus, double dMoveQty){
    YFSInventoryStatusStruct oInventoryStatus = new YFSInventoryStatusStruct();
    if (oFromStatus != null) {
        oInventoryStatus.sFromOrderStatus = oFromStatus.getStatus();
        if (oMoveStruct.oFromSchedule != null)
            oInventoryStatus.setFromSchedule(oInventoryStatus.new YFSInventoryLineSchedule(oMoveStruct.oFromSchedule));
        else
            oInventoryStatus.setFromSchedule(oInventoryStatus.new YFSInventoryLineSchedule(oFromStatus.getSchedule(oEnv,false)));
    }
    if (oMoveStruct.oPipelineStatus != null)
        oInventoryStatus.sToOrderStatus = oMoveStruct.oPipelineStatus.sDropStatus;
    oInventoryStatus.dQty = dMoveQty;
    oInventoryStatus.setOrder(oMoveStruct.oOrderHeader);
    oInventoryStatus.setOrderLine(oMoveStruct.oOrderLine);
    oInventoryStatus.sMoveToProductClass = oMoveStruct.sMoveToProductClass;
    if (oMoveStruct.oToSchedule != null)
        oInventoryStatus.setToSchedule(oInventoryStatus.new YFSInventoryLineSchedule(oMoveStruct.oToSchedule));
    else
      oInventoryStatus.setToSchedule(oInventoryStatus.getFromSchedule());
    // Any level other than ORDER_LINE reads the release, so oFromOrderRelease (and below,
    // oToOrderRelease) must then be non-null.
    if (YFCUtils.equals("ORDER_LINE",oMoveStruct.sFromLevel)) {
        oInventoryStatus.tFromShipDate = oMoveStruct.oOrderLine.getEarliest_Ship_Date().getYDate();
        oInventoryStatus.sFromShipNode = oMoveStruct.oOrderLine.getShipnode_Key();
        oInventoryStatus.sFromReceiveNode = oMoveStruct.oOrderLine.getReceiving_Node();
        oInventoryStatus.sFromProcureFromNode = oMoveStruct.oOrderLine.getProcure_From_Node();
        oInventoryStatus.tFromDeliveryDate = oMoveStruct.oOrderLine.getEarliest_Delivery_Date().getYDate();
    } else  {
        oInventoryStatus.tFromShipDate = oMoveStruct.oFromOrderRelease.getReq_Ship_Date().getYDate();
        oInventoryStatus.sFromShipNode = oMoveStruct.oFromOrderRelease.getShipnode_Key();
        oInventoryStatus.sFromReceiveNode = oMoveStruct.oFromOrderRelease.getReceiving_Node();
        oInventoryStatus.tFromDeliveryDate = oMoveStruct.oFromOrderRelease.getReq_Delivery_Date().getYDate();
        oInventoryStatus.sFromProcureFromNode = oMoveStruct.oOrderLine.getProcure_From_Node();
    } 

    if (YFCUtils.equals("ORDER_LINE",oMoveStruct.sToLevel)) {
        oInventoryStatus.tToShipDate = oMoveStruct.oOrderLine.getEarliest_Ship_Date().getYDate();
        oInventoryStatus.sToShipNode = oMoveStruct.oOrderLine.getShipnode_Key();
        oInventoryStatus.sToReceiveNode = oMoveStruct.oOrderLine.getReceiving_Node();
        oInventoryStatus.sToProcureFromNode = oMoveStruct.oOrderLine.getProcure_From_Node();
        oInventoryStatus.tToDeliveryDate = oMoveStruct.oOrderLine.getEarliest_Delivery_Date().getYDate();
    } else {
        oInventoryStatus.tToShipDate = oMoveStruct.oToOrderRelease.getReq_Ship_Date().getYDate();
        oInventoryStatus.sToShipNode= oMoveStruct.oToOrderRelease.getShipnode_Key();
        oInventoryStatus.sToReceiveNode = oMoveStruct.oToOrderRelease.getReceiving_Node();
        oInventoryStatus.tToDeliveryDate = oMoveStruct.oToOrderRelease.getReq_Delivery_Date().getYDate();
        oInventoryStatus.sToProcureFromNode = oMoveStruct.oOrderLine.getProcure_From_Node();
    }
    
    // Schedule dates override the ship and delivery dates unless they are the high date
    YFCDate YFS_TIMESTAMP_HIGH_DATE = (YFCUtils.StringToTimestamp(YFCUtils.APP_FORMAT,"25000101000000"));
    if (oInventoryStatus.getFromSchedule() != null && 
        oInventoryStatus.getFromSchedule().expectedShipmentDate != null &&
        oInventoryStatus.getFromSchedule().expectedShipmentDate.diffDays(YFS_TIMESTAMP_HIGH_DATE) != 0)
        oInventoryStatus.tFromShipDate =  oInventoryStatus.getFromSchedule().expectedShipmentDate.getYDate();
    if (oInventoryStatus.getFromSchedule() != null && 
        oInventoryStatus.getFromSchedule().expectedDeliveryDate != null &&
        oInventoryStatus.getFromSchedule().expectedDeliveryDate.diffDays(YFS_TIMESTAMP_HIGH_DATE) != 0)
        oInventoryStatus.tFromDeliveryDate =  oInventoryStatus.getFromSchedule().expectedDeliveryDate.getYDate();
    
    // When the target schedule is the from schedule, the target dates end up equal to the from
    // dates.
    if (oInventoryStatus.getToSchedule() != null && 
        oInventoryStatus.getToSchedule().expectedShipmentDate != null &&
        oInventoryStatus.getToSchedule().expectedShipmentDate.diffDays(YFS_TIMESTAMP_HIGH_DATE) != 0)
        oInventoryStatus.tToShipDate =  oInventoryStatus.getToSchedule().expectedShipmentDate.getYDate();
    if (oInventoryStatus.getToSchedule() != null && 
        oInventoryStatus.getToSchedule().expectedDeliveryDate != null &&
        oInventoryStatus.getToSchedule().expectedDeliveryDate.diffDays(YFS_TIMESTAMP_HIGH_DATE) != 0)
        oInventoryStatus.tToDeliveryDate =  oInventoryStatus.getToSchedule().expectedDeliveryDate.getYDate();
    
    return oInventoryStatus;
  }
  
  /**
   * Builds an unsaved target record carrying the header key, the line key and, when given, the
   * target release key. The schedule comes from one of three cases: overrides produce a looked-up
   * schedule, otherwise the from record's schedule key is inherited, otherwise the struct's target
   * schedule is used. With neither overrides, a from record nor a target schedule, the schedule
   * key is left unset. The pipeline key falls back to the from record's only when the struct has
   * none. The status is the resolved drop status, so oPipelineStatus must be non-null here.
   */
  private static YFS_Order_Release_Status getMoveToStatusStruct(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct, YFS_Order_Release_Status oFromStatus) {
    YFS_Order_Release_Status oToStatus = YFS_Order_Release_Status.newInstance(oEnv);
    oToStatus.setOrder_Header_Key(oMoveStruct.oOrderHeader.getOrder_Header_Key());
    oToStatus.setOrder_Line_Key(oMoveStruct.oOrderLine.getOrder_Line_Key());
    if (oMoveStruct.oToOrderRelease != null)
        oToStatus.setOrder_Release_Key(oMoveStruct.oToOrderRelease.getOrder_Release_Key());
    if (oMoveStruct.oToSchedule == null && oMoveStruct.oToScheduleOverrideAttributes != null) {
        YFS_Order_Line_Schedule oToSchedule = null;
        // Start from the schedule of the From status when there is one
        if (oFromStatus != null)
            oToSchedule = oFromStatus.getSchedule();
        // If can not get schedule from status, default to empty one
        if (oToSchedule == null)
          oToSchedule = YFS_Order_Line_Schedule.newInstance(oEnv);
        // Only the override attributes that are non-null replace the values taken from the from
        // schedule.
        if (oMoveStruct.oToScheduleOverrideAttributes.getExpected_Shipment_Date() != null)
          oToSchedule.setExpected_Shipment_Date(oMoveStruct.oToScheduleOverrideAttributes.getExpected_Shipment_Date());
        if (oMoveStruct.oToScheduleOverrideAttributes.getExpected_Delivery_Date() != null)
          oToSchedule.setExpected_Delivery_Date(oMoveStruct.oToScheduleOverrideAttributes.getExpected_Delivery_Date());
        if (oMoveStruct.oToScheduleOverrideAttributes.getTag_Number() != null)
          oToSchedule.setTag_Number(oMoveStruct.oToScheduleOverrideAttributes.getTag_Number());
        if (oMoveStruct.oToScheduleOverrideAttributes.getShip_By_Date() != null)
          oToSchedule.setShip_By_Date(oMoveStruct.oToScheduleOverrideAttributes.getShip_By_Date());
        // Number zeroed and key cleared before the lookup, so the from record's schedule key is
        // not carried over.
        oToSchedule.setSchedule_No(0L);
        oToSchedule.setOrder_Header_Key(oMoveStruct.oOrderHeader.getOrder_Header_Key());
        oToSchedule.setOrder_Line_Key(oMoveStruct.oOrderLine.getOrder_Line_Key());
        oToSchedule.setOrder_Line_Schedule_Key(null);
        oToSchedule = YFSSuperOrderManager.getAndUpdateScheduleRecord(oEnv, oMoveStruct.oOrderLine, oToSchedule);
        oToStatus.setOrder_Line_Schedule_Key(oToSchedule.getOrder_Line_Schedule_Key());
        // Cached on the struct, so the remaining records in the same move take the third branch
        // and reuse this schedule.
        oMoveStruct.oToSchedule = oToSchedule;
    } else if (oMoveStruct.oToSchedule == null && oFromStatus != null) {
        oToStatus.setOrder_Line_Schedule_Key(oFromStatus.getOrder_Line_Schedule_Key());
    } else if (oMoveStruct.oToSchedule != null){
        oToStatus.setOrder_Line_Schedule_Key(oMoveStruct.oToSchedule.getOrder_Line_Schedule_Key());
    }
    if (YFCUtils.isVoid(oMoveStruct.sPipelineKey) && oFromStatus != null)
      oToStatus.setPipeline_Key(oFromStatus.getPipeline_Key());
    else 
      oToStatus.setPipeline_Key(oMoveStruct.sPipelineKey);
    oToStatus.setStatus(oMoveStruct.oPipelineStatus.sDropStatus);  
    return oToStatus;
  }
  
  
  /**
   * Applies a delta to the status quantity only; total quantity is left alone, unlike in
   * updateStatus. A record without a key first takes every field, its quantity included, from the
   * matching stored record, then gets the delta. The record is updated when it has a key and
   * inserted otherwise, and a record that reaches zero stays in place with quantity 0.
   */
  private static void updateSameStatusRecord(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct, YFS_Order_Release_Status oAdjustStatus, double dChangeQty){
    String sKey = "";
    if (YFCUtils.isVoid(oAdjustStatus.getOrder_Release_Status_Key())) {
        // Take over the existing record for this status, if there is one
        YFS_Order_Release_Status oTempStatus = checkExistingStatus(oEnv, oAdjustStatus);
        if (oTempStatus != null)
          oAdjustStatus.copyFrom(oTempStatus);
    }
    // Example: a stored quantity of 5 and a delta of -3 save 2.
    oAdjustStatus.setStatus_Quantity(oAdjustStatus.getStatus_Quantity() + dChangeQty);
    if (!YFCUtils.isVoid(oAdjustStatus.getOrder_Release_Status_Key())) {
        YFS_Order_Release_StatusDBHome.getInstance().update(oEnv,oAdjustStatus);
    } else {
        YFS_Order_Release_StatusDBHome.getInstance().insert(oEnv,oAdjustStatus);
    }
    if (oMoveStruct.oOrderHeader.getChangedStatuses() != null)
        addAuditStatus(oEnv, oMoveStruct, oAdjustStatus, dChangeQty);
  }
  
  /**
   * Adds a delta to the target status record. The record is found by its own key or by matching
   * status, line, release and schedule. An existing row is re-read by key through
   * selectWithPKForUpdWait, and the delta goes onto both the status and total quantity read there.
   * Example: status 4 and total 10, plus 3, gives 7 and 13. Without a match, a new record is
   * inserted with both quantities equal to the delta.
   */
  private static void updateStatus(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct, YFS_Order_Release_Status oAdjustStatus, double dChangeQty){
    String sKey = "";
    if (YFCUtils.isVoid(oAdjustStatus.getOrder_Release_Status_Key())){
        YFS_Order_Release_Status oTempStatus = checkExistingStatus(oEnv,oAdjustStatus);
        if (oTempStatus != null)
            sKey = oTempStatus.getOrder_Release_Status_Key();
    } else {
        sKey = oAdjustStatus.getOrder_Release_Status_Key();
    }
    if (!YFCUtils.isVoid(sKey)){
      YFS_Order_Release_Status oUpdateStatus = YFS_Order_Release_StatusDBHome.getInstance().selectWithPKForUpdWait(oEnv,sKey);
      oUpdateStatus.setStatus_Quantity(oUpdateStatus.getStatus_Quantity() + dChangeQty);
      oUpdateStatus.setTotal_Quantity(oUpdateStatus.getTotal_Quantity() + dChangeQty);
      YFS_Order_Release_StatusDBHome.getInstance().update(oEnv, oUpdateStatus);
      if (oMoveStruct.oOrderHeader.getChangedStatuses() != null)
        addAuditStatus(oEnv, oMoveStruct, oUpdateStatus, dChangeQty); 
    } else {
        // No record exists for this status yet, so insert a new one
        YFS_Order_Release_Status oInsertStatus = YFS_Order_Release_Status.newInstance(oEnv);
        oInsertStatus.copyFrom(oAdjustStatus);
        oInsertStatus.setStatus_Quantity(dChangeQty);
        oInsertStatus.setTotal_Quantity(dChangeQty);
        YFS_Order_Release_StatusDBHome.getInstance().insert(oEnv, oInsertStatus);
        if (oMoveStruct.oOrderHeader.getChangedStatuses() != null)
          addAuditStatus(oEnv, oMoveStruct, oInsertStatus, dChangeQty);
    }
  }
 
  /**
   * Records the change in the header's changed-status map, keyed by release status key. For a key
   * already present, the stored changed quantity is overwritten with this delta rather than
   * summed.
   */
  private static void addAuditStatus(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct, YFS_Order_Release_Status oAuditStatus, double dChangeQty) {
    if (oMoveStruct.oOrderHeader.getChangedStatuses() != null) {
        YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) oMoveStruct.oOrderHeader.getChangedStatuses().get(oAuditStatus.getOrder_Release_Status_Key());
        if (oStatus != null)
            oStatus.setChangedQty(dChangeQty);
        else {
            oAuditStatus.setChangedQty(dChangeQty);
            oMoveStruct.oOrderHeader.getChangedStatuses().put(oAuditStatus.getOrder_Release_Status_Key(),oAuditStatus);
        }
    }

    }
  
  /**
   * Finds the stored record with the same status, line, release and schedule. A void release key
   * matches blank or null, while a void schedule key matches only a single space. Callers treat a
   * null result as no match.
   */
  private static YFS_Order_Release_Status checkExistingStatus(YFSContext oEnv, YFS_Order_Release_Status oStatus) {
	  PLTQueryBuilder qry = new PLTQueryBuilder();
	  qry.appendString("STATUS", "=", oStatus.getStatus());
   
	  qry.appendAND().appendString("ORDER_LINE_KEY", "=",oStatus.getOrder_Line_Key());
       
    if (YFCUtils.isVoid(oStatus.getOrder_Release_Key())){
    	qry.appendAND().append(YSCExecuteSqlUtil.makeEqSpaceOrIsNull("ORDER_RELEASE_KEY"));
    }
    else{
    	qry.appendAND().appendString("ORDER_RELEASE_KEY", "=", oStatus.getOrder_Release_Key());
    }
    
    if (YFCUtils.isVoid(oStatus.getOrder_Line_Schedule_Key())){
    	qry.appendAND().appendString("ORDER_LINE_SCHEDULE_KEY", "=", " ");
    		
    }
    else{
    	qry.appendAND().appendString("ORDER_LINE_SCHEDULE_KEY", "=", oStatus.getOrder_Line_Schedule_Key());
    }
    
    YFS_Order_Release_Status oNewStatus = YFS_Order_Release_StatusDBHome.getInstance().selectWithWhere(oEnv,qry);
    return oNewStatus;
  }


  /**
   * Substring test, not equality: true when fromStatus occurs anywhere in toStatus. Example:
   * "1300.10" contains "1300" and gives true, while an empty target gives false.
   */
  private static boolean bStatusEqualTo(YFSContext oEnv, String toStatus, String fromStatus) {
	 boolean bFound = true;
	 if (toStatus.indexOf(fromStatus) == -1){
		 bFound = false;
	   return bFound;
    
	 }
	 return bFound;
  }

  
  /**
   * Auto-resolves the line's BACKORDER exception after a drain. This happens only when a from
   * status was given and the drained records now hold no positive quantity in total. Statuses
   * containing "1300" or "1400" resolve only if the target does not contain the same code.
   * Example: from 1300 to 3200 resolves, from 1300 to 1300.10 does not, and any status containing
   * "1100" always resolves.
   */
  private static void resolveException(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct){
      String sFromStatus = oMoveStruct.sFromStatus;
      YFSPipelineStatusStruct oPipelineStatus = oMoveStruct.oPipelineStatus;
      String sOrderLineKey = oMoveStruct.oOrderLine.getOrder_Line_Key();
      
      List colFromStatus = oMoveStruct.colFilteredStatus;
      // The drained records were reduced in place by updateSameStatusRecord, so this sum reflects
      // what is left after the move.
      double qtyInStatus = getQtyForStatus(colFromStatus);
      if (YFCUtils.isVoid(sFromStatus))
    	  return;
      if (qtyInStatus > 0)
  			return;
      String sToStatus = "";
      if (oPipelineStatus != null)
          sToStatus = oPipelineStatus.sDropStatus;
     //Resolve Exception if Nothing in Status.
      if (bStatusEqualTo(oEnv,sFromStatus, "1300")) {
         
         if (!bStatusEqualTo(oEnv, sToStatus, "1300")) {
        	 resolveBackOrderException(oEnv,sOrderLineKey, "OrderLineKey", "BACKORDER");
          }
        } else if (bStatusEqualTo(oEnv,sFromStatus, "1400")) {
        if (!bStatusEqualTo(oEnv,sToStatus,  "1400")) {
       	  resolveBackOrderException(oEnv,sOrderLineKey, "OrderLineKey", "BACKORDER");
        }
      } else if (bStatusEqualTo(oEnv,sFromStatus, "1100")) {
    	  resolveBackOrderException(oEnv,sOrderLineKey, "OrderLineKey", "BACKORDER");
      }
  }
  
  /**
   * Sends the inbox manager a resolve request built from one key name/value, the exception type
   * and AutoResolved "Y".
   */
  private static void resolveBackOrderException(YFSContext oEnv, String sKey, String sKeyName, String sException){
      YFCDataBuf oBuf = new YFCDataBuf();
      oBuf.append(sKeyName,sKey);
      oBuf.append("ExceptionType",sException);
      oBuf.append("AutoResolved","Y");
      YCPInboxManager.resolveException(oEnv, oBuf);
  }

  /**
   * Reads status records by the criteria from getWhereClauseForStatus, from the history table when
   * bReadFromHistory is set and otherwise from the live table. There is no row limit, and results
   * are ordered by header, line, release, status and schedule key.
   */
  public static List getStatusTrail(YFSContext oEnv, String sOrderHeaderKey,
			String sOrderLineKey, String sOrderReleaseKey, String sStatus,
			boolean bReadFromHistory, String sLevel, YFS_Order_Line_Schedule oSchedule) {
	  cat.beginTimer("getStatusTrail");
	  if(cat.isVerboseEnabled()) {
		  cat.verbose(sOrderHeaderKey+" : "+sOrderLineKey+" : "+sOrderReleaseKey);
		}
	try {
		PLTQueryBuilder sLineWhere = new PLTQueryBuilder();
		// Get where clause
		PLTQueryBuilder sWhere = getWhereClauseForStatus(oEnv,sLevel,sOrderHeaderKey,
				sOrderLineKey, sOrderReleaseKey,sStatus,oSchedule);
		
		// Criteria that are all void add no condition, and only the ORDER BY is appended.
		if(sWhere.hasQueryAdded()){
			sLineWhere.appendQueryBuilder(sWhere);
		}
		
		sLineWhere.appendOrderBy(" ORDER BY ORDER_HEADER_KEY, ORDER_LINE_KEY, ORDER_RELEASE_KEY, STATUS, ORDER_LINE_SCHEDULE_KEY ");

		List colStatus;
		if (!bReadFromHistory){
			colStatus = YFS_Order_Release_StatusDBHome.getInstance()
					.listWithWhere(oEnv, sLineWhere, Integer.MAX_VALUE);
		}
		else{
			colStatus = YFS_Order_Release_Status_HDBHome.getInstance()
					.listWithWhere(oEnv, sLineWhere, Integer.MAX_VALUE);
		}
		return colStatus;
	} finally {
		cat.endTimer("getStatusTrail");
	}

}

  /**
   * Sums the status quantities; an empty list gives 0.
   */
  static double getQtyForStatus(List colFromStatus) {
	  double qty = 0;
	  for (Iterator i = colFromStatus.iterator(); i.hasNext();) {
			YFS_Order_Release_Status obj = (YFS_Order_Release_Status) i.next();
			qty = qty + obj.getStatus_Quantity();
	  }
	return qty;
  }

  
  /**
   * Builds AND-joined conditions, each added only when its input is present. Level ORDER_LINE adds
   * the line key, ORDER_RELEASE the release key, ORDER_RELEASE_LINE both, and any other level
   * neither. A void key required by the level matches blank rows (blank or null for the release).
   * Example: level ORDER_RELEASE with no release key selects the header's unreleased records.
   */
  private static PLTQueryBuilder getWhereClauseForStatus(YFSContext oEnv, String sLevel, String sOrderHeaderKey, String sOrderLineKey, String sOrderReleaseKey, String sStatus, YFS_Order_Line_Schedule oSchedule) {
	  
	  PLTQueryBuilder sLineWhere = new PLTQueryBuilder(false);
	  if (!YFCUtils.isVoid(sOrderHeaderKey)){
		  // The AND goes only between conditions, so the first condition is never preceded by one.
		  if(sLineWhere.hasQueryAdded()){
			  sLineWhere.appendAND(); 
		  }
		  
		  sLineWhere.appendString("ORDER_HEADER_KEY", "=", sOrderHeaderKey);
	  }
	   
	  if (YFCUtils.equals("ORDER_LINE",sLevel)|| YFCUtils.equals("ORDER_RELEASE_LINE",sLevel)) {
		 if(sLineWhere.hasQueryAdded()){
			  sLineWhere.appendAND(); 
		  }
		  if (!YFCUtils.isVoid(sOrderLineKey))		   
			  sLineWhere.appendString("ORDER_LINE_KEY", "=", sOrderLineKey);
		  else
			  sLineWhere.appendString("ORDER_LINE_KEY", "=", " ");  		  
		 
			  
	  }
	  if (YFCUtils.equals("ORDER_RELEASE",sLevel)|| YFCUtils.equals("ORDER_RELEASE_LINE",sLevel)) {
		  if(sLineWhere.hasQueryAdded()){
			  sLineWhere.appendAND(); 
		  }
		  if (!YFCUtils.isVoid(sOrderReleaseKey))
			  sLineWhere.appendString("ORDER_RELEASE_KEY","=",sOrderReleaseKey);
		  else{
			    // The release fragment is appended as raw text, padded with spaces on each side.
			    sLineWhere.appendSpace().append(YSCExecuteSqlUtil.makeEqSpaceOrIsNull("ORDER_RELEASE_KEY"));
		    	sLineWhere.appendSpace();
		  }
			    
	  }
	  if (!YFCUtils.isVoid(sStatus)) {
		  if(sLineWhere.hasQueryAdded()){
			  sLineWhere.appendAND(); 
		  }
		  sLineWhere.appendString("STATUS","=",sStatus);
	  }
		  
	  // A schedule without a key matches records with a blank schedule key.
	  if (oSchedule != null) {
		  if(sLineWhere.hasQueryAdded()){
			  sLineWhere.appendAND(); 
		  }
		  if (!YFCUtils.isVoid(oSchedule.getOrder_Line_Schedule_Key()))
			  sLineWhere.appendString(
						"ORDER_LINE_SCHEDULE_KEY", "=",
						oSchedule.getOrder_Line_Schedule_Key());
		  else
			  sLineWhere.appendString(
					  "ORDER_LINE_SCHEDULE_KEY", "=",
					  " ");
	  }
	  return sLineWhere;
  }
  
  /**
   * Orders status records by descending status string. A non-status first argument with a status
   * second sorts first; any other mix of types fails on the casts.
   */
  static class ReverseStatusComparator implements Comparator{
      public int compare(Object o1,Object o2) {
          if (!(o1 instanceof YFS_Order_Release_Status) && o2 instanceof YFS_Order_Release_Status)
              return -1;
          YFS_Order_Release_Status ofirstStatus = (YFS_Order_Release_Status) o1;
          YFS_Order_Release_Status osecondStatus = (YFS_Order_Release_Status) o2;
          String Status1 = ofirstStatus.getStatus();
          String Status2 = osecondStatus.getStatus();
          // Compare in reverse to sort by descending status
          return YFCUtils.compareStrings(Status2, Status1);
      }
  }
  
  /**
   * Groups records by order line key, keeping input order within each group; records with a null
   * line key share one null-keyed group.
   */
  public static Map formLinekeyOrdRelStatusMap(List ordRelStatusList) {
		Map lineKeyORSMap = new HashMap();
		for (Iterator i = ordRelStatusList.iterator(); i.hasNext();) {
			YFS_Order_Release_Status ors = (YFS_Order_Release_Status) i.next();
			String sLineKey = ors.getOrder_Line_Key();
			if (!lineKeyORSMap.containsKey(sLineKey)) {
				lineKeyORSMap.put(sLineKey, new ArrayList());
			}
			List orsList = (List) lineKeyORSMap.get(sLineKey);
			orsList.add(ors);
			lineKeyORSMap.put(sLineKey,orsList);
		}
		
		return lineKeyORSMap;
	}
	
	/**
	 * One order line's quantity within an interaction, with the release logical key used for
	 * grouping, the status's schedule, a computed earliest ship date and an optional bundle
	 * parent.
	 */
	private static class InteractionLine {
		private double dQty;

		private String sKey;
		private String sReleaseLogicalKey;
		private YFS_Order_Line oLine;
		private YFS_Order_Line_Schedule oSchedule;
		private YTimestamp tsEarliestShipDate;
		private InteractionLine oParentInteractionLine; 
		
		/**
		 * Every line builds its key by iterating this one set, so the segment order is the same
		 * for all lines compared in a run.
		 */
		public static Set<String> setRequiredAttributes = new HashSet<String>();
		
		static{
		  setRequiredAttributes.add("ItemGroupCode");
		  setRequiredAttributes.add("DeliveryMethod");
		  setRequiredAttributes.add("ShipNode");
		  setRequiredAttributes.add("ExpectedShipmentDate");
		}
	
		/**
		 * Uses the status record's own order line.
		 */
		public InteractionLine(YFSContext ctx, YFS_Order_Release_Status oStatus) {
		  this(ctx, oStatus, oStatus.getOrderLine());
		}
		
		/**
		 * Takes the line key, the status quantity and the status's schedule. The release logical
		 * key is the base key from YFSScheduleUpdate plus a "::value" segment for each required
		 * attribute. The earliest ship date is computed only when the schedule has a ship node;
		 * otherwise it stays null.
		 */
		public InteractionLine(YFSContext ctx, YFS_Order_Release_Status oStatus, YFS_Order_Line oOrderLine){
          dQty = 0;
          sKey = "";
          sReleaseLogicalKey = null;
          oLine = null;
          oSchedule = null;
          tsEarliestShipDate = null;
          oParentInteractionLine = null;
			sKey = oOrderLine.getOrder_Line_Key();
			oLine = oOrderLine;
			dQty = oStatus.getStatus_Quantity();
			oSchedule = oStatus.getSchedule();
            sReleaseLogicalKey = YFSScheduleUpdate.getReleaseLogicalKey(ctx, oLine);
            // Append the required attributes, taken from the schedule if it has them, else from the line
            for(String sAttr : setRequiredAttributes){
              // Schedule attributes are read from the schedule, the rest from the line; an
              // attribute known to neither adds no segment.
              String sAttrType = YFS_Order_Line_Schedule.getAttributeType(sAttr);
              if(sAttrType != null){
                sReleaseLogicalKey = sReleaseLogicalKey + "::" + oSchedule.getAttrForXMLName(sAttr);
                continue;
              }
              sAttrType = YFS_Order_Line.getAttributeType(sAttr);
              if(sAttrType != null){
                sReleaseLogicalKey = sReleaseLogicalKey + "::" + oLine.getAttrForXMLName(sAttr);
              }
            }

			if (!YFCCommon.isVoid(oSchedule.getShip_Node())) {
                YCPAddressData oData = new YCPAddressData();
                oData.setCarrier(oLine.getScac());
                oData.setCarrier_Service_Code(oLine.getCarrier_Service_Code());
                oData.setRecvNode(oSchedule.getReceiving_Node());
                oData.setShipNode(oSchedule.getShip_Node());
                oData.setShipToPersonInfo(oLine.getShipToAddress());
                YFS_Ship_Node oShipNode = YSCFactory.getInstance().getShipNode( ctx, oSchedule.getShip_Node());
                YTimestamp tsDateToConsider = oSchedule.getProduct_Availability_Date();
                // Example: an availability date earlier than the database date is replaced by the
                // database date before the next ship time is computed.
                if(YFCDateUtils.LT(tsDateToConsider,ctx.getDBDate(),true))
                  tsDateToConsider = ctx.getDBDate();
                
                // Uses the ship node's shipping calendar and its end-of-shift flag, starting from
                // the date chosen above.
                tsEarliestShipDate = YFSTransitTimeAndDateCalculator.getNextPossibleShipTS( ctx,
                        oData, oShipNode.getShippingCalendar(), YFCCommon
                                .equals("Y", oShipNode.getUse_End_Of_Shift_Time()),
                                tsDateToConsider);
			}
				
							
		}
		
		public String getReleaseLogicalKey(){
			return sReleaseLogicalKey;
		}
		
		/**
		 * Hashes by order line key, the same key Interaction uses to merge lines.
		 */
		public int hashCode() {
			return sKey.hashCode();
		}
		public String getKey() {
			return sKey;
		}
		public double getQuantity() {
			return dQty;
		}
		/**
		 * Adds the other line's quantity and keeps the later of the two earliest ship dates.
		 */
		public void mergeLine(InteractionLine that) {
			dQty += that.getQuantity();
            if(YFCDateUtils.LT(this.getEarliestShipDate(),that.getEarliestShipDate(), true) )
                tsEarliestShipDate = that.getEarliestShipDate();
		}
		public YTimestamp getEarliestShipDate() {
		  return tsEarliestShipDate;
		}
		
		/**
		 * The line's carrier, falling back to the order header's when the line has none.
		 */
		public String getCarrier() {
		  if(YFCCommon.isVoid( oLine.getScac()))
		    return oLine.getOrder().getScac();
		  return oLine.getScac();
		}
		
		/**
		 * Same fallback to the order header as the carrier.
		 */
		public String getCarrierServiceCode() {
          if(YFCCommon.isVoid( oLine.getCarrierServiceCode()))
            return oLine.getOrder().getCarrierServiceCode();
          return oLine.getCarrierServiceCode();
        }

		public YTimestamp getExpectedDeliveryDate() {
		  return oSchedule.getExpected_Delivery_Date();
        }

        public YTimestamp getExpectedShipmentDate() {
          return oSchedule.getExpected_Shipment_Date();
        }

        public String getDeliveryMethod() {
          return oLine.getDelivery_Method();
        }

        public String getItemGroupCode() {
          return oLine.getItem_Group_Code();
        }

        public String getLevelOfService() {
          return oLine.getActualLevelOfService();
        }

        public String getShipNode() {
          return oSchedule.getShip_Node();
        }

        /**
         * The line's ship-to address, else the order's.
         */
        public YFS_Person_Info getShipToAddress() {
          if(oLine.getPersonInfoShipTo() != null)
            return oLine.getPersonInfoShipTo();
          return oLine.getOrder().getPersonInfoShipTo();
        }

        public YFS_Order_Line getOrderLine() {
            return oLine;
        }

        /**
         * Writes the line's XML, then Quantity and EarliestShipDate when the template is null or
         * empty or names them. EarliestShipDate is left out when it is null.
         */
        public YFCElement getXML(YFCDocument out, YFCElement template, String sName) {
          YFCElement elemReturn = oLine.getXML(out, template, sName);
          boolean bIncludeAll = template != null ? template.getAttributes().size() == 0 : true;
          if(bIncludeAll || template.hasAttribute("Quantity"))
            elemReturn.setQtyAttribute("Quantity", getQuantity());
          if((bIncludeAll || template.hasAttribute("EarliestShipDate")) && getEarliestShipDate() != null)
            elemReturn.setAttribute("EarliestShipDate", getEarliestShipDate());

          return elemReturn;
        }

        public boolean isBundleComponent(){
          return oLine.isBundleComponent();
        }
        
        /**
         * The key of the linked parent interaction line when one is set, else the line's bundle
         * parent order line key.
         */
        public String getBundleParentInteractionLineKey(){
          if(oParentInteractionLine != null){
            return oParentInteractionLine.getKey();
          }
          return oLine.getBundle_Parent_Order_Line_Key();
        }

        public void setQuantity(double dQty2) {
          dQty = dQty2;
        }

        public void setBundleParent(InteractionLine interParent) {
          oParentInteractionLine = interParent;
        }

        /**
         * The line's bundle fulfillment mode, else the item's.
         */
        public String getBundleFulfillmentMode() {
          if(!YFCCommon.isVoid(oLine.getBundle_Fulfillment_Mode()))
            return oLine.getBundle_Fulfillment_Mode();
          return oLine.getItemDetails(false).getBundle_Fulfillment_Mode();
        }
	}


    /**
     * Lines sharing one release logical key, held by order line key so a repeat of the same line
     * is merged.
     */
    private static class Interaction{
      public int hashCode() {
        return sReleaseLogicalKey.hashCode();
      }

      private Map<String, InteractionLine> mapLines = new HashMap<String, InteractionLine>();
      private String sReleaseLogicalKey = "";
      private YFS_Order_Header oOrder = null;

      /**
       * The first line fixes the interaction's logical key.
       */
      public Interaction(YFS_Order_Header order, InteractionLine line) {
        oOrder = order;
        mapLines.put(line.getKey(), line);
        sReleaseLogicalKey = line.getReleaseLogicalKey();
      }

      public String getReleaseLogicalKey(){
        return sReleaseLogicalKey;
      }
      
      /**
       * Returns false and adds nothing when the keys differ; a line already present is merged
       * rather than replaced.
       */
      public boolean addLine(InteractionLine line){
        if(YFCCommon.equals(getReleaseLogicalKey(), line.getReleaseLogicalKey())){
          InteractionLine existingLine = mapLines.get(line.getKey());
          if (existingLine == null) {
            mapLines.put(line.getKey(), line);
          } else {
            existingLine.mergeLine(line);
          }
          return true;
        }
        return false;
      }

      /**
       * The first line in HashMap iteration order, which is not defined; header attributes come
       * from it.
       */
      public InteractionLine getPrimaryLine(){
        if( mapLines.size() > 0){
          return mapLines.values().iterator().next();
        }
        return null;
      }

      /**
       * Sets header attributes from the primary line when the template is null or empty or names
       * them. PersonInfoShipTo is written only when the template has that child, even when all
       * attributes are included. The line list follows.
       */
      public YFCElement getXML(YFCDocument out, YFCElement template, String sName) {
        YFCElement elemReturn = out.createElement(sName);
        boolean bIncludeAll = template == null ? true :  template.getAttributes().size() == 0;
        InteractionLine primaryLine = getPrimaryLine();
        if(primaryLine != null){
          if(bIncludeAll || template.hasAttribute("Carrier"))
            elemReturn.setAttribute("Carrier", primaryLine.getCarrier());
          if(bIncludeAll || template.hasAttribute("CarrierServiceCode"))
            elemReturn.setAttribute("CarrierServiceCode", primaryLine.getCarrierServiceCode());
          if(bIncludeAll || template.hasAttribute("DeliveryDate"))
            elemReturn.setAttribute("DeliveryDate", primaryLine.getExpectedDeliveryDate());
          if(bIncludeAll || template.hasAttribute("DeliveryMethod"))
            elemReturn.setAttribute("DeliveryMethod", primaryLine.getDeliveryMethod());
          if(bIncludeAll || template.hasAttribute("ItemGroupCode"))
            elemReturn.setAttribute("ItemGroupCode", primaryLine.getItemGroupCode());
          if(bIncludeAll || template.hasAttribute("LevelOfService"))
            elemReturn.setAttribute("LevelOfService", primaryLine.getLevelOfService());
          if(bIncludeAll || template.hasAttribute("Node"))
            elemReturn.setAttribute("Node", primaryLine.getShipNode());
          if(bIncludeAll || template.hasAttribute("ShipDate"))
            elemReturn.setAttribute("ShipDate", primaryLine.getExpectedShipmentDate());
          YFCElement templateShipTo = template != null ? template.getChildElement("PersonInfoShipTo") : null;
          if(templateShipTo != null && primaryLine.getShipToAddress() != null){
            YFCElement elemShipTo = primaryLine.getShipToAddress().getXML(out, templateShipTo, "PersonInfoShipTo");
            elemReturn.appendChild(elemShipTo);
          }
        }
        getLineListXML(out, elemReturn, template);

        return elemReturn;
      }

      /**
       * Writes OrderLines only when the template has that child. TotalNumberOfRecords counts
       * distinct line keys, and OrderLine children are written only when the template has an
       * OrderLine element.
       */
      protected void getLineListXML(YFCDocument out, YFCElement elemInteraction,
          YFCElement template) {
        YFCElement templateLineList = template != null ? template.getChildElement("OrderLines") : null;
        YFCElement templateLine = templateLineList != null ? templateLineList.getChildElement("OrderLine") : null;
        if(templateLineList != null){
          YFCElement elemLineList = elemInteraction.createChild("OrderLines");
          if(templateLineList.hasAttribute("TotalNumberOfRecords")){
            elemLineList.setAttribute("TotalNumberOfRecords", mapLines.size());
          }
          if(templateLine != null){
            for(InteractionLine line : mapLines.values()){
              YFCElement elemLine = line.getXML(out, templateLine, "OrderLine");
              elemLineList.appendChild(elemLine);
            }
          }
        }
      }

      /**
       * Finds a line in this interaction by order line key; null when absent.
       */
      public InteractionLine getLine(String bundleParentInteractionLineKey) {
        return mapLines.get(bundleParentInteractionLineKey);
      }

    }

    /**
     * Groups the order's status records into interactions by release logical key. A record is kept
     * when its status is at or above the inclusive bound and below the exclusive one (string
     * comparison), and, unless the key list is empty, when its line is listed. Example: bounds
     * "1100" and "3200" take 1100 and 1500 but not 3200 or 3200.100. Bundle components also set a
     * parent line's quantity, as below.
     */
    private static Map<String, Interaction> getInteractionsForStatuses(YFSContext ctx, YFS_Order_Header oOrder,
        List<String> listOrderLineKeys, String sInclusiveFromStatus,
        String sExclusiveToStatus) {
      List<YFS_Order_Release_Status> listStatusesToConsider = new ArrayList<YFS_Order_Release_Status>();
      // A copy, so the removals below leave the order's own collection untouched.
      listStatusesToConsider.addAll(oOrder.getStatusCollection());

      Map<String,Interaction> mapInteractions = new HashMap<String, Interaction>();
      Map<String,InteractionLine> mapLines = new HashMap<String,InteractionLine>();
      for(Iterator i = listStatusesToConsider.iterator();i.hasNext();){
        YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)i.next();
        if(oStatus.getStatus().compareTo(sInclusiveFromStatus) >= 0 &&
            oStatus.getStatus().compareTo(sExclusiveToStatus) < 0 &&
            (listOrderLineKeys.isEmpty() || listOrderLineKeys.contains(oStatus.getOrder_Line_Key()))){
           
          InteractionLine interLine = new InteractionLine(ctx, oStatus);
          if(cat.isDebugEnabled())
        	  cat.debug("Release Logical Key >> "+interLine.getReleaseLogicalKey() );
          
          mapLines.put(interLine.getKey(), interLine);
          Interaction inter = mapInteractions.get(interLine.getReleaseLogicalKey());
          if (inter == null) {
            inter = new Interaction( oOrder, interLine);
            mapInteractions.put(inter.getReleaseLogicalKey(), inter);
          } else {
            inter.addLine(interLine);
          }
          if(interLine.isBundleComponent()){
            if(interLine.getOrderLine().getKit_Qty() == null){
              // Without a kit quantity the bundle parent is not considered
              continue;  
            }
            // Parent quantity implied by this component. Example: component quantity 6 with kit
            // quantity 2 gives 3.
            double dQty = interLine.getQuantity() / interLine.getOrderLine().getKit_Qty();
            // No parent is linked yet, so this uses the line's bundle parent order line key.
            InteractionLine interParent = inter.getLine(interLine.getBundleParentInteractionLineKey());
            if(interParent == null){
              // Built from the component's status and schedule with the parent order line, and
              // added only for fulfillment mode "01" or "02". A parent that is not added is
              // rebuilt for each of its components.
              interParent = new InteractionLine( ctx, oStatus, interLine.getOrderLine().getBundleParentLine());
              interParent.setQuantity(dQty);
              if(YFCCommon.equals(interParent.getBundleFulfillmentMode(),"02") ||
                  YFCCommon.equals(interParent.getBundleFulfillmentMode(),"01")){
                inter.addLine(interParent);
              }
            } else {
              // The parent keeps the lowest implied quantity. Example: components giving 3 and 4
              // leave the parent at 3.
              if(YFCDoubleUtils.lessThan(dQty,interParent.getQuantity()))
                interParent.setQuantity(dQty); //set to lowest value;
            }
            interLine.setBundleParent(interParent);
          }
        } else {
          // Drops out-of-range or unlisted records from the local copy.
          i.remove();
        }
      }
      
      return mapInteractions;
    }

    /**
     * Resolves the order from the input attributes, and throws YCP0235 unless both status bounds
     * are given. Each input OrderLine is resolved to its key, throwing LineDoesNotExist when not
     * found. The Order element is always written, and interactions are computed and written only
     * when the template has Interactions/Interaction.
     */
    public static YFCDocument getInteractionsForOrder(YFSContext ctx, YFCDocument docInput,
        YFCDocument docTemplate) {
      YFCElement elemInput = docInput.getDocumentElement();
      YFCElement elemTemplate = docTemplate.getDocumentElement();
      // Found by enterprise code with order number, or by order header key, together with document
      // type.
      YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader( ctx,
          elemInput.getAttribute("EnterpriseCode"), elemInput.getAttribute("OrderNo"),
          elemInput.getAttribute("OrderHeaderKey"), null, elemInput.getAttribute("DocumentType"));
      String sStart = elemInput.getAttribute("MinStatusToConsider");
      String sEnd = elemInput.getAttribute("MaxStatusToConsider");
      if(YFCCommon.isVoid(sStart) || YFCCommon.isVoid(sEnd)){
        YFCException ex = new YFCException("YCP0235");
        ex.setAttribute("MinStatusToConsider", sStart);
        ex.setAttribute("MaxStatusToConsider", sEnd);
        throw ex;
      }
      List listLines = new ArrayList();
      if(elemInput.getChildElement("OrderLines") != null){
        for(Iterator iter = elemInput.getChildElement("OrderLines").getChildren(); iter.hasNext();){
          YFCElement elemOrderLine = (YFCElement)iter.next();
          // Found by OrderLineKey or by PrimeLineNo and SubLineNo.
          YFS_Order_Line oLine = oOrder.getOrderLine(ctx, elemOrderLine.getAttribute("OrderLineKey"), elemOrderLine.getLongAttribute("PrimeLineNo"), elemOrderLine.getLongAttribute("SubLineNo"));
          if(oLine == null){
            throw new YFCException("LineDoesNotExist");
          }
          listLines.add(oLine.getOrder_Line_Key());
        }
      }
      YFCElement templateInteractionList = elemTemplate.getChildElement("Interactions");
      YFCElement templateInteraction = templateInteractionList != null ? templateInteractionList.getChildElement("Interaction") : null;

      YFCDocument docOutput = YFCDocument.createDocument();
      YFCElement elemOrder = oOrder.getXML(docOutput, elemTemplate, "Order");
      docOutput.appendChild(elemOrder);
      // Skipping this when the template does not ask for interactions avoids the ship date work in
      // InteractionLine.
      if(templateInteraction != null){
        Map<String, Interaction> mapResults = getInteractionsForStatuses(ctx, oOrder, listLines, sStart, sEnd);
        YFCElement outInteractionList = elemOrder.createChild("Interactions");
        // Counts interactions, one per distinct release logical key.
        if(templateInteractionList.hasAttribute("TotalNumberOfRecords")){
          outInteractionList.setAttribute("TotalNumberOfRecords", mapResults.size());
        }
        for(Interaction interaction : mapResults.values()){
          YFCElement outInteraction = interaction.getXML(docOutput, templateInteraction, "Interaction");
          outInteractionList.appendChild(outInteraction);
        }
      }
      return docOutput;
    }

}
