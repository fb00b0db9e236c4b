/*
 * Builds a three-tab console in which each tab hosts an inner form created from the detail model.
 * setDefaults performs its setup only once: it loads all three tabs, registers this behavior as
 * the tab listener, and selects the considerations tab. Client properties named after the supply
 * and demand forms record whether each has been loaded. Because setDefaults loads them
 * immediately, later tab switches rebuild only the considerations form.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.pm.ui.screens.forms.YCPInventorySupplyDemandConsole;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.ui.YFCPanelContainer;

import java.awt.GridBagConstraints;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class YCPInventorySupplyDemandConsoleBehavior extends
        YCPDetailsBehavior implements ChangeListener {

    /**
     * Limits the setup in setDefaults to the first call.
     */
    private boolean firstTime = true;
    private YFCElement supplyTypeElement = null;
    private YFCElement demandTypeElement = null;

    @Override
    public void setDefaults() {

        if (firstTime) {
            firstTime = false;

            // Both flags must exist before loading, because the load methods cast them to String.
            // actInnerPanel later switches each flag to "Y".
            getForm().putClientProperty("YCPIM002", "N");
            getForm().putClientProperty("YCPIM004", "N");
            loadSupplyTypePane();
            loadDemandTypePane();
            loadInventoryConsiderationsPane();
            ((YCPInventorySupplyDemandConsole) getForm()).tbpSupplyDemandPane
                    .addChangeListener(this);
            ((YCPInventorySupplyDemandConsole) getForm()).tbpSupplyDemandPane
                    .setSelectedIndex(0);
            ((YCPInventorySupplyDemandConsole) getForm()).tbpSupplyDemandPane
                    .setSelectedComponent(((YCPInventorySupplyDemandConsole) getForm()).pnlInventoryConsiderations);
        }
    }

    private void loadSupplyTypePane() {

        // The form is skipped once its flag reads "Y". Since setDefaults loads it at once,
        // selecting this tab later does not rebuild it.
        if (!((String) getForm().getClientProperty("YCPIM002"))
                .equalsIgnoreCase("Y"))

            actInnerPanel("YCPIM002",
                    ((YCPInventorySupplyDemandConsole) getForm()).pnlSupplyType);
    }

    private void loadDemandTypePane() {

        if (!((String) getForm().getClientProperty("YCPIM004"))
                .equalsIgnoreCase("Y"))

            actInnerPanel("YCPIM004",
                    ((YCPInventorySupplyDemandConsole) getForm()).pnlDemandType);
    }

    private void loadInventoryConsiderationsPane() {
        // No flag is checked here, so the considerations form is rebuilt on every call, including
        // each time tab 0 is selected.
        actInnerPanel("YCPIM001",
                ((YCPInventorySupplyDemandConsole) getForm()).pnlInventoryConsiderations);
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        JTabbedPane aPane = (JTabbedPane) e.getSource();
        int paneNo = aPane.getSelectedIndex();

        // Tab indices 0, 1 and 2 map to considerations, supply and demand. Any other index is
        // ignored.
        if (paneNo == 0)
            loadInventoryConsiderationsPane();
        else if (paneNo == 1)
            loadSupplyTypePane();
        else if (paneNo == 2)
            loadDemandTypePane();

    }

    /**
     * Load the panel passed in as a parameter
     * 
     * @param formName
     *            the form name to load
     * @param panelToAddTo
     *            panel to add the form loaded to
     */
    private YFCPanel actInnerPanel(String formName, JPanel panelToAddTo) {

        // removeAll replaces whatever the panel held before. The single cell at 0,0 with BOTH fill
        // and weights of 1.0 makes the new form fill the whole panel.
        YFCPanel form = newForm(formName, getDetailModelElement());
        YFCPanelContainer ip = new YFCPanelContainer(form);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        panelToAddTo.removeAll();
        panelToAddTo.add(ip, gridBagConstraints);

        getForm().putClientProperty(formName, "Y");
        return form;
    }
}
