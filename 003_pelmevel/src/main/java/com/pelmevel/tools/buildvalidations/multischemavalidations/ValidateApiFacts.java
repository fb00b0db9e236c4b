/*
 * Checks that the API fact definitions in a lookup XML cover the platform's registered APIs, using
 * the API input XMLs, entity definitions and console resource files. main initializes the platform
 * and reads the options. It then has to run loadFiles, loadEntities and loadAPIInResources before
 * processIgnoreApiList, because that pruning step reads the lookup root, devXMLs and
 * transactionKeys. Three validations then read the pruned lookup, the entity key maps and the
 * console API set, all of which are held in static fields. Each reported problem sets
 * bProblemsFound, which makes main exit with -1.
 */
package com.pelmevel.tools.buildvalidations.multischemavalidations;

import com.ibm.icu.util.StringTokenizer;
import com.pelmevel.interop.services.api.DefaultApiRepository;
import com.pelmevel.shared.dbclasses.YFS_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Audit_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.tools.entityguru.generator.Entity;
import com.pelmevel.tools.entityguru.generator.RelationShip;
import com.pelmevel.tools.util.ArgumentParser;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dblayer.dbi.YFCEntityRepositoryImpl;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.japi.util.YFSInitializer;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Tool that checks the API facts defined in apifactlookup.xml against the API dev XMLs and the entity definitions
 * for the purpose of support for Multi-Schema Configuration.
 */
public class ValidateApiFacts {

	/**
	 * Only ever set to true, through problemsFound, and read once at the end of main to choose
	 * between the PASSED message and the failing exit.
	 */
	static boolean bProblemsFound = false;
	
	private static void problemsFound(){
		if(!bProblemsFound){
			bProblemsFound = true;
		}
	}

	/**
	 * Set from main's options before any loader runs; the loaders read these static paths rather
	 * than taking parameters.
	 */
	static String entityXMLDir = "";

	private static void setEntityXMLDir(String dir) {
		entityXMLDir = dir;
	}

	static String apiFactLookup = "";

	private static void setApiFactLookup(String path) {
		apiFactLookup = path;
	}

	static String devXMLDir = "";

	private static void setDevXMLDir(String dir) {
		devXMLDir = dir;
	}

	// Loaded from APIFACTLOOKUP.XML file
	static YFCElement lookupDocElem = null;

	/**
	 * Maps an API name from DefaultApiRepository to the root element of its input XML; APIs
	 * without a matching file have no entry, which the lookups below treat as "no dev XML".
	 */
	static Map<String, YFCElement> devXMLs = new HashMap<String, YFCElement>();

	/**
	 * Compares every repository API against every filtered file, matching names that end in
	 * "<api>_input.xml". When several files match one API, the one parsed last replaces the
	 * earlier ones in devXMLs.
	 */
	private static void loadFiles() {
		File apiFactLookUp = new File(apiFactLookup);
		YFCDocument lookupDoc = YFCDocument.getDocumentFor(apiFactLookUp);
		lookupDocElem = lookupDoc.getDocumentElement();

		File xmlDir = new File(devXMLDir);
		File[] files = xmlDir.listFiles(new ValidateApiFacts.InputDevXMLFilter());

		Iterator<?> apiIter = DefaultApiRepository.getApiMap().keySet().iterator();
		while (apiIter.hasNext()) {
			String sApi = (String) apiIter.next();
			for (int i = 0; i < files.length; i++) {
				File devXML = files[i];
				if (devXML.getName().endsWith(sApi + "_input.xml")) {
					devXMLs.put(sApi, YFCDocument.getDocumentFor(devXML).getDocumentElement());
				}
			}
		}
	}

	/**
	 * Both maps are used as sets, with the empty string as a dummy value. apiWithPK holds APIs
	 * pruned from the lookup because their input XML makes a transaction key primary;
	 * validatePresenceInFactLookup also skips them.
	 */
	private static Map<String, String> ignoreApiMap = new HashMap<String, String>();
	private static Map<String, String> apiWithPK = new HashMap<String, String>();
	
