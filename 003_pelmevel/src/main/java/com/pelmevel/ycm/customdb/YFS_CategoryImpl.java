/*
 * Adds catalog-category behaviour on top of the generated category entity: reading child XML
 * lists, walking the child tree, passing additional and item attributes down from parents,
 * checking sub-catalog organization codes, and placing a category among its siblings by sequence
 * number. readXML records an optional InsertBefore target and assigns a rounded sequence number;
 * insertNoKeyGen and update then run the sub-catalog checks, write the row, and push later
 * siblings down with one SQL update. Inherited values are copies flagged Is_Inherited "Y", and the
 * canInheritFromParent overloads decide whether a level may still receive them. delete first
 * clears this category's ID from the matching item column when the category belongs to a domain,
 * and getItemAttrForGroupType groups item attributes by group type once per instance and hands out
 * clones.
 */
package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbclasses.YFS_Additional_AttributeBase;
import com.pelmevel.shared.dbclasses.YFS_CategoryBase;
import com.pelmevel.shared.dbclasses.YFS_CategoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_AttrBase;
import com.pelmevel.shared.dbclasses.YFS_Sub_Cat_Org_AssignDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Category_Domain;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Attr;
import com.pelmevel.shared.dbi.YFS_Item_Attr_Group_Type;
import com.pelmevel.shared.dbi.YFS_Sub_Cat_Org_Assign;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.ycm.business.YCMCategoryManager;
import com.pelmevel.ycm.business.YCMItemAttrGroupManager;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

/**
 * Category entity whose field oInsertBefore carries a placement target from readXML to the next
 * insertNoKeyGen or update, and whose mGroupTypeItemAttr map caches item attributes by group type.
 */
@SuppressWarnings({ "unchecked", "deprecation" })
public class YFS_CategoryImpl extends YFS_Category
{

	// Shared logger for debug messages and for the begin/end timers that wrap the push and lookup
	// methods.
	private static YFCLogCategory cat = YFCLogCategory
			.instance(com.pelmevel.ycm.customdb.YFS_CategoryImpl.class);
	// Sibling before which this category is placed. readXML sets it to null on every call and
	// assigns it again when an InsertBefore child is present; insertNoKeyGen and update shift
	// sequence numbers only while it is non-null.
	YFS_Category oInsertBefore = null;

	/**
	 * @return insert before value
	 */
	@Override
	public YFS_Category getInsertBefore()
	{
		return oInsertBefore;
	}

	/**
	 * @param doc
	 *            doc
	 * @param templateRoot
	 *            template root
	 * @param eItemGroupTypeListFilter
	 *            filter the item tags
	 */
	@Override
	public YFCElement getXML(YFCDocument doc, YFCElement templateRoot,
			YFCElement eItemGroupTypeListFilter)
	{
		// The group type list is added only when the base built a node, a template was given, and
		// that template asks for ItemAttributeGroupTypeList.
		YFCElement categoryNode = super.getXML(doc, templateRoot);

		if (categoryNode != null && templateRoot != null)
		{
			YFCElement itemAttrGroupTypeList = templateRoot
					.getChildElement("ItemAttributeGroupTypeList");
			if (itemAttrGroupTypeList != null)
			{
				// Hands the manager the context, this category, the built node, the template's
				// list element and the caller's filter.
				YCMItemAttrGroupManager
						.getItemAttributeGroupTypeListXMLForCategory(
								(YFSContext) getDBContext(), this,
								categoryNode, itemAttrGroupTypeList,
								eItemGroupTypeListFilter);
			}
		}
		return categoryNode;
	}

	@Override
	public List<YFS_Additional_Attribute> getAdditionalAttributeListForName(
			String sAttrName, String sDomainID, String sGroupID)
	{

		// Linear scan that keeps an attribute only when name, domain ID and group ID all match.
		// The result is a new list in the category's order, and it is empty when nothing matches.
		List<YFS_Additional_Attribute> colAttributes = getAdditional_AttributeList();

		List<YFS_Additional_Attribute> valueList = new ArrayList<YFS_Additional_Attribute>();

		Iterator<YFS_Additional_Attribute> i = colAttributes.iterator();
		while (i.hasNext())
		{
			YFS_Additional_Attribute oAttr = i.next();
			if (YFCCommon.equals(sAttrName, oAttr.getName())
					&& YFCCommon.equals(sDomainID, oAttr
							.getAttribute_Domain_ID())
					&& YFCCommon.equals(sGroupID, oAttr.getAttribute_Group_ID()))
			{
				valueList.add(oAttr);
			}
		}
		return valueList;
	}

	/**
	 * Reads the classification item attributes of the element, using a clone
	 * of this category as the old value.
	 *
	 * @param element
	 */
	@SneakyThrows
	public void readClassificationItemAttributeXML(YFCElement element)
	{
		// The clone is taken before any reading, so the base reader gets the category's state as
		// it was before the element was applied.
		YFS_CategoryBase retVal = ((YFS_CategoryBase) clone());
		readClassificationItemAttributeXML(element, retVal);
	}

	@SneakyThrows
	public void readItemServiceAssocListXML(YFCElement element)
	{
		YFS_CategoryBase retVal = ((YFS_CategoryBase) clone());
		// The organization code has to reach the skill elements before the base reader parses the
		// association list.
		propagateOrganizationCode(element);
		readItemServiceAssocListXML(element, retVal);
	}

	@Override
	public void readAdditionalAttributeListXML(YFCElement element,
			YFS_CategoryBase retVal)
	{
		// Order matters: the base reads the list first; the duplicate check and the inherited-flag
		// reset then work on the updated list; last, names whose values were all deleted are
		// refilled from the parent.
		super.readAdditionalAttributeListXML(element, retVal);
		validateMultipleValues();
		setAllValuesNonInherited(element);
		pushDeletedAddnlAttributeListFromParent();
	}

