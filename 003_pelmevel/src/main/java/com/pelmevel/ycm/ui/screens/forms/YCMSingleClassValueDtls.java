/*
 * Creates the panel's components when init is called and stacks them in a grid: a filler panel, a
 * tabbed pane with an Items tab and a common item attributes tab, and the classification value
 * field. The fields are public for the screen's behaviour and stay null until init has run.
 */
package com.pelmevel.ycm.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * The form of the YCM Single Class Value Dtls screen: the components its behaviour works with.
 */
public class YCMSingleClassValueDtls extends YFCPanel {

	public JPanel mainFiller;

	public JPanel pnlInheritedAttrs;

	public JPanel pnlItemList;

	public JTabbedPane tabbedPaneModifyItem;

	public JTextField txtClassificationValue;

	@Override
	public void init(Object obj) {
		// Runs before super.init, so the fields already hold their components when the panel's own
		// initialisation runs.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		mainFiller = new JPanel();
		pnlInheritedAttrs = new JPanel();
		pnlItemList = new JPanel();
		tabbedPaneModifyItem = new JTabbedPane();
		txtClassificationValue = new JTextField();
		txtClassificationValue.setName("xml:/Category@CategoryID");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(mainFiller, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		// Rows 1 and 2 hold nothing, and GridBagLayout gives empty rows no height, so the tabbed
		// pane sits right under the filler.
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		// The filler and the tabbed pane both have weighty 1.0, so they split extra height evenly;
		// the text field below keeps its preferred height.
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(tabbedPaneModifyItem, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtClassificationValue, gridBagConstraints);
		// tab 1, the common item attributes, the behaviour disables unless the record shows them
		tabbedPaneModifyItem.addTab(getString("Items"), pnlItemList);
		// Added second, so this tab is at index 1; adding the tabs in another order moves it.
		tabbedPaneModifyItem.addTab(getString("Common_Item_Attributes"), pnlInheritedAttrs);
	}
}
