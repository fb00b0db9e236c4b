/*
 * Links items to classification values: a category row points to a category domain, the domain's
 * attribute name names an item field, and the category's ID is the value stored in that field.
 * Methods that take a CategoryKey resolve that chain through getAttributeNameForCategoryKey first,
 * then list items holding the value, stamp it on an item and its model children, or blank it out
 * again. Children are found through getListInputDoc, which matches items whose Model
 * classification equals the parent's item ID. Other methods create or modify domains, list a
 * domain's categories, and report which item attributes have a domain configured, by querying
 * YFS_CATEGORY_DOMAIN for each attribute.
 */
package com.pelmevel.ycm.business;

import com.pelmevel.shared.dbclasses.YFS_CategoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_Category_DomainDBHome;
import com.pelmevel.shared.dbclasses.YFS_ItemBase;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Category_Domain;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.ycm.YCMTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.util.YCMUtils;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Holds no per-instance state; each call builds its own helper managers and documents, so one
 * instance can serve repeated calls.
 */
public class YCMCategoryDomainManager {
	/**
	 * Row cap passed to listWithWhere in listCategoryValues, so a domain with more than 500
	 * categories returns only the first 500 rows read.
	 */
	private static int MAX_ROWS = 500;
	/**
	 * Used only by getCategoryDomain, and only when verbose logging is on.
	 */
	private static YFCLogCategory logCat = YFCLogCategory.instance(YCMCategoryDomainManager.class);

	
	/**
	 * Builds a listItem input that filters on the category's attribute equal to its Category_Id
	 * within the category's organization, and returns an ItemList whose root copies the input
	 * root's attributes plus TotalNumberOfRecords.
	 */
	public YFCDocument listItemsForClassificationValue(YFSEnvironment env, YFCDocument inDoc) {
		YFCDocument outDoc = YFCDocument.createDocument("ItemList");
		YFCElement inEle = inDoc.getDocumentElement();
		outDoc.getDocumentElement().setAttributes(inEle.getAttributes());
					
		String catKey = inEle.getAttribute("CategoryKey");
		if (YFCCommon.isVoid(catKey) ){
			throw new YFCException("CategoryKey should be passed in the input XML");
		}
		
		// Validates the category and its domain and throws on any missing link, so cat read on the
		// next line is non-null for the reads that follow.
		String attribName = getAttributeNameForCategoryKey(env, catKey);
		YFS_Category cat = YFS_CategoryDBHome.getInstance().selectWithPK((YFSContext) env, catKey);
		String orgCode = cat.getOrganization_Code();
		String catValue = cat.getCategory_Id();
		
		String sAPIName = "getItemForClassification";
		// Output template for the listItem call; it is also searched below to find which child
		// element carries the attribute.
		YFCDocument templateDoc =  YCMUtils.getTemplateXML((YFSContext) env, sAPIName, inDoc);
		if (templateDoc == null) {
			throw new YFCException("YCM0038", sAPIName);
		}

		// Extended attributes are named with an "Extn_" prefix in the domain but appear without it
		// in item XML, so "Extn_Color" becomes "Color" before the template lookup and the filter.
		if (attribName.startsWith("Extn_")) {
			attribName = attribName.substring(5);
		}
		
		YFCDocument itemDoc = YFCDocument.createDocument("Item");
		String strItemID = inEle.getAttribute("ItemID");
		String strItemIDQryType = inEle.getAttribute("ItemIDQryType");
		String strUOM = inEle.getAttribute("UnitOfMeasure");
		String strUOMIDQryType = inEle.getAttribute("UnitOfMeasureQryType");
		String strMaxRecords = inEle.getAttribute("MaximumRecords");
		
		YFCElement itemElem = itemDoc.getDocumentElement();
		if (!YFCCommon.isVoid(strItemID)){
			itemElem.setAttribute("ItemID", strItemID);
		}
		if (!YFCCommon.isVoid(strItemIDQryType)){
			itemElem.setAttribute("ItemIDQryType", strItemIDQryType);
		}
		if (!YFCCommon.isVoid(strUOM)){
			itemElem.setAttribute("UnitOfMeasure", strUOM);
		}
		if (!YFCCommon.isVoid(strUOMIDQryType)){
			itemElem.setAttribute("UnitOfMeasureQryType", strUOMIDQryType);
		}
		// Integer.valueOf throws NumberFormatException on non-numeric text; a negative value is
		// dropped and not passed on.
		if (!YFCCommon.isVoid(strMaxRecords)){
			int intMaxRecords = Integer.valueOf(strMaxRecords);
			if (intMaxRecords>=0){
				itemElem.setIntAttribute("MaximumRecords", intMaxRecords);
			}
		}
		// Places the filter under whichever template child holds the attribute, e.g. a template
		// with <PrimaryInformation Color=""/> puts Color under PrimaryInformation; when no direct
		// child has it, Extn is assumed.
		YFCElement attribNodeElem = getAttribNodeElem(templateDoc.getDocumentElement(), attribName);
		String attribNodeName = null;
		if (!YFCCommon.isVoid(attribNodeElem))
			attribNodeName = attribNodeElem.getNodeName();
		else {
			attribNodeName = "Extn";
		}
			
		// The true flag lets the child element be created when the input has none yet; the
		// category ID is the value matched.
		itemElem.getChildElement(attribNodeName,true).setAttribute(attribName, catValue);
		itemElem.setAttribute("OrganizationCode", orgCode);
		YCPEntityApi api = YCPEntityApi.getInstance();
		// The same template root found above shapes the listItem output.
		YFCDocument itemListDoc = api.invoke((YFSContext) env, "listItem", itemDoc, (templateDoc.getDocumentElement()));
		
		// Each returned Item is copied into the output and counted, so TotalNumberOfRecords equals
		// the rows returned, not a count of all matches.
		Iterator itemIt = itemListDoc.getDocumentElement().getChildren();
		int iTotalRecords = 0;
		while (itemIt.hasNext()){
			iTotalRecords++;
			YFCElement tItemElem = (YFCElement) itemIt.next();
			outDoc.getDocumentElement().importNode(tItemElem);
		}
		outDoc.getDocumentElement().setAttribute("TotalNumberOfRecords", iTotalRecords);
		return outDoc;
	}
	
