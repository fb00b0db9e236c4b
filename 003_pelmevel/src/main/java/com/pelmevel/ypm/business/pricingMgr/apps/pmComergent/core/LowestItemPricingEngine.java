/*
 * Prices an entity with the lowest applicable price list line per item/UOM, broken into date
 * slots. calculatePrice finds price list headers, loads their lines, passes them through the line
 * selection user exit, and returns the priced entity unchanged as soon as any stage yields
 * nothing. Surviving lines are sorted by item, UOM, start and end date, filtered by quantity tier
 * against the aggregated quantity, replaced by the best child price list, clipped to the pricing
 * window and merged into per item/UOM slot maps. The best line per item/UOM is then written onto
 * every entity line of that item/UOM, and the slot map is stored on the priced entity.
 */
package com.pelmevel.ypm.business.pricingMgr.apps.pmComergent.core;

import com.pelmevel.shared.dbclasses.YPM_Pricelist_LineDBHome;
import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.dbi.YPM_Pricelist_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntityLine;
import com.pelmevel.ypm.business.cartPricer.apps.PricelistLineHeaderStruct;
import com.pelmevel.ypm.business.cartPricer.apps.TimeSlotStruct;
import com.pelmevel.ypm.business.price.YPMPricedEntity;
import com.pelmevel.ypm.business.pricingMgr.apps.pmComergent.bizAPI.LowestItemPriceListSearch;
import com.pelmevel.ypm.customdb.YPM_Pricelist_LineCustomDBHome;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LowestItemPricingEngine extends PricingEngine {

	private static final YFCLogCategory _cat = 
		(YFCLogCategory)YFCLogCategory.instance(PricingEngine.class);

	@Override
	public YPMPricedEntity calculatePrice(YFSContext oCtx, 
								IYPMPriceableEntity priceEntity){

		YPMPricedEntity pricedEntity = priceEntity.getPricedEntity();		
		if(YFCObject.isVoid(priceEntity)) {
			return pricedEntity;
		}

		// Headers are searched for this priceable entity; with no header there is nothing to
		// price.
		LowestItemPriceListSearch plsearch = new LowestItemPriceListSearch(oCtx,priceEntity);
		List<YPM_Pricelist_Header> plHdrList = plsearch.selectPricelistHeaderList();
		
		if(plHdrList == null || plHdrList.size() == 0){
			_cat.verbose("No pricelist is obtained from PriceListSearch.");
			return pricedEntity;
		}

		// Print PriceList Keys
		if (_cat.isVerboseEnabled()) {
			_cat.verbose("Pricelists obtained from pricelist search are:");
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < plHdrList.size(); i++) {
				sb.append(((YPM_Pricelist_Header)plHdrList.get(i)).getPricelist_Header_Key())
				.append(":");				
			}
			_cat.verbose(sb.toString());
		}

		// Lines for the found headers come from the base class; an empty list ends pricing here
		// too.
		List<YPM_Pricelist_Line> plLineList = getPriceListLineList(oCtx,priceEntity,plHdrList,
																   pricedEntity);

		if (plLineList == null || plLineList.size() == 0){
			_cat.verbose("No pricelist line is found in database.");
			return pricedEntity;
		}

		// Print the pricelist lines returned from database
		if (_cat.isVerboseEnabled()) {
			_cat.verbose("Pricelist lines obtained from database are:");
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < plLineList.size(); i++) {
				sb.append(((YPM_Pricelist_Line)plLineList.get(i)).getPricelist_Line_Key())
				.append("[PLH=")
				.append(((YPM_Pricelist_Line)plLineList.get(i)).getPricelist_Header_Key())
				.append("]")
				.append(":");				
			}
			_cat.verbose(sb.toString());
		}

		// Only the list returned by the selection user exit is grouped, and an empty return ends
		// pricing with nothing set.
		List<YPM_Pricelist_Line> postUEplLineList = applyPriceListLineListUE(oCtx,
																	pricedEntity, plLineList);
		
		if (postUEplLineList == null || postUEplLineList.size() == 0){
			_cat.verbose("No pricelist line was returned from pricelist line selection UE");
			return pricedEntity;
		}

		// Print the pricelist lines returned from user exit
		if (_cat.isVerboseEnabled()) {
			_cat.verbose("Pricelist lines obtained from pricelist line selection UE are:");
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < postUEplLineList.size(); i++) {
				sb.append(((YPM_Pricelist_Line)postUEplLineList.get(i)).getPricelist_Line_Key())
				.append("[PLH=")
				.append(((YPM_Pricelist_Line)postUEplLineList.get(i)).getPricelist_Header_Key())
				.append("]")
				.append(":");				
			}
			_cat.verbose(sb.toString());			
		}
		
		Map<ItemUOMStruct, LinkedHashMap<TimeSlotStruct,PricelistLineHeaderStruct>> 
			groupedPricelistLine = getPLLTimeSlotGrouping(priceEntity,
														  postUEplLineList,
														  oCtx);
		
		// The priced entity keeps the slot map per item/UOM, while the single best line per
		// item/UOM is already on its lines.
		pricedEntity.setGroupedLowestPricelistLine(groupedPricelistLine);

		return pricedEntity;
	}
	
	private Map<ItemUOMStruct, LinkedHashMap<TimeSlotStruct,PricelistLineHeaderStruct>> 
		getPLLTimeSlotGrouping(IYPMPriceableEntity priceEntity,
							   List<YPM_Pricelist_Line> pricelistLineList,
							   YFSContext oCtx){
		//To track lowest price on SKU UOM
		Map<ItemUOMStruct, PricelistLineHeaderStruct> sku_uomMinPrice = 
			new HashMap<ItemUOMStruct, PricelistLineHeaderStruct>();
		
		// Quantities are summed per item/UOM across all indexes before any tier check, since a
		// tier applies to the total.
		Map<ItemUOMStruct, Double> sku_uomAggQty = getSkuAggregatedQtyMap(priceEntity);		
		
		Map<ItemUOMStruct, LinkedHashMap<TimeSlotStruct,PricelistLineHeaderStruct>> 
		   sku_uomPLLMap = new HashMap<ItemUOMStruct, LinkedHashMap<TimeSlotStruct,PricelistLineHeaderStruct>>();

		if (pricelistLineList == null || pricelistLineList.size() == 0)
			return sku_uomPLLMap;
		
		//Sort the List By using PriceListComparator class
		Comparator comparator = new PriceListLineComparator();
		// Sorting mutates the caller's list and must come before slot building: updateDateSlotMap
		// relies on slots arriving in date order per item/UOM.
		Collections.sort(pricelistLineList, comparator);	
		populatePriceListSlots(priceEntity, pricelistLineList, oCtx, 
				 			   sku_uomMinPrice, sku_uomAggQty, sku_uomPLLMap);
		
		// This will update the priceable entity with
		// lowest priced price list/price list line 
		updatePriceableWithLowestPrice(priceEntity,sku_uomMinPrice);
		return sku_uomPLLMap;
	}

	private void populatePriceListSlots(IYPMPriceableEntity priceEntity,
										List<YPM_Pricelist_Line> pricelistLineList, 
									 	YFSContext oCtx,
									 	Map<ItemUOMStruct, PricelistLineHeaderStruct> sku_uomMinPrice,
									 	Map<ItemUOMStruct, Double> sku_uomAggQty,
									 	Map<ItemUOMStruct, LinkedHashMap<TimeSlotStruct,PricelistLineHeaderStruct>> 
										sku_uomPLLMap){
		
		// Start pricing date and pricing date bound the window; a void bound leaves that side of
		// each line unclipped.
		YTimestamp pricingDate = priceEntity.getStart_Pricing_Date();
		YTimestamp pricingEndDate = priceEntity.getPricing_Date();

		for(YPM_Pricelist_Line currPLLine : pricelistLineList){

			ItemUOMStruct sku_uom = new ItemUOMStruct(currPLLine.getItem_ID(),
					currPLLine.getUnit_Of_Measure());

			// This function will check if line 
			// is appicable for this newly formed aggregated
			//quantity
			if(!priceEntity.ignorePriceListQuantityTiers()  &&
			   !isApplicablePriceListLine(currPLLine, sku_uomAggQty.get(sku_uom)))
				continue;

			// A line without its own dates inherits the header's, so later comparisons and slots
			// never see a void line date from this step.
			if(YFCObject.isVoid(currPLLine.getStart_Date_Active())) {
				currPLLine.setStart_Date_Active(
						currPLLine.getPricelist_Header().getStart_Date_Active());
			}

			if(YFCObject.isVoid(currPLLine.getEnd_Date_Active())) {
				currPLLine.setEnd_Date_Active(
						currPLLine.getPricelist_Header().getEnd_Date_Active());
			}

			PricelistLineHeaderStruct currPLLineStruct = 
				new PricelistLineHeaderStruct(oCtx, 
										      currPLLine, 
										      currPLLine.getPricelist_Header(),
										      priceEntity);

			//Finding inherited pricelist which can result in lowest unit price
			currPLLineStruct = 
				findLowestUnitPriceFromInheritedPriceList(currPLLineStruct, 
					currPLLineStruct.getPricelist_Header().getChildPricelistHeaderList(),
					priceEntity);

			YTimestamp startDate = currPLLine.getStart_Date_Active();
			YTimestamp endDate = currPLLine.getEnd_Date_Active();

			// If PriceList line has its start date 
			// before the pricing start date chosen, it must 
			// be forced to occur after the pricing Start Date.
			if ( !YFCObject.isVoid(pricingDate) && pricingDate.gt(startDate)) {
				startDate = pricingDate;
			}

			// If PriceList line has its end date after the 
			// pricing end date, chosen it must be forces to occur
			// before the pricing end date
			if ( !YFCObject.isVoid(pricingEndDate) && pricingEndDate.lt(endDate)) {
				endDate = pricingEndDate;
			}

			TimeSlotStruct currentTSlot = new 
				TimeSlotStruct(startDate,endDate);

			if (_cat.isVerboseEnabled()) {
				_cat.verbose("Pricelist_Line_Key::" + currPLLine.getPricelist_Line_Key() + 
						"::PriceListTSlot::"+ 
						currentTSlot.toString());
			}

			// Every existing slot of a SKU/UOM that overlaps the incoming one is merged with it, and
			// the input is date-sorted so the slots stay in date order.
			if(sku_uomPLLMap.containsKey(sku_uom)){
				LinkedHashMap<TimeSlotStruct,PricelistLineHeaderStruct> dateSlotsMap = 
					sku_uomPLLMap.get(sku_uom);

				updateDateSlotMap(currPLLineStruct,currentTSlot, dateSlotsMap);
				if (_cat.isVerboseEnabled()) {
					_cat.verbose("current slots for SKU_UOM::" + 
							sku_uom.toString());
					for(TimeSlotStruct timeslot : dateSlotsMap.keySet()) {
						_cat.verbose(timeslot.toString() + 
								" selected PriceList::" +
								dateSlotsMap.get(timeslot).toString() + 
								" FromQty:: " + 
								dateSlotsMap.get(timeslot).getPricelist_Line().getFrom_Quantity() +
								" ToQty::" + 
								dateSlotsMap.get(timeslot).getPricelist_Line().getTo_Quantity() +
								" UnitPrice::" + 
								dateSlotsMap.get(timeslot).getUnitPrice());						
					}
					_cat.verbose("--------------------------------------------");
				}
			}//No slots yet for this SKU UOM
			else{
				LinkedHashMap<TimeSlotStruct,PricelistLineHeaderStruct> dateSlotsMap = 
					new LinkedHashMap<TimeSlotStruct,PricelistLineHeaderStruct>();
				// The first line of an item/UOM owns its whole clipped slot.
				dateSlotsMap.put(currentTSlot, currPLLineStruct);
				sku_uomPLLMap.put(sku_uom,dateSlotsMap);
			}
			
			if(sku_uomMinPrice.containsKey(sku_uom)) {
				PricelistLineHeaderStruct lastPLLineStruct = 
					sku_uomMinPrice.get(sku_uom);
				// Strictly greater than zero, so on a tie the line seen first in sort order stays
				// the minimum.
				if ((lastPLLineStruct.compareTo(currPLLineStruct)) > 0) {
					sku_uomMinPrice.put(sku_uom, currPLLineStruct);
				}
			} else {
				sku_uomMinPrice.put(sku_uom, currPLLineStruct);	
			}
		}
	}
	
	private void updatePriceableWithLowestPrice(IYPMPriceableEntity priceEntity,
							Map<ItemUOMStruct, PricelistLineHeaderStruct> sku_uomMinPrice){
		// Each item/UOM that had at least one accepted line gets its minimum written to its entity
		// lines.
		for (ItemUOMStruct sku_uom: sku_uomMinPrice.keySet()){
			updateLinesPriceableEntity(priceEntity,
									   sku_uomMinPrice.get(sku_uom),
									   sku_uom);
		}
	}
	
	/**
	 * Adds the given time slot to the slot map, splitting it against every
	 * slot it overlaps
	 */
	
	private void updateDateSlotMap(PricelistLineHeaderStruct currPLLineStruct,
			TimeSlotStruct currentTSlot, LinkedHashMap<TimeSlotStruct, 
	PricelistLineHeaderStruct> dateSlotsMap) {

		if (_cat.isVerboseEnabled()) {
			_cat.verbose("updateDateSlotMap:START ");
		}

		Set<Map.Entry<TimeSlotStruct,PricelistLineHeaderStruct>> mapValues =
			dateSlotsMap.entrySet();

		// The entries are copied to an array because the map itself is emptied and refilled at the
		// end.
		int maplength = mapValues.size();
		
		Map.Entry<TimeSlotStruct,PricelistLineHeaderStruct>[] slotsList = 
			new Map.Entry[maplength];
		mapValues.toArray(slotsList);

		if (_cat.isVerboseEnabled()) {
			_cat.verbose("slotsList[maplength-1]: " + slotsList[maplength-1].getKey());			
		}
		
		// Each overlapped slot is replaced with the split slots from getSlotsForPriceLists; the
		// incoming part reaching past that slot is carried on, and what remains is appended.
		LinkedHashMap<TimeSlotStruct,PricelistLineHeaderStruct> mergedMap = 
			new LinkedHashMap<TimeSlotStruct,PricelistLineHeaderStruct>();
		// restSlot is the part of the incoming slot not yet placed; it shrinks as it passes each
		// overlapping old slot and becomes null once placed.
		TimeSlotStruct restSlot = currentTSlot;
		for (Map.Entry<TimeSlotStruct,PricelistLineHeaderStruct> slot : slotsList) {
			TimeSlotStruct oldSlot = slot.getKey();
			// An incoming part ending before the next old slot starts fits in the gap and is
			// inserted ahead of it, which keeps date order.
			if (restSlot != null && restSlot.getEndDate().lt(oldSlot.getStartDate())) {
				mergedMap.put(restSlot, currPLLineStruct);
				restSlot = null;
			}
			// Old slots the incoming part does not touch are copied as they are.
			if (restSlot == null || !restSlot.checkOverlapping(oldSlot)) {
				mergedMap.put(oldSlot, slot.getValue());
				continue;
			}
			// Example: slots [1-10 A] and [15-30 C], incoming [5-20 B] ranked after both. Against
			// A this yields 1-10 A and B from just after 10 to 20, which becomes restSlot; against
			// C it yields B up to just before 15, then 15-30 C, leaving 1-10 A, B up to before 15,
			// 15-30 C.
			LinkedHashMap<TimeSlotStruct,PricelistLineHeaderStruct> newSlotsMap = 
				getSlotsForPriceLists(oldSlot, slot.getValue(),
						restSlot, currPLLineStruct);
			restSlot = null;
			for (Map.Entry<TimeSlotStruct,PricelistLineHeaderStruct> newSlot : newSlotsMap.entrySet()) {
				// Identity check: only a piece owned by the incoming struct that ends past the old
				// slot is carried to the next old slot, as it may overlap that one too.
				if (newSlot.getValue() == currPLLineStruct
						&& newSlot.getKey().getEndDate().gt(oldSlot.getEndDate())) {
					restSlot = newSlot.getKey();
				} else {
					mergedMap.put(newSlot.getKey(), newSlot.getValue());
				}
			}
		}
		// Whatever still reaches past the last old slot is appended at the end.
		if (restSlot != null) {
			mergedMap.put(restSlot, currPLLineStruct);
		}
		// The caller's map object is refilled in place because sku_uomPLLMap keeps a reference to
		// it.
		dateSlotsMap.clear();
		dateSlotsMap.putAll(mergedMap);

		if (_cat.isVerboseEnabled()) {
			_cat.verbose("updateDateSlotMap:ENDS ");
		}
	}

	private Map<ItemUOMStruct, Double> getSkuAggregatedQtyMap(IYPMPriceableEntity priceEntity) {

		if (_cat.isVerboseEnabled()) {
			_cat.verbose("getSkuAggregatedQtyMap:START ");
		}

		Map<ItemUOMStruct, Double> skuAggQtyMap = new HashMap<ItemUOMStruct, Double>();
		Map<AggregatedQuantityMapKey, AggregatedQuantityMapValue> aggQtyMap = priceEntity.getPricedEntity().getAggregatedQuantityMap();				
		Set<AggregatedQuantityMapKey> aggrQtyMapKeySet = aggQtyMap.keySet();

		if(aggrQtyMapKeySet != null && aggrQtyMapKeySet.size() > 0) {
			for(AggregatedQuantityMapKey mapKey : aggrQtyMapKeySet) {
				AggregatedQuantityMapValue mapValue = aggQtyMap.get(mapKey);
				ItemUOMStruct sku_uom = mapKey.getSku_Uom();
				Double qty = mapValue.getAggregatedQuantity();

				// Example: (SKU1/EA, index 1) with 2 and (SKU1/EA, index 2) with 3 give SKU1/EA 5.
				if (!YFCObject.isVoid(skuAggQtyMap.get(sku_uom))) {
					qty += skuAggQtyMap.get(sku_uom);
				}
				skuAggQtyMap.put(sku_uom, qty);			
			}
		}

		if (_cat.isVerboseEnabled()) {
			_cat.verbose("getSkuAggregatedQtyMap:END ");
		}

		return skuAggQtyMap;
	}

	/**
	 * As per the aggregated quantity changed this function checks that the
	 * line is valid
	 */
	private boolean isApplicablePriceListLine(YPM_Pricelist_Line plLine,
											 Double itemQty){		
		boolean valid = true;
		Double frmQty = plLine.getFrom_Quantity();
		Double toQty = plLine.getTo_Quantity();
		// From quantity is inclusive and to quantity exclusive; a null bound is open. Example:
		// from 10, to 20 accepts 10 and 19.5 and rejects 20.
		if (itemQty == null ||
			(frmQty !=null && itemQty < frmQty) ||
			(toQty != null && itemQty >= toQty)){
			valid = false;
		}
		return valid;
	}

	/*
	 * Overriding of the Virtual method of the base class
	 */
	@Override
	protected PLTQueryBuilder getPricelistLineWhereClause(YFSContext ctx,
										IYPMPriceableEntity priceEntity){
		// Restricts lines to the entity's start pricing date and pricing date, the same window
		// used for clipping slots.
		return YPM_Pricelist_LineCustomDBHome.getInstance().getLineWhereClause(ctx, 
					priceEntity.getStart_Pricing_Date(),	priceEntity.getPricing_Date());		
	}

	/*
	 * Overriding of the Virtual method of the base class
	 */	
	@Override
	protected String getOrderByClause(){
		YPM_Pricelist_LineDBHome plLineDBHome = YPM_Pricelist_LineDBHome.getInstance();
		String itemIdColumnName = plLineDBHome.getColumnName("ItemID");
		String uomColumnName = plLineDBHome.getColumnName("UnitOfMeasure");
		String startDateActive =
			plLineDBHome.getColumnName("StartDateActive");
		String endDateActive =
			plLineDBHome.getColumnName("EndDateActive");
		// Gives the item, UOM, start date, end date order that PriceListLineComparator also
		// applies.
		return itemIdColumnName +","+ 	   uomColumnName +","+
			   startDateActive  +","+ 	   endDateActive;
	}
	
	/**
	 * Updates the PricedEntity lines of the given item UOM with
	 * the given pricelist line and its unit price
	 */

	protected Integer updateLinesPriceableEntity(IYPMPriceableEntity priceable,
												 PricelistLineHeaderStruct pLLStruct,
												 ItemUOMStruct aSkuStruct){
		// Stays -1 when the item/UOM has no entity lines; otherwise the index of the last line
		// updated is returned.
		Integer sLineIndex = -1;

		List<IYPMPriceableEntityLine> lineList = (List) priceable.getItemLineMap().get(aSkuStruct);
		
		// Every entity line of this item/UOM gets the same header, line and unit price.
		for(IYPMPriceableEntityLine lineItem: lineList){
			sLineIndex = lineItem.getLineIndex();
			priceable.getPricedEntity().setInheritedPricelistHeader(
					sLineIndex, pLLStruct.getPricelist_Header());
			priceable.getPricedEntity().setPricelistLine(sLineIndex, 
					pLLStruct.getPricelist_Line());
			priceable.getPricedEntity().setUnitPrice(sLineIndex, 
					pLLStruct.getUnitPrice());
		}				
		return sLineIndex;
	}
	
	/**
	 * This function is used to find out lowest unit price for given pricelist & 
	 * pricelist line from its inherited (child) price lists
	 */
	private PricelistLineHeaderStruct findLowestUnitPriceFromInheritedPriceList(
						PricelistLineHeaderStruct parentStruct, List inheritedPL_List,
						IYPMPriceableEntity priceEntity) {

		if (_cat.isVerboseEnabled()) {
			_cat.verbose("Finding inherited pricelist which can result in lowest unit price");
			_cat.verbose("Parent pricelist & line info: " + parentStruct.toString());
		}

		// Without child price lists the parent pairing is the only candidate.
		if (inheritedPL_List == null || inheritedPL_List.size() == 0) {
			return parentStruct;
		}

		List<YPM_Pricelist_Header> inheritedPL_List1 = inheritedPL_List;
		YPM_Pricelist_Line plLine = parentStruct.getPricelist_Line();

		// The parent starts as the choice, and strict comparison means a child replaces it only
		// when ranked strictly lower; among equal children the earliest wins.
		PricelistLineHeaderStruct selectedStruct = parentStruct;

		for (YPM_Pricelist_Header plHdr : inheritedPL_List1) {
			// Each child header is paired with the parent's line, so only the header changes
			// between candidates.
			PricelistLineHeaderStruct currStruct = 
				new PricelistLineHeaderStruct(parentStruct.getContext(),
						plLine, plHdr, priceEntity);

			if (_cat.isVerboseEnabled()) {
				_cat.verbose("Inherited pricelist & line info: " + currStruct.toString());
			}

			if (selectedStruct == null || 
					((selectedStruct.compareTo(currStruct) > 0))) {
				selectedStruct = currStruct;
			}
		}

		if (_cat.isVerboseEnabled()) {
			_cat.verbose("Selected pricelist & line info: " + selectedStruct.toString());
		}

		return selectedStruct;
	}

	/*
	 * The comparator will be used to sort the pricelist line iterations in
	 * ascending order
	 */

	class PriceListLineComparator implements Comparator{
		@Override
		public int compare(Object obj1, Object obj2) {
			YPM_Pricelist_Line pll1 = ((YPM_Pricelist_Line)obj1);
			YPM_Pricelist_Line pll2 = ((YPM_Pricelist_Line)obj2);

			// Ordering is item ID, then UOM, then start date, then end date; the item and UOM
			// values must be non-null for these calls.
			if(pll1.getItem_ID().equals(pll2.getItem_ID())) {
				//item_ID is same
				if(pll1.getUnit_Of_Measure().equals(pll2.getUnit_Of_Measure())) {
					//item_uom is same
					if(YFCObject.isVoid(pll1.getStart_Date_Active())) {
						// Void line dates are filled from the header before comparing, which also
						// changes the lines being sorted.
						pll1.setStart_Date_Active(
								pll1.getPricelist_Header().getStart_Date_Active());
					}

					if(YFCObject.isVoid(pll1.getEnd_Date_Active())) {
						pll1.setEnd_Date_Active(
								pll1.getPricelist_Header().getEnd_Date_Active());
					}

					if(YFCObject.isVoid(pll2.getStart_Date_Active())) {
						pll2.setStart_Date_Active(
								pll2.getPricelist_Header().getStart_Date_Active());
					}

					if(YFCObject.isVoid(pll2.getEnd_Date_Active())) {
						pll2.setEnd_Date_Active(
								pll2.getPricelist_Header().getEnd_Date_Active());
					}
					if(pll1.getStart_Date_Active().equals(pll2.getStart_Date_Active())){
						return(pll1.getEnd_Date_Active().compareTo(pll2.getEnd_Date_Active()));
					}// if startDateActive is not same
					else{
						return(pll1.getStart_Date_Active().compareTo(pll2.getStart_Date_Active()));	
					}
				}//if unit of measure is not same
				else{
					return(pll1.getUnit_Of_Measure().compareTo(pll2.getUnit_Of_Measure()));
				}
			}//if item id are different
			else{
				return(pll1.getItem_ID().compareTo(pll2.getItem_ID()));
			}
		}//end of comparator
	}

	/*
	 * This is the exposed function which can get 
	 * valid slots between two pricelist time slot
	 * and corresponding PLL structure
	 */
	public LinkedHashMap<TimeSlotStruct, PricelistLineHeaderStruct> 
		getSlotsForPriceLists(TimeSlotStruct a, PricelistLineHeaderStruct pla, 
			TimeSlotStruct b, PricelistLineHeaderStruct plb) {

		if (_cat.isVerboseEnabled()) {
			_cat.verbose("getSlotsForPriceLists:START ");
		}

		LinkedHashMap<TimeSlotStruct, PricelistLineHeaderStruct> dateSlotsMap = null;

		// The struct compareTo ranks lower keeps its whole range in getSlots; on a tie the second
		// argument, the incoming part in updateDateSlotMap, keeps it.
		int i = CompareSlots(a, pla, b, plb);

		if (i < 0)
			dateSlotsMap = getSlots(a, pla, b, plb);
		else 
			if (i >= 0) 
				dateSlotsMap = getSlots(b,plb,a,pla);		

		if (_cat.isVerboseEnabled()) {
			_cat.verbose("getSlotsForPriceLists:END ");
		}

		return dateSlotsMap;
	}
	

