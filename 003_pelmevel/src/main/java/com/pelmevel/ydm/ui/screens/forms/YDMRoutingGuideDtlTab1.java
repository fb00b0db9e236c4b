/*
 * Builds the components of a routing guide detail tab and lays them out when the panel is
 * initialised. init creates every component before passing control to the superclass. Each input
 * is named with an attribute path under RoutingGuide/SelectionCriteria, while the buttons, label
 * and panel get no name. The layout is one GridBagLayout of eight rows across two columns; only
 * row five splits into a label and a field.
 */
package com.pelmevel.ydm.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The form of the YDM Routing Guide Dtl Tab 1 screen: the components its behaviour works with.
 */
public class YDMRoutingGuideDtlTab1 extends YFCPanel {

	public JButton btnDepartmentCodeList;

	public JButton btnFreightTermsList;

	public JComboBox cmbDepartmentCodeQuery;

	public JComboBox cmbFreightTerms;

	public JLabel lblDepartmentCode;

	public JPanel pnlClassification;

	public JTextField txtDepartmentCode;

	public JTextField txtDepartmentCodeList;

	public JTextField txtFreightTermsList;

	@Override
	public void init(Object obj) {
		// The fields are created and named here so that they already exist when super.init runs
		// with the same argument.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		// Button and label texts are looked up by key through getString rather than written in
		// directly.
		btnDepartmentCodeList = new JButton(getString("Department_Code_List"));
		btnFreightTermsList = new JButton(getString("Freight_Terms_List"));
		cmbDepartmentCodeQuery = new JComboBox();
		cmbFreightTerms = new JComboBox();
		lblDepartmentCode = new JLabel(getString("Department_Code"));
		pnlClassification = new JPanel();
		txtDepartmentCode = new JTextField();
		txtDepartmentCodeList = new JTextField();
		txtFreightTermsList = new JTextField();
		// Only the two combo boxes and three text fields get an xml: path name.
		cmbDepartmentCodeQuery.setName("xml:/RoutingGuide/SelectionCriteria@DepartmentCodeQuery");
		cmbFreightTerms.setName("xml:/RoutingGuide/SelectionCriteria@FreightTerms");
		txtDepartmentCode.setName("xml:/RoutingGuide/SelectionCriteria@DepartmentCode");
		txtDepartmentCodeList.setName("xml:/RoutingGuide/SelectionCriteria@DepartmentCodeList");
		txtFreightTermsList.setName("xml:/RoutingGuide/SelectionCriteria@FreightTermsList");

		// Each component below gets a fresh GridBagConstraints object, so no setting carries over
		// from the component added before it.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// A gridwidth of 2 spans both columns. With weightx 1.0 and HORIZONTAL fill, the button
		// stretches to the panel's full width.
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		// This gives a 5-pixel gap above, left and right, and none below. The same insets repeat
		// on every row, so rows sit 5 pixels apart.
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(btnDepartmentCodeList, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(btnFreightTermsList, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cmbDepartmentCodeQuery, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cmbFreightTerms, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		// pnlClassification is the only component with a weighty. It therefore takes all extra
		// height, and BOTH fill stretches it in both directions.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlClassification, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		// The label has no weightx and is anchored WEST. The extra width of row five therefore
		// goes to txtDepartmentCode in column 1.
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblDepartmentCode, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtDepartmentCode, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtDepartmentCodeList, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtFreightTermsList, gridBagConstraints);
	}
}
