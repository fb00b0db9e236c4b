/*
 * An Ant build task that checks that every non-abstract entity table marked CONFIGURATION is also
 * listed in some config-db XML. execute sorts the files of each added fileset by name suffix into
 * three file sets. It then builds a map of table name to file from the Table elements of the
 * config-db files. It builds a second map from the Entity elements of the entity files, judging
 * each entity with isConfigTable, which also reads the additions files. Any entity table missing
 * from the config-db map is logged, and the build fails with the count.
 */
package com.pelmevel.tools.ydk;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.FileSet;

/**
 * This class will do the following validations.
 * 1. All tables whoes TableType = "CONFIGURATION" will be defined in a config-db XML
 */

public class YDKValidator extends Task {

	/**
	 * Filled by Ant through addFileset before execute runs; execute only iterates it.
	 */
	private List/*<FileSet>*/ filesets = new LinkedList();

	public void addFileset(FileSet fs) {
		this.filesets.add(fs);
	}
	/**
	 * These maps serve as sets: the file is the key and the value is always an empty string.
	 */
	private Map/*<File,?>*/ configDBXMLFiles = new HashMap();
	private Map/*<File,?>*/ entityXMLFiles = new HashMap();
	private Map/*<File,?>*/ additionalXMLFiles = new HashMap();
	/* (non-Javadoc)
	 * @see org.apache.tools.ant.Task#execute()
	 */
	public void execute() throws BuildException {
		log("\n\nYDK Validations: Started.\n");
		for (Iterator it = filesets.iterator(); it.hasNext();) {
			FileSet fs = (FileSet) it.next();
			DirectoryScanner ds = fs.getDirectoryScanner(super.getProject());
			File basedir = ds.getBasedir();
			String[] files = ds.getIncludedFiles();
			
			for(int i=0;i<files.length;i++) {
				File aFile = new File(basedir,files[i]);
				if (aFile.isFile()) {
					// Suffix order matters: config-db.xml is tested first, and a name ending in
					// _tables_additions.xml is kept out of the entity files, so any other name,
					// such as orders.xml, counts as entity XML.
					if(aFile.getName().endsWith("config-db.xml")) {
						configDBXMLFiles.put(aFile,"");
					}else {
						if(!aFile.getName().endsWith("_tables_additions.xml")) {
							entityXMLFiles.put(aFile,"");
						}
					}
				}
			}
			// A second pass over the same names collects the additions files; unlike the first
			// pass, it does not check isFile.
			for(int i=0;i<files.length;i++) {
				File aFile = new File(basedir,files[i]);
				if(aFile.getName().endsWith("_tables_additions.xml")) {
					additionalXMLFiles.put(aFile,"");
				}
			}
		}
		// When a table name appears in several files, the map keeps the file visited last in
		// HashMap order.
		Map/*<String,File>*/ tableNamesInConfigDBXML = getAllTableNamesFromConfigDBXMLs();
		Map/*<String,File>*/ tableNamesInEntityXML = getAllTableNamesFromEntityXMLs();
		
		// The entity map is passed first, so only entity tables missing from config-db are
		// reported; config-db tables with no entity are not.
		int noOfTables = printTablesPresentInOneAndNotInOther(tableNamesInEntityXML,tableNamesInConfigDBXML);
		if(noOfTables>0) {
			log("\n\nTables with TableType CONFIGURATION not present in any of the config-db.xml.");
			log("These tables need to be present in one of the config-db XML files for CDT to deploy them.");
			// The check runs once, after the files of every fileset are collected.
			throw new BuildException("Errors found with "+noOfTables+" tables.");
		}
		log("\n\nYDK Validations: Finished.\n");
	}
	private int printTablesPresentInOneAndNotInOther(
			/*<String,File>*/  Map firstMap,
			/*<String,File>*/ Map secondMap) {
		int noOfTables = 0;
		// The header is logged just before the first missing table, and the return is zero when
		// every entity table is found.
		for (Iterator iter = firstMap.keySet().iterator(); iter.hasNext();) {
			String sTableNameInFirst = (String) iter.next();
			File aFile = (File)firstMap.get(sTableNameInFirst);
			if (!secondMap.containsKey(sTableNameInFirst)) {
				if(noOfTables == 0) {
					log("Following Tables are defined in entity XMLs with TableType as CONFIGURATION but are not present in any of the config-db XMLs for CDT." + "\n\n");
				}
				noOfTables++;
				log(sTableNameInFirst + " [ "+ aFile.getName() + " ] ");
			}
		}
		return noOfTables;
	}
	private Map/*<String,File>*/ getAllTableNamesFromEntityXMLs() {
		Map/*<String,File>*/ tableNamesInEntityXML = new HashMap();
		for (Iterator iter = entityXMLFiles.keySet().iterator(); iter.hasNext();) {
			File entityXMLFile = (File) iter.next();
			YFCDocument entityXMLDoc = YFCDocument.getDocumentFor(entityXMLFile);
			YFCElement entityXMLElem = entityXMLDoc.getDocumentElement();
			YFCNodeList entityList = entityXMLElem.getElementsByTagName("Entity");
			for (int i = 0; i < entityList.getLength(); i++) {
				YFCElement entityElem = (YFCElement) entityList.item(i);
				if (isConfigTable(entityElem)) {
					// TableName is preferred and Name is the fallback; an entity with both void is
					// skipped even when it is a config table.
					if(!YFCObject.isVoid(entityElem.getAttribute("TableName"))) {
						tableNamesInEntityXML.put(entityElem.getAttribute("TableName"),entityXMLFile);
					}else {
						if(!YFCObject.isVoid(entityElem.getAttribute("Name"))) {
							tableNamesInEntityXML.put(entityElem.getAttribute("Name"),entityXMLFile);
						}
					}
				}
			}
		}
		return tableNamesInEntityXML;
	}