	private void validateMultipleValues()
	{
		/* Validate multiple values */
		List<YFS_Additional_Attribute> col = getAdditional_AttributeList();
		for (YFS_Additional_Attribute obj : col)
		{
			// Only values whose master attribute exists and does not allow multiple values are
			// checked. Example: two Color/D1/G1 values under a master with Allow_Multiple_Values
			// "N" make the lookup return 2, and the method throws with the identifying fields.
			if (obj.getMasterAttribute() != null
					&& !"Y"
							.equals(obj.getMasterAttribute()
									.getAllow_Multiple_Values()))
			{
				List multiplevalues = getAdditionalAttributeListForName(
						obj.getName(), obj.getAttribute_Domain_ID(), obj
								.getAttribute_Group_ID());

				if (multiplevalues.size() > 1)
				{
					YFCException ex = new YFCException("YSC84_0011");
					ex.setAttribute("ParentTable", obj.getParent_Table());
					ex.setAttribute("ParentKey", obj.getParent_Key());

					ex.setAttribute("Name", obj.getName());
					ex.setAttribute("AttributeGroupID", obj
							.getAttribute_Group_ID());
					ex.setAttribute("AttributeDomainID", obj
							.getAttribute_Domain_ID());
					throw ex;
				}
			}
		}
	}

	@Override
	@SneakyThrows
	public void readChildXMLs(YFCElement element)
	{
		// One clone serves as the old value for every child reader. The organization code is
		// propagated first so the item service association reader sees it on each skill element.
		YFS_CategoryBase retVal = ((YFS_CategoryBase) clone());
		propagateOrganizationCode(element);
		readClassificationItemAttributeXML(element, retVal);
		readItemServiceAssocListXML(element, retVal);

		readItemAttributeListXML(element, retVal);
		readAdditionalAttributeListXML(element, retVal);
		readAssetListXML(element, retVal);
		readCategoryLocaleListXML(element, retVal);
	}

	private void propagateOrganizationCode(YFCElement element)
	{
		if (element != null)
		{
			YFCElement Item_Service_AssocListElement = element
					.getChildElement("ItemServiceAssocList");
			if (Item_Service_AssocListElement != null)
			{
				// The code comes from the category element itself and is written onto every skill
				// of every association in the list.
				String sOrgCode = element.getAttribute("OrganizationCode");
				Iterator i = Item_Service_AssocListElement.getChildren();
				while (i.hasNext())
				{
					YFCElement Item_Service_AssocElement = (YFCElement) i
							.next();
					// Children with other tag names are skipped.
					if (Item_Service_AssocElement.getTagName().equals(
							"ItemServiceAssoc"))
					{
						propagateOrganizationCodeToItemServiceAssocSkills(
								Item_Service_AssocElement, sOrgCode);
					}
				}
			}
		}
	}

	private void propagateOrganizationCodeToItemServiceAssocSkills(
			YFCElement element, String sOrgCode)
	{
		if (element != null)
		{
			YFCElement Item_Service_Assoc_SkillListElement = element
					.getChildElement("ItemServiceAssocSkillList");
			if (Item_Service_Assoc_SkillListElement != null)
			{
				Iterator i = Item_Service_Assoc_SkillListElement.getChildren();
				while (i.hasNext())
				{
					YFCElement Item_Service_Assoc_SkillElement = (YFCElement) i
							.next();
					if (Item_Service_Assoc_SkillElement.getTagName().equals(
							"ItemServiceAssocSkill"))
					{
						// Overwrites any OrganizationCode already present on the skill element.
						Item_Service_Assoc_SkillElement.setAttribute(
								"OrganizationCode", sOrgCode);
					}
				}
			}
		}
	}

	/* Util methods */
	public boolean isSubCategoryOf(String sCategory)
	{
		// Matches this category's own ID first, then any segment of its path. Example: for the
		// path "A/B/C" and sCategory "B", the split gives [A, B, C] and the loop returns true at
		// B. The path must be non-null whenever the ID does not match.
		boolean retVal = YFCObject.equals(getCategory_Id(), sCategory);

		if (!retVal)
		{
			String[] allCategories = getCategory_Path().split("/");
			for (int i = 0; i < allCategories.length; i++)
			{
				String val = allCategories[i];
				retVal = YFCObject.equals(val, sCategory);
				if (retVal)
					return retVal;
			}
		}
		else
			return retVal;

		return retVal;
	}

	public Set getAllSubCategories()
	{
		// Depth-first walk that collects the IDs of every descendant, but not this category's own
		// ID. The Set drops duplicate IDs, and the cast requires each child to be this
		// implementation.
		Set oAllCategorySet = new HashSet();
		List childCategories = getChildCategories();
		YFS_CategoryImpl oChildCategory = null;
		for (Iterator oIter = childCategories.iterator(); oIter.hasNext();)
		{
			oChildCategory = (YFS_CategoryImpl) oIter.next();
			oAllCategorySet.add(oChildCategory.getCategory_Id());

			oAllCategorySet.addAll(oChildCategory.getAllSubCategories());
		}
		return oAllCategorySet;
	}

	/**
	 * Returns only a list of immediate children
	 */
	public List<YFS_Category> getChildCategories()
	{
		// Every recursive walker in this class starts from this one-level list.
		return YFS_CategoryCustomDBHome.getInstance().getChildCategories(
				(YFSContext) getDBContext(), this);
	}

