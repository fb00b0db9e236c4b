/*
 * Prices the lines of a priceable entity from pricelists. PriceListSearch picks the headers, and
 * the pricelist lines are loaded for the item/UOM pairs being repriced. A line-selection user exit
 * can then filter them, after which they are grouped by item/UOM and price type. The line picked
 * for each group is stamped onto the entity's line indexes. State travels on the YPMPricedEntity:
 * loading the lines fills its aggregated quantity map and its pricelist inheritance map, and the
 * later price search reads both, so the load must run before findUnitPrices. A child (inherited)
 * pricelist gets its lines from its parent, and each child header is tried as an alternative
 * header for those parent lines.
 */
package com.pelmevel.ypm.business.pricingMgr.apps.pmComergent.core;

import com.pelmevel.shared.dbclasses.YPM_Pricelist_LineDBHome;
import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.dbi.YPM_Pricelist_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMFactory;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntityLine;
import com.pelmevel.ypm.business.cartPricer.apps.PricelistLineHeaderStruct;
import com.pelmevel.ypm.business.price.YPMPricedEntity;
import com.pelmevel.ypm.business.pricingMgr.apps.pmComergent.bizAPI.PriceListSearch;
import com.pelmevel.ypm.customdb.YPM_Pricelist_LineCustomDBHome;
import com.pelmevel.ypm.japi.ue.YPMPricelistLineSelectionUE;
import com.pelmevel.ypm.util.YPMUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * Holds no per-call fields, only the static logger. Everything a pricing run builds is kept on the
 * priced entity passed through the methods, and the protected methods let a subclass change how
 * lines are queried, ordered or filtered.
 */
public class PricingEngine {
    private static final YFCLogCategory _cat = YFCLogCategory.instance(PricingEngine.class);

    /**
     * Runs the pipeline as a chain: headers feed the line query, the lines feed the user exit, and
     * the survivors feed grouping and price search. Each early exit returns the priced entity as
     * it stands, so when no header, no line, or no line kept by the user exit is found, the caller
     * gets it back without any price stamped.
     */
    public YPMPricedEntity calculatePrice(YFSContext oCtx, IYPMPriceableEntity priceEntity) {
        YPMPricedEntity pricedEntity = priceEntity.getPricedEntity();
        if (YFCObject.isVoid(priceEntity)) {
            return pricedEntity;
        }
        _cat.debug("pricedEntity OrderReference: " + pricedEntity.getOrder_Reference());

        // The same search object is kept beyond header selection and is passed down to the search
        // action that chooses among candidate lines.
        PriceListSearch plsearch = new PriceListSearch(oCtx, priceEntity);
        List<YPM_Pricelist_Header> plHdrList = plsearch.selectPricelistHeaderList();

        List<YPM_Pricelist_Line> plLineList = null;

        if (plHdrList == null || plHdrList.size() == 0) {
            _cat.verbose("No pricelist is obtained from PriceListSearch.");
            return pricedEntity;
        }

        if (_cat.isVerboseEnabled()) {
            _cat.verbose("Pricelists obtained from pricelist search are:");
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < plHdrList.size(); i++) {
                sb.append(plHdrList.get(i).getPricelist_Header_Key()).append(":");
            }
            _cat.verbose(sb.toString());
        }

        // Set on the context before the lines are loaded and the user exit is called, so code
        // running during those steps can read this entity's enterprise from the context.
        oCtx.setUEParam("EnterpriseCode", priceEntity.getEnterprise_Code());
        plLineList = getPriceListLineList(oCtx, priceEntity, plHdrList, pricedEntity);

