/*
 * Reads every entity XML in one directory and collects, for each entity and each sequence, the
 * table types it declares; it then loads a lookup file that gives one table type per entity and
 * checks the two sources against each other. main takes the "entityxmldir" and "entityfactlookup"
 * options, fills the static maps, and runs three checks in order: sequences, entity definitions,
 * then the lookup. Each failed check prints a line and sets the shared static flag, and that flag
 * decides whether the process exits with -1. Base files are read before additions files, so a
 * table type declared in an additions file replaces the list built from the base files.
 */
package com.pelmevel.tools.buildvalidations.multischemavalidations;

import com.pelmevel.tools.util.ArgumentParser;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfs.japi.util.YFSInitializer;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Some validations related to TableTypes. TableType is used for Multi-Schema
 * feature.
 * 
 * This Class looks at all Entity XMLS and all additions XMLs to figure out tableTypes.
 * Precedences rules are taken into account relation to  the Entity XMLs and their Additions.
 * 
 * 
 */
public class ValidateTableTypes {

	/**
	 * Set by problemsFound whenever any check fails and never reset, so one failure in any of the
	 * three checks fails the whole run; main reads it once to choose the exit status.
	 */
	static boolean bProblemsFound = false;

	private static void problemsFound() {
		if (!bProblemsFound)
			bProblemsFound = true;
	}

	/**
	 * Main Method for Validation of TableTypes
	 * 
	 * @param args
	 */
	public static void main(String[] args) {

		YCPContext oCtx = null;
		// A failure here is only printed and is not fatal: loading and validation still run, and
		// oCtx stays null, so the close at the end is skipped.
		try {
			oCtx = new YCPContext("admin", "admin");
			YFSInitializer.initialize();
		} catch (Exception e) {
			System.out.println("Could Not Initialize.");
		}

		ArgumentParser parser = new ArgumentParser(args);
		Map<String, String> options = parser.getOptions();
		args = parser.getArgs();

		String entityXMLDir = options.get("entityxmldir");

		// Both loaders fill static maps that validateTableTypes reads, so they must run before it.
		loadEntityTableTypeListMap(entityXMLDir);

		String entityFactLookUpPath = options.get("entityfactlookup");
		loadEntityFactLookupMap(entityFactLookUpPath);

		validateTableTypes();

		if (bProblemsFound) {
			System.out.println("TableType Validations FAILED.");
			System.exit(-1);
		} else
			System.out.println("TableType Validations PASSED.");

		if (oCtx != null) {
			oCtx.close();
		}

	}

	/**
	 * Display Message if Debug is Enabled
	 * 
	 * @param oMessage
	 */
	private static void printDebug(Object oMessage) {
		if (bDebugEnabled)
			System.out.println("DEBUG: " + oMessage.toString());
	}

	/**
	 * Display Failure Message
	 * 
	 * @param oMessage
	 */
	private static void printFailure(Object oMessage) {
		System.out.println("FAIL: " + oMessage.toString());
	}

	/**
	 * 
	 * Validates the TableType for sequences, Entities and also compares the
	 * TableTypes of Entities between the EntityXML and entityfactlookup.xml
	 * 
	 */
	private static void validateTableTypes() {

		validateTableTypeForSequences();

		validateTableTypeForEachEntity();

		validateTableTypeInLookup();

	}

	/**
	 * Looks up sequences which do not have any tabletypes Such Sequences will
	 * end up in the Metadata schema.
	 * 
	 */

