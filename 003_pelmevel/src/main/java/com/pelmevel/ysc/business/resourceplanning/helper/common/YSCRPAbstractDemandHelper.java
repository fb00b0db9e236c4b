package com.pelmevel.ysc.business.resourceplanning.helper.common;

import com.pelmevel.shared.dbclasses.YFS_Confirm_Demand_PlanDBHome;
import com.pelmevel.shared.dbclasses.YFS_Planned_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Res_PoolDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Planned_Task;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPDemandAggregate;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPDemandHelper;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCounter;
import com.pelmevel.yfc.util.YFCException;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * abstract class for Opt. Demand helper. This class provides a default
 * implementation for creating a record summary record of a given entity
 */
public abstract class YSCRPAbstractDemandHelper implements YSCRPDemandHelper {

	/**
	 * Subclasses should implement this method to add custom transaction totals
	 * to summary record
	 * 
	 * @param oDemandSummary
	 * @param colName
	 * @param total
	 */
	protected abstract void setTransactionTotal(YSCRPDemandAggregate oDemandSummary, String colName, double total);

	/**
	 * Returns an instance of the DB home class
	 * 
	 * @return
	 */
	protected abstract YFCEntityDBHome getDBHomeInstance();

	/**
	 * Returns a List of Maps. Each map's key is String and value is a
	 * YFCEntityDBHome object. The Map's key is the sql Query. The value of
	 * YFCEntityDBHome object is the Db Home of the object to which the result
	 * of this query belongs. i.e. if sQuery is "SELECT POK from POD" then the
	 * value in the Map should be the YPMPurcaseOrderLineDBHome
	 * 
	 * @param oEnv
	 * @param entityCriteriaElement
	 * @param oNode
	 * @param oResPool
	 * @param oDemandDate
	 * @param groupByColumnNames
	 * @param considerBacklog
	 * @return
	 */
	protected abstract List getQueries(YFSContext oEnv, YFCElement entityCriteriaElement, YFS_Ship_Node oNode,
			YFS_Res_Pool oResPool, YDate oDemandDate, Map groupByColumnNames, boolean considerBacklog,
			String sConfirmationStatus);

	/**
	 * @param oEnv
	 * @param inPlannedTaskDoc
	 * @param groupByAttributeNames
	 * @param considerBacklog
	 * @return
	 */
	@Override
	public final Collection getAggregatedDemands(YFSContext oEnv, YFCDocument inPlannedTaskDoc,
			Set groupByAttributeNames, boolean considerBacklog) {
		// Node is required: a missing Node attribute throws YCP0359 here, before any other input
		// is read.
		YFS_Ship_Node oNode = getShipNode(oEnv, inPlannedTaskDoc);
		YFS_Res_Pool oResPool = getResourcePool(oEnv, inPlannedTaskDoc);
		YDate oDemandDate = getDemandDate(oEnv, inPlannedTaskDoc);
		String sConfirmationStatus = getConfirmationStatus(oEnv, inPlannedTaskDoc);
		YFCElement entityCriteriaElement = getEntityElement(oEnv, inPlannedTaskDoc);
		Map groupByColumnNames = new HashMap();
		// Keys of groupByColumnNames are column names and values are XML names; each attribute
		// that has no column fails the assert in loadGroupByColumnNames.
		loadGroupByColumnNames(groupByColumnNames, groupByAttributeNames, getDBHomeInstance());
		return getAggregatedDemands(oEnv, entityCriteriaElement, oNode, oResPool, oDemandDate, groupByColumnNames,
				considerBacklog, sConfirmationStatus);
	}

