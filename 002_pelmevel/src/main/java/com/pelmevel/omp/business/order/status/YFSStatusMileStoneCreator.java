/*
 * Records actual dates on order milestones when an order moves to a new status. It first loads the
 * milestone definitions that apply to the target status for the document type's fulfillment
 * process. It then drops any milestone whose date record already exists, using keys built from
 * date type and header, line and release keys. Each remaining milestone is routed by level (01
 * order, 02 line, anything else release) and by quantity type, and may insert or update a
 * YFS_Order_Date stamped with the database date. Status records for order, line and release are
 * cached lazily in instance lists and are never cleared here, so they are reused by later calls on
 * the same instance.
 */
package com.pelmevel.omp.business.order.status;

import com.pelmevel.omp.customdbhelper.YFSOrderDateOptimizationHelper;
import com.pelmevel.shared.dbclasses.YFS_Order_DateDBHome;
import com.pelmevel.shared.dbclasses.YFS_Status_MilestoneDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Status_Milestone;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.common.YCPConsts;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSStatusDefns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSStatusMileStoneCreator implements  YFSErrors, YFSStatusDefns, YCPConsts
{
	
	/**
	 * Shared by all instances; debug output is built only when debug is enabled, so these string
	 * concatenations cost nothing otherwise.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSStatusMileStoneCreator.class);
	
	//instance variables
	List _orderStatusCollection = new ArrayList();
	/**
	 * _orderStatusCollection (declared above) holds the header's zero-quantity and regular status
	 * records; this list keeps only those whose line key matches the moving line, and is built
	 * from the order list, so that list is filled first.
	 */
	List _lineStatusCollection = new ArrayList();
	/**
	 * Subset of the order status records whose release key matches the target release, filled once
	 * by formReleaseStatusList.
	 */
	List _releaseStatusCollection = new ArrayList();
		
	
	/**
	 * @param oEnv
	 * @param oMoveStruct
	 */
	public void processMilestoneRecords(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct)
	{
		// Status the order is moving to; it drives both the milestone query and the minimum-status
		// starting point.
		String sToStatus = oMoveStruct.sToStatus;
		// When true, the query omits milestones defined exactly at the target status and keeps
		// only the lower quantity-type 02 ones.
		boolean bIgnoreMileStoneProcessing = oMoveStruct.bIgnoreMileStoneProcessing; 
		
		YFS_Order_Header oOrderHeader = oMoveStruct.oOrderHeader;
		// Milestones are scoped to the ORDER_FULFILLMENT process type of this document type, so
		// other process types' milestones never match.
		String sProcessTypeKey = YCPStatusModification.getProcessType(oEnv, oOrderHeader.getDocument_Type(), "ORDER_FULFILLMENT");
		
		//Gets the Status_Mile Stone records that are applicable to this move
		List sortedStatusMilestoneList = getStatusMilestoneList(oEnv, sToStatus, sProcessTypeKey, bIgnoreMileStoneProcessing );
				
		// With no applicable milestone, order dates are never loaded and nothing is written.
		if(sortedStatusMilestoneList.size() > 0)
		{
			// Output map filled by getOrderDateSet; insertOrUpdateOrderDateRecord later reads it
			// to choose update over insert and adds each new row to it.
			Map completeOrderDateMap = new HashMap();
			Set prunedOrderDateSet = getOrderDateSet(oEnv, oOrderHeader, completeOrderDateMap);
			
			//
			// Now prune out the statusMilestoneList accordingly
			//
			List prunedStatusMilestoneList = getPrunedstatusMilestoneList(oEnv, sortedStatusMilestoneList, prunedOrderDateSet, oMoveStruct);
			
			//
			// For each Status_Milestone record, create a mile stone
			//
			if(prunedStatusMilestoneList.size() > 0)
			{				
				// Given the query's ordering, rows arrive sorted by milestone level ascending, so
				// each level's minimum status is computed before that level's later milestones use
				// it.
				createMilestoneRecords(oEnv, prunedStatusMilestoneList, oMoveStruct, completeOrderDateMap);
			}
		}
	}
	
	
	
	/**
	 * Without the flag the filter is PROCESS_TYPE_KEY = key AND ((STATUS = to) OR (STATUS < to AND
	 * QUANTITY_TYPE = 02)); with the flag only the second branch remains. Example: moving to 3200
	 * matches every milestone at 3200 plus quantity-type 02 milestones below it.
	 */
	private List getStatusMilestoneList(YFSContext oEnv, String sToStatus, String sProcessTypeKey, boolean bIgnoreMileStoneProcessing )
	{
		PLTQueryBuilder sWhereClause = new PLTQueryBuilder(YFS_Status_MilestoneDBHome.getInstance());		
        
		if ( bIgnoreMileStoneProcessing ) {
			sWhereClause.appendString( "YFS_STATUS_MILESTONE.PROCESS_TYPE_KEY", "=", sProcessTypeKey);
			sWhereClause.appendAND().appendOpenParenthesis().appendOpenParenthesis();
			sWhereClause.appendString( "YFS_STATUS_MILESTONE.STATUS", "<", sToStatus );
			sWhereClause.appendAND().appendString( "YFS_STATUS_MILESTONE.QUANTITY_TYPE", "=", "02" );
			sWhereClause.appendCloseParenthesis().appendCloseParenthesis();
			// Sorting by level ascending and then status descending fixes the order in which
			// createMilestoneRecords handles each milestone.
			sWhereClause.appendOrderBy(" ORDER BY YFS_STATUS_MILESTONE.MILESTONE_LEVEL ASC, YFS_STATUS_MILESTONE.STATUS DESC ");
		} 
		else {	
			sWhereClause.appendString( "YFS_STATUS_MILESTONE.PROCESS_TYPE_KEY", "=", sProcessTypeKey);
			sWhereClause.appendAND().appendOpenParenthesis().appendOpenParenthesis();
			sWhereClause.appendString( "YFS_STATUS_MILESTONE.STATUS", "=", sToStatus ).appendCloseParenthesis();
			sWhereClause.appendOR().appendOpenParenthesis().appendString( "YFS_STATUS_MILESTONE.STATUS", "<", sToStatus );
			sWhereClause.appendAND().appendString( "YFS_STATUS_MILESTONE.QUANTITY_TYPE", "=", "02" );
			sWhereClause.appendCloseParenthesis().appendCloseParenthesis();
			sWhereClause.appendOrderBy(" ORDER BY YFS_STATUS_MILESTONE.MILESTONE_LEVEL ASC, YFS_STATUS_MILESTONE.STATUS DESC ");
		}
			 	
	 	if ( cat.isDebugEnabled() )
        {
        	cat.debug(" getStatusMilestoneList : sWhereClause = " + sWhereClause.getReadableWhereClause() );
        }
        // Integer.MAX_VALUE lifts the row limit, so every matching milestone is returned.
        List statusMilestoneList = YFS_Status_MilestoneDBHome.getInstance().listWithWhere(oEnv, sWhereClause, Integer.MAX_VALUE);
	 	
        return  statusMilestoneList;
	}
	
	
	/**
	 * @param oEnv
	 * @param oOrderHeader
	 * @param completeOrderDateMap
	 * @return
	 */
	private Set getOrderDateSet(YFSContext oEnv, YFS_Order_Header oOrderHeader, Map completeOrderDateMap)
	{
		cat.beginTimer("getOrderDateSet");
		
		Set orderDateSet = new HashSet();
		
		// A null list leaves both the set and the map empty, which makes pruning keep every
		// milestone and makes every write an insert.
		List entireOrderDateList = oOrderHeader.getOrderDates( oEnv, false);
				
		if(  entireOrderDateList != null )
		{			 
			YFSOrderDateOptimizationHelper dateHelper = YFSOrderDateOptimizationHelper.getInstance(oEnv);
			
			Iterator iterator = entireOrderDateList.iterator();
			while(iterator.hasNext())
			{
				 YFS_Order_Date yfsOrderDate = (YFS_Order_Date)iterator.next();
				 
				 // Each existing date is registered first, and only then are the pruned set and
				 // complete map read, so both reflect the whole list.
				 dateHelper.register(yfsOrderDate);
			}
			
			orderDateSet.addAll(dateHelper.getPrunedOrderDateSet());
			completeOrderDateMap.putAll(dateHelper.getCompleteOrderDateMap()); 
		}
		
		cat.endTimer("getOrderDateSet");
		
		return orderDateSet;		
	}
	
	
	/**
	 * @param oEnv
	 * @param sortedStatusMilestoneList
	 * @param orderDateSet
	 */
	private List getPrunedstatusMilestoneList(YFSContext oEnv, List sortedStatusMilestoneList, Set orderDateSet, YFSMoveStatusStruct oMoveStruct)
	{
		List statusMilestoneList = new ArrayList();
		
		if ( cat.isDebugEnabled() )
		{
			cat.debug("   orderDateSet.size() = " + String.valueOf( orderDateSet.size() ));
		}
		
		// An empty date set means nothing can be pruned, so the sorted list itself is returned,
		// not a copy.
		if ( orderDateSet.size() == 0 )
			statusMilestoneList = sortedStatusMilestoneList;
		else
		{
			pruneStatusMilestoneList(oEnv, sortedStatusMilestoneList, orderDateSet, statusMilestoneList, oMoveStruct);
		}
			
		if ( cat.isDebugEnabled() )
		{
			cat.debug(" getPrunedstatusMilestoneList : statusMilestoneList.size() = " + String.valueOf( statusMilestoneList.size() ));
		}
		
		return statusMilestoneList;
	}
	
	
	/**
	 * @param sortedStatusMilestoneList
	 * @param orderDateSet
	 * @param statusMilestoneList
	 */
	private void pruneStatusMilestoneList(YFSContext oEnv, List sortedStatusMilestoneList, Set orderDateSet, List statusMilestoneList, YFSMoveStatusStruct oMoveStruct)
	{
		// Formulate search key everytime
		
		String sOrderHdrKey = oMoveStruct.oOrderHeader.getOrder_Header_Key();
		// The line key is read unconditionally, so the move struct must carry an order line even
		// when only order-level milestones apply.
		String sLineKey = oMoveStruct.oOrderLine.getOrder_Line_Key();
		// A single space stands in for the release key when there is no target release, and it
		// becomes part of release-level search keys.
		String sReleaseKey = " ";		
		YFS_Order_Release oOrderRelease = oMoveStruct.oToOrderRelease;
		if (oOrderRelease != null )
			sReleaseKey = oOrderRelease.getOrder_Release_Key();
		
		Iterator i = sortedStatusMilestoneList.iterator();
		while ( i.hasNext() )
		{
			YFS_Status_Milestone obj = (YFS_Status_Milestone) i.next();
			
			//Status_Milestone., should be the same as the Date_Type of the Order_Dates record.
			String sLevel = obj.getMilestone_Level();
			// Key layout is dateType|header|line|release|. Example: level 01 gives "DT|HK|||",
			// level 02 gives "DT|HK|LK||", and any other level gives "DT|HK||RK|". These must
			// match the keys held in the helper's pruned set.
			String searchKey =   obj.getDate_Type_Id() + "|" + sOrderHdrKey + "|";
		
			if ( YFCUtils.equals( sLevel, "01" ) )
				searchKey = searchKey + "||";
			else if ( YFCUtils.equals( sLevel, "02" ) )
				searchKey = searchKey  + sLineKey + "||";				
			else
			 	searchKey = searchKey + "|" + sReleaseKey + "|";
							
			if (cat.isDebugEnabled() )
			{
				cat.debug(" MileStone level = " + sLevel + "  searchkey = " + searchKey + "$");
			}
			// A milestone survives only when no matching date key exists yet, so milestones
			// already present in the pruned set are not written again here.
			if (  !orderDateSet.contains(searchKey) )
				statusMilestoneList.add( obj );				
		}		
	}
	
	
	/**
	 * @param statusMilestoneList
	 */
	private void createMilestoneRecords(YFSContext oEnv, List statusMilestoneList, YFSMoveStatusStruct oMoveStruct, Map completeOrderDateMap)
	{
		//
		// "notfound" means the min status is not yet calculated for that level
		//		
		String minNonZeroOrderStatus =  "notfound";
		// Each create method returns the minimum it computed or received, so the minimum is
		// computed at most once per level within one call.
		String minNonZeroLineStatus =  "notfound";
		String minNonZeroReleaseStatus =  "notfound";
		
		Iterator i = statusMilestoneList.iterator();
		while (i.hasNext() )
		{
			YFS_Status_Milestone obj = (YFS_Status_Milestone) i.next();
			
			//Status_Milestone., should be the same as the Date_Type of the Order_Dates record.
			String sLevel = obj.getMilestone_Level();
			
			if ( cat.isDebugEnabled() )
			{
				cat.debug(" createMilestoneRecords : sLevel = " + sLevel );
			}
			
			// Any level other than 01 or 02 is treated as release level.
			if ( YFCUtils.equals( sLevel, "01" ) )
			{
				minNonZeroOrderStatus = createOrderMSRecord( oEnv, obj, oMoveStruct, minNonZeroOrderStatus, completeOrderDateMap );
			}
			else if ( YFCUtils.equals( sLevel, "02" ) )
			{
				minNonZeroLineStatus = createLineMSRecord( oEnv, obj, oMoveStruct, minNonZeroLineStatus, completeOrderDateMap );				
			}
			else	//Release level
			{						
				minNonZeroReleaseStatus = createReleaseMSRecord( oEnv, obj, oMoveStruct, minNonZeroReleaseStatus, completeOrderDateMap );
			}
		}	
	}
	
	
	/**
	 * @param oEnv
	 * @param obj
	 * @param oMoveStruct
	 * @param minNonZeroStatus
	 * @return
	 */
	private String createOrderMSRecord( YFSContext oEnv, YFS_Status_Milestone obj, YFSMoveStatusStruct oMoveStruct, String minNonZeroStatus, Map completeOrderDateMap) 
	{
		String minStatus = minNonZeroStatus;
		// Filled on first use and never cleared, so a later call on the same instance reuses these
		// records.
		if ( _orderStatusCollection.size() == 0 )
			formOrderStatusList( oEnv, oMoveStruct.oOrderHeader );
		
		
		// Computed only on the first order-level milestone of this call; later ones reuse the
		// value passed back through createMilestoneRecords.
		if( YFCUtils.equals( "notfound", minNonZeroStatus ))	
			minStatus = getMinNonZeroStatus( _orderStatusCollection, oMoveStruct.sToStatus );
		
		
		String sQuantityType = obj.getQuantity_Type();
		// Quantity type 01 records the date no matter how the current statuses compare with the
		// milestone status.
		if ( YFCUtils.equals( sQuantityType, "01" ) )
		{
			// Order-level dates use empty line and release keys.
			insertOrUpdateOrderDateRecord(oEnv, oMoveStruct.oOrderHeader.getOrder_Header_Key(), "", "", obj.getDate_Type_Id(), completeOrderDateMap, oMoveStruct );
		}
		else {
			String milestoneStatus = obj.getStatus(); 
			// If the minimum non-zero status equals the milestone status, the date is recorded. If
			// the minimum sorts after it, the date is recorded only when some status record,
			// zero-quantity ones included, has exactly that status. If the minimum sorts before
			// it, nothing is written. Example: with minimum 3200, a 1100 milestone needs a 1100
			// record, and a 3700 milestone is skipped.
			int i = YFCUtils.compareStrings( minStatus, milestoneStatus );	
			if ( i >= 0 ) {
				if ( i == 0 ) 
					insertOrUpdateOrderDateRecord(oEnv, oMoveStruct.oOrderHeader.getOrder_Header_Key(), "", "", obj.getDate_Type_Id(), completeOrderDateMap, oMoveStruct );
				else { 
					boolean bFound = checkIfZeroQtyStatusRecordExists( oEnv, _orderStatusCollection, milestoneStatus );
					if ( bFound )					
						insertOrUpdateOrderDateRecord(oEnv, oMoveStruct.oOrderHeader.getOrder_Header_Key(), "", "", obj.getDate_Type_Id(), completeOrderDateMap, oMoveStruct );
				}
			}
		}
			
		if ( cat.isDebugEnabled() )
		{
			cat.debug( " createOrderMSRecord : minNonZeroStatus = " + minStatus);
		}
		
		return minStatus;
	}
	

	
	/**
	 * @param oEnv
	 * @param obj
	 * @param oMoveStruct
	 * @param minNonZeroLineStatus
	 * @param completeOrderDateMap
	 * @return
	 */
	private String createLineMSRecord( YFSContext oEnv, YFS_Status_Milestone obj, YFSMoveStatusStruct oMoveStruct , String minNonZeroLineStatus, Map completeOrderDateMap) 
	{
		String minStatus = minNonZeroLineStatus;
		
		// The line list is derived from the order list, which formLineStatusList fills first if
		// needed.
		if ( _lineStatusCollection.size() == 0 )
			formLineStatusList( oEnv, oMoveStruct );
		
		
		// Line-level minimum over only this line's status records, computed once per call.
		if( YFCUtils.equals( "notfound", minNonZeroLineStatus ))	
			minStatus = getMinNonZeroStatus(_lineStatusCollection, oMoveStruct.sToStatus);
		
		String sQuantityType = obj.getQuantity_Type();
		if ( YFCUtils.equals( sQuantityType, "01" ) )
		{
			// Line-level dates carry the line key and an empty release key.
			insertOrUpdateOrderDateRecord(oEnv, oMoveStruct.oOrderHeader.getOrder_Header_Key(), oMoveStruct.oOrderLine.getOrder_Line_Key(), "", obj.getDate_Type_Id(), completeOrderDateMap, oMoveStruct );
		}
		else {
			String milestoneStatus = obj.getStatus(); 
			int i = YFCUtils.compareStrings( minStatus, milestoneStatus );	
			if ( i >= 0 ) {
				if ( i == 0 ) 
					insertOrUpdateOrderDateRecord(oEnv, oMoveStruct.oOrderHeader.getOrder_Header_Key(), oMoveStruct.oOrderLine.getOrder_Line_Key(), "", obj.getDate_Type_Id(), completeOrderDateMap, oMoveStruct );
				else { 
					boolean bFound = checkIfZeroQtyStatusRecordExists( oEnv, _lineStatusCollection, milestoneStatus );
					if ( bFound )					
						insertOrUpdateOrderDateRecord(oEnv, oMoveStruct.oOrderHeader.getOrder_Header_Key(), oMoveStruct.oOrderLine.getOrder_Line_Key(), "", obj.getDate_Type_Id(), completeOrderDateMap, oMoveStruct );
				}
			}
		}
		
		if ( cat.isDebugEnabled() )
		{
			cat.debug( " createLineMSRecord : minNonZeroStatus = " + minStatus);
		}
		return minStatus;
	}
	
	
	/**
	 * @param oEnv
	 * @param obj
	 * @param oMoveStruct
	 * @param minNonZeroReleaseStatus
	 * @param completeOrderDateMap
	 * @return
	 */
	private String createReleaseMSRecord( YFSContext oEnv, YFS_Status_Milestone obj, YFSMoveStatusStruct oMoveStruct, String minNonZeroReleaseStatus, Map completeOrderDateMap) 
	{
		String minStatus = minNonZeroReleaseStatus;
		
		// Without a target release nothing is written and the incoming minimum is returned
		// unchanged, so a "notfound" value stays unresolved for later release milestones.
		if ( oMoveStruct.oToOrderRelease != null )
		{						
			if ( _releaseStatusCollection.size() == 0 )
				formReleaseStatusList( oEnv, oMoveStruct );
			
			if( YFCUtils.equals( "notfound", minNonZeroReleaseStatus ))	
				minStatus = getMinNonZeroStatus(_releaseStatusCollection, oMoveStruct.sToStatus);
			 
			String sQuantityType = obj.getQuantity_Type();
			if ( YFCUtils.equals( sQuantityType, "01" ) )
			{
				// Release-level dates pass a single space as line key rather than an empty string,
				// and that value also goes into the generated search key.
				insertOrUpdateOrderDateRecord(oEnv, oMoveStruct.oOrderHeader.getOrder_Header_Key(), " ", oMoveStruct.oToOrderRelease.getOrder_Release_Key(), obj.getDate_Type_Id(), completeOrderDateMap, oMoveStruct );
			}
			else {
				String milestoneStatus = obj.getStatus(); 
				int i = YFCUtils.compareStrings( minStatus, milestoneStatus );	
				if ( i >= 0 ) {
					if ( i == 0 ) 
						insertOrUpdateOrderDateRecord(oEnv, oMoveStruct.oOrderHeader.getOrder_Header_Key(), " ", oMoveStruct.oToOrderRelease.getOrder_Release_Key(), obj.getDate_Type_Id(), completeOrderDateMap, oMoveStruct );
					else { 
						boolean bFound = checkIfZeroQtyStatusRecordExists( oEnv, _releaseStatusCollection, milestoneStatus );
						if ( bFound )					
							insertOrUpdateOrderDateRecord(oEnv, oMoveStruct.oOrderHeader.getOrder_Header_Key(), " ", oMoveStruct.oToOrderRelease.getOrder_Release_Key(), obj.getDate_Type_Id(), completeOrderDateMap, oMoveStruct );
					}
				}
			}			
		}
		
		if ( cat.isDebugEnabled() )
		{
			cat.debug( " createReleaseMSRecord : minNonZeroStatus = " + minStatus);
		}
		
		return minStatus;		
	}	//createReleaseMSRecord
	
	
	/**
	 * @param oEnv
	 * @param statusList
	 * @param milestoneStatus
	 * @return
	 */
	private boolean checkIfZeroQtyStatusRecordExists(YFSContext oEnv, List statusList, String milestoneStatus)
	{		
		// Matches on status alone and ignores quantity, so a zero-quantity or regular record with
		// that status both count.
		boolean bFound = false;
		
		Iterator i = statusList.iterator();
		
		while ( i.hasNext() ) 
		{
			YFS_Order_Release_Status ors = (YFS_Order_Release_Status) i.next();
			if ( YFCUtils.equals( ors.getStatus(), milestoneStatus ) )
			{				
				bFound = true;
				break;
			}
		}
		
		return bFound;
	}
	
	
	/**
	 * @param statusList
	 * @param sToStatus
	 * @return
	 */
	private String getMinNonZeroStatus( List statusList, String sToStatus )
	{
    	double dQuantity = 0.0;
     	
    	// Starting from the target status means the result never sorts after sToStatus and equals
    	// it when no record qualifies.
    	String minNonZeroStatus = sToStatus;		
    	
    	Iterator i = statusList.iterator();
    	while ( i.hasNext() ) 
    	{
    		YFS_Order_Release_Status ors = (YFS_Order_Release_Status) i.next();
    		String orsStatus = ors.getStatus();
    		
    		// Only records with quantity strictly above zero take part.
    		if ( YFCDoubleUtils.greaterThan( ors.getStatus_Quantity(), dQuantity ) )
    		{	
    			// Status 1400 is excluded even when it has quantity and sorts lowest. Example:
    			// moving to 3200 with 1100 at qty 0 and 1500 at qty 2 gives 1500, since the 1100
    			// record is skipped for zero quantity.
    			if ( ( YFCUtils.compareStrings( ors.getStatus(), minNonZeroStatus) < 0 ) && (YFCUtils.compareStrings( ors.getStatus(), "1400" ) != 0 ) )
    		    {
    				minNonZeroStatus = orsStatus;    				
    			}
    		}    		
    	}
    	
    	return minNonZeroStatus;
	}
	
	
	/**
	 * @param oEnv
	 * @param oOrder
	 */
	private void formOrderStatusList(YFSContext oEnv, YFS_Order_Header oOrder)
	{
		// Zero-quantity records go in first, then regular ones; both kinds take part in the later
		// filters and status checks.
		_orderStatusCollection.addAll( oOrder.getZeroQtyStatusCollection() );
		_orderStatusCollection.addAll( oOrder.getStatusCollection() );
	}
	
	
	/**
	 * @param oEnv
	 * @param oMoveStruct
	 */
	private void formLineStatusList(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct)
	{
		// Ensures the order list exists, since the line list is filtered from it.
		if ( _orderStatusCollection.size() == 0 )
		{	
			formOrderStatusList( oEnv, oMoveStruct.oOrderHeader );
		}
		
		YFS_Order_Line oLine = oMoveStruct.oOrderLine;		
		String sLineKey = oLine.getOrder_Line_Key();
		
		Iterator i = _orderStatusCollection.iterator();
		while ( i.hasNext() ) {
			YFS_Order_Release_Status ors = (YFS_Order_Release_Status) i.next();
			// Keeps records whose line key equals the moving line's key.
			if ( YFCUtils.equals( ors.getOrder_Line_Key(), sLineKey ) )			
				_lineStatusCollection.add( ors );
		}
	}
	
	
	/**
	 * @param oEnv
	 * @param oMoveStruct
	 */
	private void formReleaseStatusList(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct)
	{
		// The release list is filtered from the order list, so that list must be populated first.
		if ( _orderStatusCollection.size() == 0 )
		{	
			formOrderStatusList( oEnv, oMoveStruct.oOrderHeader );
		}
		
		YFS_Order_Release oToRelease = oMoveStruct.oToOrderRelease;		
		String sReleaseKey = oToRelease.getOrder_Release_Key();
		
		Iterator i = _orderStatusCollection.iterator();
		while ( i.hasNext() ) {
			YFS_Order_Release_Status ors = (YFS_Order_Release_Status) i.next();
			// Keeps records whose release key equals the target release's key.
			if ( YFCUtils.equals( ors.getOrder_Release_Key(), sReleaseKey ) )
				_releaseStatusCollection.add( ors );
		}
	}
	
		
	/**
	 * @param oEnv
	 * @param sOrderHeaderKey
	 * @param sLineKey
	 * @param sReleaseKey
	 * @param sDateTypeId
	 * @param completeOrderDateMap Key = DateId, order_hdr_key, line key, release key
	 */
	private void insertOrUpdateOrderDateRecord( YFSContext oEnv, String sOrderHeaderKey, String sLineKey, String sReleaseKey, String sDateTypeId, Map completeOrderDateMap, YFSMoveStatusStruct oMoveStruct)
	{
		// The key comes from the helper's generateKey, so it matches the keys that getOrderDateSet
		// placed in the map.
		String searchKey = YFSOrderDateOptimizationHelper.generateKey(sDateTypeId, sOrderHeaderKey, sLineKey, sReleaseKey);
		
		if (cat.isDebugEnabled() )
		{
			cat.debug(" insertOrUpdateOrderDateRecord : searchKey = " + searchKey  + "$");
		}
		
		// An existing row only has its actual date reset to the database date; no other field
		// changes.
		if (completeOrderDateMap.containsKey(searchKey))
		{
			//Update Date for Record
			YFS_Order_Date oDate = (YFS_Order_Date)completeOrderDateMap.get(searchKey);
			// Uses the database date rather than the JVM clock, so inserts and updates carry the
			// same time source.
			oDate.setActual_Date(oEnv.getDBDate());
			YFS_Order_DateDBHome.getInstance().update(oEnv, oDate);
		}
		else {
			
			//Create Date Record and update order
			YFS_Order_Date oDate = YFS_Order_Date.newInstance(oEnv);
			// A new row carries the given keys, date type and the database date as actual date.
			oDate.setOrder_Header_Key( sOrderHeaderKey );
			oDate.setOrder_Line_Key( sLineKey );
			oDate.setOrder_Release_Key( sReleaseKey);
			oDate.setDate_Type_Id( sDateTypeId );
			oDate.setActual_Date(oEnv.getDBDate());			
			YFS_Order_DateDBHome.getInstance().insert(oEnv, oDate);
			
			//Make adjustments for in mem structures - No need call to DB
			oMoveStruct.oOrderHeader.addToOrderDatesList(oDate);
			// Adding the new row to the map makes a later milestone with the same key in this call
			// update it rather than insert a duplicate.
			completeOrderDateMap.put(searchKey, oDate);
			
			YFSOrderDateOptimizationHelper dateHelper = YFSOrderDateOptimizationHelper.getInstance(oEnv);
			// Registers the new row with the same helper that getOrderDateSet uses for this
			// context, alongside the header's date list and the map.
			dateHelper.register(oDate);
		}
	}
}
