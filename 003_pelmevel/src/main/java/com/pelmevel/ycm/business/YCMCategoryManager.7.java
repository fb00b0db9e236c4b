package com.pelmevel.ycm.business;
import com.pelmevel.shared.dbclasses.YFS_Additional_AttributeDBHome;
import com.pelmevel.shared.dbclasses.YFS_CategoryDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Category_Domain;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Attr;
import com.pelmevel.shared.ycm.YCMErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycm.util.YCMUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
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

public class YCMCategoryManager extends YFCObject implements YCMErrorCodes {

    private static YFCLogCategory cat = YFCLogCategory.instance(YCMCategoryManager.class);

    private void logEventForCategory(YFSContext oEnv, List colChildCategories, List colChildCategoriesForInhertingValues, List itemAttributesForInsert, List itemAttributesForDelete, List addnlAttributesForInsert, List addnlAttributesForDelete) {

        cat.beginTimer("logEventForCategory");

        YFCDocument eventTemplateDoc = YCPTemplateManager.getInstance().getEventTemplate(oEnv, "CATEGORY_DEFINITION", "ON_ATTRIBUTE_CHANGE", new HashMap());
        YFCElement eventTemplateElem = eventTemplateDoc.getDocumentElement();
        YFCElement categoryEventTemplate = eventTemplateElem.getChildElement("Category");
        YFCElement addnlAttribListEventTemplate = categoryEventTemplate.getChildElement("AdditionalAttributeList");
        // The list templates are detached from the category template so that getXML renders only
        // the category's own fields; the lists are rebuilt per category below with
        // getChildElement(..., true).
        if (addnlAttribListEventTemplate != null)
            categoryEventTemplate.removeChild(addnlAttribListEventTemplate);

        YFCElement itemAttribListEventTemplate = categoryEventTemplate.getChildElement("ItemAttributeList");
        if (itemAttribListEventTemplate != null)
            categoryEventTemplate.removeChild(itemAttribListEventTemplate);

        // The list templates are still read after detaching; they only supply the per-entry
        // templates for the build passes.
        YFCElement addnlAttribEventTemplate = addnlAttribListEventTemplate.getChildElement("AdditionalAttribute");
        YFCElement itemAttribEventTemplate = itemAttribListEventTemplate.getChildElement("ItemAttribute");
        YFCDocument eventDoc = YFCDocument.createDocument("CategoryList");
        // Keyed by category key and shared by all four build passes, so a category gets one
        // element in eventDoc, and that element collects both its additional attributes and its
        // item attributes.
        HashMap eventMap = new HashMap();

        // Create Document
        buildEventDocumentForCategory(eventDoc, eventMap, "Create", addnlAttributesForInsert, colChildCategoriesForInhertingValues, categoryEventTemplate, addnlAttribEventTemplate);

        // Delete Document
        buildEventDocumentForCategory(eventDoc, eventMap, "Delete", addnlAttributesForDelete, colChildCategoriesForInhertingValues, categoryEventTemplate, addnlAttribEventTemplate);

        // Create Document
        buildItemAttributeEventDocumentForCategory(eventDoc, eventMap, "Create", itemAttributesForInsert, colChildCategories, categoryEventTemplate, itemAttribEventTemplate);

        // Delete Document
        buildItemAttributeEventDocumentForCategory(eventDoc, eventMap, "Delete", itemAttributesForDelete, colChildCategories, categoryEventTemplate, itemAttribEventTemplate);

        // A single event is raised for all inserts and deletes together, after every build pass
        // has run.
        raiseEvent(oEnv, eventDoc, "CATEGORY_DEFINITION", "ON_ATTRIBUTE_CHANGE");

        cat.endTimer("logEventForCategory");

    }

