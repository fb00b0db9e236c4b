/*
 * Stamps order date records when an order changes status, driven by the status milestone
 * definitions of the order-fulfillment process type for the order's document type.
 * processMilestoneRecords is the entry point. It queries the milestones that apply to the target
 * status and drops those whose date key already carries a real actual date. It then hands each
 * remaining milestone to an order-, line- or release-level handler, which updates or inserts an
 * order date with the database date. The three status lists are instance fields filled on first
 * need and never cleared, so within one instance they keep what the first call loaded.
 */
package com.pelmevel.omp.business.order.status;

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
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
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

/**
 * Utility class which processes milestone records.
 * 
 * </p>So far we have three types of milestones:<br>
 * 
 * 1. milestone at 

 * an order level.</br>
 * 2. milestone at an order line  level.</br>
 * 3. milestone at an order release  level.</br>

 * 
 */
public class YFSStatusMileStoneCreator implements YFSErrors, YFSStatusDefns,YCPConsts
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSStatusMileStoneCreator.class);
	
	/**
	 * Cache of the order header's zero-quantity status records followed by its non-zero ones,
	 * filled lazily by formOrderStatusList and read by all three milestone levels.
	 */
	List _orderStatusCollection = new ArrayList();
	/**
	 * Subset of the order status cache whose order line key equals the moving line's key.
	 */
	List _lineStatusCollection = new ArrayList();
	/**
	 * Subset of the order status cache whose release key equals the target release's key.
	 */
	List _releaseStatusCollection = new ArrayList();
	
	
	/**
	 * Requires oMoveStruct.oOrderHeader to be set, and oOrderLine whenever the order already has
	 * dated keys, since pruning reads the line key unconditionally; nothing is written when no
	 * milestone matches or all are already dated.
	 */
	public void processMilestoneRecords(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct)
	{
		
		String sToStatus = oMoveStruct.sToStatus;
		boolean bIgnoreMileStoneProcessing = oMoveStruct.bIgnoreMileStoneProcessing;
		YFS_Order_Header oOrderHeader = oMoveStruct.oOrderHeader;
		
		
		//Get the process type key
		String sProcessTypeKey = YCPStatusModification.getProcessType(oEnv,
				oOrderHeader.getDocument_Type(), "ORDER_FULFILLMENT");

		
		//Get status milestone info
		List sortedStatusMilestoneList = getStatusMilestoneList(oEnv,
				sToStatus, sProcessTypeKey,bIgnoreMileStoneProcessing);
		
		
		//Process only if status milestones exist.
		
		if(sortedStatusMilestoneList.size() > 0)
		{
			// Holds every existing order date under its composite key, including undated ones, so
			// the create step can choose update over insert; new inserts are added to it during
			// the run.
			Map completeOrderDateMap = new HashMap();
			// Only keys whose actual date differs from the low date count as already reached.
			Set prunedOrderDateSet = getOrderDateSet(oEnv,oOrderHeader,completeOrderDateMap);
			List prunedStatusMilestoneList = getPrunedstatusMilestoneList
			(oEnv,sortedStatusMilestoneList,prunedOrderDateSet,oMoveStruct);
			
			// Every matching milestone already has a real date, so there is nothing to stamp.
			if(prunedStatusMilestoneList.size() >0)
				createMilestoneRecords(oEnv,prunedStatusMilestoneList
						,oMoveStruct,completeOrderDateMap);
		}

	}
	
	/**
	 * When bIgnoreMileStoneProcessing is set, only milestones below the target status with
	 * quantity type "02" are returned. Otherwise milestones exactly at the target status, of any
	 * quantity type, are added too. For target "3200", the second form returns rows with status
	 * "3200" plus rows below "3200" typed "02". The status comparison is done in SQL on the column
	 * as stored.
	 */
	private List getStatusMilestoneList(YFSContext oEnv, String sToStatus,
			String sProcessTypeKey,boolean bIgnoreMileStoneProcessing)
	{

		PLTQueryBuilder sWhereClause = new PLTQueryBuilder(
		YFS_Status_MilestoneDBHome.getInstance());

		if(bIgnoreMileStoneProcessing)
		{
			sWhereClause.appendString("YFS_STATUS_MILESTONE.PROCESS_TYPE_KEY", "=", sProcessTypeKey);
			sWhereClause.appendAND().appendOpenParenthesis().appendOpenParenthesis();
			sWhereClause.appendString("YFS_STATUS_MILESTONE.STATUS", "<", 
					sToStatus);
			sWhereClause.appendAND().appendString("YFS_STATUS_MILESTONE.QUANTITY_TYPE", "=", "02");
			sWhereClause.appendCloseParenthesis().appendCloseParenthesis();
			// Sorting by level ascending groups the milestones so each level's minimum status is
			// computed on its first milestone and reused for the rest.
			sWhereClause.appendOrderBy(" ORDER BY YFS_STATUS_MILESTONE.MILESTONE_LEVEL ASC, " +
			"YFS_STATUS_MILESTONE.STATUS DESC ");
		}
		else
		{
			sWhereClause.appendString("YFS_STATUS_MILESTONE.PROCESS_TYPE_KEY", "=", sProcessTypeKey);
			sWhereClause.appendAND().appendOpenParenthesis().appendOpenParenthesis();
			sWhereClause.appendString("YFS_STATUS_MILESTONE.STATUS", "=", 
					sToStatus).appendCloseParenthesis();
			sWhereClause.appendOR().appendOpenParenthesis()
			.appendString("YFS_STATUS_MILESTONE.STATUS", "<", sToStatus);
			sWhereClause.appendAND().appendString("YFS_STATUS_MILESTONE.QUANTITY_TYPE", "=", "02");
			sWhereClause.appendCloseParenthesis().appendCloseParenthesis();
			sWhereClause.appendOrderBy(" ORDER BY YFS_STATUS_MILESTONE.MILESTONE_LEVEL ASC, " +
			"YFS_STATUS_MILESTONE.STATUS DESC ");
		}
		
        cat.debug(" getStatusMilestoneList : sWhereClause = " 
        		+ sWhereClause.getReadableWhereClause());

		// Integer.MAX_VALUE as the row limit lets every matching milestone come back in one list.
		List statusMilestoneList = 
			YFS_Status_MilestoneDBHome.getInstance().listWithWhere(oEnv,
					sWhereClause, Integer.MAX_VALUE);
		return statusMilestoneList;
	}
	
	/**
	 * Fills completeOrderDateMap with every date of the order under its composite key and returns
	 * only the keys whose actual date is not the low date. Two dates with the same key leave the
	 * later one in the map. A null date list yields an empty set and an untouched map.
	 */
	private Set getOrderDateSet(YFSContext oEnv,YFS_Order_Header oOrderHeader,
			Map completeOrderDateMap)
	{
		
		Set orderDateSet = new HashSet();
		String sKey = null;

		List entireOrderDateList = oOrderHeader.getOrderDates(oEnv,false);

		if(entireOrderDateList != null)
		{
			// Actual dates equal to this low date are treated as not yet reached.
			YFCDate lowDate = new YFCDate("19000101000000");
			
			for(Iterator i = entireOrderDateList.iterator();i.hasNext();)
			{
				YFS_Order_Date oDate = (YFS_Order_Date) i.next();

				sKey = getCompleteOrderDateKey(oEnv,oDate.getDate_Type_Id(),
										oDate.getOrder_Header_Key(),
										oDate.getOrder_Line_Key(),
										oDate.getOrder_Release_Key());
		        cat.debug(" getOrderDateSet : sKey = " 
		        		+ sKey + "$");

				// Added before the date check so undated records can still be found and updated
				// later instead of being inserted twice.
				completeOrderDateMap.put(sKey,oDate);
				
				if(!YFCDateUtils.EQ(oDate.getActual_Date()
						,lowDate,true))
				{
					orderDateSet.add(sKey);
				}
			}
		}
		return orderDateSet;
	}
	
	/**
	 * Joins date type, header, line and release keys, each followed by "|", with a void part left
	 * empty. For example, type "D1", header "H1", no line and release "R1" give "D1|H1||R1|".
	 * pruneStatusMilestoneList builds its search keys in this same shape by hand.
	 */
	private String getCompleteOrderDateKey(YFSContext oEnv,String sDateTypeId,
			String sOrderHeaderKey, String sOrderLineKey,
			String sOrderReleaseKey) 
	{
		String sKey = "";

		if(YFCCommon.isVoid(sDateTypeId))
		{
			sKey += "|";
		}
		else
		{
			sKey+= sDateTypeId + "|";
		}
		if(YFCCommon.isVoid(sOrderHeaderKey))
		{
			sKey += "|";
		}
		else
		{
			sKey+= sOrderHeaderKey + "|";
		}
		if(YFCCommon.isVoid(sOrderLineKey))
		{
			sKey += "|";
		}
		else
		{
			sKey+= sOrderLineKey + "|";
		}
		if(YFCCommon.isVoid(sOrderReleaseKey))
		{
			sKey += "|";
		}
		else
		{
			sKey+= sOrderReleaseKey + "|";
		}
		return sKey;
	}
	
	/**
	 * With no dated keys, the sorted input list itself is returned unchanged. Otherwise a new
	 * filtered list is built.
	 */
	private List getPrunedstatusMilestoneList(YFSContext oEnv,
			List sortedStatusMilestoneList,Set orderDateSet,
			YFSMoveStatusStruct oMoveStruct)
	{
		
		List statusMilestoneList = new ArrayList();
		
        cat.debug("   orderDateSet.size() = "  + orderDateSet.size());
		if(orderDateSet.size() == 0 )
		{
			statusMilestoneList = sortedStatusMilestoneList;
		}
		else
		{
			pruneStatusMilestoneList(oEnv,sortedStatusMilestoneList,
					orderDateSet,statusMilestoneList,oMoveStruct);
		}
		cat.debug(" getPrunedstatusMilestoneList : statusMilestoneList.size() = " 
        		+ statusMilestoneList.size());

		
		return statusMilestoneList;
	}
	
	/**
	 * Rebuilds, for each milestone, the key its date would have at the milestone's level and keeps
	 * the milestone only if that key is not already dated. Level "01" leaves line and release
	 * empty, "02" fills the line key, and any other level fills the release key. For example, type
	 * "D1", level "02", header "H1" and line "L1" search for "D1|H1|L1||".
	 */
	private void pruneStatusMilestoneList(YFSContext oEnv,
			List sortedStatusMilestoneList, Set orderDateSet,
			List statusMilestoneList,YFSMoveStatusStruct oMoveStruct)
	{
		
        String searchKey = null;
        String sOrderHdrKey = oMoveStruct.oOrderHeader.getOrder_Header_Key();
        String sLineKey =  oMoveStruct.oOrderLine.getOrder_Line_Key();
        // A single space stands in as the release key when the move has no target release.
        String sReleaseKey = " ";
        YFS_Order_Release oOrderRelease = oMoveStruct.oToOrderRelease;
        if(oOrderRelease != null)
        {
        	 sReleaseKey = oOrderRelease.getOrder_Release_Key();
        }
        
		for(Iterator i=sortedStatusMilestoneList.iterator(); i.hasNext();)
        {
            YFS_Status_Milestone obj =(YFS_Status_Milestone) i.next();
            String sLevel = obj.getMilestone_Level();
            
            searchKey = obj.getDate_Type_Id() + "|" + sOrderHdrKey +"|";
            
            if(YFCUtils.equals(sLevel,"01"))
            {
            	searchKey += "" + "|" + "" + "|";
            }
            else if(YFCUtils.equals(sLevel,"02"))
            {
            	searchKey += sLineKey + "|" + "" + "|";
            }
            else
            {
            	searchKey += "" + "|" + sReleaseKey + "|";
            }
	        cat.debug(" MileStone level = " 
	        		+ sLevel +
	        		"  searchkey = " + searchKey + "$");

            if(!orderDateSet.contains(searchKey))
            {
            	statusMilestoneList.add(obj);
            }
        }
	}
	
	/**
	 * Keeps one minimum non-zero status per level across the loop. Each starts as "notfound", so
	 * the level handler computes it on that level's first milestone and passes the result back for
	 * reuse.
	 */
	private void createMilestoneRecords(YFSContext oEnv, List statusMilestoneList,
			YFSMoveStatusStruct oMoveStruct,Map completeOrderDateMap) 
	{
		
		String minNonZeroOrderStatus = "notfound";
		String minNonZeroLineStatus = "notfound";
		String minNonZeroReleaseStatus = "notfound";

		for(Iterator i=statusMilestoneList.iterator();i.hasNext();)
		{
			YFS_Status_Milestone obj = (YFS_Status_Milestone) i.next();
			
			String sLevel = obj.getMilestone_Level();
	        cat.debug(" createMilestoneRecords : sLevel = " 
	        		+ sLevel);
			if(YFCUtils.equals(sLevel,"01"))
			{
				minNonZeroOrderStatus = createOrderMSRecord(oEnv,obj,oMoveStruct,
						minNonZeroOrderStatus,completeOrderDateMap);
			}
			else if(YFCUtils.equals(sLevel,"02"))
			{
				minNonZeroLineStatus = createLineMSRecord(oEnv,obj,oMoveStruct,
						minNonZeroLineStatus,completeOrderDateMap);
			}
			else
			{
				minNonZeroReleaseStatus = createReleaseMSRecord(oEnv,obj,oMoveStruct,
						minNonZeroReleaseStatus,completeOrderDateMap);
			}
		}
	}
	
	/**
	 * Quantity type "01" always stamps the order-level date. Any other type compares the order's
	 * minimum non-zero status with the milestone status as strings. If they are equal, it stamps.
	 * If the minimum is higher, it stamps only when some status record holds exactly the milestone
	 * status. If the minimum is lower, nothing happens. For example, with minimum "3200",
	 * milestone "3200" stamps, "1100" stamps only if a "1100" record exists, and "3700" is
	 * skipped.
	 */
	private String createOrderMSRecord(YFSContext oEnv,
			YFS_Status_Milestone obj, YFSMoveStatusStruct oMoveStruct,
			String minNonZeroStatus,Map completeOrderDateMap) 
	{
		String minStatus = minNonZeroStatus;
		
		if(_orderStatusCollection.size() == 0)
		{
			formOrderStatusList(oEnv,oMoveStruct.oOrderHeader);
		}
		if(YFCUtils.equals("notfound",minNonZeroStatus))
		  minStatus = getMinNonZeroStatus(_orderStatusCollection,
						oMoveStruct.sToStatus);

		String sQuantityType = obj.getQuantity_Type();
			
		if(YFCUtils.equals(sQuantityType,"01"))
		{
			insertOrUpdateOrderDateRecord(oEnv,
					oMoveStruct.oOrderHeader.getOrder_Header_Key()
					, "" ,
					"",obj.getDate_Type_Id(),completeOrderDateMap,oMoveStruct);
		}
		else	
		{
			String milestoneStatus = obj.getStatus();
			int i =  YFCUtils.compareStrings(minStatus, milestoneStatus);

			if(i >= 0)
			{
				if(i == 0)
				{
					insertOrUpdateOrderDateRecord(oEnv,
							oMoveStruct.oOrderHeader.getOrder_Header_Key()
							, "" ,
							"",obj.getDate_Type_Id(),completeOrderDateMap,
							oMoveStruct);
				}
				else
				{
					boolean bFound = checkIfZeroQtyStatusRecordExists(oEnv,
							_orderStatusCollection,milestoneStatus);
					if(bFound)
					{
						insertOrUpdateOrderDateRecord(oEnv,
								oMoveStruct.oOrderHeader.getOrder_Header_Key()
								, "" ,
								"",obj.getDate_Type_Id(),completeOrderDateMap,
								oMoveStruct);
					}
				}
			}
			
		}
		
        cat.debug(" createOrderMSRecord : minNonZeroStatus = " 
        		+ minStatus);
		return minStatus;
	}
	
	
	/**
	 * Follows the same rules as the order level but reads the line's status records and writes the
	 * date with the moving line's key and an empty release key.
	 */
	private String createLineMSRecord(YFSContext oEnv,
			YFS_Status_Milestone obj, YFSMoveStatusStruct oMoveStruct,
			String minNonZeroLineStatus,Map completeOrderDateMap) 
	{
		String minStatus = minNonZeroLineStatus;
		if(_lineStatusCollection.size() == 0)
		{
			formLineStatusList(oEnv,oMoveStruct);
		}
		if(YFCUtils.equals("notfound",minNonZeroLineStatus))
		    minStatus = getMinNonZeroStatus(_lineStatusCollection,
						oMoveStruct.sToStatus);
		

		String sQuantityType = obj.getQuantity_Type();
			
		if(YFCUtils.equals(sQuantityType,"01"))
		{
			insertOrUpdateOrderDateRecord(oEnv,
					oMoveStruct.oOrderHeader.getOrder_Header_Key()
					,oMoveStruct.oOrderLine.getOrder_Line_Key() ,
					"",obj.getDate_Type_Id(),completeOrderDateMap,
					oMoveStruct);
		}
		else	
		{
			String milestoneStatus = obj.getStatus();
			int i =  YFCUtils.compareStrings(minStatus, milestoneStatus);

			if(i >= 0)
			{
				if(i == 0)
				{
					insertOrUpdateOrderDateRecord(oEnv,
							oMoveStruct.oOrderHeader.getOrder_Header_Key()
							,oMoveStruct.oOrderLine.getOrder_Line_Key() ,
							"",obj.getDate_Type_Id(),completeOrderDateMap,
							oMoveStruct);
				}
				else
				{
					boolean bFound = checkIfZeroQtyStatusRecordExists(oEnv,
							_lineStatusCollection,milestoneStatus);
					if(bFound)
					{
						insertOrUpdateOrderDateRecord(oEnv,
								oMoveStruct.oOrderHeader.getOrder_Header_Key()
								,oMoveStruct.oOrderLine.getOrder_Line_Key() ,
								"",obj.getDate_Type_Id(),completeOrderDateMap,
								oMoveStruct);
					}
				}
			}
		}
		
        cat.debug(" createLineMSRecord : minNonZeroStatus = " 
        		+ minStatus);
		return minStatus;
		
	}
	
	
	/**
	 * Does nothing without a target release and returns the incoming minimum unchanged. Otherwise
	 * it follows the order-level rules on the release's status records and writes the date with a
	 * single-space line key and the release key.
	 */
	private String createReleaseMSRecord(YFSContext oEnv,
			YFS_Status_Milestone obj, YFSMoveStatusStruct oMoveStruct,
			String minNonZeroReleaseStatus,Map completeOrderDateMap) 
	{
		String minStatus = minNonZeroReleaseStatus;
		if(oMoveStruct.oToOrderRelease != null)
		{
			if(_releaseStatusCollection.size() == 0)
			{
				formReleaseStatusList(oEnv,oMoveStruct);
			}
			if(YFCUtils.equals("notfound",minNonZeroReleaseStatus))
			   minStatus = getMinNonZeroStatus(_releaseStatusCollection,
								oMoveStruct.sToStatus);

			String sQuantityType = obj.getQuantity_Type();
				
			if(YFCUtils.equals(sQuantityType,"01"))
			{
				insertOrUpdateOrderDateRecord(oEnv,
						oMoveStruct.oOrderHeader.getOrder_Header_Key()
						, " " ,
						oMoveStruct.oToOrderRelease.getOrder_Release_Key()
						,obj.getDate_Type_Id(),completeOrderDateMap,
						oMoveStruct);
			}
			else	
			{
				String milestoneStatus = obj.getStatus();
				int i =  YFCUtils.compareStrings(minStatus, milestoneStatus);

				if(i >= 0)
				{
					if(i == 0)
					{
						insertOrUpdateOrderDateRecord(oEnv,
								oMoveStruct.oOrderHeader.getOrder_Header_Key()
								, " " ,
								oMoveStruct.oToOrderRelease.getOrder_Release_Key()
								,obj.getDate_Type_Id(),completeOrderDateMap,
								oMoveStruct);
					}
					else
					{
						boolean bFound = checkIfZeroQtyStatusRecordExists(oEnv,
								_releaseStatusCollection,milestoneStatus);
						if(bFound)
						{
							insertOrUpdateOrderDateRecord(oEnv,
									oMoveStruct.oOrderHeader.getOrder_Header_Key()
									, " " ,
									oMoveStruct.oToOrderRelease.getOrder_Release_Key()
									,obj.getDate_Type_Id(),completeOrderDateMap,
									oMoveStruct);
						}
					}
				}
			}
		}
        cat.debug(" createReleaseMSRecord : minNonZeroStatus = "  
        		+ minStatus);
		return minStatus;
		
	}
	
	/**
	 * Returns true on the first record whose status equals the milestone status, whatever its
	 * quantity. An empty list gives false.
	 */
	private boolean checkIfZeroQtyStatusRecordExists(YFSContext oEnv,List statusList,
							String milestoneStatus) 
	{
		
		boolean bFound = false;
		
		for(Iterator i=statusList.iterator();i.hasNext();)
		{
			YFS_Order_Release_Status ors = (YFS_Order_Release_Status)i.next();
			if(YFCUtils.equals(ors.getStatus(),
						       milestoneStatus))
			{
				bFound = true;
				break;
			}
		}
		return bFound;
	}
	
	/**
	 * Starts from the target status and lowers it to any record status that has quantity above
	 * zero, sorts lower as a string, and is not "1400". For example, with target "3200" and
	 * records "1100" qty 0, "1400" qty 2 and "1500" qty 1, the result is "1500". With no
	 * qualifying record, the target status is returned.
	 */
	private String getMinNonZeroStatus(List statusList,String sToStatus) 
	{
		String minNonZeroStatus = sToStatus;
		
		for(Iterator i=statusList.iterator();i.hasNext();)
		{
			YFS_Order_Release_Status ors = (YFS_Order_Release_Status)i.next();
			String orsStatus = ors.getStatus();

			if(YFCDoubleUtils.greaterThan(
					ors.getStatus_Quantity(),0.0) 
					&& (YFCUtils.compareStrings(
							ors.getStatus(), 
							minNonZeroStatus ) < 0)
					&& (YFCUtils.compareStrings(
							ors.getStatus(), 
							"1400")!= 0))
			{
				minNonZeroStatus = orsStatus;
			}
		}
		return minNonZeroStatus;
	}
	
	/**
	 * Called only while the cache is empty; if the header has no status records, the cache stays
	 * empty and is fetched again on the next call.
	 */
	private void formOrderStatusList(YFSContext oEnv,YFS_Order_Header oOrder) 
	{

		// Now, add the 0-qty status records!
		_orderStatusCollection.addAll(oOrder.getZeroQtyStatusCollection());

		// Add non-zero-qty status records!
		_orderStatusCollection.addAll(oOrder.getStatusCollection());
	}
	
	private void formLineStatusList(YFSContext oEnv,YFSMoveStatusStruct oMoveStruct)
	{
		// The line subset is filtered from the order cache, so that cache must be loaded first.
		if(_orderStatusCollection.size() == 0)
		{
			formOrderStatusList(oEnv,oMoveStruct.oOrderHeader);
		}
		
		YFS_Order_Line oLine = oMoveStruct.oOrderLine;
		String sLineKey = oLine.getOrder_Line_Key();
		
		for(Iterator i=_orderStatusCollection.iterator();i.hasNext();)
		{
			YFS_Order_Release_Status ors = (YFS_Order_Release_Status)i.next();
			if(YFCUtils.equals(ors.getOrder_Line_Key(),sLineKey))
			{
				_lineStatusCollection.add(ors);
			}
		}
	}
	
	private void formReleaseStatusList(YFSContext oEnv,YFSMoveStatusStruct oMoveStruct)
	{
		// The release subset is filtered from the order cache, so that cache must be loaded first.
		if(_orderStatusCollection.size() == 0)
		{
			formOrderStatusList(oEnv,oMoveStruct.oOrderHeader);
		}
		
		YFS_Order_Release oToRelease = oMoveStruct.oToOrderRelease;
		String sReleaseKey = oToRelease.getOrder_Release_Key();
		
		for(Iterator i=_orderStatusCollection.iterator();i.hasNext();)
		{
			YFS_Order_Release_Status ors = (YFS_Order_Release_Status)i.next();
			if(YFCUtils.equals(ors.getOrder_Release_Key(),sReleaseKey))
			{
				_releaseStatusCollection.add(ors);
			}
		}
	}
	
	/**
	 * Looks the date up by its composite key. A hit, from the initial load or an earlier insert in
	 * this run, gets its actual date set to the database date and is updated. A miss creates,
	 * inserts and caches a new date with that key, so a later milestone with the same key updates
	 * it rather than inserting again.
	 */
	private void insertOrUpdateOrderDateRecord(
			YFSContext oEnv,
			String sOrderHeaderKey,
			String sLineKey,
			String sReleaseKey,
			String sDateTypeId,
			Map completeOrderDateMap,
			YFSMoveStatusStruct oMoveStruct) 
	{

		String searchKey = getCompleteOrderDateKey(oEnv,sDateTypeId,
												sOrderHeaderKey,
												sLineKey,
												sReleaseKey);
        cat.debug(" insertOrUpdateOrderDateRecord : searchKey = " 
        		+ searchKey + "$");
        
		if(completeOrderDateMap.containsKey(searchKey))
		{
			YFS_Order_Date oDate = (YFS_Order_Date) completeOrderDateMap.get(searchKey);
			// Overwrites any previous actual date, including the low date on undated records.
			oDate.setActual_Date(oEnv.getDBDate());

            YFS_Order_DateDBHome.getInstance().update(oEnv, oDate);
		}
		else
		{
			YFS_Order_Date oDate = YFS_Order_Date.newInstance(oEnv);
			oDate.setOrder_Header_Key(sOrderHeaderKey);
			oDate.setOrder_Line_Key(sLineKey);
			oDate.setOrder_Release_Key(sReleaseKey);
			oDate.setDate_Type_Id(sDateTypeId);
			oDate.setActual_Date(oEnv.getDBDate());

            YFS_Order_DateDBHome.getInstance().insert(oEnv, oDate);

            // Keeps the header's in-memory date list in step with the inserted row.
            oMoveStruct.oOrderHeader.addToOrderDatesList(oDate);
            completeOrderDateMap.put(searchKey, oDate);
		}
	}	
}
