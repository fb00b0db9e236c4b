/*
 * Declares a contract for index field mapping: building output XML from input with attribute and
 * field maps, and generating and validating a mapping file.
 */
package com.pelmevel.ssi.core.mapping;

import com.pelmevel.yfc.dom.YFCElement;

import java.util.HashMap;

public interface IndexFieldMappingGenerator {

	public void generateXML(YFCElement inputXML, YFCElement outputXML, String name, HashMap<String, String> attrMap, 
			HashMap<String, String> fieldMapMap);
	
	public void generateMappingFile(YFCElement indexMapping);
	
	public void validateMappingFile(YFCElement indexMapping);
}