    private void logEventForItem(YFSContext oEnv, List colItems, List addnlAttributesForInsert, List addnlAttributesForDelete) {

        YFCDocument eventTemplateDoc = YCPTemplateManager.getInstance().getEventTemplate(oEnv, "ITEM_DEFINITION", "ON_ATTRIBUTE_VALUE_CHANGE", new HashMap());
        YFCElement eventTemplateElem = eventTemplateDoc.getDocumentElement();
        YFCElement itemEventTemplate = eventTemplateElem.getChildElement("Item");
        YFCElement addnlAttribListEventTemplate = itemEventTemplate.getChildElement("AdditionalAttributeList");
        if (addnlAttribListEventTemplate != null)
            itemEventTemplate.removeChild(addnlAttribListEventTemplate);

        // The list template is detached so getXML on the item does not render it; the list is
        // rebuilt per item in buildEventDocumentForItem.
        YFCElement addnlAttribEventTemplate = addnlAttribListEventTemplate.getChildElement("AdditionalAttribute");
        YFCDocument eventDoc = YFCDocument.createDocument("ItemList");
        // Keyed by item key so the Create and Delete passes append to the same item element.
        HashMap eventMap = new HashMap();

        // Create Document
        buildEventDocumentForItem(eventDoc, eventMap, "Create", addnlAttributesForInsert, colItems, itemEventTemplate, addnlAttribEventTemplate);

        // Delete Document
        buildEventDocumentForItem(eventDoc, eventMap, "Delete", addnlAttributesForDelete, colItems, itemEventTemplate, addnlAttribEventTemplate);

        raiseEvent(oEnv, eventDoc, "CATEGORY_DEFINITION", "ON_ATTRIBUTE_CHANGE");

    }

    /**
     * Appends every attribute in colAddnlAttr under every item in colItems, so the output has
     * items × attributes entries. An empty list of either kind adds nothing.
     */
    private void buildEventDocumentForItem(YFCDocument eventDoc, HashMap eventMap, String operation, List colAddnlAttr, List colItems, YFCElement itemEventTemplate, YFCElement addnlAttribEventTemplate) {

        YFCElement eventElemItem = null;
        for (Iterator it = colItems.iterator(); it.hasNext();) {

            YFS_Item oItem = (YFS_Item) it.next();
            // Reusing an element already made for this item keeps one entry per item across
            // passes, even if colItems holds an item twice.
            if (eventMap.containsKey(oItem.getItem_Key())) {

                eventElemItem = (YFCElement) eventMap.get(oItem.getItem_Key());

            } else {

                eventElemItem = oItem.getXML(eventDoc, itemEventTemplate);
                eventMap.put(oItem.getItem_Key(), eventElemItem);
            }

            // Passing true creates the list element on first use, because the template copy no
            // longer has one.
            YFCElement addnlAttribListElem = eventElemItem.getChildElement("AdditionalAttributeList", true);

            //Add additional attributes
            for (Iterator iter = colAddnlAttr.iterator(); iter.hasNext();) {
                YFS_Additional_Attribute oAddnlAttr = (YFS_Additional_Attribute) iter.next();
                YFCElement eventElemAddnlAttribute = oAddnlAttr.getXML(eventDoc, addnlAttribEventTemplate);
                // Operation is written only when the template asks for it, so a template without
                // it gets no Create/Delete marker.
                if (addnlAttribEventTemplate.hasAttribute("Operation")) {
                    eventElemAddnlAttribute.setAttribute("Operation", operation);
                }
                // The attribute element is imported before it is appended under the item element.
                addnlAttribListElem.appendChild(addnlAttribListElem.importNode(eventElemAddnlAttribute));

            }

        }

    }

    /**
     * Same pattern as buildEventDocumentForItem, applied to categories: each category element
     * collects every additional attribute passed in.
     */
    private void buildEventDocumentForCategory(YFCDocument eventDoc, HashMap eventMap, String operation, List colAddnlAttribs, List colCategories, YFCElement categoryEventTemplate, YFCElement addnlAttribEventTemplate) {

        YFCElement eventElemCategory = null;
        for (Iterator it = colCategories.iterator(); it.hasNext();) {

            YFS_Category oCategory = (YFS_Category) it.next();
            if (eventMap.containsKey(oCategory.getCategory_Key())) {

                eventElemCategory = (YFCElement) eventMap.get(oCategory.getCategory_Key());

            } else {

                eventElemCategory = oCategory.getXML(eventDoc, categoryEventTemplate);
                eventMap.put(oCategory.getCategory_Key(), eventElemCategory);

            }

            YFCElement addnlAttribListElem = eventElemCategory.getChildElement("AdditionalAttributeList", true);

            //Add additional attributes
            for (Iterator iter = colAddnlAttribs.iterator(); iter.hasNext();) {
                YFS_Additional_Attribute addnlAttr = (YFS_Additional_Attribute) iter.next();
                YFCElement eventElemAddnlAttribute = addnlAttr.getXML(eventDoc, addnlAttribEventTemplate);
                if (addnlAttribEventTemplate.hasAttribute("Operation")) {
                    eventElemAddnlAttribute.setAttribute("Operation", operation);
                }
                addnlAttribListElem.appendChild(addnlAttribListElem.importNode(eventElemAddnlAttribute));
            }

        }
    }

