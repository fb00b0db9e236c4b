package com.pelmevel.ypm.business.price;

import com.pelmevel.shared.dbclasses.YPM_Pricelist_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricelist_LineDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricelist_Seller_AssignmentDBHome;
import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.dbi.YPM_Pricelist_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMPricelistPricer;
import com.pelmevel.shared.ypm.priced.pricelistprice.YPMPricelistPrices;
import com.pelmevel.shared.ypm.pricing.YPMPricingItemLine;
import com.pelmevel.shared.ypm.pricing.pricelistprice.YPMPricelistPricing;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.ypm.business.price.pricelistprice.priced.YPMPricelistPricedLineImpl;
import com.pelmevel.ypm.business.price.pricelistprice.priced.YPMPricelistPricesImpl;
import com.pelmevel.ypm.business.pricingMgr.apps.pmComergent.bizAPI.PriceListSearch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implementation class for YPMPricelistPricer
 */
public class YPMPricelistPricerImpl implements YPMPricelistPricer {

	/* A category for logging */
	static private final YFCLogCategory _cat=YFCLogCategory.instance(YPMPricelistPricerImpl.class);
	
	/**
	 * @see com.pelmevel.shared.ypm.YPMPricelistPricer#getPricelistPrices(com.pelmevel.shared.ycp.YFSContext, com.pelmevel.shared.ypm.pricing.pricelistprice.YPMPricelistPricing)
	 */
	public YPMPricelistPrices getPricelistPrices(YFSContext oCtx, YPMPricelistPricing pricelistPricing) {

		_cat.beginTimer("getPricelistPrices");
		
		YPMPricelistPricesImpl pricelistPrices = new YPMPricelistPricesImpl(oCtx, pricelistPricing);
		
		// 1. Load the price list headers
		Map<String, List<YPM_Pricelist_Header>> pricelistMap = getPricelistHeaderMap(oCtx, pricelistPrices, pricelistPricing.getMarkedForListPrice(), pricelistPricing.getSpecificSellerOrgsToConsider());
		
		// 2. Load pricelist lines and populate the prices. 
		List<YPM_Pricelist_Line> pllineList = new ArrayList<YPM_Pricelist_Line>();
		Map<ItemUOMStruct, List<YPMPricelistPricedLineImpl>> itemLineIndexMap = loadPricelistLineList(oCtx, pricelistMap, pllineList, pricelistPrices, pricelistPricing);
		
		// Headers must be grouped and priced lines created before lines are matched, since both
		// maps come from the two earlier steps.
		populatePricelistPrices(pllineList, itemLineIndexMap, pricelistMap, pricelistPrices);
		
		_cat.endTimer("getPricelistPrices");
		return pricelistPrices;
	}

