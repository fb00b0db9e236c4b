package com.pelmevel.ycp.ui.screens.util;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.ui.YFCFrame;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.ui.YFCPanelContainer;
import com.pelmevel.yfc.ui.util.YFCUIUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

/**
 * What the screens share: inner forms placed in a panel of a form, dialogs, the change events a
 * form fires to the form that listens to it, and small helpers for panels and messages.
 */
public class YCPScreenUtils {

	/**
	 * Modes passed to fireUIChange and actFireUIChange; notify treats any value other than CREATE
	 * or DELETE as CHANGE.
	 */
	public static final int CREATE = 0;

	public static final int CHANGE = 1;

	public static final int DELETE = 2;

	/**
	 * Organization code to name, filled by getOrgNamefromMap and guarded by its lock; it is never
	 * cleared.
	 */
	private static final Map<String, String> orgNames = new HashMap<String, String>();

	/** The form a behaviour or a form stands for. */
	private static YFCPanel getFormOf(Object source) {
		// Any other source, null included, has no form, and fireUIChange then does nothing.
		if (source instanceof YFCPanel) {
			return (YFCPanel) source;
		}
		if (source instanceof YFCBehavior) {
			return ((YFCBehavior) source).getForm();
		}
		return null;
	}

	/**
	 * Tells the form's listener (its "UIChangeListener" client property) that the record was
	 * created (mode 0), changed (1) or deleted (2).
	 */
	public static void fireUIChange(Object source, YFCElement element, int mode) {
		YFCPanel form = getFormOf(source);
		if (form == null) {
			return;
		}
		// doModify sets this property to the opening form's behaviour; a listener that does not
		// implement YCPUIChangeListener is ignored.
		Object listener = form.getClientProperty("UIChangeListener");
		if (listener instanceof YCPUIChangeListener) {
			notify((YCPUIChangeListener) listener, new YCPUIChangeEvent(element, form), mode);
		}
	}

	/**
	 * Tells the form itself of a change: its behaviour when it listens to changes, else the form's
	 * own listener.
	 */
	public static void actFireUIChange(YFCPanel form, YFCElement element, int mode) {
		// A behaviour that listens takes the event itself, and the form's own listener is then not
		// told.
		Object behavior = form.getBehavior();
		if (behavior instanceof YCPUIChangeListener) {
			notify((YCPUIChangeListener) behavior, new YCPUIChangeEvent(element, form), mode);
		} else {
			fireUIChange(form, element, mode);
		}
	}

	private static void notify(YCPUIChangeListener listener, YCPUIChangeEvent event, int mode) {
		if (mode == CREATE) {
			listener.handleCreate(event);
		} else if (mode == DELETE) {
			listener.handleDelete(event);
		} else {
			listener.handleChange(event);
		}
	}

	/** Shows the form in a modal dialog over the parent form. */
	public static void showDialog(YFCPanel parent, YFCPanel form) {
		// With no parent this uses the first displayable configurator frame.
		YFCFrame frame = parent == null ? YCPUISystem.getFrame() : parent.getFrame();
		frame.showDialog(form);
	}

	/** Places the form in the panel, filling it. */
	private static YFCPanel place(YFCPanel form, JPanel panel, YFCPanel parent) {
		// Set before the form is added, so the inner form can find the form that holds it.
		form.putClientProperty("ParentForm", parent);
		// Any earlier inner form is removed, so the panel holds one form at a time.
		panel.removeAll();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		// Fill BOTH with weights of 1 lets the single cell take all the panel's space as it
		// resizes.
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		panel.add(new YFCPanelContainer(form), gbc);
		// Needed because the panel may already be showing; without it the new child is not laid
		// out.
		panel.revalidate();
		return form;
	}

	private static YFCElement elementOf(YFCDocument doc) {
		// A null document opens the form with no input.
		return doc == null ? null : doc.getDocumentElement();
	}

	/** Opens the list form of the resource id on the input and places it in the panel. */
	public static YFCPanel addInnerPanelListToForm(String resourceId, JPanel panel, YFCPanel parent, YFCDocument input) {
		return place(parent.getFrame().newForm(resourceId, elementOf(input)), panel, parent);
	}

	public static YFCPanel addInnerPanelList(String resourceId, JPanel panel, YFCPanel parent, YFCDocument input) {
		return addInnerPanelListToForm(resourceId, panel, parent, input);
	}

	/** Opens the detail form of the resource id on the input and places it in the panel. */
	public static YFCPanel addInnerPanelDetailToForm(String resourceId, JPanel panel, YFCPanel parent, YFCDocument input) {
		return place(parent.getFrame().newForm(resourceId, elementOf(input)), panel, parent);
	}

	/** Opens the form of the resource id on the input map and places it in the panel. */
	public static YFCPanel actInnerPanel(String resourceId, JPanel panel, YFCPanel parent, Map input) {
		return place(parent.getFrame().newForm(resourceId, input), panel, parent);
	}

