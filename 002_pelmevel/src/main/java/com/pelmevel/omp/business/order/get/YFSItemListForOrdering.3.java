package com.pelmevel.omp.business.order.get;
import com.pelmevel.omp.business.pricing.YFSPriceStruct;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbi.YFS_Association;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Attr_Group_Type;
import com.pelmevel.shared.dbi.YFS_Item_Price_Set;
import com.pelmevel.shared.dbi.YFS_Item_Price_Set_Dtl;
import com.pelmevel.shared.dbi.YPM_Pricelist_Line;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.priced.YPMPricedItemLine;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.japi.ue.YFSGetExternalPricesForItemListUE;
import com.pelmevel.yfs.japi.ue.YFSGetPromotionsForItemListUE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds item output for ordering: item XML plus computed prices, promotions, availability,
 * attribute groups and associations, each driven by a child of the item template.
 */
public class YFSItemListForOrdering {

    private static YFCLogCategory cat = YFCLogCategory.instance(YFSItemListForOrdering.class);

    private YFSContext oEnv;
    private YFCElement _root;

    private YFCElement _eTmplPromotionList = null;
    private YFCElement _eTmplAvailability = null;
    private YFCElement _eTmplComputedPrice = null;
    private YFCElement _eTmplItemAttributeGroupTypes = null;
    private YFCElement _eTmplPrimaryInformation = null;

    private YFCElement _eTmplAssociationTypeList = null;
    private YFCElement eTmplAssocType = null;
    private YFCElement eTmplAssocList = null;
    private YFCElement eTmplAssoc = null;
    private YFCElement eTmplAssocItem = null;
    private YFCElement eTmplComputedPriceForAssocItems = null;
    private YFCElement eTmplAvailabilityForAssocItems = null;
    private YFCElement eTmplAssocCategory = null;
    boolean _bDoPricingForAssociatedItems = false;

    private YFSGetExternalPricesForItemListUE _ueGetExternalPrices = null;
    private YFSGetPromotionsForItemListUE _ueGetPromotions = null;

    private String _sOrganizationCode = null;
    private boolean _bApplyPricingEntitlements = false;
    private boolean _bHaveAllPricingAttributes = false;

    private List _colAssociationTypes;

    private boolean _bDoPricingForAssociatedServiceItems;

