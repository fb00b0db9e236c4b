package com.pelmevel.ycp.ui.screens;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.ui.YFCPanelContainer;
import com.pelmevel.yfc.util.YFCException;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The behaviour of a detail screen: one record, read when the screen opens and saved by its Save
 * action. init reads the record with the screen's Details call on createInputDocument (the input
 * by default), or takes the input itself when the screen has no such call, and puts it on the form
 * through setData before init returns, so an override of init goes on with its defaults set;
 * mode is 0 for a new record, 1 for an existing one. setData sets the defaults the first time it
 * runs (once its overrides have readied the form), then shows the record. Save checks the fields (hasError), lets beforeSaveActions adjust
 * the record, runs CreateNew or Modify (or Save), then afterSaveActions, and tells the listening
 * form of the saved record.
 */
public class YCPDetailsBehavior extends YCPBehavior {

	/** 0 for a new record, 1 for an existing one. */
	protected int mode;

	protected YFCDocument detailsDocument;

	protected YFCElement detailsElement;

	/** The record's master data, as a screen keeps it apart from the record. */
	protected YFCElement masterData;

	/**
	 * Makes setDefaults run once per behaviour, however often setData runs.
	 */
	private boolean defaultsSet;

	public void init(Object obj) {
		super.init(obj);
		// the overrides of getData read (and complete) the input as the detail model first
		setDetailModelElement(getInputElement());
		getData();
		// When false, the record is shown only by showData.
		if (isFormModelRequired()) {
			setData();
		}
	}

	/** Save saves the record; it is the form's default button. */
	public EventHandler[] getEventHandlers() {
		return new EventHandler[] { new EventHandler("btnSave", "btnSaveActionPerformed", "action", "actionPerformed", true) };
	}

	/** Whether init shows the record (setData), not only showData once the handlers are bound. */
	public boolean isFormModelRequired() {
		return true;
	}

	/** The input of the Details call: a copy of the input element. */
	public YFCDocument createInputDocument() {
		YFCElement input = getInputElement();
		YFCDocument doc = YFCDocument.createDocument(input.getNodeName());
		doc.getDocumentElement().setAttributes(input.getAttributes());
		for (YFCElement child : input.getChildren()) {
			doc.getDocumentElement().importNode(child);
		}
		return doc;
	}

	/** Adjusts the input of a call before it is made; as it is by default. */
	public YFCDocument massageInputDocument(YFCDocument doc) {
		return doc;
	}

	/**
	 * Reads the record: the screen's Details call, else the input itself. An input without the
	 * screen's primary key is a new record, shown as it is. Either gets the master data its
	 * screen's entry lists.
	 */
	public void getData() {
		YFCDocument in = massageInputDocument(createInputDocument());
		YFCDocument out = null;
		String key = getScreenManager().getPrimaryKeyAttribute();
		// New only when the screen names a primary key and the input has no value for it; a screen
		// naming none always reads through Details when it has that call.
		boolean isNew = !YFCObject.isVoid(key) && YFCObject.isVoid(in.getDocumentElement().getAttribute(key));
		if (!isNew && getScreenManager().isActionValid("Details")) {
			out = getScreenManager().callDetailActionAPI("Details", in);
		}
		// The master data is added to the output, or to the input when nothing was read.
		setDetailModelDocument(getScreenManager().addMasterData(out == null ? in : out));
		setMode(getDetailModelElement());
	}

	/**
	 * Sets the defaults (the first time), shows the record, lets disableDetailScreen protect it and
	 * enables the actions the screen allows.
	 */
	public void setData() {
		if (!defaultsSet) {
			// Set before setDefaults, so a setData reached from inside setDefaults does not run
			// them again.
			defaultsSet = true;
			setDefaults();
		}
		getForm().setModel(getDetailModelElement());
		disableDetailScreen();
		// Runs after disableDetailScreen: on a read-only screen that has disabled every action,
		// and this enables all but btnSave again.
		enableActions(getActionsToEnable(getAllowToModify()));
	}

