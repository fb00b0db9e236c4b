/*
 * Returns distinct values of chosen attributes for the entities in a list result. A constructor
 * resolves the entity's Base class and its DB home, either reflectively or from a passed home, and
 * records the XML name and first primary key attribute. Callers then run initialize on the input
 * root, which strips the DistinctAttributes element and keeps only valid attributes. Next come
 * addEntityTemplate, so the output carries each entity's key, and addEntity for each key seen.
 * Last, appendOutput queries distinct values for those keys and imports them into the output
 * document.
 */
package com.pelmevel.shared.ysc.util;

import com.pelmevel.shared.dbclasses.YFS_Distinct_Order_Line_VwDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class YSCDistinctAttributeHelper {

	private static final YFCLogCategory logger = YFCLogCategory.instance(YSCDistinctAttributeHelper.class);

	String entityClassName = "";
	Class entityClass = null;
	Class entityDBHomeClass = null;
	YFCEntity oEntity = null;
	YFCEntityDBHome oEntityDBHome = null;
	YFCEntityDBHome oPublishDBHome = null;
	String primaryKeyAttrName = "";
	String entityXmlName = "";
	/**
	 * Validated attribute names from the input; a non-empty set enables the helper.
	 */
	Set<String> distinctAttributeSet = new HashSet<String>();
	boolean bGetDistinctEntity = false;
	boolean bEntityTemplateAdded = false;
	/**
	 * Keys gathered through addEntity; cleared after each distinct query.
	 */
	Set<String> entityKeySet = new HashSet<String>();
	/**
	 * Housekeeping columns that cannot be distinct attributes; the constructors also add the
	 * primary key attribute.
	 */
	private Set<String> columnsToExclude = new HashSet<String>(Arrays.asList(new String[] {
		"Modifyuserid",
		"Modifyprogid",
		"Createuserid",
		"Createprogid",
		"Modifyts",
		"Createts",
		"Lockid" }));

	/**
	 * Loads com.pelmevel.shared.dbclasses.<className>Base and <className>DBHome by name; a void
	 * className leaves every field at its default. Reflection failures become YFCException.
	 */
	public YSCDistinctAttributeHelper(String className) {
		if (!YFCCommon.isVoid(className)) {
			entityClassName = className;
			try {
				entityClass = Class.forName("com.pelmevel.shared.dbclasses." + className + "Base");
				entityDBHomeClass = Class.forName("com.pelmevel.shared.dbclasses." + className + "DBHome");
				oEntity = (YFCEntity) entityClass.newInstance();
				setEntityDBHomeObject();
			} catch (ClassNotFoundException e) {
				throw new YFCException(e);
			} catch (IllegalAccessException e) {
				throw new YFCException(e);
			} catch (InstantiationException e) {
				throw new YFCException(e);
			}
		}
	}

	/**
	 * Uses the given home both for querying and for the XML name, with no DBHome class lookup.
	 */
	public YSCDistinctAttributeHelper(String className, YFCEntityDBHome dbHome) {
		if (!YFCCommon.isVoid(className)) {
			entityClassName = className;
			try {
				entityClass = Class.forName("com.pelmevel.shared.dbclasses." + className + "Base");
				oEntity = (YFCEntity) entityClass.newInstance();
				oEntityDBHome = dbHome;
				oPublishDBHome = dbHome;
				entityXmlName = oPublishDBHome.getXMLName();
				primaryKeyAttrName = oEntityDBHome.getPrimaryKeyAttrNames()[0];
				columnsToExclude.add(primaryKeyAttrName);
			} catch (ClassNotFoundException e) {
				throw new YFCException(e);
			} catch (IllegalAccessException e) {
				throw new YFCException(e);
			} catch (InstantiationException e) {
				throw new YFCException(e);
			}
		}
	}

	/**
	 * The publish home replaces only the XML name; the primary key still comes from dbHome.
	 */
	public YSCDistinctAttributeHelper(String className, YFCEntityDBHome dbHome, YFCEntityDBHome pubDBHome) {
		this(className, dbHome);
		oPublishDBHome = pubDBHome;
		entityXmlName = pubDBHome.getXMLName();
	}

	public String getEntityClassName() {
		return entityClassName;
	}

	/**
	 * Enables the helper only if at least one listed attribute passes validation; without the
	 * element, state is unchanged.
	 */
	public void initialize(YFCElement rootNode) {

		YFCElement distinctAttributesNode = rootNode.getChildElement("DistinctAttributes");

		if (distinctAttributesNode != null) {
			// Remove DistinctAttributes from rootNode
			rootNode.removeChild(distinctAttributesNode);
			// Once the element is removed, a second call on the same root finds nothing and
			// changes nothing.
			distinctAttributeSet = getDistinctAttributesSet(distinctAttributesNode);
			if (distinctAttributeSet != null && distinctAttributeSet.size() > 0)
				bGetDistinctEntity = true;
		}
	}

	public boolean isEnabled() {
		return bGetDistinctEntity;
	}

	/**
	 * Adds an entity element with an empty primary key attribute only when the template has none,
	 * so template-driven output includes the key; an existing entity element is left untouched.
	 */
	public void addEntityTemplate(YFCDocument template) {
		if (this.isEnabled() && template != null) {
			YFCElement templateRootNode = template.getDocumentElement();
			YFCElement templateEntityNode = templateRootNode.getChildElement(entityXmlName);
			if (templateEntityNode == null) {
				templateEntityNode = templateRootNode.createChild(entityXmlName);
				templateEntityNode.setAttribute(primaryKeyAttrName, "");
				templateRootNode.appendChild(templateEntityNode);
				bEntityTemplateAdded = true;
				logger.debug("GetDistinctOrderLineList is Y. So adding template with " + primaryKeyAttrName);
			}
		}
	}

	/**
	 * Void keys are ignored, and duplicates collapse in the set.
	 */
	public void addEntity(String entityKey) {
		if (this.isEnabled() && !YFCCommon.isVoid(entityKey)) {
			entityKeySet.add(entityKey);
		}
	}

	/**
	 * Returns a copy, so callers cannot change the collected keys.
	 */
	public Set<String> getEntityKeys() {
		Set<String> entityKeys = new HashSet<String>(
			Arrays.asList((String[]) entityKeySet.toArray(new String[entityKeySet.size()])));
		return entityKeys;
	}
	
	/**
	 * Builds an IN clause on the primary key column over all collected keys and runs the distinct
	 * query through the distinct order line view home with no row limit. It names the result
	 * DistinctOrderLineList with OrderLine children, and returns null when disabled or when no
	 * keys are held.
	 */
	public YFCElement getDistinctEntityList(YFSContext env) {

		if (this.isEnabled() && entityKeySet.size() > 0) {
			logger.debug("Looking for Distinct Attributes for columns " + distinctAttributeSet);
			PLTQueryBuilder entityKeyQry = new PLTQueryBuilder();
			entityKeyQry.appendStringForIN(
				oEntityDBHome.getColumnName(primaryKeyAttrName),
				(String[]) entityKeySet.toArray(new String[entityKeySet.size()]));
			YFCElement entityListElem = YFS_Distinct_Order_Line_VwDBHome.getInstance().distinctWithWhere(env, entityKeyQry, Integer.MAX_VALUE, distinctAttributeSet, "DistinctOrderLineList", "OrderLine");
			// After clearing, a second call returns null until new keys are added.
			entityKeySet.clear();
			return entityListElem;
		}
		return null;
	}

	public void appendOutput(YFSContext env, YFCDocument outDoc) {
		if (this.isEnabled() && entityKeySet.size() > 0) {
			logger.debug("Distinct " + entityXmlName + " : " + entityKeySet.size());
			YFCElement distinctEntityList = getDistinctEntityList(env);
			// Only a result with children is imported under the output root.
			if (distinctEntityList != null && distinctEntityList.hasChildNodes()) {
				outDoc.getDocumentElement().importNode(distinctEntityList);
			}
		}
	}

	/**
	 * Calls getInstance reflectively on a new instance of the DBHome class; the returned home
	 * serves for querying and for the XML name.
	 */
	private void setEntityDBHomeObject() {
		YFCEntityDBHome oEntityDBHome = null;
		try {
			Method method = entityDBHomeClass.getMethod("getInstance");
			oEntityDBHome = (YFCEntityDBHome) method.invoke(entityDBHomeClass.newInstance());
			this.oEntityDBHome = oEntityDBHome;
			this.oPublishDBHome = oEntityDBHome;
			entityXmlName = this.oPublishDBHome.getXMLName();
		} catch (InvocationTargetException e) {
			throw new YFCException(e);
		} catch (NoSuchMethodException e) {
			throw new YFCException(e);
		} catch (IllegalAccessException e) {
			throw new YFCException(e);
		} catch (InstantiationException e) {
			throw new YFCException(e);
		}
		// Only the first primary key attribute is used for templates, IN queries and exclusion.
		primaryKeyAttrName = oEntityDBHome.getPrimaryKeyAttrNames()[0];
		columnsToExclude.add(primaryKeyAttrName);
	}

	/**
	 * Keeps a name only if the entity knows it and it is not excluded, and warns otherwise; for
	 * example, Createts is dropped as housekeeping and an unknown name is dropped as invalid.
	 */
	private Set<String> getDistinctAttributesSet(YFCElement distinctAttributesNode) {
		Set<String> entityAttributes = getEntityXMLAttributeNames();
		Set<String> distinctAttributes = new HashSet<String>();

		for (YFCElement attributeElem : distinctAttributesNode.getChildren("Attribute")) {
			String attr = attributeElem.getAttribute("Name");
			if (entityAttributes.contains(attr)) {
				if (columnsToExclude.contains(attr))
					logger.warn(
						"Removing "
							+ attr
							+ " as PrimaryKeys and HouseKeepingKeys are not supported under DistinctAttributes");
				else
					distinctAttributes.add(attr);
			} else
				logger.warn("Removing " + attr + " as it is not a valid column for entity " + this.entityClassName);
		}

		return distinctAttributes;
	}

	/**
	 * Combines the entity's standard and extended XML attribute names, both fetched reflectively
	 * from the sample instance.
	 */
	private Set<String> getEntityXMLAttributeNames() {
		Set<String> attributeNames = new HashSet<String>();
		try {
			Method method = entityClass.getMethod("getXMLAttributeNames");
			attributeNames.addAll((Set<String>) method.invoke(oEntity));
			method = entityClass.getMethod("getXMLExtendedAttributeNames");
			Set<String> extnAttrs = (Set<String>) method.invoke(oEntity);
			if(extnAttrs != null && extnAttrs.size() > 0)
			attributeNames.addAll(extnAttrs);
		} catch (InvocationTargetException e) {
			throw new YFCException(e);
		} catch (NoSuchMethodException e) {
			throw new YFCException(e);
		} catch (IllegalAccessException e) {
			throw new YFCException(e);
		}

		return attributeNames;
	}
	
	/**
	 * True once addEntityTemplate has had to add the entity element.
	 */
	public boolean isEntityTemplateAdded(){
		return bEntityTemplateAdded;
	}
}