    /**
     * Appends the computed price of the priced item line to the output item.
     */
    private void appendPricedItemLineToOutput(
        YFS_Item oItem, YFCElement eOutItem, YPMPricedItemLine pricedLine, Map<String, YPMPricedItemLine> mapItemsToPricingStruct) {

        YFCElement eOutComputedPrice = eOutItem.createChild("ComputedPrice");
        YFCElement eTmplQtyRangeList = null;

        // Additional price plus its adjustment, e.g. 5.0 and -1.5 give 3.5. The adjustment counts
        // only when an additional price is present. Stays 0.0 otherwise.
        Double dAddnlLinePriceTotal=0.0D;

        if(!YFCCommon.isVoid(pricedLine.getAdditionalLinePrice())){
        	dAddnlLinePriceTotal = pricedLine.getAdditionalLinePrice();
        	if(!YFCCommon.isVoid(pricedLine.getAdditionalLinePriceAdjustment())){
        		dAddnlLinePriceTotal = dAddnlLinePriceTotal + pricedLine.getAdditionalLinePriceAdjustment();
        	}
        }

        if (!YFCCommon.isVoid(_eTmplComputedPrice)) {
            if (_eTmplComputedPrice.hasAttribute("ListPrice") && !YFCCommon.isVoid(pricedLine.getList_Price())) {
                    eOutComputedPrice.setAttribute("ListPrice", pricedLine.getList_Price());
            }

            if (_eTmplComputedPrice.hasAttribute("RetailPrice") && !YFCCommon.isVoid(pricedLine.getList_Price())) {
                    eOutComputedPrice.setAttribute("RetailPrice", pricedLine.getList_Price());
            }

            // Written whenever the template asks, even as 0.0, unlike ListPrice and UnitPrice,
            // which are skipped when void.
            if (_eTmplComputedPrice.hasAttribute("AdditionalLinePriceTotal")) {
                eOutComputedPrice.setAttribute("AdditionalLinePriceTotal", YFCDoubleUtils.roundOff(dAddnlLinePriceTotal));
            }

            if (_eTmplComputedPrice.hasAttribute("UnitPrice") &&
            		!YFCCommon.isVoid(pricedLine.getUnit_Price())) {
                // UnitPrice includes the additional total, e.g. unit 20.0 plus 3.5 gives 23.5. It
                // is not rounded here.
                eOutComputedPrice.setAttribute("UnitPrice", (pricedLine.getUnit_Price() + dAddnlLinePriceTotal));
            }

            // BundleTotal is only computed for BUNDLE kits and only when the template requests it.
            if(YFCCommon.equals(oItem.getKit_Code(),"BUNDLE")){
            	if (_eTmplComputedPrice.hasAttribute("BundleTotal")) {
            		Map<String, Object> mapResults = calculateBundleTotal(oItem, pricedLine,mapItemsToPricingStruct);
            		eOutComputedPrice.setAttribute("BundleTotal", YFCDoubleUtils.roundOff((Double) mapResults.get("BundleTotal")));
            	}
            }
            // The tier template is only read under ComputedPrice, so without a ComputedPrice
            // template no quantity ranges are written.
            eTmplQtyRangeList = _eTmplComputedPrice.getChildElement("QuantityRangePriceList");
        }

        // also add quantity range price to computed price
        if (pricedLine.getSelected_Pricelist_Line() != null && eTmplQtyRangeList!=null &&
                pricedLine.getSelected_Pricelist_Line().getPricelistLineQtyTierList() != null) {

            // The list element is created before checking for a QuantityRangePrice template, so
            // the output can hold an empty QuantityRangePriceList.
            YFCElement eOutQtyRangeList = eOutComputedPrice.createChild("QuantityRangePriceList");

            YFCElement eTmplQtyRange = eTmplQtyRangeList.getChildElement("QuantityRangePrice");
            if (eTmplQtyRange != null) {
                Iterator<YPM_Pricelist_Line> i = pricedLine.getSelected_Pricelist_Line().getPricelistLineQtyTierList().iterator();
                while (i.hasNext()) {
                    YPM_Pricelist_Line oPricelist = i.next();
                    // One QuantityRangePrice per tier of the selected pricelist line, in the order
                    // the tier list gives.
                    YFCElement eOutQtyRange = getXMLForPriceList(oPricelist, eOutItem.getOwnerDocument(), eTmplQtyRange, "QuantityRangePrice");
                     eOutQtyRangeList.appendChild(eOutQtyRange);
                }
            }
        }
    }

    /**
     * Writes a pricelist tier's quantity break and list price. A null template, or one with no
     * attributes, writes all three attributes.
     */
    private YFCElement getXMLForPriceList(YPM_Pricelist_Line pricelist, YFCDocument oDoc, YFCElement template, String elemName) {
         YFCElement element = oDoc.createElement(elemName);
         boolean includeAll = false;
         Map amap = ((template == null) ? null : template.getAttributes());
         if (amap == null || amap.size() == 0)
        	 includeAll = true;

         if (includeAll || template.hasAttribute("BreakQtyLow"))
        	 element.setQtyAttribute("BreakQtyLow", pricelist.getFrom_Quantity());
         if (includeAll || template.hasAttribute("BreakQtyHigh"))
        	 element.setQtyAttribute("BreakQtyHigh", pricelist.getTo_Quantity());

         if(includeAll || template.hasAttribute("UnitPrice"))
        	 element.setAttribute("UnitPrice",pricelist.getList_Price());


         return element;
       }



