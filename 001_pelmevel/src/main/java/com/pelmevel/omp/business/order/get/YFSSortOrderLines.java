package com.pelmevel.omp.business.order.get;

import com.pelmevel.shared.dbclasses.YFS_Line_Relationship_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Line_Relationship_Type;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Relationship;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Orders a flat list of order lines so that each child line follows its parent, with parents and
 * siblings ordered by item id. Lines are matched by order line key throughout.
 */
public class YFSSortOrderLines {
	
	public YFSSortOrderLines(){
		
	}
	
	/**
	 * Base Method to sort the List of OrderLines based on Order Line 
	 * Relationships.
	 * First get the List of OrderLine Relationship Types that participate in the
	 * Sorting.
	 * @param oColLines
	 * @param oOrder
	 * @return
	 */
	public List sortOrderLines( List oColLines, YFS_Order_Header oOrder ) {
		//If the List of Order Line Relationships is empty, return the list
		//ordered by item id.
		if ( oOrder.getOrderLineRelationshipList().size() == 0 ){
			// With no relationships on the order this sorts the caller's list in place and returns
			// that same list object.
			Collections.sort( oColLines, new OrderLineItemComparator() );
			return oColLines;
		}
		
		// Keyed by order line key. A line is placed at most once, because every step checks this
		// map before adding a line.
		Map oOrderLineMap = new HashMap();
		List oSortedList = new ArrayList();
		List oInitList = new ArrayList();
		
		// These are children reached only through relationship types not flagged for sorting. They
		// are placed at the top level beside the true parents.
		List oNotPartiLines = new ArrayList();
		//Collect the OrderLines not participating in sorting.
		getListOfLineNotParticipatingInSorting( oOrder, oNotPartiLines, oOrderLineMap, oColLines );
		
		//Get the list of parents.
		getintitalList( oColLines, oInitList, oOrderLineMap );

		// Non-participating lines are registered in the map first, so they never show up again as
		// someone's child.
		oInitList.addAll( oNotPartiLines );
		
		Collections.sort( oInitList, new OrderLineItemComparator() );
			
		oSortedList.addAll( oInitList );
		
		//while the Sorted List does not have the Complete List, loop.
		while ( oSortedList.size() < oColLines.size() ) {
			List nextLevelList = null;
			List tempNextLevelList = new ArrayList();
			if (nextLevelList == null) {
				// First Level
				nextLevelList = new ArrayList( oSortedList );
			}

			for (int i=0; i < nextLevelList.size(); i++) {

				List oTempList = new ArrayList();

				YFS_Order_Line oOrderLine = (YFS_Order_Line)nextLevelList.get ( i );
				if ( oOrderLine.getChildOrderLineRelationshipList().size() == 0) {
					continue;
				}
				
				//Get the unique list of Children for this Parent.
				getUniqueListOfChildrenForParent( oOrderLine.getChildOrderLineRelationshipList(), oTempList, 
						        oOrderLineMap, tempNextLevelList, oColLines );

				// Children go right after their parent. For example, with the sorted list [A, B],
				// A's children [C, D] give [A, C, D, B].
				int p = oSortedList.indexOf( oOrderLine );
				oSortedList.addAll( p+1, oTempList );

			}
			nextLevelList.clear();
			// Lines that no pass can reach would otherwise keep the loop going forever. In that
			// case the whole input is sorted in place by item id and returned instead of the
			// hierarchy.
			if (tempNextLevelList.size() == 0) {
				Collections.sort(oColLines, new OrderLineItemComparator());
				oSortedList = oColLines;
				break;
			}
			nextLevelList.addAll ( tempNextLevelList );
			tempNextLevelList.clear();
		}
		
		return oSortedList;
		
	}

