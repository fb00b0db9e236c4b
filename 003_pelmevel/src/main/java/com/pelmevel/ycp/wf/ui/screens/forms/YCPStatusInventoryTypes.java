/*
 * Builds a panel that holds a three-tab pane filling the whole panel. init first creates the tabs
 * with empty titles, then gives each tab a localized title and an icon by its index, and only then
 * calls the parent init. The first two tabs each wrap an inner panel with a 17-pixel margin. The
 * third tab is a bare panel. Every component is a public field, so code outside this class can
 * reach the inner panels.
 */
package com.pelmevel.ycp.wf.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class YCPStatusInventoryTypes extends YFCPanel {

    @Override
    public void init(Object inputObject) {
        // The tabs must exist before setTabs runs, because setTitleAt and setIconAt fail for a tab
        // index that has not been added yet.
        initComponents();
        setTabs();
        // The parent init runs last, so it sees the tabs already built and titled.
        super.init(inputObject);
    }

    /**
     * The indices follow the addTab order in initComponents: 0 is the no-chain panel, 1 is the
     * with-chain panel and 2 is the procurement panel. Reordering the addTab calls without
     * changing these indices puts the titles and icons on the wrong tabs.
     */
    private void setTabs() {
        tbpStatusInventoryTypes.setTitleAt(0, getString("Orders_Without_Chaining"));
        tbpStatusInventoryTypes.setIconAt(0, getIcon("com/pelmevel/ycp/ui/icons/orderfulfillment.gif"));
        tbpStatusInventoryTypes.setTitleAt(1, getString("Orders_With_Chained_Children"));
        tbpStatusInventoryTypes.setIconAt(1, getIcon("com/pelmevel/ycp/ui/icons/ordersources.gif"));
        tbpStatusInventoryTypes.setTitleAt(2, getString("Orders_With_Procurement"));
        tbpStatusInventoryTypes.setIconAt(2, getIcon("com/pelmevel/ycp/ui/icons/sourcingclassifications.gif"));
    }

    /**
     * Builds the component tree. The outer panel holds the tabbed pane, and each of the first two
     * tabs holds one list panel, all laid out with GridBagLayout.
     */
    private void initComponents() {
        GridBagConstraints gridBagConstraints;
        tbpStatusInventoryTypes = new JTabbedPane();
        pnlStatusInvTypesNoChain = new JPanel();
        pnlOrderTypeList = new JPanel();
        pnlStatusInvTypesWithChain = new JPanel();
        pnlOrderSourceList = new JPanel();
        pnlProcurementOrders = new JPanel();

        setLayout(new GridBagLayout());

        pnlStatusInvTypesNoChain.setLayout(new GridBagLayout());

        pnlOrderTypeList.setLayout(new GridBagLayout());

        // With fill BOTH and both weights at 1.0, the list panel takes all the space of its tab,
        // less a 17-pixel margin on each side.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(17, 17, 17, 17);
        pnlStatusInvTypesNoChain.add(pnlOrderTypeList, gridBagConstraints);

        // The empty title, null icon and empty tooltip are placeholders, and setTabs replaces the
        // title and icon.
        tbpStatusInventoryTypes.addTab("", null, pnlStatusInvTypesNoChain, "");

        pnlStatusInvTypesWithChain.setLayout(new GridBagLayout());

        pnlOrderSourceList.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(17, 17, 17, 17);
        pnlStatusInvTypesWithChain.add(pnlOrderSourceList, gridBagConstraints);

        tbpStatusInventoryTypes.addTab("", null, pnlStatusInvTypesWithChain, "");

        pnlProcurementOrders.setLayout(new GridBagLayout());
        // Unlike the first two tabs, this one gets no inner list panel, so whatever is added to
        // pnlProcurementOrders sits directly in the tab.
        tbpStatusInventoryTypes.addTab("", null, pnlProcurementOrders, "");

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // The top margin is 5 pixels instead of 17, which keeps the tab strip close to the panel's
        // top edge.
        gridBagConstraints.insets = new Insets(5, 17, 17, 17);
        add(tbpStatusInventoryTypes, gridBagConstraints);
    }

    /**
     * Public so that code outside this class can put content into these panels.
     */
    public JPanel pnlOrderSourceList;

    public JTabbedPane tbpStatusInventoryTypes;

    public JPanel pnlOrderTypeList;

    public JPanel pnlStatusInvTypesWithChain;

    public JPanel pnlStatusInvTypesNoChain;

    public JPanel pnlProcurementOrders;

}
