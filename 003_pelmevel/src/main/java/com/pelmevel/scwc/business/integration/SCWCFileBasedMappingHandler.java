/*
 * Loads named lookup tables from an XML file and answers lookups against them in both directions.
 * setProperties must be called before initialize, because initialize reads the file path from
 * those properties. The parsed tables are held in _valueMaps, which getMapValue and
 * getValueForMapKey then read. Both lookups only log orgName, so every organization gets the same
 * answer. setContext stores the context, but no method here reads it.
 */
package com.pelmevel.scwc.business.integration;

import com.pelmevel.scwc.business.integration.interfaces.SCWCMappingHandler;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/*
 * In the Property File that is passed, the following parameter must be set
 * valueMapXML=<Complete Path of the valueMaps XML File> Currently all org has to
 * share the same valueMaps. Every mm:Map element of the valueMaps XML is read;
 * its name attribute names the map and each child element gives one entry,
 * with the key attribute as key and the element value as value, e.g.
 *     <mm:Map name="map1">
 *          <Item key="key1">value1</Item>
 *          <Item key="key2">value2</Item>
 *     </mm:Map>
 */
public class SCWCFileBasedMappingHandler implements SCWCMappingHandler {

	private static final String KEY = "key";
	private static final String MAP_OBJECT_KEY = "name";
	private static YFCLogCategory cat = YFCLogCategory
			.instance(SCWCFileBasedMappingHandler.class);
	private YFSContext _context;
	private Properties _properties;
	/**
	 * The outer key is the map name and the inner map goes from entry key to entry value; only
	 * initialize fills it.
	 */
	private Map<String, Map<String, String>> _valueMaps = new HashMap<String, Map<String, String>>();
	private static final String _VALUEMAPSFILE = "valueMapXML";
	private static final String ELEMENT_TAG = "mm:Map";

	@Override
	public void setContext(YFSContext context) {
		_context = context;
	}

	@Override
	public void setProperties(Properties props) {
		_properties = props;
	}

	@Override
	public void initialize() throws Exception {
		cat.beginTimer("SCWCFileBasedMappingHandler.initialize");
		// Whitespace around the configured path is trimmed before the file is opened; if the file
		// is missing, FileInputStream throws and the exception leaves initialize.
		String filename = _properties.getProperty(_VALUEMAPSFILE);
		filename = filename.trim();
		cat.verbose("populating valueMaps object from : " + filename);
		FileInputStream is = new FileInputStream(filename);
		YFCDocument doc = YFCDocument.parse(is);
		YFCElement root = doc.getDocumentElement();
		YFCNodeList<YFCElement> mapElems = root.getElementsByTagName(ELEMENT_TAG);

		for (YFCElement mapElem : mapElems) {
			String mapName = mapElem.getAttribute(MAP_OBJECT_KEY);
			Map<String, String> mapData = new HashMap<String, String>();
			// Two mm:Map elements with the same name merge into one table, and a key repeated in a
			// later element overwrites the earlier value.
			if (!_valueMaps.containsKey(mapName)) {
				_valueMaps.put(mapName, mapData);
			} else {
				mapData = _valueMaps.get(mapName);
			}
			// Every child element counts as an entry, whatever its tag name.
			for (YFCElement childElem : mapElem.getChildren()) {
				mapData.put(childElem.getAttribute(KEY), childElem.getNodeValue());
			}
		}
		cat.verbose("populated map is : ");
		// The guard keeps the nested dump loop from running unless verbose logging is on.
		if (cat.isVerboseEnabled()) {
			for (Map.Entry<String, Map<String, String>> entry : _valueMaps
					.entrySet()) {
				cat.verbose("Entries for Map : " + entry.getKey());
				for (Map.Entry<String, String> subMap : entry.getValue()
						.entrySet()) {
					cat.verbose(subMap.getKey() + ":" + subMap.getValue());
				}
			}
		}
		cat.endTimer("SCWCFileBasedMappingHandler.initialize");
	}

	@Override
	public String getMapValue(String orgName, String mapName, String mapKey) {
		// An unknown map name or key yields the empty string rather than null.
		String rv = "";
		cat.verbose("Retrieving: orgName '" + orgName + "' mapName '" + mapName
				+ "' mapKey '" + mapKey + "'");
		if (_valueMaps.containsKey(mapName)) {
			Map<String, String> mapData = _valueMaps.get(mapName);
			if (mapData.containsKey(mapKey)) {
				rv = mapData.get(mapKey);
			}
		}
		cat.verbose("Retrieved Value: '" + rv + "'");
		return rv;
	}

	@Override
	public String getValueForMapKey(String orgName, String mapName,
			String mapValue) {
		String rv = "";
		cat.verbose("Retrieving: orgName '" + orgName + "' mapName '" + mapName
				+ "' mapValue '" + mapValue + "'");
		if (_valueMaps.containsKey(mapName)) {
			Map<String, String> mapData = _valueMaps.get(mapName);
			// The reverse lookup scans the whole table, and the first match wins; when several
			// keys share a value, HashMap iteration order decides, so {a=x, b=x} may return a or b
			// for x.
			for (Map.Entry<String, String> entry : mapData.entrySet()) {
				if (entry.getValue().equals(mapValue)) {
					rv = entry.getKey();
					break;
				}
			}
		}
		cat.verbose("Retrieved Key: '" + rv + "'");
		return rv;
	}
}
