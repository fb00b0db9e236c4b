package com.pelmevel.ycm.business;
import com.pelmevel.shared.dbclasses.YFS_CategoryDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Item_Attr;
import com.pelmevel.shared.ycm.YCMErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCEntityChangeMassManageUtil;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycm.util.YCMUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YCMCategoryManager extends YFCObject implements YCMErrorCodes {
    private static YFCLogCategory cat = YFCLogCategory.instance(YCMCategoryManager.class);

    public YFCDocument getCategoryDetails(YFSContext oEnv, YFCDocument inXMLDoc,
            YFCDocument templateXMLDoc) {
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                    + YFCLogUtil.toString(inXMLDoc) + ":"
                    + YFCLogUtil.toString(templateXMLDoc));
        }
        YFCDocument outDoc = YFCDocument.createDocument();

        // An input document without a root element is rejected with YCM0039.
        YFCElement root = inXMLDoc.getDocumentElement();
        if (root != null) {
            processGetCategoryDetails(oEnv, root, outDoc, templateXMLDoc
                    .getDocumentElement());
        } else {
            throw new YFCException("YCM0039");
        }
        return outDoc;
    }

    private void processGetCategoryDetails(YFSContext oEnv,
            YFCElement rootNode, YFCDocument outDoc, YFCElement templateNode) {
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                    + YFCLogUtil.toString(rootNode) + ":"
                    + YFCLogUtil.toString(outDoc) + ":"
                    + YFCLogUtil.toString(templateNode));
        }

        // Only a "Category" root is accepted. Any other root gets the same YCM0039 error.
        if (!equals(rootNode.getNodeName(), "Category")) {
            throw new YFCException("YCM0039");
        }

        // Resolving the Org code
        if (isVoid(rootNode.getAttribute("OrganizationCode"))) {
            YCMItemManager.getCatalogOrgFromUserOrg(oEnv, rootNode
                    .getAttribute("OrganizationCode"), rootNode);
        }

        // The boolean argument is passed as true. The template and the ItemAttributeGroupTypeList
        // child of the input shape the output.
        YFS_Category oCurrentCategory = readCategoryFromDB(oEnv, rootNode,
                true);
        YFCElement detailNode = oCurrentCategory.getXML(outDoc, templateNode,
                rootNode.getChildElement("ItemAttributeGroupTypeList"));
        // If getXML returns null, the output document stays empty.
        if (detailNode != null) {
            outDoc.appendChild(detailNode);
        }
    }

    /**
     * Method modifyCategory Parameters: oEnv: Yantra context object. Types:
     * YFSContext inXMLDoc: XML document for Modify Category Types: YFCDocument
     * Returns: Nothing Throws: Any unexpected exception
     */
    public void modifyCategory(YFSContext oEnv, YFCDocument inXMLDoc) {
        cat.beginTimer("modifyCategory");
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                    + YFCLogUtil.toString(inXMLDoc));
        }

        // All modification work goes through manageCategory in "Modify" mode.
        manageCategory(oEnv, inXMLDoc, "Modify");
        cat.endTimer("modifyCategory");
    }

    /**
     * Method removeItemServiceAssocList Parameters: tempCategoryNode: Category
     * node Returns: Nothing Throws: Any unexpected exception
     */
    private void removeItemServiceAssocList(YFCElement tempCategoryNode) {
        YFCNodeList lstSkills = tempCategoryNode
                .getElementsByTagName("ItemServiceAssocList");
        if (lstSkills != null)
            for (int i = 0; i < lstSkills.getLength(); i++) {
                YFCElement oSkill = (YFCElement) lstSkills.item(i);
                YFCElement oSkillParent = oSkill.getParentElement();
                oSkillParent.removeChild(oSkill);
            }
    }

    /**
     * Only direct children are removed here, unlike the other helpers, which search the whole
     * subtree.
     */
    private void removeChildAttributeXML(YFCElement categoryNode) {
        YFCElement lstAddnlAttribs = categoryNode
                .getChildElement("AdditionalAttributeList");
        if (lstAddnlAttribs != null)
            categoryNode.removeChild(lstAddnlAttribs);
        YFCElement lstAttribs = categoryNode.getChildElement("ItemAttributeList");
        if (lstAttribs != null)
            categoryNode.removeChild(lstAttribs);
    }

    /**
     * Method removeItemServAssocSkills Parameters: tempCategoryNode: Category
     * node Returns: Nothing Throws: Any unexpected exception
     */
    private void removeItemServAssocSkills(YFCElement tempCategoryNode) {
        YFCNodeList lstSkills = tempCategoryNode
                .getElementsByTagName("ItemServiceAssocSkillList");
        if (lstSkills != null)
            for (int i = 0; i < lstSkills.getLength(); i++) {
                YFCElement oSkill = (YFCElement) lstSkills.item(i);
                YFCElement oSkillParent = oSkill.getParentElement();
                oSkillParent.removeChild(oSkill);
            }
    }

    /**
     * Method removeAssetList Parameters: tempCategoryNode: Category node
     * Returns: Nothing Throws: Any unexpected exception
     */
    private void removeAssetList(YFCElement tempCategoryNode) {
        YFCNodeList lstAssets = tempCategoryNode
                .getElementsByTagName("AssetList");
        if (lstAssets != null)
            for (int i = 0; i < lstAssets.getLength(); i++) {
                YFCElement oAsset = (YFCElement) lstAssets.item(i);
                YFCElement oAssetParent = oAsset.getParentElement();
                oAssetParent.removeChild(oAsset);
            }
    }

    /**
     * Method removeCategoryLocaleList Parameters: tempCategoryNode: Category
     * node Returns: Nothing Throws: Any unexpected exception
     */
    private void removeCategoryLocaleList(YFCElement tempCategoryNode) {
        YFCNodeList lstCategoryLocales = tempCategoryNode
                .getElementsByTagName("CategoryLocaleList");
        if (lstCategoryLocales != null)
            for (int i = 0; i < lstCategoryLocales.getLength(); i++) {
                YFCElement oCategoryLocale = (YFCElement) lstCategoryLocales
                        .item(i);
                YFCElement oCategoryLocaleParent = oCategoryLocale
                        .getParentElement();
                oCategoryLocaleParent.removeChild(oCategoryLocale);
            }
    }

    /**
     * Method processModifyCategory Parameters: oEnv: Yantra context object.
     * Types: YFSContext oCurrentCategory: The Category that is modified. Types:
     * YFS_Category CategoryNode: The Category in XML (from client) for Modifying
     * Types: YFCElement Returns: Nothing Throws: Any unexpected exception
     */
    private void processModifyCategory(YFSContext oEnv,
            YFS_Category oCurrentCategory, YFCElement CategoryNode) {
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                    + YFCLogUtil.toString(oCurrentCategory) + ":"
                    + YFCLogUtil.toString(CategoryNode));
        }
        try {
            // Read the modified values from a copy without the child lists.
            YFCElement tempCategoryNode = (YFCElement) CategoryNode.cloneNode(
                    true);
            removeItemServiceAssocList(tempCategoryNode);
            removeChildAttributeXML(tempCategoryNode);
            removeAssetList(tempCategoryNode);
            removeCategoryLocaleList(tempCategoryNode);

            YFS_Category oModifiedCategory = YFS_Category.newInstance(oEnv);
            oModifiedCategory.readXML(tempCategoryNode);

            String sModifiedCategoryID = oModifiedCategory.getCategory_Id();
            String sCurrentCategoryID = oCurrentCategory.getCategory_Id();
            String sCurrentOrgCode = oCurrentCategory.getOrganization_Code();
            String sCurrentCategoryPath = oCurrentCategory.getCategory_Path();
            String sParentCategoryPath = getParentCategoryPath(oEnv,
                    sCurrentCategoryPath);

            // If not specified, then set CategoryKey, CategoryPath and OrganizationCode
            if (isVoid(oModifiedCategory.getCategory_Key()))
                oModifiedCategory.setCategory_Key(oCurrentCategory
                        .getCategory_Key());
            if (isVoid(oModifiedCategory.getCategory_Path()))
                oModifiedCategory.setCategory_Path(oCurrentCategory
                        .getCategory_Path());
            if (isVoid(oModifiedCategory.getOrganization_Code()))
                oModifiedCategory.setOrganization_Code(oCurrentCategory
                        .getOrganization_Code());

            // A category with no status in either the input or the stored record defaults to
            // "2000". The input node gets the same value so setAttributes applies it too.
            if (isVoid(oModifiedCategory.getStatus())
                    && isVoid(oCurrentCategory.getStatus())) {
                oModifiedCategory.setStatus("2000");
                CategoryNode.setAttribute("Status", "2000");
            }

            // A sequence number of 0 or none counts as "not sent" and keeps the stored one. Line
            // 305 then sees no change and skips the mass resequencing.
            if (YFCCommon.equals(oModifiedCategory.getSequence_No(), 0L)
                    || isVoid(oModifiedCategory.getSequence_No()))
                oModifiedCategory.setSequence_No(oCurrentCategory
                        .getSequence_No());

            modifyCategoryCheck(oEnv, oCurrentCategory, oModifiedCategory);
            // The stored lock id is carried onto the modified copy after the check has compared
            // the two objects.
            oModifiedCategory.setLockid(oCurrentCategory.getLockid());

            // The stored key, path, organization and parent overwrite whatever the input sent, so
            // setAttributes below can't move the category to another record, organization or
            // parent.
            CategoryNode.setAttribute("CategoryKey", oCurrentCategory
                    .getCategory_Key());
            CategoryNode.setAttribute("CategoryPath", oCurrentCategory
                    .getCategory_Path());
            CategoryNode.setAttribute("OrganizationCode", oCurrentCategory
                    .getOrganization_Code());
            CategoryNode.setAttribute("ParentCategoryKey", oCurrentCategory
                    .getParent_Category_Key());

            oCurrentCategory.setAttributes(CategoryNode);

            // The category ID must be present after the input is applied. Without it the request
            // fails with YCM0002.
            if (isVoid(oCurrentCategory.getCategory_Id())) {
                YFCException ex = new YFCException("YCM0002");
                ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(),
                                "YCM_CATEGORY_ID"),
                        oCurrentCategory.getCategory_Id());
                throw ex;
            }

            oCurrentCategory.readChildXMLs(CategoryNode);

            // Both lists are loaded here, before updateRecursive persists anything.
            oCurrentCategory.getAdditional_AttributeList();
            oModifiedCategory.getAdditional_AttributeList();

            // If the Category ID is being modified
            if (!equals(sModifiedCategoryID, sCurrentCategoryID)
                    && !isVoid(sModifiedCategoryID)) {
                // Check if CATEGORY_ID is unique in the system for the org
                boolean bCategoryIDExists = checkIfCategoryIDAlreadyExists(oEnv,
                        sModifiedCategoryID, sCurrentOrgCode,
                        sCurrentCategoryPath);
                if (bCategoryIDExists) {
                    YFCException ex = new YFCException("YCM0020");
                    ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(),
                                    "YCM_CATEGORY_ID"),
                            sModifiedCategoryID);
                    throw ex;
                }
                PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
                // LIKE path + "/%" matches only descendants, never the category itself, and the
                // listing stops at 1000 rows. The key check below still skips the current record.
                pltQryBuilder.appendWHERE().appendString("CATEGORY_PATH", "LIKE",
                        sCurrentCategoryPath + "/%");
                pltQryBuilder.appendAND().appendString("ORGANIZATION_CODE", "=",
                        sCurrentOrgCode);

                // Get all Category records under the modified Category
                List CategoryList = YFS_CategoryDBHome.getInstance()
                        .listWithWhere(oEnv, pltQryBuilder, 1000);
                Iterator i = CategoryList.iterator();
                while (i.hasNext()) {
                    YFS_Category oCategory = (YFS_Category) i.next();
                    if (!YFCCommon.equals(oCategory.getCategory_Key(),
                            oCurrentCategory.getCategory_Key())) {
                        String sCurrPath = oCategory.getCategory_Path();
                        // Example: current path "/A/B", parent path "/A" and new ID "C" turn the
                        // descendant "/A/B/X" into "/A/C/X".
                        String sNewCategoryPath = YFCUtils.replace(sCurrPath,
                                sCurrentCategoryPath, sParentCategoryPath + "/"
                                        + sModifiedCategoryID);
                        oCategory.setCategory_Path(sNewCategoryPath);
                        YFS_CategoryDBHome.getInstance().update(oEnv, oCategory);
                    }
                }
                // The category's own path is rebuilt the same way, so "/A/B" becomes "/A/C". This
                // is applied after setAttributes, because line 226 pinned the input path to the
                // stored value.
                oCurrentCategory.setCategory_Path(sParentCategoryPath + "/"
                        + sModifiedCategoryID);
            }
            // To check if skills list is valid, if not then throw exception
            validateItemServiceAssocSkills(oEnv, oCurrentCategory);

            // To check if class itemAttr group type is valid
            // if not then throw exception
            validateClassItemAttrs(oEnv,
                    oCurrentCategory.getCategoryDomain(),
                    oCurrentCategory);

            // The delete, insert and update sets are collected before updateRecursive. They depend
            // on the new-record flags and deleted lists that the child XML read left on the
            // category.
            List addnlAttributesForDelete = getAdditionalAttributeListForDelete(
                    oCurrentCategory);
            List addnlAttributesForInsert = getAdditionalAttributeListForInsert(
                    oCurrentCategory);
            List<YFS_Item_Attr> itemAttributesForDelete = oCurrentCategory
                    .getDeletedItem_AttrList();
            List itemAttributesForUpdate = new ArrayList();
            List itemAttributesForInsert = getItemAttributeListForInsertOrUpdate(
                    oCurrentCategory, itemAttributesForUpdate);
            // When the sequence changes, the category is saved with the new number and siblings
            // are resequenced relative to getInsertBefore(). Otherwise only the category is saved.
            if (!YFCCommon.equals(oCurrentCategory.getSequence_No(), oModifiedCategory.getSequence_No())) {
                oCurrentCategory.setSequence_No(oModifiedCategory
                        .getSequence_No());
                oCurrentCategory.updateRecursive();
                oModifiedCategory
                        .performMassSequenceUpdate(oModifiedCategory
                                .getInsertBefore());
            } else {
                oCurrentCategory.updateRecursive();
            }

            // These collections are filled while changes are pushed to child categories, and they
            // are written out only after all mass changes have run.
            List colMassAuditRecord = new ArrayList();
            Map massAuditIDMap = new HashMap();
            Map<String, List<String>> massAuditIDEntityChangeMap = new HashMap<String, List<String>>();
            pushInheritedValuesToChildCategory(oEnv, oCurrentCategory,
                    addnlAttributesForDelete, addnlAttributesForInsert,
                    itemAttributesForDelete, itemAttributesForInsert,
                    itemAttributesForUpdate, colMassAuditRecord, massAuditIDMap,
                    massAuditIDEntityChangeMap);

            // The deleted attributes that qualify also lose their additional attributes through a
            // mass delete.
            List deletedItemAttributesOfAssignmentGroupType = getDeletedItemAttribtesForAssignmentGroupType(
                    oCurrentCategory, itemAttributesForDelete);
            if (deletedItemAttributesOfAssignmentGroupType.size() > 0)
                callMassDeleteAddnlAttributesForDeletedItemAttributes(
                        oEnv, deletedItemAttributesOfAssignmentGroupType,
                        oCurrentCategory);

            if (colMassAuditRecord.size() > 0) {
                logCatalogMassAudit(oEnv, colMassAuditRecord,
                        getInputCriteriaXML(oCurrentCategory));
            }
            if (massAuditIDMap.size() > 0) {
                logAuditForMassUpdate(oEnv, massAuditIDMap);
            }
            if (massAuditIDEntityChangeMap.size() > 0) {
                manageEntityChanges(oEnv, massAuditIDEntityChangeMap);
            }
            return;
        } catch (Exception e) {
            YFCException ex = new YFCException(e, "YCM0010");
            ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(),
                            "YCM_CATEGORY_KEY"),
                    CategoryNode.getAttribute("CategoryKey"));
            ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(),
                            "YCM_CATEGORY_PATH"),
                    CategoryNode.getAttribute("CategoryPath"));
            ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(),
                            "YCM_ORGANIZATION_CODE"),
                    CategoryNode.getAttribute("OrganizationCode"));
            throw ex;
        }
    }

    private void manageEntityChanges(YFSContext oEnv,
            Map<String, List<String>> massAuditIDEntityChangeMap) {
        // For each table code, the entity changes for that table's mass audit IDs are managed as
        // INSERT in one IN query. Empty ID lists are skipped.
        for (String tableCode : massAuditIDEntityChangeMap.keySet()) {
            List<String> massAuditIDs =
                    massAuditIDEntityChangeMap.get(tableCode);
            if (massAuditIDs.size() > 0) {
                PLTQueryBuilder where = new PLTQueryBuilder();
                where.appendStringForIN("MASS_AUDIT_ID",
                        massAuditIDs.toArray(new String[massAuditIDs.size()]));
                YSCEntityChangeMassManageUtil.massManageEntityChange(oEnv,
                        tableCode, where, "INSERT");
            }
        }
    }

    private List getDeletedItemAttribtesForAssignmentGroupType(
            YFS_Category oCurrentCategory,
            List<YFS_Item_Attr> deletedItemAttributes) {
        List col = new ArrayList();
        for (YFS_Item_Attr oAttr : deletedItemAttributes) {
            // For a classification domain every deleted attribute counts. Otherwise only
            // attributes of group type "ASSIGNMENT" count.
            if (("Y".equalsIgnoreCase(
                    oCurrentCategory.getCategoryDomain().getIs_Classification()))
                    || YFCCommon.equals(oAttr.getItem_Attr_Group_Type(),
                            "ASSIGNMENT")) {
                col.add(oAttr);
            }
        }
        return col;
    }

    private void pushInheritedValuesFromParentCategory(YFSContext oEnv,
            YFS_Category oCurrentCategory, YFCElement categoryNode) {
        // Inheritance applies only when there is a parent with the same Sub_Cat_Org_Code.
        // Otherwise the category is left as it is.
        if (oCurrentCategory.getParentCategory() == null)
            return;
        if (!YFCCommon.equals(oCurrentCategory.getSub_Cat_Org_Code(),
                oCurrentCategory.getParentCategory().getSub_Cat_Org_Code()))
            return;

        // A new element receives only the input's attributes, without its child lists. The
        // parent's attribute lists are pushed into this element.
        YFCDocument doc = YFCDocument.createDocument("Category");
        YFCElement newCategoryNode = doc.getDocumentElement();
        newCategoryNode.setAttributes(categoryNode.getAttributes());

        List<YFS_Item_Attr> parentItemAttrList = oCurrentCategory.getParentCategory()
                .getItem_AttrList();
        if (parentItemAttrList != null && parentItemAttrList.size() > 0) {
            YFCElement itemAttrtemplate = getItemAttributeTemplate(oEnv,
                    "Category");
            oCurrentCategory.pushAttributeListFromParent(oEnv,
                    parentItemAttrList, newCategoryNode, itemAttrtemplate);
        }

        List<YFS_Additional_Attribute> parentAddnlAttrList = oCurrentCategory.getParentCategory()
                .getAdditional_AttributeList();
        if (parentAddnlAttrList != null && parentAddnlAttrList.size() > 0) {
            YFCElement itemAddnlAttrtemplate = getAddnlItemAttributeTemplate(
                    oEnv, "Category");
            oCurrentCategory.pushAddnlAttributeListFromParent(oEnv,
                    parentAddnlAttrList, newCategoryNode, itemAddnlAttrtemplate);
        }

        // The category is re-read only when the parent supplied any list. Each pushed list then
        // replaces the list of the same name in the input node.
        if (newCategoryNode.hasChildNodes()) {
            oCurrentCategory.readXML(newCategoryNode);
            if (newCategoryNode
                    .getChildElement("ItemAttributeList") != null) {
                // If the incoming category had an ItemAttributeList, we first
                // remove it
                if (categoryNode
                        .getChildElement("ItemAttributeList") != null)
                    categoryNode
                            .removeChild(categoryNode
                                    .getChildElement("ItemAttributeList"));

                categoryNode.appendChild(categoryNode.importNode(
                        newCategoryNode.getChildElement("ItemAttributeList")));
            }
            if (newCategoryNode
                    .getChildElement("AdditionalAttributeList") != null) {
                // If the incoming category had an additional attributes, we first
                // remove it
                if (categoryNode
                        .getChildElement("AdditionalAttributeList") != null)
                    categoryNode
                            .removeChild(categoryNode
                                    .getChildElement("AdditionalAttributeList"));

                categoryNode.appendChild(categoryNode
                        .importNode(newCategoryNode
                                .getChildElement("AdditionalAttributeList")));
            }
        }
    }

    private void pushInheritedValuesToChildCategory(YFSContext oEnv,
            YFS_Category oCurrentCategory, List addnlAttributesForDelete,
            List addnlAttributesForInsert, List itemAttributesForDelete,
            List itemAttributesForInsert, List itemAttributesForUpdate,
            List colMassAuditRecord, Map massAuditIDMap,
            Map<String, List<String>> massAuditIDEntityChangeMap) {
        cat.beginTimer("pushInheritedValuesToChildCategory");
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                    + YFCLogUtil.toString(oCurrentCategory) + ":"
                    + YFCLogUtil.toString(colMassAuditRecord));
        }

        // Item attribute changes reach child categories only when there are any. The additional
        // attribute calls below run either way and receive an empty list of inheriting children.
        List<YFS_Category> colChildCategories = oCurrentCategory
                .getAllChildCategoriesForAuthorizedOrg();
        List<YFS_Category> colChildCategoriesForInhertingValues = new ArrayList<YFS_Category>();

        if (colChildCategories.size() > 0) {
            if (itemAttributesForDelete.size() > 0) {
                callMassDeleteSqlForItemAttribute(oEnv, colChildCategories,
                        itemAttributesForDelete, colMassAuditRecord);
            }
            if (itemAttributesForInsert.size() > 0) {
                callMassInsertSqlForItemAttribute(oEnv, colChildCategories,
                        itemAttributesForInsert, colMassAuditRecord,
                        massAuditIDMap, massAuditIDEntityChangeMap);
            }
            if (itemAttributesForUpdate.size() > 0) {
                callMassUpdateSqlForItemAttribute(oEnv, oCurrentCategory,
                        itemAttributesForUpdate, colMassAuditRecord,
                        massAuditIDMap);
            }
        }
        if (addnlAttributesForDelete.size() > 0) {
            callMassDeleteSqlForAdditionalAttribute(oEnv, oCurrentCategory,
                    colChildCategoriesForInhertingValues,
                    addnlAttributesForDelete, colMassAuditRecord, false);

        }
        if (addnlAttributesForInsert.size() > 0) {
            callMassInsertSqlForAdditionalAttribute(oEnv, oCurrentCategory,
                    colChildCategoriesForInhertingValues,
                    addnlAttributesForInsert, colMassAuditRecord, massAuditIDMap,
                    false, massAuditIDEntityChangeMap);
        }

        // The event is raised only when some attribute was added or removed. Updates alone raise
        // none.
        if (itemAttributesForDelete.size() > 0
                || itemAttributesForInsert.size() > 0
                || addnlAttributesForDelete.size() > 0
                || addnlAttributesForInsert.size() > 0) {
            logEventForCategory(oEnv, colChildCategories,
                    colChildCategoriesForInhertingValues,
                    itemAttributesForInsert, itemAttributesForDelete,
                    addnlAttributesForInsert, addnlAttributesForDelete);
        }
        cat.endTimer("pushInheritedValuesToChildCategory");
    }

    private YFCElement getItemAttributeTemplate(YFSContext oEnv,
            String tagName) {
        YFCDocument temp = YFCDocument.createDocument(tagName);
        YFCDocument itemAttrTemplateDoc = YCMUtils
                .getTemplateXML(oEnv,
                        "getInheritedItemOrAdditionalAttributes",
                        temp);
        YFCElement template = YCMUtils.getTemplateNode(oEnv,
                itemAttrTemplateDoc, "ItemAttribute");

        // The key attributes are dropped from the template so inherited copies don't carry the
        // parent's keys.
        template.removeAttribute("CategoryKey");
        template.removeAttribute("ItemAttributeKey");
        return template;
    }

    private YFCElement getAddnlItemAttributeTemplate(YFSContext oEnv,
            String tagName) {
        YFCDocument temp = YFCDocument.createDocument(tagName);
        YFCDocument itemAttrTemplateDoc = YCMUtils
                .getTemplateXML(oEnv,
                        "getInheritedItemOrAdditionalAttributes",
                        temp);
        YFCElement template = YCMUtils.getTemplateNode(oEnv,
                itemAttrTemplateDoc, "AdditionalAttribute");

        // The parent and record keys are dropped so each inherited additional attribute is tied to
        // the receiving category.
        template.removeAttribute("ParentKey");
        template.removeAttribute("AdditionalAttributeKey");
        return template;
    }

    private List getAdditionalAttributeListForInsert(
            YFS_Category oParentCategory) {
        YFS_Additional_Attribute temp;
        List addnlAttributesForInsert = new ArrayList();

        Iterator iter = oParentCategory.getAdditional_AttributeList()
                .iterator();
        while (iter.hasNext()) {
            temp = (YFS_Additional_Attribute) iter.next();

            // Only records that are new in this request and have a master attribute get inserted.
            if (temp.isNewRecord() && temp.getMasterAttribute() != null) {
                addnlAttributesForInsert.add(temp);
            }
        }

        return addnlAttributesForInsert;
    }
}
