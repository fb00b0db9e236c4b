/*
 * Reconciles an item's kit components and ordering instructions with the configured bill of
 * materials in the line-item container attached to the item, then saves that container.
 * processBomXmlChanges first rejects any kit record that has not yet been saved. With no container
 * attached, it drops the stored configuration and moves every kit and instruction to the item's
 * deleted lists. Otherwise it walks the container's line-item tree into two maps, one of component
 * items and one of instruction texts. handleKitChanges and handleInstructionChanges then consume
 * those maps: they update matches, move records with no match to the deleted lists and create
 * records for what is left.
 */
package com.pelmevel.ycm.business;

import com.comergent.api.appservices.configuredItem.ILineItem;
import com.comergent.api.appservices.configuredItem.ILineItemContainer;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Instruction;
import com.pelmevel.shared.dbi.YFS_Kit_Item;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.yic.YICFactory;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

//##################################################################################################
//
//  Class           : com.pelmevel.ycm.business.YCMItemBOMManager
//
//##################################################################################################

public class YCMItemBOMManager  {

//##################################################################################################
//
// Classwide Static Attributes
//
//##################################################################################################

    private static YFCLogCategory LOG = YFCLogCategory.instance(YCMItemBOMManager.class);

//##################################################################################################
//
// Classwide Instance Attributes
//
//##################################################################################################

    private YCMItemManager mgrItem = null;

    /**
     * Creates the item manager on first use and reuses it afterwards; item lookups during parsing
     * and the attributes of the unsaved-kit exception both come from it.
     */
    private YCMItemManager getItemManager() {
        if (mgrItem == null) {
            mgrItem = new YCMItemManager();
        }
        return mgrItem;
    }

//##################################################################################################
//
// Construction/Destruction/Initialization
//
//##################################################################################################

    //******************************
    // Construction/Destruction
    //******************************

    protected YCMItemBOMManager(){
    }

    //******************************
    // Singleton Implementation
    //******************************

    private static YCMItemBOMManager _instance = null;

    /**
     * Creates the shared instance on the first call and returns the same object on every later
     * call.
     */
    public static YCMItemBOMManager getInstance() {
        if (_instance == null) {
            _instance = new YCMItemBOMManager();
        }
        return _instance;
    }

//##################################################################################################
//
// Public Operations
//
//##################################################################################################

    public void processBomXmlChanges(YFSContext env, YFS_Item rootItem) {
        LOG.beginTimer("processBomXmlChanges");

        // Every kit record must already be saved before reconciliation. The first new record
        // aborts the whole call with YCM85_024, carrying the root item's attributes plus the kit
        // and component keys, before anything is changed.
        if (rootItem.getKit_ItemList().size() > 0) {
            Iterator<YFS_Kit_Item> iterKitItems = rootItem.getKit_ItemList().iterator();
            while (iterKitItems.hasNext()) {
                YFS_Kit_Item kitItem = iterKitItems.next();
                if (kitItem.isNewRecord()) {
                    YFCException ex = new YFCException("YCM85_024");
                    getItemManager().setExceptionAttributesForItem(rootItem, ex);
                    ex.setAttribute("KitItemKey", kitItem.getKit_Item_Key());
                    ex.setAttribute("ComponentItemKey", kitItem.getComponent_Item_Key());
                    throw ex;
                }
            }
        }

        // A missing container means the item no longer has a BOM, so the configuration and all
        // derived kit and instruction records are discarded.
        if (rootItem.getLineItemContainer() == null) {
            // The stored configuration is removed only when a key is present; the key is cleared
            // in either case.
            if (!YFCCommon.isVoid(rootItem.getConfiguration_Key())) {
                YICFactory.getInstance().getBomPersistance().remove(env, rootItem.getConfiguration_Key());
            }
            rootItem.setConfiguration_Key(null);
            // Current kits are appended to whatever is already marked deleted. For example, 3 kit
            // items and 1 earlier deletion leave a deleted list of 4 and an empty kit list.
            List listAllDeletedKitItems = rootItem.getDeletedKit_ItemList();
            listAllDeletedKitItems.addAll( rootItem.getKit_ItemList() );
            rootItem.setKit_ItemList(new ArrayList<YFS_Kit_Item>() );
            rootItem.setDeletedKit_ItemList(listAllDeletedKitItems);

            // Instructions are moved to the deleted list the same way as kits.
            List listAllDeletedInstructions = rootItem.getDeletedItem_InstructionList();
            listAllDeletedInstructions.addAll(rootItem.getItem_InstructionList());
            rootItem.setItem_InstructionList(new ArrayList<YFS_Item_Instruction>());
            rootItem.setDeletedItem_InstructionList(listAllDeletedInstructions);
        } else {

            ILineItemContainer oContainer = rootItem.getLineItemContainer();
            rootItem.setConfig_Model_Name(oContainer.getModelName());

            ILineItem majorLineItem = oContainer.getMajorLineItem();
            // Fills the item's descriptions from the major line item only where the item has none
            // of its own.
            setAttributesForItemFromLineItem(rootItem, majorLineItem);

            // Component line items are keyed by the resolved item key, and instruction texts by a
            // sequence number that starts at 0.
            Map<String, ILineItem> mapItemToLineItem = new HashMap<String, ILineItem>();
            Map<Long, String> setInstructions = new HashMap<Long, String>();
            prepareItemDataFromBomXml(env, rootItem.getOrganization_Code(), majorLineItem, mapItemToLineItem, setInstructions);

            // Both maps must be filled before these calls, and each call removes the entries it
            // matches. The order between the two calls does not matter because they use separate
            // maps.
            handleKitChanges(env, rootItem, mapItemToLineItem);
            handleInstructionChanges(env, rootItem, setInstructions);

            // With no key yet, persistNew stores the container and the configId attribute of the
            // returned root element becomes the item's key. Otherwise the existing configuration
            // is overwritten under its current key.
            if (YFCCommon.isVoid(rootItem.getConfiguration_Key())) {
                YFCDocument doc = YICFactory.getInstance().getBomPersistance().persistNew(env, oContainer, "YCM");
                String sConfigurationKey = doc.getDocumentElement().getAttribute("configId");
                rootItem.setConfiguration_Key(sConfigurationKey);
            } else {
                YICFactory.getInstance().getBomPersistance().persist(env, rootItem.getConfiguration_Key(), oContainer, "YCM");
            }
        }

        LOG.endTimer("processBomXmlChanges");
    }

//##################################################################################################
//
// Private Methods
//
//##################################################################################################