    /**
     * Same output shape as appendPricedItemLineToOutput, but fed from a YFSPriceStruct. No
     * additional line price and no bundle total here.
     */
    private void appendPriceStructToOutput(YFS_Item oItem, YFCElement eOutItem, YFSPriceStruct oStruct) {
        YFCElement eOutComputedPrice = eOutItem.createChild("ComputedPrice");
        YFCElement eTmplQtyRangeList = null;
        if (!YFCCommon.isVoid(_eTmplComputedPrice)) {
            if (_eTmplComputedPrice.hasAttribute("ListPrice") && !YFCCommon.isVoid(oStruct.getListPrice())) {
                eOutComputedPrice.setAttribute("ListPrice", oStruct.getListPrice());
            }
            if (_eTmplComputedPrice.hasAttribute("RetailPrice") && !YFCCommon.isVoid(oStruct.getRetailPrice())) {
                eOutComputedPrice.setAttribute("RetailPrice", oStruct.getRetailPrice());
            }

            if (_eTmplComputedPrice.hasAttribute("UnitPrice") && !YFCCommon.isVoid(oStruct.getUnitPrice())) {
                eOutComputedPrice.setAttribute("UnitPrice", oStruct.getUnitPrice());
            }

            eTmplQtyRangeList = _eTmplComputedPrice.getChildElement("QuantityRangePriceList");
        }

        // also add quantity range price to computed price
        if (oStruct.getItemPriceSetDtl() != null && eTmplQtyRangeList!=null) {
            YFCElement eOutQtyRangeList = eOutComputedPrice.createChild("QuantityRangePriceList");
            YFCElement eTmplQtyRange = eTmplQtyRangeList.getChildElement("QuantityRangePrice");
            if (eTmplQtyRange != null) {
                // Tiers come from every detail of the price set that owns the selected detail, not
                // only the selected detail.
                YFS_Item_Price_Set oItemPriceSet = oStruct.getItemPriceSetDtl().getItemPriceSet();
                Iterator i = oItemPriceSet.getItem_Price_Set_DtlList().iterator();
                while (i.hasNext()) {
                    YFS_Item_Price_Set_Dtl oDtl = (YFS_Item_Price_Set_Dtl) i.next();
                    YFCElement eOutQtyRange = oDtl.getXML(eOutItem.getOwnerDocument(), eTmplQtyRange, "QuantityRangePrice");
                    eOutQtyRangeList.appendChild(eOutQtyRange);
                }
            }
        }

    }

    /**
     * Returns the attribute group types the factory found for the item, and fills them into
     * eOutItem.
     */
    private List<YFS_Item_Attr_Group_Type> processItemForAttributeGroups(YFS_Item oItem, YFCElement eOutItem) {
        cat.beginTimer("processItemForAttributeGroups");

        List<YFS_Item_Attr_Group_Type> lItemAttrGroupTypes = YCMFactory.getInstance().getItemFactory().getItemAttributeGroupTypeListXMLForItem(
                oEnv,
                oItem,
                eOutItem,
                _eTmplItemAttributeGroupTypes,
                _root.getChildElement("ItemAttributeGroupTypeList"));

        cat.endTimer("processItemForAttributeGroups");
        return lItemAttrGroupTypes;
    }

