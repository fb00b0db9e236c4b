/*
 * Serves item attribute groups for catalog categories and items as XML. Two public entry points
 * check for an ItemAttributeGroupType root, load an API output template and pass the element to
 * process methods. Those methods resolve the category and group type from the element's
 * attributes. The read path loads the category's item attributes for the group type and buckets
 * them into their groups; the manage path applies an ItemAttributeGroupList of inserts, updates
 * and deletes before rendering. For items, filtered group types are filled from each linked
 * category and from the classification category, merging attributes that share a master attribute
 * key, and the inheritance helpers walk the parent-category chain so the nearest category wins for
 * each group ID.
 */
package com.pelmevel.ycm.business;

import com.pelmevel.shared.dbclasses.YFS_CategoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_AttrDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Attr_GroupDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Attr_Group_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Attribute;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Category_Domain;
import com.pelmevel.shared.dbi.YFS_Category_Item;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Attr;
import com.pelmevel.shared.dbi.YFS_Item_Attr_Group;
import com.pelmevel.shared.dbi.YFS_Item_Attr_Group_Type;
import com.pelmevel.shared.ycm.YCMTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All members are static and the class holds no instance state beyond the logger and the two
 * API-name constants.
 */
public class YCMItemAttrGroupManager {

	/**
	 * Used for the timers around the heavier lookups and for verbose record counts.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YCMItemAttrGroupManager.class);

	/**
	 * Passed to YCPTemplateManager.getAPITemplate to find the output template, and attached to the
	 * error thrown when no template comes back.
	 */
	public static final String GET_ITEM_ATTRIBUTE_GROUPS_FOR_CATEGORY = "getItemAttributeGroupsForCategory";
	public static final String MANAGE_ITEM_ATTRIBUTE_GROUPS_FOR_CATEGORY = "manageItemAttributeGroupsForCategory";

	/**
	 * Rejects a null or rootless document, and any root not tagged ItemAttributeGroupType,
	 * attaching the expected and actual tag names to the exception. It then renders the category's
	 * groups through the API template into a fresh document.
	 */
	public static YFCDocument getItemAttributeGroupsForCategory(YFSContext oEnv,
			YFCDocument inDoc) {
		if ((inDoc == null) || (inDoc.getDocumentElement() == null)) {
			throw new YFCException("YFS10013");
		}

		YFCElement root = inDoc.getDocumentElement();
		if (!YFCCommon.equals(root.getTagName(), "ItemAttributeGroupType")) {
			YFCException ex = new YFCException("YFS10013");
			ex.setAttribute("Expected Root YFCNode ", "ItemAttributeGroupType");
			ex.setAttribute("Actually received YFCNode ", root.getTagName());
			throw ex;
		}

		YFCDataBuf tmplBuf = new YFCDataBuf();
		YFCDocument tmplDoc = YCPTemplateManager.getInstance()
				.getAPITemplate(oEnv,
						GET_ITEM_ATTRIBUTE_GROUPS_FOR_CATEGORY, inDoc, tmplBuf);
		// A null template stops the call with an error naming the API, rather than producing an
		// empty result.
		if (tmplDoc == null) {
			throw new YFCException("YCM0038", GET_ITEM_ATTRIBUTE_GROUPS_FOR_CATEGORY);
		}
		YFCDocument outDoc = YFCDocument.createDocument();
		outDoc.appendChild(processGetItemAttributeGroupsForCategory(oEnv,
				root, tmplDoc.getDocumentElement(), outDoc));

		return outDoc;
	}

	/**
	 * Performs the same validation and template lookup as the read entry point, but routes to the
	 * manage path, which writes group changes before producing output.
	 */
	public static YFCDocument manageItemAttributeGroupsForCategory(YFSContext oEnv,
			YFCDocument inDoc) {
		if ((inDoc == null) || (inDoc.getDocumentElement() == null)) {
			throw new YFCException("YFS10013");
		}

		YFCElement root = inDoc.getDocumentElement();
		if (!YFCCommon.equals(root.getTagName(), "ItemAttributeGroupType")) {
			YFCException ex = new YFCException("YFS10013");
			ex.setAttribute("Expected Root YFCNode ", "ItemAttributeGroupType");
			ex.setAttribute("Actually received YFCNode ", root.getTagName());
			throw ex;
		}

		YFCDataBuf tmplBuf = new YFCDataBuf();
		YFCDocument tmplDoc = YCPTemplateManager.getInstance()
				.getAPITemplate(oEnv,
						MANAGE_ITEM_ATTRIBUTE_GROUPS_FOR_CATEGORY, inDoc, tmplBuf);
		if (tmplDoc == null) {
			throw new YFCException("YCM0038",
					MANAGE_ITEM_ATTRIBUTE_GROUPS_FOR_CATEGORY);
		}
		YFCDocument outDoc = YFCDocument.createDocument();
		outDoc.appendChild(processManageItemAttributeGroupsForCategory(oEnv,
				root, tmplDoc.getDocumentElement(), outDoc));

		return outDoc;
	}

	/**
	 * Resolves the category from CategoryKey, or from OrganizationCode with CategoryID or
	 * CategoryPath, then rejects categories whose domain is not a classification domain. The
	 * overload that takes a category object skips both steps.
	 */
	public static YFCElement processGetItemAttributeGroupsForCategory(YFSContext oEnv,
			YFCElement root, YFCElement template, YFCDocument outDoc) {
		YFS_Category oCat = findCategoryFromXML(oEnv, root);
		validateCategory(oCat);
		return processGetItemAttributeGroupsForCategory(oEnv, oCat, root, template,
				outDoc);
	}