	/** The actions enabled: all the form's, but Save when the screen may not modify. */
	public String[] getActionsToEnable(boolean allowModify) {
		List<String> names = new ArrayList<String>();
		for (Action action : getForm().getActions()) {
			String name = (String) action.getValue(Action.ACTION_COMMAND_KEY);
			if (allowModify || !"btnSave".equals(name)) {
				names.add(name);
			}
		}
		return names.toArray(new String[names.size()]);
	}

	/** Lets the screen save or not, and enables its actions to match. */
	public void setAllowModify(boolean allow) {
		setAllowToModify(allow);
		enableActions(getActionsToEnable(allow));
	}

	/** Enables the form's actions named (by button name) and disables the others. */
	public void enableActions(String[] names) {
		List<String> enabled = Arrays.asList(names);
		for (Action action : getForm().getActions()) {
			action.setEnabled(enabled.contains(action.getValue(Action.ACTION_COMMAND_KEY)));
		}
	}

	public YFCDocument getDetailModelDocument() {
		return detailsDocument;
	}

	public void setDetailModelDocument(YFCDocument doc) {
		detailsDocument = doc;
		// The document and its root element are kept in step by both setters.
		detailsElement = doc == null ? null : doc.getDocumentElement();
	}

	public YFCElement getDetailModelElement() {
		return detailsElement;
	}

	public void setDetailModelElement(YFCElement elem) {
		detailsElement = elem;
		detailsDocument = elem == null ? null : elem.getOwnerDocument();
	}

	/** Shows the data through setData, which sets the defaults. */
	protected void showData() {
		setData();
	}

	public void setModel(YFCElement elem) {
		setDetailModelElement(elem);
		super.setModel(elem);
	}

	public YFCElement getMasterDataElement() {
		// Null until a record is read.
		return detailsElement == null ? null : detailsElement.getChildElement("MasterData");
	}

	/** Puts the element in place of the record's MasterData. */
	public void setMasterDataElement(YFCElement masterData) {
		YFCElement old = getMasterDataElement();
		if (old != null) {
			// The old MasterData is removed first, so the record keeps a single one.
			detailsElement.removeChild(old);
		}
		detailsElement.importNode(masterData);
	}

	/** Reads the record's master data again (the Details call) and puts it in place of the old. */
	public void refreshMasterData() {
		if (!getScreenManager().isActionValid("Details")) {
			return;
		}
		YFCDocument out = getScreenManager().callDetailActionAPI("Details", massageInputDocument(createInputDocument()));
		YFCElement masterData = out == null ? null : out.getDocumentElement().getChildElement("MasterData");
		// An output without MasterData leaves the old one in place.
		if (masterData != null) {
			setMasterDataElement(masterData);
		}
	}

	public int getMode() {
		return mode;
	}

	/**
	 * Mode 1 when the element has its primary key (or, for a screen that names none, any key
	 * attribute), else 0.
	 */
	public void setMode(YFCElement element) {
		mode = 0;
		if (element == null) {
			return;
		}
		String key = getScreenManager().getPrimaryKeyAttribute();
		if (!YFCObject.isVoid(key)) {
			mode = YFCObject.isVoid(element.getAttribute(key)) ? 0 : 1;
			return;
		}
		// Only without a primary key: the first attribute ending in "Key" with a value makes the
		// record existing, e.g. an ItemKey holding a value gives mode 1.
		for (String name : element.getAttributes().keySet()) {
			if (name.endsWith("Key") && !YFCObject.isVoid(element.getAttribute(name))) {
				mode = 1;
				return;
			}
		}
	}

	/** Changes the record before it is saved; nothing by default. */
	public void beforeSaveActions(YFCElement elem) {
	}

	/**
	 * Overridden by screens that do not need the saved record; the one-argument form calls it.
	 */
	public void afterSaveActions() {
	}

	/** Runs after a save with the saved record. */
	public void afterSaveActions(YFCElement elem) {
		afterSaveActions();
	}

	/** Whether the forms that listen to this one are told of its saves: when it has one. */
	public boolean OKtoFireUIChange() {
		return getForm().getClientProperty("UIChangeListener") != null;
	}

