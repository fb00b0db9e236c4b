package com.pelmevel.omp.business.order.get;

import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.omp.business.pricing.impl.OMPPricingHeaderImpl;
import com.pelmevel.shared.dbclasses.YFS_CategoryDBHome;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Attr_Group_Type;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.pricing.YPMSelectionCriteria;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.japi.ue.YFSGetExternalPricesForItemListUE;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class handles the retrieval of the list of items for ordering.
 * It constructs an outgoing XML with prices and sends back the new XML.
 */
public class YFSItemListForOrdering
{
   private static YFCLogCategory cat = YFCLogCategory.instance(YFSItemListForOrdering.class);
   private YFSContext oEnv;
   
   // Input root element of the incoming item list XML
   private YFCElement _root;
   
   // Template of the return XML
   private YFCElement _eTmplComputedPrice = null;
   private YFCElement eTmplComputedPriceForAssocItems = null;
   private YFCElement eTmplComputedPriceForAssocServiceItems = null;
   
   // List to store all the DB Items fetched from the database
   private List _colAllItems;
   
   private Map _assocItemElementsByItemKey = null;
   private Map _assocItemElementsByAttributes = null;
   
   // User-Exit implementation if invoked.
   private YFSGetExternalPricesForItemListUE _ueGetExternalPrices = null;
   
   // Calling Organization Code
   private String _sOrganizationCode = null;
   private String _sSellerOrganizationCode = null;
   private String _sPriceProgramKey = null;
   private String _sCurrency = null;
   private YTimestamp _tPricingDate = null;
   private YTimestamp _tEntitlementDate = null;
   
   private boolean _bHaveAllPricingAttributes = false;
   
   // Category cache
   private Map _categoryCache = new HashMap();
   private Map _specGroupCache;
   private boolean _bDoPricingForAssociatedServiceItems;
   
   private void setRootAttributesForOutput(YFCElement eOutRoot, YFCElement eTmplRoot)
   {
      cat.beginTimer("setRootAttributesForOutput");
      
      copyAttrIfInTemplate(_root, eOutRoot, eTmplRoot, "CallingOrganizationCode", _sOrganizationCode);
      copyAttrIfInTemplate(_root, eOutRoot, eTmplRoot, "SellerOrganizationCode", _sSellerOrganizationCode);
      copyAttrIfInTemplate(_root, eOutRoot, eTmplRoot, "PriceProgramKey", _sPriceProgramKey);
      copyAttrIfInTemplate(_root, eOutRoot, eTmplRoot, "PriceProgramName", null);
      copyAttrIfInTemplate(_root, eOutRoot, eTmplRoot, "Currency", _sCurrency);
      // With no pricing date set, the attribute is not written even if the template asks for it;
      // the same holds for the entitlement date below.
      if (!YFCCommon.isVoid(_tPricingDate)) {
         copyAttrIfInTemplate(_root, eOutRoot, eTmplRoot, "PricingDate", _tPricingDate.getTimestampString(null));
      }
      if (!YFCCommon.isVoid(_tEntitlementDate)) {
         copyAttrIfInTemplate(_root, eOutRoot, eTmplRoot, "EntitlementDate", _tEntitlementDate.getTimestampString(null));
      }
      copyAttrIfInTemplate(_root, eOutRoot, eTmplRoot, "FulfillmentType", null);
      // A void or missing DemandType in the input is reported as OPEN_ORDER.
      copyAttrIfInTemplate(_root, eOutRoot, eTmplRoot, "DemandType", "OPEN_ORDER");
      copyAttrIfInTemplate(_root, eOutRoot, eTmplRoot, "InheritAttributesFromClassification", "Y");
      copyAttrIfInTemplate(_root, eOutRoot, eTmplRoot, "ExecuteQueries", "N");
      copyAttrIfInTemplate(_root, eOutRoot, eTmplRoot, "PurposeForDisplayClassification", null);
      
      cat.endTimer("setRootAttributesForOutput");
   }
   
