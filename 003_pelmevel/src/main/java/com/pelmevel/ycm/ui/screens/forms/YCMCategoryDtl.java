/*
 * Builds the category detail form: init first creates and lays out every Swing component, then
 * titles the two tabs, then passes the input to the base panel's init. The primary fields
 * (category, description, status, long description) sit in a bordered grid above a tabbed pane
 * whose first tab holds an empty item-list panel and whose second tab scrolls an
 * additional-attributes panel. Input fields carry xml: names and YFCXMLBinding client properties
 * that tie each one to a category attribute path.
 */
package com.pelmevel.ycm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/*
 * Detail panel for a category: primary fields plus Items and Additional Attributes tabs.
 */
public class YCMCategoryDtl extends YFCPanel
{
	public YCMCategoryDtl()
	{
	}

	public void init(Object inputData)
	{
		// Must run first: setTabs addresses tabs 0 and 1, which exist only after initComponents
		// adds them, and setTitleAt on an empty JTabbedPane would throw IndexOutOfBoundsException.
		initComponents();
		
		setTabs();

		// The base init is called last, so it receives the completed, named component tree with
		// its binding properties already set.
		super.init(inputData);

	}
	
	private void  setTabs ()
	{
		//Setting the Localized Strings for Details Tab		
		tbpCategoryDetails.setTitleAt(0, getString("Items"));
		// Index 0 is pnlItemList and index 1 is pnlAdditionalAttributes because of the order of
		// the addTab calls in initComponents; reordering those calls would swap these titles and
		// icons.
		tbpCategoryDetails.setIconAt(0, this.getIcon("com/pelmevel/ycm/ui/icons/item.gif"));
		tbpCategoryDetails.setTitleAt(1, getString("Additional_Attributes"));
		tbpCategoryDetails.setIconAt(1, this.getIcon("com/pelmevel/ycm/ui/icons/additionalattributes.gif"));
				
	}