	/**
	 * Returns the group-type element with a flat attribute list instead of groups. The attribute
	 * query runs only when the template asks for ItemAttributeList, so a missing child or a null
	 * template yields an empty list without touching the database.
	 */
	public static YFCElement processGetItemAttributesForCategory(YFSContext oEnv,
			YFS_Category oCat, YFCElement root, YFCElement template, YFCDocument outDoc) {

		YFS_Item_Attr_Group_Type oGroupType = findGroupTypeFromXML(oEnv, root);

		YFCElement eTmplAttrList = (template == null) ? null : template
				.getChildElement("ItemAttributeList");
		List itemAttrList = new ArrayList();
		if (eTmplAttrList != null) {
			itemAttrList = getItemAttributeListForCategory(oEnv, oCat,
					oGroupType.getItem_Attr_Group_Type());
		}
		oGroupType.setItem_AttrList(itemAttrList);
		YFCElement eOutRoot = oGroupType.getXML(outDoc.getOwnerDocument(), template);
		return eOutRoot;
	}

	/**
	 * Fills the group type's group list only when the template has ItemAttributeGroupList. The
	 * ItemAttributeGroup child of that list is passed down, so its own ItemAttributeList decides
	 * whether attributes are loaded at all.
	 */
	public static YFCElement processGetItemAttributeGroupsForCategory(YFSContext oEnv,
			YFS_Category oCat, YFCElement root, YFCElement template, YFCDocument outDoc) {

		YFS_Item_Attr_Group_Type oGroupType = findGroupTypeFromXML(oEnv, root);

		YFCElement ItemAttributeGroupList = (template == null) ? null : template
				.getChildElement("ItemAttributeGroupList");
		List<YFS_Item_Attr> groupList = new ArrayList<YFS_Item_Attr>();
		if (ItemAttributeGroupList != null) {
			getItemAttributeGroupListForCategory(oEnv, oCat, ItemAttributeGroupList
					.getChildElement("ItemAttributeGroup"), oGroupType, groupList);
		}

		oGroupType.setItem_Attr_GroupList(groupList);

		YFCElement eOutRoot = oGroupType.getXML(outDoc.getOwnerDocument(), template);
		return eOutRoot;
	}

	/**
	 * Pairs the inherited group list with a flag that is true when the base category defines at
	 * least one group of the type itself.
	 */
	private static class InheritanceOutputStruct {
		public List colGroups;
		public boolean bOverrides;
	}

	/**
	 * Returns only the list half of the inheritance data; the override flag computed alongside is
	 * dropped here.
	 */
	public static List getInheritedSpecificationGroupList(YFSContext oEnv,
			YFS_Category oBaseCat, String sGroupType) {
		InheritanceOutputStruct oStruct = getInheritedSpecificationGroupData(oEnv,
				oBaseCat, sGroupType);
		return oStruct.colGroups;
	}

	/**
	 * Walks from the base category up through its parents with one query per level and returns the
	 * first group matching both type and ID, so a child's definition shadows any ancestor's. It
	 * returns null when no level has the group. Example: base C, parent P, grandparent G, group
	 * only on P; C is queried and misses, P is queried and hits, and G is never queried.
	 */
	private static YFS_Item_Attr_Group getSingleInheritedGroupData(YFSContext oEnv,
			YFS_Category oBaseCat, String sGroupType, String sGroupID) {
		for (YFS_Category oCat = oBaseCat; oCat != null; oCat = oCat
				.getParentCategory()) {
			PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
			pltQryBuilder.appendWHERE().appendString("CATEGORY_KEY", "=",
					oCat.getCategory_Key());
			pltQryBuilder.appendAND().appendString("ITEM_ATTR_GROUP_TYPE", "=",
					sGroupType);
			pltQryBuilder.appendAND().appendString("ITEM_ATTR_GROUP_ID", "=", sGroupID);
			YFS_Item_Attr_Group oGroup = YFS_Item_Attr_GroupDBHome.getInstance()
					.selectWithWhere(oEnv, pltQryBuilder);
			if (oGroup != null) {
				return oGroup;
			}
		}
		return null;
	}

