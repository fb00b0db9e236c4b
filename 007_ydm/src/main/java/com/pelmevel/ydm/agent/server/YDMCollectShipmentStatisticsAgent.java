package com.pelmevel.ydm.agent.server;

import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_StatisticsDBHome;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Statistics;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfc.util.YFCTimeZone;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.w3c.dom.Document;

/**
 * Agent that rebuilds per-node, per-day shipment statistics. getJobs plans one execute message per
 * day to collect, and executeJob deletes, recomputes, inserts and then raises an event for one
 * node and one statistics date.
 */
public class YDMCollectShipmentStatisticsAgent extends YCPAbstractAgent {
    YFCLogCategory _cat = YFCLogCategory.instance(YDMCollectShipmentStatisticsAgent.class);
    public static final String NUM_DAYS_STATISTICS_COLLECTED = "NumDaysStatisticsCollected";
     
    /**
      * This method is called by the system to execute a job assigned to it.
      *
      * @param env Standard YFS Environment object used to transmit all information
      *            regarding the current transaction
      * @param executionMessage Execution message is same as the document returned by
      *                         getJobs() apis
      */
    public void executeJob(YFSEnvironment env, Document executionMessage) {
        _cat.beginTimer("executeJob");
        try {
            YFCDocument inDoc = YFCDocument.getDocumentFor(executionMessage);
            YFCElement inElem = inDoc.getDocumentElement();
            YFSContext oCtx = (YFSContext) env;

            //get input values
            String sNode = inElem.getAttribute("Node");
            YDate statisticsDate = inElem.getYDateAttribute("StatisticsDate");

            List oShipmentList = new ArrayList();
            List oShipmentStatisticsList = new ArrayList();
            // delete statistics before insert of new one
            deleteStatisticsForDate(oCtx, sNode, statisticsDate);
            Map<String,Integer> shipmentToContainersMap = new HashMap<String,Integer>(); 
            // Get shipments for provided statistics_date
            shipmentToContainersMap = getShipmentsForDate(oCtx, sNode, statisticsDate, oShipmentList,shipmentToContainersMap);
            // Prepare statistics for above shipments
            prepareStatisticsForDate(oCtx, sNode, statisticsDate, oShipmentList, oShipmentStatisticsList,shipmentToContainersMap);
            // Insert prepared statistics for a date
            insertStatisticsForDate(oCtx, sNode, statisticsDate, oShipmentStatisticsList);
            // Raise an event
            raiseEventForDate(oCtx, sNode, statisticsDate, oShipmentStatisticsList);
            
            YFCStatisticsContextFactory.getContext().addToStatistic(NUM_DAYS_STATISTICS_COLLECTED,1d);
        } finally {
            _cat.endTimer("executeJob");
        }
    }



	/**
	 * Counts the containers of every shipment matching the given shipment criteria
	 * and adds the counts to the provided map keyed by shipment key.
	 */
	private Map<String,Integer> getShipmentKeyToNoOfContainersMap(YFSContext env, PLTQueryBuilder shipmentBuilder,Map<String,Integer> shipmentKeyToNoOfContainersMap){
		_cat.beginTimer("getShipmentKeyToNoOfContainersMap");
		PLTQueryBuilder  builder = new PLTQueryBuilder (false);
        builder.append("SELECT");
		builder.append(YFSEntityDBHome.YANTRA_IDENTIFIER).append(" ");
		builder.append(" A.SHIPMENT_KEY, COUNT(*) from YFS_SHIPMENT_CONTAINER A WHERE ");
		// The shipment criteria are embedded as a subquery, so only containers of the same
		// shipments that getShipmentsForDate lists get counted.
		builder.append(" A.SHIPMENT_KEY IN ( SELECT YFS_SHIPMENT.SHIPMENT_KEY from YFS_SHIPMENT ").appendQueryBuilder(shipmentBuilder).appendCloseParenthesis();
		builder.appendGroupBy("A.SHIPMENT_KEY");
		ResultSet oRs = null;
        Statement stmt = null;
        try {
            stmt = YSCExecuteSqlUtil.getConnectionForEntity(env, YFS_Shipment_ContainerDBHome.getInstance()).createStatement();
            _cat.sqldebug("Executing sql [" + builder.getReadableWhereClause() + "]");
            // The statement is always closed in the finally block, and that also releases the
            // result set. A SQLException is rethrown as a YFCDBException that carries the SQL
            // text.
            oRs = stmt.executeQuery(builder.getReadableWhereClause(true));

            while (oRs.next()) {
                ResultSetMetaData rsmd = oRs.getMetaData();
                String sShipmentKey= null;
                int countOfContainers = 0;
                
                for (int i = 1; i <= rsmd.getColumnCount(); i++) {
                    String colName = rsmd.getColumnName(i);
                    colName = (colName == null) ? null : colName.toUpperCase().intern();

                    // The column name was upper-cased and interned just above, so this identity
                    // comparison matches the literal. Without the intern() call the comparison
                    // would never match.
                    if ("SHIPMENT_KEY" == colName) {
                        sShipmentKey = oRs.getString(i).trim();
                        _cat.debug("sShipmentKey..: " + sShipmentKey);

                    }
                    if("COUNT(*)" == colName) {
                        countOfContainers = oRs.getInt(i);
                        _cat.debug("count: " + countOfContainers);
                    }
                    // This merge runs inside the column loop, so it fires once per column of each
                    // row. When it reads the key column, the count is still 0 and the key gets 0.
                    // When it reads the count column, the real count is added to that 0.
                    Integer valueFromMap = shipmentKeyToNoOfContainersMap.get(sShipmentKey);
                    if(!YFCObject.isVoid(valueFromMap)){
                    	_cat.debug("Shouldnt really be here....");
                    	int newCOunt = valueFromMap.intValue() + countOfContainers;
                    	shipmentKeyToNoOfContainersMap.put(sShipmentKey, new Integer(newCOunt));
                    }else{
                    	shipmentKeyToNoOfContainersMap.put(sShipmentKey, new Integer(countOfContainers));
                    }
                }
            }
        }
        catch (SQLException ex) {
            YFCDBException dbex = YFSEntityDBHome.getYFCException(env, ex, ((YFCDBContext) env).getDBType(), null);
            dbex.setSqlStatement(builder.getReadableWhereClause(true));
            throw dbex;
        }
        finally {
            YFSEntityDBHome.closeStatement(stmt);
            _cat.endTimer("getShipmentKeyToNoOfContainersMap");
            
        }
        // The same map instance that was passed in is returned, with counts added to it.
        return shipmentKeyToNoOfContainersMap;
	}