	public List getChildCategoriesNotOfSubOrg(YFSContext ctx,
			YFS_Category oCategory, String sSubCatOrg)
	{
		// Builds WHERE PARENT_CATEGORY_KEY = key AND (SUB_CAT_ORG_CODE <> org OR SUB_CAT_ORG_CODE
		// is null). The parentheses sit inside the appended strings so that OR is grouped under
		// AND. The null test is needed because <> never matches NULL in SQL. Integer.MAX_VALUE
		// removes any row cap.
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
		pltQryBuilder.appendWHERE().appendString("PARENT_CATEGORY_KEY", "=",
				oCategory.getCategory_Key());
		pltQryBuilder.appendAND();
		pltQryBuilder.appendString("(SUB_CAT_ORG_CODE", "<>", sSubCatOrg)
				.appendOR().append("SUB_CAT_ORG_CODE is null)");

		return YFS_CategoryDBHome.getInstance().listWithWhere(ctx,
				pltQryBuilder, Integer.MAX_VALUE);
	}

	@Override
	public List getAllChildCategories()
	{
		// Pre-order list in which each child is followed by all of its descendants. Example:
		// children B (with child D) and C give [B, D, C].
		List colChildCategories = new ArrayList();
		YFS_Category oChildCategory = null;

		List childCategories = getChildCategories();

		for (Iterator oIter = childCategories.iterator(); oIter.hasNext();)
		{
			oChildCategory = (YFS_Category) oIter.next();
			colChildCategories.add(oChildCategory);

			colChildCategories
					.addAll(oChildCategory.getAllChildCategories());
		}
		return colChildCategories;
	}

	@Override
	public List getAllChildCategoriesForInheritingValue(
			YFS_Additional_Attribute oAddnlAttr)
	{
		List colChildCategories = new ArrayList();
		YFS_Category oChildCategory = null;

		List childCategories = getChildCategories();

		for (Iterator oIter = childCategories.iterator(); oIter.hasNext();)
		{
			oChildCategory = (YFS_Category) oIter.next();

			// When a child is skipped, its whole subtree is skipped too, because recursion happens
			// only for children that are kept. A child is dropped when it holds its own value for
			// the attribute.
			if (!oChildCategory.canInheritFromParent(oAddnlAttr))
				continue;

			// A child is kept only when it has no owning sub-catalog organization or the same one
			// as this category.
			if (!(YFCCommon.isVoid(oChildCategory.getSub_Cat_Org_Code()) || YFCCommon
					.equals(oChildCategory.getSub_Cat_Org_Code(),
							getSub_Cat_Org_Code())))
				continue;

			colChildCategories.add(oChildCategory);

			colChildCategories.addAll(oChildCategory
					.getAllChildCategoriesForInheritingValue(oAddnlAttr));
		}
		return colChildCategories;
	}

	@Override
	public List getAllChildCategoriesForUpdateKeyAttribute(YFS_Item_Attr oItemAttr)
	{
		List colChildCategories = new ArrayList();
		YFS_Category oChildCategory = null;

		List childCategories = getChildCategories();

		for (Iterator oIter = childCategories.iterator(); oIter.hasNext();)
		{
			oChildCategory = (YFS_Category) oIter.next();

			// For item attributes a child qualifies only if it already holds a matching inherited
			// copy (see the item attribute overload of canInheritFromParent).
			if (!oChildCategory.canInheritFromParent(oItemAttr))
				continue;

			if (!(YFCCommon.isVoid(oChildCategory.getSub_Cat_Org_Code()) || YFCCommon
					.equals(oChildCategory.getSub_Cat_Org_Code(),
							getSub_Cat_Org_Code())))
				continue;

			colChildCategories.add(oChildCategory);

			colChildCategories.addAll(oChildCategory
					.getAllChildCategoriesForUpdateKeyAttribute(oItemAttr));
		}
		return colChildCategories;
	}

	@Override
	public List getAllChildCategoriesForAuthorizedOrg()
	{
		List colChildCategories = new ArrayList();
		YFS_Category oChildCategory = null;

		List childCategories = getChildCategories();

		for (Iterator oIter = childCategories.iterator(); oIter.hasNext();)
		{
			oChildCategory = (YFS_Category) oIter.next();

			// Only the sub-catalog organization filter applies here; attribute values are not
			// checked.
			if (!(YFCCommon.isVoid(oChildCategory.getSub_Cat_Org_Code()) || YFCCommon
					.equals(oChildCategory.getSub_Cat_Org_Code(),
							getSub_Cat_Org_Code())))
				continue;

			colChildCategories.add(oChildCategory);

			colChildCategories.addAll(oChildCategory
					.getAllChildCategoriesForAuthorizedOrg());
		}
		return colChildCategories;
	}

	/**
	 * returns the ancestors Returns all the elements except the root and the
	 * element itself that has the path
	 */
	public Set getParentCategories()
	{
		// Drops the first and last path segments. Example: a path that splits into [R, A, B, C]
		// has size 4, the loop runs for i = 1..2, and the result is {A, B}. A path with one or two
		// segments gives an empty set.
		String[] allCategories = getCategory_Path().split("/");
		Set oParentCategories = new HashSet();
		int size = allCategories.length;
		if (size > 1)
		{
			for (int i = 1; i < size - 1; i++)
			{
				oParentCategories.add(allCategories[i]);
			}
		}

		return oParentCategories;
	}

	@Override
	public void deleteRecursive()
	{
		// Extensions registered under the beforeDelete name are invoked with this category before
		// the base recursive delete runs.
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		YFSContext oCtx = (YFSContext) getDBContext();
		epr.invokeExtensions(oCtx,"com.pelmevel.ycm.ep.YFS_Category.beforeDelete",
				this);
		super.deleteRecursive();
	}

	@Override
	public void delete()
	{
		// A category outside any category domain is no item's classification value.
		if (getCategoryDomain() != null)
			removeItemAttrValue();
		super.delete();
	}