	/**
	 * Pupulates price values for each of the price list line objects
	 * @param pllineList List of YPM_Pricelist_Line objects from the datase
	 * @param itemLineIndexMap List of YPMPricelistPricedLineImpl objects in a map for each item_UOM combinatin
	 * @param pricelistMap List of price list headers for one master price list hierarchy.
	 * @param prices Price list price object
	 */
	private void populatePricelistPrices(List<YPM_Pricelist_Line> pllineList, Map<ItemUOMStruct, List<YPMPricelistPricedLineImpl>> itemLineIndexMap, Map<String, List<YPM_Pricelist_Header>> pricelistMap, YPMPricelistPrices prices) {
		
		_cat.beginTimer("populatePricelistPrices");
		
		// For quickly jumping to the area of the list with the relevant price lines.
		String sPrevPLHKey = "";
		String sPrevItemKey = "";
		List<YPM_Pricelist_Header> plhList = null;
		List<YPMPricelistPricedLineImpl> pricedLineList = null;
		
		Iterator<YPM_Pricelist_Line> pllIter = pllineList.iterator();
		while(pllIter.hasNext()) {
			YPM_Pricelist_Line pll = pllIter.next();

			// This line validation should've taken care of by the query itself, but adding a hard coded check...
			if( (	pll.getStart_Date_Active() != null && 
					pll.getStart_Date_Active().after(prices.getPricing_Date())) ||
				 (	pll.getEnd_Date_Active() != null &&
					pll.getEnd_Date_Active().before(prices.getPricing_Date()))){ // Validate if the price list line is active or not. 
				// Repeats the date filter of the line query in memory; a missing start or end date
				// leaves the line active on that side.
				continue;
			}
			
			// Get the list of price list headers for this line
			if(!YFCObject.equals(sPrevPLHKey, pll.getPricelist_Header_Key())) {
				// Lines are fetched by master header keys, so this lookup returns the whole group
				// of headers tied to that master, the master and any that inherit from it.
				plhList = pricelistMap.get(pll.getPricelist_Header_Key());
				sPrevPLHKey = pll.getPricelist_Header_Key();
			}
			
			Iterator<YPM_Pricelist_Header> plhIter = plhList.iterator();
			while(plhIter.hasNext()) {
				YPM_Pricelist_Header plh = plhIter.next();

				// Headers in this list share a master key, while the line names one specific
				// header; the line is bound only to the header whose key matches, and only once,
				// even though the line is priced against every header in the group.
				if(	YFCObject.equals(pll.getPricelist_Header_Key(), plh.getPricelist_Header_Key()) &&
					!pll.isPricelist_HeaderLoaded()) {
					pll.setPricelist_Header(plh);
				}
				
				// The item lookup sits inside the header loop, but the key cache means the map is
				// read only when the item or UOM differs from the last one seen.
				ItemUOMStruct itemStruct = new ItemUOMStruct(pll.getItem_ID(), pll.getUnit_Of_Measure());
				if(!YFCObject.equals(itemStruct.getKey(), sPrevItemKey)) {
					// A returned line is expected to match one of the requested item and UOM
					// pairs, since the query filters on them; a miss would leave this list null.
					pricedLineList = itemLineIndexMap.get(itemStruct);
					sPrevItemKey = itemStruct.getKey();
				}
				
				// When an item and UOM pair appeared twice in the request, this list holds one
				// priced line per occurrence, and each receives the same price.
				Iterator<YPMPricelistPricedLineImpl> pricedlineIter = pricedLineList.iterator();
				while(pricedlineIter.hasNext()) {
					YPMPricelistPricedLineImpl pricedLine = pricedlineIter.next();
					pricedLine.addPriceByPricelist(pll, plh);	// Add the pricing result. The logic for what is the final price will be within the class itself.
				}
			}
		}
		_cat.endTimer("populatePricelistPrices");
	}
	
