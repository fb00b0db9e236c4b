/*
 * Reports, as XML, the core and extended attribute names of one of four supported entities, shaped
 * by an output template. getEntityAttributeList fetches the API template, and validateEntityName
 * checks the input root. The output root's Name and XMLName are set when the template asks for
 * them or has no attributes. For each Attributes or ExtnAttributes element in the template,
 * returnAttributesSet supplies the names and appendAttributesElement filters them and writes
 * Attribute elements, optionally with their XML group. A static exclusion set and the shared item
 * tag instance decide which names are dropped.
 */
package com.pelmevel.ycp.business;

import com.pelmevel.shared.dbclasses.YFS_Entitle_Rule_AssignmentBase;
import com.pelmevel.shared.dbclasses.YFS_ItemBase;
import com.pelmevel.shared.dbclasses.YFS_Item_TagBase;
import com.pelmevel.shared.dbclasses.YPM_Pricelist_AssignmentBase;
import com.pelmevel.shared.dbi.YFS_Entitle_Rule_Assignment;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Tag;
import com.pelmevel.shared.dbi.YPM_Pricelist_Assignment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.util.YFSInitializer;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This utility class provides the list of atributes and their attributes of any
 * Sterling Entity. An entity is the Sterling equivalent of a database table.
 * 
 * getEntityAttributeList is the main method of this class. It takes a
 * mandatory input XML in the format given below
 * 
 * <Entity Name="<non-blank entity name>"/>
 * 
 * The list of attributes of the Entity are returned in the format given below.
 * This list includes both core attributes as well as extended attributes.
 * 
 * <Entity Name="ITEM">
 * 
 * <Attributes> <Attribute XMLName="InventoryUOM"/> <Attribute
 * XMLName="BundleBOMOrKit"/> </Attributes>
 * 
 * <ExtnAttributes> <Attribute XMLName="ExtnHazMat"/> </ExtnAttributes>
 * </Entity>
 */
public class YCPEntityAttributeManager extends YFCObject {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(YCPEntityAttributeManager.class);
	/**
	 * Used only for its isHouseKeepingField check, which is applied to the names of every entity,
	 * not just item tags.
	 */
	private YFS_Item_Tag oItemTag = YFS_Item_Tag.newInstance();

	// These attributes are left out of the core attribute list.
	private static Set attributesExcludedFromMatch ;
	
	static{
		// Names in this set are dropped from the core Attributes list only; the extended list
		// ignores it.
		attributesExcludedFromMatch=new HashSet();
	attributesExcludedFromMatch.add("ItemKey"); 
		attributesExcludedFromMatch
		.add("ItemTagKey");
attributesExcludedFromMatch.add("MaxModifyTS"); 
attributesExcludedFromMatch
.add("RemoteModifyTS");
attributesExcludedFromMatch.add("SyncTS"); 
attributesExcludedFromMatch
.add("EntitlementRuleAssignmentKey"); 
attributesExcludedFromMatch
.add("PricelistAssignmentKey");
	}
	
	/**
	 * Runs a sample ITEM_TAG request, prints the result and rolls the context back afterwards.
	 */
	public static void main(String[] args) {
		try {
			YFSInitializer.initialize();
			YFSContext oEnv = new YCPContext("YFS", "YFS");
			/*
			 * A correct input that returns the list of attributes of the
			 * entity.
			 */
			YFCDocument inDoc = YFCDocument.parse("<Entity Name='ITEM_TAG' />");
			YCPEntityAttributeManager oManager = new YCPEntityAttributeManager();
			YFCDocument outDoc = oManager.getEntityAttributeList(oEnv, inDoc);
			System.out.println(outDoc);
			oEnv.rollback();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * This method provides the core and extended attributes given the Entity.
	 */
	public YFCDocument getEntityAttributeList(YFSContext oEnv, YFCDocument inDoc) {
		// Uses the template named getEntityAttributeList; when none is configured the call fails
		// with YCP0048 naming the API.
		YFCDocument templDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "getEntityAttributeList", inDoc, null);
		if (templDoc==null)
			throw new YFCException("YCP0048", "getEntityAttributeList");

		YFCDocument outDoc = getEntityAttributeList(oEnv, inDoc,templDoc);
		return outDoc;
	}

	public YFCDocument getEntityAttributeList(YFSContext oEnv, YFCDocument inDoc, YFCDocument templateDoc){
		cat.beginTimer("getEntityAttributeList");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(inDoc) + ":" + YFCLogUtil.toString(templateDoc));
		}
		
