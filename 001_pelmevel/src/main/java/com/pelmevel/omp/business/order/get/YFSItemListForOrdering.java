/*
 * Builds the item list output for ordering. It checks an Item input element, loads items through
 * the item factory and renders each one with the API output template. It then adds computed
 * prices, promotions, associations, associated service items, attribute comparisons and
 * availability to the item elements. The specially handled parts of the Item template are detached
 * before items are rendered and reattached at the end, and each part drives its own step. An
 * instance holds one call's state: template fragments, resolved pricing inputs, and maps from item
 * key or "organization|item ID|UOM" to output elements, which later steps use to match pricing,
 * user exit and availability results back to elements. Initialization runs before items are
 * loaded, internal pricing runs after all items are rendered, and user exits and availability run
 * last on the items kept.
 */
package com.pelmevel.omp.business.order.get;

import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.omp.business.pricing.YFSPrice;
import com.pelmevel.omp.business.pricing.YFSPriceStruct;
import com.pelmevel.omp.business.pricing.impl.OMPPricingHeaderImpl;
import com.pelmevel.omp.business.pricing.impl.OMPPricingSelectionCriteriaImpl;
import com.pelmevel.omp.business.promising.YFSPromiseAssignmentGeneratorBundleParent;
import com.pelmevel.omp.business.promising.YFSPromiseComparorDPC;
import com.pelmevel.omp.business.promising.YFSPromiseEngine;
import com.pelmevel.omp.business.promising.YFSPromiseFindInventory;
import com.pelmevel.omp.business.promising.YFSPromiseHeaderFI;
import com.pelmevel.omp.business.promising.YFSPromiseLineImpl;
import com.pelmevel.omp.business.promising.YFSPromiseSavedChoice;
import com.pelmevel.omp.business.promising.YFSPromiseSavedProdChoice;
import com.pelmevel.omp.business.promising.YFSPromiseUtil;
import com.pelmevel.shared.dbclasses.YFS_CategoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_AlertsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Attr_Group_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Price_ProgramDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YFS_Association;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Inventory_Alerts;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Attr;
import com.pelmevel.shared.dbi.YFS_Item_Attr_Group;
import com.pelmevel.shared.dbi.YFS_Item_Attr_Group_Type;
import com.pelmevel.shared.dbi.YFS_Item_Price_Set;
import com.pelmevel.shared.dbi.YFS_Item_Price_Set_Dtl;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc;
import com.pelmevel.shared.dbi.YFS_Kit_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Price_Program;
import com.pelmevel.shared.dbi.YPM_Pricelist_Line;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.pricing.OMPPricingHeaderProxy;
import com.pelmevel.shared.omp.pricing.OMPPricingLineProxy;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMTransactionCache;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.priced.YPMPricedItem;
import com.pelmevel.shared.ypm.priced.YPMPricedItemLine;
import com.pelmevel.shared.ypm.pricing.YPMSelectionCriteria;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogRegistry;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetExternalPricesForItemListUE;
import com.pelmevel.yfs.japi.ue.YFSGetPromotionsForItemListUE;
import com.pelmevel.ysc.business.locale.YSCLocaleCodeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * Every field holds the state of a single request, and the static entry points create a fresh
 * instance for each call. The protected members are hooks that subclasses can override without
 * replacing the pricing, association or availability logic.
 */
public class YFSItemListForOrdering {

	/**
	 * Logger whose beginTimer and endTimer pairs bracket each processing step, so the step timings
	 * show up in the log when enabled.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSItemListForOrdering.class);

	/**
	 * Name under which the static document entry point asks the template manager for the output
	 * template; the same name appears in the YFS10379 error when no template is found.
	 */
	public static String 	TEMPLATE_API_NAME							    = "getItemListForOrdering";
    
	private YFSContext oEnv = null;
    /**
     * Input Item element. Later steps read request flags from it, and initialization writes
     * defaults back into it (IsForOrdering, IgnoreInvalidItems, OrganizationCode, Currency,
     * PriceProgramName), so the item factory and the output root attributes see the resolved
     * values.
     */
    private YFCElement _root = null;
    private YFCElement _eTemplate = null;

	/**
	 * All per-call state starts empty and is filled by getItemListForOrdering(YFCDocument,
	 * YFCElement, YFCElement), so a new instance is needed for each request.
	 */
	protected YFSItemListForOrdering(YFSContext oEnv) {
		this.oEnv = oEnv;
	}
	
	
	/**
	 * Checks the request, fetches the API output template and runs one fresh instance against it.
	 * A null document or a root other than Item fails with YFS10013, a void
	 * CallingOrganizationCode fails with YFS10364, and a missing template fails with YFS10379. The
	 * returned document's root is the ItemList element that the instance builds.
	 */
	public static YFCDocument getItemListForOrdering(YFSContext oEnv, YFCDocument doc) {
		if (doc == null || doc.getDocumentElement() == null) {
            throw new YFCException("YFS10013");
        }

		YFCElement root = doc.getDocumentElement();		
		// The exception carries the expected and the actual root tag name, so the caller can see
		// which element was sent.
		if (!YFCCommon.equals(root.getTagName(), "Item")) {
            YFCException ex = new YFCException("YFS10013");
			ex.setAttribute("Expected Root YFCNode ", "Item");
			ex.setAttribute("Actually received YFCNode ", root.getTagName());
			throw ex;
		}
		
		if (YFCCommon.isVoid(root.getAttribute("CallingOrganizationCode"))) {
            YFCException ex = new YFCException("YFS10364");
            ex.setAttribute("CallingOrganizationCode", "");
			throw ex;
		}
		YFCDocument outDoc = null;

		// Look up the calling organization.
		YCPFactory.getInstance().getOrganization(oEnv,
				root.getAttribute("CallingOrganizationCode"));

		YFCDataBuf tmplBuf = new YFCDataBuf();
		YFCDocument tmplDoc = YCPTemplateManager.getInstance()
				.getAPITemplate(oEnv, TEMPLATE_API_NAME, doc, tmplBuf);
		if (tmplDoc != null) {
			outDoc = YFCDocument.createDocument();

			// Get the details
	        YFSItemListForOrdering oItemListForOrdering = new YFSItemListForOrdering(oEnv);
	        // The template's root element is passed as is; its Item child is temporarily edited
	        // during the call and restored before return.
	        YFCElement output = oItemListForOrdering.getItemListForOrdering(outDoc, root,
					tmplDoc.getDocumentElement());
			outDoc.appendChild(output);
		} else {
			throw new YFCException("YFS10379", TEMPLATE_API_NAME);
		}

		return outDoc;
	}
	
	// Entry point for callers that already have an output document and a template.
	public static YFCElement getItemListForOrdering(YFSContext oEnv, YFCDocument outDoc,
			YFCElement input, YFCElement template) {
		// Unlike the document entry point, this path does no check of the root tag,
		// CallingOrganizationCode or template, so the caller must already supply a valid Item
		// input and a template with an Item child.
		YFSItemListForOrdering oItemListForOrdering = new YFSItemListForOrdering(oEnv);
		return oItemListForOrdering.getItemListForOrdering(outDoc, input, template);
	}	

    /**
     * Fragments cut out of the Item template by loadTemplates (PrimaryInformation is only
     * referenced, not cut). A non-null value both turns on the matching processing step and serves
     * as that step's template.
     */
    private YFCElement _eTmplPromotionList = null;
    private YFCElement _eTmplAvailability = null;
    private YFCElement _eTmplComputedPrice = null;
    private YFCElement _eTmplItemAttributeGroupTypes = null;
    private YFCElement _eTmplPrimaryInformation = null;
    private YFCElement _eTmplAssociationTypeList = null;

    /**
     * Association template levels set by initializeOthers, each the child of the one above.
     * eTmplAssocItem is detached from eTmplAssoc so that associations render without their items,
     * which are rendered and priced separately.
     */
    private YFCElement eTmplAssocType = null;
    private YFCElement eTmplAssocList = null;
    private YFCElement eTmplAssoc = null;
    private YFCElement eTmplAssocItem = null;
    /**
     * ComputedPrice templates for associated items and associated service items.
     * processItemForAssociations and processAssociatedServiceItemsForPricing swap them into
     * _eTmplComputedPrice while those items are priced, because the price output methods read only
     * that field.
     */
    private YFCElement eTmplComputedPriceForAssocItems = null;
    private YFCElement eTmplComputedPriceForAssocServiceItems = null;
    private YFCElement eTmplAssocCategory = null;

    /**
     * Comparison template levels split out by loadItemAttrGroupTemplates from the top-level
     * ItemAttributeGroupTypeList: type list, group list, attribute list, item list and assigned
     * value list. Each level is detached from its parent so that getXML on one level renders only
     * that level.
     */
    private YFCElement eTmplItemAttrGroupTypesForComparison = null;
    private YFCElement eTmplItemAttrGroupTypeList = null;
    private YFCElement eTmplItemAttrGroupList = null;
    private YFCElement eTmplItemAttrList = null;
    private YFCElement eTmplItemList = null;
    private YFCElement eTmplAssignedValueList = null;    

    // Output item element references, used to match up user exit results
    // back to items.
    private Map _itemElementsByItemKey = new HashMap();
    /**
     * Together with _itemElementsByItemKey above, this map is filled by storeItemElementInMaps for
     * regular items only, and only when a user exit, availability or a searchCatalogIndex API
     * needs it. Keys here are organization|item ID|UOM, for example ORG1|I1|EACH.
     */
    private Map _itemElementsByAttributes = new HashMap();
    
	/**
	 * Set by initializeOthers when the association template reaches down to an associated Item's
	 * ComputedPrice. It widens the user exit and pricing-data checks so associated items can be
	 * priced.
	 */
	boolean 	_bDoPricingForAssociatedItems					= false;
    /**
     * Associated and associated service items waiting for external user exit pricing, one entry
     * per distinct item key. processExternalPricingUEForItems appends them to the user exit input.
     */
    private List _colAllItems = null;
    /**
     * Item key, or organization|item ID|UOM, mapped to a list of associated item elements. It is a
     * list because one item can appear under several associations or products. Both maps hold the
     * same list object for a given item, so an append through either map is seen by both.
     */
    private Map _assocItemElementsByItemKey = null;
    private Map _assocItemElementsByAttributes = null;
    
    /**
     * Set by initializeUserExits only when the configured user exit object implements the matching
     * interface. A non-null value switches the related step to the user exit.
     */
    private YFSGetExternalPricesForItemListUE _ueGetExternalPrices = null;
    private YFSGetPromotionsForItemListUE _ueGetPromotions = null;

    /**
     * Pricing inputs resolved by initializePricingData from the input root, falling back to the
     * calling organization's defaults. _sOrganizationCode is also set by initializeUserExits from
     * the same attribute.
     */
    private String _sOrganizationCode = null;
    private String _sPriceProgramKey = null;
    private String _sCurrency = null;
    private YTimestamp _tPricingDate = null;
    /**
     * Built from the input ShipToAddress in initializeOthers. It feeds the pricing selection
     * criteria, the promising ship-to address and the external pricing user exit input.
     */
    private YFS_Person_Info _oPI = null;
    private YFS_Customer _oCustomer = null;
    /**
     * Read from CustomerInformation by initializePricingData. Each one is put into the pricing
     * selection attributes only when non-void.
     */
    private String _RelationshipType = null;
	private String _CustomerType = null;
	private String _CustomerLevel = null;
	private String _Vertical = null;
    
    /**
     * True only when the input names an ItemID, IsForOrdering is true and the enterprise's
     * entitlement rule applies. Items whose pricing result has a void unit price are then removed
     * from the output.
     */
    private boolean _bApplyPricingEntitlements = false;
    
    /**
     * Set by initializePricingData when organization, currency and pricing date are present and,
     * while the deprecated pricing engine is in use, a price program key as well. Internal pricing
     * of items and associated items runs only when this is true.
     */
    private boolean _bHaveAllPricingAttributes = false;
        
    /**
     * Association type common codes for the calling organization, optionally narrowed to the types
     * listed in the input. processItemForAssociations renders one AssociationType per entry.
     */
    private List _colAssociationTypes;
    
    /**
     * Category key to category, including lookups that found nothing, shared across all items by
     * findCategory.
     */
    private Map _categoryCache = new HashMap();

	/**
	 * Keyed by category key and group type joined with "|", for example CAT1|SPEC; filled by
	 * findSpecGroupList.
	 */
	private Map _specGroupCache;
	
	private List _colSpecGroupTypes;
	
    /**
     * Set by initializeForAssociatedServiceItems when the Item template reaches
     * ItemServiceAssocList/ItemServiceAssoc/ServiceItem/ComputedPrice.
     */
    private boolean _bDoPricingForAssociatedServiceItems;
    private YPMPricedItem _pricedItem = null;

    // Inventory item key -> "organization|item ID|UOM"
    private Map _inventoryItemMap;
        
	// PUBLIC INTERFACE

    /**
     * Runs getItemListForOrdering and returns the map of item keys to output
     * item elements. The empty key holds an ItemList element carrying the root
     * attributes of the output.
     */
	public Map getItemListForOrderingItemKeyElementMap(YFCDocument outDoc, YFCElement inpDoc, YFCElement template) {

		// Item elements enter the map only under the conditions checked in processItemList, so
		// without a user exit, an availability template or a searchCatalogIndex API the map holds
		// only the entry added below.
		getItemListForOrdering(outDoc, inpDoc, template);

		// This is a separate ItemList element, not the one getItemListForOrdering returns. It
		// carries only the root attributes, under the empty key, while the mapped item elements
		// stay children of the other list.
		YFCElement elemItemList = outDoc.createElement("ItemList");
		setRootAttributesForOutput(elemItemList, template);

		_itemElementsByItemKey.put("", elemItemList);
		return _itemElementsByItemKey;
	}
	
    /**
     * Runs one request. It detaches the special template parts, initializes state, loads and
     * renders items, then runs the promotions user exit, the external pricing user exit and
     * availability on the items kept, and finally reattaches the template parts. User exits must
     * be resolved before items are rendered, because the rendering loop decides from them whether
     * to price internally and whether to store elements for later matching.
     */
    protected YFCElement getItemListForOrdering(YFCDocument outDoc, YFCElement inpDoc, YFCElement template) {
    	
    	_eTemplate = template;
        _root = inpDoc;
        
        // The Item template may be absent. Then processItemList returns at once and no items are
        // rendered, although the item factory is still queried.
        YFCElement eTmplItem = template.getChildElement("Item");
        // Detach the specially processed template parts from the item
        // template; they are restored at the end.
        if (eTmplItem != null) {
            loadTemplates(eTmplItem);
        }
        // The comparison template sits at the top level of the template, beside Item, and is split
        // into levels before any item is rendered.
        eTmplItemAttrGroupTypesForComparison = template.getChildElement("ItemAttributeGroupTypeList");
        if (eTmplItemAttrGroupTypesForComparison != null) {
        	loadItemAttrGroupTemplates();
        }
        // Both initializers run before the flag tests below because they set the associated-item
        // pricing flags those tests read; initializeOthers also defaults IsForOrdering to Y.
        initializeOthers();        
        initializeForAssociatedServiceItems(eTmplItem);
        
        // Because IsForOrdering has just been defaulted to Y, an input with an ItemID and no
        // IsForOrdering attribute still qualifies for entitlement filtering when the enterprise
        // rule applies.
        _bApplyPricingEntitlements = (inpDoc.hasAttribute("ItemID") && inpDoc.getBooleanAttribute("IsForOrdering") && applyPricingEntitlements(oEnv, getCallingOrg().getOrganization_Code()));
        
        // User exits are looked up whenever any price or promotion output could be needed. A
        // PromotionList template alone leads only to the promotions user exit lookup inside
        // initializeUserExits.
        if (
                (_eTmplComputedPrice != null)
        		|| (_eTmplPromotionList != null)
				|| _bDoPricingForAssociatedItems
        		|| _bDoPricingForAssociatedServiceItems
        		|| isPricingCallNeededForOtherReasons()
                || _bApplyPricingEntitlements) {
            initializeUserExits();
        }
        // Unlike the block above, a PromotionList template alone does not load pricing data,
        // because promotions come only from the user exit.
        if (     (_eTmplComputedPrice != null)
		        || _bDoPricingForAssociatedItems
		        || _bDoPricingForAssociatedServiceItems
				|| isPricingCallNeededForOtherReasons()
                || _bApplyPricingEntitlements) {
            initializePricingData();
        }
        YFCElement eOutItemList = outDoc.createElement("ItemList");
        // The returned list is trimmed by processItemList to the rendered items, so the user exits
        // and availability below work on exactly the items in the output.
        List colItems = callGetItemList(inpDoc, eOutItemList);
        if (colItems != null && !colItems.isEmpty()) {
            if (_ueGetPromotions != null) {
                processPromotionUEForItems(colItems);
            }
            if (_ueGetExternalPrices != null) {
                processExternalPricingUEForItems(colItems);
            }
            if (_eTmplAvailability != null) {
                processItemsForAvailability(colItems);
            }
        }
        // The detached fragments are appended back to the caller's template element, so afterwards
        // they follow the Item template's other children.
        restoreTemplate(eTmplItem);
        
        return eOutItemList;
    }

    /**
     * Resolved through the factory on every call rather than stored. It supplies the primary
     * enterprise, the default price program, the inventory organization and the default catalog
     * organization.
     */
    public YFS_Organization getCallingOrg() {
        return YCPFactory.getInstance().getOrganization(oEnv,
                _root.getAttribute("CallingOrganizationCode"));
    }


	/**
	 * Loads the item objects through the item factory and renders them into eOutItemList. Keys
	 * placed in addtlData with null values ask the factory to fill them in: TotalNumberOfRecords
	 * when the template has that attribute, and PageData when the input has a Paginate child. The
	 * factory's filled-in values are copied to the output list afterwards.
	 */
	private List callGetItemList(YFCElement inpDoc, YFCElement eOutItemList) {
        cat.beginTimer("callGetItemList");
        Map addtlData = new HashMap();
        YFCElement ePageInfoElem = inpDoc.getChildElement("Paginate");

        if (_eTemplate.hasAttribute("TotalNumberOfRecords")) {
            addtlData.put("TotalNumberOfRecords", null);
        }

        if (ePageInfoElem != null) {
            addtlData.put("PageData", null);
        }

        // Default the organization code to the catalog organization of the
        // calling organization's primary enterprise.
    	YFS_Organization callingOrg = getCallingOrg();
    	// Written into the input itself, so the item factory query is scoped to that catalog
    	// organization when the caller gave none.
    	if (YFCCommon.isVoid(inpDoc.getAttribute("OrganizationCode"))) {
    		inpDoc.setAttribute("OrganizationCode", YCPFactory.getInstance().getOrganization(
    				oEnv, callingOrg.getPrimary_Enterprise_Key()).getCatalog_Organization_Code());
    	}
		
		List colItems = YCMFactory.getInstance().getItemFactory()
                .getItemListObjects(oEnv, inpDoc, addtlData);

        // The factory returns the count as an Integer, which is copied as text onto the output
        // list.
        if (addtlData.get("TotalNumberOfRecords") != null) {
            eOutItemList.setAttribute("TotalNumberOfRecords",
                    ((Integer) addtlData.get("TotalNumberOfRecords")).toString());
        }

        if (addtlData.get("PageData") != null) {
            // PageData comes back as a document whose root has a PageData child; that child is
            // imported unchanged onto the output list.
            YFCDocument oPageDataDoc = (YFCDocument) addtlData
                    .get("PageData");
            if (oPageDataDoc != null
                    && oPageDataDoc.getDocumentElement() != null) {
                YFCElement ePageDataElem = oPageDataDoc
                        .getDocumentElement().getChildElement("PageData");
                if (ePageDataElem != null) {
                    eOutItemList.importNode(ePageDataElem);
                }
            }
        }
        
        // Root attributes are set after item processing so they show values resolved during
        // initialization, such as the defaulted Currency and PricingDate.
        processItemList(colItems, eOutItemList, _eTemplate, inpDoc);
        
        setRootAttributesForOutput(eOutItemList, _eTemplate);
        
        cat.endTimer("callGetItemList");
        return colItems;
    }	

