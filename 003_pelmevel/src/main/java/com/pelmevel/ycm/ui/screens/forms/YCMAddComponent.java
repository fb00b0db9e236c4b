/*
 * Builds a Swing form panel for adding a component line to a kit item. A titled pair of radio
 * buttons sits above two alternative entry panels, one for product items and one for
 * provided-service items, each with an item ID lookup, a unit-of-measure lookup and a quantity
 * field. init runs the superclass init and then initComponents, which creates every widget, gives
 * it an XML binding path through setName and client properties, and places it with GridBagLayout.
 * Both entry panels are put in the same outer grid cell, and this class sets neither panel's
 * visibility nor any radio selection.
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

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Every public widget field stays null until init has run, because the fields are only assigned
 * inside initComponents and none is initialized where it is declared.
 */
public class YCMAddComponent extends YFCPanel {
    /**
     * Groups radProduct and radProvidedService so that selecting one deselects the other; no
     * selection is made here, so both start unselected.
     */
    public javax.swing.ButtonGroup buttonGroup1;
    public JLabel lblItemIdProd;
    public YCPLookupField lkpItemIdPS;
    public JPanel pnlButtons;
    public JLabel lblUOMPS;
    public JRadioButton radProvidedService;
    public YCPLookupField lkpUOMPS;
    public JLabel lblQuantityPS;
    public JLabel lblQuantityProd;
    public JTextField txtQuantityPS;
    public JLabel lblItemIdPS;
    public JLabel lblUOMProd;
	public YCPLookupField lkpUOMProd;
    public JPanel pnlProvidedService;	
    public JTextField txtQuantityProd;
	public JPanel pnlFiller;
	public YCPLookupField lkpItemIdProd;
	public JRadioButton radProduct;
	public JPanel pnlProduct;

    /**
     * initComponents runs only after super.init returns, so whatever the superclass sets up in
     * init is already in place when getString and the bindings are used below.
     */
    @Override
	public void init(Object ao_Argument) {
		super.init(ao_Argument);
        initComponents();
    }
    
