package com.pelmevel.ycp.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.ui.util.XMLBinding;
import com.pelmevel.yfc.ui.util.XMLPeon;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A field whose value is picked: from a combo box of the list its binding names
 * (YFCXMLBinding.listName), or typed in a text field; its search button opens the search form
 * (searchFormId) on the lookup's search element, and the record chosen there gives the value (its
 * codeAttribute). The field binds under its own name: the form shows and reads the combo box or
 * the text field, whichever the field shows.
 */
public class YCPLookupField extends JPanel {

	public JComboBox cmbLookup;

	public JTextField txtLookup;

	public JButton btnLookup;

	private boolean alwaysUseCombobox;

	private boolean alwaysUseTextField;

	private String searchFormId = "";

	private String searchActionId = "";

	private String createNewFormId = "";

	private String createNewActionId = "";

	private String lookupSearchElement = "";

	private String lookupCreateElement = "";

	private String descriptionAttributeInElement;

	private boolean disableCreateNew;

	private boolean useGenericSearch;

	private boolean supressValidations;

	private boolean masterField;

	public YCPLookupField() {
		super(new BorderLayout());
		cmbLookup = new JComboBox();
		txtLookup = new JTextField();
		btnLookup = new JButton("...");
		btnLookup.setMargin(new java.awt.Insets(0, 2, 0, 2));
		// The text field is shown first. arrange then swaps in the combo box when a list name is
		// bound, and it runs again on every change of that property.
		btnLookup.addActionListener(e -> search());
		add(txtLookup, BorderLayout.CENTER);
		add(btnLookup, BorderLayout.EAST);
		addPropertyChangeListener(XMLBinding.LIST_NAME, e -> arrange());
		arrange();
	}

	/** Shows the combo box when the field has a list (or must), else the text field. */
	private void arrange() {
		// alwaysUseTextField wins over alwaysUseCombobox. With neither set, a bound list name
		// decides.
		boolean combo = !alwaysUseTextField && (alwaysUseCombobox || getClientProperty(XMLBinding.LIST_NAME) != null);
		// Both controls are removed before one is added back, because the CENTER slot holds a
		// single component.
		remove(cmbLookup);
		remove(txtLookup);
		add(combo ? cmbLookup : txtLookup, BorderLayout.CENTER);
		cmbLookup.setVisible(combo);
		txtLookup.setVisible(!combo);
		// The search button appears only once a search form is set.
		btnLookup.setVisible(!YFCObject.isVoid(searchFormId));
		revalidate();
	}

	public void setAlwaysUseCombobox(boolean alwaysUseCombobox) {
		this.alwaysUseCombobox = alwaysUseCombobox;
		arrange();
	}

	public void setAlwaysUseTextField(boolean alwaysUseTextField) {
		this.alwaysUseTextField = alwaysUseTextField;
		arrange();
	}

	public void setSearchFormId(String searchFormId) {
		this.searchFormId = searchFormId;
		arrange();
	}

	public void setSearchActionId(String searchActionId) {
		this.searchActionId = searchActionId;
	}

	public void setCreateNewFormId(String createNewFormId) {
		this.createNewFormId = createNewFormId;
	}

	public void setCreateNewActionId(String createNewActionId) {
		this.createNewActionId = createNewActionId;
	}

	public void setLookupSearchElement(String lookupSearchElement) {
		this.lookupSearchElement = lookupSearchElement;
	}

	public void setLookupCreateElement(String lookupCreateElement) {
		this.lookupCreateElement = lookupCreateElement;
	}

	/** The attribute of the chosen record the field's description comes from (none: the code). */
	public void setDescriptionAttributeInElement(String descriptionAttribute) {
		this.descriptionAttributeInElement = descriptionAttribute;
	}

	public void setDisableCreateNew(boolean disableCreateNew) {
		this.disableCreateNew = disableCreateNew;
	}

	public void setUseGenericSearch(boolean useGenericSearch) {
		this.useGenericSearch = useGenericSearch;
	}

	/** Whether the form's checks pass over the field. */
	public void setSupressValidations(boolean supressValidations) {
		this.supressValidations = supressValidations;
		// Turning suppression on sets IS_MANDATORY to "false". Turning it off puts back the value
		// already there, so an earlier value is not restored.
		putClientProperty(XMLBinding.IS_MANDATORY, supressValidations ? "false" : getClientProperty(XMLBinding.IS_MANDATORY));
	}