	/**
	 * Renders up to MaximumRecords items and attaches per-item extras, then prices all rendered
	 * items together and sets the list flags. Items not rendered are finally removed from
	 * colItems, which the caller goes on to use. Each rendered item is recorded in mapItemToElem,
	 * because pricing results come back by key and must be written into the right element.
	 */
	private void processItemList(List colItems, YFCElement eOutItemList,
			YFCElement eTmplItemList, YFCElement inpRoot) {
		
		cat.beginTimer("processItemList");
		
		try {
			
        	// Get the template for item
	        YFCElement eTmplItem = eTmplItemList.getChildElement("Item");
	        if (eTmplItem == null) {
	        	return;
	        }
	        
	        // A missing, zero or negative MaximumRecords gives 1000. With 1500 items and that
	        // default, items 1001 to 1500 are neither rendered nor kept in the list.
	        int iMaxRecords = _root.getIntAttribute("MaximumRecords");
	        if (iMaxRecords < 1) {
	        	iMaxRecords = 1000;
	        }
	        
	        int count = 0;
	        YFS_Item oItem = null;
	        // Links each rendered item to its element so the batched pricing results below can be
	        // written into the right element.
	        Map<YFS_Item, YFCElement> mapItemToElem	= new HashMap<YFS_Item, YFCElement>();
	        // Insertion-ordered, so the comparison output lists group types, groups and attributes
	        // in the order the items first showed them.
	        LinkedHashMap<YFS_Item_Attr_Group_Type, LinkedHashMap> mapAttrGroupTypeToAttrGroups = new LinkedHashMap<YFS_Item_Attr_Group_Type, LinkedHashMap>();
	        
	        Iterator i = colItems.iterator();
	        // count ends as the number of rendered items. The iterator is left at the first item
	        // not rendered, which the LastRecordSet flag and the trimming loop below rely on.
	        for (; i.hasNext() && count < iMaxRecords; count++) {
	            oItem = (YFS_Item) i.next();
	            
	            //call the method to process the item in the list
	            YFCElement eOutItem = oItem.getXML(eOutItemList.getOwnerDocument(), eTmplItem, "Item", inpRoot.getChildElement("ItemAttributeGroupTypeList"));
	            
	            // Needed to match up the element with the pricing results.
				mapItemToElem.put(oItem, eOutItem);
				
				List lItemAttrGroupTypes = null;
				// The group types are loaded when either the per-item template or the top-level
				// comparison template needs them.
				if (_eTmplItemAttributeGroupTypes != null || eTmplItemAttrGroupTypesForComparison != null)
				{
					lItemAttrGroupTypes = processItemForAttributeGroups(oItem, eOutItem);					
				}
				
				if (lItemAttrGroupTypes != null && eTmplItemAttrGroupTypesForComparison != null)
				{
					// colItems still holds the items past MaximumRecords at this point, because
					// trimming happens after the loop, so the comparison map is pre-filled with
					// every loaded item.
					aggregateItemAttrsForComparison(mapAttrGroupTypeToAttrGroups, lItemAttrGroupTypes, oItem, colItems);
				}
				
				if (_eTmplAssociationTypeList != null) {
	                processItemForAssociations(oItem, eOutItem, inpRoot);
	            }
                processItemForMiscAttributes(oItem, eOutItem);
	            
	            // Keep the item element for later lookup by the user exits,
	            // availability processing or catalog index search.
	            if (_ueGetExternalPrices != null || _ueGetPromotions != null
				|| _eTmplAvailability != null
				|| YFCLogRegistry.getCurrentApi().startsWith("searchCatalogIndex")) {
	                storeItemElementInMaps(oItem, eOutItem, false);
	            }
	            // Called for every item; getXMLWithAssociatedServiceItemDetails checks the
	            // template to decide whether there is anything to do.
	            processAssociatedServiceItemsForPricing(oItem, eOutItem, eTmplItem);
	            
	            // Subclass hook, called after all built-in per-item output and before the element
	            // is attached to the list.
	            addAdditionalItemInformation(oItem, eOutItem, eTmplItem);
	            
	            eOutItemList.appendChild(eOutItem);
	        }     
	        
	        if (eTmplItemAttrGroupTypesForComparison != null)
	        {
	        	appendItemAttrGroupTypesXMLForComparison(mapAttrGroupTypeToAttrGroups, eOutItemList);
	        }
	        
	        // Internal pricing is batched over all rendered items after the loop, so one pricing
	        // header carries every line.
	        boolean bComputePriceForOutput = isPricingCallNeeded();
	        if (bComputePriceForOutput || _bApplyPricingEntitlements) {
	            // The result's keys are pricing line IDs. appendPricesToOutputXML and
	            // removeItemsWithNoPricing look them up by each item's primary key.
	            Map mapItemsToPricingStruct = processItemListForPricing(new ArrayList(mapItemToElem.keySet()));
	            if (_bApplyPricingEntitlements) {
	            	// Runs before prices are appended because it deletes unpriced items from
	            	// mapItemToElem, so no ComputedPrice is written for elements already removed.
	            	removeItemsWithNoPricing(eOutItemList, mapItemToElem, mapItemsToPricingStruct);
	            }
	            if (bComputePriceForOutput) {
		            appendPricesToOutputXML(mapItemToElem, mapItemsToPricingStruct);
	            }
	        }  
	        
	        //start get flags
	        if (eTmplItemList.hasAttribute("LastRecordSet")) {
				// True when the loop stopped because the items ran out, and false when
				// MaximumRecords was reached first.
				eOutItemList.setAttribute("LastRecordSet", !i.hasNext());
			}
			
			if (eTmplItemList.hasAttribute("LastItemKey")) {
				// Key of the last rendered item; empty when no item was rendered.
				eOutItemList.setAttribute("LastItemKey", oItem == null ? "" : oItem.getItem_Key());
			}
			
	        if (eTmplItemList.hasAttribute("TotalItemList")) {
	        	// count includes items that were later removed because of pricing entitlements.
	        	eOutItemList.setAttribute("TotalItemList", count);
	        }
	        //end get flags
		
	        // Drop the items beyond the maximum record count.
	        while(i.hasNext()) {
	        	// Trimming the caller's list keeps the later user exit and availability steps to
	        	// the rendered items. The list must support Iterator.remove for this.
	        	i.next();
	        	i.remove();
	        }
			
		} finally {		
			cat.endTimer("processItemList");
		}
	}
	
	/**
	 * When the external prices user exit is configured it replaces internal pricing, so this
	 * returns false. Otherwise pricing needs all pricing attributes plus either a ComputedPrice
	 * template or a subclass reason.
	 */
	private boolean isPricingCallNeeded() {
		return _ueGetExternalPrices == null
                && _bHaveAllPricingAttributes
				&& (_eTmplComputedPrice != null 
						|| isPricingCallNeededForOtherReasons());
	}


	/**
	 * Subclasses might override this... default implementation is simply to return
	 * false.
	 */
	protected boolean isPricingCallNeededForOtherReasons() {
		return false;
	}

	/**
	 * Subclasses can override in order to add additional output elements to item
	 * element.  Default implementation is simply to do nothing.
	 * @param oItem Item object being processed
	 * @param eOutItem PRE-PROCESSED Item element.  This element should be updated
	 * directly.
	 * @param eTmplItem Template used to process this item.
	 */
	protected void addAdditionalItemInformation(YFS_Item oItem,
			YFCElement eOutItem, YFCElement eTmplItem) {
		
	}
	
	/**
	 * Similar to #addAdditionalItemInformation, but called to process
	 * associated items.
	 * @param oItem Item object being processed
	 * @param eOutItem PRE-PROCESSED Item element.  This element should be updated
	 * directly.
	 * @param eTmplItem Template used to process this item.
	 */
	protected void addAdditionalItemInformationForAssociatedItem(
			YFS_Item oItem, YFCElement eOutItem, YFCElement eTmplItem) {
		
	}

	/**
     * Add prices to output XML documents for all items being processed.
     * @param mapItemToElem Map of item objects -> XML elements.
     * @param mapItemsToPricingStruct Map of Item primary keys -> Pricing struct objects, either
     * YFSPriceStruct objects or YPMPricedItemLine objects.
     */
	protected void appendPricesToOutputXML(Map<YFS_Item, YFCElement> mapItemToElem, Map mapItemsToPricingStruct) {
		 // Looks up each item's result by primary key, and items without a result get no
		 // ComputedPrice. Each of the two accepted result types has its own output method, and any
		 // other type fails with an exception.
		 cat.beginTimer("appendPricesToOutputXML");
		 
		 Iterator iterItems = mapItemToElem.keySet().iterator();
		 while (iterItems.hasNext()) {
			 YFS_Item oItem = (YFS_Item) iterItems.next();
			 Object oStruct = mapItemsToPricingStruct.get(oItem.getPrimaryKey());
			 if (oStruct == null) {
				 // No price was determined for this item.
				 continue;
			 }
		     if (oStruct instanceof YFSPriceStruct) {
				 appendPriceStructToOutput(oItem, (YFCElement) mapItemToElem.get(oItem), (YFSPriceStruct) oStruct);
		     } else if (oStruct instanceof YPMPricedItemLine) {
				 appendPricedItemLineToOutput(oItem, (YFCElement) mapItemToElem.get(oItem), (YPMPricedItemLine) oStruct, mapItemsToPricingStruct);
			 } else {
				 throw new YFCException("Pricing struct not supported");
			 }
		 }     

		 cat.endTimer("appendPricesToOutputXML");
	 }

	/**
	 * Remove all items from the output document which have no pricing.
	 * @param eOutItemList Output XML root element.
	 * @param mapItemToElem Map of YFS_Item objects -> XML elements.
	 * @param mapItemsToPricingStruct Map of item keys -> pricing struct objects.
	 */
	protected void removeItemsWithNoPricing(YFCElement eOutItemList,
			Map<YFS_Item, YFCElement> mapItemToElem, Map mapItemsToPricingStruct) {
		// Items with no result at all are left in place. Only a result with a void unit price
		// removes the item from the output list, from mapItemToElem (through the iterator) and
		// from the result map. For example, with three items priced 5.00, void, and not priced,
		// only the second is removed.
		cat.beginTimer("removeItemsWithNoPricing");
		
		Iterator iterItems = mapItemToElem.keySet().iterator();
		while (iterItems.hasNext()) {
			YFS_Item oItem = (YFS_Item) iterItems.next();
			Object oStruct = mapItemsToPricingStruct.get(oItem.getPrimaryKey());
			if (oStruct == null) {
				// No price was determined for this item.
				continue;
			}
		    if (oStruct instanceof YFSPriceStruct) {
				YFSPriceStruct oPriceStruct = (YFSPriceStruct) oStruct;              
			    if (YFCCommon.isVoid(oPriceStruct.getUnitPrice())) {
			    	eOutItemList.removeChild(mapItemToElem.get(oItem));
			    	iterItems.remove();
			    	mapItemsToPricingStruct.remove(oItem.getPrimaryKey());
			    }
			} else if (oStruct instanceof YPMPricedItemLine) {
			    YPMPricedItemLine oPriceStruct = (YPMPricedItemLine) oStruct;
			    if (YFCCommon.isVoid(oPriceStruct.getUnit_Price())) {
			    	eOutItemList.removeChild(mapItemToElem.get(oItem));
			    	iterItems.remove();
			    	mapItemsToPricingStruct.remove(oItem.getPrimaryKey());
			    }
			} else {
				throw new YFCException("Pricing struct not supported");
			}
		}

		cat.endTimer("removeItemsWithNoPricing");
	}