	/**
	 * 
	 * @param oEnv
	 * @param entityCriteriaElement
	 * @param oNode
	 * @param oResPool
	 * @param oDemandDate
	 * @param groupByColumnNames
	 * @param considerBacklog
	 *            if true return demand aggregated for all dates before
	 *            oDemandDate else return demand aggregated only for
	 *            oDemandDate
	 * @return
	 */
	public final Collection getAggregatedDemands(YFSContext oEnv, YFCElement entityCriteriaElement,
			YFS_Ship_Node oNode, YFS_Res_Pool oResPool, YDate oDemandDate, Map groupByColumnNames,
			boolean considerBacklog, String sConfirmationStatus) {
		// Summaries from every query are merged into this one map by summary key, so rows from
		// different queries with the same key become one summary.
		Map outMap = new HashMap();
		List queries = getQueries(oEnv, entityCriteriaElement, oNode, oResPool, oDemandDate, groupByColumnNames,
				considerBacklog, sConfirmationStatus);

		for (Iterator i = queries.iterator(); i.hasNext();) {
			Map queryEntityMap = (Map) i.next();
			loadQueryResults(oEnv, queryEntityMap, oNode, oDemandDate, groupByColumnNames, outMap);
		}
		return outMap.values();
	}

	/**
	 * This method returns the XML element for which the manpower summary has to
	 * be built.
	 * 
	 * @param oEnv
	 * @param inPlannedTaskDoc
	 * @return
	 */
	public static final YFCElement getEntityElement(YFSContext oEnv, YFCDocument inPlannedTaskDoc) {
		YFCElement inElem = inPlannedTaskDoc.getDocumentElement();

		// The input must have a document element; YCP0073 is raised otherwise.
		YFCObject.assertThat(!YFCObject.isVoid(inElem), "YCP0073");

		YFCElement childElement;
		// Returns the first child that is neither GroupByAttributes nor the resource pool element,
		// and null if there is none, which makes appendWhereClause use the common attribute
		// clause.
		for (Iterator i = inElem.getChildren(); i.hasNext();) {
			childElement = (YFCElement) i.next();
			if (!childElement.getNodeName().equals("GroupByAttributes")
					&& !childElement.getNodeName().equals(YFS_Res_PoolDBHome.getInstance().getXMLName())) {
				return childElement;
			}
		}

		return null;
	}

	/**
	 * Gets YFS_Res_Pool given its resourcePoolKey
	 * 
	 * @param env
	 * @param resourcePoolKey
	 * @return
	 */
	protected final YFS_Res_Pool getResourcePool(YFSContext env, String resourcePoolKey) {
		return INVFactory.getCache(env).getResourcePool(env, resourcePoolKey);
	}

	/**
	 * Given a set of attributes, this method puts the corresponding column
	 * names from the entity to be used for group by into colNames.
	 * 
	 * @param colNames
	 *            key is the columnName and the value is the xml name
	 * @param xmlNames
	 * @param aDBHome
	 *            DBHome object for which group by is to be generated
	 */
	protected final void loadGroupByColumnNames(Map colNames, Set xmlNames, YFCEntityDBHome aDBHome) {

		String columnName;
		for (Iterator i = xmlNames.iterator(); i.hasNext();) {
			String xmlName = (String) i.next();

			columnName = aDBHome.getColumnName(xmlName);
			// The assert stops on a void column name; the check below only keeps such a name out
			// of the map if the assert does not throw.
			YFCObject.assertThat(!YFCObject.isVoid(columnName), "Cannot group by " + xmlName);
			if (!YFCObject.isVoid(columnName))
				colNames.put(columnName, xmlName);
		}

	}

	/**
	 * Appends the select clause to buffQuery. If oEnv.getDBType() is 1 then
	 * the string " /* YANTRA " is also appended
	 * 
	 * @param oEnv
	 * @param buffQuery
	 * @param groupByColumnNames
	 */
	protected final void appendSelectClause(YFSContext oEnv, StringBuffer buffQuery, Map groupByColumnNames) {
		buffQuery.append(" SELECT  ");

		// The hint comment is added only when the DB type is 1; it sits between SELECT and the
		// first column.
		if (oEnv.getDBType() == 1)
			buffQuery.append(" /* YANTRA */ ");

		// The select list starts with the same columns as the GROUP BY clause, so both stay in the
		// same order and every selected non-aggregate column is grouped.
		appendGroupByColumns(buffQuery, groupByColumnNames);

	}