	/** Whether the listening form is told of the saved document. */
	public boolean OKtoFireUIChange(YFCDocument doc) {
		return OKtoFireUIChange();
	}

	public void btnSaveActionPerformed(ActionEvent ev) {
		if (hasError()) {
			return;
		}
		YFCElement elem = getDetailModelElement();
		beforeSaveActions(elem);
		YFCDocument in = YFCDocument.createDocument(elem.getNodeName());
		in.getDocumentElement().setAttributes(elem.getAttributes());
		for (YFCElement child : elem.getChildren()) {
			// MasterData is kept out of the call's input.
			if (!"MasterData".equals(child.getNodeName())) {
				in.getDocumentElement().importNode(child);
			}
		}
		YCPUIScreenManager scrn = getScreenManager();
		// Save only when the screen has Save and no Modify; otherwise mode 0 gives CreateNew and
		// mode 1 gives Modify.
		String action = scrn.isActionValid("Save") && !scrn.isActionValid("Modify") ? "Save" : mode == 0 ? "CreateNew" : "Modify";
		YFCDocument out;
		try {
			out = scrn.callDetailActionAPI(action, massageInputDocument(in));
		} catch (YFCException ex) {
			getForm().displayException(ex);
			return;
		}
		// With no output the record as sent counts as saved, and the model and mode stay
		// unchanged.
		YFCElement saved = out == null ? in.getDocumentElement() : out.getDocumentElement();
		// Taken before mode becomes 1, so listeners hear CREATE for a record that was new.
		int savedMode = mode;
		if (out != null) {
			YFCElement masterData = getMasterDataElement();
			// The output takes the old master data when it carries none, so the new model still
			// has it.
			if (masterData != null && saved.getChildElement("MasterData") == null) {
				saved.importNode(masterData);
			}
			setDetailModelDocument(out);
			mode = 1;
			getForm().setModel(getDetailModelElement());
		}
		afterSaveActions(saved);
		if (OKtoFireUIChange(out == null ? in : out)) {
			YCPScreenUtils.fireUIChange(this, saved, savedMode == 0 ? YCPScreenUtils.CREATE : YCPScreenUtils.CHANGE);
		}
		getForm().getFrame().setMessage(getString("Changes_Saved"));
	}

	public void btnExtendedAttributesActionPerformed(ActionEvent ev) {
		showExtendedAttributesPopup();
	}

	/**
	 * Shows the record's extended attributes (the attributes of its Extn element) in a dialog
	 * where they are edited in place.
	 */
	public void showExtendedAttributesPopup() {
		final YFCElement extn = getDetailModelElement().getChildElement("Extn", true);
		// The rows are the Extn attributes present when the dialog opens; none can be added here.
		final List<String> names = new ArrayList<String>(extn.getAttributes().keySet());
		AbstractTableModel model = new AbstractTableModel() {
			public int getRowCount() {
				return names.size();
			}

			public int getColumnCount() {
				return 2;
			}

			public String getColumnName(int column) {
				return getString(column == 0 ? "Attribute" : "Value");
			}

			public Object getValueAt(int row, int column) {
				return column == 0 ? getString(names.get(row)) : extn.getAttribute(names.get(row));
			}

			public boolean isCellEditable(int row, int column) {
				return column == 1 && getAllowToModify();
			}

			public void setValueAt(Object value, int row, int column) {
				// A null value is stored as an empty string.
				extn.setAttribute(names.get(row), value == null ? "" : value.toString());
			}
		};
		JTable table = new JTable(model);
		JDialog dialog = new JDialog(getForm().getFrame(), getString("Extended_Attributes"), true);
		dialog.getContentPane().add(new JScrollPane(table));
		dialog.setSize(400, 300);
		dialog.setLocationRelativeTo(getForm());
		dialog.setVisible(true);
		// The modal dialog blocks until it is closed; an edit still open in the table is then
		// committed to the Extn element.
		YCPScreenUtils.stopCellEditing(table);
	}

