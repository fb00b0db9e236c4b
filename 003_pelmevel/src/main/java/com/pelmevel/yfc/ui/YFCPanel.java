package com.pelmevel.yfc.ui;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.util.XMLBinding;
import com.pelmevel.yfc.ui.util.XMLPeon;
import com.pelmevel.yfc.ui.util.YFCUIUtils;
import com.pelmevel.yfc.util.YFCException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * A form: a Swing panel holding the components of a screen, bound to its model (an XML element).
 * A component named "xml:/Root/Child/@Attr" shows that attribute of the model and writes every
 * change back into it at once, so the model always holds what the form shows. Its
 * "YFCXMLBinding.*" client properties say how: a combo box lists the children named by listName
 * (codeAttribute stored, descriptionAttribute shown), a radio button stands for radioValue, a
 * check box for Y/N, isMandatory and dataType are checked by hasError. A composite field (a
 * lookup, a calendar) binds the text field or combo box it holds under its own name.
 * <p>
 * init(input) creates the behaviour named for the form, lets it take the input, binds its event
 * handlers, and has it show the data (showData: the defaults set, then the model shown), off the
 * event thread (YFCFrame.runAndWait).
 */
public class YFCPanel extends JPanel {

	/**
	 * Marks a target whose listener is already added, so showing a new model does not add a second
	 * one.
	 */
	private static final String BOUND = "YFC.Bound";

	public static final String HAS_ERROR = "YFC.HasError";

	private YFCBehavior behavior;

	private YFCElement model;

	private String resourceId;

	private String title = "";

	private String uniqueKey;

	private YFCFrame frame;

	private final List<Action> actions = new ArrayList<Action>();

	private JToolBar actionBar;

	private JButton defaultButton;

	/** Set while the model is being shown, so the listeners do not write it back. */
	private boolean populating;

	public void init(final Object input) {
		YFCFrame.runAndWait(() -> {
			// A behaviour set by newForm is kept; only a form without one gets one by the naming
			// rule.
			if (behavior == null) {
				behavior = YFCFrame.createBehavior(this);
			}
			behavior.setForm(this);
			behavior.init(input);
			// Handlers are bound after the behaviour takes its input and before showData fills the
			// fields.
			new YFCBehaviorBinder(this).bindHandlers(behavior);
			behavior.showData();
		});
	}

	void setBehavior(YFCBehavior behavior) {
		this.behavior = behavior;
	}

	/** The behaviour bound to the form. */
	public YFCBehavior getBehavior() {
		return behavior;
	}

	void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	/** The id the form was opened under (its screen's resource id), or its class name. */
	public String getResourceId() {
		return resourceId == null ? getClass().getName() : resourceId;
	}

	void setFrame(YFCFrame frame) {
		this.frame = frame;
	}

	public YFCFrame getFrame() {
		if (frame != null) {
			return frame;
		}
		// The owner chain is walked, so a form in a dialog opened over the frame finds the frame.
		Window w = SwingUtilities.getWindowAncestor(this);
		while (w != null) {
			if (w instanceof YFCFrame) {
				return (YFCFrame) w;
			}
			w = w.getOwner();
		}
		return YFCFrame.getMainFrame();
	}

	/** Adds each field beside its label (a key of the screens' strings), one a row from the row given, to a grid bag layout. */
	protected void addLabelledFields(int firstRow, String[] labels, JComponent[] fields) {
		for (int i = 0; i < fields.length; i++) {
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = firstRow + i;
			gridBagConstraints.insets = new Insets(5, 5, 0, 5);
			add(new JLabel(getString(labels[i])), gridBagConstraints);
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = firstRow + i;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.insets = new Insets(5, 5, 0, 5);
			add(fields[i], gridBagConstraints);
		}
	}

	public String getString(String key) {
		return YFCUIUtils.getString(key);
	}

	/** The icon at the class-path location given, or null when none is shipped there. */
	public ImageIcon getIcon(String path) {
		if (path == null) {
			return null;
		}
		String p = path.startsWith("/") ? path.substring(1) : path;
		URL url = YFCPanel.class.getClassLoader().getResource(p);
		return url == null ? null : new ImageIcon(url);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title == null ? "" : title;
		Window w = SwingUtilities.getWindowAncestor(this);
		if (w instanceof JDialog && isContentOf((JDialog) w)) {
			((JDialog) w).setTitle(this.title);
		} else if (w instanceof YFCFrame) {
			((YFCFrame) w).retitle(this, this.title);
		}
	}

