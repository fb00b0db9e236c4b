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
import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.omp.business.pricing.YFSPrice;
import com.pelmevel.omp.business.pricing.impl.OMPPricingHeaderImpl;
import com.pelmevel.omp.business.pricing.impl.OMPPricingSelectionCriteriaImpl;
import com.pelmevel.shared.dbi.YFS_Item_Price_Set;
import com.pelmevel.shared.dbi.YFS_Item_Price_Set_Dtl;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc;
import com.pelmevel.shared.dbi.YFS_Kit_Item;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.pricing.OMPPricingHeaderProxy;
import com.pelmevel.shared.omp.pricing.OMPPricingLineProxy;
import com.pelmevel.util.YFCUtils;
import java.util.Collection;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbi.YFS_Association;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YPM_Pricelist_Line;
import com.pelmevel.shared.ycm.YCMTransactionCache;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.omp.business.promising.YFSPromiseEngine;
import com.pelmevel.omp.business.promising.YFSPromiseHeaderFI;
import com.pelmevel.omp.business.promising.YFSPromiseLineImpl;
import com.pelmevel.omp.business.promising.YFSPromiseSavedChoice;
import com.pelmevel.omp.business.promising.YFSPromiseSavedProdChoice;
import com.pelmevel.shared.dbclasses.YFS_Item_Attr_Group_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Price_ProgramDBHome;
import com.pelmevel.shared.dbi.YFS_Price_Program;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.OMPGetInventoryFromCacheUE;
import com.pelmevel.ysc.business.locale.YSCLocaleCodeUtil;
import com.ibm.sterling.afc.cassandra.PLTCassandraQueryBuilder;
import com.pelmevel.shared.dbclasses.YFS_Inventory_AlertsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Alerts;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.siv.SIVFactory;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.common.YCPOrgConfiguration;
import java.util.Collections;
import com.pelmevel.omp.business.promising.YFSPromiseAssignmentGeneratorBundleParent;
import com.pelmevel.omp.business.promising.YFSPromiseComparorDPC;
import com.pelmevel.omp.business.promising.YFSPromiseFindInventory;
import com.pelmevel.omp.business.promising.YFSPromiseUtil;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.shared.dbclasses.YFS_CategoryDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.ypm.pricing.YPMSelectionCriteria;
import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YFS_Item_Attr;
import com.pelmevel.shared.dbi.YFS_Item_Attr_Group;

