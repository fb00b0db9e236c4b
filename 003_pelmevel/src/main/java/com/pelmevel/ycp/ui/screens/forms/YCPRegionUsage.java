/*
 * Lays out four rows for choosing a region schema for products, delivery services, provided
 * services and analytics. Each row pairs a label, a combo-box lookup and a fixed-size details
 * button. The rows sit in a bordered inner panel, which sits in a detail panel that fills this
 * panel inside a 17-pixel margin, and empty filler panels below the rows and below the bordered
 * panel absorb spare height. The four lookups share the same code, description and list properties
 * and differ only in their component name and label. init builds everything before calling the
 * superclass init, so the public fields are null until then.
 */
package com.pelmevel.ycp.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class YCPRegionUsage extends YFCPanel {
    public JPanel pnlPrimaryInfo;
    public YCPLookupField lkpAnalyticsSchema;
    public JLabel lblProvidedService;
    public JButton btnProdSchemaDetails;
    public JLabel lblProduct;
    public JLabel lblAnalytics;
    public JPanel pnlDetail;
    public JPanel pnlFiller1;
    public YCPLookupField lkpProvidedServiceSchema;
    public JButton btnAnalyticsSchemaDetails;
    public JButton btnDSSchemaDetails;
    public JButton btnPSSchemaDetails;
    public JLabel lblDeliveryService;
    public JPanel pnlFiller;
    public YCPLookupField lkpDeliveryServiceSchema;
    public YCPLookupField lkpProductSchema;




    @Override
    public void init (Object obj){
        // Must come before super.init so the superclass init finds all sixteen fields created and
        // configured rather than null.
        initComponents();
        super.init(obj);
    }

    private void initComponents()
    {
        pnlDetail = new JPanel();
        pnlPrimaryInfo = new JPanel();
        lblProduct = new JLabel();
        lkpProductSchema = new YCPLookupField();
        lblDeliveryService = new JLabel();
        lkpDeliveryServiceSchema = new YCPLookupField();
        lblProvidedService = new JLabel();
        lkpProvidedServiceSchema = new YCPLookupField();
        btnProdSchemaDetails = new JButton();
        btnDSSchemaDetails = new JButton();
        btnPSSchemaDetails = new JButton();
        lblAnalytics = new JLabel();
        lkpAnalyticsSchema = new YCPLookupField();
        btnAnalyticsSchemaDetails = new JButton();
        pnlFiller1 = new JPanel();
        pnlFiller = new JPanel();

        setLayout(new GridBagLayout());

        pnlDetail.setLayout(new GridBagLayout());

        // GridBagLayout gives the detail panel its preferred 410x210 when this panel has room for
        // that plus the 17-pixel margins, that is at least 444x244. Otherwise it falls back to the
        // 410x120 minimum. With weights of 1.0 it also grows past 410x210 in a larger panel.
        pnlDetail.setMinimumSize(new Dimension(410, 120));
        pnlDetail.setPreferredSize(new Dimension(410, 210));
        pnlPrimaryInfo.setLayout(new GridBagLayout());

        pnlPrimaryInfo.setBorder(new EtchedBorder());
        // The detail panel lays this out at its preferred height of 125 when there is room, and
        // otherwise at the 35-pixel minimum. Its width follows the detail panel, because its
        // constraints give it weightx 1.0 and fill BOTH.
        pnlPrimaryInfo.setMinimumSize(new Dimension(162, 35));
        pnlPrimaryInfo.setPreferredSize(new Dimension(162, 125));
        lblProduct.setText(getString("Schema_For_Product"));
        // Column 0 holds the labels, column 1 the lookups and column 2 the details buttons. Labels
        // have no weightx and so keep their natural width, while the lookups, with weightx 1.0,
        // take any extra width.
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.insets = new Insets(5, 5, 0, 0);
        pnlPrimaryInfo.add(lblProduct, gridBagConstraints2);

        // Always uses a combo box, has create-new disabled, and has empty create and search action
        // ids, form ids and elements. The other three lookups repeat these same eight settings
        // unchanged, so the rows behave alike only while all four are kept in step.
        lkpProductSchema.setAlwaysUseCombobox(true);
        lkpProductSchema.setCreateNewActionId("");
        lkpProductSchema.setCreateNewFormId("");
        lkpProductSchema.setDisableCreateNew(true);
        lkpProductSchema.setLookupCreateElement("");
        lkpProductSchema.setLookupSearchElement("");
        // The component name is an xml: path to one RegionUsage attribute. Each of the four
        // lookups names a different attribute: PRODRegionSchema here, then DSRegionSchema,
        // PSRegionSchema and AnalyticRegionSchema.
        lkpProductSchema.setName("xml:/RegionUsage/@PRODRegionSchema");
        lkpProductSchema.putClientProperty("YFCXMLBinding.associatedLabel", lblProduct);
        // The code attribute, description attribute and list path are identical for all four
        // lookups, so every row points at the same RegionSchemas list under
        // RegionUsage/MasterData.
        lkpProductSchema.putClientProperty("YFCXMLBinding.codeAttribute", "RegionSchemaKey");
        lkpProductSchema.putClientProperty("YFCXMLBinding.descriptionAttribute", "RegionSchemaName");
        lkpProductSchema.putClientProperty("YFCXMLBinding.listName", "xml:/RegionUsage/MasterData/RegionSchemas@RegionSchema");
        lkpProductSchema.setSearchActionId("");
        lkpProductSchema.setSearchFormId("");
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets = new Insets(5, 5, 0, 5);
        pnlPrimaryInfo.add(lkpProductSchema, gridBagConstraints2);

        lblDeliveryService.setText(getString("Schema_For_Delivery_Service"));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.insets = new Insets(5, 5, 0, 0);
        pnlPrimaryInfo.add(lblDeliveryService, gridBagConstraints2);

        // Configured exactly like the product lookup; only the component name and the associated
        // label differ.
        lkpDeliveryServiceSchema.setAlwaysUseCombobox(true);
        lkpDeliveryServiceSchema.setCreateNewActionId("");
        lkpDeliveryServiceSchema.setCreateNewFormId("");
        lkpDeliveryServiceSchema.setDisableCreateNew(true);
        lkpDeliveryServiceSchema.setLookupCreateElement("");
        lkpDeliveryServiceSchema.setLookupSearchElement("");
        lkpDeliveryServiceSchema.setName("xml:/RegionUsage/@DSRegionSchema");
        lkpDeliveryServiceSchema.putClientProperty("YFCXMLBinding.associatedLabel", lblDeliveryService);
        lkpDeliveryServiceSchema.putClientProperty("YFCXMLBinding.codeAttribute", "RegionSchemaKey");
        lkpDeliveryServiceSchema.putClientProperty("YFCXMLBinding.descriptionAttribute", "RegionSchemaName");
        lkpDeliveryServiceSchema.putClientProperty("YFCXMLBinding.listName", "xml:/RegionUsage/MasterData/RegionSchemas@RegionSchema");
        lkpDeliveryServiceSchema.setSearchActionId("");
        lkpDeliveryServiceSchema.setSearchFormId("");
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets = new Insets(5, 5, 0, 5);
        pnlPrimaryInfo.add(lkpDeliveryServiceSchema, gridBagConstraints2);

        lblProvidedService.setText(getString("Schema_For_Provided_Service"));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.insets = new Insets(5, 5, 0, 0);
        pnlPrimaryInfo.add(lblProvidedService, gridBagConstraints2);

        lkpProvidedServiceSchema.setAlwaysUseCombobox(true);
        lkpProvidedServiceSchema.setCreateNewActionId("");
        lkpProvidedServiceSchema.setCreateNewFormId("");
        lkpProvidedServiceSchema.setDisableCreateNew(true);
        lkpProvidedServiceSchema.setLookupCreateElement("");
        lkpProvidedServiceSchema.setLookupSearchElement("");
        lkpProvidedServiceSchema.setName("xml:/RegionUsage/@PSRegionSchema");
        lkpProvidedServiceSchema.putClientProperty("YFCXMLBinding.associatedLabel", lblProvidedService);
        lkpProvidedServiceSchema.putClientProperty("YFCXMLBinding.codeAttribute", "RegionSchemaKey");
        lkpProvidedServiceSchema.putClientProperty("YFCXMLBinding.descriptionAttribute", "RegionSchemaName");
        lkpProvidedServiceSchema.putClientProperty("YFCXMLBinding.listName", "xml:/RegionUsage/MasterData/RegionSchemas@RegionSchema");
        lkpProvidedServiceSchema.setSearchActionId("");
        lkpProvidedServiceSchema.setSearchFormId("");
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets = new Insets(5, 5, 0, 5);
        pnlPrimaryInfo.add(lkpProvidedServiceSchema, gridBagConstraints2);

        // The icon comes from the frame returned by YCPUISystem.getFrame() rather than from this
        // panel's getIcon, so if that call returns null this line throws NullPointerException
        // during init.
        btnProdSchemaDetails.setIcon(YCPUISystem.getFrame().getIcon("/com/pelmevel/ycp/ui/icons/modify.gif"));
        btnProdSchemaDetails.setToolTipText(getString("View_Details"));
        // Setting the minimum, preferred and maximum sizes to 24x24 pins the button's size, and
        // with no fill in its constraints GridBagLayout will not stretch it. Column 2 is therefore
        // 24 pixels wide plus the 5-pixel right inset, 29 in all.
        btnProdSchemaDetails.setMaximumSize(new Dimension(24, 24));
        btnProdSchemaDetails.setMinimumSize(new Dimension(24, 24));
        btnProdSchemaDetails.setPreferredSize(new Dimension(24, 24));
        gridBagConstraints2 = new GridBagConstraints();
        // The button sits in column 2 of row 0, beside the product lookup.
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 0;
        // The left inset is zero because the lookup in column 1 already leaves 5 pixels on its
        // right.
        gridBagConstraints2.insets = new Insets(5, 0, 0, 5);
        pnlPrimaryInfo.add(btnProdSchemaDetails, gridBagConstraints2);

        btnDSSchemaDetails.setIcon(YCPUISystem.getFrame().getIcon("/com/pelmevel/ycp/ui/icons/modify.gif"));
        btnDSSchemaDetails.setToolTipText(getString("View_Details"));
        btnDSSchemaDetails.setMaximumSize(new Dimension(24, 24));
        btnDSSchemaDetails.setMinimumSize(new Dimension(24, 24));
        btnDSSchemaDetails.setPreferredSize(new Dimension(24, 24));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.insets = new Insets(5, 0, 0, 5);
        pnlPrimaryInfo.add(btnDSSchemaDetails, gridBagConstraints2);

        btnPSSchemaDetails.setIcon(YCPUISystem.getFrame().getIcon("/com/pelmevel/ycp/ui/icons/modify.gif"));
        btnPSSchemaDetails.setToolTipText(getString("View_Details"));
        btnPSSchemaDetails.setMaximumSize(new Dimension(24, 24));
        btnPSSchemaDetails.setMinimumSize(new Dimension(24, 24));
        btnPSSchemaDetails.setPreferredSize(new Dimension(24, 24));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.insets = new Insets(5, 0, 0, 5);
        pnlPrimaryInfo.add(btnPSSchemaDetails, gridBagConstraints2);

        lblAnalytics.setText(getString("Schema_For_Analytics"));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        // Analytics is the fourth row even though it is added after the three details buttons.
        // Every component here has an explicit gridx and gridy, so the order of the add calls does
        // not change the layout.
        gridBagConstraints2.gridy = 3;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.insets = new Insets(5, 5, 0, 0);
        pnlPrimaryInfo.add(lblAnalytics, gridBagConstraints2);

        lkpAnalyticsSchema.setAlwaysUseCombobox(true);
        lkpAnalyticsSchema.setCreateNewActionId("");
        lkpAnalyticsSchema.setCreateNewFormId("");
        lkpAnalyticsSchema.setDisableCreateNew(true);
        lkpAnalyticsSchema.setLookupCreateElement("");
        lkpAnalyticsSchema.setLookupSearchElement("");
        lkpAnalyticsSchema.setName("xml:/RegionUsage/@AnalyticRegionSchema");
        lkpAnalyticsSchema.putClientProperty("YFCXMLBinding.associatedLabel", lblAnalytics);
        lkpAnalyticsSchema.putClientProperty("YFCXMLBinding.codeAttribute", "RegionSchemaKey");
        lkpAnalyticsSchema.putClientProperty("YFCXMLBinding.descriptionAttribute", "RegionSchemaName");
        lkpAnalyticsSchema.putClientProperty("YFCXMLBinding.listName", "xml:/RegionUsage/MasterData/RegionSchemas@RegionSchema");
        lkpAnalyticsSchema.setSearchActionId("");
        lkpAnalyticsSchema.setSearchFormId("");
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 3;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets = new Insets(5, 5, 0, 5);
        pnlPrimaryInfo.add(lkpAnalyticsSchema, gridBagConstraints2);

        btnAnalyticsSchemaDetails.setIcon(YCPUISystem.getFrame().getIcon("/com/pelmevel/ycp/ui/icons/modify.gif"));
        btnAnalyticsSchemaDetails.setToolTipText(getString("View_Details"));
        btnAnalyticsSchemaDetails.setMaximumSize(new Dimension(24, 24));
        btnAnalyticsSchemaDetails.setMinimumSize(new Dimension(24, 24));
        btnAnalyticsSchemaDetails.setPreferredSize(new Dimension(24, 24));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 3;
        gridBagConstraints2.insets = new Insets(5, 0, 0, 5);
        pnlPrimaryInfo.add(btnAnalyticsSchemaDetails, gridBagConstraints2);

        pnlFiller1.setLayout(new GridBagLayout());

        // Row 4 spans all three columns with weightx and weighty of 1.0. Any height beyond what
        // the four rows need goes here, which keeps the rows packed at the top of the bordered
        // panel.
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 4;
        gridBagConstraints2.gridwidth = 3;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        pnlPrimaryInfo.add(pnlFiller1, gridBagConstraints2);

        // pnlPrimaryInfo goes in row 1 of pnlDetail. Row 0 has no component and takes no height.
        // With weighty left at 0, this row stays at 125 + 5 = 130 pixels whenever the preferred
        // height fits.
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.insets = new Insets(5, 5, 0, 5);
        gridBagConstraints2.weightx = 1.0;
        pnlDetail.add(pnlPrimaryInfo, gridBagConstraints2);

        pnlFiller.setLayout(new GridBagLayout());

        // The filler in row 2 is the only weighted row in pnlDetail, so it takes the leftover
        // height. At the preferred 210-pixel height that is 210 - 130 = 80 pixels, and more when
        // the outer panel stretches pnlDetail.
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        pnlDetail.add(pnlFiller, gridBagConstraints2);

        // pnlDetail fills this panel on both axes inside a 17-pixel margin. With weights of 1.0 it
        // alone takes all of this panel's extra space.
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        gridBagConstraints2.insets = new Insets(17, 17, 17, 17);
        add(pnlDetail, gridBagConstraints2);

    }
}