	/**
	 * Removes the value of this given Category object set as a classification
	 * xml attribute value from all items of Organization_Code
	 * 
	 */
	private void removeItemAttrValue()
	{
		// The domain's XML attribute name is mapped to an item column. When there is no column, no
		// items are touched.
		String attrXMLName = getCategoryDomain().getAttribute_Name();

		String sColumnName = YFS_ItemDBHome.getInstance().getColumnName(
				attrXMLName);

		if (!YFCCommon.isVoid(sColumnName))
		{ // Custom attrs can be null
			cat.debug("Removing value " + getCategory_Id() + " from "
					+ attrXMLName + " attribute from all items of "
					+ getOrganization_Code());
			String sDataType = YFS_ItemDBHome.getInstance().getDataType(
					attrXMLName);
			/* Get all Items */
			PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
			pltQryBuilder.appendWHERE().appendString("ORGANIZATION_CODE", "=",
					getOrganization_Code());
			// The ID is compared using the column's type. For long and double columns the category
			// ID is parsed, and a non-numeric ID throws NumberFormatException.
			if (YFCCommon.equals(sDataType, "long"))
			{
				pltQryBuilder.appendAND().appendLong(sColumnName, "=",
						Long.parseLong(getCategory_Id()));
			}
			else if (YFCCommon.equals(sDataType, "double"))
			{
				pltQryBuilder.appendAND().appendDouble(sColumnName, "=",
						Double.parseDouble(getCategory_Id()));
			}
			else
			{
				pltQryBuilder.appendAND().appendString(sColumnName, "=",
						getCategory_Id());
			}

			// No row limit is applied, so every item of the organization that holds this
			// category's ID is loaded and updated one by one.
			List colItemList = YFS_ItemDBHome.getInstance().listWithWhere(
					(YFSContext) getDBContext(), pltQryBuilder,
					Integer.MAX_VALUE);

			/* Set them all to nothing */
			for (Iterator i = colItemList.iterator(); i.hasNext();)
			{
				YFS_Item oItem = (YFS_Item) i.next();
				// The value written back follows the same type branch as the query: zero for long
				// and double columns, an empty string otherwise.
				if (YFCCommon.equals(sDataType, "long"))
				{
					oItem.setAttrForXMLName(attrXMLName, new Long(0));
				}
				else if (YFCCommon.equals(sDataType, "double"))
				{
					oItem.setAttrForXMLName(attrXMLName, new Double(0));
				}
				else
				{
					oItem.setAttrForXMLName(attrXMLName, "");
				}
				oItem.update();
			}
		}
	}

	// Own item attributes only: anything flagged Is_Inherited "Y" is excluded.
	public List<YFS_Item_Attr> getNonInheritedItemAttributeList()
	{
		List<YFS_Item_Attr> attrList = new ArrayList<YFS_Item_Attr>();

		Iterator iter = getItem_AttrList().iterator();
		while (iter.hasNext())
		{
			YFS_Item_Attr oAttr = (YFS_Item_Attr) iter.next();
			if (YFCCommon.equals(oAttr.getIs_Inherited(),
					"Y"))
				continue;

			attrList.add(oAttr);
		}
		return attrList;
	}

	// Like the item list, but new records that are not yet persisted are also excluded.
	public List<YFS_Additional_Attribute> getNonInheritedAddnlAttributeList()
	{
		List<YFS_Additional_Attribute> attrList = new ArrayList<YFS_Additional_Attribute>();

		Iterator iter = getAdditional_AttributeList().iterator();
		while (iter.hasNext())
		{
			YFS_Additional_Attribute oAttr = (YFS_Additional_Attribute) iter
					.next();
			if (YFCCommon.equals(oAttr.getIs_Inherited(),
					"Y")
					|| oAttr.isNewRecord())
				continue;

			attrList.add(oAttr);
		}
		return attrList;
	}

	@Override
	public void pushAttributeListFromParent(YFSContext oEnv,
			List<YFS_Item_Attr> parentItemAttrList, YFCElement retVal,
			YFCElement template)
	{
		cat.beginTimer("pushAttributeListFromParent");
		try
		{
			// Not having any updates is a valid case (nothing to be done)
			if (parentItemAttrList == null || parentItemAttrList.size() < 1)
				return;

			// Any ItemAttributeList already in the output is removed so that only one rebuilt list
			// remains.
			if (retVal.getChildElement("ItemAttributeList") != null)
				retVal.removeChild(retVal.getChildElement("ItemAttributeList"));

			// This category's own attributes are written into the new list before the in-memory
			// list is cleared on the next lines; the reverse order would lose them.
			YFCElement itemAttrListElem = getOwnerItemAttributeListXML(retVal,
					template);
			itemAttrListElem.setAttribute("Reset", "Y");
			// Remove existing item attr list
			setItem_AttrList(new ArrayList());

			Iterator<YFS_Item_Attr> iter = parentItemAttrList.iterator();

			while (iter.hasNext())
			{
				YFS_Item_Attr anObj = (YFS_Item_Attr) iter.next();
				YFCElement child = anObj.getXML(itemAttrListElem
						.getOwnerDocument(), template, "ItemAttribute");
				// Each parent attribute is written with IsInherited "Y" after this category's own
				// ones.
				child.setAttribute("IsInherited", "Y");

				itemAttrListElem.appendChild(child);
			}

			retVal.appendChild(itemAttrListElem);
		}
		finally
		{
			cat.endTimer("pushAttributeListFromParent");
		}
	}

	protected YFCElement getOwnerItemAttributeListXML(YFCElement retVal,
			YFCElement template)
	{
		// The list element is created and attached to retVal at once, then filled with the
		// non-inherited item attributes.
		YFCElement listChild = retVal.getOwnerDocument().createElement(
				"ItemAttributeList");
		retVal.appendChild(listChild);

		// The ItemAttribute child of the template is looked up with the flag true; with no
		// template the attributes are rendered with a null template.
		YFCElement ItemAttribute = (template == null ? null : template
				.getChildElement("ItemAttribute", true));

		Collection col = getNonInheritedItemAttributeList();
		Iterator i = col.iterator();
		while (i.hasNext())
		{
			YFS_Item_AttrBase anObj = (YFS_Item_AttrBase) i.next();
			YFCElement child = anObj.getXML(listChild.getOwnerDocument(),
					ItemAttribute, "ItemAttribute");
			listChild.appendChild(child);
		}
		return listChild;
	}