	/**
	 * Loads the list of price list lines that are applicable for the list of items in the price request. Also 
	 * creates the in-memory representation of the price list lines
	 * 
	 * @param oCtx
	 * @param pricelistMap Hash map of lists of price list header objects.
	 * @param pllList List of price list lines are loaded into this 
	 * @param pricelistPrices Price list price object where the list of price list lines are stored. 
	 * @param pricelistPricing Price request object
	 * @return Map of all price list line items keyed by item-uom combination.
	 */
	private Map<ItemUOMStruct, List<YPMPricelistPricedLineImpl>> loadPricelistLineList(YFSContext oCtx, Map<String, List<YPM_Pricelist_Header>> pricelistMap, List<YPM_Pricelist_Line> pllList, YPMPricelistPricesImpl pricelistPrices, YPMPricelistPricing pricelistPricing) {
		_cat.beginTimer("loadPricelistLineList");
		
		YPM_Pricelist_LineDBHome pllDBHome = YPM_Pricelist_LineDBHome.getInstance();
		
		Map<ItemUOMStruct, List<YPMPricelistPricedLineImpl>> itemLineIndexMap = new HashMap<ItemUOMStruct, List<YPMPricelistPricedLineImpl>>();
		
		PLTQueryBuilder pricelistLineQry = new PLTQueryBuilder(pllDBHome, true);
		
		String [] masterPLHKeys = new String[pricelistMap.size()];		
		pricelistMap.keySet().toArray(masterPLHKeys);
		
		// Append start date and end dates... 
		pricelistLineQry.appendOpenParenthesis()
						.append(pllDBHome.getColumnName("StartDateActive")).append(" IS NULL ").appendOR() // Basically, if this is null, which means that this pricelist is applicable right now. 
						.appendYTimestamp(pllDBHome.getColumnName("StartDateActive"), "<=", pricelistPrices.getPricing_Date()).appendCloseParenthesis()
						.appendAND().appendOpenParenthesis()
						.append(pllDBHome.getColumnName("EndDateActive")).append(" IS NULL ").appendOR()
						.appendYTimestamp(pllDBHome.getColumnName("EndDateActive"), ">=", pricelistPrices.getPricing_Date()).appendCloseParenthesis()
						.appendAND().appendString(pllDBHome.getColumnName("PricingStatus"), "=", "ACTIVE")
						.appendAND().appendStringForIN(pllDBHome.getColumnName("PricelistHeaderKey"), masterPLHKeys);
		
		// The item conditions are appended as groups joined with OR.
		pricelistLineQry.appendAND().appendOpenParenthesis();
		
		Iterator<YPMPricingItemLine> iter = pricelistPricing.getPricingLineList().iterator();
		while(iter.hasNext()) {
			YPMPricingItemLine inputLine = iter.next();
			ItemUOMStruct itemStruct = new ItemUOMStruct(inputLine.getItem_Id(), inputLine.getUom());
			List<YPMPricelistPricedLineImpl> temp = null;
			// A repeated item and UOM pair adds no second condition to the query; it only gets its
			// own priced line under the existing key.
			if(itemLineIndexMap.containsKey(itemStruct)) {
				// Weird scenario, can we have duplicate item line in input ?
				temp = itemLineIndexMap.get(itemStruct);
			}
			else {
				if(!itemLineIndexMap.isEmpty()) {
					pricelistLineQry.appendOR();
				}
				temp = new ArrayList<YPMPricelistPricedLineImpl>();
				itemLineIndexMap.put(itemStruct, temp);
				
				// This is a list of new, valid items. Add their query here. 
				pricelistLineQry.appendOpenParenthesis()
								.appendString(pllDBHome.getColumnName("ItemID"), "=", inputLine.getItem_Id()).appendAND()
								.appendString(pllDBHome.getColumnName("UnitOfMeasure"), "=", inputLine.getUom()).appendCloseParenthesis();
			}

			// This line will be populated only if one of the items is found. 
			YPMPricelistPricedLineImpl pricedLine = new YPMPricelistPricedLineImpl(pricelistPrices, inputLine);
			temp.add(pricedLine);
			// The flat list keeps one entry per request line in input order, apart from the
			// per-item map used for matching.
			pricelistPrices.addPricedLineList(pricedLine); // This is to maintain a flat list of pricedlines. 
		}
		
		pricelistLineQry.appendCloseParenthesis();

		// The query is still built when no headers were found, but it is only run when at least
		// one master key exists, so an empty IN list never reaches the database; every input line
		// still gets a priced line with no prices added.
		if (pricelistMap.size() <= 0) {
			_cat.debug("PricelistPricer :: No active price list headers found ..... ");
		} else if (!itemLineIndexMap.isEmpty()) {
			// The ORDER BY groups rows by header key, then item and UOM, so the loop in
			// populatePricelistPrices only re-reads its lookups when a key changes between
			// consecutive rows.
			pllDBHome.listWithWhere(oCtx, pricelistLineQry, "ORDER BY PRICELIST_HDR_KEY, ITEM_ID, UOM", pllList, Integer.MAX_VALUE);
		}
		
		_cat.endTimer("loadPricelistLineList");
		return itemLineIndexMap;
	}
	
