package com.pelmevel.ycp.wf.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The form of the YCPWF Quote Process Type Fulfillment Detail screen: the components its behaviour works with.
 */
public class YCPWFQuoteProcessTypeFulfillmentDetail extends YFCPanel {

	public JTabbedPane tbpTemplateTypes;

	/** The process type's tabs: the templates tab, which the behaviour removes but for order fulfillment. */
	public JTabbedPane tbpProcessType;

	public JPanel pnlTemplates;

	@Override
	public void init(Object obj) {
		// Built before super.init, so the tabs exist when the base class initializes.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		tbpTemplateTypes = new JTabbedPane();
		tbpProcessType = new JTabbedPane();
		pnlTemplates = new JPanel(new BorderLayout());
		pnlTemplates.add(tbpTemplateTypes, BorderLayout.CENTER);
		// The templates tab is the form's only content; no DocumentParams attribute is bound here.
		tbpProcessType.addTab(getString("Templates"), pnlTemplates);

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		// A single cell filling the panel both ways, with 5-pixel top and side margins.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(tbpProcessType, gridBagConstraints);
	}
}
