/*
 * Builds a Swing detail form for one service type record, whose inputs are tied by component name
 * and client properties to attributes of an XML document rooted at /ServiceType. init creates and
 * lays out every component before passing its argument to the inherited init. An inner bordered
 * panel holds label and input pairs in two columns over six rows, and a filler panel beneath it
 * takes the spare height. Three inputs are lookup fields set up with search ids, XML search
 * templates and, for two of them, create-new ids and templates. Choosing an item in the item
 * lookup is mapped to the item UOM combo box through a defaulting map.
 */
package com.pelmevel.ycm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class YCMServiceTypeDtl extends YFCPanel {

    @Override
    public void init(Object obj) {
        initComponents();
        super.init(obj);
    }

    private void initComponents() {
        pnlCodeDetail = new JPanel();
        lblServiceTypeID = new JLabel();
        txtServiceTypeID = new JTextField();
        lblDescription = new JLabel();
        txtDescription = new JTextField();
        lblServiceComplexityLevel = new JLabel();
        lkpServiceComplexityLevel = new YCPLookupField();  
        lblCapacityUOM = new JLabel();
        lkpCapacityUOM = new YCPLookupField();
        
        lblItemId=new JLabel();
        lkpItemId=new YCPLookupField();
        lblItemUOM=new JLabel();
        cmbItemUOM =new JComboBox();
        
        pnlFiller = new JPanel();

        setLayout(new GridBagLayout());

        // The minimum size is smaller than the preferred size in both directions, so the panel can
        // shrink by up to 100 by 20 pixels before reaching its limit.
        setMinimumSize(new Dimension(400, 260));
        setPreferredSize(new Dimension(500, 280));
        pnlCodeDetail.setLayout(new GridBagLayout());

        pnlCodeDetail.setBorder(new EtchedBorder());
        lblServiceTypeID.setText(getString("Service_Type_ID"));
        // Every row follows one pattern: the label sits in column 0 with no weight, and the input
        // sits in column 1, so only the input column grows when the panel widens.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Only row 0 has a top inset; later rows use a top inset of 0 with a bottom inset of 5, so
        // the gap between rows is 5 pixels, for example row 0 bottom 5 plus row 1 top 0.
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlCodeDetail.add(lblServiceTypeID, gridBagConstraints);

		// The name is the binding path, with the element path before the @ and the attribute name
		// after it, so this field maps to the ServiceTypeID attribute of the ServiceType element.
		txtServiceTypeID.setName("xml:/ServiceType@ServiceTypeID");
		txtServiceTypeID.putClientProperty("YFCXMLBinding.dataType", "Text-24");
		txtServiceTypeID.putClientProperty("YFCXMLBinding.associatedLabel", lblServiceTypeID);
		// The mandatory flag is stored as the string "true", not as a Boolean, like every other
		// isMandatory property on this form.
		txtServiceTypeID.putClientProperty("YFCXMLBinding.isMandatory", "true");

		gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        // The left inset is 0 because the label in column 0 already has a right inset of 5, which
        // leaves 5 pixels between label and input.
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        pnlCodeDetail.add(txtServiceTypeID, gridBagConstraints);

        lblDescription.setText(getString("Description"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        pnlCodeDetail.add(lblDescription, gridBagConstraints);

        txtDescription.setName("xml:/ServiceType@Description");
		txtDescription.putClientProperty("YFCXMLBinding.dataType", "Text-100");
		txtDescription.putClientProperty("YFCXMLBinding.associatedLabel", lblDescription);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        pnlCodeDetail.add(txtDescription, gridBagConstraints);

        lblServiceComplexityLevel.setText(getString("Service_Complexity_Level"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        pnlCodeDetail.add(lblServiceComplexityLevel, gridBagConstraints);

		/* ServiceComplexityLevel */
        lkpServiceComplexityLevel.setCreateNewActionId("YCPPM420A01");
        // The create-new action and form ids are set for this lookup, while the item lookup turns
        // create-new off instead.
        lkpServiceComplexityLevel.setCreateNewFormId("YCPPM048");

		// The create template fixes the code type and several flags as static attributes and takes
		// both organization attributes from the same @CallingOrganizationCode reference.
		lkpServiceComplexityLevel.setLookupCreateElement("<CreateElement>\n  <StaticAttributes CodeType=\"SERV_COMPLEXITY_LVL\" MeantForEnterprise=\"Y\" MeantForSupplier=\"Y\" MeantForInternal=\"Y\" SystemDefinedCode=\"N\"/>\n  <DynamicAttributes OrganizationCode=\"@CallingOrganizationCode\" CallingOrganizationCode=\"@CallingOrganizationCode\"/>\n</CreateElement>");

		// The search template filters on the same CodeType as the create template, so a code made
		// through create-new matches this lookup's search; change both together.
		lkpServiceComplexityLevel.setLookupSearchElement("<SearchElement>\n<StaticAttributes CodeType=\"SERV_COMPLEXITY_LVL\"/>\n<DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\"/>\n</SearchElement>");

        lkpServiceComplexityLevel.setName("xml:/ServiceType@ServiceComplexityLevel");
        // The list path names the CommonCode elements under MasterData, and the next two
        // properties give which attribute of each element holds the code and which holds the
        // description.
        lkpServiceComplexityLevel.putClientProperty("YFCXMLBinding.listName",
				"xml:/ServiceType/MasterData/ServiceComplexityLevels@CommonCode");
        lkpServiceComplexityLevel.putClientProperty("YFCXMLBinding.codeAttribute", "CodeValue");
        lkpServiceComplexityLevel.putClientProperty("YFCXMLBinding.descriptionAttribute", "CodeShortDescription");
        lkpServiceComplexityLevel.putClientProperty("YFCXMLBinding.associatedLabel", lblServiceComplexityLevel);
		lkpServiceComplexityLevel.putClientProperty("YFCXMLBinding.dataType", "CodeType");
		lkpServiceComplexityLevel.putClientProperty("YFCXMLBinding.isMandatory", "true");
        lkpServiceComplexityLevel.setSearchActionId("YCPPM420");
        lkpServiceComplexityLevel.setSearchFormId("YCPPM420");
		lkpServiceComplexityLevel.setUseGenericSearch(true);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        // The lookups use fill BOTH, while the plain text fields in rows 0 and 1 use HORIZONTAL.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        pnlCodeDetail.add(lkpServiceComplexityLevel, gridBagConstraints);

        lblCapacityUOM.setText(getString("Capacity_UOM"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        pnlCodeDetail.add(lblCapacityUOM, gridBagConstraints);

		/* CapacityUOM */
        lkpCapacityUOM.setCreateNewActionId("YCM00079A01");
        // Unlike the complexity lookup, the create-new ids here differ from the search ids set
        // below.
        lkpCapacityUOM.setCreateNewFormId("YCM00076");

		// The create and search templates for this lookup carry the same dynamic and static
		// attributes, only under a different root element.
		lkpCapacityUOM.setLookupCreateElement("<CreateElement>\n\t<DynamicAttributes ItemGroupCode=\"@ItemGroupCode\" CallingOrganizationCode=\"@CallingOrganizationCode\"/>\n\t<StaticAttributes IsInventoryUOM=\"Y\" IsOrderingUOM=\"Y\"/>\n</CreateElement>");

		lkpCapacityUOM.setLookupSearchElement("<SearchElement>\n\t<DynamicAttributes ItemGroupCode=\"@ItemGroupCode\" CallingOrganizationCode=\"@CallingOrganizationCode\"/>\n\t<StaticAttributes IsInventoryUOM=\"Y\" IsOrderingUOM=\"Y\"/>\n</SearchElement>");

        lkpCapacityUOM.setName("xml:/ServiceType@CapacityUOM");
        lkpCapacityUOM.putClientProperty("YFCXMLBinding.listName",
				"xml:/ServiceType/MasterData/Uoms@ItemUOMMaster");
        // UnitOfMeasure is the code attribute here and in the item UOM combo box, but the two read
        // different list paths, Uoms here and ItemUOMMasters there.
        lkpCapacityUOM.putClientProperty("YFCXMLBinding.codeAttribute", "UnitOfMeasure");
        lkpCapacityUOM.putClientProperty("YFCXMLBinding.descriptionAttribute", "Description");
        lkpCapacityUOM.putClientProperty("YFCXMLBinding.associatedLabel", lblCapacityUOM);
		lkpCapacityUOM.putClientProperty("YFCXMLBinding.dataType", "UOM");
		lkpCapacityUOM.putClientProperty("YFCXMLBinding.isMandatory", "true");
        // The search action id equals the search form id, like the complexity lookup, whose
        // search action id equals its form id.
        lkpCapacityUOM.setSearchActionId("YCM00079");
        lkpCapacityUOM.setSearchFormId("YCM00079");
		lkpCapacityUOM.setUseGenericSearch(true);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        pnlCodeDetail.add(lkpCapacityUOM, gridBagConstraints);
        
        lblItemId.setText(getString("Service_Item_ID_For_Serviced_Area_Search"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        pnlCodeDetail.add(lblItemId, gridBagConstraints);

		/* Item_ID*/
	    lkpItemId.setSearchActionId("YCM00002");
        // No create-new ids or create template are set for this lookup, matching
        // setDisableCreateNew(true) below.
        lkpItemId.setName("xml:/ServiceType@ReferenceItemID");
		lkpItemId.putClientProperty("YFCXMLBinding.dataType", "ItemID");
        lkpItemId.putClientProperty("YFCXMLBinding.codeAttribute", "ItemID");
        // ItemID serves as both code and description attribute, so the same value is used for
        // both.
        lkpItemId.putClientProperty("YFCXMLBinding.descriptionAttribute", "ItemID");
        lkpItemId.putClientProperty("YFCXMLBinding.listName",
				"xml:/ServiceType/MasterData/Items@Item");
        lkpItemId.putClientProperty("YFCXMLBinding.associatedLabel", lblItemId);

        // Selecting an item fills in the reference UOM from the item's unit of measure
        Map defaultingMap = new HashMap();
        // The key must match the name given to cmbItemUOM below exactly; renaming either one
        // without the other breaks the link between this lookup and the combo box.
        defaultingMap.put("xml:/ServiceType@ReferenceItemUOM", "UnitOfMeasure");
        lkpItemId.putClientProperty("YCPLookup.defaultingMap", defaultingMap);
        lkpItemId.setDisableCreateNew(true);

		// Unlike the other templates, this one has no static attributes and nests a
		// PrimaryInformation element inside DynamicAttributes carrying @ServiceTypeID.
		lkpItemId.setLookupSearchElement("<SearchElement>\n       <DynamicAttributes ItemGroupCode=\"@ItemGroupCode\" CallingOrganizationCode=\"@CallingOrganizationCode\">\t\t<PrimaryInformation ServiceTypeID=\"@ServiceTypeID\"/>\n      </DynamicAttributes>\n</SearchElement>");

		lkpItemId.setSearchFormId("YCM00002");
				
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Rows 4 and 5 set no weightx, yet their inputs still widen, because GridBagLayout gives
        // column 1 the largest weight found in it, 1.0 from rows 0 to 3.
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        pnlCodeDetail.add(lkpItemId, gridBagConstraints);
        
        lblItemUOM.setText(getString("Service_Item_UOM_For_Serviced_Area_Search"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        pnlCodeDetail.add(lblItemUOM, gridBagConstraints);

		/* Item_UOM */
        cmbItemUOM.setName("xml:/ServiceType@ReferenceItemUOM");
        cmbItemUOM.putClientProperty("YFCXMLBinding.listName",
				"xml:/ServiceType/MasterData/ItemUOMMasters@ItemUOMMaster");
        cmbItemUOM.putClientProperty("YFCXMLBinding.codeAttribute", "UnitOfMeasure");
        cmbItemUOM.putClientProperty("YFCXMLBinding.descriptionAttribute", "Description");
        cmbItemUOM.putClientProperty("YFCXMLBinding.associatedLabel", lblItemUOM);

		gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        pnlCodeDetail.add(cmbItemUOM, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        // The outer insets keep 17 pixels around the detail panel on the left, right and bottom,
        // but only 5 on top.
        gridBagConstraints.insets = new Insets(5, 17, 17, 17);
        add(pnlCodeDetail, gridBagConstraints);

        pnlFiller.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        // The detail panel has weighty 0 and this filler has 1.0, so all extra height goes to the
        // filler and the form stays at the top.
        gridBagConstraints.weighty = 1.0;
        add(pnlFiller, gridBagConstraints);
    }

    // Variables declaration - do not modify
    public JLabel lblServiceTypeID;
    /**
     * These public fields are assigned only in initComponents, so each one is null until init has
     * run.
     */
    public JTextField txtServiceTypeID;
    public JComboBox cmbItemUOM;
    public JLabel lblItemUOM;
    public JLabel lblItemId;
    public YCPLookupField lkpItemId;
    public JLabel lblDescription;
    public JTextField txtDescription;
    public JLabel lblServiceComplexityLevel;
    public YCPLookupField lkpServiceComplexityLevel;
    public JLabel lblCapacityUOM;
    public YCPLookupField lkpCapacityUOM;
    public JPanel pnlCodeDetail;
    public JPanel pnlFiller;
    // End of variables declaration
}
