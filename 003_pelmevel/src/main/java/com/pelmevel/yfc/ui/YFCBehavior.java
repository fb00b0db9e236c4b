package com.pelmevel.yfc.ui;

import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.util.YFCUIUtils;

import java.awt.Component;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * The behaviour of a screen: the code bound to a form. The form creates it when it is
 * initialised and then calls init (the input the screen was opened with) and showData, which sets
 * the defaults and shows the data; the event handlers it names are bound to the form's components
 * in between.
 */
public class YFCBehavior {

	/**
	 * Binds a method of the behaviour to an event of a component of the form: the component's
	 * field (or action button) name, the behaviour method, the listener kind ("action", "item",
	 * "mouse", "treeExpansion", "treeWillExpand") and the listener method that calls it. A
	 * default handler's button is the one Enter presses.
	 */
	public static class EventHandler {

		private final String componentName;

		private final String methodName;

		private final String listenerType;

		private final String listenerMethod;

		private final boolean defaultButton;

		public EventHandler(String componentName, String methodName, String listenerType, String listenerMethod) {
			this(componentName, methodName, listenerType, listenerMethod, false);
		}

		public EventHandler(String componentName, String methodName, String listenerType, String listenerMethod,
				boolean defaultButton) {
			this.componentName = componentName;
			this.methodName = methodName;
			this.listenerType = listenerType;
			this.listenerMethod = listenerMethod;
			this.defaultButton = defaultButton;
		}

		public String getComponentName() {
			return componentName;
		}

		public String getMethodName() {
			return methodName;
		}

		public String getListenerType() {
			return listenerType;
		}

		public String getListenerMethod() {
			return listenerMethod;
		}

		public boolean isDefaultButton() {
			return defaultButton;
		}
	}

	private YFCPanel form;

	/**
	 * Read when the behaviour is created; the property has to be set before the screen opens.
	 */
	private boolean traceOn = Boolean.getBoolean("pelmevel.ui.trace");

	void setForm(YFCPanel form) {
		this.form = form;
	}

	public YFCPanel getForm() {
		return form;
	}

	private YFCFrame frame() {
		// Without a form, new forms and error popups go to the main frame.
		return form == null ? YFCFrame.getMainFrame() : form.getFrame();
	}

	/**
	 * Takes the input the screen was opened with. A form with no model yet shows the input element
	 * itself.
	 */
	public void init(Object input) {
		// Only an element is used, and only while the form has no model; a model set before is
		// kept and other input is ignored here.
		if (input instanceof YFCElement && form != null && form.getModel() == null) {
			form.setModel((YFCElement) input);
		}
	}

	/** The handlers to bind to the form's components; none by default. */
	public EventHandler[] getEventHandlers() {
		// Subclasses override this to name their handlers; a new empty array on each call.
		return new EventHandler[0];
	}

	/** Sets the form's default values before its data is shown. */
	public void setDefaults() {
	}

	/** Sets the defaults, then shows the form's model in its components. */
	protected void showData() {
		// Defaults first, so the model shown next is the one they filled; setting the same model
		// again is what shows it in the components.
		setDefaults();
		if (form != null && form.getModel() != null) {
			form.setModel(form.getModel());
		}
	}

	/** Checks the form's fields (mandatory values, data types); shows the first error found. */
	public boolean hasError() {
		// Without a form there is nothing to check, so this gives false.
		return form != null && form.checkFields();
	}

	public String getString(String key) {
		// Without a form the text comes from the shared resources.
		return form != null ? form.getString(key) : YFCUIUtils.getString(key);
	}

	public YFCPanel newForm(String resourceId, YFCElement input) {
		return frame().newForm(resourceId, input);
	}

	public YFCPanel newForm(String resourceId, Map input) {
		return frame().newForm(resourceId, input);
	}

	public void showError(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message, YFCUIUtils.getString("Error"), JOptionPane.ERROR_MESSAGE);
	}

	/** Asks the user to go on despite the warning (a text key, or the text); true for OK. */
	public boolean showWarningMessage(Component parent, String message) {
		// Only this dialog looks the message up as a key; the other two show it as given. Closing
		// the dialog counts as cancel and gives false.
		return JOptionPane.showConfirmDialog(parent, YFCUIUtils.getString(message), YFCUIUtils.getString("Warning"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION;
	}

	/** Shows the warning with only an OK button. */
	public void showWarningWithoutOption(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message, YFCUIUtils.getString("Warning"), JOptionPane.WARNING_MESSAGE);
	}

	public void popupError(String message) {
		frame().popupError(message);
	}

	public boolean isTraceOn() {
		return traceOn;
	}

	public void trace(String message) {
		if (traceOn) {
			// Written to standard output, not through the log categories, after the behaviour's
			// class name.
			System.out.println(getClass().getName() + ": " + message);
		}
	}
}