	public void pushDeletedAddnlAttributeListFromParent()
	{
		cat.beginTimer("pushAddnlAttributeListFromParent");
		try
		{
			YFS_Category oParentCat = getParentCategory();
			// A root category has no parent to inherit from, so nothing is added.
			if (oParentCat == null)
			{
				return;
			}
			ArrayList newList = new ArrayList();
			ArrayList deletedValues = new ArrayList();
			for (Iterator it = getDeletedAdditional_AttributeList().iterator(); it
					.hasNext();)
			{
				YFS_Additional_Attribute temp = (YFS_Additional_Attribute) it
						.next();
				// Key is name + domain ID + group ID concatenated. Example: Color/D1/G1 deleted
				// twice is handled once.
				if (deletedValues.contains(temp.getName()
						+ temp.getAttribute_Domain_ID()
						+ temp.getAttribute_Group_ID()))
				{
					continue;
				}
				deletedValues.add(temp.getName() + temp.getAttribute_Domain_ID()
						+ temp.getAttribute_Group_ID());

				// The parent's values are copied only when no value for that key is left on this
				// category after the read.
				if (isInheritDeletedValueFromParentNeeded(temp))
				{
					readValuesFromParent(oParentCat, temp, newList);
				}
			}
			// Copies are collected separately and added after the loop, so the checks inside the
			// loop see only the values that came from the input.
			getAdditional_AttributeList().addAll(newList);
		}
		finally
		{
			cat.endTimer("pushAddnlAttributeListFromParent");
		}
	}

	private void readValuesFromParent(YFS_Category oParentCat,
			YFS_Additional_Attribute temp, ArrayList newList)
	{
		List<YFS_Additional_Attribute> col = oParentCat
				.getAdditionalAttributeListForName(temp.getName(), temp
						.getAttribute_Domain_ID(), temp.getAttribute_Group_ID());
		for (YFS_Additional_Attribute anObj : col)
		{
			// Each parent value is copied into a new attribute owned by this category. The blank
			// key and the "Y" flag mark it as an inherited insert.
			YFS_Additional_Attribute Additional_Attribute = YFS_Additional_Attribute
					.newInstance(getDBContext());
			Additional_Attribute.copyFrom(anObj);
			Additional_Attribute.setAdditional_Attribute_Key(" "); // Force add
																	// instead
																	// of
																	// update
			Additional_Attribute
					.setIs_Inherited("Y");
			Additional_Attribute.setCategory(this);
			newList.add(Additional_Attribute);
		}
	}

	private boolean isInheritDeletedValueFromParentNeeded(
			YFS_Additional_Attribute temp)
	{
		// True when this category holds no value for the name/domain/group key.
		if (getAdditionalAttributeListForName(temp.getName(), temp
				.getAttribute_Domain_ID(), temp.getAttribute_Group_ID()).size() < 1)
			return true;
		return false;
	}

	@Override
	public void pushAddnlAttributeListFromParent(YFSContext oEnv,
			List parentAddnlAttrList, YFCElement retVal, YFCElement template)
	{
		cat.beginTimer("pushAddnlAttributeListFromParent");
		try
		{
			// Not having any updates is a valid case (nothing to be done)
			if (parentAddnlAttrList == null || parentAddnlAttrList.size() < 1)
				return;

			if (retVal.getChildElement("AdditionalAttributeList") != null)
				retVal.removeChild(retVal
						.getChildElement("AdditionalAttributeList"));

			YFCElement addnlAttrListElem = getOwnerAddnlAttributeListXML(
					retVal, template);
			addnlAttrListElem.setAttribute("Reset", "Y");

			Iterator<YFS_Additional_Attribute> iter = parentAddnlAttrList
					.iterator();

			while (iter.hasNext())
			{
				YFS_Additional_Attribute anObj = (YFS_Additional_Attribute) iter
						.next();

				// Check if any of the attributes have any values. If value
				// exists
				// do not inherit
				if (!canInheritFromParent(anObj))
					continue;
				
				YFCElement child = ((YFS_Additional_Attribute) anObj).getXML(
						addnlAttrListElem.getOwnerDocument(), template,
						"AdditionalAttribute");
				// Inherited values follow the own values in the same list element, which carries
				// Reset "Y".
				child.setAttribute("IsInherited", "Y");

				addnlAttrListElem.appendChild(child);
			}
			retVal.appendChild(addnlAttrListElem);
		}
		finally
		{
			cat.endTimer("pushAddnlAttributeListFromParent");
		}
	}

	protected YFCElement getOwnerAddnlAttributeListXML(YFCElement retVal,
			YFCElement template)
	{
		YFCElement listChild = retVal.getOwnerDocument().createElement(
				"AdditionalAttributeList");
		retVal.appendChild(listChild);

		// The AdditionalAttribute child of the template is used for each element; a null template
		// gives a null element template.
		YFCElement AdditionalAttribute = (template == null ? null : template
				.getChildElement("AdditionalAttribute", true));

		Collection col = getNonInheritedAddnlAttributeList();
		Iterator i = col.iterator();
		while (i.hasNext())
		{
			YFS_Additional_AttributeBase anObj = (YFS_Additional_AttributeBase) i
					.next();
			YFCElement child = anObj.getXML(listChild.getOwnerDocument(),
					AdditionalAttribute, "AdditionalAttribute");
			listChild.appendChild(child);
		}
		return listChild;
	}

