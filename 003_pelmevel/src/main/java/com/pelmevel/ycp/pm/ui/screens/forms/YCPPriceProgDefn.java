/*
 * Builds the price program definition header, with four labelled rows for price list, currency,
 * start date and end date in a bordered panel, above an empty filter panel that takes the spare
 * height. The constructor creates nothing, and init calls initComponents before the superclass
 * init. Each of the two lookup fields gets action ids, search and create form ids, list and
 * attribute names, and XML template strings for creating and searching. The price list lookup also
 * carries a defaulting map keyed by the currency field's name, which ties the two lookups
 * together.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPCalendarCombo;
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
import javax.swing.border.EtchedBorder;

/**
 * Price Program Definition specifies the definition of the Price Program such
 * as pricelist, currency and effective dates for which the program is valid.
 * This is actually the header of the Price Program.
 *
 */

public class YCPPriceProgDefn extends YFCPanel {

    // Variables declaration - do not modify
    public JPanel pnlDetail;
    /**
     * Every field is null until init runs initComponents.
     */
    public JPanel pnlPrimaryInfo;
    public JLabel lblCurrency;
    public YCPCalendarCombo lkpEndDate;
    public JLabel lblStartDate;
    public YCPLookupField lkpCurrency;
    public JLabel lblPriceList;
    public JLabel lblEndDate;
    public JPanel pnlProgFilter;
    public YCPCalendarCombo lkpStartDate;
    public YCPLookupField lkpPriceList;

    // End of variables declaration

    /** Creates new form YCPPriceProgDefn */
    public YCPPriceProgDefn() {
    }

    @Override
    public void init(Object obj) {
        initComponents();
        super.init(obj);
    }

