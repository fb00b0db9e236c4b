package com.pelmevel.ysc.business.attribute;

import com.pelmevel.shared.dbclasses.YFS_Entity_Attribute_DomainDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entity_Custom_AttributeDBHome;
import com.pelmevel.shared.dbi.YFS_Attribute;
import com.pelmevel.shared.dbi.YFS_Entity_Attribute_Domain;
import com.pelmevel.shared.dbi.YFS_Entity_Custom_Attribute;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCTransactionCache;
import com.pelmevel.yfc.cache.CacheChangeEvent;
import com.pelmevel.yfc.cache.CacheChangeListener;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class is responsible for handling the caching of the Custom Attributes
 * for all the Entities. The cache contains the maps containing the attribute
 * names, column names against the following key for every Entity. "orgcode" +
 * "_" + "table_name" + "_" + "document type" For every set of key, there are
 * three maps being cached:
 * 
 * 1) ACTIVE Attributes 2) ALL Attributes 3) Attribute object for the column
 * 
 * For each of the above cases, the key structure remains same with a suffix
 * from "ACTIVE" "ALL" "ATTR" respectively
 * 
 */
public class YSCCustomAttributeCacheManager implements CacheChangeListener {

	private static YFCLogCategory log = YFCLogCategory.instance(YSCCustomAttributeCacheManager.class);
	private static YSCCustomAttributeCacheManager _instance = new YSCCustomAttributeCacheManager();
	private boolean bCachingEnabled = true;
	private Map<String, Map<String, String>> tableMap = new ConcurrentHashMap<String, Map<String, String>>();

	public static YSCCustomAttributeCacheManager getInstance() {
		return _instance;
	}

	protected YSCCustomAttributeCacheManager() {
		// Register a cache change listener. So that if a new data gets
		// inserted / updated into the
		// YFS_ENTITY_CUSTOM_ATTRIBUTE table, it shall invalidate all the cache
		// entries and will
		// read fresh data from the table.
		if (YFS_Entity_Custom_AttributeDBHome.getInstance().isBeingCached()) {
			YFS_Entity_Custom_AttributeDBHome.getInstance().registerCacheChangeListener(this);
			log.debug("YSCCustomAttributeCacheManager is registered with CacheChangeListener.");
		} else
			bCachingEnabled = false;

	}

	/**
	 * Any change to the custom attribute table drops every cached entry for all organizations and
	 * tables; the next lookup reloads from the database.
	 */
	public void cacheChanged(CacheChangeEvent event) {
		tableMap.clear();
	}

	/**
	 * This method returns a Map containing Name and Column Mapping of Active
	 * custom fields for an entity.
	 * 
	 * @param orgcode
	 * @param tablename
	 * @param doctype
	 * @return Map
	 */
	public Map getActiveCustomAttributeMap(YFSContext oEnv, String orgcode, String tablename, String doctype) {
		log.beginTimer("getActiveCustomAttributeMap");
		log.debug("getActiveCustomAttributeMap");
		String sActiveAttrKey = getCacheKey(orgcode, tablename, doctype, "ACTIVE");
		// The table key has no suffix, e.g. ORG1_YFS_ITEM_0001; the ACTIVE, ALL and ATTR maps are
		// stored under it as ORG1_YFS_ITEM_0001_ACTIVE and so on.
		String sTableMapKey = getCacheKey(orgcode, tablename, doctype, "");

		Map<String, String> activeAttrColumnMap = getRequiredMap(oEnv, orgcode, tablename, doctype, sTableMapKey,
				sActiveAttrKey);
		log.endTimer("getActiveCustomAttributeMap");
		return activeAttrColumnMap;
	}

	/**
	 * This method returns a Map containing the column name and the attribute
	 * object mapping of the custom fields for an entity.
	 * 
	 * @param orgcode
	 * @param tablename
	 * @param doctype
	 * @return Map
	 */
	public Map getActiveAttributeObjectMap(YFSContext oEnv, String orgcode, String tablename, String doctype) {
		log.beginTimer("getActiveAttributeObjectMap");
		log.debug("getActiveAttributeObjectMap");
		String sTableMapKey = getCacheKey(orgcode, tablename, doctype, "");
		String sAttrObjectKey = getCacheKey(orgcode, tablename, doctype, "ATTR");
		Map<String, YFS_Attribute> attrObjectMap = getRequiredMap(oEnv, orgcode, tablename, doctype,
				sTableMapKey, sAttrObjectKey);
		log.endTimer("getActiveAttributeObjectMap");
		return attrObjectMap;
	}

