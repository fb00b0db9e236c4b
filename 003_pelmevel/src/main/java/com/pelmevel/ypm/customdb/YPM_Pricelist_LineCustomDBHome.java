/*
 * Stores and reads price list lines in Cassandra by building CQL text by hand, and also builds
 * relational where clauses with PLTQueryBuilder for callers that query the database.
 * selectWithKey, listQuantityTiers, delete and getWhereClauseForUpdate all find one row by the
 * composite key "item:uom:headerKey" together with start date, end date, from quantity, price type
 * and seller. Each of them first swaps void values for the placeholders that getInsertValues
 * writes: the string "NULL", the null or high timestamp, and -1. Rows read back go through
 * populateLineObject, which turns those placeholders back into nulls. Inserts, updates and deletes
 * run a suppression check first, then BEFORE extensions, the Cassandra call, an audit record and
 * AFTER extensions, in that order.
 */
package com.pelmevel.ypm.customdb;

import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.ibm.sterling.afc.cassandra.PLTCassandraDataStore;
import com.ibm.sterling.afc.cassandra.PLTCassandraUtil;
import com.pelmevel.shared.dbclasses.YPM_Pricelist_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricelist_LineBase;
import com.pelmevel.shared.dbclasses.YPM_Pricelist_LineDBHome;
import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.dbi.YPM_Pricelist_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCAuditHandler;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCExtensionPointRegistry;
import com.pelmevel.ypm.util.YPMUtils;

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
 * Provides Cassandra versions of select, select by key, list, count, insert, update and delete for
 * price list lines, on top of the YPM_Pricelist_LineDBHome operations it extends.
 */
public class YPM_Pricelist_LineCustomDBHome extends YPM_Pricelist_LineDBHome {

	 protected static YFCLogCategory cat = YFCLogCategory.instance(YPM_Pricelist_LineCustomDBHome.class);

		/**
		 * One shared instance is created when the class loads and getInstance hands it out, so the
		 * cached select prefix in sBasicSelect is shared by every caller.
		 */
		private static YPM_Pricelist_LineCustomDBHome instance = new YPM_Pricelist_LineCustomDBHome();

	    public static YPM_Pricelist_LineCustomDBHome getInstance() {
	        return instance;
	    }
	    
	    /**
	     * Holds six Cassandra column names, filled once by the static block below when the class
	     * loads.
	     */
	    private static HashSet<String> primaryKeySet = null;
	    
	    static{
	    	primaryKeySet = new HashSet<String>();
	    	
	    	primaryKeySet.add("COMPOSITE_KEY");
	    	primaryKeySet.add("START_DATE_ACTIVE");
	    	primaryKeySet.add("END_DATE_ACTIVE");
	    	primaryKeySet.add("FROM_QUANTITY");
	    	primaryKeySet.add("PRICE_TYPE_NAME");
	    	primaryKeySet.add("SELLER_ORGANIZATION_CODE");
	    }
	    
	    /**
	     * Builds one parenthesised OR chain with a term per header, for example "(key = H1 OR key
	     * = H2)". firstEntry keeps an OR from being written before the first term. With an empty
	     * set only the two parentheses are appended.
	     */
	    public PLTQueryBuilder getPricelistHeaderQuery(YFSContext oCtx, Set<YPM_Pricelist_Header> headerSet){
	    	
	    	String hdrKeyColumnName = getColumnName("PricelistHeaderKey");
	    	PLTQueryBuilder query = new PLTQueryBuilder(this, false);
	    	boolean firstEntry=true;
	    	
	    	query.appendOpenParenthesis();
	    	for(YPM_Pricelist_Header currentPLHdr : headerSet){
	    		
	    		if(!firstEntry){
	    			query.appendOR();
	    		}else {
	    			firstEntry=false;
	    		}
	    		
	    		query.appendString(hdrKeyColumnName, "=", currentPLHdr.getPricelist_Header_Key());
	    	}
	    	query.appendCloseParenthesis();
	    	return query;
	    	
	    }
	    
	    /**
	     * Matches lines that are valid on pricingDate: start date null or not after it, end date
	     * null or not before it, and status ACTIVE. When multiple price types are off for the
	     * enterprise, a void price type is also required. All groups are wrapped in one outer pair
	     * of parentheses so the caller can AND the result with other conditions.
	     */
	    public PLTQueryBuilder getLineWhereClause(YFSContext oCtx, String enterpriseCode, YTimestamp pricingDate) {
	        
	    	PLTQueryBuilder pricelistLineQry = new PLTQueryBuilder(this, true);
	    	String startDateColumn = getColumnName("StartDateActive");
	    	String endDateColumn = getColumnName("EndDateActive");
	    	String activeColumn = getColumnName("PricingStatus");
	    	
	    	pricelistLineQry.appendOpenParenthesis();
	    	
	        pricelistLineQry.appendOpenParenthesis();
	        pricelistLineQry.append("START_DATE_ACTIVE IS NULL OR");
	        pricelistLineQry.appendYTimestamp(startDateColumn , "<=", pricingDate);
	        pricelistLineQry.appendCloseParenthesis();
	        
	        pricelistLineQry.appendAND();
	        
	        pricelistLineQry.appendOpenParenthesis();
	        pricelistLineQry.append("END_DATE_ACTIVE IS NULL OR");
	        pricelistLineQry.appendYTimestamp(endDateColumn, ">=", pricingDate);
	        pricelistLineQry.appendCloseParenthesis();

	        pricelistLineQry.appendAND();
	        
	        pricelistLineQry.appendOpenParenthesis();
	        pricelistLineQry.appendString(activeColumn, "=", "ACTIVE");
	        pricelistLineQry.appendCloseParenthesis();
	        
	        // append PRICE_TYPE_NAME check only if the feature is turned OFF
	        if (!YPMUtils.areMultiplePriceTypesEnabled(oCtx, enterpriseCode))
	        {
	            // The AND is written only inside this branch, so no dangling AND is left when the
	            // feature is on.
	            pricelistLineQry.appendAND();
	            pricelistLineQry.appendOpenParenthesis();
	            pricelistLineQry.appendVoid(getColumnName("PriceTypeName"));
	            pricelistLineQry.appendCloseParenthesis();
	        }
	        
	        pricelistLineQry.appendCloseParenthesis();
	        return pricelistLineQry;
	    }
	    /**
	     * Builds a where clause for active lines whose date range overlaps the range between start_Pricing_Date and pricing_Date
	     * @param ctx
	     * @param start_Pricing_Date
	     * @param pricing_Date
	     * @return PLTQueryBuilder
	     */
	    public PLTQueryBuilder getLineWhereClause(YFSContext ctx, YTimestamp start_Pricing_Date, YTimestamp pricing_Date) {

	        PLTQueryBuilder pricelistLineQry = new PLTQueryBuilder(this, true);
	        String startDateColumn = getColumnName("StartDateActive");
	        String endDateColumn = getColumnName("EndDateActive");
	        String activeColumn = getColumnName("PricingStatus");

	        pricelistLineQry.appendOpenParenthesis();

	        // This is an overlap test: a line is kept if it starts no later than the end of the
	        // window and ends no earlier than its start. For a window from day 10 to day 20, a
	        // line running from day 15 to day 40 passes (15 <= 20 and 40 >= 10), and a line ending
	        // on day 5 fails.
	        pricelistLineQry.appendOpenParenthesis();
	        pricelistLineQry.appendOpenParenthesis();
	        pricelistLineQry.append(startDateColumn + " IS NULL");
	        pricelistLineQry.appendOR();
	        pricelistLineQry.appendYTimestamp(startDateColumn, "<=", pricing_Date);
	        pricelistLineQry.appendCloseParenthesis(); 
	        pricelistLineQry.appendAND();
	        pricelistLineQry.appendOpenParenthesis(); 
	        pricelistLineQry.append(endDateColumn + " IS NULL ");
	        pricelistLineQry.appendOR();
	        pricelistLineQry.appendYTimestamp(endDateColumn,  ">=", start_Pricing_Date);
	        pricelistLineQry.appendCloseParenthesis();
	        pricelistLineQry.appendCloseParenthesis();



	        pricelistLineQry.appendAND();

	        pricelistLineQry.appendOpenParenthesis();
	        pricelistLineQry.appendString(activeColumn, "=", "ACTIVE");
	        pricelistLineQry.appendCloseParenthesis();
	        // Unlike the other overload, the void price type condition is always added here,
	        // without checking the multiple price types setting.
	        pricelistLineQry.appendAND();
	        pricelistLineQry.appendOpenParenthesis();
	        pricelistLineQry.appendVoid(getColumnName("PriceTypeName"));
	        pricelistLineQry.appendCloseParenthesis();
	        pricelistLineQry.appendCloseParenthesis();

	        return pricelistLineQry;
	    }
	    
