/*
 * Builds the wrongly shipped items rule form from two titled sections stacked in pnlRuleDtl. The
 * Reship section holds a combo box for the default reship reason. The Return section holds a
 * checkbox for returns of unknown items, plus an item lookup field with its label. Each input's
 * component name is an xml:/RulesList@ path for its rule, and client properties on the combo box
 * and the lookup name a list under RulesList/MasterData. init calls initComponents to create and
 * place every child before passing the bean to the superclass init, so the public fields are null
 * until then.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

@SuppressWarnings({ "all" })
public class YCDConfigWronglyShippedItems extends YFCPanel {

	// Variables declaration - do not modify
	public JComboBox cmbReshipReasons;
	public JLabel jLabel1;
	public JLabel lblUseItem;
	public YCPLookupField lkpItemID;
	public JPanel pnlFiller;
	public JPanel pnlReship;
	public JPanel pnlReturn;
	public JPanel pnlRuleDtl;
	public JCheckBox wronglyShippedChk;

	// End of variables declaration

	/** Creates new form YCDConfigWronglyShippedItems */
	public YCDConfigWronglyShippedItems() {
		super();
	}

	private void initComponents() {
		pnlRuleDtl = new JPanel();
		pnlReship = new JPanel();
		jLabel1 = new JLabel();
		cmbReshipReasons = new JComboBox();
		pnlFiller = new JPanel();
		pnlReturn = new JPanel();
		wronglyShippedChk = new JCheckBox();
		lkpItemID = new YCPLookupField();
		lblUseItem = new JLabel();

		setLayout(new GridBagLayout());
		pnlRuleDtl.setLayout(new GridBagLayout());

		// pnlRuleDtl asks for 550 by 400 as both its minimum and preferred size. Its outer cell
		// fills both ways with weights of 1, so it can still grow past that size when the form is
		// larger.
		pnlRuleDtl.setMinimumSize(new Dimension(550, 400));
		pnlRuleDtl.setPreferredSize(new Dimension(550, 400));
		pnlReship.setLayout(new GridBagLayout());

		pnlReship.setBorder(new TitledBorder(getString("Reship")));
		jLabel1.setText(getString("Default_Reship_Reason"));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		pnlReship.add(jLabel1, gridBagConstraints);

		cmbReshipReasons.setName("xml:/RulesList@YCD_RSN_FOR_MIS_SHIP");
		// These client property keys name the list path of ReshipReasons CommonCode entries and
		// the entry attributes for description (CodeShortDescription) and code (CodeValue). They
		// also set a Text-40 data type and lblUseItem as the associated label.
		cmbReshipReasons
				.putClientProperty("YFCXMLBinding.listName",
						"xml:/RulesList/MasterData/ReshipReasons@CommonCode");
		cmbReshipReasons.putClientProperty(
				"YFCXMLBinding.descriptionAttribute",
				"CodeShortDescription");
		cmbReshipReasons.putClientProperty(
				"YFCXMLBinding.codeAttribute", "CodeValue");
		cmbReshipReasons.putClientProperty(
				"YFCXMLBinding.associatedLabel", lblUseItem);
		cmbReshipReasons.putClientProperty("YFCXMLBinding.dataType",
				"Text-40");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		pnlReship.add(cmbReshipReasons, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 17, 5, 17);
		pnlRuleDtl.add(pnlReship, gridBagConstraints);

		pnlFiller.setLayout(new GridBagLayout());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		// This panel spans rows 2 and 3 with both weights at 1 while rows 0 and 1 have none, so
		// all spare height goes here and the Reship and Return sections stay at the top.
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		pnlRuleDtl.add(pnlFiller, gridBagConstraints);

		pnlReturn.setLayout(new GridBagLayout());

		pnlReturn.setBorder(new TitledBorder(getString("Return")));
		wronglyShippedChk.setText(getString
				("Allow_Return_For_Unknown_Item"));
		wronglyShippedChk.setName("xml:/RulesList@YCD_ALLOW_RETURN_OF_UNKNOWN_ITEMS");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		pnlReturn.add(wronglyShippedChk, gridBagConstraints);

		lkpItemID.setAlwaysUseTextField(true);
		lkpItemID.setCreateNewActionId("YCM00022A01");
		lkpItemID.setCreateNewFormId("YCM00014");
		lkpItemID
				.setLookupCreateElement("<CreateElement>\\n"
						+ "\\t<DynamicAttributes OrganizationCode=\\\"@OrganizationCode\\\" CallingOrganizationCode=\\\"@CallingOrganizationCode\\\" ItemGroupCode=\\\"@ItemGroupCode\\\" />\\n"
						+ "</CreateElement>\"");
		// The search element sets AcceptMultipleElements to Y, ItemGroupCode to PROD and
		// CalledFrom to BundleComponentsLookup as static attributes, next to the same three
		// dynamic attributes as the create element.
		lkpItemID
				.setLookupSearchElement("<SearchElement><DynamicAttributes OrganizationCode=\"@OrganizationCode\" CallingOrganizationCode=\"@CallingOrganizationCode\" ItemGroupCode=\"@ItemGroupCode\"/> <StaticAttributes AcceptMultipleElements=\"Y\" ItemGroupCode=\"PROD\" CalledFrom=\"BundleComponentsLookup\" ></StaticAttributes>\\n"
						+ "</SearchElement>");
		lkpItemID
				.setName("xml:/RulesList@YCD_BLIND_RETURN_ITEM_ID");
		lkpItemID
				.putClientProperty(
						"YFCXMLBinding.listName",
						"xml:/RulesList/MasterData/ItemList@Item");
		lkpItemID
				.putClientProperty(
						"YFCXMLBinding.descriptionAttribute",
						"ItemID");
		lkpItemID.putClientProperty(
				"YFCXMLBinding.codeAttribute", "ItemID");
		// Both this lookup and the reship reason combo box name lblUseItem as their associated
		// label.
		lkpItemID.putClientProperty(
				"YFCXMLBinding.associatedLabel", lblUseItem);
		lkpItemID.putClientProperty("YFCXMLBinding.dataType",
				"Text-40");
		lkpItemID.setSearchActionId("YCM00002");
		lkpItemID.setSearchFormId("YCM00002");
		gridBagConstraints = new GridBagConstraints();
		// The lookup sits in column 1 of row 1, to the right of lblUseItem, which is added after
		// it at column 0. Grid position, not the order of the calls, decides placement.
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		pnlReturn.add(lkpItemID, gridBagConstraints);

		lblUseItem.setText(getString("Use_Item"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		pnlReturn.add(lblUseItem, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 17, 5, 17);
		pnlRuleDtl.add(pnlReturn, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(pnlRuleDtl, gridBagConstraints);

	}

	@Override
	public void init(Object bean) {
		// The children are created before super.init receives the bean. Calling init twice would
		// add a second set of children, because initComponents removes none.
		initComponents();
		super.init(bean);
	}

}
