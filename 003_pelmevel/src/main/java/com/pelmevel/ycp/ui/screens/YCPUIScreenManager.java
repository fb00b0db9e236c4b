package com.pelmevel.ycp.ui.screens;

import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.ui.backend.YCPGenericMasterData;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.entityapi.YFCEntityApiImpl;
import com.pelmevel.yfc.ui.YFCFrame;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.ui.util.YFCUIUtils;
import com.pelmevel.yfc.ui.util.YFCXMLTableModel;
import com.pelmevel.yfc.util.YFCException;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

/**
 * What a screen's registry entry (com/pelmevel/yfc/ui/YFCScreens.xml) says about it: its entity
 * and primary key, its actions and the back-end calls they make, its list columns, its wizard.
 * <pre>
 * &lt;Screen ResourceId="" Form="" Behavior="" Title="" Entity="" PrimaryKey="" LogicalKeys="A,B"
 *         TableName="" SectionName="" CodeType="" TableEditable="Y|N" PermanentAttribute=""&gt;
 *   &lt;Action Name="Details|CreateNew|Modify|Delete|List|..." Url="" Method="" Form="" NextAction="" [Attribute="value"...]/&gt;
 *   &lt;Column Attribute="" Title=""/&gt;
 *   &lt;Wizard title=""&gt;&lt;AnyScreen resourceId="" title="" back="Y" next="Y" finish="N"/&gt;...&lt;/Wizard&gt;
 * &lt;/Screen&gt;
 * </pre>
 * An action with no Url on a screen of an entity runs the entity's API: Details gets, List lists,
 * CreateNew creates, Modify and Save modify, Delete deletes. An action's other attributes go to
 * its call's or its form's input (an inner list's List HoldLevel="ORDER" lists that level alone).
 */
public class YCPUIScreenManager {

	/** The attributes of an Action that say what it runs, not what its input holds. */
	private static final List<String> ACTION_ATTRIBUTES = Arrays.asList("Name", "Url", "Method", "Form", "NextAction");

	private final String resourceId;

	private final YFCPanel form;

	private final YFCElement definition;

	public YCPUIScreenManager(YFCPanel form) {
		this(form.getResourceId(), form);
	}

	public YCPUIScreenManager(String resourceId, YFCPanel form) {
		this.resourceId = resourceId;
		this.form = form;
		// A screen with no registry entry gets an empty Screen element, so the getters below never
		// meet a null definition and read no attributes from it.
		YFCElement def = YFCFrame.getScreenDefinition(resourceId);
		this.definition = def != null ? def : YFCDocument.createDocument("Screen").getDocumentElement();
	}

	public String getFormID() {
		return resourceId;
	}

	public String getTitle() {
		String title = definition.getAttribute("Title");
		// A Title in the entry is a resource key and is translated. Without one, the form's own
		// title is used as it stands.
		return YFCObject.isVoid(title) ? form.getTitle() : YFCUIUtils.getString(title);
	}

	/**
	 * The entity of the screen's entry, else the one its input names: the root of the input, when
	 * the entity has an API and the form shows no other element.
	 */
	public String getEntityName() {
		String entity = definition.getAttribute("Entity");
		// The entity can only be found from the input when the form's behaviour is a YCPBehavior,
		// since only that behaviour's input element is read here.
		if (YFCObject.isVoid(entity) && form.getBehavior() instanceof YCPBehavior) {
			YFCElement input = ((YCPBehavior) form.getBehavior()).getInputElement();
			String name = input == null ? null : input.getNodeName();
			// The input's root counts as the entity only when the entity API knows it and every
			// XML-bound component on the form stays under it. A single field bound to another
			// element leaves the entity void.
			if (YCPEntityApi.getInstance().getEntityApi(name) != null && showsOnly(form, name)) {
				entity = name;
			}
		}
		return entity;
	}