	/** This method is called from within the init() method to initialize all components. */
	private void initComponents()
	{

		pnlMain = new JPanel();
		tbpCategoryDetails = new JTabbedPane();
		pnlItemList = new JPanel();
		pnlAdditionalAttributes = new JPanel();
		scrAdditionalAttributes = new JScrollPane();
		pnlAdditional = new JPanel();
		pnlAdditionalFields = new JPanel();
		pnlAdditionalFiller = new JPanel();
		pnlPrimaryInfoFields = new JPanel();
		lblStatus = new JLabel();
		lkpStatus = new YCPLookupField();
		lblCategory = new JLabel();
		txtCategory = new JTextField();
		lblDescription = new JLabel();
		txtDescription = new JTextField();
		lblLongDescription = new JLabel();
		txtLongDescription = new JTextField();

		setLayout(new GridBagLayout());

		// The outer panel prefers 600 by 435 pixels and will not shrink below 400 by 200.
		setPreferredSize(new Dimension(600, 435));
		setMinimumSize(new Dimension(400, 200));
		pnlMain.setLayout(new GridBagLayout());

		pnlItemList.setLayout(new GridBagLayout());

		pnlItemList.setBorder(new EtchedBorder());
		// Tabs are added with an empty title, no icon and an empty tooltip; setTabs supplies the
		// localized title and icon afterwards.
		tbpCategoryDetails.addTab("", null, pnlItemList, "");

		pnlAdditionalAttributes.setLayout(new GridBagLayout());

		// Preferred and minimum sizes are both 175 by 132 here and on the scroll pane, so the
		// attributes tab keeps at least that area even in a small window.
		pnlAdditionalAttributes.setPreferredSize(new Dimension(175, 132));
		pnlAdditionalAttributes.setName("Additional");
		pnlAdditionalAttributes.setMinimumSize(new Dimension(175, 132));
		scrAdditionalAttributes.setPreferredSize(new Dimension(175, 132));
		scrAdditionalAttributes.setMinimumSize(new Dimension(175, 132));
		pnlAdditional.setLayout(new GridBagLayout());

		pnlAdditional.setName("Additional");
		pnlAdditional.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		pnlAdditionalFields.setLayout(new GridBagLayout());

		pnlAdditionalFields.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0D;
		// Row 0 holds the fields panel with weighty left at 0, so it keeps its preferred height.
		pnlAdditional.add(pnlAdditionalFields, gridBagConstraints1);

		pnlAdditionalFiller.setLayout(new GridBagLayout());

		pnlAdditionalFiller.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0D;
		// The filler in row 1 takes all extra vertical space, which pushes the additional fields
		// to the top of the scroll view instead of centering them.
		gridBagConstraints1.weighty = 1.0D;
		pnlAdditional.add(pnlAdditionalFiller, gridBagConstraints1);


		// pnlAdditional becomes the viewport content, so it scrolls once it grows larger than the
		// visible area.
		scrAdditionalAttributes.setViewportView(pnlAdditional);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0D;
		gridBagConstraints1.weighty = 1.0D;
		pnlAdditionalAttributes.add(scrAdditionalAttributes, gridBagConstraints1);

		tbpCategoryDetails.addTab("", null, pnlAdditionalAttributes, "");

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0D;
		// The tabbed pane sits in row 1 of pnlMain with weighty 1, so it takes all extra height
		// while the primary fields in row 0 keep theirs.
		gridBagConstraints1.weighty = 1.0D;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		pnlMain.add(tbpCategoryDetails, gridBagConstraints1);

		pnlPrimaryInfoFields.setLayout(new GridBagLayout());

		pnlPrimaryInfoFields.setBorder(new EtchedBorder());
		pnlPrimaryInfoFields.setPreferredSize(new Dimension(200, 149));
		pnlPrimaryInfoFields.setName("");
		pnlPrimaryInfoFields.setMinimumSize(new Dimension(200, 149));
		lblStatus.setText(getString("Status"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
		pnlPrimaryInfoFields.add(lblStatus, gridBagConstraints1);

		lkpStatus.setCreateNewActionId("YCPPM036A01");
		lkpStatus.setSearchActionId("YCPPM036");
		lkpStatus.setUseGenericSearch(true);
		lkpStatus.setName("xml:/CategoryList/Category@Status");
		// These properties name the list path of the status common codes and the attributes used
		// as description (CodeShortDescription) and as code (CodeValue).
		lkpStatus.putClientProperty("YFCXMLBinding.listName", "xml:/CategoryList/Category/MasterData/Statuss@CommonCode");
		lkpStatus.putClientProperty("YFCXMLBinding.descriptionAttribute", "CodeShortDescription");
		lkpStatus.putClientProperty("YFCXMLBinding.codeAttribute", "CodeValue");
		lkpStatus.putClientProperty("YFCXMLBinding.associatedLabel", lblStatus);
		lkpStatus.putClientProperty("YFCXMLBinding.dataType", "Status");
		// The search is fixed to the CATEGORY_STATUS code type, while the calling organization is
		// given as a dynamic attribute written with @ rather than a literal value.
		lkpStatus.setLookupSearchElement(
			"<SearchElement>\n\t" +
			"<StaticAttributes CodeType=\"CATEGORY_STATUS\"/>\n\t" +
			"<DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\"/>\n" +
			"</SearchElement>");
		// Codes created from the lookup get the same CATEGORY_STATUS type, MeantForInternal Y with
		// the other three flags N, and the calling organization as OrganizationCode.
		lkpStatus.setLookupCreateElement(
			"<CreateElement>\n\t" +
			"<StaticAttributes CodeType=\"CATEGORY_STATUS\" MeantForEnterprise=\"N\" MeantForSupplier=\"N\" MeantForInternal=\"Y\" SystemDefinedCode=\"N\"/>\n\t" +
			"<DynamicAttributes OrganizationCode=\"@CallingOrganizationCode\"/>\n" +
			"</CreateElement>");
		lkpStatus.setSearchFormId("YCPPM036");
		lkpStatus.setCreateNewFormId("YCPPM048");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0D;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
		pnlPrimaryInfoFields.add(lkpStatus, gridBagConstraints1);

		lblCategory.setText(getString("Category"));
		gridBagConstraints1 = new GridBagConstraints();
		// No gridx or gridy is set, so both stay RELATIVE and the cell is derived from the
		// previously added component; moving this add before or after the others can shift the
		// category row.
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
		pnlPrimaryInfoFields.add(lblCategory, gridBagConstraints1);

		txtCategory.setName("xml:/CategoryList/Category@CategoryID");
		txtCategory.putClientProperty("YFCXMLBinding.dataType", "ID-40");
		// Only the category ID is flagged mandatory; the description fields carry data types but
		// no isMandatory property.
		txtCategory.putClientProperty("YFCXMLBinding.isMandatory", "true");
		txtCategory.putClientProperty("YFCXMLBinding.associatedLabel", lblCategory);
		gridBagConstraints1 = new GridBagConstraints();
		// HORIZONTAL fill stretches the text field across its column while keeping its natural
		// height; the labels use BOTH.
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0D;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
		pnlPrimaryInfoFields.add(txtCategory, gridBagConstraints1);

		lblDescription.setText(getString("Description"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
		pnlPrimaryInfoFields.add(lblDescription, gridBagConstraints1);

		txtDescription.setName("xml:/CategoryList/Category@ShortDescription");
		txtDescription.putClientProperty("YFCXMLBinding.dataType", "Text-100");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0D;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
		pnlPrimaryInfoFields.add(txtDescription, gridBagConstraints1);

		lblLongDescription.setText(getString("Long_Description"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 0);
		pnlPrimaryInfoFields.add(lblLongDescription, gridBagConstraints1);

		txtLongDescription.setName("xml:/CategoryList/Category@Description");
		txtLongDescription.putClientProperty("YFCXMLBinding.dataType", "Text-2000");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0D;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		pnlPrimaryInfoFields.add(txtLongDescription, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0D;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		// Row 0 of pnlMain has no vertical weight, so the primary block stays at its 149-pixel
		// preferred and minimum height.
		pnlMain.add(pnlPrimaryInfoFields, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0D;
		gridBagConstraints1.weighty = 1.0D;
		// pnlMain is the only child of this panel, so gridy 2 has no neighbours; the insets leave
		// 17 pixels on the left, bottom and right and 5 on top.
		gridBagConstraints1.insets = new Insets(5, 17, 17, 17);
		add(pnlMain, gridBagConstraints1);

	}


	private void btnCloseActionPerformed(ActionEvent evt) {
	}

    /**
     * All of these fields are assigned only in initComponents, so they stay null until init has
     * run; being public, other code can reach them directly.
     */
    public JTabbedPane tbpCategoryDetails;
    public JLabel lblDescription;
    public JPanel pnlAdditional;
    public JPanel pnlMain;
    public JLabel lblCategory;
    public JTextField txtDescription;
    public JPanel pnlAdditionalAttributes;
    public JTextField txtLongDescription;
    public JPanel pnlAdditionalFiller;
    public JTextField txtCategory;
    public YCPLookupField lkpStatus;
    public JPanel pnlPrimaryInfoFields;
    public JLabel lblLongDescription;
    public JPanel pnlItemList;
    public JLabel lblStatus;
    public JPanel pnlAdditionalFields;
    public JScrollPane scrAdditionalAttributes;
}
