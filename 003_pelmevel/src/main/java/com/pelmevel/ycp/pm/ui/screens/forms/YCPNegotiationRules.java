/*
 * Builds a two-tab negotiation rules panel whose pages hold only empty, padded list panels. init
 * creates and lays out the tabs, then gives them titles and icons by index, then passes the data
 * to the YFCPanel base. Nothing in the panel binds or reads data.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class YCPNegotiationRules extends YFCPanel {

	public void init(Object data) {
        initComponents();
        setTabs();
        super.init(data);
    }

	/**
	 * Titles and icons are set by position. Index 0 must stay the response-actions page and index
	 * 1 the reject-reasons page, matching the order of the addTab calls. Calling this before
	 * initComponents would fail because the tabs do not exist yet.
	 */
	private void setTabs() {
		tbpNegotiation.setTitleAt(0, getString("Response_Actions"));
		tbpNegotiation.setIconAt(0, getIcon("/com/pelmevel/ycp/ui/icons/responseactions.gif"));
		tbpNegotiation.setTitleAt(1, getString("Reject_Reasons"));
		tbpNegotiation.setIconAt(1, getIcon("/com/pelmevel/ycp/ui/icons/rejectreasons.gif"));
	}

	private void initComponents() {

        tbpNegotiation = new JTabbedPane();
        pnlResponseAction = new JPanel();
        pnlResponseActionList = new JPanel();
        pnlRejectReasons = new JPanel();
        pnlRejecReasonsList = new JPanel();
        GridBagConstraints gridBagConstraints1;

        setLayout(new java.awt.GridBagLayout());

        pnlResponseAction.setLayout(new java.awt.GridBagLayout());

        pnlResponseActionList.setLayout(new java.awt.GridBagLayout());

        // Fill BOTH with full weights lets the list panel fill its tab, keeping a 17-pixel margin
        // on every side.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(17, 17, 17, 17);
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        pnlResponseAction.add(pnlResponseActionList, gridBagConstraints1);

        tbpNegotiation.addTab("", pnlResponseAction);

        pnlRejectReasons.setLayout(new java.awt.GridBagLayout());

        pnlRejecReasonsList.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(17, 17, 17, 17);
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        pnlRejectReasons.add(pnlRejecReasonsList, gridBagConstraints1);

        tbpNegotiation.addTab("", pnlRejectReasons);

        // The top inset is 5 rather than 17, keeping the tab strip near the panel's upper edge.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5, 17, 17, 17);
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        add(tbpNegotiation, gridBagConstraints1);

    }

    private void txtNegotiationMonitorActionPerformed(ActionEvent evt) {
    }

    /**
     * Each field is null until init runs initComponents.
     */
    public JTabbedPane tbpNegotiation;
    public JPanel pnlResponseAction;
    public JPanel pnlResponseActionList;
    public JPanel pnlRejectReasons;
    public JPanel pnlRejecReasonsList;

}