	/** The primary key of the screen's entry, else that of its entity. */
	public String getPrimaryKeyAttribute() {
		String key = definition.getAttribute("PrimaryKey");
		// The entity's API is looked up only when the entry gives no PrimaryKey. With neither, the
		// void key is returned. Only the entity's first primary-key attribute is returned.
		YFCEntityApiImpl api = YFCObject.isVoid(key) ? YCPEntityApi.getInstance().getEntityApi(getEntityName()) : null;
		return api == null ? key : api.getDBHome().getPrimaryKeyAttrNames()[0];
	}

	/** Whether the components of the container bound to XML show no element but the root of the name. */
	private static boolean showsOnly(java.awt.Container c, String root) {
		for (Component child : c.getComponents()) {
			String name = child.getName();
			// Both "xml:/Root/..." and "xml:/Root@Attr" count as under the root. Components with
			// no name, or a name not starting with "xml:/", are passed over.
			if (name != null && name.startsWith("xml:/") && !name.startsWith("xml:/" + root + "/")
					&& !name.startsWith("xml:/" + root + "@")) {
				return false;
			}
			// A nested YFCPanel is a form of its own, so its components are not searched.
			if (child instanceof java.awt.Container && !(child instanceof YFCPanel) && !showsOnly((java.awt.Container) child, root)) {
				return false;
			}
		}
		return true;
	}

	/** The attribute that links a record to its parent (its RelationshipAttribute). */
	public String getRelationshipAttribute() {
		String attr = definition.getAttribute("RelationshipAttribute");
		return YFCObject.isVoid(attr) ? null : attr;
	}

	public String getScreenTableName() {
		return definition.getAttribute("TableName");
	}

	public String getScreenSectionName() {
		return definition.getAttribute("SectionName");
	}

	public String getScreenCodeType() {
		return definition.getAttribute("CodeType");
	}

	public boolean isTableEditable() {
		return definition.getBooleanAttribute("TableEditable", false);
	}

	private YFCElement getAction(String name) {
		for (YFCElement action : definition.getChildren("Action")) {
			if (name.equals(action.getAttribute("Name"))) {
				return action;
			}
		}
		return null;
	}

	/** Whether the screen has the action, in its entry or as an action of its entity. */
	public boolean isActionValid(String action) {
		// An Action in the entry is enough. Without one, the action is valid only if the screen
		// has an entity and the name maps to an entity operation.
		return getAction(action) != null || (!YFCObject.isVoid(getEntityName()) && getEntityOperation(action) != null);
	}

	private static String getEntityOperation(String action) {
		if ("Details".equals(action)) {
			return "get";
		} else if ("List".equals(action)) {
			return "list";
		} else if ("CreateNew".equals(action)) {
			return "create";
		} else if ("Modify".equals(action) || "Save".equals(action)) {
			return "modify";
		} else if ("Delete".equals(action)) {
			return "delete";
		}
		return null;
	}

	/**
	 * Runs the back-end call of the action on the input; the input of a screen whose entry lists
	 * master data names the screen in its ResourceIDForMasterData, for the back end to read them.
	 */
	public YFCDocument callDetailActionAPI(String action, YFCDocument input) {
		// A ResourceIDForMasterData already on the input is kept, so a caller can name another
		// screen.
		if (definition.getChildElement("MasterData") != null && !input.getDocumentElement().hasAttribute("ResourceIDForMasterData")) {
			input.getDocumentElement().setAttribute("ResourceIDForMasterData", resourceId);
		}
		YFCElement def = getAction(action);
		String url = def == null ? null : def.getAttribute("Url");
		String method = def == null ? "" : def.getAttribute("Method");
		// The action's extra attributes are written before the call and overwrite input attributes
		// of the same name.
		addActionAttributes(action, input.getDocumentElement());
		if (YFCObject.isVoid(url)) {
			String op = getEntityOperation(action);
			// With no Url and no entity operation to fall back on, YCP0230 is thrown.
			if (op == null || YFCObject.isVoid(getEntityName())) {
				throw new YFCException("YCP0230", "Screen " + resourceId + " has no action " + action);
			}
			// For example, Delete on entity "Item" posts to /yantra/entities/Item/delete, with the
			// entry's Method if it has one, else "".
			url = "/yantra/entities/" + getEntityName() + "/" + op;
		}
		return form.getFrame().post(url, method, input);
	}