	    /**
	     * Returns an empty list when Cassandra price lists are off or either set is empty. The
	     * empty-set checks also keep an empty "IN()" list from being sent. Otherwise one query
	     * asks for every header-by-item composite key with an end date on or after pricingDate.
	     * The ACTIVE status and the start date are then checked row by row in Java.
	     */
	    public List<YPM_Pricelist_Line> getPricelistLines(YFSContext ctx, Set<YPM_Pricelist_Header> headerSet, Set<ItemUOMStruct> itemSet, YTimestamp pricingDate){
	    	
	    	if(!YPMUtils.isPricelistOnCassandraEnabled()){
	    		return new ArrayList<YPM_Pricelist_Line>();
	    	}else if (headerSet.size()==0){
	    		return new ArrayList<YPM_Pricelist_Line>();
	    	}else if(itemSet.size()==0){
	    		return new ArrayList<YPM_Pricelist_Line>();
	    	}
	    	
	    	StringBuilder pricelistLineQry  = new StringBuilder(" WHERE ");
	    	
	    	pricelistLineQry.append("COMPOSITE_KEY ").append("IN").append("(");
	    	
	    	cat.verbose("getPricelistLines: "+headerSet.size());
	    	
	    	// The nested loops produce one key per header and item pair. For example, 2 headers
	    	// and 3 items give 6 quoted keys in the IN list.
	    	for(YPM_Pricelist_Header currentPLHdr : headerSet){
	    		cat.verbose("currentPLHdr.getPricelist_Header_Key(): "+currentPLHdr.getPricelist_Header_Key());
	    		for(ItemUOMStruct item : itemSet){
		    		
		    		cat.verbose("item.getItemID(): "+item.getItemID());
		    		
		    		// The whole composite key is escaped and then wrapped in single quotes, each
		    		// followed by a comma that is trimmed after the loops.
		    		pricelistLineQry.append("'").append(escapeLiteral(getCompositeKey(item.getItemID(),item.getUOM(), currentPLHdr.getPricelist_Header_Key()))).append("',");
		    	}

	    	}
	    	//clear the last appended ','
	    	pricelistLineQry.replace(pricelistLineQry.length()-1, pricelistLineQry.length(), ")").append(" ");
	        
	    	pricelistLineQry.append("AND").append(" ");
	    	// the start date is checked while reading the result set
	    	pricelistLineQry.append(getColumnName("EndDateActive")).append(">=").append("'").append(pricingDate.getString()).append("' ");
	    	
		    // The select prefix ends in spaces and the where text starts with " WHERE ", so simply
		    // joining the two gives valid spacing.
		    String sCassandraSQL = getSelectStmt(null) + pricelistLineQry.toString();

	        ResultSet rs =(ResultSet)PLTCassandraDataStore.getInstance().query(sCassandraSQL);
	       
	        cat.beginTimer("listWithWhereReadingResultSet");
	        
	        List<YPM_Pricelist_Line> lineList = new ArrayList<YPM_Pricelist_Line>();
	        YPM_Pricelist_Line currentLine;
	        Iterator<Row> iter = rs.iterator();
	        int iRowsReturnedByCassandra=0;
	        
	        while (iter.hasNext())
	        {
	        	Row currentRow = iter.next();
	        	
	        	// Rows whose status is not ACTIVE are dropped here but still counted in
	        	// iRowsReturnedByCassandra.
	        	if(!"ACTIVE".equals(currentRow.getString("PRICING_STATUS"))){
	        		cat.verbose("continuing because of pricing status: " + currentRow.getString("PRICING_STATUS"));
	        	}else{
	        		// skip lines whose start date is after the pricing date
		        	YTimestamp startDate = YTimestamp.newTimestamp(currentRow.getTimestamp("START_DATE_ACTIVE").getTime());
		        	// A row is kept when its start is on or before pricingDate, or when it equals
		        	// the null timestamp that getInsertValues stores for a missing start. For
		        	// example, with pricing day 10, a row starting on day 12 is skipped and a row
		        	// starting on day 8 is kept.
		        	if(!startDate.after(pricingDate) || YTimestamp.getNullTimestamp().equals(startDate)){
		        		currentLine = populateLineObject(ctx, currentRow);
						lineList.add(currentLine);
		        	}
	        	}
	        	// Counts every row Cassandra returned, including skipped ones, so the two verbose
	        	// counts below show how many rows the filtering in Java removed.
	        	iRowsReturnedByCassandra++;
	        }
	        cat.endTimer("listWithWhereReadingResultSet");

	        cat.verbose("Cassandra Result Count: " + iRowsReturnedByCassandra);
	        cat.verbose("lineList Count: " + lineList.size());

	        return lineList;
	    }
	    
	    /**
	     * Joins the three parts with colons, so ("I1", "EA", "H1") gives "I1:EA:H1". Java string
	     * concatenation turns a null part into "null", which is why callers first replace a void
	     * UOM with "NULL".
	     */
	    private String getCompositeKey(String itemID, String uom, String pricelistHeaderKey){
	    	return itemID +":"+uom+":"+pricelistHeaderKey;
	    }

	    /**
	     * Doubles each single quote so the value can sit inside a quoted CQL literal, for example
	     * a'b becomes a''b. A null input returns null.
	     */
	    private static String escapeLiteral(String value){
	    	return value == null ? null : value.replace("'", "''");
	    }
	
	    /**
	     * Lazily built SELECT prefix that getSelectStmt reuses for every later query.
	     */
	    private String sBasicSelect = null;
	    
		@Override
		public String getSelectStmt(Set columns) {
			if(sBasicSelect == null){
                sBasicSelect = " SELECT "  + getSQLComment() + " " + getIndexHint() + "  * FROM " + PLTCassandraUtil.getKeyspaceName() +"." + getTableCode() +  "    ";
            }
			return sBasicSelect;
		}
		
		@Override
		public YPM_Pricelist_Line selectWithKey(YFCDBContext ctx, YFCElement element){
			
			YPM_Pricelist_Line currentLine = null;
			
			cat.verbose("YPM_Pricelist_LineCustomDBHome.selectWithKey input: "+element);
			
			if(!isVoid(element.getAttribute("PricelistHeaderKey")) && !isVoid(element.getAttribute("ItemID"))){
				
				
				/**
				 * OPTIONAL ATTRIBUTES THAT ARE NOT PASSED ARE REPLACED WITH THEIR STORED PLACEHOLDER VALUES
				 */
				
				// UnitOfMeasure
				String uom =  element.getAttribute("UnitOfMeasure");
				// Each void optional key part gets the placeholder that getInsertValues stores, so
				// the equality tests still find rows inserted without it. For example, a missing
				// UnitOfMeasure gives the composite key "I1:NULL:H1".
				uom = (isVoid(uom))? "NULL": uom;
				// SellerOrganizationCode
				String seller =  element.getAttribute("SellerOrganizationCode");
				seller = (isVoid(seller))? "NULL": escapeLiteral(seller);
				// FromQuantity
				Double fromQty = element.getDoubleAttribute("FromQuantity");
				// A missing FromQuantity is queried as -1, the placeholder insert stores.
				fromQty = (isVoid(fromQty))? new Double(-1): fromQty;
				// PriceTypeName
				String priceTypeName =  element.getAttribute("PriceTypeName");
				priceTypeName = (isVoid(priceTypeName))? "NULL": escapeLiteral(priceTypeName);
				// StartDateActive
				YTimestamp startDate =  element.getYTimestampAttribute("StartDateActive");
				// A missing start becomes the null timestamp and a missing end becomes the high
				// timestamp, matching the values written on insert and mapped back to null by
				// populateLineObject.
				startDate = (isVoid(startDate))? YTimestamp.getNullTimestamp(): startDate;
				// EndDateActive
				YTimestamp endDate =  element.getYTimestampAttribute("EndDateActive");
				endDate = (isVoid(endDate))? YTimestamp.getHighTimestamp(): endDate;
				
				
				StringBuilder pricelistLineQry = new StringBuilder(" WHERE ");
				
				// The UOM is not escaped on its own here because the whole composite key is
				// escaped once, before it is quoted.
				pricelistLineQry.append("COMPOSITE_KEY ").append("='").append(escapeLiteral(getCompositeKey(element.getAttribute("ItemID"),uom, element.getAttribute("PricelistHeaderKey")))).append("' ");
				
		    	
				pricelistLineQry.append("AND ");
						
				pricelistLineQry.append(getColumnName("StartDateActive")).append("=").append("'").append(startDate.getString()).append("' ");
				
				pricelistLineQry.append("AND ");
				
				pricelistLineQry.append(getColumnName("EndDateActive")).append("=").append("'").append(endDate.getString()).append("' ");
				
				pricelistLineQry.append("AND ");

				// FromQuantity is written unquoted through Double.toString, so the placeholder
				// shows up as -1.0 in the statement.
				pricelistLineQry.append(getColumnName("FromQuantity")).append("=").append(fromQty).append(" ");
				
				pricelistLineQry.append("AND ");
				
				pricelistLineQry.append(getColumnName("PriceTypeName")).append("=").append("'").append(priceTypeName).append("' ");
				
				pricelistLineQry.append("AND ");
				
				pricelistLineQry.append(getColumnName("SellerOrganizationCode")).append("=").append("'").append(seller).append("' ");
		    	
				// The where text is built first and the select prefix is then inserted at position
				// 0.
				String sCassandraSQL = pricelistLineQry.insert(0, getSelectStmt(null)).toString();

			    cat.verbose("#################executing : " + sCassandraSQL);
			    ResultSet rs =(ResultSet)PLTCassandraDataStore.getInstance().query(sCassandraSQL);
			    
			    if (rs != null) {
			    	cat.verbose("number of rows fetched: " + rs.getAvailableWithoutFetching());
			        // getAvailableWithoutFetching counts only the rows already fetched in the
			        // current page of the DataStax result set. More than one row means the key
			        // attributes were not unique, and the input attributes are attached to the
			        // error.
			        if (rs.getAvailableWithoutFetching() > 1) // throw an exception if multiple rows are returned
			        {
			            YFCException ex = new YFCException("YPMCAS001");
			            ex.setAttributes(element.getAttributes());
			            ex.setErrorDescription("Multiple records fetched for the unique key attributes provided.");
			            throw ex;
			        }

			        cat.beginTimer("selectWithKeyReadingResultSet");
			        
			        // The loop keeps the last row it reads. Because of the check above, that is
			        // the only row, or currentLine stays null when none matched.
			        for (Row currentRow : rs ) {
			        	currentLine =  populateLineObject(ctx, currentRow);
			        }
			        cat.endTimer("selectWithKeyReadingResultSet");
			    }else {
			    	cat.verbose("did not find anything for: " + sCassandraSQL);
			    }
			    
			}else if(!isVoid(element.getAttribute("PricelistLineKey"))){
				
				// Fallback lookup by the line key alone. The value is escaped and quoted, and the
				// where text comes from getReadableWhereClause.
				PLTQueryBuilder  pricelistLineQry = new PLTQueryBuilder(true);
				
				pricelistLineQry.append(getColumnName("PricelistLineKey")).append("=").append("'").append(escapeLiteral(element.getAttribute("PricelistLineKey"))).append("' ");
		    	
				String sCassandraSQL = getSelectStmt(null) + pricelistLineQry.getReadableWhereClause(true);

			    cat.verbose("#################executing : " + sCassandraSQL);
			    ResultSet rs =(ResultSet)PLTCassandraDataStore.getInstance().query(sCassandraSQL);
			    
			    if (rs != null) {
			    	cat.verbose("number of rows fetched: " + rs.getAvailableWithoutFetching());
			        if (rs.getAvailableWithoutFetching() > 1) // throw an exception if multiple rows are returned
			        {
			            YFCException ex = new YFCException("YPMCAS001");
			            ex.setAttributes(element.getAttributes());
			            ex.setErrorDescription("Multiple records fetched for the unique key attributes provided.");
			            throw ex;
			        }

			        cat.beginTimer("selectWithKeyReadingResultSet");
			        
			        for (Row currentRow : rs ) {
			        	currentLine =  populateLineObject(ctx, currentRow);
			        }
			        cat.endTimer("selectWithKeyReadingResultSet");
			    }else {
			    	cat.verbose("did not find anything for: " + sCassandraSQL);
			    }
			}
			
		    return currentLine;
		
		}
		