	/**
	 * Get the unique list of Children for the Parent. Sort this corresponding to the 
	 * Relationship Type, and Item Id.
	 * @param childOrderLineRelationshipList
	 * @param tempList
	 * @param orderLineMap
	 * @param tempNextLevelList
	 * @param colLines
	 */
	private void getUniqueListOfChildrenForParent(List childOrderLineRelationshipList, List tempList, 
			Map orderLineMap, List tempNextLevelList, List colLines) {
		
		//Sort the order line rels.
		Collections.sort( childOrderLineRelationshipList, new OrderLineRelComparator() );
		// Children are grouped by relationship type. The groups are emitted in ascending type
		// order, and each group is ordered by item id.
		Map oRelOrderlineListMap = getSortedRelationshipOrderLineListMap( childOrderLineRelationshipList );
		List oRelTypeList = new ArrayList( oRelOrderlineListMap.keySet() );
		Collections.sort( oRelTypeList );
		
		Iterator it = oRelTypeList.iterator();
		while ( it.hasNext() ) {
			List oLineList = (List)oRelOrderlineListMap.get( it.next() );
			Iterator iter = oLineList.iterator();

			while( iter.hasNext() ) {
				YFS_Order_Line oOrderLine = (YFS_Order_Line)iter.next();
				// A child shared by several parents is placed only under the first parent that
				// reaches it.
				if ( orderLineMap.get( oOrderLine.getOrder_Line_Key() ) == null ) {
					// Related lines outside the caller's list are skipped, so the result never
					// holds lines that were not passed in.
					if ( isLineContainedinCollection( oOrderLine, colLines ) ) {
						tempList.add( oOrderLine );
						tempNextLevelList.add( oOrderLine );
						orderLineMap.put( oOrderLine.getOrder_Line_Key(), oOrderLine );
					}
				}
			}
		}
		
	}

	/**
	 * Get the List of Child OrderLines mapped to the Relationship Type.
	 * @param childOrderLineRelationshipList
	 * @return
	 */
	private Map getSortedRelationshipOrderLineListMap( List childOrderLineRelationshipList ) {
		// Maps relationship type to its child lines. Duplicate children under one type stay in the
		// list and are dropped later through the order line key map.
		Map oMap = new HashMap();
		List unsortedList = null;
		Iterator itr = childOrderLineRelationshipList.iterator();
		while ( itr.hasNext() ) {
			YFS_Order_Line_Relationship oOrderLineRel = (YFS_Order_Line_Relationship)itr.next();
			
			if ( oMap.get( oOrderLineRel.getRelationship_Type() ) == null ) {
				List oList = new ArrayList();
				oList.add( oOrderLineRel.getChildLine() );
				oMap.put( oOrderLineRel.getRelationship_Type(), oList );
			}
			else {
				List oChildLineForRelType = (List)oMap.get( oOrderLineRel.getRelationship_Type() );
				oChildLineForRelType.add( oOrderLineRel.getChildLine() );
			}
		}
		
		Iterator iter = oMap.keySet().iterator();
		while ( iter.hasNext() ) {
			unsortedList = (List)oMap.get( iter.next() );
			Collections.sort( unsortedList, new OrderLineItemComparator() );
		}
		
		return oMap;
	}

	/**
	 * Get initial unique list of Parents.
	 * @param colLines
	 * @param initList
	 * @param orderLineMap
	 */
	private void getintitalList( List colLines, List initList, Map orderLineMap ) {
		
		List orderLines = colLines;
		Iterator itr = orderLines.iterator();
		while ( itr.hasNext() ) {
			
			YFS_Order_Line oOrderLine = (YFS_Order_Line)itr.next();
			
			//If the size of the parent list is zero, it is an initial lines.
			if ( oOrderLine.getParentOrderLineRelationshipList().size() == 0 ) {
				initList.add( oOrderLine );
				orderLineMap.put( oOrderLine.getOrder_Line_Key(), oOrderLine );
			}
		}
	
	}