	/**
	 * Appends the sum of the required capacity and the count of distinct
	 * entity keys
	 * 
	 * @param buffSelect
	 */
	protected final void appendAggregateColumns(StringBuffer buffSelect) {

		// The TOTAL_DEMAND and REQUEST_COUNT aliases must match the names fillObjectFromResultSet
		// compares against.
		buffSelect.append(" , SUM(").append(YFS_Planned_Task.getTableCode()).append(".");
		buffSelect.append(YFS_Planned_TaskDBHome.getInstance().getColumnName("RequiredCapacity"));
		buffSelect.append(") AS TOTAL_DEMAND ");

		buffSelect.append(" , COUNT( DISTINCT ").append(YFS_Planned_Task.getTableCode()).append(".");
		buffSelect.append(YFS_Planned_TaskDBHome.getInstance().getColumnName("EntityKey"));
		buffSelect.append(") AS REQUEST_COUNT ");

	}

	/**
	 * Appends the where clause to buffQuery. The entityCriteriaElement can be
	 * null. If it is appends common attributes to the where clause
	 * 
	 * @param entityCriteriaElement
	 *            Can be null. The value of the oResPool parameter is also
	 *            appended here
	 * @param oResPool
	 * @param oNode
	 * @param oDemandDate
	 * @param considerBacklog
	 *            If set to true then add condition as " <= oDemandDate " else
	 *            " = oDemandDate "
	 * @param buffQuery
	 */
	protected final void appendWhereClause(YFSContext oEnv, YFCElement entityCriteriaElement, YFS_Res_Pool oResPool,
			YFS_Ship_Node oNode, YDate oDemandDate, boolean considerBacklog, String sConfirmationStatus,
			StringBuffer buffQuery) {
		// With a criteria element, the planned task element (its parent) is changed in place: the
		// ResourcePool child is removed and the pool key, date and LE query type are set before
		// the where clause is built from it.
		if (entityCriteriaElement != null) {
			YFCElement plannedTaskElement = entityCriteriaElement.getParentElement();
			YFCElement resPoolElement = plannedTaskElement.getChildElement("ResourcePool");
			if (resPoolElement != null)
				plannedTaskElement.removeChild(resPoolElement);

			if (oResPool != null)
				plannedTaskElement.setAttribute("ResourcePoolKey", oResPool.getResource_Pool_Key());

			// LE turns the planned date condition into "on or before", so backlog demand from
			// earlier dates is included.
			if (considerBacklog)
				plannedTaskElement.setAttribute("PlannedDateQryType", "LE");

			plannedTaskElement.setAttribute("PlannedDate", oDemandDate);
			PLTQueryBuilder whereClause = new YFCQueryBuilder().getWhereClausePS(YFS_Planned_TaskDBHome.getInstance().getWhereClauseNodePS(oEnv,
					entityCriteriaElement.getParentElement()));
			// The confirmation filter is appended after the clause is built, so it is added as an
			// extra AND condition.
			appendWhereClauseForConfirmationStatus(whereClause,sConfirmationStatus);
			buffQuery.append(whereClause.getReadableWhereClause(true));
		} else {
			// "1 = 1" lets the common clause start with AND; the closing parenthesis below ends
			// the group opened here.
			buffQuery.append(" WHERE ((1 = 1) ");
			PLTQueryBuilder commonAttrClause = getWhereClauseForCommonAttributes(oResPool, oNode, oDemandDate,
					considerBacklog, sConfirmationStatus);
			buffQuery.append(commonAttrClause.getReadableWhereClause(true));
			buffQuery.append(" )");
		}
	}

