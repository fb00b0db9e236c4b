/*
 * Builds a two-tab Swing panel for shipping preferences. init creates and lays out every
 * component, then sets the tab icons and localized titles, then hands control to the base panel's
 * init. The first tab holds an empty GridBag panel. The second holds a bordered panel with a
 * single row: a label and a combo box, bound through its name and client properties to an XML
 * path. Filler panels take the spare space in that row.
 */
package com.pelmevel.omp.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

@SuppressWarnings("serial")
public class OMPShippingPreferences extends YFCPanel {
    /**
     * Public so outside code can reach each component; all of them stay null until init calls
     * initComponents.
     */
    public JPanel pnlMain;
    public JPanel pnlOrderAvailableSystem;
    public JComboBox cmbOrderAvailableOnSystem;
    public JLabel lblOrderAvailableOnSystem;
    public JPanel pnlOrderAvailableFiller;
    public JPanel pnlExecutionPreferences;
    public JTabbedPane tblShippingPreference;
    public JPanel pnlfiller;
    public JPanel pnlShippingPreferences;
    
    /**
     * Constructor
     */
    public OMPShippingPreferences() {
    }
    /** Initializes the screen */
    public void init(Object object) {
        // Order matters here. setTabInfo dereferences tblShippingPreference and indexes tabs 0 and
        // 1, which exist only once initComponents has added both tabs, so calling setTabInfo first
        // would throw a NullPointerException.
        initComponents();
        setTabInfo();
        // The base init runs last, after every component and its binding properties are in place.
        super.init(object);
    }
    
    /**
     * Sets the tab icons and titles
     * 
     */
    private void setTabInfo() {
    	// Tab 0 is pnlShippingPreferences and tab 1 is pnlExecutionPreferences, following the
    	// order of the addTab calls in initComponents; adding or reordering tabs there shifts
    	// these indexes.
    	tblShippingPreference.setIconAt(0, getFrame().getIcon("/com/pelmevel/ycp/ui/icons/logistics.gif"));
    	tblShippingPreference.setTitleAt(0, getString("Over_Shipping_Preferences"));
    	tblShippingPreference.setIconAt(1, getFrame().getIcon("/com/pelmevel/ycp/ui/icons/specificrules.gif"));
    	tblShippingPreference.setTitleAt(1, getString("Transaction_Rules"));
    }

    /**
     * Initializing the components
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        tblShippingPreference = new JTabbedPane();
        pnlShippingPreferences = new JPanel();
        pnlExecutionPreferences = new JPanel();
        pnlMain = new JPanel();
        pnlOrderAvailableSystem = new JPanel();
        cmbOrderAvailableOnSystem = new JComboBox();
        lblOrderAvailableOnSystem = new JLabel();
        pnlfiller = new JPanel();
        pnlOrderAvailableFiller = new JPanel();

        setLayout(new GridBagLayout());

        pnlShippingPreferences.setLayout(new GridBagLayout());

        // The tab starts with an empty title and no icon; setTabInfo fills both after
        // initComponents returns.
        tblShippingPreference.addTab("", null, pnlShippingPreferences, "null");

        pnlExecutionPreferences.setLayout(new GridBagLayout());

        pnlMain.setLayout(new GridBagLayout());

        pnlMain.setBorder(new javax.swing.border.EtchedBorder());
        pnlOrderAvailableSystem.setLayout(new GridBagLayout());

        // The name holds the XML path the selected code is bound to. The client properties name
        // the option list, the attribute used as each option's code and as its shown text, the
        // label tied to the field, and the mandatory flag.
        cmbOrderAvailableOnSystem.setName("xml:/RulesList@ORDER_AVAILABLE_ON_SYSTEM");
        cmbOrderAvailableOnSystem.putClientProperty("YFCXMLBinding.listName", "xml:/RulesList/MasterData/OrderOnSystems@CommonCode");
        cmbOrderAvailableOnSystem.putClientProperty("YFCXMLBinding.codeAttribute", "CodeValue");
        cmbOrderAvailableOnSystem.putClientProperty("YFCXMLBinding.descriptionAttribute", "CodeShortDisplayDesc");
        cmbOrderAvailableOnSystem.putClientProperty("YFCXMLBinding.associatedLabel", lblOrderAvailableOnSystem);
        cmbOrderAvailableOnSystem.putClientProperty("YFCXMLBinding.isMandatory", "true");
        // Spare width in this row is shared by weight: the combo has 0.5, the filler 1.0 and the
        // label none. With 300 extra pixels the combo grows by 100 and the filler by 200, while
        // the label keeps its preferred width.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 0.5;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
        pnlOrderAvailableSystem.add(cmbOrderAvailableOnSystem, gridBagConstraints1);

        lblOrderAvailableOnSystem.setText(getString("Order_Available_On_System"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
        pnlOrderAvailableSystem.add(lblOrderAvailableOnSystem, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        pnlOrderAvailableSystem.add(pnlfiller, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        // With gridx and gridy left at RELATIVE, this lands in cell (0,0), above the filler placed
        // at row 1.
        pnlMain.add(pnlOrderAvailableSystem, gridBagConstraints1);

        pnlOrderAvailableFiller.setLayout(new GridBagLayout());

        // The filler takes all vertical slack through weighty 1.0, since the row above has none,
        // which keeps the combo row at the top of the etched border.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        pnlMain.add(pnlOrderAvailableFiller, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        pnlExecutionPreferences.add(pnlMain, gridBagConstraints1);

        tblShippingPreference.addTab("", pnlExecutionPreferences);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        // Insets of 10 at the top and 17 on the sides and bottom keep the tabs off the panel
        // edges.
        gridBagConstraints1.insets = new Insets(10, 17, 17, 17);
        add(tblShippingPreference, gridBagConstraints1);

    }//GEN-END:initComponents
}