	/**
	 * Expected List of APIs to be selected from available argument
	 * IgnoreApis=API1[<Rationale>];API2;API3[<Rationale>];...
	 * 
	 * @param apiList
	 *            , list of Apis
	 */
	private static void processIgnoreApiList(String apiList) {
		StringTokenizer st = new StringTokenizer(apiList, ";");

		printMessage("Ignoring the following entries in apifactlookup.xml for Fact Validations");

		while (st.hasMoreTokens()) {
			String api = st.nextToken().trim();
			// A bracket at position 0 is not taken as a reason, so the whole token becomes the API
			// name. For "getX[UI only]" the API is "getX" and the reason printed is "[UI only]",
			// brackets included.
			if (api.indexOf("[") > 0) {
				String reason = api.substring(api.indexOf("["), api.length());
				api = api.substring(0, api.indexOf("["));
				System.out.println("Ignoring API: " + api + " Reason: " + reason);
			} else {
				System.out.println("Ignoring API: " + api);
			}

			ignoreApiMap.put(api, "");
		}

		Map<String, String> ignoreMap = new HashMap<String, String>();
		Map<String, String> ueMap = new HashMap<String, String>();
		Map<String, String> notFoundMap = new HashMap<String, String>();
		
		// Removal is deferred until the loop ends so that the children of lookupDocElem are not
		// changed while they are being iterated.
		List<YFCNode> removeList = new ArrayList<YFCNode>();
		Iterator<YFCElement> iter = lookupDocElem.getChildren().iterator();
		while (iter.hasNext()) {
			YFCElement apiElem = iter.next();

			// The tests run in order: explicit ignore, then user-exit names (ending in UE or
			// UserExit but not invokeUE), then tags unknown to the repository, then APIs whose
			// input XML requires a transaction key. Each hit is pruned, so the later validations
			// never see it.
			if (ignoreApiMap.containsKey(apiElem.getTagName())) {
				ignoreMap.put(apiElem.getTagName(), "");
				removeList.add(apiElem);
			} else if ((apiElem.getTagName().endsWith("UE") || apiElem.getTagName().endsWith("UserExit"))
					&& !apiElem.getTagName().endsWith("invokeUE")) {
				ueMap.put(apiElem.getTagName(), "");
				removeList.add(apiElem);
			}
			else{
				if(!DefaultApiRepository.getApiMap().containsKey(apiElem.getTagName())){
					notFoundMap.put(apiElem.getTagName(), "");
					removeList.add(apiElem);
				}
				else{
					if(isPrimaryKeyMandatory(apiElem.getTagName())){
						apiWithPK.put(apiElem.getTagName(), "");
						removeList.add(apiElem);
					}
				}
			}
		}

		for (YFCNode node : removeList) {
			lookupDocElem.removeChild(node);
		}

		printMapWithReason(apiWithPK, "Ignoring APIs with devXMLs having Mandatory Primary Key Attribute.");
	}

	/**
	 * There are two cases. If the root element has exactly two attributes, any attribute other
	 * than xmlns that names a transaction or master key counts, whatever its value. Otherwise a
	 * key attribute counts only if its value is "Required". Example: a root with xmlns and
	 * SomeKey="" returns true when SomeKey is in transactionKeys.
	 */
	private static boolean isPrimaryKeyMandatory(String api) {
		YFCElement devXMLElem = devXMLs.get(api);
		
		if(devXMLElem != null){
			if(devXMLElem.getAttributes().size() == 2){
				for (String attribute : devXMLElem.getAttributes().keySet()) {
					if(!attribute.equalsIgnoreCase("xmlns")){
						if(transactionKeys.get(attribute) != null){
							return true;
						}
					}
				}			
			}
			else{
				for (String attribute : devXMLElem.getAttributes().keySet()) {
					if(transactionKeys.get(attribute) != null){
						if("Required".equals(devXMLElem.getAttribute(attribute))){
							return true;
						}
					}
				}
			}
		}
		
		return false;
	}

	private static void printMapWithReason(Map<String, String> apiMap, String reason){
		printMessage(reason);
		for (String api : apiMap.keySet()) {
			System.out.println(api);
		}
	}
	