	private static void validateTableTypeForSequences() {

		printMessage("Validating Sequences without TableTypes. Such Sequences will be created in METADATA schema.");
		// Sequences come from every scanned file. A sequence with neither a TableType attribute
		// nor a nested TableType element keeps an empty list and is reported as a failure.
		for (String seqName : sequenceTableTypeListMap.keySet()) {
			boolean oneTableTypeFound = false;

			// Pads the name so the "TableTypes:" column lines up across printed rows.
			String aligner = getAligner(seqName);

			StringBuilder sb = new StringBuilder();
			sb.append("Sequence: ").append(seqName).append(aligner).append(
					" TableTypes: ");
			List<String> tableTypeList = sequenceTableTypeListMap.get(seqName);
			for (String sTableType : tableTypeList) {
				if (!oneTableTypeFound)
					oneTableTypeFound = true;
				sb.append(sTableType).append(";");
			}
			if (!oneTableTypeFound) {
				sb.append("<-------!!! NONE FOUND !!!------->");
				printFailure(sb);
				problemsFound();

			} else {
				printDebug(sb);
			}

		}
	}

	/*
	 * Compares the TableTypes in the Entity XML and Entity Lookup
	 */
	private static void validateTableTypeInLookup() {

		printMessage("Validating Table Types In entityfactlookup.xml.");
		// Only entities with exactly one table type are compared for an exact match. For example,
		// the list [X] with no lookup entry compares X against null and fails. An entity with two
		// or more types must have a void lookup value. Entities with an empty list are skipped
		// here, because validateTableTypeForEachEntity already reports them.
		for (String sXMLName : entityTableTypeListMap.keySet()) {
			List<String> tableTypeList = entityTableTypeListMap
					.get(sXMLName);
			if ((tableTypeList != null) && (tableTypeList.size() == 1)) {
				String tableTypeInEntityDefn = tableTypeList.get(0);
				// Lookup keys are the tag names of the lookup file's child elements, so an entity
				// missing from that file yields null.
				String tableTypeInLookup = entityLookup.get(sXMLName);
				if (!YFCObject.equals(tableTypeInEntityDefn, tableTypeInLookup)) {
					printFailure("TableType mismatch for " + sXMLName + " - "
							+ tableTypeInEntityDefn + "|" + tableTypeInLookup);
					problemsFound();
				}
			} else if ((tableTypeList != null) && (tableTypeList.size() > 1)) {
				String tableTypeInLookup = entityLookup.get(sXMLName);
				if (!YFCObject.isVoid(tableTypeInLookup)) {
					printFailure("TableType in entity lookup not blank when it should be for "
							+ sXMLName);
					problemsFound();
				}

			}

		}
	}

	/**
	 * Looks up each Entity and validates that each Entity has atleast one Table
	 * Type
	 * 
	 */
	private static void validateTableTypeForEachEntity() {

		printMessage("Validating Table Types In entity definitions.");
		for (String sXMLName : entityTableTypeListMap.keySet()) {
			boolean oneTableTypeFound = false;
			String aligner = getAligner(sXMLName);

			StringBuilder sb = new StringBuilder();
			sb.append("XMLName: ").append(sXMLName).append(aligner).append(
					" TableTypes: ");
			List<String> tableTypeList = entityTableTypeListMap
					.get(sXMLName);
			// Same test as for sequences: an empty list, meaning no table type in either the base
			// or the additions files, counts as a failure.
			for (String sTableType : tableTypeList) {
				if (!oneTableTypeFound)
					oneTableTypeFound = true;
				sb.append(sTableType).append(";");
			}
			if (!oneTableTypeFound) {
				sb.append("<-------!!! NONE FOUND !!!------->");
				printFailure(sb);
				problemsFound();

			} else {
				printDebug(sb);
			}

		}
	}

	/**
	 * Returns one space plus (45 − name length) more spaces. For example, a 40-character name gets
	 * 6 spaces, ending at column 46. For names of 45 characters or more the loop does not run, and
	 * a single space is returned.
	 */
	private static String getAligner(String sXMLName) {
		int i = sXMLName.length();
		int j = 45 - i;
		String aligner = " ";
		for (int x = 0; x < j; x++) {
			aligner = aligner + " ";
		}
		return aligner;
	}