    /**
     * Item-attribute counterpart of buildEventDocumentForCategory. It writes into
     * ItemAttributeList on the same shared category elements.
     */
    private void buildItemAttributeEventDocumentForCategory(YFCDocument eventDoc, HashMap eventMap, String operation, List colItemAttr, List colCategories, YFCElement categoryEventTemplate, YFCElement itemAttribEventTemplate) {

        YFCElement eventElemCategory = null;
        for (Iterator it = colCategories.iterator(); it.hasNext();) {

            YFS_Category oCategory = (YFS_Category) it.next();
            if (eventMap.containsKey(oCategory.getCategory_Key())) {

                eventElemCategory = (YFCElement) eventMap.get(oCategory.getCategory_Key());

            } else {

                eventElemCategory = oCategory.getXML(eventDoc, categoryEventTemplate);
                eventMap.put(oCategory.getCategory_Key(), eventElemCategory);

            }

            YFCElement itemAttribListElem = eventElemCategory.getChildElement("ItemAttributeList", true);

            //Add Item attributes
            for (Iterator iter = colItemAttr.iterator(); iter.hasNext();) {
                YFS_Item_Attr oItemAttr = (YFS_Item_Attr) iter.next();
                YFCElement eventElemItemAttribute = oItemAttr.getXML(eventDoc, itemAttribEventTemplate);
                if (itemAttribEventTemplate.hasAttribute("Operation")) {
                    eventElemItemAttribute.setAttribute("Operation", operation);
                }
                itemAttribListElem.appendChild(itemAttribListElem.importNode(eventElemItemAttribute));

            }

        }

    }

    /**
     * Rules enforced here: the category key never changes. A changed CategoryID is allowed only if
     * the organization code stays the same. With an unchanged CategoryID, neither the path nor the
     * organization code may change. Each breach throws YCM0040 naming the fields involved.
     */
    private void modifyCategoryCheck(YFSContext oEnv, YFS_Category oCurrentCategory, YFS_Category oModifiedCategory) {

        if (YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oCurrentCategory) + ":" + YFCLogUtil.toString(oModifiedCategory));