    //*************************************
    // Instruction Management Methods
    //*************************************

    private void handleInstructionChanges(YFSContext env, YFS_Item rootItem, Map<Long, String> mapInstructions) {
        // An existing instruction whose sequence number is in the map gets the new text, and that
        // entry is removed. An instruction with no entry is moved to the deleted list through the
        // iterator, which keeps the list consistent while looping. For example, existing numbers
        // 0, 1, 2 against map keys 0 and 1 update 0 and 1 and delete 2.
        Iterator<YFS_Item_Instruction> iterInstructions = rootItem.getItem_InstructionList().iterator();
        while (iterInstructions.hasNext()) {
            YFS_Item_Instruction instruction = iterInstructions.next();
            if (mapInstructions.containsKey(instruction.getSeq_No())) {
                instruction.setInstruction_Text(mapInstructions.get(instruction.getSeq_No()));
                mapInstructions.remove(instruction.getSeq_No());
            } else {
                rootItem.getDeletedItem_InstructionList().add(instruction);
                iterInstructions.remove();
            }
        }

        // Only unmatched sequence numbers remain here. For example, existing 0 and 1 against map
        // keys 0, 1, 2 create a single new instruction numbered 2.
        Iterator<Map.Entry<Long, String>> iterNewInstructions = mapInstructions.entrySet().iterator();
        while (iterNewInstructions.hasNext()) {
            Map.Entry<Long, String> entry = iterNewInstructions.next();

            String sInstructionText = entry.getValue();

            YFS_Item_Instruction instruction = YFS_Item_Instruction.newInstance(env);
            instruction.setItem_Key(rootItem.getItem_Key());
            instruction.setItem(rootItem);
            instruction.setInstruction_Text(sInstructionText);
            instruction.setSeq_No(entry.getKey().longValue());
            // New instructions always get the type "Ordering" and are linked to the root item by
            // both key and reference.
            instruction.setIntruction_Type("Ordering");

            rootItem.addItem_Instruction(instruction);
        }
    }

    //*************************************
    // Kit Management Methods
    //*************************************

    private void handleKitChanges(YFSContext env, YFS_Item rootItem, Map<String, ILineItem> mapItemToLineItem) {
        // Kits are matched on component item key. An unmatched kit moves to the deleted list, and
        // a matched one takes its quantity from the line item.
        Iterator<YFS_Kit_Item> iterKitItems = rootItem.getKit_ItemList().iterator();
        while (iterKitItems.hasNext()) {
            YFS_Kit_Item kitItem = iterKitItems.next();
            if (!mapItemToLineItem.containsKey(kitItem.getComponent_Item_Key())) {
                rootItem.getDeletedKit_ItemList().add(kitItem);
                iterKitItems.remove();
            } else {
                ILineItem compLineItem = mapItemToLineItem.get(kitItem.getComponent_Item_Key());
                setKitItemAttributesFromLineItem(kitItem, compLineItem);
                // Removing the matched key leaves the map holding only components that have no kit
                // record yet.
                mapItemToLineItem.remove(kitItem.getComponent_Item_Key());
            }
        }

        // Each leftover component becomes a new kit item under the root, with its quantity copied
        // from the line item.
        Iterator iterLineItems = mapItemToLineItem.entrySet().iterator();
        while (iterLineItems.hasNext()) {
            Map.Entry<String, ILineItem> entry = (Map.Entry<String,ILineItem>)iterLineItems.next();
            YFS_Kit_Item kitItem = YFS_Kit_Item.newInstance(env);
            kitItem.setItem_Key(rootItem.getItem_Key());
            kitItem.setParentItem(rootItem);
            kitItem.setComponent_Item_Key(entry.getKey());
            setKitItemAttributesFromLineItem(kitItem, entry.getValue());
            rootItem.addKit_Item(kitItem);
        }
    }

