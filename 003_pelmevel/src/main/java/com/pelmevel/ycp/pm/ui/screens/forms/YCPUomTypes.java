/*
 * Builds a tabbed panel with four tabs, for dimension, volume, weight and time units of measure,
 * and each tab holds an empty list panel with a GridBag layout. init runs initComponents, which
 * adds the four tabs with blank titles in that order. It then runs setTabInfo, which fills in the
 * localized titles and icons by tab index, and finally the inherited init. setTabInfo depends on
 * both that order and that count of tabs.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class YCPUomTypes extends YFCPanel {

    // Variables declaration
    public JPanel pnlTimeTab;

    public JPanel pnlDimensionsTab;

    public JPanel pnlWeightTab;

    public JPanel pnlVolumeTab;

    public JPanel pnlVolumeList;

    public JPanel pnlWeightList;

    public JTabbedPane tbpUomTypes;

    public JPanel pnlDimensionsList;

    public JPanel pnlUomTypes;

    public JPanel pnlTimeList;

    // Variables declaration end

    public YCPUomTypes() {
        super();
    }

    /**
     * Initializes the panel
     * 
     * @param obj
     */
    @Override
    public void init(Object obj) {
        initComponents();
        // setTabInfo must follow initComponents: before that call tbpUomTypes is null, and
        // JTabbedPane.setTitleAt throws IndexOutOfBoundsException for an index that has no tab.
        setTabInfo();
        super.init(obj);
    }

    private void setTabInfo() {
        // Indexes 0 to 3 match the addTab order in initComponents; inserting or reordering a tab
        // there would put these titles and icons on the wrong tabs.
        tbpUomTypes.setTitleAt(0, getString("Dimensions"));
        // Icons are loaded through getIcon from resource paths under the icons package.
        tbpUomTypes.setIconAt(0, getIcon("/com/pelmevel/ycp/ui/icons/dimensionuom.gif"));
        tbpUomTypes.setTitleAt(1, getString("Volume"));
        tbpUomTypes.setIconAt(1, getIcon("/com/pelmevel/ycp/ui/icons/volumeuom.gif"));
        tbpUomTypes.setTitleAt(2, getString("Weight"));
        tbpUomTypes.setIconAt(2, getIcon("/com/pelmevel/ycp/ui/icons/weightuom.gif"));
        tbpUomTypes.setTitleAt(3, getString("Time"));
        tbpUomTypes.setIconAt(3, getIcon("/com/pelmevel/ycp/ui/icons/timeuom.gif"));
    }

    /**
     * This method initializes this
     */
    private void initComponents() {
        pnlUomTypes = new JPanel();
        tbpUomTypes = new JTabbedPane();
        pnlDimensionsTab = new JPanel();
        pnlDimensionsList = new JPanel();
        pnlVolumeTab = new JPanel();
        pnlVolumeList = new JPanel();
        pnlWeightTab = new JPanel();
        pnlWeightList = new JPanel();
        pnlTimeTab = new JPanel();
        pnlTimeList = new JPanel();
        // 
        // YCPUomTypes
        // 
        this.setLayout(new GridBagLayout());
        // 
        // pnlUomTypes
        // 
        pnlUomTypes.setLayout(new GridBagLayout());
        // 
        // pnlDimensionsTab
        // 
        pnlDimensionsTab.setLayout(new GridBagLayout());
        // 
        // pnlDimensionsList
        // 
        pnlDimensionsList.setLayout(new GridBagLayout());
        // Each list panel fills its tab, with weights of 1.0 in both directions and a 17-pixel
        // margin on every side; the same pattern repeats for the other three tabs.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.insets = new Insets(17, 17, 17, 17);
        pnlDimensionsTab.add(pnlDimensionsList, gridBagConstraints);
        // The tab is added with a blank title and tooltip and no icon; setTabInfo later supplies
        // the title and icon for index 0.
        tbpUomTypes.addTab("", null, pnlDimensionsTab, "");
        // 
        // pnlVolumeTab
        // 
        pnlVolumeTab.setLayout(new GridBagLayout());
        // 
        // pnlVolumeList
        // 
        pnlVolumeList.setLayout(new GridBagLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.insets = new Insets(17, 17, 17, 17);
        pnlVolumeTab.add(pnlVolumeList, gridBagConstraints);
        tbpUomTypes.addTab("", null, pnlVolumeTab, "");
        // 
        // pnlWeightTab
        // 
        pnlWeightTab.setLayout(new GridBagLayout());
        // 
        // pnlWeightList
        // 
        pnlWeightList.setLayout(new GridBagLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.insets = new Insets(17, 17, 17, 17);
        pnlWeightTab.add(pnlWeightList, gridBagConstraints);
        tbpUomTypes.addTab("", null, pnlWeightTab, "");
        // 
        // pnlTimeTab
        // 
        pnlTimeTab.setLayout(new GridBagLayout());
        // 
        // pnlTimeList
        // 
        pnlTimeList.setLayout(new GridBagLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.insets = new Insets(17, 17, 17, 17);
        pnlTimeTab.add(pnlTimeList, gridBagConstraints);
        tbpUomTypes.addTab("", null, pnlTimeTab, "");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        // The tab pane gets a 5-pixel top margin instead of 17, with 17 on the other sides, and
        // weights of 1.0 so it fills pnlUomTypes.
        gridBagConstraints.insets = new Insets(5, 17, 17, 17);
        pnlUomTypes.add(tbpUomTypes, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        // Unlike the form panels there is no filler here, because pnlUomTypes takes all the extra
        // space in both directions.
        this.add(pnlUomTypes, gridBagConstraints);
    }
}