	/**
	 * Entry Point
	 * 
	 * @param args
	 *          : Arguments expected:
	 *          -entityXMLDir=<AbsolutePath>,-apiFactLookup=<
	 *          AbsolutePath>, -devXMLDir=<AbsolutePath>,-factorySetup=<AbsolutePath>,
	 *          -ignoreApis=<API;API;UEs>
	 */
	public static void main(String[] args) {
		// A failure here is only printed, and the run goes on with whatever state initialization
		// left.
		try {
			new YCPContext("admin", "admin");
			YFSInitializer.initialize();
		} catch (Exception e1) {
			System.out.println("Could Not Initialize.");
		}

		ArgumentParser parser = new ArgumentParser(args);
		Map<String, String> options = parser.getOptions();
		args = parser.getArgs();

		String entityXMLDir = (String) options.get("entityxmldir");
		setEntityXMLDir(entityXMLDir);

		String apiFactLookUpPath = (String) options.get("apifactlookup");
		setApiFactLookup(apiFactLookUpPath);

		String devXMLDir = (String) options.get("devxmldir");
		setDevXMLDir(devXMLDir);

		String fcDirectory = (String) options.get("factorysetup");

		// Order matters: entity keys and dev XMLs must be loaded before processIgnoreApiList,
		// which checks transaction keys and prunes the lookup that all three validations read.
		loadFiles();
		
		loadEntities();

		loadAPIInResources(fcDirectory);

		String apiList = (String) options.get("ignoreapis");
		processIgnoreApiList(apiList);

		// Integrity of XML documents for Facts Defined
		validatePresenceInFactLookup();

		// APIs whose only facts are primary keys
		validateFactLookupForAPIsWithOnlyPrimaryKeyFacts();

		// Transactional APIs using configuration keys as facts
		validateConfigurationKeys();
		
		// These APIs lacked a global fact but appear in no console resource file, so they are
		// listed without setting the failure flag.
		printMapWithReason(apiUnexposedInConsoles, "Ignoring APIs not exposed in consoles. If required, User context would be used to determine Colony");
		
		if (bProblemsFound) {
			printMessage("API Facts Validation: FAILED");
			System.exit(-1);
		} else {
			System.out.println("API Facts Validation: PASSED");
		}

	}	
	
	/**
	 * Reports relationships of configuration entities whose foreign entity does not support the CONFIGURATION table type.
	 */
	private static void validateConfigurationTableTypeEntities(){			
			// For each configuration entity, each relationship's foreign entity must list
			// CONFIGURATION among its supported table types. Mismatches are only printed and do
			// not touch bProblemsFound.
			for(String configKeys: configurationKeys.keySet()){
				YFCEntityDBHome anEntityDBHome = configurationKeys.get(configKeys);
				Entity oEntity = (Entity) (Object) YFCEntityRepositoryImpl.getInstance().getIEntity(anEntityDBHome.getEntityName());
				
				Iterator iter = oEntity.relationShipIterator();
				while(iter.hasNext()){
					RelationShip relationship = (RelationShip) iter.next();
					String foreignEntity = relationship.getForeignEntity();
					
					Entity oForeignEntity = (Entity) (Object) YFCEntityRepositoryImpl.getInstance().getIEntity(foreignEntity);
					YFCEntityDBHome fe = YFCEntityDBHome.lookupDBHome(oForeignEntity.getTableName());
					boolean ok = false;
					for(String tableType:fe.getSupportedTableTypes()){
						if("CONFIGURATION".equalsIgnoreCase(tableType)){
							ok = true;
						}
					}
					
					if(ok==false){
						System.out.println(anEntityDBHome.getEntityName() + " - " + foreignEntity);
						System.out.println("PROBLEM");
					}
				}
			}
	}
	
