/*
 * Builds a one-column panel of nine controls: four check boxes, a combo box and two pairs of radio
 * buttons. Each check box and radio button gets a name of the form xml:/RulesList@ATTRIBUTE, and
 * each radio button also carries a group key and the value it stands for. init creates every
 * component before the inherited init runs, so the public fields are non-null by the time that
 * call starts.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;

/**
 * The form of the YCD Ord Entry Line Display Rules screen: the components its behaviour works with.
 */
public class YCDOrdEntryLineDisplayRules extends YFCPanel {

	/**
	 * Named for YCD_SHOW_UNIT_PRICE_ORD_ENTRY; the caption comes from getString with the key
	 * Line_Price.
	 */
	public JCheckBox cbLinePrice;

	public JCheckBox cbLineQuantity;

	/**
	 * Named for YCD_SHOW_LINE_PRICE_ORD_ENTRY, while cbLinePrice holds
	 * YCD_SHOW_UNIT_PRICE_ORD_ENTRY; check these names rather than the field names when tracing an
	 * attribute.
	 */
	public JCheckBox cbLineTotal;

	public JCheckBox cbUOM;

	/**
	 * Created with no name and no client properties, unlike every other control on this panel, and
	 * it starts with no items.
	 */
	public JComboBox cmbNumberOfLinePanels;

	/**
	 * Pairs with radUserDefineNumberOfLinePanels. Both name YCD_DEFAULT_NUMBER_LINE_PANEL and use
	 * the group NUMBER_LINE_PANEL, with the value Y here and N on the other button.
	 */
	public JRadioButton radDefaultNumberOfLinePanels;

	/**
	 * Pairs with radFocusNextEditableField under YCD_FOCUS_NEXT_EDITABLE_FIELD and the group
	 * FOCUS_FIELD; this button carries 01 and the other carries 02.
	 */
	public JRadioButton radFocusItemIDField;

	public JRadioButton radFocusNextEditableField;

	public JRadioButton radUserDefineNumberOfLinePanels;

	@Override
	public void init(Object obj) {
		// This call must come before super.init. Reversing the order would leave every public
		// field null while the inherited init runs.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		// Each check box gets only a caption and an attribute name; no checked value or client
		// property is set for it here.
		cbLinePrice = new JCheckBox(getString("Line_Price"));
		cbLinePrice.setName("xml:/RulesList@YCD_SHOW_UNIT_PRICE_ORD_ENTRY");
		cbLineQuantity = new JCheckBox(getString("Line_Quantity"));
		cbLineQuantity.setName("xml:/RulesList@YCD_SHOW_QTY_ORD_ENTRY");
		cbLineTotal = new JCheckBox(getString("Line_Total"));
		cbLineTotal.setName("xml:/RulesList@YCD_SHOW_LINE_PRICE_ORD_ENTRY");
		cbUOM = new JCheckBox(getString("UOM"));
		cbUOM.setName("xml:/RulesList@YCD_SHOW_UOM_ORD_ENTRY");
		// There is no setName call, so this combo box keeps the default null name.
		cmbNumberOfLinePanels = new JComboBox();
		radDefaultNumberOfLinePanels = new JRadioButton(getString("Default_Number_Of_Line_Panels"));
		radDefaultNumberOfLinePanels.setName("xml:/RulesList@YCD_DEFAULT_NUMBER_LINE_PANEL");
		radDefaultNumberOfLinePanels.putClientProperty("YFCXMLBinding.radioValue", "Y");
		radDefaultNumberOfLinePanels.putClientProperty("YFCXMLBinding.radioGroup", "NUMBER_LINE_PANEL");
		radFocusItemIDField = new JRadioButton(getString("Focus_Item_ID_Field"));
		// This button names YCD_FOCUS_NEXT_EDITABLE_FIELD, the same attribute as
		// radFocusNextEditableField, so the values 01 and 02 are the only difference between the
		// two.
		radFocusItemIDField.setName("xml:/RulesList@YCD_FOCUS_NEXT_EDITABLE_FIELD");
		radFocusItemIDField.putClientProperty("YFCXMLBinding.radioValue", "01");
		radFocusItemIDField.putClientProperty("YFCXMLBinding.radioGroup", "FOCUS_FIELD");
		radFocusNextEditableField = new JRadioButton(getString("Focus_Next_Editable_Field"));
		radFocusNextEditableField.setName("xml:/RulesList@YCD_FOCUS_NEXT_EDITABLE_FIELD");
		radFocusNextEditableField.putClientProperty("YFCXMLBinding.radioValue", "02");
		radFocusNextEditableField.putClientProperty("YFCXMLBinding.radioGroup", "FOCUS_FIELD");
		// The value N set below is the counterpart of the Y on radDefaultNumberOfLinePanels in the
		// NUMBER_LINE_PANEL group.
		radUserDefineNumberOfLinePanels = new JRadioButton(getString("User_Define_Number_Of_Line_Panels"));
		radUserDefineNumberOfLinePanels.setName("xml:/RulesList@YCD_DEFAULT_NUMBER_LINE_PANEL");
		radUserDefineNumberOfLinePanels.putClientProperty("YFCXMLBinding.radioValue", "N");
		radUserDefineNumberOfLinePanels.putClientProperty("YFCXMLBinding.radioGroup", "NUMBER_LINE_PANEL");

		// Rows run from gridy 0 to 8 in the order the controls are added below. Every row spans
		// two columns, fills horizontally with weightx 1.0 and has a 5-pixel top, left and right
		// inset with none below, so adjacent rows sit 5 pixels apart.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cbLinePrice, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cbLineQuantity, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cbLineTotal, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cbUOM, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// The combo box takes row 4, between the check boxes and the radio buttons, and stretches
		// to full width like the other rows.
		this.add(cmbNumberOfLinePanels, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// The NUMBER_LINE_PANEL pair sits at rows 5 and 8 with the FOCUS_FIELD pair at rows 6 and
		// 7 between them, so the two buttons of a group are not next to each other.
		this.add(radDefaultNumberOfLinePanels, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radFocusItemIDField, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radFocusNextEditableField, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radUserDefineNumberOfLinePanels, gridBagConstraints);
	}
}