	/**
	 * This method provides the where clause for resource pool key, planned date
	 * and node
	 * 
	 * @param oResPool
	 * @param oNode
	 * @param oDemandDate
	 * @param considerBacklog
	 * @return
	 */
	protected final PLTQueryBuilder getWhereClauseForCommonAttributes(YFS_Res_Pool oResPool, YFS_Ship_Node oNode,
			YDate oDemandDate, boolean considerBacklog, String sConfirmationStatus) {

		PLTQueryBuilder sWhere = PLTQueryBuilderHelper.createPLTQueryBuilderWithoutWhere();

		// With considerBacklog every planned date up to the demand date matches, otherwise only
		// that exact date.
		String op = "=";
		if (considerBacklog)
			op = "<=";

		if (!YFCObject.isVoid(oResPool))
			sWhere.appendAND().appendString(
					YFS_Planned_Task.getTableCode() + "."
							+ YFS_Planned_TaskDBHome.getInstance().getColumnName("ResourcePoolKey"), "=",
					oResPool.getResource_Pool_Key());

		if (!YFCObject.isVoid(oNode))
			sWhere.appendAND().appendString(
					YFS_Planned_Task.getTableCode() + "."
							+ YFS_Planned_TaskDBHome.getInstance().getColumnName("Node"), "=",
					oNode.getShipnode_Key());

		if (!YFCObject.isVoid(oDemandDate))
			sWhere.appendAND().appendYDate(
					YFS_Planned_Task.getTableCode() + "."
							+ YFS_Planned_TaskDBHome.getInstance().getColumnName("PlannedDate"), op, oDemandDate);

		// Only open tasks are counted: Completed must be 'N' or NULL, grouped in parentheses so
		// the OR does not widen the ANDs before it.
		sWhere.appendAND().appendOpenParenthesis();
		sWhere.appendString(YFS_Planned_Task.getTableCode() + "."
				+ YFS_Planned_TaskDBHome.getInstance().getColumnName("Completed"), "=", "N");
		sWhere.appendOR().append(
				YFS_Planned_Task.getTableCode() + "."
						+ YFS_Planned_TaskDBHome.getInstance().getColumnName("Completed") + " IS NULL ");
		sWhere.appendCloseParenthesis();

		appendWhereClauseForConfirmationStatus(sWhere, sConfirmationStatus);
		return sWhere;
	}
	
	/**
	 * Add additional where clause to demand query if Confirmed="Y" or Confirmed="N"
	 * @param where
	 * @param sConfirmationStatus
	 */
	private void appendWhereClauseForConfirmationStatus(PLTQueryBuilder where, String sConfirmationStatus){
		// A void status adds no filter. "Y" keeps tasks that have a confirmation plan for their
		// planned date made after the task was created; any other value keeps tasks that have no
		// such plan.
		if (!YFCObject.isVoid(sConfirmationStatus)) {
			if ("Y".equals(sConfirmationStatus)) {
				where.append(" AND EXISTS");
			} else {
				where.append(" AND NOT EXISTS");
			}
			where.append("( SELECT '1' ");

			where.append(" FROM ").append(YFS_Confirm_Demand_PlanDBHome.getInstance().getTableCode());
			where.appendWHERE();
			where.append(YFS_Confirm_Demand_PlanDBHome.getInstance().getColumnName("PlannedForDate"));
			where.append(" = ").append(YFS_Planned_TaskDBHome.getInstance().getTableCode()).append(".").append(
					YFS_Planned_TaskDBHome.getInstance().getColumnName("PlannedDate"));
			where.append(" AND ");
			where.append(YFS_Confirm_Demand_PlanDBHome.getInstance().getColumnName("PlannedOnTimestamp"));
			where.append(" > ").append(YFS_Planned_TaskDBHome.getInstance().getTableCode()).append(".").append(
					YFS_Planned_TaskDBHome.getInstance().getColumnName("Createts"));
			where.append(")");
		}		
	}

	/**
	 * @param buffQuery
	 * @param groupByColumnNames
	 */
	protected final void appendGroupByClause(StringBuffer buffQuery, Map groupByColumnNames) {
		buffQuery.append(" GROUP BY ");
		appendGroupByColumns(buffQuery, groupByColumnNames);
	}

