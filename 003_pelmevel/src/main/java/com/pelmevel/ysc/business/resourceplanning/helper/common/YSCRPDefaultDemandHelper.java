/*
 * Builds one grouped SQL query over planned task records, which the abstract base class runs and
 * folds into demand summaries. getQueries returns a one-element list whose map links the query
 * text to the planned-task DB home, so the base class runs it on that entity's connection.
 */
package com.pelmevel.ysc.business.resourceplanning.helper.common;

import com.pelmevel.shared.dbclasses.YFS_Planned_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPDemandAggregate;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCounter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Aggregates the demand for resources from Planned Task records.
 * 
 */
public class YSCRPDefaultDemandHelper
		extends YSCRPAbstractDemandHelper {

	/**
	 * The base class prefixes every group-by column with this home's table code, so group-by
	 * attributes must map to planned-task columns.
	 */
	@Override
	protected YFCEntityDBHome getDBHomeInstance() {
		return YFS_Planned_TaskDBHome.getInstance();
	}

	@Override
	protected void setTransactionTotal(YSCRPDemandAggregate oDemandSummary, String colName, double total) {
		// Receives every result column the base class does not recognize, under its upper-cased
		// column name.
		oDemandSummary.setTransactionTotal(colName, new YFCCounter(total));
	}

	@Override
	protected List getQueries(YFSContext oEnv, YFCElement entityCriteriaElement, YFS_Ship_Node oNode, YFS_Res_Pool oResPool,
			YDate oDemandDate, Map groupByColumnNames, boolean considerBacklog, String sConfirmationStatus) {

		List queries = new ArrayList();

		Map queryEntityMap = getPlannedTaskQuery(oEnv, entityCriteriaElement, oResPool, oNode, oDemandDate,
				groupByColumnNames, considerBacklog, sConfirmationStatus);
		queries.add(queryEntityMap);
		
		return queries;
	}

	/**
	 * Return the query to get information about Planned Task
	 * 
	 * @param oEnv
	 * @param oNode
	 * @param entityCriteriaElement
	 * @param oResPool
	 * @param oDemandDate
	 * @param groupByColumnNames
	 * @param considerBacklog
	 * @return
	 */
	private Map getPlannedTaskQuery(YFSContext oEnv, YFCElement entityCriteriaElement, YFS_Res_Pool oResPool,
			YFS_Ship_Node oNode, YDate oDemandDate, Map groupByColumnNames, boolean considerBacklog,
			String sConfirmationStatus) {

		StringBuffer buffQuery = new StringBuffer();
		// Steps must run in this order: select list, aggregates, FROM, WHERE, GROUP BY. The GROUP
		// BY repeats the same column list as the select.
		appendSelectClause(oEnv, buffQuery, groupByColumnNames);

		appendAggregateColumns(buffQuery);

		buffQuery.append(" FROM ").append(YFS_Planned_TaskDBHome.getInstance().getTableCode()).append(" ");

		// With a criteria element, this edits that element's parent in place to build the filter.
		appendWhereClause(oEnv, entityCriteriaElement, oResPool, oNode, oDemandDate, considerBacklog, sConfirmationStatus,
				buffQuery);
		
		appendGroupByClause(buffQuery, groupByColumnNames);
		Map queryEntityMap = new HashMap();
		// Only the first key is read by loadQueryResults, so the map holds one query.
		queryEntityMap.put(buffQuery.toString(), YFS_Planned_TaskDBHome.getInstance());
		return queryEntityMap;
	}

}