   /**
    * Whether the template has the attribute decides if it is written at all. A void input value
    * falls back to sDefaultValue, which may be null.
    */
   private static void copyAttrIfInTemplate(YFCElement eInput, YFCElement eOutput, YFCElement eTemplate,
      String sAttribute, String sDefaultValue)
   {
      if (eTemplate.hasAttribute(sAttribute)) {
         String sValue = eInput.getAttribute(sAttribute);
         eOutput.setAttribute(sAttribute, !YFCCommon.isVoid(sValue)? sValue : sDefaultValue);
      }
   }
   
   
   /**
    * A void key returns null without touching the cache. Because the lookup uses containsKey, a
    * key whose database row is absent caches null and is not queried again.
    */
   private YFS_Category findCategory(String sCategoryKey) {
      if (YFCUtils.isVoid(sCategoryKey)) return null;
      
      if (_categoryCache.containsKey(sCategoryKey)) {
         return (YFS_Category)_categoryCache.get(sCategoryKey);
      }
      
      YFS_Category oCategory = YFS_CategoryDBHome.getInstance().selectWithPK(oEnv, sCategoryKey);
      _categoryCache.put(sCategoryKey, oCategory);
      return oCategory;
   }
   
   /**
    * The cache key joins the category key and group type with "|". _specGroupCache must already be
    * assigned before this is called; it is not created here.
    */
   private List findSpecGroupList(YFS_Category oCategory, YFS_Item_Attr_Group_Type oGroupType) {
      String sKey = oCategory.getCategory_Key() + "|" +
                    oGroupType.getItem_Attr_Group_Type();
      
      if (_specGroupCache.containsKey(sKey)) {
         return (List)_specGroupCache.get(sKey);
      }
      
      List colSpecGroups = YCMFactory.getInstance().getItemFactory().
        getInheritedSpecificationListForCategory(oEnv, oCategory, oGroupType.getItem_Attr_Group_Type());
         
      _specGroupCache.put(sKey, colSpecGroups);
      return colSpecGroups;
   }
   
   /**
    * Pricing of associated service items is switched on only when the template holds the full path
    * ItemServiceAssocList/ItemServiceAssoc/ServiceItem/ComputedPrice.
    */
   private void initializeForAssociatedServiceItems(YFCElement tmplItem) {
    
    cat.beginTimer("initializeForAssociatedServiceItems");

    if(tmplItem != null)
    {
        YFCElement tmp = tmplItem.getChildElement("ItemServiceAssocList");
        tmp = tmp == null?null:tmp.getChildElement("ItemServiceAssoc");
        tmp = tmp == null?null:tmp.getChildElement("ServiceItem");
        tmp = tmp == null?null:tmp.getChildElement("ComputedPrice");
        
        if(tmp != null)
        {
            // Associated service items need pricing.
            _bDoPricingForAssociatedServiceItems = true;
            
            // The collections are created only on first use, so items gathered by earlier calls
            // are kept.
            if(_colAllItems == null){
            	// Set up anchors for containing all nested service items for pricing all at one shot.
                _colAllItems = new ArrayList();
                _assocItemElementsByItemKey = new HashMap();
                _assocItemElementsByAttributes = new HashMap();
            }
            
            // Save the Service Item -> Computed Price template for later processing.
            eTmplComputedPriceForAssocServiceItems = tmp;
            cat.debug("Doing pricing for associations.");
        }
    }
    cat.endTimer("initializeForAssociatedServiceItems");
}

   /**
    * Swaps in the service-item ComputedPrice template for the nested output, then puts the
    * caller's template back so later items are priced with the original one.
    */
   private void processAssociatedServiceItemsForPricing(YFS_Item oItem, YFCElement eOutItem, YFCElement tmplItem)
   {
       cat.beginTimer("processAssociatedServiceItemsForPricing");

       // Save the original template in a temp varaible.
       YFCElement eTmplOrigComputedPrice = _eTmplComputedPrice;

        // Set the template as that of service item computed template.
       if(eTmplComputedPriceForAssocItems != null)
       {
          _eTmplComputedPrice = eTmplComputedPriceForAssocServiceItems;
       }
        
        // Add the associated service item details to the output item.
        getXMLWithAssociatedServiceItemDetails(eOutItem, tmplItem, oItem);
        
        // Restore the original computed template.
        _eTmplComputedPrice = eTmplOrigComputedPrice;
        
        cat.endTimer("processAssociatedServiceItemsForPricing");
   }
   
   

