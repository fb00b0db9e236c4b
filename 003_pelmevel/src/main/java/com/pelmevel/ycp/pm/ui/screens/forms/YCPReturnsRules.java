/*
 * Builds a two-tab returns rules panel. Tab 0 holds an empty return reason list panel and tab 1 an
 * empty return disposition list panel, each inset 17 pixels. init first creates the tabs with
 * blank titles and no icons. It then calls setTabInfo to fill in titles and icons by index, and
 * finally passes ctx to the superclass init.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class YCPReturnsRules extends YFCPanel {

	public void init(Object ctx)
	{
		initComponents();
		// setTabInfo must run after initComponents. Before that the tabbed pane is null, and
		// calling setTitleAt or setIconAt on an index with no tab throws
		// IndexOutOfBoundsException.
		setTabInfo();
		super.init(ctx);
	}
	
	private void setTabInfo(){
		// The indexes follow the order of the addTab calls: 0 is the return reason tab and 1 is
		// the return disposition tab.
		tbpReturnsRules.setTitleAt(0, getString("Return_Reason"));
		tbpReturnsRules.setIconAt(0, getIcon("/com/pelmevel/ycp/ui/icons/returnreason.gif"));
		tbpReturnsRules.setTitleAt(1, getString("Return_Disposition"));
		tbpReturnsRules.setIconAt(1, getIcon("/com/pelmevel/ycp/ui/icons/returndisposition.gif"));
	}

    private void initComponents() {
        pnlReturnsRules = new JPanel();
        tbpReturnsRules = new JTabbedPane();
        pnlReturnsReasonTab = new JPanel();
        pnlReturnsReasonList = new JPanel();
        pnlReturnDisposition = new JPanel();
        pnlReturnDispositionList = new JPanel();

        setLayout(new GridBagLayout());

        pnlReturnsRules.setLayout(new GridBagLayout());

        pnlReturnsReasonTab.setLayout(new GridBagLayout());

        pnlReturnsReasonList.setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(17, 17, 17, 17);
        pnlReturnsReasonTab.add(pnlReturnsReasonList, gridBagConstraints1);

        // Title, icon and tooltip are left blank here and set later by setTabInfo by index.
        // Reordering these addTab calls would swap which panel gets which title and icon.
        tbpReturnsRules.addTab("", null, pnlReturnsReasonTab, "");
        pnlReturnDisposition.setLayout(new GridBagLayout());

        pnlReturnDispositionList.setLayout(new GridBagLayout());

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(17, 17, 17, 17);
        pnlReturnDisposition.add(pnlReturnDispositionList, gridBagConstraints1);

        tbpReturnsRules.addTab("", null, pnlReturnDisposition, "");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        // The top inset is 5 pixels, against 17 pixels on the other three sides.
        gridBagConstraints1.insets = new Insets(5, 17, 17, 17);
        pnlReturnsRules.add(tbpReturnsRules, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        add(pnlReturnsRules, gridBagConstraints1);
    }
	
	
    public JTabbedPane tbpReturnsRules;
    public JPanel pnlReturnDispositionList;
    public JPanel pnlReturnDisposition;
    public JPanel pnlReturnsReasonList;
    public JPanel pnlReturnsReasonTab;
    public JPanel pnlReturnsRules;
}