	/**
	 * Store item elements in data structures for later use, so user exit results can be
	 * matched back to the elements.
	 * @param oItem Item object for which the element represents.
	 * @param eOutItem Population XML element.
	 * @param isAssocItemOrAssocServiceItem If the element belongs to an associated item or
	 * associated service item rather than to the regular item list.
	 */
	private void storeItemElementInMaps(YFS_Item oItem, YFCElement eOutItem, boolean isAssocItemOrAssocServiceItem) {
		// Builds the attribute key from organization, item ID and UOM, with a null UOM turned into
		// an empty string: ORG1, I1 and no UOM give ORG1|I1|. A regular item is stored under its
		// key only when the key is non-void, and under the attribute key when any part is
		// non-void. A later element for the same key replaces the earlier one.
		cat.beginTimer("storeItemElementInMaps");
		
		String sItemKey = oItem.getItem_Key();
		String sOrganizationCode = oItem.getOrganization_Code();
		String sItemID = oItem.getItem_Id();
		String sUOM = (oItem.getUom() != null) ? oItem.getUom() : "";
		String sAttrKey = 	sOrganizationCode
		+ "|" +
		sItemID
		+ "|" +
		sUOM;
		
		if (!isAssocItemOrAssocServiceItem) {
			if (!YFCUtils.isVoid(sItemKey)) {
				_itemElementsByItemKey.put(sItemKey, eOutItem);
			}
			if (!YFCUtils.isVoid(sOrganizationCode) ||
			!YFCUtils.isVoid(sItemID) ||
			!YFCUtils.isVoid(sUOM)) {
				_itemElementsByAttributes.put(sAttrKey, eOutItem);
			}			
		}
		// Associated elements are stored only while associated-item pricing is on. The first
		// element for an item key creates the shared list, registers it under both keys and adds
		// the item once to _colAllItems; every call then appends its element.
		if (isAssocItemOrAssocServiceItem
		&&
		(_bDoPricingForAssociatedItems || _bDoPricingForAssociatedServiceItems)) {
			// Fill in assoc item data structures as needed.
			List colItems = (List) _assocItemElementsByItemKey.get(sItemKey);
			if (colItems == null) {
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
	 * Process single item for pricing using the static pricing method.
	 * @param oItem Item object to get pricing for.
	 * @param eOutItem Output XML element.
	 */
	private void processItemForPricing(YFS_Item oItem, YFCElement eOutItem) {
		// Prices one item through the static YFSPrice call for quantity 1.0. It writes ListPrice,
		// RetailPrice and UnitPrice whenever the template names them, even when void, unlike
		// appendPriceStructToOutput. It is used only for associated service items that can be
		// priced right away.
		cat.beginTimer("processItemForPricing");

		YFCElement eOutComputedPrice = eOutItem.createChild("ComputedPrice");
		
		YFSPriceStruct oStruct = YFSPrice.determinePriceForItem(oEnv, _sOrganizationCode,
				_sPriceProgramKey, _sCurrency, _tPricingDate,
				oItem.getItem_Group_Code(), oItem.getItem_Id(),
				oItem.getUom(),
				oItem.getDefault_Product_Class(), 1.0, _oPI);
				
		if (_eTmplComputedPrice.hasAttribute("ListPrice")) {
			eOutComputedPrice.setAttribute("ListPrice", oStruct.getListPrice());
		}
		if (_eTmplComputedPrice.hasAttribute("RetailPrice")) {
			eOutComputedPrice.setAttribute("RetailPrice", oStruct.getRetailPrice());
		}
		if (_eTmplComputedPrice.hasAttribute("UnitPrice")) {
			eOutComputedPrice.setAttribute("UnitPrice", oStruct.getUnitPrice());
		}			
		
		YFCElement eTmplQtyRangeList = _eTmplComputedPrice.getChildElement("QuantityRangePriceList");
		// Each detail row of the price set that holds the chosen detail is rendered as a
		// QuantityRangePrice. The list element is created even when the template has no
		// QuantityRangePrice child.
		if (oStruct.getItemPriceSetDtl() != null && eTmplQtyRangeList != null) {
			YFCElement eOutQtyRangeList = eOutComputedPrice.createChild("QuantityRangePriceList");
			YFCElement eTmplQtyRange = eTmplQtyRangeList.getChildElement("QuantityRangePrice");
			if (eTmplQtyRange != null) {
				YFS_Item_Price_Set oItemPriceSet = oStruct.getItemPriceSetDtl().getItemPriceSet();
				for (Iterator i = oItemPriceSet.getItem_Price_Set_DtlList().iterator(); i.hasNext();) {					
					YFS_Item_Price_Set_Dtl oDtl = (YFS_Item_Price_Set_Dtl) i.next();
					YFCElement eOutQtyRange = oDtl.getXML(eOutItem.getOwnerDocument(), eTmplQtyRange, "QuantityRangePrice");
					eOutQtyRangeList.appendChild(eOutQtyRange);
				}
			}
		}
		
		cat.endTimer("processItemForPricing");		
	}

	/**
    * This is used for both regular items and associated items.
    */
   private Map<String, Object> processItemListForPricing(Collection<YFS_Item> colItems) {
	   // Used for regular items, associated items and associated service items. Builds one pricing
	   // header from the resolved request inputs, adds one line per item plus exploded bundle
	   // component lines, and asks the pricing manager for a result per line. The returned map
	   // goes to the subclass hook first and then back to the caller.
	   cat.beginTimer("processItemListForPricing");
	   
	   // Subclass hook that may change the collection before any pricing line is built from it.
	   alterItemListForPricing(colItems);
	   
       OMPPricingHeaderProxy oPricingHeader = new OMPPricingHeaderImpl();      
       
       oPricingHeader.setCurrency(_sCurrency);
       // The header's enterprise code is filled from the calling organization's primary enterprise
       // key, not from the input.
       oPricingHeader.setEnterprise_Code(getCallingOrg().getPrimary_Enterprise_Key());     
       oPricingHeader.setOrganization_Code(_sOrganizationCode);
       oPricingHeader.setPrice_Program_Key(_sPriceProgramKey);
       oPricingHeader.setPricing_Date(_tPricingDate);
       oPricingHeader.setCustomer(_oCustomer);
       // Customer selection attributes are added only when non-void, so an input without
       // CustomerInformation leaves the selection criteria as the header created them.
       if(!YFCCommon.isVoid(_RelationshipType)){
       	oPricingHeader.getSelection_Criteria().getSelectionAttributes().put("RelationshipType", _RelationshipType);
       }
       if(!YFCCommon.isVoid(_CustomerType)){
       	oPricingHeader.getSelection_Criteria().getSelectionAttributes().put(
       			"CustomerType", _CustomerType);
       }
       if(!YFCCommon.isVoid(_CustomerLevel)){
       	oPricingHeader.getSelection_Criteria().getSelectionAttributes().put(
       			"CustomerLevel", _CustomerLevel);
       }
       if(!YFCCommon.isVoid(_Vertical)){
       	oPricingHeader.getSelection_Criteria().getSelectionAttributes().put(
       			"Vertical", _Vertical);
       }
       // The cast relies on the selection criteria coming from the OMPPricingHeaderImpl created
       // above.
       if(_oPI != null){
       	((OMPPricingSelectionCriteriaImpl) oPricingHeader.getSelection_Criteria()).setPersonInfo(_oPI);
       }     

       for (Iterator<YFS_Item> iterItems = colItems.iterator(); iterItems.hasNext();) {
    	   YFS_Item oItem = iterItems.next();
           // Each item gets one line from OMPPricingUtil. Bundle parents also get component lines
           // whose IDs extend the parent's line ID, which calculateBundleTotal uses later.
           OMPPricingLineProxy oLine = OMPPricingUtil.getPricingLineForItem(oEnv, oItem);
           oPricingHeader.addPricingLine(oLine);           
           
           if (YFCCommon.equals(oItem.getKit_Code(), "BUNDLE")) {
        	   explodeComponentsItemsForPricing(oEnv, oPricingHeader, oLine, oItem);
           }
           
       }    

       // The pricing manager is chosen by the engine mode rule. Its result maps line IDs to result
       // objects, and component lines are keyed parentLineId:componentPrimaryKey.
       Map<String, Object> mapLinesToStructs =
    	   OMPFactory.getInstance().getPricingManager(oEnv, OMPPricingUtil.getPricingEngineModeRule(oEnv))
       		.determinePriceForItemList(oEnv, oPricingHeader);               
       
       // Subclass hook, given both the priced items and their raw results before any XML is
       // written.
       postPricingProcessing(colItems, mapLinesToStructs);
       
       cat.endTimer("processItemListForPricing");
       
       return mapLinesToStructs;
   }

	/**
	 * Subclasses can override to do something before the price
	 * list XML elements are populated from a collection of all
	 * pricing results from the various lines.  Default implementation
	 * does nothing.
	 * @param colItems Collection of item objects that were priced.
	 * These might be actual items or associated items.
	 * @param mapLinesToStructs Map of line ID -> pricing struct
	 */
	protected void postPricingProcessing(Collection<YFS_Item> colItems, Map<String, Object> mapLinesToStructs) {
	}

	/**
    * Alter the item list for pricing... by default, does nothing.  Subclasses can
    * override this without replacing the price XML generation logic.
    * @param colItems Items to alter.
    */
   protected void alterItemListForPricing(Collection<YFS_Item> colItems) {
   }

/**
 * Computes a bundle's total from the pricing results. ALL and PARENT start from the parent's unit
 * price (0 when null), and other strategies start from 0. COMP and ALL then add each component's
 * line price, and a nested bundle contributes its own computed total instead. Example: ALL with
 * parent 10.00 and components 4.00 and 6.00 gives 20.00, PARENT gives 10.00 and COMP gives 10.00.
 * The result map holds the total under BundleTotal.
 */
private Map<String, Object> calculateBundleTotal(YFS_Item parentItem,
		YPMPricedItemLine pricedLine, 
		Map<String, YPMPricedItemLine> mapItemsToPricingStruct) {
	
	Map mapResults = new HashMap();
	String sBundlePricing = parentItem.getBundle_Pricing_Strategy();
	Double dBundleTotal = null;
	
	if (YFCCommon.equals(sBundlePricing, "ALL")
			|| YFCCommon.equals(sBundlePricing, "PARENT")) {
		dBundleTotal = pricedLine.getUnit_Price() == null ? new Double(0.0) : pricedLine.getUnit_Price();		
	} else {
		dBundleTotal = new Double(0.0);
	}		
	
	if (YFCCommon.equals(parentItem.getBundle_Pricing_Strategy(), "COMP")
	|| YFCCommon.equals(parentItem.getBundle_Pricing_Strategy(), "ALL")) {
		for (Iterator i = parentItem.getKit_ItemList().iterator(); i.hasNext(); ) {
			YFS_Kit_Item kitItem = (YFS_Kit_Item) i.next();
			// Component details are re-read for each kit entry to get the primary key used in the
			// component line ID.
			YFS_Item oComponentItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, null, 
					kitItem.getComponent_Item_Key(), null, null, 
					null, null, null, null);
			// This key must match the line ID set in explodeComponentsItemsForPricing, parent line
			// ID, a colon and the component's primary key, or no result is found.
			YPMPricedItemLine compLine = mapItemsToPricingStruct.get(
					pricedLine.getLine_Id() + ":" + oComponentItem.getPrimaryKey());
			Double dCompAmount = compLine.getLine_Price();
			// A nested bundle is totalled with its own strategy, recursively, rather than by its
			// line price alone.
			if (YFCCommon.equals(oComponentItem.getKit_Code(), "BUNDLE")) {
				Map mapCompResults = calculateBundleTotal(oComponentItem, 
						compLine, 
						mapItemsToPricingStruct);
				dCompAmount = (Double) mapCompResults.get("BundleTotal");
			}
			
			if (dCompAmount == null) {
				dCompAmount = new Double(0.0);
			}
				
			// Adds through Double unboxing; a component with no line price has already been
			// counted as 0.
			dBundleTotal += dCompAmount;
		}
	}
	
	mapResults.put("BundleTotal", dBundleTotal);
	return mapResults;
}

/**
 * Adds pricing lines for every component of a bundle, recursively for nested bundles, unless the
 * strategy is PARENT. Component quantities are the parent quantity times the kit quantity. Service
 * components that are ordered by product and belong to group DS or PS are then re-quantified to
 * the total quantity of the products in the same bundle level they are associated with.
 */
private void explodeComponentsItemsForPricing(YFSContext ctx, 
			OMPPricingHeaderProxy oPricingHeader, 
			OMPPricingLineProxy oParentLine,
			YFS_Item oParentItem) {
		
		// With bundle pricing strategy PARENT (Parent Only) the kit
		// is not exploded.
		if (!YFCCommon.equals(oParentItem.getBundle_Pricing_Strategy(), "PARENT")) {
			// Each map covers one bundle level only. A nested bundle's components are collected by
			// its own recursive call.
			Map<YFS_Item, OMPPricingLineProxy> mapItemsToPricingLine = new HashMap<YFS_Item, OMPPricingLineProxy>();

	        Map<String, OMPPricingLineProxy> mapServiceItemKeysToPricingLine = new HashMap<String, OMPPricingLineProxy>();
	        Map<String, Map<String, OMPPricingLineProxy>> mapServiceItemToProductItemToProdPricingLine;
	        
			for (Iterator i = oParentItem.getKit_ItemList().iterator(); i.hasNext(); ) {
				YFS_Kit_Item oKitItem = (YFS_Kit_Item) i.next();
				YFS_Item oComponentItem = YCMFactory.getInstance().getItemFactory().getItemDetails(ctx, null, 
								oKitItem.getComponent_Item_Key(), null, null, 
								null, null, null, null);			
				OMPPricingLineProxy oComponentLine = OMPPricingUtil.getPricingLineForItem(oEnv, oComponentItem);
				// For example, parent line ID L1 and component primary key C7 give L1:C7, and a
				// component of that nested bundle then gets an ID that begins with L1:C7:.
				oComponentLine.setLine_Id(oParentLine.getLine_Id() 
						+ ":" + oComponentItem.getPrimaryKey());
				// Quantity multiplies down the tree: parent quantity 2 times kit quantity 3 gives
				// 6, and a component of that nested bundle with kit quantity 2 gets 12.
				oComponentLine.setQuantity(oParentLine.getQuantity() * oKitItem.getKit_Quantity());
				
				if (cat.isDebugEnabled()) {
					cat.debug("adding component with line id = " + oComponentLine.getLine_Id() + " "
					+ "for item id = " + oComponentItem.getItem_Id());
				}
				
				// Only services whose ordering quantity strategy is PROD, in group DS or PS, are
				// re-quantified from their associated products. Other services keep the multiplied
				// quantity.
				if (YFCCommon.equals(oComponentItem.getOrdering_Quantity_Strategy(), "PROD")
				&&
				(YFCCommon.equals(oComponentItem.getItem_Group_Code(), "DS")
					|| YFCCommon.equals(oComponentItem.getItem_Group_Code(), "PS"))
				) {
					mapServiceItemKeysToPricingLine.put(oComponentItem.getItem_Key(), oComponentLine);
				}
				// Every component, service items included, is added to the header before
				// quantities are recalculated. The service line object itself is changed below, so
				// the header sees the new quantity.
				oPricingHeader.addPricingLine(oComponentLine);									
	            mapItemsToPricingLine.put(oComponentItem, oComponentLine);
				
				// Handle bundles within bundles
				if (YFCCommon.equals(oComponentItem.getKit_Code(), "BUNDLE")) {
					// Recursion adds the nested bundle's lines to the same header and recalculates
					// that level's service quantities inside the nested call.
					explodeComponentsItemsForPricing(ctx, oPricingHeader, oComponentLine, oComponentItem);
				}					
			}
			
			// Fix quantities for service items associated to products as needed.
	        if (mapServiceItemKeysToPricingLine.size() > 0) {
				cat.beginTimer("recalculateServiceQuantities");
	        	// Links each service item key to the lines of the bundle products that list that
	        	// service among their possible associations.
	        	mapServiceItemToProductItemToProdPricingLine = buildAssocs(
	        			ctx, mapServiceItemKeysToPricingLine, mapItemsToPricingLine);
	        	for (Iterator i = mapServiceItemKeysToPricingLine.entrySet().iterator(); i.hasNext(); ) {
	        		Map.Entry entry = (Map.Entry) i.next();
	        		String serviceItemKey = (String) entry.getKey();
					OMPPricingLineProxy serviceLine = (OMPPricingLineProxy) entry.getValue();
					Map<String, OMPPricingLineProxy> mapAssoc = mapServiceItemToProductItemToProdPricingLine.get(serviceItemKey);
					// A service with no associated product in this bundle level keeps its
					// multiplied kit quantity.
					if (mapAssoc == null) {
						continue;
					}
					double dQty = getQuantityForServiceLine(serviceItemKey, mapAssoc);
					serviceLine.setQuantity(dQty);									        		
	        	}
				cat.endTimer("recalculateServiceQuantities");	        	
	        }	        
		}
	}

/**
 * Walks every component of the bundle level, asks it for its possible service associations and,
 * when the associated service is one of this level's service lines, records that product's key and
 * pricing line under the service key. A service associated with two products therefore maps to
 * both product lines.
 */
private Map<String, Map<String, OMPPricingLineProxy>> buildAssocs(YFSContext ctx,
		Map<String, OMPPricingLineProxy> mapServiceLines,
		Map<YFS_Item, OMPPricingLineProxy> mapItemKeysToPricingLine) {
	
	Map<String, Map<String, OMPPricingLineProxy>> mapReturn = new HashMap<String, Map<String, OMPPricingLineProxy>>();
	
	// Both PS and DS associations are looked up. A service with no associated product in the
	// bundle gets no entry here.
	for (Iterator i = mapItemKeysToPricingLine.entrySet().iterator(); i.hasNext(); ) {
		Map.Entry entry = (Map.Entry) i.next();
		YFS_Item oProdItem = (YFS_Item) entry.getKey();		
		List<YFS_Item_Service_Assoc> listPossible = oProdItem.getPossibleServiceAssociations(ctx, null);
	
		for (Iterator<YFS_Item_Service_Assoc> iterPossible = listPossible.iterator(); iterPossible.hasNext(); ) {
			YFS_Item_Service_Assoc assoc = iterPossible.next();
			if (mapServiceLines.containsKey(assoc.getService_Item().getItem_Key())) {
				String sServiceItemKey = assoc.getService_Item().getItem_Key();
				Map<String, OMPPricingLineProxy> mapTemp = (Map<String, OMPPricingLineProxy>) mapReturn.get(sServiceItemKey);
				if (mapTemp == null) {
					mapTemp = new HashMap<String, OMPPricingLineProxy>();
					mapReturn.put(sServiceItemKey, mapTemp);
				}
				// Keyed by product item key, so a product that appears twice with the same key is
				// counted once, through the last line seen.
				mapTemp.put(oProdItem.getItem_Key(), (OMPPricingLineProxy) entry.getValue());
			}
		}
	}
	
	return mapReturn;
}

/**
 * Sums the quantities of the associated product lines. For example, product lines with quantities
 * 2 and 3 give the service line quantity 5; an empty map gives 0.
 */
private double getQuantityForServiceLine(String sServiceItemKey, Map<String, OMPPricingLineProxy> mapAssoc) {
	double dQty = 0.0d;
	
	for (Iterator i = mapAssoc.values().iterator(); i.hasNext(); ) {
		OMPPricingLineProxy pricingLine = (OMPPricingLineProxy) i.next();
		dQty += pricingLine.getQuantity();
	}
	
	return dQty;
}

/**
 * Writes a ComputedPrice from a priced line, skipping void values. For a bundle it also writes the
 * computed, rounded BundleTotal, and it renders the selected price list line's quantity tiers
 * through getXMLForPriceList.
 */
private void appendPricedItemLineToOutput(YFS_Item oItem, YFCElement eOutItem, YPMPricedItemLine pricedLine,
		Map<String, YPMPricedItemLine> mapItemsToPricingStruct) {
    YFCElement eOutComputedPrice = eOutItem.createChild("ComputedPrice");
	
	if (_eTmplComputedPrice.hasAttribute("ListPrice") 
			&& !YFCCommon.isVoid(pricedLine.getList_Price())) {
		eOutComputedPrice.setAttribute("ListPrice", pricedLine.getList_Price());
	}
	if (_eTmplComputedPrice.hasAttribute("RetailPrice") 
			&& !YFCCommon.isVoid(pricedLine.getList_Price())) {
		// RetailPrice is filled from the line's list price, the same value as ListPrice.
		eOutComputedPrice.setAttribute("RetailPrice", pricedLine.getList_Price());
	}
	if (_eTmplComputedPrice.hasAttribute("UnitPrice") 
			&& !YFCCommon.isVoid(pricedLine.getUnit_Price())) {
		eOutComputedPrice.setAttribute("UnitPrice", pricedLine.getUnit_Price());
	}
	if (YFCCommon.equals(oItem.getKit_Code(), "BUNDLE") 
			&& _eTmplComputedPrice.hasAttribute("BundleTotal")) {
		
		// Bundle totals are computed only when the template asks for BundleTotal, because the
		// calculation re-reads component item details.
		Map<String, Object> mapResults = calculateBundleTotal(oItem, 
    			pricedLine, 
    			mapItemsToPricingStruct);
		eOutComputedPrice.setAttribute("BundleTotal", 
    			YFCDoubleUtils.roundOff(((Double) mapResults.get("BundleTotal")).doubleValue()));
	}			
	
	YFCElement eTmplQtyRangeList = _eTmplComputedPrice.getChildElement("QuantityRangePriceList");
	// Tiers are rendered only when a price list line was selected, the template has
	// QuantityRangePriceList, and the selected line has a tier list.
	if (pricedLine.getSelected_Pricelist_Line() != null 
			&& eTmplQtyRangeList != null
			&& pricedLine.getSelected_Pricelist_Line().getPricelistLineQtyTierList() != null) {
		YFCElement eOutQtyRangeList = eOutComputedPrice.createChild("QuantityRangePriceList");
		YFCElement eTmplQtyRange = eTmplQtyRangeList.getChildElement("QuantityRangePrice");
		if (eTmplQtyRange != null) {
			for (Iterator<YPM_Pricelist_Line> i = pricedLine.getSelected_Pricelist_Line().getPricelistLineQtyTierList().iterator(); 
					i.hasNext();) {					
				YPM_Pricelist_Line oPricelist = (YPM_Pricelist_Line) i.next();
				YFCElement eOutQtyRange = getXMLForPriceList(oPricelist, 
						eOutItem.getOwnerDocument(), 
						eTmplQtyRange, 
						"QuantityRangePrice");
				eOutQtyRangeList.appendChild(eOutQtyRange);
			}
		}
	}
}

/**
 * Renders one price list tier. A null template or a template with no attributes renders all three
 * values; otherwise only the attributes the template names. From and to quantities map to
 * BreakQtyLow and BreakQtyHigh, and the tier's list price to UnitPrice.
 */
private YFCElement getXMLForPriceList(YPM_Pricelist_Line pricelist, YFCDocument oDoc,
		YFCElement template, String elemName) {
    YFCElement element = oDoc.createElement(elemName);
    boolean includeAll = false;
    final Map amap = (template == null) ? null : template.getAttributes();
    if ( (amap == null) || (amap.size() == 0) ){
      includeAll = true;
    }

    if (includeAll || template.hasAttribute( "BreakQtyLow")){
      element.setQtyAttribute( "BreakQtyLow", pricelist.getFrom_Quantity().doubleValue());
    }

    if (includeAll || template.hasAttribute( "BreakQtyHigh")) {
      element.setQtyAttribute( "BreakQtyHigh", pricelist.getTo_Quantity().doubleValue());
    }

    if (includeAll || template.hasAttribute( "UnitPrice") ){
      element.setAttribute( "UnitPrice", pricelist.getList_Price().doubleValue());
    }
    return element;
  }

	/**
	 * Writes a ComputedPrice from a price struct, skipping void values, and renders the quantity
	 * ranges of the price set that holds the chosen detail.
	 */
	private void appendPriceStructToOutput(YFS_Item oItem, YFCElement eOutItem, YFSPriceStruct oStruct) {
		YFCElement eOutComputedPrice = eOutItem.createChild("ComputedPrice");
		
		if (_eTmplComputedPrice.hasAttribute("ListPrice") 
				&& !YFCCommon.isVoid(oStruct.getListPrice())) {
			eOutComputedPrice.setAttribute("ListPrice", oStruct.getListPrice());
		}
		if (_eTmplComputedPrice.hasAttribute("RetailPrice") 
				&& !YFCCommon.isVoid(oStruct.getRetailPrice())) {
			eOutComputedPrice.setAttribute("RetailPrice", oStruct.getRetailPrice());
		}
		if (_eTmplComputedPrice.hasAttribute("UnitPrice") 
				&& !YFCCommon.isVoid(oStruct.getUnitPrice())) {
			eOutComputedPrice.setAttribute("UnitPrice", oStruct.getUnitPrice());
		}			
		
		YFCElement eTmplQtyRangeList = _eTmplComputedPrice.getChildElement("QuantityRangePriceList");
		if (oStruct.getItemPriceSetDtl() != null && eTmplQtyRangeList != null) {
			YFCElement eOutQtyRangeList = eOutComputedPrice.createChild("QuantityRangePriceList");
			YFCElement eTmplQtyRange = eTmplQtyRangeList.getChildElement("QuantityRangePrice");
			if (eTmplQtyRange != null) {
				YFS_Item_Price_Set oItemPriceSet = oStruct.getItemPriceSetDtl().getItemPriceSet();
				for (Iterator i = oItemPriceSet.getItem_Price_Set_DtlList().iterator(); i.hasNext();) {					
					YFS_Item_Price_Set_Dtl oDtl = (YFS_Item_Price_Set_Dtl) i.next();
					YFCElement eOutQtyRange = oDtl.getXML(eOutItem.getOwnerDocument(), eTmplQtyRange, "QuantityRangePrice");
					eOutQtyRangeList.appendChild(eOutQtyRange);
				}
			}
		}		
	}

	/**
	 * Renders the item's attribute group types into eOutItem through the item factory, filtered by
	 * the input's ItemAttributeGroupTypeList, and returns the group type objects so
	 * processItemList can aggregate them for the comparison output.
	 */
	private List<YFS_Item_Attr_Group_Type> processItemForAttributeGroups(YFS_Item oItem, YFCElement eOutItem) {
		
		cat.beginTimer("processItemForAttributeGroups");
		
		List<YFS_Item_Attr_Group_Type> lItemAttrGroupTypes = 
			YCMFactory.getInstance().getItemFactory()
			.getItemAttributeGroupTypeListXMLForItem(oEnv, oItem, eOutItem, _eTmplItemAttributeGroupTypes, _root.getChildElement("ItemAttributeGroupTypeList"));
		
		cat.endTimer("processItemForAttributeGroups");
		
		return lItemAttrGroupTypes;	
	}

	/**
    * @param oItem Item object being processed.
    * @param eOutItem XML element representing above item.
    * @param inpRoot XML root element for input.
    */
   private void processItemForAssociations(YFS_Item oItem, YFCElement eOutItem, YFCElement inpRoot) {
       // Renders one AssociationType per configured type under the item, with its associations,
       // associated items and categories. Associated items may be priced in a batch per
       // association or stored for the external pricing user exit. Invalid, superseded associated
       // items are expanded recursively along the superseding chain.
       cat.beginTimer("processItemForAssociations");
       
	   YFCElement eOutAssocTypes = eOutItem.createChild("AssociationTypeList");
	   // Unpublished associated items are included only when the input asks for them; the default
	   // is false.
	   boolean bGetUnpublishedItems = inpRoot.getBooleanAttribute("GetUnpublishedItems", false);
	   
       // Set this so related item code below can add prices when needed.
	   YFCElement eTmplOrigComputedPrice = _eTmplComputedPrice;
	   // While associated items are processed, price output uses the associated item's
	   // ComputedPrice template; the original is put back at the end.
	   if (eTmplComputedPriceForAssocItems != null) {
		   _eTmplComputedPrice = eTmplComputedPriceForAssocItems;         
	   }
	   
       // Every configured association type gets an AssociationType element, even when it has no
       // associations.
       for (Iterator itrAssocType = _colAssociationTypes.iterator(); itrAssocType.hasNext();) {
           YFS_Common_Code oAssocType = (YFS_Common_Code) itrAssocType.next();
           cat.beginTimer("oAssocType.getXML");
           YFCElement eOutAssocType = oAssocType.getXML(eOutAssocTypes.getOwnerDocument(), eTmplAssocType, "AssociationType");
           cat.endTimer("oAssocType.getXML");
           // The Type attribute is filled from the common code value when the template asks for
           // it.
           if (eTmplAssocType.hasAttribute("Type")) {
               eOutAssocType.setAttribute("Type", oAssocType.getCode_Value());               
           }
           eOutAssocTypes.appendChild(eOutAssocType);
           if (eTmplAssocList != null) {
               YFCElement eOutAssocList = eOutAssocType.createChild("AssociationList");
               List colAssociations = null;
               String sOrderByClause = "PRIORITY";
               // ShowFinalSupersededItemOnly=Y switches to the factory's valid-associations query.
               // Both queries use the item's key, organization, ID and UOM, the association type,
               // the DB date and PRIORITY ordering.
               if (inpRoot.getAttribute("ShowFinalSupersededItemOnly", "N").equals("Y")) {
                   cat.beginTimer("getItemFactory().getEffectiveItemAssociations");
                   colAssociations = YCMFactory.getInstance()
                           .getItemFactory().getValidItemAssociations(oEnv,
                                   oItem.getItem_Key(),
                                   oItem.getOrganization_Code(),
                                   oItem.getItem_Id(),
                                   oItem.getUom(),
                                   oAssocType.getCode_Value(),
                                   oEnv.getDBDate().getYDate(),
                                   _root.getAttribute("ExecuteQueries", "N"), sOrderByClause);
                   cat.endTimer("getItemFactory().getEffectiveItemAssociations");
               } else {
                   cat.beginTimer("getItemFactory().getItemAssociations");
                   colAssociations = YCMFactory.getInstance()
                           .getItemFactory().getItemAssociations(oEnv,
                                   oItem.getItem_Key(),
                                   oItem.getOrganization_Code(),
                                   oItem.getItem_Id(),
                                   oItem.getUom(),
                                   oAssocType.getCode_Value(),
                                   oEnv.getDBDate().getYDate(),
                                   _root.getAttribute("ExecuteQueries", "N"),sOrderByClause);
                   cat.endTimer("getItemFactory().getItemAssociations");
               }
               if (colAssociations != null) {
                   for (Iterator itrAssoc = colAssociations.iterator(); itrAssoc.hasNext();) {
                       YFS_Association oAssoc = (YFS_Association) itrAssoc.next();
                       YFCElement eOutAssoc = oAssoc.getXML(eOutAssocList.getOwnerDocument(), eTmplAssoc);
                       if (eTmplAssocItem != null) {
                           List colAssocItems = null;
                           // A YFS_ITEM association points at one item, read by primary key. It is
                           // included only when its status equals the string 3000 or unpublished
                           // items were requested.
                           if (YFCCommon.equals(oAssoc.getAssociated_Table(),
                                   "YFS_ITEM")) {
                               YFS_Item oAssocItem = (YFS_Item) YFS_ItemDBHome
                                       .getInstance().selectWithPK(oEnv,
                                               oAssoc.getAssociated_Key());
                               if (YFCCommon.equals(oAssocItem.getStatus(), "3000") || bGetUnpublishedItems) {                                   
									   colAssocItems = new ArrayList();
									   colAssocItems.add(oAssocItem);
                               }
                           } else
                               if (YFCCommon.equals(oAssoc
                                       .getAssociated_Table(), "YFS_QUERY")) {
                                   colAssocItems = YCMFactory
                                           .getInstance()
                                           .getItemFactory()
                                           .getItemListForQuery(
                                                   oEnv,
                                                   oAssoc
                                                           .getAssociated_Key(),
                                                   oItem
                                                           .getOrganization_Code());
                               }
                           if (colAssocItems != null) {
                               // Collects the associated items of this one association that can be
                               // priced internally, so they are priced in one batch below.
                               Map<YFS_Item, YFCElement> mapAssocItemToElem = new HashMap<YFS_Item, YFCElement>();
                               for (Iterator itrAssocItems = colAssocItems.iterator(); itrAssocItems.hasNext();) {
                                   YFS_Item oAssocItem = (YFS_Item) itrAssocItems.next();
                                   YFCElement eOutAssocItem = oAssocItem
                                           .getXML(eOutAssoc
                                                   .getOwnerDocument(),
                                                   eTmplAssocItem);
                                   // With an associated ComputedPrice template, an item is either
                                   // batched for internal pricing (no external user exit and all
                                   // pricing attributes present) or stored for the external
                                   // pricing user exit. Otherwise it gets no price.
                                   if (eTmplComputedPriceForAssocItems != null) {
                                       if (_ueGetExternalPrices == null && _bHaveAllPricingAttributes) {
                                		   mapAssocItemToElem.put(oAssocItem, eOutAssocItem);
                                       } else if (_ueGetExternalPrices != null) {
                                    	   storeItemElementInMaps(oAssocItem, eOutAssocItem, true);
                                       }
                                   }
                                   addAdditionalItemInformationForAssociatedItem(oAssocItem, eOutAssocItem, eTmplAssocItem);
                                   eOutAssoc.appendChild(eOutAssocItem);
                                   // An invalid, superseded associated item gets its own
                                   // AssociationTypeList through recursion, which follows the
                                   // superseding chain until a valid item is reached.
                                   if (
                                		YFCCommon.equals(oAssocItem.getIs_Valid(), "N")
                                		&& YFCCommon.equals(oAssocItem.getIs_Item_Superseded(), "Y")
                                		) {
                                	// Explode out to continue on superseding chain
                                	processItemForAssociations(oAssocItem, eOutAssocItem, inpRoot);
                                }	                                  
                               }
                               // Prices the batched associated items of this association and
                               // writes their ComputedPrice elements with the swapped-in template.
                               if (mapAssocItemToElem.size() > 0) {
									Map mapItemAssocToPricingStruct = processItemListForPricing(mapAssocItemToElem.keySet());                                        
									appendPricesToOutputXML(mapAssocItemToElem, mapItemAssocToPricingStruct);
                               }
                           }
                       }
                       // Category associations are rendered only when the template has a Category
                       // element, using the transaction cache.
                       if (eTmplAssocCategory != null
                               && YFCCommon.equals(oAssoc
                                       .getAssociated_Table(), "YFS_CATEGORY")) {
                           YCMTransactionCache oTranCacheImpl = YCMFactory
                                   .getInstance().getCache(oEnv);
                           YFS_Category oAssocCategory = oTranCacheImpl
                                   .getCategory(oEnv, oAssoc.getAssociated_Key());
                           YFCElement eOutAssocCategory = oAssocCategory.getXML(eOutAssoc.getOwnerDocument(), eTmplAssocCategory);
                           eOutAssoc.appendChild(eOutAssocCategory);
                       }
                       
                       // An association element is kept only if something was appended to it, so
                       // associations whose items were all filtered out are dropped.
                       if (eOutAssoc != null && eOutAssoc.hasChildNodes()) {
                           eOutAssocList.appendChild(eOutAssoc);
                       }
                   }
               }
           }
       }

       // Restores the regular ComputedPrice template so the later batch pricing of regular items
       // uses it.
       _eTmplComputedPrice = eTmplOrigComputedPrice;
       
       cat.endTimer("processItemForAssociations");
	}

   /**
    * Tack on the display classification label for an item.
    * @param oItem Item element being processed.
    * @param eOutItem XML element for above.
    */
	private void processItemForMiscAttributes(YFS_Item oItem, YFCElement eOutItem) {
		// Fills PrimaryInformation DisplayClassification with the category path of the item's
		// category for the requested purpose. It runs only when the template asks for that
		// attribute and the input names PurposeForDisplayClassification, and it expects the
		// rendered item to have a PrimaryInformation child.
		cat.beginTimer("processItemForMiscAttributes");
		
        if (_eTmplPrimaryInformation != null
        && _eTmplPrimaryInformation.hasAttribute("DisplayClassification")
        && !YFCCommon.isVoid(_root.getAttribute("PurposeForDisplayClassification"))) {
        	// Categories are cached across items.
        	String sCategoryKey = oItem.getCategoryKeyForPurpose(_root.getAttribute("PurposeForDisplayClassification"));
        	if (!YFCUtils.isVoid(sCategoryKey)) {
	            // Categories are shared through _categoryCache, so items in the same category
	            // cause one database read.
	            YFS_Category oCat = findCategory(sCategoryKey);
	            eOutItem.getChildElement("PrimaryInformation").setAttribute("DisplayClassification", oCat.getCategory_Path());
        	}
        }		


		cat.endTimer("processItemForMiscAttributes");
	}

	/**
    * Since later processing of items can use special filters,
    * break references to the promotion list, availability, computed price,
    * attribute group type and association type elements, and then reconnect
    * them when we return the output XML.
    */
   private void loadTemplates(YFCElement eTmplItem) {
       // PrimaryInformation is only referenced, not detached, because it is still rendered by the
       // item's getXML. The five detached fragments are rendered by their own steps and must be
       // restored by restoreTemplate.
       _eTmplPromotionList = eTmplItem.getChildElement("PromotionList");
       if (_eTmplPromotionList != null) {
           eTmplItem.removeChild(_eTmplPromotionList);
       }
       _eTmplAvailability = eTmplItem.getChildElement("Availability");
       if (_eTmplAvailability != null) {
           eTmplItem.removeChild(_eTmplAvailability);
       }
       _eTmplComputedPrice = eTmplItem.getChildElement("ComputedPrice");
       if (_eTmplComputedPrice != null) {
           eTmplItem.removeChild(_eTmplComputedPrice);
       }
       _eTmplItemAttributeGroupTypes = eTmplItem
               .getChildElement("ItemAttributeGroupTypeList");
       if (_eTmplItemAttributeGroupTypes != null) {
           eTmplItem.removeChild(_eTmplItemAttributeGroupTypes);
       }
       _eTmplAssociationTypeList = eTmplItem
               .getChildElement("AssociationTypeList");
       if (_eTmplAssociationTypeList != null) {
           eTmplItem.removeChild(_eTmplAssociationTypeList);
       }
       
       _eTmplPrimaryInformation = eTmplItem.getChildElement("PrimaryInformation");
   }

   /**
    * Appends back exactly the fragments loadTemplates detached, so a fragment absent from the
    * template stays absent.
    */
   private void restoreTemplate(YFCElement eTmplItem) {
       if (_eTmplPromotionList != null) {
           eTmplItem.appendChild(_eTmplPromotionList);
       }
       if (_eTmplAvailability != null) {
           eTmplItem.appendChild(_eTmplAvailability);
       }
       if (_eTmplComputedPrice != null) {
           eTmplItem.appendChild(_eTmplComputedPrice);
       }
       if (_eTmplItemAttributeGroupTypes != null) {
           eTmplItem.appendChild(_eTmplItemAttributeGroupTypes);
       }
       if (_eTmplAssociationTypeList != null) {
           eTmplItem.appendChild(_eTmplAssociationTypeList);
       }
   }

   /**
    * Initialize user exit calls, as needed.
    */
   private void initializeUserExits() {
       // Sets the organization and the EnterpriseCode user exit parameter, then looks up the
       // promotions user exit only for a PromotionList template, and the external prices user exit
       // when any price output or entitlement filtering is needed.
       _sOrganizationCode = _root.getAttribute("CallingOrganizationCode");
       oEnv.setUEParam("EnterpriseCode", _sOrganizationCode);
       if (_eTmplPromotionList != null) {
           Object oUE = oEnv.getUserExit("yfs.ue.getPromotionsForItemList.class");
           // The instanceof test also rejects a null result, so an unconfigured user exit leaves
           // the field null and internal processing is used.
           if (oUE instanceof YFSGetPromotionsForItemListUE) {
               YFSGetPromotionsForItemListUE ue = (YFSGetPromotionsForItemListUE) oUE;
               _ueGetPromotions = ue;
           }
       }
       if (_eTmplComputedPrice != null
       || _bDoPricingForAssociatedItems
       || _bDoPricingForAssociatedServiceItems
       || _bApplyPricingEntitlements) {
           Object oUE = oEnv.getUserExit("yfs.ue.getExternalPricesForItemList.class");
           if (oUE instanceof YFSGetExternalPricesForItemListUE) {
               YFSGetExternalPricesForItemListUE ue = (YFSGetExternalPricesForItemListUE) oUE;
               _ueGetExternalPrices = ue;
           }
       }
   }

   /**
    * Initialize data needed for pricing calls.
    */
   private void initializePricingData() {
       // Resolves the price program, pricing date, customer, selection attributes and currency
       // from the input, writing some resolved values back into the input root. It sets
       // _bHaveAllPricingAttributes when enough inputs are present for internal pricing.
       cat.beginTimer("initializePricingData");
       
       _sOrganizationCode = _root.getAttribute("CallingOrganizationCode");
       
       _sPriceProgramKey = _root.getAttribute("PriceProgramKey");
       String sPriceProgramID = _root.getAttribute("PriceProgramName");
       // A PriceProgramName is used only when no key was given. When neither is given, the
       // calling organization's default price program key is used.
       if (YFCUtils.isVoid(_sPriceProgramKey) && !YFCUtils.isVoid(sPriceProgramID)) {
           YFS_Price_Program oPriceProgram = YFSRuleManager.getPriceProgram(
                   oEnv, _sOrganizationCode, sPriceProgramID);
           if (oPriceProgram != null) {
               _sPriceProgramKey = oPriceProgram.getPrice_Program_Key();
           }
       } else if (YFCUtils.isVoid(_sPriceProgramKey)) {
           _sPriceProgramKey = getCallingOrg().getDefault_Price_Program_Key();
       }
       // When only a key is known, the name is resolved from it, and a key that matches no price
       // program fails with YFS10001.
       if (YFCCommon.isVoid(sPriceProgramID) && !YFCCommon.isVoid(_sPriceProgramKey)) {
           // Resolve the price program name from its key.
           YFS_Price_Program oPriceProgram = (YFS_Price_Program) YFS_Price_ProgramDBHome.getInstance().selectWithPK(oEnv, _sPriceProgramKey);
           if (oPriceProgram == null) {
               YFCException ex = new YFCException("YFS10001");
               ex.setAttribute("PriceProgramKey", _sPriceProgramKey);               
               throw ex;
           }
           sPriceProgramID = oPriceProgram.getPrice_Program_Name();
       }
       
       _tPricingDate = _root.getYTimestampAttribute("PricingDate");
       // A missing PricingDate defaults to the current database date.
       if (YFCCommon.isVoid(_tPricingDate)) {
           _tPricingDate = oEnv.getDBDate();
       }
       
       if (!YFCCommon.isVoid(sPriceProgramID)) {
           // Written back into the input so the output root and the external pricing user exit
           // input carry the resolved name.
           _root.setAttribute("PriceProgramName", sPriceProgramID);
       }

       YFCElement elemCustomerInfo = _root.getChildElement("CustomerInformation");
       if (elemCustomerInfo != null) {
           String sCustomerID = elemCustomerInfo.getAttribute("CustomerID");
           if (!YFCCommon.isVoid(sCustomerID)) {
               // A customer is looked up only when CustomerID is given. The selection attributes
               // below are read whether or not it is.
               _oCustomer = YSCFactory.getInstance().getCustomer(oEnv, _sOrganizationCode, sCustomerID, null);
           }
           _RelationshipType = elemCustomerInfo.getAttribute("RelationshipType");
           _CustomerType = elemCustomerInfo.getAttribute("CustomerType");           
           _CustomerLevel = elemCustomerInfo.getAttribute("CustomerLevel");
           _Vertical = elemCustomerInfo.getAttribute("Vertical");
       }
        
       _sCurrency = _root.getAttribute("Currency");
       if (YFCCommon.isVoid(_sCurrency)) {
           // The default currency depends on the organization and, when found, the customer. It is
           // written back into the input for the same reasons as the price program name.
           _sCurrency = YSCLocaleCodeUtil.getDefaultCurrency( oEnv,
                   _sOrganizationCode, _oCustomer);
           _root.setAttribute("Currency", _sCurrency);           
       }
       
       // A price program is only required while the deprecated pricing engine is in use.
       if (
           !YFCUtils.isVoid(_sOrganizationCode) 
           && (!OMPPricingUtil.isDeprecatedPricingEngineInUse(oEnv) || !YFCUtils.isVoid(_sPriceProgramKey))
           && !YFCUtils.isVoid(_sCurrency)
           && 	_tPricingDate != null
           ) {
           _bHaveAllPricingAttributes = true;
       }

       cat.endTimer("initializePricingData");
   }
   
   /**
    * Defaults request flags, reads the ship-to address and, when associations are requested, loads
    * and filters the association types and splits the association template into levels. It also
    * creates the associated-item tracking structures.
    */
   private void initializeOthers() {
       cat.beginTimer("initializeOthers");
       
       if (YFCCommon.isVoid(_root.getAttribute("IsForOrdering"))) {
           // Defaulted before getItemListForOrdering reads IsForOrdering for the entitlement
           // check.
           _root.setAttribute("IsForOrdering", "Y");
       }
       YFCElement eInPersonInfo = _root.getChildElement("ShipToAddress");
       if (eInPersonInfo != null) {
           _oPI = YFS_Person_Info.newInstance(oEnv);
           // The ShipToAddress is read into a new person info object used by pricing, promising
           // and the external pricing user exit.
           _oPI.readXML(eInPersonInfo);
       }
       if (_eTmplAssociationTypeList != null) {
           _colAssociationTypes = YFSRuleManager.getCommonCodeList(
                   oEnv, "ITEM_ASSOCN_TYPE", _root
                           .getAttribute("CallingOrganizationCode"));

           // Input ItemAssociationType elements with a Type narrow the types. For example, types
           // A, B and C configured and input Type B keep only B. When no input element has a Type,
           // all configured types are kept.
           List typeList = new ArrayList();
           YFCNodeList itemAssociationTypeList = _root.getElementsByTagName("ItemAssociationType");
           for (final Iterator itemAssociationTypeListIterator = itemAssociationTypeList.iterator(); itemAssociationTypeListIterator.hasNext();) {
               YFCElement element = (YFCElement)itemAssociationTypeListIterator.next();
               if (element.hasAttribute("Type")) {
                   typeList.add(element.getAttribute("Type"));
               }
           }
           if (!typeList.isEmpty()) {
               for (Iterator colAssociationTypesIterator = _colAssociationTypes.iterator(); colAssociationTypesIterator.hasNext();) {
                   YFS_Common_Code itemAssociationType = (YFS_Common_Code)colAssociationTypesIterator.next();
                   if (!typeList.contains(itemAssociationType.getCode_Value())) {
                       colAssociationTypesIterator.remove();
                   }
               }
           }
           // The null-safe walk checks whether the association template goes as deep as
           // Association/Item/ComputedPrice, which turns on associated-item pricing.
           YFCElement tmp = _eTmplAssociationTypeList
                   .getChildElement("AssociationType");
           tmp = tmp == null ? null : tmp.getChildElement("AssociationList");
           tmp = tmp == null ? null : tmp.getChildElement("Association");
           tmp = tmp == null ? null : tmp.getChildElement("Item");
           tmp = tmp == null ? null : tmp.getChildElement("ComputedPrice");

           if (tmp != null) {
               _bDoPricingForAssociatedItems = true;
               if (cat.isDebugEnabled()) {
                   cat.debug("Doing pricing for associations.");
               }
           }
           
           eTmplAssocType = _eTmplAssociationTypeList
                   .getChildElement("AssociationType");
           eTmplAssocList = eTmplAssocType == null ? null : eTmplAssocType
                   .getChildElement("AssociationList");
           eTmplAssoc = eTmplAssocList == null ? null : eTmplAssocList
                   .getChildElement("Association");
           eTmplAssocItem = eTmplAssoc == null ? null : eTmplAssoc
                   .getChildElement("Item");
           eTmplAssocCategory = eTmplAssoc == null ? null
                   : eTmplAssoc.getChildElement("Category");

           // Detach the associated item template from the association template;
           // associated items are output and priced separately.
           if (eTmplAssoc != null && eTmplAssocItem != null) {
               // Detached so that each association's getXML renders without items; associated
               // items are rendered separately with eTmplAssocItem.
               eTmplAssoc.removeChild(eTmplAssocItem);
           }          
           eTmplComputedPriceForAssocItems = eTmplAssocItem == null ? null
                   : eTmplAssocItem.getChildElement("ComputedPrice");
       }
       // Created whether or not associations are requested. initializeForAssociatedServiceItems
       // has the same guard, so whichever runs first creates them.
       if (_colAllItems == null) {
           _colAllItems = new ArrayList();
           _assocItemElementsByItemKey = new HashMap();
           _assocItemElementsByAttributes = new HashMap();
       }
       
       // Defaulted in the input passed to the item factory when the caller did not set it.
       if (YFCCommon.isVoid(_root.getAttribute("IgnoreInvalidItems"))) {
           _root.setAttribute("IgnoreInvalidItems", "Y");
       }       
       
       cat.endTimer("initializeOthers");
	}

	/**
	 * Combines the ItemAttributeGroupType filters under the given element into one where clause.
	 * The first non-empty filter clause is added as is, and each later one as OR (clause); for
	 * filters A and B this gives A OR (B). WHERE is prepended only when some clause was added, so
	 * no filters give an empty builder.
	 */
	private PLTQueryBuilder getItemAttributeGroupTypeWhereClause(
	      YFCElement eItemGroupTypeListFilter) {
        
        PLTQueryBuilder qBldr = new PLTQueryBuilder(false);
		if (eItemGroupTypeListFilter != null) {
			YFCNodeList nlItemGrpType = eItemGroupTypeListFilter
					.getElementsByTagName("ItemAttributeGroupType");
			for (int i = 0; i < nlItemGrpType.getLength(); i++) {
				YFCElement eItemGroupTypeFilter = (YFCElement) nlItemGrpType
						.item(i);

        		PLTQueryBuilder qBldrLoop = (PLTQueryBuilder) YFS_Item_Attr_Group_TypeDBHome.getInstance().getWhereClausePS(eItemGroupTypeFilter);
        		if (qBldrLoop.hasQueryAdded()) {
            		if (qBldr.hasQueryAdded()) {
            			qBldr.appendOR().appendOpenParenthesis().appendQueryBuilder(qBldrLoop).appendCloseParenthesis();
            		} else {
                		qBldr.appendQueryBuilder(qBldrLoop);            			
            		}
        		}
			}
		}
		if (qBldr.hasQueryAdded()) {
			qBldr.appendWhereByDefault();
		}
		return qBldr;
	}

	/**
	 * Adds availability to the item elements, either from the availability
	 * cache or from a promising call.
	 * @param colItems Collection of YFS_Item objects.
	 */
	private void processItemsForAvailability(List colItems) {
		// Adds an Availability element to each item element. With GetAvailabilityFromCache=Y the
		// values come from inventory alerts; otherwise they come from a read-only promising run
		// over the items. Results are matched to elements through the maps that processItemList
		// filled.
		cat.beginTimer("processItemsForAvailability");
		
		String sCallingOrgCode = _root.getAttribute("CallingOrganizationCode");
		if (_root.getBooleanAttribute("GetAvailabilityFromCache", false)) {
	        // The inventory-item map is created fresh before the cache path fills it through
	        // getInventoryItemKeyArray.
	        _inventoryItemMap = new HashMap();            
			processItemsForAvailabilityFromCache(sCallingOrgCode, colItems);
		} else {
	        //Create a Promise data structure and start building solution
	        YFSPromiseHeaderFI oPromiseHeader = getPromisingData(colItems, sCallingOrgCode );
	        // The engine fills the header's best solution; when none is found, no Availability
	        // element is added on this path.
	        YFSPromiseEngine.getPromiseNodes( oEnv, oPromiseHeader );
	
	        //Process the solution
	        if ( oPromiseHeader.getBestSolution() != null ) {
	        	for ( Iterator i = oPromiseHeader.getColPromiseLine().iterator(); i.hasNext(); ) {
	        		YFSPromiseLineImpl oPromiseLine = (YFSPromiseLineImpl) i.next();
	        		double dQty = 0;
	
	        		// Sum up all quantity from the saved choices
	        		Collection colSavedChoices = oPromiseHeader.getBestSolution().getSavedChoicesForLine(oPromiseLine);	        		
	        		// Only product choices with a node key count. For example, choices of 4 and 6
	        		// at two nodes give 10.
	        		for ( Iterator j = colSavedChoices.iterator(); j.hasNext(); ) {
	    	            YFSPromiseSavedChoice oChoice = (YFSPromiseSavedChoice)j.next();
	        	        if ( oChoice instanceof YFSPromiseSavedProdChoice ) {
		    				if ( !YFCCommon.isVoid( oChoice.getNodeKey() ) ) {
		    					dQty += oChoice.getQtyAssigned();
		    				}
	        	        }
	        		}
	        		
	        		// Component lines added for bundles are not reported separately; only the
	        		// lines built from listed items are.
	        		if ( !oPromiseLine.isBundleComponent() ) {
	        			populateAvailabilityElementForItem( oPromiseLine, oPromiseLine.getItemObject(), dQty );
	        		}
	        	}
	        }	        	
		}
		
		cat.endTimer("processItemsForAvailability");
	}

	/**
	 * Writes one Availability element per inventory alert found for the items; items with no alert
	 * get none.
	 */
	private void processItemsForAvailabilityFromCache(String sCallingOrgCode, List<YFS_Item> colItems) {
		cat.beginTimer("processItemsForAvailabilityFromCache");
		
		List<YFS_Inventory_Alerts> inventoryAlertList = getInventoryAlerts(sCallingOrgCode, colItems);
		for (YFS_Inventory_Alerts oAlert : inventoryAlertList) {
			populateAvailabilityElementForItem(oAlert);
		}

		cat.endTimer("processItemsForAvailabilityFromCache");
	}
	
	/**
	 * Retrieves list of inventory alert objects for the distribution rule and items.
	 * @param sCallingOrgCode
	 * @param  colItems Collection of YFS_Item objects.
	 * @return oAlertList
	 */
	private List<YFS_Inventory_Alerts> getInventoryAlerts(String sCallingOrgCode, List<YFS_Item> colItems) {

		// Without a DistributionRuleId the query keeps alerts matched by Node whose distribution
		// rule is void or equals the calling organization's default rule. With a
		// DistributionRuleId it keeps alerts for exactly that rule.
		String sDistributionRuleId = _root.getAttribute("DistributionRuleId");
		PLTQueryBuilder oQuery = (PLTQueryBuilder) new PLTQueryBuilder(
				YFS_Inventory_AlertsDBHome.getInstance());
		oQuery.appendWHERE();
		if (YFCCommon.isVoid(sDistributionRuleId)) {
			oQuery.appendString(YFS_Inventory_AlertsDBHome.getInstance()
					.getColumnName("Node"), "=", "");
			oQuery.appendAND().appendOpenParenthesis().appendVoid(
					YFS_Inventory_AlertsDBHome.getInstance().getColumnName(
							"DistributionRuleId"));

			String sDefaultDG = YSCFactory.getInstance().getOrganization(oEnv,
					sCallingOrgCode, true).getDefault_Distribution_Rule_Id();
			if (!YFCCommon.isVoid(sDefaultDG)) {
				oQuery.appendOR().appendString(
						YFS_Inventory_AlertsDBHome.getInstance().getColumnName(
								"DistributionRuleId"), "=", sDefaultDG);
			}
			oQuery.appendCloseParenthesis();
		} else {
			oQuery.appendString(YFS_Inventory_AlertsDBHome.getInstance()
					.getColumnName("DistributionRuleId"), "=",
					sDistributionRuleId);
		}
		
		// Inventory items are looked up first so the alerts can be filtered by inventory item key
		// and mapped back to item attributes.
		List<YFS_Inventory_Item> invItemList = getInventoryItemList(new PLTQueryBuilder(
				false), colItems);
		List<YFS_Inventory_Alerts> oAlertList = new ArrayList<YFS_Inventory_Alerts> ();
		
		// With no inventory items the alert query is skipped and an empty list is returned.
		if(invItemList.size() > 0){
			String[] invItemKeyArray = getInventoryItemKeyArray (invItemList);
			
			if (invItemKeyArray.length > 0) {
				oQuery.appendAND();
				oQuery.appendStringForIN(YFS_Inventory_AlertsDBHome
						.getInstance().getColumnName("InventoryItemKey"),
						invItemKeyArray);
			}
			oAlertList = YFS_Inventory_AlertsDBHome.getInstance()
					.listWithWhere(oEnv, oQuery, Integer.MAX_VALUE);
		}
		return oAlertList;
	}

	/**
	 * Returns the inventory item keys and records each key's item attributes.
	 * @param colInvItems Collection of YFS_Inventory_Item objects.
	 * @return invItemKeyArray
	 */
	private String[] getInventoryItemKeyArray(List<YFS_Inventory_Item> colInvItems) {
		// Returns the inventory item keys in list order and records each key's organization|item
		// ID|UOM string in _inventoryItemMap, so alerts can be traced back to item elements.
		String[] invItemKeyArray = new String[colInvItems.size()];
		int i = 0;
		for (YFS_Inventory_Item oInvItem : colInvItems) {
			invItemKeyArray[i] = oInvItem.getInventory_Item_Key();
			i++;
			
			String sItemAttributes = 	oInvItem.getOrganization_Code()
			+ "|" +
			oInvItem.getItem_Id()
			+ "|" +
			oInvItem.getUom();
			
			// A key seen before keeps its first recorded attributes.
			if(_inventoryItemMap.containsKey(oInvItem.getInventory_Item_Key())) {
				continue;
			}
			_inventoryItemMap.put(oInvItem.getInventory_Item_Key(), sItemAttributes);
		}
		return invItemKeyArray;
	}

	/**
	 * Retrieves list of inventory items given list of YFS_Items and inventory org code.
	 * @param builder
	 * @param  colItems Collection of YFS_Item objects.
	 * @return invItemList
	 */
	private List<YFS_Inventory_Item> getInventoryItemList(PLTQueryBuilder builder, List<YFS_Item> colItems) {

		// Builds WHERE inventory organization = X AND ((ItemID = I1 AND UnitOfMeasure = U1 AND
		// ProductClass = P1) OR (...)), one group per item. The calling organization's inventory
		// organization scopes the lookup.
		builder.append(" WHERE ");
		builder.appendString(YFS_Inventory_ItemDBHome.getInstance()
				.getColumnName("InventoryOrganizationCode"), "=",
				getCallingOrg().getInventory_Organization_Code());

		// isFirst opens the outer parenthesis before the first item group; the later groups are
		// joined with OR.
		boolean isFirst = true;
		for (YFS_Item oItem : colItems) {
			if(isFirst) {
				builder.appendAND().appendOpenParenthesis();
				isFirst = false;
			}else {
				builder.appendOR();
			}
			builder.appendOpenParenthesis();
			builder.appendString(YFS_Inventory_ItemDBHome.getInstance()
					.getColumnName("ItemID"), "=", oItem.getItem_Id());
			builder.appendAND();
			builder.appendString(YFS_Inventory_ItemDBHome.getInstance()
					.getColumnName("UnitOfMeasure"), "=", oItem
					.getUom());
			builder.appendAND();
			builder.appendString(YFS_Inventory_ItemDBHome.getInstance()
					.getColumnName("ProductClass"), "=", oItem
					.getDefault_Product_Class() == null ? " " : oItem
					.getDefault_Product_Class());
			builder.appendCloseParenthesis();
		}
		// The outer parenthesis is opened only when there is at least one item, so it is closed
		// only then; with no items only the organization filter remains.
		if(colItems.size() > 0 ){
			builder.appendCloseParenthesis();
		}
		List<YFS_Inventory_Item> invItemList = YFS_Inventory_ItemDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
		return invItemList;
	}
	
	private void populateAvailabilityElementForItem(YFS_Inventory_Alerts oAlert) {

		// Goes from the alert's inventory item key to the recorded attributes string, then to the
		// item element. An alert whose attributes match no stored element is logged and skipped.
		String sItemAttributes = (String)_inventoryItemMap.get(oAlert.getInventory_Item_Key());
		YFCElement eItem = (YFCElement)_itemElementsByAttributes.get(sItemAttributes);
		if (eItem != null) {
		    YFCElement eAvailability =
		    	oAlert.getXML(eItem.getOwnerDocument(), _eTmplAvailability, "Availability");
		    // The current available quantity comes from the alert's on-hand available quantity.
		    if (_eTmplAvailability.hasAttribute("CurrentAvailableQty")) {
		        eAvailability.setQtyAttribute("CurrentAvailableQty", oAlert.getOnhand_Available_Quantity());
		    }
		    eItem.importNode(eAvailability);
		} else {
			if (cat.isDebugEnabled()) {
				cat.debug("Have availability for item " + sItemAttributes + " but couldn't find element to set output on.");
			}
		}
	}
		
	/**
	 * Adds an Availability element with the given quantity to the item's element. A null item is
	 * only logged, since no element can be found for it.
	 */
	private void populateAvailabilityElementForItem(YFSPromiseLineImpl oPromiseLine,
			YFS_Item oItem,
			double dQty) {
		if (oItem == null) {
			if (cat.isDebugEnabled()) {
				if (oPromiseLine != null) {
					cat.debug("Couldn't find item " + oPromiseLine.getItem_Id() + "::" + oPromiseLine.getUom() + " in catalog.");
				} else {
					cat.debug("Couldn't find item in catalog.");					
				}
			}
			return;
		}
		
		// The element is found only if processItemList stored it, which it does whenever an
		// Availability template is present.
		YFCElement eItem = findItemElement(oItem);
		if (eItem != null) {
			YFCElement eAvailability = eItem.createChild("Availability");
			if (_eTmplAvailability.hasAttribute("CurrentAvailableQty")) {
			    eAvailability.setQtyAttribute("CurrentAvailableQty", dQty);
			}
		} else {
			if (cat.isDebugEnabled()) {
				cat.debug("Have availability for item " + oItem.getItem_Id() + " but couldn't find element to set output on.");
			}
		}
	}
	
	/**
	 * Sets up a read-only promising header for the listed items. It allows procurement and
	 * substitution, asks for a single solution and ignores calendars, and it uses the requested
	 * ship nodes when given. Each product or logical kit becomes a promise line, and other items
	 * get an Availability element at once.
	 */
	private YFSPromiseHeaderFI getPromisingData(List colItems, String sCallingOrgCode) {
		cat.beginTimer("getPromisingData");
		
        //Create a Promise data structure and start building solution
		YFSPromiseHeaderFI oPromiseHeader = new YFSPromiseHeaderFI();
        oPromiseHeader.setContext(oEnv);

        // Read-only promising call.
        oPromiseHeader.setReadOnlyMode(true);
        
        oPromiseHeader.setCheckInventory(true);
        
        oPromiseHeader.setOrganizationCode(sCallingOrgCode);
		oPromiseHeader.setDemandType(_root.getAttribute("DemandType", "OPEN_ORDER"));
        
        // Allow subs and procurement.
        oPromiseHeader.setProcurementAllowed(true);
        oPromiseHeader.setSubstitutionAllowed(true);
        
        oPromiseHeader.setProcurementIntoDiffLegalEntityAllowed(false);
        oPromiseHeader.setTryWorkOrderCreation(false);
        oPromiseHeader.setTrySegmentChangeWorkOrderCreation(false);
        
        // Use the DPC-based comparator.
        oPromiseHeader.setAssignmentComparor(new YFSPromiseComparorDPC());
        oPromiseHeader.setConsiderMinProcessingTime(false);
        // Only one solution is kept; processItemsForAvailability reads its saved choices as the
        // best solution.
        oPromiseHeader.setMaxSolutions(1);
        
        // Don't look at calendars.
        oPromiseHeader.setIgnoreCalendarForMonitoring(true);
        
        oPromiseHeader.setIsMergingAllowed(false);
        
        if(_oPI != null){
        	oPromiseHeader.setShipToPersonInfo(_oPI);
        }
        
        oPromiseHeader.setReadAcrossMultipleItems(true);
        
		// Simple empty element header.
        oPromiseHeader.setElementHeader( YFCDocument.createDocument("Promise").getDocumentElement() );
        
        // Tack on the requested ship nodes, if passed in
        Set colShipNodes = null;
        // Ship nodes come from the input ShipNodes children; those with a void Node are skipped,
        // and an empty resulting set is not applied to lines.
        if (_root.getChildElement("ShipNodes") != null) {
        	colShipNodes = new HashSet();
        	for (Iterator i = _root.getChildElement("ShipNodes").getChildren(); i.hasNext(); ) {
        		YFCElement eShipNode = (YFCElement) i.next();
        		String sShipNode = eShipNode.getAttribute("Node");
        		if (!YFCCommon.isVoid(sShipNode)) {
        			colShipNodes.add(sShipNode);
        		} 
        	}
        	if (cat.isDebugEnabled()) {
        		cat.debug("Using ship node list passed in input XML");
        	}
        }        
        
        boolean bHasBundleParent = false;
        // The list index becomes the promise line ID, so line IDs are unique within this header.
        for (int i = 0; i < colItems.size(); i++) {
            YFS_Item oItem = (YFS_Item) colItems.get(i);

            // Promising is done only for products and logical kits; other items
            // get an output element without quantity.
            if (!YFCCommon.equals(oItem.getItem_Group_Code(), "PROD") && !YFCCommon.equals(oItem.getKit_Code(), "LK")) {
            	// Such items are passed with quantity 0, so the element shows CurrentAvailableQty
            	// 0 when the template asks for it.
            	populateAvailabilityElementForItem(null, oItem, 0.0);
            // Bundles without components are skipped.
            } else if (!YFCCommon.equals(oItem.getKit_Code(), "BUNDLE") || !oItem.getKit_ItemList().isEmpty()) {
            	// Bundles with an empty kit list match neither branch, so they get no Availability
            	// element at all.
            	getPromisingDataForLine(oPromiseHeader, i, oItem, colShipNodes);
            	if (YFCCommon.equals(oItem.getKit_Code(), "BUNDLE")) {
            		bHasBundleParent = true;
            	}
            }
        }

        if (bHasBundleParent) {
        	if (cat.isDebugEnabled()) {
        		cat.debug("Has Bundle Parent = " + bHasBundleParent);
        	}
            // Bundles need the promise graph and constraints built up front so the parent line's
            // components are promised together.
            YFSPromiseFindInventory.buildPromiseGraphAndConstraints(oEnv, oPromiseHeader, true);
        }

        cat.endTimer("getPromisingData");
        
        return oPromiseHeader;
	}

	/**
	 * Builds a promise line for one item with the request's fulfillment type, level of service,
	 * distribution rule and ship nodes. A bundle also gets its component lines, which are added to
	 * the header before the parent line.
	 */
	private YFSPromiseLineImpl getPromisingDataForLine(YFSPromiseHeaderFI oPromiseHeader, 
			int id, YFS_Item oItem, Set colShipNodes) {
        YFSPromiseLineImpl oPromiseLine = new YFSPromiseLineImpl( oPromiseHeader );
        oPromiseLine.setPromiseHeader(oPromiseHeader);
        oPromiseLine.setLineId( String.valueOf( id ));
        
        // Blank item id, UOM or product class are passed as a single space.
        oPromiseLine.setItem_Id(oItem.getItem_Id() == null ? " " : oItem.getItem_Id());
        oPromiseLine.setUom(oItem.getUom() == null ? " " : oItem.getUom());
        oPromiseLine.setProduct_Class(oItem.getDefault_Product_Class() == null ? " " : oItem.getDefault_Product_Class());
        oPromiseLine.setItemGroupCode(oItem.getItem_Group_Code());
        
        // A fixed open quantity is used because no order quantity exists; the availability result
        // comes from the saved choices.
        oPromiseLine.setLineOpenQty(999999999.0);

        
        // Ship until the end of today; deliver within the allowed shipment delay days.
        YTimestamp endTS = YTimestamp.newTimestamp( oPromiseHeader.getNowDateOnly(), 60 * 60 * 24 );
        oPromiseLine.setShipEndTS(endTS );

        // Delivery end is the start of the DB date plus one more day than the allowed shipment
        // delay; with 2 delay days this is 3 × 86400 = 259200 seconds later.
        YTimestamp delEndTS
        = YTimestamp.newTimestamp(
                oEnv.getDBDate().getYDate().getYTimestamp(),
                60L * 60L * 24L
                * ( oPromiseHeader.getPromisingRule().getAllowed_Shipment_Delay_Days() + 1L ) );
        oPromiseLine.setDeliveryEndTS(delEndTS);
        
        //Set the fulfillment type on the line.
        if (!YFCCommon.isVoid(_root.getAttribute("FulfillmentType"))) {
        	oPromiseLine.setFulfillmentType(_root.getAttribute("FulfillmentType"));
        }
        
        //Set the level of service on the line
        if (!YFCCommon.isVoid(_root.getAttribute("LevelOfService"))) {
        	oPromiseLine.setLevel_Of_Service(_root.getAttribute("LevelOfService"));
        }
          
        // Set the distribution rule ID, if passed in.
        if (!YFCCommon.isVoid(_root.getAttribute("DistributionRuleId"))) {
        	oPromiseLine.setDistributionRuleId(_root.getAttribute("DistributionRuleId"));
        }
        
        // Tack on ship nodes (or not).
        if (colShipNodes != null && !colShipNodes.isEmpty()) {
        	oPromiseLine.setShipNodeKeySet(colShipNodes);
        }		            

        oPromiseLine.setElementLine(YFCDocument.createDocument("PromiseLine").getDocumentElement());

        // A bundle parent becomes a summary line with the bundle-parent assignment generator, and
        // its components are created recursively into newlyCreatedPromiseLines.
        if(YFCCommon.equals(oItem.getKit_Code(), "BUNDLE")) { 
            List newlyCreatedPromiseLines = new ArrayList();
            YFSPromiseUtil.addBundleComponentRecursively(
                oPromiseHeader.getContext(),
                oPromiseHeader,
                oPromiseLine,
                oItem,
                newlyCreatedPromiseLines,
                true);
            oPromiseLine.setSummaryLine(true);                
            oPromiseLine.setAssignmentGenerator(YFSPromiseAssignmentGeneratorBundleParent.getInstance());
            oPromiseLine.setIsBundleParent(true);

            //Populate Additional fields for components here
            for (Iterator i = newlyCreatedPromiseLines.iterator(); i.hasNext(); ) {
                YFSPromiseLineImpl oCompPromiseLine = (YFSPromiseLineImpl) i.next();
                // Components take the parent item's default product class, not their own.
                oCompPromiseLine.setProduct_Class(oItem.getDefault_Product_Class() == null ? " " : oItem.getDefault_Product_Class());
                oCompPromiseLine.setShipEndTS(endTS );
                oCompPromiseLine.setDeliveryEndTS(delEndTS);
                //Set the fulfillment type on the line.
                if (!YFCCommon.isVoid(_root.getAttribute("FulfillmentType"))) {
                    oCompPromiseLine.setFulfillmentType(_root.getAttribute("FulfillmentType"));
                }
                if (colShipNodes != null && !colShipNodes.isEmpty()) {
                    oCompPromiseLine.setShipNodeKeySet(colShipNodes);
                }
            }
            // Component lines are added before the parent line; the parent itself is added just
            // below.
            oPromiseHeader.addPromiseLine(newlyCreatedPromiseLines);
        }

        oPromiseHeader.addPromiseLine(oPromiseLine);
        
        return oPromiseLine;
	}
	
	/**
	 * Sends the kept items to the promotions user exit and copies each returned item's
	 * PromotionList onto the matching regular item element.
	 */
	private void processPromotionUEForItems(List colItems) {
		cat.beginTimer("processPromotionUEForItems");
		
        oEnv.setUEParam("EnterpriseCode", _sOrganizationCode);
        YFCDocument inpDoc = YFCDocument.createDocument();
        // The user exit template decides which item attributes are sent; a missing template or one
        // without an Item element fails with YFS10379.
        getUEInput(oEnv, colItems, "yfs.ue.getPromotionsForItemList.class", inpDoc);
        Document outDoc;
        try {
            outDoc = _ueGetPromotions.getPromotionsForItemList(oEnv.getEnvironment(),
                    inpDoc.getDocument());
        } catch (YFSUserExitException e) {
            // A user exit failure is rethrown as YFCException, ending the request.
            throw new YFCException(e);
        }
        YFCDocument ueDoc = YFCDocument.getDocumentFor(outDoc);
        // Promotions go to regular items only; both associated flags are false.
        pushUEDataToItems(ueDoc.getDocumentElement(), "PromotionList", false, false);
        
        cat.endTimer("processPromotionUEForItems");
	}
	
	/**
	 * Sends items to the external prices user exit and copies each returned ComputedPrice onto the
	 * matching regular or associated element. Regular items are sent when a ComputedPrice template
	 * exists, and associated items when associated pricing is on.
	 */
	private void processExternalPricingUEForItems(List colItems) {
		cat.beginTimer("processExternalPricingUEForItems");
		
        List colItemsForUE = new ArrayList();
        if (_eTmplComputedPrice != null) {
            // colItemsForUE then refers to the caller's list, so the addAll below also adds the
            // associated items to colItems, which processItemsForAvailability receives next.
            colItemsForUE = colItems;
        }
        if (_bDoPricingForAssociatedItems || _bDoPricingForAssociatedServiceItems) {
			colItemsForUE.addAll(_colAllItems);   
        }
        
        // Same subclass hook as internal pricing, so a subclass can change the items in both
        // pricing paths.
        alterItemListForPricing(colItemsForUE);
               
        YFCDocument inpDoc = YFCDocument.createDocument();
        oEnv.setUEParam("EnterpriseCode", _sOrganizationCode);
        YFCDocument tmplDoc = getUEInput(oEnv, colItemsForUE, "yfs.ue.getExternalPricesForItemList.class",
                inpDoc);
        // Append additional pricing data to the user exit input.
        YFCElement eUeRoot = inpDoc.getDocumentElement();
        YFCElement eTmplRoot = tmplDoc.getDocumentElement();
        // The ship-to address is added only when both the request has one and the user exit
        // template asks for ShipToAddress.
        YFCElement eTmplPersonInfo = eTmplRoot.getChildElement("ShipToAddress");
        if (_oPI != null && eTmplPersonInfo != null)
        {
          eUeRoot.appendChild(_oPI.getXML(inpDoc, eTmplPersonInfo, "ShipToAddress" ));
        }
        // Each request value is copied only when the user exit template names it; void values are
        // passed as null.
        copyAttrIfInTemplate(_root, eUeRoot, eTmplRoot, "CallingOrganizationCode", null);
        copyAttrIfInTemplate(_root, eUeRoot, eTmplRoot, "PriceProgramKey", null);        
        copyAttrIfInTemplate(_root, eUeRoot, eTmplRoot, "PriceProgramName", null);        
        copyAttrIfInTemplate(_root, eUeRoot, eTmplRoot, "Currency", null);        
        copyAttrIfInTemplate(_root, eUeRoot, eTmplRoot, "PricingDate", null);
        copyAttrIfInTemplate(_root, eUeRoot, eTmplRoot, "SearchReference1", null);
        copyAttrIfInTemplate(_root, eUeRoot, eTmplRoot, "SearchReference2", null);
        
        Document outDoc;
        try {
            outDoc = _ueGetExternalPrices.getExternalPricesForItemList(oEnv,
                    inpDoc.getDocument());
        } catch (YFSUserExitException e) {
            throw new YFCException(e);
        }
        YFCDocument ueDoc = YFCDocument.getDocumentFor(outDoc);
        // The associated flags let results that match no regular item land on associated elements.
        pushUEDataToItems(ueDoc.getDocumentElement(), "ComputedPrice", _bDoPricingForAssociatedItems,
        		_bDoPricingForAssociatedServiceItems);

        cat.endTimer("processExternalPricingUEForItems");
	}
	
	/**
	 * Subclasses can override this if necessary.  Default behavior is just
	 * to do nothing.
	 */
	protected void postPricingUEProcessingForItem(
			YFCElement elemItem) {
	}

    /**
     * Push data from UE back to items.  Searches hash maps for references to items, then copies the named
     * child element over.  If the element is missing from a user exit item, that item is skipped.
     * @param eUeItemList Output XML from the UE call.
     * @param sElementName Element being appended to each child of item in eUeItemList.
     * @param bPushToAssoc Whether to match up the element with an associated item.  Items found among the
     * regular items are always pushed to the regular items.
     * @param bPushToAssocService Whether to match up the element with an associated service item.
     */
    private void pushUEDataToItems(YFCElement eUeItemList, String sElementName, boolean bPushToAssoc, boolean bPushToAssocService) {

    	// For each item the user exit returns, the named child is copied onto the matching output
    	// element. Matching is by ItemKey first, then by OrganizationCode|ItemID|UnitOfMeasure. A
    	// regular item match always wins, an associated item match comes next, and otherwise the
    	// caller's flags decide where the child goes.
    	cat.beginTimer("pushUEDataToItems");

    	if (cat.isDebugEnabled()) {
            cat.debug("Processing element " + sElementName
                    + ", root node from input is " + eUeItemList.getNodeName());    		
    	}

        for (Iterator i = eUeItemList.getChildren(); i.hasNext();) {
            YFCElement eUeItem = (YFCElement) i.next();
            // The hook sees every returned item, including those without the element, before any
            // matching.
            postPricingUEProcessingForItem(eUeItem);
            
            YFCElement eUeElement = eUeItem.getChildElement(sElementName);
            if (eUeElement == null) {
            	// Output from the user exit did not include this element.
            	cat.debug("User exit output element " + sElementName + " was not found.");
            	if (YFCLogManager.verboseEnabled) {
	            	cat.verbose("Element being processed was: " + eUeItem.getString());
            	}
            	continue;
            }
            String sItemKey = eUeItem.getAttribute("ItemKey");
            String sOrganizationCode = eUeItem.getAttribute("OrganizationCode");
            String sItemID = eUeItem.getAttribute("ItemID");
            String sUOM = eUeItem.getAttribute("UnitOfMeasure");
            String sAttrKey = null;
            // The attribute key is formed when any part is non-void, matching how
            // storeItemElementInMaps keyed the elements.
            if (!YFCUtils.isVoid(sOrganizationCode) ||
            		!YFCUtils.isVoid(sItemID) ||
            		(
            				!YFCUtils.isVoid(sUOM)
            		)) {
            	sAttrKey = 	sOrganizationCode
            	+ "|" +
            	sItemID
            	+ "|" +
            	sUOM;
            }
            if (YFCLogManager.verboseEnabled) {
            	cat.verbose("Reading item, "
            			+ "key: " + sItemKey
            			+ ", unique attributes: " + sAttrKey);
            }
            // A result that matches a regular item goes only to that regular item, even if the
            // same item is also an associated item.
            if (
            		_itemElementsByItemKey.containsKey(sItemKey) ||
            		_itemElementsByAttributes.containsKey(sAttrKey)
            		) {
            	// Data matching a regular item goes to the regular item.
                bPushToAssoc = false;
                bPushToAssocService = false;                
            } else if (
            		_assocItemElementsByItemKey.containsKey(sItemKey) ||
            		_assocItemElementsByAttributes.containsKey(sAttrKey)
            		) {
                bPushToAssoc = true;
            }
            
            // Each associated element for the item gets its own imported copy, because one node
            // cannot have two parents.
            if (bPushToAssoc || bPushToAssocService) {
            	List colItemElems = null;
        		if (!YFCUtils.isVoid(sItemKey)) {
        			colItemElems = (List) _assocItemElementsByItemKey.get(sItemKey);
        		}
        		if (colItemElems == null && (sAttrKey != null)) {
        			colItemElems = (List) _assocItemElementsByAttributes.get(sAttrKey);
        		}
        		if (colItemElems != null) {
        			for (Iterator itrItemElem = colItemElems.iterator(); itrItemElem.hasNext();) {
			            YFCElement eOutAssocItem = (YFCElement) itrItemElem.next();
			            YFCNode eOutElement = eOutAssocItem.getOwnerDocument().importNode(
			                    eUeElement, true);
			            eOutAssocItem.appendChild(eOutElement);
			        }        			
        		} 
            } else {

	            // For a regular item, the key lookup comes first and the attribute key is the
	            // fallback; a result that matches no element is logged and dropped.
	            YFCElement eOutItem = null;
	            
	    		if (!YFCUtils.isVoid(sItemKey)) {
	    			eOutItem = (YFCElement) _itemElementsByItemKey.get(sItemKey);
	    		}
	    		if (eOutItem == null && (sAttrKey != null)) {
	    			eOutItem = (YFCElement) _itemElementsByAttributes.get(sAttrKey);
	    		}
	    		if (eOutItem != null) {
	    		    YFCNode eOutElement = eOutItem.getOwnerDocument().importNode(eUeElement, true);
	    		    eOutItem.appendChild(eOutElement);	                  
	    		} else {
	       			cat.debug("Item could not be found from attributes.  Element ignored.");
	    		}            	
            } 
        }        

        cat.endTimer("pushUEDataToItems");
    }
	
	/**
	 * Finds a regular item's output element by item key, falling back to organization|item ID|UOM
	 * with a null UOM read as empty. It returns null for items that were never stored.
	 */
	private YFCElement findItemElement(YFS_Item oItem) {
       String sItemKey = oItem.getItem_Key();
       String sOrganizationCode = oItem.getOrganization_Code();
       String sItemID = oItem.getItem_Id();
       String sUOM = (oItem.getUom() != null) ? oItem.getUom() : "";
       String sAttrKey = null;
       if (!YFCUtils.isVoid(sOrganizationCode) || !YFCUtils.isVoid(sItemID) || !YFCUtils.isVoid(sUOM)) 
       {
           sAttrKey =
               sOrganizationCode + "|" + sItemID + "|" + sUOM;
       }
       YFCElement eOutItem = null;
       
       if (!YFCUtils.isVoid(sItemKey)) {
           eOutItem = (YFCElement) _itemElementsByItemKey.get(sItemKey);
       }
       if (eOutItem == null && (sAttrKey != null)) {
           eOutItem = (YFCElement) _itemElementsByAttributes.get(sAttrKey);
       }
       
       return eOutItem;
	}
	
	/**
	 * Builds the user exit input: an ItemList root with one Item per item, rendered with the user
	 * exit template's Item element. It returns the template document so callers can check it for
	 * further elements.
	 */
	private static YFCDocument getUEInput(YFSContext oEnv, List colItems, String sUEName, YFCDocument inpDoc) {
        cat.beginTimer("getUEInput");

		YFCDocument tmplDoc = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv, sUEName);
		if (tmplDoc == null || tmplDoc.getDocumentElement() == null
		|| tmplDoc.getDocumentElement().getChildElement("Item") == null)
		{
			throw new YFCException("YFS10379", sUEName);
		}
		YFCElement eTmplItem = tmplDoc.getDocumentElement().getChildElement("Item");
        inpDoc.appendChild(inpDoc.createElement("ItemList"));
        for (Iterator itrItems = colItems.iterator(); itrItems.hasNext();) {
            YFS_Item oItem = (YFS_Item) itrItems.next();
            YFCElement eInpItem = oItem.getXML(inpDoc, eTmplItem);
            inpDoc.getDocumentElement().appendChild(eInpItem);
        }

        cat.endTimer("getUEInput");
        
		return tmplDoc;
	}
	
	/**
	 * Copies request attributes onto the output root when the template names them, filling in
	 * resolved values or fixed defaults when the input's value is void.
	 */
	private void setRootAttributesForOutput(YFCElement eOutRoot, YFCElement eTmplRoot) {

        cat.beginTimer("setRootAttributesForOutput");
        
		copyAttrIfInTemplate(_root, eOutRoot, eTmplRoot, "CallingOrganizationCode", _sOrganizationCode);
		copyAttrIfInTemplate(_root, eOutRoot, eTmplRoot, "PriceProgramKey", _sPriceProgramKey);
		copyAttrIfInTemplate(_root, eOutRoot, eTmplRoot, "PriceProgramName",  null);
		 copyAttrIfInTemplate(_root, eOutRoot, eTmplRoot, "Currency", _sCurrency);
		if (!YFCCommon.isVoid(_tPricingDate)) {
			copyAttrIfInTemplate(_root, eOutRoot, eTmplRoot, "PricingDate", _tPricingDate.getTimestampString(null));
		}

		copyAttrIfInTemplate(_root, eOutRoot, eTmplRoot, "FulfillmentType",  null);
		// Fixed defaults apply when the input is void: DemandType OPEN_ORDER,
		// InheritAttributesFromClassification Y and ExecuteQueries N.
		copyAttrIfInTemplate(_root, eOutRoot, eTmplRoot, "DemandType", "OPEN_ORDER");
		
		copyAttrIfInTemplate(_root, eOutRoot, eTmplRoot, "InheritAttributesFromClassification", "Y");
		
		copyAttrIfInTemplate(_root, eOutRoot, eTmplRoot, "ExecuteQueries", "N");
		
		copyAttrIfInTemplate(_root, eOutRoot, eTmplRoot, "PurposeForDisplayClassification",  null);

        cat.endTimer("setRootAttributesForOutput");
	}
	
	/**
	 * Propagate input element attributes to output XML element.
	 * @param eInput Input root XML element.
	 * @param eOutput Output XML element.
	 * @param eTemplate Template XML element.
	 * @param sAttribute The name of the attribute in question.
	 * @param sDefaultValue The value to use if the input
	 * has an empty value.
	 */
	private static void copyAttrIfInTemplate(YFCElement eInput,	YFCElement eOutput, YFCElement eTemplate,
    		String sAttribute,
    		String sDefaultValue) {
    	// Nothing is written unless the template has the attribute. For example, with Currency in
    	// the template, a void input value and default USD, the output gets Currency=USD; a
    	// non-void input value always wins.
    	if (eTemplate.hasAttribute(sAttribute)) {
    		String sValue = eInput.getAttribute(sAttribute);
    		eOutput.setAttribute(sAttribute, 
    				!YFCCommon.isVoid(sValue)
    				? sValue
    						: sDefaultValue
    		);
    	}
    }

	/**
	 * Reads a category by key once per request. A key that finds nothing is cached as null and
	 * then returned as null without another read; a void key returns null.
	 */
	private YFS_Category findCategory(String sCategoryKey) {
		if (YFCUtils.isVoid(sCategoryKey)) {
			return null;
		}
		
		if (_categoryCache.containsKey(sCategoryKey)) {
			return (YFS_Category) _categoryCache.get(sCategoryKey);
		}
		
        YFS_Category oCategory = (YFS_Category) YFS_CategoryDBHome
        .getInstance().selectWithPK(oEnv, sCategoryKey);
		
        _categoryCache.put(sCategoryKey, oCategory);
		return oCategory;
	}

	/**
	 * Returns the inherited specification groups of one group type for a category, cached per
	 * request under categoryKey|groupType.
	 */
	private List findSpecGroupList(YFS_Category oCategory, YFS_Item_Attr_Group_Type oGroupType) {
		String sKey = oCategory.getCategory_Key() + "|" + oGroupType.getItem_Attr_Group_Type();
		if (_specGroupCache.containsKey(sKey)) {
			return (List) _specGroupCache.get(sKey);
		}
		
		List colSpecGroups = YCMFactory.getInstance().getItemFactory()
			.getInheritedSpecificationListForCategory(oEnv, 
					oCategory, 
					oGroupType.getItem_Attr_Group_Type());
		
		_specGroupCache.put(sKey, colSpecGroups);
		return colSpecGroups;
	}
	
	/**
	 * Methods to support services items associations for ordering of products which have service items associated.
	 */
	private void initializeForAssociatedServiceItems(YFCElement tmplItem) {
		cat.beginTimer("initializeForAssociatedServiceItems");

		if (tmplItem != null) {
				YFCElement tmp = tmplItem.getChildElement("ItemServiceAssocList");
				tmp = tmp == null ? null : tmp.getChildElement("ItemServiceAssoc");
				tmp = tmp == null ? null : tmp.getChildElement("ServiceItem");
				tmp = tmp == null ? null : tmp.getChildElement("ComputedPrice");
				if (tmp != null) {
					_bDoPricingForAssociatedServiceItems = true;
			        // Same lazy creation guard as in initializeOthers, so whichever initializer
			        // runs first creates the shared structures.
			        if (_colAllItems == null) {
			            _colAllItems = new ArrayList();
			            _assocItemElementsByItemKey = new HashMap();
			            _assocItemElementsByAttributes = new HashMap();
			        }
			        eTmplComputedPriceForAssocServiceItems = tmp;        
					if (cat.isDebugEnabled()) {
						cat.debug("Doing pricing for associations.");
					}
				}
			}
		
		cat.endTimer("initializeForAssociatedServiceItems");
	}
	
	/**
	 * Process associated service items for a product for pricing.
     * @param oItem Item object being processed.
     * @param eOutItem XML element representing above item.
	 * @param tmplItem Item template.
	 */
	private void processAssociatedServiceItemsForPricing(
			YFS_Item oItem, YFCElement eOutItem, YFCElement tmplItem) {
		
		// Renders the item's associated service items with the service items' ComputedPrice
		// template swapped in, then puts the regular template back.
		cat.beginTimer("processAssociatedServiceItemsForPricing");
		
		// Set this so related item code below can add prices when needed.
		YFCElement eTmplOrigComputedPrice = _eTmplComputedPrice;
		if (eTmplComputedPriceForAssocServiceItems != null) {
			_eTmplComputedPrice = eTmplComputedPriceForAssocServiceItems;         
		} 
		 
		this.getXMLWithAssociatedServiceItemDetails(eOutItem, tmplItem, oItem);
		
        // Set template back for end of method.
		_eTmplComputedPrice = eTmplOrigComputedPrice;            
        
		cat.endTimer("processAssociatedServiceItemsForPricing");	
	}	
	
	
   /**
    * Renders the product's possible service associations into ItemServiceAssocList and prices
    * their service items. It also sets HasProvidedServiceAssociated and
    * HasDeliveryServiceAssociated on PrimaryInformation when the template asks for them. Nothing
    * happens unless the template wants the association list or one of those flags.
    */
   public void getXMLWithAssociatedServiceItemDetails(YFCElement eItem, YFCElement templateRoot, YFS_Item oItem) {
	   // do interrogation to see if we need the service item code below...
	   YFCElement eTmplPrimaryInformation = templateRoot == null ? null : templateRoot.getChildElement("PrimaryInformation");
	   boolean bHasProvidedServiceAssociated = eTmplPrimaryInformation == null ? false : eTmplPrimaryInformation.hasAttribute("HasProvidedServiceAssociated");
	   boolean bHasDeliveryServiceAssociated = eTmplPrimaryInformation == null ? false : eTmplPrimaryInformation.hasAttribute("HasDeliveryServiceAssociated");
	   
	   // True only when the template has both ItemServiceAssocList and its ItemServiceAssoc child.
	   boolean bTemplateHasServiceItem = (
	   		(templateRoot.getChildElement("ItemServiceAssocList") == null) 
	   		? false 
	   		: (templateRoot.getChildElement("ItemServiceAssocList").getChildElement("ItemServiceAssoc") == null) ? false : true 
	   		);
	   		
	   if (bTemplateHasServiceItem || bHasProvidedServiceAssociated 
	   		|| bHasDeliveryServiceAssociated) {
		   	List colServiceItem	 = oItem.getPossibleServiceAssociations(oEnv, null); 
		   	YFCElement eItemServiceAssocList	 = null;     
		   	YFCElement eTmplItemServiceAssoc	 = null;    
	       	String sHasProvidedServiceAssociated = "N";
	        String sHasDeliveryServiceAssociated = "N";
	           
	       	YFCElement eTmplItemSrvList = templateRoot == null ? 
							 null : templateRoot.getChildElement("ItemServiceAssocList");
	       	eTmplItemServiceAssoc = eTmplItemSrvList==null ? null : eTmplItemSrvList.getChildElement("ItemServiceAssoc");
		        	
		   // Any list already rendered by the item's getXML is replaced by an empty one, because
		   // associations are appended below.
		   if (bTemplateHasServiceItem) {
			   	
			   	//remove any associated items, this was needed as we are appending to 
			   	// the list below.
			   	eItem.removeChild(eItem.getChildElement("ItemServiceAssocList"));
		    	eItemServiceAssocList	 = eItem.getOwnerDocument().createElement("ItemServiceAssocList");
		    	eItem.appendChild(eItemServiceAssocList);
			}
	       	eItemServiceAssocList = eItem.getChildElement("ItemServiceAssocList");

	       	Map<YFS_Item, YFCElement> mapServiceItemToElem = new HashMap<YFS_Item, YFCElement>();
                    
            //start aggregating
	    	for (Iterator i = colServiceItem.iterator(); i.hasNext();) {
	            YFS_Item_Service_Assoc oItemServAssoc = (YFS_Item_Service_Assoc) i.next();
	            
	            //set the InheritAttibuteForClassification to override however it 
	            // is set at the assoc
	            oItemServAssoc.setAttribute("InheritAttributesFromClassification", 
	            		oItem.getInherit_Attrs_From_Classification());
            	if (eTmplItemServiceAssoc!=null && eItemServiceAssocList!=null) {
	            	YFCElement eItemServiceAssoc = oItemServAssoc.getXML(eItemServiceAssocList.getOwnerDocument(),
	                                       eTmplItemServiceAssoc, "ItemServiceAssoc");
		            YFCElement eServiceItem = eItemServiceAssoc.getChildElement("ServiceItem");
		            YFS_Item oServiceItem = oItemServAssoc.getService_Item();

		            if (eServiceItem!=null && oServiceItem != null && 
	                   eTmplComputedPriceForAssocServiceItems != null) {
		            	// With no external user exit and all pricing inputs, a service item is
		            	// priced at once when the engine mode rule is Y or a price program key
		            	// exists. With the external user exit it is stored for that user exit.
		            	// Without either, it is batched only when the rule is not Y, which here
		            	// also means the price program key is void.
		            	if (_ueGetExternalPrices == null && _bHaveAllPricingAttributes 
		            			&& (YFCCommon.equals(OMPPricingUtil.getPricingEngineModeRule(oEnv), "Y") 
		            					|| !YFCCommon.isVoid(_sPriceProgramKey))) {
	                        // Immediately get pricing for anything we can without user exit.
		            		processItemForPricing(oServiceItem, eServiceItem);
		            	} else {
		            		if (_ueGetExternalPrices != null) {
		            			// Let the user exit processing get the price later.
		            			storeItemElementInMaps(oServiceItem, eServiceItem, true);
		            		} else if (_ueGetExternalPrices == null && _bHaveAllPricingAttributes
                                    && !YFCCommon.equals(OMPPricingUtil.getPricingEngineModeRule(oEnv), "Y")) {
	                            // Collected and priced together below.
		            			mapServiceItemToElem.put(oServiceItem, eServiceItem);
		            		}
		            	}		
		            }
		            // With no association template the loop still runs, because the service flags
		            // below are computed from every association.
		            eItemServiceAssocList.appendChild(eItemServiceAssoc);
	        	}
            
	        	//check if any provided service items are associated
		        if (bHasProvidedServiceAssociated && 
		            	YFCCommon.equals(sHasProvidedServiceAssociated, "N") && 
		            	YFCCommon.equals(oItemServAssoc.getService_Item_Group_Code(), "PS")) {
		            sHasProvidedServiceAssociated = "Y"; 
		        }
		        
		        //check if any delivery service items are associated
		        if (bHasDeliveryServiceAssociated && 
		            	YFCCommon.equals(sHasDeliveryServiceAssociated, "N") && 
		            	YFCCommon.equals(oItemServAssoc.getService_Item_Group_Code(), "DS")) {
		            sHasDeliveryServiceAssociated = "Y"; 
		        }
	        }

	        // The batch collected above is priced in one call, and each service item element gets
	        // its ComputedPrice.
	        if (mapServiceItemToElem != null && !mapServiceItemToElem.isEmpty()) {
		    	if (cat.isDebugEnabled()) {
		    		cat.debug("Get price of associated service items using enhanced pricing func.");
	            }
	            Map mapServiceItemsToPricingStruct = processItemListForPricing(
	            		new ArrayList(mapServiceItemToElem.keySet()));
	            appendPricesToOutputXML(mapServiceItemToElem, mapServiceItemsToPricingStruct);
		    }
	        // The flags are written only when the template asks for them, as Y or the initial N.
	        if (bHasProvidedServiceAssociated) {
		        eItem.getChildElement("PrimaryInformation").setAttribute(
		           "HasProvidedServiceAssociated", sHasProvidedServiceAssociated);        
	        }
	        if (bHasDeliveryServiceAssociated) {
		        eItem.getChildElement("PrimaryInformation").setAttribute(
		              "HasDeliveryServiceAssociated", sHasDeliveryServiceAssociated);
	        }
	        
	    }
	}

	/**
	 * Same as the four-argument overload with a fresh Item input document.
	 */
	public static YFS_Item getItemWithEntitlement(YFSContext oEnv, YFS_Order_Header oOrder,
            YFS_Order_Line oLine) {
        return getItemWithEntitlement(oEnv, oOrder, oLine, null);
    }

    /**
     * Builds an Item input from the order's enterprise and the line's item ID, UOM and item group,
     * with IsForOrdering=Y. Customer selection attributes and the ship-to address come from a
     * pricing header built on the order. If the item factory returns any item, the first is set on
     * the line and returned; an empty result gives null.
     */
    public static YFS_Item getItemWithEntitlement(YFSContext oEnv, YFS_Order_Header oOrder,
            YFS_Order_Line oLine, YFCDocument inpDoc) {
        cat.beginTimer("getItemWithEntitlement");
        
        try {
            // A void document is replaced by a new one with an Item root; a passed document is
            // edited in place.
            if (YFCCommon.isVoid(inpDoc)) {
    	           inpDoc = YFCDocument.createDocument("Item");
            }
            
            // Build the item list input to find the entitled item.
            YFCElement eItem = inpDoc.getDocumentElement();
            eItem.setAttribute("CallingOrganizationCode", oOrder.getEnterprise_Code());
            eItem.setAttribute("ItemID", oLine.getItem_Id());
            eItem.setAttribute("UnitOfMeasure", oLine.getUom());
            eItem.setAttribute("ItemGroupCode", oLine.getItem_Group_Code());
            eItem.setAttribute("IsForOrdering", "Y");
            
            
            //customer information
            OMPPricingHeaderImpl oPricingHeader = new OMPPricingHeaderImpl(oOrder);
            YPMSelectionCriteria oSelectionCriteria = oPricingHeader.getSelection_Criteria();
            Map<String, Object> mapCustAttrs = oSelectionCriteria.getSelectionAttributes();
            if (cat.isDebugEnabled()) {
                cat.debug("Customer Attribute map");
                cat.debug(mapCustAttrs);
            }
            YFCElement eCustInfo = eItem.createChild("CustomerInformation");
            // Each selection attribute is cast to String and copied onto CustomerInformation.
            for (String sAttrName : mapCustAttrs.keySet()) {
                eCustInfo.setAttribute(sAttrName, (String) mapCustAttrs.get(sAttrName));
            }   

            // CustomerID is added only when that customer is found for the header's organization
            // and the order's buyer organization.
            YFS_Customer oCustomer = YSCFactory.getInstance().getCustomer(oEnv, oPricingHeader.getOrganization_Code(), oPricingHeader.getCustomer_Id(), oOrder.getBuyer_Organization_Code());
            if (oCustomer!=null) {
                eCustInfo.setAttribute("CustomerID", oPricingHeader.getCustomer_Id());
            }
            
            if (cat.isDebugEnabled()) {
                cat.debug("Customer Info : ");
                cat.debug(eCustInfo);
            }
           
            
            //Person Info
            YFS_Person_Info oPersonInfo =
                    oSelectionCriteria.getPersonInfo();            
            if (oPersonInfo!=null){                        
            	YFCElement eShipToAddress=oPersonInfo.getXML( inpDoc, null, "ShipToAddress" );
            	eItem.importNode(eShipToAddress);
            }
            
            // get the item list
            List colItems = YCMFactory.getInstance().getItemFactory().getItemListObjects(oEnv, eItem, null);
            
            if (colItems!=null && !colItems.isEmpty()) {
                
                YFS_Item oItem = (YFS_Item) colItems.get(0);
                oLine.setItemDetail(oItem);
                
                if (cat.isDebugEnabled()) {
                	cat.debug("Entitled to " + oItem.getItem_Id());
                }
                
                return oItem;
            } else {
                
                if (cat.isDebugEnabled()) {
                	cat.debug("Not entitled to " + oLine.getItem_Id());
                }                
                return null;
            }
        } finally {
        	cat.endTimer("getItemWithEntitlement");        	
        }
    }

    /**
     * Returns false if pricing entitlements apply to the enterprise and the line has no price set.
     */
    public static boolean checkItemForPricing(YFSContext oEnv, YFS_Item oItem, YFS_Order_Line oLine, String sEnterpriseCode) {
        // Returns false only when entitlements apply to the enterprise and the line's PriceNotSet
        // attribute is Y; all other cases return true.
        cat.beginTimer("checkItemForPricing");
        
        boolean bPricing = true;
        
        if (applyPricingEntitlements(oEnv, sEnterpriseCode) && YFCCommon.equals(oLine.getAttribute("PriceNotSet"), "Y")) {
            bPricing = false;
        } 
        cat.endTimer("checkItemForPricing");
        return bPricing;
    }
    
	/**
	 * Adds one item's attribute group types, groups and attributes to the comparison map, which is
	 * nested type, group, attribute, item, assigned values. The maps keep insertion order, so the
	 * output follows the order of first appearance. Types and groups are matched by the map's own
	 * key lookup, and attributes by the containsKey helper.
	 */
	private void aggregateItemAttrsForComparison(
			LinkedHashMap<YFS_Item_Attr_Group_Type, LinkedHashMap> mapAttrGroupTypeToAttrGroups,
			List<YFS_Item_Attr_Group_Type> lItemAttrGroupTypes, YFS_Item oItem, List<YFS_Item> colItems) {		
		
		cat.beginTimer("aggregateItemAttrsForComparison");
		
		for (YFS_Item_Attr_Group_Type oGroupType : lItemAttrGroupTypes)
		{
			LinkedHashMap<YFS_Item_Attr_Group, LinkedHashMap> mapAttrGroupToAttrs;
			List<YFS_Item_Attr_Group> lItemAttrGroups = oGroupType.getItem_Attr_GroupList();
			// A new group map is created for a type not yet seen; otherwise the existing one is
			// extended.
			if (!mapAttrGroupTypeToAttrGroups.containsKey(oGroupType)) {
				mapAttrGroupToAttrs = new LinkedHashMap<YFS_Item_Attr_Group, LinkedHashMap>();
			}
			else {
				mapAttrGroupToAttrs = mapAttrGroupTypeToAttrGroups.get(oGroupType);
			}
			for (YFS_Item_Attr_Group oGroup : lItemAttrGroups)
			{
				LinkedHashMap<YFS_Item_Attr, LinkedHashMap> mapAttrToItems;
				List<YFS_Item_Attr> lItemAttrs = oGroup.getItem_AttrList();
				if (!mapAttrGroupToAttrs.containsKey(oGroup)) {
					mapAttrToItems = new LinkedHashMap<YFS_Item_Attr, LinkedHashMap>();
				}
				else {
					mapAttrToItems = mapAttrGroupToAttrs.get(oGroup);
				}				
				
				getAttrToItemsMap(lItemAttrs, mapAttrToItems, oItem, colItems);
				// Put back on each pass so newly created attribute maps are registered.
				mapAttrGroupToAttrs.put(oGroup, mapAttrToItems);
			}
			// A type whose group list is empty is not added.
			if (mapAttrGroupToAttrs.size() > 0) {
				mapAttrGroupTypeToAttrGroups.put(oGroupType, mapAttrGroupToAttrs);
			}
		}
		
		cat.endTimer("aggregateItemAttrsForComparison");
	}

	/**
	 * Records one item's assigned values for each of its attributes, skipping attributes not
	 * marked as key attributes when ShowKeyItemAttributesOnly=Y. The first time an attribute is
	 * seen, every listed item is entered with no values, so items lacking the attribute still
	 * appear in the comparison.
	 */
	private void getAttrToItemsMap(List<YFS_Item_Attr> lItemAttrs, 
			LinkedHashMap<YFS_Item_Attr, LinkedHashMap> mapAttrToItems,
			YFS_Item oItem, List<YFS_Item> colItems) {
		LinkedHashMap<YFS_Item, List> mapItemToValues;
    	List<YFS_Additional_Attribute> lAssignedValues;		
		
		boolean bShowKeyItemAttrsOnly = false;
		if (YFCCommon.equals(_root.getAttribute("ShowKeyItemAttributesOnly"), "Y")) {
			bShowKeyItemAttrsOnly = true;
		}
		
		for (YFS_Item_Attr oItemAttr : lItemAttrs)
		{		
			if ((bShowKeyItemAttrsOnly && (bShowKeyItemAttrsOnly && !YFCCommon.equals(oItemAttr.getIs_Key_Attr(), "Y")))) {
				continue;
	    	}
	    	
	        oItemAttr.getMasterAttribute();
            lAssignedValues = oItemAttr.getAssignedValueObjects();	  
        	// Attributes from different items match by master attribute or by name, domain and
        	// group, so the same attribute on two items shares one entry.
        	YFS_Item_Attr oItemAttrInMap = containsKey(mapAttrToItems, oItemAttr);
        	if (oItemAttrInMap == null) {
            	mapItemToValues = new LinkedHashMap <YFS_Item, List> ();
            	List <YFS_Additional_Attribute> assignedValues = new ArrayList<YFS_Additional_Attribute> ();
            	// All items first share one empty list. For example, with items A, B and C and A
            	// having Color Red, the entry becomes A: Red, B: none, C: none.
            	for (YFS_Item item : colItems)
                	mapItemToValues.put(item, assignedValues);
            	oItemAttrInMap = oItemAttr;
            }else {
            	mapItemToValues = (LinkedHashMap<YFS_Item, List>) mapAttrToItems.get(oItemAttrInMap);
            }
        	// The current item's values replace its placeholder; the map is put back under the
        	// matched attribute key.
        	mapItemToValues.put(oItem, lAssignedValues);
            mapAttrToItems.put(oItemAttrInMap, mapItemToValues);
		}
	}

	/**
	 * Writes the aggregated comparison map as ItemAttributeGroupTypeList under the output list,
	 * going down group, attribute and item levels only where the split templates have the next
	 * element. Counts are written when the matching template level has TotalNumberOfRecords.
	 */
	private void appendItemAttrGroupTypesXMLForComparison(
			LinkedHashMap<YFS_Item_Attr_Group_Type, LinkedHashMap> mapAttrGroupTypeToAttrGroups,
			YFCElement eOutItemList) {
		
		cat.beginTimer("appendItemAttrGroupTypesXMLForComparison");
		
        YFCElement eItemAttrGroupTypeList = eOutItemList.createChild("ItemAttributeGroupTypeList");
        
        Iterator setItemAttrGroupType = mapAttrGroupTypeToAttrGroups.entrySet().iterator();
        while (setItemAttrGroupType.hasNext())
        {
            Map.Entry meItemAttrGroupType = (Map.Entry) setItemAttrGroupType.next();
            YFS_Item_Attr_Group_Type oItemAttrGroupType = (YFS_Item_Attr_Group_Type) meItemAttrGroupType.getKey();
            // Without an ItemAttributeGroupType template element, the type list stays empty apart
            // from its count.
            if (eTmplItemAttrGroupTypeList.getChildElement("ItemAttributeGroupType") != null) {
            	YFCElement eItemAttrGroupType = oItemAttrGroupType.getXML(eOutItemList.getOwnerDocument(),
                        										  eTmplItemAttrGroupTypeList.getChildElement("ItemAttributeGroupType"));
            	eItemAttrGroupTypeList.appendChild(eItemAttrGroupType);  
            	
                if (eTmplItemAttrGroupList.getChildElement("ItemAttributeGroup") != null) {
                    LinkedHashMap<YFS_Item_Attr_Group, LinkedHashMap> mapAttrGroupToAttrs = (LinkedHashMap<YFS_Item_Attr_Group, LinkedHashMap>) meItemAttrGroupType.getValue();
                    YFCElement eItemAttrGroupList = eItemAttrGroupType.createChild("ItemAttributeGroupList");
                    Iterator setItemAttrGroup = mapAttrGroupToAttrs.entrySet().iterator();
                    while (setItemAttrGroup.hasNext()) {
                        Map.Entry meItemAttrGroup = (Map.Entry) setItemAttrGroup.next();
                        YFS_Item_Attr_Group oItemAttrGroup = (YFS_Item_Attr_Group) meItemAttrGroup.getKey();                               	
                        YFCElement eItemAttrGroup = oItemAttrGroup.getXML(eOutItemList.getOwnerDocument(),
                                								eTmplItemAttrGroupList.getChildElement("ItemAttributeGroup"));
                        //continue with the next level of processing
                        eItemAttrGroupList.appendChild(eItemAttrGroup);
                        if (eTmplItemAttrList.getChildElement("ItemAttribute") != null) {
                        	LinkedHashMap<YFS_Item_Attr, LinkedHashMap> mapAttrToItems = (LinkedHashMap<YFS_Item_Attr, LinkedHashMap>) meItemAttrGroup.getValue();
                        	appendItemAttrsXMLForComparison(mapAttrToItems, eItemAttrGroup, eOutItemList);
                        }
                    }
                    // The group count is the number of groups aggregated for this type.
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

    /**
     * Writes the attributes of one group, each with an ItemList of every item and its assigned
     * values. With ShowAttributesWithDifferentValuesOnly=Y, attributes on which all items agree
     * are left out and not counted.
     */
    private void appendItemAttrsXMLForComparison(
		LinkedHashMap<YFS_Item_Attr, LinkedHashMap> mapAttrToItems, YFCElement eItemAttrGroup,
		YFCElement eOutItemList) {
		YFCElement eItemAttrList = eItemAttrGroup.createChild("ItemAttributeList");
	    boolean bShowAttrWithDiffValuesOnly = false;
	    if (YFCCommon.equals(_root.getAttribute("ShowAttributesWithDifferentValuesOnly"), "Y")) 
	    	bShowAttrWithDiffValuesOnly = true;
	    int iAttrsWithSameValues = 0;
		
        Iterator setAttr = mapAttrToItems.entrySet().iterator();
        
        while (setAttr.hasNext())
        {
            boolean bSameAttrValuesForAllItems = false;
            Map.Entry meAttr = (Map.Entry) setAttr.next(); 
            LinkedHashMap<YFS_Item, List> mapItemToValues = (LinkedHashMap<YFS_Item, List>) meAttr.getValue();
            
            // The value comparison runs only when the filter is requested; otherwise every
            // attribute is written.
            if (bShowAttrWithDiffValuesOnly)
            	bSameAttrValuesForAllItems = sameAttrValuesForAllItems(mapItemToValues);
            
            if (!bSameAttrValuesForAllItems) {
	            YFS_Item_Attr oItemAttr = (YFS_Item_Attr) meAttr.getKey();
	            YFCElement eItemAttr = oItemAttr.getXML(eOutItemList.getOwnerDocument(), eTmplItemAttrList.getChildElement("ItemAttribute"));
	            eItemAttrList.appendChild(eItemAttr);
	        	if (eTmplItemList.getChildElement("Item") != null) {
	        		YFCElement eItemList = eItemAttr.createChild("ItemList");
		            Iterator setItem = mapItemToValues.entrySet().iterator();
		
		            while (setItem.hasNext()) {
		                Map.Entry meItem = (Map.Entry) setItem.next();            	
		            	YFS_Item oItem = (YFS_Item) meItem.getKey();
		            
		            	// Each item is rendered with the comparison item template, so items
		            	// without a value for this attribute still appear with an empty value
		            	// list.
		            	YFCElement eItem = oItem.getXML(eOutItemList.getOwnerDocument(), eTmplItemList.getChildElement("Item"));
		            	eItemList.appendChild(eItem);
		            	
		            	List<YFS_Additional_Attribute> lAssignedValues = (List<YFS_Additional_Attribute>) meItem.getValue();
		            	if (eTmplAssignedValueList.getChildElement("AssignedValue") != null) {
		                    YFCElement eAssignedValueList = eItem.createChild("AssignedValueList");
			            	for (YFS_Additional_Attribute oAssignedValue : lAssignedValues) {
		                       YFCElement eAssignedValue = oAssignedValue.getXML(eOutItemList.getOwnerDocument(), 
		                    		   									eTmplAssignedValueList.getChildElement("AssignedValue"), 
		                    		   									"AssignedValue"); 
		                       	   // Each assigned value gets its description and extra attributes
		                       	   // set by the item attribute, using the AssignedValue template.
		                       	   oItemAttr.setAssignedValueDescription(oAssignedValue, eAssignedValue, 
		                       			eTmplAssignedValueList.getChildElement("AssignedValue"));
		                       	   oItemAttr.setAssignedValueAttributes(oAssignedValue, eAssignedValue,
		                       			eTmplAssignedValueList.getChildElement("AssignedValue"));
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
            } else{
            	iAttrsWithSameValues  += 1;
            	continue;
            }
        }
        if (eTmplItemAttrList.getAttribute("TotalNumberOfRecords") != null) {
        	// The count excludes attributes left out: 5 attributes with 2 alike across all items
        	// give 3.
        	eItemAttrList.setAttribute("TotalNumberOfRecords", mapAttrToItems.size() - iAttrsWithSameValues);
        }
    }
    
    /**
     * Returns true when every item's values match the first item's: the lists are the same size
     * and each value is found in the first list by text, double and integer value. An empty map or
     * a single item gives true.
     */
    private boolean sameAttrValuesForAllItems(
    		LinkedHashMap<YFS_Item, List> mapItemToValues) {
    	List<YFS_Additional_Attribute> lAssignedValues;
    	List<YFS_Additional_Attribute> lPrevAssignedValues = null;
    	Iterator setItem = mapItemToValues.entrySet().iterator();
    	while (setItem.hasNext()) {
            Map.Entry meItem = (Map.Entry) setItem.next();   
        	lAssignedValues = (List<YFS_Additional_Attribute>) meItem.getValue();
        	// The first item's list becomes the baseline, and every later item is compared against
        	// it, not against its neighbor.
        	if (lPrevAssignedValues == null) { 
        		lPrevAssignedValues = lAssignedValues;
        		continue;
        	}
        	// Different counts mean different values. For example, first Red and second Red and
        	// Blue give false; first Red and second Red give true.
        	if ( lAssignedValues.size() == lPrevAssignedValues.size() ){
        		for (YFS_Additional_Attribute oAssignedValue : lAssignedValues) {
        			boolean bContainsValue = false;
        			for (YFS_Additional_Attribute oPrevAssignedValue : lPrevAssignedValues) {
        				if (
        					YFCCommon.equals(oPrevAssignedValue.getValue(), oAssignedValue.getValue()) &&
        					YFCCommon.equals(oPrevAssignedValue.getDouble_Value(), oAssignedValue.getDouble_Value()) &&
        					YFCCommon.equals(oPrevAssignedValue.getInteger_Value(), oAssignedValue.getInteger_Value())
        					)
        					bContainsValue = true;
        			}
        			if (!bContainsValue)
        				return false;
        		}
        	} else 
        		return false;
    	}
    	return true;
    }
        
	/**
	 * Splits the comparison template into its five levels, from ItemAttributeGroupTypeList down to
	 * AssignedValueList. At each step the next level is detached from its parent, so rendering one
	 * level with getXML does not render the nested levels;
	 * appendItemAttrGroupTypesXMLForComparison renders each level itself.
	 */
	private void loadItemAttrGroupTemplates() {
		eTmplItemAttrGroupTypeList = this.eTmplItemAttrGroupTypesForComparison;
		if (eTmplItemAttrGroupTypeList
	            .getChildElement("ItemAttributeGroupType") != null) {
			YFCElement eTmplItemAttrGroupType = eTmplItemAttrGroupTypeList
	            .getChildElement("ItemAttributeGroupType");			
            eTmplItemAttrGroupList = eTmplItemAttrGroupType
	                .getChildElement("ItemAttributeGroupList");
            eTmplItemAttrGroupType.removeChild(eTmplItemAttrGroupType
	                    .getChildElement("ItemAttributeGroupList"));			
		}
		if (eTmplItemAttrGroupList
	            .getChildElement("ItemAttributeGroup") != null) {		
			YFCElement eTmplItemAttrGroup = eTmplItemAttrGroupList
	            .getChildElement("ItemAttributeGroup");
            eTmplItemAttrList = eTmplItemAttrGroup
	                .getChildElement("ItemAttributeList");
            eTmplItemAttrGroup.removeChild(eTmplItemAttrGroup
	                    .getChildElement("ItemAttributeList"));			
		}
		if (eTmplItemAttrList
	            .getChildElement("ItemAttribute") != null) {
			YFCElement eTmplItemAttr = eTmplItemAttrList
	            .getChildElement("ItemAttribute");
            eTmplItemList = eTmplItemAttr
	                .getChildElement("ItemList");
            eTmplItemAttr.removeChild(eTmplItemAttr
	                    .getChildElement("ItemList"));			
		}
		if (eTmplItemList
	            .getChildElement("Item") != null) {	
			YFCElement eTmplItem = eTmplItemList
	            .getChildElement("Item");
            eTmplAssignedValueList = eTmplItem
	                .getChildElement("AssignedValueList");
            eTmplItem.removeChild(eTmplItem
	                    .getChildElement("AssignedValueList"));			
		}
	}
    
	/**
	 * Reads the enterprise's ITEM_ENTITLEMENT_STRATEGY system rule and returns true only for the
	 * values 02 and 03.
	 */
	private static boolean applyPricingEntitlements(YFSContext oEnv, String sEnterpriseCode) {
        // Entitlements apply for entitlement strategies 02 and 03.
        YFCDataBuf oDataBuf = new YFCDataBuf();
        oDataBuf.append("EnterpriseCode", sEnterpriseCode);
        String sEntitlementStrategy = YFSRuleManager.getSystemRules(oEnv, oDataBuf, null, "ITEM_ENTITLEMENT_STRATEGY");
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Entitlement Strategy is: " + sEntitlementStrategy);
        }
        if (sEntitlementStrategy.equals("02")||sEntitlementStrategy.equals("03")) {
            return true;
        } else {
            return false;
        }

	}
	
	/**
	 * Scans the comparison attributes for one that matches by master attribute or by name, domain
	 * and group. When ShowKeyItemAttributesOnly=Y the key-attribute flag must also be equal. It
	 * returns the stored attribute used as the key, or null when none matches.
	 */
	private YFS_Item_Attr containsKey(LinkedHashMap<YFS_Item_Attr, LinkedHashMap> mapAttrToItems,
			YFS_Item_Attr oItemAttrToFind) {
		boolean bShowKeyItemAttrsOnly = false;
		if (YFCCommon.equals(_root.getAttribute("ShowKeyItemAttributesOnly"), "Y") ) {
			bShowKeyItemAttrsOnly = true;
		}
		for (Map.Entry<?, ?> meAttr : mapAttrToItems.entrySet()) {
			YFS_Item_Attr oItemAttr = (YFS_Item_Attr) meAttr.getKey();
			if (ifSameMasterAttribute(oItemAttr, oItemAttrToFind) && (!bShowKeyItemAttrsOnly || (bShowKeyItemAttrsOnly && YFCCommon.equals(oItemAttr.getIs_Key_Attr(), oItemAttrToFind.getIs_Key_Attr()))))
				return oItemAttr;
		}
		return null;
	}

	/**
	 * When both attributes have a master attribute, they match only if the masters are equal.
	 * Otherwise name, domain ID and group ID must all be equal.
	 */
	private boolean ifSameMasterAttribute(YFS_Item_Attr oItemAttr, YFS_Item_Attr oItemAttrToFind) {
		if  ( oItemAttrToFind.getMasterAttribute() != null && oItemAttr.getMasterAttribute() != null) {
			if (oItemAttr.getMasterAttribute().equals(oItemAttrToFind.getMasterAttribute()))
				return true;
			else
				return false;
		}else {
			return YFCCommon.equals(oItemAttrToFind.getItem_Attr_Name(), oItemAttr.getItem_Attr_Name()) 
				&& 	YFCCommon.equals(oItemAttrToFind.getAttribute_Domain_ID(), oItemAttr.getAttribute_Domain_ID())
				&& YFCCommon.equals(oItemAttrToFind.getAttribute_Group_ID(), oItemAttr.getAttribute_Group_ID());
		}  
	}
}
