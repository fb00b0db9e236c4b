package com.pelmevel.ycm.business.search;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Map;

/**
 *
 * Class that stores the information needed for creating a Search field. The
 * XML values for instances of this class will be stored against each field in
 * the document.
 *
 */
public class YCMSearchAttribute implements Cloneable
{

	// String containing the attribute name that is used in the API's input
	// and output XML. This name is what users use to identify the search field.
	public String		 sXMLName			 = null;

	// String containing the name of the index field name to be created
	public String		 sIndexFieldName	 = null;

	// Double containing the default field boost
	public double		 dDefaultWeight		 = 1.0;

	// String indicating whether index should be created
	public String		 sIndex				 = null;

	// Boolean indicating whether field should be stored in index
	public boolean		 bStore				 = false;

	// Boolean indicating whether the index field needs to added to the synonym list
	public boolean		 bUseSynonyms		 = false;

	// Boolean indicating whether the index field is searchable
	public boolean		 bSearchable		 = false;

	// Boolean indicating whether the index field is sortable
	public boolean		 bSortable			 = false;

	// Boolean indicating whether the index field is used as facet
	public boolean		 bCanUseAsFilter	 = false;

	// String containing the datatype of the field
	public String		 bType				 = null;

	// String containing the file extension
	public String		 bFileExtension		 = null;

	// Boolean indicating whether this field needs to get value of an external field
	public boolean		 bGetExternalValue	 = false;


	// Each of the tags and attribute names in the index config.
	public static final String SEARCH_FIELD = "SearchField";

	public static final String NAME = "Name";

	public static final String INDEX_FIELD_NAME = "IndexFieldName";

	public static final String DEFAULT_WEIGHT = "DefaultWeight";

	public static final String XML_NAME = "XMLName";

	public static final String FILE_EXTENSION = "FileExtension";

	public static final String SEARCHABLE = "Searchable";

	public static final String SORTABLE = "Sortable";

	public static final String CAN_USE_AS_FILTER = "CanUseAsFilter";

	public static final String USE_SYNONYMS = "UseSynonyms";

	public static final String STORE = "Store";

	public static final String INDEX = "Index";

	public static final String GET_EXTERNAL_VALUE = "GetExternalValue";
	
	@Override
	public String toString()
	{
		return "YCMSearchAttribute(IndexFieldName=" + sIndexFieldName
			   + ", XMLName=" + sXMLName;
	}

	public YFCElement getXML(YFCDocument doc, YFCElement template)
	{
		return getXML(doc, template, SEARCH_FIELD);
	}

	/**
	 * A void element name falls back to SearchField. With no template, or a template without
	 * attributes, all six attributes are written; otherwise only those the template names. Store,
	 * Index, DefaultWeight, type and FileExtension are never written.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template,
							 String sElementName)
	{
		YFCElement element = null;

		if (YFCCommon.isVoid(sElementName))
			element = doc.createElement(SEARCH_FIELD);
		else
			element = doc.createElement(sElementName);

		boolean includeAll = false;

		Map amap = template == null ? null : template.getAttributes();

		if (amap == null || amap.size() == 0)
			includeAll = true;

		if (includeAll || template.hasAttribute(NAME))
			element.setAttribute(NAME, sXMLName);
		if (includeAll || template.hasAttribute(INDEX_FIELD_NAME))
			element.setAttribute(INDEX_FIELD_NAME, sIndexFieldName);
		if (includeAll || template.hasAttribute(SEARCHABLE))
			element.setAttribute(SEARCHABLE, bSearchable);
		if (includeAll || template.hasAttribute(SORTABLE))
			element.setAttribute(SORTABLE, bSortable);
		if (includeAll || template.hasAttribute(CAN_USE_AS_FILTER))
			element.setAttribute(CAN_USE_AS_FILTER, bCanUseAsFilter);
		if (includeAll || template.hasAttribute(GET_EXTERNAL_VALUE))
			element.setAttribute(GET_EXTERNAL_VALUE, bGetExternalValue);

		return element;
	}

	public YCMSearchAttribute readXML(YFCElement elem)
	{
		YCMSearchAttribute retVal = null;

		try
		{
			retVal = (YCMSearchAttribute) this.clone();

		}
		catch (CloneNotSupportedException ex)
		{
		}

		setAttributes(elem);
		return retVal;

	}

	/**
	 * Only attributes present on the element overwrite current values, and absent ones keep their
	 * defaults or earlier values. sIndexFieldName is the exception and is always reassigned.
	 */
	private void setAttributes(YFCElement elem)
	{
		sIndexFieldName = YCMSearchIndexConfigManager.getIndexFieldName(elem);

		if (elem.hasAttribute(XML_NAME))
			sXMLName = elem.getAttribute(XML_NAME);

		if (elem.hasAttribute(DEFAULT_WEIGHT))
			dDefaultWeight = elem.getDoubleAttribute(DEFAULT_WEIGHT);

		if (elem.hasAttribute(FILE_EXTENSION))
			bFileExtension = elem.getAttribute(FILE_EXTENSION);

		if (elem.hasAttribute(SORTABLE))
			bSortable = elem.getBooleanAttribute(SORTABLE);

		if (elem.hasAttribute(SEARCHABLE))
			bSearchable = elem.getBooleanAttribute(SEARCHABLE);

		if (elem.hasAttribute(STORE))
			bStore = elem.getBooleanAttribute(STORE);
		
		if (elem.hasAttribute(USE_SYNONYMS))
			bUseSynonyms = elem.getBooleanAttribute(USE_SYNONYMS);
		
		if (elem.hasAttribute(INDEX))
			sIndex = elem.getAttribute(INDEX);
		
		if (elem.hasAttribute(CAN_USE_AS_FILTER))
			bCanUseAsFilter = elem.getBooleanAttribute(CAN_USE_AS_FILTER);

		if (elem.hasAttribute(GET_EXTERNAL_VALUE))
			bGetExternalValue = elem.getBooleanAttribute(GET_EXTERNAL_VALUE);
		
		// Runs after Store is read, so GetExternalValue="Y" forces storing even when Store="N".
		// External values must be stored to be returned.
		if (YFCCommon.equals(elem.getAttribute(GET_EXTERNAL_VALUE), "Y")) 
			bStore = true;
	}

	/**
	 * Equals implementation that compares an index field name
	 */
	@Override
	public boolean equals(Object o)
	{
		// Equality uses only the index field name. Two attributes sharing an index field but
		// differing in XMLName or flags compare equal.
		if ((o != null) && (o instanceof YCMSearchAttribute))
		{
			YCMSearchAttribute other = (YCMSearchAttribute) o;

			return YFCCommon.equals(this.sIndexFieldName,
									other.sIndexFieldName);
		}

		return false;
	}

	@Override
	public int hashCode()
	{
		return YFCCommon.isVoid(sIndexFieldName) ? 0 : sIndexFieldName.hashCode();
	}

}
