/*
 * Builds the form panel for pro number settings. When init is called it creates eleven components
 * and gives each a name that is an xml: path to one ProNoData attribute. It then stacks them one
 * per row in a GridBagLayout, and only after that hands over to the base init. Every component is
 * a public field, so code outside the form can reach it after init has run.
 */
package com.pelmevel.ydm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The form of the YDM Pro No Detail screen: the components its behaviour works with.
 */
public class YDMProNoDetail extends YFCPanel {

	public YCPLookupField lkpCheckDigitAlgo;

	public YCPLookupField lkpNotificService;

	public JPanel pnlSysGenDataDtl;

	public JRadioButton radGenSchemeSystem;

	public JTextField txtNotificThresh;

	public JTextField txtProEnd1;

	public JTextField txtProEnd2;

	public JTextField txtProPrefix1;

	public JTextField txtProPrefix2;

	public JTextField txtProStart1;

	public JTextField txtProStart2;

	@Override
	public void init(Object obj) {
		// The components are created before the base init runs, so the fields are already set when
		// it runs. If super.init reads them, reversing these two calls would leave it with null
		// fields.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		lkpCheckDigitAlgo = new YCPLookupField();
		lkpNotificService = new YCPLookupField();
		pnlSysGenDataDtl = new JPanel();
		radGenSchemeSystem = new JRadioButton(getString("Gen_Scheme_System"));
		txtNotificThresh = new JTextField();
		txtProEnd1 = new JTextField();
		txtProEnd2 = new JTextField();
		txtProPrefix1 = new JTextField();
		txtProPrefix2 = new JTextField();
		txtProStart1 = new JTextField();
		txtProStart2 = new JTextField();
		// The text after @ in each name is the attribute that the component stands for. For
		// example, txtProStart2 maps to ProNo2Start. The suffixes 1 and 2 pair the start, end and
		// prefix fields into two sets.
		lkpCheckDigitAlgo.setName("xml:/ProNoData@CheckDigitAlgo");
		lkpNotificService.setName("xml:/ProNoData@NotificationServiceKey");
		radGenSchemeSystem.setName("xml:/ProNoData@GenerationScheme");
		// The radio button carries the value SYSTEM for the GenerationScheme attribute. This form
		// creates only this one radio button, so SYSTEM is the only scheme value attached here.
		radGenSchemeSystem.putClientProperty("YFCXMLBinding.radioValue", "SYSTEM");
		txtNotificThresh.setName("xml:/ProNoData@NotificationThreshold");
		txtProEnd1.setName("xml:/ProNoData@ProNo1End");
		txtProEnd2.setName("xml:/ProNoData@ProNo2End");
		txtProPrefix1.setName("xml:/ProNoData@ProNo1Prefix");
		txtProPrefix2.setName("xml:/ProNoData@ProNo2Prefix");
		txtProStart1.setName("xml:/ProNoData@ProNo1Start");
		txtProStart2.setName("xml:/ProNoData@ProNo2Start");

		// Each component sits in column 0 and spans two columns, with one component per row from
		// row 0 to row 10. Insets are 5 pixels on the top, left and right and 0 on the bottom.
		// Rows are therefore 5 pixels apart.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		// A fresh constraints object is made for each component. This stops a setting such as the
		// panel's weighty from carrying over into the rows after it.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		// With weightx set to 1.0 and horizontal fill, the field stretches to the panel's width
		// when the panel is widened.
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpCheckDigitAlgo, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpNotificService, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		// The panel is the only component with fill BOTH and a weighty of 1.0, so all spare
		// vertical space goes to row 2. Every other row keeps its preferred height.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlSysGenDataDtl, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radGenSchemeSystem, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtNotificThresh, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtProEnd1, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtProEnd2, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtProPrefix1, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtProPrefix2, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtProStart1, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// The last field goes in row 10, below all the other rows.
		this.add(txtProStart2, gridBagConstraints);
	}
}