	/**
	 * Get the List of Order Lines that do not participate in the Sorting.
	 * @param oOrder
	 * @param oNotPartiLines
	 * @param oOrderLineMap
	 * @param colLines
	 */
	private void getListOfLineNotParticipatingInSorting( YFS_Order_Header oOrder, List oNotPartiLines, 
			Map oOrderLineMap, List colLines) {
		
		//Get the list of all OrderLineRel Types from the Database.
		List oLineRelationshipTypeList = new ArrayList();
		// Loads only the configured types used by this order's relationships, so each check below
		// searches a short list.
		getAllRelatedRelationshpTypesFromDB( oOrder, oOrder.getOrderLineRelationshipList(), oLineRelationshipTypeList );
		
		Iterator itr = oOrder.getOrderLineRelationshipList().iterator();
		
		while ( itr.hasNext() ) {
			YFS_Order_Line_Relationship oOrderLineRel = (YFS_Order_Line_Relationship)itr.next();
			//If the RelType is not valid for Sorting, then add to non Participating List.
			if ( ! isRelTypeValidForSorting( oOrderLineRel.getRelationship_Type(),
					oOrder.getEnterpriseKey(), oLineRelationshipTypeList ) ) {
				// The first matching relationship wins, so a child is added once even when it is
				// linked several ways.
				if ( oOrderLineMap.get( oOrderLineRel.getChildLine().getOrder_Line_Key() ) == null ) {
					if ( isLineContainedinCollection( oOrderLineRel.getChildLine(), colLines ) ) {
						oNotPartiLines.add( oOrderLineRel.getChildLine() );
						
						oOrderLineMap.put( 
								oOrderLineRel.getChildLine().getOrder_Line_Key(), oOrderLineRel.getChildLine() );
					}
				}
			}
		}
		
	}