    public void getXMLWithAssociatedServiceItemDetails(YFCElement eItem, YFCElement templateRoot, YFS_Item oItem)
    {
        // YFS_Item_Service_Assoc

        // <PrimaryInformation HasProvidedServiceAssociated="Y|N" HasDeliveryServiceAssociated="Y|N">
        //   <ItemServiceAssocList>
        //    <ItemServiceAssoc AvailabilityStatus="" MaxOrderQty="" MaxReturnQty="" MaxShippingQty="" MinOrderQty="" MinReturnQty="" MinShippingQty="" ServiceItemGroupCode="" ShippableFlag="" ShippingLeadTime="" ShippingRuleName="">
        //      <ServiceItem ItemGroupCode="" ItemID="" UnitOfMeasure="">
        //        <ComputedPrice>
        //          <DefaultCarrierServiceList>
        //            <DefaultCarrierService DefaultFlag="" ShippingMethodCode="" ShippingMethodDescription="" />
        //          </DefaultCarrierServiceList>
        //          <PriceList>
        //            <Price DataValue="" PriceUOM="" QuantityRangeFrom="" QuantityRangeTo="" />
        //          </PriceList>
        //        </ComputedPrice>
        //        <ItemAliasList>
        //          <ItemAlias ItemAliasName="" ItemAliasValue="" />
        //        </ItemAliasList>
        //        <LastModifiedDetailList>
        //          <LastModifiedDetail ApplicationDate="" HistoryModifiedBy="" HistoryModifiedDate="" />
        //        </LastModifiedDetailList>
        //      </ServiceItem>
        //    </ItemServiceAssoc>
        //   </ItemServiceAssocList>
        // </PrimaryInformation>
        
        // Should some Service Items be set here?
        YFCElement eTmplPrimaryInformation = templateRoot == null?null:templateRoot.getChildElement("PrimaryInformation");
        boolean bHasProvidedServiceAssociated = eTmplPrimaryInformation == null?false:eTmplPrimaryInformation.hasAttribute("HasProvidedServiceAssociated");
        boolean bHasDeliveryServiceAssociated = eTmplPrimaryInformation == null?false:eTmplPrimaryInformation.hasAttribute("HasDeliveryServiceAssociated");
        
        boolean bTemplateHasServiceItem = templateRoot != null
                                          && templateRoot.getChildElement("ItemServiceAssocList") != null
                                          && templateRoot.getChildElement("ItemServiceAssocList")
                                                     .getChildElement("ItemServiceAssoc") != null;
        
        // Returning here skips the association lookup below when the template asks for neither the
        // list nor either flag.
        if (!bTemplateHasServiceItem && !bHasProvidedServiceAssociated && !bHasDeliveryServiceAssociated) {
            return;
        }
        
        List colServiceItem = oItem.getPossibleServiceAssociations(oEnv, null);
        
        YFCElement eItemServiceAssocList = null;
        YFCElement eTmplItemServiceAssoc = null;
        
        String sHasProvidedServiceAssociated = "N";
        String sHasDeliveryServiceAssociated = "N";
        
        //If the caller has specified a template for the item list call
        if (templateRoot != null) {

            YFCElement eTmplItemSrvList = templateRoot.getChildElement("ItemServiceAssocList");
            
            // Get the template for ItemServiceAssoc
            eTmplItemServiceAssoc = eTmplItemSrvList == null?null:eTmplItemSrvList.getChildElement("ItemServiceAssoc");          
            
            // If we are allowed to create Service Association List
            if (bTemplateHasServiceItem) {
                // Any existing list is replaced rather than added to, so a repeated call does not
                // duplicate the associations.
                eItem.removeChild(eItem.getChildElement("ItemServiceAssocList"));
                eItemServiceAssocList = eItem.getOwnerDocument().createElement("ItemServiceAssocList");
                eItem.appendChild(eItemServiceAssocList);
            }
        }
        
        eItemServiceAssocList = eItem.getChildElement("ItemServiceAssocList");
        Map<YFS_Item, YFCElement> mapServiceItemToElem = new HashMap<YFS_Item, YFCElement>();
        
        for (Iterator i = colServiceItem.iterator(); i.hasNext(); ) {
            YFS_Item_Service_Assoc oItemServAssoc = (YFS_Item_Service_Assoc) i.next();
            
            // See if we need to inherit attributes from classification.
            oItemServAssoc.setAttribute("InheritAttributesFromClassification", oItem.getInherit_Attrs_From_Classification());

            if (eTmplItemServiceAssoc != null) {
                
                if(eItemServiceAssocList != null)
                {
                    YFCElement eItemServiceAssoc = oItemServAssoc.getXML(eItemServiceAssocList.getOwnerDocument(),
                                                                         eTmplItemServiceAssoc, "ItemServiceAssoc");
                    
                    // Add pricing information to other associated items.
                    YFCElement eServiceItem = eItemServiceAssoc.getChildElement("ServiceItem");
                    YFS_Item oServiceItem = oItemServAssoc.getService_Item();
                    
                    if (eServiceItem != null
                            && oServiceItem != null
                            && (eTmplComputedPriceForAssocServiceItems != null))
                    {
                        // There are three pricing routes. With no user exit, all pricing
                        // attributes present, and either engine mode "Y" or a price program key,
                        // the item is priced at once. With a user exit, the element is stored for
                        // the later exit call. With no exit, all attributes present and engine
                        // mode not "Y", it is collected for one batch call after the loop. If none
                        // of these apply, the service item gets no price.
                        if(_ueGetExternalPrices == null && _bHaveAllPricingAttributes &&
                          (YFCCommon.equals(OMPPricingUtil.getPricingEngineModeRule(oEnv),"Y") || !YFCCommon.isVoid(_sPriceProgramKey))
                        )
                        {
                          // We have all pricing information now, so just handle the pricing logic.
                          processItemForPricing(oServiceItem, eServiceItem);
                        } 
                        else if (_ueGetExternalPrices != null) {
                            storeItemElementInMaps(oServiceItem, eServiceItem, true);
                        } 
                        else if(_ueGetExternalPrices == null && _bHaveAllPricingAttributes && 
                            !YFCCommon.equals(OMPPricingUtil.getPricingEngineModeRule(oEnv),"Y"))
                        {
                            mapServiceItemToElem.put(oServiceItem, eServiceItem);
                        }
                    }
                    
                    eItemServiceAssocList.appendChild(eItemServiceAssoc);
                }
            }
            
            // Group code "PS" sets the provided-service flag and "DS" the delivery-service flag.
            // Once a flag is "Y" it stays "Y", and it is only tracked when the template asks for
            // that attribute.
            if (bHasProvidedServiceAssociated && YFCCommon.equals(sHasProvidedServiceAssociated, "N") && YFCCommon.equals(oItemServAssoc.getService_Item_Group_Code(), "PS")) {
                sHasProvidedServiceAssociated = "Y";
            }
            if (bHasDeliveryServiceAssociated && YFCCommon.equals(sHasDeliveryServiceAssociated, "N") && YFCCommon.equals(oItemServAssoc.getService_Item_Group_Code(), "DS")) {
                sHasDeliveryServiceAssociated = "Y";
            }
        }
        
        // Handle the pricing for mapServiceItemToElem, if any
        if(mapServiceItemToElem != null && !mapServiceItemToElem.isEmpty())
        {
            cat.debug("Get price of associated service items using enhanced pricing func.");
            // All service items collected above are priced in one call, and each result is written
            // back to the element it was mapped from.
            Map mapServiceItemsToPricingStruct = processItemListForPricing(new ArrayList<YFS_Item>(mapServiceItemToElem.keySet()));
            appendPricesToOutputXML(mapServiceItemToElem, mapServiceItemsToPricingStruct);
        }
        
        // The attribute is written even when no association matched, in which case it stays "N".
        if (bHasProvidedServiceAssociated) {
            eItem.getChildElement("PrimaryInformation").setAttribute("HasProvidedServiceAssociated", sHasProvidedServiceAssociated);
        }
        
        if (bHasDeliveryServiceAssociated) {
            eItem.getChildElement("PrimaryInformation").setAttribute("HasDeliveryServiceAssociated", sHasDeliveryServiceAssociated);
        }
    }   
    