	/**
	 * Returns the map named by the suffix of sAttrMapKey. On a cache miss all three maps are
	 * loaded in one query and cached together, so one load serves every later lookup for the same
	 * organization, table and document type.
	 */
	public Map getRequiredMap(YFSContext oEnv, String orgcode, String tablename, String doctype, String sTableMapKey,
			String sAttrMapKey) {
		log.beginTimer("getRequiredMap");
		log.debug("getRequiredMap");
		Map attrMap = null;
		CustomAttributeStruct custAttrStruct = new CustomAttributeStruct();

		if (bCachingEnabled) {
			attrMap = getObjectFromCache(sTableMapKey, sAttrMapKey);
			// A miss also caches empty maps when no domain exists, so entities without custom
			// attributes are not queried again until the cache is cleared.
			if (attrMap == null) {
				String sActiveAttrKey = getCacheKey(orgcode, tablename, doctype, "ACTIVE");
				String sAllAttrKey = getCacheKey(orgcode, tablename, doctype, "ALL");
				String sAttrObjectKey = getCacheKey(orgcode, tablename, doctype, "ATTR");
				custAttrStruct = loadCustomAttributeMap(oEnv, orgcode, tablename, doctype);
				addObjectToCache(sTableMapKey, sActiveAttrKey, (Map) custAttrStruct.activeAttrColumnMap);
				addObjectToCache(sTableMapKey, sAllAttrKey, (Map) custAttrStruct.allAttrColumnMap);
				addObjectToCache(sTableMapKey, sAttrObjectKey, (Map) custAttrStruct.attrObjectMap);
			}
		} else
			custAttrStruct = loadCustomAttributeMap(oEnv, orgcode, tablename, doctype);

		// attrMap is still null after a miss or with caching off; it is then taken from the
		// freshly loaded struct by key suffix. A suffix other than ACTIVE, ALL or ATTR returns
		// null.
		if (attrMap == null) {
			if (sAttrMapKey.endsWith("ACTIVE"))
				attrMap = custAttrStruct.activeAttrColumnMap;
			else if (sAttrMapKey.endsWith("ALL"))
				attrMap = custAttrStruct.allAttrColumnMap;
			else if (sAttrMapKey.endsWith("ATTR"))
				attrMap = custAttrStruct.attrObjectMap;

		}
		log.endTimer("getRequiredMap");
		return attrMap;

	}

	/**
	 * This method appends the custom attributes to the XML as attributes based
	 * on the template
	 * 
	 * @param doc
	 * @param dbHome
	 * @param xmlAttrSet
	 * @param elementName
	 * @param template
	 * @param orgcode
	 * @param tablename
	 * @param doctype
	 * @param obj
	 * @return
	 */
	public YFCElement writeCustomAttributesXML(YFSContext oEnv, YFCDocument doc, YFCEntityDBHome dbHome, Set xmlAttrSet,
			String elementName, YFCElement template, String orgcode, String tablename, String doctype, YFCEntity obj) {
		log.beginTimer("writeCustomAttributesXML");
		log.debug("writeCustomAttributesXML : Parameters:: element : " + doc.toString() + " elementName : "
				+ elementName + " template : " + template + " orgcode : " + orgcode + " tablename : " + tablename
				+ " doctype : " + doctype);

		boolean includeAll = false;
		YFCElement retVal = doc.createElement(elementName);
		Map amap = (template == null ? null : template.getAttributes());
		// A null or attribute-less template means every active custom attribute with a value is
		// written.
		if (amap == null || amap.size() == 0) {
			// No template found
			// Include all custom attributes now.
			includeAll = true;
		}
		boolean writeAttribute = false;
		Map mCustomAttrMap = this.getInstance().getActiveCustomAttributeMap(oEnv, orgcode, tablename, doctype);
		log.debug("Size of ActiveAttributeColumnMap On Get : " + mCustomAttrMap.size());

		String attrName, columnName, xmlname;
		for (Iterator iter = mCustomAttrMap.keySet().iterator(); iter.hasNext();) {
			attrName = (String) iter.next();
			columnName = (String) mCustomAttrMap.get(attrName);
			xmlname = getXMLName(dbHome, columnName);

			log.debug("ActiveAttributeColumnMap Attribute-Column : " + attrName + "-" + columnName);
			// An attribute is written only when its column maps to an entity attribute and the
			// entity holds a non-null value for it.
			writeAttribute = (xmlname != null && (null != obj.getAttrForXMLName(xmlname)));
			writeAttribute = (writeAttribute && (includeAll || template.hasAttribute(attrName)));

			if (writeAttribute) {
				Object value = obj.getAttrForXMLName(xmlname);
				// Double, Long and YTimestamp values use the typed setters so their format follows
				// the element API; any other value is written as its string form.
				if (value instanceof Double)
					retVal.setAttribute(attrName, (Double) value);
				else if (value instanceof Long)
					retVal.setAttribute(attrName, (Long) value);
				else if (value instanceof YTimestamp)
					retVal.setAttribute(attrName, (YTimestamp) value);
				else
					retVal.setAttribute(attrName, value.toString());
			}
		}
		log.debug("CustomAttributesXML :" + retVal);
		log.endTimer("writeCustomAttributesXML");
		return retVal;
	}