	/**
	 * The three fixed columns always come first; the extra columns are qualified with the table
	 * code of getDBHomeInstance, so they must belong to that entity.
	 */
	protected final void appendGroupByColumns(StringBuffer buffSelect, Map groupByColumnNames) {
		buffSelect.append(YFS_Planned_Task.getTableCode()).append(".");
		buffSelect.append(YFS_Planned_TaskDBHome.getInstance().getColumnName("EntityName"));

		buffSelect.append(", ").append(YFS_Planned_Task.getTableCode()).append(".");
		buffSelect.append(YFS_Planned_TaskDBHome.getInstance().getColumnName("ResourcePoolKey"));

		buffSelect.append(", ").append(YFS_Planned_Task.getTableCode()).append(".");
		buffSelect.append(YFS_Planned_TaskDBHome.getInstance().getColumnName("PlannedDate"));

		String sGroupByColumnName;
		// Column order follows the HashMap's iteration order; the select and group-by lists match
		// because both are built from the same map instance.
		for (Iterator i = groupByColumnNames.keySet().iterator(); i.hasNext();) {
			sGroupByColumnName = (String) i.next();
			buffSelect.append(", ").append(getDBHomeInstance().getTableCode()).append(".");
			buffSelect.append(sGroupByColumnName);
		}
	}

	/**
	 * Runs the query of queryEntityMap on the connection of its entity and
	 * merges every record read into outMap, keyed by the summary key.
	 * 
	 * @param env
	 * @param queryEntityMap
	 *            query string mapped to the DB home of its entity
	 * @param oNode
	 * @param oDemandDate
	 * @param groupByColumnNames
	 * @param outMap
	 *            Can contain summary information for more than one entity
	 */
	protected final void loadQueryResults(YFSContext env, Map queryEntityMap, YFS_Ship_Node oNode, YDate oDemandDate, Map groupByColumnNames, Map outMap) {

		Statement stmt = null;
		String sQuery = "";
		YFCEntityDBHome entityDBHome = null;

		// Only the first entry of queryEntityMap is run; each map is expected to hold exactly one
		// query.
		Iterator iter = queryEntityMap.keySet().iterator();
		if (iter.hasNext()) {
			sQuery = (String) iter.next();
			entityDBHome = (YFCEntityDBHome) queryEntityMap.get(sQuery);
		}

		try {
			cat.beginTimer("loadQueryResults");

			stmt = YSCExecuteSqlUtil.getConnectionForEntity(env, entityDBHome).createStatement();
			cat.sqldebug(sQuery);
			ResultSet oRs = stmt.executeQuery(sQuery);

			// Every row becomes a new summary for the requested node and date before it is merged
			// by key.
			while (!YFCObject.isVoid(oRs) && oRs.next()) {
				YSCRPDemandAggregate oDemandSummary = new YSCRPDemandAggregate(env);
				oDemandSummary.setShipNode(oNode);
				oDemandSummary.setDemandDate(oDemandDate);

				fillObjectFromResultSet(oRs, oDemandSummary, groupByColumnNames);

				mergeWithExistingSummary(env, oDemandSummary, outMap);
			}
			// The result set is closed only on success; the statement is closed in finally in
			// every case.
			if (oRs != null)
				oRs.close();
		} catch (SQLException ex) {
			YFCException e = new YFCException(ex);
			throw e;
		}
		finally {
			// outMap.size() counts summaries merged so far across all queries, not rows fetched by
			// this query.
			if (cat.isDebugEnabled()) {
				cat.debug("Num Records Fetched " + outMap.size());
				cat.debug(outMap.keySet());
				cat.debug("--------------");
			}
			cat.endTimer("loadQueryResults");
			YFCEntityDBHome.closeStatement(stmt);
		}
	}