	/**
      * This method fetches all the shipments workable for the date (a statistics_date)
      *        and then returns with corresponding documents.    
      * 
      *        Workable Conditions <br/>
      *        Shipnode_Key = &lt;As Provided&gt;<br/>
      *        Status &lt; &lt;Shipped&gt;<br/>
      *        AND (
      *        Expected Shipment Date between start and end of the Day or 
      *        Actual Shipment Date between start and end of the Day AND Shipment Confirm Updates Done = 'Y' OR
      *        Expected Shipment Date &lt; Day AND Actual Shipment Date &gt;= Day)  
      * 
      * @param oCtx
      * @param sNode
      * @param statisticsDate
      * @param oShipmentList
      */
    public Map<String,Integer> getShipmentsForDate(YFSContext oCtx, String sNode, YDate statisticsDate,
                                          List oShipmentList,Map<String,Integer> shipmentKeyToNoOfContainersMap) {
    	_cat.beginTimer("getShipmentsForDate");
        try {
            //Prepare the Where Clause For Ship_Node
            PLTQueryBuilder builder = new PLTQueryBuilder ();
            getShipNodeWhereClause(sNode, builder);

            // This expects exactly one node row for sNode, and its locale supplies the time zone
            // used to shift the day window.
            YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance().selectWithWhere(oCtx, builder);
            YFCLocale oLocale = YFCLocale.getYFCLocale(oShipNode.getLocalecode());
            String shipmentTableCode = YFS_ShipmentDBHome.getInstance().getTableCode();
            //Get a Start of the day timestamp
            YDate beginDay = YDate.newMutableDate(statisticsDate.getTime());
            beginDay.setBeginOfDay();

            // As the statistics date is in local date and the 
            // DBDate is in GMT need to adjust to the local time zone
            YTimestamp oDBDate = oCtx.getDBDate();
            YTimestamp oDBLocaleDate = YTimestamp.newMutableTimestamp(oDBDate.getTime());
            if (YFCLogUtil.isVerboseEnabled())
                _cat.verbose("Before TimeZone adjustment DBDate " + YFCTimeZone.getTimeZoneTimestamp(oDBDate, oLocale.getTimezone()).getString() + " Time Zone " + oLocale.getTimezone());

            YFCTimeZone tz = new YFCTimeZone(YFCLocale.getDefaultLocale(), oDBLocaleDate);

            tz.adjustToTimeZone(TimeZone.getTimeZone(oLocale.getTimezone()), oDBLocaleDate);
            // hrs and min are the offset between the node's local time and the DB time. For
            // example, an offset of +5h30m gives hrs = 5 and min = 330 % 300 = 30. With hrs = 0,
            // min is the difference mod 60.
            int hrs = YFCDateUtils.diffInHours(oDBLocaleDate, oDBDate);
            int min = 0;
            if (hrs > 0)
                min = (int)(YFCDateUtils.diffInMinutes(oDBLocaleDate, oDBDate) % (hrs * 60));
            else
                min = (int)(YFCDateUtils.diffInMinutes(oDBLocaleDate, oDBDate) % 60);

            if (YFCLogUtil.isVerboseEnabled())
                _cat.verbose("The Diff in Hrs " + hrs + " " + min);

            // The start of the day is moved back by the offset, while the end of the day below is
            // moved forward by the same offset. This makes the window wider than one local day, so
            // shipments near midnight on either side are included.
            YFCDateUtils.addHours(beginDay, -1 * hrs);
            YFCDateUtils.addMinutes(beginDay, -1 * min);

            if (YFCLogUtil.isVerboseEnabled())
                _cat.verbose("After TimeZone adjustment DBDate" + oDBDate.toString());

            if (YFCLogUtil.isVerboseEnabled())
                _cat.verbose("After TimeZone adjustment " + beginDay.toString());

            YDate endDay = YDate.newMutableDate(statisticsDate.getTime());
            endDay.setEndOfDay();
            YFCDateUtils.addHours(endDay, hrs);
            YFCDateUtils.addMinutes(endDay, min);
            // The builder still holds the ship-node clause at this point, so it is cleared before
            // the shipment clause is appended.
            builder.clear();

            //Get Where Clause for Workable shipment for the day
            getShipmentsWhereClauseForDates(sNode, statisticsDate, builder, shipmentTableCode, beginDay, endDay);
            // The container counts must be taken with the same builder, before the listing, so
            // that both queries use the same criteria.
            shipmentKeyToNoOfContainersMap = getShipmentKeyToNoOfContainersMap(oCtx, builder,shipmentKeyToNoOfContainersMap);
            // list the workable shipments for the day
            YFS_ShipmentDBHome.getInstance().listWithWhere(oCtx, builder, oShipmentList, Integer.MAX_VALUE);
        } finally {
            _cat.endTimer("getShipmentsForDate");
        }
        return shipmentKeyToNoOfContainersMap;
    }

    /**
      * Get Where Clause for Workable shipment for the day
       * 
      *        Workable Conditions <br/>
      *        Shipnode_Key = &lt;As Provided&gt;<br/>
      *        Status &lt; &lt;Shipped&gt;<br/>
      *        AND (
      *        Expected Shipment Date between start and end of the Day or 
      *        Actual Shipment Date between start and end of the Day AND Shipment Confirm Updates Done = 'Y' OR
      *        Expected Shipment Date &lt; Day AND Actual Shipment Date &gt;= Day)  
      * @param sNode
      * @param statisticsDate
      * @param builder
      * @param shipmentTableCode
      * @param beginDay
      * @param endDay
      * @return
      */
    PLTQueryBuilder getShipmentsWhereClauseForDates(String sNode, YDate statisticsDate, PLTQueryBuilder builder, String shipmentTableCode,
                                       YDate beginDay, YDate endDay) {

        builder.appendString(shipmentTableCode + ".SHIPNODE_KEY", "=", sNode);
        builder.appendAND();
        // STATUS is compared as a string, so the "less than 9000" check depends on how status
        // codes sort as text.
        builder.appendString(shipmentTableCode + ".STATUS", "<", "9000");
        builder.appendAND();
        builder.appendOpenParenthesis();
        builder.appendOpenParenthesis();
        builder.appendYDate(shipmentTableCode + ".EXPECTED_SHIPMENT_DATE", ">=", beginDay);
        builder.appendAND();
        builder.appendYDate(shipmentTableCode + ".EXPECTED_SHIPMENT_DATE", "<=", endDay);
        builder.appendCloseParenthesis();
        builder.appendOR();
        builder.appendOpenParenthesis();
        builder.appendYDate(shipmentTableCode + ".ACTUAL_SHIPMENT_DATE", ">=", beginDay);
        builder.appendAND();
        builder.appendYDate(shipmentTableCode + ".ACTUAL_SHIPMENT_DATE", "<=", endDay);
        builder.appendAND();
        builder.appendString(shipmentTableCode + ".SHIPMENT_CONFIRM_UPDATES_DONE", "=", "Y");
        builder.appendCloseParenthesis();
        builder.appendOR();
        builder.appendOpenParenthesis();
        // This branch catches shipments that were expected before the day but shipped on or after
        // it. It uses the unshifted statisticsDate, unlike the two windowed branches above.
        builder.appendYDate(shipmentTableCode + ".EXPECTED_SHIPMENT_DATE", "<", statisticsDate);
        builder.appendAND();
        builder.appendYDate(shipmentTableCode + ".ACTUAL_SHIPMENT_DATE", ">=", statisticsDate);
        builder.appendCloseParenthesis();
        builder.appendCloseParenthesis();
        return builder;
    }

    /**
      * Get Where Clause to fetch shipnode for the provided node
      * @param sNode
      * @param builder
      * @return
      */
    PLTQueryBuilder getShipNodeWhereClause(String sNode, PLTQueryBuilder builder) {
        builder.appendString("SHIPNODE_KEY", "=", sNode);
        return builder;
    }

    /**
      * This method deletes statistics for a specific date and node
      * 
      * @param oCtx
      * @param sNode
      * @param statisticsDate
      */
    private void deleteStatisticsForDate(YFSContext oCtx, String sNode, YDate statisticsDate) {
    	_cat.beginTimer("deleteStatisticsForDate");
        try {
            PLTQueryBuilder builder = new PLTQueryBuilder ();
            // This selects every statistics row for this node and date, so a rerun for the same
            // day replaces earlier results instead of adding to them.
            getStatisticsWhereCluaseForDate(sNode, statisticsDate, builder);
            List oShipStatisticsList = new ArrayList();
            oShipStatisticsList = YFS_Shipment_StatisticsDBHome.getInstance().listWithWhere(oCtx, builder, Integer.MAX_VALUE);
            Iterator oItr = oShipStatisticsList.iterator();
            while (oItr.hasNext()) {
                YFS_Shipment_Statistics oShipStats = (YFS_Shipment_Statistics)oItr.next();
                // Rows are deleted one by one through the entity rather than with a bulk delete.
                oShipStats.delete();
            }
        } finally {
            _cat.endTimer("deleteStatisticsForDate");
        }
    }