	/**
	 * This method loads the maps of the custom attributes of an entity: the
	 * attribute name to column name maps for the active and for all custom
	 * attributes, and the column name to attribute object map.
	 * 
	 * @param orgcode
	 * @param tablename
	 * @param doctype
	 * @return
	 */
	private CustomAttributeStruct loadCustomAttributeMap(YFSContext oEnv, String orgcode, String tablename,
			String doctype) {
		log.beginTimer("loadCustomAttributeMap");
		log.debug("loadCustomAttributeMap");
		CustomAttributeStruct returnVal = new CustomAttributeStruct();
		try {

			PLTQueryBuilder bldr = new PLTQueryBuilder(YFS_Entity_Attribute_DomainDBHome.getInstance());
			bldr.appendString("ORGANIZATION_CODE", "=", orgcode);
			bldr.appendAND().appendString("TABLE_NAME", "=", tablename);
			bldr.appendAND().appendString("DOCUMENT_TYPE", "=", doctype);

			YFS_Entity_Attribute_Domain oDomain = (YFS_Entity_Attribute_Domain) YFS_Entity_Attribute_DomainDBHome
					.getInstance().selectWithWhere(oEnv, bldr);

			// No domain for this organization, table and document type yields three empty maps
			// rather than null.
			if (oDomain == null)
				return returnVal;

			else {

				bldr.clear();
				bldr.setCurrentDBHome(YFS_Entity_Custom_AttributeDBHome.getInstance());
				// The second query reuses the builder, so it must be cleared first or the earlier
				// conditions would remain in the where clause.
				bldr.appendString("ENTITY_ATTRIBUTE_DOMAIN_KEY", "=", oDomain.getEntity_Attribute_Domain_Key());

				List<YFS_Entity_Custom_Attribute> oList = YFS_Entity_Custom_AttributeDBHome.getInstance()
						.listWithWhere(oEnv, bldr, Integer.MAX_VALUE);

				populateCustomAttributeMaps(oEnv, oList, returnVal);

			}
		} finally {
			log.endTimer("loadCustomAttributeMap");
		}
		return returnVal;
	}

	private void populateCustomAttributeMaps(YFSContext oEnv, List<YFS_Entity_Custom_Attribute> oList,
			CustomAttributeStruct custAttrStruct) {
		YFS_Attribute oAttr = null;
		for (YFS_Entity_Custom_Attribute obj : oList) {
			// Only ACTIVE rows go to the active map, while every row goes to the all map; a
			// repeated attribute ID keeps the column of the last row read.
			if ("ACTIVE".equals(obj.getStatus()))
				custAttrStruct.activeAttrColumnMap.put(obj.getAttribute_ID(), obj.getColumn_Name());
			custAttrStruct.allAttrColumnMap.put(obj.getAttribute_ID(), obj.getColumn_Name());

			// The attribute object map is keyed by column and skips rows whose attribute cannot be
			// resolved.
			oAttr = getAttributeObject(oEnv, obj);
			if (oAttr != null)
				custAttrStruct.attrObjectMap.put(obj.getColumn_Name(), oAttr);
		}
	}

