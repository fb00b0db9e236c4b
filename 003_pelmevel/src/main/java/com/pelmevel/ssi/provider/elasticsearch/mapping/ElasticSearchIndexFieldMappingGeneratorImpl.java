/*
 * Builds Elasticsearch-style field mappings as XML from an index template element, merges them
 * into a definition holding IndexSet/Index/IndexType nodes, writes each type's mapping to a JSON
 * file, and validates the stored mappings. generateXML first stores the property maps and index
 * name in static fields, which the conversion and merge helpers then read instead of taking them
 * as parameters. convertElement turns the template into nested "properties" elements under a
 * "details" root. If the index already exists, updateIndex compares the slash paths of the old and
 * new trees, removes and adds elements, then re-syncs the attributes of what remains.
 */
package com.pelmevel.ssi.provider.elasticsearch.mapping;

import com.ibm.sterling.G11N;
import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.pelmevel.ssi.core.mapping.IndexFieldMappingGenerator;
import com.pelmevel.ssi.utils.JSONUtils;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ElasticSearchIndexFieldMappingGeneratorImpl implements IndexFieldMappingGenerator {

	
	/**
	 * Markup added to each freshly converted root by addXMLToNode; paths containing "_source" are
	 * later skipped by syncAttributes.
	 */
	private static String ROOT_XML = "<_source><enabled>false</enabled></_source>";
	/**
	 * Node names left out of the xpath sets, though they still appear as segments inside paths
	 * such as "details/properties/OrderNo".
	 */
	private final static String[] ignoredNodes = { "properties" };
	private static String PROPERTIES = "properties";

	/**
	 * Replaced on each generateXML call; props holds mapping attributes for plain fields and
	 * listProps those for nested list nodes.
	 */
	private static HashMap<String, String> props;
	private static HashMap<String, String> listProps;
	
	private static String COLONY_ID = "ColonyId";
	
	private static String INDEX_SET = "IndexSet";
	private static String INDEX_TYPE = "IndexType";
	private static String INDEX = "Index";
	private static String NAME = "Name";
	private static String ALIAS = "IndexAliasName";
	private static String IS_LIST_ELEM = "IsListElement";
	private static String BUNDLE_NAME = "afc";
	
	/**
	 * Set by generateXML; used to match an Index's Name attribute and to recognise the template's
	 * root element in convertElement.
	 */
	private static String INDEX_NAME = "";
	private static String ROOT_NAME = "details";
	
	@Override
	public void generateXML(YFCElement existingDefinition, YFCElement indexElement, String indexName, HashMap<String, String> properties, HashMap<String, String> listProperties) {
		
		// Must be assigned before conversion, because convertElement, addElement and
		// syncAttributes read these statics.
		props = properties;
		listProps = listProperties;		
		INDEX_NAME = indexName;
		
		
		YFCElement convertedElem = YFCDocument.createDocument(ROOT_NAME).getDocumentElement();
		// convertElement fills and returns the same "details" element it is given.
		convertedElem = convertElement( convertedElem,  indexElement);
		convertedElem.addXMLToNode(ROOT_XML);
		
		YFCElement exitingIndexElem = getExitingIndexElem(existingDefinition, ROOT_NAME);
		
		// Merges into the stored mapping when the index and type already exist; otherwise creates
		// a new Index with Name and alias both set to the index name.
		if (!YFCObject.isNull(exitingIndexElem))
			updateIndex(exitingIndexElem, convertedElem, indexElement);
		else
		{
			// Passing true creates IndexSet if it is absent, so a fresh definition works.
			YFCElement index = existingDefinition.getChildElement(INDEX_SET, true).createChild(INDEX);
			index.setAttribute(NAME, INDEX_NAME);
			index.setAttribute(ALIAS, INDEX_NAME);
			YFCElement typeElem = index.getChildElement(INDEX_TYPE, true);
			typeElem.setAttribute(NAME, ROOT_NAME);
			// Places the converted "details" tree under IndexType, which is where
			// getExitingIndexElem and generateMappingFile look for it.
			typeElem.importNode(convertedElem);
		}

	}
	
	
	/**
	 * Finds the Index whose Name equals INDEX_NAME, then its child whose Name equals the type, and
	 * returns that child's first element; returns null if either match fails.
	 */
	private static YFCElement getExitingIndexElem(YFCElement existingDefn, String type)
	{
		YFCElement set = existingDefn.getChildElement(INDEX_SET, true);
		for (YFCElement elem : set.getChildren())
		{
			if (YFCUtils.equals(INDEX_NAME, elem.getAttribute(NAME)) )
			{
				for (YFCElement child: elem.getChildren())
				{
					if (YFCUtils.equals(type, child.getAttribute(NAME)))
						return child.getFirstChildElement();

				}
			}
		}
		return null;

	}
	
	private static void updateIndex(YFCElement existingElem, YFCElement convertedElem, YFCElement indexTemplate)
	{
		
		// Both trees become sets of root-relative paths, so a diff of the two sets shows which
		// fields were added or dropped.
		Set<String> existingTemplateSet = populateXPath(existingElem, new HashSet<String>(), "");
		Set<String> newTemplateSet = populateXPath(convertedElem, new HashSet<String>(), "");
		
		List<String> addedAttributes = new ArrayList<String>();
		List<String> removedAttributes = new ArrayList<String>();
		ArrayList<String> uniques = new ArrayList<String>();
		uniques.addAll(newTemplateSet);
		// Example: new {a,b,c} and existing {a,b,d} give added [c]; the next block gives removed
		// [d].
		uniques.removeAll(existingTemplateSet);
		addedAttributes.addAll(uniques);

		uniques = new  ArrayList<String>();
		uniques.addAll(existingTemplateSet);
		uniques.removeAll(newTemplateSet);
		removedAttributes.addAll(uniques);
		
		// Sorting puts a path before its longer extensions, so parents are handled before
		// children; a child whose parent was already removed is skipped by removeElement.
		Collections.sort(addedAttributes);
		Collections.sort(removedAttributes);
		
		/*
		 * Removing all attributes which are missing in index
		 */
		for (String missingAttr : removedAttributes)
			removeElement(existingElem, missingAttr);

		/*
		 * Adding all new attributes to index
		 */
		for (String addedAttr : addedAttributes)
			addElement (existingElem, addedAttr, indexTemplate);
			
		// After this step the set matches the new template's paths, so every surviving element is
		// synced.
		existingTemplateSet.addAll(addedAttributes);
		existingTemplateSet.removeAll(removedAttributes);
		
		syncAttributes(existingElem, existingTemplateSet, indexTemplate);
	}

	/**
	 * Goes through all the elements and sync them with the properties
	 * 
	 * @param elem
	 * @param xpaths
	 * @param indexTemplate
	 */
	private static void syncAttributes(YFCElement elem, Set<String> xpaths, YFCElement indexTemplate)
	{
		for (String xpath : xpaths)
		{
			// ColonyId has hard-coded mapping attributes in addAttributes, and _source is fixed
			// markup, so neither is synced to the property maps.
			if (xpath.contains(COLONY_ID) || xpath.contains("_source"))
				continue;
			YFCElement element = getElement(elem, xpath);
			// The single-segment path resolves to the root itself, which carries no field mapping.
			if (YFCCommon.equalsIgnoreCase(element.getNodeName(), ROOT_NAME))
				continue;
				
			/*
			 * if the element has child nodes, syncMappingTypes by passing listProps
			 * else pass default props
			 */
			if (element.hasChildNodes())
				syncMappingTypes(element, listProps);
			else
				syncMappingTypes(element, props);
		}
	}

	/**
	 * Returns the actual element in the doc
	 * @param elem
	 * @param xpath
	 * @return
	 */
	private static YFCElement getElement(YFCElement elem, String xpath)
	{
		return getElement(elem, xpath, false);
	}
	/**
	 * Returns the actual element in the doc
	 * 
	 * @param elem
	 * @param xpath
	 * @param isTemplate
	 * @return
	 */
	private static YFCElement getElement(YFCElement elem, String xpath, boolean isTemplate) {
		
		// path[0] is the root's own name, so the walk starts at index 1 from the given element.
		String[] path = (xpath).split("/");
		
		YFCElement element = elem;
		for (int i = 1; i < path.length; i++) {
			/*
			 * If the values is a list, the node will appear in the xpaths set but will not be present in the document.
			 * Skip it in that case.
			 */
			if (isTemplate && YFCCommon.isVoid(element.getChildElement(path[i])))
				continue;
			element = element.getChildElement(path[i]);
		}
		return element;
	}
	
	/**
	 * Populates the set with all the xpaths of the elements
	 * 
	 * @param elem
	 * @param set
	 * @param parentNode
	 * @return
	 */
	private static Set<String> populateXPath(YFCElement elem, Set<String> set, String parentNode)
	{
		// Builds the path from the parent's path, for example "details" then "details/properties".
		parentNode = !YFCUtils.isVoid(parentNode) ? (parentNode + "/" + elem.getNodeName()) : elem.getNodeName();
		if (!Arrays.asList(ignoredNodes).contains(elem.getNodeName()))			
			set.add(parentNode);
		
		for (YFCElement childElement :  elem.getChildren())
			populateXPath(childElement, set, parentNode);
		
		return set;
	}
	
	/**
	 * Removes the element in the xpath
	 * @param elem
	 * @param xpath
	 */
	private static void removeElement(YFCElement elem, String xpath)
	{
		// Walks to the parent of the last segment, stopping early if a segment is missing, and
		// removes the named child only if it is still there.
		String[] path = (xpath).split("/");
		String attrName = path[path.length -1];
		YFCElement parentElem = elem;
		for (int i = 1; i < path.length-1 && !YFCCommon.isVoid(parentElem); i++)
			parentElem = parentElem.getChildElement(path[i]);
		if (!YFCCommon.isVoid(parentElem) && !YFCCommon.isVoid(parentElem.getChildElement(attrName)))
			parentElem.removeChild(parentElem.getChildElement(attrName));
			
	}
	
	/**
	 * Returns the parent element of the corresponding xpath
	 * @param elem
	 * @param xpath
	 * @return
	 */
	private static YFCElement getParentElement(YFCElement elem, String xpath)
	{
		// Unlike getElement, this creates any missing intermediate element, so addElement can
		// attach a field under a parent that does not exist yet.
		String[] path = (xpath).split("/");
		YFCElement parent = elem;
		for (int i = 1; i < path.length-1; i++) {
			if (YFCCommon.isVoid(parent.getChildElement(path[i])))
				parent = parent.getChildElement(path[i], true);
			else
				parent = parent.getChildElement(path[i]);
		}
		return parent;
	}
	
	/**
	 * Adds the missing attributes in the xpath
	 * 
	 * @param elem
	 * @param xpath
	 * @param indexTemplate
	 */
	private static void addElement (YFCElement elem, String xpath, YFCElement indexTemplate)
	{
		
		YFCElement parentElem = getParentElement(elem, xpath);
		String[] path = (xpath).split("/");
		String attrName = path[path.length -1];
		
		// The template lookup skips the "properties" segments the template lacks and stops at the
		// deepest element it finds. Its IsListElement flag, false by default, decides which
		// property map is used.
		boolean isListElement = isListElement(getElement(indexTemplate, xpath, true));
		
		if (isListElement)
			addAttributes(parentElem, attrName, listProps, false);
		else
		{
			// True when the path ends at a template element rather than an attribute. For example,
			// "details/properties/Line" resolves to template element Line, so the node is created
			// without field properties; "details/properties/Line/properties/B" resolves to Line,
			// not B, so B is synced.
			boolean doNotSync = isNodeElement(indexTemplate, xpath);
			addAttributes(parentElem, attrName, props, doNotSync);
		}
	}

	/**
	 * Returns true if the element is a node element
	 * 
	 * @param indexTemplate
	 * @param xpath
	 * @return
	 */
	
	private static boolean isNodeElement(YFCElement indexTemplate, String xpath) {
		
		String[] path = (xpath).split("/");
		String attrName = path[path.length -1];
		
		YFCElement elem = getElement(indexTemplate, xpath, true);
		if (YFCCommon.equals(attrName, elem.getNodeName()))
			return true;
		return false; 
	}
	
	/**
	 * Converts definition element to document element
	 * 
	 * Adds properties and list properties to input outelem and returns it
	 * 
	 * @param outElem
	 * @param elem
	 * @return
	 */
	private static YFCElement convertElement(YFCElement outElem, YFCElement elem) {
		
		// Each template attribute becomes a field element under this node's "properties" child.
		Set<String> attributes = elem.getAttributes().keySet();
		
		YFCElement newElem = null;
		// Only the template root, named after the index, is left without list properties; every
		// nested element gets them. Example: <Idx A="x"><Line B="y"/></Idx> gives
		// details/properties/A and details/properties/Line (with list properties)/properties/B.
		if (!YFCCommon.equalsIgnoreCase(elem.getNodeName(), INDEX_NAME))
		{
			manageListElement(outElem);
		}

		newElem = outElem.getChildElement(PROPERTIES, true);

		for (String attrib : attributes)
			addAttributes(newElem, attrib, props, false);

		for (YFCElement childElement : elem.getChildren())
			convertElement(newElem.getChildElement(childElement.getNodeName(), true), childElement);

		return outElem;
	}
	
	/**
	 * Adds all list properties as attributes to the given node
	 * @param outElem
	 */
	private static void manageListElement(YFCElement outElem)
	{
		
		// Copies every list property onto the node, overwriting any value already held under the
		// same key.
		for (String key : listProps.keySet())
			outElem.setAttribute(key, listProps.get(key));

	}
	
	/**
	 * Returns true for list elements
	 * @param elem
	 * @return
	 */
	private static boolean isListElement(YFCElement elem)
	{
		return elem.getBooleanAttribute(IS_LIST_ELEM, false);
	}
	
	
	/**
	 * Creates the field element or reuses it. ColonyId always gets fixed
	 * not_analyzed/stored/string attributes, whatever the property map holds; other fields are
	 * synced unless doNotSync is set.
	 */
	private static void addAttributes(YFCElement outElem, String name, HashMap<String,String> properties, boolean doNotSync)
	{
		YFCElement attributeElem = outElem.getChildElement(name, true);
		/*
		 * Hard coding mapping for ColonyId
		 */
		if (YFCUtils.equals(COLONY_ID, name))
		{
				attributeElem.setAttribute("index", "not_analyzed");
				attributeElem.setAttribute("store", "yes");
				attributeElem.setAttribute("type", "string");
		}
		else if (!doNotSync)
			syncMappingTypes(attributeElem, properties);
	}
	
	/**
	 * Makes the element's attribute keys match the map's keys: keys that are missing are added
	 * with the map's values, extra keys are removed, and the values of keys in both are left as
	 * they are. Example: {type=date, format=x, foo=1} with props {type=string, index=no} removes
	 * foo, adds index=no, keeps format and leaves type as date.
	 */
	public static void syncMappingTypes(YFCElement attributeElem, HashMap<String,String> props) {

		Map<String, String> existingMapingTypes = attributeElem.getAttributes();		
		Set<String> allTypes = existingMapingTypes.keySet();

		Set<String> addedMappingTypes = new HashSet<String>();
		Set<String> removedMappingTypes = new HashSet<String>();
		
		ArrayList<String> uniques = new ArrayList<String>();
		uniques.addAll(allTypes);
		uniques.removeAll(props.keySet());

		
		/*
		 * if type = date then keep the "format" property
		 */
		if (existingMapingTypes.containsKey("type"))
		{
			// A date field keeps its format even though format is not a key of the property map.
			if (YFCCommon.equalsIgnoreCase(existingMapingTypes.get("type"), "date") && uniques.contains("format") )
				uniques.remove("format");
			
		}
		
		removedMappingTypes.addAll(uniques);

		uniques = new ArrayList<String>();
		uniques.addAll(props.keySet());
		uniques.removeAll(allTypes);
		addedMappingTypes.addAll(uniques);

		for (String mappingType : addedMappingTypes)
			attributeElem.setAttribute(mappingType, props.get(mappingType));
		
		for (String mappingType : removedMappingTypes)
			attributeElem.removeAttribute(mappingType);
	
		
	}
	
	/**
	 * Generates mapping files
	 */
	@Override
	public void generateMappingFile (YFCElement existingDefinition)
	{
		
		// Writes one file for each pair of Index and IndexType element.
		for (YFCElement elem : existingDefinition.getChildElement(INDEX_SET, true).getChildren())
			for (YFCElement indexTypeElem : elem.getChildren())
			{
				File file = createMappingFile(elem.getAttribute(NAME), indexTypeElem.getAttribute(NAME));
				// The IndexType's first element is the "details" root produced by generateXML.
				generateMappingFile(indexTypeElem.getFirstChildElement(), file);
			}
		
	}
	
	
	private static void generateMappingFile (YFCElement indexElem, File file)
	{
		JSONUtils.writeJSONToFile(indexElem, file);
	}
	
	
	private static File createMappingFile (String indexName, String type)
	{
		String runtime = Manager.getProperty("si_config", "INSTALL_DIR");
		// The target path is
		// <INSTALL_DIR>/repository/indexconfig/elasticsearch/mappings/<index>/<type>.json, and the
		// index directory is created if needed.
		String filePath = runtime + File.separator + "repository/indexconfig/elasticsearch/mappings/"  + indexName;
		
		File file = new File (filePath);
		if (!file.exists())
			file.mkdirs();
		
		filePath = file.getAbsolutePath() + File.separator + type + ".json";
		file = new File (filePath);
		
		// On IOException the trace is printed and the File is returned anyway, so the write that
		// follows may fail.
		if (!file.exists())
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		
		return file;
	}
		
	/**
	 * Validate the mapping file against all the required properties against 
	 * 1. Mapping type 
	 * 2. Field format
	 */
	@Override
	public void validateMappingFile (YFCElement definition)
	{
		// For each Index, reports leaf elements with blank mapping attributes and date fields
		// without a format, then exits if any index failed.
		YFCElement indexSet = definition.getChildElement(INDEX_SET, true);
		boolean validationFailed = false;
		
		
		for (YFCElement indexElem : indexSet.getChildren())
		{
			// Both helpers walk every element below the Index, IndexType and "details" nodes
			// included, but only leaves can match.
			Set<YFCElement> set = validationHelper(indexElem, new HashSet<YFCElement>(), "");
			Set<YFCElement> setDateFomat = validationHelperForDate (indexElem, new HashSet<YFCElement>(), "");
			
			System.out.println ("-------------------------------------------");
			System.out.println (G11N.getString(BUNDLE_NAME, "validation_for_index_name") + " -> " + indexElem.getAttribute(NAME));
			System.out.println ("-------------------------------------------");
			System.out.println ("                    ");
			
			if (set.size() > 0)
			{
				validationFailed = true;
				System.out.println (G11N.getString(BUNDLE_NAME, "mapping_attributes_are_not_specified_for_following_: "));	
				System.out.println ("-------------------------------------------");
			}
			
			
			for (YFCElement elem : set)
			{
				Set<String> blankAttr = new HashSet<String>();
				blankAttr.addAll(elem.getAttributes().keySet());
				// Keys present in getAttributes() but absent from getAttributes(true) are reported
				// as the blank ones.
				blankAttr.removeAll(elem.getAttributes(true).keySet());
				
				System.out.println (elem.getNodeName() + " -> " + blankAttr.toString());
				
			}
			
			System.out.println ("                    ");
			
			if (setDateFomat.size() > 0)
			{
				validationFailed = true;
				System.out.println (G11N.getString(BUNDLE_NAME, "date_format_not_specified_for_following_: "));
				System.out.println ("-------------------------------------------");
			}
						
			for (YFCElement elem : setDateFomat)
			{
				System.out.println (elem.getNodeName());
			}
			
			

			System.out.println ("                    ");
		}
		 
		
		// The flag covers all indexes, so every index is reported before the process exits.
		if (validationFailed)
		{
			System.out.println (G11N.getString(BUNDLE_NAME, "validation_failed"));
			// Exits the JVM with a non-zero status on failure.
			System.exit(1);
		}
		else
			System.out.println (G11N.getString(BUNDLE_NAME, "validation_successful"));
	}
	
	private static Set<YFCElement> validationHelper(YFCElement elem, HashSet<YFCElement> set, String parentNode)
	{
		parentNode = !YFCUtils.isVoid(parentNode) ? (parentNode + "/" + elem.getNodeName()) : elem.getNodeName();
			
		// A leaf is selected when its two attribute maps differ in size.
		if (!(elem.hasChildNodes()) && !YFCCommon.equals(elem.getAttributes().size(), elem.getAttributes(true).size()))	
			set.add(elem);
		
		for (YFCElement childElement :  elem.getChildren())
			validationHelper(childElement, set, parentNode);
		
		return set;


	}
	
	private static Set<YFCElement> validationHelperForDate(YFCElement elem, HashSet<YFCElement> set, String parentNode)
	{
		parentNode = !YFCUtils.isVoid(parentNode) ? (parentNode + "/" + elem.getNodeName()) : elem.getNodeName();
			
		// The type match here is case-sensitive, while syncMappingTypes compares "date" ignoring
		// case.
		if (!(elem.hasChildNodes()) && elem.hasAttribute("type") && 
				YFCCommon.equals(elem.getAttribute("type"), "date") && !elem.hasAttribute("format"))	
			set.add(elem);
		
		for (YFCElement childElement :  elem.getChildren())
			validationHelperForDate(childElement, set, parentNode);
		
		return set;
	}

}