	/**
      * Get Statistics Where Cluase
      * @param sNode
      * @param statisticsDate
      * @param builder
      * @return
      */
    PLTQueryBuilder getStatisticsWhereCluaseForDate(String sNode, YDate statisticsDate, PLTQueryBuilder builder) {

        String sShipmentStatTable = YFS_Shipment_StatisticsDBHome.getInstance().getTableCode();

        builder.appendString(sShipmentStatTable + ".SHIPNODE_KEY", "=", sNode);
        builder.appendAND();
        builder.appendYDate(sShipmentStatTable + ".STATISTICS_DATE", "=", statisticsDate);
        return builder;
    }

    /**
     * This method prepares statistics for every shipment created, pending or shipped for the date
     *
     * @param oCtx
     * @param sNode
     * @param statisticsDate
     * @param oShipmentList
     * @param oShipmentStatisticsList
     */
    public void prepareStatisticsForDate(YFSContext oCtx, String sNode, YDate statisticsDate,
                                         List oShipmentList, List oShipmentStatisticsList,Map<String, Integer> shipmentToContainersMap) {
    	_cat.beginTimer("prepareStatisticsForDate");
        try {
            // prepare a new statistics entity
            YFS_Shipment_Statistics oShipStatistics = YFS_Shipment_Statistics.newInstance(oCtx);
            oShipStatistics.setNewRecord(true);
            int size = oShipmentList.size();
            for (int i = 0; i < size; i++) {
                YFS_Shipment oShipment = (YFS_Shipment)oShipmentList.get(i);
                //Prepare statistics from the shipment
                YFS_Shipment_Statistics oShipStats = prepStatisticsFromShipment(oCtx, statisticsDate, oShipment);
                // if this one already exists then retrieve and continue to update
                // else set this one as oShipStatistics and add to list
                int listIndex = oShipmentStatisticsList.indexOf(oShipStats);
                if (listIndex != -1) {
                    oShipStatistics = (YFS_Shipment_Statistics)oShipmentStatisticsList.get(listIndex);
                } else {
                    oShipStatistics = oShipStats;
                    oShipmentStatisticsList.add(oShipStatistics);
                }
                // Days on or after the DB date are marked for reprocessing, because shipments can
                // still change. getDateFromStatistics and getMaxDateFromStatistics later pick
                // those days up again.
                if (statisticsDate.gte(oCtx.getDBDate().getYDate()))
                    oShipStatistics.setReprocess_Required("Y");
                // Update statistics for the shipment.
                updateShipmentStatistics(statisticsDate, oShipment, oShipStatistics,shipmentToContainersMap);
            }
        } finally {
            _cat.endTimer("prepareStatisticsForDate");
        }
    }

    /**
      * Create statistics from the provided shipment
      * 
      * Copy all the key fields from the Shipment to the Statistics value
      * 
      * @param oCtx
      * @param statisticsDate
      * @param oShipment
      * @return
      */
    private YFS_Shipment_Statistics prepStatisticsFromShipment(YFSContext oCtx, YDate statisticsDate, YFS_Shipment oShipment) {
        _cat.beginTimer("prepStatisticsFromShipment");
        try {
            // prepare a new statistics entity
            YFS_Shipment_Statistics oShipStatistics = YFS_Shipment_Statistics.newInstance(oCtx);
            oShipStatistics.setNewRecord(true);
            oShipStatistics.setStatistics_Date(statisticsDate);
            oShipStatistics.setDocument_Type(oShipment.getDocument_Type());
            oShipStatistics.setShipnode_Key(oShipment.getShipnode_Key());
            oShipStatistics.setShip_Mode(oShipment.getShip_Mode());
            oShipStatistics.setCarrier_Type(oShipment.getCarrier_Type());
            oShipStatistics.setScac(oShipment.getScac());
            oShipStatistics.setEnterprise_Code(oShipment.getEnterprise_Code());
            oShipStatistics.setSeller_Organization_Code(oShipment.getSeller_Organization_Code());
            // Statistics are always created as not archived, which is what the reprocess queries
            // filter on.
            oShipStatistics.setShipments_Archived("N");

            return oShipStatistics;
        } finally {
            _cat.endTimer("prepStatisticsFromShipment");
        }

    }

   /**
      * Update all the relevant fields for statistics
      * @param statisticsDate
      * @param oShipment
      * @param oShipStatistics
      */
	private void updateShipmentStatistics(YDate statisticsDate, YFS_Shipment oShipment, YFS_Shipment_Statistics oShipStatistics,Map<String,Integer> shipmentToContainersMap) {
	    _cat.beginTimer("updateShipmentStatistics");
	    try {
	        // Both dates are dereferenced without a null check, so every listed shipment must have
	        // an expected and an actual shipment date.
	        YDate expectedShipDate = oShipment.getExpected_Shipment_Date().getYDate();
	        YDate actualShipDate = oShipment.getActual_Shipment_Date().getYDate();
	
	        // For a new Shipment
	        if (expectedShipDate.equals(statisticsDate) && YFCDateUtils.GTE(actualShipDate, statisticsDate, false)) {
	            long curentNewShipments = oShipStatistics.getNew_Shipments();
	            curentNewShipments += 1;
	            oShipStatistics.setNew_Shipments(curentNewShipments);
	        } // for a pending Shipment
	        else if (expectedShipDate.lt(statisticsDate, true) && YFCDateUtils.LTE(statisticsDate, YDate.newDate(), false)) {
	            long curentPendingShipments = oShipStatistics.getPending_Shipments();
	            curentPendingShipments += 1;
	            oShipStatistics.setPending_Shipments(curentPendingShipments);
	        }
	
	        // List all the shipped shipments
	        if (YFCObject.equals(oShipment.getShipment_Confirm_Updates_Done(),"Y")) {
	            if(YFCDateUtils.EQ(actualShipDate,statisticsDate,false)){
	                long curentShippedShipments = oShipStatistics.getTotal_Shipped();
	                curentShippedShipments += 1;
	                oShipStatistics.setTotal_Shipped(curentShippedShipments);
	                // Dates are compared with the time ignored (false). Actual equal to expected
	                // counts as on time, earlier counts as early, and later goes to
	                // Pending_Shipped.
	                if (YFCDateUtils.EQ(actualShipDate,expectedShipDate,false)) {
	                    long onTimeShipments = oShipStatistics.getOnTime_Shipped();
	                    onTimeShipments += 1;
	
	                    oShipStatistics.setOnTime_Shipped(onTimeShipments);
	                }
	                else if (YFCDateUtils.LT(actualShipDate,expectedShipDate,false)) {
	
	                    long earlyShipments = oShipStatistics.getEarly_Shipped();
	                    earlyShipments += 1;
	
	                    oShipStatistics.setEarly_Shipped(earlyShipments);
	                }
	                else if (YFCDateUtils.GT(actualShipDate,expectedShipDate,false)) {
	
	                    long lateShipments = oShipStatistics.getPending_Shipped();
	                    lateShipments += 1;
	
	                    oShipStatistics.setPending_Shipped(lateShipments);
	                }
	
	                //list total units shipped
	                double quantity = oShipment.getTotal_Quantity();
	                double totQty = oShipStatistics.getTotal_Quantity();
	                totQty += quantity;
	                oShipStatistics.setTotal_Quantity(totQty);
	
	                //list total cartons shipped
	                long totCartons = oShipStatistics.getTotal_Cartons();
	                // The carton count from the grouped container query is preferred. The entity's
	                // container list is loaded only for shipments missing from the map.
	                if(shipmentToContainersMap.containsKey(oShipment.getShipment_Key())){
		                int cartons = shipmentToContainersMap.get(oShipment.getShipment_Key()).intValue();
	                	totCartons +=cartons;
	                }else{
		                int shipmentCartons = oShipment.getContainerList().size();
	                	totCartons +=shipmentCartons;
	                }
	                
	                oShipStatistics.setTotal_Cartons(totCartons);
	            }
	            // shipment confirmed later than Statistics_date
	            else if (YFCDateUtils.GT(actualShipDate,statisticsDate,false) &&
	                      !YFCObject.equals(oShipStatistics.getReprocess_Required(),"Y")) {
	                long carriedOverShipments = oShipStatistics.getCarried_Over();
	                carriedOverShipments += 1;
	
	                oShipStatistics.setCarried_Over(carriedOverShipments);
	            }
	        } else if (!YFCObject.equals(oShipStatistics.getReprocess_Required(),"Y")) {
	            long carriedOverShipments = oShipStatistics.getCarried_Over();
	            carriedOverShipments += 1;
	
	            oShipStatistics.setCarried_Over(carriedOverShipments);
	        }
	
	        if (YFCLogUtil.isVerboseEnabled()) {
	            _cat.verbose("Prepared Statistics for " + oShipStatistics.getStatistics_Date().toString() + " For Enterprise "
	                         + oShipStatistics.getEnterprise_Code());
	            _cat.verbose("Statistics Are: New " + oShipStatistics.getNew_Shipments() + " Pending " +
	                         oShipStatistics.getPending_Shipments() + " Shipped " + oShipStatistics.getTotal_Shipped());
	        }
	
	        // The Insert flag is recomputed after each shipment. A row with only carried-over
	        // counts (no new, pending or shipped shipments) is not inserted.
	        if (oShipStatistics.getNew_Shipments() <= 0 && oShipStatistics.getPending_Shipments() <= 0 &&
	            oShipStatistics.getTotal_Shipped() <= 0) {
	            oShipStatistics.setAttribute("Insert", "N");
	        } else {
	            oShipStatistics.setAttribute("Insert", "Y");
	        }
	    } finally {
	        _cat.endTimer("updateShipmentStatistics");
	    }
	}


