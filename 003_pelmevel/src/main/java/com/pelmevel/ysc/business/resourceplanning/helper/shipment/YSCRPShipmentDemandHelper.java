/*
 * Builds the SQL that totals shipment demand for resource planning for one node, resource pool and
 * demand date: a count of shipments, a count of shipment lines and the summed line quantity.
 * getQueries produces two queries, one joining shipments with planned tasks and one that also
 * joins shipment lines. Each query comes back as a single-entry map from its SQL text to the
 * shipment DB home. Both queries use the inherited select, group-by and common-attribute builders,
 * so their grouped rows line up. setTransactionTotal maps their aggregate aliases back to named
 * totals in the demand summary.
 */
package com.pelmevel.ysc.business.resourceplanning.helper.shipment;

import com.pelmevel.shared.dbclasses.YFS_Planned_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Planned_Task;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_ShipmentCustomDBHome;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPDemandAggregate;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCounter;
import com.pelmevel.ysc.business.resourceplanning.helper.common.YSCRPAbstractDemandHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YSCRPShipmentDemandHelper extends YSCRPAbstractDemandHelper {

	@Override
    protected YFCEntityDBHome getDBHomeInstance() 
	{
		// Rows of both queries are tied to the shipment DB home, the same value stored in each
		// query map below.
		return YFS_ShipmentDBHome.getInstance();
	}

	@Override
	protected void setTransactionTotal(YSCRPDemandAggregate oDemandSummary,
			String colName, double total) 
	{
		// Translates an aggregate alias from the two queries into a summary total: SHIPMENT_COUNT
		// becomes NoOfShipments, LINE_COUNT becomes NoOfShipmentLines and TOTAL_QUANTITY becomes
		// TotalQuantity; any other column leaves the summary unchanged.
		if ("SHIPMENT_COUNT" == colName) {
			oDemandSummary.setTransactionTotal("NoOfShipments",
					new YFCCounter(total));
		} else if ("LINE_COUNT" == colName) {
			oDemandSummary.setTransactionTotal("NoOfShipmentLines",
					new YFCCounter(total));

		} else if ("TOTAL_QUANTITY" == colName) {
			oDemandSummary.setTransactionTotal("TotalQuantity", new YFCCounter(
					total));
		}
	}

	@Override
	protected List getQueries(YFSContext oEnv, YFCElement entityCriteriaElement, YFS_Ship_Node oNode, YFS_Res_Pool oResPool, YDate oDemandDate, Map groupByColumnNames, boolean considerBacklog,String sConfirmationStatus) {
		
        // The list holds the shipment-level query first and the line-level query second; both get
        // the same criteria, node, pool, date, backlog flag and confirmation status.
        List queries = new ArrayList();
        
		Map queryEntityMap1 = getShipmentJoinQuery(oEnv, entityCriteriaElement, oNode, oResPool, oDemandDate, groupByColumnNames, considerBacklog,sConfirmationStatus);
		Map queryEntityMap2 = getShipmentLineJoinQuery(oEnv, entityCriteriaElement, oNode, oResPool, oDemandDate, groupByColumnNames, considerBacklog, sConfirmationStatus);
						
		queries.add(queryEntityMap1);
		queries.add(queryEntityMap2);
		
		return queries;
	} 
	
	private Map getShipmentJoinQuery(YFSContext env,
									 YFCElement entityCriteriaElement,
									 YFS_Ship_Node oNode,
									 YFS_Res_Pool oResPool,
									 YDate oDemandDate,
									 Map groupByColumnNames,
									 boolean considerBacklog,
									 String sConfirmationStatus) {
		
		// The planned-task join can repeat a shipment once per matching task, so shipments are
		// counted with COUNT(DISTINCT) on the shipment key.
		StringBuffer buffQuery = new StringBuffer();
		
		appendSelectClause(env,buffQuery, groupByColumnNames);
		
		appendAggregateColumns(buffQuery);
		
		// append additional aggregate count column
		buffQuery.append(", COUNT(DISTINCT ");
		buffQuery.append(YFS_Shipment.getTableCode());			
		buffQuery.append(".");
		buffQuery.append(YFS_ShipmentDBHome.getInstance().getColumnName("ShipmentKey"));
		buffQuery.append(") AS SHIPMENT_COUNT ");
		
		// create from clause
		buffQuery.append(" FROM ");
		buffQuery.append(YFS_Shipment.getTableCode());
		buffQuery.append(", ");
		// Plain comma join of the two tables; the join condition is added in the where clause
		// built below.
		buffQuery.append(YFS_Planned_Task.getTableCode());	

		// Append the add planning criteria to the PLT (Planned_Task) and join it with the dependent table (Shipment)
		PLTQueryBuilder shipmentDemandClause = PLTQueryBuilderHelper.createPLTQueryBuilder();
		
		shipmentDemandClause.append(YFS_Planned_Task.getTableCode());
		shipmentDemandClause.append(".");
		shipmentDemandClause.append(YFS_Planned_TaskDBHome.getInstance().getColumnName("EntityKey"));
		shipmentDemandClause.append("=");
		shipmentDemandClause.append(YFS_Shipment.getTableCode());
		shipmentDemandClause.append(".");
		shipmentDemandClause.append(YFS_ShipmentDBHome.getInstance().getColumnName("ShipmentKey"));
		// EntityKey alone does not say which table it refers to, so planned tasks are also limited
		// to those whose EntityName equals the shipment table code.
		shipmentDemandClause.appendAND().appendString(YFS_Planned_Task.getTableCode() + "." + YFS_Planned_TaskDBHome.getInstance().getColumnName("EntityName"), "=", YFS_Shipment.getTableCode());
		

		// Appends the caller's shipment criteria and the shared capacity, reservation and status
		// conditions after the join conditions.
		appendCommonShipmentWhereClause(env, shipmentDemandClause, entityCriteriaElement, oNode, oResPool, oDemandDate, considerBacklog, sConfirmationStatus);
		// The builder is rendered into the SQL text only once all conditions are collected, and
		// the group-by for the requested columns follows it.
		buffQuery.append(shipmentDemandClause.getReadableWhereClause(true));		
		appendGroupByClause(buffQuery,groupByColumnNames);
		
		Map queryEntityMap = new HashMap();
		queryEntityMap.put(buffQuery.toString(), YFS_ShipmentDBHome.getInstance());
		return queryEntityMap;
	}
	
	private void appendCommonShipmentWhereClause(YFSContext oEnv, PLTQueryBuilder shipmentDemandClause, YFCElement entityCriteriaElement,
			YFS_Ship_Node oNode, YFS_Res_Pool oResPool, YDate oDemandDate, boolean considerBacklog, String sConfirmationStatus) {
		
        // The criteria element is adjusted first, so the where clause generated from it on the
        // next statement sees the adjusted attributes.
        YFS_ShipmentCustomDBHome.getInstance().modifyShipmentListXML(oEnv,entityCriteriaElement);
		
    	PLTQueryBuilder sShipElemWhere = new YFCQueryBuilder().getWhereClausePS(YFS_ShipmentDBHome.getInstance().getWhereClauseNodePS(oEnv, entityCriteriaElement));
    	// removeWhere is applied so the generated criteria can sit inside parentheses after an AND
    	// instead of opening a second where clause.
    	sShipElemWhere.removeWhere();
		// The parentheses keep any OR inside the caller's criteria from binding with the join
		// conditions.
		shipmentDemandClause.appendAND().appendOpenParenthesis().appendQueryBuilder(sShipElemWhere).appendCloseParenthesis();
		
		//Append query for common attributes (Capacities, Reservations and Status)		
		shipmentDemandClause.appendQueryBuilder(getWhereClauseForCommonAttributes(oResPool, oNode, oDemandDate, considerBacklog,sConfirmationStatus));
	}
	
	private Map getShipmentLineJoinQuery(YFSContext env,
                                         YFCElement entityCriteriaElement,
                                         YFS_Ship_Node oNode,
                                         YFS_Res_Pool oResPool,
                                         YDate oDemandDate,
                                         Map groupByColumnNames,
                                         boolean considerBacklog,
                                         String sConfirmationStatus ) {
        
        // Line-level query: the same select and group-by as the shipment query, with Shipment_Line
        // joined in as well.
        StringBuffer sQuery = new StringBuffer();		
        appendSelectClause(env,sQuery, groupByColumnNames);
                
        // Append the aggregate columns
        sQuery.append(" , SUM(").append(YFS_Shipment_Line.getTableCode()).append(".");
    	sQuery.append(YFS_Shipment_LineDBHome.getInstance().getColumnName("Quantity")).append(")");
    	sQuery.append(" * COUNT(DISTINCT ").append(YFS_Shipment.getTableCode()).append(".");
    	sQuery.append(YFS_ShipmentDBHome.getInstance().getColumnName("ShipmentKey"));
    	sQuery.append(")/COUNT (DISTINCT ").append(YFS_Planned_Task.getTableCode()).append(".");
    	sQuery.append(YFS_Planned_TaskDBHome.getInstance().getColumnName("PlannedTaskKey"));
    	sQuery.append(") AS TOTAL_QUANTITY ");
    	// Lines are counted by distinct line key for the same reason: each line appears once per
    	// planned task.
    	sQuery.append(", COUNT(DISTINCT ").append(YFS_Shipment_Line.getTableCode()).append(".");
    	sQuery.append(YFS_Shipment_LineDBHome.getInstance().getColumnName("ShipmentLineKey"));
    	sQuery.append(") AS LINE_COUNT FROM ").append(YFS_Shipment.getTableCode()).append(", "); 
    	sQuery.append( YFS_Shipment_Line.getTableCode()).append(", ");            
        sQuery.append(YFS_Planned_Task.getTableCode());          
		
        // Append the base query clause
		PLTQueryBuilder shipmentLineClause = PLTQueryBuilderHelper.createPLTQueryBuilder();
		
		// Lines are tied to their shipment and planned tasks to the same shipment, giving shipment
		// × line × task rows before filtering.
		shipmentLineClause.append(YFS_Shipment_Line.getTableCode()).append(".");
		shipmentLineClause.append(YFS_Shipment_LineDBHome.getInstance().getColumnName("ShipmentKey")).append("=");
		shipmentLineClause.append(YFS_Shipment.getTableCode()).append(".");
		shipmentLineClause.append(YFS_ShipmentDBHome.getInstance().getColumnName("ShipmentKey"));
		

		shipmentLineClause.appendAND().append(YFS_Planned_Task.getTableCode()).append(".");
		shipmentLineClause.append(YFS_Planned_TaskDBHome.getInstance().getColumnName("EntityKey")).append("=");
		shipmentLineClause.append(YFS_Shipment.getTableCode()).append(".");
		shipmentLineClause.append(YFS_ShipmentDBHome.getInstance().getColumnName("ShipmentKey"));
		
		shipmentLineClause.appendAND().appendString(YFS_Planned_Task.getTableCode() + "." + YFS_Planned_TaskDBHome.getInstance().getColumnName("EntityName"), "=", YFS_Shipment.getTableCode());
		
    	PLTQueryBuilder sShipElemWhere = new YFCQueryBuilder().getWhereClausePS(YFS_ShipmentDBHome.getInstance().getWhereClauseNodePS(env, entityCriteriaElement));
    	sShipElemWhere.removeWhere();
    	shipmentLineClause.appendAND().appendOpenParenthesis().appendQueryBuilder(sShipElemWhere).appendCloseParenthesis();
		
		// The shared conditions are appended last, as in the shipment query, so both queries
		// filter the same shipments.
		shipmentLineClause.appendQueryBuilder(getWhereClauseForCommonAttributes(oResPool, oNode, oDemandDate, considerBacklog, sConfirmationStatus));
		
		sQuery.append(shipmentLineClause.getReadableWhereClause(true));
		
		// Append group by clause
		appendGroupByClause(sQuery, groupByColumnNames);
		
		Map queryEntityMap = new HashMap();
		// The shipment DB home is the entity for this query too, even though the query also reads
		// line columns.
		queryEntityMap.put(sQuery.toString(), YFS_ShipmentDBHome.getInstance());
		return queryEntityMap;
	}	
}