	private static Map<String, String> apiInResources = new HashMap<String, String>();
	/**
	 * Recurses through subdirectories, reading every file whose name ends in
	 * YFS_RESOURCE_CONSOLE.xml. Each Resource element with a non-void ApiName adds that API to
	 * apiInResources. The set decides whether a missing fact is a failure or only a note about an
	 * API that no console exposes.
	 */
	private static void loadAPIInResources(String fcDirectory) {
		File fcDir = new File(fcDirectory);
		if(fcDir != null){
			if(fcDir.isDirectory()){
				File[] files = fcDir.listFiles();
				for(int i = 0; i <files.length; i++){
					if(files[i].isDirectory()){
						loadAPIInResources(files[i].getAbsolutePath());
					}
					else{
						File resourceConsoleFile = files[i];
						if(resourceConsoleFile.getName().endsWith("YFS_RESOURCE_CONSOLE.xml")){
							// Load the document
							YFCDocument resourceDoc = YFCDocument.getDocumentFor(resourceConsoleFile);
							YFCNodeList<YFCElement> resourceNodeList = resourceDoc.getElementsByTagName("Resource");
							for(YFCElement resourceElem : resourceNodeList){
								String apiName = resourceElem.getAttribute("ApiName");
								if(!YFCObject.isVoid(apiName)){
									apiInResources.put(apiName, "");
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Both maps are keyed by an entity's first primary-key attribute name. A later entity with the
	 * same key name replaces the earlier one.
	 */
	private static Map<String, YFCEntityDBHome> configurationKeys = new HashMap<String, YFCEntityDBHome>();
	private static Map<String, YFCEntityDBHome> transactionKeys = new HashMap<String, YFCEntityDBHome>();
	
	/**
	 * Parses every .xml file in the entity directory and classifies each Entity element by its
	 * first supported table type: CONFIGURATION goes to configurationKeys, and TRANSACTION or
	 * MASTER goes to transactionKeys. Other types are not recorded.
	 */
	private static void loadEntities() {

		File entityDir = new File(entityXMLDir);

		File[] files = entityDir.listFiles();

		for (int i = 0; i < files.length; i++) {
			File entityFile = (File) files[i];

			if (entityFile.getName().endsWith(".xml")) {
				YFCDocument entityDoc = YFCDocument.getDocumentFor(entityFile);
				YFCElement entityElem = entityDoc.getDocumentElement();
				YFCNodeList<YFCElement> entityList = entityElem.getElementsByTagName("Entity");

				Iterator<YFCElement> entityIter = entityList.iterator();

				while (entityIter.hasNext()) {
					YFCElement entity = entityIter.next();

					if (YFCObject.equals(entity.getAttribute("GenerateDBClass"), "N")) {
						continue;
					}

					String sTableName = entity.getAttribute("TableName");
					String sName = entity.getAttribute("Name");
					String sSuperClass = entity.getAttribute("Superclass");
					YFCEntityDBHome anEntityDBHome = null;
					// Entities with a Superclass attribute are found by name as subclasses; the
					// rest are found by table name.
					if (YFCCommon.isVoid(sSuperClass)) {
						anEntityDBHome = YFCEntityDBHome.lookupDBHome(sTableName);
					} else {
						anEntityDBHome = YFCEntityDBHome.lookupSubclassDBHome(sName);
					}

					if (anEntityDBHome == null) {
						System.out.println("Entity Not Found For: " + entity.getAttribute("Name"));
						continue;
					}

					// Fetched before the table-name skips because isSuperclass below needs it.
					Entity oEntity = (Entity) (Object) YFCEntityRepositoryImpl.getInstance().getIEntity(anEntityDBHome.getEntityName());

					// The person info, audit and audit header tables are left out of both key
					// maps.
					if (YFCObject.equals(anEntityDBHome.getTableName(), YFS_Person_InfoDBHome.getInstance().getTableName())) {
						continue;
					}
					if (YFCObject.equals(anEntityDBHome.getTableName(), YFS_AuditDBHome.getInstance().getTableName())) {
						continue;
					}
					if (YFCObject.equals(anEntityDBHome.getTableName(), YFS_Audit_HeaderDBHome.getInstance().getTableName())) {
						continue;
					}

					if (oEntity.isSuperclass()) {
						continue;
					}

					System.out.println("Trying for :: " + sTableName);
					
					if (YFCObject.equals("CONFIGURATION",
							anEntityDBHome.getSupportedTableTypes()[0])) {
						configurationKeys.put(anEntityDBHome.getPrimaryKeyAttrNames()[0], anEntityDBHome);
					} else if (YFCObject.equals("TRANSACTION",
							anEntityDBHome.getSupportedTableTypes()[0])
							|| YFCObject.equals("MASTER",
									anEntityDBHome.getSupportedTableTypes()[0])) {
						transactionKeys.put(anEntityDBHome.getPrimaryKeyAttrNames()[0], anEntityDBHome);
					}

				}
			}
		}
	}

	private static Map<String, String> apiUnexposedInConsoles = new HashMap<String, String>();

	/**
	 * Fails a repository API that is absent from the pruned lookup, is neither ignored nor in
	 * apiWithPK, has no global fact in its input XML, and is listed in a console resource.
	 * Matching APIs that no console lists go to apiUnexposedInConsoles instead.
	 */
	private static void validatePresenceInFactLookup() {
		printMessage("TYPE I: APIs Not Present In apifactlookup.xml");

		// Built from the lookup after pruning, so every entry processIgnoreApiList removed counts
		// as absent here.
		Map<String, YFCElement> lookupApiMap = new HashMap<String, YFCElement>();
		for (YFCElement apiElem : lookupDocElem.getChildren()) {
			lookupApiMap.put(apiElem.getTagName(), apiElem);
		}

		int count = 0;
		boolean foundOne = false;
		Iterator<?> iter = DefaultApiRepository.getApiMap().keySet()
				.iterator();
		while (iter.hasNext()) {
			String sApi = (String) iter.next();
			
			if (!lookupApiMap.containsKey(sApi)) {
				if(ignoreApiMap.containsKey(sApi) || apiWithPK.containsKey(sApi)){
					continue;
				}
				boolean globalFactFound = attemptFindingAGlobalFactInDevXMLs(sApi);
				if (!globalFactFound) {
					if(apiInResources.containsKey(sApi)){
						ValidateApiFacts.problemsFound();
						if(!foundOne){
							foundOne = true;
						}
						System.out.println("Problem #" + ++count + " - " + sApi);
					}
					else{
						apiUnexposedInConsoles.put(sApi, "");
					}
				}
			}
		}
		if(!foundOne){
			System.out.println("NONE");
		}
	}

	/**
	 * Looks only at the root element's attributes. The API has a global fact if its input XML's
	 * root has OrganizationCode, EnterpriseCode or CallingOrganizationCode. When there is no dev
	 * XML, a message is printed and the result is false.
	 */
	private static boolean attemptFindingAGlobalFactInDevXMLs(String api) {
		YFCElement devXML = devXMLs.get(api);

		if (devXML == null) {
			System.out.println("DevXML Not Found In Fact Lookup For: " + api);
			return false;
		} else {
			for (String sAttr : devXML.getAttributes().keySet()) {
				if ("OrganizationCode".equals(sAttr) || "EnterpriseCode".equals(sAttr)
						|| "CallingOrganizationCode".equals(sAttr)) {
					return true;
				}
			}
			return false;
		}
	}


	private static void validateFactLookupForAPIsWithOnlyPrimaryKeyFacts() {
		printMessage("TYPE II: APIs with only PrimaryKey Facts");

		int count = 0;

		for (YFCElement apiElem : lookupDocElem.getChildren()) {
			if (isConfigApi(apiElem.getTagName())) {
				continue;
			}

			// TableType values are compared with their single quotes included, as in
			// 'TRANSACTION'. An entry with no TableType is checked too.
			if (!YFCObject.equals("'TRANSACTION'",
					apiElem.getAttribute("TableType"))
					&& !YFCObject.equals("'MASTER'",
							apiElem.getAttribute("TableType"))
					&& !YFCObject.isVoid(apiElem.getAttribute("TableType"))) {
				continue;
			}

			// Search for fact requirements other than Primary Key.

			boolean bOtherThanPrimaryKey = false;
			// An API has only primary-key facts if it has no root attribute other than PrimaryKey
			// and TableType, and no child whose Name is anything other than PrimaryKey. Example: a
			// getX element with just PrimaryKey and TableType="'TRANSACTION'" and no children
			// passes this test.
			for (String sAttr : apiElem.getAttributes().keySet()) {
				if (!YFCObject.equals(sAttr, "PrimaryKey")
						&& !YFCObject.equals(sAttr, "TableType")) {
					bOtherThanPrimaryKey = true;
					break;
				}
			}

			for (YFCElement factElem : apiElem.getChildren()) {
				if (!YFCObject.equals(factElem.getAttribute("Name"), "PrimaryKey")) {
					bOtherThanPrimaryKey = true;
					break;
				}
			}
			boolean globalFactFound = attemptFindingAGlobalFactInDevXMLs(apiElem.getTagName());
			
			// Each listed only-primary-key API is reported as a problem and counted; NONE is
			// printed when none was listed.
			if (!globalFactFound && !bOtherThanPrimaryKey) {
				if(apiInResources.containsKey(apiElem.getTagName())){
					ValidateApiFacts.problemsFound();
					System.out.println(++count + " - " + apiElem.getTagName());
				}
				else{
					apiUnexposedInConsoles.put(apiElem.getTagName(), "");
				}
			}
		}
		if (count == 0) {
			System.out.println("NONE");
		}
	}


	private static void validateConfigurationKeys() {
		printMessage("TYPE III: Transactional APIs using Configuration Keys as Facts.");

		boolean foundOne = false;
		int count = 0;

		for (YFCElement apiElem : lookupDocElem.getChildren()) {
			if (!YFCObject.equals("'TRANSACTION'",
					apiElem.getAttribute("TableType"))
					&& !YFCObject.equals("'MASTER'",
							apiElem.getAttribute("TableType"))
					&& !YFCObject.isVoid(apiElem.getAttribute("TableType"))) {
				continue;
			}

			if (isConfigApi(apiElem.getTagName())) {
				continue;
			}

			// The key name is whatever follows the first "@" in the path, so "xml:/X/@XKey" gives
			// "XKey". With no "@", indexOf returns -1 and the whole path is used.
			if (!YFCObject.isVoid(apiElem.getAttribute("PrimaryKey"))) {
				String sPath = apiElem.getAttribute("PrimaryKey");
				String sPrimaryKey = sPath.substring(sPath.indexOf("@") + 1, sPath
						.length());
				if (configurationKeys.containsKey(sPrimaryKey)) {
					if (!foundOne) {
						foundOne = true;
					}
					ValidateApiFacts.problemsFound();
					System.out.println("Problem #" + ++count + " - "
							+ apiElem.getTagName() + " uses Configuration Key: "
							+ sPrimaryKey);
					// A root-level hit reports the API once and skips its child facts. In the
					// child loop, break likewise stops at the first offending PrimaryKey fact.
					continue;
				}
			}

			for (YFCElement factElem : apiElem.getChildren()) {
				if (YFCObject.equals(factElem.getAttribute("Name"), "PrimaryKey")) {
					String sPath = factElem.getAttribute("Path");
					String sPrimaryKey = sPath.substring(sPath.indexOf("@") + 1,
							sPath.length());
					if (configurationKeys.containsKey(sPrimaryKey)) {
						if (!foundOne) {
							foundOne = true;
						}
						ValidateApiFacts.problemsFound();
						System.out.println("Problem #" + ++count + " - "
								+ apiElem.getTagName() + " uses Configuration Key: "
								+ sPrimaryKey);
						break;
					}
				}
			}
		}
		if (!foundOne) {
			System.out.println("NONE");
		}
	}

	/**
	 * Treats an API as a configuration list API when its input root is named after its first
	 * non-"yfc:doc" child plus "List" or "s", and that child's tag equals the XML name of some
	 * configuration entity. Example: root ItemList with child Item, where Item belongs to a
	 * configuration entity. A root with no children returns false.
	 */
	private static boolean isConfigApi(String api) {
		YFCElement devXML = devXMLs.get(api);
		if (devXML == null) {
			return false;
		}
		YFCElement childElem = null;
		Iterator<YFCElement> iter = devXML.getChildren().iterator();
		while (iter.hasNext()) {
			childElem = iter.next();
			if (!YFCObject.equals(childElem.getTagName(), "yfc:doc")) {
				break;
			}
		}

		if (childElem == null) {
			return false;
		}

		if (!YFCObject.equals(devXML.getTagName(),
				childElem.getTagName() + "List")
				&& !YFCObject.equals(devXML.getTagName(),
						childElem.getTagName() + "s")) {
			return false;
		}

		for (String sConfigKey : configurationKeys.keySet()) {
			YFCEntityDBHome anEntityDbHome = configurationKeys.get(sConfigKey);
			if (YFCObject.equals(anEntityDbHome.getXMLName(), childElem.getTagName())) {
				return true;
			}
		}
		return false;
	}

	private static void printMessage(String message) {
		// println of "\n" writes two line breaks, one from the string and one from println.
		System.out.println("\n");
		System.out
				.println("+---------------------------------------------------------------------+");
		System.out.println("+" + message);
		System.out
				.println("+---------------------------------------------------------------------+");
		System.out.println("\n");
	}

	/**
	 * Accepts only .xml files. It rejects user-exit input files (except invokeUE ones), files
	 * ending in _output.xml, and names with more than one dot, such as "a.b_input.xml".
	 */
	public static class InputDevXMLFilter implements FileFilter {
		public boolean accept(File file) {
			if (!file.getName().endsWith(".xml")) {
				return false;
			}
			// APIs with UserExits created using invoke UserExit functionality have
			// an input xml
			if (file.getName().endsWith("UE_input.xml")
					&& !file.getName().endsWith("invokeUE_input.xml")) {
				return false;
			}
			if (file.getName().endsWith("_output.xml")) {
				return false;
			}
			if (file.getName().indexOf(".") != file.getName().lastIndexOf(".")) {
				return false;
			}
			return true;
		}
	}

}
