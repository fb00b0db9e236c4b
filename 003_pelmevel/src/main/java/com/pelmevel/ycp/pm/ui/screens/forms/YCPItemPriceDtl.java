/*
 * Builds a Swing form for editing one item price record: an item ID lookup, a unit-of-measure
 * lookup, a product class lookup, and list and retail price text fields. Each input is tied to an
 * attribute under the ItemPriceSet XML element through its component name (an
 * xml:/ItemPriceSet/... path) and through client properties keyed "YFCXMLBinding.*". The inputs
 * sit in pnlPrimaryInfo, a GridBagLayout grid. That grid is placed in pnlTop, which has an etched
 * border, and pnlTop is stacked above pnlBottom inside pnlDetail, which fills the whole panel.
 * Nothing is built until init runs, so every public field is null before that call.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * The fields are public and assigned only in initComponents, so code outside this class can reach
 * the built components only after init has returned.
 */
public class YCPItemPriceDtl extends YFCPanel{
	public JLabel lblProductClass;
    public JPanel pnlDetail;
    public JPanel pnlList;
    public JLabel lblListPrice;
    public YCPLookupField lkpProductClass;
    public JPanel pnlPrimaryInfo;
    public YCPLookupField lkpUom;
    public JLabel lblRetailPrice;
    public JLabel lblUom;
    public JPanel pnlTop;
    public JTextField txtListPrice;
    public JTextField txtRetailPrice;
    public YCPLookupField lkpItemId;
    public JLabel lblItemId;
    public JPanel pnlBottom;

    /**
     * Construction creates no components; all widget setup is deferred to init.
     */
    public YCPItemPriceDtl() {
    }

    /**
     * The components are created before the argument is passed to the YFCPanel init, so the base
     * class sees a fully built, named and bound set of components rather than null fields.
     */
    public void init(Object obj) {
        initComponents();
        super.init(obj);
    }