	public void setAllValuesNonInherited(YFCElement element)
	{
		// Values the caller sends without IsInherited set become own values: Is_Inherited is
		// cleared on every stored value with that name/domain/group, so canInheritFromParent later
		// returns false for that key.
		if (element.getChildElement("AdditionalAttributeList") != null) // Reset
																		// any
																		// is
																		// inherited
																		// if
																		// value
																		// is
																		// updated
		{
			YFCIterable it = element.getChildElement("AdditionalAttributeList")
					.getChildren("AdditionalAttribute");
			while (it.hasNext())
			{
				YFCElement elem = (YFCElement) it.next();
				// Elements that say IsInherited are left alone, so their stored flags stay as
				// read.
				if (elem.getBooleanAttribute("IsInherited"))
					continue;
				List col = getAdditionalAttributeListForName(elem
						.getAttribute("Name"), elem
						.getAttribute("AttributeDomainID"), elem
						.getAttribute("AttributeGroupID"));

				for (Iterator iter = col.iterator(); iter.hasNext();)
				{
					YFS_Additional_Attribute oAttr = (YFS_Additional_Attribute) iter
							.next();
					oAttr.setIs_Inherited(null);
				}
			}
		}
	}

	/**
	 * Checks if any of the values exist in this level and does not want any
	 * inheritance from it's parent
	 * 
	 * @param oAddnlAttr
	 */
	@Override
	public boolean canInheritFromParent(
			YFS_Additional_Attribute oAddnlAttr)
	{
		// Starts as true so that a key with no values can inherit. The first value not flagged "Y"
		// makes it false. Example: flags [Y, null] give false, and [Y, Y] give true.
		boolean canInherit = true;
		for (Iterator it = getAdditionalAttributeListForName(
				oAddnlAttr.getName(), oAddnlAttr.getAttribute_Domain_ID(),
				oAddnlAttr.getAttribute_Group_ID()).iterator(); it.hasNext();)
		{
			YFS_Additional_Attribute oAttr = (YFS_Additional_Attribute) it
					.next();
			if (!"Y".equals(oAttr
					.getIs_Inherited()))
			{
				canInherit = false;
				break;
			}
		}
		return canInherit;
	}

	/**
	 * Checks if this level holds an inherited attribute matching the given one
	 * @param oItemAttr
	 */
	@Override
	public boolean canInheritFromParent(YFS_Item_Attr oItemAttr)
	{
		// Starts as false. It becomes true only when a stored item attribute matches name, domain,
		// group and group type and is flagged "Y", so an empty list gives false.
		boolean canInherit = false;
		for (Iterator it = getItem_AttrList().iterator(); it.hasNext();)
		{
			YFS_Item_Attr oAttr = (YFS_Item_Attr) it.next();
			if (equals(oAttr.getItem_Attr_Name(), oItemAttr.getItem_Attr_Name()) &&
					equals(oAttr.getAttribute_Domain_ID(), oItemAttr.getAttribute_Domain_ID()) &&
					equals(oAttr.getAttribute_Group_ID(), oItemAttr.getAttribute_Group_ID()) &&
					equals(oAttr.getItem_Attr_Group_Type(), oItemAttr.getItem_Attr_Group_Type()) &&
					"Y".equals(oAttr.getIs_Inherited()))
			{
				canInherit = true;
				break;
			}
		}
		return canInherit;
	}

	@Override
	public void insertNoKeyGen()
	{
		// Validation runs before the row is written, so a failing check stops the insert. Siblings
		// are shifted only after the insert succeeds.
		validateSubCatOrg();
		super.insertNoKeyGen();
		if (oInsertBefore != null)
			performMassSequenceUpdate(oInsertBefore);
	}

	@Override
	public void update()
	{
		// Same order as insert: check, write, then shift siblings if readXML set a target.
		validateSubCatOrg();
		super.update();
		if (oInsertBefore != null)
			performMassSequenceUpdate(oInsertBefore);
	}

	private void validateSubCatOrg()
	{
		// Runs the four checks in order; the first failure throws and the rest are skipped.
		validateSubCatOrgOwnerAndAuth();
		validateSubCatOrgAssignment();
		validateCategorySubCatalogOrg();
		checkIfAuthCategoryHasChildren();

	}

	private void validateSubCatOrgAssignment()
	{
		String sSubCatOrgCode = getSub_Cat_Org_Code();

		String sOrgCode = getOrganization_Code();

		String sAuthSubOrgCode = getAuth_Sub_Cat_Org_Code();

		YFS_Sub_Cat_Org_Assign oSubCatOrgAssign = null;

		String sSubCatOrgAssign = null;

		/*
		 * if either owning org subcat org code or authorized subcat org code is
		 * not null sto sSubCatOrgAssign with the respective code else sSubCatOrgAssign is null
		 */
		if (!YFCCommon.isVoid(sSubCatOrgCode))
		{
			sSubCatOrgAssign = sSubCatOrgCode;
		}
		else if (!YFCCommon.isVoid(sAuthSubOrgCode))
		{
			sSubCatOrgAssign = sAuthSubOrgCode;
		}

		if (sSubCatOrgAssign != null)
		{
			PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();

			pltQryBuilder.appendWHERE().appendString("ORGANIZATION_CODE",
					"=", getOrganization_Code());

			pltQryBuilder.appendAND().appendString("SUB_CAT_ORG_CODE", "=",
					sSubCatOrgAssign);

			// An assignment row must exist for this organization and the chosen code, otherwise
			// the error carries both codes.
			oSubCatOrgAssign = YFS_Sub_Cat_Org_AssignDBHome.getInstance()
					.selectWithWhere((YFSContext) getDBContext(),
							pltQryBuilder);

			if (YFCCommon.isVoid(oSubCatOrgAssign))
			{
				cat.debug("Couldn't find sub cat org assignement");
				YFCException ex = new YFCException("YCM83_007");
				ex.setAttribute("OrganizationCode", sOrgCode);
				ex.setAttribute("SubCatalogOrganizationCode", sSubCatOrgCode);
				ex.setAttribute("AuthorizedSubCatalogOrganizationCode",
						sAuthSubOrgCode);
				throw ex;
			}
		}
	}
	
