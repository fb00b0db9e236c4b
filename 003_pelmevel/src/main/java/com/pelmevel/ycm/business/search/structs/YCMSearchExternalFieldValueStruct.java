package com.pelmevel.ycm.business.search.structs;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

/**
 * For every item, a catalog manager can define multiple index field name /
 * value pair. These values can be used to correlate index information with
 * external systems like price data etc.
 * This object represents information about a specific index field name -
 * value pair.
 */
public class YCMSearchExternalFieldValueStruct {
	
	// Logger
	private static YFCLogCategory _cat = YFCLogCategory.instance(YCMSearchExternalFieldValueStruct.class);
	
	// Index field name
	public String sIndexFieldName = null;
	// Value for the index field
	public String sIndexFieldValue = null;
	
	/**
	 * Constructor
	 * @param fieldname
	 * @param value
	 */
	public YCMSearchExternalFieldValueStruct(String fieldname, String value) {
		sIndexFieldName = fieldname;
		sIndexFieldValue = value;
	}
	
	/**
	 * Returns the index field name
	 * @return
	 */
	public String getIndexFieldName() {
		return sIndexFieldName;
	}

	/**
	 * Returns the index field value
	 */
	public String getIndexFieldValue() {
		return sIndexFieldValue;
	}
	
	/**
	 * Returns attributes based on template 
	 * @see YCMSearchExternalFieldValueStruct#getXML(YFCDocument, YFCElement, String) 
	 * @param doc
	 * @param template
	 * @return
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template) {
		// Uses "AdditionalCatalogIndexInformation" as the default tag name.
		return getXML(doc, template, "AdditionalCatalogIndexInformation");
	}

	/**
	 * Returns a tag for the element name specified. Depending on template, attributes are included 
	 * in the output. If template is null, information about all the attributes is included in the output
	 * @param doc
	 * @param template
	 * @param elementName the name of the tag to be created.
	 * @return
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		// A null template, or one with no attributes, means both attributes are written. Otherwise
		// only the attributes named in the template are written.
		boolean bIncludeAll = ((template == null) || (template.getAttributes().size() == 0)) ? true: false;

		YFCElement retVal = doc.createElement(elementName);
		
		// Short-circuit evaluation means template is non-null whenever hasAttribute is called.
		if ( (bIncludeAll) || (template.hasAttribute("IndexFieldName")) ) {
			retVal.setAttribute("IndexFieldName", sIndexFieldName);
		}

		if ( (bIncludeAll) || (template.hasAttribute("Value")) ) {
			retVal.setAttribute("Value", sIndexFieldValue);
		}
		
		return retVal;
	}
}
