/*
 * Command-line tool that works on an index field mapping definition file, choosing its work from
 * the first argument. main validates the argument, then loadProperties reads the search engine
 * name and exits unless it is elasticsearch. For that engine, loadProperties fills two maps of
 * mapping type to default value. main then parses the existing indexConfigProperties.xml and hands
 * it to the engine implementation. generateXML merges a template for every defined index into that
 * definition and writes it back to the same file. The other two actions validate, or validate and
 * then generate.
 */
package com.pelmevel.ssi.tools.index.mapping;

import com.ibm.sterling.G11N;
import com.ibm.sterling.afc.colony.indexer.EntityIndexConfigRepository;
import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.pelmevel.ssi.core.mapping.IndexFieldMappingGenerator;
import com.pelmevel.ssi.provider.elasticsearch.mapping.ElasticSearchIndexFieldMappingGeneratorImpl;
import com.pelmevel.tools.entityguru.generator.EntityRepository;
import com.pelmevel.tools.entityguru.generator.SearchIndexTemplateGenerator;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCConfigurator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

@SuppressWarnings({"unchecked", "cast"})
public class IndexFieldMappingGeneratorTool {
	private static String SEARCH_ENGINE_PROP = "yfs.ssi.search.engine.name";
	// Stays empty until loadProperties sets it, so getOutputFile and the engine check must run
	// after loadProperties.
	private static String SEARCH_ENGINE_NAME = "";
	private static String COLONY_ID = "ColonyId"; 
		
	private static String ACTION_GENERATE_XML = "generateXML";
	private static String ACTION_GENERATE_MAPPING_FILE = "generateMappingFile";
	private static String ACTION_VALIDATE = "validate";
	// Matching is exact and case-sensitive against these three strings; for example "Validate" or
	// " validate" is rejected.
	private static final String [] ALLOWED_ACTION = {ACTION_GENERATE_MAPPING_FILE,ACTION_GENERATE_XML,ACTION_VALIDATE};
	private static String BUNDLE_NAME = "resources/afc";
	// Field mapping type to default value, built by loadProperties; a type with no configured
	// default maps to an empty string.
	private static HashMap<String, String> props;
	private static HashMap<String, String> listProps;
	
	// Assigned in main only for elasticsearch; since loadProperties exits for any other engine, it
	// is set before any action uses it.
	private static IndexFieldMappingGenerator searchEngineImpl;

	/**
	 * 
	 * The tool has 3 options
		 * 1. generateXML - This option generates indexConfigProperties.xml
		 * 2. generateMappingFile - This option generates configuration file(JSON/property file, etc... based on search engine
		 * 3. validate - This option validates index field mapping file based on indexConfigProperties.xml
	 * 
	 */
	public static void main(String[] args) {	
		String action = "";
		if(args.length > 0){
			action = args[0];
		}
		// A missing or empty argument prints usage text and exits with status 0, not an error
		// status.
		if(YFCUtils.isVoid(action)){
			System.out.println(G11N.getString(BUNDLE_NAME,"usages_:"));
			System.out.println(G11N.getString(BUNDLE_NAME,"generateIndexFieldMapping_win_action"));
			System.out.println(G11N.getString(BUNDLE_NAME,"generateIndexFieldMapping_unix_action"));
			System.out.println(G11N.getString(BUNDLE_NAME,"generateIndexFieldMapping_acceptable_actions"));
			System.exit(0);
		}
		
		if(!Arrays.asList(ALLOWED_ACTION).contains(action)){
			System.out.println(G11N.getString(BUNDLE_NAME,"generateIndexFieldMapping_acceptable_actions"));
			System.exit(0);
		}
		
		YFCConfigurator.getInstance().setStandalone(false);
		
		// Must come before the engine check and getOutputFile, because both depend on
		// SEARCH_ENGINE_NAME being filled in here.
		loadProperties();
		if(YFCUtils.equals(SEARCH_ENGINE_NAME, "elasticsearch")){
			System.out.println(G11N.getString(BUNDLE_NAME,"elastic_search_engine"));
			searchEngineImpl  = new ElasticSearchIndexFieldMappingGeneratorImpl();
		}
		// The existing definition is loaded for every action, so the file must already exist even
		// when generating.
		YFCElement existingDefn = loadExistingFile(getOutputFile());
		if(YFCUtils.equals(action.trim(), ACTION_GENERATE_XML)){
			System.out.println(G11N.getString(BUNDLE_NAME,"generating_xml_files_for_index_mapping"));
			generateXML(existingDefn);
			System.out.println(G11N.getString(BUNDLE_NAME,"generating_xml_files_for_index_mapping_complete"));
		}else if(YFCUtils.equals(action.trim(), ACTION_GENERATE_MAPPING_FILE)){
			System.out.println(G11N.getString(BUNDLE_NAME,"generating_mapping_files_for_indexes"));
			generateMappingFile(existingDefn);
			System.out.println(G11N.getString(BUNDLE_NAME,"generating_mapping_files_for_indexes_complete"));
		}else if(YFCUtils.equals(action.trim(), ACTION_VALIDATE)){
			System.out.println(G11N.getString(BUNDLE_NAME,"validating_mapping_files_for_indexes"));
			validateMappingXML(existingDefn);
			System.out.println(G11N.getString(BUNDLE_NAME,"validating_mapping_files_for_indexes_complete"));
		}else{
			System.out.println(G11N.getString(BUNDLE_NAME,"generateIndexFieldMapping_acceptable_actions"));

		}
		
	}

	private static void validateMappingXML(YFCElement existingDefn) {
		searchEngineImpl.validateMappingFile(existingDefn);
	}