		/**
		 * Turns one Cassandra row into a YPM_Pricelist_Line and maps every stored placeholder back
		 * to null. It then sets the new-record flag to false and the loaded flags to true, so the
		 * object is marked as read from storage.
		 */
		private YPM_Pricelist_Line populateLineObject(YFCDBContext ctx, Row currentRow) {
			
			YPM_Pricelist_Line currentLine;
			
			/** 
			 * MAP STORED PLACEHOLDER VALUES BACK TO NULL
			 */
			
			// UnitOfMeasure
			String uom =  currentRow.getString("UOM");
			uom = ("NULL".equals(uom)) ? null: uom;
			// FromQuantity
			Double fromQty = currentRow.getDouble("FROM_QUANTITY");
			// -1 is the value getInsertValues stores for a missing FromQuantity.
			fromQty = fromQty.doubleValue() == -1.0 ? null: fromQty;
			// ToQuantity
			Double toQty = currentRow.getDouble("TO_QUANTITY");
			// 999999999 is the value getInsertValues stores for a missing ToQuantity.
			toQty = toQty.doubleValue() == 999999999.0 ? null: toQty;
			// AbsoluteAdjustment
			Double absAdj = currentRow.getDouble("ABSOLUTE_ADJUSTMENT");
			// getInsertValues stores 0 for a missing adjustment, so both a stored 0 and a missing
			// value read back as null. An inserted adjustment of 0.0 therefore returns as null.
			absAdj = absAdj.doubleValue() == 0.0 ? null: absAdj;
			// PercentAdjustment
			Double percentAdj = currentRow.getDouble("PERCENT_ADJUSTMENT");
			percentAdj = percentAdj.doubleValue() == 0.0 ? null: percentAdj;

			// EndDateActive
			YTimestamp endDate = YTimestamp.newTimestamp(currentRow.getTimestamp("END_DATE_ACTIVE").getTime());
			// The high timestamp stands for an open end date, and the null timestamp below stands
			// for an open start date, as written by getInsertValues.
			endDate = YTimestamp.getHighTimestamp().equals(endDate)? null: endDate;
			// StartDateActive
			YTimestamp startDate = YTimestamp.newTimestamp(currentRow.getTimestamp("START_DATE_ACTIVE").getTime());
			startDate = YTimestamp.getNullTimestamp().equals(startDate)? null: startDate;
			// PriceTypeName
			String priceTypeName =  currentRow.getString("PRICE_TYPE_NAME");
			priceTypeName = ("NULL".equals(priceTypeName)) ? null: priceTypeName;
			// SellerOrganizationCode
			String seller =  currentRow.getString("SELLER_ORGANIZATION_CODE");
			seller = ("NULL".equals(seller)) ? null: seller;
			
			
			currentLine = YPM_Pricelist_Line.newInstance(ctx);

			currentLine.setAbsolute_Adjustment(absAdj);
			currentLine.setPercent_Adjustment(percentAdj);
			// The list price is copied as stored, so a missing list price that was inserted as 0
			// reads back as 0.0, not null.
			currentLine.setList_Price(currentRow.getDouble("LIST_PRICE"));
			currentLine.setTo_Quantity(toQty);
			currentLine.setFrom_Quantity(fromQty);
			currentLine.setEnd_Date_Active(endDate);
			currentLine.setStart_Date_Active(startDate);

			currentLine.setUnit_Of_Measure(uom);
			currentLine.setItem_ID(currentRow.getString("ITEM_ID"));
			currentLine.setPrice_Type_Name(priceTypeName);
			currentLine.setPricing_Status(currentRow.getString("PRICING_STATUS"));
			currentLine.setSeller_Organization_Code(seller);
			currentLine.setPricelist_Header_Key(currentRow.getString("PRICELIST_HDR_KEY"));
			currentLine.setPricelist_Line_Key(currentRow.getString("PRICELIST_LINE_KEY"));

			currentLine.setNewRecord(false);
			currentLine.setLoadedFlags(true);
			return currentLine;
		}
		
		/**
		 * Relational where clause that selects every quantity tier of the same logical line: same
		 * header, item, UOM, dates, seller and price type, with FromQuantity not null. A void date
		 * or seller becomes IS NULL and a void price type goes through appendVoid.
		 * listQuantityTiers uses it when Cassandra is off.
		 */
		public PLTQueryBuilder getPricelistLineQtyTierListWhereClause (YPM_Pricelist_Line priceListLine)
	    {
			PLTQueryBuilder qtyTierWhereClause = new PLTQueryBuilder(this, true);  
	          
	        qtyTierWhereClause.appendString(getColumnName("PricelistHeaderKey"), "=", priceListLine.getPricelist_Header_Key());
	        qtyTierWhereClause.appendAND();
	        
	        qtyTierWhereClause.appendString(getColumnName("ItemID"), "=", priceListLine.getItem_ID());
	        qtyTierWhereClause.appendAND();
	        
	        qtyTierWhereClause.appendString(getColumnName("UnitOfMeasure"), "=", priceListLine.getUnit_Of_Measure());
	        qtyTierWhereClause.appendAND();
	        
	        if (!isVoid(priceListLine.getStart_Date_Active()))
	        {
	        	qtyTierWhereClause.appendYTimestamp(getColumnName("StartDateActive"), "=", priceListLine.getStart_Date_Active());
	        }
	        else {
	        	qtyTierWhereClause.append(getColumnName("StartDateActive") + " IS NULL"); 
	        }
	        qtyTierWhereClause.appendAND();
	        
	        if (!isVoid(priceListLine.getEnd_Date_Active()))
	        {
	        	qtyTierWhereClause.appendYTimestamp(getColumnName("EndDateActive"), "=", priceListLine.getEnd_Date_Active());
	        }
	        else {
	        	qtyTierWhereClause.append(getColumnName("EndDateActive") + " IS NULL"); 
	        }
	       qtyTierWhereClause.appendAND();

	       if (!isVoid(priceListLine.getSeller_Organization_Code()))
	        {
	            qtyTierWhereClause.appendString(getColumnName("SellerOrganizationCode"), "=", priceListLine.getSeller_Organization_Code());
	        }
	        else {
	        	qtyTierWhereClause.append(getColumnName("SellerOrganizationCode") + " IS NULL"); 
	        }

            qtyTierWhereClause.appendAND();

	        if (!isVoid(priceListLine.getPrice_Type_Name()))
	        {
	            qtyTierWhereClause.appendString(getColumnName("PriceTypeName"), "=", priceListLine.getPrice_Type_Name());
	        }
	        else {
	            qtyTierWhereClause.appendVoid(getColumnName("PriceTypeName")); 
	        }

	        qtyTierWhereClause.appendAND();
	        qtyTierWhereClause.append(getColumnName("FromQuantity") + " IS NOT NULL"); 

	        return qtyTierWhereClause;
	    }
		