    //*************************************
    // Parse BOMXml Methods
    //*************************************

    private void prepareItemDataFromBomXml(YFSContext env, String sOrganizationCode, ILineItem lineItem, Map<String, ILineItem> mapItemToLineItem, Map<Long, String> setInstructions) {
        // Walks the tree depth first. Only visible leaves contribute; any other line item is
        // searched recursively. An invisible leaf recurses into its empty child list and so adds
        // nothing.
        Iterator<ILineItem> iterLineItems = lineItem.getLineItems().iterator();
        while (iterLineItems.hasNext()) {
            ILineItem compLineItem = iterLineItems.next();
            if (compLineItem.getIsVisible() && (compLineItem.getLineItems().isEmpty())) {
                // A leaf with a SKU is treated as a component item, and a leaf without one is
                // treated as an instruction whose text is its description.
                if (!YFCCommon.isVoid(compLineItem.getSku())) {
                    // Resolves the component within the root item's organization by SKU and unit
                    // of measure, passing a blank value for the third argument.
                    YFS_Item compItem = getItemManager().getItemDetails(env, sOrganizationCode, compLineItem.getSku(), "", compLineItem.getUOM());
                    if (compItem != null) {
                        // A kit-coded item that is configurable but not pre-configured cannot be a
                        // component, and it aborts the call with YCM85_028.
                        if (!YFCCommon.isVoid(compItem.getKit_Code()) && (YFCCommon.equals(compItem.getIs_Configurable(), "Y") && !YFCCommon.equals(compItem.getIs_Pre_Configured(), "Y"))) {
                            YFCException ex = new YFCException("YCM85_028");
                            ex.setAttribute("OrganizationCode", compItem.getOrganization_Code());
                            ex.setAttribute("ItemID", compItem.getItem_Id());
                            ex.setAttribute("UnitOfMeasure", compItem.getUom());
                            ex.setAttribute("ItemKey", compItem.getItem_Key());
                            throw ex;
                        } else {
                            // When two leaves resolve to the same item key, the later line item
                            // replaces the earlier one, so only one kit item results and it
                            // carries the later quantity.
                            mapItemToLineItem.put(compItem.getItem_Key(), compLineItem);
                        }
                    } else {
                        // A SKU that resolves to no item aborts the call with YCM0033, reporting
                        // the organization, SKU and unit of measure as given.
                        YFCException ex = new YFCException("YCM0033");
                        ex.setAttribute("OrganizationCode", sOrganizationCode);
                        ex.setAttribute("ItemID", compLineItem.getSku());
                        ex.setAttribute("UnitOfMeasure", compLineItem.getUOM());
                        throw ex;
                    }
                } else {
                    // The map only ever grows, so its size is the next free number. Instructions
                    // are therefore numbered 0, 1, 2 in the order the walk meets them; for
                    // example, the third one found gets 2.
                    setInstructions.put(new Long(setInstructions.size()), compLineItem.getDescription());
                }
            } else {
                prepareItemDataFromBomXml(env, sOrganizationCode, compLineItem, mapItemToLineItem, setInstructions);
            }
        }
    }

    //*************************************
    // Entity/LineItem Mapping Methods
    //*************************************

    private void setKitItemAttributesFromLineItem(YFS_Kit_Item kitItem, ILineItem lineItem) {
        // Quantity is the only kit attribute taken from the line item.
        kitItem.setKit_Quantity(lineItem.getQuantity());
    }

    /**
     * Values the item already has are kept. The line item's description fills an empty
     * description, and its name fills an empty short description.
     */
    private void setAttributesForItemFromLineItem(YFS_Item item, ILineItem lineItem) {
        if (YFCCommon.isVoid(item.getDescription()) && !YFCCommon.isVoid(lineItem.getDescription())) {
            item.setDescription(lineItem.getDescription());
        }
        if (YFCCommon.isVoid(item.getShort_Description()) && !YFCCommon.isVoid(lineItem.getName())) {
            item.setShort_Description(lineItem.getName());
        }
    }
}