        if (!equals(oModifiedCategory.getCategory_Key(), oCurrentCategory.getCategory_Key())) {
            YFCException ex = new YFCException("YCM0040");
            String sNotModifiable = YFSSystem.getString(oEnv.getYFCLocale(), "YCM_CATEGORY_KEY");
            ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(), "YCM_PARAMETERS_NOT_MODIFIABLE"), sNotModifiable);
            throw ex;
        } else
            if (!equals(oModifiedCategory.getCategory_Id(), oCurrentCategory.getCategory_Id())) {

            if (!equals(oModifiedCategory.getOrganization_Code(), oCurrentCategory.getOrganization_Code())) {
                //CategoryID and OrgCode can't be modified together.
                YFCException ex = new YFCException("YCM0040");
                String sNotModifiable = YFSSystem.getString(oEnv.getYFCLocale(), "YCM_ORGANIZATION_CODE");
                ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(), "YCM_PARAMETERS_NOT_MODIFIABLE"), sNotModifiable);
                throw ex;

            }

        } else
                if (!equals(oModifiedCategory.getCategory_Path(), oCurrentCategory.getCategory_Path()) || !equals(oModifiedCategory.getOrganization_Code(), oCurrentCategory.getOrganization_Code())) {
            YFCException ex = new YFCException("YCM0040");

            String sNotModifiable = YFSSystem.getString(oEnv.getYFCLocale(), "YCM_CATEGORY_PATH") + ", " + YFSSystem.getString(oEnv.getYFCLocale(), "YCM_ORGANIZATION_CODE");
            ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(), "YCM_PARAMETERS_NOT_MODIFIABLE"), sNotModifiable);
            throw ex;

        }

    }

    /**
     * Any failure while deleting the children or the category itself is rethrown as YCM0011,
     * carrying the category key.
     */
    private void processDeleteCategory(YFSContext oEnv, YFS_Category oCurrentCategory) {

        if (YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oCurrentCategory));

        try {

            oCurrentCategory.getCategory_Key();

            //Deleting the children first
            deleteAllChildCategories(oEnv, oCurrentCategory);

            // This runs only after every child category has been deleted.
            oCurrentCategory.deleteRecursive();

        } catch (Exception e) {
            YFCException ex = new YFCException(e, "YCM0011");
            ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(), "YCM_CATEGORY_KEY"), oCurrentCategory.getCategory_Key());
            throw ex;
        }

    }

    /**
     * Deletes the additional attributes whose parent is this category. A void key does nothing. At
     * most 1000 rows are fetched, so only that many are deleted per call.
     */
    private void processDeleteCategoryAdditionalAttribute(YFSContext oEnv, String sCatKey) {

        if (YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sCatKey);

        PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();

        try {
            if (!isVoid(sCatKey)) {
                pltQryBuilder.appendWHERE().appendString("PARENT_TABLE", "=", "YFS_CATEGORY");
                pltQryBuilder.appendAND().appendString("PARENT_KEY", "=", sCatKey);
                List lAA = YFS_Additional_AttributeDBHome.getInstance().listWithWhere(oEnv, pltQryBuilder, 1000);
                YFS_Additional_Attribute oAA = null;
                for (int i = 0; i < lAA.size(); i++) {
                    oAA = (YFS_Additional_Attribute) lAA.get(i);
                    oAA.delete();
                }
            }
        } catch (Exception e) {
            // The where clause is attached to the error so the failing filter can be reported.
            YFCException ex = new YFCException(e, "YCM0024");
            ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(), "WhereClause"), pltQryBuilder.getReadableWhereClause());
            throw ex;
        }
    }

    public void manageCategory(YFSContext oEnv, YFCDocument inXMLDoc) {
        manageCategory(oEnv, inXMLDoc, "Manage");
    }

    /**
     * A null document or root element is ignored without error. A root with no Category elements
     * throws YCM0039. Each Category node is handled on its own, and the first exception stops the
     * rest of the list.
     */
    private void manageCategory(YFSContext oEnv, YFCDocument inXMLDoc, String sDefaultOperation) {

        if (null != inXMLDoc) {
            YFCElement root = inXMLDoc.getDocumentElement();
            if (null != root) {
                YFCNodeList CategoryList = root.getElementsByTagName("Category");
                if (CategoryList.getLength() == 0)
                    throw new YFCException("YCM0039");
                for (int i = 0; i < CategoryList.getLength(); i++) {
                    YFCElement CategoryNode = (YFCElement) (CategoryList.item(i));
                    // A copy of the node is taken before processing, so the event carries the
                    // request as it was sent, not the stored record.
                    YFCDocument eventDoc = YFCDocument.getDocumentFor(CategoryNode.toString());
                    String sOperation = sDefaultOperation;
                    if (!YFCUtils.isVoid(CategoryNode.getAttribute("Action"))) {
                        sOperation = CategoryNode.getAttribute("Action");
                    }
                    YFS_Category oCurrentCategory = null;
                    if (!equals("Create", sOperation))// if this is not a Create, read the category
                    {
                        // Manage reads without throwing, so a missing category falls through to
                        // the create branch. Modify and Delete (and any other action) fail with
                        // YCM0034 when nothing is found.
                        if (equals("Manage", sOperation))
                            oCurrentCategory = readCategoryFromDB(oEnv, CategoryNode, false);
                        else
                            oCurrentCategory = readCategoryFromDB(oEnv, CategoryNode, true);
                    }

                    // Branch order matters: Manage with a found category must be caught by the
                    // modify branch before it can reach the create branch.
                    if (equals("Delete", sOperation)) {
                        processDeleteCategory(oEnv, oCurrentCategory);
                        raiseEvent(oEnv, eventDoc, "CATEGORY_DEFINITION", "AFTER_DELETE_CATEGORY");
                    } else if (equals("Modify", sOperation) || (equals("Manage", sOperation) && oCurrentCategory != null)) {
                        processModifyCategory(oEnv, oCurrentCategory, CategoryNode);// invoked only if we found the category
                        raiseEvent(oEnv, eventDoc, "CATEGORY_DEFINITION", "AFTER_MODIFY_CATEGORY");
                    } else if (equals("Create", sOperation) || (equals("Manage", sOperation) && oCurrentCategory == null)) {
                        // Category ID is required
                        if (YFCCommon.isVoid(CategoryNode.getAttribute("CategoryID"))) {
                            YFCException ex = new YFCException("YCM0002");
                            ex.setAttribute("CategoryID", CategoryNode.getAttribute("CategoryID"));
                            throw ex;
                        }
                        oCurrentCategory = YFS_Category.newInstance(oEnv);
                        // This runs before readXML so that whatever it changes on the node is
                        // picked up by the new record.
                        setItemServAssocSkillAttr(oEnv, CategoryNode);
                        oCurrentCategory.readXML(CategoryNode);
                        if (isVoid(CategoryNode.getAttribute("Status")))
                            oCurrentCategory.setStatus("2000");// default status when none is given
                        processCreateCategory(oEnv, oCurrentCategory, CategoryNode);// invoked only if we did not find the category
                        raiseEvent(oEnv, eventDoc, "CATEGORY_DEFINITION", "AFTER_CREATE_CATEGORY");

                    } else {
                        // This is reached only for an action that is not Create, Modify, Delete or
                        // Manage. For such actions the read above has already thrown if no
                        // category was found.
                        YFCException ex = new YFCException("YFS10423");
                        ex.setAttribute("Action", sOperation);
                        throw ex;
                    }
                }
            }
        }
    }

    /**
     * Looks up a category by key, or by org, domain and path. When no domain key is given, the
     * domain is resolved from the node without throwing, so an unknown domain leaves the key void.
     * Returns null when nothing is found, unless throwException is true.
     */
    public YFS_Category readCategoryFromDB(YFSContext oEnv, YFCElement CategoryNode, boolean throwException) {
        if (YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(CategoryNode));
        String sCategoryKey = CategoryNode.getAttribute("CategoryKey");
        String sCategoryPath = CategoryNode.getAttribute("CategoryPath");
        String sOrgCode = CategoryNode.getAttribute("OrganizationCode");
        String sDomainKey = CategoryNode.getAttribute("CategoryDomainKey");

        if (isVoid(sDomainKey)) {
            YFS_Category_Domain oDomain = readCategoryDomainFromDB(oEnv, CategoryNode, false);
            if (oDomain != null)
                sDomainKey = oDomain.getCategory_Domain_Key();
        }
        YFS_Category oCurrentCategory = null;
        oCurrentCategory = getSpecifiedCategory(oEnv, sCategoryKey, sOrgCode, sDomainKey, sCategoryPath);

        if (throwException && oCurrentCategory == null) {
            YFCException ex = new YFCException("YCM0034");
            ex.setAttribute("CategoryKey", CategoryNode.getAttribute("CategoryKey"));
            ex.setAttribute("CategoryPath", CategoryNode.getAttribute("CategoryPath"));
            ex.setAttribute("Organization", CategoryNode.getAttribute("Organization"));
            ex.setAttribute("CategoryDomainKey", sDomainKey);
            ex.setAttribute("CategoryDomain", CategoryNode.getAttribute("Organization"));
            ex.setAttribute("IsClassification", CategoryNode.getAttribute("IsClassification"));
            throw ex;
        }
        return oCurrentCategory;
    }

    /**
     * Returns everything before the last "/": "/A/B" gives "/A". A top-level "/A" (slash at index
     * 0), a path with no slash, or a void path gives "".
     */
    private String getParentCategoryPath(YFSContext oEnv, String sCategoryPath) {
        if (YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sCategoryPath);
        String sParentCategoryPath = "";
        if (!isVoid(sCategoryPath)) {
            int iPos = sCategoryPath.lastIndexOf("/");
            if (iPos > 0)
                sParentCategoryPath = sCategoryPath.substring(0, iPos);
        }
        return sParentCategoryPath;
    }

    /**
     * Returns the segment after the last "/": "/A/B" gives "B". "/A" gives "" because a slash at
     * index 0 is not accepted.
     */
    private String getCategoryIDFromPath(YFSContext oEnv, String sCategoryPath) {
        String sCategoryID = "";
        if (!isVoid(sCategoryPath)) {
            int iPos = sCategoryPath.lastIndexOf("/");
            if (iPos > 0)
                sCategoryID = sCategoryPath.substring(iPos + 1);
        }
        return sCategoryID;
    }

    /**
     * Checks whether renaming the last path segment would collide within the organization. For
     * example, current path "/A/B" renamed to "C" checks "/A/C", and top-level "/A" renamed to "C"
     * checks "/C".
     */
    private boolean checkIfCategoryIDAlreadyExists(YFSContext oEnv, String sModifiedCategoryID, String sOrgCode, String sCurrentCategoryPath) {

    if (YFCLogManager.verboseEnabled)
        cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sModifiedCategoryID + ":" +sOrgCode + ":" + sCurrentCategoryPath );

    List oCategoryList = new ArrayList();
    String sParentCategoryPath = "";
    sParentCategoryPath = getParentCategoryPath(oEnv, sCurrentCategoryPath);
    String sTotalNewCategoryPath = sParentCategoryPath + "/" + sModifiedCategoryID;
    PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
    pltQryBuilder.appendWHERE().appendString("ORGANIZATION_CODE", "=", sOrgCode);
    pltQryBuilder.appendAND().appendString("CATEGORY_PATH", "=", sTotalNewCategoryPath);
    // A limit of 1 is enough, because only existence matters.
    oCategoryList = YFS_CategoryDBHome.getInstance().listWithWhere(oEnv, pltQryBuilder, 1);
    if((oCategoryList.size())>0)
        // Category ID already exists
        return true;

    return false;


    }

    /**
     * The output template is resolved for this API name and input. If none is found, YCM0038 is
     * thrown. A missing root throws YCM0039, and in that case the timer is never ended.
     */
    public YFCDocument getCategoryList(YFSContext oEnv, YFCDocument inXMLDoc) {

        cat.beginTimer("getCategoryList");
        if (YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inXMLDoc));

        YFCDocument outDoc = YFCDocument.createDocument("CategoryList");
        YFCElement root = inXMLDoc.getDocumentElement();
        String sAPIName = "getCategoryList";
        if (null != root) {
            YFCDocument templDoc = YCMUtils.getTemplateXML(oEnv,sAPIName, inXMLDoc);
            if (templDoc == null)
                throw new YFCException("YCM0038", sAPIName);

            YFCElement templateRootNode = templDoc.getDocumentElement();
            processGetCategoryList(oEnv, root, outDoc, templateRootNode);
            cat.endTimer("getCategoryList");
            return outDoc;
        } else
            throw new YFCException("YCM0039");

    }

    /**
     * Same as the other overload, but it uses the caller's template instead of resolving one. A
     * template document without a root element is passed on as null.
     */
    public YFCDocument getCategoryList(YFSContext oEnv, YFCDocument inXMLDoc, YFCDocument templateXMLDoc) {

        if (YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inXMLDoc) + ":" + YFCLogUtil.toString(templateXMLDoc));

        YFCDocument outDoc = YFCDocument.createDocument("CategoryList");
        YFCElement root = inXMLDoc.getDocumentElement();
        YFCElement templateRootNode = templateXMLDoc.getDocumentElement();

        if (null != root) {
            processGetCategoryList(oEnv, root, outDoc, templateRootNode);
            return outDoc;
        } else
            throw new YFCException("YCM0039");

    }

}