	/**
	 * Checks only direct children of the template root, in document order, returning the first
	 * with the attribute or null; the root's own attributes and deeper elements are not searched.
	 */
	private YFCElement getAttribNodeElem(YFCElement templateElem, String attribName){
		YFCElement outElem = null;
		Iterator it = templateElem.getChildren();
		while (it.hasNext()){
			YFCElement tElem = (YFCElement) it.next();
			if (tElem.hasAttribute(attribName)){
				outElem = tElem;
				break;
			}
		}
		return outElem;
	}
	
	/**
	 * Follows category to domain to attribute name, throwing a YFCException naming the missing key
	 * or empty column at each step; every CategoryKey-based method depends on this check.
	 */
	private String getAttributeNameForCategoryKey(YFSEnvironment env, String catKey){
		YFS_Category cat = YFS_CategoryDBHome.getInstance().selectWithPK((YFSContext) env, catKey);
		if (cat == null){
			throw new YFCException("CategoryKey " + catKey + " not found in YFS_Category table");
		}
		String catDomainKey = cat.getCategory_Domain_Key();
		if (YFCCommon.isVoid(catDomainKey)){
			throw new YFCException("CategoryDomainKey cannot be null for CategoryKey " + catKey + " in YFS_CATEGORY table");
		}
		YFS_Category_Domain catDomain = YFS_Category_DomainDBHome.getInstance().selectWithPK((YFSContext) env, catDomainKey);
		if (catDomain == null){
			throw new YFCException("CategoryDomainKey " + catDomainKey + " not found in YFS_CATEGORY_DOMAIN table");
		}
		String attribName = catDomain.getAttribute_Name();
		if (YFCCommon.isVoid(attribName)){
			throw new YFCException("AttributeName cannot be null for CategoryDomainKey: " + catDomainKey);
		}
		return attribName;		
	}
	/**
	 * Blanks the category's attribute on the item and each of its model children by writing the
	 * rows directly, then returns an ItemList of the input root followed by each child's ItemKey,
	 * or the input document itself when the child list is null.
	 */
	public YFCDocument deLinkItemForClassificationValue(YFSEnvironment env, YFCDocument inDoc) {
		String catKey = inDoc.getDocumentElement().getAttribute("CategoryKey");
		if (YFCCommon.isVoid(catKey) ){
			throw new YFCException("CategoryKey should be passed in the input XML");
		}
		String itemKey = inDoc.getDocumentElement().getAttribute("ItemKey");
		if (YFCCommon.isVoid(itemKey) ){
			throw new YFCException("ItemKey should be passed in the input XML");
		}
		
		String attribName = getAttributeNameForCategoryKey(env, catKey);
		
		YFS_Item item = YFS_ItemDBHome.getInstance().selectWithPK((YFSContext) env, itemKey);
		// The attribute is set to a single space, not an empty string, and update writes the row
		// before children are looked up.
		item.setAttrForXMLName(attribName, " ");
		item.update();
		YCMItemManager oItemMgr = new YCMItemManager();
		// Children are items whose Model classification equals this item's ID and that share its
		// organization, item group and unit of measure.
		List childItems = oItemMgr.getItemListObjects((YFSContext) env, getListInputDoc(item),null);
		YFCDocument finalOutDoc = null;
		YFCDocument tempDoc = YFCDocument.createDocument();
		// Template with only ItemKey, so each child's output element carries just its key.
		YFCDocument templateDoc = YFCDocument.createDocument("Item");
		templateDoc.getDocumentElement().setAttribute("ItemKey","");
		if (childItems != null ) {
			finalOutDoc = YFCDocument.createDocument("ItemList");
			YFCElement finalOutElem = finalOutDoc.getDocumentElement();
			// The input root becomes the first entry in the list, ahead of the children.
			finalOutElem.appendChild(finalOutElem.importNode(inDoc.getDocumentElement()));
			Iterator iter = childItems.iterator();
			while (iter.hasNext()) {
				YFS_Item childItem = (YFS_Item)iter.next();
				childItem.setAttrForXMLName(attribName, " ");
				childItem.update();
				YFCElement outElem = childItem.getXML(tempDoc,templateDoc.getDocumentElement());
				finalOutElem.appendChild(finalOutElem.importNode(outElem));
			}
		}
		if (finalOutDoc != null) {
			return finalOutDoc;
		} else {
			return inDoc;
		}
	}
	/**
	 * Sets the category's Category_Id on the item and all model children through a single
	 * modifyItem call, then returns an ItemList of the parent followed by the children, rendered
	 * with the getItemDetails template.
	 */
	public YFCDocument saveItemForClassificationValue(YFSEnvironment env, YFCDocument inDoc) {
		String catKey = inDoc.getDocumentElement().getAttribute("CategoryKey");
		if (YFCCommon.isVoid(catKey) ){
			throw new YFCException("CategoryKey should be passed in the input XML");
		}
		String itemKey = inDoc.getDocumentElement().getAttribute("ItemKey");
		if (YFCCommon.isVoid(itemKey) ){
			throw new YFCException("ItemKey should be passed in the input XML");
		}
		String attribName = getAttributeNameForCategoryKey(env, catKey);
		// Existence was already checked by the call above, so only the empty Category_Id case
		// needs its own error.
		YFS_Category category = YFS_CategoryDBHome.getInstance().selectWithPK((YFSContext) env, catKey);
		String catValue = category.getCategory_Id();
		if (YFCCommon.isVoid(catValue)) {
			throw new YFCException("Category_Id cannot be null for CategoryKey: " + catKey);
		}
		String sAPIName = "getItemDetails";
		YFCDocument templateDoc =  YCMUtils.getTemplateXML((YFSContext) env, sAPIName, inDoc);
		if (templateDoc == null) {
			throw new YFCException("YCM0038", sAPIName);
		}
		
		// The item is read through the YCM transaction cache rather than a direct primary-key
		// select.
		YCMTransactionCache oYCMTransCache = (YCMTransactionCache)((YFSContext)env).getTransactionCache("YCM");
		YFS_Item item = oYCMTransCache.readItem((YFSContext)env, null, itemKey, null, null, null, null);

		YCMItemManager oItemMgr = new YCMItemManager();
		List childItems = oItemMgr.getItemListObjects((YFSContext) env, getListInputDoc(item),null);
		
		// One ItemList collects an Item entry for the parent and for every child, so all changes
		// go to modifyItem together.
		YFCDocument modifyItemInDoc = YFCDocument.createDocument("ItemList");
		makeModifyItemInput(env, oItemMgr, item, modifyItemInDoc, templateDoc, itemKey, attribName, catValue);
		if (childItems != null) {
			Iterator iter = childItems.iterator();
			while (iter.hasNext()) {
				YFS_Item childItem = (YFS_Item)iter.next();
				// The local itemKey is reused for each child's primary key; the parent's key is no
				// longer needed after its entry is built.
				itemKey = childItem.getPrimaryKey();
				makeModifyItemInput(env, oItemMgr, childItem, modifyItemInDoc, templateDoc, itemKey, attribName, catValue);
			}
		}
		oItemMgr.modifyItem((YFSContext)env, modifyItemInDoc);
		
		YFCDocument tempDoc = YFCDocument.createDocument();
		YFCElement outElem = item.getXML(tempDoc,templateDoc.getDocumentElement());
		YFCDocument finalOutDoc = YFCDocument.createDocument("ItemList");
		YFCElement finalOutElem = finalOutDoc.getDocumentElement();
		
		// Parent first, then children in the order getItemListObjects returned them.
		finalOutElem.appendChild(finalOutElem.importNode(outElem));
		if (childItems != null) {
			Iterator iter = childItems.iterator();
			while (iter.hasNext()) {
				YFS_Item childItem = (YFS_Item)iter.next();
				outElem = childItem.getXML(tempDoc, templateDoc.getDocumentElement());
				finalOutElem.appendChild(finalOutElem.importNode(outElem));
			}
		}
		return finalOutDoc;
	}
	
