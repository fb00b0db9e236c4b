/*
 * Builds a fixed-size rules form with one bordered row: a checkbox, a label and a charge-name
 * lookup. init creates and places every child before passing ctx to the superclass init. The
 * checkbox and lookup are named with XML path strings under RulesList. The lookup also carries
 * client properties keyed YFCXMLBinding. An empty filler panel below the row takes up any spare
 * height.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class YCPQuoteFinancialRulesDetail extends YFCPanel {

	/**
	 * The components are created first and super.init(ctx) is called after. Before initComponents
	 * runs, every component field is still null, so swapping the two calls would hand the
	 * superclass a panel with no children.
	 */
	public void init(Object ctx)
	{
		initComponents();
		super.init(ctx);
	}
	
    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        pnlFields = new JPanel();
        chkValChargeNameCatg = new JCheckBox();
        lblChargeName = new JLabel();
        lkpChargeName = new YCPLookupField();
        pnlFiller = new JPanel();

        setLayout(new GridBagLayout());

        // 450 by 175 pixels is only the preferred size. GridBagLayout still stretches the contents
        // when the panel is given more room.
        setPreferredSize(new Dimension(450, 175));
        pnlFields.setLayout(new GridBagLayout());

        pnlFields.setBorder(BorderFactory.createEtchedBorder());
        chkValChargeNameCatg.setLabel(getString("Validate_Charge_Name"));
        chkValChargeNameCatg.setName("xml:/RulesList@VALIDATE_CHARGE_NAME_AND_CATEGORY");
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        // Spanning two columns, the checkbox covers columns 0 and 1 of row 0. That is why the
        // label goes at column 2 and the lookup at column 3.
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
        pnlFields.add(chkValChargeNameCatg, gridBagConstraints1);

        lblChargeName.setText(getString("Charge_Name_For_Shipping"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
        pnlFields.add(lblChargeName, gridBagConstraints1);

        // The lookup is forced to a combo box with create-new disabled, and its create ids and
        // create element are empty. Its search element passes CallingOrganizationCode and
        // DocumentType as dynamic attributes.
        lkpChargeName.setAlwaysUseCombobox(true);
        lkpChargeName.setCreateNewActionId("");
        lkpChargeName.setCreateNewFormId("");
        lkpChargeName.setDisableCreateNew(true);
        lkpChargeName.setLookupCreateElement("");
        lkpChargeName.setLookupSearchElement("<SearchElement>\n<DynamicAttributes  CallingOrganizationCode=\"@CallingOrganizationCode\"  DocumentType=\"@DocumentType\" />\n</SearchElement>");
        lkpChargeName.setName("xml:/RulesList@CHARGE_NAME_FOR_SHIPPING");
        // These client properties name the list path for the choices, ChargeNameKey as the code
        // attribute and Description as the description attribute. They also link lblChargeName as
        // the associated label.
        lkpChargeName.putClientProperty("YFCXMLBinding.listName", "xml:/RulesList/MasterData/ChargeNames@ChargeName");
        lkpChargeName.putClientProperty("YFCXMLBinding.descriptionAttribute", "Description");
        lkpChargeName.putClientProperty("YFCXMLBinding.codeAttribute", "ChargeNameKey");
        lkpChargeName.putClientProperty("YFCXMLBinding.dataType", "Key");
        lkpChargeName.putClientProperty("YFCXMLBinding.associatedLabel", lblChargeName);
        lkpChargeName.setSearchActionId("YCPPM156");
        lkpChargeName.setSearchFormId("YCPPM156");
        lkpChargeName.setUseGenericSearch(true);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        // Only the lookup has weightx 1.0, so any width left over after the checkbox and label
        // goes to column 3.
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
        pnlFields.add(lkpChargeName, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        // The fields panel sits at row 0 with weighty 0, so it keeps its preferred height inside a
        // 17-pixel margin on every side.
        gridBagConstraints1.insets = new Insets(17, 17, 17, 17);
        add(pnlFields, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        // With weighty 1.0, the empty filler at row 1 takes all extra vertical space, which pins
        // the fields row to the top.
        gridBagConstraints1.weighty = 1.0;
        add(pnlFiller, gridBagConstraints1);
    }
	
	
    public JPanel pnlFiller;
    public JPanel pnlFields;
    public JCheckBox chkValChargeNameCatg;
    public JLabel lblChargeName;
    public YCPLookupField lkpChargeName;
    public ButtonGroup buttonGroup1;
}
