/*
 * Provides an internal frame with Open and Save buttons above a text area. Open reads a chosen
 * file into the area and remembers it in the file field, and Save writes the area's text back to
 * that remembered file, so Save does nothing until an Open succeeds. Read and write errors are
 * shown as warning dialogs.
 */
package com.pelmevel.tools.ypropeditor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Internal frame of the tools manager that opens a properties file, shows its text for editing and
 * saves it back.
 */
public class YPropertyEditor extends JInternalFrame {

	private static final long serialVersionUID = -6117204531570470632L;

	private final JTextArea text = new JTextArea(24, 72);
	/**
	 * The file last opened successfully. It is null until then, and it is also where the chooser
	 * starts on the next Open.
	 */
	private File file;

	public YPropertyEditor() {
		super("Property Editor", true, true, true, true);
		JButton open = new JButton("Open...");
		open.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				open();
			}
		});
		JButton save = new JButton("Save");
		save.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				save();
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(open);
		buttons.add(save);
		getContentPane().add(buttons, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
		pack();
	}

	private void open() {
		JFileChooser chooser = new JFileChooser(file);
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		try {
			// ISO-8859-1 maps each byte to one char, so any file reads without decoding errors,
			// which is also the encoding Properties.load uses for streams.
			text.setText(new String(Files.readAllBytes(chooser.getSelectedFile().toPath()), StandardCharsets.ISO_8859_1));
			// Set only after the read succeeds, so a failed open keeps the previous file as the
			// Save target.
			file = chooser.getSelectedFile();
			setTitle("Property Editor - " + file.getName());
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(this, ex.getMessage(), getTitle(), JOptionPane.WARNING_MESSAGE);
		}
	}

	private void save() {
		if (file == null) {
			return;
		}
		try {
			// Replaces the whole file with the area's text, in the same encoding it was read with.
			Files.write(file.toPath(), text.getText().getBytes(StandardCharsets.ISO_8859_1));
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(this, ex.getMessage(), getTitle(), JOptionPane.WARNING_MESSAGE);
		}
	}
}