	private boolean isConfigTable(YFCElement entityElem) {
		// Abstract entities are never config tables, whatever their TableType.
		boolean isAbstract = entityElem.getBooleanAttribute("IsAbstract", false);
		if(isAbstract) {
			return false;	
		}
		YFCElement entityElementToCheck = entityElem;
		
		
		String sTableName = entityElem.getAttribute("TableName");
		// With a TableName set, each additions Entity with the same TableName is checked first,
		// and CONFIGURATION there (any case, as the attribute or in a TableTypeList child) is
		// enough. A match that is not CONFIGURATION does not decide the result; control falls
		// through to the entity's own check. Every call parses all the additions files again.
		if(!YFCObject.isVoid(sTableName)) {
			for (Iterator iter = additionalXMLFiles.keySet().iterator(); iter.hasNext();) {
				File addFile = (File) iter.next();
				YFCElement addElem = YFCDocument.getDocumentFor(addFile).getDocumentElement();
				YFCNodeList entityList;
				entityList = addElem.getElementsByTagName("Entity");
				for (int i = 0; i < entityList.getLength(); i++) {
					YFCElement entity = (YFCElement) entityList.item(i);
					if(YFCObject.equals(entity.getAttribute("TableName"),sTableName)) {
						if ("CONFIGURATION".equalsIgnoreCase(entity.getAttribute("TableType"))) {
							return true;
						}else {
							YFCElement tableTypeList = entity.getChildElement("TableTypeList");
							if(tableTypeList != null) {
								for (Iterator kter = tableTypeList.getChildren().iterator(); kter.hasNext();) {
									YFCElement tableType = (YFCElement) kter.next();
									if("CONFIGURATION".equalsIgnoreCase(tableType.getAttribute("TableType"))){
										return true;
									}
								}
							}
						}
					}
				}	
			}
		}
		
		// The entity's own TableType, then each TableTypeList child, gets the same
		// case-insensitive test.
		if(("CONFIGURATION").equalsIgnoreCase(entityElementToCheck.getAttribute("TableType"))) {
			return true;	
		}else {
			YFCElement tableTypeList = entityElementToCheck.getChildElement("TableTypeList");
			if(tableTypeList != null) {
				for (Iterator iter = tableTypeList.getChildren().iterator(); iter.hasNext();) {
					YFCElement tableType = (YFCElement) iter.next();
					if("CONFIGURATION".equalsIgnoreCase(tableType.getAttribute("TableType"))){
						return true;	
					}
				}
			}
		}
		return false;
	}

	private Map/*<String,File>*/ getAllTableNamesFromConfigDBXMLs() {
		Map/*<String,File>*/ tableNamesInConfigDBXML = new HashMap();
		for (Iterator iter = configDBXMLFiles.keySet().iterator(); iter.hasNext();) {
			File configDBFile = (File) iter.next();
			YFCDocument configDBDoc = YFCDocument.getDocumentFor(configDBFile);
			YFCElement configDBElem = configDBDoc.getDocumentElement();
			YFCNodeList tableList = configDBElem.getElementsByTagName("Table");
			for (int i = 0; i < tableList.getLength(); i++) {
				YFCElement tableElem = (YFCElement)tableList.item(i);
				// getElementsByTagName finds Table elements at any depth; those with a void Name
				// are ignored.
				if(!YFCObject.isVoid(tableElem.getAttribute("Name"))) {
					tableNamesInConfigDBXML.put(tableElem.getAttribute("Name"),configDBFile);
				}
			}
		}
		return tableNamesInConfigDBXML;
	}
}