	/**
      * Statistcs are inserted on a date by date basis.
      * 
      * Only the statistics marked with Insert = 'Y' are inserted.
      * 
      * @param oCtx
      * @param sNode
      * @param statisticsDate
      * @param oShipmentStatisticsList
      */
    private void insertStatisticsForDate(YFSContext oCtx, String sNode, YDate statisticsDate,
                                         List oShipmentStatisticsList) {
        int size = oShipmentStatisticsList.size();
        for (int i = 0; i < size; i++) {
            YFS_Shipment_Statistics oShipStatistics = (YFS_Shipment_Statistics)oShipmentStatisticsList.get(i);
            if (YFCLogUtil.isVerboseEnabled())
                _cat.verbose("Can Statistics be inserted: " + oShipStatistics.getAttribute("Insert"));
            // Rows flagged N are still in the list and are still sent in the event by
            // raiseEventForDate.
            if (YFCObject.equals((Object)oShipStatistics.getAttribute("Insert"), "Y")) {
                oShipStatistics.insert();
            }
        }
    }

    /**
      * This method will raise an event with the date for which statistics was
      * calculated and all corresponding statistics.
      * 
      * @param oCtx
      * @param sNode
      * @param statisticsDate
      * @param oShipmentStatisticsList
      */
    private void raiseEventForDate(YFSContext oCtx, String sNode, YDate statisticsDate,
                                   List oShipmentStatisticsList) {


        YFCDocument eventDoc = null;
        YFSEventManager oEventManager = new YFSEventManager();
        HashMap keyMap = new HashMap();

        int listSize = oShipmentStatisticsList.size();
        // No event is raised when no shipment was found for the day.
        if (listSize > 0) {
            if (oEventManager.isRaiseEventReqd(oCtx, "COLLECT_STATISTICS", "ON_SUCCESS")) {

                // create an xml with Node, Date and Statistics List.
                eventDoc = YFCDocument.createDocument("CollectStatistics");
                YFCElement eventElem = eventDoc.getDocumentElement();
                eventElem.setAttribute("ShipNode", sNode);
                eventElem.setDateAttribute("StatisticsDate", statisticsDate);

                YFCElement shipStatisticsListElem =
                    eventElem.createChild(YFS_Shipment_StatisticsDBHome.getInstance().getListXMLName());

                //Get template from the event.
                YFCDocument oTemplateDoc =
                    YCPTemplateManager.getInstance().getEventTemplate(oCtx, "COLLECT_STATISTICS", "ON_SUCCESS", keyMap);
                YFCElement oTemplateElem = null;
                if (oTemplateDoc != null)
                    oTemplateElem = oTemplateDoc.getDocumentElement();

                // get the child statistics element for preparing the xml.
                YFCElement oTemplateStatsElem = (oTemplateElem == null) ? null :
                    oTemplateElem.getChildElement(YFS_Shipment_StatisticsDBHome.getInstance().getListXMLName());
                // Without a statistics list element in the template, the event is raised with an
                // empty list element.
                if (oTemplateStatsElem != null) {
                    YFCElement oTemplateStatElem =
                        oTemplateStatsElem.getChildElement(YFS_Shipment_StatisticsDBHome.getInstance().getXMLName());

                    YFCElement oStatsElem = null;
                    // insert each stats to the xml
                    for (int i = 0; i < listSize; i++) {
                        YFS_Shipment_Statistics oStats = (YFS_Shipment_Statistics)oShipmentStatisticsList.get(i);
                        oStatsElem = oStats.getXML(eventDoc, oTemplateStatElem);
                        shipStatisticsListElem.appendChild(oStatsElem);
                    }
                }

                oEventManager.raiseEvent(oCtx, keyMap, eventDoc, "COLLECT_STATISTICS", "ON_SUCCESS", "");
            }
        }
    }

    
    /**
     * Checks for pending calculation for Shipments for the shipnode.
     * 
     * Get the start date from Statistics 
     * Get a date range from Shipment
     * Extend the end date to the latest statistics date still to be reprocessed
     * 
     * If workable shipments exist in the range, one document is created for each day.
     * If no node is given, one document is created for each node of the agent criteria group.
     * 
      * @param oEnv
      * @param criteria
      * @param lastMessageCreated
      * @return
      */    
    public List getJobs(YFSEnvironment oEnv, Document criteria, Document lastMessageCreated) {
        _cat.beginTimer("getJobs");
        List oDocList = new ArrayList();
        try {
        YFSContext oCtx = (YFSContext)oEnv;
        YFCDocument criteriaDoc = YFCDocument.getDocumentFor(criteria);
        YFCElement eCriteria = criteriaDoc.getDocumentElement();
        YDate fromDate = null;
        YDate toDate = null;

        // if job is already submitted then dont submit anymore. Don't allow multiple jobs to exist
        if (lastMessageCreated != null) {
            return oDocList;
        }
        
        _cat.debug("Is Criteria Element null:" + (eCriteria == null));
        String sAgentCriteriaGroup = eCriteria.getAttribute("AgentCriteriaGroup");
        String sNode = eCriteria.getAttribute("Node");
        YDate today = YDate.newDate(oCtx.getDBDate().getTime());
        if (!YFCObject.isVoid(sNode)) {
            fromDate = getDateFromStatistics(oCtx, sNode);

            if (YFCLogUtil.isVerboseEnabled())
                _cat.verbose(" The Date  From Statistics is : " + fromDate);

            // toDate is always null here, so the shipment query decides the end of the range. The
            // start is fromDate clamped to today, or the earliest shipment date if fromDate is
            // null.
            YDate[] dateArr = getDatesFromShipment(oCtx, sNode, fromDate, toDate);
            if (dateArr.length == 2) {
                fromDate = dateArr[0];
                toDate = dateArr[1];
            }
            if (YFCLogUtil.isVerboseEnabled())
                _cat.verbose(" The Date Range From Shipment is : " + fromDate + " " + toDate);
            if (YFCObject.isVoid(fromDate))
                fromDate = today;
            // The range never ends before today, so the current day is always included.
            if (YFCObject.isVoid(toDate) || (YFCDateUtils.LT(toDate, today, false)))
                toDate = today;
            if (YFCLogUtil.isVerboseEnabled())
                _cat.verbose(" The Date Range is : " + fromDate + " " + toDate);
                
            // The end is pushed out to a later statistics date that still needs reprocessing, if
            // one exists.
            toDate = getMaxDateFromStatistics(oCtx, sNode, toDate);
            
            // Day messages are created only when at least one workable shipment falls in the whole
            // range.
            if (shipmentsExist(oCtx, sNode, fromDate, toDate)) {
                formExecuteJobCriteriaList(oCtx, eCriteria, fromDate, toDate, oDocList);
                _cat.debug("Shipment Found for Node : "+sNode);
            }
        } else
            if (!YFCObject.isVoid(sAgentCriteriaGroup)) {
                List shipNodeList = getNodesForAgentCriteriaGroup(oCtx, sAgentCriteriaGroup);
                Iterator itr = shipNodeList.iterator();
                while (itr.hasNext()) {
                    YFS_Ship_Node oShipNode = (YFS_Ship_Node)itr.next();
                    YFCDocument oDoc = YFCDocument.createDocument("CollectStatistics");
                    YFCElement eElement = oDoc.getDocumentElement();
                    // The group-level criteria are copied into one message per node. Each message
                    // is later handled as a single-node request.
                    eElement.setAttributes(eCriteria.getAttributes());
                    eElement.setAttribute("Node", oShipNode.getShip_Node());

                    oDocList.add(oDoc.getDocument());
                }
            }
        if (YFCLogUtil.isVerboseEnabled()) {
            for (int i = 0; i < oDocList.size(); i++) {
                YFCDocument oDoc = YFCDocument.getDocumentFor((Document)oDocList.get(i));
                _cat.verbose(" The Message from getJobs is " + oDoc.getString());
            }
        }
        } finally {
        	_cat.endTimer("getJobs");
        }
        return oDocList;

    }

