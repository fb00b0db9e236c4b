/*
 * Builds a Swing form panel with two labeled inputs, a drop-down and a text field, each tied by
 * its component name and YFCXMLBinding client properties to an attribute path under RulesList.
 * init first lays out every component through initComponents and only then calls the superclass
 * init, so all named, bound widgets already exist when that call runs. The inputs sit in an inner
 * grid panel, and an empty panel holding all the top-level weight takes any spare room.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class YCDConfigureAnnouncementRules extends YFCPanel
{

	private void initComponents()
	{

		jPanel2 = new JPanel();
		jPanel3 = new JPanel();
		jComboBox1 = new JComboBox();
		jTextField1 = new JTextField();
		jPanel1 = new JPanel();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		setLayout(new GridBagLayout());

		jPanel2.setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = 1;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		// jPanel2 has the only nonzero top-level weights, so all extra width and height of this
		// panel go to it, not to the input grid.
		add(jPanel2, gridBagConstraints);

		jPanel3.setLayout(new GridBagLayout());

		// The name is an xml: path to a RulesList attribute. The client properties add the label
		// paired with the widget, the code and description attribute names for each option, and
		// the path of the option list.
		jComboBox1.setName("xml:/RulesList@YCD_ANNOUNCEMENT_EXCEPTION_TYPE");
		jComboBox1.putClientProperty("YFCXMLBinding.associatedLabel", jLabel1);
		jComboBox1.putClientProperty("YFCXMLBinding.codeAttribute", "ExceptionType");
		jComboBox1.putClientProperty("YFCXMLBinding.descriptionAttribute", "ExceptionTypeDescription");
		jComboBox1.putClientProperty("YFCXMLBinding.listName",
				"xml:/RulesList/MasterData/ExceptionTypes@ExceptionType");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = 1;
		// fill 1 is GridBagConstraints.BOTH and anchor 17 is WEST, so the combo fills its cell,
		// and the 5-pixel bottom and right insets set it apart from the next row and the spacer
		// column.
		gridBagConstraints.anchor = 17;
		gridBagConstraints.weightx = 2.0D;
		gridBagConstraints.weighty = 2.0D;
		gridBagConstraints.insets = new Insets(0, 0, 5, 5);
		jPanel3.add(jComboBox1, gridBagConstraints);

		jTextField1.setName("xml:/RulesList@YCD_ANNOUNCEMENT_POLLING_INTERVAL");
		jTextField1.putClientProperty("YFCXMLBinding.dataType", "PollingFrequency");
		jTextField1.putClientProperty("YFCXMLBinding.associatedLabel", jLabel2);
		// Pressing Enter in the field fires an ActionEvent, which this listener forwards to
		// jTextField1ActionPerformed.
		jTextField1.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent evt)
			{
				jTextField1ActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = 1;
		gridBagConstraints.weighty = 2.0D;
		gridBagConstraints.insets = new Insets(0, 0, 5, 5);
		jPanel3.add(jTextField1, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = 1;
		// A column's weight is the largest weightx in it: 2 for the labels, 2 for the inputs and 4
		// here. If jPanel3 has 80 extra pixels of width, they split as 20, 20 and 40, so this
		// empty panel takes half and the inputs stretch less.
		gridBagConstraints.weightx = 4.0D;
		jPanel3.add(jPanel1, gridBagConstraints);

		jLabel1.setText(getString("Exception_Type_For_Announcement"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = 17;
		gridBagConstraints.weightx = 2.0D;
		gridBagConstraints.weighty = 2.0D;
		jPanel3.add(jLabel1, gridBagConstraints);

		jLabel2.setText(getString("Announcement_Polling_Interval"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = 17;
		gridBagConstraints.weightx = 2.0D;
		gridBagConstraints.weighty = 2.0D;
		jPanel3.add(jLabel2, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = 1;
		gridBagConstraints.anchor = 17;
		gridBagConstraints.insets = new Insets(5, 17, 5, 17);
		add(jPanel3, gridBagConstraints);

	}

	private void jTextField1ActionPerformed(ActionEvent evt)
	{

	}

	public void init(Object obj)
	{
		initComponents();
		super.init(obj);
	}

	private JComboBox jComboBox1;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JTextField jTextField1;
}