	/**
	 * Method assumes,that modifyItemInDoc is of type "ItemList"
	 */
	private void makeModifyItemInput(YFSEnvironment env, YCMItemManager oItemManager, YFS_Item item, YFCDocument modifyItemInDoc, YFCDocument templateDoc, String itemKey, String attribName, String catValue) {
		// Each call appends one Item with both ClassificationCodes and PrimaryInformation
		// children, one of which stays empty; the value goes under PrimaryInformation only when
		// the name is one of Item's PrimaryInformation XML attributes, otherwise under
		// ClassificationCodes.
		YFCElement itemElem = modifyItemInDoc.getDocumentElement().createChild("Item");
		YFCElement classficationCodesElem = itemElem.createChild("ClassificationCodes");
		YFCElement primaryInfoElem = itemElem.createChild("PrimaryInformation");
		itemElem.setAttribute("ItemKey", itemKey);
		Set primaryAttrSet = YFS_Item.getXMLAttributeNames("PrimaryInformation");
		if (primaryAttrSet.contains(attribName)) {
			primaryInfoElem.setAttribute(attribName, catValue);
		} else {
			classficationCodesElem.setAttribute(attribName, catValue);
		}
	}
	
	// Builds an item list input that matches items whose Model is the parent's item ID
	private YFCElement getListInputDoc(YFS_Item parentItem) {
		// The parent's organization code fills both CallingOrganizationCode and OrganizationCode,
		// and item group and unit of measure are copied too, so only children sharing all of these
		// match.
		YFCDocument inDoc = YFCDocument.createDocument("Item");
		YFCElement inElem = inDoc.getDocumentElement();
		inElem.setAttribute("CallingOrganizationCode",parentItem.getOrganization_Code());
		inElem.setAttribute("ItemGroupCode",parentItem.getItem_Group_Code());
		inElem.setAttribute("OrganizationCode",parentItem.getOrganization_Code());
		inElem.setAttribute("UnitOfMeasure",parentItem.getUom());
		// inElem now points at the ClassificationCodes child; the document root is read again so
		// the caller receives the Item element.
		inElem = inElem.createChild("ClassificationCodes");
		inElem.setAttribute("Model",parentItem.getItem_Id());
		return inDoc.getDocumentElement();
	}
	