	private static void generateXML(YFCElement existingDefn) {
		List<YFCElement> indexTemplateList = getIndexTemplateList();
		for(YFCElement indexTemplate : indexTemplateList){
			// Each index is named by its template's root node name in lower case, and the template
			// gets an empty ColonyId attribute before the engine sees it.
			String indexName = indexTemplate.getNodeName().toLowerCase();
			indexTemplate.setAttribute(COLONY_ID, "");
			searchEngineImpl.generateXML(existingDefn,indexTemplate,indexName,props,listProps);
		}
		// The engine updates existingDefn in place, and the result overwrites the same file it was
		// read from.
		write2File(existingDefn,getOutputFile());
	}

	private static void generateMappingFile(YFCElement existingDefn) {
		// Validation runs on the same definition before the mapping file is generated from it.
		searchEngineImpl.validateMappingFile(existingDefn); 
		searchEngineImpl.generateMappingFile(existingDefn); 
	}

	private static File getOutputFile() {
		String runtime = Manager.getProperty("si_config", "INSTALL_DIR");
		// For example, with engine elasticsearch the file is
		// <INSTALL_DIR>/repository/xapi/template/merged/resource/indexconfig/elasticsearch/indexConfigProperties.xml.
		return new File(runtime + File.separator + "repository/xapi/template/merged/resource/indexconfig/"+SEARCH_ENGINE_NAME+"/indexConfigProperties.xml");
	}

	private static void write2File(YFCElement elem, File file) {
		FileOutputStream fos= null;
		try {
			fos = new FileOutputStream(file);
			// getBytes uses the platform default charset, and an IOException is only printed, so
			// main carries on and reports completion.
			fos.write(elem.getString().getBytes());			
			fos.flush();
			fos.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}finally{
			try{
				// The stream may already be closed by the try block; a second close is harmless,
				// and its exception is ignored.
				if(fos != null)
					fos.close();
			}catch(IOException e){

			}
		}
	}

	private static YFCElement loadExistingFile(File file) {
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		Document doc = null; 
		try{
			// do not resolve external entities
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Together with the two features above, this keeps entity references from being
			// expanded into the parsed document.
			dbFactory.setExpandEntityReferences(false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			// On any parse or I/O error the exception is printed and doc stays null, so the
			// normalize call below throws a NullPointerException and the tool stops.
			doc = dBuilder.parse(file);
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Normalizing merges adjacent text nodes, so the wrapped document sees one text node per
		// run of text.
		doc.getDocumentElement().normalize();
		YFCDocument inDoc = YFCDocument.getDocumentFor(doc);
		return inDoc.getDocumentElement();
	}

	private static List<YFCElement> getIndexTemplateList() {
		List<YFCElement> indexElements = new ArrayList<> ();
		// Builds one template per index name from the index config repository, looking up each
		// entity by its XML name.
		Set<String> allIndexes = EntityIndexConfigRepository.getAllDefinedIndexes();
		EntityRepository er = (EntityRepository) new EntityRepository().getRelativePathEntityRepository();
		SearchIndexTemplateGenerator indexTemplateGenerator = new SearchIndexTemplateGenerator(er);
		for(String index : allIndexes)
		{
			YFCElement indexTemplate = indexTemplateGenerator.getIndexTemplate(er.getEntityByXMLName(index),false);
			indexElements.add(indexTemplate);
		}
		return indexElements;
	}

	private static void loadProperties() {
		props = new HashMap<>();
		listProps = new HashMap<> ();

		System.out.println(G11N.getString(BUNDLE_NAME,"loading_search_engine_specific_properties"));
		SEARCH_ENGINE_NAME = YFCConfigurator.getInstance().getProperty(SEARCH_ENGINE_PROP);

		// Any other value, including an unset property, prints a message and exits with status 0.
		if(!YFCUtils.equals(SEARCH_ENGINE_NAME, "elasticsearch")){
			System.out.println(G11N.getString(BUNDLE_NAME,"we_support_only_elastic_search_engine"));
			System.exit(0);
		}

		// Mapping settings come from the property set named after the engine, not from the
		// configurator used above.
		Properties properties = Manager.getProperties(SEARCH_ENGINE_NAME);
		String mappingTypes = properties.getProperty("yfs.index.field.mapping.types");

		if(YFCUtils.isVoid(mappingTypes)){
			System.out.println("yfs.index.field.mapping.types is not specified");
			System.exit(0);
		}
		// For example, "keyword, text" yields the keys
		// yfs.index.field.mapping.keyword.defaultvalue and
		// yfs.index.field.mapping.text.defaultvalue, stored under the trimmed names "keyword" and
		// "text".
		String[] tempProps = mappingTypes.split(",");
		for (String str : tempProps) 
		{ 
			String keyStr = "yfs.index.field.mapping."+str.trim()+".defaultvalue";
			String value = properties.getProperty(keyStr);
			if(YFCUtils.isVoid(value))
				value = "";
			props.put(str.trim(), value);
		}
		String listMappingTypes = properties.getProperty("yfs.index.object.mapping.types");
		// Both the field list and the object list are required; a missing one prints a message and
		// exits with status 0.
		if(YFCUtils.isVoid(listMappingTypes)){
			System.out.println("yfs.index.object.mapping.types is not specified");
			System.exit(0);
		}
		// Same scheme as the field types, under the object mapping key prefix, filling listProps.
		String[] tempListProps = listMappingTypes.split(",");
		for (String str : tempListProps) 
		{ 
			String keyStr = "yfs.index.object.mapping."+str.trim()+".defaultvalue";
			String value = properties.getProperty(keyStr);
			if(YFCUtils.isVoid(value))
				value = "";
			listProps.put(str.trim(), value);
		}
	}
}
