/*
 * Checks deployment XML files against the entity repository and fails the run if any check finds a
 * problem. main initializes the runtime, fills the static ignoreTableMap and entityMap from
 * options and entity XMLs, then scans one directory for files ending in config-db.xml and
 * master-db.xml. Each file gets type, existence and nesting checks (Types I–III), and the config
 * files together also get a reverse coverage check (Type IV). Every check prints its findings and
 * sets the shared bProblemsFound flag, which decides the exit status. Both maps must be filled
 * before any check runs, since every check reads entityMap and most read ignoreTableMap.
 */
package com.pelmevel.tools.buildvalidations.multischemavalidations;

import com.ibm.icu.util.StringTokenizer;
import com.pelmevel.tools.entityguru.generator.Entity;
import com.pelmevel.tools.entityguru.generator.RelationShip;
import com.pelmevel.tools.util.ArgumentParser;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dblayer.dbi.YFCEntityRepositoryImpl;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfs.japi.util.YFSInitializer;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ValidateYDK {

	/**
	 * Read only at the end of main to choose between the PASSED banner and exit code -1.
	 */
	static boolean bProblemsFound = false;
	
	/**
	 * A one-way latch: once set it is never cleared, so a single problem in any check fails the
	 * whole run.
	 */
	private static void problemsFound() {
		if (!bProblemsFound) {
			bProblemsFound = true;
		}
	}
	
	public static void main(String[] args) {
		// A failed initialization is only printed; the run carries on and goes on to the map
		// building and the checks.
		try {
			new YCPContext("admin", "admin");
			YFSInitializer.initialize();
		} catch (Exception e) {
			System.out.println("Could Not Initialize.");
		}

		ArgumentParser parser = new ArgumentParser(args);
		Map<String, String> options = parser.getOptions();

		args = parser.getArgs();
		
		// The ignore list comes first; populateEntities later adds more table names to the same
		// map.
		populateIgnoreTableMap(options.get("ignoreTables"));

		String entityXMLDir = options.get("entityxmldir");
		populateEntities(entityXMLDir);
		
		String defaultCDTDir = options.get("defaultCDTDir");
		String oldCDTDir = options.get("oldCDTDir");
		
		validateCDTDirectory(entityXMLDir, defaultCDTDir);

		if (bProblemsFound) {
			printMessage("Config Deployment Tool Validations: FAILED");
			System.exit(-1);
		} else {
			printMessage("Config Deployment Tool Validations: PASSED");
		}
		
	}
	
	private static Map<String, String> ignoreTableMap = new HashMap<String, String>();
	/**
	 * Splits on semicolons and trims each token, so "A; B;C" adds A, B and C as keys with empty
	 * values. The map works as a set. The shared static map itself is returned.
	 */
	public static Map<String, String> populateIgnoreTableMap(String ignoreTables) {
		StringTokenizer st = new StringTokenizer(ignoreTables, ";");
		System.out.println("\nIgnoring Non Deployable Tables:\n");
		while (st.hasMoreTokens()) {
			String sTableName= st.nextToken().trim();
			System.out.println(sTableName);
			ignoreTableMap.put(sTableName, "");
		}
		System.out.println("\n\n");
		return ignoreTableMap;
	}
	
	
	/**
	 * Config files are checked before master files; only the config batch gets the extra Type IV
	 * pass.
	 */
	private static void validateCDTDirectory(String entityXMLDir, String defaultCDTDir) {
		printMessage("**Validation XMLs in "+defaultCDTDir+" **");
		File cdtDir = new File(defaultCDTDir);
		File[] configFiles = cdtDir.listFiles(new CDTConfigXMLFilter());
		validateConfigFiles(configFiles);
		File[] masterFiles = cdtDir.listFiles(new CDTMasterXMLFilter());
		validateMasterFiles(masterFiles);
	}

	private static void validateMasterFiles(File[] masterFiles) {
		printMessage("*Validation *master-db.xml files.*");
		for (File masterFile : masterFiles) {
			YFCDocument driverDoc = YFCDocument.getDocumentFor(masterFile);
			validateTableTypeOfTablesPresent(driverDoc, masterFile.getName(), "MASTER");
			validatePresenceOfUnknownTables(driverDoc, masterFile.getName());
			validateRelationships(driverDoc, masterFile.getName());
		}
	}

	/**
	 * Types I–III run per file, then Type IV runs once over all config files together, because a
	 * table only needs to appear in one of them.
	 */
	private static void validateConfigFiles(File[] configFiles) {
		printMessage("*Validation *config-db.xml files.*");
		for (File configFile : configFiles) {
			YFCDocument driverDoc = YFCDocument.getDocumentFor(configFile);
			validateTableTypeOfTablesPresent(driverDoc, configFile.getName(), "CONFIGURATION");
			validatePresenceOfUnknownTables(driverDoc, configFile.getName());
			validateRelationships(driverDoc, configFile.getName());
		}
		
		validatePresenceOfConfigOrMetadataTables(configFiles);
	}

	/**
	 * Adds every Table and Driver name whose entity supports CONFIGURATION or METADATA, with the
	 * last matching type as value. Names missing from entityMap are skipped here; Type II reports
	 * them. The ignore list is not consulted.
	 */
	private static void populateAllConfigTablesPresent(File configFile, Map<String, String> configTableMap) {
		YFCDocument driverDoc = YFCDocument.getDocumentFor(configFile);
		YFCNodeList<YFCElement> tableList = driverDoc.getElementsByTagName("Table");
		for (YFCElement table : tableList) {
			String sTableName = table.getAttribute("Name");
			YFCEntityDBHome anEntityDBHome = entityMap.get(sTableName);
			if (anEntityDBHome == null) {
				continue;
			}
			for (String tableType : anEntityDBHome.getSupportedTableTypes()) {
				if (YFCObject.equals("CONFIGURATION", tableType) ||
					YFCObject.equals("METADATA", tableType)) {
					configTableMap.put(sTableName, tableType);
				}				
			}
		}
		
		// Driver elements also name tables, so they count toward coverage in the same way.
		tableList = driverDoc.getElementsByTagName("Driver");
		for (YFCElement table : tableList) {
			String sTableName = table.getAttribute("Name");
			YFCEntityDBHome anEntityDBHome = entityMap.get(sTableName);
			if (anEntityDBHome == null) {
				continue;
			}
			for (String tableType : anEntityDBHome.getSupportedTableTypes()) {
				if (YFCObject.equals("CONFIGURATION", tableType) ||
					YFCObject.equals("METADATA", tableType)) {
					configTableMap.put(sTableName, tableType);
				}				
			}
		}		
	}

	private static void validateTableTypeOfTablesPresent(YFCDocument driverDoc, String fileName, String sTableType) {
		printMessage("Type I: Tables in "+fileName+" should be of TableType=" + sTableType);
		YFCNodeList<YFCElement> tableList;
		boolean printedOnce = false;
		tableList = driverDoc.getElementsByTagName("Table");
		for (YFCElement table : tableList) {
			String sTableName = table.getAttribute("Name");
			if (ignoreTableMap.containsKey(sTableName)) continue;
			boolean problemFound = true;
			YFCEntityDBHome anEntityDBHome = entityMap.get(sTableName);
			if (anEntityDBHome == null) {
				continue;
			}
			for (String tableType : anEntityDBHome.getSupportedTableTypes()) {
				if (YFCObject.equals(tableType, sTableType) ||
					(YFCObject.equals(sTableType, "CONFIGURATION") && YFCObject.equals(tableType, "METADATA"))) {
					problemFound = false;
				}
			}
			if (problemFound) {
				problemsFound();
				printProblemMessage(anEntityDBHome.getTableName() + " doesn't belong here.");
				printedOnce = true;
			}
		}
		if (!printedOnce) {
			System.out.println("NO PROBLEMS FOUND\n");
		}
	}

	/**
	 * Type II does not consult the ignore list, so ignored names must still resolve in entityMap.
	 * Names of entities loaded through their DBHome class resolve by entity name, because that is
	 * their key.
	 */
	private static void validatePresenceOfUnknownTables(YFCDocument driverDoc, String fileName) {
		printMessage("Type II: Following Tables in "+fileName+" not found in entity repository.");
		boolean printedOnce = false;
		YFCNodeList<YFCElement> tableList;
		tableList = driverDoc.getElementsByTagName("Table");
		for (YFCElement table : tableList) {
			String sTableName = table.getAttribute("Name");
			YFCEntityDBHome anEntityDBHome = entityMap.get(sTableName);
			if (anEntityDBHome == null){
				printedOnce = true;
				problemsFound();
				printProblemMessage("Table Not Found: " + sTableName);
			}
		}

		YFCNodeList<YFCElement> driverList = driverDoc.getElementsByTagName("Driver");
		for (YFCElement driverElem : driverList) {
			String sTableName = driverElem.getAttribute("Name");
			YFCEntityDBHome anEntityDBHome = entityMap.get(sTableName);
			if (anEntityDBHome == null) {
				printedOnce = true;
				problemsFound();
				printProblemMessage("Driver Not Found: " + sTableName);
			}
		}
		
		if (!printedOnce) {
			System.out.println("NO PROBLEMS FOUND\n");
		}
		
	}

	/**
	 * Runs the nesting check over Table elements and then over Driver elements; "NO PROBLEMS
	 * FOUND" is printed only when neither pass reported anything.
	 */
	private static void validateRelationships(YFCDocument driverDoc, String fileName) {
		printMessage("Type III: Validating XML Structure");

		YFCNodeList<YFCElement> tableList = driverDoc.getElementsByTagName("Table");
		boolean problemWithTables = validateParentChildRelationships(tableList, driverDoc);
		YFCNodeList<YFCElement> driverList = driverDoc.getElementsByTagName("Driver");
		boolean problemWithDrivers = validateParentChildRelationships(driverList, driverDoc);
		
		if (!problemWithTables && !problemWithDrivers) {
			System.out.println("NO PROBLEMS FOUND\n");
		}
	}

	/**
	 * For each non-ignored element, finds its nearest enclosing Table or Driver and requires a
	 * relationship between the two entities. Top-level elements and names missing from entityMap
	 * are skipped. Returns true if any problem was printed.
	 */
	private static boolean validateParentChildRelationships(YFCNodeList<YFCElement> tableList, YFCDocument driverDoc) {
		boolean printedOnce = false;
		for (YFCElement tableElem : tableList) {
			String sTableName = tableElem.getAttribute("Name");
			if (ignoreTableMap.containsKey(sTableName)) continue;
			String sRelnXMLName = tableElem.getAttribute("RelationshipXMLName");
			String sParentName = getParentTableName(driverDoc.getDocumentElement(), tableElem);
			// getParentTableName returns the root tag name when no Table or Driver encloses the
			// element, so this skips top-level elements.
			if (YFCObject.equals(sParentName, driverDoc.getDocumentElement().getTagName())) continue;
			YFCEntityDBHome anEntityDBHome = entityMap.get(sTableName);
			YFCEntityDBHome parentEntityDBHome = entityMap.get(sParentName);
			if (anEntityDBHome ==  null || parentEntityDBHome==null) {
				continue;
			}

			Entity entity = (Entity)YFCEntityRepositoryImpl.getInstance().getIEntity(anEntityDBHome.getEntityName());
			Entity parentEntity = (Entity)YFCEntityRepositoryImpl.getInstance().getIEntity(parentEntityDBHome.getEntityName());

			boolean relnExists = false;

			// A relationship may be declared on either side, so check the child first and then the parent
			Iterator<?> iter = entity.relationShipsIncludingSuperclassIterator();
			while (iter.hasNext()) {
				RelationShip oReln = (RelationShip)iter.next();
				// A blank RelationshipXMLName accepts any relationship to the parent entity;
				// otherwise the relationship's XML name must match as well. For example,
				// RelationshipXMLName="Lines" needs a relationship with that XML name.
				if (YFCObject.equals(parentEntityDBHome.getEntityName(), oReln.getForeignEntity())
						&& (YFCObject.isVoid(sRelnXMLName) || YFCObject.equals(sRelnXMLName, oReln.getXMLName())) ) {
					relnExists = true;
					break;
				}
			}

			// The same test runs from the parent's side, with the child entity as the foreign
			// entity.
			if (!relnExists) {
				iter = parentEntity.relationShipsIncludingSuperclassIterator();
				while (iter.hasNext()) {
					RelationShip oReln = (RelationShip)iter.next();
					if (YFCObject.equals(anEntityDBHome.getEntityName(), oReln.getForeignEntity())
							&& (YFCObject.isVoid(sRelnXMLName) || YFCObject.equals(sRelnXMLName, oReln.getXMLName())) ) {
						relnExists = true;
						break;
					}
				}

			}

			if (!relnExists) {
				printedOnce = true;
				problemsFound();
				// The XML name is only added to the message when the element declared one.
				if (YFCObject.isVoid(sRelnXMLName)) {
					printProblemMessage("No Relationship Found: " + anEntityDBHome.getTableName() + " <------> "
							+ parentEntityDBHome.getTableName());
				} else {
					printProblemMessage("No Relationship Found: " + anEntityDBHome.getTableName() + " <------> "
							+ parentEntityDBHome.getTableName() + " : RelationshipXMLName: " + sRelnXMLName);					
				}
			}

		}
		return printedOnce;
	}

	// Returns the name of the nearest enclosing Table or Driver element, or the root tag name if there is none
	private static String getParentTableName(YFCElement root, YFCElement tableElem) {
		// Climbs the parent chain one level per call. For <Root><Table Name="A"><Group><Table
		// Name="B">, B's parent Group is neither Table nor Driver, so the recursion moves to Table
		// A and returns "A". tableElem must lie inside root for the climb to stop.
		if (root == tableElem.getParentElement()) {
			return root.getTagName();
		}
		if (YFCObject.equals("Table", tableElem.getParentElement().getTagName())
		|| YFCObject.equals("Driver", tableElem.getParentElement().getTagName())) {
			return tableElem.getParentElement().getAttribute("Name");
		} else {
			return getParentTableName(root, tableElem.getParentElement());
		}
	}

	/**
	 * Type IV works in the reverse direction to Type II: every known CONFIGURATION or METADATA
	 * entity must appear as a Table or Driver in at least one config file.
	 */
	private static void validatePresenceOfConfigOrMetadataTables(File[] configFiles) {
		Map<String, String> configTableMap = new HashMap<String, String>();
		for (File configFile : configFiles) {
			populateAllConfigTablesPresent(configFile, configTableMap);
		}

		printMessage("Type IV: Tables not present in CDT Driver XMLs");
		boolean printedOnce = false;
		// Keys are DBHome table names or, for entities loaded through their DBHome class, entity
		// names.
		for (String sTableName : entityMap.keySet()) {
			if (ignoreTableMap.containsKey(sTableName)) continue;
			YFCEntityDBHome anEntityDBHome = entityMap.get(sTableName);
			// The second ignore test uses the DBHome's table name, which covers entries keyed by
			// entity name whose table names populateEntities added to the ignore list.
			if (anEntityDBHome == null || ignoreTableMap.containsKey(anEntityDBHome.getTableName())) {
				continue;
			}
			for (String tableType : anEntityDBHome.getSupportedTableTypes()) {
				if (YFCObject.equals("CONFIGURATION", tableType)
				 || YFCObject.equals("METADATA", tableType)) {
					break;
				} else {
					sTableName = "";
				}
			}
			// Only a name that is still non-blank after the type loop is looked up in
			// configTableMap.
			if (!YFCObject.isVoid(sTableName)) {
				if (!configTableMap.containsKey(sTableName)) {
					problemsFound();
					printedOnce = true;
					printProblemMessage("Table Not Found: " + sTableName);
				}
			}
		}
		if (!printedOnce) {
			System.out.println("NO PROBLEMS FOUND\n");
		}
		
	}
	
	private static void printProblemMessage(String sMessage) {
		System.out.println("PROBLEM: " + sMessage);
	}
	
	/**
	 * Frames each check's heading in a banner so the sections stand out in the console log.
	 */
	private static void printMessage(String message) {
		System.out.println("\n");
		System.out.println("+---------------------------------------------------------------------+");
		System.out.println("+ "+message);
		System.out.println("+---------------------------------------------------------------------+");
		System.out.println("\n");
	}

	/**
	 * Maps a name to its DBHome; filled only by populateEntities and read by every check.
	 */
	private static Map<String, YFCEntityDBHome> entityMap = new HashMap<String, YFCEntityDBHome>();
	/**
	 * Reads every .xml file in the directory and keeps only Entity elements whose direct parent is
	 * Entities and whose GenerateDBClass is not "N".
	 */
	private static void populateEntities(String entityXMLDir) {
		File entityDir = new File(entityXMLDir);
		File[] entityFiles = entityDir.listFiles(new EntityXMLFilter());

		for (File entityFile : entityFiles) {
			YFCNodeList<YFCElement> entitiesList = YFCDocument.getDocumentFor(entityFile).getElementsByTagName(
					"Entity");
			for (YFCElement entityElem : entitiesList) {
				if (!YFCObject.equals("Entities", entityElem.getParentElement().getTagName())) {
					continue;
				}
				if (YFCObject.equals(entityElem.getAttribute("GenerateDBClass"), "N")) {
					continue;
				}

				String sTableName = entityElem.getAttribute("TableName");
				if (!YFCObject.isVoid(sTableName)) {
					// The key is the table name the DBHome reports, not the attribute text. If no
					// DBHome is found, only "NULL" is printed and the entity is left out.
					YFCEntityDBHome anEntityDBHome = YFCEntityDBHome.lookupDBHome(sTableName);
					if (anEntityDBHome == null) {
						System.out.println("NULL");
						continue;
					}
					entityMap.put(anEntityDBHome.getTableName(), anEntityDBHome);
					continue;
				}

				// Entities without a table name are resolved through their generated DBHome class and ignored in the checks
				String sName = entityElem.getAttribute("Name");
				try {
					// The class name is built from Name, so Name="Foo" loads
					// com.pelmevel.shared.dbclasses.YFS_FooDBHome. Its getInstance is called
					// reflectively; for a static method the receiver argument is ignored.
					Class<?> aDBHome = Class.forName("com.pelmevel.shared.dbclasses.YFS_" + sName + "DBHome");
					Method getInstance = aDBHome.getMethod("getInstance");
					YFCEntityDBHome anEntityDBHome = (YFCEntityDBHome) getInstance.invoke(aDBHome);
					entityMap.put(anEntityDBHome.getEntityName(), anEntityDBHome);
					// Putting the table name on the ignore list makes Types I, III and IV skip
					// these entities.
					ignoreTableMap.put(anEntityDBHome.getTableName(), "");
				} catch (IllegalArgumentException e) {
					System.out.println("IllegalArgumentException: Name=" + sName + ", TableName=" + sTableName);
				} catch (IllegalAccessException e) {
					System.out.println("IllegalAccessException: Name=" + sName + ", TableName=" + sTableName);
				} catch (InvocationTargetException e) {
					System.out.println("InvocationTargetException: Name=" + sName + ", TableName=" + sTableName);
				} catch (SecurityException e) {
					System.out.println("SecurityException: Name=" + sName + ", TableName=" + sTableName);
				} catch (NoSuchMethodException e) {
					System.out.println("NoSuchMethodException: Name=" + sName + ", TableName=" + sTableName);
				} catch (ClassNotFoundException e) {
					System.out.println("ClassNotFoundException: Name=" + sName + ", TableName=" + sTableName);
				}
			}
		}
	}	
	
	/**
	 * Matches by name suffix, so "order-config-db.xml" qualifies.
	 */
	public static class CDTConfigXMLFilter implements FileFilter {
		public boolean accept(File pathname) {
		if (pathname.getName().endsWith("config-db.xml")) return true;
		return false;
		}
	}
	
	/**
	 * Same suffix test for master files, so "item-master-db.xml" qualifies.
	 */
	public static class CDTMasterXMLFilter implements FileFilter {
		public boolean accept(File pathname) {
		if (pathname.getName().endsWith("master-db.xml")) return true;
		return false;
		}
	}
	
	/**
	 * Accepts any name ending in .xml; populateEntities then keeps only Entity elements under
	 * Entities.
	 */
	public static class EntityXMLFilter implements FileFilter {
		public boolean accept(File pathname) {
		if (pathname.getName().endsWith(".xml")) return true;
		return false;
		}
	}		

}