	/**
	 * Deletes the category row with the given key and echoes the input document back unchanged.
	 */
	public YFCDocument deleteClassificationValue(YFSEnvironment env, YFCDocument inDoc) {
		String catKey = inDoc.getDocumentElement().getAttribute("CategoryKey");
		if (YFCCommon.isVoid(catKey) ){
			throw new YFCException("CategoryKey should be passed in the input XML");
		}
		YFS_Category category = YFS_CategoryDBHome.getInstance().selectWithPK((YFSContext) env, catKey);
		category.delete();
		return inDoc;
	}
	
	/**
	 * A blank CategoryDomainKey creates a new domain; otherwise the CategoryDomain child is marked
	 * Action=Modify and modified; either way the input is wrapped in a CategoryDomainList first
	 * and details are read back using the input document.
	 */
	public YFCDocument modifyCreateClassificationDomain(YFSEnvironment env, YFCDocument inDoc) {
		String catDomainKey = inDoc.getDocumentElement().getAttribute("CategoryDomainKey");
		YCMCategoryManager catManager = new YCMCategoryManager();
		YFCDocument catDoc = YFCDocument.createDocument("CategoryDomainList");
		catDoc.getDocumentElement().importNode(inDoc.getDocumentElement());
		
		if (YFCCommon.isVoid(catDomainKey)) {
			catManager.createCategoryDomain((YFSContext)env, catDoc);
		} else {
			// Expects the input root to be named CategoryDomain, since it was imported as the
			// list's only child.
			YFCElement catElem = catDoc.getDocumentElement().getChildElement("CategoryDomain");
			catElem.setAttribute("Action", "Modify");
			catManager.modifyCategoryDomain((YFSContext)env, catDoc);
		}
		return catManager.getCategoryDomainDetail((YFSContext)env, inDoc);
	}
	