	/**
	 * printDebug prints only when this flag is true. As initialized it is false, so entries that
	 * pass are not shown.
	 */
	private static boolean bDebugEnabled = false;

	/**
	 * Maps a lookup element's tag name to its TableType attribute, with single quotes removed.
	 */
	private static Map<String, String> entityLookup = new HashMap<String, String>();

	/**
	 * Load Entity Fact Lookup Map in memory
	 * 
	 * @param entityFactLookUpPath
	 * 
	 *                The filePath of the entityfactlookup
	 */
	private static void loadEntityFactLookupMap(String entityFactLookUpPath) {
		File entityLookupFile = new File(entityFactLookUpPath);
		YFCDocument lookupDoc = YFCDocument.getDocumentFor(entityLookupFile);
		YFCElement lookupElem = lookupDoc.getDocumentElement();
		Iterator<YFCElement> iter = lookupElem.getChildren().iterator();
		while (iter.hasNext()) {
			YFCElement entityElem = iter.next();
			String sTableType = entityElem.getAttribute("TableType");
			if (!YFCObject.isVoid(sTableType)) {
				// Removing the quotes lets the value compare with the bare names from the entity
				// XMLs; for example, 'X' becomes X. Void values are stored unchanged.
				sTableType = sTableType.replace("'", "");
			}
			entityLookup.put(entityElem.getTagName(), sTableType);
		}

	}

	/**
	 * Load TableType List Map in Memory.
	 * 
	 * @param entityXMLDir
	 * 
	 *                The Directory containing all Entity XMLs
	 */
	@SuppressWarnings("unchecked")
	private static void loadEntityTableTypeListMap(String entityXMLDir) {

		File allFiles = new File(entityXMLDir);
		// Base files must be processed before additions files, because the replacement rule in
		// populateTableTypes works only when the additions come second.
		File[] nonAdditionsFiles = allFiles.listFiles(new NonAdditionsXMLFilter());

		populateTableTypes(nonAdditionsFiles, false);

		File[] additionalFiles = allFiles.listFiles(new AdditionsXMLFilter());

		populateTableTypes(additionalFiles, true);

	}

	/**
	 * Each list holds distinct table type names in the order they were first seen across files.
	 * The map key is the entity name, or for sequences the Sequence's Name attribute.
	 */
	private static Map<String, List<String>> entityTableTypeListMap = new HashMap<String, List<String>>();
	private static Map<String, List<String>> sequenceTableTypeListMap = new HashMap<String, List<String>>();

