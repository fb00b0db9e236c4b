/*
 * Creates one input component for a classification attribute: a YCPLookupField when configured is
 * true, otherwise a JTextField. Either component gets the binding name, data type, mandatory flag,
 * associated label and attribute XML name as its name and client properties. Only the lookup also
 * gets the list name, code and description attributes, a search element string, a search form id,
 * and has create-new disabled.
 */
package com.pelmevel.ycp.ui.screens.util;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.dom.YFCElement;

import java.awt.GridBagConstraints;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The field of a classification attribute: a lookup of the classification's values when the
 * attribute is configured for the definition, else a plain text field; either bound to the
 * attribute.
 */
public class YCPClassificationAttributeFactory {

	/**
	 * Delegates to the fuller overload, passing an empty string as the search form id.
	 */
	public JComponent getClassificationDisplayComponent(boolean configured, JLabel label, String attributeXMLName,
			String nameBinding, String dataType, String listName, String codeAttribute, String descriptionAttribute,
			YFCElement lookupSearchElement, String isMandatory, GridBagConstraints constraints) {
		return getClassificationDisplayComponent(configured, label, attributeXMLName, nameBinding, dataType, listName,
				codeAttribute, descriptionAttribute, lookupSearchElement, isMandatory, constraints, "");
	}

	/** As above, the lookup searching with the search form given. */
	public JComponent getClassificationDisplayComponent(boolean configured, JLabel label, String attributeXMLName,
			String nameBinding, String dataType, String listName, String codeAttribute, String descriptionAttribute,
			YFCElement lookupSearchElement, String isMandatory, GridBagConstraints constraints, String searchFormId) {
		JComponent field;
		if (configured) {
			YCPLookupField lookup = new YCPLookupField();
			// A null search element is passed on as the empty string; otherwise its toString text
			// is used.
			lookup.setLookupSearchElement(lookupSearchElement == null ? "" : lookupSearchElement.toString());
			lookup.setSearchFormId(searchFormId);
			lookup.setDisableCreateNew(true);
			lookup.putClientProperty("YFCXMLBinding.listName", listName);
			lookup.putClientProperty("YFCXMLBinding.codeAttribute", codeAttribute);
			lookup.putClientProperty("YFCXMLBinding.descriptionAttribute", descriptionAttribute);
			field = lookup;
		} else {
			field = new JTextField();
		}
		field.setName(nameBinding);
		field.putClientProperty("YFCXMLBinding.dataType", dataType);
		field.putClientProperty("YFCXMLBinding.isMandatory", isMandatory);
		// The label is only recorded as a client property and is not added to any container;
		// placing both the label and the field is left to the caller.
		field.putClientProperty("YFCXMLBinding.associatedLabel", label);
		field.putClientProperty("YFCClassificationAttribute", attributeXMLName);
		return field;
	}
}