        if (plLineList == null || plLineList.size() == 0) {
            _cat.verbose("No pricelist line is found in database.");
            return pricedEntity;
        }
        if (_cat.isVerboseEnabled()) {
            _cat.verbose("Pricelist lines obtained from database are:");
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < plLineList.size(); i++) {
                YPM_Pricelist_Line pll = plLineList.get(i);
                // A null price type name marks a plain unit-price line, and stampPriceForPriceType
                // treats it that way too, so the log shows it as the default.
                String sPriceType = (!YFCCommon.isVoid(pll.getPrice_Type_Name())) ? pll.getPrice_Type_Name() : "UnitPrice(Defaulted)";
                sb.append(pll.getPricelist_Line_Key()).append("[PLH=").append(pll.getPricelist_Header_Key()).append("]")
                        .append("[PriceType=").append(sPriceType).append("]").append(":");
            }
            _cat.verbose(sb.toString());
        }

        // The user exit's result replaces the database list. An empty result ends pricing at the
        // next check.
        plLineList = applyPriceListLineListUE(oCtx, pricedEntity, plLineList);

        if (plLineList == null || plLineList.size() == 0) {
            _cat.verbose("No pricelist line was returned from pricelist line selection UE");
            return pricedEntity;
        }
        if (_cat.isVerboseEnabled()) {
            _cat.verbose("Pricelist lines obtained from pricelist line selection UE are:");
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < plLineList.size(); i++) {
                YPM_Pricelist_Line pll = plLineList.get(i);
                String sPriceType = (!YFCCommon.isVoid(pll.getPrice_Type_Name())) ? pll.getPrice_Type_Name() : "UnitPrice(Defaulted)";
                sb.append(pll.getPricelist_Line_Key()).append("[PLH=").append(pll.getPricelist_Header_Key()).append("]")
                        .append("[PriceType=").append(sPriceType).append("]").append(":");
            }
            _cat.verbose(sb.toString());
        }

        // Grouping runs after the user exit so only the lines it kept are priced. The grouped map
        // is also stored on the priced entity for later use.
        Map<ItemUOMStruct, Map<String, List<YPM_Pricelist_Line>>> groupedPricelistLine = getPricelistLineGrouping(plLineList);
        pricedEntity.setGroupedPricelistLine(groupedPricelistLine);
        pricedEntity = findUnitPrices(oCtx, priceEntity, groupedPricelistLine, pricedEntity, plHdrList, plsearch);

        return pricedEntity;
    }

    /**
     * Builds a two-level map from item/UOM to price type name to lines, keeping the input order
     * inside each list. A null price type name becomes a HashMap null key, which gathers all plain
     * unit-price lines. Example: A(X,EA,null), B(X,EA,MSRP), C(X,EA,null) give {X/EA: {null:[A,C],
     * MSRP:[B]}}.
     */
    private Map<ItemUOMStruct, Map<String, List<YPM_Pricelist_Line>>> getPricelistLineGrouping(
            List<YPM_Pricelist_Line> pricelistLineList) {
        HashMap<ItemUOMStruct, Map<String, List<YPM_Pricelist_Line>>> plLineGroupMap = new HashMap<>();

        if (pricelistLineList != null && !pricelistLineList.isEmpty()) {
            for (YPM_Pricelist_Line plLine : pricelistLineList) {
                ItemUOMStruct sku_uom = new ItemUOMStruct(plLine.getItem_ID(), plLine.getUnit_Of_Measure());
                Map<String, List<YPM_Pricelist_Line>> priceTypeToPLLMap = plLineGroupMap.get(sku_uom);
                if (null == priceTypeToPLLMap) {
                    priceTypeToPLLMap = new HashMap<>();
                    plLineGroupMap.put(sku_uom, priceTypeToPLLMap);
                }

                List<YPM_Pricelist_Line> plLineList = priceTypeToPLLMap.get(plLine.getPrice_Type_Name());
                if (null == plLineList) {
                    plLineList = new ArrayList<>();
                    priceTypeToPLLMap.put(plLine.getPrice_Type_Name(), plLineList);
                }
                plLineList.add(plLine);

            }
        }
        return plLineGroupMap;
    }

    /**
     * Walks the aggregated quantity map filled in getPriceableItemQuery, which has one entry per
     * line or per aggregated item/UOM group. When an entry's item/UOM has no loaded lines, the
     * grouped map returns null for it and the stamping step does nothing, so those line indexes
     * get no new price.
     */
    private YPMPricedEntity findUnitPrices(YFSContext oCtx, IYPMPriceableEntity priceEntity,
            Map<ItemUOMStruct, Map<String, List<YPM_Pricelist_Line>>> groupedPricelistLine, YPMPricedEntity pricedEntity,
            List<YPM_Pricelist_Header> selectedPLHList, PriceListSearch plsearch) {
        Map<AggregatedQuantityMapKey, AggregatedQuantityMapValue> aggQtyMap = pricedEntity.getAggregatedQuantityMap();

        Set<AggregatedQuantityMapKey> aggrQtyMapKeySet = aggQtyMap.keySet();

        if (aggrQtyMapKeySet != null && aggrQtyMapKeySet.size() > 0) {

            for (AggregatedQuantityMapKey mapKey : aggrQtyMapKeySet) {
                AggregatedQuantityMapValue mapValue = aggQtyMap.get(mapKey);
                ItemUOMStruct sku_uom = mapKey.getSku_Uom();

                if (_cat.isVerboseEnabled()) {
                    _cat.verbose("Finding prices for " + sku_uom);
                }

                Map<String, List<YPM_Pricelist_Line>> priceTypesToPLLs = groupedPricelistLine.get(sku_uom);
                // quantity is already aggregated, just find lowest price as per inheritance rules
                stampPriceToLineItemsForPriceTypes(oCtx, priceEntity, mapKey, mapValue, priceTypesToPLLs, pricedEntity, selectedPLHList,
                        plsearch);

            }
        }
        return pricedEntity;
    }

    private void stampPriceToLineItemsForPriceTypes(YFSContext oCtx, IYPMPriceableEntity priceEntity, AggregatedQuantityMapKey mapKey,
            AggregatedQuantityMapValue mapValue, Map<String, List<YPM_Pricelist_Line>> priceTypesToPLLs, YPMPricedEntity pricedEntity,
            List<YPM_Pricelist_Header> selectedPLHList, PriceListSearch plsearch) {
        if (priceTypesToPLLs != null && !priceTypesToPLLs.isEmpty()) {
            for (Map.Entry<String, List<YPM_Pricelist_Line>> entry : priceTypesToPLLs.entrySet()) {
                List<YPM_Pricelist_Line> applicablePricelistLines = entry.getValue();
                String sPriceTypeName = entry.getKey();
                _cat.verbose("Finding prices for PriceType: " + ((sPriceTypeName != null) ? sPriceTypeName : "UnitPrice (default)"));
                if (applicablePricelistLines != null && applicablePricelistLines.size() != 0) {
                    // A null line index means the quantity was aggregated over sibling lines
                    Integer lineIndex = mapKey.getIndex();
                    Double aggQty = mapValue.getAggregatedQuantity();
                    if (_cat.isVerboseEnabled()) {
                        _cat.verbose("Line index =" + lineIndex + " aggregated quantity = " + aggQty);
                    }

                    // The quantity passed here is the group total, so quantity breaks are tested
                    // against the summed quantity rather than each line's own quantity.
                    PricelistLineHeaderStruct plHdrStruct = findLowestPriceForPriceType(oCtx, priceEntity, aggQty,
                            applicablePricelistLines, pricedEntity, selectedPLHList, plsearch);
                    if (lineIndex != null) {
                        stampPriceForPriceType(lineIndex, pricedEntity, plHdrStruct);
                    } else {
                        List<Integer> siblingList = mapValue.getSiblingList();
                        for (Integer index : siblingList) {
                            stampPriceForPriceType(index, pricedEntity, plHdrStruct);
                        }
                    }
                } else {
                    if (_cat.isVerboseEnabled()) {
                        _cat.verbose("No pricelist found");
                    }
                }
            }
        }
        _cat.verbose("No Price Types found.");
    }

    /**
     * Does nothing when no line was applicable, that is when the struct is null. A line without a
     * price type name sets the inherited header, the pricelist line and the unit price at that
     * index. A named price type goes through setPriceForPriceType instead, so the two kinds of
     * price are stored apart.
     */
    private void stampPriceForPriceType(int lineIndex, YPMPricedEntity pricedEntity, PricelistLineHeaderStruct plHdrStruct) {
        if (!YFCCommon.isVoid(plHdrStruct)) {
            if (null == plHdrStruct.getPricelist_Line().getPrice_Type_Name()) {
                pricedEntity.setInheritedPricelistHeader(lineIndex, plHdrStruct.getPricelist_Header());
                pricedEntity.setPricelistLine(lineIndex, plHdrStruct.getPricelist_Line());
                pricedEntity.setUnitPrice(lineIndex, plHdrStruct.getUnitPrice());
            } else
                pricedEntity.setPriceForPriceType(lineIndex, plHdrStruct);
        }
    }

    /**
     * Filters the lines by quantity range and date window, then builds one candidate per
     * applicable line. If a line's header has inheriting child pricelists, the candidate is the
     * best of the parent and child headers. Collected candidates are handed to the search action,
     * whose execute makes the final pick. Returns null for an empty list, and otherwise returns
     * whatever execute yields, possibly nothing when no line applied.
     */
    private PricelistLineHeaderStruct findLowestPriceForPriceType(YFSContext oCtx, IYPMPriceableEntity priceEntity,
            Double aggregatedQuantity, List<YPM_Pricelist_Line> applicablePricelistLines, YPMPricedEntity pricedEntity,
            List<YPM_Pricelist_Header> selectedPLHList, PriceListSearch plsearch) {
        if (applicablePricelistLines != null && applicablePricelistLines.size() != 0) {
            YTimestamp pricingDate = priceEntity.getPricing_Date();

            PricelistLineHeaderStruct selectedPlLineHdr = null;

            Map<YPM_Pricelist_Header, List<YPM_Pricelist_Header>> pricelistInheritanceMap = pricedEntity
                    .getPricelistInheritanceMap();

            if (_cat.isVerboseEnabled()) {
                _cat.verbose("Iterating through all applicable pricelist lines");
            }
            PricelistLineStructSearchAction oAction = new PricelistLineStructSearchAction(oCtx, priceEntity, plsearch);

            for (Iterator<YPM_Pricelist_Line> iterator = applicablePricelistLines.iterator(); iterator.hasNext();) {

                YPM_Pricelist_Line pricelistLine = iterator.next();

                if (_cat.isVerboseEnabled()) {
                    _cat.verbose("Current pricelist line is " + pricelistLine.getPricelist_Line_Key());
                }

                if (isApplicablePricelistLine(aggregatedQuantity, pricingDate, pricelistLine)) {

                    YPM_Pricelist_Header plHdr = pricelistLine.getPricelist_Header();
                    PricelistLineHeaderStruct currPlLineHdr = new PricelistLineHeaderStruct(oCtx, pricelistLine, null, priceEntity);

                    // A header is a key in the inheritance map only when some selected child
                    // pricelist inherits its lines. Such a line is priced under the parent and
                    // under each child header, and only the winner becomes a candidate.
                    if (pricelistInheritanceMap.containsKey(plHdr)) {
                        if (_cat.isVerboseEnabled()) {
                            _cat.verbose("Pricelist " + plHdr.getPricelist_Header_Key() + " has inherited pricelists");
                        }
                        List<YPM_Pricelist_Header> childPricelist_list = pricelistInheritanceMap.get(plHdr);

                        PricelistLineHeaderStruct lowestInheritedPriceStruct = findLowestUnitPriceFromInheritedPriceList(currPlLineHdr,
                                childPricelist_list, selectedPLHList, priceEntity);
                        oAction.addPricelistLine(lowestInheritedPriceStruct);
                    } else {
                        if (_cat.isVerboseEnabled()) {
                            _cat.verbose("Pricelist " + plHdr.getPricelist_Header_Key() + " has no inherited pricelists");
                        }
                        oAction.addPricelistLine(currPlLineHdr);
                    }
                } else {
                    if (_cat.isVerboseEnabled()) {
                        _cat.verbose("Current pricelist line is not applicable");
                    }
                }
            }
            selectedPlLineHdr = oAction.execute();
            if (_cat.isVerboseEnabled()) {
                _cat.verbose("SelectedPlLineHdr is " + selectedPlLineHdr);
            }
            return selectedPlLineHdr;
        }
        return null;
    }

    /**
     * Returns the parent struct unchanged when there are no child headers. Otherwise it builds one
     * struct per child from the parent's line and that child's header, and keeps the one that
     * sorts lowest by compareTo. Example: parent P not selected, children C1 and C2. C1 is taken
     * first, and C2 replaces it only if C1.compareTo(C2) is greater than zero.
     */
    private PricelistLineHeaderStruct findLowestUnitPriceFromInheritedPriceList(PricelistLineHeaderStruct parentStruct,
            List<YPM_Pricelist_Header> inheritedPL_List, List<YPM_Pricelist_Header> selectedPLHList,
            IYPMPriceableEntity priceEntity) {
        if (_cat.isVerboseEnabled()) {
            _cat.verbose("Finding inherited pricelist which can result in lowest unit price");
            _cat.verbose("Parent pricelist & line info: " + parentStruct.toString());
        }
        if (inheritedPL_List != null && inheritedPL_List.size() != 0) {
            YPM_Pricelist_Line plLine = parentStruct.getPricelist_Line();

            PricelistLineHeaderStruct selectedStruct = null;
            // The parent counts as a candidate only if its own header was selected. A parent can
            // be in the inheritance map merely because a child was selected, and its lines were
            // read only on that child's behalf.
            if (selectedPLHList.contains(plLine.getPricelist_Header())) {
                selectedStruct = parentStruct;
            }
            for (YPM_Pricelist_Header plHdr : inheritedPL_List) {
                PricelistLineHeaderStruct currStruct = new PricelistLineHeaderStruct(parentStruct.getContext(), plLine, plHdr,
                        priceEntity);
                if (_cat.isVerboseEnabled()) {
                    _cat.verbose("Inherited pricelist & line info: " + currStruct.toString());
                }
                // A strict greater-than comparison means a tie keeps the earlier struct: first the
                // selected parent, then the child that comes first in the list.
                if (selectedStruct == null || ((selectedStruct != null) && (selectedStruct.compareTo(currStruct)) > 0)) {
                    selectedStruct = currStruct;
                }
            }
            if (_cat.isVerboseEnabled()) {
                _cat.verbose("Selected pricelist & line info: " + selectedStruct.toString());
            }
            return selectedStruct;
        }
        return parentStruct;
    }

    /**
     * From-quantity is inclusive and to-quantity is exclusive, while start and end dates are both
     * inclusive. A null bound is open, and a null item quantity never applies. Example: from 10,
     * to 50. Quantity 10 and 49.5 apply, 50 does not.
     */
    private boolean isApplicablePricelistLine(Double itemQty, YTimestamp pricingDate, YPM_Pricelist_Line plLine) {

        boolean valid = true;
        Double frmQty = plLine.getFrom_Quantity();
        Double toQty = plLine.getTo_Quantity();
        YTimestamp startDate = plLine.getStart_Date_Active();
        YTimestamp endDate = plLine.getEnd_Date_Active();

        if ((itemQty == null || (frmQty != null && itemQty < frmQty))
                || (toQty != null && itemQty >= toQty)
                || (startDate != null && pricingDate.before(startDate)) || (endDate != null && pricingDate.after(endDate))) {
            valid = false;
        }

        return valid;
    }

    /**
     * Builds the header and item restrictions and loads the matching lines from one of two stores.
     * The header and item builders also fill hdrSet, itemSet and the priced entity's inheritance
     * and aggregated quantity maps. Because of these side effects they run even when the Cassandra
     * path ignores the built queries.
     */
    protected List<YPM_Pricelist_Line> getPriceListLineList(YFSContext ctx, IYPMPriceableEntity priceEntity,
            List<YPM_Pricelist_Header> plHdrList, YPMPricedEntity state) {
        Set<YPM_Pricelist_Header> hdrSet = new HashSet<>();
        Set<ItemUOMStruct> itemSet = new HashSet<>();

        PLTQueryBuilder hdrKeyQuery = getPriceListHeaderQuery(ctx, priceEntity, plHdrList, state, hdrSet);

        PLTQueryBuilder whereClause = getPricelistLineWhereClause(ctx, priceEntity);
        PLTQueryBuilder itemQuery = getPriceableItemQuery(ctx, priceEntity, state, itemSet);

        // With no line to reprice there is nothing to query. Returning null makes calculatePrice
        // stop early.
        if (itemQuery == null) {
            return null;
        }

        String orderByClause = getOrderByClause();
        List<YPM_Pricelist_Line> pricelistLineList;
        YPM_Pricelist_LineDBHome plLineDBHome = YPM_Pricelist_LineDBHome.getInstance();

        PLTQueryBuilder finalQuery;

        // When no header restriction was built, the query limits lines only by the base where
        // clause and the requested item/UOM pairs.
        if (YFCObject.isVoid(hdrKeyQuery)) {
            finalQuery = whereClause.appendAND().appendQueryBuilder(itemQuery).appendOrderBy(orderByClause);
        } else {
            finalQuery = whereClause.appendAND().appendQueryBuilder(hdrKeyQuery).appendAND().appendQueryBuilder(itemQuery)
                    .appendOrderBy(orderByClause);
        }
        
        // The Cassandra path receives the header and item/UOM sets plus the pricing date rather
        // than the SQL builder, so the order-by clause applies only on the database path.
        if (YPMUtils.isPricelistOnCassandraEnabled()) {
       	_cat.verbose("hdrSet size "+ hdrSet.size());
        pricelistLineList = YPM_Pricelist_LineCustomDBHome.getInstance().getPricelistLines( ctx,
        hdrSet, itemSet, priceEntity.getPricing_Date());
        } else {
        	// Integer.MAX_VALUE as the row limit lets every matching line be returned.
        	pricelistLineList =  plLineDBHome.listWithWhere(ctx, finalQuery, Integer.MAX_VALUE);
            }
        
        // Runs on both paths so lines can carry the header objects already in memory before
        // findLowestPriceForPriceType reads getPricelist_Header.
        setPricingHeaderObject(ctx,pricelistLineList,plHdrList,priceEntity);
        return pricelistLineList;
    }

    /**
     * Only when header caching is enabled for the pricing date, this groups the lines by header
     * key and sets the matching header object from plHdrList on each line. Lines whose header key
     * matches no header in plHdrList are left as loaded.
     */
    private void setPricingHeaderObject(YFSContext oCtx , List<YPM_Pricelist_Line> pricelistLineList , List<YPM_Pricelist_Header> plHdrList, IYPMPriceableEntity priceEntity){
    	
    	if( YPMFactory.getInstance().getCache(oCtx).isPriceListHeaderCachingEnabled(oCtx, priceEntity.getPricing_Date())){
    
        	HashMap<String, List<YPM_Pricelist_Line>> priceListLineMap = new HashMap<>();
        	for (YPM_Pricelist_Line pricelistline : pricelistLineList) {
    			
        		List<YPM_Pricelist_Line> listLineByPriceListHeaderKey = priceListLineMap.get(pricelistline.getPricelist_Header_Key());
    			
    			if(listLineByPriceListHeaderKey==null){
    				listLineByPriceListHeaderKey =  new ArrayList<>() ;
    				priceListLineMap.put(pricelistline.getPricelist_Header_Key(), listLineByPriceListHeaderKey);
    			}
    				listLineByPriceListHeaderKey.add(pricelistline);
    			
    		}
        	
        	for (YPM_Pricelist_Header pricelistHeader : plHdrList) {
        		
        		// Header keys with no loaded lines are skipped, so only headers that actually have
        		// lines are touched.
        		if(priceListLineMap.containsKey(pricelistHeader.getPricelist_Header_Key()))
        			
        			setPriceListHeadersOnLines(pricelistHeader, priceListLineMap.get(pricelistHeader.getPricelist_Header_Key()));
        		
        	}
        	
        }
    
    }
    
    private void setPriceListHeadersOnLines(YPM_Pricelist_Header pricelistHeader, List<YPM_Pricelist_Line> pricelistline) {
    	
    	for (YPM_Pricelist_Line attr : pricelistline) {
    		
    		attr.setPricelist_Header(pricelistHeader);
    	}
    }

	/**
	 * Sorts database results by item then UOM. A subclass can override this to change the order in
	 * which lines reach grouping and selection.
	 */
	protected String getOrderByClause() {
        return "ITEM_ID,UOM";
    }

    /**
     * The base restriction comes from the custom DB home, built from the enterprise code and
     * pricing date, and the final query is chained onto it.
     */
    protected PLTQueryBuilder getPricelistLineWhereClause(YFSContext ctx, IYPMPriceableEntity priceEntity) {
        return YPM_Pricelist_LineCustomDBHome.getInstance().getLineWhereClause(ctx, priceEntity.getEnterprise_Code(),
                priceEntity.getPricing_Date());
    }

    private PLTQueryBuilder getPriceableItemQuery(YFSContext oCtx, IYPMPriceableEntity priceEntity, YPMPricedEntity state,
            Set<ItemUOMStruct> itemSet) {
        List<IYPMPriceableEntityLine> lineItems = priceEntity.getPricingLineList();
        if (lineItems != null && lineItems.size() != 0) {
            boolean qtyAggregationEnabled = priceEntity.aggregateLineQuantityEnabled();
            YPM_Pricelist_LineDBHome plLineDBHome = YPM_Pricelist_LineDBHome.getInstance();
            PLTQueryBuilder query = new PLTQueryBuilder(plLineDBHome, false);
            String itemIdColumnName = plLineDBHome.getColumnName("ItemID");
            String uomColumnName = plLineDBHome.getColumnName("UnitOfMeasure");

            // Used as a set of item/uom pairs already added to the query
            Map<ItemUOMStruct, String> itemCheckMap = new HashMap<>();
            Map<AggregatedQuantityMapKey, AggregatedQuantityMapValue> aggQtyMap = state.getAggregatedQuantityMap();
            boolean firstEntry = true;

            query.appendOpenParenthesis();
            for (int i = 0; i < lineItems.size(); i++) {
                IYPMPriceableEntityLine lineItem = lineItems.get(i);
                // A line qualifies if it is not price locked, or if multiple price types are
                // enabled for the enterprise, and if it or the whole entity asks for repricing.
                if ((!lineItem.isPriceLocked()
                        || YPMUtils.areMultiplePriceTypesEnabled(oCtx, priceEntity.getEnterprise_Code()))
                        && (lineItem.repriceLine() || priceEntity.repriceAllLines())) {
                    ItemUOMStruct sku_uom = new ItemUOMStruct(lineItem.getItem_Id(), lineItem.getUom());
                    Double lineQty = lineItem.getQuantity();
                    AggregatedQuantityMapKey aggQtyMapKey = null;
                    AggregatedQuantityMapValue aggQtyMapValue = null;

                    // Information-only lines are never pooled, so their price depends only on
                    // their own quantity.
                    if (qtyAggregationEnabled && !lineItem.isLinePriceForInformationOnly()) {
                        // Lines of the same item/uom share one key and sum up their quantities
                        aggQtyMapKey = new AggregatedQuantityMapKey(sku_uom, null);
                        if (aggQtyMap.containsKey(aggQtyMapKey)) {
                            aggQtyMapValue = aggQtyMap.get(aggQtyMapKey);
                            Double previousTotal = aggQtyMapValue.getAggregatedQuantity();
                            Double newTotal = previousTotal + lineQty;
                            aggQtyMapValue.setAggregatedQuantity(newTotal);
                            aggQtyMapValue.addToSiblingList(i);
                        } else {
                            aggQtyMapValue = new AggregatedQuantityMapValue();
                            aggQtyMapValue.addToSiblingList(i);
                            aggQtyMapValue.setAggregatedQuantity(lineQty);
                            aggQtyMap.put(aggQtyMapKey, aggQtyMapValue);
                        }
                    } else {
                        // Without aggregation, the line index is part of the key, so equal
                        // item/UOM lines stay separate and later stamp only their own index.
                        aggQtyMapKey = new AggregatedQuantityMapKey(sku_uom, i);
                        aggQtyMapValue = new AggregatedQuantityMapValue();
                        aggQtyMapValue.setAggregatedQuantity(lineQty);
                        aggQtyMap.put(aggQtyMapKey, aggQtyMapValue);
                    }

                    // The map only records which pairs are already in the query, so repeated
                    // item/UOM lines add one condition. The firstEntry flag keeps an OR from
                    // leading the list.
                    if (!itemCheckMap.containsKey(sku_uom)) {
                        itemCheckMap.put(sku_uom, null);
                        if (!firstEntry) {
                            query.appendOR();
                        }
                        query.appendOpenParenthesis();
                        query.appendString(itemIdColumnName, "=", lineItem.getItem_Id());
                        query.appendAND();
                        // A blank UOM is queried as a single space rather than as an empty value.
                        query.appendString(uomColumnName, "=", YFCObject.isVoid(lineItem.getUom()) ? " " : lineItem.getUom());
                        query.appendCloseParenthesis();
                        firstEntry = false;
                    }
                }
            }
            query.appendCloseParenthesis();
            state.setAggregatedQuantityMap(aggQtyMap);

            // If nothing was recorded in the aggregated map, the query is dropped and null is
            // returned. In that case itemSet stays empty.
            if (aggQtyMap.size() == 0) {
                query = null;
            } else {
                itemSet.addAll(itemCheckMap.keySet());
            }
            return query;
        }
        return null;
    }

    /**
     * Builds the inheritance map on the priced entity and the set of headers whose lines are
     * loaded. A child pricelist is replaced by its parent in the query and listed under that
     * parent in the map. Example: selected [P, C1 child of P, Q] gives map {P:[C1]} and queried
     * headers {P, Q}. If only C1 is selected, P is still queried and maps to [C1].
     */
    private PLTQueryBuilder getPriceListHeaderQuery(YFSContext ctx, IYPMPriceableEntity priceEntity,
            List<YPM_Pricelist_Header> plHdrList, YPMPricedEntity state, Set<YPM_Pricelist_Header> hdrSet) {
        boolean isHeaderAddedInQuery = false;
        if (_cat.isVerboseEnabled()) {
            _cat.verbose("Constructing pricelist inheritance map");
        }
        Map<YPM_Pricelist_Header, List<YPM_Pricelist_Header>> inheritanceMap = state.getPricelistInheritanceMap();

        if (plHdrList != null && plHdrList.size() != 0) {
            // Used as a set of headers whose lines are to be queried
            Map<YPM_Pricelist_Header, String> headerlist = new HashMap<>();
            for (YPM_Pricelist_Header plHdr : plHdrList) {
                YPM_Pricelist_Header currentPLHdr = plHdr;
                if (_cat.isVerboseEnabled()) {
                    _cat.verbose("Evaluating pricelist header " + plHdr.getPricelist_Header_Key());
                }

                if (plHdr.isChildPricelist()) {
                    // Lines of an inherited pricelist come from its parent
                    currentPLHdr = plHdr.getInherit_From_Pricelist_Header();
                    if (_cat.isVerboseEnabled()) {
                        _cat.verbose("Price list " + plHdr.getPricelist_Header_Key()
                                + " is inherited pricelist and its parent is " + currentPLHdr.getPricelist_Header_Key());
                    }
                    List<YPM_Pricelist_Header> childPl_list = inheritanceMap.get(currentPLHdr);
                    if (childPl_list != null) {
                        childPl_list.add(plHdr);
                        if (_cat.isVerboseEnabled()) {
                            _cat.verbose("Inherited pricelist " + plHdr.getPricelist_Header_Key()
                                    + " added to existing list in inheritance map");
                        }
                    } else {
                        childPl_list = new ArrayList<>();
                        childPl_list.add(plHdr);
                        inheritanceMap.put(currentPLHdr, childPl_list);
                        if (_cat.isVerboseEnabled()) {
                            _cat.verbose("Inherited pricelist " + plHdr.getPricelist_Header_Key()
                                    + " added to new list in inheritance map");
                        }
                    }
                } else {
                    if (_cat.isVerboseEnabled()) {
                        _cat.verbose(" Pricelist " + plHdr.getPricelist_Header_Key() + " is not inherited pricelist");
                    }
                }

                // The map removes duplicates, so a parent shared by several children, or also
                // selected itself, is queried once.
                if (!headerlist.containsKey(currentPLHdr)) {
                    headerlist.put(currentPLHdr, null);
                    isHeaderAddedInQuery = true;
                }
            }
            state.setPricelistInheritanceMap(inheritanceMap);

            if (!isHeaderAddedInQuery) {
                return null;
            }
            _cat.verbose("headerlist size " + headerlist.size());
            hdrSet.addAll(headerlist.keySet());
            _cat.verbose("hdrSet size " + hdrSet.size());
            // hdrSet gets the same headers as the SQL restriction, so the Cassandra path and the
            // database path load lines for the same headers.
            return YPM_Pricelist_LineCustomDBHome.getInstance().getPricelistHeaderQuery(ctx, headerlist.keySet());
        }
        return null;
    }

    /**
     * Passes the priced entity and all candidate lines to the configured selection user exit as
     * XML shaped by its template. The lines it returns are mapped back onto the original objects.
     * With no user exit configured, the list is returned untouched.
     */
    protected List<YPM_Pricelist_Line> applyPriceListLineListUE(YFSContext oCtx, YPMPricedEntity pricedEntity,
            List<YPM_Pricelist_Line> plLineList) {

        List<YPM_Pricelist_Line> modifiedList = plLineList;

        try {
            _cat.beginTimer("applyPriceListLineListUE");
            YPMPricelistLineSelectionUE oUserExit = (YPMPricelistLineSelectionUE) oCtx
                    .getUserExit("ypm.ue.selectPricelistLine.class");
            if (YFCObject.isVoid(oUserExit)) {
                return plLineList;
            }
            YFCDocument userExitDoc = YFCDocument.createDocument();
            YFCDocument templateDoc = YCPTemplateManager
                    .getInstance().getUserExitTemplate(oCtx, "ypm.ue.selectPricelistLine.class");
            // A user exit configured without a template is an error rather than a pass-through,
            // raised as YCP0048.
            if (YFCObject.isVoid(templateDoc)) {
                YFCException yex = new YFCException("YCP0048");
                throw yex;
            }

            YFCElement userExitDocElem = pricedEntity.getXML(userExitDoc, templateDoc.getDocumentElement());
            YFCElement pricelistLinesToSelectElem = null;
            YFCElement pricelistLinesToSelectElemTemplate = null;
            YFCElement pricelistLineTemplate = null;
            pricelistLinesToSelectElem = userExitDocElem.createChild("PricelistLineListToSelect");
            pricelistLinesToSelectElemTemplate = templateDoc.getDocumentElement().getChildElement("PricelistLineListToSelect");

            // The lines element may be absent from the template, in which case each line is
            // serialized with a null template.
            if (pricelistLinesToSelectElemTemplate != null)
                pricelistLineTemplate = pricelistLinesToSelectElemTemplate.getChildElement("PricelistLine");

            if (plLineList != null) {
                Iterator<YPM_Pricelist_Line> iterator = plLineList.iterator();

                while (iterator.hasNext()) {
                    pricelistLinesToSelectElem.appendChild(iterator.next().getXML(userExitDoc, pricelistLineTemplate));
                }
            }
            userExitDocElem.appendChild(pricelistLinesToSelectElem);
            userExitDoc.appendChild(userExitDocElem);

            _cat.debug("<<<<<------ selectPricelistLineListUE input : " + userExitDoc.getDocumentElement());
            Document ueOutDoc = oUserExit.selectPricelistLine(oCtx, userExitDoc.getDocument());

            YFCDocument outDoc = YFCDocument.getDocumentFor(ueOutDoc);

            // Maps the user exit's reply back onto the loaded line objects.
            modifiedList = selectedPricelistLineList(oCtx, outDoc, plLineList);

        } catch (YFSUserExitException ex) {
            YFCException yex = new YFCException(ex, ex.getMessage());
            yex.setAttribute("UserExit", "ypm.ue.selectPricelistLine.class");
            throw yex;
        } finally {
            // The finally block ends the timer on every exit, including the early return when no
            // user exit is configured and thrown exceptions.
            _cat.endTimer("applyPriceListLineListUE");
        }
        return modifiedList;
    }

    /**
     * Reads each child of the reply root as a pricelist line and finds it in the original list
     * with indexOf, that is by equals. The original object is kept so its loaded header link
     * survives. Replies that match nothing are dropped, output order follows the reply, and a line
     * returned twice appears twice.
     */
    private List<YPM_Pricelist_Line> selectedPricelistLineList(YFSContext oCtx, YFCDocument ueDoc,
            List<YPM_Pricelist_Line> originalList) {
        YFCElement ueElement = ueDoc.getDocumentElement();
        List<YPM_Pricelist_Line> selectedList = new ArrayList<>();
        Iterator<YFCElement> iter = ueElement.getChildren().iterator();
        while (iter.hasNext()) {
            YFCElement childElem = iter.next();
            YPM_Pricelist_Line plLine = YPM_Pricelist_Line.newInstance(oCtx);
            plLine.basicReadXML(childElem);
            int nIndex = originalList.indexOf(plLine);
            if (nIndex > -1)
                selectedList.add(originalList.get(nIndex));
        }
        return selectedList;
    }

}