    private void initComponents() {
        pnlDetail = new JPanel();
        pnlPrimaryInfo = new JPanel();
        lblPriceList = new JLabel();
        lblCurrency = new JLabel();
        lblStartDate = new JLabel();
        lblEndDate = new JLabel();
        lkpPriceList = new YCPLookupField();
        lkpCurrency = new YCPLookupField();
        lkpStartDate = new YCPCalendarCombo();
        lkpEndDate = new YCPCalendarCombo();
        pnlProgFilter = new JPanel();
        GridBagConstraints gridBagConstraints;

        setLayout(new GridBagLayout());

        setPreferredSize(new Dimension(400, 235));
        pnlDetail.setLayout(new GridBagLayout());

        pnlDetail.setMinimumSize(new Dimension(330, 240));
        pnlPrimaryInfo.setLayout(new GridBagLayout());

        pnlPrimaryInfo.setBorder(new EtchedBorder());
        // Labels fill column 0 of rows 0 to 3 in the order price list, currency, start date, end
        // date, and each value component is added later at gridx 1 on the matching gridy.
        lblPriceList.setText(getString("Price_List"));
        // This first label leaves gridx and gridy at RELATIVE, which puts it at cell (0, 0)
        // because it is the first component added to pnlPrimaryInfo.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlPrimaryInfo.add(lblPriceList, gridBagConstraints);

        lblCurrency.setText(getString("Currency"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlPrimaryInfo.add(lblCurrency, gridBagConstraints);

        lblStartDate.setText(getString("Start_Date"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlPrimaryInfo.add(lblStartDate, gridBagConstraints);

        lblEndDate.setText(getString("End_Date"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Only the last label gets a 5 pixel bottom inset, which leaves a margin under the final
        // row inside the border.
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        pnlPrimaryInfo.add(lblEndDate, gridBagConstraints);

        // The action and form ids are passed to YCPLookupField as given; the search action id and
        // search form id set here have the same value.
        lkpPriceList.setCreateNewActionId("YCPPM139A01");
        lkpPriceList.setSearchActionId("YCPPM139");
        lkpPriceList.setUseGenericSearch(true);
        lkpPriceList.setName("xml:/PriceProgramDefn@PriceSetKey");
        // codeAttribute, listName and descriptionAttribute pair this lookup with the PriceSet
        // entries under MasterData, with PriceSetKey as the code and PriceSetName as the
        // description.
        lkpPriceList.putClientProperty("YFCXMLBinding.codeAttribute", "PriceSetKey");
        lkpPriceList.putClientProperty("YFCXMLBinding.listName", "xml:/PriceProgramDefn/MasterData/PriceSets@PriceSet");
        lkpPriceList.putClientProperty("YFCXMLBinding.descriptionAttribute", "PriceSetName");
        lkpPriceList.putClientProperty("YFCXMLBinding.associatedLabel", lblPriceList);
        lkpPriceList.putClientProperty("YFCXMLBinding.dataType", "Text-40");
        lkpPriceList.putClientProperty("YFCXMLBinding.isMandatory", "true");
        // A raw Map from the name given to lkpCurrency, xml:/PriceProgramDefn@Currency, to the
        // attribute name Currency, stored under YCPLookup.defaultingMap. Renaming lkpCurrency
        // means changing this key too.
        Map defaultingMap = new HashMap();
        defaultingMap.put("xml:/PriceProgramDefn@Currency","Currency");
        lkpPriceList.putClientProperty("YCPLookup.defaultingMap",defaultingMap);
        // The create and search templates are XML strings with escaped quotes, newlines and tabs.
        // DynamicAttributes hold @-prefixed values, and StaticAttributes hold the fixed values
        // ItemGroupCode PROD and ActiveFlag Y.
        lkpPriceList.setLookupCreateElement("<CreateElement>\n   <DynamicAttributes OrganizationCode=\"@CallingOrganizationCode\"/>\n\t<StaticAttributes ItemGroupCode=\"PROD\" ActiveFlag=\"Y\"/>\n</CreateElement>");
        lkpPriceList.setLookupSearchElement("<SearchElement>\n   <DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\"/>\n</SearchElement>");
        lkpPriceList.setSearchFormId("YCPPM139");
        lkpPriceList.setCreateNewFormId("YCPPM135");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        pnlPrimaryInfo.add(lkpPriceList, gridBagConstraints);

        lkpCurrency.setCreateNewActionId("YCPPM031A01");
        lkpCurrency.setSearchActionId("YCPPM031");
        lkpCurrency.setName("xml:/PriceProgramDefn@Currency");
        // Unlike lkpPriceList, the currency lookup has no setUseGenericSearch call and no
        // defaulting map.
        lkpCurrency.putClientProperty("YFCXMLBinding.listName", "xml:/PriceProgramDefn/MasterData/Currencys@Currency");
        lkpCurrency.putClientProperty("YFCXMLBinding.descriptionAttribute", "CurrencyDescription");
        lkpCurrency.putClientProperty("YFCXMLBinding.codeAttribute", "Currency");
        lkpCurrency.putClientProperty("YFCXMLBinding.dataType", "Currency");
        lkpCurrency.putClientProperty("YFCXMLBinding.isMandatory", "true");
        lkpCurrency.putClientProperty("YFCXMLBinding.associatedLabel", lblCurrency);
        // In the currency templates, CallingOrganizationCode is the attribute and
        // @OrganizationCode the value, the reverse of the price list create template.
        lkpCurrency.setLookupCreateElement("<CreateElement>\n\t<DynamicAttributes CallingOrganizationCode=\"@OrganizationCode\"/>\n</CreateElement>");
        lkpCurrency.setLookupSearchElement("<SearchElement>\n\t<DynamicAttributes CallingOrganizationCode=\"@OrganizationCode\"/>\n</SearchElement>");
        lkpCurrency.setSearchFormId("YCPPM031");
        lkpCurrency.setCreateNewFormId("YCPPM058");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        pnlPrimaryInfo.add(lkpCurrency, gridBagConstraints);

        lkpStartDate.setName("xml:/PriceProgramDefn@StartDate");
        lkpStartDate.putClientProperty("YFCXMLBinding.dataType", "Date");
        lkpStartDate.putClientProperty("YFCXMLBinding.associatedLabel", lblStartDate);
        lkpStartDate.putClientProperty("YFCXMLBinding.isMandatory", "true");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        // The date combos fill HORIZONTAL rather than BOTH, so they widen with the column but keep
        // their own preferred height if the row grows taller.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        pnlPrimaryInfo.add(lkpStartDate, gridBagConstraints);

        lkpEndDate.setName("xml:/PriceProgramDefn@EndDate");
        lkpEndDate.putClientProperty("YFCXMLBinding.dataType", "Date");
        lkpEndDate.putClientProperty("YFCXMLBinding.associatedLabel", lblEndDate);
        lkpEndDate.putClientProperty("YFCXMLBinding.isMandatory", "true");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        pnlPrimaryInfo.add(lkpEndDate, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        pnlDetail.add(pnlPrimaryInfo, gridBagConstraints);

        pnlProgFilter.setLayout(new GridBagLayout());

        // A minimum size of 0 by 0 lets the empty filter panel shrink away when space is short.
        // Its weighty 1.0 below gives it all the spare height, so pnlPrimaryInfo stays at its
        // preferred height at the top.
        pnlProgFilter.setMinimumSize(new Dimension(0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        pnlDetail.add(pnlProgFilter, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // 17 pixel side margins and 5 at the top and bottom, with both weights 1.0 so pnlDetail
        // fills this panel.
        gridBagConstraints.insets = new Insets(5, 17, 5, 17);
        add(pnlDetail, gridBagConstraints);

    }

}