	private void validateCategorySubCatalogOrg(){
		YFS_Category oParentCateg = getParentCategory();
		
		String sSubCatOrg = getSub_Cat_Org_Code();
		
		YFS_Category_Domain oCategoryDomain = getCategoryDomain();
		
		if(!YFCCommon.isVoid(oParentCateg)){
			// With a parent, the check fails when the parent's authorized code is set and differs
			// from this code, when the parent's owning code is set and differs, or when the parent
			// has neither and this category has one. Example: parent authorized "S1" with child
			// "S2" throws; parent with neither and child with none passes.
			if (!(YFCCommon.isVoid(oParentCateg.getAuth_Sub_Cat_Org_Code())||
					YFCCommon.equals(oParentCateg.getAuth_Sub_Cat_Org_Code(),sSubCatOrg)) ||
					
					!(YFCCommon.isVoid(oParentCateg.getSub_Cat_Org_Code()) || 
							YFCCommon.equals(oParentCateg.getSub_Cat_Org_Code(),sSubCatOrg)) ||
							
							((YFCCommon.isVoid(oParentCateg.getAuth_Sub_Cat_Org_Code())&&
									YFCCommon.isVoid(oParentCateg.getSub_Cat_Org_Code())) &&
									!YFCCommon.isVoid(sSubCatOrg))){
				cat.debug("error: YCM83_011"); 
				YFCException ex = new YFCException("YCM83_011");
				ex.setAttribute("Parent Sub Cat Org Code: ", oParentCateg.getSub_Cat_Org_Code());
				ex.setAttribute("Parent Auth Sub Cat Org Code: ", oParentCateg.getAuth_Sub_Cat_Org_Code());
				ex.setAttribute("Child Sub Cat Org Code: ", sSubCatOrg);
				ex.setAttribute("CategoryKey", getCategory_Key());
				ex.setAttribute("OrganizationCode", getOrganization_Code());
				ex.setAttribute("CategoryPath", getCategory_Path());
				ex.setAttribute("CategoryID", getCategory_Id());
				throw ex;
			}
		}
		else if(!YFCCommon.isVoid(oCategoryDomain)){
			// Without a parent, this code must equal the domain's authorized code. Example: domain
			// "S1" with child "S1" passes, and domain "S1" with child void throws.
			if (!YFCCommon.equals(oCategoryDomain.getAuth_Sub_Cat_Org_Code(),sSubCatOrg)){
				cat.debug("error: YCM83_011"); 
				YFCException ex = new YFCException("YCM83_011");
				ex.setAttribute("Category Domain: ", oCategoryDomain.getAuth_Sub_Cat_Org_Code());
				ex.setAttribute("Child Sub Cat Org Code: ", sSubCatOrg);
				ex.setAttribute("CategoryKey", getCategory_Key());
				ex.setAttribute("OrganizationCode", getOrganization_Code());
				ex.setAttribute("CategoryPath", getCategory_Path());
				ex.setAttribute("CategoryID", getCategory_Id());
				throw ex;
			}
		}
	}

	@Override
	public YFS_Category readXML(YFCElement element)
	{
		// The base applies the element first and returns the prior state. The target is reset so
		// that an earlier call's target is not reused.
		YFS_Category oldVal = super.readXML(element);
		YFCElement insertBeforeElem = element.getChildElement("InsertBefore");
		oInsertBefore=null;
		if (insertBeforeElem != null)
		{
			validateInsertBeforeInput(insertBeforeElem);
			
			oInsertBefore = getInsertBeforeAttribute(insertBeforeElem);
			long newSeqNo = getNewSequenceNumber(oInsertBefore
					.getSequence_No());
			
			// The new sequence number is written to both the element and the entity, so later
			// readers of the element see the same value.
			element.setAttribute("SequenceNo", newSeqNo);
			setSequence_No(newSeqNo);
		}
		return oldVal;
	}

	/**
	 * @param insertBeforeElem
	 */
	private void validateInsertBeforeInput(YFCElement insertBeforeElem)
	{
		String sCategoryKey = insertBeforeElem.getAttribute("CategoryKey");
		String sCategoryID = insertBeforeElem.getAttribute("CategoryID");
		String sCategoryPath = insertBeforeElem.getAttribute("CategoryPath");
		String sOrganizationCode = insertBeforeElem.getAttribute("OrganizationCode");
		
		// The target must be given by its key, or by both path and organization code. An ID alone
		// fails.
		if (YFCCommon.isVoid(sCategoryKey)&&
				( YFCCommon.isVoid(sCategoryPath)|| YFCCommon.isVoid(sOrganizationCode))
		){
			YFCException ex = new YFCException("YFS10364");
			ex.setAttribute("CategoryKey",sCategoryKey);
			ex.setAttribute("CategoryID",sCategoryID);
			ex.setAttribute("CategoryPath",sCategoryPath);
			ex.setAttribute("OrganizationCode",sOrganizationCode);
			throw ex;
		}
	}

	private YFS_Category getInsertBeforeAttribute(YFCElement inElem)
	{
		YCMCategoryManager oCatManager = new YCMCategoryManager();
		// Also assigns the field directly, as well as returning the category.
		oInsertBefore = oCatManager.readCategoryFromDB(
				(YFSContext) getDBContext(), inElem, true);
		return oInsertBefore;
	}

	private long getNewSequenceNumber(long oldSeqNo)
	{
		// Next multiple of 100 strictly above the target. Example: 250 gives (2+1)*100 = 300, and
		// 300 gives 400. For non-negative input the result is always at most old + 100.
		return ((oldSeqNo / 100) + 1) * 100;
	}