	/**
	 * This method copies the values of the custom attributes of the given XML
	 * element onto the attributes of the columns they are mapped to.
	 * 
	 * @param element
	 * @param orgcode
	 * @param tablename
	 * @param doctype
	 * @return YFCElement
	 */
	public YFCElement readCustomAttributes(YFSContext oEnv, YFCEntityDBHome dbHome, Set xmlAttrSet, String orgcode,
			String tablename, String doctype, YFCElement element) {
		log.beginTimer("readCustomAttributes");
		log.debug("readCustomAttributes:: Parameters : orgcode : " + orgcode + " tablename : " + tablename
				+ " doctype : " + doctype + " element : " + element);

		// The element is copied through its string form, so attributes set below change the copy
		// and never the caller's element.
		YFCDocument inDoc = YFCDocument.getDocumentFor(element.toString());
		YFCElement inElem = inDoc.getDocumentElement();

		/******** Get Map and if Map size > 0 then set the value ********/
		Map<String, String> activeAttrColumnMap = getActiveCustomAttributeMap(oEnv, orgcode, tablename, doctype);
		if (activeAttrColumnMap.size() > 0) {
			String name = null, columnName = null, xmlname = null;
			log.debug("Size of ActiveAttributeColumnMap On Read : " + activeAttrColumnMap.size());

			for (Iterator iter = element.getAttributes().keySet().iterator(); iter.hasNext();) {
				name = (String) iter.next();
				columnName = (String) activeAttrColumnMap.get(name);

				log.debug("ActiveAttributeColumnMap Attribute-Column : " + name + "-" + columnName);

				// Names with no active mapping give a null column and a null XML name, and are
				// left as they are.
				xmlname = getXMLName(dbHome, columnName);

				if (xmlname != null)
					inElem.setAttribute(xmlname, (xmlname.startsWith("Boolean")
							? (element.getBooleanAttribute(name) ? "Y" : "N") : element.getAttribute(name)));
			}
		}

		log.debug("readCustomAttributes: inElem" + inElem);
		log.endTimer("readCustomAttributes");
		return inElem;
	}

	/**
	 * This method sets the attribute names for the custom attributes in the
	 * audit XML.
	 * 
	 * @param eAuditDetail
	 * @param orgcode
	 * @param tablename
	 * @param doctype
	 */
	public void setCustomAttributesInAuditXML(YFSContext oEnv, YFCEntityDBHome dbHome, YFCElement eAuditDetail,
			String orgcode, String tablename, String doctype) {

		log.beginTimer("setCustomAttributesInAuditXML");
		log.debug("setCustomAttributesInAuditXML : eAuditDetail Before : " + eAuditDetail);

		YFCElement attributes = eAuditDetail.getChildElement("Attributes", true);
		YFCIterable iAttr = attributes.getChildren("Attribute");
		Map<String, String> mCustomAttrMap = this.getInstance().getActiveCustomAttributeMap(oEnv, orgcode, tablename,
				doctype);

		while (iAttr.hasNext()) {

			YFCElement eAttr = (YFCElement) iAttr.next();
			String xmlname = eAttr.getAttribute("Name");

			String columnName = dbHome.getColumnName(xmlname);

			// Only audit rows for active custom columns are renamed from the entity attribute name
			// to the custom attribute ID.
			if (mCustomAttrMap.containsValue(columnName)) {
				String sAttrName = getCustomAttributeForColumnName(mCustomAttrMap, columnName);
				if (sAttrName != null) {
					eAttr.setAttribute("Name", sAttrName);
					log.debug("setting Name in audit details as : " + sAttrName);
				}
			}
		}

		log.debug("setCustomAttributesInAuditXML : eAuditDetail After : " + eAuditDetail);
		log.endTimer("setCustomAttributesInAuditXML");
	}

