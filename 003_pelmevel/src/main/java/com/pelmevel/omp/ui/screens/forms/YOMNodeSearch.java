/*
 * Builds a Swing search form for ship nodes as a panel split vertically. The upper half holds node
 * and name criteria, each with a query-type combo, a maximum-records field, and icon-only search
 * and reset buttons. The lower half holds a bordered list panel that is left empty here. init
 * first runs initComponents, which creates every component and lays it out with GridBagLayout,
 * then passes the content to the base panel and finally loads the two button icons through the
 * frame. Each input's name holds an XML path, and its client properties carry YFCXMLBinding keys;
 * this class only sets them.
 */
package com.pelmevel.omp.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

//-----------------------------------------------------------------------------------------------
public class YOMNodeSearch extends YFCPanel{

    /**
     * initComponents must run first: the icon lines at the end dereference btnSearch and btnReset,
     * which stay null until it assigns them. The icons are fetched from the frame only after
     * super.init has received the content. Each call to init creates fresh components and adds
     * them to this panel again.
     */
    @Override
	public void init(Object content){
		initComponents();
		super.init(content);
		
		//  initialize icons
		btnSearch.setIcon(this.getFrame().getIcon("com/pelmevel/ycm/ui/icons/search.gif"));
		btnReset.setIcon(this.getFrame().getIcon("com/pelmevel/ycm/ui/icons/reset.gif"));
	}

    @SuppressWarnings("unused")
	private void btnSaveAsActionPerformed(ActionEvent evt) {
	}

    @SuppressWarnings("unused")
	private void btnDeleteActionPerformed(ActionEvent evt) {
	}