	/** Whether the dialog shows this form (itself, or with its tool bar). */
	private boolean isContentOf(JDialog dialog) {
		Container content = dialog.getContentPane();
		// The dialog's content is the form itself or, with a tool bar, the panel wrapping it.
		return content.getComponentCount() > 0 && (content.getComponent(0) == this || getParent() == content.getComponent(0));
	}

	public String getUniqueKey() {
		return uniqueKey;
	}

	public void setUniqueKey(String uniqueKey) {
		this.uniqueKey = uniqueKey;
	}

	public YFCElement getModel() {
		return model;
	}

	/** Whether the form is showing its model in its components. */
	boolean isPopulating() {
		return populating;
	}

	/** Takes the model and shows it in the bound components. */
	public void setModel(YFCElement model) {
		this.model = model;
		// Filling the components fires their listeners; this flag makes write ignore them. It is
		// reset in finally so a failure does not leave the form ignoring edits.
		populating = true;
		try {
			for (JComponent c : getBoundComponents(this)) {
				show(c);
			}
		} finally {
			populating = false;
		}
	}

	/** Checks the form's fields, then the behaviour's own rules. */
	public boolean hasError() {
		// With a behaviour, its hasError alone decides; checkFields runs directly only for a form
		// without one.
		return behavior != null ? behavior.hasError() : checkFields();
	}

	/**
	 * The field checks: a component flagged YFC.HasError, an empty mandatory field, a value that
	 * does not fit its data type. Hidden and disabled components are passed over. The first error
	 * is shown and its component focused.
	 */
	boolean checkFields() {
		if (model == null) {
			return false;
		}
		for (JComponent c : getBoundComponents(this)) {
			JComponent target = getTarget(c);
			if (target == null || !isInUse(target)) {
				continue;
			}
			String label = getLabelText(c);
			// The value is read from the model, which the listeners keep in step with the
			// component.
			String value = new XMLPeon(c.getName()).getValue(model);
			String message = null;
			// Checks in order: the flag a listener set, then mandatory, then data type. Only the
			// first failing field is reported.
			if (Boolean.TRUE.equals(target.getClientProperty(HAS_ERROR)) || Boolean.TRUE.equals(c.getClientProperty(HAS_ERROR))) {
				message = YFCUIUtils.getFormattedString("Invalid_Value_ErrorMessage", label);
			} else if (isTrue(c.getClientProperty(XMLBinding.IS_MANDATORY)) && YFCObject.isVoid(value)) {
				message = YFCUIUtils.getFormattedString("Mandatory_ErrorMessage", label);
			} else if (!YFCObject.isVoid(value) && !fitsDataType(value, (String) c.getClientProperty(XMLBinding.DATA_TYPE))) {
				message = YFCUIUtils.getFormattedString("Invalid_Value_ErrorMessage", label);
			}
			if (message != null) {
				target.requestFocusInWindow();
				JOptionPane.showMessageDialog(this, message, YFCUIUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);
				return true;
			}
		}
		return false;
	}

	/** Closes the dialog, the tab or the docked place that shows the form. */
	public void close() {
		Window w = SwingUtilities.getWindowAncestor(this);
		if (w instanceof JDialog) {
			w.dispose();
			return;
		}
		if (w instanceof YFCFrame && ((YFCFrame) w).closeForm(this)) {
			return;
		}
		Container c = getParent();
		if (c != null) {
			c.remove(this);
			c.validate();
			c.repaint();
		}
	}

	/** Enables the form's actions of the button names given (btnSave...) and disables the others. */
	public void enableActions(String[] names) {
		// Null names disable every action.
		java.util.List<String> enabled = java.util.Arrays.asList(names == null ? new String[0] : names);
		for (Action action : actions) {
			action.setEnabled(enabled.contains(action.getValue(Action.ACTION_COMMAND_KEY)));
		}
	}

	/** The form's actions (its tool bar buttons), named by their "Name" value. */
	public Action[] getActions() {
		return actions.toArray(new Action[actions.size()]);
	}