	/**
	 * This method constructs a string that can be used as a key for caching the
	 * maps for attributes. The string cache key is made up as follows key =
	 * orgcode_tablename_documenttype_type( Optional e.g ACTIVE)
	 * 
	 * @param orgcode
	 * @param tablename
	 * @param doctype
	 * @return
	 */
	private String getCacheKey(String orgcode, String tablename, String doctype, String type) {

		// A null part becomes the text null in the key, so a null and the literal string null
		// share one cache entry.
		String key = orgcode + "_" + tablename + "_" + doctype;
		if (!YFCCommon.isVoid(type))
			key += "_" + type;
		return key;
	}

	/**
	 * This method returns an Attribute Object for a particular attribute
	 * defined in the custom attribute map
	 * 
	 * @param oEnv
	 * @param obj
	 * @return
	 */
	public YFS_Attribute getAttributeObject(YFSContext oEnv, YFS_Entity_Custom_Attribute obj) {
		YFS_Attribute oAttr = null;
		YSCTransactionCache oYSCTransCache = (YSCTransactionCache) oEnv.getTransactionCache("YSC");

		// The attribute is looked up only when domain, group and attribute IDs are all present;
		// otherwise null is returned.
		if (obj.getAttribute_Domain_ID() != null && obj.getAttribute_Group_ID() != null
				&& obj.getAttribute_ID() != null) {
			oAttr = oYSCTransCache.getAttribute(oEnv, obj.getOrganization_Code(), obj.getAttribute_Domain_ID(),
					obj.getAttribute_Group_ID(), obj.getAttribute_ID());
		}

		return oAttr;

	}

	/**
	 * This method returns an attribute object for a particular column for all
	 * the cached attributes of the specified entity.
	 * 
	 * @param oEnv
	 * @param orgcode
	 * @param tablename
	 * @param doctype
	 * @param colName
	 * @return
	 */
	public YFS_Attribute getAttributeObjectForColumn(YFSContext oEnv, String orgcode, String tablename, String doctype,
			String colName) {
		Map attrObjMap = getActiveAttributeObjectMap(oEnv, orgcode, tablename, doctype);

		YFS_Attribute oAttr = null;
		if (attrObjMap.containsKey(colName))
			oAttr = (YFS_Attribute) attrObjMap.get(colName);

		return oAttr;
	}

	/**
	 * Returns the first attribute mapped to the column. HashMap order is unspecified, so if two
	 * attributes share a column, which one is returned can vary.
	 */
	private String getCustomAttributeForColumnName(Map mCustomAttrMap, String columnName) {
		Map.Entry<String, String> entry = null;
		String sAttrName = null;
		for (Iterator iter = mCustomAttrMap.entrySet().iterator(); iter.hasNext();) {
			entry = (Map.Entry<String, String>) iter.next();
			if (columnName.equals(entry.getValue())) {
				sAttrName = entry.getKey();
				break;
			}
		}

		return sAttrName;
	}

	private String getXMLName(YFCEntityDBHome dbHome, String columnName) {
		if (columnName != null) {
			YFCEntityDBHome.Attribute attr = dbHome.getAttributeForColumnName(columnName);
			return attr.getName();
		}

		return null;
	}

	public Map getObjectFromCache(String sTableDocTypeName, String sAttrMapName) {
		log.debug("getObjectFromCache:: CacheKey : " + sTableDocTypeName + " AttributeMapName : " + sAttrMapName);

		Map attrColumnMap = null;
		Map tableAttrMap = null;
		if (tableMap.containsKey(sTableDocTypeName))
			tableAttrMap = (Map) tableMap.get(sTableDocTypeName);

		if (tableAttrMap != null)
			attrColumnMap = (Map) tableAttrMap.get(sAttrMapName);

		return attrColumnMap;
	}

	/**
	 * The inner map is a synchronized HashMap inside the concurrent outer map.
	 */
	public void addObjectToCache(String sTableDocTypeName, String sAttrMapName, Map attrColumnMap) {

		Map tableAttrMap = tableMap.computeIfAbsent(sTableDocTypeName, k -> Collections.synchronizedMap(new HashMap()));
		tableAttrMap.put(sAttrMapName, attrColumnMap);
	}

	class CustomAttributeStruct {

		private Map<String, String> activeAttrColumnMap = new HashMap<String, String>();
		private Map<String, String> allAttrColumnMap = new HashMap<String, String>();
		private Map<String, YFS_Attribute> attrObjectMap = new HashMap<String, YFS_Attribute>();
	}

}