	/** Puts the action's attributes that are not what it runs on its input (the form or call it opens). */
	public void addActionAttributes(String action, YFCElement input) {
		YFCElement def = getAction(action);
		for (String attribute : def == null ? new ArrayList<String>() : def.getAttributes().keySet()) {
			if (!ACTION_ATTRIBUTES.contains(attribute)) {
				input.setAttribute(attribute, def.getAttribute(attribute));
			}
		}
	}

	/**
	 * The record with the master data its screen's entry lists, when it holds none yet (an
	 * entity's record, a new one): YCPGenericMasterData reads them.
	 */
	public YFCDocument addMasterData(YFCDocument record) {
		YFCElement root = record.getDocumentElement();
		// Nothing is fetched when the entry lists no MasterData or the record already holds a
		// MasterData child, so a second call does not post again.
		if (definition.getChildElement("MasterData") == null || root.getChildElement("MasterData") != null) {
			return record;
		}
		root.setAttribute("ResourceIDForMasterData", resourceId);
		// The document posted back replaces the record as the result.
		return form.getFrame().post(YCPGenericMasterData.class.getName(), "refreshMasterData", record);
	}

	public YFCDocument callListActionAPI(String action, YFCDocument input) {
		return callDetailActionAPI(action, input);
	}

	public YFCDocument callListAPI(YFCDocument input) {
		return callDetailActionAPI("List", input);
	}

	/** The action that follows the list action (its NextAction). */
	public String getNextActionForListAction(String action) {
		YFCElement def = getAction(action);
		return def == null ? null : def.getAttribute("NextAction");
	}

	/** The form the list action opens (its Form). */
	public String getDisplayFormForListAction(String action) {
		YFCElement def = getAction(action);
		return def == null ? null : def.getAttribute("Form");
	}

	/**
	 * Whether the record ships with the installation and may not be deleted: its attribute named
	 * by PermanentAttribute (else IsPermanent) is Y.
	 */
	public boolean isRecordPermanent(YFCElement record) {
		if (record == null) {
			return false;
		}
		String attr = definition.getAttribute("PermanentAttribute");
		// A record without the attribute counts as not permanent.
		return record.getBooleanAttribute(YFCObject.isVoid(attr) ? "IsPermanent" : attr, false);
	}

	/**
	 * On an existing record (mode 1) the logical key fields (the LogicalKeys attributes) are made
	 * read-only; on a new one the first of them gets the focus.
	 */
	public void setFocusAndProtectLogicalKeyFields(int mode) {
		// For example, LogicalKeys="ItemID, UOM" covers fields bound to @ItemID and @UOM, because
		// each key is trimmed.
		String keys = definition.getAttribute("LogicalKeys");
		if (YFCObject.isVoid(keys)) {
			return;
		}
		boolean first = true;
		for (String key : keys.split(",")) {
			for (JComponent c : findBound(form, key.trim())) {
				if (mode == 1) {
					// A text field stays readable and selectable but cannot be edited. Any other
					// component is disabled.
					if (c instanceof JTextComponent) {
						((JTextComponent) c).setEditable(false);
					} else {
						c.setEnabled(false);
					}
				} else if (first) {
					c.requestFocusInWindow();
					first = false;
				}
			}
		}
	}