	/**
	 * Adds an action button named componentName (btnSave gives the action "Save") to the form's
	 * tool bar and returns the button.
	 */
	JButton addActionButton(String componentName) {
		String name = componentName.startsWith("btn") ? componentName.substring(3) : componentName;
		final JButton button = new JButton();
		Action action = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
			}
		};
		action.putValue("Name", name);
		action.putValue(Action.ACTION_COMMAND_KEY, componentName);
		button.setAction(action);
		button.setText(YFCUIUtils.getString(name)); // the action's "Name" is its key (behaviours find Save, Delete by it)
		button.setName(componentName);
		// Keeps the button's enabled state in step with its action.
		action.addPropertyChangeListener(e -> button.setEnabled(((Action) e.getSource()).isEnabled()));
		actions.add(action);
		if (actionBar == null) {
			actionBar = new JToolBar();
			actionBar.setFloatable(false);
			actionBar.setName("tlbActions");
		}
		actionBar.add(button);
		return button;
	}

	/** The tool bar of the form's actions, or null when it has none. */
	JToolBar getActionBar() {
		return actionBar;
	}

	JButton getActionButton(String componentName) {
		if (actionBar != null) {
			for (Component c : actionBar.getComponents()) {
				if (componentName.equals(c.getName())) {
					return (JButton) c;
				}
			}
		}
		return null;
	}

	void setDefaultButton(JButton button) {
		defaultButton = button;
	}

	JButton getDefaultButton() {
		return defaultButton;
	}

	/** The form as it is shown: with its action tool bar above it when it has one. */
	JComponent getDisplayComponent() {
		if (actionBar == null) {
			return this;
		}
		// A new wrapper is made on each call; adding the form to it takes the form out of any
		// earlier wrapper.
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(actionBar, BorderLayout.NORTH);
		panel.add(this, BorderLayout.CENTER);
		return panel;
	}

	/** Shows the error of a failed call. */
	public void displayException(Exception ex) {
		String message = ex instanceof YFCException ? ex.getMessage() : String.valueOf(ex.getMessage());
		JOptionPane.showMessageDialog(this, message, YFCUIUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);
	}

	// ---- binding ----

	private static boolean isTrue(Object o) {
		// True for Boolean.TRUE, "true" in any case, or "Y".
		return Boolean.TRUE.equals(o) || "true".equalsIgnoreCase(String.valueOf(o)) || "Y".equals(o);
	}

	/** The bound components of the container, not going into the inner forms it holds. */
	private static List<JComponent> getBoundComponents(Container container) {
		List<JComponent> list = new ArrayList<JComponent>();
		collect(container, list);
		return list;
	}

	private static void collect(Container container, List<JComponent> list) {
		for (Component c : container.getComponents()) {
			// Inner forms are skipped, as their fields belong to their own models.
			if (c instanceof YFCPanel) {
				continue;
			}
			if (c instanceof JComponent && XMLBinding.isXMLBinding(c.getName())) {
				list.add((JComponent) c);
				// A bound composite is not entered; getTarget finds the field inside it.
				if (!isLeaf(c)) {
					continue;
				}
			}
			if (c instanceof Container && !isLeaf(c)) {
				collect((Container) c, list);
			}
		}
	}

	private static boolean isLeaf(Component c) {
		return c instanceof JTextComponent || c instanceof JComboBox || c instanceof AbstractButton || c instanceof JLabel;
	}

	/**
	 * The component that holds the value: the bound component itself, or for a composite field the
	 * combo box it shows (when it has a list) or else its text field.
	 */
	private static JComponent getTarget(JComponent c) {
		if (isLeaf(c)) {
			return c;
		}
		JComponent text = null;
		JComponent combo = null;
		for (Component child : c.getComponents()) {
			if (child instanceof JComboBox && combo == null) {
				combo = (JComponent) child;
			} else if (child instanceof JTextComponent && text == null) {
				text = (JComponent) child;
			}
		}
		// The combo box is taken when it is visible, or when there is no text field.
		if (combo != null && (combo.isVisible() || text == null)) {
			return combo;
		}
		return text;
	}

	private static boolean isInUse(JComponent c) {
		if (!c.isEnabled()) {
			return false;
		}
		// The walk stops after the form, so no container above it is checked.
		for (Component p = c; p != null && !(p instanceof Window); p = p.getParent()) {
			if (!p.isVisible()) {
				return false;
			}
			if (p instanceof YFCPanel) {
				break;
			}
		}
		return true;
	}

	private static String getLabelText(JComponent c) {
		Object label = c.getClientProperty(XMLBinding.ASSOCIATED_LABEL);
		String text = label instanceof JLabel ? ((JLabel) label).getText() : null;
		if (YFCObject.isVoid(text)) {
			String name = c.getName();
			// With no label, the attribute name is used: xml:/Order/@OrderNo gives OrderNo. A
			// label "Order No:" gives "Order No".
			return name.substring(name.lastIndexOf('@') + 1);
		}
		return text.endsWith(":") ? text.substring(0, text.length() - 1).trim() : text;
	}

	/**
	 * Whether a value fits its data type: the numeric types take a number, "Text-n" and "ID-n" at
	 * most n characters, the others anything.
	 */
	private static boolean fitsDataType(String value, String dataType) {
		if (dataType == null) {
			return true;
		}
		// Text-40 allows up to 40 characters, and Text-x, with no number, allows anything. For
		// other types the part before the last dash is the type: Decimal-10 is checked as Decimal.
		int dash = dataType.lastIndexOf('-');
		if (dash > 0 && (dataType.startsWith("Text") || dataType.startsWith("ID"))) {
			try {
				return value.length() <= Integer.parseInt(dataType.substring(dash + 1));
			} catch (NumberFormatException ex) {
				return true;
			}
		}
		String type = dash > 0 ? dataType.substring(0, dash) : dataType;
		if (type.matches("Quantity|Count|Number|Integer|PositiveInteger|Decimal|Money|UnitPrice|BigPercentage"
				+ "|Percentage|NumberOfDays|NumberOfHours|Dimension|Distance|KitLineQuantity|MaxRecordCount"
				+ "|PollingFrequency|Integer4WithDecimal2")) {
			try {
				double d = Double.parseDouble(value.trim());
				// Count, Integer, PositiveInteger and MaxRecordCount need a whole number: 2.0
				// passes and 2.5 fails. PositiveInteger must also be above zero, so 0 fails.
				if (type.matches("Count|Integer|PositiveInteger|MaxRecordCount") && d != Math.rint(d)) {
					return false;
				}
				return !type.startsWith("Positive") || d > 0;
			} catch (NumberFormatException ex) {
				return false;
			}
		}
		return true;
	}

	/** Shows the model's value in the component, binding it on first use. */
	private void show(final JComponent c) {
		final JComponent target = getTarget(c);
		if (target == null) {
			return;
		}
		final XMLPeon peon = new XMLPeon(c.getName());
		peon.setCreateNodes(false);
		String value = model == null ? null : peon.getValue(model);
		if (target instanceof JTextComponent) {
			((JTextComponent) target).setText(value == null ? "" : value);
		} else if (target instanceof JLabel) {
			((JLabel) target).setText(value == null ? "" : value);
		} else if (target instanceof JComboBox) {
			fillCombo(c, (JComboBox) target, value);
		} else if (target instanceof JRadioButton || c.getClientProperty(XMLBinding.RADIO_VALUE) != null) {
			((AbstractButton) target).setSelected(value != null && value.equals(c.getClientProperty(XMLBinding.RADIO_VALUE)));
		} else if (target instanceof AbstractButton && target instanceof JCheckBox) {
			((AbstractButton) target).setSelected(value != null && value.equals(getCheckedValue(c)));
		}
		// Each target is listened to once; later setModel calls only refresh the value.
		if (target.getClientProperty(BOUND) == null) {
			target.putClientProperty(BOUND, Boolean.TRUE);
			listen(c, target);
		}
	}

	private static String getCheckedValue(JComponent c) {
		Object v = c.getClientProperty(XMLBinding.VALUE);
		// The checked value defaults to Y; unchecked always writes N.
		return v == null ? "Y" : v.toString();
	}

	/** The code a bound combo box's entry (an element of its list) stores, or the item itself as text. */
	private static String entryCode(JComponent c, Object item) {
		if (!(item instanceof YFCElement)) {
			return String.valueOf(item);
		}
		String code = (String) c.getClientProperty(XMLBinding.CODE_ATTRIBUTE);
		String listName = (String) c.getClientProperty(XMLBinding.LIST_NAME);
		if (code == null && listName == null) {
			return String.valueOf(item);
		}
		// Without a codeAttribute, the code is the attribute that listName's path names.
		String value = ((YFCElement) item).getAttribute(code == null ? new XMLPeon(listName).getAttributeName() : code);
		return value == null ? "" : value;
	}

	/** Shows a bound combo box's entries by their description attribute, or their code when they have none. */
	private static final class EntryRenderer extends DefaultListCellRenderer {

		final JComponent c;

		EntryRenderer(JComponent c) {
			this.c = c;
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus) {
			if (value instanceof YFCElement) {
				String desc = (String) c.getClientProperty(XMLBinding.DESCRIPTION_ATTRIBUTE);
				String text = desc == null ? null : ((YFCElement) value).getAttribute(desc);
				value = YFCObject.isVoid(text) ? entryCode(c, value) : text;
			}
			return super.getListCellRendererComponent(list, value, index, selected, focus);
		}
	}

	private void fillCombo(JComponent c, JComboBox combo, String value) {
		String listName = (String) c.getClientProperty(XMLBinding.LIST_NAME);
		if (!YFCObject.isVoid(listName) && model != null) {
			XMLPeon list = new XMLPeon(listName);
			list.setCreateNodes(false);
			if (!(combo.getRenderer() instanceof EntryRenderer)) {
				combo.setRenderer(new EntryRenderer(c));
			}
			// Removing and adding items fire selection events, which write drops while populating.
			// The first entry is an empty element whose code is "", the no-choice entry.
			combo.removeAllItems();
			// The entries are the list's elements, as the behaviours read the selected item.
			combo.addItem(YFCDocument.createDocument(list.getAttributeName()).getDocumentElement());
			YFCElement selected = null;
			for (YFCElement entry : list.getList(model)) {
				combo.addItem(entry);
				if (entryCode(c, entry).equals(value)) {
					selected = entry;
				}
			}
			// A value not in the list is added as an entry of its own, so it stays shown and the
			// model keeps it.
			if (selected == null && !YFCObject.isVoid(value)) {
				selected = YFCDocument.createDocument(list.getAttributeName()).getDocumentElement();
				String code = (String) c.getClientProperty(XMLBinding.CODE_ATTRIBUTE);
				selected.setAttribute(code == null ? list.getAttributeName() : code, value);
				combo.addItem(selected);
			}
			combo.setSelectedItem(selected == null ? combo.getItemAt(0) : selected);
			return;
		}
		for (int i = 0; i < combo.getItemCount(); i++) {
			Object item = combo.getItemAt(i);
			if (item != null && entryCode(c, item).equals(value)) {
				combo.setSelectedIndex(i);
				return;
			}
		}
		// Without a list, an editable combo box or a value not among the items is shown as text;
		// otherwise the selection is cleared.
		if (combo.isEditable() || !YFCObject.isVoid(value)) {
			combo.setSelectedItem(value == null ? "" : value);
		} else if (combo.getItemCount() > 0) {
			combo.setSelectedIndex(-1);
		}
	}

	private void write(JComponent c, String value) {
		// Nothing is written while the model is being shown, or when there is no model.
		if (populating || model == null) {
			return;
		}
		new XMLPeon(c.getName()).setValue(model, value);
	}

	private void listen(final JComponent c, final JComponent target) {
		if (target instanceof JTextComponent) {
			((JTextComponent) target).getDocument().addDocumentListener(new DocumentListener() {
				public void insertUpdate(DocumentEvent e) {
					changed();
				}

				public void removeUpdate(DocumentEvent e) {
					changed();
				}

				public void changedUpdate(DocumentEvent e) {
					changed();
				}

				private void changed() {
					String text = ((JTextComponent) target).getText();
					String type = (String) c.getClientProperty(XMLBinding.DATA_TYPE);
					// The flag marks a value that does not fit its data type, for checkFields. An
					// empty value clears it, as mandatory is checked there.
					target.putClientProperty(HAS_ERROR, YFCObject.isVoid(text) || fitsDataType(text, type) ? null : Boolean.TRUE);
					write(c, text);
				}
			});
		} else if (target instanceof JComboBox) {
			((JComboBox) target).addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					// Only the selection is written; the deselect event of the item before would
					// otherwise write that item's code.
					if (e.getStateChange() == ItemEvent.SELECTED) {
						write(c, entryCode(c, e.getItem()));
					}
				}
			});
		} else if (target instanceof AbstractButton) {
			final boolean radio = target instanceof JRadioButton || c.getClientProperty(XMLBinding.RADIO_VALUE) != null;
			((AbstractButton) target).addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					boolean selected = e.getStateChange() == ItemEvent.SELECTED;
					if (radio) {
						// A radio writes only when chosen; the one deselected in its group leaves
						// the model alone.
						if (selected) {
							write(c, String.valueOf(c.getClientProperty(XMLBinding.RADIO_VALUE)));
						}
					} else {
						// A check box writes its checked value or N.
						write(c, selected ? getCheckedValue(c) : "N");
					}
				}
			});
		}
	}
}