	/** Whether other fields take their values from this one. */
	public void setMasterField(boolean masterField) {
		this.masterField = masterField;
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		cmbLookup.setEnabled(enabled);
		txtLookup.setEnabled(enabled);
		btnLookup.setEnabled(enabled);
	}

	public void addActionListener(ActionListener listener) {
		// The listener goes on both controls, so it fires from whichever one is shown.
		cmbLookup.addActionListener(listener);
		txtLookup.addActionListener(listener);
	}

	/** The code chosen in the combo box ("" when none is). */
	public String getComboValue() {
		Object item = cmbLookup.getSelectedItem();
		if (item == null) {
			return "";
		}
		String name = getName();
		XMLPeon peon = new XMLPeon(name == null ? "" : name);
		// Nodes are not created, so reading the value leaves the form's model unchanged.
		peon.setCreateNodes(false);
		YFCPanel form = (YFCPanel) javax.swing.SwingUtilities.getAncestorOfClass(YFCPanel.class, this);
		String value = form == null || form.getModel() == null ? null : peon.getValue(form.getModel());
		// A value the form's model holds at the field's binding wins over the selected item. The
		// item's text is used only with no form, no model or no value.
		return value == null ? String.valueOf(item) : value;
	}

	/** Empties the field (and so the value it binds). */
	public void clearValue() {
		txtLookup.setText("");
		if (cmbLookup.getItemCount() > 0) {
			// The first item is selected rather than none, so the field reads empty only if that
			// item is blank.
			cmbLookup.setSelectedIndex(0);
		}
	}

	/** Opens the search form on the search element; the record chosen there gives the value. */
	private void search() {
		// With no search element set, the form gets an empty SearchElement. Otherwise the
		// configured XML text is parsed into the input.
		YFCElement input = YFCObject.isVoid(lookupSearchElement) ? YFCDocument.createDocument("SearchElement").getDocumentElement()
				: YFCDocument.getDocumentFor(lookupSearchElement).getDocumentElement();
		input.setAttribute("UseGenericSearch", useGenericSearch);
		if (!YFCObject.isVoid(searchActionId)) {
			input.setAttribute("SearchActionId", searchActionId);
		}
		// The create-new settings go on only when creation is allowed and a create form is set.
		if (!disableCreateNew && !YFCObject.isVoid(createNewFormId)) {
			input.setAttribute("CreateNewFormId", createNewFormId);
			input.setAttribute("CreateNewActionId", createNewActionId);
			input.setAttribute("LookupCreateElement", lookupCreateElement);
		}
		YFCPanel form = YCPUISystem.getFrame().newForm(searchFormId, input);
		// A new or changed record in the search form sets the value. A deletion leaves the field
		// as it is.
		form.putClientProperty("UIChangeListener", new YCPUIChangeListener() {
			public void handleCreate(YCPUIChangeEvent event) {
				choose(event.getElement());
			}

			public void handleChange(YCPUIChangeEvent event) {
				choose(event.getElement());
			}

			public void handleDelete(YCPUIChangeEvent event) {
			}
		});
		YCPUISystem.getFrame().showDialog(form);
	}

	private void choose(YFCElement record) {
		String codeAttribute = (String) getClientProperty(XMLBinding.CODE_ATTRIBUTE);
		String name = getName();
		// The attribute is codeAttribute, else the part of the field's name after its last '@'.
		// For example, "xml:/Order/@ItemID" reads ItemID, and a name without '@' is used whole.
		String attribute = codeAttribute != null ? codeAttribute : name == null ? null : name.substring(name.lastIndexOf('@') + 1);
		String value = attribute == null ? null : record.getAttribute(attribute);
		if (!YFCObject.isVoid(descriptionAttributeInElement)) {
			// The tooltip is set even when no value is found.
			txtLookup.setToolTipText(record.getAttribute(descriptionAttributeInElement));
		}
		// With no value, the field is left as it was. Otherwise both controls get the value, so it
		// shows whichever control is in use.
		if (value != null) {
			txtLookup.setText(value);
			cmbLookup.setSelectedItem(value);
		}
	}
}