    /**
     * Creates all widgets first and configures them afterwards, so every field is non-null before
     * any panel references another. The outer grid uses one column: row 0 holds the buttons, row 1
     * holds both entry panels and row 4 holds the filler.
     */
    private void initComponents() {                         
        buttonGroup1 = new javax.swing.ButtonGroup();
        pnlProduct = new JPanel();
        lblItemIdProd = new JLabel();
        lkpItemIdProd = new YCPLookupField();
        lblUOMProd = new JLabel();
        lkpUOMProd = new YCPLookupField();
        lblQuantityProd = new JLabel();
        txtQuantityProd = new JTextField();
        pnlButtons = new JPanel();
        radProduct = new JRadioButton();
        radProvidedService = new JRadioButton();
        pnlFiller = new JPanel();
        pnlProvidedService = new JPanel();
        lblItemIdPS = new JLabel();
        lkpItemIdPS = new YCPLookupField();
        lblUOMPS = new JLabel();
        lkpUOMPS = new YCPLookupField();
        lblQuantityPS = new JLabel();
        txtQuantityPS = new JTextField();

        setLayout(new GridBagLayout());

        // Minimum and preferred size are both 500 by 300, so the panel asks for that size and is
        // not meant to shrink below it.
        setMinimumSize(new Dimension(500, 300));
        setName("Create Item"); // NOI18N
        setPreferredSize(new Dimension(500, 300));
        pnlProduct.setLayout(new GridBagLayout());

        pnlProduct.setBorder(new EtchedBorder());
        lblItemIdProd.setText(getString("Item_ID")); // NOI18N
        // gridx and gridy keep their RELATIVE defaults here, so this first component in pnlProduct
        // lands in column 0 of row 0.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlProduct.add(lblItemIdProd, gridBagConstraints);
        // These action and form ids serve the lookup's create-new path, while the search ids
        // further down serve its search path.
        lkpItemIdProd.setCreateNewActionId("YCM00022A01"); // NOI18N
        lkpItemIdProd.setCreateNewFormId("YCM00014"); // NOI18N
        // The create element carries only DynamicAttributes whose values are @-prefixed names. The
        // search element below adds StaticAttributes with fixed values.
        lkpItemIdProd.setLookupCreateElement("<CreateElement>\n" + 
        "\t<DynamicAttributes OrganizationCode=\"@OrganizationCode\" CallingOrganizationCode=\"@CallingOrganizationCode\" ItemGroupCode=\"@ItemGroupCode\" " +
        				"/>\n" + 
        "</CreateElement>"); // NOI18N
        
        // Search input for product items. The static attributes fix ItemGroupCode to PROD and set
        // AcceptMultipleElements to Y. The ComplexQuery ANDs in one Or group of three KitCode
        // expressions: a VOID query with an empty value, the value PK and the value BUNDLE, so a
        // match on any one of the three satisfies the group.
        lkpItemIdProd.setLookupSearchElement("<SearchElement>\n" + 
        
        "\t<DynamicAttributes OrganizationCode=\"@OrganizationCode\" CallingOrganizationCode=\"@CallingOrganizationCode\" " +
        												"ItemGroupCode=\"@ItemGroupCode\"/>\n"+
        												
        												
        "               <StaticAttributes AcceptMultipleElements=\"Y\" ItemGroupCode=\"PROD\" CalledFrom=\"BundleComponentsLookup\" >\n" +
        	    	    	"\t" +
        	    	    	"\n" +
        	    	    	"\t<ComplexQuery Operator=\"AND\">\n" + 
        	    	    	"                      <Or>\n" +
        	    	    	"                         <Exp Name=\"KitCode\" QryType=\"VOID\" Value=\"\"/>\n" + 
        	    	    	"                         <Exp Name=\"KitCode\" Value=\"PK\"/>\n" + 
        	    	    	"                         <Exp Name=\"KitCode\" Value=\"BUNDLE\"/>\n" +
        	    	    	"                      </Or>\n" +
        	    	    	"                   </ComplexQuery>\n" + 
        	    	    	"                    \n" +
        												"               </StaticAttributes>\n" +
        												
        "</SearchElement>"); // NOI18N
        // The component name is the binding path: attribute ComponentItemID on the KitItem
        // element.
        lkpItemIdProd.setName("xml:/KitItem@ComponentItemID"); // NOI18N
        // The choice list comes from Item elements under KitItem/MasterData/Items. codeAttribute
        // and descriptionAttribute are both ItemID, so the code and the description shown are the
        // same value.
        lkpItemIdProd.putClientProperty("YFCXMLBinding.listName", "xml:/KitItem/MasterData/Items@Item"); // NOI18N
        lkpItemIdProd.putClientProperty("YFCXMLBinding.codeAttribute", "ItemID");
        lkpItemIdProd.putClientProperty("YFCXMLBinding.descriptionAttribute", "ItemID");
        lkpItemIdProd.putClientProperty("YFCXMLBinding.associatedLabel", lblItemIdProd);
        lkpItemIdProd.putClientProperty("YFCXMLBinding.dataType", "ItemID");
        
        // Keys are binding paths of other fields and values are attribute names. The first key is
        // exactly lkpUOMProd's name, which ties UnitOfMeasure to the product UOM lookup.
        Map<String,String> defaultingMap = new HashMap<String,String>();
    	defaultingMap.put("xml:/KitItem@ComponentUnitOfMeasure","UnitOfMeasure");
    	defaultingMap.put("xml:/KitItem@ComponentOrganizationCode", "OrganizationCode");
    	lkpItemIdProd.putClientProperty("YCPLookup.defaultingMap", defaultingMap);
        lkpItemIdProd.setSearchActionId("YCM00002"); // NOI18N
        lkpItemIdProd.setSearchFormId("YCM00002"); // NOI18N
        // With gridx still RELATIVE, the lookup goes directly right of the label, in column 1 of
        // row 0. weightx 1.0 gives this column all the extra width of pnlProduct.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        pnlProduct.add(lkpItemIdProd, gridBagConstraints);
        lblUOMProd.setText(getString("UOM")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlProduct.add(lblUOMProd, gridBagConstraints);
        // Create-new is switched off even though a create element is still set below.
        lkpUOMProd.setDisableCreateNew(true);
        lkpUOMProd.setLookupCreateElement("<CreateElement>\n" + 
        "\t<StaticAttributes CodeType=\"UNIT_OF_MEASURE\"/>\n" + 
        "\t<DynamicAttributes OrganizationCode=\"@OrganizationCode\"/>\n" + 
        "</CreateElement>"); // NOI18N
        // The create element passes @OrganizationCode as OrganizationCode, but the search element
        // passes the same @OrganizationCode as CallingOrganizationCode. Both restrict CodeType to
        // UNIT_OF_MEASURE.
        lkpUOMProd.setLookupSearchElement("<SearchElement>\n" + 
        "\t<StaticAttributes CodeType=\"UNIT_OF_MEASURE\"/>\n" + 
        "\t<DynamicAttributes CallingOrganizationCode=\"@OrganizationCode\"/>\n" + 
        "</SearchElement>"); // NOI18N
        lkpUOMProd.setName("xml:/KitItem@ComponentUnitOfMeasure"); // NOI18N
        // Unlike the item lookup, the code and the description differ here: UnitOfMeasure is the
        // code and Description is the text shown.
        lkpUOMProd.putClientProperty("YFCXMLBinding.listName", "xml:/KitItem/MasterData/UOMs@ItemUOMMaster"); // NOI18N
        lkpUOMProd.putClientProperty("YFCXMLBinding.codeAttribute", "UnitOfMeasure");
        lkpUOMProd.putClientProperty("YFCXMLBinding.descriptionAttribute", "Description");
        lkpUOMProd.putClientProperty("YFCXMLBinding.associatedLabel", lblUOMProd);
        lkpUOMProd.putClientProperty("YFCXMLBinding.dataType", "UOM");
        lkpUOMProd.setSearchActionId("YCPPM078"); // NOI18N
        lkpUOMProd.setSearchFormId("YCPPM078"); // NOI18N
        lkpUOMProd.setUseGenericSearch(true); 
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        pnlProduct.add(lkpUOMProd, gridBagConstraints);
        lblQuantityProd.setText(getString("Quantity")); // NOI18N
        // Quantity sits at gridy 4 while rows 2 and 3 hold nothing. GridBagLayout gives empty rows
        // zero height, so the quantity row appears directly under the UOM row. Its bottom inset of
        // 5 pads the last row.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        pnlProduct.add(lblQuantityProd, gridBagConstraints);
        // Binds to KitItem@KitQuantity, the same path that txtQuantityPS uses further down, so
        // both quantity fields share one binding path.
        txtQuantityProd.setName("xml:/KitItem@KitQuantity"); // NOI18N
        txtQuantityProd.putClientProperty("YFCXMLBinding.dataType", "KitLineQuantity");
        txtQuantityProd.putClientProperty("YFCXMLBinding.associatedLabel", lblQuantityProd);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        // HORIZONTAL fill rather than BOTH keeps the text field at its preferred height while it
        // stretches in width.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlProduct.add(txtQuantityProd, gridBagConstraints);
        // pnlProduct has no weightx of its own. Its column still gets the extra width through
        // pnlButtons, which has weightx 1.0, and fill BOTH lets pnlProduct stretch across it.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(17, 17, 0, 17);
        add(pnlProduct, gridBagConstraints);

        pnlButtons.setLayout(new GridBagLayout());

        // The button row is framed by a TitledBorder whose caption comes from the same getString
        // lookup as the labels.
        pnlButtons.setBorder(new TitledBorder(getString("Choose_Item_Group_Code"))); // NOI18N
        radProduct.setText(getString("Product")); // NOI18N
        buttonGroup1.add(radProduct);
        // Both buttons keep RELATIVE positions, so radProduct takes column 0 and
        // radProvidedService column 1 of row 0. The right inset of 20 here plus the left inset of
        // 10 below leaves 30 pixels between them.
        radProduct.setHorizontalAlignment(SwingConstants.LEFT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 20);
        pnlButtons.add(radProduct, gridBagConstraints);
        radProvidedService.setText(getString("Provided_Service")); // NOI18N
        buttonGroup1.add(radProvidedService);
        radProvidedService.setHorizontalAlignment(SwingConstants.RIGHT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 10, 5, 0);
        pnlButtons.add(radProvidedService, gridBagConstraints);
        // The buttons panel is the only outer component with weightx and no weighty, so it sets
        // the outer column's horizontal stretch without taking vertical space.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(17, 17, 0, 17);
        add(pnlButtons, gridBagConstraints);
        // pnlFiller holds no children. Its weighty of 1.0 in row 4 takes all the extra vertical
        // space, which keeps rows 0 and 1 at the top when the panel is taller than needed.
        pnlFiller.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(pnlFiller, gridBagConstraints);
        pnlProvidedService.setLayout(new GridBagLayout());

        pnlProvidedService.setBorder(new EtchedBorder());
        lblItemIdPS.setText(getString("Item_ID")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlProvidedService.add(lblItemIdPS, gridBagConstraints);
        // The service create element puts a fixed ItemGroupCode of PS in StaticAttributes. The
        // product create element instead passes ItemGroupCode dynamically.
        lkpItemIdPS.setCreateNewActionId("YCM00061A01"); // NOI18N
        lkpItemIdPS.setCreateNewFormId("YCM00062"); // NOI18N
        lkpItemIdPS.setLookupCreateElement("<CreateElement>\n" + 
        "\t<DynamicAttributes OrganizationCode=\"@OrganizationCode\" CallingOrganizationCode=\"@CallingOrganizationCode\"  " +
        				"/>\n" + 
        "<StaticAttributes ItemGroupCode=\"PS\" />\n" + 
        "</CreateElement>"); // NOI18N
        // Unlike the product search, this one only fixes ItemGroupCode to PS, with no KitCode
        // query and no AcceptMultipleElements attribute.
        lkpItemIdPS.setLookupSearchElement("<SearchElement>\n" +
        	   "\t<DynamicAttributes OrganizationCode=\"@OrganizationCode\" CallingOrganizationCode=\"@CallingOrganizationCode\"" +
        	   				"/>\n" + 
        	   "               <StaticAttributes ItemGroupCode=\"PS\" >\n" + 
        	   "               </StaticAttributes>\n" + 
        	   "</SearchElement>"); // NOI18N
        // The path ComponentItemIDPS and the list PSItems keep the service lookup's value and
        // choices apart from the product lookup's.
        lkpItemIdPS.setName("xml:/KitItem@ComponentItemIDPS"); // NOI18N
        lkpItemIdPS.putClientProperty("YFCXMLBinding.listName", "xml:/KitItem/MasterData/PSItems@Item"); // NOI18N
        lkpItemIdPS.putClientProperty("YFCXMLBinding.codeAttribute", "ItemID");
        lkpItemIdPS.putClientProperty("YFCXMLBinding.descriptionAttribute", "ItemID");
        lkpItemIdPS.putClientProperty("YFCXMLBinding.associatedLabel", lblItemIdPS);
        lkpItemIdPS.putClientProperty("YFCXMLBinding.dataType", "ItemID");
        // The first key is exactly lkpUOMPS's name, mirroring the product defaultingMap with
        // PS-suffixed paths.
        Map<String,String> defaultingMapPS = new HashMap<String,String>();
    	defaultingMapPS.put("xml:/KitItem@ComponentUnitOfMeasurePS","UnitOfMeasure");
    	defaultingMapPS.put("xml:/KitItem@ComponentOrganizationCodePS", "OrganizationCode");
    	lkpItemIdPS.putClientProperty("YCPLookup.defaultingMap", defaultingMapPS);
        lkpItemIdPS.setSearchActionId("YCM00060"); // NOI18N
        lkpItemIdPS.setSearchFormId("YCM00060"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        pnlProvidedService.add(lkpItemIdPS, gridBagConstraints);
        lblUOMPS.setText(getString("UOM")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlProvidedService.add(lblUOMPS, gridBagConstraints);
        // Configured like lkpUOMProd, except that its list comes from PSUOMs and its path ends in
        // PS.
        lkpUOMPS.setDisableCreateNew(true);
        lkpUOMPS.setLookupCreateElement("<CreateElement>\n" + 
        "\t<StaticAttributes CodeType=\"UNIT_OF_MEASURE\"/>\n" + 
        "\t<DynamicAttributes OrganizationCode=\"@OrganizationCode\"/>\n" + 
        "</CreateElement>"); // NOI18N
        lkpUOMPS.setLookupSearchElement("<SearchElement>\n" + 
        "\t<StaticAttributes CodeType=\"UNIT_OF_MEASURE\"/>\n" + 
        "\t<DynamicAttributes CallingOrganizationCode=\"@OrganizationCode\"/>\n" + 
        "</SearchElement>"); // NOI18N
        lkpUOMPS.setName("xml:/KitItem@ComponentUnitOfMeasurePS"); // NOI18N
        lkpUOMPS.putClientProperty("YFCXMLBinding.listName", "xml:/KitItem/MasterData/PSUOMs@ItemUOMMaster"); // NOI18N
        lkpUOMPS.putClientProperty("YFCXMLBinding.codeAttribute", "UnitOfMeasure");
        lkpUOMPS.putClientProperty("YFCXMLBinding.descriptionAttribute", "Description");
        lkpUOMPS.putClientProperty("YFCXMLBinding.associatedLabel", lblUOMPS);
        lkpUOMPS.putClientProperty("YFCXMLBinding.dataType", "UOM");
        // Both search ids are empty strings with generic search on, whereas lkpUOMProd sets both
        // ids to YCPPM078.
        lkpUOMPS.setSearchActionId(""); // NOI18N
        lkpUOMPS.setSearchFormId(""); // NOI18N
        lkpUOMPS.setUseGenericSearch(true); 
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        pnlProvidedService.add(lkpUOMPS, gridBagConstraints);
        lblQuantityPS.setText(getString("Quantity")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        pnlProvidedService.add(lblQuantityPS, gridBagConstraints);
        // This path matches txtQuantityProd's, so the product panel and the service panel write
        // the same KitQuantity attribute.
        txtQuantityPS.setName("xml:/KitItem@KitQuantity"); // NOI18N
        txtQuantityPS.putClientProperty("YFCXMLBinding.dataType", "KitLineQuantity");
        txtQuantityPS.putClientProperty("YFCXMLBinding.associatedLabel", lblQuantityPS);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlProvidedService.add(txtQuantityPS, gridBagConstraints);
        // same grid cell as pnlProduct
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(17, 17, 0, 17);
        add(pnlProvidedService, gridBagConstraints);

    }

}