	/**
	 * Resolves the organization from CallingOrganizationCode or else OrganizationCode, maps it to
	 * its catalog organization, finds the domain for that organization and AttributeName, and
	 * returns its categories under a CategoryDomainList that copies the input root's attributes.
	 */
	public YFCDocument listCategoryValues(YFSContext ctx, YFCDocument inDoc) {
		String orgCode = inDoc.getDocumentElement().getAttribute("CallingOrganizationCode");
		if (YFCCommon.isVoid(orgCode)) 
			orgCode = inDoc.getDocumentElement().getAttribute("OrganizationCode");
		// The void check runs after mapping, so an input organization that maps to nothing is
		// rejected as well.
		orgCode = YCMUtils.getCatalogOrganizationCode(ctx, orgCode);
		if (YFCCommon.isVoid(orgCode)) 
			throw new YFCException("CallingOrganization Code cannot be null");
		
		String attribName = inDoc.getDocumentElement().getAttribute("AttributeName");
		if (YFCCommon.isVoid(attribName)) 
			throw new YFCException("Attribute Name cannot be null");
		
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
		pltQryBuilder.appendWHERE().appendString("ORGANIZATION_CODE", "=", orgCode);
		pltQryBuilder.appendAND().appendString("ATTRIBUTE_NAME","=",attribName);
		YFS_Category_Domain catDomain = YFS_Category_DomainDBHome.getInstance().selectWithWhere(ctx, pltQryBuilder);
		if (catDomain == null) {
			throw new YFCException("Could not find CategoryDomain for Organization " + orgCode + " And AttributeName " + attribName);
		}
		String catDomainKey = catDomain.getCategory_Domain_Key();
		pltQryBuilder = new PLTQueryBuilder();
		pltQryBuilder.appendWHERE().appendString("CATEGORY_DOMAIN_KEY", "=", catDomainKey);
		List l = YFS_CategoryDBHome.getInstance().listWithWhere(ctx,pltQryBuilder,MAX_ROWS);
		// Only a null list throws; an empty list yields a root element with no children.
		if (l == null) {
			throw new YFCException("Category Not defined for Organization: " + orgCode + " and AttributeName: " + attribName);
		}
		Iterator it = l.iterator();
		YFCDocument tempDoc = YFCDocument.createDocument();
		YFCDocument docList = YFCDocument.createDocument("CategoryDomainList");
		
		docList.getDocumentElement().setAttributes(inDoc.getDocumentElement().getAttributes());
		while (it.hasNext()) {
			YFS_Category cat = (YFS_Category)it.next();
			// A null template is passed, so getXML decides which category columns appear.
			YFCElement outElem = cat.getXML(tempDoc,null);
			docList.getDocumentElement().importNode(outElem);
		}
		return docList;
	}
	