		/**
		 * Sorts by from quantity, smallest first, and unboxes both values. The Cassandra branch of
		 * listQuantityTiers requires FromQuantity > 0, so its rows never carry the -1 placeholder
		 * that populateLineObject would turn into a null here.
		 */
		private static Comparator<YPM_Pricelist_Line> pricelistLineQtyTierAsc = new Comparator<YPM_Pricelist_Line>() {
	         
	        @Override
	        public int compare(YPM_Pricelist_Line o1, YPM_Pricelist_Line o2) {
	 
	            if( o1.getFrom_Quantity() <( o2.getFrom_Quantity())) return -1;
	            if( o1.getFrom_Quantity() > (o2.getFrom_Quantity()))return 1;
	           
	            return 0;
	        }
	    };
	
	/**
	 * Adds the tiers of priceListLine to the caller's list. When Cassandra is off it delegates to
	 * the relational listWithWhere, ordered by FROM_QUANTITY. Otherwise it runs one CQL query on
	 * the line's full key with FromQuantity above zero, appends each row and then sorts the whole
	 * list, including any entries it already held.
	 */
	public void listQuantityTiers(YPM_Pricelist_Line priceListLine, List<YPM_Pricelist_Line> pricelistLineQtyTierList)
	{
		if(!YPMUtils.isPricelistOnCassandraEnabled()){
			YPM_Pricelist_LineDBHome.getInstance().listWithWhere(priceListLine.getDBContext(), getPricelistLineQtyTierListWhereClause(priceListLine), "ORDER BY FROM_QUANTITY", pricelistLineQtyTierList, Integer.MAX_VALUE);
		}else{
			// UnitOfMeasure
			String uom =  priceListLine.getUnit_Of_Measure();
			// The same placeholders as on insert, so the composite key and the equality tests
			// match rows that were stored without these values.
			uom = (isVoid(uom))? "NULL": uom;
			// SellerOrganizationCode
			String seller =  priceListLine.getSeller_Organization_Code();
			seller = (isVoid(seller))? "NULL": escapeLiteral(seller);
			// PriceTypeName
			String priceTypeName =  priceListLine.getPrice_Type_Name();
			priceTypeName = (isVoid(priceTypeName))? "NULL": escapeLiteral(priceTypeName);
			// StartDateActive
			YTimestamp startDate =  priceListLine.getStart_Date_Active();
			startDate = (isVoid(startDate))? YTimestamp.getNullTimestamp(): startDate;
			// EndDateActive
			YTimestamp endDate =  priceListLine.getEnd_Date_Active();
			endDate = (isVoid(endDate))? YTimestamp.getHighTimestamp(): endDate;
			
			StringBuilder pricelistLineQry = new StringBuilder(" WHERE ");
			
			pricelistLineQry.append("COMPOSITE_KEY ").append("='").append(escapeLiteral(getCompositeKey(priceListLine.getItem_ID(),uom, priceListLine.getPricelist_Header_Key()))).append("' ");
	    	
			pricelistLineQry.append("AND ");
					
			pricelistLineQry.append(getColumnName("StartDateActive")).append("=").append("'").append(startDate.getString()).append("' ");
			
			pricelistLineQry.append("AND ");
			
			pricelistLineQry.append(getColumnName("EndDateActive")).append("=").append("'").append(endDate.getString()).append("' ");
			
			pricelistLineQry.append("AND ");

			// "> 0" leaves out the row stored with the -1 placeholder, which is the line without a
			// quantity tier, and keeps only real tiers.
			pricelistLineQry.append(getColumnName("FromQuantity")).append(">").append(0).append(" ");
			
			pricelistLineQry.append("AND ");
			
			pricelistLineQry.append(getColumnName("PriceTypeName")).append("=").append("'").append(priceTypeName).append("' ");
			
			pricelistLineQry.append("AND ");
			
			pricelistLineQry.append(getColumnName("SellerOrganizationCode")).append("=").append("'").append(seller).append("' ");
	    	
			String sCassandraSQL = pricelistLineQry.insert(0, getSelectStmt(null)).toString();

		    
		    ResultSet rs =(ResultSet)PLTCassandraDataStore.getInstance().query(sCassandraSQL);
		    
		    if (rs != null) {

		        cat.beginTimer("listQuantityTiersReadingResultSet");
		        
		        for (Row currentRow : rs ) {
		        	
		        	pricelistLineQtyTierList.add(populateLineObject(priceListLine.getDBContext(), currentRow));
		        }
		        cat.endTimer("listQuantityTiersReadingResultSet");
		        // Collections.sort reorders the entire list in place by ascending from quantity.
		        Collections.sort(pricelistLineQtyTierList, pricelistLineQtyTierAsc);
		    }else {
		    	cat.verbose("did not find anything for: " + sCassandraSQL);
		    }
		}
	    
	}

	/**
     * Deletes the row matching the primary key values of the given object.
     */
    public void delete(YFCDBContext ctx, YPM_Pricelist_LineBase aDBObject, boolean bDeleteHangoff)
    {
        // The table name comes from getTableName here, while the selects use the keyspace and
        // table code from getSelectStmt.
        StringBuilder deleteStmt = new StringBuilder("DELETE ");
        deleteStmt.append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");

        // Do not delete the values for suppressed tables
        if (suppressHistory(ctx, "delete"))
        {
            // The suppression check throws before any extension or statement runs, so nothing is
            // deleted.
            throw new YFCException("YCP0442");
        }

        if (!DISABLE_EXTENSIONS)
        {
            YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, "dbclasses.YPM_Pricelist_LineDBHome.BEFORE_DB_DELETE", aDBObject);
        }
        
     // UnitOfMeasure
		String uom =  aDBObject.getUnit_Of_Measure();
		// The placeholders match those in getInsertValues, so a line stored without a UOM, seller,
		// price type, dates or from quantity is still found by its key. Seller and price type are
		// escaped only later, when they are appended.
		uom = (isVoid(uom))? "NULL": uom;
		// SellerOrganizationCode
		String seller =  aDBObject.getSeller_Organization_Code();
		seller = (isVoid(seller))? "NULL": seller;
		// PriceTypeName
		String priceTypeName =  aDBObject.getPrice_Type_Name();
		priceTypeName = (isVoid(priceTypeName))? "NULL": priceTypeName;
		// StartDateActive
		YTimestamp startDate =  aDBObject.getStart_Date_Active();
		startDate = (isVoid(startDate))? YTimestamp.getNullTimestamp(): startDate;
		// EndDateActive
		YTimestamp endDate =  aDBObject.getEnd_Date_Active();
		endDate = (isVoid(endDate))? YTimestamp.getHighTimestamp(): endDate;
		// FROM QTY
		Double fromQty =  aDBObject.getFrom_Quantity();
		// A missing from quantity is matched as -1 here.
		fromQty = (isVoid(fromQty))? new Double(-1): fromQty;
		
		deleteStmt.append("COMPOSITE_KEY = '").append(escapeLiteral(getCompositeKey(aDBObject.getItem_ID(),uom, aDBObject.getPricelist_Header_Key()))).append("' ");
		deleteStmt.append("AND ");
		
		deleteStmt.append(getColumnName("StartDateActive")).append("=").append("'").append(startDate.getString()).append("' ");
		deleteStmt.append("AND ");
		deleteStmt.append(getColumnName("EndDateActive")).append("=").append("'").append(endDate.getString()).append("' ");
		deleteStmt.append("AND ");
		deleteStmt.append(getColumnName("FromQuantity")).append("=").append(fromQty).append(" ");
		deleteStmt.append("AND ");
		deleteStmt.append(getColumnName("PriceTypeName")).append("=").append("'").append(escapeLiteral(priceTypeName)).append("' ");
		deleteStmt.append("AND ");
		deleteStmt.append(getColumnName("SellerOrganizationCode")).append("=").append("'").append(escapeLiteral(seller)).append("' ");
		
	  cat.verbose("DELETING: " + deleteStmt.toString());
	  
	  try{
		  
	       	// The timer is ended in the finally block even when the delete throws. In that case
	       	// the audit and AFTER extensions are not reached.
	       	startTimer("YPM_Pricelist_LineCustomDBHome.delete");
	       	
	       	PLTCassandraDataStore.getInstance().query(deleteStmt.toString());
	    }
	    finally{
	          
	    	endTimer("YPM_Pricelist_LineCustomDBHome.delete", deleteStmt.toString());
	    }
	    // The audit record is written only after the delete has run. Any failure is wrapped in a
	    // YFCException, by which time the row has already been removed.
	    try{
	         YFCAuditHandler oAuditHandler = YFCAuditHandler.getInstance();

	         oAuditHandler.createAuditForDeletedRecord(ctx, aDBObject,  getTableCode());
	     }catch(Exception e){
	         throw new YFCException(e);
	     }
	 