   /**
    * Test if a given YFC Item is entitled to be ordered by the customer from the line item.
    * The found item, or a new empty item when not entitled, is saved on the line.
    * 
    * @return the entitled item, or null if the customer is not entitled to it
    */
    public static YFS_Item getItemWithEntitlement(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine, YFCDocument inpDoc)
    {
        cat.beginTimer("getItemWithEntitlement");
        try {
            if (YFCCommon.isVoid(inpDoc)) {
                inpDoc = YFCDocument.createDocument("Item");
            }
            
            YFCElement eItem = inpDoc.getDocumentElement();
            
            eItem.setAttribute("CallingOrganizationCode",  oOrder.getEnterprise_Code() );
            eItem.setAttribute("ItemID", oLine.getItem_Id());
            eItem.setAttribute("UnitOfMeasure", oLine.getUom());
            eItem.setAttribute("ItemGroupCode", oLine.getItem_Group_Code());
            eItem.setAttribute("IsForOrdering", "Y");
            // Only one record is requested, and only the first returned item is used.
            eItem.setAttribute("MaximumRecords", 1L);
            
            OMPPricingHeaderImpl oPricingHeader = new OMPPricingHeaderImpl(oOrder);
            YPMSelectionCriteria oSelectionCriteria = oPricingHeader.getSelection_Criteria();
            // From the selection criteria, get the selection attributes. Each of those is set on the customer information.
            Map<String, Object> mapCustAttrs = oSelectionCriteria.getSelectionAttributes();
            cat.debug("Customer Attribute map");
            if (cat.isDebugEnabled()) {
                cat.debug(mapCustAttrs);
            }
            
            YFCElement eCustInfo = eItem.createChild("CustomerInformation");
            
            for(String sAttrName : mapCustAttrs.keySet()) {
                // Every selection attribute value must be a String, or the cast throws
                // ClassCastException.
                eCustInfo.setAttribute(sAttrName, (String)mapCustAttrs.get(sAttrName));
            }
            
            // populate customer ID here too.
            // TODO: Do we need to check Org Type here?
            YFS_Customer oCustomer = YSCFactory.getInstance().getCustomer(oEnv, 
                                                                          oPricingHeader.getOrganization_Code(), 
                                                                          oPricingHeader.getCustomer_Id(),
                                                                          oOrder.getBuyer_Organization_Code());
            // CustomerID is added only when the customer lookup finds a customer.
            if (oCustomer != null) {
                eCustInfo.setAttribute("CustomerID", oPricingHeader.getCustomer_Id());
            }
            
            if (cat.isDebugEnabled()) {
                cat.debug("Customer Info : ");
                cat.debug(eCustInfo);
            }
            
            // Append the Ship to Address as Person Info only if present.
            YFS_Person_Info oPersonInfo = oSelectionCriteria.getPersonInfo();
            if (oPersonInfo != null)
            {
                YFCElement eShipToAddress = oPersonInfo.getXML(inpDoc, null, "ShipToAddress");
                eItem.importNode(eShipToAddress);
            }
            
            // Get the list of items
            List colItems = YCMFactory.getInstance().getItemFactory().getItemListObjects(oEnv, eItem, null);
            // On no match the line still receives an item, a new empty one, so its item detail is
            // set either way.
            if (colItems == null || colItems.isEmpty()) {
                YFS_Item oItem = YFS_Item.newInstance(oEnv);
                // Save this on the line.
                oLine.setItemDetail(oItem);
                cat.debug("Not entitled to %s", oLine.getItem_Id());
                return null;
            }
            YFS_Item oItem = (YFS_Item) colItems.get(0);
            oLine.setItemDetail(oItem);
            cat.debug("Entitled to %s", oItem.getItem_Id());
            return oItem;
            
        } finally {
            
            cat.endTimer("getItemWithEntitlement");
           
        }
    }