    /**
     * @param oItem item for which associations are to be returned
     * @param eOutItem element for item in output xml
     * @param inpRoot input xml element root
     */
    private void processItemForAssociations(YFS_Item oItem, YFCElement eOutItem, YFCElement inpRoot) {
        cat.beginTimer("processItemForAssociations");
        YFCElement eOutAssocTypes = eOutItem.createChild("AssociationTypeList");

        boolean bGetUnpublishedItems = inpRoot.getBooleanAttribute("GetUnpublishedItems", false);

        // The shared ComputedPrice template is swapped for the associated-item template while
        // associations are priced, and restored at the end. A recursive call saves the
        // already-swapped template and restores that same template, so the outer call is
        // unaffected.
        YFCElement eTmplOrigComputedPrice = _eTmplComputedPrice;
        if (this.eTmplComputedPriceForAssocItems != null) {
            _eTmplComputedPrice = eTmplComputedPriceForAssocItems;
        }

        //For the use of Availability Template for Associated tables
        ArrayList<YFS_Item> allAssocItems = new ArrayList<YFS_Item>();

        YFCElement eAssociationTypeList = inpRoot.getChildElement("ItemAssociationTypeList");
        // At most 1000 associations per type unless the input's ItemAssociationTypeList sets
        // MaximumRecords.
        int iMaxRecords = 1000;
        if (eAssociationTypeList != null &&
            !YFCCommon.isVoid(eAssociationTypeList.getAttribute("MaximumRecords"))) {
            iMaxRecords = eAssociationTypeList.getIntAttribute("MaximumRecords");
        }

        Iterator itrAssocType = _colAssociationTypes.iterator();

        while (itrAssocType.hasNext()) {
            YFS_Common_Code oAssocType = (YFS_Common_Code) itrAssocType.next();

            cat.beginTimer("oAssocType.getXML");
            YFCElement eOutAssocType = oAssocType.getXML(
                eOutAssocTypes.getOwnerDocument(),
                eTmplAssocType,
                "AssociationType");
            cat.endTimer("oAssocType.getXML");

            if (eTmplAssocType.hasAttribute("Type")) {
                eOutAssocType.setAttribute("Type", oAssocType.getCode_Value());
            }

            eOutAssocTypes.appendChild(eOutAssocType);
            if (eTmplAssocList != null) {
                YFCElement eOutAssocList = eOutAssocType.createChild("AssociationList");

                List colAssociations = null;
                String sOrderByClause = "PRIORITY";

                // With ShowFinalSupersededItemOnly="Y", only valid associations are fetched.
                // Otherwise all associations effective at the DB date are fetched.
                if (inpRoot.getAttribute(
                    "ShowFinalSupersededItemOnly",
                    "N").equals("Y")) {
                    cat.beginTimer("getItemFactory().getEffectiveItemAssociations");
                    colAssociations = YCMFactory.getInstance().getItemFactory().getValidItemAssociations(
                        oEnv,
                        oItem.getItem_Key(),
                        oItem.getOrganization_Code(),
                        oItem.getItem_Id(),
                        oItem.getUom(),
                        oAssocType.getCode_Value(),
                        oEnv.getDBDate().getYDate(),
                        _root.getAttribute("ExecuteQueries", "N"),
                        sOrderByClause,
                        iMaxRecords);
                    cat.endTimer("getItemFactory().getEffectiveItemAssociations");
                } else {
                    cat.beginTimer("getItemFactory().getItemAssociations");
                    colAssociations = YCMFactory.getInstance().getItemFactory().getItemAssociations(
                        oEnv,
                        oItem.getItem_Key(),
                        oItem.getOrganization_Code(),
                        oItem.getItem_Id(),
                        oItem.getUom(),
                        oAssocType.getCode_Value(),
                        oEnv.getDBDate().getYDate(),
                        _root.getAttribute("ExecuteQueries", "N"),
                        sOrderByClause,
                        iMaxRecords);
                    cat.endTimer("getItemFactory().getItemAssociations");
                }

                if (colAssociations != null) {
                    Iterator itrAssoc = colAssociations.iterator();
                    while (itrAssoc.hasNext()) {
                        YFS_Association oAssoc = (YFS_Association) itrAssoc.next();
                        YFCElement eOutAssoc = oAssoc.getXML(eOutAssocList.getOwnerDocument(), eTmplAssoc);

                        if (eTmplAssocItem != null) {
                            List colAssocItems = null;
                            if (YFCCommon.equals(
                                oAssoc.getAssociated_Table(),
                                "YFS_ITEM")) {
                                YFS_Item oAssocItem = YFS_ItemDBHome.getInstance().selectWithPK(
                                    oEnv,
                                    oAssoc.getAssociated_Key());

                                // A directly associated item is kept only in status "3000", or
                                // when GetUnpublishedItems is set. Only these items go into the
                                // availability batch; query results do not.
                                if (YFCCommon.equals(
                                    oAssocItem.getStatus(),
                                    "3000") || bGetUnpublishedItems) {
                                    colAssocItems = new ArrayList();
                                    colAssocItems.add(oAssocItem);
                                    allAssocItems.add(oAssocItem);
                                }
                            } else if (YFCCommon.equals(
                                oAssoc.getAssociated_Table(),
                                "YFS_QUERY")) {
                                colAssocItems = YCMFactory.getInstance().getItemFactory().getItemListForQuery(
                                    oEnv,
                                    oAssoc.getAssociated_Key(),
                                    oItem.getOrganization_Code());
                            }

                            if (colAssocItems != null) {

                                // One map per association, so pricing and entitlement removal act
                                // on that association's items only.
                                Map<YFS_Item, YFCElement> mapAssocItemToElem = new HashMap();

                                Iterator itrAssocItems = colAssocItems.iterator();
                                while (itrAssocItems.hasNext()) {
                                    YFS_Item oAssocItem = (YFS_Item) itrAssocItems.next();

                                    YFCElement eOutAssocItem = oAssocItem.getXML(eOutAssoc.getOwnerDocument(),
                                        eTmplAssocItem);

                                    storeAssocItemElementInMapForAvailability(oAssocItem, eOutAssocItem);

                                    // Pricing route for associated items. Without a user exit and
                                    // with all pricing attributes present, items are priced here
                                    // in a batch. With the exit, they are queued in the shared
                                    // maps. Without an associated-item price template, they are
                                    // priced only when entitlements apply.
                                    if (this.eTmplComputedPriceForAssocItems != null) {
                                        /** No user exit */
                                        if (_ueGetExternalPrices == null && _bHaveAllPricingAttributes) {
                                            mapAssocItemToElem.put(oAssocItem, eOutAssocItem);
                                        } else if (_ueGetExternalPrices != null) {
                                            storeItemElementInMaps(oAssocItem, eOutAssocItem,true);
                                        }
                                    } else if (_bApplyPricingEntitlements) {
                                        mapAssocItemToElem.put(oAssocItem, eOutAssocItem);
                                    }

                                    addAdditionalItemInformationForAssociatedItem(
                                        oAssocItem,
                                        eOutAssocItem,
                                        eTmplAssocItem);
                                    // Appended before the superseded check, so the nested
                                    // AssociationTypeList lands under an element already in the
                                    // output.
                                    eOutAssoc.appendChild(eOutAssocItem);

                         // recursively find the associations to the final published item
                        // even if the actual item is unpublished.
                        if ("N".equals(oAssocItem.getIs_Valid())   &&
                        "Y".equals(oAssocItem.getIs_Item_Superseded())) {
                            processItemForAssociations(oAssocItem, eOutAssocItem, inpRoot);
                        }

                                    if (mapAssocItemToElem.size() > 0) {
                                        Map mapItemAssocToPricingStruct = processItemListForPricing(mapAssocItemToElem.keySet());
                                        // With entitlements, associated items that got no price
                                        // are removed from eOutAssoc before prices are written.
                                        if (_bApplyPricingEntitlements)
                                            removeItemsWithNoPricing(eOutAssoc, mapAssocItemToElem, mapItemAssocToPricingStruct);

                                        appendPricesToOutputXML(mapAssocItemToElem, mapItemAssocToPricingStruct);
                                    }
                                }
                            }
                        }

                        if (eTmplAssocCategory != null &&
                            YFCCommon.equals(
                                oAssoc.getAssociated_Table(),
                                "YFS_CATEGORY")) {
                            // Category associations are read through the transaction cache, not by
                            // a direct select.
                            YCMTransactionCache oTranCacheImpl = YCMFactory.getInstance().getCache(oEnv);

                            YFS_Category oAssocCategory = oTranCacheImpl.getCategory(oEnv, oAssoc.getAssociated_Key());
                            YFCElement eOutAssocCategory = oAssocCategory.getXML(eOutAssoc.getOwnerDocument(),
                                eTmplAssocCategory);
                            eOutAssoc.appendChild(eOutAssocCategory);
                        }
                        // An association is kept only if it gained children. One whose items were
                        // all filtered out or removed is dropped.
                        if(eOutAssoc!=null && eOutAssoc.hasChildNodes()){
                        	eOutAssocList.appendChild(eOutAssoc);
                        }
                    }
                }
            }
        }
        /** Process Associated Items for Availability */
        if (eTmplAvailabilityForAssocItems != null && allAssocItems.size() > 0) {
            processItemsForAvailability(allAssocItems, eTmplAvailabilityForAssocItems);
        }

        /** Restore the original ComputedPrice template */
        _eTmplComputedPrice = eTmplOrigComputedPrice;
        cat.endTimer("processItemForAssociations");
    }


