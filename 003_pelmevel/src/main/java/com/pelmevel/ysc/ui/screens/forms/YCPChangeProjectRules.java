/*
 * Builds a Swing form with two inputs, a lock-level combo box and a sync-time text field, each
 * beside a localized label inside a titled panel. The public component fields stay null until init
 * runs initComponents. Components nest in four levels: this panel, a fixed-size inner panel, a
 * scroll pane, and a holder whose filler pushes the titled panel to the top. The inputs carry XML
 * paths and binding hints as component names and client properties, which this class sets but
 * never reads.
 */
package com.pelmevel.ysc.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class YCPChangeProjectRules extends YFCPanel {

	public YCPChangeProjectRules() {
		super();
	}

	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}
	/**
	 * Public fields reachable from outside the class; every one is null until init has run.
	 */
	public JLabel lblLockLevel;
	public JLabel lblSyncTime;
	public JPanel pnlChangeProjectRulesHolder;
	public JPanel pnlCommunications;
	public JPanel pnlFiller;	
	public JScrollPane jScrollPane2;
	public JPanel pnlChangeProjectRules;
	public JComboBox cmbLockLevel;
	public JTextField txtSyncTime;

	private void initComponents() {
        pnlChangeProjectRules = new JPanel();
        jScrollPane2 = new JScrollPane();
        pnlChangeProjectRulesHolder = new JPanel();
        pnlCommunications = new JPanel();
        lblLockLevel = new JLabel();
        lblSyncTime = new JLabel();
        cmbLockLevel = new JComboBox();
        txtSyncTime = new JTextField();
        pnlFiller = new JPanel();

        setLayout(new GridBagLayout());

        setMinimumSize(new Dimension(600, 700));
        setPreferredSize(new Dimension(600, 700));
        pnlChangeProjectRules.setLayout(new GridBagLayout());

        pnlChangeProjectRules.setMinimumSize(new Dimension(241, 700));
        pnlChangeProjectRules.setPreferredSize(new Dimension(241, 700));
        pnlChangeProjectRulesHolder.setLayout(new GridBagLayout());

        pnlCommunications.setLayout(new GridBagLayout());

        // The border title and label texts come from getString keys, so wording changes belong in
        // that lookup, not here.
        pnlCommunications.setBorder(BorderFactory.createTitledBorder(getString("Change_Project")));
        lblLockLevel.setText(getString("Level_At_Which_Changes_Should_Be_Locked"));
        // The four widgets share row 0: this label at column 0 (no gridx set, so it takes the
        // first free cell), combo at 1, second label at 2, text field at 3. Labels keep weightx 0
        // and so their preferred width, while the two inputs at weightx 1.0 split any extra width
        // equally.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        pnlCommunications.add(lblLockLevel, gridBagConstraints1);

        lblSyncTime.setText(getString("Change_Project_Is_Available_For_Synchronization_At"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        pnlCommunications.add(lblSyncTime, gridBagConstraints1);

        // The name is an XML path and the client properties give the list path, code and
        // description attributes, the paired label and a mandatory flag; none of them are read in
        // this class.
        cmbLockLevel.setName("xml:/RulesList@CHANGE_PROJECT_LOCK_LEVEL");
        cmbLockLevel.putClientProperty("YFCXMLBinding.listName", "xml:/RulesList/MasterData/LockLevels@LockLevel");
        cmbLockLevel.putClientProperty("YFCXMLBinding.codeAttribute", "LockLevelValue");
        cmbLockLevel.putClientProperty("YFCXMLBinding.descriptionAttribute", "Description");
        cmbLockLevel.putClientProperty("YFCXMLBinding.associatedLabel",lblLockLevel);
        cmbLockLevel.putClientProperty("YFCXMLBinding.isMandatory", "true");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        // Left inset 0 sets the input right after its label, which already has a 5 pixel right
        // inset.
        gridBagConstraints1.insets = new Insets(0, 0, 5, 5);
        pnlCommunications.add(cmbLockLevel, gridBagConstraints1);

        txtSyncTime.setName("xml:/RulesList/@CHANGE_PROJECT_SYNC_TIME");
        txtSyncTime.putClientProperty("YFCXMLBinding.dataType", "HourMinuteTime");
        txtSyncTime.putClientProperty("YFCXMLBinding.associatedLabel",lblSyncTime);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 5);
        pnlCommunications.add(txtSyncTime, gridBagConstraints1);

        // Rows 5 and 11 leave empty rows between them, which GridBagLayout gives zero height, so
        // only their order matters: titled panel above filler.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
        pnlChangeProjectRulesHolder.add(pnlCommunications, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 11;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        // Only the filler has weighty 1.0, so it takes all spare height and the titled panel stays
        // at its preferred height at the top.
        gridBagConstraints1.weighty = 1.0;
        pnlChangeProjectRulesHolder.add(pnlFiller, gridBagConstraints1);

        // The holder scrolls within the space given to the 241 by 700 inner panel instead of
        // enlarging it.
        jScrollPane2.setViewportView(pnlChangeProjectRulesHolder);

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        pnlChangeProjectRules.add(jScrollPane2, gridBagConstraints2);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // Outer margin around the whole form: 5 pixels on top, 17 on the other sides.
        gridBagConstraints.insets = new Insets(5, 17, 17, 17);
        add(pnlChangeProjectRules, gridBagConstraints);

	}
}