    if (!DISABLE_EXTENSIONS)
        {
            YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, "dbclasses.YPM_Pricelist_LineDBHome.AFTER_DB_DELETE", aDBObject);
        }
    }
    
    /**
     * Inserts the DAO into the database.
     */
    public void insertNoKeyGen(YFCDBContext ctx, YPM_Pricelist_LineBase aDBObject) throws YFCDBException
    {
        // Do not insert the values for suppressed tables
        if (suppressHistory(ctx, "insert"))
        {
            throw new YFCException("YCP0440");
        }

        // Do database specific house keeping chores
        preInsert(ctx, aDBObject);

        if (!DISABLE_EXTENSIONS)
        {
            YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, "dbclasses.YPM_Pricelist_LineDBHome.BEFORE_DB_INSERT", aDBObject);
        }
        try
        {
        	cat.beginTimer("YPM_Pricelist_LineCustomDBHome.insert");
    	    // getInsertValues is called after preInsert, so the map includes the user ids, program
    	    // ids, lock id and defaults filled in there.
    	    PLTCassandraDataStore.getInstance().insert(getTableName(), getInsertValues(ctx, aDBObject));
        	
            // Flags are reset and postInsert runs only when the insert did not throw. The finally
            // block still ends the timer either way.
            resetFlagsPostInsert(aDBObject);
            postInsert(ctx, aDBObject);
        }
        finally
        {
            cat.endTimer("YPM_Pricelist_LineCustomDBHome.insert");
        }
        if (!DISABLE_EXTENSIONS)
        {
            YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, "dbclasses.YPM_Pricelist_LineDBHome.AFTER_DB_INSERT", aDBObject);
        }
    }
    
    /**
     * Do database specific housekeeping for inserting this object into
     * database.
     */
    private void preInsert(YFCDBContext ctx, YPM_Pricelist_LineBase aDBObject)
    {
        setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
        setDefaults(ctx, aDBObject);
        setStringDefaults(aDBObject);
        setNumberDefaults(aDBObject);
    }
    
    /**
     * Do database specific house keeping for inserting the rows of this table
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx, YPM_Pricelist_LineBase aDBObject)
    {
        if(YFCCommon.isVoid(aDBObject.getModifyuserid()))
            aDBObject.setModifyuserid(ctx.getUserID());
        if(YFCCommon.isVoid(aDBObject.getCreateuserid()))
            aDBObject.setCreateuserid(ctx.getUserID());
        if(YFCCommon.isVoid(aDBObject.getModifyprogid()))
            aDBObject.setModifyprogid(ctx.getProgID());
        if(YFCCommon.isVoid(aDBObject.getCreateprogid()))
            aDBObject.setCreateprogid(ctx.getProgID());
        aDBObject.setLockid(0L);
    }
    
    /**
     * Builds the full column map for one Cassandra row. A void optional value is replaced by a
     * stored placeholder: "NULL" for UOM, seller and price type, the null or high timestamp for
     * the dates, -1 for FromQuantity, 999999999 for ToQuantity and 0 for prices and adjustments.
     * Every key column therefore holds a value, and the lookups elsewhere can match it by
     * equality.
     */
    private Map<String, ?> getInsertValues(YFCDBContext ctx, YPM_Pricelist_LineBase aDBObject) {
    	
    	
    	Map<String,  Object> rowMap = new HashMap<String, Object>();
    	
        /**
		 * Column to attribute mapping
		 * 
		 * PRICELIST_HDR_KEY		PricelistHeaderKey
		 * SELLER_ORGANIZATION_CODE	SellerOrganizationCode
		 * PRICING_STATUS			PricingStatus
		 * PRICE_TYPE_NAME			PriceTypeName
		 * ITEM_ID					ItemID
		 * UOM						UnitOfMeasure
		 * START_DATE_ACTIVE		StartDateActive
		 * END_DATE_ACTIVE			EndDateActive
		 * FROM_QUANTITY			FromQuantity
		 */
    	
    	// UnitOfMeasure
    	String uom =  aDBObject.getUnit_Of_Measure();
		uom = (isVoid(uom))? "NULL": uom;
		
		// SellerOrganizationCode
		String seller =  aDBObject.getSeller_Organization_Code();
		seller = (isVoid(seller))? "NULL": seller;
		
		// PriceTypeName
		String priceTypeName =  aDBObject.getPrice_Type_Name();
		priceTypeName = (isVoid(priceTypeName))? "NULL": priceTypeName;
		
		// StartDateActive
		YTimestamp	startDate =  aDBObject.getStart_Date_Active();
		startDate = (isVoid(startDate))? YTimestamp.getNullTimestamp(): startDate;
		
		// EndDateActive
		YTimestamp endDate =  aDBObject.getEnd_Date_Active();
		endDate = (isVoid(endDate))? YTimestamp.getHighTimestamp(): endDate;
		
		// FromQuantity
		Double fromQty = aDBObject.getFrom_Quantity();
		fromQty = (isVoid(fromQty))? new Double(-1): fromQty;
		
		// ToQuantity
		Double toQty = aDBObject.getTo_Quantity();
		toQty =  (isVoid(toQty))? new Double(999999999): toQty;
		
		// ListPrice
		Double listPrice = aDBObject.getList_Price();
		listPrice =  (isVoid(listPrice))? new Double(0): listPrice;
		
		// PercentAdjustment
		Double percentAdjustment = aDBObject.getPercent_Adjustment();
		percentAdjustment =  (isVoid(percentAdjustment))? new Double(0): percentAdjustment;
		
		// AbsoluteAdjustment
		Double absoluteAdjustment = aDBObject.getAbsolute_Adjustment();
		absoluteAdjustment =  (isVoid(absoluteAdjustment))? new Double(0): absoluteAdjustment;
		
		// PricelistLineKey
		String pricelistLineKey =  aDBObject.getPricelist_Line_Key();
		// A new line key is taken from getUniqueKey only when the object has none. The generated
		// key is put in the map but is not set back on the object here.
		pricelistLineKey =  (isVoid(pricelistLineKey))? getUniqueKey(ctx): pricelistLineKey;
		
		// NEED TO HAVE A MAP WITH ALL COLUMNS AND VALUES. NULL VALUE IS SET FOR COLUMNS WHICH ARE NULL.
    	rowMap.put("COMPOSITE_KEY", getCompositeKey(aDBObject.getItem_ID(),uom, aDBObject.getPricelist_Header_Key()));
    	rowMap.put("PRICELIST_HDR_KEY", aDBObject.getPricelist_Header_Key());
    	rowMap.put("SELLER_ORGANIZATION_CODE", seller);
    	rowMap.put("PRICING_STATUS", aDBObject.getPricing_Status());
    	rowMap.put("PRICE_TYPE_NAME", priceTypeName);
    	
    	rowMap.put("ITEM_ID", aDBObject.getItem_ID());
    	rowMap.put("UOM", uom);
    	rowMap.put("START_DATE_ACTIVE", startDate);
    	rowMap.put("END_DATE_ACTIVE", endDate);
    	rowMap.put("FROM_QUANTITY", fromQty);
    	rowMap.put("TO_QUANTITY", toQty);
    	rowMap.put("LIST_PRICE", listPrice);
    	rowMap.put("PERCENT_ADJUSTMENT",percentAdjustment);
    	rowMap.put("ABSOLUTE_ADJUSTMENT", absoluteAdjustment);
    	rowMap.put("MASS_AUDIT_ID", aDBObject.getMass_Audit_ID());
    	rowMap.put("PRICELIST_LINE_KEY",pricelistLineKey);
    	
    	rowMap.put("LOCKID", aDBObject.getLockid());
    	rowMap.put("CREATETS", aDBObject.getCreatets());
    	rowMap.put("MODIFYTS", aDBObject.getModifyts());
    	rowMap.put("CREATEUSERID", aDBObject.getCreateuserid());
    	rowMap.put("MODIFYUSERID", aDBObject.getModifyuserid());
    	rowMap.put("CREATEPROGID", aDBObject.getCreateprogid());
    	rowMap.put("MODIFYPROGID", aDBObject.getModifyprogid());
    	
    	// The column dump is built only when verbose logging is on. Void values are printed as
    	// NULL.
    	if(cat.isVerboseEnabled()){
    		Iterator<String> keySetIter = rowMap.keySet().iterator();
    		while(keySetIter.hasNext()){
    			String key = keySetIter.next();
    			cat.verbose(key+" : "+(isVoid(rowMap.get(key))?"NULL":rowMap.get(key).toString()));
    		}
    	}
    	
    	return rowMap;
    	
	}

	/**
     * Updates the dao in the database
     *  
     * @throws YFCException
     */
    public void update(YFCDBContext ctx, YPM_Pricelist_LineBase aDBObject) throws YFCDBException
    {
        // Attaches the given context when the object has none, before any other step uses it.
        if (aDBObject.getDBContext() == null)
        {
            aDBObject.setDBContext(ctx);
        }

        // Do not update the values for suppressed tables
        if (suppressHistory(ctx, "update"))
        {
            // Thrown before hang-offs or any statement are touched.
            throw new YFCException("YCP0441");
        }

        updateHangoffRecursive(ctx, aDBObject);

        if (aDBObject != null && aDBObject.hasChanged())
        {
            aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
            // The modify timestamp comes from the context's database date, not from the local
            // clock.
            aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

            // SellerOrganizationCode
    		String seller =  aDBObject.getSeller_Organization_Code();
    		// A void seller is written as the "NULL" placeholder, in line with getInsertValues and
    		// the key used by later lookups.
    		seller = (isVoid(seller))? "NULL": seller;
            
            StringBuilder updclause = new StringBuilder();
            
            HashSet<String> changedPrimaryKeyColumns = new HashSet<String>();
            
            // Each recognised attribute adds "column = value", with a comma before every entry
            // after the first. Changed key columns are also recorded, so the WHERE clause can use
            // their old values.
            for (String attributeName : aDBObject.getChangedAttributes())
            {
                if (!isVoid(updclause.toString())){
                	updclause.append(", ");
                }

                if ("ItemID".equals(attributeName))
                {
                	cat.verbose("ItemID has changed : "+ aDBObject.getOldValue(attributeName) + " : "+ aDBObject.getItem_ID());
                	updclause.append(getColumnName(attributeName)).append("=").append(" '").append(escapeLiteral(aDBObject.getItem_ID())).append("' ");
                	// Recording ItemID makes getWhereClauseForUpdate look up the row by the item
                	// id it had before this change.
                	changedPrimaryKeyColumns.add(attributeName);
                }
                else if ("SellerOrganizationCode".equals(attributeName))
                {
                	updclause.append(getColumnName(attributeName)).append("=").append(" '").append(escapeLiteral(seller)).append("' ");
                	changedPrimaryKeyColumns.add(attributeName);
                }
                else if ("PricingStatus".equals(attributeName))
                {
                	// PricingStatus is not a primary key column
                	updclause.append(getColumnName(attributeName)).append("=").append(" '").append(escapeLiteral(aDBObject.getPricing_Status())).append("' ");
                }
                else if ("PriceTypeName".equals(attributeName))
                {
                	updclause.append(getColumnName(attributeName)).append("=").append(" '").append(escapeLiteral(aDBObject.getPrice_Type_Name())).append("' ");
                	changedPrimaryKeyColumns.add(attributeName);
                }
                else if ("UnitOfMeasure".equals(attributeName))
                {
                	updclause.append(getColumnName(attributeName)).append("=").append(" '").append(escapeLiteral(aDBObject.getUnit_Of_Measure())).append("' ");
                	changedPrimaryKeyColumns.add(attributeName);
                }
                else if ("StartDateActive".equals(attributeName))
                {
                	updclause.append(getColumnName(attributeName)).append("=").append(" '").append(aDBObject.getStart_Date_Active()).append("' ");
                	changedPrimaryKeyColumns.add(attributeName);
                }
                else if ("EndDateActive".equals(attributeName))
                {
                	updclause.append(getColumnName(attributeName)).append("=").append(" '").append(aDBObject.getEnd_Date_Active()).append("' ");
                	changedPrimaryKeyColumns.add(attributeName);
                }
                else if ("FromQuantity".equals(attributeName))
                {
                	updclause.append(getColumnName(attributeName)).append("=").append(" '").append(aDBObject.getFrom_Quantity()).append("' ");
                	changedPrimaryKeyColumns.add(attributeName);
                }
                else if ("ToQuantity".equals(attributeName))
                {
                	// Numeric columns that are not part of the key are written unquoted. Key
                	// columns above, such as FromQuantity, are quoted.
                	updclause.append(getColumnName(attributeName)).append("=").append(" ").append(aDBObject.getTo_Quantity()).append(" ");
                }
                else if ("ListPrice".equals(attributeName))
                {
                	updclause.append(getColumnName(attributeName)).append("=").append(" ").append(aDBObject.getList_Price()).append(" ");
                }
                else if ("PercentAdjustment".equals(attributeName))
                {
                	updclause.append(getColumnName(attributeName)).append("=").append(" ").append(aDBObject.getPercent_Adjustment()).append(" ");
                }
                else if ("AbsoluteAdjustment".equals(attributeName))
                {
                	updclause.append(getColumnName(attributeName)).append("=").append(" ").append(aDBObject.getAbsolute_Adjustment()).append(" ");
                }
                else if ("MassAuditID".equals(attributeName))
                {
                	updclause.append(getColumnName(attributeName)).append("=").append(" '").append(escapeLiteral(aDBObject.getMass_Audit_ID())).append("' ");
                }
                else if ("PricelistLineKey".equals(attributeName))
                {
                	updclause.append(getColumnName(attributeName)).append("=").append(" '").append(escapeLiteral(aDBObject.getPricelist_Line_Key())).append("' ");
                }
                else if ("Modifyts".equals(attributeName))
                {
                	updclause.append(getColumnName(attributeName)).append("=").append(" '").append(aDBObject.getModifyts()).append("' ");
                }
                else if ("Modifyuserid".equals(attributeName))
                {
                	updclause.append(getColumnName(attributeName)).append("=").append(" '").append(escapeLiteral(aDBObject.getModifyuserid())).append("' ");
                }
                else if ("Modifyprogid".equals(attributeName))
                {
                	updclause.append(getColumnName(attributeName)).append("=").append(" '").append(escapeLiteral(aDBObject.getModifyprogid())).append("' ");
                }
            }

            // When no recognised attribute changed, no statement is built.
            if (!isVoid(updclause) && updclause.length() > 0)
            {
            	String whereCaluse = getWhereClauseForUpdate(ctx, aDBObject, changedPrimaryKeyColumns);
            	// A null where clause means the header key or item id is void. The method then
            	// returns without running extensions, writing or changing the lock id.
            	if(isVoid(whereCaluse)){
            		return;
            	}
            	
                if (!DISABLE_EXTENSIONS)
                {
                	// Call the extension class, for updating the table row
                	invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
                	
                    YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, "dbclasses.YPM_Pricelist_LineDBHome.BEFORE_DB_UPDATE", aDBObject);
                }

                // The new lock id goes into the SET list and is stored on the object only after
                // the statement succeeds.
                long lock = getNextLockId(aDBObject.getLockid());

                updclause.append(", ").append("LOCKID").append("=").append(" ").append(lock).append(" ");
                // The statement prefix is inserted at position 0 once the SET list, including
                // LOCKID, is complete.
                updclause.insert(0, "update " + getSQLComment() + " " + getTableName() + "  set ");

                updclause.append(" ");
                updclause.append(whereCaluse);
           	 
           		 startTimer("YPM_Pricelist_LineDBHome.update");               
                 try
                 {
                   PLTCassandraDataStore.getInstance().execute(updclause.toString());
                   aDBObject.setLockid(lock);
                 }
                 finally
                 {
                     cat.endTimer("YPM_Pricelist_LineDBHome.update");
                 }
                 
                 try
                 {
                     // The audit follows the update and wraps any failure in a YFCException. At
                     // that point the row has already changed.
                     YFCAuditHandler oAuditHandler = YFCAuditHandler.getInstance();
                     
                     oAuditHandler.createAuditForUpdatedRecord(ctx, aDBObject, getTableCode());
                 }
                 catch(Exception e) 
                 {
                     throw new YFCException(e);
                 }

                if (!DISABLE_EXTENSIONS)
                {
                    YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, "dbclasses.YPM_Pricelist_LineDBHome.AFTER_DB_UPDATE", aDBObject);
                }
            }
        }
    }

	/**
	 * Each key column recorded as changed takes its old value, so the statement points at the row
	 * as it is stored. For example, if the item changed from I1 to I2 with UOM EA and header H1,
	 * the key is 'I1:EA:H1'. The result is null when the header key or item id is void.
	 * PricelistHeaderKey is swapped only if the set contains it, and update's loop never adds it.
	 */
	private String getWhereClauseForUpdate(YFCDBContext ctx, YPM_Pricelist_LineBase aDBObject,
										   HashSet<String> changedPrimaryKeyColumns) {

		// SELLER_ORGANIZATION_CODE SellerOrganizationCode
		// PRICING_STATUS PricingStatus
		// UOM UnitOfMeasure
		// FROM_QUANTITY FromQuantity
		// TO_QUANTITY ToQuantity
		// LIST_PRICE ListPrice
		// PERCENT_ADJUSTMENT PercentAdjustment
		// ABSOLUTE_ADJUSTMENT AbsoluteAdjustment
		// MASS_AUDIT_ID MassAuditID
		// PRICELIST_HDR_KEY PricelistHeaderKey
		// PRICELIST_LINE_KEY PricelistLineKey
		// END_DATE_ACTIVE EndDateActive
		// PRICE_TYPE_NAME PriceTypeName
		// ITEM_ID ItemID
		// START_DATE_ACTIVE StartDateActive
		// MODIFYPROGID Modifyprogid
		// CREATEUSERID Createuserid
		// CREATEPROGID Createprogid
		// MODIFYUSERID Modifyuserid
		// MODIFYTS Modifyts
		// CREATETS Createts

		String headerKey = aDBObject.getPricelist_Header_Key();
		if(changedPrimaryKeyColumns.contains("PricelistHeaderKey")){
			headerKey = (String)aDBObject.getOldValue("PricelistHeaderKey");			
		}
		
		String itemId = aDBObject.getItem_ID();
		if(changedPrimaryKeyColumns.contains("ItemID")){
			itemId = (String)aDBObject.getOldValue("ItemID");
		}
		
		String uom = aDBObject.getUnit_Of_Measure();
		if(changedPrimaryKeyColumns.contains("UnitOfMeasure")){
			uom = (String)aDBObject.getOldValue("UnitOfMeasure");			
		}
		
		YTimestamp startDate = aDBObject.getStart_Date_Active();
		if(changedPrimaryKeyColumns.contains("StartDateActive")){
			startDate = (YTimestamp)aDBObject.getOldValue("StartDateActive");			
		}
		
		YTimestamp endDate = aDBObject.getEnd_Date_Active();
		if(changedPrimaryKeyColumns.contains("EndDateActive")){
			endDate = (YTimestamp)aDBObject.getOldValue("EndDateActive");			
		}
		
		Double fromQty = aDBObject.getFrom_Quantity();
		if(changedPrimaryKeyColumns.contains("FromQuantity")){
			fromQty = (Double)aDBObject.getOldValue("FromQuantity");			
		}
		
		String priceTypeName = aDBObject.getPrice_Type_Name();
		if(changedPrimaryKeyColumns.contains("PriceTypeName")){
			priceTypeName = (String)aDBObject.getOldValue("PriceTypeName");			
		}
		
		String seller = aDBObject.getSeller_Organization_Code();
		if(changedPrimaryKeyColumns.contains("SellerOrganizationCode")){
			seller = (String)aDBObject.getOldValue("SellerOrganizationCode");			
		}
		
		if (isVoid(headerKey) || isVoid(itemId)) {
			return null;
		}

		// The placeholders are applied after the old-value swap, so an old value that was void
		// also maps to the stored placeholder.
		uom = (isVoid(uom))? "NULL": uom;
		seller = (isVoid(seller))? "NULL": seller;
		priceTypeName = (isVoid(priceTypeName))? "NULL": priceTypeName;
		startDate = (isVoid(startDate))? YTimestamp.getNullTimestamp(): startDate;
		endDate = (isVoid(endDate))? YTimestamp.getHighTimestamp(): endDate;
		fromQty = (isVoid(fromQty))? new Double(-1): fromQty;

		StringBuilder whereClause = new StringBuilder(" WHERE ");

		whereClause.append("COMPOSITE_KEY ").append("='").append(escapeLiteral(getCompositeKey(itemId, uom, headerKey))).append("' ");

		whereClause.append("AND ");

		whereClause.append(getColumnName("StartDateActive")).append("=").append("'").append(startDate.getString())
				.append("' ");

		whereClause.append("AND ");

		whereClause.append(getColumnName("EndDateActive")).append("=").append("'").append(endDate.getString())
				.append("' ");

		whereClause.append("AND ");

		whereClause.append(getColumnName("FromQuantity")).append("=").append(fromQty).append(" ");

		whereClause.append("AND ");

		whereClause.append(getColumnName("PriceTypeName")).append("=").append("'").append(escapeLiteral(priceTypeName)).append("' ");

		whereClause.append("AND ");

		whereClause.append(getColumnName("SellerOrganizationCode")).append("=").append("'").append(escapeLiteral(seller)).append("' ");
		return whereClause.toString();

	}

	/**
     * Not supported for Cassandra; only logs the where clause, which should have been converted earlier.
     * @throws YFCException
     */
    public void listWithWhere( YFCDBContext ctx, String aWhereClause, String sOrderBy, List aList, int aMaxRows, Set columns )
        throws YFCDBException
    {
        String orderBy = sOrderBy;
        if(isVoid(orderBy))
        {
            orderBy = DEFAULT_ORDER_BY;
        }
        
        // The log entry carries a new exception so its stack trace shows which caller reached this
        // method. aList is left unchanged and no query runs.
        cat.debug("input whereclause: "+aWhereClause, 
        		new YFCException("Should have converted before this point for cassandra."));
        
        
    }
    
    /**
     * Turns the input element into a CQL filter query and appends the resulting lines to l. An
     * optional PricelistHeader child is resolved to at most one header. Each non-void attribute
     * adds an equality followed by AND. The trailing AND is then rewritten as ALLOW FILTERING and
     * a LIMIT is added when maxRecords is below Integer.MAX_VALUE.
     */
    public void list(YFCDBContext ctx, YFCElement input, YFCElement template, String additionalWhereClause, int maxRecords, List<YFCEntity> l) 
    {
    	
    	PLTQueryBuilder query = new PLTQueryBuilder(false);
    	
    	/**
    	 * PricelistHeader PricelistName, OrganizationCode, Pricelist_Header_Key
    	 */
    	List<YPM_Pricelist_Header> pricelistHeaderList = getPriceListHeader(ctx, input.getChildElement("PricelistHeader"));
    	
    	// With no resolved header, at least one of seller, item or price type must be given.
    	// Otherwise YCP0353 is raised, wrapped in an UnsupportedOperationException.
    	if(isVoid(pricelistHeaderList)){
    		if(isVoid(input.getAttribute("SellerOrganizationCode")) && isVoid(input.getAttribute("ItemID")) && isVoid(input.getAttribute("PriceTypeName"))){
    			YFCException yex = new YFCException("YCP0353");
    			yex.setAttributes(input.getAttributes());
    			throw new UnsupportedOperationException(yex);
    		}
    	}else if(pricelistHeaderList.size() > 1){
    		// More than one matching header is rejected because the query can filter on only one
    		// header key.
    		throw new UnsupportedOperationException("getPricelistLineList resulting in lines from multiple price list headers not supported in Cassandra.");
    	}else if(pricelistHeaderList.size() == 1){
    		YPM_Pricelist_Header header = pricelistHeaderList.get(0);
    		query.appendString(getColumnName("PricelistHeaderKey"), "=", header.getPricelist_Header_Key());
    		query.appendAND();
    	}
    	
    	/**
    	 * EndDateActive   Template
    	 */
    	if(!isVoid(input.getAttribute("EndDateActive"))){
    		query.appendYTimestamp(getColumnName("EndDateActive"), "=", input.getYTimestampAttribute("EndDateActive"));
    		query.appendAND();
    	}
    	
    	/**
    	 * StartDateActive  Template
    	 */
    	if(!isVoid(input.getAttribute("StartDateActive"))){
    		query.appendYTimestamp(getColumnName("StartDateActive"), "=", input.getYTimestampAttribute("StartDateActive"));
    		query.appendAND();
    	}
    	
    	/**
    	 * PriceTypeName Input
    	 */
    	if(!isVoid(input.getAttribute("PriceTypeName"))){
    		query.appendString(getColumnName("PriceTypeName"), "=", input.getAttribute("PriceTypeName"));
    		query.appendAND();
    	}
    	
    	/**
    	 * SellerOrganizationCode Input
    	 */
    	if(!isVoid(input.getAttribute("SellerOrganizationCode"))){
    		query.appendString(getColumnName("SellerOrganizationCode"), "=", input.getAttribute("SellerOrganizationCode"));
    		query.appendAND();
    	}
    	
    	/**
    	 * FromQuantity Template
    	 */
    	if(!isVoid(input.getAttribute("FromQuantity"))){
    		query.appendDouble(getColumnName("FromQuantity"), "=", input.getDoubleAttribute("FromQuantity"));
    		query.appendAND();
    	}
    	
    	/**
    	 * ItemID Template
    	 */
    	if(!isVoid(input.getAttribute("ItemID"))){
    		query.appendString(getColumnName("ItemID"), "=", input.getAttribute("ItemID"));
    		query.appendAND();
    	}
    	
    	/**
    	 * UnitOfMeasure Input
    	 */
    	if(!isVoid(input.getAttribute("UnitOfMeasure"))){
    		query.appendString(getColumnName("UnitOfMeasure"), "=", input.getAttribute("UnitOfMeasure"));
    		query.appendAND();
    	}
    	
    	/**
    	 * PricelistLineKey   Template
    	 */
    	if(!isVoid(input.getAttribute("PricelistLineKey"))){
    		query.appendString(getColumnName("PricelistLineKey"), "=", input.getAttribute("PricelistLineKey"));
    		query.appendAND();
    	}
    	
    	/**
    	 * PricingStatus   Template
    	 */
    	if(!isVoid(input.getAttribute("PricingStatus"))){
    		query.appendString(getColumnName("PricingStatus"), "=", input.getAttribute("PricingStatus"));
    		query.appendAND();
    	}
    	
    	/**
    	 * ToQuantity   Template
    	 */
    	if(!isVoid(input.getAttribute("ToQuantity"))){
    		query.appendDouble(getColumnName("ToQuantity"), "=", input.getDoubleAttribute("ToQuantity"));
    		query.appendAND();
    	}
    	
    	String sCassandraSQL = null;
    	StringBuilder queryString = new StringBuilder(query.getReadableWhereClause(true));
    	
    	cat.verbose("queryString: "+queryString.toString() +" : " + queryString.lastIndexOf("AND")+" : "+queryString.length());
    
    	// Every condition ends with AND, so finding one means at least one filter exists. For
    	// example, "a = 'x' AND b = 'y' AND" becomes "WHERE a = 'x' AND b = 'y' ALLOW FILTERING ".
    	// With no filters the query selects every row.
    	if(queryString.indexOf("AND")>=0){
		    queryString.replace(queryString.lastIndexOf("AND")-1, queryString.length(),"ALLOW FILTERING ");
		    queryString.insert(0,"WHERE");
		}
    	
    	// CQL needs LIMIT before ALLOW FILTERING, so with maxRecords 50 the tail becomes " LIMIT
    	// 50 ALLOW FILTERING ". Without filters the limit is simply appended.
    	if(maxRecords<Integer.MAX_VALUE){
        	String limit = " LIMIT " + maxRecords + " ";
        	if(queryString.lastIndexOf("ALLOW FILTERING ")>=0){
        		queryString.insert(queryString.lastIndexOf("ALLOW FILTERING "), limit);
        	}else{
        		queryString.append(limit);
        	}
        }
    	
        // The select prefix is put in front only after the where text and the limit are final.
        sCassandraSQL = queryString.insert(0, getSelectStmt(null)).toString();
        
        ResultSet rs =(ResultSet)PLTCassandraDataStore.getInstance().query(sCassandraSQL);
        
        if (rs != null) {

            cat.beginTimer("listReadingResultSet");
            
            for (Row currentRow : rs ) {
            	
            	l.add(populateLineObject(ctx, currentRow));
            }
            
            cat.endTimer("listReadingResultSet");
        }else {
        	cat.verbose("did not find anything for: " + sCassandraSQL);
        }

        cat.endTimer("listWithWhereReadingResultSet");
        cat.verbose("outList Count: " + l.size());
    	
    }
    
    /**
     * With no header element it returns an empty list. When both OrganizationCode and
     * PricelistHeaderKey are present, it lists matching headers through the header DB home. Any
     * other element raises YPM10001 carrying the name, organization and key it was given.
     */
    private List<YPM_Pricelist_Header> getPriceListHeader(YFCDBContext ctx, YFCElement headerElement) {
    	
    	if(isVoid(headerElement)){
    		return new ArrayList<YPM_Pricelist_Header>();
    	}else if(!isVoid(headerElement.getAttribute("OrganizationCode")) && !isVoid(headerElement.getAttribute("PricelistHeaderKey"))){
    		YFCQueryBuilder.EntityNode newNode = YPM_Pricelist_HeaderDBHome.getInstance().getWhereClauseNodePS(ctx, headerElement);
    		YFCQueryBuilder qb = new YFCQueryBuilder();
    		PLTQueryBuilder qryBuilder = qb.getWhereClausePS(newNode);
    		return YPM_Pricelist_HeaderDBHome.getInstance().listWithWhere(ctx, qryBuilder, Integer.MAX_VALUE);
    	}
    	
    	YFCException yex = new YFCException("YPM10001");
		yex.setAttribute("PricelistName", headerElement.getAttribute("PricelistName"));
		yex.setAttribute("OrganizationCode", headerElement.getAttribute("OrganizationCode"));
		yex.setAttribute("PricelistHeaderKey", headerElement.getAttribute("PricelistHeaderKey"));
    	throw yex;
	}

	/**
     * counts a table row with where clause
     * @throws YFCException
     */
    public int count (YFCDBContext ctx, YFCElement input) {
    	
		PLTQueryBuilder query = new PLTQueryBuilder(false);
    	
    	/**
    	 * PricelistHeader PricelistName, OrganizationCode, Pricelist_Header_Key
    	 */
    	List<YPM_Pricelist_Header> pricelistHeaderList = getPriceListHeader(ctx, input.getChildElement("PricelistHeader"));
    	
    	if(isVoid(pricelistHeaderList)){
    		if(isVoid(input.getAttribute("SellerOrganizationCode")) && isVoid(input.getAttribute("ItemID")) && isVoid(input.getAttribute("PriceTypeName"))){
    			YFCException yex = new YFCException("YCP0353");
    			yex.setAttributes(input.getAttributes());
    			throw new UnsupportedOperationException(yex);
    		}
    	}else if(pricelistHeaderList.size() > 1){
    		throw new UnsupportedOperationException("getPricelistLineList resulting in lines from multiple price list headers not supported in Cassandra.");
    	}else if(pricelistHeaderList.size() == 1){
    		YPM_Pricelist_Header header = pricelistHeaderList.get(0);
    		query.appendString(getColumnName("PricelistHeaderKey"), "=", header.getPricelist_Header_Key());
    		query.appendAND();
    	}
    	
    	/**
    	 * EndDateActive   Template
    	 */
    	if(!isVoid(input.getAttribute("EndDateActive"))){
    		query.appendYTimestamp(getColumnName("EndDateActive"), "=", input.getYTimestampAttribute("EndDateActive"));
    		query.appendAND();
    	}
    	
    	/**
    	 * StartDateActive  Template
    	 */
    	if(!isVoid(input.getAttribute("StartDateActive"))){
    		query.appendYTimestamp(getColumnName("StartDateActive"), "=", input.getYTimestampAttribute("StartDateActive"));
    		query.appendAND();
    	}
    	
    	/**
    	 * PriceTypeName Input
    	 */
    	if(!isVoid(input.getAttribute("PriceTypeName"))){
    		query.appendString(getColumnName("PriceTypeName"), "=", input.getAttribute("PriceTypeName"));
    		query.appendAND();
    	}
    	
    	/**
    	 * SellerOrganizationCode Input
    	 */
    	if(!isVoid(input.getAttribute("SellerOrganizationCode"))){
    		query.appendString(getColumnName("SellerOrganizationCode"), "=", input.getAttribute("SellerOrganizationCode"));
    		query.appendAND();
    	}
    	
    	/**
    	 * FromQuantity Template
    	 */
    	if(!isVoid(input.getAttribute("FromQuantity"))){
    		query.appendDouble(getColumnName("FromQuantity"), "=", input.getDoubleAttribute("FromQuantity"));
    		query.appendAND();
    	}
    	
    	/**
    	 * ItemID Template
    	 */
    	if(!isVoid(input.getAttribute("ItemID"))){
    		query.appendString(getColumnName("ItemID"), "=", input.getAttribute("ItemID"));
    		query.appendAND();
    	}
    	
    	/**
    	 * UnitOfMeasure Input
    	 */
    	if(!isVoid(input.getAttribute("UnitOfMeasure"))){
    		query.appendString(getColumnName("UnitOfMeasure"), "=", input.getAttribute("UnitOfMeasure"));
    		query.appendAND();
    	}
    	
    	/**
    	 * PricelistLineKey   Template
    	 */
    	if(!isVoid(input.getAttribute("PricelistLineKey"))){
    		query.appendString(getColumnName("PricelistLineKey"), "=", input.getAttribute("PricelistLineKey"));
    		query.appendAND();
    	}
    	
    	/**
    	 * PricingStatus   Template
    	 */
    	if(!isVoid(input.getAttribute("PricingStatus"))){
    		query.appendString(getColumnName("PricingStatus"), "=", input.getAttribute("PricingStatus"));
    		query.appendAND();
    	}
    	
    	/**
    	 * ToQuantity   Template
    	 */
    	if(!isVoid(input.getAttribute("ToQuantity"))){
    		query.appendDouble(getColumnName("ToQuantity"), "=", input.getDoubleAttribute("ToQuantity"));
    		query.appendAND();
    	}
    	
    	String sCassandraSQL = null;
    	StringBuilder queryString = new StringBuilder(query.getReadableWhereClause(true));
    	
    	cat.verbose("queryString: "+queryString.toString() +" : " + queryString.lastIndexOf("AND")+" : "+queryString.length());
    
    	if(queryString.indexOf("AND")>=0){
		    queryString.replace(queryString.lastIndexOf("AND")-1, queryString.length(),"ALLOW FILTERING ");
		    queryString.insert(0,"WHERE");
		}
    	
    	
        // This count prefix is built on every call, unlike the cached prefix from getSelectStmt.
        String countSelect = "SELECT " + getSQLComment() + " count(*) from " + PLTCassandraUtil.getKeyspaceName() + "." + getTableCode() + " ";
        
        sCassandraSQL = queryString.insert(0, countSelect).toString();
        
        ResultSet rs =(ResultSet)PLTCassandraDataStore.getInstance().query(sCassandraSQL);
        
        int count = 0;        
        if (rs != null) {

            cat.beginTimer("listReadingResultSet");
            
            for (Row currentRow : rs ) {
            	
            	// Cassandra returns count(*) as a long, which is cast to int. If several rows came
            	// back, the last one read would win.
            	count = (int) currentRow.getLong("count");
            }
            
            cat.endTimer("listReadingResultSet");
            
        }else {
        	cat.verbose("did not find anything for: " + sCassandraSQL);
        }

        cat.endTimer("listWithWhereReadingResultSet");
        cat.verbose("countwithwhere Count: " + count);
    	return count;
    }

}