	@Override
	public void performMassSequenceUpdate(YFS_Category oInsertBefore)
	{
		// Siblings (same parent key and organization as the target) at or above the target's
		// number, except this category by ID, move up 200. Example: target 250, so this gets 300;
		// the target and a sibling at 300 become 450 and 500, and this lands just before the
		// target. 200 is enough because the new number is never more than old + 100.
		if (!YFCCommon.isVoid(oInsertBefore))
		{
			long oldSeqNo = oInsertBefore.getSequence_No();
			StringBuffer sSQL = new StringBuffer();
			sSQL.append("update YFS_CATEGORY set SEQUENCE_NO = ");
			sSQL.append(" SEQUENCE_NO + 200");
			// The number is a long, so it goes in as digits; only the string values pass through
			// the quote doubling.
			sSQL.append(" where SEQUENCE_NO >= " + oldSeqNo);
			sSQL.append(" and CATEGORY_ID <> '");
			sSQL.append(escapeSqlLiteral(getCategory_Id()));
			sSQL.append("' and PARENT_CATEGORY_KEY = '");
			sSQL.append(escapeSqlLiteral(oInsertBefore.getParent_Category_Key()));
			sSQL.append("' and ORGANIZATION_CODE = '");
			sSQL.append(escapeSqlLiteral(oInsertBefore.getOrganization_Code()) + "'");
			
			YSCExecuteSqlUtil.executeUpdate((YFSContext) getDBContext(),
					sSQL.toString(), YFS_CategoryDBHome
							.getInstance());
		}
	}

	/* Doubles single quotes so the value stays inside its SQL string literal */
	private static String escapeSqlLiteral(String sValue)
	{
		// Null stays null. Example: O'Neil becomes O''Neil.
		return sValue == null ? null : sValue.replace("'", "''");
	}
	
	private void validateSubCatOrgOwnerAndAuth(){
		String sSubCatOrg 		= getSub_Cat_Org_Code();
		String sAuthSubCatOrg 	= getAuth_Sub_Cat_Org_Code();
		
		// At most one of the owning and authorized codes may be set.
		if(!YFCCommon.isVoid(sSubCatOrg) && 
				!YFCCommon.isVoid(sAuthSubCatOrg)){
			YFCException ex = new YFCException("YCM83_015");
			ex.setAttribute("SubCatalogOrganizationCode", sSubCatOrg);
			ex.setAttribute("AuthorizedSubCatalogOrganizationCode", sAuthSubCatOrg);
			throw ex;
		}
	}
	
	private void checkIfAuthCategoryHasChildren(){
		List colChildCategories = null;
		// Runs only when the authorized code changed. Any child whose owning code differs from the
		// new value, or is null, blocks the change. Example: setting "S1" while a child has "S2"
		// or no code throws.
		if(hasAttributeChanged(null, "AuthorizedSubCatalogOrganizationCode")){
			colChildCategories = getChildCategoriesNotOfSubOrg((YFSContext) getDBContext() , this, getAuth_Sub_Cat_Org_Code());
			
			if(colChildCategories !=null && colChildCategories.size() >0){
				YFCException ex = new YFCException("YCM83_018");
				ex.setAttribute("CategoryID", getCategory_Id());
				ex.setAttribute("CategoryKey", getCategory_Key());
				ex.setAttribute("AuthorizedSubCatalogOrganizationCode", getAuth_Sub_Cat_Org_Code());
				throw ex;
			}
		}
	}
	// Group type to item attribute list. It is built lazily once per instance, and later changes
	// to the item attribute list are not reflected in it.
	Map<String,List> mGroupTypeItemAttr=null;
	@Override
	public List<YFS_Item_Attr> getItemAttrForGroupType(YFS_Item_Attr_Group_Type oGroupType){
		cat.beginTimer("getItemAttrForGroupType");
		try{
			if(mGroupTypeItemAttr==null)
				loadItemAttrForGroupType();
			
			List<YFS_Item_Attr> colItemAttrList = mGroupTypeItemAttr.get(oGroupType.getItem_Attr_Group_Type());
			
			if(colItemAttrList !=null )
			{
				// Callers get extendedClone copies, not the cached objects. A group type with no
				// entries gives a new empty list.
				return getClonedItemAttrList(colItemAttrList);
			}
			else
				return new ArrayList<YFS_Item_Attr>();
		}finally{
			cat.endTimer("getItemAttrForGroupType");
		}
	}
	
	private List<YFS_Item_Attr> getClonedItemAttrList(List<YFS_Item_Attr> colItemAttrList)
	{
		List<YFS_Item_Attr> colClonedList = new ArrayList<YFS_Item_Attr>(colItemAttrList.size());
		for(YFS_Item_Attr oObj : colItemAttrList){
			colClonedList.add((YFS_Item_Attr)oObj.extendedClone());
		}
		return colClonedList;
	}
	private void loadItemAttrForGroupType(){
		mGroupTypeItemAttr = new HashMap<String, List>();
		List<YFS_Item_Attr> valueList = null ;
		List<YFS_Item_Attr> colEntity = getItem_AttrList();
		for (YFS_Item_Attr oOb : colEntity)
		{
			// Keeps the attribute list's order within each group. A null group type becomes an
			// ordinary key of the HashMap.
			if (mGroupTypeItemAttr.containsKey(oOb.getItem_Attr_Group_Type()))
			{
				valueList = mGroupTypeItemAttr.get(oOb.getItem_Attr_Group_Type());
			}
			else
			{
				valueList = new ArrayList<YFS_Item_Attr>();
			}
			valueList.add(oOb);
			mGroupTypeItemAttr.put(oOb.getItem_Attr_Group_Type(),valueList);
		}
	}
}
