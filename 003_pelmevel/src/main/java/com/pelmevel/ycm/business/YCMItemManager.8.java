package com.pelmevel.ycm.business;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_AliasDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_ExclusionDBHome;
import com.pelmevel.shared.dbclasses.YFS_WMS_Item_AttributesDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Alias;
import com.pelmevel.shared.dbi.YFS_Item_Exclusion;
import com.pelmevel.shared.dbi.YFS_Item_Tag;
import com.pelmevel.shared.dbi.YFS_Kit_Item;
import com.pelmevel.shared.dbi.YFS_Uom;
import com.pelmevel.shared.ycm.YCMTransactionCache;
import com.pelmevel.shared.ycm.struct.YCMItemStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.util.YCPUtils;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycm.common.YCMAPILiterals;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSSystem;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Item modify and delete steps that keep key fields fixed, default empty flags, and cascade to
 * kit, model, tag, exclusion and alias rows before saving.
 */
public class YCMItemManager extends YFCObject implements YCMAPILiterals {

    private static YFCLogCategory cat = YFCLogCategory.instance(YCMItemManager.class);

    private void processWMSModifyItemAttributes(YFSContext oEnv, YFS_Item oModifiedItem, YFCElement itemElement) {
        cat.beginTimer("processWMSModifyItemAttributes");

        cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oModifiedItem) + ":"
                + YFCLogUtil.toString(itemElement));

        YFCElement element = itemElement.getChildElement("WMSItemAttributes");

        // The WMS attribute rows are dropped only when every flag is absent or "N". Stacking also
        // counts as off when StackHeightIncrease is exactly the string "0.0" or "0", so "0.00"
        // does not match.
        if (!YFCElement.isNull(oModifiedItem) && !YFCElement.isNull(element)) {

            if ((YFCElement.isNull(element.getAttribute("Deformable")) || equals(
                    element.getAttribute("Deformable"), "N"))
                    && (YFCElement.isNull(element.getAttribute("Stackable"))
                            || equals(element.getAttribute("Stackable"), "N")
                            || equals(element.getAttribute("StackHeightIncrease"), "0.0") || equals(element
                            .getAttribute("StackHeightIncrease"), "0"))
                    && (YFCElement.isNull(element.getAttribute("PackByVolume")) || equals(element
                            .getAttribute("PackByVolume"), "N"))
                    && (YFCElement.isNull(element.getAttribute("ConstrainedByHeight")) || equals(element
                            .getAttribute("ConstrainedByHeight"), "N"))) {
                removeFromWMSItemAttributes(oEnv, oModifiedItem);
            }
        }
    }

    private void removeFromWMSItemAttributes(YFSContext oEnv, YFS_Item oModifiedItem) {

        PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();

        // Deletes every WMS attribute row for this item key, not a single record.
        pltQryBuilder.appendWHERE().appendString("ITEM_KEY", "=", oModifiedItem.getItem_Key());

        YFS_WMS_Item_AttributesDBHome.getInstance().deleteWithWhere(oEnv, pltQryBuilder);

    }

    /**
     * The element may be null, in which case the item is its own baseline for defaults and for the
     * key check.
     */
    private void processModifyItem(YFSContext oEnv, YFS_Item oModifiedItem, YFCElement itemElement) {

        cat.beginTimer("processModifyItem");

        cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oModifiedItem) + ":"
                + YFCLogUtil.toString(itemElement));

        try {
            YFS_Item oCurrentItem = null;

            // Exclusion removal runs before readXML, and deleteExclusionCodesBC always drops the
            // Remove element once it has been handled, so readXML never sees the Remove element.
            if (itemElement != null) {
                // Delete the exclusion codes listed under the Remove element.
                deleteExclusionCodesBC(oEnv, itemElement, oModifiedItem);

                oCurrentItem = oModifiedItem.readXML(itemElement);
            } else
                oCurrentItem = oModifiedItem;

            // ItemGroupCode can never change on modify, and the request fails with YCM0057.
            if (oModifiedItem.hasAttributeChanged("", "ItemGroupCode")) {
                YFCException ex = new YFCException("YCM0057");
                ex.setAttribute("ItemGroupCode", oModifiedItem.getItem_Group_Code());
                throw ex;
            }

            // ServiceTypeID may be changed but not cleared.
            if (oModifiedItem.hasAttributeChanged("", "ServiceTypeID") && isVoid(oModifiedItem.getService_Type_Id())) {
                YFCException ex = new YFCException("YCM0068");
                ex.setAttribute("ItemID", oModifiedItem.getItem_Id());
                ex.setAttribute("OrganizationCode", oModifiedItem.getOrganization_Code());
                ex.setAttribute("ItemGroupCode", oModifiedItem.getItem_Group_Code());
                ex.setAttribute("ServiceTypeID", oModifiedItem.getService_Type_Id());
                throw ex;
            }

            // Default Item Key
            if (isVoid(oModifiedItem.getItem_Key()))
                oModifiedItem.setItem_Key(oCurrentItem.getItem_Key());

            // Default Item Id, Org Code, Uom, status, tagcontrolflag, timesensitive, taxableflag
            if (isVoid(oModifiedItem.getItem_Id()))
                oModifiedItem.setItem_Id(oCurrentItem.getItem_Id());
            if (isVoid(oModifiedItem.getOrganization_Code()))
                oModifiedItem.setOrganization_Code(oCurrentItem.getOrganization_Code());
            if (isVoid(oModifiedItem.getUom()))
                oModifiedItem.setUom(oCurrentItem.getUom());
            // An empty status defaults to 2000.
            if (isVoid(oModifiedItem.getStatus()))
                oModifiedItem.setStatus("2000");
            if (isVoid(oModifiedItem.getTag_Control_Flag()))
                oModifiedItem.setTag_Control_Flag("N");
            if (isVoid(oModifiedItem.getTime_Sensitive()))
                oModifiedItem.setTime_Sensitive("N");
            if (isVoid(oModifiedItem.getTaxable_Flag()))
                oModifiedItem.setTaxable_Flag("N");
            if (isVoid(oModifiedItem.getCredit_WO_Receipt()))
                oModifiedItem.setCredit_WO_Receipt("N");
            // Default Invoice Based On Actuals
            if (YFCCommon.equals(oModifiedItem.getItem_Group_Code(), "PROD")
                    && YFCCommon.equals(oModifiedItem.getPricing_UOM_Strategy(), "ALT")) {
                // default invoice based on actuals to "Y" if this is a product and PricingUOMStrategy=ALT
                oModifiedItem.setInvoice_Based_On_Actuals("Y");
            } else {
                // Any InvoiceBasedOnActuals sent in is overwritten. Only a PROD item with
                // PricingUOMStrategy ALT gets "Y".
                oModifiedItem.setInvoice_Based_On_Actuals("N");
            }
            // With strategy INV, the pricing UOM always follows the inventory UOM, e.g. Uom EACH
            // gives Pricing_UOM EACH.
            if (YFCCommon.equals(oModifiedItem.getPricing_UOM_Strategy(), "INV"))
                oModifiedItem.setPricing_UOM(oModifiedItem.getUom());

            // Process BOM XML: update, add and delete of BOM components.
            if (oModifiedItem.getInputBomXML() != null) {
                YCMItemBOMManager.getInstance().processBomXmlChanges(oEnv, oModifiedItem);
            }

            validateUniqueItemUOMForItemID(oEnv, oModifiedItem);

            // Runs after the defaulting above. An omitted key, ID, organization or UOM has already
            // been copied from oCurrentItem, so only a differing non-empty value fails with
            // YCM0040.
            modifyItemCheck(oEnv, oCurrentItem, oModifiedItem);

            if (itemElement != null) {
                // ComputeUnitCost="Y" may be set either on the parent element or on the item
                // element itself.
                if ((itemElement.getParentElement() != null && YFCCommon
                        .equals(itemElement.getParentElement().getAttribute("ComputeUnitCost"), "Y"))
                        || (!YFCCommon.isVoid(itemElement.getAttribute("ComputeUnitCost")) && YFCCommon.equals(
                                itemElement.getAttribute("ComputeUnitCost"), "Y"))) {
                    computeUnitCost(oEnv, oModifiedItem);
                }

                if (itemElement.getChildElement("WIPCostFactorPurpose") != null) {
                    processWIPCostFactorPurpose(oEnv, oModifiedItem, itemElement);
                }

                callValidateItemModificationUE(oEnv, itemElement, oModifiedItem.getOrganization_Code());

                // process ItemAlias list
                YFCElement itemAliasListElem = itemElement.getChildElement("ItemAliasList");
                if (itemAliasListElem != null) {
                    // Only aliases with Action="Delete" are handled here; other actions are
                    // skipped in this loop.
                    for (Iterator itr = itemAliasListElem.getChildren(); itr.hasNext();) {
                        YFCElement itemAliasElem = (YFCElement) itr.next();
                        if (YFCCommon.equals(itemAliasElem.getAttribute("Action"), "Delete")) {
                            processDeleteItemAlias(oEnv, itemElement, itemAliasElem);
                        }
                    }
                }
            }

            if (!equals(oCurrentItem.getGlobal_Item_Id(), oModifiedItem.getGlobal_Item_Id()))
                validateGlobalItemId(oEnv, oModifiedItem);
            validateModifyItem(oEnv, oModifiedItem);
            removeKitComponentsIfReqd(oEnv, oModifiedItem);
            // Must run before updateRecursive so that unlinked children are saved in the same
            // transaction.
            deLinkChildItemsOfModelItemIfReqd(oEnv, oModifiedItem, false);
            // TagControlFlag has already been defaulted to "N" when empty, so clearing the flag
            // removes the tag attributes.
            removeInvTagIfReqd(oEnv, oModifiedItem);
            propagateClassifPurpToModelItemChildren(oEnv, oModifiedItem);
            propagateCategoryToModelItemChildren(oEnv, oModifiedItem, "Modify");
            // Every check and cascade above must run before this single recursive save.
            oModifiedItem.updateRecursive();
            YCMTransactionCache oYCMTransCache = (YCMTransactionCache) oEnv.getTransactionCache("YCM");
            // Cleared after each successful update, so entries cached before it are not reused.
            oYCMTransCache.clear();

        } catch (YFCException e) {
            // A YFCException passes through unchanged, which keeps its own error code out of the
            // YCM0004 wrapper.
            throw e;
        } catch (Exception e) {
            // Any other failure becomes YCM0004, tagged with the identifiers from the input
            // element when there is one.
            YFCException ex = new YFCException(e, "YCM0004");

            if (itemElement != null) {
                ex.setAttribute("ItemKey", itemElement.getAttribute("ItemKey"));
                ex.setAttribute("ItemID", itemElement.getAttribute("ItemID"));
                ex.setAttribute("UnitOfMeasure", itemElement.getAttribute("UnitOfMeasure"));
                ex.setAttribute("OrganizationCode", itemElement.getAttribute("OrganizationCode"));
            }
            throw ex;
        } finally {
            cat.endTimer("processModifyItem");
        }

        // fire event after the item is modified.
        if (oModifiedItem.hasAttributeChanged("CPID", "UnitHeight")
                || oModifiedItem.hasAttributeChanged("CPID", "UnitWidth")
                || oModifiedItem.hasAttributeChanged("CPID", "UnitLength")
                || oModifiedItem.hasAttributeChanged("CPID", "UnitHeightUOM")
                || oModifiedItem.hasAttributeChanged("CPID", "UnitWidthUOM")
                || oModifiedItem.hasAttributeChanged("CPID", "UnitLengthUOM")
                || oModifiedItem.hasAttributeChanged("CPID", "UnitWeight")
                || oModifiedItem.hasAttributeChanged("CPID", "UnitWeightUOM")) {

            // itemElement is null when this method runs for a child item unlinked from its model.
            YFCDocument inDoc = YCPUtils.getNewDocumentFor(itemElement);

            if (oModifiedItem.hasAttributeChanged("CPID", "UnitWeight")
                    || oModifiedItem.hasAttributeChanged("CPID", "UnitWeightUOM")) {
                Double dOldWeight = (Double) oModifiedItem.getOldValue("CPID", "UnitWeight");
                // When no old value is recorded, the current weight and UOM are reported as the
                // old ones.
                if (dOldWeight == null)
                    inDoc.getDocumentElement().setAttribute("OldUnitWeight", oModifiedItem.getUnit_Weight());
                else
                    inDoc.getDocumentElement().setAttribute("OldUnitWeight", dOldWeight);
                String sOldWeightUom = (String) oModifiedItem.getOldValue("CPID", "UnitWeightUOM");
                sOldWeightUom = YFCObject.isVoid(sOldWeightUom) ? oModifiedItem.getUnit_Weight_Uom() : sOldWeightUom;
                inDoc.getDocumentElement().setAttribute("OldUnitWeightUOM", sOldWeightUom);
            }
            raiseAfterItemDimensionChangeEvent(oEnv, inDoc);
        }
    }

    /**
     * Defaults to "Y" when there is no parent element or the parent lacks
     * ValidateAdditionalAttributeValues.
     */
    private String getAddtnlAttrValuesValidationFlag(YFCElement itemNode) {
        YFCElement manageItemInput = itemNode.getParentElement();
        boolean validateAdditionalAttributeValues = true;
        if (manageItemInput != null) {
            validateAdditionalAttributeValues = manageItemInput.getBooleanAttribute(
                    "ValidateAdditionalAttributeValues", true);
        }
        return validateAdditionalAttributeValues ? "Y" : "N";
    }

    private void validateGlobalItemId(YFSContext oEnv, YFS_Item oItem) {

    }

    /**
     * Returns before any lookup when all four UOMs are empty. The weight list is fetched only when
     * a weight UOM is set, which is the only time it is read.
     */
    private void validateDimensionUOMs(YFSContext oEnv, YFS_Item oItem) {
        List colDimensionUOMList = null;
        List colWeightUOMList = null;

        if (YFCCommon.isVoid(oItem.getUnit_Height_Uom()) && YFCCommon.isVoid(oItem.getUnit_Length_Uom())
                && YFCCommon.isVoid(oItem.getUnit_Width_Uom()) && YFCCommon.isVoid(oItem.getUnit_Weight_Uom()))
            return;

        YFSRuleManager oRuleMrg = new YFSRuleManager();

        colDimensionUOMList = oRuleMrg.getUOMList(oEnv, "DIMENSION", oItem.getOrganization_Code());

        if (!YFCCommon.isVoid(oItem.getUnit_Weight_Uom()))
            colWeightUOMList = oRuleMrg.getUOMList(oEnv, "WEIGHT", oItem.getOrganization_Code());

        // validate all the dimension UOMs.
        if (!YFCCommon.isVoid(oItem.getUnit_Height_Uom()))
            validateDimensionUOM(oItem, colDimensionUOMList, oItem.getUnit_Height_Uom(), "UnitHeightUOM");
        if (!YFCCommon.isVoid(oItem.getUnit_Length_Uom()))
            validateDimensionUOM(oItem, colDimensionUOMList, oItem.getUnit_Length_Uom(), "UnitLengthUOM");
        if (!YFCCommon.isVoid(oItem.getUnit_Width_Uom()))
            validateDimensionUOM(oItem, colDimensionUOMList, oItem.getUnit_Width_Uom(), "UnitWidthUOM");

        // validate weight UOM
        if (!YFCCommon.isVoid(oItem.getUnit_Weight_Uom()))
            validateDimensionUOM(oItem, colWeightUOMList, oItem.getUnit_Weight_Uom(), "UnitWeightUOM");

    }

    /**
     * Linear match on the UOM code. An empty list rejects every value, and YCM0067 names the
     * attribute that failed.
     */
    private void validateDimensionUOM(YFS_Item oItem, List colDimensionUOMList, String sUOM, String sKindOfUOM) {
        boolean bFoundUOM = false;
        for (Iterator i = colDimensionUOMList.iterator(); i.hasNext();) {
            YFS_Uom oUOM = (YFS_Uom) i.next();

            if (YFCCommon.equals(oUOM.getUom(), sUOM))
            {
                bFoundUOM = true;
                break;
            }
        }

        if (!bFoundUOM) {
            YFCException ex = new YFCException("YCM0067");
            ex.setAttribute("ItemID", oItem.getItem_Id());
            ex.setAttribute("UnitOfMeasure", oItem.getUom());
            ex.setAttribute("OrganizationCode", oItem.getOrganization_Code());
            ex.setAttribute(sKindOfUOM, sUOM);
            throw ex;
        }

    }

    private void removeKitComponentsIfReqd(YFSContext oEnv, YFS_Item oModifiedItem) {
        // Kit components are deleted only when KitCode changed to empty. A kit code that stays set
        // keeps its components.
        if (oModifiedItem.hasAttributeChanged("", "KitCode") && YFCUtils.isVoid(oModifiedItem.getKit_Code())) {

            Collection col = oModifiedItem.getKit_ItemList();
            for (Iterator i = col.iterator(); i.hasNext();) {
                YFS_Kit_Item anObj = (YFS_Kit_Item) i.next();
                anObj.delete();
            }
        }
    }

    /**
     * With bIsDelete false, children are unlinked only when IsModelItem changed to anything but
     * "Y". Each child goes back through processModifyItem with a null element, so it is its own
     * baseline and gets the same defaults and checks.
     */
    private void deLinkChildItemsOfModelItemIfReqd(YFSContext oEnv, YFS_Item oModifiedItem, boolean bIsDelete) {
        if (bIsDelete || (oModifiedItem.hasAttributeChanged("", "IsModelItem") && !YFCCommon.equals(oModifiedItem
                .getIs_Model_Item(), "Y"))) {
            List colChildItems = oModifiedItem.getChildOfModelItemList();

            // No children means nothing to unlink.
            if (colChildItems == null || colChildItems.size() == 0)
                return;

            for (Iterator i = colChildItems.iterator(); i.hasNext();) {
                YFS_Item anObj = (YFS_Item) i.next();

                anObj.setModel(null);
                anObj.setModel_Item_UOM(null);
                // Stamps the child with the database date before it is modified.
                anObj.setMax_ModifyTS(oEnv.getDBDate());
                processModifyItem(oEnv, anObj, null);
            }
        }
    }

    /**
     * Runs when the flag is empty or "N"; also clears the in-memory reference so that
     * updateRecursive does not see the deleted tag row.
     */
    private void removeInvTagIfReqd(YFSContext oEnv, YFS_Item oModifiedItem) {
        if (YFCUtils.isVoid(oModifiedItem.getTag_Control_Flag())
                || equals(oModifiedItem.getTag_Control_Flag(), "N")) {
            YFS_Item_Tag oInvTag = oModifiedItem.getInventoryTagAttributes();
            if (oInvTag != null) {
                oInvTag.delete();
                oModifiedItem.setInventoryTagAttributes(null);
            }
        }
    }

    /*
     * Unless Reset is set on the ItemExclusionList, each ItemExclusion under the Remove element is deleted; an
     * exclusion that is not found raises an error. The Remove element is dropped afterwards in any case.
     */
    private void deleteExclusionCodesBC(YFSContext oEnv, YFCElement itemElement, YFS_Item oReadItem) {
        YFCElement itemExclusionList = itemElement.getChildElement("ItemExclusionList");
        if (itemExclusionList == null)
            return;

        YFCElement removeNode = itemExclusionList.getChildElement("Remove");

        if (removeNode == null)
            return;

        // With Reset set, nothing is deleted here, yet the Remove element is still dropped below.
        if (!itemExclusionList.getBooleanAttribute("Reset")) {
            for (Iterator i = removeNode.getChildren(); i.hasNext();) {
                YFCElement elem = (YFCElement) i.next();
                if (elem.getTagName().equals("ItemExclusion")) {
                    // Writes the item key into the request element so selectWithKey can find the
                    // exclusion by item and code.
                    elem.setAttribute("ItemKey", oReadItem.getItem_Key());
                    YFS_Item_Exclusion oExcl = YFS_Item_ExclusionDBHome.getInstance().selectWithKey(oEnv, elem);
                    // Exclusions deleted earlier in this loop have already been deleted when
                    // YCM0021 is thrown.
                    if (oExcl == null) {
                        YFCException ex = new YFCException("YCM0021");
                        ex.setAttribute("ExclusionCode", elem.getAttribute("ExclusionCode"));
                        ex.setAttribute("ItemKey", oReadItem.getItem_Key());
                        throw ex;
                    }

                    oExcl.delete();
                }
            }
        }

        // In any case, clear the <Remove> element now.
        itemExclusionList.removeChild(removeNode);
    }

    /*
     * The following parameters cannot be changed: Item:ItemKey Item:ItemID Item:UnitOfMeasure Item:OrganizationCode
     */
    private void modifyItemCheck(YFSContext oEnv, YFS_Item oOldItem, YFS_Item oNewItem) {

        if (YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oOldItem) + ":"
                    + YFCLogUtil.toString(oNewItem));

        if (equals(oOldItem.getItem_Key(), oNewItem.getItem_Key())
                && equals(oOldItem.getItem_Id(), oNewItem.getItem_Id())
                && equals(oOldItem.getUom(), oNewItem.getUom())
                && equals(oOldItem.getOrganization_Code(), oNewItem.getOrganization_Code()))
            return;

        YFCException ex = new YFCException("YCM0040");
        // Set message parameter
        String sNotModifiable = "ItemKey, ItemID, UnitOfMeasure, OrganizationCode";
        // The message parameter name is localized; the listed fields are fixed text.
        ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(), "YCM_PARAMETERS_NOT_MODIFIABLE"), sNotModifiable);
        throw ex;
    }

    private void processDeleteItem(YFSContext oEnv, YFS_Item oCurrentItem, YFCElement itemNode) {
        cat.beginTimer("processDeleteItem");

        if (YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oCurrentItem));
        try {
            YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
            YCMItemStruct oStruct = new YCMItemStruct();
            oStruct.setCheckInventoryBeforeDelete(getCheckInventoryBeforeDeleteFlag(itemNode));
            oStruct.setItem(oCurrentItem);
            // The extension sees the item while model children are still linked, before anything
            // is removed.
            epr.invokeExtensions(oEnv, "com.pelmevel.ycm.ep.beforeDeleteItem", oStruct);
            deLinkChildItemsOfModelItemIfReqd(oEnv, oCurrentItem, true);

            oCurrentItem.deleteRecursive();

        } catch (Exception e) {
            // Every failure, including a YFCException, is wrapped again here, unlike in
            // processModifyItem.
            throw new YFCException(e);
        } finally {
            cat.endTimer("processDeleteItem");
        }
    }

    private void processDeleteItemAlias(YFSContext oEnv, YFCElement itemElement, YFCElement itemAliasElem) {
        cat.beginTimer("processDeleteItemAlias");
        String sItemKey = "";
        if (YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(itemElement));
        try {
            // ItemKey wins. Otherwise ItemID, OrganizationCode and UnitOfMeasure must all be
            // present for a lookup.
            if (!isVoid(itemElement.getAttribute("ItemKey"))) {
                sItemKey = itemElement.getAttribute("ItemKey");
            } else if (!isVoid(itemElement.getAttribute("ItemID"))
                    && !isVoid(itemElement.getAttribute("OrganizationCode"))
                    && !isVoid(itemElement.getAttribute("UnitOfMeasure"))) {
                PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
                pltQryBuilder.appendWHERE().appendString("ITEM_ID", "=", itemElement.getAttribute("ItemID"));
                pltQryBuilder.appendAND().appendString("ORGANIZATION_CODE", "=",
                        itemElement.getAttribute("OrganizationCode"));
                pltQryBuilder.appendAND().appendString("UOM", "=",
                        itemElement.getAttribute("UnitOfMeasure"));
                YFS_Item oItem = YFS_ItemDBHome.getInstance().selectWithWhere(oEnv, pltQryBuilder);
                if (oItem != null) {
                    sItemKey = oItem.getItem_Key();
                }
            }

            // If no key resolves, no alias is deleted and no error is raised.
            if (!isVoid(sItemKey)) {
                PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
                pltQryBuilder.appendWHERE().appendString("ITEM_KEY", "=", sItemKey);
                pltQryBuilder.appendAND().appendString("ALIAS_NAME", "=", itemAliasElem.getAttribute("AliasName"));
                YFS_Item_Alias oCurrentItemAlias = YFS_Item_AliasDBHome.getInstance().selectWithWhere(oEnv,
                        pltQryBuilder);
                // A missing alias fails with YCM0021, the same code used for a missing exclusion.
                if (oCurrentItemAlias == null) {
                    YFCException ex = new YFCException("YCM0021");
                    ex.setAttribute("AliasName", itemAliasElem.getAttribute("AliasName"));
                    ex.setAttribute("AliasValue", itemAliasElem.getAttribute("AliasValue"));
                    ex.setAttribute("ItemKey", sItemKey);
                    throw ex;
                }
                oCurrentItemAlias.deleteRecursive();
            }
        } catch (Exception e) {
            throw new YFCException(e);
        } finally {
            cat.endTimer("processDeleteItemAlias");
        }
    }
}
