package com.pelmevel.omp.business.order.get;
import com.pelmevel.omp.business.pricing.YFSPriceStruct;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Attr_Group_Type;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.priced.YPMPricedItem;
import com.pelmevel.shared.ypm.priced.YPMPricedItemLine;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogRegistry;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.ue.YFSGetExternalPricesForItemListUE;
import com.pelmevel.yfs.japi.ue.YFSGetPromotionsForItemListUE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class YFSItemListForOrdering {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSItemListForOrdering.class);
	public static String	TEMPLATE_API_NAME = "getItemListForOrdering";

	private YFSContext		oEnv;
	private YFCElement		_root;
	private YFCElement		_eTemplate;
	
	// An instance holds per-call state in its maps and template fields, so the static entry points
	// create a new one for every request.
	protected YFSItemListForOrdering(YFSContext oEnv) {
		this.oEnv = oEnv;
	}
	
	public static YFCDocument getItemListForOrdering(YFSContext oEnv, YFCDocument doc) {
		if(doc == null || doc.getDocumentElement() == null) {
			throw new YFCException("YFS10013");
		}
		YFCElement root = doc.getDocumentElement();
		// The root must be Item and must carry CallingOrganizationCode. A missing API template for
		// getItemListForOrdering is rejected below with YFS10379.
		if(! YFCCommon.equals(root.getTagName(), "Item")) {
			YFCException ex = new YFCException("YFS10013");
			ex.setAttribute("Expected Root YFCNode ", "Item");
			ex.setAttribute("Actually received YFCNode ", root.getTagName());
			throw ex;
		}
		if(YFCCommon.isVoid(root.getAttribute("CallingOrganizationCode"))) {
			YFCException ex = new YFCException("YFS10364");
			ex.setAttribute("CallingOrganizationCode", "");
			throw ex;
		}
		YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(oEnv, root.getAttribute("CallingOrganizationCode"));
		YFS_Organization oSellerOrg = null;
		if (!YFCObject.isVoid(root.getAttribute("SellerOrganizationCode"))) {
			oSellerOrg = YCPFactory.getInstance().getOrganization(oEnv, root.getAttribute("SellerOrganizationCode"));
		}
		YFCDataBuf tmplBuf = new YFCDataBuf();
		YFCDocument tmplDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv, TEMPLATE_API_NAME, doc, tmplBuf);
		if (tmplDoc == null)
		{
			throw new YFCException("YFS10379",TEMPLATE_API_NAME);
		}
		YFCDocument outDoc = YFCDocument.createDocument();
		YFSItemListForOrdering oItemListForOrdering = new YFSItemListForOrdering(oEnv);
		
		YFCElement output = oItemListForOrdering.getItemListForOrdering(outDoc, root, tmplDoc.getDocumentElement());
		outDoc.appendChild(output);
		return outDoc;
	}

	// This variant builds the ItemList inside a caller's document and leaves appending it to the
	// caller.
	public static YFCElement getItemListForOrdering(YFSContext oEnv, YFCDocument outDoc, YFCElement input, YFCElement template) {
		YFSItemListForOrdering oItemListForOrdering = new YFSItemListForOrdering(oEnv);
		return oItemListForOrdering.getItemListForOrdering(outDoc, input, template);
	}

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
	private YFCElement eTmplComputedPriceForAssocServiceItems = null;
	private YFCElement eTmplAssocCategory = null;

	private YFCElement eTmplItemAttrGroupTypesForComparison = null;
	private YFCElement eTmplItemAttrGroupTypeList = null;
	private YFCElement eTmplItemAttrGroupList = null;
	private YFCElement eTmplItemAttrList = null;
	private YFCElement eTmplItemList = null;
	private YFCElement eTmplAssignedValueList = null;

	private Map _itemElementsByItemKey = new HashMap();
	private Map _itemElementsByAttributes = new HashMap();
	boolean _bDoPricingForAssociatedItems = false;
	private List _colAllItems;
	private Map _assocItemElementsByItemKey = null;
	private Map _assocItemElementsByAttributes = null;
	private HashMap<String, List<YFCElement>> _assocItemElementsForAvlByItemKey = new HashMap<String, List<YFCElement>>();
	private HashMap<String, List<YFCElement>> _assocItemElementsForAvlByAttributes = new HashMap<String, List<YFCElement>>();
	private YFSGetExternalPricesForItemListUE _ueGetExternalPrices = null;
	private YFSGetPromotionsForItemListUE _ueGetPromotions = null;
	private String _sCatalogOrg = null;
	private String _sOrganizationCode = null;
	private String _sSellerOrganizationCode = null;
	private String _sPriceProgramKey = null;
	private String _sCurrency = null;
	private YTimestamp _tPricingDate = null;
	private YTimestamp _tEntitlementDate = null;
	private YFS_Person_Info _oPI = null;
	
	String customerContactID = null;
	String buyerUserID = null;
	
	private String sCustomerID = null;
	private YFS_Customer _oCustomer = null;
	private String _RelationshipType = null;
	private String _CustomerType = null;
	private String _CustomerLevel = null;
	private String _Vertical = null;
	private boolean _bApplyPricingEntitlements = false;
	private boolean _bHaveAllPricingAttributes = false;
	private List _colAssociationTypes;

	private Map _categoryCache = new HashMap();
	private Map _specGroupCache;
	private List _colSpecGroupTypes;
	private boolean _bDoPricingForAssociatedServiceItems;
	private YPMPricedItem _pricedItem = null;
	private Map<String, String> _inventoryItemMap;
	
	private Set<String> colItemIdentifier = new HashSet<String>();

	public Map getItemListForOrderingItemKeyElementMap(YFCDocument outDoc, YFCElement inpDoc, YFCElement template) {
		getItemListForOrdering(outDoc, inpDoc, template);
		YFCElement elemItemList = outDoc.createElement("ItemList");
		setRootAttributesForOutput(elemItemList, template);
		// The empty-string key holds an ItemList element that carries only the root attributes.
		// Callers iterating the map must treat that entry apart from the item entries.
		_itemElementsByItemKey.put("", elemItemList);
		return _itemElementsByItemKey;
	}

	protected YFCElement getItemListForOrdering(YFCDocument outDoc, YFCElement inpDoc, YFCElement template) {
		_eTemplate = template;
		_root = inpDoc;
		YFCElement eTmplItem = template.getChildElement("Item");
		// The template is read once before and once after loadTemplates, only so debug logging
		// shows both states.
		Object obj = oEnv.getApiTemplate("getItemListForOrdering");
		if (!YFCObject.isVoid(obj) && obj instanceof Document)
			{
			YFCDocument templateDoc = YFCDocument.getDocumentFor((Document) obj);
				if (cat.isDebugEnabled()) {
					cat.debug("api template is:" + templateDoc.getDocumentElement());
				}
			}
		if (eTmplItem != null)
			loadTemplates(eTmplItem);
		
		obj = oEnv.getApiTemplate("getItemListForOrdering");
		if (!YFCObject.isVoid(obj) && obj instanceof Document)
		{
			YFCDocument templateDoc = YFCDocument.getDocumentFor((Document) obj);
			
			if (cat.isDebugEnabled()) {
				cat.debug("api template again is:" + templateDoc.getDocumentElement());
			}
		}
		eTmplItemAttrGroupTypesForComparison = template.getChildElement("ItemAttributeGroupTypeList");		
		if(eTmplItemAttrGroupTypesForComparison != null){
			loadItemAttrGroupTemplates();
		}
		initializeOthers();
		initializeForAssociatedServiceItems(eTmplItem);
		// Entitlement filtering applies only to a query for a specific ItemID, given either as an
		// attribute or as a complex-query Exp with a value. IsForOrdering must also be true. It
		// may remove items that have no unit price.
		_bApplyPricingEntitlements = (inpDoc.hasAttribute("ItemID") || this.existsItemIDInComplexQuery(inpDoc))&& inpDoc.getBooleanAttribute("IsForOrdering") && applyPricingEntitlements(oEnv, getCallingOrg().getOrganization_Code(), getCallingOrg().getOrganization_Code());
		// Promotions need the user exits but not the pricing data, so this test has one more
		// condition than the next one.
		if (_eTmplComputedPrice != null
			|| _eTmplPromotionList != null
			|| _bDoPricingForAssociatedItems
			|| _bDoPricingForAssociatedServiceItems
			|| isPricingCallNeededForOtherReasons()
			|| _bApplyPricingEntitlements)
			initializeUserExits();
		if (_eTmplComputedPrice != null
			|| _bDoPricingForAssociatedItems
			|| _bDoPricingForAssociatedServiceItems
			|| isPricingCallNeededForOtherReasons()
			|| _bApplyPricingEntitlements)
			initializePricingData();
		YFCElement eOutItemList = outDoc.createElement("ItemList");
		List colItems = callGetItemList(inpDoc, eOutItemList);
		// Post-processing runs only when the query returned items.
		if (colItems != null && !colItems.isEmpty()) {
			if (_ueGetPromotions != null)
				processPromotionUEForItems(colItems);
			if (_ueGetExternalPrices != null)
				processExternalPricingUEForItems(colItems);
			if (_eTmplAvailability != null)
				processItemsForAvailability(colItems, _eTmplAvailability);
		}
		restoreTemplate(eTmplItem);
		return eOutItemList;
	}
	
	// Checks whether a complex query expression filters on ItemID with a value
	private boolean existsItemIDInComplexQuery(YFCElement rootItem) {
		if(!YFCCommon.isVoid(rootItem)) {
			YFCNodeList<YFCElement> listExp = rootItem.getElementsByTagName("Exp");
			if(!YFCCommon.isVoid(listExp)) {
				for (Iterator i = listExp.iterator(); i.hasNext();) {
					YFCElement elemExp = (YFCElement)i.next();
					// An Exp counts only when both Name and Value are non-empty.
					if(!YFCCommon.isVoid(elemExp.getAttribute("Name")) && !YFCCommon.isVoid(elemExp.getAttribute("Value"))) {
						if(YFCCommon.equals(elemExp.getAttribute("Name"), "ItemID")) {
							return true;
						}
					}
				}
			}
		}
			return false;	
	}

	public YFS_Organization getCallingOrg()
	{
		return YCPFactory.getInstance().getOrganization(oEnv, _root.getAttribute("CallingOrganizationCode"));
	}

	private List callGetItemList(YFCElement inpDoc, YFCElement eOutItemList) {
		cat.beginTimer("callGetItemList");
		Map addtlData = new HashMap();
		YFCElement ePageInfoElem = inpDoc.getChildElement("Paginate");
		_tEntitlementDate = _root.getYTimestampAttribute("EntitlementDate");
		// These keys are put with null values to ask the item factory for the data, and the filled
		// values are read back after the call.
		if (_eTemplate.hasAttribute("TotalNumberOfRecords"))
			addtlData.put("TotalNumberOfRecords", null);
		if (ePageInfoElem != null)
			addtlData.put("PageData", null);
		YFS_Organization callingOrg = getCallingOrg();
		// When OrganizationCode is empty, it defaults to the catalog organization of the calling
		// org's primary enterprise. This writes into the caller's input element.
		if (YFCCommon.isVoid(inpDoc.getAttribute("OrganizationCode")))
			inpDoc.setAttribute(
				"OrganizationCode",
				YCPFactory.getInstance().getOrganization(oEnv, callingOrg.getPrimary_Enterprise_Key()).getCatalog_Organization_Code());
		List colItems = YCMFactory.getInstance().getItemFactory().getItemListObjects(oEnv, inpDoc, addtlData);
		if (addtlData.get("TotalNumberOfRecords") != null)
			eOutItemList.setAttribute("TotalNumberOfRecords", ((Integer) addtlData.get("TotalNumberOfRecords")).toString());
		if (addtlData.get("PageData") != null) {
			YFCDocument oPageDataDoc = (YFCDocument) addtlData.get("PageData");
			if (oPageDataDoc != null && oPageDataDoc.getDocumentElement() != null) {
				YFCElement ePageDataElem = oPageDataDoc.getDocumentElement().getChildElement("PageData");
				if (ePageDataElem != null)
					eOutItemList.importNode(ePageDataElem);
			}
		}
		processItemList(colItems, eOutItemList, _eTemplate, inpDoc);
		setRootAttributesForOutput(eOutItemList, _eTemplate);
		cat.endTimer("callGetItemList");
		return colItems;
	}

	private void processItemList(List colItems, YFCElement eOutItemList, YFCElement eTmplItemList, YFCElement inpRoot) {
		cat.beginTimer("processItemList");
		try {
			YFCElement eTmplItem = eTmplItemList.getChildElement("Item");
			boolean	bItemInTemplate = true;

			YFCElement eTmplItemAttrGrpTypeList = eTmplItemList.getChildElement("ItemAttributeGroupTypeList");

			// A template with an ItemAttributeGroupTypeList but no Item gets a placeholder Item
			// child so attribute-group comparison can still run. Items are then neither rendered
			// nor appended, and mapItemToElem stays empty, so no pricing happens.
			if (eTmplItem == null && eTmplItemAttrGrpTypeList != null) {
				bItemInTemplate = false;
				eTmplItemList.createChild("Item");
				eTmplItem = eTmplItemList.getChildElement("Item");
			} else if (eTmplItem == null && eTmplItemAttrGrpTypeList == null) {
				// With neither child in the template, no items are written and no LastRecordSet,
				// LastItemKey or TotalItemList attribute is set.
				return;
			}
			int iMaxRecords = _root.getIntAttribute("MaximumRecords");
			// A MaximumRecords of zero or below means 1000 items at most.
			if (iMaxRecords < 1)
				iMaxRecords = 1000;
			int count = 0;
			YFS_Item oItem = null;
			YFCElement eOutItem = eTmplItem;
			Map<YFS_Item, YFCElement> mapItemToElem = new HashMap<YFS_Item, YFCElement>();
			LinkedHashMap<YFS_Item_Attr_Group_Type, LinkedHashMap> mapAttrGroupTypeToAttrGroups = new LinkedHashMap<YFS_Item_Attr_Group_Type, LinkedHashMap>();

			Iterator i = colItems.iterator();
			// The iterator lives outside the loop so that, afterwards, it sits just past the last
			// processed item. Then !i.hasNext() means nothing was cut off, and count equals the
			// number of items processed.
			for (; i.hasNext() && count < iMaxRecords; count++) {
				oItem = (YFS_Item) i.next();
				if (inpRoot.hasAttribute("GetUnpublishedItems") && YFCCommon.equals(inpRoot.getAttribute("GetUnpublishedItems"), "Y")) {
					oItem.setAttribute("bGetUnpublishedItems", "Y");
				} else {
					oItem.setAttribute("bGetUnpublishedItems", "N");
				}

				if(bItemInTemplate) {
					eOutItem = oItem.getXML(eOutItemList.getOwnerDocument(), eTmplItem, "Item", inpRoot.getChildElement("ItemAttributeGroupTypeList"), iMaxRecords);
					// The unpublished-items flag is cleared right after getXML, so it only affects
					// building this item's XML.
					oItem.setAttribute("bGetUnpublishedItems", "");
					mapItemToElem.put(oItem, eOutItem);
				}

				List lItemAttrGroupTypes = null;
				if (_eTmplItemAttributeGroupTypes != null || eTmplItemAttrGroupTypesForComparison != null) {
					lItemAttrGroupTypes = processItemForAttributeGroups(oItem, eOutItem);
				}

				if(lItemAttrGroupTypes != null && eTmplItemAttrGroupTypesForComparison != null) {
					aggregateItemAttrsForComparison(mapAttrGroupTypeToAttrGroups, lItemAttrGroupTypes, oItem, colItems);
				}

				if (_eTmplAssociationTypeList != null)
					processItemForAssociations(oItem, eOutItem, inpRoot);

				if(bItemInTemplate) {
					processItemForMiscAttributes(oItem, eOutItem);
				
					// Elements are indexed by item only when a later step must find them again:
					// the user exits, availability, or the searchCatalogIndex APIs.
					if (_ueGetExternalPrices != null || _ueGetPromotions != null || _eTmplAvailability != null || YFCLogRegistry.getCurrentApi().startsWith("searchCatalogIndex")) {

							storeItemElementInMaps(oItem, eOutItem, false);
					}

					processAssociatedServiceItemsForPricing(oItem, eOutItem, eTmplItem);
					addAdditionalItemInformation(oItem, eOutItem, eTmplItem);
				eOutItemList.appendChild(eOutItem);
				}
			}

			if(eTmplItemAttrGroupTypesForComparison != null){
				appendItemAttrGroupTypesXMLForComparison(mapAttrGroupTypeToAttrGroups, eOutItemList);
			}

		boolean bComputePriceForOutput = isPricingCallNeeded();
			if (bComputePriceForOutput || _bApplyPricingEntitlements) {
				// Removing unpriced items must come before appending prices. Removal prunes
				// mapItemToElem and the pricing map, so appendPricesToOutputXML never touches an
				// element already dropped from the list.
				Map mapItemsToPricingStruct = processItemListForPricing(new ArrayList(mapItemToElem.keySet()));
				if (_bApplyPricingEntitlements && mapItemsToPricingStruct != null) {
					removeItemsWithNoPricing(eOutItemList, mapItemToElem, mapItemsToPricingStruct);
				}
				
				if (bComputePriceForOutput && mapItemsToPricingStruct != null) {
					appendPricesToOutputXML(mapItemToElem, mapItemsToPricingStruct);
				}
			}
			
			if (eTmplItemList.hasAttribute("LastRecordSet")){
				// True when no items remained beyond the record limit.
				eOutItemList.setAttribute("LastRecordSet", !i.hasNext());
			}
			
			if (eTmplItemList.hasAttribute("LastItemKey")){
				// This is the key of the last item processed, or an empty string when there was
				// none.
				eOutItemList.setAttribute("LastItemKey", oItem == null ? "" : oItem.getItem_Key());
			}
			
			if (eTmplItemList.hasAttribute("TotalItemList")){
				eOutItemList.setAttribute("TotalItemList", count);
			}
			
			// Drop the items beyond the maximum record count from the collection
			while (i.hasNext()) {
				i.next();
				i.remove();
			}
		} finally {
			cat.endTimer("processItemList");
		}
	}

	private boolean isPricingCallNeeded() {
		// This is false whenever an external-pricing user exit is present, because those prices
		// come later in processExternalPricingUEForItems. Computed prices also need all pricing
		// attributes to be known.
		return _ueGetExternalPrices == null && _bHaveAllPricingAttributes && (_eTmplComputedPrice != null || isPricingCallNeededForOtherReasons());
	}
	
	protected boolean isPricingCallNeededForOtherReasons() {
		return false;
	}

	protected void addAdditionalItemInformation(YFS_Item oItem, YFCElement eOutItem, YFCElement eTmplItem){
	}
	
	protected void addAdditionalItemInformationForAssociatedItem(YFS_Item oItem, YFCElement eOutItem, YFCElement eTmplItem){
	}
	
	protected void appendPricesToOutputXML(Map<YFS_Item, YFCElement> mapItemToElem, Map mapItemsToPricingStruct) {
		cat.beginTimer("appendPricesToOutputXML");
		for (Iterator iterItems = mapItemToElem.keySet().iterator(); iterItems.hasNext();) {
			YFS_Item oItem = (YFS_Item) iterItems.next();
			// Prices are keyed by the item's primary key, not by the item object. An item with no
			// entry is skipped, and any struct type other than the two handled ones throws.
			Object oStruct = mapItemsToPricingStruct.get(oItem.getPrimaryKey());
			if (oStruct == null) {
				continue;
			} else if (oStruct instanceof YFSPriceStruct) {
				appendPriceStructToOutput(oItem, (YFCElement) mapItemToElem.get(oItem), (YFSPriceStruct) oStruct);
			}
			else if (oStruct instanceof YPMPricedItemLine) {
				appendPricedItemLineToOutput(oItem, (YFCElement) mapItemToElem.get(oItem), (YPMPricedItemLine) oStruct, mapItemsToPricingStruct);
			}
			else {
				throw new YFCException("Pricing struct not supported");
			}
		}
		cat.endTimer("appendPricesToOutputXML");
	}
	
	protected void removeItemsWithNoPricing(YFCElement eOutItemList, Map<YFS_Item, YFCElement> mapItemToElem, Map mapItemsToPricingStruct) {
		cat.beginTimer("removeItemsWithNoPricing");
		// Entries must be removed through iterItems; removing from mapItemToElem directly while
		// looping would fail. Removed items also leave the pricing map, so later steps skip them.
		for (Iterator iterItems = mapItemToElem.keySet().iterator(); iterItems.hasNext();) {
			YFS_Item oItem = (YFS_Item) iterItems.next();
			Object oStruct = mapItemsToPricingStruct.get(oItem.getPrimaryKey());
			if (oStruct == null) {
				continue;
			} else if (oStruct instanceof YFSPriceStruct) {
				YFSPriceStruct oPriceStruct = (YFSPriceStruct) oStruct;
				if(YFCCommon.isVoid(Double.valueOf(oPriceStruct.getUnitPrice()))) {
					// A null list lets a caller prune only the maps, without editing any output
					// XML.
					if (eOutItemList != null) 
						eOutItemList.removeChild(mapItemToElem.get(oItem));
				
					iterItems.remove();
					mapItemsToPricingStruct.remove(oItem.getPrimaryKey());
				}
			}
			else if (oStruct instanceof YPMPricedItemLine) {
				YPMPricedItemLine oPriceStruct = (YPMPricedItemLine) oStruct;
				if(YFCCommon.isVoid(oPriceStruct.getUnit_Price())) {
					if (eOutItemList != null) 
						eOutItemList.removeChild(mapItemToElem.get(oItem));
				
					iterItems.remove();
					mapItemsToPricingStruct.remove(oItem.getPrimaryKey());
					
				}
			}
			else {
				throw new YFCException("Pricing struct not supported");
			}
		}
		cat.endTimer("removeItemsWithNoPricing");
	}
}