	protected final void fillObjectFromResultSet(ResultSet oRs, YSCRPDemandAggregate oDemandSummary,
			Map groupByColumnNames) {
		try {
			ResultSetMetaData rsmd = oRs.getMetaData();
			String colName;

			for (int i = 1; i <= rsmd.getColumnCount(); i++) {

				colName = rsmd.getColumnName(i);
				// Interning lets the column name be compared to the literals below with ==; a null
				// name matches none of them and is handled in the final else branch.
				colName = colName == null ? null : colName.toUpperCase().intern();

				if ("ENTITY_NAME" == colName)
					oDemandSummary.setEntityName(oRs.getString(i).trim());
				else if ("RESOURCE_POOL_KEY" == colName)
					oDemandSummary.setResourcePool(getResourcePool(oDemandSummary.getContext(), oRs.getString(i)
							.trim()));
				else if ("PLANNED_DATE" == colName) {
					// A row is marked as backlog only when its planned date is strictly before the
					// demand date; for example, 3rd vs 5th is backlog, 5th vs 5th is not.
					YDate oDate = new YDate(oRs.getDate(i), true);
					if (oDate.lt(oDemandSummary.getDemandDate(), true))
						oDemandSummary.setBacklogDemand(true);
				} else if ("TOTAL_DEMAND" == colName)
					oDemandSummary.setNoWorkingHours(oRs.getDouble(i));
				else if ("REQUEST_COUNT" == colName)
					oDemandSummary.setTransactionTotal("NoOfRequests", new YFCCounter(oRs.getDouble(i)));
				else if (groupByColumnNames.size() > 0 && groupByColumnNames.containsKey(colName))
					oDemandSummary.setGroupByAttribute((String) groupByColumnNames.get(colName), oRs.getString(i)
							.trim());
				else
					setTransactionTotal(oDemandSummary, colName, oRs.getDouble(i));
			}
		} catch (SQLException sqe) {
			YFCException e = new YFCException(sqe);
			throw e;
		}
	}

	/**
	 * Merges oDemandSummary into the summary with the same key in outMap, or
	 * adds it to outMap if there is none yet.
	 * 
	 * @param env
	 * @param oDemandSummary
	 * @param outMap
	 */
	protected final void mergeWithExistingSummary(YFSContext env, YSCRPDemandAggregate oDemandSummary, Map outMap) {
		if (outMap.containsKey(oDemandSummary.getKey())) {
			YSCRPDemandAggregate existingSummary = (YSCRPDemandAggregate) outMap.get(oDemandSummary.getKey());
			merge(existingSummary, oDemandSummary);
		} else {
			outMap.put(oDemandSummary.getKey(), oDemandSummary);
		}

	}

	/**
	 * Only transaction totals and working hours are added together; entity name, pool, backlog
	 * flag and group-by attributes of the existing summary stay as they are.
	 */
	private void merge(YSCRPDemandAggregate existingSummary, YSCRPDemandAggregate newSummary) {
		Map newAttrMap = newSummary.getTransactionTotals();
		Map existingAttrMap = existingSummary.getTransactionTotals();
		YFCCounter oNewValue;
		YFCCounter oExistingValue;

		for (Iterator i = newAttrMap.keySet().iterator(); i.hasNext();) {
			String sKey = (String) i.next();
			oNewValue = (YFCCounter) newAttrMap.get(sKey);

			if (existingAttrMap.containsKey(sKey)) {
				oExistingValue = (YFCCounter) existingAttrMap.get(sKey);

				// The existing counter is updated in place, so the map already holds the new sum.
				oExistingValue.increment(oNewValue.doubleValue());
			} else {
				// The counter object itself is shared with the new summary, not copied.
				existingSummary.setTransactionTotal(sKey, oNewValue);
			}
		}

		existingSummary.setNoWorkingHours(existingSummary.getNoWorkingHours() + newSummary.getNoWorkingHours());
	}

	private YFS_Ship_Node getShipNode(YFSContext oEnv, YFCDocument inDoc) {
		YFCElement inElem = inDoc.getDocumentElement();
		YFCObject.assertThat(!YFCObject.isVoid(inElem), "YCP0073");

		if (YFCObject.isVoid(inElem.getAttribute("Node"))) {
			YFCException ex = new YFCException("YCP0359");
			ex.setAttribute("Node", inElem.getAttribute("Node"));
			throw ex;
		}

		return YCPFactory.getCache(oEnv).getShipNode(oEnv, inElem.getAttribute("Node"));
	}