/*
 * This is the function which return the valid slots
 * of two pricelist time slots
 */
private LinkedHashMap<TimeSlotStruct, PricelistLineHeaderStruct> getSlots(TimeSlotStruct a, 
			PricelistLineHeaderStruct pla, TimeSlotStruct b, PricelistLineHeaderStruct plb) {

	LinkedHashMap<TimeSlotStruct, PricelistLineHeaderStruct> dateSlotsMap =
		new LinkedHashMap<TimeSlotStruct, PricelistLineHeaderStruct>();

	if (_cat.isVerboseEnabled()) {
		_cat.verbose("LinkedHashMap:START ");
	}

	YTimestamp a1 = a.getStartDate();
	YTimestamp a2 = a.getEndDate();
	YTimestamp b1 = b.getStartDate();
	YTimestamp b2 = b.getEndDate();

	// The first pair's slot is kept whole and the second pair only gets its parts outside it, so
	// nothing overlaps in the result. Example: a 1-10, b 5-20 gives a 1-10 and b from just after
	// 10 to 20.
	if (a1.lte(b1)) { // b1 not before a1
		TimeSlotStruct slot1 = new TimeSlotStruct(a1,a2);
		dateSlotsMap.put(slot1,pla);
		if ( b2.gt(a2) ) { // b2 greater than a2
			// The next piece starts one getNewDate step after a2 so the two slots do not share an
			// end point.
			YTimestamp ts = a2.getNewDate(1).getYTimestamp();
			TimeSlotStruct slot2 = new TimeSlotStruct(ts,b2);
			dateSlotsMap.put(slot2,plb);
		}
	} else { //b1 lower than a1 
		// The part of b before a ends one getNewDate step before a1 and is inserted first, keeping
		// date order.
		YTimestamp ts = a1.getNewDate(-1).getYTimestamp();
		TimeSlotStruct slot1 = new TimeSlotStruct(b1,ts);
		dateSlotsMap.put(slot1,plb);
		TimeSlotStruct slot2 = new TimeSlotStruct(a1,a2);
		dateSlotsMap.put(slot2,pla);
		// When b also outlasts a, b gets a third piece after a; if b ends inside a, nothing more
		// is added.
		if ( b2.gt(a2) ) {
			YTimestamp ts3 = a2.getNewDate(1).getYTimestamp();
			TimeSlotStruct slot3 = new TimeSlotStruct(ts3,b2);
			dateSlotsMap.put(slot3,plb);
		}
	}

	if (_cat.isVerboseEnabled()) {
		_cat.verbose("LinkedHashMap:END ");
	}

	return dateSlotsMap;
}

private int CompareSlots(TimeSlotStruct a, PricelistLineHeaderStruct pla, 
					TimeSlotStruct b, PricelistLineHeaderStruct plb) {
	// compares values of Pricelist Line 
	// For Unit Price comparison used standard structure
	return pla.compareTo(plb);
}
}