	/**
	 * Populates the TableType List for each Entity
	 * 
	 * @param files
	 *            A list of Files which are entity xmls
	 * @param additionsXML
	 */
	@SuppressWarnings("unchecked")
	private static void populateTableTypes(File[] files, boolean additionsXML) {
		// One file is parsed at a time. Entities and sequences found in it update the shared maps,
		// so later files add to or override what earlier files gave.
		for (File anXMLFile : files) {

			YFCDocument doc = YFCDocument.getDocumentFor(anXMLFile);

			YFCNodeList<YFCElement> entitiesList = doc
					.getElementsByTagName("Entities");
			for (YFCElement entitiesElem : entitiesList) {
				Iterator i = entitiesElem.getChildren();
				while (i.hasNext()) {
					YFCElement entityElem = (YFCElement) i.next();
					// Only children named Entity under an Entities element are collected; any
					// other child is ignored.
					if (!YFCObject.equals(entityElem.getNodeName(), "Entity"))
						continue;

					String entityName = entityElem.getAttribute("Name");
					// When Name is void, the entity name is resolved from TableName through
					// YFCEntityDBHome.
					if (YFCObject.isVoid(entityName)) {
						String sTableName = entityElem
								.getAttribute("TableName");
						entityName = YFCEntityDBHome.lookupDBHome(sTableName)
								.getEntityName();
					}

					List<String> tableTypeList = entityTableTypeListMap
							.get(entityName);
					if (tableTypeList == null) {
						tableTypeList = new ArrayList<String>();
						entityTableTypeListMap.put(entityName, tableTypeList);
					}

					// If an additions entry declares any table type, as an attribute or as a
					// nested element, the list built so far is discarded and rebuilt from this
					// element alone. For example, base [A, B] plus an additions attribute C gives
					// [C]. An additions entry without table types leaves the base list untouched.
					if (additionsXML) {
						// if tabletype either in attribute of element is modifed we have to remove the table list map
						if (!YFCObject.isVoid(entityElem
								.getAttribute("TableType"))
								|| (entityElem
										.getElementsByTagName("TableType") != null && entityElem
										.getElementsByTagName("TableType")
										.getLength() > 0)) {
							entityTableTypeListMap.remove(entityName);
							tableTypeList = new ArrayList<String>();
							entityTableTypeListMap.put(entityName,
									tableTypeList);
						}
					}

					// The attribute value goes first, then each nested TableType Name. The
					// contains checks drop duplicates, so an attribute A plus a nested A gives
					// [A].
					String defaultTableType = entityElem
							.getAttribute("TableType");
					if ((!YFCObject.isVoid(defaultTableType))
							&& (!tableTypeList.contains(defaultTableType))) {
						tableTypeList.add(defaultTableType);
					}
					YFCNodeList<YFCElement> tableTypes = entityElem
							.getElementsByTagName("TableType");
					for (YFCElement tableTypeElem : tableTypes) {

						if (!tableTypeList.contains(tableTypeElem
								.getAttribute("Name")))
							tableTypeList.add(tableTypeElem
									.getAttribute("Name"));
					}
				}
			}

			// Sequences are searched anywhere in the document and have no replacement rule:
			// additions files can only append new types to a sequence's list.
			YFCNodeList<YFCElement> seqList = doc
					.getElementsByTagName("Sequence");
			for (YFCElement seqElem : seqList) {

				String sSeqName = seqElem.getAttribute("Name");
				List<String> tableTypeList = sequenceTableTypeListMap
						.get(sSeqName);
				if (tableTypeList == null) {
					tableTypeList = new ArrayList<String>();
					sequenceTableTypeListMap.put(sSeqName, tableTypeList);
				}

				String defaultTableType = seqElem.getAttribute("TableType");
				if ((!YFCObject.isVoid(defaultTableType))
						&& (!tableTypeList.contains(defaultTableType))) {
					tableTypeList.add(defaultTableType);
				}
				YFCNodeList<YFCElement> tableTypes = seqElem
						.getElementsByTagName("TableType");
				for (YFCElement tableTypeElem : tableTypes) {
					if (!tableTypeList.contains(tableTypeElem
							.getAttribute("Name")))
						tableTypeList.add(tableTypeElem.getAttribute("Name"));
				}

			}

		}

	}

	/**
	 * Prints a framed heading with blank lines around it to separate the output of each check.
	 */
	private static void printMessage(String message) {
		System.out.println("\n");
		System.out
				.println("+---------------------------------------------------------------------+");
		System.out.println("+" + message);
		System.out
				.println("+---------------------------------------------------------------------+");
		System.out.println("\n");
	}

	/**
	 * Selects files whose names end in "additions.xml"; these are read in the second pass.
	 */
	public static class AdditionsXMLFilter implements FileFilter {

		public boolean accept(File pathname) {
			if (pathname.getName().endsWith("additions.xml")) {
				return true;
			}
			return false;
		}

	}

	/**
	 * Selects every other ".xml" file. The two filters never accept the same file, so each XML is
	 * read exactly once, either as a base file or as an additions file.
	 */
	public static class NonAdditionsXMLFilter implements FileFilter {

		public boolean accept(File pathname) {
			if ((!pathname.getName().endsWith("additions.xml"))
					&& (pathname.getName().endsWith(".xml"))) {
				return true;
			}
			return false;
		}

	}
}