	/**
	 * Collects every group of the type visible from the base category, nearest level first,
	 * deduplicating by group ID. The first occurrence of an ID is kept, and a later copy found on
	 * an ancestor only marks the base category's own copy as overridden.
	 */
	private static InheritanceOutputStruct getInheritedSpecificationGroupData(
			YFSContext oEnv, YFS_Category oBaseCat, String sGroupType) {
		cat.beginTimer("getInheritedSpecificationGroupData");

		List InheritedSpecificationGroupList = new ArrayList();
		Set UniqueGroupIDs = new HashSet();
		Map MyGroupIDs = new HashMap();
		InheritanceOutputStruct oStruct = new InheritanceOutputStruct();
		Map SpecificationSequenceMap = null;
		boolean bOverrides = false;

		// Groups not found in the sequence map get sequence numbers counting up from this value,
		// one per such group.
		long lNextSeq = 0L;
		SequenceMapData oSeqData = null;

		if (oSeqData != null) {
			lNextSeq = oSeqData.lLastSeq + 1L;
			if (!oSeqData.bInherited)
				bOverrides = true;
			SpecificationSequenceMap = oSeqData.sequencemap;
		} else {
			SpecificationSequenceMap = new HashMap();
		}

		for (YFS_Category oCat = oBaseCat; oCat != null; oCat = oCat
				.getParentCategory()) {
			PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
			pltQryBuilder.appendWHERE().appendString("CATEGORY_KEY", "=",
					oCat.getCategory_Key());
			pltQryBuilder.appendAND().appendString("ITEM_ATTR_GROUP_TYPE", "=",
					sGroupType);
			// Integer.MAX_VALUE as the row limit fetches every matching row.
			Collection col = YFS_Item_Attr_GroupDBHome.getInstance().listWithWhere(
					oEnv, pltQryBuilder, 2147483647);
			// Any group defined directly on the base category sets the override flag, even when no
			// ancestor shares its ID.
			if ((oCat == oBaseCat) && (col.size() > 0)) {
				bOverrides = true;
			}
			Iterator i = col.iterator();
			while (i.hasNext()) {
				YFS_Item_Attr_Group anObj = (YFS_Item_Attr_Group) i.next();

				String sGroupID = anObj.getItem_Attr_Group_ID();
				// Levels are visited child first, so the first group seen for an ID is the one
				// kept. A group whose key is in the sequence map is included with that sequence;
				// otherwise it is excluded and takes the next free number. Example: two unmapped
				// base groups get 0 and 1, then an unmapped parent group with a new ID gets 2.
				if (!UniqueGroupIDs.contains(sGroupID)) {
					Long l = (Long) SpecificationSequenceMap.get(anObj
							.getItem_Attr_Group_Key());
					if (l == null) {
						anObj.setIncluded(false);
						long seq = lNextSeq++;
						anObj.setSequenceNo(seq);
					} else {
						anObj.setIncluded(true);
						anObj.setSequenceNo(l);
					}

					// A kept group counts as inherited when it came from any level above the base
					// category.
					anObj.setInherited(oCat != oBaseCat);
					UniqueGroupIDs.add(sGroupID);
					if (oCat == oBaseCat)
						MyGroupIDs.put(sGroupID, anObj);
					InheritedSpecificationGroupList.add(anObj);
				}
				else if (MyGroupIDs.containsKey(sGroupID)) {
					YFS_Item_Attr_Group myObj = (YFS_Item_Attr_Group) MyGroupIDs
							.get(sGroupID);
					myObj.setOverridden(true);
				}
			}
		}

		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Category " + oBaseCat.getCategory_Key() + " Group "
					+ sGroupType + " has "
					+ InheritedSpecificationGroupList.size() + "records.");
		}

		cat.endTimer("getInheritedSpecificationGroupData");

		oStruct.colGroups = InheritedSpecificationGroupList;
		oStruct.bOverrides = bOverrides;
		return oStruct;
	}

	/**
	 * Holds a group-key to sequence map, whether that map was inherited, and the last sequence
	 * used; numbering continues one above lLastSeq.
	 */
	private static class SequenceMapData {
		public Map sequencemap;
		public boolean bInherited;
		public long lLastSeq;

		private SequenceMapData() {
		}
	}

	/**
	 * Writes the input groups, then renders the result. The group-list and sequence-list children
	 * are detached from the template so that getXML on the group type renders only its own fields.
	 * After the save they are appended back, so the shared template regains them, placed last
	 * among its children. The template must not be null, and unlike the read path no
	 * category-domain check runs here.
	 */
	public static YFCElement processManageItemAttributeGroupsForCategory(YFSContext oEnv,
			YFCElement root, YFCElement template, YFCDocument outDoc) {
		YFS_Category oCat = findCategoryFromXML(oEnv, root);
		YFS_Item_Attr_Group_Type oGrpType = findGroupTypeFromXML(oEnv, root);
		String sGroupType = oGrpType.getItem_Attr_Group_Type();

		YFCElement eTmplGroupList = template.getChildElement("ItemAttributeGroupList");
		if (eTmplGroupList != null) {
			template.removeChild(eTmplGroupList);
		}

		YFCElement eTmplGroupSeqList = template
				.getChildElement("ItemAttributeGroupSequenceList");
		if (eTmplGroupSeqList != null) {
			template.removeChild(eTmplGroupSeqList);
		}

		YFCElement eOutRoot = oGrpType.getXML(outDoc, template);
		List colOutputGroups = readItemAttributeGroupList(oEnv, oCat, sGroupType,
				root);

		if (eTmplGroupList != null) {
			// The output group list is built from the post-save list returned by
			// readItemAttributeGroupList, so deleted groups are absent from it.
			YFCElement eOutGroupList = eOutRoot.createChild("ItemAttributeGroupList");
			getGroupListXML(colOutputGroups, eOutGroupList, eTmplGroupList);

			template.appendChild(eTmplGroupList);
		}

		List colOutputSequence = null;
		if (eTmplGroupSeqList != null) {
			// Only an empty sequence-list element is emitted.
			eOutRoot.createChild("ItemAttributeGroupSequenceList");
			template.appendChild(eTmplGroupSeqList);
		}
		return eOutRoot;
	}

	/**
	 * Merges the input groups into the category's stored groups of the type. Each input
	 * ItemAttributeGroup element is matched to a stored record by equals, then read into that
	 * match or into a new record. All records are validated, kept records are saved with
	 * updateRecursive and removed ones are deleted with deleteRecursive. With no
	 * ItemAttributeGroupList child, the stored list is returned unchanged and nothing is written.
	 */
	private static List readItemAttributeGroupList(YFSContext oEnv,
			YFS_Category oCategory, String sGroupType, YFCElement element) {
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();

		pltQryBuilder.appendWHERE().appendString("CATEGORY_KEY", "=",
				oCategory.getCategory_Key());
		pltQryBuilder.appendAND().appendString("ITEM_ATTR_GROUP_TYPE", "=",
				sGroupType);
		List colCurrentGroups = YFS_Item_Attr_GroupDBHome.getInstance()
				.listWithWhere(oEnv, pltQryBuilder, 2147483647);

		YFCElement Item_Attr_GroupListElement = element
				.getChildElement("ItemAttributeGroupList");
		if (Item_Attr_GroupListElement != null) {
			// With Reset set, stored groups not named in the input are deleted; without it, only
			// records whose DB action is Delete are removed.
			boolean resetFlag = Item_Attr_GroupListElement
					.getBooleanAttribute("Reset");
			List deletedItems = null;
			if (resetFlag) {
				deletedItems = new ArrayList();
			}

			List newList = colCurrentGroups;
			Set oldKeySet = new HashSet();
			for (Iterator i = Item_Attr_GroupListElement.getChildren(); i.hasNext();) {
				YFCElement Item_Attr_GroupElement = (YFCElement) i.next();
				// The group type is written onto every child element, including ones later skipped
				// for having another tag, so the input cannot move a group to a different type.
				Item_Attr_GroupElement
						.setAttribute("ItemAttributeGroupType", sGroupType);
				if (Item_Attr_GroupElement.getTagName().equals("ItemAttributeGroup")) {
					YFS_Item_Attr_Group Item_Attr_Group = null;
					for (Iterator j = newList.iterator(); j.hasNext();) {
						YFS_Item_Attr_Group temp = (YFS_Item_Attr_Group) j.next();
						// New records appended earlier in this loop are never matched, so two
						// identical input elements produce two new records.
						if ((!temp.isNewRecord()) && (temp.equals(Item_Attr_GroupElement)))
						{

							Item_Attr_Group = temp;
							break;
						}
					}
					if (Item_Attr_Group != null) {
						Item_Attr_Group.readXML(Item_Attr_GroupElement);
						// Primary keys of stored groups named in the input are recorded here; in
						// reset mode, stored groups whose keys are missing from this set get
						// deleted.
						oldKeySet.add(Item_Attr_Group.getPrimaryKey());
					} else {
						Item_Attr_Group = YFS_Item_Attr_Group.newInstance(oEnv);
						Item_Attr_Group.readXML(Item_Attr_GroupElement);
						newList.add(Item_Attr_Group);
					}
				}
			}

			// validateYFCEntity runs on every record, including ones about to be moved to the
			// delete list.
			for (Iterator validateIterator = newList.iterator(); validateIterator
					.hasNext();) {
				YFS_Item_Attr_Group temp = (YFS_Item_Attr_Group) validateIterator
						.next();
				temp.validateYFCEntity("Item_Attr_Group");
				if ((!(temp.isNewRecord())) && (!(oldKeySet.contains(temp
						.getPrimaryKey()))) && resetFlag) {
					validateIterator.remove();
					deletedItems.add(temp);
				}
				// In reset mode the Delete action is not consulted, so a named stored group
				// flagged Delete stays in the list and is updated.
				if ((!resetFlag)
						&& ("Delete".equals(temp.getDBAction()))) {
					validateIterator.remove();
					if (deletedItems == null) {
						deletedItems = new ArrayList();
					}
					deletedItems.add(temp);
				}
			}

			// Updates run before deletes, and every kept record has the group type set again
			// before updateRecursive.
			for (Iterator updateIterator = newList.iterator(); updateIterator
					.hasNext();) {
				YFS_Item_Attr_Group oGrp = (YFS_Item_Attr_Group) updateIterator
						.next();
				oGrp.setItem_Attr_Group_Type(sGroupType);
				oGrp.updateRecursive();
			}
			if (deletedItems != null) {
				for (Iterator deleteIterator = deletedItems.iterator(); deleteIterator
						.hasNext();) {
					YFS_Item_Attr_Group oGrp = (YFS_Item_Attr_Group) deleteIterator
							.next();
					oGrp.deleteRecursive();
				}

			}
			return newList;
		}
		return colCurrentGroups;
	}

	/**
	 * Computes the item's group types and renders them under a new ItemAttributeGroupTypeList, but
	 * only when the template yields an ItemAttributeGroupType element. The list is returned either
	 * way, so callers can reuse the filled groups.
	 */
	public static List getSpecificationGroupTypeListXMLForItem(YFSContext oEnv, YFS_Item oItem,
			YFCElement retVal, YFCElement template,
			YFCElement eItemGroupTypeListFilter) {
		cat.beginTimer("getSpecificationGroupTypeListXMLForItem");
		YFCElement listChild = null;

		List colGroupTypes = getItemAttributeGroupTypesForItem(oEnv, oItem,
				eItemGroupTypeListFilter);

		YFCElement eTmplItemAttributeGroupType = (template == null) ? null : template
				.getChildElement("ItemAttributeGroupType", true);
		if (eTmplItemAttributeGroupType != null) {
			listChild = retVal.createChild("ItemAttributeGroupTypeList");
			for (Iterator i = colGroupTypes.iterator(); i.hasNext();) {
				YFS_Item_Attr_Group_Type oGroupType = (YFS_Item_Attr_Group_Type) i
						.next();
				YFCElement child = oGroupType.getXML(retVal.getOwnerDocument(),
						eTmplItemAttributeGroupType);

				listChild.appendChild(child);
			}
		}
		cat.endTimer("getSpecificationGroupTypeListXMLForItem");
		return colGroupTypes;
	}

	/**
	 * Loads the group types that match the filter and fills each with groups drawn from the item's
	 * linked categories and from its classification category. Types for which none of these
	 * categories could be resolved are dropped.
	 */
	public static List getItemAttributeGroupTypesForItem(YFSContext oEnv, YFS_Item oItem,
			YFCElement eItemGroupTypeListFilter) {
		cat.beginTimer("getItemAttributeGroupTypesForItem");

		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(false);

		// Each ItemAttributeGroupType filter element contributes its readable where clause, and
		// all of them are appended in turn to one builder.
		if (eItemGroupTypeListFilter != null) {
			YFCNodeList nlItemGrpType = eItemGroupTypeListFilter
					.getElementsByTagName("ItemAttributeGroupType");
			for (int i = 0; i < nlItemGrpType.getLength(); i++) {
				YFCElement eItemGroupTypeFilter = (YFCElement) nlItemGrpType.item(i);
				String sTemp = YFS_Item_Attr_Group_TypeDBHome.getInstance()
						.getWhereClausePS(eItemGroupTypeFilter)
						.getReadableWhereClause();
				if (!YFCCommon.isVoid(sTemp)) {
					pltQryBuilder.append(sTemp);
				}
			}
		}

		PLTQueryBuilder pltQryBuilder2 = new PLTQueryBuilder(false);

		// The combined clause is wrapped in parentheses after WHERE; an empty clause leaves the
		// second builder blank, so every group type is listed.
		if (!YFCCommon.equals(pltQryBuilder.getReadableWhereClause(), "")) {
			pltQryBuilder2.appendWHERE().appendOpenParenthesis()
					.appendQueryBuilder(pltQryBuilder).appendCloseParenthesis();
		}

		List colGroupTypes = YFS_Item_Attr_Group_TypeDBHome.getInstance().listWithWhere(
				oEnv, pltQryBuilder2, 2147483647);

		YFS_Category oCategory = null;
		List colGroupTypesToRemove = new ArrayList();
		for (Iterator i = colGroupTypes.iterator(); i.hasNext();) {
			YFS_Item_Attr_Group_Type oGroupType = (YFS_Item_Attr_Group_Type) i
					.next();
			List groupList = new ArrayList();
			// This map is shared by every category processed for the current group type, so an
			// attribute taken from one category stands in for same-keyed attributes from the next.
			Map masterAttributeMap = new HashMap();
			boolean found = false;
			// The list must be attached before getInheritedAttributeData runs, because that method
			// reads it back through getItem_Attr_GroupList and adds groups to it.
			oGroupType.setItem_Attr_GroupList(groupList);

			// Category-valid types draw from every category linked to the item, fetched through
			// the YCM transaction cache; found becomes true if any of them resolves.
			if (YFCCommon.equals("Y", oGroupType.getIs_Valid_For_Category())) {
				List colCategoryItems = oItem.getCategory_ItemList();
				for (Iterator it = colCategoryItems.listIterator(); it.hasNext();) {
					YFS_Category_Item obj = (YFS_Category_Item) it.next();
					oCategory = ((YCMTransactionCache) oEnv
							.getTransactionCache("YCM"))
							.getCategory(oEnv, obj.getCategory_Key());

					if (oCategory != null) {
						found = true;
						getInheritedAttributeData(oEnv, oCategory, oItem, oGroupType,
								masterAttributeMap);
					}

				}

			}
			// Reset so that a category from the previous block is not reused when the item has no
			// classification key.
			oCategory = null;
			// Classification-valid types draw from the single category the item holds for the
			// type's classification purpose code.
			if (YFCCommon.equals("Y", oGroupType.getIs_Valid_For_Classification())) {
				String sCategoryKey = oItem.getCategoryKeyForPurpose(oGroupType
						.getClassification_Purpose_Code());

				if (!YFCUtils.isVoid(sCategoryKey)) {
					oCategory = ((YCMTransactionCache) oEnv
							.getTransactionCache("YCM"))
							.getCategory(oEnv, sCategoryKey);
				}

				if (oCategory != null) {
					found = true;
					getInheritedAttributeData(oEnv, oCategory, oItem, oGroupType,
							masterAttributeMap);
				}
			}
			oGroupType.setItem_Attr_GroupList(groupList);
			// Unresolved types are removed after the loop with removeAll instead of during
			// iteration, which would disturb the running iterator.
			if (!found)
				colGroupTypesToRemove.add(oGroupType);
		}
		colGroupTypes.removeAll(colGroupTypesToRemove);
		cat.endTimer("getItemAttributeGroupTypesForItem");
		return colGroupTypes;
	}

	/**
	 * Adds the category's item attributes for the group type into the group type's group list. An
	 * existing equal group is reused, so attributes from several categories gather on one group
	 * object, and each added attribute is given its value from the item.
	 */
	private static void getInheritedAttributeData(YFSContext oEnv,
			YFS_Category oBaseCat, YFS_Item oItem, YFS_Item_Attr_Group_Type oGroupType,
			Map<String, YFS_Item_Attr> masterAttributeMap) {
		cat.beginTimer("getInheritedAttributeData");

		List<YFS_Item_Attr> col = oBaseCat.getItemAttrForGroupType(oGroupType);

		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Category Key " + oBaseCat.getCategory_Key()
					+ " : ItemAttributeGroupType : "
					+ oGroupType.getItem_Attr_Group_Type() + "has"
					+ " ItemAttribute List size : " + col.size());
		}
		List groupList = oGroupType.getItem_Attr_GroupList();

		for (Iterator<YFS_Item_Attr> i = col.iterator(); i.hasNext();) {
			YFS_Item_Attr oItemAttr = i.next();

			YFS_Attribute oAttr = oItemAttr.getMasterAttribute();
			boolean bAddItemAttrToGroup = true;
			YFS_Item_Attr_Group oGroup = oItemAttr.getItemAttrGroup();
			// Attributes that belong to no group are skipped entirely.
			if (oGroup == null)
				continue;
			oGroup.setItem_Attr_Group_Type(oGroupType.getItem_Attr_Group_Type());
			List<YFS_Item_Attr> attrList = null;

			// contains and indexOf rely on the group's equals. The instance already in the list is
			// swapped in so that attributes accumulate on that object.
			if (!groupList.contains(oGroup)) {
				groupList.add(oGroup);
				attrList = new ArrayList<YFS_Item_Attr>();
			} else {
				int index = groupList.indexOf(oGroup);
				oGroup = (YFS_Item_Attr_Group) groupList.get(index);
				attrList = (List<YFS_Item_Attr>) oGroup.getItem_AttrList();
			}


			// The first item attribute seen for a master attribute key stands in for later ones
			// with the same key, and it is added again only if the current group's list lacks it.
			// Example: categories A then B both define key K; B's copy is replaced by A's, and
			// nothing is added if A's copy is already in this group.
			if (oAttr != null) {				
				if(masterAttributeMap.containsKey(oAttr.getAttribute_Key())) {
					oItemAttr = masterAttributeMap.get(oAttr.getAttribute_Key());
					if(attrList.contains(oItemAttr)) 
						bAddItemAttrToGroup = false;
				}
				else{
					masterAttributeMap.put(oAttr.getAttribute_Key(), oItemAttr);
				}
			}

			if (bAddItemAttrToGroup) {
				// Values are looked up by the name of the attribute actually added, paired with
				// the current master attribute, which may be null.
				Object objValues = oItem.getValueFromAttributeName(oItemAttr.getItem_Attr_Name(),
						oAttr);
				oItemAttr.setAssignedValues(objValues);
				attrList.add(oItemAttr);
				oGroup.setItem_AttrList(attrList);
			}
		}

		// A second pass relinks each derived attribute to the source instance held in this
		// category's list when an equal one is present, so both point at the same object.
		for (Iterator i1 = col.iterator(); i1.hasNext();) {
			YFS_Item_Attr oItemAttr = (YFS_Item_Attr) i1.next();
			YFS_Attribute oAttr = oItemAttr.getMasterAttribute();
			if ((oAttr != null) && (oAttr.getDerived_From_Attr_Key() != null)) {
				YFS_Item_Attr oDerivedItemAttr = oItemAttr.getDerivedFromAttribute();
				if (col.contains(oDerivedItemAttr)) {
					oDerivedItemAttr = col.get(col.indexOf(oDerivedItemAttr));
					oItemAttr.setDerivedFromAttribute(oDerivedItemAttr);
				}
			}
		}

		cat.endTimer("getInheritedAttributeData");
	}

	/**
	 * Expands one item attribute into per-value attributes and appends them to the matching group
	 * in groupList, adding the group first when it is absent. An absent group starts from a fresh
	 * list, not its existing one.
	 */
	private static void makeItemAttributesForEachValue(List values,
			YFS_Item_Attr oItemAttr, List groupList, YFS_Item_Attr_Group oGroup) {
		List<YFS_Item_Attr> colItemAttrForValues = oItemAttr
				.getItemAttrListForValues(values);

		List<YFS_Item_Attr> attrList = new ArrayList<YFS_Item_Attr>();
		if (!groupList.contains(oGroup)) {
			groupList.add(oGroup);
		} else {
			int index = groupList.indexOf(oGroup);
			oGroup = (YFS_Item_Attr_Group) groupList.get(index);
			attrList = oGroup.getItem_AttrList();
		}

		attrList.addAll(colItemAttrForValues);

		oGroup.setItem_AttrList(attrList);
	}

	/**
	 * Renders only groups marked as included. The ItemAttributeList child is detached from the
	 * group template during getXML so the group renders without it. Attributes are then built
	 * separately, and the child is reattached at the end.
	 */
	public static void getItemSpecificationGroupListXML(YFSContext oEnv, YFS_Item oItem,
			YFCElement retVal, YFCElement template, List colSpecificationGroups) {
		YFCElement listChild = retVal.createChild("ItemAttributeGroupList");
		YFCElement ItemAttrGroup = (template == null) ? null : template
				.getChildElement("ItemAttributeGroup", true);
		YFCElement ItemAttrList = (ItemAttrGroup == null) ? null : ItemAttrGroup
				.getChildElement("ItemAttributeList");
		if (ItemAttrList != null)
			ItemAttrGroup.removeChild(ItemAttrList);

		Iterator itrItemAttrGroup = colSpecificationGroups.iterator();
		while (itrItemAttrGroup.hasNext()) {
			YFS_Item_Attr_Group oItemAttrGroup = (YFS_Item_Attr_Group) itrItemAttrGroup
					.next();

			if (!oItemAttrGroup.isIncluded())
				continue;
			YFCElement child = oItemAttrGroup.getXML(retVal.getOwnerDocument(),
					ItemAttrGroup);

			if (ItemAttrList != null) {
				getItemSpecificationAttrListXML(oEnv, oItem, child, ItemAttrList,
						oItemAttrGroup);
			}
			listChild.appendChild(child);
		}
		if (ItemAttrList != null)
			ItemAttrGroup.appendChild(ItemAttrList);
	}

	/**
	 * Renders every attribute of the group using the template's ItemAttribute child, which must be
	 * present under ItemAttrList.
	 */
	private static void getItemSpecificationAttrListXML(YFSContext oEnv, YFS_Item oItem,
			YFCElement retVal, YFCElement ItemAttrList, YFS_Item_Attr_Group oGrp) {
		YFCElement listChild = retVal.createChild("ItemAttributeList");
		YFCElement ItemAttr = ItemAttrList.getChildElement("ItemAttribute");
		Iterator itrSpecAttr = oGrp.getItem_AttrList().iterator();

		while (itrSpecAttr.hasNext()) {
			YFS_Item_Attr oAttr = (YFS_Item_Attr) itrSpecAttr.next();
			YFCElement child = oAttr.getXML(retVal.getOwnerDocument(), ItemAttr);
			if (ItemAttr.hasAttribute("Value")) {
			}

			listChild.appendChild(child);
		}
	}

	/**
	 * Category counterpart of the item method, with the same filter handling. Every matching group
	 * type is rendered, and its groups are filled from this category alone when the template
	 * includes ItemAttributeGroupList.
	 */
	public static void getItemAttributeGroupTypeListXMLForCategory(YFSContext oEnv,
			YFS_Category oCategory, YFCElement retVal, YFCElement template,
			YFCElement eItemGroupTypeListFilter) {
		YFCElement listChild = retVal.createChild("ItemAttributeGroupTypeList");
		YFCElement ItemAttributeGroupType = (template == null) ? null : template
				.getChildElement("ItemAttributeGroupType", true);
		YFCElement ItemAttributeGroupList = (ItemAttributeGroupType == null) ? null
				: ItemAttributeGroupType.getChildElement("ItemAttributeGroupList");

		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(false);

		if (eItemGroupTypeListFilter != null) {
			YFCNodeList nlItemGrpType = eItemGroupTypeListFilter
					.getElementsByTagName("ItemAttributeGroupType");
			for (int i = 0; i < nlItemGrpType.getLength(); i++) {
				YFCElement eItemGroupTypeFilter = (YFCElement) nlItemGrpType.item(i);
				String sTemp = YFS_Item_Attr_Group_TypeDBHome.getInstance()
						.getWhereClausePS(eItemGroupTypeFilter)
						.getReadableWhereClause();
				if (!YFCCommon.isVoid(sTemp)) {
					pltQryBuilder.append(sTemp);
				}
			}
		}

		PLTQueryBuilder pltQryBuilder2 = new PLTQueryBuilder(false);

		if (!YFCCommon.equals(pltQryBuilder.getReadableWhereClause(), "")) {
			pltQryBuilder2.appendWHERE().appendOpenParenthesis()
					.appendQueryBuilder(pltQryBuilder).appendCloseParenthesis();
		}

		List colGroupTypes = YFS_Item_Attr_Group_TypeDBHome.getInstance().listWithWhere(
				oEnv, pltQryBuilder2, 2147483647);
		for (Iterator i = colGroupTypes.iterator(); i.hasNext();) {
			YFS_Item_Attr_Group_Type oGroupType = (YFS_Item_Attr_Group_Type) i
					.next();
			List groupList = new ArrayList();
			oGroupType.setItem_Attr_GroupList(groupList);

			if (ItemAttributeGroupList != null) {
				getItemAttributeGroupListForCategory(oEnv, oCategory,
						ItemAttributeGroupList.getChildElement("ItemAttributeGroup"),
						oGroupType, groupList);
			}
			oGroupType.setItem_Attr_GroupList(groupList);
			YFCElement child = oGroupType.getXML(retVal.getOwnerDocument(),
					ItemAttributeGroupType);
			listChild.appendChild(child);
		}
	}

	/**
	 * Queries item attributes by category key and group type on the given category only, not its
	 * parents, and copies them into a new list.
	 */
	private static List getItemAttributeListForCategory(YFSContext oEnv,
			YFS_Category oCat, String sGroupType) {
		cat.beginTimer("getItemAttributeListForCategory");
		List itemAttrList = new ArrayList();
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
		pltQryBuilder.appendWHERE().appendString("CATEGORY_KEY", "=",
				oCat.getCategory_Key());
		pltQryBuilder.appendAND().appendString("ITEM_ATTR_GROUP_TYPE", "=",
				sGroupType);
		Collection col = YFS_Item_AttrDBHome.getInstance().listWithWhere(oEnv,
				pltQryBuilder, 2147483647);
		Iterator i = col.iterator();
		while (i.hasNext()) {
			YFS_Item_Attr anObj = (YFS_Item_Attr) i.next();
			itemAttrList.add(anObj);
		}

		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Category " + oCat.getCategory_Key() + " Group " + sGroupType
					+ " has " + itemAttrList.size() + "records.");
		}
		cat.endTimer("getItemAttributeListForCategory");
		return itemAttrList;
	}

	/**
	 * Buckets the category's attributes into their groups in groupList, linking each group to the
	 * group type and each attribute back to the shared group instance. Attributes load only when
	 * the template has ItemAttributeList; otherwise groupList stays as passed in. Timing is
	 * recorded under the getInheritedAttributeData timer name.
	 */
	private static void getItemAttributeGroupListForCategory(YFSContext oEnv,
			YFS_Category oBaseCat, YFCElement template, YFS_Item_Attr_Group_Type oGroupType,
			List groupList) {
		cat.beginTimer("getInheritedAttributeData");
		
		YFCElement ItemAttributeList = (template == null) ? null : template
				.getChildElement("ItemAttributeList");
		
		List itemAttrList = new ArrayList();
		if(ItemAttributeList != null) {
			itemAttrList = getItemAttributeListForCategory(oEnv, oBaseCat,
					oGroupType.getItem_Attr_Group_Type());
		}
		
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Category Key " + oBaseCat.getCategory_Key()
					+ " : ItemAttributeGroupType : "
					+ oGroupType.getItem_Attr_Group_Type() + "has "
					+ "ItemAttributeGroup List size : " + groupList.size());
		}

		for (Iterator<YFS_Item_Attr> i = itemAttrList.iterator(); i.hasNext();) {
			YFS_Item_Attr oItemAttr = i.next();
			YFS_Item_Attr_Group oGroup = oItemAttr.getItemAttrGroup();
			if (oGroup != null) {
				oGroup.setItem_Attr_Group_Type(oGroupType.getItem_Attr_Group_Type());
				oGroup.setItemAttrGroupType(oGroupType);
			}
			List<YFS_Item_Attr> attrList = new ArrayList<YFS_Item_Attr>();

			if (!groupList.contains(oGroup)) {
				groupList.add(oGroup);
			} else {
				int index = groupList.indexOf(oGroup);
				oGroup = (YFS_Item_Attr_Group) groupList.get(index);
				attrList = (List<YFS_Item_Attr>) oGroup.getItem_AttrList();
			}
			attrList.add(oItemAttr);
			if (oGroup != null) {
				oGroup.setItem_AttrList(attrList);
				oItemAttr.setItemAttrGroup(oGroup);
			}
		}

		cat.endTimer("getInheritedAttributeData");
	}

	/**
	 * Renders the category's attributes of the type as a flat ItemAttributeList, one element per
	 * attribute, using the template's ItemAttribute child.
	 */
	private static void getItemAttrListXMLForCategory(YFSContext oEnv,
			YFS_Category oCategory, YFCElement retVal, YFCElement ItemAttrList,
			String sGroupType) {
		YFCElement listChild = retVal.createChild("ItemAttributeList");
		YFCElement eTemplItemAttr = ItemAttrList.getChildElement("ItemAttribute");
		List itemAttrList = getItemAttributeListForCategory(oEnv, oCategory,
				sGroupType);
		for (Iterator iter = itemAttrList.iterator(); iter.hasNext();) {
			YFS_Item_Attr oItemAttr = (YFS_Item_Attr) iter.next();
			YFCElement child = oItemAttr.getXML(retVal.getOwnerDocument(),
					eTemplItemAttr);
			listChild.appendChild(child);
		}
	}

	/**
	 * Resolves in this order: CategoryKey by primary key; otherwise, given OrganizationCode,
	 * CategoryID under ParentCategoryKey, or else CategoryPath. Any miss, including having no
	 * usable attributes, throws with all five inputs attached.
	 */
	private static YFS_Category findCategoryFromXML(YFSContext oEnv, YFCElement element) {
		String sCategoryKey = element.getAttribute("CategoryKey");
		String sCategoryID = element.getAttribute("CategoryID");
		String sParentCategoryKey = element.getAttribute("ParentCategoryKey");
		String sCategoryPath = element.getAttribute("CategoryPath");
		String sOrganizationCode = element.getAttribute("OrganizationCode");
		YFS_Category oCat = null;
		if (!YFCUtils.isVoid(sCategoryKey)) {
			oCat = YFS_CategoryDBHome.getInstance().selectWithPK(oEnv, sCategoryKey);
		} else if (!YFCUtils.isVoid(sOrganizationCode)) {
			PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(false);
			if (!YFCUtils.isVoid(sCategoryID)) {
				pltQryBuilder.appendWHERE().appendString("ORGANIZATION_CODE", "=",
						sOrganizationCode);

				// A blank parent key is replaced by a single space, so a CategoryID without
				// ParentCategoryKey matches rows whose parent key is a space.
				if (YFCUtils.isVoid(sParentCategoryKey)) {
					sParentCategoryKey = " ";
				}
				pltQryBuilder.appendAND().appendString("PARENT_CATEGORY_KEY", "=",
						sParentCategoryKey);
				pltQryBuilder.appendAND().appendString("CATEGORY_ID", "=",
						sCategoryID);
			} else if (!YFCUtils.isVoid(sCategoryPath)) {
				pltQryBuilder.appendWHERE().appendString("ORGANIZATION_CODE", "=",
						sOrganizationCode);
				pltQryBuilder.appendAND().appendString("CATEGORY_PATH", "=",
						sCategoryPath);
				oCat = YFS_CategoryDBHome.getInstance().selectWithWhere(oEnv,
						pltQryBuilder);
			}
			// The select runs only if a clause was built; with neither CategoryID nor CategoryPath
			// the builder stays empty and oCat stays null.
			if (!YFCCommon.equals(pltQryBuilder.getReadableWhereClause(), "")) {
				oCat = YFS_CategoryDBHome.getInstance().selectWithWhere(oEnv,
						pltQryBuilder);
			}
		}
		if (oCat == null) {
			YFCException ex = new YFCException("YCM0034");
			ex.setAttribute("CategoryKey", sCategoryKey);
			ex.setAttribute("CategoryID", sCategoryID);
			ex.setAttribute("ParentCategoryKey", sParentCategoryKey);
			ex.setAttribute("CategoryPath", sCategoryPath);
			ex.setAttribute("OrganizationCode", sOrganizationCode);
			throw ex;
		}
		return oCat;
	}

	/**
	 * Only categories whose domain has Is_Classification set to Y pass; the exception carries the
	 * domain key and name.
	 */
	private static void validateCategory(YFS_Category oCat) {
		YFS_Category_Domain oCategoryDomain = oCat.getCategoryDomain();
		if (!("Y".equals(oCategoryDomain.getIs_Classification()))) {
			YFCException ex = new YFCException("YCM77_0002");
			ex.setAttribute("CategoryDomainKey",
					oCategoryDomain.getCategory_Domain_Key());
			ex.setAttribute("CategoryDomain", oCategoryDomain.getCategory_Domain());
			throw ex;
		}
	}

	/**
	 * Looks up the group type by the ItemAttributeGroupType attribute. A blank attribute or no
	 * matching row throws, so callers always receive a non-null type.
	 */
	private static YFS_Item_Attr_Group_Type findGroupTypeFromXML(YFSContext oEnv,
			YFCElement element) {
		String sGroupType = element.getAttribute("ItemAttributeGroupType");
		YFS_Item_Attr_Group_Type oGrp = null;
		if (!YFCUtils.isVoid(sGroupType)) {
			PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
			pltQryBuilder.appendWHERE().appendString("ITEM_ATTR_GROUP_TYPE", "=",
					sGroupType);
			oGrp = YFS_Item_Attr_Group_TypeDBHome.getInstance().selectWithWhere(oEnv,
					pltQryBuilder);
		}
		if (oGrp == null) {
			YFCException ex = new YFCException("YCM77_0003");
			ex.setAttribute("ItemAttributeGroupType", sGroupType);
			throw ex;
		}
		return oGrp;
	}

	/**
	 * Appends one element per group using the template's ItemAttributeGroup child; without that
	 * child, the output list stays empty.
	 */
	private static void getGroupListXML(List colGroups, YFCElement eOutGroupList,
			YFCElement eTmplGroupList) {
		YFCElement eTmplGroup = eTmplGroupList.getChildElement("ItemAttributeGroup");
		if (eTmplGroup != null) {
			Iterator i = colGroups.iterator();
			while (i.hasNext()) {
				YFS_Item_Attr_Group oGrp = (YFS_Item_Attr_Group) i.next();
				YFCElement eOutGroup = oGrp.getXML(eOutGroupList.getOwnerDocument(),
						eTmplGroup);
				eOutGroupList.appendChild(eOutGroup);
			}
		}
	}
}