    private void processItemForMiscAttributes(YFS_Item oItem, YFCElement eOutItem) {
        cat.beginTimer("processItemForMiscAttributes");
        // DisplayClassification is filled only when the template asks for it and the input names a
        // purpose. The output item must already have a PrimaryInformation child.
        if ((_eTmplPrimaryInformation != null) &&
            _eTmplPrimaryInformation.hasAttribute("DisplayClassification") && !YFCCommon.isVoid(_root.getAttribute("PurposeForDisplayClassification"))) {

            String sCategoryKey = oItem.getCategoryKeyForPurpose(_root.getAttribute("PurposeForDisplayClassification"));

            if (!YFCUtils.isVoid(sCategoryKey)) {
                YFS_Category oCat = findCategory(sCategoryKey);
                eOutItem.getChildElement("PrimaryInformation").setAttribute(
                    "DisplayClassification",
                    oCat.getCategory_Path());
            }
        }
        cat.endTimer("processItemForMiscAttributes");
    }

    /**
     * Detaches child templates that are built separately, so the item's own getXML does not render
     * them. ComputedPrice and PrimaryInformation stay attached. Call restoreTemplate afterwards.
     */
    private void loadTemplates(YFCElement eTmplItem) {
        _eTmplPromotionList = eTmplItem.getChildElement("PromotionList");
        if (_eTmplPromotionList != null) {
            eTmplItem.removeChild(_eTmplPromotionList);
        }

        _eTmplAvailability = eTmplItem.getChildElement("Availability");
        if (_eTmplAvailability != null) {
            eTmplItem.removeChild(_eTmplAvailability);
        }

        // Kept on the template, unlike the detached children. It is also read by
        // initializeUserExits to decide whether pricing runs.
        _eTmplComputedPrice = eTmplItem.getChildElement("ComputedPrice");

        _eTmplItemAttributeGroupTypes = eTmplItem.getChildElement("ItemAttributeGroupTypeList");
        if (_eTmplItemAttributeGroupTypes != null) {
            eTmplItem.removeChild(_eTmplItemAttributeGroupTypes);
        }

        _eTmplAssociationTypeList = eTmplItem.getChildElement("AssociationTypeList");
        if (_eTmplAssociationTypeList != null) {
            eTmplItem.removeChild(_eTmplAssociationTypeList);
        }

        _eTmplPrimaryInformation = eTmplItem.getChildElement("PrimaryInformation");

    }