   /**
    * Prefetch the entitlement information for a collection of order lines.
    * Multiple lines that reference the same item will be batched into one entitlement check and then distributed
    * to the lines afterward.  Lines for which item validation is not required will be set as entitled.
    * 
    * The entitlement information will be saved to the order lines and item details will be pre loaded
    * on entitled lines that have no item details loaded yet.
    */
	public static void prefetchItemWithEntitlement(
	   YFSContext oEnv, YFS_Order_Header oOrder, 
	   Collection<YFS_Order_Line> colLine, YFCDocument inpDoc)
	{
	   cat.beginTimer("prefetchItemWithEntitlement");
	   try {
	      if (YFCCommon.isVoid(inpDoc)) {
	         inpDoc = YFCDocument.createDocument("Item");
	      }
	      
	      YFCElement eItem = inpDoc.getDocumentElement();
	      
	      eItem.setAttribute("CallingOrganizationCode",  oOrder.getEnterprise_Code() );
	      eItem.setAttribute("IsForOrdering", "Y");
	      // The record cap is the total line count, including lines that are not queried. Each
	      // queried line adds one And clause, even when several lines share the same item, so the
	      // cap is never lower than the number of clauses.
	      eItem.setAttribute("MaximumRecords", colLine.size());
	      
	      OMPPricingHeaderImpl oPricingHeader = new OMPPricingHeaderImpl(oOrder);
	      
	      YPMSelectionCriteria oSelectionCriteria = oPricingHeader.getSelection_Criteria();
	           
	       // From the selection criteria, get the selection attributes. Each of those is set on the customer information.
	       Map<String, Object> mapCustAttrs = oSelectionCriteria.getSelectionAttributes();
	       if (cat.isDebugEnabled()) {
	          cat.debug("Customer Attribute map");
	          cat.debug(mapCustAttrs);
	       }
	      YFCElement eCustInfo = eItem.createChild("CustomerInformation");
	      for(String sAttrName : mapCustAttrs.keySet()) {
	          eCustInfo.setAttribute(sAttrName, (String)mapCustAttrs.get(sAttrName));
	      }
	      // populate customer ID here too.
	      // TODO: Do we need to check Org Type here?
	      YFS_Customer oCustomer = YSCFactory.getInstance().getCustomer(oEnv, 
	                                                                    oPricingHeader.getOrganization_Code(), 
	                                                                    oPricingHeader.getCustomer_Id(),
	                                                                    oOrder.getBuyer_Organization_Code());
	      if (oCustomer != null) {
	          eCustInfo.setAttribute("CustomerID", oPricingHeader.getCustomer_Id());
	      }
	         
	      if (cat.isDebugEnabled()) {
	          cat.debug("Customer Info : ");
	          cat.debug(eCustInfo);
	       }
	         
	      // Append the Ship to Address as Person Info only if present.
	      YFS_Person_Info oPersonInfo = oSelectionCriteria.getPersonInfo();
	      if (oPersonInfo != null)
	      {
	         YFCElement eShipToAddress = oPersonInfo.getXML(inpDoc, null, "ShipToAddress");
	         eItem.importNode(eShipToAddress);
	      }
	      
	      
	      // Construct the complex query with all the different items to be batch looked up
	      YFCElement elemComplexItemList = eItem.createChild("ComplexQuery").createChild("Or");
	      
	      // Lines are grouped by ItemID only; UOM and item group code are checked later, when
	      // results come back. For example, lines A (ITEM1, EACH) and B (ITEM1, CASE) share one
	      // bucket, and a returned ITEM1/EACH record entitles A only.
	      Map<String, Collection<YFS_Order_Line>> mapItemToLines = new HashMap<String, Collection<YFS_Order_Line>>();
	      for(YFS_Order_Line oLine : colLine) {
	         if(oLine.itemValidationRequired()) {
	            YFCElement elemComplexItem = elemComplexItemList.createChild("And");

	            // Add the ItemID
	            YFCElement elemTemp = elemComplexItem.createChild("Exp");
	            elemTemp.setAttribute("Name", "ItemID");
	            elemTemp.setAttribute("Value", oLine.getItem_Id());

	            // Add to list of lines again for this item
	            Collection<YFS_Order_Line> colMapLines = mapItemToLines.get(
	               oLine.getItem_Id());
	            if(colMapLines == null) {
	               colMapLines = new ArrayList<YFS_Order_Line>();
	               mapItemToLines.put(oLine.getItem_Id(), colMapLines);
	            }
	            colMapLines.add(oLine);
	            
	            // Add the UOM
	            elemTemp = elemComplexItem.createChild("Exp");
	            elemTemp.setAttribute("Name", "UnitOfMeasure");
	            elemTemp.setAttribute("Value", oLine.getUom());

	            // Add the Item Group Type
	            elemTemp = elemComplexItem.createChild("Exp");
	            elemTemp.setAttribute("Name", "ItemGroupCode");
	            elemTemp.setAttribute("Value", oLine.getItem_Group_Code());
	         } else {
	            // Set to entitled for lines for which item validation is not required
	            oLine.setIsEntitled(true);
	         }
	      } // loop on all lines
	      
	      // Get the list of items
	      if(elemComplexItemList.hasChildNodes()) {
	         if(cat.isVerboseEnabled()) {
	            cat.verbose("Input to getItemList");
	            cat.verbose(eItem.toString());
	         }
	          
	         List colItems = YCMFactory.getInstance().getItemFactory().
	            getItemListObjects(oEnv, eItem, null);

	         // Step through all the items that were returned and set the
	         // entitlement values on the lines
	         for(YFS_Item oItem : (List<YFS_Item>)colItems) {
	            // Lookup the order line list for this particular item
	            Collection<YFS_Order_Line> colItemLines = mapItemToLines.get(oItem.getItem_Id());
	            
	            if(colItemLines != null) {
	               // Set the entitlement on all the order lines
	               Iterator<YFS_Order_Line> iter = colItemLines.iterator();
	               while(iter.hasNext()) {
	                  YFS_Order_Line oLine = iter.next();
	                  
	                  // Check to see if the item group code and UOM match
	                  boolean isIdentifierMatch = YFCCommon.equals(oItem.getItem_Group_Code(), oLine.getItem_Group_Code())
	                      && YFCCommon.equals(oItem.getUom(), oLine.getUom());
	                  
	                  
	                  if(isIdentifierMatch) {
	                     oLine.setIsEntitled(true);
	                     cat.debug("Line (%s) is entitied to item (%s).", oLine.getOrderLineKeyGenerateIfReq(),oItem.getItem_Id() );
	                     // Item details already loaded on the line are kept; the returned item is
	                     // stored only where nothing was loaded yet.
	                     if(!oLine.isItemDetailsLoaded()) {
	                        oLine.setItemDetail(oItem);
	                     }
	                     
	                     // Remove the line from the item list
	                     iter.remove();
	                  }
	               }
	               
	               // Empty buckets are dropped so the not-entitled pass below never sees them.
	               if(colItemLines.isEmpty()) mapItemToLines.remove(oItem.getItem_Id());
	            }
	         }
	         
	         // Step through all remaining item id order line combinations
	         // and set those lines as not entitled
	         for(Map.Entry<String, Collection<YFS_Order_Line>> entry : mapItemToLines.entrySet()) {
	            // Any line still in a bucket had no returned record with the same ItemID, UOM and
	            // group code, so it is marked not entitled.
	            for(YFS_Order_Line oLine : entry.getValue()) {
	               oLine.setIsEntitled(false);
	               cat.debug("Line (%s) not entitled to item (%s).", oLine.getOrderLineKeyGenerateIfReq(), entry.getKey());
	            }
	         }
	      }
	   } finally {
	      cat.endTimer("prefetchItemWithEntitlement");
	   }
	}
}
