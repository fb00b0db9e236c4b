/*
 * Lays out a search screen as a vertical split pane: the top holds a titled criteria panel with a
 * query-type combo box plus icon-only search and reset buttons, and the bottom holds an empty
 * results panel. init builds the component tree and only then calls super.init; until then the
 * public fields are null. Each panel uses GridBagLayout with weighted filler panels that absorb
 * spare space, so the real controls keep their preferred sizes and sit at the top, with the
 * buttons pushed right. No listeners are attached here.
 */
package com.pelmevel.ysc.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class YSCDataSyncQueriesSearch extends YFCPanel {

	public YSCDataSyncQueriesSearch() {
		super();
	}

	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	/**
	 * Only the split pane is private; the other widgets are public fields reachable from outside
	 * the class.
	 */
	private JSplitPane splMain;
	public JComboBox cmbTableGroup;
	public JButton btnReset;
	public JButton btnSearch;
	public JPanel pnlButtonsHolder;
	public JPanel pnlCommunications;
	public JPanel pnlDataSyncQuerySearchCriteria;	
	public JPanel pnlFiller1;
	public JLabel lblTableGroup;
	public JPanel pnlFillerForButtonsHolder;
	public JPanel pnlSearchFiller;
	public JPanel pnlDataSyncQueriesSearchResults;
	public JPanel pnlResults;

	private void initComponents() {
        splMain = new JSplitPane();
        pnlDataSyncQuerySearchCriteria = new JPanel();
        pnlCommunications = new JPanel();
        lblTableGroup = new JLabel();
        cmbTableGroup = new JComboBox();
        pnlButtonsHolder = new JPanel();
        btnSearch = new JButton();
        btnReset = new JButton();
        pnlFillerForButtonsHolder = new JPanel();
        pnlFiller1 = new JPanel();
        pnlSearchFiller = new JPanel();
        pnlDataSyncQueriesSearchResults = new JPanel();
        pnlResults = new JPanel();

        setMinimumSize(new Dimension(800, 600));
        setPreferredSize(new Dimension(600, 700));
        setLayout(new GridBagLayout());

        // The divider starts 120 pixels from the top, which sets the initial height of the
        // criteria area; one-touch arrows let the user collapse either side.
        splMain.setDividerLocation(120);
        splMain.setOrientation(JSplitPane.VERTICAL_SPLIT);
        splMain.setMinimumSize(new Dimension(202, 204));
        splMain.setOneTouchExpandable(true);
        splMain.setPreferredSize(new Dimension(802, 672));
        pnlDataSyncQuerySearchCriteria.setMinimumSize(new Dimension(241, 700));
        pnlDataSyncQuerySearchCriteria.setPreferredSize(new Dimension(241, 700));
        pnlDataSyncQuerySearchCriteria.setLayout(new GridBagLayout());

        pnlCommunications.setBorder(BorderFactory.createTitledBorder(getString("Data_Synchronization_Queries")));
        pnlCommunications.setLayout(new GridBagLayout());

        lblTableGroup.setText(getString("Query_Type"));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        pnlCommunications.add(lblTableGroup, gridBagConstraints1);

        // Binding hints for the combo: list path, code and description attributes, and the name
        // /@QueryType as its own path; this class sets them but never reads them.
        cmbTableGroup.putClientProperty("YFCXMLBinding.codeAttribute", "CodeValue");
        cmbTableGroup.putClientProperty("YFCXMLBinding.listName", "xml:/Query/MasterData/CommonCodes@CommonCode");
        cmbTableGroup.putClientProperty("YFCXMLBinding.descriptionAttribute", "CodeShortDescription");
        cmbTableGroup.setName("/@QueryType");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        // The combo's weight 0.5 against pnlFiller1's 1.0 in column 2 gives it one third of any
        // spare width: with 300 extra pixels the combo gains 100 and the filler 200.
        gridBagConstraints1.weightx = 0.5;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 5);
        pnlCommunications.add(cmbTableGroup, gridBagConstraints1);

        pnlFiller1.setLayout(new GridBagLayout());

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 17, 0, 0);
        pnlCommunications.add(pnlFiller1, gridBagConstraints1);

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets = new Insets(5, 17, 17, 17);
        pnlDataSyncQuerySearchCriteria.add(pnlCommunications, gridBagConstraints2);

        pnlButtonsHolder.setLayout(new GridBagLayout());

        // getIcon is called on the result of getFrame(), so init must run when getFrame() returns
        // a frame, or a NullPointerException stops the build.
        btnSearch.setIcon(getFrame().getIcon("/com/pelmevel/ycp/ui/icons/search.gif"));
        // Empty text and zero margin give an icon-only button fixed at 24 by 24; the tooltip is
        // its only visible label.
        btnSearch.setText("");
        btnSearch.setToolTipText(getString("Search"));
        btnSearch.setMargin(new Insets(0, 0, 0, 0));
        btnSearch.setMaximumSize(new Dimension(24, 24));
        btnSearch.setMinimumSize(new Dimension(24, 24));
        btnSearch.setPreferredSize(new Dimension(24, 24));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        pnlButtonsHolder.add(btnSearch, gridBagConstraints1);

        btnReset.setIcon(getFrame().getIcon("/com/pelmevel/ycp/ui/icons/reset.gif"));
        btnReset.setText("");
        btnReset.setToolTipText(getString("Reset"));
        btnReset.setMargin(new Insets(0, 0, 0, 0));
        btnReset.setMaximumSize(new Dimension(24, 24));
        btnReset.setMinimumSize(new Dimension(24, 24));
        btnReset.setPreferredSize(new Dimension(24, 24));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 0;
        // Left inset 0 because Search already has a 5 pixel right inset, leaving a single 5 pixel
        // gap between the buttons.
        gridBagConstraints1.insets = new Insets(5, 0, 5, 5);
        pnlButtonsHolder.add(btnReset, gridBagConstraints1);

        pnlFillerForButtonsHolder.setLayout(new GridBagLayout());

        // The filler in column 0 with weightx 1.0 takes all spare width, pushing the buttons in
        // columns 2 and 3 to the right edge; column 1 holds nothing and gets no width.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 17, 0, 0);
        pnlButtonsHolder.add(pnlFillerForButtonsHolder, gridBagConstraints1);

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets = new Insets(5, 0, 5, 17);
        pnlDataSyncQuerySearchCriteria.add(pnlButtonsHolder, gridBagConstraints2);

        pnlSearchFiller.setLayout(new GridBagLayout());

        // Only this filler has weighty 1.0 in the criteria panel, so rows 0 and 1 keep their
        // preferred heights at the top.
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.gridwidth = 2;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        pnlDataSyncQuerySearchCriteria.add(pnlSearchFiller, gridBagConstraints2);

        // On a vertical split, setLeftComponent places the panel on top and setBottomComponent
        // places the other one below.
        splMain.setLeftComponent(pnlDataSyncQuerySearchCriteria);

        pnlDataSyncQueriesSearchResults.setLayout(new GridBagLayout());

        // pnlResults gets no children here; its 800 by 500 preferred size and full weights let it
        // fill the lower side. As the only child, its gridy 1 leaves row 0 empty with zero height.
        pnlResults.setPreferredSize(new Dimension(800, 500));
        pnlResults.setLayout(new GridBagLayout());

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        gridBagConstraints2.insets = new Insets(5, 17, 17, 17);
        pnlDataSyncQueriesSearchResults.add(pnlResults, gridBagConstraints2);

        splMain.setBottomComponent(pnlDataSyncQueriesSearchResults);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // Weights of 1.0 in both directions let the split pane fill this whole panel.
        add(splMain, gridBagConstraints);
        
	}

}
