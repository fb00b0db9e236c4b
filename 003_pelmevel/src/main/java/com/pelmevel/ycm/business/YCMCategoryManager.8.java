package com.pelmevel.ycm.business;
import com.pelmevel.shared.dbclasses.YFS_CategoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_Category_ItemDBHome;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Category_Item;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.ycm.YCMErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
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
import java.util.Iterator;
import java.util.List;

public class YCMCategoryManager extends YFCObject implements YCMErrorCodes {

    private static YFCLogCategory cat = YFCLogCategory
            .instance(YCMCategoryManager.class);

    /**
     * To get the list of Categories based on simple search criteria
     * 
     * @param oEnv
     * @param rootNode
     * @param outDoc
     * @param templateRoot
     */
    @SuppressWarnings("unchecked")
    private void processGetCategoryList(YFSContext oEnv, YFCElement rootNode,
            YFCDocument outDoc, YFCElement templateRoot) {

        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                    + YFCLogUtil.toString(rootNode) + ":"
                    + YFCLogUtil.toString(outDoc) + ":"
                    + YFCLogUtil.toString(templateRoot));
        }

        List aCategoryList = new ArrayList();

        // The input root must be a Category element, otherwise YCM0039 is thrown.
        if (!equals(rootNode.getNodeName(), "Category")) {
            throw new YFCException("YCM0039");
        }

        String orgCode = rootNode.getAttribute("OrganizationCode");

        // This may put the catalog organization into rootNode, so it must run before the where
        // clause is built from rootNode.
        YCMItemManager.getCatalogOrgFromUserOrg(oEnv, orgCode, rootNode);

        boolean bAppendDefaultOrderBy = false;

        YFCElement eOrderBy = null;
        eOrderBy = rootNode.getChildElement("OrderBy");
        // With no OrderBy element, the where clause is built with a default order on CATEGORY_KEY.
        if (YFCCommon.isVoid(eOrderBy)) {
            bAppendDefaultOrderBy = true;
        }

        PLTQueryBuilder pltQryBuilder = getCategoryWhereClause(oEnv, rootNode,
                bAppendDefaultOrderBy);

        int maxRecords = 10;

        // A missing or blank MaximumRecords keeps the default of 10.
        if (rootNode.hasAttribute("MaximumRecords")
                && !"".equals(rootNode.getAttribute("MaximumRecords").trim())) {
            maxRecords = rootNode.getIntAttribute("MaximumRecords");
        }

        if (bAppendDefaultOrderBy) {
            // The query asks for one row more than maxRecords so that formatCategoryListXML can
            // tell whether more pages remain: with maxRecords 10, getting 11 rows means
            // LastRecordSet is N and the eleventh row is dropped.
            YFS_CategoryDBHome.getInstance().listWithWhere(oEnv,
                    pltQryBuilder, aCategoryList, maxRecords + 1);
        } else {
            // An OrderBy element was passed, so its order clause is used instead of the default
            // CATEGORY_KEY order. The same extra row is fetched to detect further pages.
            YFS_CategoryDBHome.getInstance().listWithWhere(oEnv,
                    pltQryBuilder, YFS_CategoryDBHome.getInstance()
                            .getOrderByClause(eOrderBy), aCategoryList,
                    maxRecords + 1);
        }
        // create new instance pltQryBuilder, don't append orderby clause
        pltQryBuilder = getCategoryWhereClause(oEnv, rootNode, false);

        // getting maximum number of records
        int maximumNumberOfRecords = handleMaximumRecords(oEnv, pltQryBuilder,
                templateRoot);

        // With no matches, the output document is left without any list attributes.
        if (aCategoryList.size() > 0) {
            formatCategoryListXML(oEnv, outDoc, aCategoryList, maxRecords,
                    maximumNumberOfRecords, templateRoot);
        }
    }

    /**
     * @param oEnv
     * @param rootNode
     * @return pltQryBuilder
     */
    @SuppressWarnings("unchecked")
    private PLTQueryBuilder getCategoryWhereClause(YFSContext oEnv,
            YFCElement rootNode, boolean bAppendOrderBy) {

        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                    + YFCLogUtil.toString(rootNode));
        }
        PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(false);

        String sStartKey = rootNode.getAttribute("StartCategoryKey");
        String sParentKey = rootNode.getAttribute("ParentCategoryKey");

        // A ParentCategoryKey of "-" asks for top-level categories. The attribute is removed so
        // the generic where clause does not search for a literal "-". The condition
        // PARENT_CATEGORY_KEY = " " is appended further down instead.
        if ("-".equals(sParentKey))
            rootNode.removeAttribute("ParentCategoryKey");

        PLTQueryBuilder pltQryBuilderCategory = new PLTQueryBuilder(false);
        PLTQueryBuilder pltCategoryWhere = YFS_CategoryDBHome.getInstance()
                .getWhereClausePS(rootNode);
        if (!equals(pltCategoryWhere.getReadableWhereClause(), "")) {
            pltQryBuilderCategory.appendOpenParenthesis();
            pltQryBuilderCategory.appendQueryBuilder(pltCategoryWhere);
            pltQryBuilderCategory.appendCloseParenthesis();
        }

        String sStatusClause = "";

        sStatusClause = getStatusWhereClause(oEnv, rootNode);

        if (YFCUtils.isVoid(sStartKey)) {
            if (!equals(pltQryBuilderCategory.getReadableWhereClause(), "")) {
                pltQryBuilder.appendWHERE().appendQueryBuilder(
                        pltQryBuilderCategory);
                if (!equals(sStatusClause, "")) {
                    pltQryBuilder.appendAND().append(sStatusClause);
                }
            } else if (!equals(sStatusClause, "")) {
                pltQryBuilder.appendWHERE().append(sStatusClause);
            }

        } else {
            // StartCategoryKey pages through results by returning only keys greater than it. This
            // works with the default order on CATEGORY_KEY and with the LastCategoryKey written to
            // the output, which a caller can pass back as the next StartCategoryKey.
            pltQryBuilder.appendWHERE().appendString("CATEGORY_KEY", ">",
                    sStartKey);
            if (!equals(pltQryBuilderCategory.getReadableWhereClause(), "")) {
                pltQryBuilder.appendAND().appendQueryBuilder(
                        pltQryBuilderCategory);
                if (!equals(sStatusClause, "")) {
                    pltQryBuilder.appendAND().append(sStatusClause);
                }
            } else if (!equals(sStatusClause, "")) {
                pltQryBuilder.appendAND().append(sStatusClause);
            }
        }

        // This uses sParentKey read before the attribute was removed, so it still sees the "-".
        // The condition is joined with AND, so it depends on a WHERE clause having been opened
        // above.
        if ("-".equals(sParentKey))
            pltQryBuilder.appendAND().appendString("PARENT_CATEGORY_KEY", "=",
                    " ");

        // include the selling entitlement

        PLTQueryBuilder sEntlWhereClause = getSellingEntitlementWhereClause(
                oEnv, rootNode);
        cat.debug("*******sEntlWhereClause: " + sEntlWhereClause);
        // The entitlement clause is added only when it is present and holds at least one
        // condition.
        if (sEntlWhereClause != null && sEntlWhereClause.hasQueryAdded()) {
            // WHERE is opened here only if nothing earlier produced a clause. Otherwise the
            // entitlement clause is joined to the existing clause with AND.
            if (equals(pltQryBuilder.getReadableWhereClause(), "")) {
                if (!equals(pltQryBuilderCategory.getReadableWhereClause(), ""))
                {
                    pltQryBuilder.appendWHERE().appendQueryBuilder(
                            pltQryBuilderCategory).appendAND()
                            .appendQueryBuilder(sEntlWhereClause);
                } else {
                    pltQryBuilder.appendWHERE().appendQueryBuilder(
                            sEntlWhereClause);
                }
            } else {
                pltQryBuilder.appendAND().appendQueryBuilder(sEntlWhereClause);
            }
        }

        // Added for order by
        if (bAppendOrderBy) {
            pltQryBuilder.appendOrderBy("CATEGORY_KEY");

        }
        cat
                .debug("*******sCategoryWhere: "
                        + pltQryBuilder.getReadableWhereClause());
        return pltQryBuilder;
    }

    /**
     * @param oEnv
     * @param outDoc
     * @param CategoryList
     * @param maxRecords
     * @param maximumNumberOfRecords
     * @param templateRoot
     */
    private void formatCategoryListXML(YFSContext oEnv, YFCDocument outDoc,
            List CategoryList, int maxRecords, int maximumNumberOfRecords,
            YFCElement templateRoot) {

        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                    + YFCLogUtil.toString(outDoc) + ":"
                    + YFCLogUtil.toString(CategoryList) + ":" + maxRecords
                    + ":" + YFCLogUtil.toString(templateRoot));
        }

        YFCElement outDocRoot = outDoc.getDocumentElement();

        YFCElement categoryNode = (YFCElement) templateRoot
                .getElementsByTagName("Category").item(0);

        // The list holds the one extra row fetched to detect more pages. That row is counted out
        // of TotalCategoryList and removed, so exactly maxRecords are returned.
        if (CategoryList.size() > maxRecords) {
            outDocRoot.setAttribute("LastRecordSet", "N");
            outDocRoot
                    .setAttribute("TotalCategoryList", CategoryList.size() - 1);
            CategoryList.remove(CategoryList.size() - 1);
        } else {

            outDocRoot.setAttribute("LastRecordSet", "Y");
            outDocRoot.setAttribute("TotalCategoryList", CategoryList.size());

        }

        // The total is written only when the template asks for it, which matches when
        // handleMaximumRecords actually runs the count.
        if (totalNumberRequired(templateRoot)) {
            outDocRoot.setAttribute("TotalNumberOfRecords",
                    maximumNumberOfRecords);
        }

        YFS_Category oCategory;
        YFCElement detailNode;
        for (int i = 0; i < CategoryList.size(); i++) {

            oCategory = (YFS_Category) CategoryList.get(i);
            detailNode = oCategory.getXML(outDoc, categoryNode);
            if (detailNode != null) {
                outDocRoot.appendChild(detailNode);
                // This is overwritten for each appended category, so it ends as the key of the
                // last one returned. Categories whose getXML gives null are skipped and do not set
                // it.
                outDocRoot.setAttribute(
                        "LastCategoryKey",
                        detailNode.getAttribute("CategoryKey"));
            }
        }

    }

    /**
     * 
     * delete all the child categories of a given category before it is
     * deleted
     * 
     * @param oEnv
     * @param oCurrentCategory
     */
    private void deleteAllChildCategories(YFSContext oEnv,
            YFS_Category oCurrentCategory) {
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                    + YFCLogUtil.toString(oCurrentCategory));
        }

        // create the where clause for searching on cat path
        PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
        try {
            // The pattern path + "/%" matches descendants at every depth but not the category
            // itself. Organization code limits the match to the same organization.
            pltQryBuilder.appendWHERE().appendString("CATEGORY_PATH", "LIKE",
                    oCurrentCategory.getCategory_Path() + "/%");
            pltQryBuilder.appendAND().appendString("ORGANIZATION_CODE", "=",
                    oCurrentCategory.getOrganization_Code());
            List lstCategories = YFS_CategoryDBHome.getInstance()
                    .listWithWhere(oEnv, pltQryBuilder, Integer.MAX_VALUE);

            YFS_Category oCategory = null;

            // the list of categories must be deleted first
            for (int i = 0; i < lstCategories.size(); i++) {
                oCategory = (YFS_Category) lstCategories.get(i);

                String sCatKey = oCategory.getCategory_Key();
                if (!YFCObject.isVoid(sCatKey)) {
                    // first delete the additional attribute from category
                    processDeleteCategoryAdditionalAttribute(oEnv, sCatKey);
                }
                processDeleteCategoryItem(oEnv, oCategory, null);
                oCategory.deleteRecursive();
            }

        } catch (Exception e) {
            // Any failure during the cascade is wrapped in YCM0011, with the where clause attached
            // for diagnosis.
            YFCException ex = new YFCException(e, "YCM0011");
            ex.setAttribute(
                    YFSSystem.getString(oEnv.getYFCLocale(), "WhereClause"),
                    pltQryBuilder.getReadableWhereClause());

            throw ex;
        }

    }

    /**
     * 
     * To get the status related where clause.It is decided depending on whether
     * status attribute is present in the input xml.
     * 
     * @param oEnv
     * @param rootNode
     * @return String
     * 
     */
    private String getStatusWhereClause(YFSContext oEnv, YFCElement rootNode) {
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                    + YFCLogUtil.toString(rootNode));
        }
        PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(false);
        String sCategoryStatus = rootNode.getAttribute("Status");

        // Unless the caller passes a Status or sets GetUnpublishedCategories to Y, only categories
        // with status 3000 are returned.
        if (!equals(rootNode.getAttribute("GetUnpublishedCategories"), "Y")
                && isVoid(sCategoryStatus))
            pltQryBuilder.appendString("STATUS", "=", "3000");

        // This returns an empty string when no status filter applies, and callers test for that to
        // decide whether to add AND.
        return pltQryBuilder.getReadableWhereClause();
    }

    // ======================================================
    /**
     * Adds items to or removes items from categories, as given by the Action
     * of each CategoryItem in the input.
     * 
     * @param oEnv
     * @param inXMLDoc
     */
    public void modifyCategoryItem(YFSContext oEnv, YFCDocument inXMLDoc) {
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                    + YFCLogUtil.toString(inXMLDoc));
        }
        if (inXMLDoc != null) {

            YFCElement root = inXMLDoc.getDocumentElement();
            String sCallingOrgCode = root
                    .getAttribute("CallingOrganizationCode");
            if (root != null) {
                YFCNodeList CategoryList = root
                        .getElementsByTagName("Category");
                // An input with no Category elements is rejected rather than treated as a no-op.
                if (CategoryList.getLength() == 0) {
                    throw new YFCException("YCM0039");
                }
                for (int i = 0; i < CategoryList.getLength(); i++) {
                    YFCElement CategoryNode = (YFCElement) CategoryList.item(i);
                    if (CategoryNode != null) {

                        List colItemsForCreate = null;
                        List colItemsForDelete = null;
                        String sCategoryKey = CategoryNode
                                .getAttribute("CategoryKey");
                        String sCategoryOrgCode = CategoryNode
                                .getAttribute("OrganizationCode");
                        String sCategoryPath = CategoryNode
                                .getAttribute("CategoryPath");

                        // The category is read once per Category node and shared by all of its
                        // CategoryItem entries.
                        YFS_Category oCategory = readCategoryFromDB(oEnv,
                                CategoryNode, true);

                        YFCElement CategoryItemList = (YFCElement) CategoryNode
                                .getElementsByTagName("CategoryItemList")
                                .item(0);
                        if (CategoryItemList != null) {
                            YFCNodeList CategoryItems = CategoryItemList
                                    .getElementsByTagName("CategoryItem");
                            colItemsForCreate = new ArrayList();
                            colItemsForDelete = new ArrayList();

                            for (int j = 0; j < CategoryItems.getLength(); j++) {
                                YFCElement CategoryItemNode = (YFCElement) CategoryItems
                                        .item(j);
                                YFS_Item oItem = null;
                                // Any Action other than Delete, including a missing one, creates
                                // the link.
                                if (equals(CategoryItemNode
                                        .getAttribute("Action"), "Delete")) {

                                    oItem = YCMItemManager.readItem(oEnv,
                                            CategoryItemNode);
                                    if (oItem == null) {
                                        YFCException ex = new YFCException(
                                                "YCM0035");
                                        ex
                                                .setAttribute(
                                                        YFSSystem
                                                                .getString(
                                                                        oEnv
                                                                                .getYFCLocale(),
                                                                        "YCM_CATEGORY_KEY"),
                                                        sCategoryKey);
                                        ex
                                                .setAttribute(
                                                        YFSSystem
                                                                .getString(
                                                                        oEnv
                                                                                .getYFCLocale(),
                                                                        "YCM_CATEGORY_PATH"),
                                                        sCategoryPath);
                                        ex
                                                .setAttribute(
                                                        YFSSystem
                                                                .getString(
                                                                        oEnv
                                                                                .getYFCLocale(),
                                                                        "YCM_ORGANIZATION_CODE"),
                                                        sCategoryOrgCode);

                                        throw ex;

                                    }

                                    validateModelChild(oCategory, oItem,
                                            CategoryItemNode
                                                    .getAttribute("Action"));
                                    colItemsForDelete.add(oItem);

                                    processDeleteCategoryItem(oEnv, oCategory,
                                            oItem);
                                } else {

                                    YCMItemManager oMgr = new YCMItemManager();

                                    YFCElement eItem = YFCDocument
                                            .createDocument("Item")
                                            .getDocumentElement();
                                    eItem
                                            .setAttributes(CategoryItemNode
                                                    .getAttributes());
                                    // Unpublished items are included so that an item can be linked
                                    // whatever its status.
                                    eItem.setAttribute("GetUnpublishedItems",
                                            "Y");
                                    eItem.setAttribute(
                                            "CallingOrganizationCode",
                                            sCallingOrgCode);

                                    List<YFS_Item> oItemList = oMgr
                                            .getItemListObjects(oEnv, eItem,
                                                    null);

                                    // Only the first matching item is used.
                                    if (oItemList != null
                                            && !oItemList.isEmpty()) {
                                        oItem = (YFS_Item) oItemList.get(0);

                                    }

                                    if (oItem == null) {
                                        YFCException ex = new YFCException(
                                                "YCM0035");
                                        ex
                                                .setAttribute(
                                                        YFSSystem
                                                                .getString(
                                                                        oEnv
                                                                                .getYFCLocale(),
                                                                        "YCM_CATEGORY_KEY"),
                                                        sCategoryKey);
                                        ex
                                                .setAttribute(
                                                        YFSSystem
                                                                .getString(
                                                                        oEnv
                                                                                .getYFCLocale(),
                                                                        "YCM_CATEGORY_PATH"),
                                                        sCategoryPath);
                                        ex
                                                .setAttribute(
                                                        YFSSystem
                                                                .getString(
                                                                        oEnv
                                                                                .getYFCLocale(),
                                                                        "YCM_ORGANIZATION_CODE"),
                                                        sCategoryOrgCode);
                                        ex.setAttribute("ItemID", eItem
                                                .getAttribute("ItemID"));
                                        ex.setAttribute("ItemKey", eItem
                                                .getAttribute("ItemKey"));
                                        ex.setAttribute("UnitOfMeasure", eItem
                                                .getAttribute("UnitOfMeasure"));

                                        throw ex;
                                    }

                                    validateModelChild(oCategory, oItem,
                                            CategoryItemNode
                                                    .getAttribute("Action"));

                                    // collect items that inherit values from
                                    // the category
                                    if (isValidItemSubCatalogOrgForInheritingValues(
                                            oEnv, oItem, oCategory)) {
                                        colItemsForCreate.add(oItem);
                                    }

                                    processCreateCategoryItem(oEnv, oCategory,
                                            oItem, CategoryItemNode);

                                }

                                // for every model item within passed items,
                                // propagate the category to its children
                                if (YFCCommon.equals(oItem.getIs_Model_Item(),
                                        "Y")) {
                                    propagateCategoryToModelItemChildren(oEnv,
                                            oCategory,
                                            oItem,
                                            CategoryItemNode
                                                    .getAttribute("Action"));
                                }
                            }

                            // Mass updates run once per category, after all of its CategoryItem
                            // entries have been linked or unlinked.
                            performMassUpdates(oEnv, colItemsForCreate,
                                    colItemsForDelete, oCategory);

                        }
                    }
                }
            }
        } else {
            // A null input document is rejected with the same error as an input without
            // categories.
            throw new YFCException("YCM0039");
        }

    }

    private void validateCategory(YFSContext oEnv, String sCategoryKey,
            String sCategoryOrgCode, String sCategoryPath) {
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                    + sCategoryKey + ":" + sCategoryOrgCode + ":"
                    + sCategoryPath);
        }

        // A category must be identified either by its key or by both organization code and path. A
        // path without an organization, or the reverse, is rejected.
        if (isVoid(sCategoryKey)
                && (isVoid(sCategoryOrgCode) || isVoid(sCategoryPath))) {
            YFCException ex = new YFCException("YCM0002");
            ex.setAttribute("ErrorInfo", YFSSystem.getString(
                    oEnv.getYFCLocale(),
                    "YCM_EITHER_CATEGORY_KEY_OR_ORG_CODE_AND_CATEGORYPATH_MANDATORY"));
            throw ex;
        }
    }

    @SuppressWarnings("unchecked")
    private YFS_Category getSpecifiedCategory(YFSContext oEnv,
            String sCategoryKey, String sCategoryOrgCode,
            String sCategoryDomainKey, String sCategoryPath) {
        cat.beginTimer("getSpecifiedCategory");

        try {

            if (YFCLogManager.verboseEnabled) {
                cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                        + sCategoryKey + ":" + sCategoryOrgCode + ":"
                        + sCategoryDomainKey + ":" + sCategoryPath);
            }

            PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
            YFS_Category oCategory = null;
            // Without a key, the category is found by path and organization code. When a key is
            // given, it takes precedence and the other fields are ignored.
            if (isVoid(sCategoryKey)) {
                pltQryBuilder.appendWHERE().appendString("CATEGORY_PATH", "=",
                        sCategoryPath);
                pltQryBuilder.appendAND().appendString("ORGANIZATION_CODE",
                        "=", sCategoryOrgCode);

                if (!YFCUtils.isVoid(sCategoryDomainKey)) {
                    pltQryBuilder.appendAND().appendString(
                            "CATEGORY_DOMAIN_KEY", "=", sCategoryDomainKey);
                    oCategory = YFS_CategoryDBHome.getInstance().selectWithWhere(
                            oEnv, pltQryBuilder);
                } else {

                    // At most two rows are read. That is enough to tell a unique match from an
                    // ambiguous one when no domain key narrows a path that may exist in several
                    // domains.
                    List colCategories = YFS_CategoryDBHome.getInstance().listWithWhere(
                            oEnv, pltQryBuilder, 2);
                    // If the same path and organization match more than one category, the lookup
                    // refuses to pick one and throws YFS10002.
                    if (colCategories.size() > 1) {
                        YFCException ex = new YFCException(
                                "YFS10002");
                        ex.setAttribute("CategoryDomainKey", sCategoryDomainKey);
                        ex.setAttribute("CategoryPath", sCategoryPath);
                        ex.setAttribute("Organization", sCategoryOrgCode);
                        throw ex;
                    } else if (colCategories.size() > 0) {
                        oCategory = (YFS_Category) colCategories.get(0);
                    }

                }
            } else {
                oCategory = YFS_CategoryDBHome.getInstance().selectWithPK(oEnv,
                        sCategoryKey);
                
            }

            return oCategory;
        } finally {
            cat.endTimer("getSpecifiedCategory");
        }
    }

    /**
     * 
     * Deletes the category item records of the category, limited to the
     * given item when one is passed.
     * 
     * @param oEnv
     * @param oCategory
     * @param oItem
     */
    @SuppressWarnings("unchecked")
    private void processDeleteCategoryItem(YFSContext oEnv,
            YFS_Category oCategory, YFS_Item oItem) {
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                    + YFCLogUtil.toString(oCategory) + ":"
                    + YFCLogUtil.toString(oItem));
        }

        String sCategoryKey = oCategory.getCategory_Key();

        PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
        pltQryBuilder.appendWHERE().appendString("CATEGORY_KEY", "=",
                sCategoryKey);
        if (oItem != null) {
            pltQryBuilder.appendAND().appendString("ITEM_KEY", "=",
                    oItem.getItem_Key());
        }

        // The fetch limit of 1 means this call deletes at most one category item record.
        List CategoryItemList = YFS_Category_ItemDBHome.getInstance()
                .listWithWhere(oEnv, pltQryBuilder, 1);

        Iterator i = CategoryItemList.iterator();
        YFS_Category_Item oCategoryItem;
        while (i.hasNext()) {
            oCategoryItem = (YFS_Category_Item) i.next();
            // The item is attached to the record before delete(), and it is null when every item
            // of the category is being removed.
            oCategoryItem.setItem(oItem);
            cat.debug("Deleting Category Item");
            cat.debug("Is item null? " + oItem);
            oCategoryItem.delete();
        }

    }

    @SuppressWarnings("unchecked")
    private void processCreateCategoryItem(YFSContext oEnv,
            YFS_Category oCategory, YFS_Item oItem, YFCElement CategoryItemNode) {
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                    + YFCLogUtil.toString(oCategory) + ":"
                    + YFCLogUtil.toString(oItem) + ":"
                    + YFCLogUtil.toString(CategoryItemNode));
        }
        String sItemKey = oItem.getItem_Key();
        String sCategoryKey = oCategory.getCategory_Key();

        YFS_Category_Item oCategoryItem = YFS_Category_Item.newInstance(oEnv);
        if (CategoryItemNode != null) {
            oCategoryItem.readXML(CategoryItemNode);
        }
        // The keys are set after readXML, so key attributes in the input node cannot redirect the
        // link to another item or category.
        oCategoryItem.setItem_Key(sItemKey);
        oCategoryItem.setCategory_Key(sCategoryKey);
        oCategoryItem.setItem(oItem);
      
        oCategoryItem.updateRecursive();

    }

    private void processAdditionalAttributeForItem(YFSContext oEnv,
            YFS_Category oCategory, YFS_Item oItem, String operation) {
        cat.beginTimer("processAdditionalAttributeForItem");
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                    + YFCLogUtil.toString(oCategory) + ":"
                    + YFCLogUtil.toString(oItem) + ":"
                    + YFCLogUtil.toString(operation));
        }

        YFCElement itemAddnlAttrtemplate = getAddnlItemAttributeTemplate(oEnv,
                "CategoryItem");

        // making document for additional attribute
        YFCElement retVal = YFCDocument.createDocument("Item")
                .getDocumentElement();
        retVal.setAttribute("ItemKey", oItem.getItem_Key());

        // The category's additional attributes are pushed into retVal, which is then saved as a
        // Modify of that single item.
        oItem.pushAddnlAttributeListFromCategory(oEnv, oCategory, retVal,
                itemAddnlAttrtemplate, false, operation);
        // call manageOneItem
        YCMItemManager mgr = new YCMItemManager();
        mgr.processManageOneItem(oEnv, retVal, "Modify");
        cat.endTimer("processAdditionalAttributeForItem");

    }
    
    private int handleMaximumRecords(YFSContext oEnv,
            PLTQueryBuilder pltQryBuilder, YFCElement templateRootNode) {
        int maximumNumberOfRecords = 0;
        // The count query runs only when the template asks for the total. Otherwise the result is
        // 0.
        if (totalNumberRequired(templateRootNode)) {
            maximumNumberOfRecords = YFS_CategoryDBHome.getInstance().countWithWhere(oEnv, pltQryBuilder);
        }
        return maximumNumberOfRecords;
    }

}
