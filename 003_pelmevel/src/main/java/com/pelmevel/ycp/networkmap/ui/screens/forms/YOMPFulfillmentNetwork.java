/*
 * Lays out the screen's seven components in one column of a GridBagLayout: two buttons, then four
 * panels, then a split pane. The components are created only when init runs and are exposed as
 * public fields to the code that drives the screen, so those fields stay null before init.
 */
package com.pelmevel.ycp.networkmap.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * The form of the YOMP Fulfillment Network screen: the components its behaviour works with.
 */
public class YOMPFulfillmentNetwork extends YFCPanel {

	/**
	 * The button captions come from resource keys through getString, looked up at init time.
	 */
	public JButton btnCreateNodeType;

	public JButton btnCreateRelationshipType;

	public JPanel pnlDistributionGrp;

	public JPanel pnlMap;

	public JPanel pnlNodeType;

	public JPanel pnlRelType;

	public JSplitPane splNetworkMap;

	@Override
	public void init(Object obj) {
		// Components are built before super.init, so the fields are already set when the base
		// initialization runs.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		btnCreateNodeType = new JButton(getString("Create_Node_Type"));
		btnCreateRelationshipType = new JButton(getString("Create_Relationship_Type"));
		pnlDistributionGrp = new JPanel();
		pnlMap = new JPanel();
		pnlNodeType = new JPanel();
		pnlRelType = new JPanel();
		splNetworkMap = new JSplitPane();

		// Each component gets its own row (gridy 0 to 6) at column 0 and spans two columns, with
		// 5-pixel insets on every side but the bottom.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		// The buttons fill only horizontally and have no vertical weight, so they keep their
		// preferred height while the panels below take the extra space.
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(btnCreateNodeType, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(btnCreateRelationshipType, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		// The four panels and the split pane each carry weighty 1.0, so extra height is shared
		// among those five rows and none goes to the button rows.
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlDistributionGrp, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlMap, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlNodeType, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlRelType, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// The split pane takes the last row, with the same fill and weights as the panels above
		// it.
		this.add(splNetworkMap, gridBagConstraints);
	}
}