    private boolean shipmentsExist(YFSContext ctx, String sNode, YDate fromDate, YDate toDate) {
    	_cat.beginTimer("shipmentsExist");
        try {
        String shipmentTableCode = YFS_ShipmentDBHome.getInstance().getTableCode();
        PLTQueryBuilder qb = getQBForShipmentExist(sNode, fromDate, toDate, shipmentTableCode);
        int iRecords = YFS_ShipmentDBHome.getInstance().countWithWhere(ctx, qb);
        // Any count of 1 or more returns true.
        if (iRecords < 1)
            return false;
        else
            return true;
        } finally {
        	_cat.endTimer("shipmentsExist");
        }
    }


	/*
       * Where clause for shipments under a node matching the date range
       * 
       * 	Shipnode_Key = &lt;As Provided&gt;
			Status &lt; 9000
			AND
				Expected Shipment Date between from date and to date or 
				Actual Shipment Date between from date and to date AND Shipment Confirm Updates Done = Y OR
				Expected Shipment Date < from date and Actual Shipment Date >= from date
       */
      public StringBuffer getWHereClauseForShipmentExist(String sNode, YDate fromDate, YDate toDate,
                                               String shipmentTableCode) {

          StringBuffer sQuery = new StringBuffer(1000);
          sQuery.append(" WHERE "); 
          // The node value is escaped by doubling single quotes before it is placed in the quoted
          // literal.
          sQuery.append(shipmentTableCode).append(".SHIPNODE_KEY").append(" = ").append("'").append(escapeLiteral(sNode)).append("'");
          sQuery.append(" AND ").append(shipmentTableCode).append(".STATUS").append(" < ").append("'").append("9000").append("'");
          sQuery.append(" AND ( (").append(shipmentTableCode).append(".EXPECTED_SHIPMENT_DATE").append(" >= ").append(YFSEntityDBHome.formatTimestamp(fromDate));
          sQuery.append(" AND ").append(shipmentTableCode).append(".EXPECTED_SHIPMENT_DATE").append(" <= ").append(YFSEntityDBHome.formatTimestamp(toDate)).append(")");
          sQuery.append(" OR (").append(shipmentTableCode).append(".ACTUAL_SHIPMENT_DATE").append(" >= ").append(YFSEntityDBHome.formatTimestamp(fromDate));
          sQuery.append(" AND ").append(shipmentTableCode).append(".ACTUAL_SHIPMENT_DATE").append(" <= ").append(YFSEntityDBHome.formatTimestamp(toDate));
          sQuery.append(" AND ").append(shipmentTableCode).append(".SHIPMENT_CONFIRM_UPDATES_DONE").append(" = '").append("Y").append("'").append(")");
          sQuery.append(" OR ( ").append(shipmentTableCode).append(".EXPECTED_SHIPMENT_DATE").append(" < ").append(YFSEntityDBHome.formatTimestamp(fromDate));
          sQuery.append(" AND ").append(shipmentTableCode).append(".ACTUAL_SHIPMENT_DATE").append(" >= ").append(YFSEntityDBHome.formatTimestamp(fromDate)).append(" ) ) ");

          return sQuery;
      }

      /**
       * Doubles single quotes so the value can be placed inside a quoted SQL literal.
       */
      private static String escapeLiteral(String value) {
          // For example, O'Hare becomes O''Hare. A null value is returned as null.
          return value == null ? null : value.replace("'", "''");
      }
      
      private PLTQueryBuilder getQBForShipmentExist(String sNode, YDate fromDate, YDate toDate,
              String shipmentTableCode) {
		  PLTQueryBuilder qb = new PLTQueryBuilder();
		  qb.appendString(shipmentTableCode+".SHIPNODE_KEY","=",sNode);
		  qb.appendAND().appendString(shipmentTableCode+".STATUS","<","9000");
		  qb.appendAND().appendOpenParenthesis().appendOpenParenthesis().appendYDate(shipmentTableCode+".EXPECTED_SHIPMENT_DATE", ">=",fromDate);
		  qb.appendAND().appendYDate(shipmentTableCode+".EXPECTED_SHIPMENT_DATE", "<=",toDate).appendCloseParenthesis();
		  qb.appendOR().appendOpenParenthesis().appendYDate(shipmentTableCode+".ACTUAL_SHIPMENT_DATE",">=",fromDate);
		  qb.appendAND().appendYDate(shipmentTableCode+".ACTUAL_SHIPMENT_DATE","<=",toDate);
		  qb.appendAND().appendString(shipmentTableCode+".SHIPMENT_CONFIRM_UPDATES_DONE","=","Y").appendCloseParenthesis();
		  qb.appendOR().appendOpenParenthesis().appendYDate(shipmentTableCode+".EXPECTED_SHIPMENT_DATE", "<",fromDate);
		  qb.appendAND().appendYDate(shipmentTableCode+".ACTUAL_SHIPMENT_DATE", ">=",fromDate).appendCloseParenthesis().appendCloseParenthesis();
		return qb;
	}


	/**
       * The ship node is retrieved for the provide Agent Criteria group.
       * @param oEnv
       * @param sAgentCriteria
       * @return
       */
      private List getNodesForAgentCriteriaGroup(YFSContext oEnv, String sAgentCriteria) {
          PLTQueryBuilder builder = new PLTQueryBuilder ();

          getNodesWhereClauseForAgentCriteria(sAgentCriteria, builder);
          List nodeList = YFS_Ship_NodeDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
          return nodeList;
      }

    PLTQueryBuilder getNodesWhereClauseForAgentCriteria(String sAgentCriteria,
                                           PLTQueryBuilder builder) {
        builder.appendString("AGENT_CRITERIA_GROUP","=",sAgentCriteria);
        return builder;
    }


