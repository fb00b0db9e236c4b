/*
 * Builds the store pickup rules form. When init is called, it first creates and lays out every
 * Swing component and then passes the argument to the YFCPanel base init. Each input gets a
 * component name of the form xml:/RulesList@ATTRIBUTE, and most also get YFCXMLBinding client
 * properties that give a list path, code and description attributes, a mandatory flag and an
 * associated label. The layout nests GridBagLayout panels. pnlStore holds the pickup check box
 * with the distance and fulfillment type rows, pnlDispAvailabilityInSOM holds the alternate stores
 * check box and a pair of radio buttons, and pnlFiller takes the height left over beneath them.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class YCDStorePickupRules extends YFCPanel {
	/**
	 * Every component field is public and stays null until init runs initComponents, so any code
	 * that reads these fields before init gets null rather than a component.
	 */
	public JCheckBox cdShowQtyOnAltSoresPopup;
	public JCheckBox chkStoreEnabled;
	public JComboBox cmbDistanceUOM;
	public JPanel jPanel1;
	public JLabel lblDistanceToConsider;
	public JLabel lblDistanceUOM;
        public JLabel lblExtndedFulfillmentType;
        public JLabel lblMoreStoreDistanceToConsider;
        public JLabel lblShowCallCenterAvailabilityInSOM;
        public JLabel lblStandFulfillmentType;
	public JPanel pnlDispAvailabilityInSOM;
	public JPanel pnlFiller;
	public JPanel pnlStore;
	public JPanel pnlStoreRules;
	public JRadioButton radDispCallCenterAvailabilityInSOM;
	public JRadioButton radDoNotDispCallCenterAvailabilityInSOM;
	public JTextField txtDistanceToConsider;
	public JTextField txtMoreStoreDistanceToConsider;
        /**
         * These are the two fulfillment type lookups. Both draw on the same FulfillmentTypes
         * master-data list and both are marked mandatory; they differ only in the RulesList
         * attribute they are named after and in a few validation and focus settings.
         */
        public YCPLookupField lkpStandFulfillmentType;
        public YCPLookupField lkpExtndedFulfillmentType;

	@Override
        public void init(Object obj) {
            // Components are built before the base init so that every field already holds a
            // component when YFCPanel.init receives obj; swapping the two calls would leave the
            // fields null for the whole of that call.
            initComponents();
            super.init(obj);
        }

	/** Builds and lays out the components of the form. */
        @SuppressWarnings("unchecked")
	private void initComponents() {

                // All components are created before any layout step because later steps refer to
                // each other; for example, the distance field stores lblDistanceToConsider itself
                // as its associated label, so that label must already exist.
                pnlStoreRules = new JPanel();
                pnlStore = new JPanel();
                chkStoreEnabled = new JCheckBox();
                lblDistanceToConsider = new JLabel();
                txtDistanceToConsider = new JTextField();
                lblDistanceUOM = new JLabel();
                cmbDistanceUOM = new JComboBox();
                lblStandFulfillmentType = new JLabel();
                lblExtndedFulfillmentType = new JLabel();
                lkpStandFulfillmentType = new YCPLookupField();
                lkpExtndedFulfillmentType = new YCPLookupField();
                lblMoreStoreDistanceToConsider = new JLabel();
                txtMoreStoreDistanceToConsider = new JTextField();
                jPanel1 = new JPanel();
                pnlDispAvailabilityInSOM = new JPanel();
                cdShowQtyOnAltSoresPopup = new JCheckBox();
                lblShowCallCenterAvailabilityInSOM = new JLabel();
                radDispCallCenterAvailabilityInSOM = new JRadioButton();
                radDoNotDispCallCenterAvailabilityInSOM = new JRadioButton();
                pnlFiller = new JPanel();

                // The form itself has one child, pnlStoreRules, which is added last with weights
                // of 1.0 in both directions so it fills the whole form.
                setLayout(new GridBagLayout());

                // pnlStoreRules stacks three panels in one column: pnlStore in row 0,
                // pnlDispAvailabilityInSOM in row 1 and pnlFiller in row 2.
                pnlStoreRules.setLayout(new GridBagLayout());

                pnlStore.setLayout(new GridBagLayout());

                chkStoreEnabled.setText(getString("Allow_Pickup"));
                // The component name is an XPath-style reference to a RulesList attribute, in the
                // same xml:/RulesList form that the YFCXMLBinding client properties use for their
                // list paths.
                chkStoreEnabled.setName("xml:/RulesList@YCD_STORE_ENABLED"); // NOI18N
                // The check box sets no gridx or gridy. As the first child of pnlStore it lands in
                // row 0, column 0, and gridwidth 2 stretches it across both the label column and
                // the field column.
                GridBagConstraints gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridwidth = 2;
                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                gridBagConstraints.anchor = GridBagConstraints.WEST;
                gridBagConstraints.weightx = 1.0;
                gridBagConstraints.insets = new Insets(5, 5, 5, 5);
                pnlStore.add(chkStoreEnabled, gridBagConstraints);

                lblDistanceToConsider.setText(getString("Distance_Radius_To_Consider_When_Finding_Nearby_Stores"));
                gridBagConstraints = new GridBagConstraints();
                // Rows follow gridy, not the order of the add calls: 1 is the nearby radius, 2 the
                // more-stores radius, 3 the distance UOM, 4 the standard type and 5 the extended
                // type. The more-stores row is added after the type rows yet still shows as row 2.
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 1;
                gridBagConstraints.anchor = GridBagConstraints.WEST;
                // A left inset of 25 against the check box's 5 indents every label 20 pixels, so
                // the rows read as settings under the pickup check box.
                gridBagConstraints.insets = new Insets(0, 25, 5, 5);
                pnlStore.add(lblDistanceToConsider, gridBagConstraints);

                txtDistanceToConsider.setName("xml:/RulesList@YCD_DISTANCE_TO_CONSIDER"); // NOI18N
                // The field is optional and carries the Distance data type. The associated label
                // is stored as the JLabel object rather than its text, so it stays tied to the
                // component even when the localized text changes.
                txtDistanceToConsider.putClientProperty("YFCXMLBinding.isMandatory", "false"); // NOI18N
                txtDistanceToConsider.putClientProperty("YFCXMLBinding.dataType", "Distance"); // NOI18N
                txtDistanceToConsider.putClientProperty("YFCXMLBinding.associatedLabel", lblDistanceToConsider); // NOI18N
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 1;
                gridBagConstraints.gridy = 1;
                // Fill HORIZONTAL with no weight stretches the field to the width of column 1,
                // which is set by the widest component in that column.
                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                gridBagConstraints.anchor = GridBagConstraints.WEST;
                gridBagConstraints.insets = new Insets(0, 0, 5, 5);
                pnlStore.add(txtDistanceToConsider, gridBagConstraints);

                lblDistanceUOM.setText(getString("Distance_UOM"));
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 3;
                gridBagConstraints.anchor = GridBagConstraints.WEST;
                gridBagConstraints.insets = new Insets(0, 25, 5, 5);
                pnlStore.add(lblDistanceUOM, gridBagConstraints);

                cmbDistanceUOM.setName("xml:/RulesList@YCD_DISTANCE_UOM_TO_CONSIDER"); // NOI18N
                // The combo's entries come from the DistanceUOMs master-data list. Each entry is
                // keyed by its Uom attribute and shown by its UomDescription attribute.
                cmbDistanceUOM.putClientProperty("YFCXMLBinding.listName", "xml:/RulesList/MasterData/DistanceUOMs@Uom"); // NOI18N
                cmbDistanceUOM.putClientProperty("YFCXMLBinding.codeAttribute", "Uom"); // NOI18N
                cmbDistanceUOM.putClientProperty("YFCXMLBinding.descriptionAttribute", "UomDescription"); // NOI18N
                cmbDistanceUOM.putClientProperty("YFCXMLBidning.isMandatory", "false"); // NOI18N
                cmbDistanceUOM.putClientProperty("YFCXMLBinding.dataType", "UOM"); // NOI18N
                cmbDistanceUOM.putClientProperty("YFCXMLBinding.associatedLabel", lblDistanceUOM); // NOI18N
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 1;
                gridBagConstraints.gridy =3;
                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                gridBagConstraints.anchor = GridBagConstraints.WEST;
                gridBagConstraints.insets = new Insets(0, 0, 5, 5);
                pnlStore.add(cmbDistanceUOM, gridBagConstraints);

                lblStandFulfillmentType.setText(getString("Standard_Search_Fulfillment_Type"));
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 4;
                gridBagConstraints.anchor = GridBagConstraints.WEST;
                gridBagConstraints.insets = new Insets(0, 25, 5, 5);
                pnlStore.add(lblStandFulfillmentType, gridBagConstraints);

                lblExtndedFulfillmentType.setText(getString("Extended_Search_Fulfillment_Type"));
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 5;
                gridBagConstraints.anchor = GridBagConstraints.WEST;
                gridBagConstraints.insets = new Insets(0, 25, 5, 5);
                pnlStore.add(lblExtndedFulfillmentType, gridBagConstraints);

                // A null description attribute is passed before the templates, ids and binding
                // properties below are set.
                lkpStandFulfillmentType.setDescriptionAttributeInElement(null);
                // The create and search templates both fix CodeType to FULFILLMENT_TYPE and both
                // carry CallingOrganizationCode as a dynamic attribute with the value
                // @OrganizationCode. Only the create template also sets the Meant-for flags,
                // SystemDefinedCode and OrganizationCode.
                lkpStandFulfillmentType.setLookupCreateElement("<CreateElement>\n\t<StaticAttributes CodeType=\"FULFILLMENT_TYPE\" MeantForEnterprise=\"Y\"  MeantForSupplier=\"y\" MeantForInternal=\"Y\" SystemDefinedCode=\"N\"/>\n\t<DynamicAttributes CallingOrganizationCode=\"@OrganizationCode\" OrganizationCode=\"@OrganizationCode\"/>\n</CreateElement>");
                lkpStandFulfillmentType.setLookupSearchElement("<SearchElement>\n\t<StaticAttributes CodeType=\"FULFILLMENT_TYPE\"/>\n\t<DynamicAttributes CallingOrganizationCode=\"@OrganizationCode\"/>\n</SearchElement>");
                lkpStandFulfillmentType.setName("xml:/RulesList@YCD_STORE_SEARCH"); // NOI18N
                // Both lookups use the same list path and the same code and description
                // attributes. Only their component names differ: YCD_STORE_SEARCH here and
                // YCD_MORE_STORE_SEARCH for the extended lookup.
                lkpStandFulfillmentType.putClientProperty("YFCXMLBinding.listName", "xml:/RulesList/MasterData/FulfillmentTypes@CommonCode"); // NOI18N
                lkpStandFulfillmentType.putClientProperty("YFCXMLBinding.codeAttribute", "CodeValue"); // NOI18N
                lkpStandFulfillmentType.putClientProperty("YFCXMLBinding.descriptionAttribute", "CodeShortDescription"); // NOI18N
                lkpStandFulfillmentType.putClientProperty("YFCXMLBinding.isMandatory", "true"); // NOI18N
                lkpStandFulfillmentType.putClientProperty("YFCXMLBinding.associatedLabel", lblStandFulfillmentType); // NOI18N
                // The search action id and the search form id take the same value, and the
                // extended lookup below uses that same value for both.
                lkpStandFulfillmentType.setSearchActionId("YCPPM450");
                lkpStandFulfillmentType.setSearchFormId("YCPPM450");
                lkpStandFulfillmentType.setSupressValidations(true);
                lkpStandFulfillmentType.setUseGenericSearch(true);
                // With verify-input-when-focus-target off, moving focus into this lookup does not
                // run the InputVerifier of the component that held focus before.
                lkpStandFulfillmentType.setVerifyInputWhenFocusTarget(false);
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx =1;
                gridBagConstraints.gridy=4;
                // A fill of 1 is GridBagConstraints.BOTH, so the lookup stretches both ways within
                // its cell. No anchor is set, so the default CENTER applies.
                gridBagConstraints.fill = 1;
                gridBagConstraints.insets = new Insets(0, 0, 5, 5);
                pnlStore.add(lkpStandFulfillmentType, gridBagConstraints);
                // Assistive tools will report this form, not pnlStore, as the lookup's accessible
                // parent.
                lkpStandFulfillmentType.getAccessibleContext().setAccessibleParent(this);

                // This lookup is set up like the standard one, with the same templates, list, ids
                // and mandatory flag. It does not call setSupressValidations or
                // setVerifyInputWhenFocusTarget, and it keeps its own accessible parent.
                lkpExtndedFulfillmentType.setDescriptionAttributeInElement(null);
                lkpExtndedFulfillmentType.setLookupCreateElement("<CreateElement>\n\t<StaticAttributes CodeType=\"FULFILLMENT_TYPE\" MeantForEnterprise=\"Y\"  MeantForSupplier=\"y\" MeantForInternal=\"Y\" SystemDefinedCode=\"N\"/>\n\t<DynamicAttributes CallingOrganizationCode=\"@OrganizationCode\" OrganizationCode=\"@OrganizationCode\"/>\n</CreateElement>");
                lkpExtndedFulfillmentType.setLookupSearchElement("<SearchElement>\n\t<StaticAttributes CodeType=\"FULFILLMENT_TYPE\"/>\n\t<DynamicAttributes CallingOrganizationCode=\"@OrganizationCode\"/>\n</SearchElement>");
                lkpExtndedFulfillmentType.setName("xml:/RulesList@YCD_MORE_STORE_SEARCH"); // NOI18N
                lkpExtndedFulfillmentType.putClientProperty("YFCXMLBinding.listName", "xml:/RulesList/MasterData/FulfillmentTypes@CommonCode"); // NOI18N
                lkpExtndedFulfillmentType.putClientProperty("YFCXMLBinding.codeAttribute", "CodeValue"); // NOI18N
                lkpExtndedFulfillmentType.putClientProperty("YFCXMLBinding.descriptionAttribute", "CodeShortDescription"); // NOI18N
                lkpExtndedFulfillmentType.putClientProperty("YFCXMLBinding.isMandatory", "true"); // NOI18N
                lkpExtndedFulfillmentType.putClientProperty("YFCXMLBinding.associatedLabel", lblExtndedFulfillmentType); // NOI18N
                lkpExtndedFulfillmentType.setSearchActionId("YCPPM450");
                lkpExtndedFulfillmentType.setSearchFormId("YCPPM450");
                lkpExtndedFulfillmentType.setUseGenericSearch(true);
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 1;
                gridBagConstraints.gridy = 5;
                gridBagConstraints.fill = 1;
                gridBagConstraints.insets = new Insets(0, 0, 5, 5);
                pnlStore.add(lkpExtndedFulfillmentType, gridBagConstraints);

                lblMoreStoreDistanceToConsider.setText(getString("Distance_Radius_To_Consider_When_Finding_More_Stores"));
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                // Row 2 places the more-stores radius between the nearby-stores radius in row 1
                // and the UOM in row 3, even though this row is added last.
                gridBagConstraints.gridy = 2;
                gridBagConstraints.anchor = GridBagConstraints.WEST;
                gridBagConstraints.insets = new Insets(0, 25, 5, 5);
                pnlStore.add(lblMoreStoreDistanceToConsider, gridBagConstraints);

                // This field is given only its component name; it sets none of the YFCXMLBinding
                // client properties that the other distance field sets.
                txtMoreStoreDistanceToConsider.setName("xml:/RulesList@YCD_MORE_STORE_DISTANCE_TO_CONSIDER"); // NOI18N
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 1;
                gridBagConstraints.gridy = 2;
                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                gridBagConstraints.anchor = GridBagConstraints.WEST;
                gridBagConstraints.insets = new Insets(0, 0, 5, 5);
                pnlStore.add(txtMoreStoreDistanceToConsider, gridBagConstraints);

                // jPanel1 is empty and uses a relative grid position, spanning five columns and
                // six rows. With fill BOTH and weightx 1.0 it takes a share of any spare width in
                // pnlStore.
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridwidth = 5;
                gridBagConstraints.gridheight = 6;
                gridBagConstraints.fill = GridBagConstraints.BOTH;
                gridBagConstraints.weightx = 1.0;
                pnlStore.add(jPanel1, gridBagConstraints);

                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.fill = GridBagConstraints.BOTH;
                gridBagConstraints.anchor = GridBagConstraints.WEST;
                gridBagConstraints.weightx = 1.0;
                // Insets of 17 on the left and right set the margin that the later panel's
                // children repeat in their own insets, so the two sections line up.
                gridBagConstraints.insets = new Insets(5, 17, 2, 17);
                pnlStoreRules.add(pnlStore, gridBagConstraints);

                // pnlDispAvailabilityInSOM is a single column with four rows: the alternate stores
                // check box, the heading label and the two radio buttons.
                pnlDispAvailabilityInSOM.setLayout(new GridBagLayout());

                cdShowQtyOnAltSoresPopup.setText(getString("Disp_Qty_On_Alt_Stores_Popup"));
                // The check box is bound to the YCD_SHOW_AVAILABLE_QTY_ON_ALT_STORES rule.
                cdShowQtyOnAltSoresPopup.setName("xml:/RulesList@YCD_SHOW_AVAILABLE_QTY_ON_ALT_STORES"); // NOI18N
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 0;
                gridBagConstraints.fill = GridBagConstraints.BOTH;
                gridBagConstraints.anchor = GridBagConstraints.WEST;
                gridBagConstraints.weightx = 1.0;
                // Its left inset of 17 matches pnlStore's outer margin, because this panel is
                // added to pnlStoreRules with no insets of its own.
                gridBagConstraints.insets = new Insets(5, 17, 5, 17);
                pnlDispAvailabilityInSOM.add(cdShowQtyOnAltSoresPopup, gridBagConstraints);

                lblShowCallCenterAvailabilityInSOM.setText(getString("Disp_Call_Center_Availability_In_SOM"));
                lblShowCallCenterAvailabilityInSOM.setName(""); // NOI18N
                gridBagConstraints = new java.awt.GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 1;
                gridBagConstraints.fill = GridBagConstraints.BOTH;
                gridBagConstraints.weightx = 1.0;
                gridBagConstraints.insets = new Insets(0, 17, 5, 17);
                pnlDispAvailabilityInSOM.add(lblShowCallCenterAvailabilityInSOM, gridBagConstraints);

                radDispCallCenterAvailabilityInSOM.setText(getString("Disp_Call_Center_Availability_In_SOM_Rad"));
                radDispCallCenterAvailabilityInSOM.setName("xml:/RulesList@YCD_SHOW_AVAILABILITY_PANEL"); // NOI18N
                // Both radio buttons share one component name and the radio group
                // YCD_SHOW_AVAILABILITY_PANEL. Their radio values tell them apart: this one
                // carries "Y" and the next one carries "N".
                radDispCallCenterAvailabilityInSOM.putClientProperty("YFCXMLBinding.radioValue", "Y"); // NOI18N
                radDispCallCenterAvailabilityInSOM.putClientProperty("YFCXMLBinding.radioGroup", "YCD_SHOW_AVAILABILITY_PANEL"); // NOI18N
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 2;
                gridBagConstraints.fill = GridBagConstraints.BOTH;
                // A left inset of 27 against the label's 17 indents both radio buttons 10 pixels
                // under their heading.
                gridBagConstraints.insets = new Insets(0, 27, 5, 17);
                pnlDispAvailabilityInSOM.add(radDispCallCenterAvailabilityInSOM, gridBagConstraints);

                radDoNotDispCallCenterAvailabilityInSOM.setText(getString("Do_Not_Disp_Call_Center_Availability_In_SOM_Rad"));
                radDoNotDispCallCenterAvailabilityInSOM.setName("xml:/RulesList@YCD_SHOW_AVAILABILITY_PANEL"); // NOI18N
                radDoNotDispCallCenterAvailabilityInSOM.putClientProperty("YFCXMLBinding.radioValue", "N"); // NOI18N
                radDoNotDispCallCenterAvailabilityInSOM.putClientProperty("YFCXMLBinding.radioGroup", "YCD_SHOW_AVAILABILITY_PANEL"); // NOI18N
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 3;
                gridBagConstraints.fill = GridBagConstraints.BOTH;
                gridBagConstraints.weightx = 1.0;
                gridBagConstraints.insets = new Insets(0, 27, 5, 17);
                pnlDispAvailabilityInSOM.add(radDoNotDispCallCenterAvailabilityInSOM, gridBagConstraints);

                gridBagConstraints = new GridBagConstraints();
                // No gridx is given, so the panel goes to the next free cell on its row. gridy 1
                // places it directly below pnlStore.
                gridBagConstraints.gridy = 1;
                gridBagConstraints.fill = GridBagConstraints.BOTH;
                gridBagConstraints.anchor = GridBagConstraints.WEST;
                gridBagConstraints.weightx = 1.0;
                pnlStoreRules.add(pnlDispAvailabilityInSOM, gridBagConstraints);

                pnlFiller.setLayout(new GridBagLayout());
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 2;
                gridBagConstraints.fill = GridBagConstraints.BOTH;
                gridBagConstraints.weightx = 1.0;
                // pnlFiller is the only child of pnlStoreRules with a non-zero weighty, so it
                // takes all spare height and keeps the other two panels at the top. For example,
                // if the form is 100 pixels taller than its content, all 100 pixels go to
                // pnlFiller.
                gridBagConstraints.weighty = 1.0;
                pnlStoreRules.add(pnlFiller, gridBagConstraints);

                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.fill = GridBagConstraints.BOTH;
                gridBagConstraints.weightx = 1.0;
                gridBagConstraints.weighty = 1.0;
                // weighty 1.0 lets pnlStoreRules grow to the full height of the form, which gives
                // pnlFiller spare height to absorb.
                add(pnlStoreRules, gridBagConstraints);
        }
}