    /**
     * Re-attaches what loadTemplates removed. The children are appended, so they end up after any
     * remaining children, not in their first position.
     */
    private void restoreTemplate(YFCElement eTmplItem) {
        if (_eTmplPromotionList != null) {
            eTmplItem.appendChild(_eTmplPromotionList);
        }

        if (_eTmplAvailability != null) {
            eTmplItem.appendChild(_eTmplAvailability);
        }

        if (_eTmplItemAttributeGroupTypes != null) {
            eTmplItem.appendChild(_eTmplItemAttributeGroupTypes);
        }

        if (_eTmplAssociationTypeList != null) {
            eTmplItem.appendChild(_eTmplAssociationTypeList);
        }

    }

    /**
     * Must run after loadTemplates, because the lookups depend on which templates were found. A
     * missing exit, or one of another type, leaves the field null.
     */
    private void initializeUserExits() {
        _sOrganizationCode = _root.getAttribute("CallingOrganizationCode");
        // The calling organization is passed to user exits as EnterpriseCode.
        oEnv.setUEParam("EnterpriseCode", _sOrganizationCode);

        // promotions user exit, only if promotions are requested
        Object oUE = null;
        // The promotions exit is looked up only when the template asks for a PromotionList.
        if (_eTmplPromotionList != null) {
            oUE = oEnv.getUserExit("yfs.ue.getPromotionsForItemList.class");
            if (oUE instanceof YFSGetPromotionsForItemListUE) {
                _ueGetPromotions = (YFSGetPromotionsForItemListUE) oUE;
            }
        }

        // if price computed, check for items and user exit.
        if (_eTmplComputedPrice != null || _bDoPricingForAssociatedItems || _bDoPricingForAssociatedServiceItems) {
            /* Do pricing for items if and only if either
             * price to be fetched for output item or
             * compute pricing for associated items specified.
             * Pricing is also used for the entitlements check if pricing is not explicitly
             * fetched.
             */
            oUE = oEnv.getUserExit("yfs.ue.getExternalPricesForItemList.class");
            if (oUE instanceof YFSGetExternalPricesForItemListUE) {
                _ueGetExternalPrices = (YFSGetExternalPricesForItemListUE) oUE;
            }
        }
		else if (_bApplyPricingEntitlements) {
			oUE = oEnv.getUserExit("yfs.ue.getExternalPricesForItemList.class");
			if (oUE instanceof YFSGetExternalPricesForItemListUE) {
				_ueGetExternalPrices = (YFSGetExternalPricesForItemListUE) oUE;
			}
		}
    }
}
