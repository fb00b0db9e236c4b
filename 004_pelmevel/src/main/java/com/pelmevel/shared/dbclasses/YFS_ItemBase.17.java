package com.pelmevel.shared.dbclasses;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Item;
import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YFS_Asset;
import com.pelmevel.shared.dbi.YFS_Association;
import com.pelmevel.shared.dbi.YFS_Cntr_Category_Assoc;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Exclusion;
import com.pelmevel.shared.dbi.YFS_Item_Locale;
import com.pelmevel.shared.dbi.YFS_Item_Node_Defn;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

// Holds the deleted-record lists and the XML read routines that merge child record lists
// (container associations, assets, attributes, associations, locales, node definitions and
// exclusions) from an incoming element.
public class YFS_ItemBase extends YFCEntity implements Cloneable, IYFS_Item, IObjectSize {
	/**
	 * Each deleted list below is overwritten whenever its list element is read. It is null when
	 * Reset is off and no record carried DBAction "Delete". Otherwise it holds the removed
	 * records, and it is empty when Reset removed nothing. An absent list element leaves it as it
	 * was.
	 */
	protected List deletedContainerItemAssociationList = null;
	protected List deletedAssetList = null;
	protected List deletedAdditional_AttributeList = null;
	protected List deletedParentAssociatedItemList = null;
	protected List deletedAssociatedItemList = null;
	protected List deletedItem_LocaleList = null;
	protected List deletedItem_Node_DefnList = null;
	protected List deletedItem_ExclusionList = null;
    /**
     * Merges ContainerItemAssociation children of the input into this item's list. This object
     * keeps the merged list. retVal receives the existing records, whether or not the input
     * matched them. For example, say the existing records are A, B and C, and the input matches A
     * and adds D. Without Reset, this list becomes A, B, C, D, retVal gets A', B, C, and the
     * deleted list is null. With Reset, this list becomes A, D, retVal gets A', B, C, and the
     * deleted list is B, C.
     */
    protected void readContainerItemAssociationListXML(YFCElement element, YFS_ItemBase retVal) {
        YFCElement ContainerItemAssociationListElement = element.getChildElement("ContainerItemAssociationList");
        // Without a ContainerItemAssociationList element nothing changes, including the deleted
        // list.
        if (ContainerItemAssociationListElement != null) {
            boolean resetFlag = ContainerItemAssociationListElement.getBooleanAttribute("Reset");
            // Under Reset the deleted list is created up front, so it ends up empty rather than
            // null when nothing is removed.
            List deletedItems = resetFlag ? new ArrayList() : null;
            // this means we are going to replace list. First keep a reference to old list, so that it can be part of retVal object.
            // and mark remaining entries as delete.
            List newList = getContainerItemAssociationList();
            List oldList = new ArrayList();
            // Keys of existing records that some input child matched. The second pass uses them to
            // find the records the input left out.
            Set oldKeySet = new HashSet();
            for (Iterator i = ContainerItemAssociationListElement.getChildren(); i.hasNext(); ) {
                YFCElement ContainerItemAssociationElement = (YFCElement) i.next();
                // The key is stamped before matching so that equals and readXML see this item's
                // key even when the input omits it. Every child is stamped, including those
                // skipped below, and the caller's element is changed.
                ContainerItemAssociationElement.setAttribute("ItemKey", getItem_Key());
                // Children with any other tag name are ignored.
                if (ContainerItemAssociationElement.getTagName().equals("ContainerItemAssociation")) {
                    YFS_Cntr_Category_Assoc ContainerItemAssociation = null;
                    for (Iterator j = newList.iterator(); j.hasNext(); ) {
                        YFS_Cntr_Category_Assoc temp = (YFS_Cntr_Category_Assoc) j.next();
                        // Records created earlier in this loop are new, so they never match. Two
                        // identical children therefore yield two new records rather than one
                        // updated record.
                        if (!temp.isNewRecord() && (temp.equals(ContainerItemAssociationElement))) {
                            // we have to use equals here. Equals is passed right object type in our case.
                            ContainerItemAssociation = temp;
                            break;
                        }
                    }
                    if (ContainerItemAssociation != null) {
                        // oldList holds whatever readXML returns for the matched record.
                        oldList.add(ContainerItemAssociation.readXML(ContainerItemAssociationElement));
                        oldKeySet.add(ContainerItemAssociation.getPrimaryKey());
                    } else {
                        ContainerItemAssociation = YFS_Cntr_Category_Assoc.newInstance(getDBContext());
                        // This cast throws ClassCastException unless the runtime object is a
                        // YFS_Item.
                        ContainerItemAssociation.setContainerItemAssociation((YFS_Item) this);
                        ContainerItemAssociation.readXML(ContainerItemAssociationElement);
                        newList.add(ContainerItemAssociation);
                    }
                }
            }
            // This pass covers both new and existing records. Validation runs before any removal,
            // so records about to be deleted are validated too. If it throws, the field and setter
            // updates below are not reached.
            for (Iterator i = newList.iterator(); i.hasNext(); ) {
                YFS_Cntr_Category_Assoc temp = (YFS_Cntr_Category_Assoc) i.next();

                temp.validateYFCEntity("Cntr_Category_Assoc");

                // These are existing records that no input child matched. Under Reset they leave
                // the list and are recorded as deleted. Either way they go into oldList, so retVal
                // still carries them.
                if (!temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey())) {
                    if (resetFlag) {
                        i.remove();
                        deletedItems.add(temp);
                    }
                    oldList.add(temp);
                }
                // Without Reset, removal happens only through DBAction "Delete", which readXML may
                // set on a matched record. Such a record stays in oldList. Under Reset this check
                // is skipped, so a matched record marked Delete stays in the list.
                if (!resetFlag && "Delete".equals(temp.getDBAction())) {
                    i.remove();
                    // Created lazily so that the deleted list stays null when nothing is removed.
                    if (deletedItems == null) {
                        deletedItems = new ArrayList();
                    }
                    deletedItems.add(temp);
                }
            }
            deletedContainerItemAssociationList = deletedItems;
            // retVal gets the old view before this object takes the merged list.
            retVal.setContainerItemAssociationList(oldList);
            setContainerItemAssociationList(newList);
        }
    }

    /**
     * Same merge as the container association list, applied to Asset children of AssetList. Each
     * child is stamped with ParentKey and ParentTable YFS_ITEM.
     */
    protected void readAssetListXML(YFCElement element, YFS_ItemBase retVal) {
        YFCElement AssetListElement = element.getChildElement("AssetList");
        if (AssetListElement != null) {
            boolean resetFlag = AssetListElement.getBooleanAttribute("Reset");
            List deletedItems = resetFlag ? new ArrayList() : null;
            // this means we are going to replace list. First keep a reference to old list, so that it can be part of retVal object.
            // and mark remaining entries as delete.
            List newList = getAssetList();
            List oldList = new ArrayList();
            Set oldKeySet = new HashSet();
            for (Iterator i = AssetListElement.getChildren(); i.hasNext(); ) {
                YFCElement AssetElement = (YFCElement) i.next();
                // Both attributes are set before matching, since equals compares against the
                // stamped element.
                AssetElement.setAttribute("ParentKey", getItem_Key());
                AssetElement.setAttribute("ParentTable", "YFS_ITEM");
                if (AssetElement.getTagName().equals("Asset")) {
                    YFS_Asset Asset = null;
                    for (Iterator j = newList.iterator(); j.hasNext(); ) {
                        YFS_Asset temp = (YFS_Asset) j.next();
                        if (!temp.isNewRecord() && (temp.equals(AssetElement))) {
                            // we have to use equals here. Equals is passed right object type in our case.
                            Asset = temp;
                            break;
                        }
                    }
                    if (Asset != null) {
                        oldList.add(Asset.readXML(AssetElement));
                        oldKeySet.add(Asset.getPrimaryKey());
                    } else {
                        Asset = YFS_Asset.newInstance(getDBContext());
                        // The cast needs the runtime object to be a YFS_Item.
                        Asset.setItem((YFS_Item) this);
                        Asset.readXML(AssetElement);
                        newList.add(Asset);
                    }
                }
            }
            for (Iterator i = newList.iterator(); i.hasNext(); ) {
                YFS_Asset temp = (YFS_Asset) i.next();

                temp.validateYFCEntity("Asset");

                // Unmatched existing assets are removed only under Reset, but they always go to
                // retVal.
                if (!temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey())) {
                    if (resetFlag) {
                        i.remove();
                        deletedItems.add(temp);
                    }
                    oldList.add(temp);
                }
                // Without Reset, only assets whose DBAction is "Delete" are removed.
                if (!resetFlag && "Delete".equals(temp.getDBAction())) {
                    i.remove();
                    if (deletedItems == null) {
                        deletedItems = new ArrayList();
                    }
                    deletedItems.add(temp);
                }
            }
            deletedAssetList = deletedItems;
            retVal.setAssetList(oldList);
            setAssetList(newList);
        }
    }

    /**
     * Same merge for AdditionalAttribute children of AdditionalAttributeList. Each child is
     * stamped with ParentKey and ParentTable YFS_ITEM.
     */
    protected void readAdditionalAttributeListXML(YFCElement element, YFS_ItemBase retVal) {
        YFCElement Additional_AttributeListElement = element.getChildElement("AdditionalAttributeList");
        if (Additional_AttributeListElement != null) {
            boolean resetFlag = Additional_AttributeListElement.getBooleanAttribute("Reset");
            List deletedItems = resetFlag ? new ArrayList() : null;
            // this means we are going to replace list. First keep a reference to old list, so that it can be part of retVal object.
            // and mark remaining entries as delete.
            List newList = getAdditional_AttributeList();
            List oldList = new ArrayList();
            Set oldKeySet = new HashSet();
            for (Iterator i = Additional_AttributeListElement.getChildren(); i.hasNext(); ) {
                YFCElement Additional_AttributeElement = (YFCElement) i.next();
                Additional_AttributeElement.setAttribute("ParentKey", getItem_Key());
                Additional_AttributeElement.setAttribute("ParentTable", "YFS_ITEM");
                if (Additional_AttributeElement.getTagName().equals("AdditionalAttribute")) {
                    YFS_Additional_Attribute Additional_Attribute = null;
                    for (Iterator j = newList.iterator(); j.hasNext(); ) {
                        YFS_Additional_Attribute temp = (YFS_Additional_Attribute) j.next();
                        // New attributes appended during this loop are never matched by later
                        // children.
                        if (!temp.isNewRecord() && (temp.equals(Additional_AttributeElement))) {
                            // we have to use equals here. Equals is passed right object type in our case.
                            Additional_Attribute = temp;
                            break;
                        }
                    }
                    if (Additional_Attribute != null) {
                        oldList.add(Additional_Attribute.readXML(Additional_AttributeElement));
                        oldKeySet.add(Additional_Attribute.getPrimaryKey());
                    } else {
                        Additional_Attribute = YFS_Additional_Attribute.newInstance(getDBContext());
                        Additional_Attribute.setItem((YFS_Item) this);
                        Additional_Attribute.readXML(Additional_AttributeElement);
                        newList.add(Additional_Attribute);
                    }
                }
            }
            for (Iterator i = newList.iterator(); i.hasNext(); ) {
                YFS_Additional_Attribute temp = (YFS_Additional_Attribute) i.next();

                temp.validateYFCEntity("Additional_Attribute");

                // Unmatched existing attributes are removed only under Reset, but they always go
                // to retVal.
                if (!temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey())) {
                    if (resetFlag) {
                        i.remove();
                        deletedItems.add(temp);
                    }
                    oldList.add(temp);
                }
                if (!resetFlag && "Delete".equals(temp.getDBAction())) {
                    i.remove();
                    if (deletedItems == null) {
                        deletedItems = new ArrayList();
                    }
                    deletedItems.add(temp);
                }
            }
            deletedAdditional_AttributeList = deletedItems;
            retVal.setAdditional_AttributeList(oldList);
            setAdditional_AttributeList(newList);
        }
    }

    /**
     * Same merge for Association children of ParentAssociatedItemList. Each child is stamped with
     * ParentKey and ParentTable, and new records are linked through setParentItem.
     */
    protected void readParentAssociatedItemListXML(YFCElement element, YFS_ItemBase retVal) {
        YFCElement ParentAssociatedItemListElement = element.getChildElement("ParentAssociatedItemList");
        if (ParentAssociatedItemListElement != null) {
            boolean resetFlag = ParentAssociatedItemListElement.getBooleanAttribute("Reset");
            List deletedItems = resetFlag ? new ArrayList() : null;
            // this means we are going to replace list. First keep a reference to old list, so that it can be part of retVal object.
            // and mark remaining entries as delete.
            List newList = getParentAssociatedItemList();
            List oldList = new ArrayList();
            Set oldKeySet = new HashSet();
            for (Iterator i = ParentAssociatedItemListElement.getChildren(); i.hasNext(); ) {
                YFCElement ParentAssociatedItemElement = (YFCElement) i.next();
                // This list uses the Parent attributes, while readAssociatedItemListXML stamps the
                // Associated attributes. Both lists hold YFS_Association records.
                ParentAssociatedItemElement.setAttribute("ParentKey", getItem_Key());
                ParentAssociatedItemElement.setAttribute("ParentTable", "YFS_ITEM");
                if (ParentAssociatedItemElement.getTagName().equals("Association")) {
                    YFS_Association ParentAssociatedItem = null;
                    for (Iterator j = newList.iterator(); j.hasNext(); ) {
                        YFS_Association temp = (YFS_Association) j.next();
                        if (!temp.isNewRecord() && (temp.equals(ParentAssociatedItemElement))) {
                            // we have to use equals here. Equals is passed right object type in our case.
                            ParentAssociatedItem = temp;
                            break;
                        }
                    }
                    if (ParentAssociatedItem != null) {
                        oldList.add(ParentAssociatedItem.readXML(ParentAssociatedItemElement));
                        oldKeySet.add(ParentAssociatedItem.getPrimaryKey());
                    } else {
                        ParentAssociatedItem = YFS_Association.newInstance(getDBContext());
                        // New records are linked as the parent side of the association.
                        ParentAssociatedItem.setParentItem((YFS_Item) this);
                        ParentAssociatedItem.readXML(ParentAssociatedItemElement);
                        newList.add(ParentAssociatedItem);
                    }
                }
            }
            for (Iterator i = newList.iterator(); i.hasNext(); ) {
                YFS_Association temp = (YFS_Association) i.next();

                temp.validateYFCEntity("Association");

                // Unmatched existing associations are removed only under Reset, but they always go
                // to retVal.
                if (!temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey())) {
                    if (resetFlag) {
                        i.remove();
                        deletedItems.add(temp);
                    }
                    oldList.add(temp);
                }
                if (!resetFlag && "Delete".equals(temp.getDBAction())) {
                    i.remove();
                    if (deletedItems == null) {
                        deletedItems = new ArrayList();
                    }
                    deletedItems.add(temp);
                }
            }
            deletedParentAssociatedItemList = deletedItems;
            retVal.setParentAssociatedItemList(oldList);
            setParentAssociatedItemList(newList);
        }
    }

    /**
     * Same merge for Association children of AssociatedItemList. Each child is stamped with
     * AssociatedKey and AssociatedTable, and new records are linked through setItem.
     */
    protected void readAssociatedItemListXML(YFCElement element, YFS_ItemBase retVal) {
        YFCElement AssociatedItemListElement = element.getChildElement("AssociatedItemList");
        if (AssociatedItemListElement != null) {
            boolean resetFlag = AssociatedItemListElement.getBooleanAttribute("Reset");
            List deletedItems = resetFlag ? new ArrayList() : null;
            // this means we are going to replace list. First keep a reference to old list, so that it can be part of retVal object.
            // and mark remaining entries as delete.
            List newList = getAssociatedItemList();
            List oldList = new ArrayList();
            Set oldKeySet = new HashSet();
            for (Iterator i = AssociatedItemListElement.getChildren(); i.hasNext(); ) {
                YFCElement AssociatedItemElement = (YFCElement) i.next();
                // Matching and readXML see this item as the associated side, not the parent side.
                AssociatedItemElement.setAttribute("AssociatedKey", getItem_Key());
                AssociatedItemElement.setAttribute("AssociatedTable", "YFS_ITEM");
                if (AssociatedItemElement.getTagName().equals("Association")) {
                    YFS_Association AssociatedItem = null;
                    for (Iterator j = newList.iterator(); j.hasNext(); ) {
                        YFS_Association temp = (YFS_Association) j.next();
                        if (!temp.isNewRecord() && (temp.equals(AssociatedItemElement))) {
                            // we have to use equals here. Equals is passed right object type in our case.
                            AssociatedItem = temp;
                            break;
                        }
                    }
                    if (AssociatedItem != null) {
                        oldList.add(AssociatedItem.readXML(AssociatedItemElement));
                        oldKeySet.add(AssociatedItem.getPrimaryKey());
                    } else {
                        AssociatedItem = YFS_Association.newInstance(getDBContext());
                        // This differs from the parent association list, which calls
                        // setParentItem.
                        AssociatedItem.setItem((YFS_Item) this);
                        AssociatedItem.readXML(AssociatedItemElement);
                        newList.add(AssociatedItem);
                    }
                }
            }
            for (Iterator i = newList.iterator(); i.hasNext(); ) {
                YFS_Association temp = (YFS_Association) i.next();

                // Both association lists validate under the same entity name.
                temp.validateYFCEntity("Association");

                if (!temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey())) {
                    if (resetFlag) {
                        i.remove();
                        deletedItems.add(temp);
                    }
                    oldList.add(temp);
                }
                if (!resetFlag && "Delete".equals(temp.getDBAction())) {
                    i.remove();
                    if (deletedItems == null) {
                        deletedItems = new ArrayList();
                    }
                    deletedItems.add(temp);
                }
            }
            deletedAssociatedItemList = deletedItems;
            retVal.setAssociatedItemList(oldList);
            setAssociatedItemList(newList);
        }
    }

    /**
     * Same merge for ItemLocale children of ItemLocaleList. Each child is stamped with ItemKey.
     */
    protected void readItemLocaleListXML(YFCElement element, YFS_ItemBase retVal) {
        YFCElement Item_LocaleListElement = element.getChildElement("ItemLocaleList");
        if (Item_LocaleListElement != null) {
            boolean resetFlag = Item_LocaleListElement.getBooleanAttribute("Reset");
            List deletedItems = resetFlag ? new ArrayList() : null;
            // this means we are going to replace list. First keep a reference to old list, so that it can be part of retVal object.
            // and mark remaining entries as delete.
            List newList = getItem_LocaleList();
            List oldList = new ArrayList();
            Set oldKeySet = new HashSet();
            for (Iterator i = Item_LocaleListElement.getChildren(); i.hasNext(); ) {
                YFCElement Item_LocaleElement = (YFCElement) i.next();
                Item_LocaleElement.setAttribute("ItemKey", getItem_Key());
                if (Item_LocaleElement.getTagName().equals("ItemLocale")) {
                    YFS_Item_Locale Item_Locale = null;
                    for (Iterator j = newList.iterator(); j.hasNext(); ) {
                        YFS_Item_Locale temp = (YFS_Item_Locale) j.next();
                        // New locales appended during this loop are never matched by later
                        // children.
                        if (!temp.isNewRecord() && (temp.equals(Item_LocaleElement))) {
                            // we have to use equals here. Equals is passed right object type in our case.
                            Item_Locale = temp;
                            break;
                        }
                    }
                    if (Item_Locale != null) {
                        oldList.add(Item_Locale.readXML(Item_LocaleElement));
                        oldKeySet.add(Item_Locale.getPrimaryKey());
                    } else {
                        Item_Locale = YFS_Item_Locale.newInstance(getDBContext());
                        Item_Locale.setItem((YFS_Item) this);
                        Item_Locale.readXML(Item_LocaleElement);
                        newList.add(Item_Locale);
                    }
                }
            }
            for (Iterator i = newList.iterator(); i.hasNext(); ) {
                YFS_Item_Locale temp = (YFS_Item_Locale) i.next();

                temp.validateYFCEntity("Item_Locale");

                // Unmatched existing locales are removed only under Reset, but they always go to
                // retVal.
                if (!temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey())) {
                    if (resetFlag) {
                        i.remove();
                        deletedItems.add(temp);
                    }
                    oldList.add(temp);
                }
                if (!resetFlag && "Delete".equals(temp.getDBAction())) {
                    i.remove();
                    if (deletedItems == null) {
                        deletedItems = new ArrayList();
                    }
                    deletedItems.add(temp);
                }
            }
            deletedItem_LocaleList = deletedItems;
            retVal.setItem_LocaleList(oldList);
            setItem_LocaleList(newList);
        }
    }

    /**
     * Same merge for ItemNodeList, but its child tag is Item, not a tag derived from the list
     * name.
     */
    protected void readItemNodeListXML(YFCElement element, YFS_ItemBase retVal) {
        YFCElement Item_Node_DefnListElement = element.getChildElement("ItemNodeList");
        if (Item_Node_DefnListElement != null) {
            boolean resetFlag = Item_Node_DefnListElement.getBooleanAttribute("Reset");
            List deletedItems = resetFlag ? new ArrayList() : null;
            // this means we are going to replace list. First keep a reference to old list, so that it can be part of retVal object.
            // and mark remaining entries as delete.
            List newList = getItem_Node_DefnList();
            List oldList = new ArrayList();
            Set oldKeySet = new HashSet();
            for (Iterator i = Item_Node_DefnListElement.getChildren(); i.hasNext(); ) {
                YFCElement Item_Node_DefnElement = (YFCElement) i.next();
                // This list stamps OrganizationCode, ItemID and UnitOfMeasure taken from this item
                // instead of an item key. Matching therefore sees those three values.
                Item_Node_DefnElement.setAttribute("OrganizationCode", getOrganization_Code());
                Item_Node_DefnElement.setAttribute("ItemID", getItem_Id());
                Item_Node_DefnElement.setAttribute("UnitOfMeasure", getUom());

                // Children tagged anything other than Item are ignored, even though they were
                // stamped above.
                if (Item_Node_DefnElement.getTagName().equals("Item")) {
                    YFS_Item_Node_Defn Item_Node_Defn = null;
                    for (Iterator j = newList.iterator(); j.hasNext(); ) {
                        YFS_Item_Node_Defn temp = (YFS_Item_Node_Defn) j.next();
                        if (!temp.isNewRecord() && (temp.equals(Item_Node_DefnElement))) {
                            // we have to use equals here. Equals is passed right object type in our case.
                            Item_Node_Defn = temp;
                            break;
                        }
                    }
                    if (Item_Node_Defn != null) {
                        oldList.add(Item_Node_Defn.readXML(Item_Node_DefnElement));
                        oldKeySet.add(Item_Node_Defn.getPrimaryKey());
                    } else {
                        Item_Node_Defn = YFS_Item_Node_Defn.newInstance(getDBContext());
                        // The cast needs the runtime object to be a YFS_Item.
                        Item_Node_Defn.setItem((YFS_Item) this);
                        Item_Node_Defn.readXML(Item_Node_DefnElement);
                        newList.add(Item_Node_Defn);
                    }
                }
            }
            for (Iterator i = newList.iterator(); i.hasNext(); ) {
                YFS_Item_Node_Defn temp = (YFS_Item_Node_Defn) i.next();

                temp.validateYFCEntity("Item_Node_Defn");

                // Unmatched existing node records are removed only under Reset, but they always go
                // to retVal.
                if (!temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey())) {
                    if (resetFlag) {
                        i.remove();
                        deletedItems.add(temp);
                    }
                    oldList.add(temp);
                }
                // Without Reset, only records whose DBAction is "Delete" are removed.
                if (!resetFlag && "Delete".equals(temp.getDBAction())) {
                    i.remove();
                    if (deletedItems == null) {
                        deletedItems = new ArrayList();
                    }
                    deletedItems.add(temp);
                }
            }
            deletedItem_Node_DefnList = deletedItems;
            retVal.setItem_Node_DefnList(oldList);
            setItem_Node_DefnList(newList);
        }
    }

    /**
     * Same merge for ItemExclusion children of ItemExclusionList. Each child is stamped with
     * ItemKey.
     */
    protected void readItemExclusionListXML(YFCElement element, YFS_ItemBase retVal) {
        YFCElement Item_ExclusionListElement = element.getChildElement("ItemExclusionList");
        if (Item_ExclusionListElement != null) {
            boolean resetFlag = Item_ExclusionListElement.getBooleanAttribute("Reset");
            List deletedItems = resetFlag ? new ArrayList() : null;
            // this means we are going to replace list. First keep a reference to old list, so that it can be part of retVal object.
            // and mark remaining entries as delete.
            List newList = getItem_ExclusionList();
            List oldList = new ArrayList();
            Set oldKeySet = new HashSet();
            for (Iterator i = Item_ExclusionListElement.getChildren(); i.hasNext(); ) {
                YFCElement Item_ExclusionElement = (YFCElement) i.next();
                Item_ExclusionElement.setAttribute("ItemKey", getItem_Key());
                if (Item_ExclusionElement.getTagName().equals("ItemExclusion")) {
                    YFS_Item_Exclusion Item_Exclusion = null;
                    for (Iterator j = newList.iterator(); j.hasNext(); ) {
                        YFS_Item_Exclusion temp = (YFS_Item_Exclusion) j.next();
                        // New exclusions appended during this loop are never matched by later
                        // children.
                        if (!temp.isNewRecord() && (temp.equals(Item_ExclusionElement))) {
                            // we have to use equals here. Equals is passed right object type in our case.
                            Item_Exclusion = temp;
                            break;
                        }
                    }
                    if (Item_Exclusion != null) {
                        oldList.add(Item_Exclusion.readXML(Item_ExclusionElement));
                        oldKeySet.add(Item_Exclusion.getPrimaryKey());
                    } else {
                        Item_Exclusion = YFS_Item_Exclusion.newInstance(getDBContext());
                        Item_Exclusion.setItem((YFS_Item) this);
                        Item_Exclusion.readXML(Item_ExclusionElement);
                        newList.add(Item_Exclusion);
                    }
                }
            }
            for (Iterator i = newList.iterator(); i.hasNext(); ) {
                YFS_Item_Exclusion temp = (YFS_Item_Exclusion) i.next();

                temp.validateYFCEntity("Item_Exclusion");

                // Unmatched existing exclusions are removed only under Reset, but they always go
                // to retVal.
                if (!temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey())) {
                    if (resetFlag) {
                        i.remove();
                        deletedItems.add(temp);
                    }
                    oldList.add(temp);
                }
                if (!resetFlag && "Delete".equals(temp.getDBAction())) {
                    i.remove();
                    if (deletedItems == null) {
                        deletedItems = new ArrayList();
                    }
                    deletedItems.add(temp);
                }
            }
            // This is null when Reset is off and nothing was deleted, and an empty list when Reset
            // removed nothing.
            deletedItem_ExclusionList = deletedItems;
            retVal.setItem_ExclusionList(oldList);
            setItem_ExclusionList(newList);
        }
    }

}
