/*
 * Extends the generated item record with the behavior used when items are read from XML, checked
 * before they are stored, written back to XML, and queried by inventory, service, search and
 * safety factor code. Input passes through readXML: it cleans and validates the raw element, hands
 * it to the parent reader, then checks the merged values. update and insertNoKeyGen add
 * classification propagation and more checks before the parent writes. getXML goes the other way,
 * adding sections the template asks for. Many lookups are loaded on first use and cached in
 * instance fields, so one instance reflects its data as first seen.
 */
package com.pelmevel.ycm.customdb;

import com.comergent.api.appservices.configuredItem.ConfiguredItemException;
import com.comergent.api.appservices.configuredItem.ILineItemContainer;
import com.pelmevel.shared.dbclasses.YFS_CategoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_Category_DomainDBHome;
import com.pelmevel.shared.dbclasses.YFS_Class_Item_AttrDBHome;
import com.pelmevel.shared.dbclasses.YFS_Hazmat_ComplianceDBHome;
import com.pelmevel.shared.dbclasses.YFS_ItemBase;
import com.pelmevel.shared.dbclasses.YFS_Item_OptionBase;
import com.pelmevel.shared.dbclasses.YFS_Item_Service_AssocDBHome;
import com.pelmevel.shared.dbclasses.YFS_Service_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Sub_Cat_Org_AssignDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YFS_Asset;
import com.pelmevel.shared.dbi.YFS_Association;
import com.pelmevel.shared.dbi.YFS_Attribute;
import com.pelmevel.shared.dbi.YFS_Attribute_Reference;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Category_Domain;
import com.pelmevel.shared.dbi.YFS_Category_Item;
import com.pelmevel.shared.dbi.YFS_Class_Item_Attr;
import com.pelmevel.shared.dbi.YFS_Classification_Purpose;
import com.pelmevel.shared.dbi.YFS_Hazmat_Compliance;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Alias;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc_Skill;
import com.pelmevel.shared.dbi.YFS_Item_Service_Skill;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Language_Description;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_OrganizationCustomDBHome;
import com.pelmevel.shared.dbi.YFS_Service_Type;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Sku_Safety_Factor_Defn;
import com.pelmevel.shared.dbi.YFS_Sub_Cat_Org_Assign;
import com.pelmevel.shared.ycm.YCMClassificationAttrValueStruct;
import com.pelmevel.shared.ycm.YCMClassificationPurposeStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMSafetyFactorDefnManager;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.yic.YICFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycm.business.YCMAssociationManager;
import com.pelmevel.ycm.business.YCMItemAttrGroupManager;
import com.pelmevel.ycm.business.YCMItemClassificationManager;
import com.pelmevel.ycm.business.YCMItemManager;
import com.pelmevel.ycm.business.modelItem.YCMModelItemManager;
import com.pelmevel.ycm.business.search.YCMSearchIndexPricingManager;
import com.pelmevel.ycm.business.search.structs.YCMSearchExternalFieldValueStruct;
import com.pelmevel.ycm.common.YCMConsts;
import com.pelmevel.ycm.common.YCMErrors;
import com.pelmevel.ycm.util.YCMUtils;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.ycp.customdb.YFS_Ship_NodeCustomDBHome;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFS_ItemImpl extends YFS_Item implements YFSAPILiterals, YCMConsts, YFSErrors, YCMErrors
{
    /**
     * Logger shared by every instance, keyed on the parent record class. It is used for debug and
     * verbose output and for the named timers several methods begin and end around their work.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Item.class);

    /**
     * Number of decimal places kept when the computed unit volume is written to UnitVolume in
     * getXML, so a product of 1.234567 is written with four decimals.
     */
    private static final int VOLUME_PRECISION = 4;
    /**
     * Cache for getModelItem. It stays null when Model is void or the lookup finds nothing, and in
     * those cases every call repeats the check or the lookup.
     */
    private YFS_Item _oModelItem = null;
    /**
     * Cache for getChildOfModelItemList. It is filled by the first call that sees this item as a
     * model item and then reused, so a later change to maxRecords does not reload it.
     */
    private List _colChildOfModelItemList = null;
    /**
     * Key of the classification item attribute record whose safety factor value setInheritedAttrs
     * copied onto this item. When it is non-empty, the on-hand safety factor getters read delivery
     * method definitions from that record instead of from the item.
     */
    private String sClassItemAttrKeyUsedForSafetyFactor = "";
    /**
     * Row limit sent as MaximumRecords in the child item query. Only the five-argument getXML sets
     * it, so it stays 0 unless that overload has run on this instance.
     */
    private int maxRecords = 0;


    public YFS_ItemImpl()
    {
        super();
    }


    /**
     * Passes a null item group type filter on to the full overload, so the attribute group section
     * is built without a filter.
     */
    @Override
    public YFCElement getXML(YFCDocument doc, YFCElement templateRoot, String elementName)
    {
        return getXML(doc, templateRoot, elementName, null);
    }

    /**
     * The parent serializer builds the base element, then each extra section is added only when
     * the template asks for it. With a null template only the branches that test templateRoot ==
     * null run: inherited attributes, the child item list, IsItemSuperseded and model options are
     * emitted. Categories, derived primary information, attribute groups, hazmat and DisplayItemId
     * need a template.
     */
    @Override
    public YFCElement getXML(YFCDocument doc, YFCElement templateRoot, String elementName, YFCElement eItemGroupTypeListFilter)
    {
        //Call super class's getXML method
        YFCElement itemNode = super.getXML(doc, templateRoot, elementName);
        if (itemNode != null && templateRoot != null)
        {
            // Only the first CategoryList element found in the template is used, and within it
            // only the first Category element serves as the template for every linked category.
            YFCNodeList CategoryListNodeList = templateRoot.getElementsByTagName("CategoryList");
            if (CategoryListNodeList.getLength() > 0)
            {
                YFCElement CategoryList = (YFCElement) CategoryListNodeList.item(0);
                // The output CategoryList is appended even when the template has no Category
                // element, and the item then gets an empty list.
                YFCElement oCategoryListElement = doc.createElement("CategoryList");
                YFCNodeList CategoryNodeList = CategoryList.getElementsByTagName("Category");
                if (CategoryNodeList.getLength() > 0)
                {
                    YFCElement CategoryNode = (YFCElement) CategoryNodeList.item(0);
                    Collection CategoryItemList = super.getCategory_ItemList();
                    Iterator i = CategoryItemList.iterator();
                    while (i.hasNext())
                    {
                        YFS_Category_Item oCategoryItem = (YFS_Category_Item) i.next();
                        if (oCategoryItem != null)
                        {
                            String sCategoryKey = oCategoryItem.getCategory_Key();
                            // Each category link is resolved by reading the category row again by
                            // its key and rendering it with the Category template. Entries the
                            // template renders as null are left out of the list.
                            YFS_Category oCategory =
                            YFS_CategoryDBHome.getInstance().selectWithPK(
                            getDBContext(),
                            sCategoryKey);
                            YFCElement detailNode = oCategory.getXML(doc, CategoryNode);
                            if (detailNode != null)
                            {
                                oCategoryListElement.appendChild(detailNode);
                            }
                        }
                    }
                }
                itemNode.appendChild(oCategoryListElement);
            }
            // Populate Derived attributes for PrimaryInfo node
            YFCElement PrimaryInformationNode = templateRoot.getChildElement("PrimaryInformation");
            if (PrimaryInformationNode != null)
            {
                YFCElement outPrimaryInformationNode = itemNode.getChildElement("PrimaryInformation");
                if (outPrimaryInformationNode != null)
                {
                    if (PrimaryInformationNode.hasAttribute("UnitVolume"))
                    {
                        // UnitVolume comes from the overridden getUnit_Volume, which multiplies
                        // the three dimensions after bringing width and height to the length unit,
                        // and is then rounded to VOLUME_PRECISION places.
                        outPrimaryInformationNode.setAttribute(
                        "UnitVolume",
                        YFCDoubleUtils.roundOff(getUnit_Volume(), VOLUME_PRECISION));
                    }

                    if (PrimaryInformationNode.hasAttribute("UnitVolumeUOM"))
                    {
                        outPrimaryInformationNode.setAttribute(
                        "UnitVolumeUOM",
                        getUnit_Volume_Uom());
                    }

                    if (PrimaryInformationNode.hasAttribute("DisplayItemDescription"))
                    {
                        outPrimaryInformationNode.setAttribute(
                        "DisplayItemDescription",
                        getShort_Description());
                    }

                    // BundleFulfillmentMode is set to "01" in the output only when the stored
                    // value is void, which matches the default readXML gives BUNDLE items. A
                    // stored value is left unchanged.
                    if ((PrimaryInformationNode.hasAttribute("BundleFulfillmentMode")) && (YFCCommon.isVoid(outPrimaryInformationNode.getAttribute("BundleFulfillmentMode"))))
                    {
                        outPrimaryInformationNode.setAttribute(
                        "BundleFulfillmentMode",
                        "01");
                    }
                    // IsValid is worked out from the effective dates by getIs_Valid and cached on
                    // the instance on first use.
                    if (PrimaryInformationNode.hasAttribute("IsValid"))
                    {
                        outPrimaryInformationNode.setAttribute(
                        "IsValid",
                        getIs_Valid());
                    }
                }

            }
            YFCElement SpecificationGroupTypeList = templateRoot.getChildElement("ItemAttributeGroupTypeList");
            if (SpecificationGroupTypeList != null)
            {
                YCMItemAttrGroupManager.getSpecificationGroupTypeListXMLForItem((YFSContext) getDBContext(), this, itemNode, SpecificationGroupTypeList, eItemGroupTypeListFilter);
            }
        }
        // Inherited attributes are emitted when there is no template or the template has an
        // InheritedAttributes element. The classification data behind them is loaded on first use
        // and then reused.
        if (templateRoot==null||templateRoot.getChildElement("InheritedAttributes")!=null)
        {
            populateInheritedAttributes(itemNode);
        }
        if(templateRoot!=null)
        {
            // The hazmat lookup needs a HazmatInformation template element, and that element
            // decides which compliance attributes are copied out.
            YFCElement hazmatTemplateElem = templateRoot.getChildElement("HazmatInformation");
            if (!YFCObject.isVoid(hazmatTemplateElem))
            {
                populateHazmatInfo(doc,itemNode,hazmatTemplateElem);
            }
        }

        // DisplayItemId copies ItemID when the template names it, or when the template root has no
        // attributes at all, as in a bare Item element.
        if (templateRoot != null && (templateRoot.hasAttribute("DisplayItemId") || templateRoot.getAttributes().size() <= 0))
        {
            itemNode.setAttribute("DisplayItemId", getItem_Id());
        }
        // A null template passes null to getChildItemListXML, so the list and its record count are
        // rendered without a ChildItem template.
        if ((templateRoot==null)||(templateRoot.getChildElement("ChildItemList")!=null))
        {
            YFCElement tmpNode = (templateRoot==null)?null:templateRoot.getChildElement("ChildItemList");
            getChildItemListXML(itemNode,tmpNode);
        }
        if ((templateRoot==null)||(templateRoot.hasAttribute("IsItemSuperseded")))
        {
            itemNode.setAttribute("IsItemSuperseded",getIs_Item_Superseded());
        }

        // Model options are handled when there is no template or the template names Options or
        // AvailableItemAttributes. YCMModelItemManager receives the template itself, which may be
        // null.
        if ((templateRoot == null) || (templateRoot.getChildElement("Options") != null) || (templateRoot.getChildElement("AvailableItemAttributes") != null))
        {
            YCMModelItemManager.handleModelOptions(getContext(), this, itemNode, templateRoot);
        }

        return itemNode;
    }

    /**
     * Appends a ChildItemList element and renders each child of this model item with the
     * template's ChildItem element. TotalNumberOfRecords gives the size of the loaded list, or 0
     * when no list was loaded because the item is not a model item.
     */
    private void getChildItemListXML(YFCElement retVal, YFCElement template)
    {
        YFCElement listChild = retVal.getOwnerDocument().createElement("ChildItemList");
        retVal.appendChild(listChild);
        YFCElement eChildItem = (template==null)?null:template.getChildElement("ChildItem", true);
        Collection col = getChildOfModelItemList();
        if ((template==null)||(template.hasAttribute("TotalNumberOfRecords")))
        {
            listChild.setAttribute("TotalNumberOfRecords", (col != null ? col.size() : 0L));
        }

        if (col != null)
        {
            for (Iterator i = col.iterator(); i.hasNext();)
            {
                YFS_Item anObj = (YFS_Item)i.next();
                YFCElement child = anObj.getXML(listChild.getOwnerDocument(), eChildItem, "ChildItem");
                listChild.appendChild(child);
            }
        }
    }


    /**
     * Same steps as the four-argument getXML, except that maxRec is stored first. A child list
     * loaded during this call is then requested with that limit. Because the child list is cached,
     * the limit only takes effect when no earlier call on this instance loaded it.
     */
    public YFCElement getXML(YFCDocument doc, YFCElement templateRoot, String elementName, YFCElement eItemGroupTypeListFilter, int maxRec)
    {
        // Must be set before getChildItemListXML runs, because that call loads the child list and
        // getChildItemListInputDoc reads maxRecords into MaximumRecords.
        maxRecords = maxRec;

        //Call super class's getXML method
        YFCElement itemNode = super.getXML(doc, templateRoot, elementName);
        if (itemNode != null && templateRoot != null)
        {
            YFCNodeList CategoryListNodeList = templateRoot.getElementsByTagName("CategoryList");
            if (CategoryListNodeList.getLength() > 0)
            {
                YFCElement CategoryList = (YFCElement) CategoryListNodeList.item(0);
                YFCElement oCategoryListElement = doc.createElement("CategoryList");
                YFCNodeList CategoryNodeList = CategoryList.getElementsByTagName("Category");
                if (CategoryNodeList.getLength() > 0)
                {
                    YFCElement CategoryNode = (YFCElement) CategoryNodeList.item(0);
                    Collection CategoryItemList = super.getCategory_ItemList();
                    Iterator i = CategoryItemList.iterator();
                    while (i.hasNext())
                    {
                        YFS_Category_Item oCategoryItem = (YFS_Category_Item) i.next();
                        if (oCategoryItem != null)
                        {
                            String sCategoryKey = oCategoryItem.getCategory_Key();
                            YFS_Category oCategory =
                            YFS_CategoryDBHome.getInstance().selectWithPK(
                            getDBContext(),
                            sCategoryKey);
                            YFCElement detailNode = oCategory.getXML(doc, CategoryNode);
                            if (detailNode != null)
                            {
                                oCategoryListElement.appendChild(detailNode);
                            }
                        }
                    }
                }
                itemNode.appendChild(oCategoryListElement);
            }
            // Populate Derived attributes for PrimaryInfo node
            YFCElement PrimaryInformationNode = templateRoot.getChildElement("PrimaryInformation");
            if (PrimaryInformationNode != null)
            {
                YFCElement outPrimaryInformationNode = itemNode.getChildElement("PrimaryInformation");
                if (outPrimaryInformationNode != null)
                {
                    if (PrimaryInformationNode.hasAttribute("UnitVolume"))
                    {
                        outPrimaryInformationNode.setAttribute(
                        "UnitVolume",
                        YFCDoubleUtils.roundOff(getUnit_Volume(), VOLUME_PRECISION));
                    }

                    if (PrimaryInformationNode.hasAttribute("UnitVolumeUOM"))
                    {
                        outPrimaryInformationNode.setAttribute(
                        "UnitVolumeUOM",
                        getUnit_Volume_Uom());
                    }

                    if (PrimaryInformationNode.hasAttribute("DisplayItemDescription"))
                    {
                        outPrimaryInformationNode.setAttribute(
                        "DisplayItemDescription",
                        getShort_Description());
                    }

                    if ((PrimaryInformationNode.hasAttribute("BundleFulfillmentMode")) && (YFCCommon.isVoid(outPrimaryInformationNode.getAttribute("BundleFulfillmentMode"))))
                    {
                        outPrimaryInformationNode.setAttribute(
                        "BundleFulfillmentMode",
                        "01");
                    }
                    if (PrimaryInformationNode.hasAttribute("IsValid"))
                    {
                        outPrimaryInformationNode.setAttribute(
                        "IsValid",
                        getIs_Valid());
                    }
                }

            }
            YFCElement SpecificationGroupTypeList = templateRoot.getChildElement("ItemAttributeGroupTypeList");
            if (SpecificationGroupTypeList != null)
            {
                YCMItemAttrGroupManager.getSpecificationGroupTypeListXMLForItem((YFSContext) getDBContext(), this, itemNode, SpecificationGroupTypeList, eItemGroupTypeListFilter);
            }
        }
        if (templateRoot==null||templateRoot.getChildElement("InheritedAttributes")!=null)
        {
            populateInheritedAttributes(itemNode);
        }

        if(templateRoot!=null)
        {
            YFCElement hazmatTemplateElem = templateRoot.getChildElement("HazmatInformation");
            if (!YFCObject.isVoid(hazmatTemplateElem))
            {
              populateHazmatInfo(doc,itemNode,hazmatTemplateElem);
            }
        }

        if (templateRoot != null && (templateRoot.hasAttribute("DisplayItemId") || templateRoot.getAttributes().size() <= 0))
        {
            itemNode.setAttribute("DisplayItemId", getItem_Id());
        }

        if ((templateRoot==null)||(templateRoot.getChildElement("ChildItemList")!=null))
        {
            YFCElement tmpNode = (templateRoot==null)?null:templateRoot.getChildElement("ChildItemList");
            getChildItemListXML(itemNode,tmpNode);
        }

        if ((templateRoot==null)||(templateRoot.hasAttribute("IsItemSuperseded")))
        {
            itemNode.setAttribute("IsItemSuperseded",getIs_Item_Superseded());
        }

        if ((templateRoot == null) || (templateRoot.getChildElement("Options") != null) || (templateRoot.getChildElement("AvailableItemAttributes") != null))
        {
            YCMModelItemManager.handleModelOptions(getContext(), this, itemNode, templateRoot);
        }
        return itemNode;
    }



    /**
     * Finds the hazmat compliance row whose SortOrder equals this item's HazmatClass and adds its
     * attributes, as selected by the template, as a HazmatInformation child. The timer is ended in
     * the finally block, so the early return on a non-numeric class still closes it.
     */
    private void populateHazmatInfo(YFCDocument doc, YFCElement itemNode, YFCElement template)
    {
        if (YFCLogUtil.isTimerEnabled())
        {
           cat.beginTimer("populateHazmatInfo");
        }
        try
        {
            try
            {
                // HazmatClass must parse as a long. A void, null or non-numeric value makes
                // parseLong throw and the method returns without output. For example "3" goes on
                // to the lookup and "3A" returns.
                Long.parseLong(this.getHazmat_Class());
            }
            catch (Exception e)
            {
            	return;
            }

            YFCElement oInDocElem = YFCDocument.createDocument("HazmatCompliance").getDocumentElement();
            oInDocElem.setAttribute("SortOrder",this.getHazmat_Class());
            YFS_Hazmat_Compliance oHazmat = YFS_Hazmat_ComplianceDBHome.getInstance().selectWithKey(this.getDBContext(), oInDocElem);

            if (oHazmat != null)
            {
                YFCElement outHazmatElem = oHazmat.getXML(doc,template);
                if (outHazmatElem != null)
                {
                    // The attributes are copied onto a new HazmatInformation element, so the
                    // output keeps that tag whatever element name the compliance record's own XML
                    // uses. That element is then imported under the item.
                    YFCElement elemHazmatInfo = YFCDocument.createDocument("HazmatInformation").getDocumentElement();
                    elemHazmatInfo.setAttributes(outHazmatElem.getAttributes());
                    itemNode.importNode(elemHazmatInfo);
                }
            }
        }
       finally
       {
        if (YFCLogUtil.isTimerEnabled())
        {
            cat.endTimer("populateHazmatInfo");
        }
       }
    }

    /**
     * Adds one InheritedAttribute child for each cached entry that has both a value and a category
     * path, meaning the value came from a classification level. If the cache is still null, it is
     * loaded first.
     */
    private void populateInheritedAttributes(YFCElement itemNode)
    {
        YFCElement eInheritedAttributes = itemNode.getChildElement("InheritedAttributes", true);
        if (inheritedAttributes==null)
        {
            HashMap queryMap = new HashMap();
            // A new map is stored under MapQueryKey before loading. loadDataFromClassification
            // passes it to each getClassificationHierarchyData call, so every lookup in this load
            // shares the same map.
            this.setAttribute("MapQueryKey", queryMap);

            loadDataFromClassification();
        }
        Set sKeys = inheritedAttributes.keySet();
        Iterator i = sKeys.iterator();
        while (i.hasNext())
        {
            String sAttrName = (String)i.next();
            YCMClassificationAttrValueStruct oClassAttrValueStruct = (YCMClassificationAttrValueStruct)inheritedAttributes.get(sAttrName);
            // Entries whose value came only from defaultValue have no category path, so they are
            // skipped here even though they stay in the map.
            if (!(YFCCommon.isVoid((Object)oClassAttrValueStruct.sAttributeValue) || YFCCommon.isVoid(oClassAttrValueStruct.sCategoryPath)))
            {
                YFCElement eInheritedAttribute = eInheritedAttributes.createChild("InheritedAttribute");
                eInheritedAttribute.setAttribute("Name", oClassAttrValueStruct.sAttributeName);
                eInheritedAttribute.setAttribute("Value", String.valueOf((Object)oClassAttrValueStruct.sAttributeValue));
                eInheritedAttribute.setAttribute("InheritedFrom", oClassAttrValueStruct.sCategoryPath);
                // bIsInherited is true only when the item had no value of its own for the
                // attribute when the cache was built, and it is false for safety factors that a
                // delivery method definition overrides.
                eInheritedAttribute.setAttribute("IsInherited", oClassAttrValueStruct.bIsInherited);
            }
        }
    }

    /**
     * Raw BOMXML text from the last readXML call that carried a BOMXML attribute. It is kept
     * alongside the parsed container in oLineItemContainer.
     */
    private String sInputBomXML = null;
    /**
     * Parsed form of sInputBomXML. It is null after void BOMXML text.
     */
    private ILineItemContainer oLineItemContainer = null;
	/**
	 * Stores the text, then parses it through the configured item service. Because the text is
	 * stored before parsing, a failed parse leaves the new text stored while the container keeps
	 * its earlier value. The failure is raised as YCP85_0005 with the item id, unit of measure,
	 * organization and item group attached.
	 */
	private void setInputBomXml(String bomXML)
    {
        this.sInputBomXML = bomXML;
		if (!YFCCommon.isVoid(bomXML)) 
		{
			try
			{
				this.oLineItemContainer = YICFactory.getInstance().getConfiguredItem((YFSContext)this.getDBContext()).parse(bomXML);
			}
			catch (ConfiguredItemException e)
			{
				YFCException ex = new YFCException(e, "YCP85_0005");
				ex.setAttribute("ItemID", this.getItem_Id());
				ex.setAttribute("UnitOfMeasure", this.getUom());
				ex.setAttribute("OrganizationCode", this.getOrganization_Code());
				ex.setAttribute("ItemGroupCode", this.getItem_Group_Code());
				throw ex;
			}
		}
		else
		{
			this.oLineItemContainer = null;
		}
	}
    
    @Override
    public String getInputBomXML()
    {
        return this.sInputBomXML;
    }
    
    @Override
    public ILineItemContainer getLineItemContainer()
    {
    	return oLineItemContainer;
    }

    /**
     * Order matters. Checks before super.readXML work on the raw input element, and some of them
     * fall back to the item's current values. Checks after it see the merged values through the
     * getters. The method returns whatever the parent reader returns.
     */
    @Override
    public YFS_Item readXML(YFCElement elemToRead)
    {
    	cat.debug(">>>>> in yfs_item.readxml <<<<<<<<<<<");
        // Key attributes that are present but void are removed, so the parent reader sees them as
        // absent rather than as blank values.
        if (elemToRead.hasAttribute("ItemKey") && YFCUtils.isVoid(elemToRead.getAttribute("ItemKey")))
        {
            elemToRead.removeAttribute("ItemKey");
        }
        if (elemToRead.hasAttribute("ItemID") && YFCUtils.isVoid(elemToRead.getAttribute("ItemID")))
        {
            elemToRead.removeAttribute("ItemID");
        }
        if (elemToRead.hasAttribute("UnitOfMeasure") && YFCUtils.isVoid(elemToRead.getAttribute("UnitOfMeasure")))
        {
            elemToRead.removeAttribute("UnitOfMeasure");
        }
        if (elemToRead.hasAttribute("OrganizationCode") && YFCUtils.isVoid(elemToRead.getAttribute("OrganizationCode")))
        {
            elemToRead.removeAttribute("OrganizationCode");
        }
        
        // PrimaryInformation may be null here. validateForBundle and validateKitCode both do
        // nothing when it is absent.
        YFCElement ePrimaryInformation = elemToRead.getChildElement("PrimaryInformation");
        //check is there is BOMXML Passed in
        if (ePrimaryInformation != null && ePrimaryInformation.hasAttribute("BOMXML"))
        {
        	String bomXML = ePrimaryInformation.getAttribute("BOMXML");
        	// Runs only when the BOMXML attribute is present. An empty value clears the parsed
        	// container, while an absent attribute leaves both fields as they were.
        	setInputBomXml(bomXML);
        }
        //Validate the Bundle Parameters.
        validateForBundle(ePrimaryInformation, elemToRead);
        
        //Remove any blank alias nodes since we are not allowed to create Blank Alias 
        removeBlankAliasNodes(elemToRead);
        
        //Validate KitCode
        validateKitCode(elemToRead.getChildElement("PrimaryInformation"));
        
        // Any TagControlFlag other than Y, N or S is reset to "N"
        if (elemToRead.hasAttribute("TagControlFlag"))
        {
            // Only Y, N and S are accepted, in any case, and the value is kept as given. For
            // example "y" stays "y", while "x" becomes "N".
            String sTagContFlag = elemToRead.getAttribute("TagControlFlag");
            if (!(sTagContFlag.equalsIgnoreCase("Y") || sTagContFlag.equalsIgnoreCase("N") || sTagContFlag.equalsIgnoreCase("S")))
            {
                elemToRead.setAttribute("TagControlFlag", "N");
            }
        }
        
        // Hazmat normalization runs only when the input carries PrimaryInformation or
        // ClassificationCodes, because those elements hold the two attributes it reads.
        if (!YFCObject.isVoid(elemToRead.getChildElement("PrimaryInformation")) || !YFCObject.isVoid(elemToRead.getChildElement("ClassificationCodes")))
        {
            validateForHazmat(elemToRead);
        }

        // From this point the getters return the input values merged with the stored record, so
        // the checks below use the final values.
        YFS_Item oOldItem = super.readXML(elemToRead);

        //Validate if PreConfigured is set to Y and a Components tag with Reset or Component tags are passed
        validateForPreConfigured(elemToRead);

        // Runs after the merge, so a kit code of LK that is already stored is checked again even
        // when this input does not mention KitCode.
        validateUseOfLKItem();

        // Validate the substitution
        validateSubstitution();

        // Throws when the service type id does not resolve, or when it conflicts with the item
        // group. Otherwise it copies the service type's capacity UOM onto the item.
        validateServiceTypeIdAndSetCapacityUom();

        // For BUNDLE items a void fulfillment mode defaults to "01", and only "00", "01" and "02"
        // are accepted. For example "03" throws YCM79_007 carrying the mode and the item id.
        if (YFCCommon.equals(this.getKit_Code(), "BUNDLE"))
        {
            if (YFCCommon.isVoid(this.getBundle_Fulfillment_Mode()))
            {
                this.setBundle_Fulfillment_Mode("01");
            }
            else if (!YFCCommon.equals(this.getBundle_Fulfillment_Mode(), "00") && !YFCCommon.equals(this.getBundle_Fulfillment_Mode(), "01") && !YFCCommon.equals(this.getBundle_Fulfillment_Mode(), "02") )
            {
                //validation error - YCM79_007
                YFCException e = new YFCException("YCM79_007");
                e.setAttribute("BundleFulfillmentMode", this.getBundle_Fulfillment_Mode());
                e.setAttribute("ItemID",this.getItem_Id());
                throw e;
            }
        }

        // SyncTS is reset to the database date when the input sends a blank SyncTS or sets
        // IsSyncRequired to N.
        if ((elemToRead.hasAttribute("SyncTS") && YFCCommon.isVoid(elemToRead.getAttribute("SyncTS"))) || (elemToRead.hasAttribute("IsSyncRequired") && YFCCommon.equals(elemToRead.getAttribute("IsSyncRequired"),"N")))
        {
        	setSyncTS(((YFSContext)this.getDBContext()).getDBDate());
        }

        // Must follow the SyncTS reset, because it checks whether SyncTS is the only changed
        // attribute in order to decide whether Max_ModifyTS is stamped.
        setMaxModifyTSIfRequired(elemToRead);
        //Read Additional Catalog Index Information
        readAdditionalCatalogIndexInformationListXML(elemToRead);
        return oOldItem;
    }

    /*
     * Rejects multiple values for an additional attribute at item level,
     * unless its master attribute allows multiple values.
     */
    @Override
    public void readAdditionalAttributeListXML(YFCElement element, YFS_ItemBase retVal)
    {
    	// The parent reads the list first. The multiple value check then runs only when the
    	// input's AdditionalAttributeList element actually has children, so an empty or absent
    	// list is not checked.
    	super.readAdditionalAttributeListXML(element, retVal);
        YFCElement Additional_AttributeListElement = element.getChildElement("AdditionalAttributeList");
        if (Additional_AttributeListElement != null && Additional_AttributeListElement.hasChildNodes())
        {
        	this.validateMultipleValues();
        }
    }

    /**
     * Validation of additional attribute values is switched off when
     * the ValidateAdditionalAttributeValues attribute is set to N.
     */
    private boolean isAddtnlAttrValuesValidationReqd()
    {
        // Only the exact value N in the ValidateAdditionalAttributeValues attribute turns the
        // check off. A void value or any other value keeps it on.
        boolean retVal = true;
        String validateAddnlAttrValues = (String)this.getAttribute("ValidateAdditionalAttributeValues");
        if (!YFCCommon.isVoid(validateAddnlAttrValues) && YFCCommon.equals(validateAddnlAttrValues,"N"))
        {
            retVal = false;
        }
        return retVal;
    }

    /**
     * Collects every AdditionalCatalogIndexInformation child that has both IndexFieldName and
     * Value into the per-locale map. Children with other tags, or with a void name or value, are
     * skipped.
     */
    protected void readAdditionalCatalogIndexInformationListXML(YFCElement element)
    {
        cat.debug("read Additional Catalog Index Information xml");
        YFCElement AddnlCatalogIndexInfoListElement = element.getChildElement("AdditionalCatalogIndexInformationList");
        if (AddnlCatalogIndexInfoListElement != null)
        {
            YFCElement AddnlCatalogIndexInfoElement ;
            for (Iterator i = AddnlCatalogIndexInfoListElement.getChildren(); i.hasNext();)
            {
            	AddnlCatalogIndexInfoElement = (YFCElement) i.next();
                if (AddnlCatalogIndexInfoElement.getTagName().equals("AdditionalCatalogIndexInformation"))
                {
                    YCMSearchExternalFieldValueStruct oStruct = null;
                        String sIndexFieldName = AddnlCatalogIndexInfoElement.getAttribute("IndexFieldName");
                        String value = AddnlCatalogIndexInfoElement.getAttribute("Value");
                        if ((!YFCCommon.isVoid(sIndexFieldName)) && (!YFCCommon.isVoid(value)))
                        {
                    		oStruct = new YCMSearchExternalFieldValueStruct(sIndexFieldName,value);
                        	cat.debug("calling  setAdditionalCatalogIndexInformationListMap with sIndexFieldName = "+sIndexFieldName + " ==value== "+value);
                        	// The locale comes from LocaleCode on the item element, not on the
                        	// child, so every entry from one call goes to the same locale list. A
                        	// missing LocaleCode becomes a null map key.
                        	setAdditionalCatalogIndexInformationListMap(element.getAttribute("LocaleCode"), oStruct);
                        }
                }
            }
        }
    }
    /**
     * For each attribute whose master attribute does not allow multiple values, counts the
     * attributes with the same name, domain and group. A count above one throws YSC84_0011. For
     * example, two Color rows in domain D1 and group G1, with a master that is not Y, throw at the
     * first of them. Attributes without a master attribute are never checked.
     */
    private void validateMultipleValues()
    {
        if (!isAddtnlAttrValuesValidationReqd())
        {
            return;
        }

        List<YFS_Additional_Attribute> col = this.getAdditional_AttributeList();
        for(YFS_Additional_Attribute obj : col)
        {
            if (obj.getMasterAttribute() != null && !"Y".equals(obj.getMasterAttribute().getAllow_Multiple_Values()))
            {
                List multiplevalues = this.getAdditionalAttributeListForName(obj.getName(), obj.getAttribute_Domain_ID(), obj.getAttribute_Group_ID());
                if (multiplevalues.size() > 1)
                {
                    YFCException ex = new YFCException("YSC84_0011");
                    ex.setAttribute("ParentTable", obj.getParent_Table());
                    ex.setAttribute("ParentKey", obj.getParent_Key());
                    ex.setAttribute("Name", obj.getName());
                    ex.setAttribute("AttributeGroupID", obj.getAttribute_Group_ID());
                    ex.setAttribute("AttributeDomainID", obj.getAttribute_Domain_ID());
                    throw ex;
                }
            }
        }
    }

    /**
     * Scans the whole attribute list and keeps the rows that match all three keys. It returns a
     * new list, which is empty when nothing matches.
     */
    public List<YFS_Additional_Attribute> getAdditionalAttributeListForName(String sAttrName, String sDomainID, String sGroupID)
    {
        List<YFS_Additional_Attribute> colAttributes = getAdditional_AttributeList();
        List<YFS_Additional_Attribute> valueList = new ArrayList<YFS_Additional_Attribute>();
        Iterator<YFS_Additional_Attribute> i = colAttributes.iterator();
        while (i.hasNext())
        {
            YFS_Additional_Attribute oAttr = i.next();
            if (YFCCommon.equals(sAttrName, oAttr.getName()) && YFCCommon.equals(sDomainID,oAttr.getAttribute_Domain_ID()) && YFCCommon.equals(sGroupID, oAttr.getAttribute_Group_ID()))
            {
                valueList.add(oAttr);
            }
        }
        return valueList;
    }

    /**
     * Stamps Max_ModifyTS with the database date unless that is suppressed. It is suppressed when
     * the input says IsSyncRequired N, or when SyncTS is the only changed attribute. When
     * suppressed, IsSyncRequired is set to N on the item instead. For example, an update that only
     * reset SyncTS leaves Max_ModifyTS alone.
     */
    private void setMaxModifyTSIfRequired(YFCElement elemToRead)
    {
    	boolean bSuppressMaxModifyTSUpdate = false;
    	if (elemToRead.hasAttribute("IsSyncRequired") && YFCCommon.equals(elemToRead.getAttribute("IsSyncRequired"),"N"))
        {
            bSuppressMaxModifyTSUpdate = true;
        }
    	if (this.getChangedAttributes().length==1 && this.hasAttributeChanged("", "SyncTS"))
        {
            bSuppressMaxModifyTSUpdate = true;
        }
    	if (!bSuppressMaxModifyTSUpdate)
        {
            setMax_ModifyTS(((YFSContext)this.getDBContext()).getDBDate());
        }
        else
        {
            this.setAttribute("IsSyncRequired", "N");
        }
    }

    /**
     * For kit code LK, reads the USE_LOGICAL_KITS rule for the item's organization. The value N,
     * or a rule lookup that throws, rejects the item with YDM80_0012, and any other value lets it
     * through.
     */
    public void validateUseOfLKItem()
    {
        if (YFCCommon.equals(this.getKit_Code(), "LK"))
        {
            YFCDataBuf oDataBuf = new YFCDataBuf();
            oDataBuf.append("EnterpriseCode", this.getOrganization_Code());
            oDataBuf.append("EnterpriseCode", this.getOrganization_Code());

            String sUseLogicalKit = null;
            try
            {
                sUseLogicalKit = YSCRuleCacheManager.getInstance().getRuleValue((YFSContext)this.getDBContext(), oDataBuf, "USE_LOGICAL_KITS", "USE_LOGICAL_KITS");
            }
            catch (YFCException ex)
            {

                // A failed rule lookup is treated as N, so the LK item is rejected rather than
                // allowed.
                sUseLogicalKit = "N";
            }

            if (YFCObject.equals(sUseLogicalKit, "N"))
            {
                YFCException e = new YFCException("YDM80_0012");
                e.setAttribute("KitCode", this.getKit_Code());
                e.setAttribute("ItemID", this.getItem_Id());
                throw e;
            }
        }
    }

    /**
     * Substitution on order (IsSubOnOrderAllowed Y) is rejected for tag controlled items with flag
     * Y or S (YCM80_004), and for any item with a non-void kit code other than PK (YCM80_005). For
     * example, kit LK with substitution Y throws YCM80_005, while kit PK passes.
     */
    private void validateSubstitution()
    {
        if (((YFCCommon.equals(this.getTag_Control_Flag(), "Y")) || (YFCCommon.equals(this.getTag_Control_Flag(), "S"))) && YFCCommon.equals(this.getIs_Sub_On_Order_Allowed(), "Y"))
        {
            YFCException e = new YFCException("YCM80_004");
            e.setAttribute("TagControlFlag", this.getTag_Control_Flag());
            e.setAttribute("IsSubOnOrderAllowed", this.getIs_Sub_On_Order_Allowed());
            throw e;
        }
        else if (!YFCCommon.isVoid(this.getKit_Code()) && !YFCObject.equals(this.getKit_Code(), "PK") && YFCCommon.equals(this.getIs_Sub_On_Order_Allowed(), "Y"))
        {
            YFCException e = new YFCException("YCM80_005");
            e.setAttribute("KitCode", this.getKit_Code());
            e.setAttribute("IsSubOnOrderAllowed", this.getIs_Sub_On_Order_Allowed());
            throw e;
        }
    }


    /**
     * Runs before the merge, so each value is taken from the input and falls back to the stored
     * one when the input leaves it void. A BUNDLE kit code with item group PS, DS or SS throws
     * YCM80_001. Nothing is checked when PrimaryInformation is absent.
     */
    private void validateForBundle(YFCElement ePrimaryInformation, YFCElement elemToRead)
    {
        if (ePrimaryInformation != null)
        {
            String sKitCode = ePrimaryInformation.getAttribute("KitCode");
            if (YFCUtils.isVoid(sKitCode))
            {
                sKitCode = this.getKit_Code();
            }

            String sItemGroupCode = elemToRead.getAttribute("ItemGroupCode");
            if (YFCUtils.isVoid(sItemGroupCode))
            {
                sItemGroupCode = this.getItem_Group_Code();
            }

            if (YFCUtils.equals("BUNDLE", sKitCode) && (YFCUtils.equals("PS", sItemGroupCode) || YFCUtils.equals("DS", sItemGroupCode) || YFCUtils.equals("SS", sItemGroupCode)))
            {
                //Bundle cannot have Item group Code PS or DS or SS : YCM80_001
                YFCException e = new YFCException("YCM80_001");
                e.setAttribute("KitCode", sKitCode);
                e.setAttribute("ItemGroupCode", sItemGroupCode);
                throw e;
            }
        }
    }


    /**
     * Runs after the merge, so IsPreConfigured reflects the input. When it is Y, a Components
     * element with a Reset attribute or a Component child throws YSC921_001, while an empty
     * Components element passes.
     */
    private void validateForPreConfigured(YFCElement elemToRead)
    {
        if (elemToRead.getChildElement("Components") != null && YFCCommon.equals(this.getIs_Pre_Configured(), "Y"))
        {
            if (elemToRead.getChildElement("Components").hasAttribute("Reset") || elemToRead.getChildElement("Components").getChildElement("Component") != null)
            {
                YFCException ex = new YFCException("YSC921_001");
                YCMItemManager.setExceptionAttributesForItem(this, ex);
                ex.setAttribute("IsPreConfigured", this.getIs_Pre_Configured());
                throw ex;
            }
        }
    }



    /**
     * Normalizes IsHazmat on the raw input. A present IsHazmat that reads as boolean false is
     * rewritten to N. When HazmatClass is given, IsHazmat was void or N as originally read, the
     * class is numeric and a compliance row exists, IsHazmat becomes Y. For example IsHazmat N
     * with HazmatClass 3 and a matching row ends as Y.
     */
    private void validateForHazmat(YFCElement elemToRead)
    {
        if (YFCLogUtil.isTimerEnabled())
        {
           cat.beginTimer("validateForHazmat");
        }
        try
        {
         YFCElement primaryInfoElem = elemToRead.getChildElement("PrimaryInformation");
         YFCElement classificationCodesElem = elemToRead.getChildElement("ClassificationCodes");
         String sIsHazmat = "";
         String sHazmatClass = "";
         if (!YFCObject.isVoid(primaryInfoElem))
         {
            sIsHazmat = primaryInfoElem.getAttribute("IsHazmat");
         }
         if (!YFCObject.isVoid(classificationCodesElem))
         {
            sHazmatClass = classificationCodesElem.getAttribute("HazmatClass");
         }
         if (!YFCObject.isVoid(primaryInfoElem) && primaryInfoElem.hasAttribute("IsHazmat") && primaryInfoElem.getBooleanAttribute("IsHazmat")== false)
         {
             primaryInfoElem.setAttribute("IsHazmat", "N");
         }
         if (!YFCObject.isVoid(sHazmatClass))
         {
             if (YFCObject.isVoid(sIsHazmat) || (!YFCObject.isVoid(sIsHazmat) && sIsHazmat.equalsIgnoreCase("N")))
             {
               try
               {
                 // A non-numeric HazmatClass ends the check without changing IsHazmat, and no
                 // compliance lookup is made.
                 Long.parseLong(sHazmatClass);
               }
               catch (Exception e)
               {
                 return;
               }

               YFS_Hazmat_Compliance oHazmat = getHazmatCompliance(sHazmatClass);
               if (oHazmat != null)
               {
                 if (!YFCObject.isVoid(primaryInfoElem))
                 {
                     primaryInfoElem.setAttribute("IsHazmat", "Y");
                 }
                 else
                 {
                     // When the input has only ClassificationCodes, a PrimaryInformation element
                     // is created to carry IsHazmat Y into the parent reader.
                     elemToRead.createChild("PrimaryInformation").setAttribute("IsHazmat", "Y");
                 }
               }
             }
         }

        }
        finally
        {
         if (YFCLogUtil.isTimerEnabled())
         {
             cat.endTimer("validateForHazmat");
         }
        }
    }

    /**
     * Same lookup populateHazmatInfo uses, keyed on SortOrder. It returns null when no compliance
     * row matches.
     */
    private YFS_Hazmat_Compliance getHazmatCompliance(String sHazmatClass)
    {
      YFCElement oInDocElem = YFCDocument.createDocument("HazmatCompliance").getDocumentElement();
      oInDocElem.setAttribute("SortOrder", sHazmatClass);
      YFS_Hazmat_Compliance oHazmat = YFS_Hazmat_ComplianceDBHome.getInstance().selectWithKey(this.getDBContext(), oInDocElem);
      return oHazmat;
    }
    /**
     * Looks up the service type by this item's ServiceTypeId and organization. If one is found it
     * must have a capacity UOM (YCM0069), which is copied onto the item. PROD items are then
     * rejected (YCM0071), as is a service type whose non-void item group differs from the item's
     * (YCM0070). If none is found but the id is non-void, YCM0072 is thrown.
     */
    private void validateServiceTypeIdAndSetCapacityUom()
    {

        PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
        pltQryBuilder.appendWHERE().appendString("SERVICE_TYPE_ID", "=", this.getService_Type_Id());
        pltQryBuilder.appendAND().appendString("ORGANIZATION_CODE", "=", this.getOrganization_Code());
        YFS_Service_Type oSrvType = YFS_Service_TypeDBHome.getInstance().selectWithWhere((YFSContext)this.getDBContext(), pltQryBuilder);
        if (!YFCCommon.isVoid(oSrvType))
        {
            if (YFCCommon.isVoid(oSrvType.getCapacity_UOM()))
            {
                YFCException ex = new YFCException("YCM0069");
                ex.setAttribute("ServiceTypeID", oSrvType.getService_Type_Id());
                ex.setAttribute("CapacityUOM", oSrvType.getCapacity_UOM());
                ex.setAttribute("OrganizationCode", oSrvType.getOrganization_Code());
                throw ex;
            }
            else
            {
                // The capacity UOM is copied before the group checks, so the item already carries
                // it if one of those checks throws.
                this.setCapacity_UOM(oSrvType.getCapacity_UOM());
                if (YFCCommon.equals(this.getItem_Group_Code(), "PROD"))
                {
                    YFCException ex = new YFCException("YCM0071");
                    ex.setAttribute("ServiceTypeID", oSrvType.getService_Type_Id());
                    ex.setAttribute("ItemID", this.getItem_Id());
                    ex.setAttribute("ItemGroupCode", this.getItem_Group_Code());
                    throw ex;
                } // Where itemGroupCode of service Type not matching Item's ItemGroupCode
                else if ((!YFCCommon.isVoid(oSrvType.getItem_Group_Code())) && (!YFCCommon.equals(oSrvType.getItem_Group_Code(),this.getItem_Group_Code())))
                {
                    YFCException ex = new YFCException("YCM0070");
                    ex.setAttribute("ServiceTypeID", oSrvType.getService_Type_Id());
                    ex.setAttribute("ServiceTypeItemGroupCode", oSrvType.getItem_Group_Code());
                    ex.setAttribute("OrganizationCode", oSrvType.getOrganization_Code());
                    ex.setAttribute("ItemID", this.getItem_Id());
                    ex.setAttribute("ItemGroupCode", this.getItem_Group_Code());
                    throw ex;
                }
            }
        }
        else if (!YFCCommon.isVoid(this.getService_Type_Id()))
        {
            YFCException ex = new YFCException("YCM0072");
            ex.setAttribute("ServiceTypeID", this.getService_Type_Id());
            ex.setAttribute("OrganizationCode", this.getOrganization_Code());
            throw ex;
        }
        
    }


    /**
     * @param primaryInformationNode : PrimaryInformation Node
     *
     * Validate KitCode passed in
     */
    private void validateKitCode(YFCElement primaryInformationNode)
    {
    	cat.debug(">>>>> in validateKitCode <<<<<<<<<<<");
    	// A KitCode absent from the input passes, even though the stored kit code is not checked.
    	// Any other value outside LK, PK, DPK and BUNDLE throws YFS10442.
    	if (primaryInformationNode != null)
        {
            String sKitCode = primaryInformationNode.getAttribute("KitCode");
        	cat.debug(">>>>>>>>>> Kitcode = "+sKitCode);
        	if (!YFCUtils.isVoid(sKitCode) && (!YFCUtils.equals("LK", sKitCode))
            	                 && (!YFCUtils.equals("PK", sKitCode)) && (!YFCUtils.equals("DPK", sKitCode)) && (!sKitCode.equals("BUNDLE")) )
        	{
                //Invalid Value for KitCode %1. Valid values are [LK, PK, DPK, BUNDLE]
        		YFCException ex = new YFCException("YFS10442");
        		ex.setAttribute("KitCode", sKitCode);
        		throw ex;
        	}
        }
    }


    /**
     * @param elemItem : Item Node
     *
     * Remove all the blank Aliases from input XML
     */
    private void removeBlankAliasNodes(YFCElement elemItem)
    {
        // Only ItemAlias children with a void AliasValue are removed, and those whose Action is
        // Delete are kept. This way a delete request for an alias still reaches the parent reader
        // even without a value.
        YFCElement elemAliasList = elemItem.getChildElement("ItemAliasList");
        if (elemAliasList != null)
        {
            Iterator i = elemAliasList.getChildren();
            while (i.hasNext())
            {
                YFCElement elemAlias = (YFCElement) i.next();
                //remove the element if its a new Add attempt with Blank Value
                if ((elemAlias.getTagName().equals("ItemAlias")) && (YFCObject.isVoid(elemAlias.getAttribute("AliasValue")) && !YFCCommon.equals(elemAlias.getAttribute("Action"), "Delete")))
                {
                    elemAliasList.removeChild(elemAlias);
                }
            }
        }
    }

    /**
     * @param elemItem : Item Node
     *
     * Remove all the named Additional Attributes without any value from input XML
     */
    private void removeBlankAdditionalAttr(YFCElement elemItem)
    {
        // Removes AdditionalAttribute children that have a Name but a void Value, DoubleValue and
        // IntegerValue. Children without a Name, or with any one of the three values, stay.
        YFCElement elemAddAttrList = elemItem.getChildElement("AdditionalAttributeList");
        if (elemAddAttrList != null)
        {
            Iterator i = elemAddAttrList.getChildren();
            while (i.hasNext())
            {
                YFCElement elemAddAttr = (YFCElement) i.next();
                //remove the element if it has a name but no value
                if ((elemAddAttr.getTagName().equals("AdditionalAttribute")) && (!isVoid(elemAddAttr.getAttribute("Name")) && isVoid(elemAddAttr.getAttribute("Value"))
                    && isVoid(elemAddAttr.getAttribute("DoubleValue")) && isVoid(elemAddAttr.getAttribute("IntegerValue")) ))
                {
                    elemAddAttrList.removeChild(elemAddAttr);
                }
            }
        }
    }

    /**
     * Returns the first language description whose locale code equals the context locale's code.
     * It returns null when the context or its locale is null, or when nothing matches.
     */
    public YFS_Language_Description getItemDescInLocale(YFSContext oEnv)
    {
        YFS_Language_Description oLangDesc = null;
        if (oEnv != null)
        {
            YFCLocale oLocale = oEnv.getYFCLocale();
            if (oLocale == null)
            {
                return null;
            }
            List langDescList = this.getLanguage_DescriptionList();
            Iterator i = langDescList.iterator();
            while (i.hasNext())
            {
                YFS_Language_Description temp = (YFS_Language_Description) i.next();
                if (YFCUtils.equals(temp.getLocale_Code(), oLocale.getLocaleCode()))
                {
                    oLangDesc = temp;
                    break;
                }
            }
        }
        return oLangDesc;
    }

    public YCMClassificationPurposeStruct getItemClassificationValues(YFSContext oEnv, String sPurposeCode)
    {
        // Passes a null attribute name to the three-argument overload.
        return getItemClassificationValues(oEnv, sPurposeCode, (String)null);
    }

    public YCMClassificationPurposeStruct getItemClassificationValues(YFSContext oEnv, String sPurposeCode, String sAttributeName)
    {
        YCMItemClassificationManager oItemClassificationMgr = new YCMItemClassificationManager();
        return oItemClassificationMgr.getItemClassificationValues(oEnv, sPurposeCode, this, sAttributeName);
    }

    /**
     * Combines direct service associations with classification level ones. Direct ones come first,
     * filtered by service item group when one is given. Classification rows are then read in
     * descending category path order, and only rows sharing the first row's category key are
     * added, so the deepest matching level wins. A row is skipped when its service item id and UOM
     * are already in the list.
     */
    public List getPossibleServiceAssociations(YFSContext oEnv, String sReqItemGroupCode)
    {
        List lstPossibleServiceAssocs = new ArrayList();
        if (YFCCommon.isVoid(sReqItemGroupCode))
        {
            lstPossibleServiceAssocs = this.getItem_Service_AssocList();
        }
        else
        {
      	  	Iterator iter = this.getItem_Service_AssocList().iterator();
      	  	while(iter.hasNext())
      	  	{
      		  YFS_Item_Service_Assoc oItemServiceAssoc = (YFS_Item_Service_Assoc)iter.next();
      		  if (YFCCommon.equals(oItemServiceAssoc.getService_Item_Group_Code(), sReqItemGroupCode))
      		  {
      			  lstPossibleServiceAssocs.add(oItemServiceAssoc);
      		  }
      	  	}
        }
        YCMClassificationPurposeStruct oClassPurposeStruct = new YCMClassificationPurposeStruct();
        oClassPurposeStruct = getItemClassificationValues(oEnv, "SERVICE_ASSOCIATION");
        List lstItemClassificationValues = new ArrayList();
            if (oClassPurposeStruct != null)
            lstItemClassificationValues = oClassPurposeStruct.classificationHierarchyList;
            if (lstItemClassificationValues != null && lstItemClassificationValues.size() > 0)
        {
          PLTQueryBuilder sWhere = getItemServAssocWhereClause(oEnv, lstItemClassificationValues,oClassPurposeStruct.sCategoryDomainKey ,sReqItemGroupCode, null,null);
          List lstAllPossibleServiceAssocs = new ArrayList();
          // Sorting category paths in descending order puts deeper paths first, because a path
          // sorts after its own prefix. For example "/A/B" comes before "/A".
          YFS_Item_Service_AssocDBHome.getInstance().listWithWhere(oEnv, sWhere," ORDER BY YFS_CATEGORY.CATEGORY_PATH DESC", lstAllPossibleServiceAssocs, 1000);
          String sCategoryKey = "";
          for(int j=0;j<lstAllPossibleServiceAssocs.size();j++)
          {
              YFS_Item_Service_Assoc oItemServAssoc = (YFS_Item_Service_Assoc)lstAllPossibleServiceAssocs.get(j);
              // The first row fixes which category level is used. Later rows are kept only when
              // they belong to that same category.
              if (YFCCommon.isVoid(sCategoryKey))
              {
            	  sCategoryKey = oItemServAssoc.getCategory_Key();
            	  if(isAssociatedServiceInAssocList(lstPossibleServiceAssocs, oItemServAssoc)==false)
            	  lstPossibleServiceAssocs.add(oItemServAssoc);
              }
              else if (YFCCommon.equals(oItemServAssoc.getCategory_Key(), sCategoryKey))
              {
            	if(isAssociatedServiceInAssocList(lstPossibleServiceAssocs, oItemServAssoc)==false)
                lstPossibleServiceAssocs.add(oItemServAssoc);
              }
              //Other service assoc with lower category path
              else
              {
                // Rows are sorted by path, so the first row from another category means every
                // remaining row belongs to a shallower level.
                break;
              }
          }

        }
        return lstPossibleServiceAssocs;
    }

	/**
	 * Two associations count as the same service when their service item id and service UOM match.
	 * The item group and category are not compared.
	 */
	private static boolean isAssociatedServiceInAssocList(
			List lstPossibleServiceAssocs, YFS_Item_Service_Assoc oItemServAssoc) {
		Iterator i = lstPossibleServiceAssocs.iterator();
      	  	while(i.hasNext())
      	  	{
      	  		YFS_Item_Service_Assoc oTemp = (YFS_Item_Service_Assoc)i.next();
      	  		if(YFCCommon.equals(oTemp.getService_Item_Id(), oItemServAssoc.getService_Item_Id()) && YFCCommon.equals(oTemp.getService_UOM(), oItemServAssoc.getService_UOM()))
      	  			return true;
      	  	}
		return false;
	}

	/**
	 * Builds a clause that starts with ",YFS_CATEGORY WHERE", which joins the category table onto
	 * the association query. It filters on category ids in the given list, the category domain,
	 * and optionally the service item group, service item and service UOM. An empty list gives an
	 * empty clause. Callers in this class only call it with a non-empty list.
	 */
	private static PLTQueryBuilder getItemServAssocWhereClause(YFSContext oEnv,List lstItemClassificationValues,String sCategoryDomainKey,String sReqItemGroupCode, String sServiceItemId, String sServiceUom)
	{
	  PLTQueryBuilder sClassificationWhere = new PLTQueryBuilder(false);
	  for (int j=0;j<lstItemClassificationValues.size();j++)
	  {
	  	String sClass = (String)lstItemClassificationValues.get(j);
	  	// Escape quotes inside the SQL literal
	  	if (sClass != null)
	  	{
	  	  // Single quotes are doubled inside the quoted literal. For example O'Brien becomes
	  	  // 'O''Brien' in the IN list.
	  	  sClass = sClass.replace("'", "''");
	  	}
	    if (j>0)
	    {
	      sClassificationWhere.append(",");
	    }
	    sClassificationWhere.append("'").append(sClass).append("'");
	  }
	  PLTQueryBuilder oWhere = new PLTQueryBuilder(false);
	  if (sClassificationWhere.getReadableWhereClause().length() > 0)
	  {
	    oWhere.append(",YFS_CATEGORY WHERE YFS_ITEM_SERVICE_ASSOC.CATEGORY_KEY=YFS_CATEGORY.CATEGORY_KEY AND ");
	    oWhere.append("YFS_CATEGORY.CATEGORY_ID IN ("); oWhere.appendQueryBuilder(sClassificationWhere); oWhere.appendCloseParenthesis();
	    oWhere.appendAND().appendString("YFS_CATEGORY.CATEGORY_DOMAIN_KEY", "=", sCategoryDomainKey);
	    if (!YFCCommon.isVoid(sReqItemGroupCode))
	    {
	      oWhere.appendAND().appendString("YFS_ITEM_SERVICE_ASSOC.SERVICE_ITEM_GROUP_CODE", "=", sReqItemGroupCode);
	    }
	    if (!YFCCommon.isVoid(sServiceItemId))
	    {
	      oWhere.appendAND().appendString("YFS_ITEM_SERVICE_ASSOC.SERVICE_ITEM_ID", "=", sServiceItemId);
	      if (!YFCCommon.isVoid(sServiceUom))
	      {
	        oWhere.appendAND().appendString("YFS_ITEM_SERVICE_ASSOC.SERVICE_UOM", "=", sServiceUom);
	      }
	      else
	      {
	        // When a service item id is given without a UOM, the UOM is matched against a single
	        // space instead of being left out of the filter.
	        oWhere.appendAND().appendString("YFS_ITEM_SERVICE_ASSOC.SERVICE_UOM", "=", " ");
	      }
	    }
	  }
	  return oWhere;
	}

	/**
	 * Multiplies the three dimensions. When all three UOMs are set, width and height are first
	 * converted to match the length unit. If any UOM is void, the raw values are multiplied, so 2
	 * by 3 by 4 gives 24 whatever the units.
	 */
	@Override
	public double getUnit_Volume()
	{
		double dLength = getUnit_Length();
		double dWidth = getUnit_Width();
		double dHeight = getUnit_Height();

		String sLengthUom = getUnit_Length_Uom();
		String sWidthUom = getUnit_Width_Uom();
		String sHeightUom = getUnit_Height_Uom();

		if ((!YFCCommon.isVoid(sLengthUom)) && (!YFCCommon.isVoid(sWidthUom)) && (!YFCCommon.isVoid(sHeightUom)))
		{
	      if (!YFCUtils.equals(sLengthUom, sWidthUom))
	      {
	        dWidth=YCMUtils.convertToTargetUOM((YFSContext)getDBContext(), sLengthUom, sWidthUom, dWidth);
	      }
	      if (!YFCUtils.equals(sLengthUom, sHeightUom))
	      {
	        dHeight=YCMUtils.convertToTargetUOM((YFSContext)getDBContext(), sLengthUom, sHeightUom, dHeight);
	      }
		}
		double dVolume = dLength * dWidth * dHeight;
		return dVolume;
	}

	@Override
	public String getUnit_Volume_Uom()
	{
		// The volume unit is derived from the length unit alone, which matches getUnit_Volume's
		// conversion of the other two dimensions to that unit.
		return YCMUtils.getVolumeUOM((YFSContext)getDBContext(),getUnit_Length_Uom());

	}

    /**
     * Returns the quantity of the largest UOM of the given LPN type, or 0 when no UOM of that type
     * has a positive quantity.
     */
    public double getLargestPackageForLPN_Type(String LPNType)
    {
        double largestQuantity = 0;
        YFS_Item_UOM oItemUOM = getLargestUomForLPN_Type(LPNType);
        if (!YFCObject.isVoid(oItemUOM))
        {
            largestQuantity = oItemUOM.getQuantity();
        }
        return largestQuantity;
    }


    /**
     * Adds a dummy entry for the item's own UOM when the UOM list lacks one, then picks the entry
     * of the given LPN type with the greatest quantity. For example, quantities of 12 and 24 for
     * the same type return the 24 entry.
     */
    public YFS_Item_UOM getLargestUomForLPN_Type(String LPNType)
    {
        double largestQuantity = 0;
        List itemUomList = this.getItem_UOMList();
        YFS_Item_UOM itemUom = null;
        YFS_Item_UOM largestItemUom = null;


        boolean bDummyRequired = dummyItemUomRequired(itemUomList, this.getUom());
        if (bDummyRequired)
        {
            YFS_Item_UOM oItemUom = YCMFactory.getInstance().getUomFactory().getDummyItemUom((YFSContext)this.getDBContext(), this, this.getUom(), null);
            itemUomList.add(oItemUom);
        }



        for (Iterator itr = itemUomList.iterator(); itr.hasNext(); )
        {

            itemUom = (YFS_Item_UOM)itr.next();
            // The strict less-than test keeps the first of several equal quantities, and it never
            // selects an entry whose quantity is 0 or less.
            if ((itemUom.getLPN_Type().equals(LPNType)) && (largestQuantity < itemUom.getQuantity()))
            {
                largestQuantity = itemUom.getQuantity();
                largestItemUom = itemUom;
            }
        }
        return largestItemUom;
    }
    /**
     * Returns true when no entry's UOM equals sUom, including when the list is empty.
     */
    private boolean dummyItemUomRequired(List itemUomList, String sUom)
    {
        boolean bRequired = true;
        cat.debug("*********Inventory Uom:"+ sUom);
        for (Iterator itr = itemUomList.iterator(); itr.hasNext(); )
        {
            YFS_Item_UOM oUOM = (YFS_Item_UOM) itr.next();
            if (YFCCommon.equals(oUOM.getUom(), sUom))
            {
                bRequired = false;
                break;
            }
        }
        return bRequired;
    }

	/**
	 * Returns the union of the service item's own skills and, for each product item, the skills of
	 * its association with this service. A direct association is used when it has skills.
	 * Otherwise the product's classification level associations are searched deepest first, and
	 * the first one that has skills is used. The set removes duplicate skills.
	 */
	public Set getSkills(YFSContext oEnv, List lstProdItems)
	{
		Set setSkills = new HashSet();
		//Set Skills of Service Item

		Iterator i = this.getItem_Service_SkillList().iterator();
		while (i.hasNext())
		{
			YFS_Item_Service_Skill oSkill = (YFS_Item_Service_Skill) i.next();
			setSkills.add(oSkill.getService_Skill());
		}
		if (lstProdItems != null)
		{
			// Set Skills Correponding to ProdItems
			for (int prodIndex = 0; prodIndex < lstProdItems.size(); prodIndex++)
			{
				YFS_Item oProdItem = (YFS_Item) lstProdItems.get(prodIndex);
				PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
				pltQryBuilder.appendWHERE().appendString("ITEM_KEY", "=", oProdItem.getItem_Key());
				pltQryBuilder.appendAND().appendString("SERVICE_ITEM_ID", "=", this.getItem_Id());
				pltQryBuilder.appendAND().appendString("SERVICE_UOM", "=", this.getUom());
				pltQryBuilder.appendAND().appendString("SERVICE_ITEM_GROUP_CODE", "=", this.getItem_Group_Code());
				// Matches the product item's key together with this service item's id, UOM and
				// item group, so at most the one direct link between the two is used.
				YFS_Item_Service_Assoc oAssoc = YFS_Item_Service_AssocDBHome.getInstance().selectWithWhere(oEnv, pltQryBuilder);
				if (oAssoc != null && oAssoc.getItem_Service_Assoc_SkillList().size() > 0)
				{
					// Skills defined on the direct association
					Iterator assocSkillIter = oAssoc.getItem_Service_Assoc_SkillList().iterator();
					while (assocSkillIter.hasNext())
					{
						YFS_Item_Service_Assoc_Skill oSkill = (YFS_Item_Service_Assoc_Skill) assocSkillIter.next();
						setSkills.add(oSkill.getService_Skill());
					}
				}
				else
				{ //Skills dont exist
					// Take the skills of the first classification level association,
					// ordered from the lowest classification level, that has skills
					YCMClassificationPurposeStruct oClassPurposeStruct = new YCMClassificationPurposeStruct();
					YCMItemClassificationManager oItemClassificationMgr = new YCMItemClassificationManager();
					oClassPurposeStruct = oItemClassificationMgr.getItemClassificationValues(oEnv, "SERVICE_ASSOCIATION", oProdItem);
					List lstItemClassificationValues = new ArrayList();
					if (oClassPurposeStruct != null)
					{
						lstItemClassificationValues = oClassPurposeStruct.classificationHierarchyList;
						if (lstItemClassificationValues != null && lstItemClassificationValues.size() > 0)
						{
							// Passing this service item's id and UOM limits the classification
							// rows to associations with this same service.
							PLTQueryBuilder sWhere = getItemServAssocWhereClause(oEnv, lstItemClassificationValues, oClassPurposeStruct.sCategoryDomainKey, this.getItem_Group_Code(), this.getItem_Id(), this.getUom());
							List lstAllPossibleServiceAssocs = new ArrayList();
							YFS_Item_Service_AssocDBHome.getInstance().listWithWhere(oEnv, sWhere, " ORDER BY YFS_CATEGORY.CATEGORY_PATH DESC", lstAllPossibleServiceAssocs, 1000);
							if (lstAllPossibleServiceAssocs.size() > 0)
							{
								for (int j = 0; j < lstAllPossibleServiceAssocs.size(); j++)
								{
									YFS_Item_Service_Assoc oItemServAssoc = (YFS_Item_Service_Assoc) lstAllPossibleServiceAssocs.get(j);
									if (oItemServAssoc.getItem_Service_Assoc_SkillList().size() > 0)
									{
										Iterator itemAssocSkillIter = oItemServAssoc.getItem_Service_Assoc_SkillList().iterator();
										while (itemAssocSkillIter.hasNext())
										{
											YFS_Item_Service_Assoc_Skill oSkill =
												(YFS_Item_Service_Assoc_Skill) itemAssocSkillIter.next();
											setSkills.add(oSkill.getService_Skill());
										}
										// Stops at the first association that has skills. Unlike
										// getPossibleServiceAssociations, levels whose
										// associations have no skills are passed over instead of
										// ending the search.
										break;
									}
								}
							}
						}
					}
				}
			}
		}//End if
		return setSkills;
	}

	public YCMClassificationPurposeStruct getItemClassificationValues(YFSContext oEnv, String sPurposeCode, YFS_Item oItem)
	{
	  	YCMItemClassificationManager oItemClassificationMgr = new YCMItemClassificationManager();
	  	// Resolves classification values for another item, such as a product item, instead of this
	  	// one.
	  	return  oItemClassificationMgr.getItemClassificationValues(oEnv, sPurposeCode,oItem );
	}



	/**
	 * Returns the direct association between the product item and this service item when there is
	 * one. Otherwise it returns the first classification level row, which is the one with the
	 * deepest category path. It returns null when neither exists.
	 */
	@Override
	public YFS_Item_Service_Assoc getProdServiceAssoc(YFSContext oEnv,YFS_Item oProdItem)
	{
		YFS_Item_Service_Assoc oItemServAssoc = null;
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
		pltQryBuilder.appendWHERE().appendString("ITEM_KEY", "=", oProdItem.getItem_Key());
		pltQryBuilder.appendAND().appendString("SERVICE_ITEM_ID", "=", this.getItem_Id());
		pltQryBuilder.appendAND().appendString("SERVICE_UOM", "=", this.getUom());
		pltQryBuilder.appendAND().appendString("SERVICE_ITEM_GROUP_CODE", "=", this.getItem_Group_Code());
		YFS_Item_Service_Assoc oAssoc = YFS_Item_Service_AssocDBHome.getInstance().selectWithWhere(oEnv, pltQryBuilder);
		if (oAssoc != null )
		{
			oItemServAssoc = oAssoc;
		}
		else
		{
				YCMClassificationPurposeStruct oClassPurposeStruct = new YCMClassificationPurposeStruct();
				YCMItemClassificationManager oItemClassificationMgr = new YCMItemClassificationManager();
				oClassPurposeStruct = oItemClassificationMgr.getItemClassificationValues(oEnv, "SERVICE_ASSOCIATION", oProdItem);
				List lstItemClassificationValues = new ArrayList();
				if (oClassPurposeStruct != null)
				{
					lstItemClassificationValues = oClassPurposeStruct.classificationHierarchyList;
					if (lstItemClassificationValues != null && lstItemClassificationValues.size() > 0)
					{
						PLTQueryBuilder sWhere = getItemServAssocWhereClause(oEnv, lstItemClassificationValues, oClassPurposeStruct.sCategoryDomainKey, this.getItem_Group_Code(), this.getItem_Id(), this.getUom());
						List lstAllPossibleServiceAssocs = new ArrayList();
						YFS_Item_Service_AssocDBHome.getInstance().listWithWhere(oEnv, sWhere, " ORDER BY YFS_CATEGORY.CATEGORY_PATH DESC", lstAllPossibleServiceAssocs, 1000);
						if (lstAllPossibleServiceAssocs.size() > 0)
						{
								oItemServAssoc = (YFS_Item_Service_Assoc) lstAllPossibleServiceAssocs.get(0);
						}
					}
				}
		}
		return oItemServAssoc ;
	}


	/**
	 * Runs the checks before the parent write, in this order: service tool defaulting,
	 * classification propagation, sub catalog organization, then supersession. Propagation may
	 * call readXML and change the additional attributes, so it runs before the write and its
	 * result is stored along with the item.
	 */
	@Override
	public void update()
	{
		validateIfServiceToolIsProdItem();
		propagateClassificationValueChange((YFSContext)this.getDBContext());
		validateSubCatOrgAssignment();
		validateSupersession();
		super.update();
	}

	/**
	 * Same steps as update, without the supersession check.
	 */
	@Override
	public void insertNoKeyGen()
	{
		validateIfServiceToolIsProdItem();
		propagateClassificationValueChange((YFSContext)this.getDBContext());
		validateSubCatOrgAssignment();
		super.insertNoKeyGen();
	}

	/**
	 * A non-void Sub_Cat_Org_Code must have an assignment row under the item's organization.
	 * Otherwise YCM83_007 is thrown with both codes.
	 */
	private void validateSubCatOrgAssignment()
	{
		String sOrgCode = this.getOrganization_Code();
		String sSubOrgCode = this.getSub_Cat_Org_Code();
		YFS_Sub_Cat_Org_Assign oSubCatOrgAssign = null;
		if (!YFCCommon.isVoid(sSubOrgCode))
		{
			PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
			pltQryBuilder.appendWHERE().appendString("ORGANIZATION_CODE", "=", this.getOrganization_Code());
			pltQryBuilder.appendAND().appendString("SUB_CAT_ORG_CODE", "=", sSubOrgCode);
			oSubCatOrgAssign = YFS_Sub_Cat_Org_AssignDBHome.getInstance().selectWithWhere((YFSContext)this.getDBContext(), pltQryBuilder);
			if (YFCCommon.isVoid(oSubCatOrgAssign))
			{
				YFCException ex = new YFCException("YCM83_007");
				ex.setAttribute("OrganizationCode", sOrgCode);
				ex.setAttribute("SubCatalogOrganizationCode", sSubOrgCode);
				throw ex;
			}
		}
	}

	/**
	 * Sets Can_Use_As_Service_Tool to N when it is void, so the stored value is never void. A
	 * value of Y, in any case, is only allowed for item group PROD, and any other group throws
	 * YCM0073 with the item's identity in the message.
	 */
	private void validateIfServiceToolIsProdItem()
	{
		cat.beginTimer("YFS_ItemImpl:validateIfServiceToolIsProdItem");
		cat.debug("ItemGroup Code of Item being created is "+this.getItem_Group_Code());
		String sCanUseAsServiceTool=this.getCan_Use_As_Service_Tool();
		if(YFCCommon.isVoid(sCanUseAsServiceTool))
			this.setCan_Use_As_Service_Tool("N");
		cat.debug("Can Use as Service Tool is marked as "+this.getCan_Use_As_Service_Tool());
		if(this.getCan_Use_As_Service_Tool().equalsIgnoreCase("Y"))
		{
			if(!YFCCommon.equals(this.getItem_Group_Code(),"PROD"))
			{
				//Service tool can have Item group Code PROD only : YCM0073
				YFCException ex = new YFCException("YCM0073","ItemID:"+this.getItem_Id()+" UOM:"+this.getUom()+" OranizationCode:"+this.getOrganization_Code());
				throw ex;
			}
		}
		cat.endTimer("YFS_ItemImpl:validateIfServiceToolIsProdItem");
	}



	/*
	 * Returns the item's value for the attribute the classification purpose refers to.
	 */
	public String getCategoryValue(YFS_Classification_Purpose categoryMeta)
	{
		// Reads the item value held under the attribute name that the classification purpose
		// names.
		String itemAttribute = categoryMeta.getAttribute_Name();
		return (String)getValue(itemAttribute);
	}

	/**
	 * Cache of inherited attribute values keyed by XML attribute name, with extended columns
	 * prefixed Extn_. It stays null until loadDataFromClassification fills it.
	 */
	private  Map inheritedAttributes=null;
	/* (non-Javadoc)
	 * @see com.pelmevel.shared.dbi.YFS_Item#loadDataFromClassification()
	 */
	@Override
	public void loadDataFromClassification()
	{
		// Fills inheritedAttributes once per instance. It finds the attribute that classifies
		// items for INHERITED_ITEM_ATTRIBUTES and reads this item's value for it. It then resolves
		// each inheritable attribute through that classification hierarchy. Without a
		// classification attribute or value, defaultValue fills the item's null attributes
		// instead.
		cat.beginTimer("loadDataFromClassification");
        if (inheritedAttributes!=null)
        {
            return;
        }
        inheritedAttributes=new HashMap();
        YFSContext oEnv = (YFSContext)this.getDBContext();

        String sCatalogOrg = this.getOrganization_Code();

        // Get Classification for ItemAtribute
        String sClassificationValue = null;
        String sItemAttributeXMLName = YCMItemClassificationManager.getClassificationAttributeForPurpose(oEnv, sCatalogOrg, "INHERITED_ITEM_ATTRIBUTES");
        if (!YFCUtils.isVoid(sItemAttributeXMLName))
        {
    		sClassificationValue = (String)this.getAttrForXMLName(sItemAttributeXMLName);
        }
		YCMClassificationPurposeStruct oClassPurposeStructForPCT = null;
		YCMClassificationPurposeStruct oClassPurposeStructForQTY = null;

        if ((!YFCUtils.isVoid(sItemAttributeXMLName)) && (!YFCUtils.isVoid(sClassificationValue)))
        {

     		// Both safety factor lookups share the MapQueryKey map that
     		// populateInheritedAttributes stored on this item.
     		oClassPurposeStructForPCT = YCMItemClassificationManager.getClassificationHierarchyData(oEnv,sCatalogOrg, sItemAttributeXMLName, sClassificationValue, "OnhandSafetyFactorPercentage", (HashMap)getAttribute("MapQueryKey"));
     		oClassPurposeStructForQTY = YCMItemClassificationManager.getClassificationHierarchyData(oEnv,sCatalogOrg, sItemAttributeXMLName, sClassificationValue, "OnhandSafetyFactorQuantity", (HashMap)getAttribute("MapQueryKey"));

        }
        String sClassPathForPct = getClassificationPath(oClassPurposeStructForPCT);
        String sClassPathForQty = getClassificationPath(oClassPurposeStructForQTY);

        // Only one safety factor kind is inherited: the one whose classification path is longer,
        // meaning deeper. For example, a quantity path "/A/B" beats a percentage path "/A". Equal
        // lengths, including both missing, select the percentage.
        if(sClassPathForQty.length() > sClassPathForPct.length())
        {
        	setInheritedAttrs(inheritedAttributes, "OnhandSafetyFactorQuantity", oClassPurposeStructForQTY);
        }
        else
        {
        	setInheritedAttrs(inheritedAttributes, "OnhandSafetyFactorPercentage", oClassPurposeStructForPCT);
        }

        //Go through the classification purpose map, fetch purpose code for each attribute
        Set sKeys = classificationPurpose.keySet();

        if ((!YFCUtils.isVoid(sItemAttributeXMLName)) && (!YFCUtils.isVoid(sClassificationValue)))
        {
            Iterator i = sKeys.iterator();
            while (i.hasNext())
            {
                String sColumnXMLName = (String)i.next();
                // The two safety factor columns were handled above, so they are skipped to avoid a
                // second entry that could replace the chosen one.
                if(YFCCommon.equals(sColumnXMLName,"OnhandSafetyFactorQuantity"))
                	continue;
                if(YFCCommon.equals(sColumnXMLName,"OnhandSafetyFactorPercentage"))
                continue;

                String sClassificationPurposeCode = (String)classificationPurpose.get(sColumnXMLName);
                YCMClassificationPurposeStruct oClassPurposeStruct = null;

                oClassPurposeStruct = YCMItemClassificationManager.getClassificationHierarchyData(oEnv, sCatalogOrg, sItemAttributeXMLName, sClassificationValue, sColumnXMLName,(HashMap)getAttribute("MapQueryKey"));

                setInheritedAttrs(inheritedAttributes, sColumnXMLName, oClassPurposeStruct);
            }
            //Now Handle Extended columns

            Set sExtnAttrs = getXMLExtendedAttributeNames();
            // With no extended attribute names, the method ends here and adds no Extn_ entries.
            if (sExtnAttrs == null)
                return;
            Iterator extnAttrIter = sExtnAttrs.iterator();
            while (extnAttrIter.hasNext())
            {
                String sColumnXMLName = (String)extnAttrIter.next();
                YCMClassificationPurposeStruct oClassPurposeStruct = null;
                oClassPurposeStruct=YCMItemClassificationManager.getClassificationHierarchyData(oEnv, sCatalogOrg, sItemAttributeXMLName, sClassificationValue, sColumnXMLName,(HashMap)getAttribute("MapQueryKey"));
                // Hierarchy data is requested under the plain column name, but it is stored and
                // resolved on the item under the Extn_ name.
                setInheritedAttrs(inheritedAttributes,"Extn_"+ sColumnXMLName, oClassPurposeStruct);

            }
        }
        else
        {
            // Without a classification, defaults are applied only to attributes that are currently
            // null. For example a null LeadTime becomes 0, while an IsReturnable already set to Y
            // stays Y.
            for (Map.Entry<String, Object> entry : defaultValue.entrySet())
            {
                if (getAttrForXMLName(entry.getKey())==null)
                {
                    setAttrForXMLName(entry.getKey(), entry.getValue());
                }
            }
        }
	cat.endTimer("loadDataFromClassification");
    }

    /**
     * A missing struct or path becomes a single space, so an absent level counts as length 1 in
     * the comparison in loadDataFromClassification.
     */
    private String getClassificationPath(YCMClassificationPurposeStruct oClassPurposeStruct)
    {
    	if (oClassPurposeStruct == null )
    	return " " ;
			String sPath = oClassPurposeStruct.sCategoryPath;
			if (YFCCommon.isVoid(sPath))
			{
			  sPath = " ";
			}
		return sPath;
    }
    /**
     * Builds the value record for one attribute. The value comes from the level's classification
     * item attribute record and falls back to defaultValue. It is marked inherited when the item
     * has no value of its own. It is copied onto the item only when
     * Inherit_Attrs_From_Classification is Y. The record is stored only when the value is
     * non-null.
     */
    private void setInheritedAttrs(Map inheritedAttributes, String sColumnXMLName, YCMClassificationPurposeStruct oClassPurposeStruct)
    {
        YCMClassificationAttrValueStruct oClassAttrValueStruct = new YCMClassificationAttrValueStruct();
        oClassAttrValueStruct.sAttributeName = sColumnXMLName;
        if (oClassPurposeStruct!=null)
        {
            String sClassItemAttrKey = oClassPurposeStruct.sClassificationItemAttrKey;
            if (sClassItemAttrKey!=null)
            {
                YFS_Class_Item_Attr oClassItemAttr = oClassPurposeStruct.oClassificationItemAttr;
                if (oClassItemAttr==null)
                {
                    // The loaded record is kept on the purpose struct, so a later use of the same
                    // struct does not read it again.
                    oClassItemAttr = YFS_Class_Item_AttrDBHome.getInstance().selectWithPK(this.getDBContext(), sClassItemAttrKey);
                    oClassPurposeStruct.oClassificationItemAttr=oClassItemAttr;
                }
                Object oAttrValue = oClassItemAttr.getAttrForXMLName(sColumnXMLName);
                if (!YFCCommon.isVoid(oAttrValue))
                {
                    oClassAttrValueStruct.sAttributeValue = oAttrValue;
                    oClassAttrValueStruct.sCategoryPath = oClassPurposeStruct.sCategoryPath;
                }
            }

        }

        if (YFCCommon.isVoid((Object)oClassAttrValueStruct.sAttributeValue))
        {
            // A value taken from defaultValue leaves the category path null, so
            // populateInheritedAttributes lists it nowhere.
            oClassAttrValueStruct.sAttributeValue = defaultValue.get(sColumnXMLName);
        }
        if (YFCCommon.isVoid((Object)this.getAttrForXMLName(sColumnXMLName)) )
        {
            oClassAttrValueStruct.bIsInherited = true;

            // If a safety factor definition exists for any delivery method, the safety factor is not inherited
            if (YFCCommon.equals(sColumnXMLName, "OnhandSafetyFactorQuantity") ||
            		YFCCommon.equals(sColumnXMLName, "OnhandSafetyFactorPercentage") )
            {
	            // The overrides return a delivery method match when one exists, and otherwise the
	            // item's own column. A value from either of them for DEL, PICK or SHP blocks
	            // safety factor inheritance.
	            Set delMethods = new HashSet();
	            delMethods.add("DEL");
	            delMethods.add("PICK");
	            delMethods.add("SHP");
	            if ( this.getOnhand_Safety_Factor_Pct("DeliveryMethod",delMethods) != null ||
	            	  this.getOnhand_Safety_Factor_Qty("DeliveryMethod",delMethods) != null   )
	            {
	            	oClassAttrValueStruct.bIsInherited = false ;
	            }
            }

            if (oClassAttrValueStruct.bIsInherited && YFCCommon.equals("Y", this.getInherit_Attrs_From_Classification()) )
            {
            	setAttrForXMLName(sColumnXMLName, oClassAttrValueStruct.sAttributeValue);
            	if((YFCCommon.equals(sColumnXMLName, "OnhandSafetyFactorQuantity") || YFCCommon.equals(sColumnXMLName, "OnhandSafetyFactorPercentage"))
            			&& oClassPurposeStruct != null)
            		sClassItemAttrKeyUsedForSafetyFactor = oClassPurposeStruct.sClassificationItemAttrKey;
            }
        }
        // Only null is left out, so a value such as a single space from defaultValue is still
        // stored.
        if(null!=oClassAttrValueStruct.sAttributeValue)
        {
        	inheritedAttributes.put(sColumnXMLName,oClassAttrValueStruct);
       }
    }
    private String getClassificationPurpose(String sColumnXMLName)
    {
        // Every column maps to INHERITED_ITEM_ATTRIBUTES, whatever name is passed.
        return "INHERITED_ITEM_ATTRIBUTES";

    }
    /**
     * Values used when neither the item nor its classification supplies one. The map is static, so
     * every instance shares it. It is read by setInheritedAttrs and by the no-classification
     * branch of loadDataFromClassification.
     */
    private static Map<String, Object> defaultValue = new HashMap<String, Object>();
    /**
     * Maps each inheritable classification item attribute name to its purpose code. It is filled
     * once when the class loads.
     */
    private static Map classificationPurpose = null;

    static {
        // The values are typed Long, Double or String and are passed unchanged to
        // setAttrForXMLName, so each type must match its column.
        defaultValue.put("AdvanceNotificationTime", new Long(0));
        defaultValue.put("MaximumNotificationTime", new Double(0));
        defaultValue.put("ATPRule", " ");
        defaultValue.put("DefaultProductClass", " ");
        defaultValue.put("InventoryMonitorRule", " ");
        defaultValue.put("IsFifoTracked", "N");
        defaultValue.put("LeadTime", new Long(0));
        defaultValue.put("NodeLevelInventoryMonitorRule", " ");
        defaultValue.put("AssumeInfiniteInventory", "N");
        defaultValue.put("MinNotificationTime", new Long(0));
        defaultValue.put("IsDeliveryAllowed", "N");
        defaultValue.put("IsParcelShippingAllowed", "Y");
        defaultValue.put("IsAirShippingAllowed", "Y");

        defaultValue.put("IsFreezerRequired", "N");
        defaultValue.put("IsPickupAllowed", "N");
        defaultValue.put("IsShippingAllowed", "N");
        defaultValue.put("IsReturnable", "N");
        defaultValue.put("ReturnWindow", new Long(0));
        defaultValue.put("IsItemBasedAllocationAllowed","Y");
        defaultValue.put("UseUnplannedInventory","N");
        defaultValue.put("AllowGiftWrap", "N");
        defaultValue.put("IsEligibleForShippingDiscount", "Y");

        classificationPurpose=null;
        //---------Populate Map with Purpose code
        Set sDoNotInherit = new HashSet();
        // Key, category and audit columns are left out, so they are never treated as inheritable.
        sDoNotInherit.add("ClassificationItemAttributeKey");
        sDoNotInherit.add("CategoryKey");
        sDoNotInherit.add("Createts");
        sDoNotInherit.add("Createprogid");
        sDoNotInherit.add("Createuserid");
        sDoNotInherit.add("Modifyprogid");
        sDoNotInherit.add("Modifyuserid");
        sDoNotInherit.add("Modifyts");
        sDoNotInherit.add("Lockid");
        classificationPurpose = new HashMap();
        // Every other XML attribute name of the classification item attribute record becomes
        // inheritable under the same purpose.
        Set sClassAttrs = YFS_Class_Item_Attr.getXMLAttributeNames();
        Iterator iClassAttr = sClassAttrs.iterator();
        while (iClassAttr.hasNext())
        {
            String sAttr = (String)iClassAttr.next();
            if (!sDoNotInherit.contains(sAttr))
            {
                classificationPurpose.put(sAttr, "INHERITED_ITEM_ATTRIBUTES");
            }
        }

    }
    @Override
    public boolean isTagCaptureRequired(int operation, String sShipNode, String sBuyerOrg)
    {
      // Resolves the ship node from its code. A void buyer code gives a null buyer organization,
      // and the other overload handles that.
      YFS_Ship_Node oShipNode = YFS_Ship_NodeCustomDBHome.getNodeObjectFromOrganization(this.getContext(), sShipNode);
      YFS_Organization oBuyerOrg = YFCObject.isVoid(sBuyerOrg) ? null : YFS_OrganizationCustomDBHome.instance.getOrganization(getContext(), sBuyerOrg);
      return isTagCaptureRequired(operation, oShipNode, oBuyerOrg);
    }

    /**
     * A void node throws YFS10048. An item flagged Y at a node that requires capture returns true.
     * When neither this item nor the buyer's item is flagged Y or S, it returns false. When the
     * node does not require capture, only the buyer's shipping rule with a Y item can return true.
     * Otherwise it returns true, for example an item flagged S at a node that requires capture.
     */
    public boolean isTagCaptureRequired(int operation, YFS_Ship_Node oShipNode, YFS_Organization oBuyerOrg)
    {
      if (YFCObject.isVoid(oShipNode))
      {
        YFCException ex = new YFCException("YFS10048");
        throw ex;
      }
      boolean bShipNodeTracks = oShipNode.isTagCaptureRequired(operation);
      /**
       * If item and node are tag controlled then return true
       */
      if (YFCObject.equals(getTag_Control_Flag(), "Y") && bShipNodeTracks)
      {
        return true;
      }
      YFS_Item myItem = this;
      if (YFCObject.equals(2L, operation) && !YFCObject.isVoid(oBuyerOrg))
      {
        // The buyer's own version of this item, when one exists, takes part in the flag checks
        // below alongside this item.
        YFS_Item oBuyerItem = getBuyerItem(oBuyerOrg.getOrganization_Code());
        if (!YFCObject.isVoid(oBuyerItem))
          myItem = oBuyerItem;
      }
      if (!YFCObject.equals(getTag_Control_Flag(), "Y") && !YFCObject.equals(getTag_Control_Flag(), "S") && 
        !YFCObject.equals(myItem.getTag_Control_Flag(), "Y") && !YFCObject.equals(myItem.getTag_Control_Flag(), "S")) {
        if (this.cat.isDebugEnabled())
        {
          this.cat.debug(" tag capture not required-1.");
        }
        return false;
      }if (!oShipNode.isTagCaptureRequired(operation))
      {
        if (YFCObject.equals(2L, operation))
        {
          if (!YFCObject.isVoid(oBuyerOrg))
          {
            if (this.cat.isDebugEnabled())
            {
              this.cat.debug(" tag capture required-2: " + oBuyerOrg.isTagCaptureRequiredAtShipping());
            }
            // With a non-tracking node, capture still applies when the buyer organization requires
            // it at shipping and the item in use is always tag controlled, meaning flag Y.
            return (oBuyerOrg.isTagCaptureRequiredAtShipping()) && (myItem.isItemAlwaysTagControlled());
          }
        }
        if (this.cat.isDebugEnabled())
        {
          this.cat.debug(" tag capture not required-3.");
        }
        return false;
      }
      if (this.cat.isDebugEnabled())
      {
        this.cat.debug(" tag capture required-4.");
      }
      return true;
    }

    /**
     * Looks up the buyer organization's item with the same item id, UOM and global item id. It
     * returns this item when the buyer code is void or nothing is found, so it never returns null.
     */
    @Override
    public YFS_Item getBuyerItem(String sBuyerOrg)
    {
        YFS_Item oBuyerItem = this;
        if (YFCObject.isVoid(sBuyerOrg))
            return oBuyerItem;
        YCMItemManager oItemMgr = new YCMItemManager();
        oBuyerItem = oItemMgr.getItemDetails(this.getContext(),
                sBuyerOrg,
                this.getItem_Id(),
                "",
                this.getUom(),
                this.getGlobal_Item_Id(),
                "");
        if (YFCObject.isVoid(oBuyerItem))
        {
            oBuyerItem = this;
        }
        return oBuyerItem;
    }

    @Override
    public boolean isItemAlwaysTagControlled()
    {
        return YFCObject.equals("Y", this.getTag_Control_Flag());
    }

    public boolean isItemSometimesTagControlled()
    {
        return YFCObject.equals("S", this.getTag_Control_Flag());
    }

    private YFSContext getContext()
    {
        // Casts the record's database context to the application context that managers and lookups
        // in this class take.
        return (YFSContext)this.getDBContext();
    }

    /**
     * Returns the names of tag attributes the item defines that are void or missing on tagElem.
     * Extended names are checked on its Extn child, and all of them are reported when there is no
     * Extn child. The list is empty when the item has no tag attribute set. The order follows set
     * iteration.
     */
    public List getVoidTagAttributes(YFCElement tagElem)
    {
      List retVal = new ArrayList();
      Set tagAttrNames = new HashSet();
      Set extnTagAttrNames = new HashSet();
      if (!YFCObject.isVoid(this.getInventoryTagAttributes()))
      {
        tagAttrNames.addAll(this.getInventoryTagAttributes().getTagIdentifiers());
        tagAttrNames.addAll(this.getInventoryTagAttributes().getTagAttributes());
        extnTagAttrNames.addAll(this.getInventoryTagAttributes().getExtendedTagIdentifiers());
        extnTagAttrNames.addAll(this.getInventoryTagAttributes().getExtendedTagAttributes());
        Iterator i = tagAttrNames.iterator();
        while (i.hasNext())
        {
          String sAttrName = (String)i.next();
          if (YFCLogUtil.isVerboseEnabled())
          {
            cat.verbose("Checking tag attribute :" + sAttrName + " of item in tag elem: " + tagElem.getAttribute(sAttrName));
          }
          if (YFCObject.isVoid(tagElem.getAttribute(sAttrName)))
          {
            retVal.add(sAttrName);
          }
        }
        YFCElement extnElem = tagElem.getChildElement("Extn");
        if (extnTagAttrNames.size() > 0)
        {
          if (!YFCObject.isVoid(extnElem))
          {
            Iterator extnNameIter = extnTagAttrNames.iterator();
            while (extnNameIter.hasNext())
            {
              String sAttrName = (String)extnNameIter.next();
              if (YFCLogUtil.isVerboseEnabled())
              {
                cat.verbose("Checking tag attribute :" + sAttrName + " of item in extended tag elem: " + extnElem.getAttribute(sAttrName));
              }
              // An extended name counts as void when the attribute is missing or blank, the same
              // way plain names are checked.
              if (extnElem.hasAttribute(sAttrName))
              {
                if (YFCObject.isVoid(extnElem.getAttribute(sAttrName)))
                {
                  retVal.add(sAttrName);
                }
              }
              else
                retVal.add(sAttrName);
            }
          }
          else
          {
            retVal.addAll(extnTagAttrNames);
          }

        }

      }

      return retVal;
    }


    /**
     * With an attribute definition, resolves the value in this order: the item column its
     * reference names, the Extn_ column, additional attributes by name, the alias its reference
     * names, then a Price_ value. When all of these are null it returns an empty list instead of
     * null.
     */
    @Override
    public Object getValueFromAttributeName(String sAttrName,YFS_Attribute oAttr)
    {
        if (oAttr==null)
        {
            // Without an attribute definition, the single-argument lookup is used, and it can
            // return null.
            return this.getValueFromAttributeName(sAttrName);
        }
        Object obj=null;
        YFS_Attribute_Reference oRef = oAttr.getAttribute_Reference();
        if ((oRef!=null) && YFS_Item.getTableCode().equals(oRef.getTable_Name()))
        {
            obj=this.getAttrForXMLName(oRef.getReference_Name());
        }
        if ((obj==null) && (oRef!=null) && YFS_Item.getTableCode().equals(oRef.getTable_Name()))
        {
            obj=this.getAttrForXMLName("Extn_"+oRef.getReference_Name());
        }
        if (obj==null)
        {
            obj=this.getAdditionalAttribute(sAttrName);
        }
        if ((obj==null) && (oRef!=null) && YFS_Item_Alias.getTableCode().equals(oRef.getTable_Name()))
        {
            obj=this.getAliasValue(oRef.getReference_Name());
        }
        if ((obj==null) && sAttrName.startsWith("Price_"))
        {
            obj = this.getPriceCurrencyAttribute(sAttrName);
        }
        if (obj==null)
        {
            obj = new ArrayList();
        }
        return obj;
    }
    /**
     * Tries the column by XML name, the Extn_ column, the additional attribute list, the alias
     * value, and finally the Price_ currency map. It returns null when all of them miss.
     */
    public Object getValueFromAttributeName(String sAttrName)
    {
        Object obj=this.getAttrForXMLName(sAttrName);
        if (obj==null)
        {
            obj=this.getAttrForXMLName("Extn_"+sAttrName);
        }
        if (obj==null)
        {
            obj=this.getAdditionalAttribute(sAttrName);
        }
        if (obj==null)
        {
            obj=this.getAliasValue(sAttrName);
        }
        if ((obj==null) && sAttrName.startsWith("Price_"))
        {
            obj=this.getPriceCurrencyAttribute(sAttrName);
        }
        return obj;
    }


    /**
     * Catalog index field values by locale code, added during readXML. It is null until the first
     * entry is added.
     */
    private Map<String,List<YCMSearchExternalFieldValueStruct>> _localeWiseExternalIndexFieldValueListMap=null;
    /**
     * Price values by attribute name. They are loaded on first use unless setPriceCurrencyMap
     * supplied them.
     */
    private Map<String,Double> _priceCurrencyMap;

    /**
     * for each locale map will hold list of YCMSearchExternalFieldValueStruct
     *
     */
    @Override
    public Map<String,List<YCMSearchExternalFieldValueStruct>> getAdditionalCatalogIndexInformationListMap()
    {
        return _localeWiseExternalIndexFieldValueListMap;
    }

    /**
     * Appends one entry to the locale's list, creating the map and the list when they are missing.
     * Duplicate entries are kept.
     */
    public void setAdditionalCatalogIndexInformationListMap(String sLocaleCode, YCMSearchExternalFieldValueStruct oStruct)
    {
    	cat.debug("Inside setAdditionalCatalogIndexInformationListMap");
        if (_localeWiseExternalIndexFieldValueListMap==null)
        {
            _localeWiseExternalIndexFieldValueListMap = new HashMap<String, List<YCMSearchExternalFieldValueStruct>> ();
        }
        List<YCMSearchExternalFieldValueStruct> structList = null;
        if (_localeWiseExternalIndexFieldValueListMap.containsKey(sLocaleCode))
        {
            structList = _localeWiseExternalIndexFieldValueListMap.get(sLocaleCode);
        }
        else
        {
        	structList = new ArrayList<YCMSearchExternalFieldValueStruct>();
        }
        structList.add(oStruct);
        _localeWiseExternalIndexFieldValueListMap.put(sLocaleCode, structList);
    }

    /**
     * A separate flag is needed because the loader or the setter may leave the map null. Once the
     * flag is set, the map is never loaded again.
     */
    private boolean isPriceCurrencyMapLoaded = false;
    private Map _additionalAttributeMap;
    private Map _assetMap;
    private Map _aliasAttributeMap;

    @Override
    public boolean isPriceCurrencyMapLoaded()
    {
        return isPriceCurrencyMapLoaded;
    }
    /**
     * Returns null when the map is null or empty, or when it has no entry for the name.
     */
    public Object getPriceCurrencyAttribute(String sAttrName)
    {
        if (!isPriceCurrencyMapLoaded())
        {
            loadPriceCurrencyMap();
        }
        if (_priceCurrencyMap!=null && !_priceCurrencyMap.isEmpty())
        {
            return _priceCurrencyMap.get(sAttrName);
        }
        return null;
    }

    @Override
    public Map<String, Double> getPriceCurrencyMap()
    {
        if (!isPriceCurrencyMapLoaded())
        {
            loadPriceCurrencyMap();
        }
        return _priceCurrencyMap;
    }

    @Override
    public void setPriceCurrencyMap(Map<String, Double> mapPriceCurrency)
    {
    	// Marks the map as loaded even when the argument is null, which stops getPriceCurrencyMap
    	// from loading its own.
    	isPriceCurrencyMapLoaded = true;
    	_priceCurrencyMap = mapPriceCurrency;
    }

    private void loadPriceCurrencyMap()
    {
        _priceCurrencyMap= YCMSearchIndexPricingManager.getSearchIndexPricingManager(this).getPriceCurrencyMapForItem(this);
        isPriceCurrencyMapLoaded = true;
    }

    /**
     * Returns the list of additional attribute records with this name across every domain and
     * group, not a single value. It returns null when none exist.
     */
    public Object getAdditionalAttribute(String sAttrName)
    {
        if (_additionalAttributeMap == null)
        {
            loadAdditionalAttributeMap();
        }
        if (_additionalAttributeMap.size() > 0)
        {
            return _additionalAttributeMap.get(sAttrName);
        }
        return null;
    }

    /**
     * Groups the item's additional attributes by name, keeping their list order within each name.
     */
    private void loadAdditionalAttributeMap()
    {
        _additionalAttributeMap = new HashMap();
        List colAttributes = getAdditional_AttributeList();
        Iterator i = colAttributes.iterator();
        while (i.hasNext())
        {
            YFS_Additional_Attribute oAttr = (YFS_Additional_Attribute)i.next();
            List valueList = null;
            if (_additionalAttributeMap.containsKey(oAttr.getName()))
            {
                valueList = (List) _additionalAttributeMap.get(oAttr.getName());
            }
            else
            {
            	valueList = new ArrayList();
            }
            valueList.add(oAttr);
            _additionalAttributeMap.put(oAttr.getName(), valueList);
        }
    }

    /**
     * Returns the item's assets of the given type, grouped on the first call. It returns null when
     * the type has no assets.
     */
    @Override
    public List getAssetsByType(String sAssetType)
    {
        if (_assetMap == null)
        {
            loadAssetMap();
        }
        if (!_assetMap.isEmpty())
        {
            return (List) _assetMap.get(sAssetType);
        }
        return null;
    }

    private void loadAssetMap()
    {
        _assetMap = new HashMap();
        List colAssets = getAssetList();
        Iterator i = colAssets.iterator();
        while (i.hasNext())
        {
            YFS_Asset oAttr = (YFS_Asset)i.next();
            List valueList = null;
            if (_assetMap.containsKey(oAttr.getType()))
            {
                valueList = (List) _assetMap.get(oAttr.getType());
            }
            else
            {
            	valueList = new ArrayList();
            }
            valueList.add(oAttr);
            _assetMap.put(oAttr.getType(), valueList);
        }
    }

    /**
     * Returns the alias value stored under this alias name, or null when there is none.
     */
    public Object getAliasValue(String sAttrName)
    {
        if (_aliasAttributeMap == null)
        {
            loadAliasAttributeMap();
        }
        if (_aliasAttributeMap.size() > 0)
        {
            return _aliasAttributeMap.get(sAttrName);
        }
        return null;
    }

    private void loadAliasAttributeMap()
    {
        _aliasAttributeMap = new HashMap();
        List colAliases = getItem_AliasList();
        Iterator i = colAliases.iterator();
        while (i.hasNext())
        {
            YFS_Item_Alias oAlias = (YFS_Item_Alias)i.next();
            // put replaces the earlier entry, so when an alias name repeats the last one in list
            // order wins.
            _aliasAttributeMap.put(oAlias.getAlias_Name(), oAlias.getAlias_Value());
        }
    }

    @Override
    public String getCategoryKeyForPurpose(String sPurposeCode)
    {
        YFSContext oEnv = (YFSContext)this.getDBContext();
        // Returns null when the item has no classification for the purpose.
        YCMClassificationPurposeStruct oClassPurposeStruct = this.getItemClassificationValues(oEnv, sPurposeCode);
        return oClassPurposeStruct==null?null:oClassPurposeStruct.sCategoryKey;
    }

    /**
     * SHP is allowed for shipping flag Y or M, DEL for delivery flag Y or M, and PICK only for
     * pickup flag Y. Any other method returns false.
     */
    public boolean isDeliveryMethodAllowed(String sDeliveryMethod)
    {
        if (YFCCommon.equals(sDeliveryMethod, "SHP") && (YFCCommon.equals("Y", this.getIs_Shipping_Allowed())|| YFCCommon.equals("M", this.getIs_Shipping_Allowed())))
        {
            return true;
        }
        if (YFCCommon.equals(sDeliveryMethod, "DEL") && (YFCCommon.equals("Y", this.getIs_Delivery_Allowed()) || YFCCommon.equals("M", this.getIs_Delivery_Allowed())))
        {
            return true;
        }
        if (YFCCommon.equals(sDeliveryMethod, "PICK") && YFCCommon.equals("Y", this.getIs_Pickup_Allowed()))
        {
            return true;
        }
        return false;
    }

    /**
     * Renders the item, then, when the template asks for it, rebuilds ItemServiceAssocList from
     * getPossibleServiceAssociations, which includes classification level links. It also sets
     * HasProvidedServiceAssociated or HasDeliveryServiceAssociated to Y when any association has
     * item group PS or DS respectively, and to N otherwise.
     */
    public YFCElement getXMLWithAssociatedServiceItemDetails(YFCDocument doc, YFCElement templateRoot)
    {
        YFCElement oElem = getXML(doc, templateRoot);

        YFCElement eTmplPrimaryInformation = (templateRoot==null)?null:templateRoot.getChildElement("PrimaryInformation");
        boolean bHasProvidedServiceAssociated = (eTmplPrimaryInformation==null)?false:eTmplPrimaryInformation.hasAttribute("HasProvidedServiceAssociated");
        boolean bHasDeliveryServiceAssociated = (eTmplPrimaryInformation==null)?false:eTmplPrimaryInformation.hasAttribute("HasDeliveryServiceAssociated");
        boolean bTemplateHasServiceItem = ((templateRoot != null) && (templateRoot.getChildElement("ItemServiceAssocList") != null) && (templateRoot.getChildElement("ItemServiceAssocList").getChildElement("ItemServiceAssoc") != null));
        if ( bTemplateHasServiceItem || bHasProvidedServiceAssociated || bHasDeliveryServiceAssociated )
        {
            List colServiceItem = this.getPossibleServiceAssociations((YFSContext)this.getDBContext(),null);
            YFCElement eItemServiceAssocList = null;
            YFCElement eItemServiceAssoc = null;
            YFCElement eTmplItemServiceAssoc = null;
            String sHasProvidedServiceAssociated = "N";
            String sHasDeliveryServiceAssociated = "N";
            YFCElement eTmplItemSrvList = (templateRoot==null)?null:templateRoot.getChildElement("ItemServiceAssocList");
            eTmplItemServiceAssoc = (eTmplItemSrvList==null)?null:eTmplItemSrvList.getChildElement("ItemServiceAssoc");
            if(bTemplateHasServiceItem)
            {
                // Removes the list the base serialization produced and starts an empty one, so the
                // list holds exactly the entries computed here.
                oElem.removeChild(oElem.getChildElement("ItemServiceAssocList"));
                eItemServiceAssocList = doc.createElement("ItemServiceAssocList");
                oElem.appendChild(eItemServiceAssocList);
            }
            // Read back from the output, so the list is null when the template did not request it,
            // and then no entries are rendered.
            eItemServiceAssocList = oElem.getChildElement("ItemServiceAssocList");
            //to mark HasProvidedServiceAssociated flag
            Iterator i = colServiceItem.iterator();
            while (i.hasNext())
            {
                YFS_Item_Service_Assoc oItemServAssoc = (YFS_Item_Service_Assoc)i.next();
                if(eTmplItemServiceAssoc != null && eItemServiceAssocList != null)
                {
                    eItemServiceAssoc = oItemServAssoc.getXML(eItemServiceAssocList.getOwnerDocument(), eTmplItemServiceAssoc, "ItemServiceAssoc");
                    eItemServiceAssocList.appendChild(eItemServiceAssoc);
                }
                if(bHasProvidedServiceAssociated && YFCCommon.equals(sHasProvidedServiceAssociated,"N") && YFCCommon.equals(oItemServAssoc.getService_Item_Group_Code(), "PS"))
                {
                	sHasProvidedServiceAssociated="Y";
                }
                if(bHasDeliveryServiceAssociated && YFCCommon.equals(sHasDeliveryServiceAssociated,"N") && YFCCommon.equals(oItemServAssoc.getService_Item_Group_Code(), "DS"))
                {
                	sHasDeliveryServiceAssociated="Y";
                }
            }
            if(bHasProvidedServiceAssociated)
            {
                oElem.getChildElement("PrimaryInformation").setAttribute("HasProvidedServiceAssociated", sHasProvidedServiceAssociated);
            }
            if(bHasDeliveryServiceAssociated)
            {
                oElem.getChildElement("PrimaryInformation").setAttribute("HasDeliveryServiceAssociated", sHasDeliveryServiceAssociated);
            }
        }
        return oElem;

    }

    public boolean isSerialCaptureRequired(String operation, String sShipNode, String sBuyerOrg,boolean bIsTransfer)
    {
     if (YFCLogUtil.isTimerEnabled())
     {
       cat.beginTimer("isSerialCaptureRequired-main");
     }
     try
     {
      YFS_Ship_Node oShipNode = YFS_Ship_NodeCustomDBHome.getNodeObjectFromOrganization(this.getContext(), sShipNode);

    // A transfer into a node whose Serial_Tracked_On_Transfer is N never needs serials. Every
    // other case falls back to the normal rule.
    if(bIsTransfer && !this.isSerialTrackingForTransfer(oShipNode))
    {
        /*
         * In case of transfers going into a node where serial tracking is OFF
         * that serials are not specified with transfer.
         */
        return false;
    }
      return this.isSerialCaptureRequired(operation, sShipNode, sBuyerOrg);
     }
     finally
     {
          if (YFCLogUtil.isTimerEnabled())
          {
           cat.endTimer("isSerialCaptureRequired-main");
          }
     }
    }

    public boolean isSerialCaptureRequired(String operation, YFS_Ship_Node oShipNode, YFS_Organization oBuyerOrg,boolean bIsTransfer)
    {
        if (YFCLogUtil.isTimerEnabled())
        {
           cat.beginTimer("isSerialCaptureRequired");
        }
        try
        {
            // Same transfer check as the string overload, applied to objects that are already
            // resolved.
            if(bIsTransfer && !this.isSerialTrackingForTransfer(oShipNode))
            {
                /*
                 * In case of transfers going into a node where serial tracking is OFF
                 * that serials are not specified with transfer.
                 */
                return false;
            }
            return this.isSerialCaptureRequired(operation, oShipNode, oBuyerOrg);
        }
        finally
        {
            if (YFCLogUtil.isTimerEnabled())
            {
                cat.endTimer("isSerialCaptureRequired");
            }
        }
    }

	/**
	 * A void node counts as tracking, and only an exact N turns tracking off for transfers.
	 */
	private boolean isSerialTrackingForTransfer(YFS_Ship_Node oShipNode)
	{
        if(!YFCObject.isVoid(oShipNode))
        {
			return !YFCObject.equals(oShipNode.getSerial_Tracked_On_Transfer(), "N");
        }
        return true;
	}

    @Override
    public boolean isSerialCaptureRequired(String operation, String sShipNode, String sBuyerOrg)
    {
      if (YFCLogUtil.isTimerEnabled())
      {
        cat.beginTimer("isSerialCaptureRequired-main");
      }
      try
      {
        // Resolves the node and buyer organization. A void buyer code gives null.
        YFS_Ship_Node oShipNode = YFS_Ship_NodeCustomDBHome.getNodeObjectFromOrganization(this.getContext(), sShipNode);

        YFS_Organization oBuyerOrg = YFCObject.isVoid(sBuyerOrg) ? null : YFS_OrganizationCustomDBHome.instance.getOrganization(getContext(), sBuyerOrg);

        
        return this.isSerialCaptureRequired(operation, oShipNode, oBuyerOrg);
      }
      finally
      {
        if (YFCLogUtil.isTimerEnabled())
        {
          cat.endTimer("isSerialCaptureRequired-main");
        }
      }
    }

    /**
     * For INVENTORY, returns true only when the item is serial tracked (Y) and the node tracks
     * serials, where a void node counts as tracking. Other operations return true in the same
     * case. Otherwise a serialized item at a given node returns true when that node requires
     * capture for the operation, and otherwise the buyer rule decides.
     */
    public boolean isSerialCaptureRequired(String operation, YFS_Ship_Node oShipNode, YFS_Organization oBuyerOrg)
    {
      if (YFCLogUtil.isTimerEnabled())
      {
        cat.beginTimer("isSerialCaptureRequired");
      }
      try
      {
        cat.debug("operation::" + operation + "::shipnode" + oShipNode + "::buyerOrganization" + oBuyerOrg);
        boolean isSerialTrackingEnabledNode = true;
        if (!YFCObject.isVoid(oShipNode))
        {
          isSerialTrackingEnabledNode = YCMFactory.getInstance().getShipNodeCustomDBUtil().isSerialTrackingEnabledNode(oShipNode);
        }
        if (YFCObject.equals(operation, "INVENTORY")) {
          return (isSerialTrackingEnabledNode) && (YFCObject.equals(getIs_Serial_Tracked(), "Y"));
        }
        if ((YFCObject.equals(getIs_Serial_Tracked(), "Y")) && (isSerialTrackingEnabledNode))
        {
          return true;
        }if ((YFCObject.equals(getSerialized_Flag(), "Y")) && (!YFCObject.isVoid(oShipNode)))
        {
          // For example, an item with Is_Serial_Tracked N and Serialized_Flag Y at a node that
          // requires capture for SHIPPING returns true here.
          boolean bShipNodeTracks = YCMFactory.getInstance().getShipNodeCustomDBUtil().isSerialCaptureRequired(oShipNode, operation);
          if (bShipNodeTracks)
          {
            return true;
          }

          return ifBuyerMandates(operation, oBuyerOrg, oShipNode);
        }

        return false;
      }
      finally
      {
        if (YFCLogUtil.isTimerEnabled())
        {
          cat.endTimer("isSerialCaptureRequired");
        }
      }
    }

    /**
     * Any node capture requirement for SHIPPING, RECEIVING or RETURNS returns false, leaving the
     * decision to the node. Only the SHIPPING operation can return true: this item or the buyer's
     * item must be serialized, and the buyer organization must require capture at shipping.
     */
    public boolean ifBuyerMandates(String operation, YFS_Organization oBuyerOrg, YFS_Ship_Node shipNode)
    {
      if ((YCMFactory.getInstance().getShipNodeCustomDBUtil().isSerialCaptureRequired(shipNode, "SHIPPING")) || 
        (YCMFactory.getInstance().getShipNodeCustomDBUtil().isSerialCaptureRequired(shipNode, "RECEIVING")) || 
        (YCMFactory.getInstance().getShipNodeCustomDBUtil().isSerialCaptureRequired(shipNode, "RETURNS")))
      {
        return false;
      }
      YFS_Item myItem = this;
      boolean bIsBuyerItemSerialized = false;
      if (YFCObject.equals("SHIPPING", operation))
      {
        if (!YFCObject.isVoid(oBuyerOrg))
        {
          YFS_Item oBuyerItem = getBuyerItem(oBuyerOrg.getOrganization_Code());
          if (!YFCObject.isVoid(oBuyerItem))
          {
            myItem = oBuyerItem;
            // The buyer item's own flag is kept, because it can make capture required even when
            // this item is not serialized.
            bIsBuyerItemSerialized = YFCObject.equals("Y", myItem.getSerialized_Flag());
          }
        }
        if ((!YFCObject.equals(getSerialized_Flag(), "Y")) && (!YFCObject.equals(myItem.getSerialized_Flag(), "Y")))
        {
          if (cat.isDebugEnabled())
          {
            cat.debug(" Serial capture not required as both the catalog item and buyer item are not serialized.");
          }
          return false;
        }

        boolean retSerialCaptureRequiredAtShipping = YCMFactory.getInstance().getOrganizationCustomDBUtil().isSerialCaptureRequiredAtShipping(oBuyerOrg);
        if (retSerialCaptureRequiredAtShipping) {
          // The check above guarantees that this item or the buyer item is serialized, so this
          // expression is true whenever the buyer requires capture at shipping.
          return (retSerialCaptureRequiredAtShipping) && 
            ((bIsBuyerItemSerialized) || (equals(getSerialized_Flag(), "Y")));
        }

      }

      return false;
    }

    @Override
    public YFS_Item getModelItem()
    {
        // Looks up the item named by Model in the same organization, using the model item UOM and
        // this item's global id. A found item is cached for later calls.
        if (!YFCCommon.isVoid(getModel()))
        {
            if (_oModelItem == null)
            {
                YCMItemManager oItemMgr = new YCMItemManager();
                _oModelItem = oItemMgr.getItemDetails(getContext(),
                        getOrganization_Code(),
                        getModel(),
                        null,
                        getModel_Item_UOM(),
                        getGlobal_Item_Id(),
                        null);
            }
        }
        return _oModelItem;
    }
    /**
     * @return the _colChildOfModelItemList
     */
    @Override
    public List getChildOfModelItemList()
    {
        // Loads when the item is a model item now or was one before the current change, so an item
        // being switched off model status still lists its children. The list is loaded once and
        // then reused.
        if ((YFCCommon.equals(getIs_Model_Item(), "Y")||YFCCommon.equals(getOldValue("IsModelItem"),"Y"))&& _colChildOfModelItemList == null)
        {
            YCMItemManager oItemMgr = new YCMItemManager();
            _colChildOfModelItemList = oItemMgr.getItemListObjects(getContext(),
                    getChildItemListInputDoc(),
                    null,
                    maxRecords);
        }
        return _colChildOfModelItemList;
    }

    /**
     * Builds the item list query for children: same organization and item group, Model equal to
     * this item's id, model UOM equal to this item's UOM. Unpublished items are included and the
     * row limit is maxRecords.
     */
    private YFCElement getChildItemListInputDoc()
    {
        YFCDocument inDoc = YFCDocument.createDocument("Item");
        YFCElement inElem = inDoc.getDocumentElement();
        inElem.setAttribute("CallingOrganizationCode", getOrganization_Code());
        inElem.setAttribute("ItemGroupCode", getItem_Group_Code());
        inElem.setAttribute("OrganizationCode", getOrganization_Code());
        // Adding GetUnpublishedItems flag and MaximumRecords to the input
        inElem.setAttribute("GetUnpublishedItems", "Y");
        inElem.setAttribute("MaximumRecords", maxRecords);
        YFCElement primaryElem = inElem.createChild("PrimaryInformation");
        primaryElem.setAttribute("ModelItemUnitOfMeasure", getUom());
        YFCElement classElem = inElem.createChild("ClassificationCodes");
        classElem.setAttribute("Model",this.getItem_Id());
        return inDoc.getDocumentElement();
    }

    /**
     * Replaces retVal's AdditionalAttributeList with the parent category's attributes, each marked
     * inherited. For operation Delete every attribute is marked Delete. Otherwise the current
     * attributes are marked Manage and the category's deleted ones are marked Delete.
     */
    @Override
    public void pushAddnlAttributeListFromCategory(YFSContext oEnv, YFS_Category oParentCategory, YFCElement retVal, YFCElement template, boolean doReset, String operation)
    {
        cat.beginTimer("pushAddnlAttributeListFromCategory");
        if (retVal.getChildElement("AdditionalAttributeList")!=null)
        {
            retVal.removeChild(retVal.getChildElement("AdditionalAttributeList"));
        }
        YFCElement addnlAttrListElem = retVal.getOwnerDocument().createElement("AdditionalAttributeList");
        List parentAddnlAttrList = oParentCategory.getAdditional_AttributeList();
        List deletedParentList = oParentCategory.getDeletedAdditional_AttributeList();
        if (YFCCommon.equals(operation, "Delete"))
        {
            for (Iterator<YFS_Additional_Attribute> iter = parentAddnlAttrList.iterator(); iter.hasNext();)
            {
                YFS_Additional_Attribute anObj = iter.next();
                appendToList(anObj, addnlAttrListElem, template, "Delete");
            }
        }
        else
        {
            for (Iterator<YFS_Additional_Attribute> iter = parentAddnlAttrList.iterator(); iter.hasNext();)
            {
                YFS_Additional_Attribute anObj = iter.next();
                appendToList(anObj, addnlAttrListElem, template, "Manage");
            }
            for (Iterator<YFS_Additional_Attribute> deletedIter = deletedParentList.iterator(); deletedIter.hasNext();)
            {
                YFS_Additional_Attribute anObj = deletedIter.next();
                appendToList(anObj, addnlAttrListElem, template, "Delete");
            }
        }
        retVal.appendChild(addnlAttrListElem);
        cat.endTimer("pushAddnlAttributeListFromCategory");
    }

    /**
     * Tags the rendered attribute as inherited, points it at this item as parent table and key,
     * and records the requested operation for the reader.
     */
    private void appendToList(YFS_Additional_Attribute obj, YFCElement addnlAttrListElem, YFCElement template, String operation)
    {
        YFCElement child = obj.getXML(addnlAttrListElem.getOwnerDocument(), template, "AdditionalAttribute");
        child.setAttribute("IsInherited", "Y");
        child.setAttribute("ParentTable", YFS_Item.getTableCode());
        child.setAttribute("ParentKey", this.getItem_Key());
        child.setAttribute("Operation", operation);
        addnlAttrListElem.appendChild(child);
    }

    /**
     * Appends an AdditionalAttributeList containing only the attributes that did not come from the
     * given category, rendered with the template's AdditionalAttribute element.
     */
    protected YFCElement getNonInheritedAddnlAttributeListXML(String categoryKey, YFCElement retVal, YFCElement template)
    {
        YFCElement listChild = retVal.getOwnerDocument().createElement("AdditionalAttributeList");
        retVal.appendChild(listChild);
        YFCElement AdditionalAttribute = (template==null)?null:template.getChildElement("AdditionalAttribute", true);
        Collection col = getNonInheritedAddnlAttributeList(categoryKey);
        for (Iterator i = col.iterator(); i.hasNext();)
        {
            YFS_Additional_Attribute anObj = (YFS_Additional_Attribute)i.next();
            YFCElement child = anObj.getXML(listChild.getOwnerDocument(), AdditionalAttribute, "AdditionalAttribute");
            listChild.appendChild(child);
        }
        return listChild;
    }

    /**
     * Leaves out attributes whose parent key equals categoryKey. A void key returns every
     * attribute.
     */
    public List<YFS_Additional_Attribute> getNonInheritedAddnlAttributeList(String categoryKey)
    {
        List<YFS_Additional_Attribute> attrList = new ArrayList<YFS_Additional_Attribute>();
        for (Iterator iter = this.getAdditional_AttributeList().iterator(); iter.hasNext();)
        {
            YFS_Additional_Attribute oAddnlAttr = (YFS_Additional_Attribute)iter.next();
            if ((!YFCCommon.isVoid(categoryKey)) && YFCCommon.equals(categoryKey, oAddnlAttr.getParent_Key()))
            {
                continue;
            }
            attrList.add(oAddnlAttr);
        }
        return attrList;
    }

    /**
     * For each classification attribute that changed and has a category domain in the
     * organization, builds input that deletes the old category's inherited attributes and creates
     * the new category's. The new category counts only when its sub catalog organization matches
     * the item's, either both void or equal. The collected input is then read back into this item.
     */
    private void propagateClassificationValueChange(YFSContext oEnv)
    {
        cat.beginTimer("propagateClassificationValueChange");
        // Get the classification attribs which invoke propagation
        List classificationAttribList = YCMUtils.getItemClassificationAttributes();

        YFCElement retVal = YFCDocument.createDocument("Item").getDocumentElement();
        retVal.setAttribute("ItemKey", this.getItem_Key());
        retVal.setAttribute("ItemID", this.getItem_Id());
        retVal.setAttribute("OrganizationCode", this.getOrganization_Code());
        retVal.setAttribute("UnitOfMeasure", this.getUom());

        YFCElement template = null;
        // Now find the category domain corresponding to the category attrib and check if it has changed in
        // the context
        for (Iterator iter = classificationAttribList.iterator(); iter.hasNext();)
        {
            String attrName = (String) iter.next();
            if (this.hasAttributeChanged("", attrName))
            {
                PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
                pltQryBuilder.appendWHERE().appendString("ORGANIZATION_CODE", "=", this.getOrganization_Code());
                pltQryBuilder.appendAND().appendString("ATTRIBUTE_NAME", "=", attrName);
                YFS_Category_Domain oCategoryDomain = YFS_Category_DomainDBHome.getInstance().selectWithWhere(this.getDBContext(), pltQryBuilder);
                if (oCategoryDomain != null)
                {
                    Object oldValue = this.getOldValue(attrName);
                    Object newValue = this.getValue(attrName);
                    YFS_Category oCategory = null;
                    if (!YFCCommon.isVoid(oldValue))
                    {
                        String sOldValue="";
                        // The old value is turned into text according to the column's declared
                        // type. Other types leave an empty string, which is then used as the
                        // category lookup value.
                        if (YFS_ItemBase.getAttributeType(attrName).equals(String.class))
                        {
                            sOldValue = (String) oldValue;
                        }
                        else if (YFS_ItemBase.getAttributeType(attrName).equals(Double.class))
                        {
                            sOldValue =Double.toString((Double) oldValue);
                        }
                        else if (YFS_ItemBase.getAttributeType(attrName).equals(Long.class))
                        {
                            sOldValue =Long.toString((Long) oldValue);
                        }

                        oCategory = YCMItemClassificationManager.getCategoryObject(
                                oEnv,
                                this.getOrganization_Code(),
                                oCategoryDomain.getCategory_Domain_Key(),
                                sOldValue);
                        if (oCategory != null)
                        {
                            List inheritedAddnlAttrList = oCategory.getAdditional_AttributeList();
                            if (inheritedAddnlAttrList.size() > 0)
                            {
                                if (template == null)
                                {
                                    // The template is built only once, and only when some category
                                    // actually has attributes to push.
                                    template = getAddnlAttributeTemplate(oEnv);
                                }
                                pushInheritedAddnlAttributeList(retVal, template, inheritedAddnlAttrList, "Delete");
                            }
                        }
                    }
                    if (!YFCCommon.isVoid(newValue))
                    {
                        String sNewValue="";
                        if (YFS_ItemBase.getAttributeType(attrName).equals(String.class))
                        {
                            sNewValue = (String) newValue;
                        }
                        else if (YFS_ItemBase.getAttributeType(attrName).equals(Double.class))
                        {
                            sNewValue =Double.toString((Double) newValue);
                        }
                        else if (YFS_ItemBase.getAttributeType(attrName).equals(Long.class))
                        {
                            sNewValue =Long.toString((Long) newValue);
                        }
                        oCategory = YCMItemClassificationManager.getCategoryObject(
                                oEnv,
                                this.getOrganization_Code(),
                                oCategoryDomain.getCategory_Domain_Key(),
                                sNewValue);
                        if (oCategory != null)
                        {
                            List inheritedAddnlAttrList = new ArrayList();
                            // The sub catalog organization match is required only for the new
                            // category. Attributes from the old category are always removed.
                            if (((YFCCommon.isVoid(oCategory.getSub_Cat_Org_Code())) && YFCCommon.isVoid(this.getSub_Cat_Org_Code())) ||
                                YFCCommon.equals(oCategory.getSub_Cat_Org_Code(), this.getSub_Cat_Org_Code()))
                            {
                                inheritedAddnlAttrList = oCategory.getAdditional_AttributeList();
                                if (inheritedAddnlAttrList.size() > 0)
                                {
                                    if (template == null)
                                    {
                                        template = getAddnlAttributeTemplate(oEnv);
                                    }
                                    pushInheritedAddnlAttributeList(retVal, template, inheritedAddnlAttrList, "Create");
                                }
                            }
                        }
                    }
                }
            }
        }
        if (retVal.hasChildNodes())
        {
            // Sends the small element back through the full readXML, so the input cleanup and
            // validation there run again before the write.
            this.readXML(retVal);
        }
        cat.endTimer("propagateClassificationValueChange");
    }

    private void pushInheritedAddnlAttributeList(YFCElement retVal, YFCElement template, List inheritedAddnlAttrList, String operation)
    {
    	if (YFCLogManager.verboseEnabled)
    	cat.verbose("pushInheritedAddnlAttributeList : Parameters :"+retVal +" :: "+ template+ " :: "+ inheritedAddnlAttrList + " :: "+ operation);
        // All pushed attributes, old and new, go under one AdditionalAttributeList child of
        // retVal.
        YFCElement listElem = retVal.getChildElement("AdditionalAttributeList", true);
        for (Iterator iter = inheritedAddnlAttrList.iterator(); iter.hasNext();)
        {
            YFS_Additional_Attribute anObj = (YFS_Additional_Attribute) iter.next();
            anObj.getXML(listElem.getOwnerDocument(), template, "AdditionalAttribute");
            appendToList(anObj, listElem, template, operation);
        }
    }

    /**
     * Loads the configured template for inherited or additional attributes and removes
     * AdditionalAttributeKey from it, so rendered entries carry no source attribute key.
     */
    private YFCElement getAddnlAttributeTemplate(YFSContext oEnv)
    {
        YFCDocument temp = YFCDocument.createDocument(YFS_Item.getTableCode());
        YFCDocument itemAttrTemplateDoc = YCMUtils.getTemplateXML(oEnv, "getInheritedItemOrAdditionalAttributes", temp);
        YFCElement template = YCMUtils.getTemplateNode(oEnv, itemAttrTemplateDoc, "AdditionalAttribute");
        if (template.hasAttribute("AdditionalAttributeKey"))
        {
            template.removeAttribute("AdditionalAttributeKey");
        }
        return template;
    }

    /**
     * This method validates item supersession between substitute items; it does not allow infinite loop;
     * throws YFCException if infinite supersession detected.
     */
    @Override
    public void validateSupersession()
    {
    	// A new visited set for each call, so a chain is only checked against items reached in
    	// this same walk.
    	Set<String> itemAssociationsSet = new HashSet<String>();
        this.validateSupersession(itemAssociationsSet, this);
    }

    /**
     * Follows the chain of substitution associations. It stops at an item with neither effective
     * date. It throws YCM82_002 when an item key repeats and YCM82_003 when an item has more than
     * one substitution. For example, A to B to A: A and B are visited, then B's link back to A
     * revisits A and throws YCM82_002.
     */
    private void validateSupersession(Set itemAssociationsSet, YFS_Item item)
    {
    	if( item.getEffective_End_Date() == null && item.getEffective_Start_Date() == null)
    	{
    		return;
    	}
    	if (itemAssociationsSet.add(item.getItem_Key()) == false)
        {
            YFCException ex = new YFCException("YCM82_002");
            ex.setAttribute("ItemKey", item.getItem_Key());
            throw ex;
        }

        YCMAssociationManager associationManager = new YCMAssociationManager();
        List associatedItemsList = associationManager.getItemAssociations(
                (YFSContext)item.getDBContext(),
                item.getItem_Key(),
                item.getOrganization_Code(),
                item.getItem_Id(),
                item.getUom(),
                "Substitutions",
                null);

        if (associatedItemsList.size() > 1)
        {
            YFCException ex = new YFCException("YCM82_003");
            ex.setAttribute("ItemKey", item.getItem_Key());
            throw ex;
        }

        if (!associatedItemsList.isEmpty())
        {
            Iterator associatedItemsIterator = associatedItemsList.iterator();
            YFS_Association associatedItem = (YFS_Association)associatedItemsIterator.next();
            if (associatedItem.getItem() != null)
            {
                if (associatedItem.getItem().getItem_Key().equals(this.getItem_Key()))
                {
                    // A link back to the starting item recurses on this item, whose key is already
                    // in the set, so it throws the loop error.
                    validateSupersession(itemAssociationsSet, this);
                }
                else
                {
                    validateSupersession(itemAssociationsSet, associatedItem.getItem());
                }
            }
        }
    }

    /**
     * Cached supersession flag. It is computed from the substitution associations effective at the
     * database date.
     */
    protected String is_Item_Superseded = null;
    /**
     * @return Returns the is_Item_Superseded.
     */
    @Override
    public String getIs_Item_Superseded()
    {
    	// Y when any substitution association is found, and N otherwise. The value is computed
    	// once and then reused unless the setter changes it.
    	if(is_Item_Superseded == null)
    	{
    		List itemAssociations = YCMFactory.getInstance().getItemFactory().
																   getItemAssociations(
																		   (YFSContext)super.getDBContext(),
																		   super.getItem_Key(),
																		   super.getOrganization_Code(),
																		   super.getItem_Id(),
																		   super.getUom(),
																		   "Substitutions",
																		   super.getDBContext().getDBDate().getYDate());
			if(!YFCCommon.isVoid(itemAssociations) &&
			   !itemAssociations.isEmpty())
			{
				is_Item_Superseded = "Y";
			}
			else
			{
				is_Item_Superseded = "N";
			}
    	}//End Check
        return is_Item_Superseded;
    }
    /**
     * @param aValue The is_Item_Superseded to set.
     */
    @Override
    public void setIs_Item_Superseded(String aValue)
    {
    	if(!equals(this.is_Item_Superseded, aValue))
    	{
    		this.is_Item_Superseded = aValue;
    	}
    }

    /**
     * Cached validity flag, computed once from the effective dates.
     */
    protected String is_Valid  = null;
    private List<YFS_Category> _categoryList;

    /**
     * Y unless the effective start date is after the database date or the effective end date is
     * before it. For example, a start date after the current database date gives N. Null dates are
     * not checked.
     */
    @Override
    public String getIs_Valid()
    {
        //Item is valid unless its effective start date is in the future
        //or its effective end date is in the past

      if(is_Valid == null)
      {
        is_Valid = "Y";
        if( super.getEffective_Start_Date() != null &&
            super.getEffective_Start_Date().gt(super.getDBContext().getDBDate().getYDate(),true))
        {
            is_Valid = "N";
        }
        if( super.getEffective_End_Date() != null &&
          super.getEffective_End_Date().lt(super.getDBContext().getDBDate().getYDate(),true))
        {
            is_Valid = "N";
        }
      }//End Check
      return is_Valid;
    }

    public void setIs_Valid(String aValue)
    {
    	if(!equals(this.is_Valid, aValue))
    	{
    		this.is_Valid=aValue;
    	}
    }

    @Override
    public String getBundle_Pricing_Strategy()
    {
        String value = super.getBundle_Pricing_Strategy();
        if (YFCCommon.isVoid(value))
        {
            // A void strategy reads as PARENT, so callers never see a void value.
            value = "PARENT";
        }
        return value;
    }


    @Override
    public void delete() {
    	// Removes the stored configuration for a non-void Configuration_Key before the parent
    	// deletes the item record.
    	if(!YFCCommon.isVoid(this.getConfiguration_Key())) {
    		YICFactory.getInstance().getBomPersistance().remove((YFSContext)this.getDBContext(), this.getConfiguration_Key());
    	}
    	super.delete();
    }

    /**
     * Unless the bGetUnpublishedItems attribute is Y, only options whose option item status is
     * "3000" are rendered. TotalNumberOfRecords counts the rendered options, not every option.
     */
    protected void getItemOptionListXML(YFCElement retVal, YFCElement template)
    {
      YFCElement listChild = retVal.getOwnerDocument().createElement("ItemOptionList");
      retVal.appendChild(listChild);
      YFCElement eItemOption = (template == null) ? null : template.getChildElement("ItemOption", true);
      Collection col = getItem_OptionList();
      boolean bGetUnpublishItemsFlag = false;
      if (YFCCommon.equals(getAttribute("bGetUnpublishedItems"), "Y")) {
        bGetUnpublishItemsFlag = true;
      }
      int noOfChildren = 0;
      for (Iterator i = col.iterator(); i.hasNext(); )
      {
        YFS_Item_OptionBase anObj = (YFS_Item_OptionBase)i.next();
        if (!bGetUnpublishItemsFlag)
        {
          if (!YFCCommon.equals(anObj.getOption_Item().getStatus(), "3000"))
          {
            continue;
          }
        }
        YFCElement child = anObj.getXML(listChild.getOwnerDocument(), eItemOption, "ItemOption");
        listChild.appendChild(child);
        noOfChildren++;
      }
      if ((template == null) || (template.hasAttribute("TotalNumberOfRecords")))
      {
        listChild.setAttribute("TotalNumberOfRecords", noOfChildren);
      }
    }



    @Override
    public List<YFS_Category> getCategoryList()
    {
        // The list is built once from the category links and then reused.
        if (_categoryList == null)
        {
            loadCategoryList();
        }
        return _categoryList;
    }

    private void loadCategoryList()
    {
        _categoryList = new ArrayList<YFS_Category>();
        List<YFS_Category_Item> colCategoryItems = getCategory_ItemList();
        // One category per category link, in the same order as the links.
        for (YFS_Category_Item oCategoryItem : colCategoryItems)
        {
            _categoryList.add(oCategoryItem.getCategory());
        }
    }
    
    /*
     * The MaxReturnWindow(Max_Return_Window) and ReturnWindow should have the same value.
     */
    @Override
    public void setReturn_Window(Long aValue)
    {
    	super.setReturn_Window(aValue);
    	super.setMax_Return_Window(aValue);
    }
    
    @Override
    public Long getReturn_Window()
    {
    	// Reading also copies the value into Max_Return_Window, which keeps the two equal even for
    	// values that were loaded without going through the setter.
    	Long rw = super.getReturn_Window();
    	setMax_Return_Window(rw);
    	return rw;
    }
    
    /**
     * Holds whatever setIsUEItem last set, and is false until then.
     */
    boolean isUEItem = false;

    /* (non-Javadoc)
     * @see com.pelmevel.shared.dbi.YFS_Item#setIsUEItem(boolean)
     */
    @Override
    public void setIsUEItem(boolean flag) {

    	this.isUEItem = flag;

    }

    public boolean isUEItem() {

    	return this.isUEItem;

    }

    @Override
    public String toString() {
      // For example:
      // YFS_Item[OrganizationCode=ORG1;ItemGroupCode=PROD;ItemID=ITEM1;UnitOfMeasure=EACH].
      StringBuilder sb = new StringBuilder("YFS_Item[");
      sb
        .append("OrganizationCode").append('=').append(this.getOrganization_Code()).append(';')
        .append("ItemGroupCode").append('=').append(this.getItem_Group_Code()).append(';')
        .append("ItemID").append('=').append(this.getItem_Id()).append(';')
        .append("UnitOfMeasure").append('=').append(this.getUom()).append(']');
      return sb.toString();
    }
    
    @Override
    public void readSafetyFactorDefinitionsXML(YFCElement element, YFS_ItemBase retVal)
    {
    	// Each SafetyFactorDefinition under the first SafetyFactorDefinitions element passes
    	// through validateAndMassageInputXML on a separate instance. Any changes made to the
    	// element are then seen by the parent reader.
    	YFCNodeList sfDefnNodeList = element.getElementsByTagName("SafetyFactorDefinitions");
    	
    	if (sfDefnNodeList.getLength() > 0)
    	{
	    	YFCElement sfDefns = (YFCElement) sfDefnNodeList.item(0);
  	  		YFCNodeList sfNodeList = sfDefns.getElementsByTagName
  	  	            				("SafetyFactorDefinition");
  	  		if (sfNodeList != null && sfNodeList.getLength() > 0)
  	  		{
  	  			for(Iterator i = sfNodeList.iterator(); i.hasNext();)
  	  			{
  	  				YFCElement sf = (YFCElement) i.next();
  	  				
  	  				YFS_Sku_Safety_Factor_Defn oSFDefn = YFS_Sku_Safety_Factor_Defn.newInstance();
  	  		    	oSFDefn.validateAndMassageInputXML(sf);
  	  			}
  	  		}
    	}

          super.readSafetyFactorDefinitionsXML(element, retVal);
    }
    
    /**
     * Starts from the item's own quantity. When delivery methods are given, it filters the
     * definitions by attribute name and method, sorts them with the quantity comparator, and takes
     * the first. The definitions come from the recorded classification item attribute record if
     * there is one, otherwise from the item. For example, a set of SHP and a DeliveryMethod SHP
     * definition with quantity 5 return 5.
     */
    public Double getOnhand_Safety_Factor_Qty(String sAttributeName, Set colDeliveryMethod)
    {
    	Double sf = super.getOnhand_Safety_Factor_Qty();
    	List<YFS_Sku_Safety_Factor_Defn> match = null;
    	
    	YFS_Class_Item_Attr oClassItemAttr = null;
    	if ( ! YFCCommon.isVoid(sClassItemAttrKeyUsedForSafetyFactor))
    	{
    		oClassItemAttr = YFS_Class_Item_AttrDBHome.getInstance().selectWithPK(this.getDBContext(), sClassItemAttrKeyUsedForSafetyFactor);
    	}
    	
    	if(!YFCCommon.isVoid(colDeliveryMethod) && colDeliveryMethod.size() > 0)
    	{
    		// The classification record is used when its key was recorded during inheritance, so
    		// an inherited safety factor is resolved against that classification's definitions.
    		match = filterSafetyFactor(oClassItemAttr == null?this:oClassItemAttr,sAttributeName, colDeliveryMethod);
    		sortMatchingSF(match, "OnhandSafetyFactorQuantity");
    		
    		if (match != null && match.size()> 0)
    		sf = match.get(0).getOnhand_Safety_Factor_Qty();
    	}
    	return sf;
    }
    
    public Double getOnhand_Safety_Factor_Pct(String sAttributeName, Set colDeliveryMethod)
    {
    	// Same steps as the quantity version, using percentage values and the percentage
    	// comparator.
    	Double sf = super.getOnhand_Safety_Factor_Pct();
    	List<YFS_Sku_Safety_Factor_Defn> match = null;
    	YFS_Class_Item_Attr oClassItemAttr = null;
    	if ( ! YFCCommon.isVoid(sClassItemAttrKeyUsedForSafetyFactor))
    	{
    		oClassItemAttr = YFS_Class_Item_AttrDBHome.getInstance().selectWithPK(this.getDBContext(), sClassItemAttrKeyUsedForSafetyFactor);
    	}
    	
    	if(!YFCCommon.isVoid(colDeliveryMethod) && colDeliveryMethod.size() > 0)
    	{
    		match = filterSafetyFactor(oClassItemAttr == null?this:oClassItemAttr,sAttributeName, colDeliveryMethod);
    		sortMatchingSF(match, "OnhandSafetyFactorPercentage");
 
    		if (match != null && match.size()> 0)
    		sf = match.get(0).getOnhand_Safety_Factor_Pct();
    	}
    	return sf;
    }
    
    /**
     * Same steps, but it always reads the item's own definitions and never the classification
     * record.
     */
    public Double getFuture_Safety_Factor_Pct(String sAttributeName, Set colDeliveryMethod)
    {
    	Double sf = super.getFuture_Safety_Factor_Pct();
    	List<YFS_Sku_Safety_Factor_Defn> match = null;
    	
    	if(!YFCCommon.isVoid(colDeliveryMethod) && colDeliveryMethod.size() > 0)
    	{
    		match = filterSafetyFactor(this,sAttributeName, colDeliveryMethod);
    		sortMatchingSF(match, "FutureSafetyFactorPercentage");
 
    		if (match != null && match.size()> 0)
    		sf = match.get(0).getFuture_Safety_Factor_Pct();
    	}
    	return sf;
    }

	/**
	 * Keeps definitions whose attribute name matches and whose value is in the method set. An
	 * argument that is neither an item nor a classification item attribute record gives an empty
	 * list.
	 */
	private List<YFS_Sku_Safety_Factor_Defn> filterSafetyFactor(Object o,
			String sAttributeName, Set colDeliveryMethod)
	{
		List<YFS_Sku_Safety_Factor_Defn> sfList = null;
        List<YFS_Sku_Safety_Factor_Defn> retList = new ArrayList<YFS_Sku_Safety_Factor_Defn>();

        if(o instanceof YFS_Item)
		sfList = ((YFS_Item)o).getSafetyFactorDefinitionList();
        if(o instanceof YFS_Class_Item_Attr)
        	sfList = ((YFS_Class_Item_Attr)o).getSafetyFactorDefinitionList();
		
        if(sfList!=null)
        {
			Iterator i = sfList.iterator();
	
	        while(i.hasNext())
	        {
	        	YFS_Sku_Safety_Factor_Defn temp = (YFS_Sku_Safety_Factor_Defn)i.next();
	        	if (YFCCommon.equals(temp.getAttribute_Name(), sAttributeName) && 
	        			colDeliveryMethod.contains(temp.getAttribute_Value()))
	        		retList.add(temp);
	        }
        }
		return retList;
	}
	
	/**
	 * Sorts in place with the manager's comparator for the column. A column name not listed here
	 * leaves the list unsorted, so the first match depends on list order.
	 */
	private void sortMatchingSF(List<YFS_Sku_Safety_Factor_Defn> match, String column)
	{
		if(match == null)
			return;
			
		YCMSafetyFactorDefnManager manager = new YCMSafetyFactorDefnManager();
		
		if (column.equals("OnhandSafetyFactorQuantity"))
        {
            Collections.sort(match,
            		manager.getOnhandQtyComparator());
        }
        
        if (column.equals("OnhandSafetyFactorPercentage"))
        {
            Collections.sort(match,
            		manager.getOnhandPctComparator());
        }
        
        if (column.equals("FutureSafetyFactorPercentage"))
        {
            Collections.sort(match,
            		manager.getFuturePctComparator());
        }
	}
}