	private YFS_Res_Pool getResourcePool(YFSContext oEnv, YFCDocument inDoc) {

		YFCElement inElem = inDoc.getDocumentElement();
		YFCObject.assertThat(!YFCObject.isVoid(inElem), "YCP0073");

		String sResourcePoolKey = inElem.getAttribute("ResourcePoolKey");
		YFCElement elemResPool = inElem.getChildElement(YFS_Res_PoolDBHome.getInstance().getXMLName());
		String sResourcePoolId = (elemResPool != null ? elemResPool.getAttribute("ResourcePoolId") : null);

		if (!YFCObject.isVoid(sResourcePoolKey)) {
			// ResourcePoolKey takes precedence over a ResourcePool/ResourcePoolId child; an
			// unknown key throws INV10014.
			YFS_Res_Pool oResPool = YFS_Res_PoolDBHome.getInstance().selectWithPK(oEnv, sResourcePoolKey);
			if (YFCObject.isVoid(oResPool)) {
				YFCException ex = new YFCException("INV10014");
				ex.setAttribute("ResourcePoolKey", sResourcePoolKey);
				throw ex;
			}

			return oResPool;
		} else if (!YFCObject.isVoid(sResourcePoolId)) {
			String sCapacityOrg = inElem.getAttribute("CapacityOrganizationCode");
			String sNode = inElem.getAttribute("Node");

			// Without CapacityOrganizationCode, the capacity organization of the node's
			// organization is used.
			if (YFCObject.isVoid(sCapacityOrg) && !YFCObject.isVoid(sNode)) {
				YFS_Organization nodeOrg = YCPFactory.getCache(oEnv).getOrganization(oEnv, sNode);
				sCapacityOrg = nodeOrg.getCapacity_Organization_Code();
			}

			PLTQueryBuilder oPLT = new PLTQueryBuilder();
			oPLT.appendWHERE().appendString("CAPACITY_ORGANIZATION_CODE", "=", sCapacityOrg);
			oPLT.appendAND().appendString("NODE_KEY", "=", sNode);
			oPLT.appendAND().appendString("RESOURCE_POOL_ID", "=", sResourcePoolId);

			YFS_Res_Pool oResPool = YFS_Res_PoolDBHome.getInstance().selectWithWhere(oEnv, oPLT);
			if (YFCObject.isVoid(oResPool)) {
				YFCException ex = new YFCException("INV10014");
				ex.setAttribute("ResourcePoolId", sResourcePoolId);
				ex.setAttribute("Node", inElem.getAttribute("Node"));
				throw ex;
			}

			return oResPool;
		} else {
			// No key and no id means no pool filter: demand is aggregated across all pools.
			return null;
		}
	}

	private YDate getDemandDate(YFSContext oEnv, YFCDocument inDoc) {
		YFCElement inElem = inDoc.getDocumentElement();
		YFCObject.assertThat(!YFCObject.isVoid(inElem), "YCP0073");

		YDate oDemandDate = inElem.getYDateAttribute("DemandDate");
		if (YFCObject.isVoid(oDemandDate)) {
			// A missing DemandDate defaults to a new YDate built with true.
			oDemandDate = new YDate(true);
		}

		return oDemandDate;
	}
	
	private String getConfirmationStatus(YFSContext oEnv, YFCDocument inDoc) {
		YFCElement inElem = inDoc.getDocumentElement();
		YFCObject.assertThat(!YFCObject.isVoid(inElem), "YCP0073");
		
		// May be void, in which case no confirmation filter is applied.
		return inElem.getAttribute("Confirmed");
	}

	private static YFCLogCategory cat = YFCLogCategory.instance(YSCRPAbstractDemandHelper.class);

}