    /**
     * Each component is created first and then configured and placed one at a time. Every add uses
     * a fresh GridBagConstraints, so no setting carries over from one component to the next. In
     * pnlPrimaryInfo the columns alternate label, input, label, input: row 0 holds the item ID,
     * row 1 the product class, and row 2 the list price and retail price.
     */
    private void initComponents() {
        pnlDetail = new JPanel();
        pnlTop = new JPanel();
        pnlPrimaryInfo = new JPanel();
        lblItemId = new JLabel();
        lblUom = new JLabel();
        lblProductClass = new JLabel();
        lblListPrice = new JLabel();
        txtListPrice = new JTextField();
        lblRetailPrice = new JLabel();
        txtRetailPrice = new JTextField();
        lkpUom = new YCPLookupField();
        lkpProductClass = new YCPLookupField();
        lkpItemId = new YCPLookupField();
        pnlBottom = new JPanel();
        pnlList = new JPanel();

        setLayout(new GridBagLayout());

        pnlDetail.setLayout(new GridBagLayout());

        pnlTop.setLayout(new GridBagLayout());

        pnlTop.setBorder(new EtchedBorder());
        pnlPrimaryInfo.setLayout(new GridBagLayout());

        // Label text comes from getString with a resource key, not from a literal, so the caption
        // can differ by locale.
        lblItemId.setText(getString("Item_ID"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // lblItemId is the first component added to pnlPrimaryInfo and leaves gridx and gridy at
        // their defaults, so it takes the first cell of the grid.
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlPrimaryInfo.add(lblItemId, gridBagConstraints);

        lblUom.setText(getString("UOM"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlPrimaryInfo.add(lblUom, gridBagConstraints);

        lblProductClass.setText(getString("Product_Class"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlPrimaryInfo.add(lblProductClass, gridBagConstraints);

        lblListPrice.setText(getString("List_Price"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Row 2 is the bottom row of the grid, so its components get a 5-pixel bottom inset while
        // rows 0 and 1 get none, leaving a margin only under the last row.
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        pnlPrimaryInfo.add(lblListPrice, gridBagConstraints);

        // The list price field is bound to the ListPrice attribute through the name set below. It
        // is marked not mandatory, shown in the Price text format, typed as Money, and linked to
        // its label. The associatedLabel property is set twice to the same label, which leaves one
        // value in place.
        txtListPrice.putClientProperty("YFCXMLBinding.isMandatory","false");
        
        txtListPrice.putClientProperty("YFCXMLBinding.associatedLabel", lblListPrice);
        txtListPrice.putClientProperty("YFCXMLBinding.textFormat", "Price");
        txtListPrice.setName("xml:/ItemPriceSet/@ListPrice");
        
        txtListPrice.putClientProperty("YFCXMLBinding.dataType","Money");
        txtListPrice.putClientProperty("YFCXMLBinding.associatedLabel", lblListPrice);
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Inputs get weightx 1.0 and labels keep the default of 0, so any extra width goes to the
        // input columns while the labels stay at their preferred size.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        pnlPrimaryInfo.add(txtListPrice, gridBagConstraints);

        lblRetailPrice.setText(getString("Retail_Price"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        pnlPrimaryInfo.add(lblRetailPrice, gridBagConstraints);

        // The retail price field uses the same binding settings as the list price field, but bound
        // to the RetailPrice attribute and linked to lblRetailPrice.
        txtRetailPrice.putClientProperty("YFCXMLBinding.isMandatory","false");
        txtRetailPrice.putClientProperty("YFCXMLBinding.associatedLabel", lblRetailPrice);
        txtRetailPrice.putClientProperty("YFCXMLBinding.textFormat", "Price");
        txtRetailPrice.setName("xml:/ItemPriceSet/@RetailPrice");
        
        txtRetailPrice.putClientProperty("YFCXMLBinding.dataType","Money");
        txtRetailPrice.putClientProperty("YFCXMLBinding.associatedLabel", lblRetailPrice);
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        // This field sits in the rightmost column, so it alone gets a 5-pixel right inset, which
        // keeps it off the panel edge.
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlPrimaryInfo.add(txtRetailPrice, gridBagConstraints);

        // The UOM lookup reads its options from the ItemUOMMaster list under MasterData: each
        // entry supplies UnitOfMeasure as the code and Description as the display text. The search
        // and create XML fix CodeType to UNIT_OF_MEASURE under StaticAttributes. The @-prefixed
        // values under DynamicAttributes are attribute references rather than literal strings.
        lkpUom.setUseGenericSearch(true);
        lkpUom.setName("xml:/ItemPriceSet/@Uom");
        lkpUom.putClientProperty("YFCXMLBinding.listName", "xml:/ItemPriceSet/MasterData/Uoms@ItemUOMMaster");
        lkpUom.putClientProperty("YFCXMLBinding.codeAttribute", "UnitOfMeasure");
        lkpUom.putClientProperty("YFCXMLBinding.descriptionAttribute", "Description");
        lkpUom.setLookupSearchElement("<SearchElement>\n\t<StaticAttributes CodeType=\"UNIT_OF_MEASURE\" />\n\t<DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\" ItemGroupCode=\"@ItemGroupCode\"/>\n</SearchElement>");
        lkpUom.setLookupCreateElement("<CreateElement>\n\t<StaticAttributes \n\t\tCodeType=\"UNIT_OF_MEASURE\"  MeantForEnterprise=\"Y\" \n\t\tMeantForInternal=\"Y\"  MeantForSupplier=\"N\"  \n\t\tSystemDefinedCode=\"N\" />\n\t<DynamicAttributes OrganizationCode=\"@CallingOrganizationCode\" ItemGroupCode=\"@ItemGroupCode\"/>\n</CreateElement>");
        // gridx and gridy stay at their RELATIVE defaults here, so where this lookup lands depends
        // on which components were added before it.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        pnlPrimaryInfo.add(lkpUom, gridBagConstraints);

        // The product class lookup takes its options from the CommonCode list, using CodeValue as
        // the code and CodeShortDescription as the text. Its search and create requests fix
        // CodeType to PRODUCT_CLASS. The action and form identifiers are passed through to the
        // lookup as given.
        lkpProductClass.setCreateNewActionId("YCPPM024A01");
        lkpProductClass.setSearchActionId("YCPPM024");
        lkpProductClass.setUseGenericSearch(true);
        lkpProductClass.setName("xml:/ItemPriceSet/@ProductClass");
        lkpProductClass.putClientProperty("YFCXMLBinding.listName", "xml:/ItemPriceSet/MasterData/ProductClasss@CommonCode");
        lkpProductClass.putClientProperty("YFCXMLBinding.codeAttribute", "CodeValue");
        lkpProductClass.putClientProperty("YFCXMLBinding.descriptionAttribute", "CodeShortDescription");
        lkpProductClass.setLookupSearchElement("<SearchElement>\n          <StaticAttributes CodeType=\"PRODUCT_CLASS\" />\n\t<DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\"/>\n</SearchElement>");
        lkpProductClass.setLookupCreateElement("<CreateElement>\n        <StaticAttributes CodeType=\"PRODUCT_CLASS\" \n\tMeantForEnterprise=\"Y\" MeantForSupplier=\"N\" \n\tMeantForInternal=\"Y\" SystemDefinedCode=\"N\"/>\n\t<DynamicAttributes OrganizationCode=\"@CallingOrganizationCode\"/>\n</CreateElement>");
        lkpProductClass.setSearchFormId("YCPPM024");
        lkpProductClass.setCreateNewFormId("YCPPM048");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlPrimaryInfo.add(lkpProductClass, gridBagConstraints);

        // The item ID lookup uses ItemID as both its code and its description. It uses a plain
        // text field, offers no create-new option and suppresses validations.
        lkpItemId.setCreateNewActionId("YCM00022A01");
        lkpItemId.setSearchActionId("YCM00002");
        lkpItemId.setName("xml:/ItemPriceSet/@ItemID");
        lkpItemId.putClientProperty("YFCXMLBinding.dataType", "ItemID");
        lkpItemId.putClientProperty("YFCXMLBinding.associatedLabel", lblItemId);
        lkpItemId.putClientProperty("YFCXMLBinding.codeAttribute", "ItemID");
        lkpItemId.putClientProperty("YFCXMLBinding.descriptionAttribute", "ItemID");
        lkpItemId.putClientProperty("YFCXMLBinding.listName", "xml:/ItemPriceSet/MasterData/Items@Item");
        // The defaulting map has one entry, which pairs the price set's Uom path with the
        // UnitOfMeasure attribute; it is handed to the lookup under the YCPLookup.defaultingMap
        // client property.
        Map mapDafault = new HashMap();
        mapDafault.put("xml:/ItemPriceSet@Uom","UnitOfMeasure");
        lkpItemId.putClientProperty("YCPLookup.defaultingMap",mapDafault);
        lkpItemId.setDisableCreateNew(true);
        lkpItemId.setLookupSearchElement("<SearchElement>\n          \t<DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\"/>\n\t<StaticAttributes IncludeServiceOptions=\"Y\"/>\n</SearchElement>");
        lkpItemId.setLookupCreateElement("<CreateElement>\n     <DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\"/>\n</CreateElement>");
        lkpItemId.setSearchFormId("YCM00002");
        lkpItemId.setSupressValidations(true);
        lkpItemId.setCreateNewFormId("YCM00014");
        lkpItemId.setAlwaysUseTextField(true);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlPrimaryInfo.add(lkpItemId, gridBagConstraints);

        // pnlPrimaryInfo is placed in row 1 of pnlTop with 17-pixel side insets; nothing is added
        // to row 0.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 17, 5, 17);
        pnlTop.add(pnlPrimaryInfo, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        // The 5-pixel bottom inset separates the bordered top section from pnlBottom beneath it.
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        pnlDetail.add(pnlTop, gridBagConstraints);

        // pnlList is added to pnlBottom empty. Both pnlList and pnlBottom carry weightx and
        // weighty of 1.0, so the bottom area takes all the extra height and width while pnlTop
        // keeps its preferred height.
        pnlBottom.setLayout(new GridBagLayout());

        pnlList.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        pnlBottom.add(pnlList, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        pnlDetail.add(pnlBottom, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // pnlDetail fills the whole panel with a 17-pixel margin on the left, right and bottom and
        // none on top.
        gridBagConstraints.insets = new Insets(0, 17, 17, 17);
        add(pnlDetail, gridBagConstraints);

    }

}