	/**
	 * Emits one ItemClassificationAttribute per name from YCMUtils, skipping Date-typed
	 * attributes; CategoryConfigured in the input, when given, keeps only attributes whose domain
	 * flag equals it ("Y" with a domain, "N" without).
	 */
	public YFCDocument getItemClassificationAttributes(YFSContext oCtx, YFCDocument inDoc) {
		String orgCode = inDoc.getDocumentElement().getAttribute("CallingOrganizationCode");
		if (YFCCommon.isVoid(orgCode)) 
			orgCode = inDoc.getDocumentElement().getAttribute("OrganizationCode");
		orgCode = YCMUtils.getCatalogOrganizationCode(oCtx, orgCode);
		String catConfigured = inDoc.getDocumentElement().getAttribute("CategoryConfigured");
		if (YFCCommon.isVoid(orgCode))
			throw new YFCException("CallingOrganizationCode cannot be null");
		// The output is built on a fresh document's root, and its owner document is what gets
		// returned.
		YFCElement outElem = YFCDocument.createDocument("ItemClassificationAttributes").getDocumentElement();
		outElem.setAttributes(inDoc.getDocumentElement().getAttributes());
		List classificationAttribList = YCMUtils.getItemClassificationAttributes();
		Iterator it = classificationAttribList.iterator();
		YFS_ItemDBHome itemDBHome = YFS_ItemDBHome.getInstance();
		while (it.hasNext()) {
			String attribute = (String)it.next();
			String dataType = itemDBHome.getDataType(attribute);
			if (!YFCCommon.isVoid(dataType) && dataType.equalsIgnoreCase("Date")) {
				continue;
			}
			createChildItemAttribute(oCtx, orgCode, attribute, outElem,dataType, catConfigured);
		}
		
		return outElem.getOwnerDocument();
	}
	