	/**
	 * Loads a list of active price list object.
	 * 
	 * @param oCtx
	 * @param prices Price object with necessary parameters 
	 * @param sMarkedForListPrice Whether to load price list headers that are marked for list price of not. 
	 * @param colSellerOrgs Optional list of sellers that the price list must target. 
	 * @return List of price list headers, keyed by their source, master price list header keys. 
	 */
	private Map<String, List<YPM_Pricelist_Header>> getPricelistHeaderMap(YFSContext oCtx, YPMPricelistPricesImpl prices, String sMarkedForListPrice, Collection<String> colSellerOrgs) {
		_cat.beginTimer("getPricelistHeaderMap");
		
		Map<String, List<YPM_Pricelist_Header>> plhMap = new HashMap<String, List<YPM_Pricelist_Header>>();
		
		// The header query filters on a date interval around the pricing date, so headers are
		// checked again against the exact date below.
		List<YTimestamp> dateList = PriceListSearch.getDateIntervalForADate(prices.getPricing_Date());
		YPM_Pricelist_HeaderDBHome plDBHome = YPM_Pricelist_HeaderDBHome.getInstance();
		
		PLTQueryBuilder pricelistQry = new PLTQueryBuilder(plDBHome, true); // Select * from
		pricelistQry.appendString(plDBHome.getColumnName("OrganizationCode"), "=", prices.getPricingOrgCode()); // Where buyer = XX
		pricelistQry.appendAND();
		pricelistQry.appendString(plDBHome.getColumnName("PricingStatus"), "=", "ACTIVE");
		pricelistQry.appendAND().appendOpenParenthesis(); // Active price list.
		
		// Element 1 of the interval is used as the upper bound and element 0 as the lower bound.
		pricelistQry.appendYTimestamp(plDBHome.getColumnName("StartDateActive"), "<=", dateList.get(1)); // Start date must be less than equal to max date.
		pricelistQry.appendAND();
		pricelistQry.appendYTimestamp(plDBHome.getColumnName("EndDateActive"), ">=", dateList.get(0)); // End date must be more than equal to min date.
		pricelistQry.appendCloseParenthesis();
		
		if(!YFCCommon.isVoid(sMarkedForListPrice)) {
			pricelistQry.appendAND().appendString("MARKED_FOR_LIST_PRICE", "=", sMarkedForListPrice);
		}
		
		// A null collection applies no seller filter; an empty one limits results to unassigned
		// headers and the pricing org's own headers.
		if(colSellerOrgs != null) {
			pricelistQry.appendAND().appendOpenParenthesis()
						.appendVoid("SELLER_ORGANIZATION_CODE");
			pricelistQry.appendOR().appendString("SELLER_ORGANIZATION_CODE", "=", prices.getPricingOrgCode()); // This ensures that self price list is always included. 
						
			if(!colSellerOrgs.isEmpty()) {
				// If not seller list is specified, than include all owned price list. If specified, than those should also be included.
				String [] arrSellers = colSellerOrgs.toArray(new String[0]);
				pricelistQry.appendOR().appendStringForIN("SELLER_ORGANIZATION_CODE", arrSellers); // Additionally, price lists by specific seller sellers should be included.		
				
				// Price lists assigned to the sellers through the seller assignment table are included as well. 
				pricelistQry.appendOR().append(" PRICELIST_HDR_KEY IN ( SELECT PRICELIST_HDR_KEY FROM YPM_PRCLST_SLR_ASSNMNT ");
				PLTQueryBuilder qrySellerAssign = new PLTQueryBuilder(YPM_Pricelist_Seller_AssignmentDBHome.getInstance(), true);
				qrySellerAssign.appendStringForIN("SELLER_ORGANIZATION_CODE", arrSellers);
				pricelistQry.appendQueryBuilder(qrySellerAssign).append(" ) ");
			}  
			pricelistQry.appendCloseParenthesis();
		}
		
		// Select all price lists
		List<YPM_Pricelist_Header> plhList = new ArrayList<YPM_Pricelist_Header>();
		plDBHome.listWithWhere(oCtx, pricelistQry, plhList, Integer.MAX_VALUE);
		
		// Group the list of price list headers by their source, master price list key.
		Iterator<YPM_Pricelist_Header> iter = plhList.iterator();
		while(iter.hasNext()) {
			YPM_Pricelist_Header oPLH = iter.next();
			
			// Equal dates pass, so a header that starts or ends on the pricing date counts as
			// active.
			if(	(!YFCDateUtils.GT(oPLH.getStart_Date_Active(), prices.getPricing_Date(), true)) &&
				(!YFCDateUtils.LT(oPLH.getEnd_Date_Active(), prices.getPricing_Date(), true))) {
				// Validate again the dates, as the query only filters on a date interval around the pricing date. 
				
				String sMasterPLHKey = "";
				List<YPM_Pricelist_Header> temp = null;
				
				// A master header is grouped under its own key and any other header under the key
				// it inherits from, so a master and its children end up in one list.
				if(oPLH.isMasterPricelist()) {
					sMasterPLHKey = oPLH.getPricelist_Header_Key();
				}
				else {
					sMasterPLHKey = oPLH.getInherit_From_Pricelist_Header_Key();
				}
				
				if(plhMap.containsKey(sMasterPLHKey)) {
					temp = plhMap.get(sMasterPLHKey);
				}
				else {
					temp = new ArrayList<YPM_Pricelist_Header>();
					plhMap.put(sMasterPLHKey, temp);
				}

				temp.add(oPLH);
			} else {
				// Dropping the header from the local list also keeps it out of the map.
				iter.remove(); // This price list is not valid for the date. Remove it so that it is not be processed. 
			}
		}
		
		_cat.endTimer("getPricelistHeaderMap");
		return plhMap;
	}
}
