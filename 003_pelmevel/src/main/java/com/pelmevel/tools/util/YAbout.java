/*
 * Builds a modal or modeless About dialog that shows the owner frame's title in bold above the
 * running Java version, with an OK button that disposes it.
 */
package com.pelmevel.tools.util;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The About box of the tools: the owner's title and the Java runtime, closed by OK.
 */
public class YAbout extends JDialog {

	private static final long serialVersionUID = 2609741863325521093L;

	public YAbout(Frame parent, boolean modal) {
		super(parent, "About", modal);
		// A null owner leaves the bold title line empty; the HTML break puts the version on a
		// second line.
		JLabel text = new JLabel("<html><b>" + (parent == null ? "" : parent.getTitle()) + "</b><br>Java "
				+ System.getProperty("java.version") + "</html>", SwingConstants.CENTER);
		text.setBorder(BorderFactory.createEmptyBorder(16, 24, 16, 24));
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(ok);
		getContentPane().add(text, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		// Runs after pack so the final size is used for placement; a null parent centres the
		// dialog on the screen.
		setLocationRelativeTo(parent);
	}
}
