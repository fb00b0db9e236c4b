/*
 * Lays out a Swing detail panel for a carrier adapter, with two mandatory text fields for the
 * adapter name and the implementation class name. The fields are bound by name to
 * CarrierAdapterImpl paths and carry data type and label client properties. init builds the
 * components before the base panel's init runs. The layout nests a bordered attribute box above a
 * stretching bottom panel inside pnlDeviceType.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class YCPCarrierAdapterDtl extends YFCPanel {
	private JLabel lblAdapterName;
	private JLabel lblImplClass;
	private JPanel pnlAttributes;
	private JPanel pnlBottom;
	private JPanel pnlDeviceType;
	private JTextField txtAdapterName;
	private JTextField txtImplClass;

	/**
	 * Creates and lays out every component first, so super.init runs on a panel whose bound fields
	 * already exist.
	 */
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	/** This method is called from within the init() method to initialize the form. */
	private void initComponents() {

		pnlDeviceType = new JPanel();
		pnlAttributes = new JPanel();
		lblAdapterName = new JLabel();
		txtAdapterName = new JTextField();
		lblImplClass = new JLabel();
		txtImplClass = new JTextField();
		pnlBottom = new JPanel();

		setLayout(new GridBagLayout());

		setMinimumSize(new Dimension(135, 40));
		setPreferredSize(new Dimension(500, 200));
		pnlDeviceType.setLayout(new GridBagLayout());

		pnlDeviceType.setMinimumSize(new Dimension(135, 40));
		pnlDeviceType.setPreferredSize(new Dimension(500, 200));
		pnlAttributes.setLayout(new GridBagLayout());

		pnlAttributes.setBorder(new EtchedBorder());
		lblAdapterName.setText(getString("Carrier_Adapter_Name")); //$NON-NLS-1$
		// gridx and gridy keep their RELATIVE defaults, so the label lands at row 0, column 0, and
		// the name field added next is placed to its right in the same row.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlAttributes.add(lblAdapterName, gridBagConstraints);

		txtAdapterName.setName("xml:/CarrierAdapterImpl/@CarrierAdapterName");
		txtAdapterName.putClientProperty("YFCXMLBinding.isMandatory","true");
		// Text-40 and Text-100 set the data types of the two fields, and isMandatory marks both as
		// required for the binding.
		txtAdapterName.putClientProperty("YFCXMLBinding.dataType","Text-40");
		txtAdapterName.putClientProperty("YFCXMLBinding.associatedLabel",lblAdapterName);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlAttributes.add(txtAdapterName, gridBagConstraints);

		lblImplClass.setText(getString("Adapter_Impl_Class"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		pnlAttributes.add(lblImplClass, gridBagConstraints);

		txtImplClass.setName("xml:/CarrierAdapterImpl@ImplClassName");
		txtImplClass.putClientProperty("YFCXMLBinding.isMandatory","true");
		txtImplClass.putClientProperty("YFCXMLBinding.dataType","Text-100");
		txtImplClass.putClientProperty("YFCXMLBinding.associatedLabel",lblImplClass);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// Only this cell sets weightx, and a grid column takes the largest weight of its cells, so
		// column 1 widens and the name field above it stretches as well.
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		pnlAttributes.add(txtImplClass, gridBagConstraints);

		// Placed with RELATIVE defaults, pnlAttributes becomes the first cell of pnlDeviceType at
		// row 0, column 0.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 17, 5, 17);
		pnlDeviceType.add(pnlAttributes, gridBagConstraints);

		pnlBottom.setLayout(new GridBagLayout());

		pnlBottom.setPreferredSize(new Dimension(500, 200));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		// weighty 1.0 gives pnlBottom all spare height in pnlDeviceType, keeping the attribute box
		// at the top. weightx 1.0 widens column 0, so the attribute box stretches across too.
		gridBagConstraints.weighty = 1.0;
		pnlDeviceType.add(pnlBottom, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		// weightx and weighty of 1.0 let pnlDeviceType fill the whole outer panel, which has a
		// minimum size of 135 by 40 and a preferred size of 500 by 200.
		gridBagConstraints.weighty = 1.0;
		add(pnlDeviceType, gridBagConstraints);

	}
}
