package com.pelmevel.tools.utilmanager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The settings of the tools manager, kept in utilmanager.properties in the user's home directory.
 * Values set with setProperty (the credentials) live in memory only.
 */
public class UtilManagerProperties {

	private static final File FILE = new File(System.getProperty("user.home"), "utilmanager.properties");

	private final Properties stored = new Properties();
	/**
	 * Session values are never written to the file; store only ever writes the stored set.
	 */
	private final Properties session = new Properties();
	private boolean initialized = false;

	/**
	 * Reads the file; the settings count as initialized once it exists.
	 */
	public void loadProperties() throws IOException {
		// Without the file, isInitialized stays false.
		if (!FILE.isFile()) {
			return;
		}
		InputStream in = new FileInputStream(FILE);
		try {
			stored.load(in);
		} finally {
			in.close();
		}
		initialized = true;
	}

	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * A null value removes the property.
	 */
	public void setProperty(String name, String value) {
		if (value == null) {
			session.remove(name);
		} else {
			session.setProperty(name, value);
		}
	}

	/**
	 * Shows the stored settings as name=value lines for editing; OK stores them in the file.
	 */
	public void initFromUser(UtilManagerMain parent) throws IOException {
		StringWriter current = new StringWriter();
		// The text shown is in properties-file syntax, escapes included. store still writes a date
		// comment line, which load ignores.
		stored.store(current, null);
		JTextArea text = new JTextArea(current.toString(), 16, 60);
		int choice = JOptionPane.showConfirmDialog(parent, new JScrollPane(text), "Properties", JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE);
		if (choice != JOptionPane.OK_OPTION) {
			return;
		}
		Properties edited = new Properties();
		edited.load(new StringReader(text.getText()));
		// The set is replaced whole, so a line deleted in the dialog removes that setting.
		stored.clear();
		stored.putAll(edited);
		OutputStream out = new FileOutputStream(FILE);
		try {
			stored.store(out, "Tools manager");
		} finally {
			out.close();
		}
		// Cancel returns before this, leaving initialized as it was.
		initialized = true;
	}
}
