/*
 * Walks a test directory tree and checks the attributes of the single tag element in each
 * test*.xml file against a fixed registry of allowed tag names and values. Unless run in
 * validation-only mode, it then rewrites each directory's testsuite.xml so its tag element holds
 * the union of the values found in that directory's test files. main reads the options, runs the
 * recursive walk, then prints the counts and exits with status 1 if any error was recorded. Errors
 * go through printErr, which sets the shared static error flag and count; once the flag is set, no
 * later directory's testsuite.xml is rewritten. Each directory gets its own tag map, so values
 * from subdirectories never reach a parent's suite.
 */
package com.pelmevel.tools.buildvalidations.automation;

import com.pelmevel.tools.util.ArgumentParser;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ValidateAndSyncTestSuiteTags {

	/**
	 * Maps each tag attribute name that test files may use to its allowed values;
	 * getTagMapFromTest reports any attribute name not present here as an error.
	 */
	public static Map<String, Set<String>> RegisteredTags = new HashMap<String, Set<String>>();

	static {
		String[] functionality = { "promising", "payment", "pricing", "receipt", "order",
			    "shipment", "invoicing", "cart", "manager-override", 
			    "return", "datasync", "platform", "catalog", "customer",
				"chainedorder", "exchange", "multitenancy", "pending-changes",
				"vas", "agents", "hold", "quote", "item-configurator",
				"external", "item-based-allocation", "inventory", "cassandra", "pos-config", "tco" };
		Set<String> AllowedValues = new HashSet<String>(Arrays.asList(functionality));
		Collections.unmodifiableSet(AllowedValues);
		RegisteredTags.put("Functionality", AllowedValues);

		String[] versions = { "7.x", "7.7", "7.9", "7.11", "8.0", "8.2", "8.5", "9.0", "9.1", "9.2.0", "9.2.1","9.3", "9.4" };
		AllowedValues = new HashSet<String>(Arrays.asList(versions));
		Collections.unmodifiableSet(AllowedValues);
		RegisteredTags.put("Version", AllowedValues);

		String[] priorities = { "high", "medium", "low" };
		AllowedValues = new HashSet<String>(Arrays.asList(priorities));
		Collections.unmodifiableSet(AllowedValues);
		RegisteredTags.put("Priority", AllowedValues);
		
		// DefectId lists no values, and getTagMapFromTest treats an empty set as accepting any
		// non-empty value.
		String[] defectids = { };
		AllowedValues = new HashSet<String>(Arrays.asList(defectids));
		Collections.unmodifiableSet(AllowedValues);
		RegisteredTags.put("DefectId", AllowedValues);
		
		String[] dbfailedgroup = { "db2failures"};
		AllowedValues = new HashSet<String>(Arrays.asList(dbfailedgroup));
		Collections.unmodifiableSet(AllowedValues);
		RegisteredTags.put("DBFailedGroup", AllowedValues);
		
		Collections.unmodifiableMap(RegisteredTags);
	}

	final static String _PROGPARAM_ROOTTESTDIR = "TestRootDir";
	final static String _VALIDATION_ONLY = "ValidationOnly";
	final static String _VERBOSE = "Verbose";
	final static String _FILENAME_TESTSUITE = "testsuite.xml";
	final static String _FILENAME_INPUT = "input";
	final static String _FILENAME_SETUP = "setup";
	final static String _FILENAME_OUTPUT = "output";
	final static String _FILENAME_EXPECTED = "expected";
	final static String _TESTCASE_PREFIX = "test";
	final static String _XML_EXTN = ".xml";
	final static String _NODE_TAG = "tag";
	final static String _SEPARATOR = ",";

	/**
	 * Shared across the whole recursive walk: bErrorFound and iErrorCount change only in printErr,
	 * iTestSuiteUpdated only in saveXMLToFile, and bVerbose decides whether debug messages print.
	 */
	public static boolean bErrorFound = false;
	public static boolean bVerbose = false;
	public static int iErrorCount = 0;
	public static int iTestSuiteUpdated = 0;

	public static void main(String[] args) {

		ArgumentParser parser = new ArgumentParser(args);
		Map<String, String> options = parser.getOptions();
		String sTestRootDir = (String) options.get(_PROGPARAM_ROOTTESTDIR);
		String sValidationOnly = (String) options.get(_VALIDATION_ONLY);
		// Only a value equal to "true", ignoring case, turns the mode on; a missing or different
		// value leaves it off.
		boolean bValidateOnly = ((sValidationOnly != null) && sValidationOnly.toLowerCase().equals("true") ? true : false);
		String sVerboseMode = (String) options.get(_VERBOSE);
		bVerbose = ((sVerboseMode != null) && sVerboseMode.toLowerCase().equals("true") ? true : false);

		// The whole walk finishes before the summary, so the counters printed below cover every
		// directory visited.
		validateAndSynchTestSuite(sTestRootDir, bValidateOnly);

		// Any recorded error gives exit status 1; the success branch returns normally.
		if (bErrorFound) {
			printMsg("=====================================================", false);
			printMsg(iErrorCount + " Errors Found, Testsuite Synchronization aborted", false);
			printMsg("Please fix all the error instance and rerun the tool", false);
			printMsg("=====================================================", false);
			System.exit(1);
		} else {
			printMsg("=====================================================", false);
			printMsg("Validation Only=" + bValidateOnly, false);
			printMsg("Verbose Enabled=" + bVerbose, false);
			printMsg(iErrorCount + " Errors Found, Success!", false);
			printMsg(iTestSuiteUpdated + " TestSuite Updated, Success!", false);
			printMsg("=====================================================", false);
		}
	}

	/**
	 * Handles one directory: it recurses into subdirectories, gathers tags from its own test files
	 * and remembers its testsuite.xml. Recursion happens inside the loop, so a subdirectory may be
	 * fully processed, and its suite written, before this directory's remaining files are read.
	 */
	public static void validateAndSynchTestSuite(String sTestRootDir, boolean bValidateOnly) {

		try {
			File oFile = new File(sTestRootDir);
			File curTestSuite = null;
			// If the path is not a readable directory, listFiles returns null and the loop below
			// throws; the catch then ends the program with status 1.
			File[] itemListFiles = oFile.listFiles();
			Map<String, Set<String>> mapTestTags = new HashMap<String, Set<String>>();

			for (File cur : itemListFiles) {
				if (cur.isDirectory()) {
					// Matching uses endsWith, so a directory named smoke_input is skipped as well
					// as one named input.
					if (cur.getName().endsWith(_FILENAME_SETUP) || cur.getName().endsWith(_FILENAME_INPUT) || cur.getName().endsWith(_FILENAME_EXPECTED) || cur.getName().endsWith(_FILENAME_OUTPUT)) {
						printMsg("Skipping: " + cur.getAbsolutePath(), true);
						continue;
					}
					validateAndSynchTestSuite(cur.getAbsolutePath(), bValidateOnly);
				} else {
					if (cur.getName().endsWith(_XML_EXTN)) {
						// Only a file named exactly testsuite.xml is the suite; other .xml files
						// are read only if their names start with test, so testOrder.xml is read
						// while notes.xml is ignored.
						if (cur.getName().equals(_FILENAME_TESTSUITE)) {
							curTestSuite = cur;
						} else if (cur.getName().startsWith(_TESTCASE_PREFIX)) {
							getTagMapFromTest(cur, mapTestTags);
						}
					}
				}
			}
			// The flag is global, so an error in any directory visited so far, including an
			// earlier sibling, stops this directory's suite from being written.
			if (!bValidateOnly && !bErrorFound) {
				updateTestSuitWithTags(curTestSuite, mapTestTags);
			}

		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	}

	/**
	 * Adds each registered, allowed value found in the file's tag element to mapTestTags. A bad
	 * name or value is reported through printErr and skipped, while valid values in the same file
	 * are still added.
	 */
	private static void getTagMapFromTest(File testFile, Map<String, Set<String>> mapTestTags)
			throws ParserConfigurationException, SAXException, IOException {
		Document doc = getDocumentFor(testFile);
		Element elmRoot = doc.getDocumentElement();
		elmRoot.normalize();
		// getElementsByTagName searches all descendants, not just direct children, so a nested tag
		// element also counts.
		NodeList elmList = elmRoot.getElementsByTagName(_NODE_TAG);
		Element elmTag = null;

		// With two or more tag elements the file is reported and elmTag stays null, so none of its
		// tags are read; with none, item(0) returns null and the file is skipped without an error.
		if (elmList.getLength() > 1)
			printErr("More Tag element found that expected @" + testFile.getAbsolutePath());
		else
			elmTag = (Element) elmList.item(0);

		if (elmTag == null) {
			return;
		}
		for (int i = 0; i < elmTag.getAttributes().getLength(); i++) {
			Node oCurNode = elmTag.getAttributes().item(i);
			String sAttrName = oCurNode.getNodeName();

			if (RegisteredTags.keySet().contains(sAttrName)) {
				String sAttrValues = oCurNode.getNodeValue();
				if (sAttrValues != null) {
					// Values are split on commas with no trimming: "high,,low" yields high and low
					// once the empty piece is skipped, but "high, low" yields " low", which is not
					// registered.
					for (String sVal : sAttrValues.split(_SEPARATOR)) {
						if (sVal == null || sVal.length() == 0) {
							continue;
						}
						if ((RegisteredTags.get(sAttrName).contains(sVal)) || RegisteredTags.get(sAttrName).isEmpty()) {
							appendValueToTestTags(mapTestTags, sAttrName, sVal);
						} else {
							printErr("Unregistered Tag: " + sAttrName + "->" + sVal + " @" + testFile.getAbsolutePath());
						}
					}
				}
			} else {
				printErr("Unregistered Tag: " + sAttrName + " @" + testFile.getAbsolutePath());
			}
		}
	}

	/**
	 * Creates the set for a name on first use and adds to it after that; duplicate values from
	 * several test files collapse into one entry.
	 */
	private static void appendValueToTestTags(Map<String, Set<String>> mapTestTags, String sAttrName, String sValue) {
		if (!mapTestTags.containsKey(sAttrName)) {
			Set<String> valueSet = new HashSet<String>();
			valueSet.add(sValue);
			mapTestTags.put(sAttrName, valueSet);

		} else {
			Set<String> valueSet = mapTestTags.get(sAttrName);
			valueSet.add(sValue);
			mapTestTags.put(sAttrName, valueSet);
		}
	}

	/**
	 * Nothing is written when the directory has no testsuite.xml or no accepted tags, so an
	 * existing tag element is left as it is in those cases.
	 */
	private static void updateTestSuitWithTags(File curTestSuite, Map<String, Set<String>> mapTestTags) throws Exception {
		if (curTestSuite == null) {
			return;
		}
		if (mapTestTags.isEmpty()) {
			return;
		}
		Document oTestSuiteDoc = getDocumentFor(curTestSuite);
		Element elmTS = oTestSuiteDoc.getDocumentElement();
		elmTS.normalize();

		NodeList lstNodeTag = elmTS.getElementsByTagName(_NODE_TAG);

		// Unlike a test file, a suite with more than one tag element ends the run, through the
		// exception caught in validateAndSynchTestSuite.
		if (lstNodeTag.getLength() > 1) {
			printErr("More Tag element found that expected @" + curTestSuite.getAbsolutePath());
			throw new Exception("More Tag element found that expected @" + curTestSuite.getAbsolutePath());
		}

		Node nodeTag = lstNodeTag.item(0);
		if (nodeTag != null) {
			// removeChild accepts only a direct child of the root; a tag element nested deeper
			// makes it throw a DOMException, which also ends the run.
			elmTS.removeChild(nodeTag);
		}

		Element elmTag = oTestSuiteDoc.createElement("tag");
		// The new element is added at the end of the root, whatever position the old one had.
		elmTS.appendChild(elmTag);

		for (String mapKey : mapTestTags.keySet()) {
			Set<String> lstValue = mapTestTags.get(mapKey);
			// Values come out in HashSet iteration order, which need not match their order in the
			// test files.
			elmTag.setAttribute(mapKey, getCommaSeparatedValueListFrom(lstValue));
		}

		saveXMLToFile(curTestSuite, oTestSuiteDoc);
	}

	private static void printErr(String msg) {
		bErrorFound = true;
		iErrorCount++;
		printMsg("ERROR: " + msg, false);
	}

	private static void printMsg(String msg, boolean isDebug) {
		if (!bVerbose && isDebug) {
			return;
		}
		System.out.println(msg);
	}

	private static Document getDocumentFor(File input) throws ParserConfigurationException, SAXException, IOException {

		DocumentBuilderFactory oDocBuildFactory = DocumentBuilderFactory.newInstance();
		// do not resolve external entities
		oDocBuildFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		oDocBuildFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder oDocBuilder = oDocBuildFactory.newDocumentBuilder();
		return oDocBuilder.parse(input);
	}

	/**
	 * Joins values with commas, so {high, low} becomes "high,low" in iteration order; an empty set
	 * gives an empty string and null gives null.
	 */
	private static String getCommaSeparatedValueListFrom(Set<String> valueSet) {

		if (valueSet == null) {
			return null;
		}
		StringBuffer oStrBuff = new StringBuffer();
		for (Iterator<String> i = valueSet.iterator(); i.hasNext();) {
			oStrBuff.append(i.next());
			if (i.hasNext()) {
				oStrBuff.append(_SEPARATOR);
			}
		}
		return oStrBuff.toString();
	}

	/**
	 * Overwrites the suite file with two-space indentation in UTF-8, and the update is counted
	 * only after the transform succeeds.
	 */
	private static void saveXMLToFile(File outputFile, Document outDoc) throws TransformerException {

		TransformerFactory oTransformerFactory = TransformerFactory.newInstance();
		Transformer oTransformer = oTransformerFactory.newTransformer();
		oTransformer.setOutputProperty(OutputKeys.INDENT, "yes");
		oTransformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		oTransformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		oTransformer.setOutputProperty(OutputKeys.METHOD, "xml");
		
		DOMSource oSourceDoc = new DOMSource(outDoc);
		StreamResult oResultStream = new StreamResult(outputFile);		
		oTransformer.transform(oSourceDoc, oResultStream);
		
		iTestSuiteUpdated++;
	}

	private static void printXML(Document outDoc) throws TransformerException {
		TransformerFactory oTransformerFactory = TransformerFactory.newInstance();
		Transformer oTransformer = oTransformerFactory.newTransformer();
		oTransformer.setOutputProperty(OutputKeys.INDENT, "yes");
		oTransformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
		oTransformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		oTransformer.setOutputProperty(OutputKeys.METHOD, "xml");
		
		DOMSource oSourceDoc = new DOMSource(outDoc);
		StreamResult oResultStream = new StreamResult(new StringWriter());		
		oTransformer.transform(oSourceDoc, oResultStream);
		
		String xmlString = oResultStream.getWriter().toString();	
		System.out.println(xmlString);

	}
	
}