	/**
       * Date is retrieved from Shipment Statistics for a specific node.
       * The earliest statistics date still to be reprocessed is used; if there is none,
       * the latest statistics date not to be reprocessed is taken and moved on by one day.
       * @param oEnv
       * @param sNode
       * @return
       */
      private YDate getDateFromStatistics(YFSContext oEnv, String sNode) {
          String sShipStatisticsTable = YFS_Shipment_StatisticsDBHome.getInstance().getTableCode();
          YDate maxStatisticsDate = null;
          YFS_Shipment_Statistics oShipStatistics = null;
          //Reprocess Is required
          PLTQueryBuilder builder = new PLTQueryBuilder ();
          getWhereClauseReprocessRequired(sNode, sShipStatisticsTable, builder);
          // selectWithWhere is used with an ORDER BY, so the first row in date order is taken: the
          // earliest date to reprocess.
          oShipStatistics =
                  YFS_Shipment_StatisticsDBHome.getInstance().selectWithWhere(oEnv, builder);
          // The builder is cleared so that the second query does not inherit the first query's
          // conditions.
          builder.clear();
          if (YFCObject.isNull(oShipStatistics)) {

              getWhereClauseReprocessNotRequired(sNode, sShipStatisticsTable, builder);

              oShipStatistics =
                      YFS_Shipment_StatisticsDBHome.getInstance().selectWithWhere(oEnv, builder);
              if (!YFCObject.isNull(oShipStatistics)) {
                  maxStatisticsDate = oShipStatistics.getStatistics_Date();
                  // The latest completed day is moved on by one, so the next run starts on the
                  // first day that has not been collected.
                  YFCDateUtils.changeDate(maxStatisticsDate, 1);
              }
          } else {
              maxStatisticsDate = oShipStatistics.getStatistics_Date();
          }

          // This returns null when the node has no statistics rows, and callers then fall back to
          // shipment dates or today.
          return maxStatisticsDate;
      }

      /**
       * Get Where Clause for the latest date not marked for reprocess
      *        where Reprocess_Required = 'N' AND
      *        Shipnode_Key = &lt;As Provided&gt;
      *      ORDER BY Statistics_Date DESC
      * @param sNode
      * @param sShipStatisticsTable
      * @param builder
      * @return
      */
    PLTQueryBuilder getWhereClauseReprocessNotRequired(String sNode, String sShipStatisticsTable, PLTQueryBuilder builder) {
        builder.appendString(sShipStatisticsTable + ".REPROCESS_REQUIRED", "=", "N");
        builder.appendAND();
        builder.appendString(sShipStatisticsTable + ".SHIPNODE_KEY", "=", sNode);
        // The dates are sorted descending, so the first row is the latest completed day.
        builder.appendOrderBy(" ORDER BY " + sShipStatisticsTable + ".STATISTICS_DATE DESC");
        return builder;
    }

    /**
     * Get Where Clause for the earliest date marked for reprocess
     *        where Reprocess_Required = 'Y' AND Shipments_Archived = 'N' AND
     *        Shipnode_Key = &lt;As Provided&gt;
     *      ORDER BY Statistics_Date
     */
    PLTQueryBuilder getWhereClauseReprocessRequired(String sNode, String sShipStatisticsTable, PLTQueryBuilder builder) {
        builder.appendString(sShipStatisticsTable + ".REPROCESS_REQUIRED", "=", "Y");
        builder.appendAND();
        builder.appendString(sShipStatisticsTable + ".SHIPMENTS_ARCHIVED", "=", "N");
        builder.appendAND();
        builder.appendString(sShipStatisticsTable + ".SHIPNODE_KEY", "=", sNode);
        builder.appendOrderBy(" ORDER BY " + sShipStatisticsTable + ".STATISTICS_DATE");
        return builder;
    }

    /**
          * Returns the statistics date of a record for the node after the given date
          * that is still to be reprocessed; if there is none, the given date is returned.
          * @param oCtx
          * @param sNode
          * @param toDate
          * @return
          */
         private YDate getMaxDateFromStatistics(YFSContext oCtx, String sNode, YDate toDate) {
             
             PLTQueryBuilder builder = new PLTQueryBuilder ();
             
             String sShipmentStatisticsTableCode = YFS_Shipment_Statistics.getTableCode();
             getStatisticsWhereClauseForMaxDate(sNode, sShipmentStatisticsTableCode, toDate, builder);
             YFS_Shipment_Statistics oShipStatistics = YFS_Shipment_StatisticsDBHome.getInstance().selectWithWhere(oCtx, builder);
             // With no later day to reprocess, the given end date is kept.
             if (YFCObject.isVoid(oShipStatistics)) {                
                 return toDate;
             } else {                
                 return oShipStatistics.getStatistics_Date();
             }
             
         }

         /**
      * Statistics for the provided node with required for reprocess
      * and Shipment has not been archived, after the provided date.
      *        Statistics Date &gt; &lt;As Provided&gt;<br/><br/>
         AND Shipnode_Key = &lt;As Provided&gt;<br/><br/>
             And Reprocess_Required = 'Y' AND Shipments_Archived='N'<br/>
    *   
      * @param sNode
      * @param sShipmentStatisticsTableCode
      * @param toDate
      * @param builder
      * @return
      */
    PLTQueryBuilder getStatisticsWhereClauseForMaxDate(String sNode, String sShipmentStatisticsTableCode, YDate toDate, PLTQueryBuilder builder) {
        builder.appendOpenParenthesis();
        builder.appendOpenParenthesis();
        builder.appendYDate(sShipmentStatisticsTableCode + ".STATISTICS_DATE",
                            ">", toDate);
        builder.appendCloseParenthesis();
        builder.appendAND();
        builder.appendOpenParenthesis();
        builder.appendString(sShipmentStatisticsTableCode + ".SHIPNODE_KEY",
                             "=", sNode);
        builder.appendCloseParenthesis();
        builder.appendAND();
        builder.appendOpenParenthesis();
        builder.appendString(sShipmentStatisticsTableCode +
                             ".REPROCESS_REQUIRED", "=", "Y");
        builder.appendCloseParenthesis();
        builder.appendAND();
        builder.appendOpenParenthesis();
        builder.appendString(sShipmentStatisticsTableCode +
                             ".SHIPMENTS_ARCHIVED", "=", "N");
        builder.appendCloseParenthesis();
        builder.appendCloseParenthesis();

        return builder;
    }