	/**
	 * Lists item attribute names from YCMUtils, then appends additional attributes with their
	 * descriptions; CallingOrganizationCode is passed through without the catalog-organization
	 * mapping or a void check used by the other list methods.
	 */
	public YFCDocument getAllItemAttributes(YFSContext oCtx, YFCDocument inDoc) {
		String orgCode = inDoc.getDocumentElement().getAttribute("CallingOrganizationCode");
		YFCDocument outDoc = YFCDocument.createDocument("ItemAttributes");
		YFCElement outElem = outDoc.getDocumentElement();
		outElem.setAttributes(inDoc.getDocumentElement().getAttributes());
		List attribList = YCMUtils.getAllItemAttributes(oCtx, 
				inDoc.getDocumentElement().getBooleanAttribute("IsAdditionalAttributeAllowed"),"ITEM_ADDNL_ATTR",
				orgCode, "ITEM_ALIAS_TYPE");
		Iterator it = attribList.iterator();
		YFS_ItemDBHome itemDBHome = YFS_ItemDBHome.getInstance();
		while (it.hasNext()) {
			String attribute = (String)it.next();
			YFCEntityDBHome.Attribute dbAttribute = itemDBHome.getAttribute(attribute);
			// A name unknown to the item DB home is kept, as is any real column; only virtual
			// attributes are left out.
			if (YFCCommon.isVoid(dbAttribute) || !dbAttribute.isVirtual()) {
				YFCElement elem = outElem.createChild("ItemAttribute");
				elem.setAttribute("ItemAttributeName", attribute);
			}
		}
		// Entries come from a HashMap key set, so additional attributes appear in no fixed order
		// after the regular ones.
		HashMap addlAttrMap = (HashMap)YCMUtils.getAdditionalItemAttributes(oCtx, 
				inDoc.getDocumentElement().getBooleanAttribute("IsAdditionalAttributeAllowed"),"ITEM_ADDNL_ATTR",orgCode, "ITEM_ALIAS_TYPE");
		Iterator iter = addlAttrMap.keySet().iterator();
		while (iter.hasNext()) {
			String attribute = (String)iter.next();
			String desc = (String)addlAttrMap.get(attribute);
			YFCElement elem = outElem.createChild("ItemAttribute");
			elem.setAttribute("ItemAttributeName", attribute);
			elem.setAttribute("ItemAttributeDescription", desc);
		}
		return outDoc;
	}
	
	
	/**
	 * Marks the attribute boolean when its data type is exactly "Flag" or "Boolean" in any case; a
	 * void data type is never boolean.
	 */
	private void createChildItemAttribute(YFSContext oCtx, String orgCode, String attribName, YFCElement parentElem, String dataType, String catConfiguredFlag) {
		boolean isBooleanDataType = false;
		if (!YFCCommon.isVoid(dataType) && (dataType.equals("Flag") || dataType.equalsIgnoreCase("Boolean")))
			isBooleanDataType = true;
		createChildItemAttribute(oCtx, orgCode, attribName, parentElem, dataType, catConfiguredFlag, isBooleanDataType);
	}
	
	/**
	 * Adds every extended Item attribute name with an empty data type, subject to the same
	 * CategoryConfigured filter.
	 */
	private void appendAdditionalAttributes(YFSContext ctx, String orgCode, YFCElement outElem, String catConfigured) {
		Set s = YFS_ItemBase.getXMLExtendedAttributeNames();
		if (!YFCCommon.isVoid(s)) {
			Iterator it = s.iterator();
			while (it.hasNext()) {
				String colName = (String)it.next();
				createChildItemAttribute(ctx, orgCode, colName, outElem, "", catConfigured);
			}
		}
		
	}
	