	public static YFCPanel addInnerAddressPanel(String resourceId, JPanel panel, YFCPanel parent, YFCElement address) {
		return place(parent.getFrame().newForm(resourceId, address), panel, parent);
	}

	public static YFCPanel addTreeContainer(String resourceId, JPanel panel, YFCPanel parent, YFCElement input) {
		return place(parent.getFrame().newForm(resourceId, input), panel, parent);
	}

	/**
	 * Opens the form named by the selected element's FormName on the input, or brings the one
	 * already open under the same unique key to the front; in a dialog when asked.
	 */
	public static void doModify(YFCElement selected, YFCPanel parent, boolean inDialog, String uniqueKeySuffix, YFCElement input) {
		String formName = selected.getAttribute("FormName");
		// A null suffix adds nothing, so the key is the form name alone.
		String uniqueKey = formName + (uniqueKeySuffix == null ? "" : uniqueKeySuffix);
		YFCFrame frame = parent.getFrame();
		YFCPanel existing = frame.getForm(uniqueKey);
		if (existing != null) {
			// The form already open keeps its own input; the input given here is not applied to
			// it.
			existing.requestFocusInWindow();
			return;
		}
		YFCPanel form = frame.newForm(formName, input);
		form.setUniqueKey(uniqueKey);
		// Changes the new form fires through fireUIChange reach the opening form's behaviour.
		form.putClientProperty("UIChangeListener", parent.getBehavior());
		if (inDialog) {
			frame.showDialog(form);
		} else {
			frame.showForm(form);
		}
	}

	/** The unique key of the form opened for a record: form id and the record's primary key. */
	public static String getUniqueKeyForFormInvoked(String primaryKeyAttribute, YFCElement element, String resourceId) {
		// With a record "R1" and a key "K7" the result is "R1-K7"; with no element or attribute it
		// is "R1-".
		String key = element == null || primaryKeyAttribute == null ? "" : element.getAttribute(primaryKeyAttribute);
		return resourceId + "-" + key;
	}

	public static String getFormatedString(String key, String... args) {
		return YFCUIUtils.getFormattedString(key, args);
	}

	/** Asks the question with Yes and No; returns the JOptionPane answer. */
	public static int getConfirmationMessage(String message) {
		// Returns JOptionPane.YES_OPTION, NO_OPTION, or CLOSED_OPTION when the dialog is closed
		// without an answer.
		return JOptionPane.showConfirmDialog(YCPUISystem.getFrame(), message, YFCUIUtils.getString("Confirm"),
				JOptionPane.YES_NO_OPTION);
	}

	/** Whether the from date is after the to date (both given). */
	public static boolean hasErrorFromToDate(YDate from, YDate to) {
		// A missing date on either side is never an error.
		return from != null && to != null && from.gt(to);
	}

	/** Replaces every occurrence in the buffer. */
	public static void replace(StringBuffer buffer, String from, String to) {
		int i = buffer.indexOf(from);
		while (i >= 0) {
			buffer.replace(i, i + from.length(), to);
			// The search resumes after the inserted text, so a replacement that contains the
			// searched text ("a" to "aa") is not replaced again.
			i = buffer.indexOf(from, i + to.length());
		}
	}

	public static String replaceSubString(String text, String from, String to) {
		StringBuffer sb = new StringBuffer(text);
		replace(sb, from, to);
		return sb.toString();
	}

	/** The organization's name, read once through the organization API; empty when it has none. */
	public static synchronized String getOrgNamefromMap(String organizationCode) {
		// An empty name is cached too, so a void code, a missing frame or an empty answer is not
		// asked again.
		String name = orgNames.get(organizationCode);
		if (name == null) {
			name = "";
			YFCFrame frame = YCPUISystem.getFrame();
			// Without a frame there is nothing to post through, and the name stays empty.
			if (frame != null && !YFCObject.isVoid(organizationCode)) {
				YFCDocument in = YFCDocument.createDocument("Organization");
				in.getDocumentElement().setAttribute("OrganizationCode", organizationCode);
				YFCDocument out = frame.post("/yantra/entities/Organization/get", "", in);
				if (out != null) {
					name = out.getDocumentElement().getAttribute("OrganizationName");
				}
			}
			orgNames.put(organizationCode, name);
		}
		return name;
	}

	/** Enables or disables the component and everything in it. */
	public static void setEnableCompletePanel(Component component, boolean enable) {
		component.setEnabled(enable);
		// Swing components are containers, so this goes through every nested child.
		if (component instanceof Container) {
			for (Component c : ((Container) component).getComponents()) {
				setEnableCompletePanel(c, enable);
			}
		}
	}