	/** Puts the models of the inner forms placed in this form under the element, in place of theirs. */
	public void appendChildFormElements(YFCElement parent) {
		for (YFCPanel inner : getInnerForms(getForm())) {
			YFCElement model = inner.getModel();
			// An inner form with no model, or sharing this element, is skipped so the element is
			// not put inside itself.
			if (model == null || model == parent) {
				continue;
			}
			// A child of the same name is replaced, so repeated calls do not duplicate it.
			YFCElement old = parent.getChildElement(model.getNodeName());
			if (old != null) {
				parent.removeChild(old);
			}
			parent.importNode(model);
		}
	}

	private static List<YFCPanel> getInnerForms(Container c) {
		List<YFCPanel> forms = new ArrayList<YFCPanel>();
		for (Component child : c.getComponents()) {
			if (child instanceof YFCPanelContainer) {
				// Only the first component of a container's panel is taken as its form.
				Component inner = ((YFCPanelContainer) child).pnlPanelContainer.getComponent(0);
				if (inner instanceof YFCPanel) {
					forms.add((YFCPanel) inner);
				}
			} else if (child instanceof Container && !(child instanceof YFCPanel)) {
				forms.addAll(getInnerForms((Container) child));
			}
		}
		return forms;
	}

	/**
	 * Whether the lookup holds a value: when it is empty its mandatory-field message is shown and
	 * the lookup focused.
	 */
	public boolean validateSingleLookup(YCPLookupField lookup) {
		// The text field when visible, else the combo's value.
		String value = lookup.txtLookup.isVisible() ? lookup.txtLookup.getText() : lookup.getComboValue();
		if (YFCObject.isVoid(value)) {
			Object label = lookup.getClientProperty("YFCXMLBinding.associatedLabel");
			// The bound label's text names the field in the message, else the component's name.
			String text = label instanceof javax.swing.JLabel ? ((javax.swing.JLabel) label).getText() : lookup.getName();
			showError(getForm(), YCPScreenUtils.getFormatedString("Mandatory_ErrorMessage", text));
			lookup.requestFocusInWindow();
			return false;
		}
		return true;
	}

	/** Shows the element in the form's fields (its lookups filled from its master data). */
	public void initLookupComponents(YFCElement element) {
		getForm().setModel(element);
	}

	/** Called as the inner forms finish loading: the first time, says the screen is ready. */
	public void checkAllFormsLoaded(boolean first) {
		if (first) {
			printAllFormsLoadedMessage();
		}
	}

	public void printAllFormsLoadedMessage() {
		getForm().getFrame().setMessage(getString("Ready"));
	}

	/** The value of the attribute on the record, else on the input. */
	public String getTitleForSpecifiedAttribute(YFCElement model, String attribute) {
		String value = model == null ? null : model.getAttribute(attribute);
		return YFCObject.isVoid(value) ? getInputElement().getAttribute(attribute) : value;
	}

	/**
	 * The description of the record's document type: the Description of the master data entry of
	 * that DocumentType, else the type's text.
	 */
	public String getDocumentTypeDescription(YFCElement model) {
		String type = getTitleForSpecifiedAttribute(model, "DocumentType");
		if (YFCObject.isVoid(type)) {
			return "";
		}
		YFCElement masterData = model == null ? null : model.getChildElement("MasterData");
		if (masterData != null) {
			for (YFCElement list : masterData.getChildren()) {
				for (YFCElement entry : list.getChildren()) {
					// Every master data list is searched; the first entry of the type with a
					// non-empty Description wins.
					if (type.equals(entry.getAttribute("DocumentType")) && !YFCObject.isVoid(entry.getAttribute("Description"))) {
						return entry.getAttribute("Description");
					}
				}
			}
		}
		// Without such an entry the type itself is used as the text key.
		return getString(type);
	}

	/** Makes every field of the form read-only when the screen may not modify its record. */
	public void disableDetailScreen() {
		if (!getAllowToModify()) {
			YCPScreenUtils.disableCompletePanel(getForm());
			YCPScreenUtils.disableFormActions(getForm(), true);
		}
	}

	public void closeThisPanel() {
		getForm().close();
	}
}