    /**
     * Creates every component, then assembles the layout from the inside out. The criteria panel
     * is filled first and placed in pnlTop with the button row and fillers. pnlTop and pnlBottom
     * then become the two halves of the split pane. Finally the split pane is added to this panel
     * as its only child, with full weight in both directions so it takes all resizing.
     */
    private void initComponents() {
//-----------------------------------------------------------------------------------------------
// Code Section for initializing variables
        popCatalogAction = new JPopupMenu();
        mnuModify = new JMenuItem();
        mnuSaveAs = new JMenuItem();
        mnuDelete = new JMenuItem();
        splMain = new JSplitPane();
        pnlTop = new JPanel();
        pnlSearchInfo = new JPanel();
        lblNodeId = new JLabel();
        lblDescription = new JLabel();
        lblMaxRecords = new JLabel();
        cmbNodeId = new JComboBox();
        cmbDescription = new JComboBox();
        txtNodeId = new JTextField();
        txtDescription = new JTextField();
        txtMaxRecords = new JTextField();
        pnlButtonsHolder = new JPanel();
        btnSearch = new JButton();
        btnReset = new JButton();
        pnlSearchButtonFiller = new JPanel();
        pnlSearchFiller = new JPanel();
        pnlBottom = new JPanel();
        pnlShipNodeListMain = new JPanel();
        pnlShipNodeList = new JPanel();
        pnlTotalResultsFiller = new JPanel();
//-----------------------------------------------------------------------------------------------

//-----------------------------------------------------------------------------------------------
// Code Section for form
        mnuModify.setLabel("Modify");
        popCatalogAction.add(mnuModify);

        mnuSaveAs.setLabel("Save As");
        popCatalogAction.add(mnuSaveAs);

        mnuDelete.setLabel("Delete");
        popCatalogAction.add(mnuDelete);

        setLayout(new GridBagLayout());

        // The same 700 by 550 size is used as both preferred and minimum, so a containing layout
        // that honours minimums will not shrink this form below it.
        setPreferredSize(new Dimension(700, 550));
        setMinimumSize(new Dimension(700, 550));
        // With VERTICAL_SPLIT the divider location is a y position, so the criteria half starts
        // 120 pixels tall. The one-touch arrows let the user collapse either half.
        splMain.setDividerLocation(120);
        splMain.setOrientation(JSplitPane.VERTICAL_SPLIT);
        splMain.setLastDividerLocation(130);
        splMain.setOneTouchExpandable(true);
        pnlTop.setLayout(new GridBagLayout());

        pnlTop.setPreferredSize(new Dimension(700, 159));
        pnlTop.setMinimumSize(new Dimension(700, 130));
        pnlSearchInfo.setLayout(new GridBagLayout());

        // The criteria panel has two rows. Row 0 holds the node label, combo and text field in
        // columns 0 to 2. Row 1 holds the same for the name, then the max-records label in column
        // 3 and its field spanning columns 4 and 5. Only the text fields have weightx 1, so extra
        // width goes to their columns while labels and combos keep their preferred width.
        pnlSearchInfo.setBorder(new EtchedBorder());
        pnlSearchInfo.setPreferredSize(new Dimension(290, 70));
        pnlSearchInfo.setMinimumSize(new Dimension(290, 70));
        lblNodeId.setText(getString("Node"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Row 0 has a bottom inset of 0 and row 1 a top inset of 5, so the two rows are 5 pixels
        // apart rather than 10.
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        pnlSearchInfo.add(lblNodeId, gridBagConstraints);

        lblDescription.setText(getString("Name"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlSearchInfo.add(lblDescription, gridBagConstraints);

        lblMaxRecords.setText(getString("Max_Number_of_Records"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        pnlSearchInfo.add(lblMaxRecords, gridBagConstraints);

        // The name is an XML path to a query-type attribute. The client properties give a list
        // path plus its code and description attribute names. cmbDescription repeats the same list
        // settings under a different path.
        cmbNodeId.setName("xml:/ShipNode@ShipNodeQryType");
        cmbNodeId.putClientProperty("YFCXMLBinding.listName", "xml:/ShipNode/MasterData/QueryTypeList@QueryType");
        cmbNodeId.putClientProperty("YFCXMLBinding.codeAttribute", "QueryType");
        cmbNodeId.putClientProperty("YFCXMLBinding.descriptionAttribute", "QueryTypeDesc");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        pnlSearchInfo.add(cmbNodeId, gridBagConstraints);

        cmbDescription.setName("xml:/ShipNode@DescriptionQryType");
        cmbDescription.putClientProperty("YFCXMLBinding.listName", "xml:/ShipNode/MasterData/QueryTypeList@QueryType");
        cmbDescription.putClientProperty("YFCXMLBinding.codeAttribute", "QueryType");
        cmbDescription.putClientProperty("YFCXMLBinding.descriptionAttribute", "QueryTypeDesc");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        pnlSearchInfo.add(cmbDescription, gridBagConstraints);

        txtNodeId.setName("xml:/ShipNode@ShipNode");
        txtNodeId.putClientProperty("YFCXMLBinding.dataType", "ShipNode");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.000000;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        pnlSearchInfo.add(txtNodeId, gridBagConstraints);

        txtDescription.setName("xml:/ShipNode@Description");
        txtDescription.putClientProperty("YFCXMLBinding.dataType", "Text-100");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.000000;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        pnlSearchInfo.add(txtDescription, gridBagConstraints);

        // Besides its Count data type, this field links to lblMaxRecords through the
        // associatedLabel property; it is the only input in this form that sets one.
        txtMaxRecords.setName("xml:/ShipNode@MaximumRecords");
        txtMaxRecords.putClientProperty("YFCXMLBinding.dataType", "Count");
        txtMaxRecords.putClientProperty("YFCXMLBinding.associatedLabel", lblMaxRecords);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.000000;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        pnlSearchInfo.add(txtMaxRecords, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // ipady adds 10 pixels to the height the layout gives the criteria panel, so its 70-pixel
        // preferred height becomes 80. The 17-pixel side insets line it up with the list below.
        gridBagConstraints.ipady = 10;
        gridBagConstraints.insets = new Insets(5, 17, 0, 17);
        pnlTop.add(pnlSearchInfo, gridBagConstraints);

        pnlButtonsHolder.setLayout(new GridBagLayout());

        pnlButtonsHolder.setMinimumSize(new Dimension(58, 29));
        btnSearch.setToolTipText(getString("Search"));
        btnSearch.setPreferredSize(new Dimension(24, 24));
        // Both buttons are fixed at 24 by 24 with zero margin and an empty label, leaving room
        // only for the icon that init sets afterwards. Until then they are blank squares with just
        // a tooltip.
        btnSearch.setLabel("");
        btnSearch.setMaximumSize(new Dimension(24, 24));
        btnSearch.setMargin(new Insets(0, 0, 0, 0));
        btnSearch.setMinimumSize(new Dimension(24, 24));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlButtonsHolder.add(btnSearch, gridBagConstraints);

        btnReset.setToolTipText(getString("Reset"));
        btnReset.setPreferredSize(new Dimension(24, 24));
        btnReset.setLabel("");
        btnReset.setMaximumSize(new Dimension(24, 24));
        btnReset.setMargin(new Insets(0, 0, 0, 0));
        btnReset.setMinimumSize(new Dimension(24, 24));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlButtonsHolder.add(btnReset, gridBagConstraints);

        // The button row sits below the criteria panel at its right edge. pnlSearchButtonFiller in
        // column 0 has weightx 1 and takes all spare width, pushing pnlButtonsHolder, with weight
        // 0, against the 17-pixel right inset.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 5, 17);
        pnlTop.add(pnlButtonsHolder, gridBagConstraints);

        pnlSearchButtonFiller.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.000000;
        gridBagConstraints.insets = new Insets(0, 17, 5, 0);
        pnlTop.add(pnlSearchButtonFiller, gridBagConstraints);

        // Row 2 is the only row in pnlTop with vertical weight, so this filler absorbs all extra
        // height and keeps the criteria and buttons pinned to the top.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.000000;
        gridBagConstraints.weighty = 1.000000;
        pnlTop.add(pnlSearchFiller, gridBagConstraints);

        splMain.setTopComponent(pnlTop);
        pnlBottom.setLayout(new GridBagLayout());

        pnlBottom.setPreferredSize(new Dimension(700, 375));
        // A 0 by 0 minimum lets the divider be dragged down until the list half disappears, since
        // JSplitPane stops the divider at a component's minimum size.
        pnlBottom.setMinimumSize(new Dimension(0, 0));
        pnlShipNodeListMain.setLayout(new GridBagLayout());

        pnlShipNodeListMain.setPreferredSize(new Dimension(525, 200));
        pnlShipNodeListMain.setMinimumSize(new Dimension(525, 200));
        pnlShipNodeList.setLayout(new GridBagLayout());

        pnlShipNodeList.setBorder(new EtchedBorder());
        pnlShipNodeList.setPreferredSize(new Dimension(650, 220));
        // The bordered list panel fills row 0 across both columns with full weight.
        // pnlTotalResultsFiller in row 1, column 1 has only horizontal weight, so it stays at its
        // preferred height below the list.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipady = 10;
        gridBagConstraints.weightx = 1.000000;
        gridBagConstraints.weighty = 1.000000;
        pnlShipNodeListMain.add(pnlShipNodeList, gridBagConstraints);

        pnlTotalResultsFiller.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.000000;
        pnlShipNodeListMain.add(pnlTotalResultsFiller, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.000000;
        gridBagConstraints.weighty = 1.000000;
        gridBagConstraints.insets = new Insets(5, 17, 17, 17);
        pnlBottom.add(pnlShipNodeListMain, gridBagConstraints);

        splMain.setBottomComponent(pnlBottom);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.000000;
        gridBagConstraints.weighty = 1.000000;
        add(splMain, gridBagConstraints);
//-----------------------------------------------------------------------------------------------
    }

//-----------------------------------------------------------------------------------------------
// SCP components for variables - Model Binded
    public JPopupMenu popCatalogAction;
    /**
     * Every field is null until initComponents assigns it. Each call replaces all of them with new
     * instances.
     */
    public JMenuItem mnuModify;
    public JMenuItem mnuSaveAs;
    public JMenuItem mnuDelete;
    public JSplitPane splMain;
    public JPanel pnlTop;
    public JPanel pnlSearchInfo;
    public JLabel lblNodeId;
    public JLabel lblDescription;
    public JLabel lblMaxRecords;
    public JComboBox cmbNodeId;
    public JComboBox cmbDescription;
    public JTextField txtNodeId;
    public JTextField txtDescription;
    public JTextField txtMaxRecords;
    public JPanel pnlButtonsHolder;
    public JButton btnSearch;
    public JButton btnReset;
    public JPanel pnlSearchButtonFiller;
    public JPanel pnlSearchFiller;
    public JPanel pnlBottom;
    public JPanel pnlShipNodeListMain;
    public JPanel pnlShipNodeList;
    public JPanel pnlTotalResultsFiller;
//-----------------------------------------------------------------------------------------------
}
//-----------------------------------------------------------------------------------------------
