/*
 * Builds a Swing setup form with one labelled lookup field for a node's default supervisor, above
 * a list panel that takes all remaining space. init creates and lays out the components with
 * GridBagLayout before passing the content to the base panel. The lookup is configured with XML
 * binding properties, search and create action and form ids, and XML templates for its search and
 * create elements.
 */
package com.pelmevel.omp.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

//-----------------------------------------------------------------------------------------------
public class YOMNodeSupervisorSetup extends YFCPanel{

    /**
     * initComponents runs before super.init, so every field is assigned before the base panel gets
     * the content. Each call creates and adds fresh components again.
     */
    @Override
	public void init(Object content){
		initComponents();
		super.init(content);
	}

	private void initComponents() {
//-----------------------------------------------------------------------------------------------
// Code Section for initializing variables
        pnlMain = new JPanel();
        lblNodeUser = new JLabel();
        lkpNodeUser = new YCPLookupField();
        pnlSellerSupervisorList = new JPanel();
//-----------------------------------------------------------------------------------------------

//-----------------------------------------------------------------------------------------------
// Code Section for form
        setLayout(new GridBagLayout());

        setPreferredSize(new Dimension(500, 300));
        pnlMain.setLayout(new GridBagLayout());

        lblNodeUser.setText(getString("Nodes_Default_Supervisor"));
        // gridx and gridy stay RELATIVE here. As the first child of pnlMain, the label lands in
        // column 0 of row 0, left of the lookup placed at column 1.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlMain.add(lblNodeUser, gridBagConstraints);

        // The name is an XML path to the supervisor id. The client properties name the user list
        // path, Loginid as the code, Username as the description, the data type, and the label
        // this field belongs to.
        lkpNodeUser.setCreateNewActionId("YCPPM033A01");
        lkpNodeUser.setSearchActionId("YCPPM033");
        lkpNodeUser.setName("xml:/WoServiceSupervisorDetmnList@ServiceSupervisorId");
        lkpNodeUser.putClientProperty("YFCXMLBinding.listName", "xml:/WoServiceSupervisorDetmnList/MasterData/Users@User");
        lkpNodeUser.putClientProperty("YFCXMLBinding.codeAttribute", "Loginid");
        lkpNodeUser.putClientProperty("YFCXMLBinding.descriptionAttribute", "Username");
        lkpNodeUser.putClientProperty("YFCXMLBinding.dataType", "UserId");
        lkpNodeUser.putClientProperty("YFCXMLBinding.associatedLabel", lblNodeUser);
        lkpNodeUser.setDisableCreateNew(true);
        // Both templates use the literal @NodeKey as an attribute value. The create template sets
        // it on CallingOrganizationCode and OrganizationKey, while the search template sets only
        // the first.
        lkpNodeUser.setLookupSearchElement("<SearchElement>\n  <DynamicAttributes CallingOrganizationCode=\"@NodeKey\" />\n</SearchElement>");
        lkpNodeUser.setLookupCreateElement("<CreateElement>\n\t<DynamicAttributes CallingOrganizationCode=\"@NodeKey\" OrganizationKey=\"@NodeKey\" />\n</CreateElement>");
        lkpNodeUser.setSearchFormId("YCPPM033");
        lkpNodeUser.setCreateNewFormId("YCPPM035");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.000000;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        pnlMain.add(lkpNodeUser, gridBagConstraints);

        pnlSellerSupervisorList.setLayout(new GridBagLayout());

        // The list panel spans both columns of row 1 and is the only child with weighty, so it
        // takes all extra height and keeps the label row at the top.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.000000;
        gridBagConstraints.weighty = 1.000000;
        pnlMain.add(pnlSellerSupervisorList, gridBagConstraints);

        // pnlMain takes the first cell with full weight and a 15-pixel margin on every side, so it
        // grows with this panel beyond the 500 by 300 preferred size.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.000000;
        gridBagConstraints.weighty = 1.000000;
        gridBagConstraints.insets = new Insets(15, 15, 15, 15);
        add(pnlMain, gridBagConstraints);
//-----------------------------------------------------------------------------------------------
    }

//-----------------------------------------------------------------------------------------------
// SCP components for variables - Model Binded
    public JPanel pnlMain;
    public JLabel lblNodeUser;
    public JPanel pnlSellerSupervisorList;
    public YCPLookupField lkpNodeUser;
//-----------------------------------------------------------------------------------------------
}
//-----------------------------------------------------------------------------------------------
