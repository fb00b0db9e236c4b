package com.pelmevel.omp.business.order.get;
import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.omp.business.pricing.YFSPrice;
import com.pelmevel.omp.business.pricing.YFSPriceStruct;
import com.pelmevel.omp.business.pricing.impl.OMPPricingHeaderImpl;
import com.pelmevel.omp.business.pricing.impl.OMPPricingSelectionCriteriaImpl;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Price_Set;
import com.pelmevel.shared.dbi.YFS_Item_Price_Set_Dtl;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc;
import com.pelmevel.shared.dbi.YFS_Kit_Item;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.pricing.OMPPricingHeaderProxy;
import com.pelmevel.shared.omp.pricing.OMPPricingLineProxy;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.priced.YPMPricedItemLine;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds item output for ordering. It tracks item elements by item key and by an "Org|ItemID|UOM"
 * key so that prices found later can be written back to the matching elements. It prices single
 * items against a price set and item lists through the pricing manager.
 */
public class YFSItemListForOrdering
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSItemListForOrdering.class);

	private YFSContext oEnv;
	private YFCElement _eTmplComputedPrice = null;
	
	private Map _itemElementsByItemKey = new HashMap();
	private Map _itemElementsByAttributes = new HashMap();

	boolean _bDoPricingForAssociatedItems = false;	
	private List _colAllItems;
	private Map _assocItemElementsByItemKey = null;
	private Map _assocItemElementsByAttributes = null;
	
	private HashMap<String, List<YFCElement>> _assocItemElementsForAvlByItemKey = new HashMap<String, List<YFCElement>>();
	private HashMap<String, List<YFCElement>> _assocItemElementsForAvlByAttributes = new HashMap<String, List<YFCElement>>();
	
	private String _sOrganizationCode = null;
	private String _sSellerOrganizationCode = null;
	private String _sPriceProgramKey = null;
	private String _sCurrency = null;
	private YTimestamp _tPricingDate = null;
	private YFS_Person_Info _oPI = null;
    String customerContactID=null;
    String buyerUserID = null;
    private String sCustomerID = null;
    private YFS_Customer _oCustomer = null;
    private String _RelationshipType = null;
    private String _CustomerType = null;
    private String _CustomerLevel = null;
    private String _Vertical = null;
    private boolean _bDoPricingForAssociatedServiceItems;
    
    /**
     * Tracks the Item Element by its Item Key and by its Organization Code, Item ID
     * and UOM. Elements of associated items (or associated service items) are instead
     * collected in lists when pricing of associated items is requested, and the first
     * occurrence of such an item is added to the list of all items.
     * 
     * @param oItem
     *            YFS_Item object of the item
     * @param eOutItem
     *            Item Element to track
     * @param isAssocItemOrAssocServiceItem
     *            true if the item is an associated item or associated service item
     */
    private void storeItemElementInMaps(YFS_Item oItem, YFCElement eOutItem,
    		boolean isAssocItemOrAssocServiceItem) 
    {
    		cat.beginTimer("storeItemElementInMaps");
    		
    		String sItemKey = oItem.getItem_Key();
    		String sOrganizationCode = oItem.getOrganization_Code();
    		String sItemID = oItem.getItem_Id();
    		String sUOM = (oItem.getUom() != null ? oItem.getUom() : "");

    		// A null UOM becomes "" so the key still has three parts, for example "ORG1|SKU1|". A
    		// null organization or item ID is concatenated as the text "null".
    		String sAttrKey = sOrganizationCode + '|' + sItemID + '|' + sUOM;
    		
    		if(!isAssocItemOrAssocServiceItem) {
				// Track specific Item Element in the Map if the Item Key, Organization Code, ItemID or UOM might not be present.
				// The user can use any of the above to specify the Item.
				if(!YFCUtils.isVoid(sItemKey)) {
					_itemElementsByItemKey.put(sItemKey, eOutItem);
				}
				// The entry is stored when any one of the three parts is non-void. A second item
				// with the same key replaces the earlier element.
				if(!YFCUtils.isVoid(sOrganizationCode) || !YFCUtils.isVoid(sItemID) || !YFCUtils.isVoid(sUOM)) {
					_itemElementsByAttributes.put(sAttrKey, eOutItem);
				}
    		}
    		
    		// Associated items are collected only when one of the pricing flags is set. In that
    		// case _assocItemElementsByItemKey, _assocItemElementsByAttributes and _colAllItems
    		// must already be non-null.
    		if(isAssocItemOrAssocServiceItem && (_bDoPricingForAssociatedItems || _bDoPricingForAssociatedServiceItems)) {
    			List colItems = (List)_assocItemElementsByItemKey.get(sItemKey);
    			// On the first occurrence, one list object is stored under both keys, so an
    			// element added here is seen through either map. The item itself goes into
    			// _colAllItems only once per item key.
    			if(colItems == null) {
    				colItems = new ArrayList();
    				_assocItemElementsByItemKey.put(sItemKey, colItems);
    				_assocItemElementsByAttributes.put(sAttrKey, colItems);				
    				_colAllItems.add(oItem);
    			}
				colItems.add(eOutItem);
    		}
    		
    		cat.endTimer("storeItemElementInMaps");
    }

	/**
	 * Collects the elements of associated items for availability, grouped by item key and by the
	 * "Org|ItemID|UOM" key. A key is used only when it is non-void.
	 */
	private void storeAssocItemElementInMapForAvailability(YFS_Item oItem, YFCElement eOutItem) 
	{
		cat.beginTimer("storeAssocItemElementInMapForAvailability");
		
		String sItemKey = oItem.getItem_Key();
		String sOrganizationCode = oItem.getOrganization_Code();
		String sItemID = oItem.getItem_Id();
		String sUOM = (oItem.getUom() != null ? oItem.getUom() : "");

		String sAttrKey = sOrganizationCode + '|' + sItemID + '|' + sUOM;

		List<YFCElement> colItems = _assocItemElementsForAvlByItemKey.get(sItemKey);
		if(colItems == null) {
			colItems = new ArrayList<YFCElement>();
			if(!YFCUtils.isVoid(sItemKey)) {
				_assocItemElementsForAvlByItemKey.put(sItemKey, colItems);
			}
			if(!YFCUtils.isVoid(sOrganizationCode) || !YFCUtils.isVoid(sItemID) || !YFCUtils.isVoid(sUOM)) {
				_assocItemElementsForAvlByAttributes.put(sAttrKey, colItems);
			}
		}
		colItems.add(eOutItem);

		cat.endTimer("storeAssocItemElementInMapForAvailability");
	}

	/**
     * Determines the static price of the item and adds a ComputedPrice element to the
     * Item Element, holding the prices and quantity range prices requested in the template.
     * @param oItem YFS_Item object of the item to price
     * @param eOutItem Item Element to which the ComputedPrice element is added
     */
	private void processItemForPricing(YFS_Item oItem, YFCElement eOutItem) 
    {
    	cat.beginTimer("processItemForPricing");

    	YFCElement eOutComputedPrice = eOutItem.createChild("ComputedPrice");
        // The price is determined for a quantity of 1.0, so the ListPrice, RetailPrice and
        // UnitPrice written below are per-unit values.
        YFSPriceStruct	oStruct = YFSPrice.determinePriceForItem(	oEnv, 
        											_sOrganizationCode, _sPriceProgramKey, 
        											_sCurrency, _tPricingDate,
        											oItem.getItem_Group_Code(), oItem.getItem_Id(),
        											oItem.getUom(), oItem.getDefault_Product_Class(),					
        											1.0, _oPI);

        // only set it in output if defined in template
        if(_eTmplComputedPrice.hasAttribute("ListPrice")) {
        	eOutComputedPrice.setAttribute("ListPrice", oStruct.getListPrice());
        }
        if(_eTmplComputedPrice.hasAttribute("RetailPrice")) {
        	eOutComputedPrice.setAttribute("RetailPrice", oStruct.getRetailPrice());
        }
        if(_eTmplComputedPrice.hasAttribute("UnitPrice")) {
        	eOutComputedPrice.setAttribute("UnitPrice", oStruct.getUnitPrice());
        }
        
		YFCElement eTmplQtyRangeList = _eTmplComputedPrice.getChildElement("QuantityRangePriceList");
		// Every detail of the matched price set is written, not just the detail that applied to
		// quantity 1. If the template has a QuantityRangePriceList but no QuantityRangePrice
		// child, the list element is output empty.
		if(oStruct.getItemPriceSetDtl() != null && eTmplQtyRangeList != null) {
			YFCElement eOutQtyRangeList = eOutComputedPrice.createChild("QuantityRangePriceList");
			YFCElement eTmplQtyRange = eTmplQtyRangeList.getChildElement("QuantityRangePrice");

			if(eTmplQtyRange != null) {
				YFS_Item_Price_Set oItemPriceSet = oStruct.getItemPriceSetDtl().getItemPriceSet();
				for(Iterator iter = oItemPriceSet.getItem_Price_Set_DtlList().iterator(); iter.hasNext(); ) {
					YFS_Item_Price_Set_Dtl oDtl = (YFS_Item_Price_Set_Dtl) iter.next();
					YFCElement eOutQtyRange = oDtl.getXML(eOutItem.getOwnerDocument(), eTmplQtyRange, "QuantityRangePrice");
					eOutQtyRangeList.appendChild(eOutQtyRange);
				}
			}
		}

		cat.endTimer("processItemForPricing");
    }

	/**
     * Calls determinePriceForItemList of the Pricing Manager for the list of items passed in.
     * @param Collection colItems: list of YFS_Item objects to be priced in dynamic mode
     * @return Map: Gives the mapping between the Pricing Line for each YFS_Item, which contains the dynamic pricing information
     * and the corresponding price struct object; null if there are no items to price.
     */
	private Map<String, Object> processItemListForPricing(Collection<YFS_Item> colItems) 
    {
    	cat.beginTimer("alterItemListForPricing");
    	
    	// Allows derived classes to alter the list of items to be priced
    	alterItemListForPricing(colItems);
    	
    	cat.endTimer("alterItemListForPricing");

    	if (colItems.isEmpty())
    	{
    		cat.debug("No items to price.");
    		// When nothing is left to price, the pricing manager is not called and
    		// postPricingProcessing is skipped. Callers must handle the null result.
    		return null;
    	}

    	cat.beginTimer("processItemListForPricing");
        Map mapLinesToStructs = null;
 
        OMPPricingHeaderProxy oPricingHeader = new OMPPricingHeaderImpl();
        oPricingHeader.setCurrency(_sCurrency);
        oPricingHeader.setEnterprise_Code(getCallingOrg().getPrimary_Enterprise_Key());
        oPricingHeader.setOrganization_Code(_sOrganizationCode);
        oPricingHeader.setSeller_Organization_Code(_sSellerOrganizationCode);
        oPricingHeader.setPrice_Program_Key(_sPriceProgramKey);

        oPricingHeader.setPricing_Date(_tPricingDate);
                        
        //we will now set the buyer info also on the header
        oPricingHeader.setBuyerUserId(buyerUserID);
        oPricingHeader.setCustomerContactID(customerContactID);
        oPricingHeader.setCustomerID(sCustomerID);
        oPricingHeader.setCustomer(_oCustomer);
        // A selection attribute is added only when its value is non-void, so an empty value never
        // overrides pricing rules.
        if(!YFCCommon.isVoid(_RelationshipType))oPricingHeader.getSelection_Criteria().getSelectionAttributes().put("RelationshipType",_RelationshipType);
        if(!YFCCommon.isVoid(_CustomerType))oPricingHeader.getSelection_Criteria().getSelectionAttributes().put("CustomerType",_CustomerType);
        if(!YFCCommon.isVoid(_CustomerLevel))oPricingHeader.getSelection_Criteria().getSelectionAttributes().put("CustomerLevel",_CustomerLevel);
        if(!YFCCommon.isVoid(_Vertical))oPricingHeader.getSelection_Criteria().getSelectionAttributes().put("Vertical",_Vertical);
        if(_oPI != null) {
        	((OMPPricingSelectionCriteriaImpl)oPricingHeader.getSelection_Criteria()).setPersonInfo(_oPI);
        }

        Iterator iterItems = colItems.iterator();
        while(iterItems.hasNext()) {
        	YFS_Item oItem = (YFS_Item) iterItems.next();

			OMPPricingLineProxy oLine = OMPPricingUtil.getPricingLineForItem(oEnv, oItem);
			oPricingHeader.addPricingLine(oLine);

			// Component lines of a bundle are added to the same header, so the parent and its
			// components are priced in the single call below.
			if (YFCCommon.equals(oItem.getKit_Code(), "BUNDLE"))
			{
				explodeComponentsItemsForPricing(oEnv, oPricingHeader, oLine, oItem);
			}
        }

        mapLinesToStructs = OMPFactory.getInstance().getPricingManager( oEnv, OMPPricingUtil.getPricingEngineModeRule(oEnv) )
        		.determinePriceForItemList(oEnv, oPricingHeader);

        postPricingProcessing(colItems, mapLinesToStructs);
        
        cat.endTimer("processItemListForPricing");

        return mapLinesToStructs;
    }
    
    /**
     * Can be implemented by derived classes to do any post processing of the items
     * after the default pricing (dynamic call) is done. Has no implementation here.  
     * @param colItems
     * @param mapLinesToStructs
     */
    protected void postPricingProcessing(Collection<YFS_Item> colItems, Map<String, Object> mapLinesToStructs) {
    	// can be implemented by derived classes to post process the priced items
    }
	/**
     * Can be implemented by derived classes to alter the collection of items to be priced in dynamic mode. 
     * Has no implementation here.  
     * @param colItems
     */
    protected void alterItemListForPricing(Collection<YFS_Item> colItems) {
    	// can be implemented by derived classes to alter the list of items
    }


	/**
	 * Returns a map with "BundleTotal". PARENT and ALL start from the parent's unit price. COMP
	 * and ALL add each component's line price, and a nested bundle contributes its own bundle
	 * total. Any other strategy yields 0. Example: ALL with parent unit price 10 and component
	 * line prices 5 and 3 gives 18.
	 */
	private Map<String, Object> calculateBundleTotal(YFS_Item parentItem, YPMPricedItemLine pricedLine, Map<String, YPMPricedItemLine> mapItemsToPricingStruct)
	{
		Map mapResults = new HashMap();
		
		// If bundle_pricing_strategy is PARENT (or ALL), start with the price of the bundle.
		String sBundlePricing = parentItem.getBundle_Pricing_Strategy();
		
		Double dBundleTotal = null;
		
		if(YFCCommon.equals(sBundlePricing, "ALL") || YFCCommon.equals(sBundlePricing, "PARENT"))
		{
			// Get the price of the parent.
			dBundleTotal = (pricedLine.getUnit_Price() == null ? new Double(0.0) : pricedLine.getUnit_Price());
		}
		else
		{
			dBundleTotal = new Double(0.00);
		}
		
		// If the pricing strategy is COMP or ALL, add all the component prices.
		if(YFCCommon.equals(parentItem.getBundle_Pricing_Strategy(), "COMP") ||
			YFCCommon.equals(parentItem.getBundle_Pricing_Strategy(), "ALL"))
		{
			Iterator iter = parentItem.getKit_ItemList().iterator();
			while(iter.hasNext()) {
				YFS_Kit_Item kitItem = (YFS_Kit_Item) iter.next();
				YFS_Item oComponentItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, null, kitItem.getComponent_Item_Key(), null, null, null, null, null, null);

				// The key must match the line ID set in explodeComponentsItemsForPricing. Every
				// component needs an entry in the map, because compLine is used without a null
				// check.
				YPMPricedItemLine compLine = mapItemsToPricingStruct.get(pricedLine.getLine_Id() + ":" + oComponentItem.getPrimaryKey());

				Double dCompAmount = compLine.getLine_Price();

				// If the component is a bundle as well - need to add all the sub-components as well.
				if(YFCCommon.equals(oComponentItem.getKit_Code(), "BUNDLE")) {

					Map mapCompResults = calculateBundleTotal(oComponentItem, compLine, mapItemsToPricingStruct);

					dCompAmount = (Double) mapCompResults.get("BundleTotal");
				}

				if(dCompAmount == null) {
					dCompAmount = new Double(0);
				}

				dBundleTotal = dBundleTotal + dCompAmount.doubleValue();
			}
		}

		// Store the result in the map.
		mapResults.put("BundleTotal", dBundleTotal);

		return mapResults;
	}

	private void explodeComponentsItemsForPricing(
			YFSContext ctx,
			OMPPricingHeaderProxy oPricingHeader,
			OMPPricingLineProxy oParentLine,
			YFS_Item oParentItem) 
	{
		// With the PARENT strategy, no component lines are created, so only the bundle line is
		// priced.
		if(!YFCCommon.equals(oParentItem.getBundle_Pricing_Strategy(), "PARENT"))
		{
			Map<YFS_Item,OMPPricingLineProxy> mapItemsToPricingLine = new HashMap<YFS_Item,OMPPricingLineProxy>();
			Map<String,OMPPricingLineProxy> mapServiceItemKeysToPricingLine = new HashMap<String,OMPPricingLineProxy>();
			Map<String,Map<String,OMPPricingLineProxy>> mapServiceItemToProductItemToProdPricingLine = new HashMap<String,Map<String,OMPPricingLineProxy>>();  // Map Service Item Key to another map, mapping Product Item Key to Product Pricing Line.
			
			// Retrieve all components.
			Iterator iter = oParentItem.getKit_ItemList().iterator();
			while(iter.hasNext()){
				YFS_Kit_Item oKitItem = (YFS_Kit_Item) iter.next();
	
				YFS_Item oComponentItem = YCMFactory.getInstance().getItemFactory().getItemDetails(ctx, null, oKitItem.getComponent_Item_Key(), null, null, null, null, null, null);
	
				OMPPricingLineProxy oComponentLine = OMPPricingUtil.getPricingLineForItem(oEnv, oComponentItem);
				
				// Line IDs nest: parent line "1" with component key K1 gives "1:K1", and that
				// component's own sub-component K2 gives "1:K1:K2".
				oComponentLine.setLine_Id(oParentLine.getLine_Id() + ":" + oComponentItem.getPrimaryKey());
	
				// Set dynamic quantities.
				oComponentLine.setQuantity(oParentLine.getQuantity() * oKitItem.getKit_Quantity());
	
				if (cat.isDebugEnabled())
				{
					cat.debug("adding component with line id = " + oComponentLine.getLine_Id() + " for item id = " + oComponentItem.getItem_Id());
				}
				// Service components (DS or PS) with ordering quantity strategy PROD take their quantity
				// from the product components they are associated with.
				if(YFCCommon.equals(oComponentItem.getOrdering_Quantity_Strategy(), "PROD")) {
					// Only DS and PS components with the PROD strategy have their quantity
					// recalculated below. Other components keep the kit-based quantity.
					if(YFCCommon.equals(oComponentItem.getItem_Group_Code(), "DS") ||
					   YFCCommon.equals(oComponentItem.getItem_Group_Code(), "PS")) {
						mapServiceItemKeysToPricingLine.put(oComponentItem.getItem_Key(), oComponentLine);
					}
				}

				oPricingHeader.addPricingLine(oComponentLine);
	
				mapItemsToPricingLine.put(oComponentItem, oComponentLine);
				
				// Nested bundles are exploded in their own call. Service quantities here are
				// therefore matched only against the direct components of this bundle.
				if(YFCCommon.equals(oComponentItem.getKit_Code(), "BUNDLE")) {
					// Recursively explode components.
					explodeComponentsItemsForPricing(ctx, oPricingHeader, oComponentLine, oComponentItem);
				}
			}

			// find association info between product and service lines and recalculate the service line quantities.
			if(mapServiceItemKeysToPricingLine.size() > 0) {
				cat.beginTimer("recalculateServiceQuantities");

				// find item association info
				mapServiceItemToProductItemToProdPricingLine = buildAssocs(ctx, mapServiceItemKeysToPricingLine, mapItemsToPricingLine);
				
				// now iterate over service items to get the qty ordered.
				for(Iterator serviceIter = mapServiceItemKeysToPricingLine.entrySet().iterator(); serviceIter.hasNext(); ) {
					Map.Entry entry = (Map.Entry)serviceIter.next(); 

					String serviceItemKey = (String)entry.getKey();
					OMPPricingLineProxy serviceLine = (OMPPricingLineProxy)entry.getValue();
					
					// get the pricing line involved in this association and get the qty associated.
					double dQty = getQuantityForServiceLine(serviceItemKey, mapServiceItemToProductItemToProdPricingLine.get(serviceItemKey));

					// This replaces the kit-based quantity set earlier with the summed quantity of
					// the associated product lines.
					serviceLine.setQuantity(dQty);
				}
				
				cat.endTimer("recalculateServiceQuantities");
			}
		}
	}
	
	/**
	 * Maps each service item key to the product item key and product pricing line of the
	 * components that list it as a possible PS association. Only services present in
	 * mapServiceLines are included.
	 */
	private Map<String,Map<String,OMPPricingLineProxy>> buildAssocs(YFSContext ctx, Map<String,OMPPricingLineProxy> mapServiceLines, Map<YFS_Item,OMPPricingLineProxy> mapItemKeysToPricingLine) {
		Map<String,Map<String,OMPPricingLineProxy>> mapReturn = new HashMap<String,Map<String,OMPPricingLineProxy>>();

		// for all the product lines, find the assoc information with the service item attached to the component Item.
		for(Iterator iter = mapItemKeysToPricingLine.entrySet().iterator(); iter.hasNext(); ) {
			Map.Entry entry = (Map.Entry)iter.next();
			YFS_Item oProdItem = (YFS_Item)entry.getKey();
			List<YFS_Item_Service_Assoc> listPossible = oProdItem.getPossibleServiceAssociations(ctx, "PS");
			
			for(Iterator<YFS_Item_Service_Assoc> iterPossible = listPossible.iterator(); iterPossible.hasNext(); ) {
				YFS_Item_Service_Assoc assoc = iterPossible.next();
				if(mapServiceLines.containsKey(assoc.getService_Item().getItem_Key())) {
					String sServiceItemKey = assoc.getService_Item().getItem_Key();
					Map<String,OMPPricingLineProxy> mapTemp = mapReturn.get(sServiceItemKey);
					if(mapTemp == null) {
						mapTemp = new HashMap<String,OMPPricingLineProxy>();
						mapReturn.put(sServiceItemKey, mapTemp);
					}
					// build the association between the service item and the product (expressed by the component item) that's attached to this service Item.
					mapTemp.put(oProdItem.getItem_Key(), (OMPPricingLineProxy)entry.getValue());
				}
			}
		}
		
		return mapReturn;
	}

	/**
	 * Sums the quantities of all product lines associated with the service. Example: products with
	 * quantities 6 and 4 give a service quantity of 10.
	 */
	private double getQuantityForServiceLine(String sServiceItemKey, Map<String,OMPPricingLineProxy> mapAssoc) {
		double dQty = 0.0;
		
		for(Iterator iter = mapAssoc.values().iterator(); iter.hasNext(); ) {
			OMPPricingLineProxy pricingLine = (OMPPricingLineProxy)iter.next();
			dQty += pricingLine.getQuantity(); // add the quantity involved in this association line.
		}
		
		return dQty;
	}
	
}
