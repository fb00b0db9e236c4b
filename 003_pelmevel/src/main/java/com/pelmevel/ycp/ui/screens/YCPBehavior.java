package com.pelmevel.ycp.ui.screens;

import com.pelmevel.ycp.ui.screens.util.YCPConfigurationObj;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.ui.YFCPanelContainer;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The behaviour of the configurator's screens: the input the screen was opened with, its
 * screen manager (what its registry entry says), whether it may modify, and the actions of its
 * registry entry. It hears the changes of the forms it opens.
 */
public class YCPBehavior extends YFCBehavior implements YCPUIChangeListener {

	/** Show a form as a tab of the frame. */
	public static final int SHOW_IN_TAB = 1;

	/** Show a form in a modal dialog. */
	public static final int SHOW_IN_DIALOG = 2;

	/** Show a form inside a panel of this form. */
	public static final int SHOW_IN_PANEL = 3;

	private YFCElement inputElement;

	private Map inputMap;

	private YCPUIScreenManager screenManager;

	private Boolean allowToModify;

	/**
	 * Takes the input: an element, or a map whose entries become the attributes of an input
	 * element (and whose UIInputElem, UIChangeListener entries are handed to the form). The
	 * input's ApplicationCode is handed to the form as its ConfigurationObject.
	 */
	public void init(Object obj) {
		// An element is used as it is. A map becomes a new Input element, and anything else, null
		// included, an empty one.
		if (obj instanceof YFCElement) {
			inputElement = (YFCElement) obj;
		} else if (obj instanceof Map) {
			inputMap = (Map) obj;
			inputElement = YFCDocument.createDocument("Input").getDocumentElement();
			for (Iterator i = inputMap.entrySet().iterator(); i.hasNext();) {
				Map.Entry e = (Map.Entry) i.next();
				// Only String values become attributes. Other values are dropped, except the two
				// keys below.
				if (e.getValue() instanceof String) {
					inputElement.setAttribute(String.valueOf(e.getKey()), (String) e.getValue());
				} else if (e.getValue() != null && "UIChangeListener".equals(e.getKey())) {
					getForm().putClientProperty("UIChangeListener", e.getValue());
				} else if (e.getValue() instanceof YFCElement && "UIInputElem".equals(e.getKey())) {
					getForm().putClientProperty("UIInputElem", e.getValue());
				}
			}
		} else {
			inputElement = YFCDocument.createDocument("Input").getDocumentElement();
		}
		// Put on the form before super.init runs.
		getForm().putClientProperty("ConfigurationObject", new YCPConfigurationObj(inputElement.getAttribute("ApplicationCode")));
		super.init(inputElement);
	}

	public YFCElement getInputElement() {
		return inputElement;
	}

	/** The map the screen was opened with, or null when it was opened with an element. */
	public Map getInputMap() {
		return inputMap;
	}

	public YCPUIScreenManager getScreenManager() {
		// Made on first use, once per behaviour.
		if (screenManager == null) {
			screenManager = new YCPUIScreenManager(getForm());
		}
		return screenManager;
	}

	/** Whether the screen may save: the input's ModifyFlag, Y when it has none. */
	public boolean getAllowToModify() {
		if (allowToModify == null) {
			// Read once and cached, so later changes to the input's ModifyFlag are not seen. No
			// input, or no flag, allows modifying.
			allowToModify = inputElement == null || inputElement.getBooleanAttribute("ModifyFlag", true);
		}
		// setAllowToModify overrides the cached value.
		return allowToModify;
	}

	public void setAllowToModify(boolean allowToModify) {
		this.allowToModify = allowToModify;
	}

	public String getCallingOrganizationCode() {
		// Before init there is no input, so the code is "".
		return inputElement == null ? "" : inputElement.getAttribute("CallingOrganizationCode");
	}

	/** Gives the element the screen's ModifyFlag, for the form an action opens. */
	public void setModifyFlagOnAction(YFCElement element) {
		element.setAttribute("ModifyFlag", getAllowToModify());
	}

	/** The part of the title after the screen's name: the record's primary key value. */
	protected String getTitleSuffix() {
		String key = getScreenManager().getPrimaryKeyAttribute();
		YFCElement model = getForm().getModel();
		// With no primary key attribute, or no model, the suffix is "".
		return YFCObject.isVoid(key) || model == null ? "" : model.getAttribute(key);
	}

	protected String getAdditionalTitleSuffix() {
		return "";
	}

	public void setModel(YFCElement model) {
		getForm().setModel(model);
	}

	/** Shows the form's model. */
	public void setData() {
		if (getForm().getModel() != null) {
			// Setting the same model again makes the form show it. With no model nothing happens.
			getForm().setModel(getForm().getModel());
		}
	}

	/** Sets the defaults, then shows the data (setData). */
	protected void showData() {
		setDefaults();
		setData();
	}

