/*
 * Builds a panel whose only child is a tabbed pane that fills it through a single grid cell
 * weighted 1 in both directions. Each of the two tabs holds an empty grid-bag panel with a
 * localized title. init builds these components before handing the input to the base panel's init.
 */
package com.pelmevel.ycm.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Panel holding the classification definitions and classification purposes tabs.
 */
public class YCMClassificationDefn extends YFCPanel
{
	public void init (Object inputData)
	{
		initComponents();
		super.init(inputData);
	}

	private void initComponents()
	{
		tabListContainer = new JTabbedPane();
		pnlClassDomainList = new JPanel();
		pnlClassPurposeList = new JPanel();

		setLayout(new GridBagLayout());

		pnlClassDomainList.setLayout(new GridBagLayout());

		// Tabs are indexed in the order added, so definitions are tab 0 and purposes tab 1.
		tabListContainer.addTab(getString("Classification_Definitions"), pnlClassDomainList);

		pnlClassPurposeList.setLayout(new GridBagLayout());

		tabListContainer.addTab(getString("Classification_Purposes"), pnlClassPurposeList);

		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0D;
		gridBagConstraints1.weighty = 1.0D;
		add(tabListContainer, gridBagConstraints1);

	}
    public JTabbedPane tabListContainer;
    public JPanel pnlClassDomainList;
    public JPanel pnlClassPurposeList;
}
