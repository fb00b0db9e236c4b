/*
 * Reads entity definition XML files from one directory and indexes them by table name. The
 * constructor builds two maps through loadEntityXMLs. The first is a static map from table to
 * primary key column, shared by all instances and replaced by each constructor that finds its
 * directory. The second is a per-instance map from table to column name to Attribute element.
 * EntityXMLFilter picks which files are read.
 */
package com.pelmevel.tools.buildvalidations.utils;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.Map;

public class EntityRepository {

	/**
	 * Stays null until a constructor is given an existing directory; after that it holds the keys
	 * from the most recently loaded directory.
	 */
	static Map<String, String> entityPK;

	public static Map<String, String> getEntityPrimaryKeyMap() {
		return entityPK;
	}
	/*
	 * [TABLENAME, map[COLUMN_NAME, YFCElement[Attribute]]
	 */
	private Map<String, Map<String, YFCElement>> entityReposMap;

	/**
	 * Created lazily, so callers get an empty map even when the constructor returned early.
	 */
	public Map<String, Map<String, YFCElement>> getEntityReposMap() {
		if (entityReposMap == null) {
			entityReposMap = new HashMap<String, Map<String, YFCElement>>();
		}
		return entityReposMap;
	}

	public EntityRepository(String entityDir) {
		/*
		 * Check if entityDir exist
		 */

		File entityDirectory = new File(entityDir);
		// When the directory is missing, neither map is built and the static key map keeps its
		// earlier value.
		if(entityDirectory == null || !entityDirectory.exists()){
			System.out.println("Entity directory doesn't exist: "+entityDir);
			return;
		}

		entityPK = new HashMap<String, String>();
		loadEntityXMLs(entityDirectory);
	}

	private void loadEntityXMLs(File entityDirectory) {

		// File.listFiles guarantees no order, so which file supplies the first definition of a
		// table or column depends on the file system.
		for (File entityXML : entityDirectory.listFiles(new EntityXMLFilter())) {
			YFCDocument entityXMLDoc = YFCDocument.getDocumentFor(entityXML);
			YFCElement entityXMLElem = entityXMLDoc.getDocumentElement();
			for(YFCElement entity: entityXMLElem.getElementsByTagName("Entity")){
				String tableName = entity.getAttribute("TableName");
				/*
				 * Add it to primary key list
				 */
				if(!entityPK.containsKey(tableName)){
					YFCElement primaryKey = entity.getChildElement("PrimaryKey");
					if(primaryKey != null){
						YFCElement attribute = primaryKey.getChildElement("Attribute");
						if(attribute != null){
							// ColumnName is preferred; otherwise Name is upper-cased, for example
							// "OrderKey" becomes "ORDERKEY".
							String pkColumn = attribute.getAttribute("ColumnName");
							String columnName = attribute.getAttribute("Name");
							if(!YFCObject.isVoid(pkColumn)){
								entityPK.put(tableName, pkColumn);
							}
							if(YFCObject.isVoid(pkColumn) &&  !YFCObject.isVoid(columnName) && !entityPK.containsKey(tableName)){
								entityPK.put(tableName, (columnName.toUpperCase()));
							}
						}
					}
				}
				if(YFCObject.isVoid(tableName)){
					/*
					 * Entities without a table name are skipped.
					 */
				} else {
					/*
					 * If current Entity Map doesn't contain a table entry create
					 * a map for it, and add all attributes from it. 
					 */

					if(!getEntityReposMap().containsKey(tableName)){

						Map<String, YFCElement> columnMap = new HashMap<String, YFCElement>();
						getEntityReposMap().put(tableName, columnMap);
					}
					// Several Entity elements with the same TableName merge their columns into one
					// map.
					Map<String, YFCElement> columnMap = getEntityReposMap().get(tableName);
					addAttributesToList(columnMap, entity.getChildElement("Attributes"), tableName);
				}
			}
		}


	}

	private void addAttributesToList(Map<String, YFCElement> columnMap, YFCElement attributesElem, String tableName){
		if(attributesElem == null || attributesElem.getElementsByTagName("Attribute") == null) {
			/*
			 * Then just return!
			 */
			return;
		}
		for(YFCElement attributeElem: attributesElem.getElementsByTagName("Attribute")){
			String columnName = attributeElem.getAttribute("ColumnName");
			if(YFCObject.isVoid(columnName)){
				/*
				 * Attributes without a column name are not added
				 */
			} else if(columnMap.containsKey(columnName)){
				/*
				 * Ignore existing columns; the first definition is kept
				 */
			} else{
				columnMap.put(columnName, attributeElem);
			}
		}
	}

	public class EntityXMLFilter implements FileFilter{

		@Override
		public boolean accept(File file) {
			// The suffix test is case-sensitive, so ".XML" files are rejected; each accepted file
			// is parsed here and then parsed again in loadEntityXMLs.
			if(file.getName().endsWith(".xml")){
				YFCDocument entityXML = YFCDocument.getDocumentFor(file);
				YFCElement entityXMLElem = entityXML.getDocumentElement();
				if(entityXMLElem.getElementsByTagName("Entity") == null){
					return false;
				} else {
					return true;
				}

			} else {
				return false;
			}
		}

	}
}