	/**
	 * Runs one domain query per attribute, then returns without adding anything when a non-void
	 * filter flag differs from the computed "Y" or "N".
	 */
	private void createChildItemAttribute(YFSContext oCtx, String orgCode, String attribName, YFCElement parentElem, String dataType, String catConfiguredFlag, boolean isBooleanDataType) { 
		String catConfig = null;
		if (isCategoryDomainConfigured(oCtx, orgCode, attribName))
			catConfig = "Y";
		else
			catConfig = "N";
		if (!YFCCommon.isVoid(catConfiguredFlag)) {
			if (!catConfig.equals(catConfiguredFlag))
				return;
		}
		YFCElement elem = parentElem.createChild("ItemClassificationAttribute");
		elem.setAttribute("XMLName", attribName);
		elem.setAttribute("DataType", dataType);
		elem.setAttribute("CategoryConfigured", catConfig);
		elem.setAttribute("IsBooleanDataType", isBooleanDataType);
		elem.setAttribute("IsExtendedAttribute", false);
		String attribDesc = attribName;
		// For example "Extn_Color" is described as "Extn/Color" and flagged
		// IsExtendedAttribute=true; other names use the name itself.
		if (attribDesc.startsWith("Extn_")) {
			String tAttribName = attribName.substring(5);
			attribDesc = "Extn/" + tAttribName;
			elem.setAttribute("IsExtendedAttribute", true);
		}
		elem.setAttribute("Description", attribDesc);
	}
	
	
	/**
	 * True when any domain row matches the organization and attribute name; unlike
	 * getCategoryDomain, IS_CLASSIFICATION is not filtered.
	 */
	private boolean isCategoryDomainConfigured(YFSContext oCtx, String orgCode, String attribName) {
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
		pltQryBuilder.appendWHERE().appendString("ORGANIZATION_CODE", "=", orgCode);
		pltQryBuilder.appendAND().appendString("ATTRIBUTE_NAME","=",attribName);
		YFS_Category_Domain catDomain = YFS_Category_DomainDBHome.getInstance().selectWithWhere(oCtx, pltQryBuilder);
		if (catDomain == null) {
			return false;
		}
		return true;
	}
	
	
	/**
	 * Finds a non-classification domain by name under the catalog organization; when orgCode
	 * differs, it must be authorized to orgCode or to nobody, e.g. orgCode "B" under catalog "A"
	 * matches AUTH_SUB_CAT_ORG_CODE = B or null.
	 */
	public YFS_Category_Domain getCategoryDomain(YFSContext oEnv,String categoryDomain, String orgCode,String catalogOrgCode,boolean bThrowException){
		if (YFCLogManager.verboseEnabled) 
	    	logCat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + categoryDomain + ":" + orgCode + ":" + catalogOrgCode);
		YFS_Category_Domain oCatDomain = null;
		
		PLTQueryBuilder qBldr = new PLTQueryBuilder(YFS_Category_DomainDBHome.getInstance());
		qBldr.appendWHERE().appendString("CATEGORY_DOMAIN", "=",categoryDomain);
		qBldr.appendAND().appendString("ORGANIZATION_CODE", "=",catalogOrgCode);
		qBldr.appendAND().appendString("IS_CLASSIFICATION", "=", "N");

		if (!YFCCommon.equals(catalogOrgCode,orgCode)){
			qBldr.appendAND().appendOpenParenthesis().appendString("AUTH_SUB_CAT_ORG_CODE", "=",orgCode);
			qBldr.appendOR().append(" AUTH_SUB_CAT_ORG_CODE IS NULL ");
			qBldr.appendCloseParenthesis();
		}
		oCatDomain = YFS_Category_DomainDBHome.getInstance().selectWithWhere(oEnv,qBldr);
		// With bThrowException set, a miss raises YCM0036 carrying all lookup values; otherwise
		// null is returned to the caller.
		if ((oCatDomain == null) && bThrowException){
			YFCException ex = new YFCException("YCM0036");
			ex.setAttribute("CategoryDomain", categoryDomain);
			ex.setAttribute("OrganizationCode", orgCode);
			ex.setAttribute("CatalogOrganizationCode", catalogOrgCode);
			ex.setAttribute("IsClassification", "N");
			throw ex;
		}
		return oCatDomain;	
	}
	

}
