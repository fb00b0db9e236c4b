package com.pelmevel.ycp.ui.screens.forms;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A text whose translations are kept as child records of its record: the table and key binding
 * of the record, the list and child element of the translations. The field binds under its own
 * name the text in the installation's language.
 */
public class YCPLocalizableText extends JPanel {

	public JTextField txtText;

	private boolean localizationAllowed;

	private String childTag;

	private String listXMLName;

	private String tableName;

	private String tableKeyBinding;

	/**
	 * Only the text field is shown. The settings below are only stored here and are not read in
	 * this class.
	 */
	public YCPLocalizableText() {
		super(new BorderLayout());
		txtText = new JTextField();
		add(txtText, BorderLayout.CENTER);
	}

	public void setLocalizationAllowed(boolean localizationAllowed) {
		this.localizationAllowed = localizationAllowed;
	}

	public void setChildTag(String childTag) {
		this.childTag = childTag;
	}

	public void setListXMLName(String listXMLName) {
		this.listXMLName = listXMLName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public void setTableKeyBinding(String tableKeyBinding) {
		this.tableKeyBinding = tableKeyBinding;
	}

	/** The text of the button that opens the translations. */
	public void setButtonText(String text) {
		// The text becomes the field's tooltip, since this component shows no button.
		txtText.setToolTipText(text);
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Passes the state on so the field is enabled or disabled along with the panel.
		txtText.setEnabled(enabled);
	}
}
