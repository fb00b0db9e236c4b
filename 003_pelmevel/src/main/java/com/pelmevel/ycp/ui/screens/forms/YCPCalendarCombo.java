package com.pelmevel.ycp.ui.screens.forms;

import com.pelmevel.yfc.util.YFCDate;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A date field: the text field it binds under its own name, and a button that puts today's date
 * in it.
 */
public class YCPCalendarCombo extends JPanel {

	public JTextField txtDate;

	public YCPCalendarCombo() {
		super(new BorderLayout());
		txtDate = new JTextField();
		JButton btnToday = new JButton("...");
		btnToday.setMargin(new java.awt.Insets(0, 2, 0, 2));
		// Puts today's date as yyyy-MM-dd in the field, replacing any text there.
		btnToday.addActionListener(e -> txtDate.setText(new YFCDate().getString("yyyy-MM-dd")));
		add(txtDate, BorderLayout.CENTER);
		add(btnToday, BorderLayout.EAST);
	}

	/**
	 * Passes the state on to the text field and the button, so a disabled field can be neither
	 * typed in nor filled.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (java.awt.Component c : getComponents()) {
			c.setEnabled(enabled);
		}
	}
}