	/**
	 * The title of the screen: its name, the suffix (the record's key) and the additional suffix
	 * after it: "Name : Key ( Additional )".
	 */
	public String getScreenTitle(StringBuffer title, String titleSuffix, String additionalTitleSuffix, YFCElement model) {
		// Title "Item", suffix "A1" and additional "X" give "Item : A1 ( X )"; an empty part and
		// its separators are left out.
		StringBuffer sb = new StringBuffer(title);
		if (!YFCObject.isVoid(titleSuffix)) {
			sb.append(" : ").append(titleSuffix);
		}
		if (!YFCObject.isVoid(additionalTitleSuffix)) {
			sb.append(" ( ").append(additionalTitleSuffix).append(" )");
		}
		return sb.toString();
	}

	/** The form's unique key (screen id and the input's primary key) and title. */
	public void setUniqueKeyAndTitle() {
		String key = getScreenManager().getPrimaryKeyAttribute();
		// Taken from the input, not the model: form "F1" with key value "42" gives "F1-42".
		// Without a key attribute the unique key is left as it was.
		if (!YFCObject.isVoid(key)) {
			getForm().setUniqueKey(getScreenManager().getFormID() + "-" + getInputElement().getAttribute(key));
		}
		getForm().setTitle(getScreenManager().getTitle());
	}

	/** Closes the screen. */
	public void close() {
		getForm().close();
	}

	/** The form the screen's action opens. */
	protected String getDisplayForm(String action) {
		return getScreenManager().getDisplayFormForListAction(action);
	}

	/** What an action works on when none is given: the input. */
	protected YFCElement getActionElement() {
		return inputElement;
	}

	public void performActionFromTemplate(String action) {
		performActionFromTemplate(action, getActionElement());
	}

	/**
	 * Runs the screen's action on the element: an action with a Form opens that form on it (this
	 * behaviour hearing its changes), any other runs the action's call and tells the listening
	 * form of the result.
	 */
	public void performActionFromTemplate(String action, YFCElement element) {
		String formId = getScreenManager().getDisplayFormForListAction(action);
		// A null element becomes an empty Input element.
		YFCElement input = element == null ? YFCDocument.createDocument("Input").getDocumentElement() : element;
		if (!YFCObject.isVoid(formId)) {
			// The ModifyFlag and the action's attributes are set on the given element itself, so
			// the caller's element is changed.
			setModifyFlagOnAction(input);
			getScreenManager().addActionAttributes(action, input);
			YFCPanel form = newForm(formId, input);
			// This behaviour hears the changes of the opened form.
			form.putClientProperty("UIChangeListener", this);
			showForm(form);
			return;
		}
		// The call gets a copy, so the element is not changed by it.
		YFCDocument in = YFCDocument.createDocument(input.getNodeName());
		in.getDocumentElement().setAttributes(input.getAttributes());
		for (YFCElement child : input.getChildren()) {
			in.getDocumentElement().importNode(child);
		}
		YFCDocument out = getScreenManager().callDetailActionAPI(action, in);
		// Matched with case: "Delete" reports DELETE, "CreateNew" CREATE, anything else CHANGE.
		int mode = "Delete".equals(action) ? YCPScreenUtils.DELETE : "CreateNew".equals(action) ? YCPScreenUtils.CREATE
				: YCPScreenUtils.CHANGE;
		// With no result the copy sent is reported.
		YCPScreenUtils.fireUIChange(this, out == null ? in.getDocumentElement() : out.getDocumentElement(), mode);
	}

	public void showForm(YFCPanel form) {
		showForm(form, SHOW_IN_TAB);
	}

	public void showForm(YFCPanel form, int how) {
		showForm(form, how, null);
	}

	/** Shows the form as a tab, in a dialog, or inside the panel given. */
	public void showForm(YFCPanel form, int how, JPanel panel) {
		if (how == SHOW_IN_DIALOG) {
			getForm().getFrame().showDialog(form);
		} else if (how == SHOW_IN_PANEL && panel != null) {
			// The panel holds only this form: its earlier contents are removed.
			panel.removeAll();
			panel.setLayout(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			// The form fills the panel both ways and takes all spare room.
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			panel.add(new YFCPanelContainer(form), gbc);
			// Lays the panel out again so the new child shows.
			panel.revalidate();
		} else {
			getForm().getFrame().showForm(form);
		}
	}

	/** The form that holds the container, or null. */
	public YFCPanel getParentYFCPanel(Container c) {
		// The search starts at the container itself. A null container gives null.
		for (Container p = c; p != null; p = p.getParent()) {
			if (p instanceof YFCPanel) {
				return (YFCPanel) p;
			}
		}
		return null;
	}

	/** The dialog that holds the container, or null. */
	public JDialog getParentJDialog(Container c) {
		for (Container p = c; p != null; p = p.getParent()) {
			if (p instanceof JDialog) {
				return (JDialog) p;
			}
		}
		return null;
	}

	/**
	 * The three handlers do nothing by default; subclasses react to the forms' creates, changes
	 * and deletes.
	 */
	public void handleCreate(YCPUIChangeEvent event) {
	}

	public void handleChange(YCPUIChangeEvent event) {
	}

	public void handleDelete(YCPUIChangeEvent event) {
	}
}
