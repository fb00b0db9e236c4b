package com.pelmevel.yfc.ui.exui;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCFrame;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;

/**
 * A panel of the extended (console) screens. Shown here in the configurator's frame, it posts to
 * the same back ends; it is hosted by no web page, so there is no applet parameter but the system
 * property "pelmevel.xui.&lt;name&gt;" and no page script to call.
 */
public class YFCXUIPanel extends YFCPanel {

	/** Takes the element as the panel's model and initialises it. */
	public void init(YFCElement input) {
		// The cast selects the inherited init(Object); without it this call would recurse into
		// this method.
		init((Object) input);
	}

	/** What the pages' URLs start with: nothing, as the back ends run in this process. */
	public String getBaseUrl() {
		// With no frame yet, the pages' URLs have no prefix.
		return getFrame() == null ? "" : getFrame().getBaseURL();
	}

	public String getActionUrl() {
		return "";
	}

	/**
	 * Set with -Dpelmevel.xui.<name>=value; an unset name gives null.
	 */
	public String getAppletParam(String name) {
		return System.getProperty("pelmevel.xui." + name);
	}

	public YFCDocument post(String url, String method, YFCDocument input) {
		return getFrame().post(url, method, input);
	}

	/** A panel of the resource id, created but not yet initialised. */
	public YFCXUIPanel getForm(String resourceId) {
		YFCElement def = YFCFrame.getScreenDefinition(resourceId);
		// A resource id with no screen definition is taken as the form's class name itself.
		String className = def == null ? resourceId : def.getAttribute("Form");
		try {
			// The class needs a no-argument constructor. Any failure to load, build or cast it
			// becomes YFC0006.
			return (YFCXUIPanel) Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (Exception ex) {
			throw new com.pelmevel.yfc.util.YFCException(ex, "YFC0006", "Screen " + resourceId + " is not registered");
		}
	}

	/** What the panel hands back when its dialog closes: its model. */
	public Object getFormOutput() {
		return getModel();
	}

	/** Shows the panel in a modal dialog of the size given (the last two values are not used here). */
	public void showDialog(YFCXUIPanel panel, int width, int height, int style, int offset) {
		// The true flag makes the dialog modal to the frame.
		JDialog dialog = new JDialog(getFrame(), panel.getTitle(), true);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dialog.getContentPane().add(panel);
		dialog.setSize(new Dimension(width, height));
		dialog.setLocationRelativeTo(this);
		YFCFrame.showModal(dialog);
	}

	public void setFocus(final JComponent component) {
		// This runs after the events already queued, such as those that show the component, so the
		// request comes once it can take focus.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				component.requestFocusInWindow();
			}
		});
	}

	private boolean started;

	/** Starts the panel the first time it is shown. */
	public void addNotify() {
		super.addNotify();
		// addNotify runs again each time the panel is added to a parent; the flag keeps start() to
		// the first time.
		if (!started) {
			started = true;
			start();
		}
	}

	/** Runs when the panel is first shown; nothing by default. */
	public void start() {
	}

	/** Gives an inner panel its title bar: the title in the title panel, an etched border round both. */
	public void initInnerPanel(JPanel inner, JPanel titlePanel, String title) {
		// Clearing first means a second call replaces the title instead of adding another label.
		titlePanel.removeAll();
		titlePanel.setLayout(new BorderLayout());
		titlePanel.add(new JLabel(title), BorderLayout.WEST);
		inner.setBorder(new EtchedBorder());
	}

	public void showErrorMessage(String message) {
		JOptionPane.showMessageDialog(this, message, getString("Error"), JOptionPane.ERROR_MESSAGE);
	}

	/** A copy of the element in a document of its own. */
	public YFCElement getCopy(YFCElement elem) {
		return YFCDocument.getDocumentFor(elem.toString()).getDocumentElement();
	}

	/** Calls a function of the hosting page; no page hosts the panel here, so there is no answer. */
	public String invokeJS(String function) {
		return null;
	}
}