	/** Enables or disables the component and, when recursive, everything in it. */
	public static void setEnableCompletePanel(Component component, boolean enable, boolean recursive) {
		if (recursive) {
			setEnableCompletePanel(component, enable);
		} else {
			component.setEnabled(enable);
		}
	}

	public static void disableCompletePanel(Component component) {
		setEnableCompletePanel(component, false);
	}

	/** Disables (or, with false, enables) the component and everything in it. */
	public static void disableCompletePanel(Component component, boolean disable) {
		setEnableCompletePanel(component, !disable);
	}

	/** A form starts a run of changes: the screen is held until updatesEnded. */
	public static void updatesStarted(YFCPanel form) {
		form.getFrame().blockScreen();
	}

	public static void updatesEnded(YFCPanel form) {
		form.getFrame().releaseScreen();
	}

	/** Enables or disables one component: a text field is made read-only instead. */
	public static void setEnabledComp(JComponent component, boolean enable) {
		// A text component keeps its enabled state, so its text stays readable and selectable but
		// cannot be changed.
		if (component instanceof JTextComponent) {
			((JTextComponent) component).setEditable(enable);
		} else {
			component.setEnabled(enable);
		}
	}

	public static void setMandatory(JComponent component, boolean mandatory) {
		// The flag is stored as the string "true" or "false", not as a Boolean.
		component.putClientProperty("YFCXMLBinding.isMandatory", mandatory ? "true" : "false");
	}

	/** Disables (or enables) all the form's actions. */
	public static void disableFormActions(YFCPanel form, boolean disable) {
		for (Action action : form.getActions()) {
			action.setEnabled(!disable);
		}
	}

	/** Whether the form's action of the button name (btnSave, btnDelete...) is enabled. */
	public static boolean isActionEnabled(YFCPanel form, String buttonName) {
		for (Action action : form.getActions()) {
			// Actions are matched on their action command; the first match decides, and no match
			// returns false.
			if (buttonName.equals(action.getValue(Action.ACTION_COMMAND_KEY))) {
				return action.isEnabled();
			}
		}
		return false;
	}

	/** Ends the editing of the form's tables, keeping what was typed. */
	public static void stopCellEditing(YFCPanel form) {
		for (JTable table : getTables(form)) {
			stopCellEditing(table);
		}
	}

	public static void stopCellEditing(JTable table) {
		if (table.isEditing() && table.getCellEditor() != null) {
			// stopCellEditing keeps the value typed in the editor, where cancelling would drop it.
			table.getCellEditor().stopCellEditing();
		}
	}

	private static List<JTable> getTables(Container c) {
		List<JTable> tables = new ArrayList<JTable>();
		for (Component child : c.getComponents()) {
			// A table is collected, but its own children are not searched for more tables.
			if (child instanceof JTable) {
				tables.add((JTable) child);
			} else if (child instanceof Container) {
				tables.addAll(getTables((Container) child));
			}
		}
		return tables;
	}

	/**
	 * Fills the panel with a check box for each child of the list, showing its description and
	 * bound to the attribute of its code under the model path ("/List" gives
	 * "xml:/List/@Code"), laid out in the number of columns given.
	 */
	public static void createCheckBoxes(JPanel panel, String path, YFCElement list, String descriptionAttribute,
			String codeAttribute, int columns, ActionListener listener) {
		// Zero rows let the grid add rows as needed; a column count below 1 is taken as 1.
		panel.setLayout(new GridLayout(0, Math.max(1, columns)));
		for (YFCElement entry : list.getChildren()) {
			JCheckBox box = new JCheckBox(entry.getAttribute(descriptionAttribute));
			// The name is the box's binding, for example "xml:/List/@A" for a code of "A" under
			// "/List".
			box.setName("xml:" + path + "/@" + entry.getAttribute(codeAttribute));
			if (listener != null) {
				box.addActionListener(listener);
			}
			panel.add(box);
		}
		panel.revalidate();
	}

	/**
	 * Keeps in the tree only the nodes of the group level given: a node whose GroupLevel differs is
	 * removed with its children. No group level keeps them all.
	 */
	public static void filterNodesBasedOnGroupLevel(String groupLevel, YFCElement tree) {
		// With no group level or no tree the tree is left whole.
		if (YFCObject.isVoid(groupLevel) || tree == null) {
			return;
		}
		List<YFCElement> remove = new ArrayList<YFCElement>();
		for (YFCElement child : tree.getChildren()) {
			String level = child.getAttribute("GroupLevel");
			// A node with no GroupLevel is kept and its children are filtered; a removed node's
			// children are not visited.
			if (!YFCObject.isVoid(level) && !level.equals(groupLevel)) {
				remove.add(child);
			} else {
				filterNodesBasedOnGroupLevel(groupLevel, child);
			}
		}
		// Removal waits until the loop ends, so the children are not changed while they are being
		// walked.
		for (YFCElement child : remove) {
			tree.removeChild(child);
		}
	}
}