	/**
       * Get Date Range from shipment
       * Get Max Expected Shipment Date and Min Expected Shipment Date
       * Get Max Actual Shipment Date and Min Actual Shipment Date
       * 
       * If given from date -> then show date 
       * else minimum date 
       * if both null then Today
       * 
       * @param oEnv
       * @param sNode
       * @param fromDate
       * @param toDate
       * @return
       */
      private YDate[] getDatesFromShipment(YFSContext oEnv, String sNode, YDate fromDate, YDate toDate) {
    	  if(YFCLogUtil.isTimerEnabled())
    		  _cat.beginTimer("getDatesFromShipment");
          YDate[] dateArr = new YDate[2];
          String sShipmentTable = YFS_ShipmentDBHome.getInstance().getTableCode();
          // The high date is the upper bound in both MIN/MAX queries. Rows at or beyond it are
          // left out of the range.
          YFCDate highDate = YDate.getHighDate();
          YDate maxExpDate = null;
          YDate minExpDate = null;
          YDate maxActDate = null;
          YDate minActDate = null;
          
          // Query to get Date Range from shipment
          PLTQueryBuilder expQB = getExpQB(sNode, fromDate, sShipmentTable, highDate);
          PLTQueryBuilder actQueryBuilder = getActQB(sNode, fromDate, sShipmentTable, highDate);
           
          //execute the where Clause to get dates
          Statement stmt = null;
          ResultSet oRs = null;
          YFCDBContext ctx = (YFCDBContext)oEnv;
          YDate today = YDate.newDate(ctx.getDBDate().getTime());
          try {
              stmt =
                      YSCExecuteSqlUtil.getConnectionForEntity((YFSContext)ctx,
                                                               YFS_ShipmentDBHome.getInstance()).createStatement();
              _cat.sqldebug("Executing sql [" + expQB.getReadableWhereClause() + "]");
              oRs = stmt.executeQuery(expQB.getReadableWhereClause(true));
              if (oRs.next()) {
                  if (!YFCObject.isVoid(oRs.getTimestamp("MAX_EXPECTED_DATE"))) {
                      maxExpDate =
                              YDate.newMutableDate(oRs.getTimestamp("MAX_EXPECTED_DATE").getTime());
                  } else {
                      // With no matching shipments, MAX and MIN return null, and the DB date is
                      // used for both ends.
                      maxExpDate = ctx.getDBDate().getYDate();
                  }
                  if (!YFCObject.isVoid(oRs.getTimestamp("MIN_EXPECTED_DATE"))) {
                      minExpDate =
                              YDate.newMutableDate(oRs.getTimestamp("MIN_EXPECTED_DATE").getTime());
                  } else {
                      minExpDate = ctx.getDBDate().getYDate();
                  }

                  if (YFCLogUtil.isVerboseEnabled())
                      _cat.verbose(" The MaxExpectedDate is " + maxExpDate.toString() +
                                   " MinExpectedDate is " + minExpDate.toString());
              }
              _cat.sqldebug("Executing sql [" + actQueryBuilder.getReadableWhereClause() + "]");
              // Reusing the same statement closes the earlier result set, which has already been
              // read in full.
              oRs = stmt.executeQuery(actQueryBuilder.getReadableWhereClause());
              if (oRs.next()) {
                  if (!YFCObject.isVoid(oRs.getTimestamp("MAX_ACTUAL_DATE"))) {
                      maxActDate =
                              YDate.newMutableDate(oRs.getTimestamp("MAX_ACTUAL_DATE").getTime());
                  } else {
                      // Actual dates fall back to the expected-date results. This needs the first
                      // query to have returned a row.
                      maxActDate = YDate.newMutableDate(maxExpDate.getTime());
                  }
                  if (!YFCObject.isVoid(oRs.getTimestamp("MIN_ACTUAL_DATE"))) {
                      minActDate =
                              YDate.newMutableDate(oRs.getTimestamp("MIN_ACTUAL_DATE").getTime());
                  } else {
                      minActDate = YDate.newMutableDate(minExpDate.getTime());
                  }

                  if (YFCLogUtil.isVerboseEnabled())
                      _cat.verbose(" The MaxActualDate is " + maxActDate.toString() +
                                   " MinActualDate is " + minActDate.toString());
              }

              // Get Range for Update shipment Statistics
              // if given from date -> then show date 
              // else minimum date 
              // if both null then Today
              if (!YFCObject.isVoid(fromDate)) {
                  // A start date in the future is pulled back to today.
                  if (YFCDateUtils.GT(fromDate, today, false)) {
                      dateArr[0] = today;
                  } else {
                      dateArr[0] = fromDate;
                  }
              } else {
                  if (YFCDateUtils.LTE(minExpDate, minActDate, false)) {
                      dateArr[0] = minExpDate;
                  } else {
                      dateArr[0] = minActDate;
                  }
              }

              if (!YFCObject.isVoid(toDate)) {
                  // An end date in the past is moved forward to today. getDayDiffForNode passes
                  // the current date here.
                  if (YFCDateUtils.LT(toDate, today, false)) {
                      dateArr[1] = today;
                  } else {
                      dateArr[1] = toDate;
                  }
              } else {
                  if (YFCDateUtils.GTE(maxExpDate, maxActDate, false)) {
                      dateArr[1] = maxExpDate;
                  } else {
                      dateArr[1] = maxActDate;
                  }
              }
          } catch (SQLException ex) {
              YFCException e = new YFCException(ex);
              throw e;
          } finally {

              YFSEntityDBHome.closeStatement(stmt);
              if(YFCLogUtil.isTimerEnabled())
            	  _cat.endTimer("getDatesFromShipment");
          }

          return dateArr;
      }

      /**
       * Update date range is retrieved from the entity
       * 
       * Get the maximum minimum for expected shipment date where
       * 
       *      Shipnode_Key = &lt;Ship Node Key&gt; AND 
       *      (EXPECTED_SHIPMENT_DATE &gt;= &lt;From Date&gt; AND EXPECTED_SHIPMENT_DATE &lt; &lt;High Date&gt;)
       * 
       * @param sNode
       * @param fromDate
       * @param sShipmentTable
       * @param highDate
       * @return
       */
      public StringBuffer getExpWhereClause(String sNode, YDate fromDate, String sShipmentTable,
                                            YFCDate highDate) {

          StringBuffer sExpQuery = new StringBuffer(1000);
          sExpQuery.append(" SELECT  ");
          sExpQuery.append(YFSEntityDBHome.YANTRA_IDENTIFIER);
          sExpQuery.append(" MAX( ").append(sShipmentTable).append(".EXPECTED_SHIPMENT_DATE").append(")").append(" AS ").append("MAX_EXPECTED_DATE");
          sExpQuery.append(",").append(" MIN( ").append(sShipmentTable).append(".EXPECTED_SHIPMENT_DATE").append(")").append(" AS ").append("MIN_EXPECTED_DATE");                
          sExpQuery.append(" FROM ").append(sShipmentTable).append(" ").append(sShipmentTable);                
          sExpQuery.append(" WHERE ");
          sExpQuery.append(sShipmentTable).append(".SHIPNODE_KEY").append(" = ").append("'").append(escapeLiteral(sNode)).append("'");
          if (!YFCObject.isVoid(fromDate)) {
              sExpQuery.append(" AND ").append(sShipmentTable).append(".EXPECTED_SHIPMENT_DATE").append(" >= ").append(YFSEntityDBHome.formatTimestamp(fromDate));
          }

          sExpQuery.append(" AND ").append(sShipmentTable).append(".EXPECTED_SHIPMENT_DATE").append(" < ").append(YFSEntityDBHome.formatTimestamp(highDate));

          return sExpQuery;
      }

      /**
       * Update date range is retrieved from the entity
       * 
       * Get the maximum minimum for actual shipment date where
       * 
       *      Shipnode_Key = &lt;Ship Node Key&gt; AND 
       *      (ACTUAL_SHIPMENT_DATE &gt;= &lt;From Date&gt; AND ACTUAL_SHIPMENT_DATE &lt; &lt;High Date&gt;)
       * 
       * 
       * @param sNode
       * @param fromDate
       * @param sShipmentTable
       * @param highDate
       * @return
       */
      public StringBuffer getActWhereClause(String sNode, YDate fromDate, String sShipmentTable,
                                            YFCDate highDate) {

          StringBuffer sActQuery = new StringBuffer(1000);
          sActQuery.append(" SELECT  ");
          sActQuery.append(YFSEntityDBHome.YANTRA_IDENTIFIER);
          sActQuery.append(" MAX( ").append(sShipmentTable).append(".ACTUAL_SHIPMENT_DATE").append(")").append(" AS ").append("MAX_ACTUAL_DATE");
          sActQuery.append(",").append(" MIN( ").append(sShipmentTable).append(".ACTUAL_SHIPMENT_DATE").append(")").append(" AS ").append("MIN_ACTUAL_DATE");                
          sActQuery.append(" FROM ").append(sShipmentTable).append(" ").append(sShipmentTable);                
          sActQuery.append(" WHERE ");
          sActQuery.append(sShipmentTable).append(".SHIPNODE_KEY").append(" = ").append("'").append(escapeLiteral(sNode)).append("'");
          if (!YFCObject.isVoid(fromDate)) {
              sActQuery.append(" AND ").append(sShipmentTable).append(".ACTUAL_SHIPMENT_DATE").append(" >= ").append(YFSEntityDBHome.formatTimestamp(fromDate));
          }

          sActQuery.append(" AND ").append(sShipmentTable).append(".ACTUAL_SHIPMENT_DATE").append(" < ").append(YFSEntityDBHome.formatTimestamp(highDate));

          return sActQuery;
      }
      