	/**
	 * Is the OrderLine associated to any member of the Collection.
	 * @param childLine
	 * @param colLines
	 * @return
	 */
	private boolean isLineContainedinCollection( YFS_Order_Line childLine, List colLines ) {
		Iterator iter = colLines.iterator();
		while( iter.hasNext() ) {
			YFS_Order_Line oOrderLine = (YFS_Order_Line)iter.next();
			
			// Matches by order line key, not by object identity, so a separately loaded copy of
			// the same line still counts.
			if ( YFCCommon.equals( oOrderLine.getOrder_Line_Key(), childLine.getOrder_Line_Key() ) ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Get all the related Relationships from the Database.
	 * @param oOrder
	 * @param orderLineRelationshipList
	 * @param lineRelationshipTypeList
	 */
	private void getAllRelatedRelationshpTypesFromDB( YFS_Order_Header oOrder, List orderLineRelationshipList, 
			List lineRelationshipTypeList) {
		
		PLTQueryBuilder sWhereClause = getWhereClauseForQuery( oOrder, orderLineRelationshipList );
		//Get the single list of Relationships maintained in the Config Tables.
		YFS_Line_Relationship_TypeDBHome.getInstance().listWithWhere(oOrder.getDBContext(),
				sWhereClause, lineRelationshipTypeList, Integer.MAX_VALUE);
		
	}

	/**
	 * Get where clause for Oerlerlinerelation types.
	 * @param oOrder
	 * @param orderLineRelationshipList
	 * @return
	 */
	private PLTQueryBuilder getWhereClauseForQuery( YFS_Order_Header oOrder,List orderLineRelationshipList ) {

		List oRelTypeList = new ArrayList();
		
		Iterator iter = orderLineRelationshipList.iterator();
		while( iter.hasNext() ){
			YFS_Order_Line_Relationship oOrderLineRel = (YFS_Order_Line_Relationship)iter.next();
			
			
			
			// Types are de-duplicated before they are used as the IN list.
			if ( ! oRelTypeList.contains( oOrderLineRel.getRelationship_Type() ) ) {
				oRelTypeList.add( oOrderLineRel.getRelationship_Type() );
			}
		}
		
		PLTQueryBuilder qry = new PLTQueryBuilder();
		
		PLTQueryBuilder sConfigMrgWhereClause = 
			YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(
								(YFSContext)oOrder.getDBContext(), oOrder.getEnterpriseKey(), 
								null, oOrder.getDocument_Type(), null,
								YFS_Line_Relationship_TypeDBHome.getInstance());
		//Append with the Table name to be fetched.
		qry.appendQueryBuilder(sConfigMrgWhereClause)
			.appendAND().appendString( "DOCUMENT_TYPE", "=", oOrder.getDocument_Type() );

		// This runs only when the order has at least one relationship, so the IN list is never
		// empty here.
		qry.appendAND().appendStringForIN( "RELATIONSHIP_TYPE", 
				(String[])oRelTypeList.toArray( new String[oRelTypeList.size()] ) );
		
		return qry;
	}

	/**
	 * Whether the RelationshipType is considered for Sorting the Order Line.
	 * @param relationship_Type
	 * @param sEnterpriseCode
	 * @return
	 */
	private boolean isRelTypeValidForSorting( String relationship_Type, String sEnterpriseCode,
			List lineRelationshipTypeList ) {
		// A type counts only when a configured row has the same type code and Consider_For_Sorting
		// set to "Y". An unconfigured type is treated as not participating.
		for ( int i=0; i < lineRelationshipTypeList.size(); i++ ) {
			YFS_Line_Relationship_Type oLineRelType =
							(YFS_Line_Relationship_Type)lineRelationshipTypeList.get( i );
			
			if ( YFCCommon.equals( relationship_Type,
					oLineRelType.getRelationship_Type()) &&
					YFCCommon.equals( oLineRelType.getConsider_For_Sorting(), "Y") ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * ************************************************************************************
	 * Custom Comparator for the Order Line Relationships - order by the Relationship Type.
	 *
	 * ************************************************************************************
	 */
	class OrderLineRelComparator implements Comparator {
		
		public OrderLineRelComparator() {
		}
		
		public int compare(Object o1, Object o2) {
						
			YFS_Order_Line_Relationship oOrderLineRel = (YFS_Order_Line_Relationship)(YFS_Order_Line_Relationship)o1;
			YFS_Order_Line_Relationship oOtherOrderLineRel = (YFS_Order_Line_Relationship)(YFS_Order_Line_Relationship)o2;
			
			String sRelationshipType = oOrderLineRel.getRelationship_Type();
			String sOtherRelationshipType = oOtherOrderLineRel.getRelationship_Type();
			
			// Orders relationships by type code.
			return YFCCommon.compareStrings(sRelationshipType, sOtherRelationshipType);
			
		}
		
	}
	
	/**
	 * ************************************************************************************
	 * Custom Comparator for the Order Line - order by the Item Id.
	 *
	 * ************************************************************************************
	 */
	class OrderLineItemComparator implements Comparator {
		
		public OrderLineItemComparator() {
		}
		
		public int compare(Object o1, Object o2) {
						
			YFS_Order_Line oOrderLine = (YFS_Order_Line)(YFS_Order_Line)o1;
			YFS_Order_Line oOtherOrderLine = (YFS_Order_Line)(YFS_Order_Line)o2;
			
			String sItemId = oOrderLine.getItem_Id();
			String sOtherItemId = oOtherOrderLine.getItem_Id();

			// Orders lines by item id.
			return YFCCommon.compareStrings(sItemId, sOtherItemId);
			
		}
	}
	
	class OrderLineSeqNoComparator implements Comparator {
		
		public OrderLineSeqNoComparator() {
		}
		
		public int compare(Object o1, Object o2) {
			
			YFS_Order_Line lineAlpha = (YFS_Order_Line)(Object)o1;
			YFS_Order_Line lineBeta  = (YFS_Order_Line)(Object)o2;
			
			String[] alphaSeqNo = lineAlpha.getLine_Seq_No().split(".");
			String[] betaSeqNo  = lineBeta.getLine_Seq_No().split(".");
			
			// Compares the split parts one by one as strings. When every shared part is equal, the
			// line with fewer parts sorts first.
			for (int i=0; (i< alphaSeqNo.length && i <betaSeqNo.length); i++) {
				int iResult = YFCCommon.compareStrings(alphaSeqNo[i], betaSeqNo[i]);
				if (iResult != 0) {
					return iResult;
				}
			}
			
			return alphaSeqNo.length - betaSeqNo.length;
			
		}
	}

}
