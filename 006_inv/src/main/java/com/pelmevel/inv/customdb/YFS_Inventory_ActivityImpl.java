/*
 * Creates inventory activity records from an XML request and returns them as an XML list.
 * createInventoryActivity first checks the input with validateInput. It then takes one of three
 * paths: massInsertForInvItemsAtNode runs a single INSERT ... SELECT filtered by getWhereClause; a
 * distribution rule with no Node gives one record per node of the rule; otherwise one record is
 * made for the given Node. Each path stores the processed flag as "F" or "N". The two per-record
 * paths build their reply through getOutputXML, which shapes each record with getInvActXML under
 * the createInventoryActivity API template, while the bulk path returns only an ApiSuccess
 * element.
 */
package com.pelmevel.inv.customdb;

import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_SupplyDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Supply_AddnlDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Activity;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFSSourcingStruct;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.dblaypgm.YFSDBHome;

import java.io.File;
import java.io.FileReader;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFS_Inventory_ActivityImpl extends YFS_Inventory_Activity {

    /**
     * Shared logger, used only by the bulk insert to log its SQL and time its execution.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Inventory_ActivityImpl.class.getName());

	/**
	 * For testing
	 */
	public static void main(String[] args) throws Exception {
		YFSContext oEnv = null;

		// Runs the API once against a sample input file with a local context, prints the reply,
		// and commits the connection so the inserted rows are kept.
		oEnv = new YCPContext("testuser","testuser");
		YFCDocument doc = null;
		File x = new File("c:/Sample/Inventory/XMLs/INV_createInventoryActivity_input.xml");
		FileReader xml = new FileReader(x);
		doc = YFCDocument.parse(xml);
		YFCDocument outDoc = createInventoryActivity(oEnv, doc);
		System.out.println("outDoc is " + outDoc.getString());
		oEnv.getDBConnection().commit();
	}
	
	/**
	 * Reads OrganizationCode, ItemID, UnitOfMeasure, ProductClass, ProcessedFlag, Node and
	 * DistributionRuleId from the root element, after validateInput has already thrown on any
	 * missing required value.
	 */
	public static YFCDocument createInventoryActivity(YFSContext oEnv, YFCDocument oInDoc) {
		
		//validate input
		validateInput( oEnv, oInDoc );
		//obtain attribute values
		YFCElement root = oInDoc.getDocumentElement();
		String sOrganizationCode = root.getAttribute("OrganizationCode");
		String sItemId = root.getAttribute("ItemID");
		String sUOM = root.getAttribute("UnitOfMeasure");
		String sProductClass = root.getAttribute("ProductClass");
		String sProcessedFlag = root.getAttribute("ProcessedFlag");
		String sNode = root.getAttribute("Node");
		String sDistributionRuleID = root.getAttribute("DistributionRuleId");
		YFCDocument outDoc = null;

		// The bulk path needs no item lookup, so it returns before the inventory item check; the
		// null outDoc passed in is replaced inside that method.
		if( root.getBooleanAttribute("CreateForInvItemsAtNode") ){
			return massInsertForInvItemsAtNode( oEnv, sOrganizationCode, sNode, sProcessedFlag, outDoc);
		}

		//check if inventory_item exists
		YFS_Inventory_Item oInvItem = INVFactory.getCache( oEnv )
				.getInventoryItem( oEnv, sItemId, sUOM, sProductClass, sOrganizationCode );
		// The item is resolved through the INVFactory cache by item, unit, product class and
		// organization; if none matches, YFS10437 is thrown carrying those four values.
		if( oInvItem == null ){
			YFCException ex = new YFCException("YFS10437");
			ex.setAttribute("OrganizationCode", sOrganizationCode);
			ex.setAttribute("ItemID", sItemId);
			ex.setAttribute("UnitOfMeasure", sUOM);
			ex.setAttribute("ProductClass", sProductClass);
			throw ex;
		}
		
		// If distribution rule id is specified & Node not specified then get the nodes of the
		// distribution rule and create one inventory activity record per node.
		if( !YFCCommon.isVoid( sDistributionRuleID )
			&& YFCCommon.isVoid(sNode) ){
			// Only reached when a rule is given and Node is blank; if both are given, the else
			// branch uses Node and the rule only appears in the output call.
			YFSSourcingStruct oSourcingStruct = INVFactory.getCache( oEnv ).getSourcingStructForDistributionRuleForMonitoring(
					oEnv,
					oInvItem.getOrganization_Code(),
					sDistributionRuleID,
					oInvItem.getItem_Id(), oInvItem.getUom(), oInvItem.getProduct_Class(),
					oInvItem.getOrganization_Code() );

			//collect the internal and external sourced ship nodes
			Set colNodesInNodeLevelDistr = new HashSet();
			// The set merges internal and external sourced ship node keys, so a node in both lists
			// yields one record, not two; an empty set yields an empty output list.
			colNodesInNodeLevelDistr.addAll( oSourcingStruct.getInternalSourcedShipNodeKeys() );
			colNodesInNodeLevelDistr.addAll( oSourcingStruct.getExternalSourcedShipNodeKeys() );

			//create inv activity for each such node & return output list
			List colInvActList = new ArrayList();
			Iterator i = colNodesInNodeLevelDistr.iterator();
			while( i.hasNext() ){
				String sTmpNode = (String)i.next();

				YFS_Inventory_Activity oInvAct = YFS_Inventory_Activity.newInstance( oEnv );
				oInvAct.setInventory_Item_Key( oInvItem.getInventory_Item_Key() );
				oInvAct.setNode_Key( sTmpNode );
				// Only "F" is kept as given; any other value, including blank or "Y", is stored as
				// "N".
				if( YFCCommon.equals(sProcessedFlag, "F") )
					oInvAct.setProcessed_Flag( sProcessedFlag );
				else
					oInvAct.setProcessed_Flag( "N" );
				oInvAct.insert();
				colInvActList.add(oInvAct);
			}

			// Passing null for the single record tells getOutputXML to walk the list instead.
			outDoc = getOutputXML(oEnv, null, colInvActList, sItemId, sUOM, sProductClass, sOrganizationCode, sDistributionRuleID);
		} else {
			//insert into inv_activity
			YFS_Inventory_Activity oInvAct = YFS_Inventory_Activity.newInstance( oEnv );
			oInvAct.setInventory_Item_Key( oInvItem.getInventory_Item_Key() );
			// The node key is stored exactly as given, so a request with neither Node nor a rule
			// inserts a record with a blank node.
			oInvAct.setNode_Key( sNode );
			if( YFCCommon.equals(sProcessedFlag, "F") )
				oInvAct.setProcessed_Flag( sProcessedFlag );
			else
				oInvAct.setProcessed_Flag( "N" );
			oInvAct.insert();
	
			outDoc = getOutputXML(oEnv, oInvAct, null, sItemId, sUOM, sProductClass, sOrganizationCode, sDistributionRuleID);
		}

		return outDoc;
	}
	
	/**
	 * Creates inventory activity records for all inventory items of the organization that have
	 * supply at the node, using a single INSERT ... SELECT statement.
	 * Used when CreateForInvItemsAtNode is set; the organization code and the shipping node
	 * are then expected in the input document.
	 * 
	 * <CreateInventoryActivity CreateForInvItemsAtNode="Y" OrganizationCode="DEFAULT" Node="IS"/>
	 * 
	 */
	private static YFCDocument massInsertForInvItemsAtNode( YFSContext oEnv, String sOrganizationCode,
			String sNode, String sProcessedFlag, YFCDocument outDoc){
		// The flag is forced to "F" or "N" before it is placed unquoted-escaped into the SQL text,
		// so no other value can reach it.
		if( !YFCCommon.equals( sProcessedFlag,"F" ) ) sProcessedFlag="N";
		PLTQueryBuilder sSQL = new PLTQueryBuilder(false);
		// The schema's primary key prefix is wrapped in single quotes so each dialect below can
		// concatenate it as a string literal.
		String sPKPrefix = "'" + YSCMultiSchemaHelper.getPrimaryKeyPrefix(oEnv) + "'";
		sSQL.append("INSERT INTO YFS_INVENTORY_ACTIVITY " +
					"(INVENTORY_ACTIVITY_KEY,INVENTORY_ITEM_KEY,PROCESSED_FLAG,NODE_KEY,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID)");
		
		// Each dialect builds the new key in SQL as prefix, then timestamp digits, then the next
		// SEQ_YFS_TABLE_KEY value, because one statement inserts many rows and each needs its own
		// key.
		if( oEnv.getDBType() == 2){ //MS SQL - Key generation logic
			// On MS SQL the new key is the prefix, then the current timestamp with its separators
			// removed, then the next value of SEQ_YFS_TABLE_KEY, which keeps keys distinct for
			// every row of the one statement.
			sSQL.append("SELECT (" +sPKPrefix+ " + REPLACE(REPLACE(REPLACE(CONVERT(VARCHAR, GETDATE(), 120 ),'-',''),' ',''),':','') + CONVERT(VARCHAR, NEXT VALUE FOR SEQ_YFS_TABLE_KEY)), " +
					"YFS_INVENTORY_ITEM.INVENTORY_ITEM_KEY," +
					"'"+sProcessedFlag+"'," +
					"'"+escapeSqlLiteral(sNode)+"'," +
					"'"+escapeSqlLiteral(oEnv.getUserID())+"'," +
					"'"+escapeSqlLiteral(oEnv.getUserID())+"'," +
					"'"+escapeSqlLiteral(oEnv.getProgID())+"'," +
					"'"+escapeSqlLiteral(oEnv.getProgID())+"'");
		}else if( oEnv.getDBType() == 3 ){ //DB2 - Key generation logic
			// SUBSTR from position 3 for 18 characters drops the leading two timestamp characters,
			// and the dashes and dots are then removed before the sequence value is appended.
			sSQL.append("SELECT CONCAT("+sPKPrefix+",CONCAT(REPLACE(REPLACE(SUBSTR(CHAR(CURRENT TIMESTAMP),3,18),'-',''),'.',''),CHAR(NEXTVAL FOR SEQ_YFS_TABLE_KEY))), " +
					"YFS_INVENTORY_ITEM.INVENTORY_ITEM_KEY," +
					"'"+sProcessedFlag+"'," +
					"'"+escapeSqlLiteral(sNode)+"'," +
					"'"+escapeSqlLiteral(oEnv.getUserID())+"'," +
					"'"+escapeSqlLiteral(oEnv.getUserID())+"'," +
					"'"+escapeSqlLiteral(oEnv.getProgID())+"'," +
					"'"+escapeSqlLiteral(oEnv.getProgID())+"'");
		}else if( oEnv.getDBType() == 1 ){ //Oracle - Key generation logic
			// TO_CHAR with 'YYMMDDHH24MISS' gives twelve time digits, then the sequence value is
			// appended; for example prefix P gives P, then twelve digits, then e.g. 1234.
			sSQL.append("SELECT " +sPKPrefix+ "||TO_CHAR(sysdate,'YYMMDDHH24MISS')||TO_CHAR(SEQ_YFS_TABLE_KEY.NEXTVAL)," +
					"YFS_INVENTORY_ITEM.INVENTORY_ITEM_KEY," +
					"'"+sProcessedFlag+"'," +
					"'"+escapeSqlLiteral(sNode)+"'," +
					"'"+escapeSqlLiteral(oEnv.getUserID())+"'," +
					"'"+escapeSqlLiteral(oEnv.getUserID())+"'," +
					"'"+escapeSqlLiteral(oEnv.getProgID())+"'," +
					"'"+escapeSqlLiteral(oEnv.getProgID())+"'");
		}
		
		// The select list reads INVENTORY_ITEM_KEY from this table, so the where clause from
		// getWhereClause must be appended after this FROM.
		sSQL.append(" FROM YFS_INVENTORY_ITEM ");
		sSQL.appendQueryBuilder(getWhereClause( oEnv, sOrganizationCode, sNode ));
		
		
		Statement stmt = null;
		try {
			if (!YFCObject.isVoid(sSQL)) {
				// The statement is opened on the connection tied to the inventory item entity, so
				// it runs in that entity's schema and transaction.
				stmt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_Inventory_ItemDBHome.getInstance()).createStatement();
				cat.sqldebug("Executing: " + sSQL.getReadableWhereClause());
				cat.beginTimer("executeQuery");
				// executeUpdate receives the builder's readable text as one complete SQL string;
				// no bind values are passed to the Statement separately.
				stmt.executeUpdate(sSQL.getReadableWhereClause());
				cat.endTimer("executeQuery");
			}
		} catch (Exception ex) {
			// Any failure while creating or running the statement is rethrown wrapped in
			// YFCException, and the finally block closes the statement on both success and
			// failure.
			throw new YFCException(ex);
		} finally {
			YFSDBHome.closeStatement(stmt);
		}
		
		// The reply holds only an ApiSuccess element, because the inserted keys are generated
		// inside the database and are never read back.
		outDoc = YFCDocument.createDocument();
		
		YFCElement retVal = outDoc.createElement("ApiSuccess");
		outDoc.appendChild(retVal);
		
		return outDoc;
	}

	// Doubles single quotes so the value can be embedded in a SQL string literal
	private static String escapeSqlLiteral(String sValue) {
		// For example O'Brien becomes O''Brien; null stays null and is then concatenated as the
		// text null inside the quotes.
		return sValue == null ? null : sValue.replace("'", "''");
	}
	
	/**
	 * Builds the where clause selecting the inventory items of the organization that have
	 * supply or additional supply at the ship node.
	 */
	private static PLTQueryBuilder getWhereClause(YFSContext env, String sInventoryOrganizationCode, String sShipNode ) {

		// The item home turns this temporary element into the organization filter, so
		// InventoryOrganizationCode is the only condition it contributes.
		YFCDocument tempDoc = YFCDocument.createDocument("InventoryItem");
		YFCElement root = tempDoc.getDocumentElement();

		root.setAttribute("InventoryOrganizationCode", sInventoryOrganizationCode );
		PLTQueryBuilder whereClauseBldr = YFS_Inventory_ItemDBHome.getInstance().getWhereClausePS( root );
		
		YFS_Inventory_SupplyDBHome oSupp = YFS_Inventory_SupplyDBHome.getInstance();
		YFS_Inventory_Supply_AddnlDBHome oSuppAddnl = YFS_Inventory_Supply_AddnlDBHome.getInstance();
		YFS_Inventory_ItemDBHome oItm = YFS_Inventory_ItemDBHome.getInstance();
		
		PLTQueryBuilder shpNodeWhereClauseBldr = new PLTQueryBuilder(false);
			
		// The subqueries are correlated with the outer inventory item table through its table code
		shpNodeWhereClauseBldr.append(" AND (EXISTS ( SELECT 'Y' FROM YFS_INVENTORY_SUPPLY ");
		
			// Both EXISTS subqueries bind the ship node through appendString and correlate on
			// INVENTORY_ITEM_KEY, so an item qualifies if it has either supply or additional
			// supply at the node.
			shpNodeWhereClauseBldr.appendWHERE().appendString( oSupp.getTableCode() +".SHIPNODE_KEY","=", sShipNode);
			shpNodeWhereClauseBldr.append(" AND " + oItm.getTableCode() +".INVENTORY_ITEM_KEY = " + oSupp.getTableCode() +".INVENTORY_ITEM_KEY".toUpperCase() + " )");
			
			shpNodeWhereClauseBldr.append(" OR EXISTS ( SELECT 'Y' FROM YFS_INVENTORY_SUPPLY_ADDNL ");
			shpNodeWhereClauseBldr.appendWHERE().appendString( oSuppAddnl.getTableCode() +".SHIPNODE_KEY","=", sShipNode);
			shpNodeWhereClauseBldr.append(" AND " + oItm.getTableCode() +".INVENTORY_ITEM_KEY = " + oSuppAddnl.getTableCode() +".INVENTORY_ITEM_KEY".toUpperCase() + " ))");
		
		// The node condition begins with AND, so it must follow the organization filter rather
		// than stand alone.
		whereClauseBldr.appendQueryBuilder( shpNodeWhereClauseBldr );

		// Wrap the where clause in a query builder bound to the inventory item entity
		PLTQueryBuilder qBldr = new PLTQueryBuilder(YFS_Inventory_ItemDBHome.getInstance(), true);
		qBldr.appendQueryBuilder(whereClauseBldr);

		return qBldr;
	}

	private static void validateInput( YFSContext oEnv, YFCDocument oInDoc ){
		YFCElement root = oInDoc == null ? null : oInDoc.getDocumentElement();
		
		// A null document or one with no root element fails with YFS10363 before any attribute is
		// read.
		if( oInDoc == null || root == null )
			throw new YFCException("YFS10363");
		// The normal path needs OrganizationCode and ItemID; the bulk path needs OrganizationCode
		// and Node, since it selects every item of the organization at that node.
		if( !root.getBooleanAttribute("CreateForInvItemsAtNode") ){
			if( YFCCommon.isVoid( root.getAttribute("OrganizationCode") ) || YFCCommon.isVoid( root.getAttribute("ItemID") ) ){
				YFCException ex = new YFCException( "YFS10364" );
				ex.setAttribute("OrganizationCode", root.getAttribute("OrganizationCode"));
				ex.setAttribute("ItemID", root.getAttribute("ItemID"));
				throw ex;
			}	
		} else { //If CreateForInvItemsAtNode is true then OrgCode & ShipNode are expected.
			if( YFCCommon.isVoid( root.getAttribute("OrganizationCode") ) || YFCCommon.isVoid( root.getAttribute("Node") ) ){
				YFCException ex = new YFCException( "YFS10364" );
				ex.setAttribute("OrganizationCode", root.getAttribute("OrganizationCode"));
				ex.setAttribute("Node", root.getAttribute("Node"));
				throw ex;
			}	
		}
		
		//check that Node exists if it is specified
		if( !YFCCommon.isVoid( root.getAttribute("Node") ) ){
			// The returned ship node is not used; the call is made only so the cache lookup runs
			// for the Node that was given.
			YCPFactory.getCache( oEnv ).getShipNode( oEnv, root.getAttribute("Node") );
		}
	}

	private static YFCDocument getOutputXML(YFSContext oEnv, YFS_Inventory_Activity oInvAct, List colInvActList, String sItemId, String sUOM, String sProductClass,
			String sOrganizationCode, String sDistributionRuleID) {
		// get output template
		YFCDocument outDoc = YFCDocument.createDocument();
		// Without a createInventoryActivity template the call fails with YCP0048; a template with
		// no InventoryActivity child leaves the element template null, which getInvActXML treats
		// as include all.
		YFCDocument templateDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "createInventoryActivity", outDoc, null);
		if (templateDoc == null) {
			throw new YFCException("YCP0048");
		}
		YFCElement templateElem = templateDoc.getDocumentElement();
		YFCElement templateInvActElem =
			(templateElem != null) ? (templateElem.getChildElement("InventoryActivity")) : null;
		
		YFCElement retVal = outDoc.createElement("InventoryActivityList");

		if( oInvAct != null ){
			retVal.appendChild( getInvActXML( oEnv, outDoc, templateInvActElem, oInvAct, sItemId, sUOM, sProductClass, sOrganizationCode ) );
		} else {
			// This branch requires a non-null list whenever the single record is null, as
			// createInventoryActivity always provides.
			Iterator i = colInvActList.iterator();
			while( i.hasNext() ){
				YFS_Inventory_Activity oTmpInvAct = (YFS_Inventory_Activity)i.next();
				retVal.appendChild( getInvActXML( oEnv, outDoc, templateInvActElem, oTmpInvAct, sItemId, sUOM, sProductClass, sOrganizationCode ) );
			}
		}

		outDoc.appendChild(retVal);
		return outDoc;
	}
	
	private static YFCElement getInvActXML(YFSContext oEnv, YFCDocument outDoc, YFCElement templateElem, YFS_Inventory_Activity oInvAct, String sItemId,
			String sUOM, String sProductClass, String sOrganizationCode) {
		
		// The record's own columns come from getXML filtered by the template; the item identity
		// fields below are added from the request values, since the activity record holds only the
		// item key.
		YFCElement outElem = oInvAct.getXML( outDoc, templateElem );
		
		boolean includeAll = false;
		Map amap = (templateElem == null) ? null : templateElem.getAttributes();
		// A null template or one with no attributes turns on includeAll, and the short-circuit in
		// each test below then keeps hasAttribute from being called on a null template.
		if (amap == null || amap.size() == 0) {
			includeAll = true;
		}
		if (includeAll || templateElem.hasAttribute("OrganizationCode")) {
			outElem.setAttribute("OrganizationCode", sOrganizationCode);
		}
		if (includeAll || templateElem.hasAttribute("ItemID")) {
			outElem.setAttribute("ItemID", sItemId);
		}
		if (includeAll || templateElem.hasAttribute("UnitOfMeasure")) {
			outElem.setAttribute("UnitOfMeasure", sUOM);
		}
		if (includeAll || templateElem.hasAttribute("ProductClass")) {
			outElem.setAttribute("ProductClass", sProductClass);
		}
		
		return outElem;
	}
}