      /**
       * 
       * Update date range is retrieved from the entity
       * 
       * Get the maximum minimum for actual shipment date where
       * 
       *      Shipnode_Key = &lt;Ship Node Key&gt; AND 
       *      (ACTUAL_SHIPMENT_DATE &gt;= &lt;From Date&gt; AND ACTUAL_SHIPMENT_DATE &lt; &lt;High Date&gt;)
       * @param sNode
       * @param fromDate
       * @param sShipmentTable
       * @param highDate
       * @return
       */
      private PLTQueryBuilder getActQB(String sNode, YDate fromDate, String sShipmentTable,
                                       YFCDate highDate) {

          PLTQueryBuilder sActQuery = new PLTQueryBuilder (false);
          sActQuery.append(" SELECT  ");
          sActQuery.append(YFSEntityDBHome.YANTRA_IDENTIFIER);
          sActQuery.append(" MAX( ").append(sShipmentTable).append(".ACTUAL_SHIPMENT_DATE").append(")").append(" AS ").append("MAX_ACTUAL_DATE");
          sActQuery.append(",").append(" MIN( ").append(sShipmentTable).append(".ACTUAL_SHIPMENT_DATE").append(")").append(" AS ").append("MIN_ACTUAL_DATE");                
          sActQuery.append(" FROM ").append(sShipmentTable).appendSpace().append(sShipmentTable);
          sActQuery.append(" WHERE ");
          sActQuery.appendString(sShipmentTable+".SHIPNODE_KEY","=",sNode);
          if (!YFCObject.isVoid(fromDate)) {
              sActQuery.appendAND().appendYDate(sShipmentTable+".ACTUAL_SHIPMENT_DATE", ">=",fromDate);
          }

          sActQuery.appendAND().appendYDate(sShipmentTable+".ACTUAL_SHIPMENT_DATE", "<",highDate);

          return sActQuery;
      }

    /**
     * Update date range is retrieved from the entity
     * 
     * Get the maximum minimum for expected shipment date where
     * 
     *      Shipnode_Key = &lt;Ship Node Key&gt; AND 
     *      (EXPECTED_SHIPMENT_DATE &gt;= &lt;From Date&gt; AND EXPECTED_SHIPMENT_DATE &lt; &lt;High Date&gt;)
     * @param sNode
     * @param fromDate
     * @param sShipmentTable
     * @param highDate
     * @return
     */
    private PLTQueryBuilder getExpQB(String sNode, YDate fromDate, String sShipmentTable, YFCDate highDate) {
        PLTQueryBuilder sExpQuery = new PLTQueryBuilder (false);
        sExpQuery.append(" SELECT  ");
        sExpQuery.append(YFSEntityDBHome.YANTRA_IDENTIFIER);
        sExpQuery.append(" MAX( ").append(sShipmentTable).append(".EXPECTED_SHIPMENT_DATE").append(")").append(" AS ").append("MAX_EXPECTED_DATE");
        sExpQuery.append(",").append(" MIN( ").append(sShipmentTable).append(".EXPECTED_SHIPMENT_DATE").append(")").append(" AS ").append("MIN_EXPECTED_DATE");
        sExpQuery.append(" FROM ").append(sShipmentTable).appendSpace().append(sShipmentTable);
        sExpQuery.append(" WHERE ");
        sExpQuery.appendString(sShipmentTable+".SHIPNODE_KEY","=",sNode);
        if (!YFCObject.isVoid(fromDate)) {
            sExpQuery.appendAND().appendYDate(sShipmentTable+".EXPECTED_SHIPMENT_DATE", ">=",fromDate);
        }

        sExpQuery.appendAND().appendYDate(sShipmentTable+".EXPECTED_SHIPMENT_DATE", "<",highDate);

        return sExpQuery;
    }

      /**
     * For the range of dates create an input xml with the criteria and Statistics Date
     * for each day and add it to the list
       * 
       * @param oEnv
       * @param eCriteria
       * @param fromDate
       * @param toDate
       * @param oDocList
       */
      private void formExecuteJobCriteriaList(YFSContext oEnv, YFCElement eCriteria,
                                              YDate fromDate, YDate toDate, List oDocList) {

          // When toDate is before fromDate, no message is created. Otherwise the do-while loop
          // emits at least one day, including both ends.
          if (toDate.gte(fromDate)) {

              //Create a mutable date
              YDate nextDay = YDate.newMutableDate(fromDate.getTime());

              do {
                  YFCDocument oDoc = YFCDocument.createDocument("CollectStatistics");


                  YFCElement eElement = oDoc.getDocumentElement();

                  eElement.setAttributes(eCriteria.getAttributes());
                  eElement.setAttribute("StatisticsDate", nextDay);
                  eElement.setAttribute("Action", "Execute");
                  oDocList.add(oDoc.getDocument());

                  // nextDay was created as a mutable copy, so changing it does not affect
                  // fromDate.
                  YFCDateUtils.changeDate(nextDay, 1);
                  if (YFCLogUtil.isVerboseEnabled())
                      _cat.verbose("The Next Date is " + nextDay.toString() + " " + toDate.toString());

              } while (nextDay.lte(toDate));
          }

      }

    /**
     * Returns the count of days pending within a node/agent criteria 
     * group
     * <ul><li>Uses the node/agent criteria specified in the criteria to find
     * the nodes</li>
     * <li>Uses the difference between end and start date of each node as the 
     * number of pending days.</li></ul>
     * 
     * @param oCtx
     * @param criteriaElem
     * @return
     */
    public long getPendingJobCount(YFSContext oCtx, YFCElement criteriaElem) {
	    long lRetVal = 0L;
	    _cat.beginTimer("getPendingJobCount");
	
	    _cat.debug("Inside getJobs");
	    _cat.debug("Is Criteria Element null:" + (criteriaElem == null));
	    String sAgentCriteriaGroup = criteriaElem.getAttribute("AgentCriteriaGroup");
	    String sNode = criteriaElem.getAttribute("Node");
	    _cat.debug("Agent Criteria Group:" + sAgentCriteriaGroup);
	    _cat.debug("Node:" + sNode);
	    // When both are given, the group takes precedence over the single node.
	    if (!YFCCommon.isVoid(sAgentCriteriaGroup)) {
	        List nodeList = getNodesForAgentCriteriaGroup(oCtx, sAgentCriteriaGroup);
	        int size = nodeList.size();
	        for (int i = 0;i < size;i++) {
	            YFS_Ship_Node oNode = (YFS_Ship_Node)nodeList.get(i);
	            // The node is passed by Shipnode_Key here, while getJobs uses Ship_Node for the
	            // same purpose.
	            lRetVal += getDayDiffForNode(oCtx, oNode.getShipnode_Key());
	        } // end for
	    } // end if
	    else if (!YFCCommon.isVoid(sNode)) {
	        lRetVal += getDayDiffForNode(oCtx, sNode);
	    } // end if
	    _cat.endTimer("getPendingJobCount");
	    return lRetVal;
    }

    private int getDayDiffForNode(YFSContext oCtx, String sNode) {
	    YDate startDate = getDateFromStatistics(oCtx, sNode);
	    YDate endDate = YDate.newDate();
	    YDate[] arr = getDatesFromShipment(oCtx, sNode, startDate, endDate);
	    startDate = arr[0];
	    endDate = arr[1];
	    // Both ends are counted. For example, from 1st to 3rd, diffDays gives 2, and 3 pending
	    // days are returned.
	    int daydiff = YFCDateUtils.diffDays(startDate, endDate);
	    daydiff++; // if startdate = enddate, daydiff is 0, but the number of
    // pending dates are 1
	    return daydiff;
	
    }
    
}
