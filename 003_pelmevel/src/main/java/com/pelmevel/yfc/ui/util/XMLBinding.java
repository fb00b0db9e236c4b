package com.pelmevel.yfc.ui.util;

/**
 * The binding names of the screens. A component whose name starts with "xml:" is bound to a
 * place in its form's model: "xml:/Root/Child/@Attr" (or "xml:/Root/Child@Attr") names an
 * attribute, and the client properties below, prefixed "YFCXMLBinding.", say how the value is
 * shown and checked.
 */
public class XMLBinding {

	/**
	 * XMLPeon strips this prefix before it reads the path.
	 */
	public static final String PREFIX = "xml:";

	/**
	 * Every client property key below starts with this; for example, "YFCXMLBinding.dataType".
	 */
	public static final String PROPERTY_PREFIX = "YFCXMLBinding.";

	public static final String DATA_TYPE = PROPERTY_PREFIX + "dataType";

	public static final String ASSOCIATED_LABEL = PROPERTY_PREFIX + "associatedLabel";

	public static final String LIST_NAME = PROPERTY_PREFIX + "listName";

	public static final String CODE_ATTRIBUTE = PROPERTY_PREFIX + "codeAttribute";

	public static final String DESCRIPTION_ATTRIBUTE = PROPERTY_PREFIX + "descriptionAttribute";

	public static final String IS_MANDATORY = PROPERTY_PREFIX + "isMandatory";

	public static final String RADIO_VALUE = PROPERTY_PREFIX + "radioValue";

	public static final String RADIO_GROUP = PROPERTY_PREFIX + "radioGroup";

	public static final String TEXT_FORMAT = PROPERTY_PREFIX + "textFormat";

	public static final String VALUE = PROPERTY_PREFIX + "value";

	public static boolean isXMLBinding(String name) {
		// A null name is not a binding. The prefix is case-sensitive, so "XML:/A@B" is not a
		// binding.
		return name != null && name.startsWith(PREFIX);
	}
}