		try {
			String entityName = validateEntityName(inDoc);
			YFCDocument outDoc = YFCDocument.createDocument("Entity");

			// Check if we are asked to include all the attributes.
			boolean includeAll = false;
			// A null templateDoc sets includeAll, which skips the hasAttribute checks, and the
			// loop over its children further down is skipped.
			Map amap = templateDoc == null ? null : templateDoc.getDocumentElement().getAttributes();
			// A template root with no attributes counts as asking for everything, so both Name and
			// XMLName are written; the children of such a template are still processed in the loop
			// below.
			if (amap == null || amap.size() == 0) {
				includeAll = true;
			}
			if (includeAll
					|| templateDoc.getDocumentElement().hasAttribute("Name")) {
				outDoc.getDocumentElement().setAttribute("Name", entityName);
			}
			if (includeAll
					|| templateDoc.getDocumentElement().hasAttribute("XMLName")) {
				String sEntityXMLName = getEntityXMLName(entityName);
				if(!YFCCommon.isVoid(sEntityXMLName))
					outDoc.getDocumentElement().setAttribute("XMLName", sEntityXMLName);
			}

			// Only template children named Attributes or ExtnAttributes produce output, and any
			// other child tag is ignored; each matching child appends a new list element to
			// outDoc.
			Iterator i = templateDoc == null ? null : templateDoc.getDocumentElement().getChildren();
			while (i != null && i.hasNext()) {
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();

				if (YFCCommon.equals(tagName, "Attributes")) {
					Set xmlAttributeNamesSet = returnAttributesSet(entityName, false);
					outDoc = appendAttributesElement(outDoc, templateDoc, xmlAttributeNamesSet, false, entityName);
				}
				if (YFCCommon.equals(tagName, "ExtnAttributes")) {
					Set xmlAttributeNamesSet = returnAttributesSet(entityName, true);
					outDoc = appendAttributesElement(outDoc, templateDoc, xmlAttributeNamesSet, true, entityName);
				}
			}
			return outDoc;
		} finally {
			cat.endTimer("getEntityAttributeList");
		}
	}

	/**
	 * Checks run in order: a missing root fails with YCM0039, a root not named Entity fails with
	 * YCM0017, a missing Name fails with YCM0002, and a Name outside ITEM, ITEM_TAG,
	 * ENTITLE_RULE_ASSIGNMENT and PRICELIST_ASSIGNMENT fails with YCM0017 carrying that name.
	 */
	private String validateEntityName(YFCDocument inDoc) {
		cat.beginTimer("validateEntityName");
		try {
			String entityName = null;
			YFCElement rootElement = inDoc.getDocumentElement();
			if (rootElement == null)
				throw new YFCException("YCM0039");
			if (!YFCCommon.equals(rootElement.getNodeName(), "Entity")) {
				YFCException exception = new YFCException("YCM0017");
				exception.setAttribute("Entity", rootElement.getNodeName());
				throw exception;
			}
			if (!rootElement.hasAttribute("Name")) {
				YFCException exception = new YFCException("YCM0002");
				exception.setAttribute("Name",entityName);
				throw exception;
			}
			
			entityName = rootElement.getAttribute("Name");
			
			if (!YFCCommon.equals(entityName, "ITEM")
					&& !YFCCommon.equals(entityName, "ITEM_TAG")
					&& !YFCCommon.equals(entityName,
							"ENTITLE_RULE_ASSIGNMENT")
					&& !YFCCommon.equals(entityName, "PRICELIST_ASSIGNMENT")) {
				YFCException exception = new YFCException("YCM0017");
				exception.setAttribute("Name", entityName);
				throw exception;
			}
			return entityName;
		} finally {
			cat.endTimer("validateEntityName");
		}
	}

	/**
	 * Picks the static visible-name getter of the entity's class, core or extended by the flag; an
	 * entity outside the four supported ones returns null, which appendAttributesElement treats as
	 * an empty list.
	 */
	private Set returnAttributesSet(String entityName,
			boolean isExtendedAttribute) {
		if (YFCCommon.equals(entityName, "ITEM") && !isExtendedAttribute)
			return YFS_Item.getVisibleXMLAttributeNames();
		if (YFCCommon.equals(entityName, "ITEM") && isExtendedAttribute)
			return YFS_Item.getVisibleXMLExtendedAttributeNames();
		if (YFCCommon.equals(entityName, "ITEM_TAG") && !isExtendedAttribute)
			return YFS_Item_Tag.getVisibleXMLAttributeNames();
		if (YFCCommon.equals(entityName, "ITEM_TAG") && isExtendedAttribute)
			return YFS_Item_Tag.getVisibleXMLExtendedAttributeNames();
		if (YFCCommon.equals(entityName, "ENTITLE_RULE_ASSIGNMENT")
				&& !isExtendedAttribute)
			return YFS_Entitle_Rule_Assignment.getVisibleXMLAttributeNames();
		if (YFCCommon.equals(entityName, "ENTITLE_RULE_ASSIGNMENT")
				&& isExtendedAttribute)
			return YFS_Entitle_Rule_Assignment.getVisibleXMLExtendedAttributeNames();
		if (YFCCommon.equals(entityName, "PRICELIST_ASSIGNMENT")
				&& !isExtendedAttribute)
			return YPM_Pricelist_Assignment.getVisibleXMLAttributeNames();
		if (YFCCommon.equals(entityName, "PRICELIST_ASSIGNMENT")
				&& isExtendedAttribute)
			return YPM_Pricelist_Assignment.getVisibleXMLExtendedAttributeNames();
		return null;
	}
	
	
	/**
	 * Extended attributes always belong to the Extn group. For core attributes the entity's base
	 * class reports the group, and a group equal to the entity's own XML name returns null. An
	 * ITEM attribute grouped under Item thus gets no XMLGroup, while one in any other group keeps
	 * it.
	 */
	private String getXMLGroup(String entityName, String attrName,boolean isExtendedAttribute) {
		
			if(isExtendedAttribute)
				return "Extn";
			String sXmlGroup =null;
			String sEntityXmlName = null;
			
			
			if (YFCCommon.equals(entityName, "ITEM"))
			{
				YFS_ItemBase oItemBase = new YFS_ItemBase();
				sXmlGroup = oItemBase.getXMLGroup(attrName);
				sEntityXmlName="Item";
			}
			else if (YFCCommon.equals(entityName, "ITEM_TAG"))
			{
				YFS_Item_TagBase oItemTagBase = new YFS_Item_TagBase();
				sXmlGroup = oItemTagBase.getXMLGroup(attrName);
				sEntityXmlName="ItemTag";
			}
			else if (YFCCommon.equals(entityName, "ENTITLE_RULE_ASSIGNMENT"))
			{
				YFS_Entitle_Rule_AssignmentBase oEntitleRuleAssignBase = new YFS_Entitle_Rule_AssignmentBase();
				sXmlGroup = oEntitleRuleAssignBase.getXMLGroup(attrName);
				sEntityXmlName="EntitlementRuleAssignment";
			}
			else if (YFCCommon.equals(entityName, "PRICELIST_ASSIGNMENT"))
			{
				YPM_Pricelist_AssignmentBase oPricelistAssignBase = new YPM_Pricelist_AssignmentBase();
				sXmlGroup = oPricelistAssignBase.getXMLGroup(attrName);
				sEntityXmlName="PricelistAssignment";
			}
			if(YFCCommon.equals(sEntityXmlName,sXmlGroup))
				return null;
		
			return sXmlGroup;
		
	}

	/**
	 * Returns the fixed XML element name for each supported entity and null otherwise; the caller
	 * then omits XMLName.
	 */
	private String getEntityXMLName(String entityName) {
		
		if (YFCCommon.equals(entityName, "ITEM"))
		{
			YFS_ItemBase oItemBase = new YFS_ItemBase();
			return "Item";
		}
		else if (YFCCommon.equals(entityName, "ITEM_TAG"))
		{
			YFS_Item_TagBase oItemTagBase = new YFS_Item_TagBase();
			return "ItemTag";
		}
		else if (YFCCommon.equals(entityName, "ENTITLE_RULE_ASSIGNMENT"))
		{
			YFS_Entitle_Rule_AssignmentBase oEntitleRuleAssignBase = new YFS_Entitle_Rule_AssignmentBase();
			return "EntitlementRuleAssignment";
		}
		else if (YFCCommon.equals(entityName, "PRICELIST_ASSIGNMENT"))
		{
			YPM_Pricelist_AssignmentBase oPricelistAssignBase = new YPM_Pricelist_AssignmentBase();
			return "PricelistAssignment";
		}
		
		return null;
	}

	/**
	 * Adds a new Attributes or ExtnAttributes element to the output root and fills it from the
	 * name set. The template's matching list element must exist, which holds when this is called
	 * from the loop over template children.
	 */
	private YFCDocument appendAttributesElement(YFCDocument outDoc,
			YFCDocument templateDoc, Set xmlAttributeNamesSet,
			boolean isExtendedAttribute, String entityName) {

		cat.beginTimer("appendAttributesElement");
		try {
			String attributeListName = null;
			if (isExtendedAttribute)
				attributeListName = "ExtnAttributes";
			else
				attributeListName = "Attributes";

			YFCElement attributesElem = outDoc.createElement(attributeListName);
			outDoc.getDocumentElement().appendChild(attributesElem);

			boolean includeAll = false;
			boolean appendXMLName = false;
			boolean appendXMLGroup = false;
			int xmlNameCounter = 0;

			// Flags are set once and stay set: an Attribute child with no attributes turns on
			// includeAll, which then enables both XMLName and XMLGroup for every later child as
			// well.
			for (Iterator i = templateDoc.getDocumentElement().getChildElement(
					attributeListName).getChildren(); i.hasNext();) {
				YFCElement tmpNode = (YFCElement) i.next();

				if (YFCCommon.equals(tmpNode.getTagName(), "Attribute")
						&& tmpNode.getAttributes().size() == 0)
					includeAll = true;

				if (includeAll
						|| (YFCCommon.equals(tmpNode.getTagName(), "Attribute") && tmpNode
								.hasAttribute("XMLName")))
					appendXMLName = true;

				if (includeAll
						|| (YFCCommon.equals(tmpNode.getTagName(), "Attribute") && tmpNode
								.hasAttribute("XMLGroup")))
					appendXMLGroup = true;
			}

			// Names are filtered in this order below: housekeeping fields, then excluded core
			// names, then Extn_ names in the core list.
			if (!YFCCommon.isVoid(xmlAttributeNamesSet)) {
				for (Iterator i = xmlAttributeNamesSet.iterator(); i.hasNext();) {
					String attrName = (String) String.valueOf(i.next());

					// Skip the audit fields (non-visible fields)
					if (oItemTag.isHouseKeepingField(attrName))
						continue;					

					// Skip those attributes we don't want appearing in the
					// attribute name set.
					if (attributesExcludedFromMatch.contains(attrName)
							&& !isExtendedAttribute)
						continue;
				
					// Skip extended attr names outside the <ExtnAttributes/>
					// tag
					if (attrName.startsWith("Extn_")
							&& YFCCommon
									.equals(attributeListName, "Attributes"))
						continue;		

					// Counted even when appendXMLName is false, so TotalNumberOfRecords reports
					// the kept names whether or not Attribute elements are written. For core names
					// {ItemKey, ItemID, Extn_Color}, with none a housekeeping field, ItemKey is
					// excluded and Extn_Color skipped, giving a count of 1.
					xmlNameCounter++;

					if (appendXMLName) {
						YFCElement attributeElem = attributesElem
								.createChild("Attribute");
						attributeElem.setAttribute("XMLName", attrName);
						// XMLGroup is written only together with XMLName, since the group lookup
						// sits inside the XMLName branch.
						if (appendXMLGroup) {
							String sXmlGroup = getXMLGroup(entityName,
									attrName, isExtendedAttribute);
							if(!YFCCommon.isVoid(sXmlGroup))
								attributeElem.setAttribute("XMLGroup",
									sXmlGroup);
						}
					}
				}
			}

			// The count appears only when the template's list element carries
			// TotalNumberOfRecords.
			if (templateDoc.getDocumentElement().getChildElement(
					attributeListName).hasAttribute("TotalNumberOfRecords"))
				attributesElem.setAttribute("TotalNumberOfRecords",
						xmlNameCounter);

			return outDoc;
		} finally {
			cat.endTimer("appendAttributesElement");
		}
	}

}