/**
 * Instance fields hold per-request state (template fragments, element lookup maps, pricing inputs
 * and caches); both static getItemListForOrdering entry points create a new instance for each
 * call, so nothing carries over between requests.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class YFSItemListForOrdering {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSItemListForOrdering.class);
	// Names the API whose output template the static entry loads, and is reported in the YFS10379
	// error when no template is found.
	public static String	TEMPLATE_API_NAME = "getItemListForOrdering";

	// Transaction context used for every factory, database and user-exit call in this class.
	private YFSContext		oEnv;
	// Input Item element of the current request. Initialization writes defaults back into it
	// (IsForOrdering, IgnoreInvalidItems, Currency, PriceProgramName, OrganizationCode), and later
	// steps read those values from here rather than from parameters.
	private YFCElement		_root;
	// Whole output template at the ItemList level; its attributes decide which list-level
	// attributes callGetItemList requests and which root attributes are echoed.
	private YFCElement		_eTemplate;
	
	// Protected so that subclasses can be built with a context and override the no-op hooks;
	// public callers reach it through the static methods.
	protected YFSItemListForOrdering(YFSContext oEnv) {
		this.oEnv = oEnv;
	}
	
	public static YFCDocument getItemListForOrdering(YFSContext oEnv, YFCDocument doc) {
		// Input checks run before any work: a missing document or root gives YFS10013, a root not
		// named Item gives YFS10013 with the expected and received names, and a void
		// CallingOrganizationCode gives YFS10364.
		if(doc == null || doc.getDocumentElement() == null) {
			throw new YFCException("YFS10013");
		}
		YFCElement root = doc.getDocumentElement();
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
		// The template is resolved for the API name and this input; with no template the call
		// fails with YFS10379 naming the API, so the instance method always receives a non-null
		// template element.
		YFCDocument tmplDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv, TEMPLATE_API_NAME, doc, tmplBuf);
		if (tmplDoc == null)
		{
			throw new YFCException("YFS10379",TEMPLATE_API_NAME);
		}
		YFCDocument outDoc = YFCDocument.createDocument();
		YFSItemListForOrdering oItemListForOrdering = new YFSItemListForOrdering(oEnv);
		
		// The instance method returns a detached ItemList element, which becomes the root of the
		// fresh output document here.
		YFCElement output = oItemListForOrdering.getItemListForOrdering(outDoc, root, tmplDoc.getDocumentElement());
		outDoc.appendChild(output);
		return outDoc;
	}

	// For callers that already hold an output document and a template element. None of the input
	// checks of the document entry run, and the returned ItemList element is not appended
	// anywhere.
	public static YFCElement getItemListForOrdering(YFSContext oEnv, YFCDocument outDoc, YFCElement input, YFCElement template) {
		YFSItemListForOrdering oItemListForOrdering = new YFSItemListForOrdering(oEnv);
		return oItemListForOrdering.getItemListForOrdering(outDoc, input, template);
	}

	// Fragments of the Item template read in loadTemplates; a non-null value means the output
	// asked for that section. _eTmplComputedPrice is also swapped for a while to the association
	// or service-item price template, because the price writers read this field.
	private YFCElement _eTmplPromotionList = null;
	private YFCElement _eTmplAvailability = null;
	private YFCElement _eTmplComputedPrice = null;
	private YFCElement _eTmplItemAttributeGroupTypes = null;
	private YFCElement _eTmplPrimaryInformation = null;
	private YFCElement _eTmplAssociationTypeList = null;

	// Association sub-templates resolved in initializeOthers from
	// AssociationType/AssociationList/Association. Each is null when its level is absent, and
	// every lower level is then null too.
	private YFCElement eTmplAssocType = null;
	private YFCElement eTmplAssocList = null;
	private YFCElement eTmplAssoc = null;
	private YFCElement eTmplAssocItem = null;
	private YFCElement eTmplComputedPriceForAssocItems = null;
	private YFCElement eTmplAvailabilityForAssocItems = null;
	private YFCElement eTmplComputedPriceForAssocServiceItems = null;
	private YFCElement eTmplAssocCategory = null;

	// Comparison templates split level by level in loadItemAttrGroupTemplates. A non-null
	// eTmplItemAttrGroupTypesForComparison turns on the cross-item attribute comparison in
	// processItemList.
	private YFCElement eTmplItemAttrGroupTypesForComparison = null;
	private YFCElement eTmplItemAttrGroupTypeList = null;
	private YFCElement eTmplItemAttrGroupList = null;
	private YFCElement eTmplItemAttrList = null;
	private YFCElement eTmplItemList = null;
	private YFCElement eTmplAssignedValueList = null;

	// Top-level Item output elements by item key, filled by storeItemElementInMaps.
	// pushUEDataToItems and findItemElement look here first, and
	// getItemListForOrderingItemKeyElementMap returns this map.
	private Map _itemElementsByItemKey = new HashMap();
	// Top-level Item output elements by "organization|item ID|unit of measure". It is the fallback
	// lookup when no item key matches, and the only lookup used by the cached-availability paths.
	private Map _itemElementsByAttributes = new HashMap();
	// Set by initializeOthers when the association template reaches down to Item/ComputedPrice; it
	// makes the external-pricing path collect associated items.
	boolean _bDoPricingForAssociatedItems = false;
	// Each associated or associated service item stored for external pricing, added once per item
	// key; processExternalPricingUEForItems appends them to the user-exit input.
	private List _colAllItems;
	// Associated item key, or attribute key, to the list of output elements that show that item,
	// since one item can be associated with several listed items. Both maps share the same list
	// objects.
	private Map _assocItemElementsByItemKey = null;
	private Map _assocItemElementsByAttributes = null;
	// Same layout as the maps above, but for availability: every associated item element is
	// registered here, whether or not pricing is involved.
	private HashMap<String, List<YFCElement>> _assocItemElementsForAvlByItemKey = new HashMap<String, List<YFCElement>>();
	private HashMap<String, List<YFCElement>> _assocItemElementsForAvlByAttributes = new HashMap<String, List<YFCElement>>();
	// User exits found by initializeUserExits. A non-null external-pricing exit makes
	// isPricingCallNeeded false and routes prices through the exit instead of the pricing manager.
	private YFSGetExternalPricesForItemListUE _ueGetExternalPrices = null;
	private YFSGetPromotionsForItemListUE _ueGetPromotions = null;
	// Set lazily by getCatalogOrganizationCode; null means it is not computed yet.
	private String _sCatalogOrg = null;
	private String _sOrganizationCode = null;
	private String _sSellerOrganizationCode = null;
	// Pricing inputs set by initializePricingData and copied onto each pricing header; they stay
	// null when no pricing is needed.
	private String _sPriceProgramKey = null;
	private String _sCurrency = null;
	private YTimestamp _tPricingDate = null;
	private YTimestamp _tEntitlementDate = null;
	private YFS_Person_Info _oPI = null;
	
	// Customer details read from the input CustomerInformation element in initializePricingData
	// and copied onto each pricing header.
	String customerContactID = null;
	String buyerUserID = null;
	
	private String sCustomerID = null;
	private YFS_Customer _oCustomer = null;
	private String _RelationshipType = null;
	private String _CustomerType = null;
	private String _CustomerLevel = null;
	private String _Vertical = null;
	// True when items must be filtered by whether pricing returns a unit price; computed once in
	// getItemListForOrdering.
	private boolean _bApplyPricingEntitlements = false;
	// Set only when initializePricingData finds an organization, a currency, a pricing date and,
	// with the deprecated engine, a price program key. Without it no pricing-manager call is made.
	private boolean _bHaveAllPricingAttributes = false;
	// Association type codes to render, already narrowed by initializeOthers to the requested
	// types.
	private List _colAssociationTypes;

	// Category lookups by key for this request; a key whose lookup returned null is cached as null
	// too.
	private Map _categoryCache = new HashMap();
	private Map _specGroupCache;
	private List _colSpecGroupTypes;
	private boolean _bDoPricingForAssociatedServiceItems;
	private YPMPricedItem _pricedItem = null;
	// Inventory item key, or alert item identifier, to the "organization|item ID|unit of measure"
	// key of the output element. It is recreated for each cached-availability pass.
	private Map<String, String> _inventoryItemMap;
	
	// Item identifiers of the inventory items found for the current items, gathered in
	// getInventoryItemKeyArray and added to the alert query as an IN condition.
	private Set<String> colItemIdentifier = new HashSet<String>();

	// Runs the whole request and discards the ItemList element it returns. It hands back the
	// item-key element map instead, with one extra entry under the empty string: a fresh ItemList
	// element carrying only the templated root attributes. Item elements are in the map only when
	// storeItemElementInMaps ran for them, and processItemList calls it only when a user exit,
	// availability or a searchCatalogIndex API is involved.
	public Map getItemListForOrderingItemKeyElementMap(YFCDocument outDoc, YFCElement inpDoc, YFCElement template) {
		getItemListForOrdering(outDoc, inpDoc, template);
		YFCElement elemItemList = outDoc.createElement("ItemList");
		setRootAttributesForOutput(elemItemList, template);
		_itemElementsByItemKey.put("", elemItemList);
		return _itemElementsByItemKey;
	}

	// Stored first because every helper reads the request and the template through these fields
	// instead of parameters.
	protected YFCElement getItemListForOrdering(YFCDocument outDoc, YFCElement inpDoc, YFCElement template) {
		_eTemplate = template;
		_root = inpDoc;
		YFCElement eTmplItem = template.getChildElement("Item");
		// Debug output only: logs the API template registered on the context; nothing here changes
		// state.
		Object obj = oEnv.getApiTemplate("getItemListForOrdering");
		if (!YFCObject.isVoid(obj) && obj instanceof Document)
			{
			YFCDocument templateDoc = YFCDocument.getDocumentFor((Document) obj);
				if (cat.isDebugEnabled()) {
					cat.debug("api template is:" + templateDoc.getDocumentElement());
				}
			}
		// Without an Item element no fragment fields are set, so pricing, promotions, availability
		// and associations are all skipped for the item output.
		if (eTmplItem != null)
			loadTemplates(eTmplItem);
		
		// Logged again after loadTemplates has detached fragments from the Item template; this is
		// also debug output only.
		obj = oEnv.getApiTemplate("getItemListForOrdering");
		if (!YFCObject.isVoid(obj) && obj instanceof Document)
		{
			YFCDocument templateDoc = YFCDocument.getDocumentFor((Document) obj);
			
			if (cat.isDebugEnabled()) {
				cat.debug("api template again is:" + templateDoc.getDocumentElement());
			}
		}
		// An ItemList-level ItemAttributeGroupTypeList asks for the comparison view; its templates
		// are split before any items are processed.
		eTmplItemAttrGroupTypesForComparison = template.getChildElement("ItemAttributeGroupTypeList");		
		if(eTmplItemAttrGroupTypesForComparison != null){
			loadItemAttrGroupTemplates();
		}
		// Must run before the entitlement flag and the user-exit checks below. It defaults
		// IsForOrdering to Y, which the next statement reads, and it sets
		// _bDoPricingForAssociatedItems; the call after it sets
		// _bDoPricingForAssociatedServiceItems.
		initializeOthers();
		initializeForAssociatedServiceItems(eTmplItem);
		// Entitlement filtering needs an ItemID (as an attribute or as an Exp in a complex query),
		// IsForOrdering true, and an entitlement strategy that applyPricingEntitlements accepts
		// for the calling organization. Example: a search on other attributes alone never filters.
		_bApplyPricingEntitlements = (inpDoc.hasAttribute("ItemID") || this.existsItemIDInComplexQuery(inpDoc))&& inpDoc.getBooleanAttribute("IsForOrdering") && applyPricingEntitlements(oEnv, getCallingOrg().getOrganization_Code(), getCallingOrg().getOrganization_Code());
		// User exits are looked up whenever a price or promotion output or an entitlement check is
		// needed. A PromotionList alone triggers this lookup but not the pricing data below.
		if (_eTmplComputedPrice != null
			|| _eTmplPromotionList != null
			|| _bDoPricingForAssociatedItems
			|| _bDoPricingForAssociatedServiceItems
			|| isPricingCallNeededForOtherReasons()
			|| _bApplyPricingEntitlements)
			initializeUserExits();
		// Pricing data is loaded before the item query because processItemList prices items as it
		// goes and needs _bHaveAllPricingAttributes.
		if (_eTmplComputedPrice != null
			|| _bDoPricingForAssociatedItems
			|| _bDoPricingForAssociatedServiceItems
			|| isPricingCallNeededForOtherReasons()
			|| _bApplyPricingEntitlements)
			initializePricingData();
		YFCElement eOutItemList = outDoc.createElement("ItemList");
		List colItems = callGetItemList(inpDoc, eOutItemList);
		// By now processItemList has removed the items beyond MaximumRecords from colItems, so the
		// user-exit and availability passes see only the items that are in the output.
		if (colItems != null && !colItems.isEmpty()) {
			// Promotions are pushed before external prices; both passes find their target elements
			// through the maps filled during processItemList.
			if (_ueGetPromotions != null)
				processPromotionUEForItems(colItems);
			if (_ueGetExternalPrices != null)
				processExternalPricingUEForItems(colItems);
			if (_eTmplAvailability != null)
				processItemsForAvailability(colItems, _eTmplAvailability);
		}
		// Reattaches the detached fragments as the last children of the Item template, so the
		// template object can be used again after this call.
		restoreTemplate(eTmplItem);
		return eOutItemList;
	}
	
	// Checks whether a complex query expression filters on ItemID with a value
	private boolean existsItemIDInComplexQuery(YFCElement rootItem) {
		// A void element gives false. Exp elements are searched at any depth, so an ItemID inside
		// nested And/Or groups counts; an Exp named ItemID with a void Value does not.
		if(!YFCCommon.isVoid(rootItem)) {
			YFCNodeList<YFCElement> listExp = rootItem.getElementsByTagName("Exp");
			if(!YFCCommon.isVoid(listExp)) {
				for (Iterator i = listExp.iterator(); i.hasNext();) {
					YFCElement elemExp = (YFCElement)i.next();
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

	// Looked up through the organization factory on each call rather than stored; many steps call
	// it, all with the input's CallingOrganizationCode.
	public YFS_Organization getCallingOrg()
	{
		return YCPFactory.getInstance().getOrganization(oEnv, _root.getAttribute("CallingOrganizationCode"));
	}

	private List callGetItemList(YFCElement inpDoc, YFCElement eOutItemList) {
		cat.beginTimer("callGetItemList");
		// Keys put with null values mark which extras the item factory should return. A non-null
		// value under the same key afterwards is read back as the result: an Integer count, or a
		// document holding PageData.
		Map addtlData = new HashMap();
		YFCElement ePageInfoElem = inpDoc.getChildElement("Paginate");
		// Read here only so that setRootAttributesForOutput can echo it back.
		_tEntitlementDate = _root.getYTimestampAttribute("EntitlementDate");
		if (_eTemplate.hasAttribute("TotalNumberOfRecords"))
			addtlData.put("TotalNumberOfRecords", null);
		if (ePageInfoElem != null)
			addtlData.put("PageData", null);
		YFS_Organization callingOrg = getCallingOrg();
		// The default is written into the input element, so getCatalogOrganizationCode later finds
		// it: the catalog organization of the calling organization's primary enterprise.
		if (YFCCommon.isVoid(inpDoc.getAttribute("OrganizationCode")))
			inpDoc.setAttribute(
				"OrganizationCode",
				YCPFactory.getInstance().getOrganization(oEnv, callingOrg.getPrimary_Enterprise_Key()).getCatalog_Organization_Code());
		// Returns every matching item; MaximumRecords is applied afterwards in processItemList,
		// which also trims this list.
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

	// Renders each item and runs the per-item steps in a fixed order: attribute groups, comparison
	// aggregation, associations, misc attributes, map registration, service items, then the
	// subclass hook. The item is appended last, and afterwards all rendered items are priced in
	// one batch; mapItemToElem ties each item object to its element for that step.
	private void processItemList(List colItems, YFCElement eOutItemList, YFCElement eTmplItemList, YFCElement inpRoot) {
		cat.beginTimer("processItemList");
		try {
			YFCElement eTmplItem = eTmplItemList.getChildElement("Item");
			boolean	bItemInTemplate = true;

			YFCElement eTmplItemAttrGrpTypeList = eTmplItemList.getChildElement("ItemAttributeGroupTypeList");

			// With only a comparison template, a bare Item element is added to the template so the
			// loop has an element to pass on. bItemInTemplate false then means no Item elements
			// reach the output, only the comparison section.
			if (eTmplItem == null && eTmplItemAttrGrpTypeList != null) {
				bItemInTemplate = false;
				eTmplItemList.createChild("Item");
				eTmplItem = eTmplItemList.getChildElement("Item");
			} else if (eTmplItem == null && eTmplItemAttrGrpTypeList == null) {
				// Nothing to render: the output list stays empty and the collection is not
				// trimmed.
				return;
			}
			// A missing or non-positive MaximumRecords becomes 1000. Example: MaximumRecords="25"
			// with 40 matches processes 25 items, while "0" processes up to 1000.
			int iMaxRecords = _root.getIntAttribute("MaximumRecords");
			if (iMaxRecords < 1)
				iMaxRecords = 1000;
			int count = 0;
			YFS_Item oItem = null;
			YFCElement eOutItem = eTmplItem;
			Map<YFS_Item, YFCElement> mapItemToElem = new HashMap<YFS_Item, YFCElement>();
			// LinkedHashMap keeps group types in first-seen order, which is the order the
			// comparison section is written in.
			LinkedHashMap<YFS_Item_Attr_Group_Type, LinkedHashMap> mapAttrGroupTypeToAttrGroups = new LinkedHashMap<YFS_Item_Attr_Group_Type, LinkedHashMap>();

			Iterator i = colItems.iterator();
			for (; i.hasNext() && count < iMaxRecords; count++) {
				oItem = (YFS_Item) i.next();
				// The flag is set on the item object for getXML to read, and it is cleared right
				// after rendering.
				if (inpRoot.hasAttribute("GetUnpublishedItems") && YFCCommon.equals(inpRoot.getAttribute("GetUnpublishedItems"), "Y")) {
					oItem.setAttribute("bGetUnpublishedItems", "Y");
				} else {
					oItem.setAttribute("bGetUnpublishedItems", "N");
				}

				if(bItemInTemplate) {
					// Rendering uses the Item template with its special fragments detached, plus
					// the input's own ItemAttributeGroupTypeList as a filter.
					eOutItem = oItem.getXML(eOutItemList.getOwnerDocument(), eTmplItem, "Item", inpRoot.getChildElement("ItemAttributeGroupTypeList"), iMaxRecords);
					oItem.setAttribute("bGetUnpublishedItems", "");
					mapItemToElem.put(oItem, eOutItem);
				}

				List lItemAttrGroupTypes = null;
				// Runs for either the per-item attribute group template or the comparison view;
				// the returned group types feed the comparison aggregation.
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
				
					// Elements are registered for lookup only when a later pass must find them by
					// key: the promotion or external-pricing user exit, availability, or an API
					// whose name starts with searchCatalogIndex.
					if (_ueGetExternalPrices != null || _ueGetPromotions != null || _eTmplAvailability != null || YFCLogRegistry.getCurrentApi().startsWith("searchCatalogIndex")) {

							storeItemElementInMaps(oItem, eOutItem, false);
					}

					// Called for every rendered item; it returns at once when the template asks
					// for no service association data.
					processAssociatedServiceItemsForPricing(oItem, eOutItem, eTmplItem);
					addAdditionalItemInformation(oItem, eOutItem, eTmplItem);
				// Appended only after all the steps above, so the element is complete when it
				// joins the list.
				eOutItemList.appendChild(eOutItem);
				}
			}

			// The comparison section is written once, after the loop, as a sibling of the Item
			// elements.
			if(eTmplItemAttrGroupTypesForComparison != null){
				appendItemAttrGroupTypesXMLForComparison(mapAttrGroupTypeToAttrGroups, eOutItemList);
			}

		// Batch pricing through the pricing manager happens only when there is no external-pricing
		// exit and all pricing inputs are present. Entitlement filtering forces the call even when
		// no prices are shown.
		boolean bComputePriceForOutput = isPricingCallNeeded();
			if (bComputePriceForOutput || _bApplyPricingEntitlements) {
				Map mapItemsToPricingStruct = processItemListForPricing(new ArrayList(mapItemToElem.keySet()));
				// Filtering runs before prices are appended: removeItemsWithNoPricing drops
				// unpriced items from both the output and mapItemToElem, so
				// appendPricesToOutputXML only sees the items that remain.
				if (_bApplyPricingEntitlements && mapItemsToPricingStruct != null) {
					removeItemsWithNoPricing(eOutItemList, mapItemToElem, mapItemsToPricingStruct);
				}
				
				if (bComputePriceForOutput && mapItemsToPricingStruct != null) {
					appendPricesToOutputXML(mapItemToElem, mapItemsToPricingStruct);
				}
			}
			
			// True when the iterator has nothing left after the loop. Example: a limit of 1000
			// with 1200 matches gives false, and 30 matches give true.
			if (eTmplItemList.hasAttribute("LastRecordSet")){
				eOutItemList.setAttribute("LastRecordSet", !i.hasNext());
			}
			
			if (eTmplItemList.hasAttribute("LastItemKey")){
				// Key of the last item processed, or empty when there were none.
				eOutItemList.setAttribute("LastItemKey", oItem == null ? "" : oItem.getItem_Key());
			}
			
			if (eTmplItemList.hasAttribute("TotalItemList")){
				// Number of items the loop processed; it is neither the number of matches nor
				// reduced by entitlement filtering.
				eOutItemList.setAttribute("TotalItemList", count);
			}
			
			// Drop the items beyond the maximum record count from the collection
			while (i.hasNext()) {
				i.next();
				// Relies on colItems supporting Iterator.remove; after this the caller's list
				// holds only the processed items.
				i.remove();
			}
		} finally {
			cat.endTimer("processItemList");
		}
	}

	// Example: a ComputedPrice template with all pricing inputs and no external-pricing exit gives
	// true; the same request with the exit configured gives false, because prices then come from
	// the exit.
	private boolean isPricingCallNeeded() {
		return _ueGetExternalPrices == null && _bHaveAllPricingAttributes && (_eTmplComputedPrice != null || isPricingCallNeededForOtherReasons());
	}
	
	// Subclasses return true to force the user-exit lookup, pricing data and pricing calls even
	// when the template has no ComputedPrice.
	protected boolean isPricingCallNeededForOtherReasons() {
		return false;
	}

	// Subclass hook run for each top-level item after its service items are processed and before
	// it is appended.
	protected void addAdditionalItemInformation(YFS_Item oItem, YFCElement eOutItem, YFCElement eTmplItem){
	}
	
	// Subclass hook run for each associated item element before it is attached to its Association
	// element.
	protected void addAdditionalItemInformationForAssociatedItem(YFS_Item oItem, YFCElement eOutItem, YFCElement eTmplItem){
	}
	
	// Results are looked up by item primary key, and an item without a result gets no
	// ComputedPrice. The result type picks the writer: YFSPriceStruct for price-set pricing,
	// YPMPricedItemLine for priced lines; any other type fails the request.
	protected void appendPricesToOutputXML(Map<YFS_Item, YFCElement> mapItemToElem, Map mapItemsToPricingStruct) {
		cat.beginTimer("appendPricesToOutputXML");
		for (Iterator iterItems = mapItemToElem.keySet().iterator(); iterItems.hasNext();) {
			YFS_Item oItem = (YFS_Item) iterItems.next();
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
	
	// Drops items whose pricing result has a void unit price: the element is removed from
	// eOutItemList when one is given, and the item from both maps through the key-set iterator.
	// Items with no result at all are kept, and an unsupported result type fails the request.
	protected void removeItemsWithNoPricing(YFCElement eOutItemList, Map<YFS_Item, YFCElement> mapItemToElem, Map mapItemsToPricingStruct) {
		cat.beginTimer("removeItemsWithNoPricing");
		for (Iterator iterItems = mapItemToElem.keySet().iterator(); iterItems.hasNext();) {
			YFS_Item oItem = (YFS_Item) iterItems.next();
			Object oStruct = mapItemsToPricingStruct.get(oItem.getPrimaryKey());
			if (oStruct == null) {
				continue;
			} else if (oStruct instanceof YFSPriceStruct) {
				YFSPriceStruct oPriceStruct = (YFSPriceStruct) oStruct;
				// The primitive unit price is boxed so that YFCCommon.isVoid can test it.
				if(YFCCommon.isVoid(Double.valueOf(oPriceStruct.getUnitPrice()))) {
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

    		// Example: organization ORG1 and item ITEM1 with no unit of measure give
    		// "ORG1|ITEM1|"; the lookups elsewhere in this class build keys in the same layout.
    		String sAttrKey = sOrganizationCode + '|' + sItemID + '|' + sUOM;
    		
    		// Top-level items keep one element per key, so a later item with the same key or
    		// attribute key replaces the earlier entry.
    		if(!isAssocItemOrAssocServiceItem) {
				// Track specific Item Element in the Map if the Item Key, Organization Code, ItemID or UOM might not be present.
				// The user can use any of the above to specify the Item.
				if(!YFCUtils.isVoid(sItemKey)) {
					_itemElementsByItemKey.put(sItemKey, eOutItem);
				}
				if(!YFCUtils.isVoid(sOrganizationCode) || !YFCUtils.isVoid(sItemID) || !YFCUtils.isVoid(sUOM)) {
					_itemElementsByAttributes.put(sAttrKey, eOutItem);
				}
    		}
    		
    		// Associated items: the first element seen for a key creates the shared list under
    		// both keys and records the item once for the external-pricing input. Later elements
    		// for that key only join the list, so one user-exit result is copied into all of them.
    		if(isAssocItemOrAssocServiceItem && (_bDoPricingForAssociatedItems || _bDoPricingForAssociatedServiceItems)) {
    			List colItems = (List)_assocItemElementsByItemKey.get(sItemKey);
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

	// Every associated item element is registered for availability, and several elements of the
	// same item share one list.
	private void storeAssocItemElementInMapForAvailability(YFS_Item oItem, YFCElement eOutItem) 
	{
		cat.beginTimer("storeAssocItemElementInMapForAvailability");
		
		String sItemKey = oItem.getItem_Key();
		String sOrganizationCode = oItem.getOrganization_Code();
		String sItemID = oItem.getItem_Id();
		String sUOM = (oItem.getUom() != null ? oItem.getUom() : "");

		String sAttrKey = sOrganizationCode + '|' + sItemID + '|' + sUOM;

		// The existing list is found by item key only; with a void key a new list is made each
		// time, and the attribute map then points at the most recent one.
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

    	// Reached only from getXMLWithAssociatedServiceItemDetails while _eTmplComputedPrice holds
    	// the service-item price template, so the attribute checks below follow that template.
    	YFCElement eOutComputedPrice = eOutItem.createChild("ComputedPrice");
        // Prices a quantity of 1 through the static price-set lookup, using the pricing inputs
        // from initializePricingData and the ship-to person info.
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
        
		// When the price came from a price set detail, every detail of that set is listed as a
		// quantity range, not only the one that matched quantity 1.
		YFCElement eTmplQtyRangeList = _eTmplComputedPrice.getChildElement("QuantityRangePriceList");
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
    	// The hook runs first and may add or remove items; when the caller passed a map's key set,
    	// removals also remove the map entries.
    	cat.beginTimer("alterItemListForPricing");
    	
    	// Allows derived classes to alter the list of items to be priced
    	alterItemListForPricing(colItems);
    	
    	cat.endTimer("alterItemListForPricing");

    	// Returns null when nothing is left to price; callers treat null as no pricing results.
    	if (colItems.isEmpty())
    	{
    		cat.debug("No items to price.");
    		return null;
    	}

    	cat.beginTimer("processItemListForPricing");
        Map mapLinesToStructs = null;
 
        // One header carries the request-level pricing context, so this depends on
        // initializePricingData having run.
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
        // Only non-void customer attributes become selection attributes.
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

			// Each item gets its own pricing line. Bundles then add component lines with ids of
			// the form "parent line id:component primary key", which calculateBundleTotal looks up
			// later.
			OMPPricingLineProxy oLine = OMPPricingUtil.getPricingLineForItem(oEnv, oItem);
			oPricingHeader.addPricingLine(oLine);

			if (YFCCommon.equals(oItem.getKit_Code(), "BUNDLE"))
			{
				explodeComponentsItemsForPricing(oEnv, oPricingHeader, oLine, oItem);
			}
        }

        // The pricing engine mode rule selects the pricing manager, and one call prices every line
        // of the header.
        mapLinesToStructs = OMPFactory.getInstance().getPricingManager( oEnv, OMPPricingUtil.getPricingEngineModeRule(oEnv) )
        		.determinePriceForItemList(oEnv, oPricingHeader);

        // Subclasses see the same collection and results before they are returned.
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


	// Computes a bundle's total from its pricing strategy. ALL and PARENT start from the parent
	// unit price (null counts as 0), any other strategy from 0; COMP and ALL then add each
	// component's line price, using the nested total for components that are bundles themselves.
	// Example: ALL with a parent price of 10 and components of 3 and 4 gives 17, COMP gives 7 and
	// PARENT gives 10. The result map has the single key BundleTotal.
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
				// Component items are loaded by key on every call.
				YFS_Item oComponentItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, null, kitItem.getComponent_Item_Key(), null, null, null, null, null, null);

				// The key matches the line id that explodeComponentsItemsForPricing gave the
				// component.
				YPMPricedItemLine compLine = mapItemsToPricingStruct.get(pricedLine.getLine_Id() + ":" + oComponentItem.getPrimaryKey());

				Double dCompAmount = compLine.getLine_Price();

				// If the component is a bundle as well - need to add all the sub-components as well.
				if(YFCCommon.equals(oComponentItem.getKit_Code(), "BUNDLE")) {

					// A nested bundle adds its own total in place of its line price.
					Map mapCompResults = calculateBundleTotal(oComponentItem, compLine, mapItemsToPricingStruct);

					dCompAmount = (Double) mapCompResults.get("BundleTotal");
				}

				// A component without a price adds nothing.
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

	// Adds pricing lines for the components of a bundle, recursively for nested bundles. Bundles
	// with the PARENT strategy are skipped, since their total uses no component prices.
	private void explodeComponentsItemsForPricing(
			YFSContext ctx,
			OMPPricingHeaderProxy oPricingHeader,
			OMPPricingLineProxy oParentLine,
			YFS_Item oParentItem) 
	{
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
				
				// Line ids chain through nesting: a component of line P gets "P:" plus its primary
				// key, and a grandchild appends another ":" and key. The quantity is then the
				// parent line quantity times the kit quantity; example: 2 times 3 gives 6.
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
					// These service lines are only collected here; their quantity is replaced
					// after the loop, once every product component of this bundle has a line.
					if(YFCCommon.equals(oComponentItem.getItem_Group_Code(), "DS") ||
					   YFCCommon.equals(oComponentItem.getItem_Group_Code(), "PS")) {
						mapServiceItemKeysToPricingLine.put(oComponentItem.getItem_Key(), oComponentLine);
					}
				}

				// The component line is added to the header before recursing, so nested components
				// follow their parent in the header.
				oPricingHeader.addPricingLine(oComponentLine);
	
				// Every component, service components included, is kept for the association lookup
				// in buildAssocs.
				mapItemsToPricingLine.put(oComponentItem, oComponentLine);
				
				if(YFCCommon.equals(oComponentItem.getKit_Code(), "BUNDLE")) {
					// Recursively explode components.
					explodeComponentsItemsForPricing(ctx, oPricingHeader, oComponentLine, oComponentItem);
				}
			}

			// find association info between product and service lines and recalculate the service line quantities.
			if(mapServiceItemKeysToPricingLine.size() > 0) {
				// Each collected service line gets the sum of the quantities of the product
				// component lines that list it as a possible PS service association. Example: two
				// such products with quantities 2 and 4 give 6.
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

					serviceLine.setQuantity(dQty);
				}
				
				cat.endTimer("recalculateServiceQuantities");
			}
		}
	}
	
	// Maps each collected service item key to the product components, by item key, that offer it
	// as a possible PS service, together with each product's pricing line. A service item that no
	// component offers is absent from the result.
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

	// Adds up the quantities of the given product lines; an empty map gives 0.
	private double getQuantityForServiceLine(String sServiceItemKey, Map<String,OMPPricingLineProxy> mapAssoc) {
		double dQty = 0.0;
		
		for(Iterator iter = mapAssoc.values().iterator(); iter.hasNext(); ) {
			OMPPricingLineProxy pricingLine = (OMPPricingLineProxy)iter.next();
			dQty += pricingLine.getQuantity(); // add the quantity involved in this association line.
		}
		
		return dQty;
	}

    /**
     * Appends the computed price of the priced item line to the output item.
     */
    private void appendPricedItemLineToOutput(
        YFS_Item oItem, YFCElement eOutItem, YPMPricedItemLine pricedLine, Map<String, YPMPricedItemLine> mapItemsToPricingStruct) {

        // The ComputedPrice element is added even when there is no ComputedPrice template; it then
        // stays empty, since quantity ranges need the template too.
        YFCElement eOutComputedPrice = eOutItem.createChild("ComputedPrice");
        YFCElement eTmplQtyRangeList = null;

        // Additional line price plus its adjustment; the adjustment counts only when a base
        // additional price exists. Example: 5 and -1 give 4, so a unit price of 20 is shown as 24.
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

            if (_eTmplComputedPrice.hasAttribute("AdditionalLinePriceTotal")) {
                // Written whenever the template asks for it, including 0 when there is no
                // additional price.
                eOutComputedPrice.setAttribute("AdditionalLinePriceTotal", YFCDoubleUtils.roundOff(dAddnlLinePriceTotal));
            }

            if (_eTmplComputedPrice.hasAttribute("UnitPrice") &&
            		!YFCCommon.isVoid(pricedLine.getUnit_Price())) {
                eOutComputedPrice.setAttribute("UnitPrice", (pricedLine.getUnit_Price() + dAddnlLinePriceTotal));
            }

            // Bundle totals are computed only for bundle items whose template asks for
            // BundleTotal, walking the component lines in the same result map.
            if(YFCCommon.equals(oItem.getKit_Code(),"BUNDLE")){
            	if (_eTmplComputedPrice.hasAttribute("BundleTotal")) {
            		Map<String, Object> mapResults = calculateBundleTotal(oItem, pricedLine,mapItemsToPricingStruct);
            		eOutComputedPrice.setAttribute("BundleTotal", YFCDoubleUtils.roundOff((Double) mapResults.get("BundleTotal")));
            	}
            }
            eTmplQtyRangeList = _eTmplComputedPrice.getChildElement("QuantityRangePriceList");
        }

        // also add quantity range price to computed price
        if (pricedLine.getSelected_Pricelist_Line() != null && eTmplQtyRangeList!=null &&
                pricedLine.getSelected_Pricelist_Line().getPricelistLineQtyTierList() != null) {

            // Each quantity tier of the selected price list line becomes one QuantityRangePrice
            // element.
            YFCElement eOutQtyRangeList = eOutComputedPrice.createChild("QuantityRangePriceList");

            YFCElement eTmplQtyRange = eTmplQtyRangeList.getChildElement("QuantityRangePrice");
            if (eTmplQtyRange != null) {
                Iterator<YPM_Pricelist_Line> i = pricedLine.getSelected_Pricelist_Line().getPricelistLineQtyTierList().iterator();
                while (i.hasNext()) {
                    YPM_Pricelist_Line oPricelist = i.next();
                    YFCElement eOutQtyRange = getXMLForPriceList(oPricelist, eOutItem.getOwnerDocument(), eTmplQtyRange, "QuantityRangePrice");
                     eOutQtyRangeList.appendChild(eOutQtyRange);
                }
            }
        }
    }

    // A null template, or one without attributes, includes all three values; otherwise only the
    // listed ones. Example: a template with only UnitPrice yields just the tier's list price.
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



    // Same output layout as processItemForPricing, but it accepts a missing template and skips
    // void prices.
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
                // Every detail of the matched price set is listed as a quantity range.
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

    // Hands the rendering of attribute groups into eOutItem to the item factory, with the per-item
    // template and the input's filter, and returns the group types for the comparison view.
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
        // Created for each item, even when no association type yields data.
        YFCElement eOutAssocTypes = eOutItem.createChild("AssociationTypeList");

        // Unpublished associated items from direct item associations are shown only when the input
        // asks for them.
        boolean bGetUnpublishedItems = inpRoot.getBooleanAttribute("GetUnpublishedItems", false);

        // appendPricesToOutputXML reads _eTmplComputedPrice, so the association price template
        // replaces it for the whole method and the original is put back at the end. Nested calls
        // for superseded items save and restore the value the same way.
        YFCElement eTmplOrigComputedPrice = _eTmplComputedPrice;
        if (this.eTmplComputedPriceForAssocItems != null) {
            _eTmplComputedPrice = eTmplComputedPriceForAssocItems;
        }

        //For the use of Availability Template for Associated tables
        ArrayList<YFS_Item> allAssocItems = new ArrayList<YFS_Item>();

        YFCElement eAssociationTypeList = inpRoot.getChildElement("ItemAssociationTypeList");
        // Limit per association type: 1000 unless ItemAssociationTypeList gives MaximumRecords.
        int iMaxRecords = 1000;
        if (eAssociationTypeList != null &&
            !YFCCommon.isVoid(eAssociationTypeList.getAttribute("MaximumRecords"))) {
            iMaxRecords = eAssociationTypeList.getIntAttribute("MaximumRecords");
        }

        // Types come from initializeOthers, already narrowed to any types the input requested.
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

                // ShowFinalSupersededItemOnly=Y switches to the valid-association query; both
                // queries take the same arguments, ordered by PRIORITY and dated at the database
                // date.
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
                        // Rendered before its children are known; it joins the list only if it
                        // ends up with child nodes.
                        YFCElement eOutAssoc = oAssoc.getXML(eOutAssocList.getOwnerDocument(), eTmplAssoc);

                        if (eTmplAssocItem != null) {
                            List colAssocItems = null;
                            if (YFCCommon.equals(
                                oAssoc.getAssociated_Table(),
                                "YFS_ITEM")) {
                                // A direct item association loads one item and keeps it only when
                                // its status is 3000 or unpublished items were requested. Only
                                // these direct items are checked for availability later.
                                YFS_Item oAssocItem = YFS_ItemDBHome.getInstance().selectWithPK(
                                    oEnv,
                                    oAssoc.getAssociated_Key());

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
                                // A query association expands to the items the factory returns for
                                // that key, with no status filter.
                                colAssocItems = YCMFactory.getInstance().getItemFactory().getItemListForQuery(
                                    oEnv,
                                    oAssoc.getAssociated_Key(),
                                    oItem.getOrganization_Code());
                            }

                            if (colAssocItems != null) {

                                // Collects the items of this association for one batch pricing
                                // call.
                                Map<YFS_Item, YFCElement> mapAssocItemToElem = new HashMap();

                                Iterator itrAssocItems = colAssocItems.iterator();
                                while (itrAssocItems.hasNext()) {
                                    YFS_Item oAssocItem = (YFS_Item) itrAssocItems.next();

                                    YFCElement eOutAssocItem = oAssocItem.getXML(eOutAssoc.getOwnerDocument(),
                                        eTmplAssocItem);

                                    // Registered for availability whatever the pricing setup.
                                    storeAssocItemElementInMapForAvailability(oAssocItem, eOutAssocItem);

                                    // With an association price template, items are batch-priced
                                    // here when there is no external-pricing exit and all inputs
                                    // exist, or left for the exit's output when the exit exists.
                                    // Without that template they are priced only for entitlement
                                    // filtering.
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
                                    eOutAssoc.appendChild(eOutAssocItem);

                         // recursively find the associations to the final published item
                        // even if the actual item is unpublished.
                        if ("N".equals(oAssocItem.getIs_Valid())   &&
                        "Y".equals(oAssocItem.getIs_Item_Superseded())) {
                            // An invalid superseded item gets its own AssociationTypeList under
                            // its element, so a chain of superseding items is followed until an
                            // item that is valid or not superseded.
                            processItemForAssociations(oAssocItem, eOutAssocItem, inpRoot);
                        }
                                }

                                    // Pricing runs once per association, after all its items are
                                    // rendered, and entitlement filtering removes unpriced items
                                    // from eOutAssoc itself. In the entitlement-only case
                                    // _eTmplComputedPrice still holds the item-level template,
                                    // which then shapes the appended prices.
                                    if (mapAssocItemToElem.size() > 0) {
                                        Map mapItemAssocToPricingStruct = processItemListForPricing(mapAssocItemToElem.keySet());
                                        if (_bApplyPricingEntitlements)
                                            removeItemsWithNoPricing(eOutAssoc, mapAssocItemToElem, mapItemAssocToPricingStruct);

                                        appendPricesToOutputXML(mapAssocItemToElem, mapItemAssocToPricingStruct);
                                    }
                            }
                        }

                        if (eTmplAssocCategory != null &&
                            YFCCommon.equals(
                                oAssoc.getAssociated_Table(),
                                "YFS_CATEGORY")) {
                            // Category associations read the category through the transaction
                            // cache.
                            YCMTransactionCache oTranCacheImpl = YCMFactory.getInstance().getCache(oEnv);

                            YFS_Category oAssocCategory = oTranCacheImpl.getCategory(oEnv, oAssoc.getAssociated_Key());
                            YFCElement eOutAssocCategory = oAssocCategory.getXML(eOutAssoc.getOwnerDocument(),
                                eTmplAssocCategory);
                            eOutAssoc.appendChild(eOutAssocCategory);
                        }
                        // An association left with no child (item filtered by status or removed
                        // for lack of a price, and no category) is not listed.
                        if(eOutAssoc!=null && eOutAssoc.hasChildNodes()){
                        	eOutAssocList.appendChild(eOutAssoc);
                        }
                    }
                }
            }
        }
        /** Process Associated Items for Availability */
        if (eTmplAvailabilityForAssocItems != null && allAssocItems.size() > 0) {
            // Only the directly associated items collected above, across all association types of
            // this item, are checked, using the association Availability template.
            processItemsForAvailability(allAssocItems, eTmplAvailabilityForAssocItems);
        }

        /** Restore the original ComputedPrice template */
        _eTmplComputedPrice = eTmplOrigComputedPrice;
        cat.endTimer("processItemForAssociations");
    }


    // Writes the category path for the input's PurposeForDisplayClassification into the
    // PrimaryInformation child of the output element, only when that template attribute and the
    // purpose are both given.
    private void processItemForMiscAttributes(YFS_Item oItem, YFCElement eOutItem) {
        cat.beginTimer("processItemForMiscAttributes");
        if ((_eTmplPrimaryInformation != null) &&
            _eTmplPrimaryInformation.hasAttribute("DisplayClassification") && !YFCCommon.isVoid(_root.getAttribute("PurposeForDisplayClassification"))) {

            String sCategoryKey = oItem.getCategoryKeyForPurpose(_root.getAttribute("PurposeForDisplayClassification"));

            if (!YFCUtils.isVoid(sCategoryKey)) {
                // Category reads go through the per-request cache, so items sharing a category
                // cost one lookup.
                YFS_Category oCat = findCategory(sCategoryKey);
                eOutItem.getChildElement("PrimaryInformation").setAttribute(
                    "DisplayClassification",
                    oCat.getCategory_Path());
            }
        }
        cat.endTimer("processItemForMiscAttributes");
    }

    // Splits the Item template: PromotionList, Availability, ItemAttributeGroupTypeList and
    // AssociationTypeList are detached so that oItem.getXML does not render them, and each is
    // handled by its own pass. ComputedPrice and PrimaryInformation are only referenced and stay
    // in place; restoreTemplate puts the detached ones back.
    private void loadTemplates(YFCElement eTmplItem) {
        _eTmplPromotionList = eTmplItem.getChildElement("PromotionList");
        if (_eTmplPromotionList != null) {
            eTmplItem.removeChild(_eTmplPromotionList);
        }

        _eTmplAvailability = eTmplItem.getChildElement("Availability");
        if (_eTmplAvailability != null) {
            eTmplItem.removeChild(_eTmplAvailability);
        }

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

    // Reattaches exactly the four fragments that loadTemplates detached.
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

    // Sets EnterpriseCode as a user-exit parameter, from the calling organization, before any exit
    // is looked up. An object that does not implement the expected interface leaves the field
    // null, so the internal path is used.
    private void initializeUserExits() {
        _sOrganizationCode = _root.getAttribute("CallingOrganizationCode");
        oEnv.setUEParam("EnterpriseCode", _sOrganizationCode);

        // promotions user exit, only if promotions are requested
        Object oUE = null;
        // The promotions exit is looked up only when PromotionList is in the template.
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
			// Entitlement filtering alone also uses the external-pricing exit when one is
			// configured.
			oUE = oEnv.getUserExit("yfs.ue.getExternalPricesForItemList.class");
			if (oUE instanceof YFSGetExternalPricesForItemListUE) {
				_ueGetExternalPrices = (YFSGetExternalPricesForItemListUE) oUE;
			}
		}
    }
	

	/** Sets _bHaveAllPricingAttributes when there is enough information to perform the pricing */
	private void initializePricingData()
	{
		cat.beginTimer("initializePricingData");
		// Resolves the price program key. An explicit PriceProgramKey wins; otherwise a
		// PriceProgramName is looked up; with neither, the calling organization's default is used.
		// A name that does not resolve leaves the key void instead of falling back to the default.
		_sOrganizationCode = _root.getAttribute("CallingOrganizationCode");

		_sPriceProgramKey = _root.getAttribute("PriceProgramKey");
		_sSellerOrganizationCode = _root.getAttribute("SellerOrganizationCode");

		String sPriceProgramID = _root.getAttribute("PriceProgramName");
		if (YFCUtils.isVoid(_sPriceProgramKey) && !YFCUtils.isVoid(sPriceProgramID))
		{
			YFS_Price_Program oPriceProgram = YFSRuleManager.getPriceProgram(oEnv, _sOrganizationCode, sPriceProgramID);
			if (oPriceProgram != null)
				_sPriceProgramKey = oPriceProgram.getPrice_Program_Key();
		}
		else if (YFCUtils.isVoid(_sPriceProgramKey))
		{
			// fall back to default from organization
			_sPriceProgramKey = getCallingOrg().getDefault_Price_Program_Key();
		}

		// When no name was given, it is taken from the resolved key, and a key that matches no
		// price program fails with YFS10001.
		if( YFCCommon.isVoid( sPriceProgramID) )
		{
			if( ! YFCCommon.isVoid( _sPriceProgramKey) )
			{
				YFS_Price_Program oPriceProgram = YFS_Price_ProgramDBHome.getInstance().selectWithPK(oEnv, _sPriceProgramKey);
				if( oPriceProgram == null )
				{
					YFCException ex = new YFCException("YFS10001");
					ex.setAttribute("PriceProgramKey", _sPriceProgramKey );
					throw ex;
				}
				sPriceProgramID = oPriceProgram.getPrice_Program_Name();
			}
		}

		// A missing PricingDate falls back to the database date.
		_tPricingDate = _root.getYTimestampAttribute("PricingDate");
		if( YFCCommon.isVoid(_tPricingDate) ) {
			_tPricingDate = oEnv.getDBDate();
		}

		// The resolved name, and the currency below, are written back into the input so that the
		// root attributes and the external pricing user-exit input carry them.
		if (!YFCCommon.isVoid(sPriceProgramID))
		{
			_root.setAttribute("PriceProgramName", sPriceProgramID);
		}

		YFCElement elemCustomerInfo = _root.getChildElement("CustomerInformation");
		if (elemCustomerInfo != null)
		{
			// All customer fields come from CustomerInformation. The customer record is loaded
			// only when CustomerID is given, and it also feeds the default currency below.
			customerContactID = elemCustomerInfo.getAttribute( "CustomerContactID" );
			buyerUserID = elemCustomerInfo.getAttribute( "BuyerUserId" );
			
			sCustomerID = elemCustomerInfo.getAttribute("CustomerID");
			if (!YFCCommon.isVoid(sCustomerID)) {
				_oCustomer = YSCFactory.getInstance().getCustomer(oEnv, _sOrganizationCode, sCustomerID, null);
			}
			
			_RelationshipType = elemCustomerInfo.getAttribute("RelationshipType");
			_CustomerType = elemCustomerInfo.getAttribute("CustomerType");
			_CustomerLevel = elemCustomerInfo.getAttribute("CustomerLevel");
			_Vertical = elemCustomerInfo.getAttribute("Vertical");
		}

		_sCurrency = _root.getAttribute("Currency");
		if (YFCCommon.isVoid(_sCurrency)) {
			_sCurrency = YSCLocaleCodeUtil.getDefaultCurrency(oEnv, _sOrganizationCode, _oCustomer);
			_root.setAttribute("Currency",_sCurrency);
		} 
		// Example: with an organization, a currency and a date but no price program key, pricing
		// qualifies only when the deprecated pricing engine is not in use.
		if( ( ! YFCUtils.isVoid(_sOrganizationCode)) &&
			( 	(! OMPPricingUtil.isDeprecatedPricingEngineInUse(oEnv)) ||
				 (! YFCUtils.isVoid(_sPriceProgramKey))) &&
			( ! YFCUtils.isVoid(_sCurrency)) &&
			(_tPricingDate != null) )
		{	
			_bHaveAllPricingAttributes = true;
		}
		cat.endTimer("initializePricingData");

	}

	// Defaults input attributes and prepares ship-to and association data; runs before the
	// entitlement check and the user-exit lookup in getItemListForOrdering.
	private void initializeOthers()
	{
		cat.beginTimer("initializeOthers");

		if( YFCCommon.isVoid(_root.getAttribute("IsForOrdering"))) {
		    _root.setAttribute("IsForOrdering","Y");
        }
		// A ShipToAddress element becomes the person info used by pricing, promising and the
		// pricing user exit.
		YFCElement eInPersonInfo = _root.getChildElement("ShipToAddress");
		if (eInPersonInfo != null) {
			_oPI = YFS_Person_Info.newInstance(oEnv);
			_oPI.readXML(eInPersonInfo);
		}


		if( _eTmplAssociationTypeList != null )
		{
			// All ITEM_ASSOCN_TYPE common codes of the calling organization, narrowed below to the
			// types named by ItemAssociationType elements anywhere in the input; with no such
			// element all codes stay. Example: one element with Type="T1" keeps only code T1.
			_colAssociationTypes = YFSRuleManager.getCommonCodeList(oEnv, "ITEM_ASSOCN_TYPE", _root.getAttribute("CallingOrganizationCode"));

			List typeList = new ArrayList();
			YFCNodeList itemAssociationTypeList = _root.getElementsByTagName("ItemAssociationType");
			Iterator itemAssociationTypeListIterator = itemAssociationTypeList.iterator();
			while (itemAssociationTypeListIterator.hasNext()) {
				YFCElement element = (YFCElement) itemAssociationTypeListIterator.next();
				if (element.hasAttribute("Type"))
					typeList.add(element.getAttribute("Type"));
			}

			if (!typeList.isEmpty()) {
				Iterator colAssociationTypesIterator = _colAssociationTypes.iterator();
				while (colAssociationTypesIterator.hasNext()) {
					YFS_Common_Code itemAssociationType = (YFS_Common_Code) colAssociationTypesIterator.next();
					if (!typeList.contains(itemAssociationType.getCode_Value()))
							colAssociationTypesIterator.remove();
				}
			}

			// Walks AssociationType/AssociationList/Association/Item/ComputedPrice; a null at any
			// level ends the walk.
			YFCElement tmp = _eTmplAssociationTypeList.getChildElement("AssociationType");
			tmp = tmp == null ? null : tmp.getChildElement("AssociationList");
			tmp = tmp == null ? null : tmp.getChildElement("Association");
			tmp = tmp == null ? null : tmp.getChildElement("Item");
			tmp = tmp == null ? null : tmp.getChildElement("ComputedPrice");
			if( tmp != null )
			{
				_bDoPricingForAssociatedItems = true;
				cat.debug("Doing pricing for associations.");
			}

			eTmplAssocType = _eTmplAssociationTypeList.getChildElement("AssociationType");
			eTmplAssocList = eTmplAssocType == null ? null : eTmplAssocType.getChildElement("AssociationList");
			eTmplAssoc = eTmplAssocList == null ? null : eTmplAssocList.getChildElement("Association");
			eTmplAssocItem = eTmplAssoc == null ? null : eTmplAssoc.getChildElement("Item");
			eTmplAssocCategory = eTmplAssoc == null ? null : eTmplAssoc.getChildElement("Category");
			// The Item level is detached from the Association template so that oAssoc.getXML
			// renders only the association; its price and availability sub-templates are kept in
			// their own fields.
			if( eTmplAssoc != null && eTmplAssocItem != null ) {
				eTmplAssoc.removeChild(eTmplAssocItem);
            }
            eTmplComputedPriceForAssocItems = eTmplAssocItem == null ? null : eTmplAssocItem.getChildElement("ComputedPrice");
            eTmplAvailabilityForAssocItems =  eTmplAssocItem == null ? null : eTmplAssocItem.getChildElement("Availability");
		}

		// Created here on first initialization, so initializeForAssociatedServiceItems, which runs
		// next, finds them already set.
		if( _colAllItems == null)
		{
			_colAllItems = new ArrayList();
			_assocItemElementsByItemKey = new HashMap();
			_assocItemElementsByAttributes = new HashMap();
		}

		// IgnoreInvalidItems defaults to Y for the item query.
		if( YFCCommon.isVoid(_root.getAttribute("IgnoreInvalidItems")))
			_root.setAttribute("IgnoreInvalidItems","Y");
		cat.endTimer("initializeOthers");
	}

	// Builds an OR of the clauses for the ItemAttributeGroupType filters, with each clause after
	// the first in parentheses: c1 OR (c2) OR (c3). The WHERE prefix is added only when some
	// clause was added.
	private PLTQueryBuilder getItemAttributeGroupTypeWhereClause(YFCElement eItemGroupTypeListFilter)
	{
		PLTQueryBuilder qBldr = new PLTQueryBuilder(false);

		if( eItemGroupTypeListFilter != null )
		{
			YFCNodeList nlItemGrpType = eItemGroupTypeListFilter.getElementsByTagName("ItemAttributeGroupType");
			for( int i = 0; i<nlItemGrpType.getLength(); i++ )
			{
				YFCElement eItemGroupTypeFilter = (YFCElement) nlItemGrpType.item(i);
				PLTQueryBuilder qBldrLoop = YFS_Item_Attr_Group_TypeDBHome.getInstance().getWhereClausePS(eItemGroupTypeFilter);
				if( qBldrLoop.hasQueryAdded() )
				{
					if( qBldr.hasQueryAdded())
					{
						qBldr.appendOR().appendOpenParenthesis().appendQueryBuilder(qBldrLoop).appendCloseParenthesis();
					}
					else
						qBldr.appendQueryBuilder(qBldrLoop);
				}
			}
		}
		if( qBldr.hasQueryAdded())
			qBldr.appendWhereByDefault();

		return qBldr;
	}

	// Fills Availability for the given items, either from cached inventory data when
	// GetAvailabilityFromCache is Y or from a read-only promise run. It is called for top-level
	// items and, with its own template, for associated items.
	private void processItemsForAvailability(List colItems, YFCElement eTemplate)
	{
		cat.beginTimer("processItemsForAvailability");

		String sCallingOrgCode = _root.getAttribute("CallingOrganizationCode");		
		
		if( _root.getBooleanAttribute("GetAvailabilityFromCache", false) ) {
			// Recreated on every cached pass, so mappings from an earlier pass do not carry over.
			_inventoryItemMap = new HashMap<>();
			processItemsForAvailabilityFromCache(sCallingOrgCode, colItems,eTemplate);
		}
		else {

			YFSPromiseHeaderFI oPromiseHeader = getPromisingData(colItems, sCallingOrgCode, eTemplate);
			// Promising fills the header's best solution; without one, nothing is written on this
			// path.
			YFSPromiseEngine.getPromiseNodes(oEnv, oPromiseHeader);

			if (oPromiseHeader.getBestSolution() != null)
			{
				for( Iterator i = oPromiseHeader.getColPromiseLine().iterator(); i.hasNext(); )
				{
					YFSPromiseLineImpl oPromiseLine = (YFSPromiseLineImpl) i.next();

					// Sums the quantities of product choices that carry a node key; other choices
					// do not count. Bundle components are skipped, so only the parent line reports
					// availability.
					double dQty = 0;
					Collection colSavedChoices = oPromiseHeader.getBestSolution().getSavedChoicesForLine(oPromiseLine);
					if( colSavedChoices != null && colSavedChoices.size() > 0 )
					{
						for( Iterator j = colSavedChoices.iterator(); j.hasNext(); )
						{
							YFSPromiseSavedChoice oChoice = (YFSPromiseSavedChoice) j.next();
							if( oChoice instanceof YFSPromiseSavedProdChoice && ! YFCCommon.isVoid(oChoice.getNodeKey()))
								dQty += oChoice.getQtyAssigned();
						}
					}

					//
					// Populate the availability for this
					//
					if( ! oPromiseLine.isBundleComponent() )
						populateAvailabilityElementForItem(oPromiseLine, oPromiseLine.getItemObject(), dQty, eTemplate);
				}
			}
		}
		cat.endTimer("processItemsForAvailability");
	}


	// Picks the source. With externally kept availability, the inventory-cache exit is used if
	// configured and nothing is written otherwise. Otherwise a positive integration phase tries
	// the exit first and then, from phase 2.5 up, getDgAvailabilityAndPopulate, with integration
	// when the inventory organization's phase is also at least 2.5; a phase above 0 but below 2.5
	// with no exit writes nothing, and phase 0 or unset reads stored alerts.
	private void processItemsForAvailabilityFromCache(String sCallingOrgCode, List<YFS_Item> colItems, YFCElement eTemplate) {
		cat.beginTimer("processItemsForAvailabilityFromCache");
		
		OMPGetInventoryFromCacheUE ue = null;

		//check if availability is maintained
		String sAvailaExternal = YFSRuleManager.isAvailabilityMaintainedExternally(oEnv, sCallingOrgCode);

		// The integration phase rule is read for the DEFAULT enterprise, not the calling
		// organization; a non-numeric value makes Double.valueOf throw NumberFormatException.
		YFCDataBuf ruleBuf = new YFCDataBuf();
		ruleBuf.append("EnterpriseCode", "DEFAULT");
		String ivAdapterPhase = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, ruleBuf, "INVENTORY", "IV_INTEGRATION_PHASE");
		double ivPhase = 0;
		if(!YFCCommon.isVoid(ivAdapterPhase)) {
			ivPhase = Double.valueOf(ivAdapterPhase);
		}
		//if availability is external and UE is defined, call UE
		if(YFCCommon.equals(sAvailaExternal, "Y")) {
			ue = getInventoryFromCacheUEImpl(sCallingOrgCode);
			if(ue != null){
				YFCDocument outDoc = getCachedInventoryFromUE(oEnv, sCallingOrgCode, colItems, ue);
				populateAvailabilityElementForItem(outDoc, eTemplate);
				cat.endTimer("processItemsForAvailabilityFromCache");
				return;
			}
		}
		//else check if the adapter is enabled
		else if (YFCDoubleUtils.greaterThan(ivPhase, (double)0)) {	
			ue = getInventoryFromCacheUEImpl(sCallingOrgCode);
			if(ue != null){
				YFCDocument outDoc = getCachedInventoryFromUE(oEnv, sCallingOrgCode, colItems, ue);
				populateAvailabilityElementForItem(outDoc, eTemplate);
				cat.endTimer("processItemsForAvailabilityFromCache");
				return;
			}
			//Classpath UE is not defined, now check if it is dataguard?
			if (YFCDoubleUtils.greaterThanEqualTo(ivPhase, 2.5)) {				
				getDgAvailabilityAndPopulate(sCallingOrgCode, colItems, eTemplate, YFCDoubleUtils.greaterThanEqualTo(INVFactory.getInstance().getInventoryVisibilityIntegrationPhase(oEnv, getCallingOrg().getInventory_Organization_Code()), 2.5));
			}
		}
			
		else {
			getDgAvailabilityAndPopulate(sCallingOrgCode, colItems, eTemplate, false);
		}
		cat.endTimer("processItemsForAvailabilityFromCache");

	}


    // Sets EnterpriseCode before the lookup. The result is cast directly, so a configured exit of
    // another type fails with ClassCastException.
    private OMPGetInventoryFromCacheUE getInventoryFromCacheUEImpl(String entCode) {   	
    	oEnv.setUEParam("EnterpriseCode", entCode);
    	return (OMPGetInventoryFromCacheUE) oEnv.getUserExit("yfs.ue.getInventoryFromCache.class");  
    }
    
    
    // Needs a user-exit template (YFS10430 otherwise), builds the InventoryAlerts input from it,
    // and wraps exit failures in a YFCException carrying their description.
    private YFCDocument getCachedInventoryFromUE( YFSContext oEnv, String sCallingOrgCode, List<YFS_Item> colItems, OMPGetInventoryFromCacheUE ueImpl){
        try {
        	YFCDocument sUETemplateXML = YCPTemplateManager.getInstance().getUserExitTemplate( oEnv, "yfs.ue.getInventoryFromCache.class");
        	if( YFCCommon.isVoid(sUETemplateXML) )
        		throw new YFCException("YFS10430", "yfs.ue.getInventoryFromCache.class");
        	
        	// Now call the user exit...  
        	oEnv.setUEParam("EnterpriseCode", sCallingOrgCode);
        	
        	YFCDocument outDoc = null;
        	YFCElement inputXML = getXMLForInventoryCache(sCallingOrgCode, colItems, sUETemplateXML.getDocumentElement());
        	return YFCDocument.getDocumentFor(ueImpl.getInventoryFromCache(oEnv.getEnvironment(), inputXML.getOwnerDocument().getDocument()));
        	
        } catch (YFSUserExitException ex) {
        	throw new YFCException(ex.getErrorDescription());
        }
    	
    }

	// Reads the InventoryItem elements of the exit output and matches them by "catalog
	// organization|ItemID|UnitOfMeasure"; every InventoryAlerts child yields an Availability
	// element that copies all alert attributes. Example: ITEM1 in EACH under catalog CAT with two
	// alerts gives the ITEM1 element two Availability children.
	private void populateAvailabilityElementForItem(YFCDocument output,  YFCElement eTemplate)
	{
		cat.beginTimer("populateAvailabilityElementForItem:YFCDocument");
		try{
			String sCatalogOrg = getCatalogOrganizationCode();

			// A null output writes nothing.
			if (output == null)
				return;
			String sItemAttributes = "";
			YFCNodeList  invItemList = output.getElementsByTagName("InventoryItem");
			if(invItemList.getLength() > 0) {				
				for(Iterator itr = invItemList.iterator(); itr.hasNext();){					
					YFCElement invItem = (YFCElement)itr.next();
					sItemAttributes = sCatalogOrg + "|" + invItem.getAttribute("ItemID") + "|" + invItem.getAttribute("UnitOfMeasure");
					YFCElement eInvAlerts = invItem.getChildElement("InventoryAlertsList");
					if (eInvAlerts == null)
						continue;

					YFCNodeList invAlerts = eInvAlerts.getElementsByTagName("InventoryAlerts");
					if(invAlerts.getLength() > 0) {
						for(Iterator itr1 = invAlerts.iterator(); itr1.hasNext();){	
							YFCElement invAlert = (YFCElement)itr1.next();

							// A top-level element wins; associated elements are used only when no
							// top-level element has the key, and then every one of them gets its
							// own copy.
							YFCElement eItem = (YFCElement)_itemElementsByAttributes.get(sItemAttributes);
							if (eItem != null) {
								YFCElement eAvailability = YFCDocument.createDocument("Availability").getDocumentElement();
								eAvailability.setAttributes(invAlert.getAttributes());
								
								// CurrentAvailableQty is taken from the alert's
								// OnhandAvailableQuantity when the template asks for it.
								if(eTemplate.hasAttribute("CurrentAvailableQty"))
									eAvailability.setAttribute("CurrentAvailableQty", invAlert.getAttribute("OnhandAvailableQuantity"));
								
								// AvailabilityInformation is copied only when both the alert and
								// the template have it.
								if( invAlert.getChildElement("AvailabilityInformation") != null &&
									eTemplate.getChildElement("AvailabilityInformation") != null) {
									eAvailability.importNode(invAlert.getChildElement("AvailabilityInformation"));
								}
								
								eItem.importNode(eAvailability);
							}
							else {
		
								List<YFCElement> assocItemElemList = (List<YFCElement>)_assocItemElementsForAvlByAttributes.get(sItemAttributes);
								if( assocItemElemList != null && assocItemElemList.size() > 0) {
		
									for (YFCElement eAssocItem : assocItemElemList) {
										YFCElement eAvailability = YFCDocument.createDocument("Availability").getDocumentElement();
										eAvailability.setAttributes(invAlert.getAttributes());
										
										if(eTemplate.hasAttribute("CurrentAvailableQty"))
											eAvailability.setAttribute("CurrentAvailableQty", invAlert.getAttribute("OnhandAvailableQuantity"));
										
										if( invAlert.getChildElement("AvailabilityInformation") != null &&
											eTemplate.getChildElement("AvailabilityInformation") != null) {
											eAvailability.importNode(invAlert.getChildElement("AvailabilityInformation"));
										}
										
										eAssocItem.importNode(eAvailability);
									}									
		
								} else {			
									if( cat.isDebugEnabled() )
										cat.debug("Have availability for item " + sItemAttributes + " but couldn't find element to set output on.");
								}
							}
						}
					}	
				}
			}			
		}finally
		{
			cat.endTimer("populateAvailabilityElementForItem:YFCDocument");
		}
	}

    // Resolves a distribution rule and the organizations to search, then fills availability either
    // through the integration manager or from stored inventory alerts.
    private void getDgAvailabilityAndPopulate(String sCallingOrgCode, List<YFS_Item> colItems, YFCElement eTemplate, boolean integrationRequired) {
        String sDistributionRuleId = _root.getAttribute("DistributionRuleId");
        String sDeliveryMethod = _root.getAttribute("DeliveryMethod");
        List<String> listOrgCodes = new ArrayList<String>();

        // Without an input rule: the calling organization's default, then the inventory
        // organization's default (which also makes that organization the one searched), then the
        // first organization from the YFS_DISTRIBUTION_RULE configuration. A rule found this way
        // limits the search to one organization.
        if(YFCCommon.isVoid(sDistributionRuleId)){
            // distribution rule not passed to the input of API/Service
            sDistributionRuleId = getCallingOrg().getDefault_Distribution_Rule_Id();
            String sOrganization = sCallingOrgCode;

            if(YFCCommon.isVoid(sDistributionRuleId)){
                // fall back to the inventory organization of the calling org
                sOrganization = getCallingOrg().getInventory_Organization_Code();
                sDistributionRuleId = YSCFactory.getInstance().getOrganization(oEnv, 
                            sOrganization, true).getDefault_Distribution_Rule_Id();
            } 

            if(YFCCommon.isVoid(sDistributionRuleId)) {
                // fall back to the organization configuration for distribution rules
                YCPOrgConfiguration orgConfig = YCPConfigurationManager.getInstance().getOrganizationListWithEntity(oEnv, sCallingOrgCode, "", "", "", "YFS_DISTRIBUTION_RULE", "", "");
                if (orgConfig != null && orgConfig.getOrgList() != null && orgConfig.getOrgList().size() > 0) {
                    YFS_Organization configOrg = (YFS_Organization) orgConfig.getOrgList().get(0);
                    sDistributionRuleId = configOrg.getDefault_Distribution_Rule_Id();
                    if(cat.isVerboseEnabled()) {
                        cat.verbose("Inside  org code check using org manager using :" + sDistributionRuleId);
                    }
                }
            }

            if (!YFCCommon.isVoid(sDistributionRuleId)) {
                listOrgCodes.add(sOrganization);
            }
        } else {
            // With an input rule, every organization from the YFS_DISTRIBUTION_RULE configuration
            // is searched.
            YCPOrgConfiguration orgConfig = YCPConfigurationManager.getInstance().getOrganizationListWithEntity(oEnv, sCallingOrgCode, "", "", "", "YFS_DISTRIBUTION_RULE", "", "");
            if (orgConfig != null && orgConfig.getOrgList() != null && orgConfig.getOrgList().size() > 0) {
                Iterator<YFS_Organization> i =  orgConfig.getOrgList().iterator();
                while(i.hasNext()) {
                    YFS_Organization configOrg = i.next();
                    listOrgCodes.add(configOrg.getOrganization_Code());
                }
            }
        }

        // Integration path: each item's inventory alert identifier is mapped to its
        // "organization|item ID|unit of measure" key, the first mapping winning, and network
        // availability alerts are routed through that key. Nothing is written when no rule was
        // found.
        if (integrationRequired) {
            if (cat.isVerboseEnabled()) {
                cat.verbose("IV phase 2.5 enabled");
            }

            if (!YFCCommon.isVoid(sDistributionRuleId)) {
                if (cat.isVerboseEnabled()) {
                    cat.verbose("DistributionRuleId :" + sDistributionRuleId);
                }

                String sInvOrg = getCallingOrg().getInventory_Organization_Code();
                for (YFS_Item oItem : colItems) {
                    String sUOM = oItem.getUom() != null ? oItem.getUom() : "";
                    String sPc = oItem.getDefault_Product_Class() != null ? oItem.getDefault_Product_Class() : "";
                    String invItemIdentifier = INVFactory.getInstance().getInventoryAlertItemIdentifier(
                        sInvOrg, oItem.getItem_Id(), sPc, sUOM);
                    if (!_inventoryItemMap.containsKey(invItemIdentifier)) {
                        String sItemAttributes = oItem.getOrganization_Code() + "|" + oItem.getItem_Id() +"|" +sUOM;
                        _inventoryItemMap.put(invItemIdentifier, sItemAttributes);
                    }
                }

                List<YFS_Inventory_Alerts> colAlerts = SIVFactory.getInstance().getIntegrationManager().getNetworkAvailabilityForItems(oEnv, sInvOrg, sDistributionRuleId, sDeliveryMethod, colItems);
                for (YFS_Inventory_Alerts oAlert : colAlerts) {
                    populateAvailabilityElementForItem(oAlert, eTemplate, _inventoryItemMap.get(oAlert.getItem_Identifier()));
                }
            }

        } else {
            // Stored-alert path: alerts are routed through the inventory item key map that
            // getInventoryAlerts fills.
            List<YFS_Inventory_Alerts> colAlerts = getInventoryAlerts(sCallingOrgCode, colItems, sDistributionRuleId, sDeliveryMethod, listOrgCodes );
            for (YFS_Inventory_Alerts oAlert : colAlerts) {
                populateAvailabilityElementForItem(oAlert, eTemplate);
            }
        }
    }

    // Queries alerts for the items' inventory item keys, the searched organizations, the
    // distribution rule, the collected item identifiers and the delivery method. No inventory
    // items or no rule gives an empty list.
    private List<YFS_Inventory_Alerts> getInventoryAlerts(String sCallingOrgCode, List<YFS_Item> colItems,
    String sDistributionRuleId, String sDeliveryMethod, List<String> listOrgCodes) {
        // Building the key array also fills _inventoryItemMap and colItemIdentifier, which the
        // query and the populate step need.
        String[] invItemKeyArray = getInventoryItemKeyArray(this.getInventoryItemList(new PLTQueryBuilder(false),colItems));
        List<YFS_Inventory_Alerts> listAlerts = Collections.emptyList();

        if ((invItemKeyArray.length > 0)  && !YFCCommon.isVoid(sDistributionRuleId)) {
            PLTCassandraQueryBuilder oQuery = new PLTCassandraQueryBuilder(YFS_Inventory_AlertsDBHome.getInstance(), true);
            oQuery.appendStringForIN("INVENTORY_ITEM_KEY", invItemKeyArray);
            if(listOrgCodes.size() >0) {
                oQuery.appendAND().appendStringForIN("ORGANIZATION_CODE",(String[])listOrgCodes.toArray(new String[listOrgCodes.size()]));
            }   
            oQuery.appendAND().appendString("DISTRIBUTION_RULE_ID", "=", sDistributionRuleId);
            OMPFactory.getInstance().getCassandraManager().appendVirtualItemIdentifier(oEnv, oQuery, colItemIdentifier, "IN");
            appendDeliveryMethodWhereClause(oQuery, sDeliveryMethod);
            listAlerts = YFS_Inventory_AlertsDBHome.getInstance().listWithWhere(oEnv, oQuery, Integer.MAX_VALUE);
            // Fallback when nothing matched: alerts with a void SHIP_NODE for the same keys, with
            // no rule or organization condition in the query, filtered in memory instead.
            if(listAlerts.size()==0)
            {
                cat.debug("No records found, so trying for BC.");
                oQuery = new PLTCassandraQueryBuilder(YFS_Inventory_AlertsDBHome.getInstance(), true);
                oQuery.appendStringForIN("INVENTORY_ITEM_KEY", invItemKeyArray).appendAND().appendVoid("SHIP_NODE");
                // With a rule in the input, that rule is used and the calling organization is also
                // accepted by the in-memory filter.
                if(!YFCCommon.isVoid(_root.getAttribute("DistributionRuleId"))) {
                    sDistributionRuleId = _root.getAttribute("DistributionRuleId");
                    listOrgCodes.add(sCallingOrgCode);
                }

                OMPFactory.getInstance().getCassandraManager().appendVirtualItemIdentifier(oEnv, oQuery, colItemIdentifier, "IN");
                appendDeliveryMethodWhereClause(oQuery, sDeliveryMethod);
                listAlerts = YFS_Inventory_AlertsDBHome.getInstance().listWithWhere(oEnv, oQuery, Integer.MAX_VALUE);
                Iterator<YFS_Inventory_Alerts> iter = listAlerts.iterator();
                while(iter.hasNext())
                {
                    YFS_Inventory_Alerts oAlert = iter.next();
                    // Kept: the same rule and a searched organization; the same rule and no
                    // organization; or no rule and no organization. All others are removed.
                    if(YFCCommon.equals(sDistributionRuleId, oAlert.getDistribution_Rule_Id()) && listOrgCodes.contains(oAlert.getOrganization_Code()) ||
                    YFCCommon.equals(sDistributionRuleId, oAlert.getDistribution_Rule_Id()) && YFCCommon.isVoid(oAlert.getOrganization_Code()) ||
                    YFCCommon.isVoid(oAlert.getDistribution_Rule_Id()) && YFCCommon.isVoid(oAlert.getOrganization_Code())) { }
                    else {
                        iter.remove();
                    }
                }
            }
        }
        cat.debug("getInventoryAlerts (%s): %s",listAlerts.size(), listAlerts);
        return listAlerts;
    }

    // Always starts with AND. A given method must match exactly; with none, SHP or a void method
    // matches. Example: method M gives AND DELIVERY_METHOD = M.
    private void appendDeliveryMethodWhereClause(PLTCassandraQueryBuilder oQuery, String sDeliveryMethod) {
        oQuery.appendAND();
        if (!YFCCommon.isVoid(sDeliveryMethod)) {
            oQuery.appendString("DELIVERY_METHOD", "=", sDeliveryMethod);
        } else {
          oQuery.appendOpenParenthesis().appendString("DELIVERY_METHOD", "=", "SHP").appendOR()
          .appendVoid("DELIVERY_METHOD").appendCloseParenthesis();
        }
    }

    // The user-exit template root must be InventoryAlerts; otherwise the request fails with
    // "Invalid xml" and both root names.
    private YFCElement getXMLForInventoryCache(String sCallingOrgCode, List<YFS_Item> colItems, YFCElement ueTemplate) {
        cat.beginTimer("getXMLForInventoryCache");
        try
        {
            if (!YFCUtils.equals(ueTemplate.getTagName(), "InventoryAlerts"))
            {
                YFCException ex = new YFCException("Invalid xml");
                ex.setAttribute("Expected Root Node", "InventoryAlerts");
                ex.setAttribute("Received Root Node", ueTemplate.getTagName());
                throw ex;
            }
            return createXMLForInventoryCache(sCallingOrgCode, colItems, ueTemplate, false);
        }
        finally {
            cat.endTimer("getXMLForInventoryCache");
        }
    }

    // Builds the user-exit input from the template: each root attribute and item field appears
    // only when the template names it, or always when includeAll is true.
    private YFCElement createXMLForInventoryCache(String sCallingOrgCode, List<YFS_Item> colItems, YFCElement ueTemplate, boolean includeAll) {
        cat.beginTimer("createXMLForInventoryCache");
        if (cat.isVerboseEnabled()) {
            cat.verbose("calling org:" + sCallingOrgCode + ":: includeAll:" + includeAll);
        }
        try
        {
            YFCDocument retDoc = YFCDocument.createDocument("InventoryAlerts");
            YFCElement retVal = retDoc.getDocumentElement();

            if (includeAll || ueTemplate.hasAttribute("OrganizationCode"))
            {
                retVal.setAttribute("OrganizationCode", sCallingOrgCode);
            }
            if (includeAll || ueTemplate.hasAttribute("InventoryOrganizationCode"))
            {
                retVal.setAttribute("InventoryOrganizationCode", getCallingOrg().getInventory_Organization_Code());
            }
            // AlertLevel, AlertType and Node are sent empty.
            if (includeAll || ueTemplate.hasAttribute("AlertLevel"))
            {
                retVal.setAttribute("AlertLevel", "");
            }
            if (includeAll || ueTemplate.hasAttribute("AlertType"))
            {
                retVal.setAttribute("AlertType", "");
            }
            if (includeAll || ueTemplate.hasAttribute("Node"))
            {
                retVal.setAttribute("Node", "");
            }
            if ((includeAll || ueTemplate.hasAttribute("DistributionRuleId")) && !YFCCommon.isVoid(_root.getAttribute("DistributionRuleId")))
            {
                retVal.setAttribute("DistributionRuleId", _root.getAttribute("DistributionRuleId"));
            }
            // Asking for UseDefaultDistributionRuleId sends Y and, if no rule came from the input
            // and availability is not kept externally, fills the default through the same chain as
            // getDgAvailabilityAndPopulate: calling organization, inventory organization, then
            // organization configuration.
            if (includeAll || ueTemplate.hasAttribute("UseDefaultDistributionRuleId"))
            {
                retVal.setAttribute("UseDefaultDistributionRuleId", "Y");
                if (YFCCommon.isVoid(retVal.getAttribute("DistributionRuleId")) && !YFCCommon.equals("Y", YFSRuleManager.isAvailabilityMaintainedExternally(oEnv, sCallingOrgCode)) )
                {
                    String sDistributionRuleId = getCallingOrg().getDefault_Distribution_Rule_Id();
                    if (YFCCommon.isVoid(sDistributionRuleId))
                    {
                        // try getting something from the Inventory Organization
                        sDistributionRuleId = YSCFactory.getInstance().getOrganization(oEnv, 
                            getCallingOrg().getInventory_Organization_Code(), true).getDefault_Distribution_Rule_Id();
                    }

                    if (YFCCommon.isVoid(sDistributionRuleId)) {
                        YCPOrgConfiguration orgConfig = YCPConfigurationManager.getInstance().getOrganizationListWithEntity(oEnv, sCallingOrgCode, "", "", "", "YFS_DISTRIBUTION_RULE", "", "");
                        if (orgConfig != null && orgConfig.getOrgList() != null && orgConfig.getOrgList().size() > 0) {
                            YFS_Organization configOrg = (YFS_Organization) orgConfig.getOrgList().get(0);                        
                            sDistributionRuleId = configOrg.getDefault_Distribution_Rule_Id();
                        }
                    } 
                    if (!YFCCommon.isVoid(sDistributionRuleId))
                    {
                        retVal.setAttribute("DistributionRuleId", sDistributionRuleId);
                        if (cat.isVerboseEnabled())
                        {
                            cat.verbose("using default dg:" + sDistributionRuleId);
                        }
                    }
                }
            }

            // InventoryItems is created for any non-empty item list, but it holds entries only
            // when the template has InventoryItems/InventoryItem.
            if (colItems != null && colItems.size() > 0)
            {
                YFCElement templateInvItems = ueTemplate.getChildElement("InventoryItems");
                YFCElement templateInvItem = templateInvItems == null ? null : templateInvItems.getChildElement("InventoryItem");
                YFCElement eInvItems = retVal.createChild("InventoryItems");
                if (includeAll || templateInvItem != null)
                {
                    for (YFS_Item oItem : colItems)
                    {
                        YFCElement eInvItem = eInvItems.createChild("InventoryItem");
                        if (includeAll || templateInvItem.hasAttribute("InventoryItemKey"))
                        {
                            // Looked up in the inventory organization with a blank product class
                            // when none is set; an unknown inventory item leaves the key out.
                            YFS_Inventory_Item oInventoryItem = INVFactory.getCache(oEnv).getInventoryItem(oEnv, 
                                oItem.getItem_Id(), oItem.getUom(), oItem.getDefault_Product_Class() == null ? " " : oItem.getDefault_Product_Class(), getCallingOrg().getInventory_Organization_Code());
                            if (oInventoryItem != null)
                            {
                                eInvItem.setAttribute("InventoryItemKey", oInventoryItem.getInventory_Item_Key());
                            }
                        }
                        if (includeAll || templateInvItem.hasAttribute("ItemID"))
                        {
                            eInvItem.setAttribute("ItemID", oItem.getItem_Id());
                        }
                        if (includeAll || templateInvItem.hasAttribute("UnitOfMeasure"))
                        {
                            eInvItem.setAttribute("UnitOfMeasure", oItem.getUom());
                        }
                        // ProductClass is sent only when templated and set; with includeAll a
                        // missing class is sent as a blank.
                        if (includeAll || (templateInvItem.hasAttribute("ProductClass") && !YFCCommon.isVoid(oItem.getDefault_Product_Class())))
                        {
                            eInvItem.setAttribute("ProductClass", oItem.getDefault_Product_Class() == null ? " " : oItem.getDefault_Product_Class());
                        }
                    }
                }
            }
            return retVal;
        }
        finally
        {
            cat.endTimer("createXMLForInventoryCache");
        }
    }

    // Returns the inventory item keys for the query, records each item identifier for the alert
    // query, and maps each inventory item key to the attribute key of its output element.
    private String[] getInventoryItemKeyArray(List<YFS_Inventory_Item> colInvItems)
    {
        String[] invItemKeyArray = new String[colInvItems.size()];
        String sCatalogOrg = getCatalogOrganizationCode();
        int i = 0;
        for (YFS_Inventory_Item oInvItem : colInvItems)
        {
            invItemKeyArray[i++] = oInvItem.getInventory_Item_Key();
            colItemIdentifier.add(oInvItem.getItemIdentifier());
            // The catalog-organization key is used when a top-level element exists under it;
            // otherwise the item is loaded and its own organization is used, so associated
            // elements registered under their own organization can still be matched. Example:
            // CAT|ITEM1|EACH if listed, else ORG2|ITEM1|EACH for an item of ORG2.
            if (!_inventoryItemMap.containsKey(oInvItem.getInventory_Item_Key())) {
                String sItemAttributes = sCatalogOrg + "|" + oInvItem.getItem_Id() + "|" + oInvItem.getUom();
                YFCElement eItem = (YFCElement) _itemElementsByAttributes.get(sItemAttributes);
                YFS_Item oItem = null;
                if (eItem == null) {
                    oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, oInvItem.getOrganization_Code(), oInvItem.getItem_Id(), oInvItem.getProduct_Class(), oInvItem.getUom());
                    sItemAttributes = oItem.getOrganization_Code() + "|" + oInvItem.getItem_Id() +"|" +oInvItem.getUom();
                } 
                _inventoryItemMap.put(oInvItem.getInventory_Item_Key(), sItemAttributes);
            }
        }
        return invItemKeyArray;
    }

    // Cached after the first call; callGetItemList has usually written OrganizationCode into the
    // input already.
    private String getCatalogOrganizationCode()
    {
        if (_sCatalogOrg == null)
        {
            _sCatalogOrg = _root.getAttribute("OrganizationCode");
            if (YFCCommon.isVoid(_sCatalogOrg)) {
                _sCatalogOrg = getCallingOrg().getCatalog_Organization_Code();
            }
        }
        return _sCatalogOrg;
    }

    /**
     * Selects the inventory items of the calling organization's inventory organization that match
     * the given items by item id, unit of measure and product class. A null product class is matched as a blank.
     *
     * @param builder
     * @param colItems
     * @return
     */
    private List<YFS_Inventory_Item> getInventoryItemList(PLTQueryBuilder builder, List<YFS_Item> colItems)
    {
        // Example for two items: WHERE org = X AND ((ItemID = a AND UnitOfMeasure = u AND
        // ProductClass = p) OR (ItemID = b ...)). Callers pass non-empty lists; an empty one would
        // leave only the organization condition.
        builder.append(" WHERE ");
        builder.appendString( YFS_Inventory_ItemDBHome.getInstance().getColumnName("InventoryOrganizationCode"), "=", getCallingOrg().getInventory_Organization_Code());

        boolean isFirst = true;

        for (YFS_Item oItem : colItems) {
            if (isFirst)
            {
                builder.appendAND().appendOpenParenthesis();
                isFirst = false;
            }
            else
            {
                builder.appendOR();
            }
            builder.appendOpenParenthesis();
            builder.appendString(YFS_Inventory_ItemDBHome.getInstance().getColumnName("ItemID"), "=", oItem.getItem_Id());
            builder.appendAND();
            builder.appendString(YFS_Inventory_ItemDBHome.getInstance().getColumnName("UnitOfMeasure"), "=", oItem.getUom());
            builder.appendAND();
            builder.appendString(YFS_Inventory_ItemDBHome.getInstance().getColumnName("ProductClass"), "=", oItem.getDefault_Product_Class() == null ? " " : oItem.getDefault_Product_Class());
            builder.appendCloseParenthesis();
        }

        if (colItems.size() > 0)
        {
            builder.appendCloseParenthesis();
        }

        List<YFS_Inventory_Item> invItemList = YFS_Inventory_ItemDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);

        return invItemList;
    }

    // Finds the output key through the inventory item key map that getInventoryItemKeyArray
    // filled.
    private void populateAvailabilityElementForItem(YFS_Inventory_Alerts oAlert, YFCElement eTemplate) {
        String sItemAttributes = _inventoryItemMap.get(oAlert.getInventory_Item_Key());
        populateAvailabilityElementForItem(oAlert, eTemplate, sItemAttributes);
    }

    // A top-level element wins; otherwise every associated element with the same key gets its own
    // Availability, rendered from the alert with the template.
    private void populateAvailabilityElementForItem(YFS_Inventory_Alerts oAlert, YFCElement eTemplate, String sItemAttributes) {
        YFCElement eItem = (YFCElement) _itemElementsByAttributes.get(sItemAttributes);
        if (eItem != null) {
            YFCElement eAvailability = oAlert.getXML(eItem.getOwnerDocument(), eTemplate, "Availability");
            if (eTemplate.hasAttribute("CurrentAvailableQty"))
            {
                eAvailability.setQtyAttribute("CurrentAvailableQty", oAlert.getOnhand_Available_Quantity());
            }
            eItem.importNode(eAvailability);
        } else {
            // No item element for these attributes; populate the associated item elements instead.

            List<YFCElement> assocItemElemList = _assocItemElementsForAvlByAttributes.get(sItemAttributes);
            if (assocItemElemList != null && assocItemElemList.size() > 0) {
                for (YFCElement eAssocItem : assocItemElemList) {
                    YFCElement eAvailability = oAlert.getXML(eAssocItem.getOwnerDocument(), eTemplate, "Availability");
                    if (eTemplate.hasAttribute("CurrentAvailableQty"))
                    {
                        eAvailability.setQtyAttribute("CurrentAvailableQty", oAlert.getOnhand_Available_Quantity());
                    }
                    eAssocItem.importNode(eAvailability);
                }
            } else {
                if (cat.isDebugEnabled()) {                
                    cat.debug("Have availability for item " + sItemAttributes + " but couldn't find element to set output on.");
                }
            }
        }
    }

	/**
	 * This method merges availability data for each item in the returned XML.  Matching
	 * items may be differentiated by only one of the following attributes:  ItemKey or
	 * the combination of OrganizationCode|ItemID|UnitOfMeasure.
	 */
	private void populateAvailabilityElementForItem( YFSPromiseLineImpl oPromiseLine
														, YFS_Item oItem
														, double dQty
														,	YFCElement eTemplate
	                                                   )
	{
		// An item unknown to the catalog is only logged.
		if( oItem == null )
		{
			if( oPromiseLine != null )
			{
				if( cat.isDebugEnabled() )
					cat.debug( "Couldn't find item " + oPromiseLine.getItem_Id() + "::" + oPromiseLine.getUom() + " in catalog." );
			}
			else
			{
				cat.debug("Couldn't find item in catalog." );
			}
			return;
		}

		// The list may hold the top-level element, the associated elements, or nothing; each
		// element gets a new Availability with only CurrentAvailableQty filled from the promised
		// quantity.
		List<YFCElement> eItemList = findItemElement(oItem);
	    for(Iterator<YFCElement> ii = eItemList.iterator();ii.hasNext();)
				{
			YFCElement eItem = ii.next();
			if( eItem != null )
			{
				YFCElement eAvailability = eItem.createChild("Availability");

				if( eTemplate.hasAttribute("CurrentAvailableQty"))
					eAvailability.setQtyAttribute("CurrentAvailableQty", dQty );
			}
			else
			{
				if( cat.isDebugEnabled() ) cat.debug("Have availability for item " + oItem.getItem_Id() + " but couldn't find element to set output on.");
			}
		}
	}

	/**
	 * Builds the read-only promise header and its promise lines for a list of
	 * YFS_Item objects.
	 */
	private YFSPromiseHeaderFI getPromisingData(List colItems, String sCallingOrgCode,  YFCElement eTemplate)
	{
		cat.beginTimer("getPromisingData");

		YFSPromiseHeaderFI oPromiseHeader = new  YFSPromiseHeaderFI();
		oPromiseHeader.setContext(oEnv);
		oPromiseHeader.setReadOnlyMode(true);
		oPromiseHeader.setCheckInventory(true);
		oPromiseHeader.setOrganizationCode(sCallingOrgCode);
		oPromiseHeader.setDemandType(_root.getAttribute("DemandType", "OPEN_ORDER"));
		oPromiseHeader.setProcurementAllowed(true);
		oPromiseHeader.setSubstitutionAllowed(true);
		oPromiseHeader.setProcurementIntoDiffLegalEntityAllowed(false);
		oPromiseHeader.setTryWorkOrderCreation(false);
		oPromiseHeader.setTrySegmentChangeWorkOrderCreation(false);
		oPromiseHeader.setAssignmentComparor(new YFSPromiseComparorDPC());
		oPromiseHeader.setConsiderMinProcessingTime(false);
		oPromiseHeader.setMaxSolutions(1);
		oPromiseHeader.setIgnoreCalendarForMonitoring(true);
		oPromiseHeader.setIsMergingAllowed(false);
		oPromiseHeader.setConsiderProductResourcePools(false);
		if (_oPI != null)
			oPromiseHeader.setShipToPersonInfo(_oPI);
		oPromiseHeader.setReadAcrossMultipleItems(true);
		oPromiseHeader.setElementHeader(YFCDocument.createDocument("Promise").getDocumentElement());

		// Node attributes of the ShipNodes children restrict every line, components included; void
		// nodes are skipped.
		Set colShipNodes = null;

		// Restrict promising to the ship nodes passed in the input, if any.
		if (_root.getChildElement("ShipNodes") != null)
		{
			colShipNodes = new HashSet();
			for (Iterator i = _root.getChildElement("ShipNodes").getChildren(); i.hasNext(); )
			{
				String sShipNode = ((YFCElement)i.next()).getAttribute("Node");
				if (!YFCCommon.isVoid(sShipNode)) colShipNodes.add(sShipNode);
			}
			cat.debug("Using ship node list passed in input XML");
		}

		boolean bHasBundleParent = false;
		for( int i=0; i < colItems.size(); i++ )
		{
			YFS_Item oItem = (YFS_Item) colItems.get(i);
			// Only PROD items and LK kits are promised; any other item gets Availability with
			// quantity 0 at once. Example: an item of group DS is reported as 0 without a promise
			// line.
			if(!"PROD".equals(oItem.getItem_Group_Code()) && !"LK".equals(oItem.getKit_Code()))
			{
				double dQtyYP = 0;
				populateAvailabilityElementForItem(null,oItem,dQtyYP,eTemplate);
			}
			else
			{
				// A bundle with no components gets no line and therefore no Availability.
				if(!YFCCommon.equals(oItem.getKit_Code(),"BUNDLE") || !oItem.getKit_ItemList().isEmpty()){

					// The item's index in colItems becomes its line id.
					getPromisingDataForLine( oPromiseHeader, i, oItem, colShipNodes );
					
					if (YFCCommon.equals(oItem.getKit_Code(), "BUNDLE"))
						bHasBundleParent = true;
				}
			}

		}

		// Bundle parents need the promise graph and constraints built before promising.
		if(bHasBundleParent){
			if(cat.isDebugEnabled()) cat.debug("Has Bundle Parent = " + bHasBundleParent);
			YFSPromiseFindInventory.buildPromiseGraphAndConstraints(oEnv, oPromiseHeader, true);
		}

		cat.endTimer("getPromisingData");
		return oPromiseHeader;
	}


	// Builds one promise line, plus component lines for a bundle, and adds them to the header with
	// the components first.
	private YFSPromiseLineImpl getPromisingDataForLine( YFSPromiseHeaderFI oPromiseHeader, int iId, YFS_Item oItem, Set colShipNodes )
	{
		YFSPromiseLineImpl oPromiseLine = new  YFSPromiseLineImpl(oPromiseHeader);

		oPromiseLine.setPromiseHeader(oPromiseHeader);
		oPromiseLine.setLineId(String.valueOf(iId));
		// A null item id, unit of measure or product class becomes a single blank.
		oPromiseLine.setItem_Id(oItem.getItem_Id() == null ? " " : oItem.getItem_Id() );
		oPromiseLine.setUom(oItem.getUom() == null ? " " : oItem.getUom() );
		oPromiseLine.setProduct_Class(oItem.getDefault_Product_Class() == null ? " " : oItem.getDefault_Product_Class() );
		oPromiseLine.setItemGroupCode(oItem.getItem_Group_Code());
		oPromiseLine.setDeliveryMethod(_root.getAttribute("DeliveryMethod") == null ? "" : _root.getAttribute("DeliveryMethod") );
		oPromiseLine.setLineOpenQty(9.99999999E08);
		// Shipping may end one day (86400 seconds) after today's date; delivery may end 1 plus the
		// rule's allowed shipment delay days after the database date. Example: a delay of 2 days
		// gives 3 days, or 259200 seconds.
		YTimestamp endTS = YTimestamp.newTimestamp(oPromiseHeader.getNowDateOnly(),24*60*60);
		oPromiseLine.setShipEndTS(endTS);
		YTimestamp delEndTS = YTimestamp.newTimestamp(oEnv.getDBDate().getYDate().getYTimestamp(), (1+(long)oPromiseHeader.getPromisingRule().getAllowed_Shipment_Delay_Days()) * 24*60*60);
		oPromiseLine.setDeliveryEndTS(delEndTS);

		if (!YFCCommon.isVoid(_root.getAttribute("FulfillmentType")))
			oPromiseLine.setFulfillmentType(_root.getAttribute("FulfillmentType"));

		if (!YFCCommon.isVoid(_root.getAttribute("LevelOfService")))
			oPromiseLine.setLevel_Of_Service(_root.getAttribute("LevelOfService"));

		if (!YFCCommon.isVoid(_root.getAttribute("DistributionRuleId")))
			oPromiseLine.setDistributionRuleId(_root.getAttribute("DistributionRuleId"));
      
		if( colShipNodes != null && !colShipNodes.isEmpty() )
		{
			oPromiseLine.setShipNodeKeySet(colShipNodes);
		}

		oPromiseLine.setElementLine(YFCDocument.createDocument("PromiseLine").getDocumentElement());

		if(YFCCommon.equals(oItem.getKit_Code(),"BUNDLE"))
		{
			List newList = new ArrayList();
			// Components are collected into newList; each takes the parent's product class, end
			// dates, fulfillment type and ship nodes, but not its level of service or distribution
			// rule.
			YFSPromiseUtil.getInstance().addBundleComponentRecursively(
				oPromiseHeader.getContext(),oPromiseHeader,oPromiseLine,oItem,newList,true);
			oPromiseLine.setSummaryLine(true);
			oPromiseLine.setAssignmentGenerator(YFSPromiseAssignmentGeneratorBundleParent.getInstance());
			oPromiseLine.setIsBundleParent(true);
			for(Iterator i=newList.iterator();i.hasNext();)
			{
				YFSPromiseLineImpl oCompPromiseLine = (YFSPromiseLineImpl)i.next();
				oCompPromiseLine.setProduct_Class(oItem.getDefault_Product_Class() == null ? " " : oItem.getDefault_Product_Class() );

				oCompPromiseLine.setShipEndTS(endTS);
				oCompPromiseLine.setDeliveryEndTS(delEndTS);
				if (!YFCCommon.isVoid(_root.getAttribute("FulfillmentType")))
					oCompPromiseLine.setFulfillmentType(_root.getAttribute("FulfillmentType"));

				if( colShipNodes != null && !colShipNodes.isEmpty() )
				{
					oCompPromiseLine.setShipNodeKeySet(colShipNodes);
				}
			}
			oPromiseHeader.addPromiseLine( newList );
		}

		oPromiseHeader.addPromiseLine(oPromiseLine);
		return oPromiseLine;
	}

	/**
	 * This method is responsible for collecting all of the data needed
	 * to send a request to the promotion UE.
	 * @param colItems A list of YFS_Item objects.
	 */
	private void processPromotionUEForItems( List colItems )
	{
		cat.beginTimer("processPromotionUEForItems");
		// Sets EnterpriseCode from _sOrganizationCode, which initializeUserExits set, before
		// calling the exit.
		oEnv.setUEParam("EnterpriseCode", _sOrganizationCode);

		YFCDocument inpDoc = YFCDocument.createDocument();

		Document outDoc = null;
		// The input is an ItemList built from the exit's template; a template without an Item
		// element fails the request.
		getUEInput( oEnv, colItems, "yfs.ue.getPromotionsForItemList.class", inpDoc );

		try{
			outDoc = _ueGetPromotions.getPromotionsForItemList(oEnv.getEnvironment(), inpDoc.getDocument());
		}
		catch( YFSUserExitException e )
		{
			throw new YFCException( e );
		}

		// Each returned PromotionList is attached to the matching top-level item only.
		YFCDocument ueDoc = YFCDocument.getDocumentFor(outDoc);
		// Parse through response, updating items in the tree.
		pushUEDataToItems(ueDoc.getDocumentElement(),"PromotionList", false, false);

		cat.endTimer("processPromotionUEForItems");
	}

	/**
	 * This method is resposible for collecting all of the data needed to send a
	 * request to the pricing UE.
	 * @param colItems A list of YFS_Item objects.
	 */
	private void processExternalPricingUEForItems( List colItems )
	{
		cat.beginTimer("processExternalPricingUEForItems");
		// Items sent: the rendered items when ComputedPrice is in the template, plus the collected
		// associated and service items when their pricing is on; the subclass hook may change the
		// list.
		List colItemsForUE = new ArrayList();
		if(_eTmplComputedPrice != null)
		{
			colItemsForUE = colItems;
		}
		if (_bDoPricingForAssociatedItems || _bDoPricingForAssociatedServiceItems)
		{
			colItemsForUE.addAll(_colAllItems);
		}
		
		alterItemListForPricing(colItemsForUE);

		YFCDocument inpDoc = YFCDocument.createDocument();
		oEnv.setUEParam("EnterpriseCode", _sOrganizationCode);
		YFCDocument tmplDoc = getUEInput( oEnv, colItemsForUE, "yfs.ue.getExternalPricesForItemList.class", inpDoc );
		YFCElement eUeRoot = inpDoc.getDocumentElement();
		YFCElement eTmplRoot = tmplDoc.getDocumentElement();
		YFCElement eTmplPersonInfo = eTmplRoot.getChildElement("ShipToAddress");

		// ShipToAddress and the listed request attributes are added only where the exit template
		// names them, with values from the input that initializePricingData updated.
		if (_oPI != null && eTmplPersonInfo != null)
			eUeRoot.appendChild(_oPI.getXML(inpDoc, eTmplPersonInfo, "ShipToAddress"));
		copyAttrIfInTemplate(_root, eUeRoot, eTmplRoot, "CallingOrganizationCode", null);
		copyAttrIfInTemplate(_root, eUeRoot, eTmplRoot, "PriceProgramKey", null);
		copyAttrIfInTemplate(_root, eUeRoot, eTmplRoot, "PriceProgramName", null);
		copyAttrIfInTemplate(_root, eUeRoot, eTmplRoot, "Currency", null);
		copyAttrIfInTemplate(_root, eUeRoot, eTmplRoot, "PricingDate", null);
		copyAttrIfInTemplate(_root, eUeRoot, eTmplRoot, "SearchReference1", null);
		copyAttrIfInTemplate(_root, eUeRoot, eTmplRoot, "SearchReference2", null);

		Document outDoc = null;

		try{
			outDoc = _ueGetExternalPrices.getExternalPricesForItemList(oEnv, inpDoc.getDocument());
		}
		catch( YFSUserExitException e )
		{
			throw new YFCException( e );
		}

		// ComputedPrice elements from the output go to top-level or associated elements according
		// to the flags and the lookup maps.
		YFCDocument ueDoc = YFCDocument.getDocumentFor(outDoc);
		// Parse through response, updating items in the tree.
		pushUEDataToItems(ueDoc.getDocumentElement(),"ComputedPrice", _bDoPricingForAssociatedItems, _bDoPricingForAssociatedServiceItems);

		cat.endTimer("processExternalPricingUEForItems");
	}

	/**
	 * Hook for subclasses, called for each item element returned by a user exit.
	 */
	protected void postPricingUEProcessingForItem( YFCElement elemItem ){}

	/**
	 * Loops through user exit output and sets elements on the items in the output document.
	 */
	private void pushUEDataToItems(  YFCElement eUeItemList, String sElementName, boolean bPushToAssoc, boolean bPushToAssocService )
	{
		// Each child of the exit output is one item; the hook runs for every child, and children
		// without the wanted element are then skipped.
		cat.beginTimer("pushUEDataToItems");
		if (cat.isDebugEnabled())
		{
			cat.debug("Processing element " + sElementName + ", root node from input is " + eUeItemList.getNodeName());
		}

		for(Iterator i = eUeItemList.getChildren(); i.hasNext(); )
		{
			// Loop through items in the list.
			YFCElement eUeItem = (YFCElement)i.next();
			postPricingUEProcessingForItem( eUeItem );
			YFCElement eUeElement = eUeItem.getChildElement(sElementName);
			if( eUeElement == null )
			{
				if(cat.isDebugEnabled() ) cat.debug("User exit output element " + sElementName + " was not found.");
				if(cat.isVerboseEnabled() && cat.isVerboseEnabled() )
					cat.verbose("Element being processed was: " + eUeItem.getString() );
				continue;
			}

			//Get the item key and other attributes
			String sItemKey = eUeItem.getAttribute("ItemKey");
			String sOrganizationCode = eUeItem.getAttribute("OrganizationCode");
			String sItemID = eUeItem.getAttribute("ItemID");
			String sUOM = eUeItem.getAttribute("UnitOfMeasure");
			String sAttrKey = null;
			// The attribute key is built only when some part is present; otherwise only the item
			// key can match.
			if (!YFCUtils.isVoid(sOrganizationCode) || !YFCUtils.isVoid(sItemID) || !YFCUtils.isVoid(sUOM))
				sAttrKey = sOrganizationCode + "|" + sItemID + "|" + sUOM;

			if (cat.isVerboseEnabled() && cat.isVerboseEnabled() )
				cat.verbose("Reading item, key: " + sItemKey + ", unique attributes: " + sAttrKey);

			//If we do not have a primary item with the specified criteria, push into associated item list
			if (!_itemElementsByItemKey.containsKey(sItemKey) && !_itemElementsByAttributes.containsKey(sAttrKey))
			{
				// Routing: a match in the top-level maps clears both flags, a match only in the
				// associated maps sets bPushToAssoc, and a match nowhere keeps the flags as they
				// were, since they persist across iterations.
				if (_assocItemElementsByItemKey.containsKey(sItemKey) || _assocItemElementsByAttributes.containsKey(sAttrKey))
				{
					bPushToAssoc = true;
				}
			}
			else
			{
				// Regardless, as we have a primary item available for this element, push here first
				bPushToAssoc = false;
				bPushToAssocService = false;
			}

			if (bPushToAssoc || bPushToAssocService)
			{
				// Retrieve the element this item should go under by finding its associated item.
				//first try using the ItemKey
				List colItemElems = null;
				// Key lookup first, attribute key second, in both branches.
				if (!YFCUtils.isVoid(sItemKey))
					colItemElems = (List)_assocItemElementsByItemKey.get(sItemKey);
				// If we did not find the item by key, use the attributes instead.
				if (colItemElems == null && sAttrKey != null )
					colItemElems = (List)_assocItemElementsByAttributes.get(sAttrKey);
				if( colItemElems != null )
				{
					for (Iterator itrItemElem = colItemElems.iterator(); itrItemElem.hasNext(); )
					{
						YFCElement eOutAssocItem = (YFCElement)itrItemElem.next();
						// The element is imported once for every associated element, so each gets
						// its own copy. Example: a service item under two listed items receives
						// two ComputedPrice copies.
						YFCNode eOutElement =
							eOutAssocItem.getOwnerDocument().importNode(eUeElement, true);
						eOutAssocItem.appendChild(eOutElement);
					}
				}
			}
			else
			{
				// Retrieve the element this UE element should go under by finding its associated item.
				YFCElement eOutItem = null;
				
				//first try using the ItemKey
				if (!YFCUtils.isVoid(sItemKey))
					eOutItem = (YFCElement)_itemElementsByItemKey.get(sItemKey);
				// If we did not find the item by key, use the attributes instead.
				if (eOutItem == null && sAttrKey != null )
					eOutItem = (YFCElement)_itemElementsByAttributes.get(sAttrKey);
				// An element with no matching item is only logged.
				if( eOutItem != null )
				{
					// Place the contents of the element into the output
					YFCNode eOutElement =
						eOutItem.getOwnerDocument().importNode(eUeElement, true);
					eOutItem.appendChild(eOutElement);
				}
				else
				{
					cat.debug("Item could not be found from attributes.  Element ignored.");
				}
			}
		}
		cat.endTimer("pushUEDataToItems");
	}

	// Returns the output elements that show this item: the top-level element if found by key or
	// attribute key; otherwise, when associated availability is in the template, the associated
	// elements; otherwise an empty list.
	private List<YFCElement> findItemElement(YFS_Item oItem)
	{
		String sItemKey = oItem.getItem_Key();
	//Try to read item by the OrganizationCode|ItemID|UnitOfMeasure
		String sOrganizationCode = oItem.getOrganization_Code();
		String sItemID = oItem.getItem_Id();
		String sUOM = oItem.getUom() != null ? oItem.getUom() : "";
		String sAttrKey = null;

		if (!YFCUtils.isVoid(sOrganizationCode) || !YFCUtils.isVoid(sItemID) || !YFCUtils.isVoid(sUOM))
			sAttrKey = sOrganizationCode + "|" + sItemID + "|" + sUOM;

	//Try to read by Map using the ItemKey
		YFCElement eOutItem = null;
		
		List<YFCElement> eOutItemList = new ArrayList<YFCElement>();
		
		if (!YFCUtils.isVoid(sItemKey))
			eOutItem = (YFCElement)_itemElementsByItemKey.get(sItemKey);
		// If we did not find the item by key, use the attributes instead.
		if (eOutItem == null && sAttrKey != null )
		{
			eOutItem = (YFCElement)_itemElementsByAttributes.get(sAttrKey);
		}
		// Fall back to associated item elements when availability is requested for them.
		if(eOutItem == null && eTmplAvailabilityForAssocItems != null)
		{
			// The returned list is the one stored in the availability map, not a copy.
			eOutItemList = _assocItemElementsForAvlByItemKey.get(sItemKey);
				
			if(eOutItemList == null && sAttrKey != null )
			 eOutItemList = _assocItemElementsForAvlByAttributes.get(sAttrKey);
			if(eOutItemList == null)
				eOutItemList = new ArrayList<YFCElement>();
		}
		if(eOutItem != null){
			eOutItemList.add(eOutItem );
		}
		return eOutItemList;
	}

	/**
	 * Loads the template of the given user exit and fills inpDoc with an ItemList
	 * element holding the XML of each item, built from the template's Item element.
	 * Returns the template document.
	 */
	private static YFCDocument getUEInput(YFSContext oEnv, List colItems, String sUEName, YFCDocument inpDoc )
		{
			cat.beginTimer("getUEInput");
			// The template must have an Item child; the ItemList root then gets one element per
			// item rendered from it, and an empty item list gives an empty ItemList.
			YFCDocument tmplDoc = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv, sUEName);
			if (tmplDoc != null && tmplDoc.getDocumentElement() != null 
				  && tmplDoc.getDocumentElement().getChildElement("Item") != null)
			{
					YFCElement eTmplItem = tmplDoc.getDocumentElement().getChildElement("Item");
					//Create item list element
					inpDoc.appendChild(inpDoc.createElement("ItemList"));

					for( Iterator itrItems = colItems.iterator(); itrItems.hasNext(); )
					{
						// Loop through each item in the path.
						YFS_Item oItem = (YFS_Item)itrItems.next();

						YFCElement eInpItem = oItem.getXML(inpDoc, eTmplItem);
						inpDoc.getDocumentElement().appendChild(eInpItem);
					}
			}
			else
			{
				// A missing template or Item child fails with YFS10379 naming the exit.
				throw new YFCException("YFS10379", sUEName);
			}

			cat.endTimer("getUEInput");

			return tmplDoc;
		}
   
   // Echoes request attributes onto the output root only when the template names them; input
   // values win, otherwise the defaults given here apply. Example: a templated Currency absent
   // from the input shows _sCurrency.
   private void setRootAttributesForOutput(YFCElement eOutRoot, YFCElement eTmplRoot)
   {
      cat.beginTimer("setRootAttributesForOutput");
      
      copyAttrIfInTemplate(_root, eOutRoot, eTmplRoot, "CallingOrganizationCode", _sOrganizationCode);
      copyAttrIfInTemplate(_root, eOutRoot, eTmplRoot, "SellerOrganizationCode", _sSellerOrganizationCode);
      copyAttrIfInTemplate(_root, eOutRoot, eTmplRoot, "PriceProgramKey", _sPriceProgramKey);
      copyAttrIfInTemplate(_root, eOutRoot, eTmplRoot, "PriceProgramName", null);
      copyAttrIfInTemplate(_root, eOutRoot, eTmplRoot, "Currency", _sCurrency);
      // Dates are echoed only when set, formatted with getTimestampString.
      if (!YFCCommon.isVoid(_tPricingDate)) {
         copyAttrIfInTemplate(_root, eOutRoot, eTmplRoot, "PricingDate", _tPricingDate.getTimestampString(null));
      }
      if (!YFCCommon.isVoid(_tEntitlementDate)) {
         copyAttrIfInTemplate(_root, eOutRoot, eTmplRoot, "EntitlementDate", _tEntitlementDate.getTimestampString(null));
      }
      copyAttrIfInTemplate(_root, eOutRoot, eTmplRoot, "FulfillmentType", null);
      copyAttrIfInTemplate(_root, eOutRoot, eTmplRoot, "DemandType", "OPEN_ORDER");
      copyAttrIfInTemplate(_root, eOutRoot, eTmplRoot, "InheritAttributesFromClassification", "Y");
      copyAttrIfInTemplate(_root, eOutRoot, eTmplRoot, "ExecuteQueries", "N");
      copyAttrIfInTemplate(_root, eOutRoot, eTmplRoot, "PurposeForDisplayClassification", null);
      
      cat.endTimer("setRootAttributesForOutput");
   }
   
   private static void copyAttrIfInTemplate(YFCElement eInput, YFCElement eOutput, YFCElement eTemplate,
      String sAttribute, String sDefaultValue)
   {
      // Attributes the template lacks are left off the output.
      if (eTemplate.hasAttribute(sAttribute)) {
         String sValue = eInput.getAttribute(sAttribute);
         eOutput.setAttribute(sAttribute, !YFCCommon.isVoid(sValue)? sValue : sDefaultValue);
      }
   }
   
   
   // A void key returns null without touching the cache.
   private YFS_Category findCategory(String sCategoryKey) {
      if (YFCUtils.isVoid(sCategoryKey)) return null;
      
      if (_categoryCache.containsKey(sCategoryKey)) {
         return (YFS_Category)_categoryCache.get(sCategoryKey);
      }
      
      YFS_Category oCategory = YFS_CategoryDBHome.getInstance().selectWithPK(oEnv, sCategoryKey);
      _categoryCache.put(sCategoryKey, oCategory);
      return oCategory;
   }
   
   // Cached by "category key|group type", so a repeated category and group type pair loads once.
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
   
   // Turns on service-item pricing when the template reaches
   // ItemServiceAssocList/ItemServiceAssoc/ServiceItem/ComputedPrice, and keeps that ComputedPrice
   // template.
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
            
            // Normally already created by initializeOthers, which runs first.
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

   // Runs the service association rendering with the service-item price template in
   // _eTmplComputedPrice, because processItemForPricing and appendPricesToOutputXML read that
   // field, and restores the original afterwards. Without a service price template the item-level
   // one stays in place, but no service pricing happens then.
   private void processAssociatedServiceItemsForPricing(YFS_Item oItem, YFCElement eOutItem, YFCElement tmplItem)
   {
       cat.beginTimer("processAssociatedServiceItemsForPricing");

       // Save the original template in a temp varaible.
       YFCElement eTmplOrigComputedPrice = _eTmplComputedPrice;

        // Set the template as that of service item computed template.
       if(eTmplComputedPriceForAssocServiceItems != null)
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
        // Three template features ask for work here: HasProvidedServiceAssociated and
        // HasDeliveryServiceAssociated on PrimaryInformation, and an
        // ItemServiceAssocList/ItemServiceAssoc element. With none of them the method returns
        // before any lookup.
        boolean bHasProvidedServiceAssociated = eTmplPrimaryInformation == null?false:eTmplPrimaryInformation.hasAttribute("HasProvidedServiceAssociated");
        boolean bHasDeliveryServiceAssociated = eTmplPrimaryInformation == null?false:eTmplPrimaryInformation.hasAttribute("HasDeliveryServiceAssociated");
        
        boolean bTemplateHasServiceItem = templateRoot != null
                                          && templateRoot.getChildElement("ItemServiceAssocList") != null
                                          && templateRoot.getChildElement("ItemServiceAssocList")
                                                     .getChildElement("ItemServiceAssoc") != null;
        
        if (!bTemplateHasServiceItem && !bHasProvidedServiceAssociated && !bHasDeliveryServiceAssociated) {
            return;
        }
        
        // Loaded once and used both for rendering and for the two flags.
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
                // Any ItemServiceAssocList that getXML produced is replaced with an empty one,
                // which this method fills.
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
                        // Pricing per service item: with no exit and all inputs, the static
                        // per-item price is used when the engine mode rule is Y or a price program
                        // key exists. With an exit, the element is stored for the exit's output;
                        // otherwise, with all inputs, the items are batch-priced after the loop.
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
            
            // A flag becomes Y at the first association whose service item group is PS (provided)
            // or DS (delivery), and stays N when none is found.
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
            // One batch pricing call for the collected service items of this listed item.
            Map mapServiceItemsToPricingStruct = processItemListForPricing(new ArrayList<YFS_Item>(mapServiceItemToElem.keySet()));
            appendPricesToOutputXML(mapServiceItemToElem, mapServiceItemsToPricingStruct);
        }
        
        // The flags are written on the output PrimaryInformation only when the template asks for
        // them.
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
        // Reuses the item query with the order's enterprise and the line's item, unit of measure
        // and group code, limited to 1 record; the query's answer decides entitlement.
        cat.beginTimer("getItemWithEntitlement");
        try {
            // With no input document a new Item document is made; a given one has its root changed
            // in place.
            if (YFCCommon.isVoid(inpDoc)) {
                inpDoc = YFCDocument.createDocument("Item");
            }
            
            YFCElement eItem = inpDoc.getDocumentElement();
            
            eItem.setAttribute("CallingOrganizationCode",  oOrder.getEnterprise_Code() );
            eItem.setAttribute("ItemID", oLine.getItem_Id());
            eItem.setAttribute("UnitOfMeasure", oLine.getUom());
            eItem.setAttribute("ItemGroupCode", oLine.getItem_Group_Code());
            eItem.setAttribute("IsForOrdering", "Y");
            eItem.setAttribute("MaximumRecords", 1L);
            
            // A pricing header built from the order supplies the customer selection attributes,
            // the customer id and the ship-to person info.
            OMPPricingHeaderImpl oPricingHeader = new OMPPricingHeaderImpl(oOrder);
            YPMSelectionCriteria oSelectionCriteria = oPricingHeader.getSelection_Criteria();
            // From the selection criteria, get the selection attributes. Each of those is set on the customer information.
            Map<String, Object> mapCustAttrs = oSelectionCriteria.getSelectionAttributes();
            cat.debug("Customer Attribute map");
            if (cat.isDebugEnabled()) {
                cat.debug(mapCustAttrs);
            }
            
            YFCElement eCustInfo = eItem.createChild("CustomerInformation");
            
            // Every selection attribute is copied onto CustomerInformation, with each value cast
            // to String.
            for(String sAttrName : mapCustAttrs.keySet()) {
                eCustInfo.setAttribute(sAttrName, (String)mapCustAttrs.get(sAttrName));
            }
            
            // populate customer ID here too.
            // TODO: Do we need to check Org Type here?
            YFS_Customer oCustomer = YSCFactory.getInstance().getCustomer(oEnv, 
                                                                          oPricingHeader.getOrganization_Code(), 
                                                                          oPricingHeader.getCustomer_Id(),
                                                                          oOrder.getBuyer_Organization_Code());
            // CustomerID is sent only when a customer is found for the header's organization and
            // customer id.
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
            // An empty result is saved on the line as a new empty item, and null is returned.
            if (colItems == null || colItems.isEmpty()) {
                YFS_Item oItem = YFS_Item.newInstance(oEnv);
                // Save this on the line.
                oLine.setItemDetail(oItem);
                cat.debug("Not entitled to %s", oLine.getItem_Id());
                return null;
            }
            // With MaximumRecords 1 the first item is the only candidate; it is saved on the line
            // and returned.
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
	      // The limit is the number of lines, counting lines that need no validation.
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
	      
	      // Lines are grouped by item ID only; unit of measure and group code are compared after
	      // the query.
	      Map<String, Collection<YFS_Order_Line>> mapItemToLines = new HashMap<String, Collection<YFS_Order_Line>>();
	      for(YFS_Order_Line oLine : colLine) {
	         // Each validated line adds an And of ItemID, UnitOfMeasure and ItemGroupCode under
	         // the Or, so one query covers all lines.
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
	          
	         // Queried only when some line needs validation; otherwise every line was already
	         // marked entitled in the loop above.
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
	                  
	                  
	                  // A returned item entitles each of its lines whose group code and unit of
	                  // measure match; matched lines leave the map, and item details are set only
	                  // on lines without them. Example: lines for ITEM1 in EACH and in CASE with
	                  // only ITEM1/EACH returned leave the CASE line in the map.
	                  if(isIdentifierMatch) {
	                     oLine.setIsEntitled(true);
	                     cat.debug("Line (%s) is entitied to item (%s).", oLine.getOrderLineKeyGenerateIfReq(),oItem.getItem_Id() );
	                     if(!oLine.isItemDetailsLoaded()) {
	                        oLine.setItemDetail(oItem);
	                     }
	                     
	                     // Remove the line from the item list
	                     iter.remove();
	                  }
	               }
	               
	               if(colItemLines.isEmpty()) mapItemToLines.remove(oItem.getItem_Id());
	            }
	         }
	         
	         // Step through all remaining item id order line combinations
	         // and set those lines as not entitled
	         for(Map.Entry<String, Collection<YFS_Order_Line>> entry : mapItemToLines.entrySet()) {
	            // Lines still in the map had no matching item and are marked not entitled.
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

	// Returns false only when pricing entitlements apply for sOrganizationCode and the line
	// carries PriceNotSet=Y; otherwise true.
	public static boolean checkItemForPricing(YFSContext oEnv, YFS_Item oItem, YFS_Order_Line oLine, String sOrganizationCode, String sEnterpriseCode) {
		cat.beginTimer("checkItemForPricing");
		boolean bPricing = true;
		if (applyPricingEntitlements(oEnv, sOrganizationCode, sEnterpriseCode)) {
			if (YFCCommon.equals(oLine.getAttribute("PriceNotSet"), "Y")) {
				bPricing = false;
			}
		}
		cat.endTimer("checkItemForPricing");
		return bPricing;

	}

	// Builds nested maps, group type to group to attribute to (item to assigned values), in
	// first-seen order, so values from different items gather under shared keys; equal attributes
	// are matched by master attribute in getAttrToItemsMap.
	private void aggregateItemAttrsForComparison(LinkedHashMap<YFS_Item_Attr_Group_Type, LinkedHashMap> mapAttrGroupTypeToAttrGroups, List<YFS_Item_Attr_Group_Type> lItemAttrGroupTypes, YFS_Item oItem, List<YFS_Item> colItems) {
		cat.beginTimer("aggregateItemAttrsForComparison");
		for (YFS_Item_Attr_Group_Type oGroupType : lItemAttrGroupTypes) {
			List<YFS_Item_Attr_Group> lItemAttrGroups = oGroupType.getItem_Attr_GroupList();
			LinkedHashMap<YFS_Item_Attr_Group, LinkedHashMap> mapAttrGroupToAttrs;
			if (!mapAttrGroupTypeToAttrGroups.containsKey(oGroupType)) {
				mapAttrGroupToAttrs = new LinkedHashMap();
			} else {
				mapAttrGroupToAttrs = mapAttrGroupTypeToAttrGroups.get(oGroupType);
			}
			for (YFS_Item_Attr_Group oGroup : lItemAttrGroups) {
				List<YFS_Item_Attr> lItemAttrs = oGroup.getItem_AttrList();
				LinkedHashMap<YFS_Item_Attr, LinkedHashMap> mapAttrToItems;
				if (!mapAttrGroupToAttrs.containsKey(oGroup)) {
					mapAttrToItems = new LinkedHashMap();
				} else {
					mapAttrToItems = mapAttrGroupToAttrs.get(oGroup);
				}
				getAttrToItemsMap(lItemAttrs, mapAttrToItems, oItem, colItems);
				mapAttrGroupToAttrs.put(oGroup, mapAttrToItems);
			}
			// A group type with no groups is not added.
			if (mapAttrGroupToAttrs.size() > 0) {
				mapAttrGroupTypeToAttrGroups.put(oGroupType, mapAttrGroupToAttrs);
			}
		}
		cat.endTimer("aggregateItemAttrsForComparison");
	}

	// ShowKeyItemAttributesOnly=Y limits this to key attributes.
	private void getAttrToItemsMap(List<YFS_Item_Attr> lItemAttrs, LinkedHashMap<YFS_Item_Attr, LinkedHashMap> mapAttrToItems, YFS_Item oItem, List<YFS_Item> colItems) {
		YFS_Item_Attr oItemAttrInMap;
		boolean bShowKeyItemAttrsOnly = false;
		if (YFCCommon.equals(_root.getAttribute("ShowKeyItemAttributesOnly"), "Y")) {
			bShowKeyItemAttrsOnly = true;
		}
		for (YFS_Item_Attr oItemAttr : lItemAttrs) {
			if (!bShowKeyItemAttrsOnly || (bShowKeyItemAttrsOnly && YFCCommon.equals(oItemAttr.getIs_Key_Attr(), "Y"))) {
				oItemAttr.getMasterAttribute();
				List<YFS_Additional_Attribute> lAssignedValues = oItemAttr.getAssignedValueObjects();

				// An attribute already present with the same master attribute is reused as the
				// key, so values from different items line up under one attribute.
				oItemAttrInMap = containsKey(mapAttrToItems, oItemAttr);
				LinkedHashMap<YFS_Item, List> mapItemToValues;
				// A newly seen attribute starts with every item of colItems mapped to one shared
				// empty list, so items without it show no values; the current item's values then
				// replace its own entry. Example: three items with the attribute only on the
				// second give [], values, [].
				if (oItemAttrInMap == null) {
					mapItemToValues = new LinkedHashMap();
					List<YFS_Additional_Attribute> assignedValues = new ArrayList();
					for (YFS_Item item : colItems) {
						mapItemToValues.put(item, assignedValues);
					}
					oItemAttrInMap = oItemAttr;
				} else {
					mapItemToValues = mapAttrToItems.get(oItemAttrInMap);
				}
				mapItemToValues.put(oItem, lAssignedValues);
				mapAttrToItems.put(oItemAttrInMap, mapItemToValues);
			}
		}
	}

	// Writes the comparison section from the aggregated maps, each level only when its template
	// level exists; TotalNumberOfRecords at a level counts the map entries at that level.
	private void appendItemAttrGroupTypesXMLForComparison(LinkedHashMap<YFS_Item_Attr_Group_Type, LinkedHashMap> mapAttrGroupTypeToAttrGroups, YFCElement eOutItemList) {
		cat.beginTimer("appendItemAttrGroupTypesXMLForComparison");
		YFCElement eItemAttrGroupTypeList = eOutItemList.createChild("ItemAttributeGroupTypeList");
		for (Map.Entry setItemAttrGroupType : mapAttrGroupTypeToAttrGroups.entrySet()) {
			YFS_Item_Attr_Group_Type oItemAttrGroupType = (YFS_Item_Attr_Group_Type) setItemAttrGroupType.getKey();
			if (eTmplItemAttrGroupTypeList.getChildElement("ItemAttributeGroupType") != null) {
				YFCElement eItemAttrGroupType = oItemAttrGroupType.getXML(eOutItemList.getOwnerDocument(), eTmplItemAttrGroupTypeList.getChildElement("ItemAttributeGroupType"));
				eItemAttrGroupTypeList.appendChild(eItemAttrGroupType);
				if (eTmplItemAttrGroupList.getChildElement("ItemAttributeGroup") != null) {
					LinkedHashMap<YFS_Item_Attr_Group, LinkedHashMap> mapAttrGroupToAttrs = (LinkedHashMap) setItemAttrGroupType.getValue();
					YFCElement eItemAttrGroupList = eItemAttrGroupType.createChild("ItemAttributeGroupList");
					for (Map.Entry setItemAttrGroup : mapAttrGroupToAttrs.entrySet()) {
						YFS_Item_Attr_Group oItemAttrGroup = (YFS_Item_Attr_Group) setItemAttrGroup.getKey();
						YFCElement eItemAttrGroup = oItemAttrGroup.getXML(eOutItemList.getOwnerDocument(), eTmplItemAttrGroupList.getChildElement("ItemAttributeGroup"));
						eItemAttrGroupList.appendChild(eItemAttrGroup);
						if (eTmplItemAttrList.getChildElement("ItemAttribute") != null) {
							LinkedHashMap<YFS_Item_Attr, LinkedHashMap> mapAttrToItems = (LinkedHashMap) setItemAttrGroup.getValue();
							appendItemAttrsXMLForComparison(mapAttrToItems, eItemAttrGroup, eOutItemList);
						}
					}
					if (eTmplItemAttrGroupList.getAttribute("TotalNumberOfRecords") != null) {
						eItemAttrGroupList.setAttribute("TotalNumberOfRecords", mapAttrGroupToAttrs.size());
					}
				}
			}
		}

		if (eTmplItemAttrGroupTypeList.getAttribute("TotalNumberOfRecords") != null) {
			eItemAttrGroupTypeList.setAttribute("TotalNumberOfRecords", mapAttrGroupTypeToAttrGroups.size());
		}
		cat.endTimer("appendItemAttrGroupTypesXMLForComparison");
	}

	// With ShowAttributesWithDifferentValuesOnly=Y, attributes with the same values for all items
	// are skipped and not counted. Example: 5 attributes of which 2 are identical give 3 elements
	// and TotalNumberOfRecords 3.
	private void appendItemAttrsXMLForComparison(LinkedHashMap<YFS_Item_Attr, LinkedHashMap> mapAttrToItems, YFCElement eItemAttrGroup, YFCElement eOutItemList) {
		YFCElement eItemAttrList = eItemAttrGroup.createChild("ItemAttributeList");

		boolean bShowAttrWithDiffValuesOnly = false;
		if (YFCCommon.equals(_root.getAttribute("ShowAttributesWithDifferentValuesOnly"), "Y")) {
			bShowAttrWithDiffValuesOnly = true;
		}

		int iAttrsWithSameValues = 0;
		for (Map.Entry setAttr : mapAttrToItems.entrySet()) {

			LinkedHashMap<YFS_Item, List> mapItemToValues = (LinkedHashMap) setAttr.getValue();
			boolean bSameAttrValuesForAllItems = false;
			if (bShowAttrWithDiffValuesOnly) {
				bSameAttrValuesForAllItems = sameAttrValuesForAllItems(mapItemToValues);
			}
			if (!bSameAttrValuesForAllItems) {
				YFS_Item_Attr oItemAttr = (YFS_Item_Attr) setAttr.getKey();
				YFCElement eItemAttr = oItemAttr.getXML(eOutItemList.getOwnerDocument(), eTmplItemAttrList.getChildElement("ItemAttribute"));
				eItemAttrList.appendChild(eItemAttr);

				// Each shown attribute lists every item with its assigned values, including items
				// that hold only the shared empty list.
				if (eTmplItemList != null && eTmplItemList.getChildElement("Item") != null) {
					YFCElement eItemList = eItemAttr.createChild("ItemList");
					for (Map.Entry setItem : mapItemToValues.entrySet()) {
						YFS_Item oItem = (YFS_Item) setItem.getKey();
						YFCElement eItem = oItem.getXML(eOutItemList.getOwnerDocument(), eTmplItemList.getChildElement("Item"));
						eItemList.appendChild(eItem);

						List<YFS_Additional_Attribute> lAssignedValues = (List) setItem.getValue();
						// Assigned values also get their description and attributes filled in by
						// the item attribute.
						if (eTmplAssignedValueList.getChildElement("AssignedValue") != null) {
							YFCElement eAssignedValueList = eItem.createChild("AssignedValueList");
							for (YFS_Additional_Attribute oAssignedValue : lAssignedValues) {
								YFCElement eAssignedValue = oAssignedValue.getXML(eOutItemList.getOwnerDocument(), eTmplAssignedValueList.getChildElement("AssignedValue"), "AssignedValue");
								oItemAttr.setAssignedValueDescription(oAssignedValue, eAssignedValue, eTmplAssignedValueList.getChildElement("AssignedValue"));
								oItemAttr.setAssignedValueAttributes(oAssignedValue, eAssignedValue, eTmplAssignedValueList.getChildElement("AssignedValue"));
								eAssignedValueList.appendChild(eAssignedValue);
							}
							if (eTmplAssignedValueList.getAttribute("TotalNumberOfRecords") != null) {
								eAssignedValueList.setAttribute("TotalNumberOfRecords", lAssignedValues.size());
							}
						}
					}
					if (eTmplItemList.getAttribute("TotalNumberOfRecords") != null) {
						eItemList.setAttribute("TotalNumberOfRecords", mapItemToValues.size());
					}
				}
			} else {
				iAttrsWithSameValues++;
			}
		}

		if (eTmplItemAttrList.getAttribute("TotalNumberOfRecords") != null) {
			eItemAttrList.setAttribute("TotalNumberOfRecords", mapAttrToItems.size() - iAttrsWithSameValues);
		}
	}

	// Compares every item's values with the first item's list: sizes must match, and each value
	// must appear there with equal Value, Double_Value and Integer_Value. One item, or all empty
	// lists, gives true. Example: [red] against [red, blue] fails on size.
	private boolean sameAttrValuesForAllItems(LinkedHashMap<YFS_Item, List> mapItemToValues) {
		List<YFS_Additional_Attribute> lPrevAssignedValues = null;
		for (Map.Entry setItem : mapItemToValues.entrySet()) {
			List<YFS_Additional_Attribute> lAssignedValues = (List) setItem.getValue();
			if (lPrevAssignedValues == null) {
				lPrevAssignedValues = lAssignedValues;
			} else {
				if (lAssignedValues.size() == lPrevAssignedValues.size()) {
					for (YFS_Additional_Attribute oAssignedValue : lAssignedValues) {
						boolean bContainsValue = false;
						for (YFS_Additional_Attribute oPrevAssignedValue : lPrevAssignedValues) {
							if (YFCCommon.equals(oPrevAssignedValue.getValue(), oAssignedValue.getValue())) {
								if (YFCCommon.equals(oPrevAssignedValue.getDouble_Value(), oAssignedValue.getDouble_Value()) && YFCCommon.equals(oPrevAssignedValue.getInteger_Value(), oAssignedValue.getInteger_Value())) {
									bContainsValue = true;
								}
							}
						}
						if (!bContainsValue) {
							return false;
						}
					}
				} else {
					return false;
				}
			}
		}
		return true;
	}

	// Splits the comparison template into its levels, detaching each lower level from its parent
	// so that getXML at one level renders only that level; a missing level leaves its field and
	// every lower one null.
	private void loadItemAttrGroupTemplates() {
		eTmplItemAttrGroupTypeList = eTmplItemAttrGroupTypesForComparison;
		if (eTmplItemAttrGroupTypeList != null && eTmplItemAttrGroupTypeList.getChildElement("ItemAttributeGroupType") != null) {
			YFCElement eTmplItemAttrGroupType = eTmplItemAttrGroupTypeList.getChildElement("ItemAttributeGroupType");
			eTmplItemAttrGroupList = eTmplItemAttrGroupType.getChildElement("ItemAttributeGroupList");
			if (eTmplItemAttrGroupList != null) {
				eTmplItemAttrGroupType.removeChild(eTmplItemAttrGroupList);
			}
		}
		if (eTmplItemAttrGroupList != null && eTmplItemAttrGroupList.getChildElement("ItemAttributeGroup") != null) {
			YFCElement eTmplItemAttrGroup = eTmplItemAttrGroupList.getChildElement("ItemAttributeGroup");
			eTmplItemAttrList = eTmplItemAttrGroup.getChildElement("ItemAttributeList");
			if (eTmplItemAttrList != null) {
				eTmplItemAttrGroup.removeChild(eTmplItemAttrList);
			}
		}
		if (eTmplItemAttrList != null && eTmplItemAttrList.getChildElement("ItemAttribute") != null) {
			YFCElement eTmplItemAttr = eTmplItemAttrList.getChildElement("ItemAttribute");
			eTmplItemList = eTmplItemAttr.getChildElement("ItemList");
			if (eTmplItemList != null) {
				eTmplItemAttr.removeChild(eTmplItemList);
			}
		}
		if (eTmplItemList != null && eTmplItemList.getChildElement("Item") != null) {
			YFCElement eTmplItem = eTmplItemList.getChildElement("Item");
			eTmplAssignedValueList = eTmplItem.getChildElement("AssignedValueList");
			if (eTmplAssignedValueList != null) {
				eTmplItem.removeChild(eTmplAssignedValueList);
			}
		}
	}

	private static boolean applyPricingEntitlements(YFSContext oEnv, String sOrganizationCode, String sEnterpriseCode) {
		// Asks the item factory for the buying entitlement strategy of the organization named by
		// sOrganizationCode.
		String sEntitlementStrategy = YCMFactory.getInstance().getItemFactory().getBuyingEntitlementStrategy(oEnv, YCPFactory.getInstance().getOrganization(oEnv, sOrganizationCode));
		if (cat.isVerboseEnabled()) {
			cat.verbose("Entitlement Strategy is: " + sEntitlementStrategy);
		}
		// Pricing entitlements apply only for strategies "02" and "03"
		if ((sEntitlementStrategy.equals("02") || sEntitlementStrategy.equals("03"))) {
			return true;
		}
		return false;
	}

	// Returns the stored attribute that matches by master attribute and, in key-only mode, by key
	// flag; otherwise null. It scans the map in order.
	private YFS_Item_Attr containsKey(LinkedHashMap<YFS_Item_Attr, LinkedHashMap> mapAttrToItems, YFS_Item_Attr oItemAttrToFind) {
		boolean bShowKeyItemAttrsOnly = false;
		if (YFCCommon.equals(_root.getAttribute("ShowKeyItemAttributesOnly"), "Y")) {
			bShowKeyItemAttrsOnly = true;
		}
		for (Map.Entry setAttr : mapAttrToItems.entrySet()) {
			YFS_Item_Attr oItemAttr = (YFS_Item_Attr) setAttr.getKey();
			if (ifSameMasterAttribute(oItemAttr, oItemAttrToFind)) {
				if (!bShowKeyItemAttrsOnly || (bShowKeyItemAttrsOnly && YFCCommon.equals(oItemAttr.getIs_Key_Attr(), oItemAttrToFind.getIs_Key_Attr()))) {
					return oItemAttr;
				}
			}
		}
		return null;
	}

	// When both have master attributes they must be equal; when either lacks one, name, domain ID
	// and group ID must all match. Two different master attributes never fall back to the name
	// test.
	private boolean ifSameMasterAttribute(YFS_Item_Attr oItemAttr, YFS_Item_Attr oItemAttrToFind) {
		if ((oItemAttrToFind.getMasterAttribute() != null) && (oItemAttr.getMasterAttribute() != null)) {
			if (oItemAttr.getMasterAttribute().equals(oItemAttrToFind.getMasterAttribute())) {
				return true;
			}
		} else {
			if (YFCCommon.equals(oItemAttrToFind.getItem_Attr_Name(), oItemAttr.getItem_Attr_Name()) && YFCCommon.equals(oItemAttrToFind.getAttribute_Domain_ID(), oItemAttr.getAttribute_Domain_ID()) && YFCCommon.equals(oItemAttrToFind.getAttribute_Group_ID(), oItemAttr.getAttribute_Group_ID())) {
				return true;
			}
		}

		return false;
	}
}
