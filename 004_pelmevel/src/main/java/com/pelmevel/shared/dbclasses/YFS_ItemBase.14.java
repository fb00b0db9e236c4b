package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Item;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCElement;
import java.util.Collection;
import java.util.Iterator;

public class YFS_ItemBase extends YFCEntity implements Cloneable,
		IYFS_Item, IObjectSize {

	/**
	 * Writes the item's exclusions as ItemExclusionList, one ItemExclusion per entry, in
	 * collection order.
	 */
	protected void getItemExclusionListXML(YFCElement retVal,
			YFCElement template) {
		YFCElement listChild = retVal.getOwnerDocument().createElement(
				"ItemExclusionList");
		// The list element is attached before the loop and even when the collection is empty, so
		// callers always find an ItemExclusionList node.
		retVal.appendChild(listChild);
		// With no template, every child is serialized with a null template too.
		YFCElement ItemExclusion = (template == null) ? null : template
				.getChildElement("ItemExclusion", true);
		Collection col = this.getItem_ExclusionList();
		// The count is the full collection size, written only when no template is given or the
		// template asks for TotalNumberOfRecords; an empty collection still gives "0".
		if (template == null || template.hasAttribute("TotalNumberOfRecords")) {
			listChild.setAttribute("TotalNumberOfRecords", col.size());
		}
		Iterator i = col.iterator();
		while (i.hasNext()) {
			// Every element must be a YFS_Item_ExclusionBase, or the cast throws
			// ClassCastException.
			YFS_Item_ExclusionBase anObj = (YFS_Item_ExclusionBase) i.next();
			// Built in retVal's own document so it can be appended without importing.
			YFCElement child = anObj.getXML(listChild.getOwnerDocument(),
					ItemExclusion, "ItemExclusion");
			listChild.appendChild(child);
		}
	}

	/**
	 * Same pattern as getItemExclusionListXML, for the item UOM list as AlternateUOM entries.
	 */
	protected void getAlternateUOMListXML(YFCElement retVal,
			YFCElement template) {
		YFCElement listChild = retVal.getOwnerDocument().createElement(
				"AlternateUOMList");
		retVal.appendChild(listChild);
		YFCElement AlternateUOM = (template == null) ? null : template
				.getChildElement("AlternateUOM", true);
		Collection col = this.getItem_UOMList();
		if (template == null || template.hasAttribute("TotalNumberOfRecords")) {
			listChild.setAttribute("TotalNumberOfRecords", col.size());
		}
		Iterator i = col.iterator();
		while (i.hasNext()) {
			YFS_Item_UOMBase anObj = (YFS_Item_UOMBase) i.next();
			YFCElement child = anObj.getXML(listChild.getOwnerDocument(),
					AlternateUOM, "AlternateUOM");
			listChild.appendChild(child);
		}
	}

	protected void getInventoryTagAttributesXML(YFCElement retVal,
			YFCElement template) {
		// Unlike the list builders, nothing is appended when there are no tag attributes, and the
		// caller's template is passed as is rather than a child of it.
		if (this.getInventoryTagAttributes() == null)
			return;
		YFCElement Child = this.getInventoryTagAttributes().getXML(
				retVal.getOwnerDocument(), template, "InventoryTagAttributes");
		retVal.appendChild(Child);
	}

	/**
	 * Same pattern, for service activities as ServiceActivity entries.
	 */
	protected void getServiceActivitiesXML(YFCElement retVal,
			YFCElement template) {
		YFCElement listChild = retVal.getOwnerDocument().createElement(
				"ServiceActivities");
		retVal.appendChild(listChild);
		YFCElement ServiceActivity = (template == null) ? null : template
				.getChildElement("ServiceActivity", true);
		Collection col = this.getServiceActivityList();
		if (template == null || template.hasAttribute("TotalNumberOfRecords")) {
			listChild.setAttribute("TotalNumberOfRecords", col.size());
		}
		Iterator i = col.iterator();
		while (i.hasNext()) {
			YFS_Service_ActivityBase anObj = (YFS_Service_ActivityBase) i.next();
			YFCElement child = anObj.getXML(listChild.getOwnerDocument(),
					ServiceActivity, "ServiceActivity");
			listChild.appendChild(child);
		}
	}

	/**
	 * Same pattern, for aliases as ItemAlias entries.
	 */
	protected void getItemAliasListXML(YFCElement retVal, YFCElement template) {
		YFCElement listChild = retVal.getOwnerDocument().createElement(
				"ItemAliasList");
		retVal.appendChild(listChild);
		YFCElement ItemAlias = (template == null) ? null : template
				.getChildElement("ItemAlias", true);
		Collection col = this.getItem_AliasList();
		if (template == null || template.hasAttribute("TotalNumberOfRecords")) {
			listChild.setAttribute("TotalNumberOfRecords", col.size());
		}
		Iterator i = col.iterator();
		while (i.hasNext()) {
			YFS_Item_AliasBase anObj = (YFS_Item_AliasBase) i.next();
			YFCElement child = anObj.getXML(listChild.getOwnerDocument(),
					ItemAlias, "ItemAlias");
			listChild.appendChild(child);
		}
	}

	/**
	 * Same pattern, for language descriptions as LanguageDescription entries.
	 */
	protected void getLanguageDescriptionListXML(YFCElement retVal,
			YFCElement template) {
		YFCElement listChild = retVal.getOwnerDocument().createElement(
				"LanguageDescriptionList");
		retVal.appendChild(listChild);
		YFCElement LanguageDescription = (template == null) ? null : template
				.getChildElement("LanguageDescription", true);
		Collection col = this.getLanguage_DescriptionList();
		if (template == null || template.hasAttribute("TotalNumberOfRecords")) {
			listChild.setAttribute("TotalNumberOfRecords", col.size());
		}
		Iterator i = col.iterator();
		while (i.hasNext()) {
			YFS_Language_DescriptionBase anObj = (YFS_Language_DescriptionBase) i
					.next();
			YFCElement child = anObj.getXML(listChild.getOwnerDocument(),
					LanguageDescription, "LanguageDescription");
			listChild.appendChild(child);
		}
	}

	/**
	 * Same pattern, for kit items written as Component entries.
	 */
	protected void getComponentsXML(YFCElement retVal, YFCElement template) {
		YFCElement listChild = retVal.getOwnerDocument().createElement(
				"Components");
		retVal.appendChild(listChild);
		YFCElement Component = (template == null) ? null : template
				.getChildElement("Component", true);
		Collection col = this.getKit_ItemList();
		if (template == null || template.hasAttribute("TotalNumberOfRecords")) {
			listChild.setAttribute("TotalNumberOfRecords", col.size());
		}
		Iterator i = col.iterator();
		while (i.hasNext()) {
			YFS_Kit_ItemBase anObj = (YFS_Kit_ItemBase) i.next();
			YFCElement child = anObj.getXML(listChild.getOwnerDocument(),
					Component, "Component");
			listChild.appendChild(child);
		}
	}

	/**
	 * Same pattern, for container capacity definitions as CntrCapacityDefn entries.
	 */
	protected void getCntrCapacityDefnListXML(YFCElement retVal,
			YFCElement template) {
		YFCElement listChild = retVal.getOwnerDocument().createElement(
				"CntrCapacityDefnList");
		retVal.appendChild(listChild);
		YFCElement CntrCapacityDefn = (template == null) ? null : template
				.getChildElement("CntrCapacityDefn", true);
		Collection col = this.getCntrCapacityDefnList();
		if (template == null || template.hasAttribute("TotalNumberOfRecords")) {
			listChild.setAttribute("TotalNumberOfRecords", col.size());
		}
		Iterator i = col.iterator();
		while (i.hasNext()) {
			YFS_Cntr_Capacity_DefnBase anObj = (YFS_Cntr_Capacity_DefnBase) i.next();
			YFCElement child = anObj.getXML(listChild.getOwnerDocument(),
					CntrCapacityDefn, "CntrCapacityDefn");
			listChild.appendChild(child);
		}
	}

	/**
	 * Same pattern, for service skills as ItemServiceSkill entries.
	 */
	protected void getItemServiceSkillListXML(YFCElement retVal,
			YFCElement template) {
		YFCElement listChild = retVal.getOwnerDocument().createElement(
				"ItemServiceSkillList");
		retVal.appendChild(listChild);
		YFCElement ItemServiceSkill = (template == null) ? null : template
				.getChildElement("ItemServiceSkill", true);
		Collection col = this.getItem_Service_SkillList();
		if (template == null || template.hasAttribute("TotalNumberOfRecords")) {
			listChild.setAttribute("TotalNumberOfRecords", col.size());
		}
		Iterator i = col.iterator();
		while (i.hasNext()) {
			YFS_Item_Service_SkillBase anObj = (YFS_Item_Service_SkillBase) i.next();
			YFCElement child = anObj.getXML(listChild.getOwnerDocument(),
					ItemServiceSkill, "ItemServiceSkill");
			listChild.appendChild(child);
		}
	}

}