	private static List<JComponent> findBound(java.awt.Container c, String attribute) {
		List<JComponent> found = new ArrayList<JComponent>();
		for (Component child : c.getComponents()) {
			String name = child.getName();
			// Only the attribute is matched, whatever element it sits under. A matching
			// component's children are not searched.
			if (child instanceof JComponent && name != null && name.startsWith("xml:") && name.endsWith("@" + attribute)) {
				found.add((JComponent) child);
			} else if (child instanceof java.awt.Container) {
				found.addAll(findBound((java.awt.Container) child, attribute));
			}
		}
		return found;
	}

	/**
	 * A table model over the list: its rows are the children of the list element, its columns
	 * the screen's Column entries, else the attributes the rows carry.
	 */
	public TableModel getTableModel(JTable table, YFCElement list) {
		List<String> attributes = new ArrayList<String>();
		List<String> titles = new ArrayList<String>();
		for (YFCElement column : definition.getChildren("Column")) {
			attributes.add(column.getAttribute("Attribute"));
			// A column's Title is a resource key and defaults to its Attribute.
			titles.add(YFCUIUtils.getString(column.getAttribute("Title", column.getAttribute("Attribute"))));
		}
		if (attributes.isEmpty() && list != null) {
			// Without Column entries, the columns are the attributes of all rows in first-seen
			// order. A null list with no Column entries gives a model with no columns.
			Set<String> names = new LinkedHashSet<String>();
			for (YFCElement row : list.getChildren()) {
				names.addAll(row.getAttributes().keySet());
			}
			for (String name : names) {
				attributes.add(name);
				titles.add(YFCUIUtils.getString(name));
			}
		}
		YFCXMLTableModel model = new YFCXMLTableModel(list, null, attributes.toArray(new String[0]), titles.toArray(new String[0]));
		model.setEditable(isTableEditable());
		return model;
	}

	/** The tab of the tabbed pane, from the index given, whose title is the text of the key. */
	public static JComponent getTabComponent(JTabbedPane tabs, int from, String key) {
		// A tab matches by its translated title or by its component's name equal to the key. A
		// negative start counts as 0, and null is returned when no tab matches.
		String title = YFCUIUtils.getString(key);
		for (int i = Math.max(0, from); i < tabs.getTabCount(); i++) {
			if (title.equals(tabs.getTitleAt(i)) || key.equals(tabs.getComponentAt(i).getName())) {
				return (JComponent) tabs.getComponentAt(i);
			}
		}
		return null;
	}

	/** The screen's wizard: its screens, in order, as the children of the Wizard element. */
	public YFCElement getWizardElement() {
		return definition.getChildElement("Wizard");
	}

	/** The wizard screen after the current one (the first when there is none); null at the end. */
	public YFCElement getNextWizardScreen(YFCElement wizard, YFCElement current) {
		if (wizard == null) {
			return null;
		}
		if (current == null) {
			return wizard.getFirstChildElement();
		}
		boolean found = false;
		for (YFCElement screen : wizard.getChildren()) {
			if (found) {
				return screen;
			}
			// Screens are matched by element name, so the screen returned always follows the first
			// element with the current one's name.
			found = screen.getNodeName().equals(current.getNodeName());
		}
		return null;
	}

	/**
	 * The wizard's screens as an HTML list of their titles, the current one in bold; the button
	 * that opens the wizard is enabled when there are screens.
	 */
	public String getWizardSummary(YFCElement wizard, String currentScreen, JButton button) {
		StringBuilder sb = new StringBuilder("<html><body>");
		int count = 0;
		if (wizard != null) {
			for (YFCElement screen : wizard.getChildren()) {
				// A screen's title attribute is a resource key and defaults to its element name.
				String title = YFCUIUtils.getString(screen.getAttribute("title", screen.getNodeName()));
				boolean current = screen.getNodeName().equals(currentScreen);
				sb.append(current ? "<b>" : "").append(title).append(current ? "</b>" : "").append("<br>");
				count++;
			}
		}
		if (button != null) {
			// A null wizard or one with no screens disables the button.
			button.setEnabled(count > 0);
		}
		return sb.append("</body></html>").toString();
	}
}
